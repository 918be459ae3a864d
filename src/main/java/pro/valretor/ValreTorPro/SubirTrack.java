/*
 * Uploads a .gps or .gpx track chosen under /Tracks to the server address given by
 * Util.getAltServer. The request is sent together with the dorsal and rally ID. Only a registered
 * user, one with a dorsal above 0, gets the chooser. The chosen path comes back through
 * onActivityResult to Subir, which posts the file on a background thread. The reply or the error
 * is shown through a main-thread Handler.
 */
package pro.valretor.valreTorPro;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import pro.valretor.ValreTorPro.R;
import pro.valretor.valreTorPro.Ficheros.FileChooser;
import pro.valretor.valreTorPro.Helpers.Util;
import pro.valretor.valreTorPro.Helpers.UtilDate;

public class SubirTrack extends AppCompatActivity {
    /**
     * onCreate replaces this value with Util.getAltServer before any upload can start.
     */
    private String BASE_URL = "https://uploads.example/";
    private TextView informe;
    private String m_fecha;
    private Integer SERIALNUMBER;
    private static final int REQUEST_SUBIR_TRACK = 1234567;

    /**
     * Bound to the main looper so the upload thread can update the TextView and show Toasts.
     */
    private Handler mainHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subir_track);
        mainHandler = new Handler(Looper.getMainLooper());

        m_fecha = UtilDate.dameFecha();
        BASE_URL = Util.getAltServer(this);
        SERIALNUMBER = Util.getUserID(this);
        informe=findViewById(R.id.Informe);
        TextView T=findViewById(R.id.FechaTrack);
        T.setText(getResources().getString(R.string.fecha)+" "+m_fecha+"  ID: "+SERIALNUMBER);

        // Without a dorsal above 0 only the not-registered message is shown and no file can be
        // chosen.
        if (Util.getDORSAL(this)>0) {
            Intent i = new Intent(this, FileChooser.class);
            i.putExtra("SDDIR", "/Tracks");
            // Both extensions are passed as one string separated by ";".
            i.putExtra(".EXT", ".gps;.gpx");
            i.putExtra("OPCIONES", 0);

            // El nombre del fichero a subir se recibe en onActivityResult
            startActivityForResult(i, REQUEST_SUBIR_TRACK);
        } else {
        informe.setText(R.string.error_no_estas_registrado);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser, null data or a null file name are ignored without any message.
        if (requestCode == REQUEST_SUBIR_TRACK) {
            if (resultCode == RESULT_OK) {
                if (data!=null) {
                    String file = data.getStringExtra("GetFileName");
                    if (file != null) Subir(file);
                }
            }
        }
    }

    private void Subir(String ruta) {
        File file = new File(ruta);
        // A missing file is reported in the TextView and no request is made.
        if (!file.exists()) {
            informe.setText("2131886207: archivo no encontrado");
            return;
        }

        // Form fields sent with the file. Both values are read at upload time, not when the
        // activity was created.
        Map<String, String> formParams = new HashMap<>();
        formParams.put("dorsal",  String.valueOf(Util.getDORSAL(this)));
        formParams.put("idrally",  String.valueOf(Util.getRALLY(this)));

        HTTP http = new HTTP(BASE_URL);

        // feedback inmediato
        informe.setText(getResources().getString(R.string.conectando_con_openrallypro));

        // ejecutar en hilo de fondo y publicar resultado en mainHandler
        new Thread(() -> {
            try {
                String res = http.postFile("app.php", formParams, file);

                mainHandler.post(() -> {
                    // en UI: actualizar TextView y mostrar Toast
                    informe.setTextColor(Color.BLACK);
                    // The server reply is shown as it is, in black, both in the TextView and in a
                    // Toast.
                    informe.setText(res);
                    Toast.makeText(this, res, Toast.LENGTH_LONG).show();
                });

            } catch (IOException e) {
                // Only an IOException becomes the red failure message with its text.
                mainHandler.post(() -> {
                    informe.setTextColor(Color.RED);
                    informe.setText(getResources().getString(R.string.fallo_al_enviar)+": "+e.getMessage());
                    // usar el contexto o Toast sobre la activity
                    Toast.makeText(this, getResources().getString(R.string.fallo_al_enviar)+": "+e.getMessage(), Toast.LENGTH_LONG).show();
                });
            }
        }).start();
    }


}
