/*
 * Shows the text of one QR code and lets the user write it to the workbook shared from QRvision.
 * The text comes from a file whose path arrives in the TXT extra, or from the camera through a
 * Mobile Vision barcode detector when that extra is empty. Text with a '#' after its first
 * character is checked against an MD5 signature that includes the rally id, and only a match
 * reveals the save button. The detector and camera are rebuilt in every onResume and released in
 * onPause. The save button's visibility also serves as the unsaved-data flag checked on back.
 */
package pro.valretor.valreTorPro.QRvision;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import pro.valretor.ValreTorPro.R;
import pro.valretor.valreTorPro.Helpers.Util;

public class ScanQRActivity extends AppCompatActivity {

    /**
     * Passed by QRvision as the workbook path; writing goes through the shared excel object.
     */
    public String fileNameMapaExcel;
    public String fileNameTXT;
    private String Tipo;

    ImageButton btnGuardar;

    TextView txtBarcodeValue;
    private Excel excel;

    private static final int REQUEST_CAMERA_PERMISSION = 201;
    SurfaceView surfaceView;
    private CameraSource cameraSource;
    private BarcodeDetector barcodeDetector;
    /**
     * Last text read from the file or the camera; TipoQR, CompruebaHash and GuardarExcel all work
     * on it.
     */
    String intentData = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanned_barcode);
        fileNameTXT =  this.getIntent().getStringExtra("TXT");
        fileNameMapaExcel = this.getIntent().getStringExtra("Excel");
        Tipo = this.getIntent().getStringExtra("Tipo");

        initViews();
        // Shares QRvision's static workbook object, so writes made here land in the object
        // QRvision keeps.
        excel = QRvision.excel;

    }


    private void initViews() {
        btnGuardar = findViewById(R.id.Guardar);
        btnGuardar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GuardarExcel();
            }
        });
        // Hidden until a signed code passes CompruebaHash.
        btnGuardar.setVisibility(View.GONE);

        txtBarcodeValue = findViewById(R.id.txtBarcodeValue);
        surfaceView = findViewById(R.id.surfaceView);

    }

    /**
     * Hands the whole QR text to excel.ExcelWrite and then shows the dorsal, etapa and error
     * fields of excel. Hiding the button marks the data as saved, so back no longer asks.
     */
    private void GuardarExcel() {
            excel.ExcelWrite(intentData);
            txtBarcodeValue.setText("Dorsal: " + excel.dorsal + "\nEtapa: " + excel.etapa + excel.error);
            btnGuardar.setVisibility(View.GONE);
    }

    private int TipoQR(){
        if (intentData.indexOf("#")>0){
            return 1;
        }
        if (intentData.indexOf("@")>= 0){
            return 2;
        }
        return 0;
    }
    /**
     * For "ABCD#xyz" i is 4, so the hashed text is "ABC" (substring up to i-1) followed by the
     * rally id, and its MD5 must equal "xyz" exactly. A '#' at index 0 or no '#' returns false.
     */
    private boolean CompruebaHash(){
        int i = intentData.indexOf("#");
        if (i > 0) {
            String md5 = Util.md5_hash(intentData.substring(0,i-1) + Util.getRALLY(this));
            return (intentData.substring(i + 1).equals(md5));
        } else {
            return false;
        }
    }

    private String readFileAsString(String fileName) throws Exception
    {
        // Decodes the bytes with the platform default charset.
        return new String(Files.readAllBytes(Paths.get(fileName)));
    }

    /**
     * Called from every onResume, so after onPause has released the camera a new detector and
     * camera source are built.
     */
    private void initialiseDetectorsAndSources() {
        if (!fileNameTXT.isEmpty()){
            File f = new File(fileNameTXT);
            // A missing file leaves the screen blank with no message.
            if (f.exists()) {
                try {
                    intentData = new String(Files.readAllBytes(Paths.get(fileNameTXT)));
                    txtBarcodeValue.setText(intentData);
                    surfaceView.setVisibility(View.GONE);
                    if (TipoQR() == 1 ) {
                        if (CompruebaHash()){
                            btnGuardar.setVisibility(View.VISIBLE);
                        } else {
                            txtBarcodeValue.setText("!!! FIRMA DIGITAL FALSA !!!\n\n" + intentData);
                        }
                    }
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        } else {
            Toast.makeText(getApplicationContext(), "Barcode scanner started", Toast.LENGTH_SHORT).show();
            // Limited to QR codes, so other barcode formats are not reported.
            barcodeDetector = new BarcodeDetector.Builder(this)
                    .setBarcodeFormats(Barcode.QR_CODE)
                    .build();
            cameraSource = new CameraSource.Builder(this,barcodeDetector)
                    .setRequestedPreviewSize(1920,1080)
                    .setAutoFocusEnabled(true)
                    .build();
            surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    try {
                        // Without camera permission the request is made here, and
                        // onRequestPermissionsResult starts the camera later.
                        if (ActivityCompat.checkSelfPermission(ScanQRActivity.this,
                                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                            cameraSource.start(surfaceView.getHolder());
                        } else {
                            ActivityCompat.requestPermissions(ScanQRActivity.this, new
                                    String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
                        }
                    }catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                }
                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    cameraSource.stop();
                }
            });
            barcodeDetector.setProcessor(new Detector.Processor<Barcode>() {
                @Override
                public void release() {
                }
                @Override
                public void receiveDetections(Detector.Detections<Barcode> detections) {
                    // Detections arrive off the UI thread, so the view changes are posted to
                    // txtBarcodeValue.
                    final SparseArray<Barcode> barcodes = detections.getDetectedItems();
                    if (barcodes.size() != 0) {
                        txtBarcodeValue.post(new Runnable() {
                            @Override
                            public void run() {
                                // Only the first detected code is used, and releasing the camera
                                // right after stops further reads, so the text shown stays the one
                                // that was checked.
                                if (barcodes.valueAt(0).rawValue != null) {
                                    intentData = barcodes.valueAt(0).displayValue;
                                    txtBarcodeValue.setText(intentData);
                                    cameraSource.release();
                                    if (TipoQR() == 1 ) {
                                        if (CompruebaHash()){
                                            btnGuardar.setVisibility(View.VISIBLE);
                                        } else {
                                            txtBarcodeValue.setText("!!! FIRMA DIGITAL FALSA !!!\n\n" + intentData);
                                        }
                                    }
                                    surfaceView.setVisibility(View.GONE);
                                }
                            }
                        });
                    }
                }
            });
        }
    }


    private void ConfirmacionSalir() {
        // A hidden save button means nothing is waiting to be saved (not checked yet, failed check
        // or already saved), so the screen closes without asking.
        if (btnGuardar.getVisibility() == View.GONE){
            finish();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("SALIR");
        builder.setMessage("\u00bfSeguro que quieres salir sin guardar");
        builder.setPositiveButton("Salir sin guardar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setNegativeButton("Volver para poder guardar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        // A repeat count of 0 handles only the first event of a held back key, so the dialog opens
        // once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            ConfirmacionSalir();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // cameraSource is null when a file was read instead of scanning.
        if (cameraSource != null ){
            cameraSource.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        initialiseDetectorsAndSources();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Starts the camera once permission is granted; if the surface is not valid yet the start
        // is skipped, and surfaceCreated starts it instead now that the permission is held.
        if (requestCode == REQUEST_CAMERA_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            surfaceView.post(new Runnable() {
                @Override
                public void run() {
                    if (cameraSource != null && surfaceView.getHolder().getSurface().isValid()) {
                        try {
                            cameraSource.start(surfaceView.getHolder());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }
}
