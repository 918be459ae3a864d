/*
 * Lets the user pick, create or export an Excel workbook and start QR reading that records into
 * it. The workbook path is held in fileNameExcel and saved under the "Excel" key of the default
 * SharedPreferences, and onResume reloads it. The opened workbook is kept in the static excel
 * field, which ScanQRActivity picks up. A long press on the import button opens a menu to import,
 * export or build a new workbook. Building a new one first downloads a team list over HTTP and
 * shows it; only the T or D button then writes it through CreateNew. The file pickers and the
 * export document picker report back through onActivityResult, told apart by the request codes.
 */
package pro.valretor.valreTorPro.QRvision;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import pro.valretor.ValreTorPro.R;
import pro.valretor.valreTorPro.HTTP;
import pro.valretor.valreTorPro.Helpers.Util;
import pro.valretor.valreTorPro.ImportarFicheros;

public class QRvision extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request codes let onActivityResult tell apart the export picker (1), the workbook picker (2)
     * and the text-file picker (22); they only need to differ from each other.
     */
    private static final int CREATE_FILE = 1;
    private static final int REQUEST_EXCEL = 2;
    private static final int REQUEST_TXT = 22;
    /**
     * Static so ScanQRActivity can reach the same workbook object; onResume sets it to null when
     * no path is stored and rebuilds it when it is null but a path exists.
     */
    public static Excel excel;
    private Button buttonD;
    private Button buttonT;

    private ToggleButton MetaSalida;
    private FloatingActionButton btnImportar;
    private FloatingActionButton btnImportarTXT;
    ImageButton btnScanBarcode;

    private EditText txtxml;
    private TextView txtViewExcel;

    public String fileNameExcel;
    /**
     * Team list text downloaded by VerParticipantes; the T and D buttons pass it to NewExcel, so
     * it stays empty until a download succeeds.
     */
    String xml="";
    /**
     * Bound to the main looper so the copy thread in Copiar can show its error toast on the UI
     * thread.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrvision);
        initViews();
        // Cleared here, but onResume runs after onCreate and replaces it with the stored path
        // before the screen is used.
        fileNameExcel = "";
    }

    private void initViews() {
        // The toggle is never shown, but its current text is still sent to ScanQRActivity as the
        // "Tipo" extra.
        MetaSalida = findViewById(R.id.toggleButton) ;
        MetaSalida.setVisibility(View.GONE);
        buttonT = findViewById(R.id.buttonT);
        buttonT.setVisibility(View.GONE);
        // T and D differ only in the Team flag passed to NewExcel (true for T, false for D); both
        // then restore the main screen that VerParticipantes hid and hide the downloaded text
        // again.
        buttonT.setOnClickListener((e) -> {
            NewExcel(xml,true);
            txtViewExcel.setVisibility(View.VISIBLE);
            btnScanBarcode.setVisibility(View.VISIBLE);
            btnImportar.setVisibility(View.VISIBLE);
            btnImportarTXT.setVisibility(View.VISIBLE);
            txtxml.setVisibility(View.GONE);
            buttonT.setVisibility(View.GONE);
            buttonD.setVisibility(View.GONE);
        });
        buttonD = findViewById(R.id.buttonD);
        buttonD.setVisibility(View.GONE);
        buttonD.setOnClickListener((e) -> {
            NewExcel(xml,false);
            txtViewExcel.setVisibility(View.VISIBLE);
            btnScanBarcode.setVisibility(View.VISIBLE);
            btnImportar.setVisibility(View.VISIBLE);
            btnImportarTXT.setVisibility(View.VISIBLE);
            txtxml.setVisibility(View.GONE);
            buttonT.setVisibility(View.GONE);
            buttonD.setVisibility(View.GONE);
        });
        txtxml = findViewById(R.id.textView15);
        txtxml.setVisibility(View.GONE);
        txtViewExcel =  findViewById(R.id.textViewExcel);
        btnImportar =  findViewById(R.id.ImportarMBtiles);
        // No click listener: the import button opens the qrvision context menu on long press, and
        // onContextItemSelected handles the choice.
        registerForContextMenu(btnImportar);
        btnImportarTXT =  findViewById(R.id.ImportarTXT);
        btnImportarTXT.setOnClickListener(this);
        btnScanBarcode = findViewById(R.id.btnScanBarcode);
        btnScanBarcode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the scan and text-import buttons are routed here; the T and D buttons have their
        // own lambdas.
        switch (v.getId()){
            case R.id.btnScanBarcode:
                // An empty TXT extra makes ScanQRActivity read from the camera instead of a file.
                ScanQRActivity("");
                break;
            case R.id.ImportarTXT:
                ImportarTXT();
                break;
        }
    }

    /**
     * Passes three extras: the text file to read (empty for camera), the current workbook path and
     * the toggle text.
     */
    private void ScanQRActivity(String s) {
        Intent i = new Intent(this, ScanQRActivity.class);
        Bundle b = new Bundle();
        b.putString("TXT", s);
        b.putString("Excel", fileNameExcel);
        b.putString("Tipo", MetaSalida.getText().toString());
        i.putExtras(b);
        startActivity(i);
    }


    /**
     * The dialog does not block, so CreateNew runs only from the positive button; cancelling
     * leaves the file alone, although NewExcel has already stored the new path and replaced excel.
     */
    private void ConfirmacionSobreEscribir(String xml, boolean Team) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("El fichero ya existe");
        builder.setMessage("Est\u00e1s seguro de que quieres sobrescribirlo?");
        builder.setPositiveButton(getResources().getString(R.string.Aceptar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (excel.CreateNew(xml,Team)) {
                    txtViewExcel.setText(fileNameExcel);
                    Toast.makeText(QRvision.this, "SE HA CREADO EL LIBRO DE EXCEL : " + fileNameExcel, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(QRvision.this, "***ERROR*** NO SE HA CREADO EL LIBRO DE EXCEL : " + fileNameExcel, Toast.LENGTH_LONG).show();
                }
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.Cancelar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }



    /**
     * Builds the path from the app's external files dir, the rally name and ".xlsx", so a rally
     * named R1 gives .../R1.xlsx. An empty error after opening is taken to mean the file already
     * exists, so the user must confirm overwriting. A non-empty error leads straight to CreateNew,
     * and if that also fails, the opening error is shown before the failure toast.
     */
    private void NewExcel(String xml, boolean Team) {
        String NombreExcel = Util.getNOMBRERALLY(this);
        File file = new File(getExternalFilesDir(null),NombreExcel + ".xlsx");
        fileNameExcel = file.getAbsolutePath();
        guardarConfiguracion();
        excel = new Excel(fileNameExcel);
        if (excel.error.isEmpty()) {
            ConfirmacionSobreEscribir(xml,Team);
        } else {
            if (excel.CreateNew(xml,Team)) {
                txtViewExcel.setText(fileNameExcel);
                Toast.makeText(QRvision.this, "SE HA CREADO EL LIBRO DE EXCEL : " + fileNameExcel, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(QRvision.this,excel.error, Toast.LENGTH_LONG).show();
                Toast.makeText(QRvision.this, "***ERROR*** NO SE HA CREADO EL LIBRO DE EXCEL : " + fileNameExcel, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Hides the main controls and shows the raw server reply so the user can read it before
     * choosing T or D. The callbacks switch to the UI thread with runOnUiThread before touching
     * any view.
     */
    private void VerParticipantes() {
        HTTP h=new HTTP();
        Map<String, String> params = new HashMap<>();
        params.put("GetEquipos", String.valueOf(Util.getRALLY(this)));
        txtViewExcel.setVisibility(View.GONE);
        btnScanBarcode.setVisibility(View.GONE);
        btnImportar.setVisibility(View.GONE);
        btnImportarTXT.setVisibility(View.GONE);

        txtxml.setVisibility(View.VISIBLE);

        txtxml.setText("CONTACTANDO CON: http://server.example GetEquipos=" + Util.getRALLY(this));

        h.get("app.php", params, new HTTP.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                runOnUiThread(() -> {
                    // The forms with ';' are replaced first; replacing "&lt" first would leave the
                    // ';' behind, turning "&lt;a&gt;" into "<;a>;" instead of "<a>".
                    xml = response.trim().replace("&lt;","<").replace("&gt;",">").replace("&lt","<").replace("&gt",">");
                    txtxml.setText(txtxml.getText().toString() + "\n\n" + xml);
                    // T and D become visible only here, after a reply has been stored in xml.
                    buttonT.setVisibility(View.VISIBLE);
                    buttonD.setVisibility(View.VISIBLE);
                });
            }

            @Override
            public void onError(Exception e) {
                runOnUiThread(() -> {
                    Toast.makeText(QRvision.this, getResources().getString(R.string.fallo_al_enviar) + ": " + e.getMessage(), Toast.LENGTH_LONG).show();
                });
            }
        });
    }


    private void ImportarTXT(){
        Intent i = new Intent(this, ImportarFicheros.class);
        Bundle b = new Bundle();
        // The same picker activity serves both imports: .EXT is the extension filter, and the
        // picked file comes back as the GetFileName extra.
        b.putString("SDDIR", "");
        b.putString(".EXT", ".txt");
        b.putInt("OPCIONES", 1);
        i.putExtras(b);
        startActivityForResult(i, REQUEST_TXT);
    }

    private void ImportarExcel(){
        Intent i = new Intent(this, ImportarFicheros.class);
        Bundle b = new Bundle();
        b.putString("SDDIR", "");
        // Several extensions are separated by ';'.
        b.putString(".EXT", ".xlsx;.xls");
        b.putInt("OPCIONES", 1);
        i.putExtras(b);
        startActivityForResult(i, REQUEST_EXCEL);
    }

    private void ExportarExcel() {
        // Uses the storage access framework so the user chooses where the copy goes; the chosen
        // URI comes back under CREATE_FILE.
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        // The suggested title is the local file name passed through Util.quitaExtension.
        intent.putExtra(Intent.EXTRA_TITLE, Util.quitaExtension(new File(fileNameExcel).getName()));
        startActivityForResult(intent, CREATE_FILE);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        getMenuInflater().inflate(R.menu.qrvision, menu);
    }

    /**
     * Every branch returns true, including unknown items.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case R.id.Importar:
                ImportarExcel();
                return true;
            case R.id.Exportar:
                ExportarExcel();
                return true;
            case R.id.Nuevo:
                VerParticipantes();
                return true;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers are ignored, so the current path and workbook stay as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CREATE_FILE:
                    Uri uri = data.getData();
                    Copiar(new File(fileNameExcel),uri);
                    break;
                case REQUEST_EXCEL:
                    // Only the first ';'-separated entry of the returned name is used, so
                    // "a.xlsx;b.xlsx" gives "a.xlsx".
                    fileNameExcel = data.getStringExtra("GetFileName").split(";")[0];
                    txtViewExcel.setText(fileNameExcel);
                    // Stored before opening, so the path is kept even when the constructor reports
                    // an error.
                    guardarConfiguracion();
                    excel = new Excel(fileNameExcel);
                    if (!excel.error.isEmpty()){
                        Toast.makeText(this,excel.error, Toast.LENGTH_LONG).show();
                    }
                    break;
                case REQUEST_TXT:
                    // The picked text file replaces the camera as the QR source.
                    ScanQRActivity(data.getStringExtra("GetFileName"));
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onActivityResult stores any new path before this runs, so the value read here matches
        // it.
        fileNameExcel = cargaConfiguracion("Excel","");
        txtViewExcel.setText(fileNameExcel);
        // With no stored path the user must import a workbook (OK) or leave the screen (Cancel).
        if (fileNameExcel.equals("")){
            excel = null;
            showDialogOK("A\u00fan no has importado ning\u00fan libro de Excel",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which){
                                case DialogInterface.BUTTON_POSITIVE:
                                    ImportarExcel();
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                    finish();
                                    break;
                            }
                        }
                    });
        } else {
            // An existing excel is reused, so returning from ScanQRActivity keeps the same object
            // it wrote to.
            if (excel == null){
                excel = new Excel(fileNameExcel);
                if (!excel.error.equals("")){
                    Toast.makeText(this,excel.error, Toast.LENGTH_LONG).show();
                    ImportarExcel();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stores the path once more as the activity goes away.
        guardarConfiguracion();
    }


    //GUARDA UN SOLO VALOR EN LA CONFIGURACION DE LA APP

    public void guardaConfiguracion(String Token, String Value) {
        //guardar en Prefs
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // commit writes synchronously on the calling thread.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(Token, Value);
        editor.commit();
    }

    // GUARDA LAS CONFIGURACIONES DE LA APP

    private void guardarConfiguracion() {
        //guardar en Prefs
        guardaConfiguracion("Excel", fileNameExcel);
    }

    // RESTAURA UNA SOLA CONFIGURACION DE LA APP
    private String cargaConfiguracion(String Token,String Default){
        //Cargar en Prefs
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Returns Default when the key has never been saved.
        return prefs.getString(Token, Default);
    }

    /**
     * Both buttons share one listener, which tells them apart by its which argument
     * (BUTTON_POSITIVE or BUTTON_NEGATIVE).
     */
    private void showDialogOK ( String message, DialogInterface.OnClickListener okListener){
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", okListener)
                .create()
                .show();
    }


    /**
     * Reference to the running copy; interrupting it makes the loop stop before the next 8 KiB
     * block.
     */
    Thread copyingThread;
    /**
     * Copies the local workbook into the chosen document on a background thread, so file I/O does
     * not block the UI.
     */
    private void Copiar(File fileIn, Uri uriOut) {
        final byte[] buffer = new byte[0x2000]; // 8k
        copyingThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Try-with-resources closes out, the descriptor and in, in reverse order, whether
                // the loop ends normally, by interrupt or by error.
                try (
                        InputStream in = new FileInputStream(fileIn);
                        ParcelFileDescriptor pfd = getContentResolver().openFileDescriptor(uriOut, "w");
                        OutputStream out = new FileOutputStream(pfd.getFileDescriptor());
                ) {
                    for (; ; ) {
                        if (Thread.currentThread().isInterrupted()) break;
                        // read returns up to 8192 bytes, or -1 at end of file; only bytesRead
                        // bytes are written, so a short last block of, say, 100 bytes is not
                        // padded.
                        int bytesRead = in.read(buffer);
                        if (bytesRead == -1) break;
                        out.write(buffer, 0, bytesRead);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // Toasts need the main thread, so the message is posted through mainHandler.
                    mainHandler.post(() -> Toast.makeText(QRvision.this, "***ERROR*** " + e.getMessage(), Toast.LENGTH_LONG).show());
                }
            }
        });
        copyingThread.start();
    }

}
