/*
 * Shows the files the server offers for download and fetches one or all of them into the app's
 * "Tracks" folder. The list comes either from the DATOS extra or from a server query, and each
 * entry is a "name:size" line that the name and size helpers split. Downloads go through a FIFO
 * queue handled one file at a time: descargarSiguiente takes the next line, streams it with OkHttp
 * into a cache temp file, then on the UI thread copies it to the folder, drops the entry from the
 * list and calls itself again. The click handlers and the network callbacks share the queue and
 * the isDownloading flag.
 */
package pro.valretor.valreTorPro;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import pro.valretor.ValreTorPro.R;
import pro.valretor.valreTorPro.Helpers.Util;
import pro.valretor.valreTorPro.Helpers.UtilDate;
import pro.valretor.valreTorPro.Helpers.UtilFiles;

public class Descargar extends AppCompatActivity {
    /**
     * Default server address. onCreate replaces it with Util.getAltServer, and
     * BuscarFicherosEnServidor compares against this same literal to choose which query parameters
     * to send.
     */
    private String BASE_URL = "https://gpsapp.example/";
    private final OkHttpClient client = new OkHttpClient();
    Button descargarTodo;
    /**
     * User ID read in onCreate. Values below 1 mean the device is not registered, and the screen
     * closes.
     */
    private Integer SERIALNUMBER;
    private ListView lstFicheros;
    private TextView informe;
    /**
     * Holds the "name:size" lines shown in the list. The same list backs the adapter, so every
     * removal must be followed by notifyDataSetChanged.
     */
    List<String> datosList;
    private ArrayAdapter<String> adaptador;
    File path;

