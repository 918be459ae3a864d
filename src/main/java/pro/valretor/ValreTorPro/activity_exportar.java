/*
 * Exports a track or other file to a place the user picks with ACTION_CREATE_DOCUMENT. The source
 * path comes from the FILENAME extra, or from FileChooser when that extra is missing. createFile
 * asks the system for a target based on ext. When the target URI returns, .gpx files are converted
 * by Exportar2GPX from the file's gpsDB database, and .gps, .* and .pdf files are handed to
 * ExportarFichero. The activity then finishes.
 */
package pro.valretor.valreTorPro;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import pro.valretor.ValreTorPro.R;
import pro.valretor.valreTorPro.Ficheros.FileChooser;
import pro.valretor.valreTorPro.Helpers.Exportar2GPX;
import pro.valretor.valreTorPro.Helpers.Util;
import pro.valretor.valreTorPro.RB_Digital.ExportarFichero;
import pro.valretor.valreTorPro.Roadbook.gpsDB;

public class activity_exportar extends AppCompatActivity {

    /**
     * Source path, ext and the VALRETOR flag are set in onCreate. ext must not be null, because
     * createFile and onActivityResult switch on it.
     */
    String fileName="";
    String ext="";
    /**
     * Passed on to Exportar2GPX when exporting as .gpx.
     */
    private boolean m_bValreTor = false;

    /**
     * Two request codes let onActivityResult tell the file chooser from the document creator.
     */
    private static final int REQUEST_EXPORTAR = 1234567;
    private static final int CREATE_FILE = 1;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exportar);

        fileName = getIntent().getStringExtra("FILENAME");
        ext = getIntent().getStringExtra(".EXT");
        m_bValreTor = getIntent().getBooleanExtra("VALRETOR", false);

        // Without FILENAME, the user picks the source under the SDDIR extra, filtered by ext.
        if (fileName==null) {
            String sddir = getIntent().getStringExtra("SDDIR");
            Intent i = new Intent(this, FileChooser.class);
            Bundle b = new Bundle();
            b.putString("SDDIR", sddir);
            b.putString(".EXT", ext);
            b.putInt("OPCIONES", 1);
            i.putExtras(b);

            // El nombre del fichero a exportar se recibe en onActivityResult
            startActivityForResult(i, REQUEST_EXPORTAR);
        } else {
            createFile();
        }
    }

    private void ExportarFichero(Uri uri) {
        InputStream entrada;
        try {
            entrada = new FileInputStream(fileName);
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        }

        ParcelFileDescriptor pfd;
        try {
            pfd = this.getContentResolver().openFileDescriptor(uri, "w");
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        }

        OutputStream salida = new FileOutputStream(pfd.getFileDescriptor());
        byte[] buf = new byte[8192];
        while (true) {
            int len;
            try {
                len = entrada.read(buf);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            if (len == -1) {
                break;
            }
            try {
                salida.write(buf, 0, len);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private void createFile() {
        File origen = new File(fileName);
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // ext sets the MIME type and the suggested name. For example, /Tracks/dia1.gps exported as
        // .gpx is offered as Util.quitaExtension("dia1.gps") + ".gpx". For .* the original name is
        // kept, and for .pdf the name is passed through Util.quitaExtension with nothing added.
        // Any other ext sets neither.
        switch (ext) {
            case ".gps" -> {
                intent.setType("application/gps");
                intent.putExtra(Intent.EXTRA_TITLE, Util.quitaExtension(origen.getName()) +".gps");
            }
            case ".gpx" -> {
                intent.setType("application/gpx+xml");
                intent.putExtra(Intent.EXTRA_TITLE, Util.quitaExtension(origen.getName()) +".gpx");
            }
            case ".*" -> {
                intent.setType("application/*");
                intent.putExtra(Intent.EXTRA_TITLE, origen.getName() );
            }
            case ".pdf" -> {
                intent.setType("application/pdf");
                intent.putExtra(Intent.EXTRA_TITLE, Util.quitaExtension(origen.getName()));
            }
            default -> {
            }
        }

        // The chosen target URI comes back under CREATE_FILE.
        startActivityForResult(intent, CREATE_FILE);
    }




    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results from either request are ignored, and the activity stays open.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_EXPORTAR) {
                // Data is read here without a null check. The chosen path replaces fileName before
                // createFile uses it.
                fileName = data.getStringExtra("GetFileName");
                createFile();
            }

            if (requestCode == CREATE_FILE) {
                if (data != null) {
                    Uri uri = data.getData();
                    // An ext other than the four handled writes nothing, but the activity still
                    // finishes.
                    switch (ext) {
                        case ".gpx" -> new Exportar2GPX(this, fileName, new gpsDB(this, fileName, null).getReadableDatabase(), uri, true, m_bValreTor);
                        case ".gps", ".*", ".pdf" -> new ExportarFichero(uri, fileName, this);
                    }
                    // Finishes as soon as the exporter is built for the returned URI.
                    finish();
                }
            }
        }
    }

}
