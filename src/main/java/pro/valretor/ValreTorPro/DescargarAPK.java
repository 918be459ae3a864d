/*
 * Downloads one file named in the FILENAME extra from the rally folder on the server, showing
 * progress. It then lets the user choose where to save the file and opens it as an installable
 * package. The extra is a "name:size" string split in onCreate. The download runs on a plain
 * thread with HttpURLConnection into a cache temp file, and every view change is posted to
 * mainHandler. When the download finishes, createFile opens the system save dialog, and
 * onActivityResult hands the chosen URI and the temp path to ExportarFichero before starting the
 * install intent.
 */
package pro.valretor.valreTorPro;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import pro.valretor.ValreTorPro.R;
import pro.valretor.valreTorPro.Helpers.Margenes;
import pro.valretor.valreTorPro.Helpers.Util;
import pro.valretor.valreTorPro.Helpers.UtilFiles;
import pro.valretor.valreTorPro.RB_Digital.ExportarFichero;

public class DescargarAPK extends AppCompatActivity {
    private TextView informe;
    /**
     * Holds the file name while downloading and the temp file path once createFile runs.
     * onActivityResult reads it as the source to export, so createFile must run before the save
     * dialog returns.
     */
    private String fileName;
    private Handler mainHandler;
    private String sFileSize;
    private Long fileSize;
    /**
     * Request code for the save dialog, checked in onActivityResult.
     */
    private static final int CREATE_FILE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_descargar_apk);

        // Establecer los márgenes de la actividad
        View estructura = findViewById(R.id.DescargarAPK);
        Margenes margenes = new Margenes(estructura);

        // Inicializar el Handler
        mainHandler = new Handler(Looper.getMainLooper());

        String file = getIntent().getStringExtra("FILENAME");

        if (file != null && !file.isEmpty()) {
            // For example, "app.apk:1048576" gives the name "app.apk" and the size 1048576. A
            // missing or non-numeric size part throws and falls back to 0.
            fileName = file.split(":")[0].trim();
            try {
                fileSize = Long.parseLong(file.split(":")[1].trim());
            }
            catch (Exception e) {
                fileSize = 0L;
            }
            sFileSize = UtilFiles.fileSize(fileSize);
            informe = findViewById(R.id.InformeDescargarAPK);
            informe.setText(fileName);
            Button BtnDescarga = findViewById(R.id.button8);
            Button BtnSalir = findViewById(R.id.button9);

            BtnDescarga.setOnClickListener(view -> {
                // Both buttons disappear once the download starts, so it can be started only once
                // per screen.
                BtnDescarga.setVisibility(View.GONE);
                BtnSalir.setVisibility(View.GONE);
                DescargarFicheros(fileName);
            });

            BtnSalir.setOnClickListener(view -> {
                finish();
            });

        }
        else {
            Toast.makeText(this, "Archivo no especificado", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    private void DescargarFicheros(String file) {
        informe.setTextColor(Color.BLACK);
        File fileSaveFile = new File(file);
        // Keeps only the last path segment for the saved name. The URL below still uses the full
        // server path that was passed in.
        fileName = fileSaveFile.getName();
        String idrally = String.format("Id%03d", Util.getRALLY(DescargarAPK.this));
        String fileUrl = Util.getAltServer(DescargarAPK.this) +  "A/" + idrally + "/" + file;
        informe.setText(getResources().getString(R.string.conectando_con_openrallypro));

        HTTP http = new HTTP();
        // The helper's success result is ignored, and only its error callback is used, to report a
        // failure on the main thread. The file itself is read by the thread below.
        http.get(fileUrl, null, new HTTP.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                // Esto no lo usamos porque la descarga la maneja abajo el InputStream
            }

            @Override
            public void onError(Exception e) {
                mainHandler.post(() -> {
                    informe.setTextColor(Color.RED);
                    informe.setText(getResources().getString(R.string.error_fallo_la_descarga) + file);
                    Toast.makeText(DescargarAPK.this, getResources().getString(R.string.error_fallo_la_descarga), Toast.LENGTH_LONG).show();
                });
            }
        });

        // --- Descarga con progreso ---
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(fileUrl).openConnection();
                connection.connect();

                int responseCode = connection.getResponseCode();
                // Any status other than 200 is thrown as an IOException. The catch below handles
                // it and shows the message in a toast.
                if (responseCode != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP error code: " + responseCode);
                }

                BufferedInputStream in = new BufferedInputStream(connection.getInputStream());
                File tempFile = File.createTempFile("apk_download", null, getCacheDir());
                FileOutputStream out = new FileOutputStream(tempFile);

                byte[] buffer = new byte[16384];
                int count;
                long downloaded = 0;
                long lastUiUpdate = 0;

                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    downloaded += count;

                    long now = System.currentTimeMillis();
                    // Progress is posted at most once every 300 ms. The megabyte value is computed
                    // here on the worker thread, so each posted lambda captures a fixed number.
                    if (now - lastUiUpdate > 300) {
                        lastUiUpdate = now;
                        double dowloadedDouble = downloaded / (1024.0 * 1024.0);
                        mainHandler.post(() -> {
                            String texto = file + ": " + sFileSize + "\n" +
                                    Util.doubleATexto(dowloadedDouble,2) + " MB";
                            informe.setText(texto);
                        });
                    }
                }

                out.flush();
                out.close();
                in.close();
                connection.disconnect();

                // The save dialog must be started from the main thread, so createFile is posted
                // once the temp file is complete and closed.
                mainHandler.post(() -> createFile(tempFile, fileName));

            } catch (Exception e) {
                mainHandler.post(() -> {
                    informe.setTextColor(Color.RED);
                    informe.setText(getResources().getString(R.string.error_fallo_la_descarga) + file);
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
                });
            }
        }).start();
    }

    private void createFile(File tempFile, String fileNew) {
        // Switches fileName to the temp file path, which onActivityResult passes to
        // ExportarFichero. The original name is used only as the dialog title, after
        // Util.quitaExtension.
        fileName = tempFile.getPath();
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/vnd.android.package-archive");
        intent.putExtra(Intent.EXTRA_TITLE, Util.quitaExtension(fileNew));
        startActivityForResult(intent, CREATE_FILE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled dialog, another request code or missing data does nothing and leaves the
        // activity open.
        if (resultCode == RESULT_OK && requestCode == CREATE_FILE && data != null) {
            Uri uri = data.getData();
            // ExportarFichero receives the destination URI and the temp path, and the install
            // intent is then pointed at the same URI.
            new ExportarFichero(uri, fileName, DescargarAPK.this);
            installAPK(uri);
            finish();
        }
    }

    private void installAPK(Uri apkUri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The read grant lets whichever app handles the intent open the content URI. If no app can
        // handle it, the error is only logged.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Manejar el error si no se encuentra una aplicación para abrir el archivo APK
            Log.e("DescargarAPK", "Error al abrir el archivo APK", e);
        }
    }
}