    // Gestión de cola de descargas
    private Queue<String> downloadQueue = new LinkedList<>();
    /**
     * Set true when a download starts and cleared in each completion path. While it is true,
     * descargarSiguiente returns without taking anything from the queue, so only one request runs
     * at a time.
     */
    private boolean isDownloading = false; // evitar múltiples descargas simultáneas

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_descargar);

        // Destination folder for every downloaded file. It is created before anything else so the
        // copy step always has a target.
        path = UtilFiles.creaDirectorios(this, "Tracks");
        BASE_URL = Util.getAltServer(Descargar.this);

        // --- Verificación de registro ---
        SERIALNUMBER = Util.getUserID(this);
        // An unregistered user gets a toast and the activity finishes. The return stops the view
        // setup and list loading below from running.
        if(SERIALNUMBER < 1) {
            Toast.makeText(this, "!!!! ERROR NO EST\u00c1 REGISTRADO !!!", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        TextView fecha = findViewById(R.id.FechaTrack);
        informe = findViewById(R.id.Informe);
        fecha.setText("FECHA: " + UtilDate.dameFecha());
        lstFicheros = findViewById(R.id.LstRoadbooks1);

        // --- Botón para iniciar cola de descargas ---
        descargarTodo = findViewById(R.id.button7);
        // Hides the button during a bulk download. It reappears only when a request fails or
        // returns an HTTP error, and it is hidden again when the queue empties.
        descargarTodo.setOnClickListener(v -> {
            informe.setTextColor(Color.BLACK);
            descargarTodo.setVisibility(View.GONE);
            iniciarDescargaMasiva();
        });

        // --- Click individual en un fichero ---
        lstFicheros.setOnItemClickListener((parent, view, position, id) -> {
            String datos = datosList.get(position);
            // Replaces any pending bulk queue with this single entry. If a download is still
            // running, descargarSiguiente returns at once, and this entry is picked up when the
            // running download's success or read-failure path calls it again.
            downloadQueue.clear();
            downloadQueue.add(datos);
            descargarSiguiente(true);
        });

        // --- Recuperar datos desde Intent o servidor ---
        Bundle extras = getIntent().getExtras();
        String datos = "";
        if (extras != null) {
            datos = extras.getString("DATOS", "");
        }

        // An empty or missing DATOS extra means the list must be fetched from the server.
        // Otherwise the passed text is parsed directly.
        if (datos.isEmpty()) {
            BuscarFicherosEnServidor();
        } else {
            Listar(datos);
        }
    }

    /**
     * Returns the trimmed text before the first colon. For example, "ruta.gpx : 2,1 MB" gives
     * "ruta.gpx", and a line with no colon gives an empty name.
     */
    private String DameNombreFichero(String datos) {
        int index = datos.indexOf(':');
        if (index < 0) return "";
        return datos.substring(0, index).trim();
    }

    /**
     * Returns the trimmed text after the first colon. For example, "ruta.gpx : 2,1 MB" gives "2,1
     * MB". It is used only as display text in the progress message.
     */
    private String DameSizeFichero(String datos) {
        int index = datos.indexOf(':');
        if (index < 0) return "";
        return datos.substring(index + 1).trim();
    }

    private void Listar(String datos) {
        // UtilFiles.DescargarFicherosList turns the raw text into list lines. The result replaces
        // datosList, and a new adapter is bound to it.
        datosList = UtilFiles.DescargarFicherosList(datos, this);
        adaptador = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, datosList);
        lstFicheros.setAdapter(adaptador);

        // An empty list hides the bulk button, since there is nothing to queue.
        if (datosList.isEmpty()) {
            informe.setText(R.string.uy_no_hay_nada_para_descargar);
            descargarTodo.setVisibility(View.GONE);
        } else {
            informe.setText(getResources().getString(R.string.seleciona_en_la_lista_de_abajo));
            descargarTodo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both callbacks switch to the UI thread with runOnUiThread before touching any view.
     */
    private void BuscarFicherosEnServidor() {
        informe.setTextColor(Color.BLACK);
        informe.setText(getResources().getString(R.string.conectando_con_openrallypro));

        HTTP http = new HTTP(BASE_URL);
        Map<String, String> params = new HashMap<>();
        // The default server identifies the user by serial number. Any other server is queried by
        // bib number, database name and rally id, all read through Util.
        if(BASE_URL.equals("https://gpsapp.example/")) {
            params.put("ext", "gps");
            params.put("u", String.valueOf(SERIALNUMBER));
        } else {
            params.put("ext", "gps");
            params.put("dorsal", String.valueOf(Util.getDORSAL(this)));
            params.put("bbdd", Util.getNOMBREBBDD(this));
            params.put("idrally", String.valueOf(Util.getRALLY(this)));

        }

        http.get("app.php", params, new HTTP.HttpCallback() {
            @Override
            public void onSuccess(String resultado) {
                runOnUiThread(() -> Listar(resultado));
            }

            @Override
            public void onError(Exception e) {
                runOnUiThread(() -> {
                    informe.setTextColor(Color.RED);
                    informe.setText(getResources().getString(R.string.error_fallo_la_conexion));
                });
            }
        });
    }

    // ----------------------------------------------------------
    // FUNCIONES DE COLA Y DESCARGA
    // ----------------------------------------------------------

    private void iniciarDescargaMasiva() {
        // Nothing happens when the list was never loaded or is empty. In that case the button,
        // already hidden by the click handler, stays hidden.
        if (datosList == null || datosList.isEmpty()) return;

        // Queues every listed entry in display order and discards whatever was pending.
        downloadQueue.clear();
        for (String fichero : datosList) {
            downloadQueue.add(fichero);
        }
        descargarSiguiente(false);
    }

    /**
     * Takes one entry from the queue and downloads it. The completion handlers call this method
     * again, so the queue is worked through one file per request. An empty queue ends the run with
     * the completed message.
     */
    private void descargarSiguiente(boolean esIndividual) {
        if (isDownloading) return;

        if (downloadQueue.isEmpty()) {
            informe.setText(R.string.descarga_completada);
            descargarTodo.setVisibility(View.GONE);
            return;
        }

        String linea = downloadQueue.poll();
        String nFile = DameNombreFichero(linea);
        String size  = DameSizeFichero(linea);

        isDownloading = true;
        // The rally id is zero-padded to three digits. For example, rally 7 gives "Id007" and a
        // file URL of BASE_URL + "A/Id007/ruta.gpx".
        String idrally = String.format("Id%03d", Util.getRALLY(this));
        String fileUrl = BASE_URL + "A/" + idrally + "/" + nFile;

        informe.setTextColor(Color.BLACK);
        informe.setText("Descargando: " + nFile);

        Request request = new Request.Builder().url(fileUrl).build();

        // enqueue runs the request on an OkHttp worker thread, so every view update below goes
        // through runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> {
                    informe.setTextColor(Color.RED);
                    informe.setText("Error descargando: " + nFile);
                    descargarTodo.setVisibility(View.VISIBLE);
                    isDownloading = false;
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful() && response.body() != null) {

                    // The body is streamed into a cache temp file first, and only a complete read
                    // (ok set to true) lets it be copied to the Tracks folder. The
                    // try-with-resources below closes the file, the stream and the body even when
                    // reading fails.
                    File tempFile = File.createTempFile("download", null, getCacheDir());
                    boolean ok = false;

                    try (ResponseBody body = response.body();
                         BufferedInputStream input = new BufferedInputStream(body.byteStream());
                         FileOutputStream output = new FileOutputStream(tempFile)) {

                        byte[] buffer = new byte[16384];
                        long accumulated = 0;
                        int bytesRead;
                        long lastUiUpdate = 0;

                        while ((bytesRead = input.read(buffer)) != -1) {
                            output.write(buffer, 0, bytesRead);
                            accumulated += bytesRead;

                            long now = System.currentTimeMillis();
                            // Progress is throttled to one UI update every 300 ms. Because
                            // lastUiUpdate starts at 0, the first chunk always reports. For
                            // example, after 3,145,728 bytes the screen shows "3.00 MB / "
                            // followed by the size text from the list line.
                            if (now - lastUiUpdate > 300) {
                                String s = String.format("%.2f MB / %s",
                                        (accumulated / (1024.0 * 1024.0)), size);

                                runOnUiThread(() ->
                                        informe.setText("Descargando: " + nFile + "\n" + s)
                                );
                                lastUiUpdate = now;
                            }
                        }
                        ok = true;

                    } catch (IOException e) {
                        e.printStackTrace();
                        runOnUiThread(() -> {
                            informe.setTextColor(Color.RED);
                            informe.setText("Error descargando: " + nFile);
                        });
                    }

                    // Copia a carpeta final vía cache usando UtilFiles
                    if (ok) {
                        File finalTemp = tempFile;
                        runOnUiThread(() -> {
                            try {
                                // Only the last path segment of the server name is kept. For
                                // example, "sub/ruta.gpx" is saved as "ruta.gpx" in the Tracks
                                // folder.
                                File destFile = new File(path, new File(nFile).getName());
                                UtilFiles.cacheCopy(finalTemp, destFile);
                                // Each successful file overwrites the activity result, so the
                                // caller receives the path of the last file copied.
                                setResult(RESULT_OK, new Intent().putExtra("nombre", destFile.getPath()));

                                eliminarDeLista(nFile);
                                if (downloadQueue.isEmpty())
                                    informe.setText("Descarga completada");
                            } catch (IOException ex) {
                                // A copy failure is only logged. The flag is still cleared below,
                                // and the queue keeps going.
                                ex.printStackTrace();
                            }
                            isDownloading = false;
                            descargarSiguiente(false);
                        });
                    } else {
                        // A read error leaves the red message on screen and moves on to the next
                        // queued entry, if there is one.
                        runOnUiThread(() -> {
                            isDownloading = false;
                            if (!downloadQueue.isEmpty())
                                descargarSiguiente(false);
                        });
                    }
                } else {
                    int code = response.code();
                    // The body was never read, so the response is closed here to release the
                    // connection.
                    response.close();
                    runOnUiThread(() -> {
                        informe.setTextColor(Color.RED);
                        informe.setText("HTTP error: " + code);
                        descargarTodo.setVisibility(View.VISIBLE);
                    });
                    isDownloading = false;
                }
            }
        });
    }

    /**
     * Removes the first list line that starts with the given name and refreshes the adapter. A
     * name with no matching line leaves the list unchanged.
     */
    private void eliminarDeLista(String nFile) {
        if (datosList != null) {
            for (int i = 0; i < datosList.size(); i++) {
                String linea = datosList.get(i);
                if (linea.startsWith(nFile)) {
                    datosList.remove(i);
                    adaptador.notifyDataSetChanged();
                    break;
                }
            }
        }
    }
}
