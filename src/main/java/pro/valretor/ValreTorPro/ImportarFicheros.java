/*
 * Lets the user pick one or more documents with the system picker and copies each accepted one
 * into a folder under the app-specific external files directory. Each picked document is measured
 * and shown, checked against the ".EXT" suffix filters, and then copied on its own background
 * thread. The copies share a pending counter and a failure flag, and each worker posts its end to
 * the main thread. When the last copy ends, the activity finishes with RESULT_OK and the joined
 * destination paths, or with RESULT_CANCELED if any copy threw an IOException.
 */
package pro.valretor.valreTorPro;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.storage.StorageManager;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

import pro.valretor.ValreTorPro.R;
import pro.valretor.valreTorPro.Helpers.Util;

public class ImportarFicheros extends AppCompatActivity {
    /**
     * Request code that matches the picker's answer in onActivityResult.
     */
    private static final int SISTEMA_DE_ARCHIVOS = 101;
    ProgressBar progressbar1;
    TextView txtOrigen,txtDestino,txtSize,txtDisponible;
    /**
     * Built by string concatenation of getExternalFilesDir(null) and the SDDIR extra, so any path
     * separator between them must come from SDDIR.
     */
    File InternalStorage;
    /**
     * Holds only the thread started most recently.
     */
    Thread copyingThread;
    /**
     * Bound to the main looper; worker threads post progress and completion through it, because
     * views may only be touched there.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Semicolon-joined absolute destination paths, sent back under "GetFileName".
     */
    String result = "";
    String FileName = "";
    /**
     * SIZE of the document inspected most recently; the worker divides by it to get a percentage.
     */
    Long size = 1L;
    TextView informeError;
    Button importar;
    /**
     * Raw ".EXT" extra, also shown in the rejection message.
     */
    String exts = "";
    /**
     * Suffix filters matched case-insensitively against the display name; the default ".*"
     * matches every name.
     */
    String[] filtros={".*"};
    /**
     * Copies started but not yet reported. It is changed only on the main thread: it goes up in
     * Importar and down in copiaTerminada.
     */
    int copiasPendientes = 0;
    /**
     * Set by a worker whose copy throws IOException; read once the last copy reports.
     */
    boolean copiaFallida = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_importar_ficheros);

        informeError = findViewById(R.id.TextInformeError2);
        informeError.setText("");
        txtSize = findViewById(R.id.textView10);
        txtDisponible =findViewById(R.id.textView13);
        txtDestino =findViewById(R.id.textView12);
        txtOrigen=findViewById(R.id.textView11);

        progressbar1 = (ProgressBar) findViewById(R.id.progressBar);
        // Progress is a percentage, 0 to 100.
        progressbar1.setMax(100);
        progressbar1.setProgress(0);

        importar = findViewById(R.id.ImportarMBtiles);

        // The import starts straight from the picker result, so the button is never needed.
        importar.setVisibility(View.GONE);
        final Intent intent = getIntent();
        String SDDIR = intent.getStringExtra("SDDIR");
        this.InternalStorage = new File(this.getExternalFilesDir(null) + SDDIR);

        // Without the extra, getStringExtra gives null and split throws; the catch leaves filtros
        // as {".*"}. Example: ".mbtiles;.gpx" becomes {".mbtiles", ".gpx"}.
        try {
            exts = intent.getStringExtra(".EXT");
            filtros=exts.split(";");
        } catch (Exception e){e.printStackTrace();}

        // The picker opens at once, with no user action on this screen.
        sistemaDeArchivos();
    }

    private void OK(){

        // Sends back every recorded path, joined with semicolons.
        Intent resultIntent = new Intent();
        resultIntent.putExtra("GetFileName", result);
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }
    /**
     * Returns true if any filter matches. Example: "Mapa.MBTILES" matches ".mbtiles", since both
     * sides are lowercased. An empty ".EXT" splits to {""}, and endsWith("") accepts every name.
     */
    private boolean Extension(String file) {

        for (String filtro:filtros) {
            if (filtro.equals(".*") || file.toLowerCase().endsWith(filtro.toLowerCase()))
                return true;
        }
        return false;

    }

    private void sistemaDeArchivos()
    {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.setType("*/*");
        //noinspection deprecation
        startActivityForResult(intent, SISTEMA_DE_ARCHIVOS);


    }

    /**
     * Asks StorageManager for the volume that holds getFilesDir() and returns its allocatable
     * bytes. Either IOException is rethrown unchecked.
     */
    private Long MemoriaDisponible() {
        Long size = 1L;
        StorageManager storageManager
                = (StorageManager) getApplicationContext().getSystemService(StorageManager.class);
        UUID appSpecificInternalDirUuid;
        try {
            appSpecificInternalDirUuid = storageManager.getUuidForPath(getFilesDir());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        long availableBytes;
        try {
            availableBytes = storageManager.getAllocatableBytes(appSpecificInternalDirUuid);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }


        size = availableBytes;
        return size;
    }


    /**
     * The destination path is recorded in result before copying starts; it is returned only if
     * every copy succeeds.
     */
    private void Importar(final Uri mbFileUri, File mbtilesFile) {

        // Example: the first file gives "/d/a.mbtiles"; a second one makes it
        // "/d/a.mbtiles;/d/b.mbtiles".
        if(result.isEmpty() )
            result = mbtilesFile.getAbsolutePath();
        else
            result += ";" + mbtilesFile.getAbsolutePath();


        // One buffer per call, used only by the thread created in this call.
        final byte[] buffer = new byte[8192];

        copyingThread = new Thread(new Runnable() {
            @Override
            public void run() {
                long totalRead = 0;
                int lastProgress = 0;
                // Try-with-resources closes both streams on every exit; FileOutputStream truncates
                // an existing destination file.
                try (InputStream in = getContentResolver().openInputStream(mbFileUri);
                     OutputStream out = new FileOutputStream(mbtilesFile)) {

                    // Interruption is checked only between reads, so a blocked read finishes
                    // first.
                    while (!Thread.currentThread().isInterrupted()) {
                        int length = in.read(buffer);
                        if (length == -1) {
                            break;
                        }

                        out.write(buffer, 0, length);
                        totalRead += length;

                        // Example: with size 10485760, after 5242880 bytes the result is (5242880
                        // / 10485760) * 100 = 50.
                        final int progress = (int) ((totalRead / (double) size) * 100);
                        // Posts only when the whole percentage rises, so there are about 100 posts
                        // per copy at most.
                        if (progress > lastProgress) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressbar1.setProgress(progress);
                                }
                            });
                            lastProgress = progress;
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    copiaFallida = true;
                }

                // Runs after success, IOException or interruption alike; the last copy to end
                // returns the result.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        copiaTerminada();
                    }
                });
            }



        });

        // Counted before the thread starts; the completion post can only run after this
        // main-thread call returns.
        copiasPendientes++;
        copyingThread.start();

    }

    private void copiaTerminada() {
        // Pre-decrement. With two copies, the first end takes the count from 2 to 1 and returns;
        // the second takes it to 0 and goes on.
        if (--copiasPendientes > 0)
            return;
        // One failure cancels the whole import; files that were already copied are not deleted
        // here.
        if (copiaFallida) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        } else
            OK();
    }


    @Override
    protected void onDestroy() {
        // Interrupting stops the loop between reads; the thread then still reports its end.
        if (copyingThread != null && copyingThread.isAlive()) {
            // Only the thread in copyingThread, the last one started, is interrupted.
            copyingThread.interrupt();
        }
        super.onDestroy();
    }

    private void ArchivosParaImportar(Uri mbFileUri){

        // Reads the DISPLAY_NAME and SIZE columns from the first row of the provider's metadata.
        Cursor cursor = getContentResolver().query(mbFileUri, null, null, null, null);
        int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
        int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);

        cursor.moveToFirst();
        // getName keeps only the last path segment, so "dir/a.mbtiles" becomes "a.mbtiles".
        FileName = new File(cursor.getString(nameIndex)).getName();
        File mbtilesFile = new File(InternalStorage + "/" + FileName);
        size = cursor.getLong(sizeIndex);
        // Example: 5242880 bytes / 1048576 = 5.0 MB.
        float sizeMB = (float) (size / Math.pow(1024, 2));
        float space = (float) ((MemoriaDisponible()) / Math.pow(1024, 2));
        txtOrigen.setText("Archivo origen:\n" +FileName);
        txtDestino.setText("Archivo destino:\n"+mbtilesFile.toString());
        txtSize.setText("size: " + Util.doubleATexto(sizeMB,1) + " MB");
        txtDisponible.setText("Memoria disponible: " + Util.doubleATexto(space,1) + " MB");

        // A rejected file is not copied, is not added to result and is not counted in
        // copiasPendientes.
        if (Extension(FileName)) {
            Importar(mbFileUri,mbtilesFile);
        } else {
            // El archivo seleccionado no tiene ninguna de las extensiones solicitadas, muestra un mensaje de error
            informeError.setText("ERROR: El archivo seleccionado no tiene la extension solicitada. \nSE ESPERABA: "+exts);
            txtDestino.setText("");
            importar.setEnabled(false);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK)  {
            switch (requestCode) {
                case SISTEMA_DE_ARCHIVOS:

                    // A multiple selection arrives in ClipData and a single one in getData. Each
                    // item is handled in order, and each starts its own copy thread.
                    if (data.getClipData() != null)
                        for (int i=0;i<data.getClipData().getItemCount();i++)
                            ArchivosParaImportar(data.getClipData().getItemAt(i).getUri());
                    else
                        ArchivosParaImportar(data.getData());
                break;

            }
        }

    }

}
