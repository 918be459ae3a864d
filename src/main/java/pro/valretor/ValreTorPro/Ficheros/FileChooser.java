/*
 * Lists the files of one folder under the app's external files directory and returns the tapped
 * file's path to the caller as GetFileName with RESULT_OK. onCreate reads the intent extras SDDIR
 * (folder relative to that directory), .EXT (semicolon-separated name endings) and OPCIONES (mode)
 * once. In mode 1, the default when OPCIONES is absent, a long press stores the row in
 * seleccionado and reveals the floating buttons. The delete and share buttons both act on that
 * stored item. fill rebuilds the adapter from disk, so after a deletion the list is refreshed by
 * calling it again.
 */
package pro.valretor.valreTorPro.Ficheros;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.FilenameFilter;
import java.sql.Date;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pro.valretor.ValreTorPro.R;
import pro.valretor.valreTorPro.Helpers.Util;
import pro.valretor.valreTorPro.activity_exportar;

public class FileChooser extends AppCompatActivity {

    ListView  listView;
    File      InternalStorage;
    /**
     * The default filter ".*" matches every name; fill compares any other filter with the name's
     * ending as plain text.
     */
    String[]  filtros = {".*"};

    private FileArrayAdapter adapter;
    FloatingActionsMenu      grupoFab;
    Item                     seleccionado;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_chooser);

        String RUTA_ENTRADA     = getIntent().getStringExtra("SDDIR");
        // If .EXT is absent the split throws, the exception is caught and filtros keeps its
        // default, so every file is listed.
        try {
            String filters          = getIntent().getStringExtra(".EXT");
            filtros = filters.split(";");
        }catch (Exception e){
            e.printStackTrace();
        }

        int REQUEST_CODE_CHOOSE = 0;

        try {
            // An absent OPCIONES extra yields 1, which turns on the management mode below; any
            // other value only allows picking a file.
            REQUEST_CODE_CHOOSE = getIntent().getIntExtra("OPCIONES", 1);
        }catch (NumberFormatException e){
            e.printStackTrace();
            REQUEST_CODE_CHOOSE = 0;
        }

        listView    = findViewById(R.id.listViewFiles);
        TextView textViewInfoPuntos = (TextView) findViewById(R.id.info);

        textViewInfoPuntos.setVisibility(View.INVISIBLE);
        grupoFab = (FloatingActionsMenu) findViewById(R.id.grupoFab);
        grupoFab.setVisibility(View.GONE);

        // Modo gestión: permite seleccionar con pulsación larga para eliminar o compartir
        if (REQUEST_CODE_CHOOSE == 1) {
            textViewInfoPuntos.setVisibility(View.VISIBLE);
            com.getbase.floatingactionbutton.FloatingActionButton
                    fabButton = (com.getbase.floatingactionbutton.FloatingActionButton) findViewById(R.id.eliminar);
            fabButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Snackbar.make(view, seleccionado.getName(), Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                    ConfirmacionBorrar();
                }
            });

            com.getbase.floatingactionbutton.FloatingActionButton
                    fabCompartir= (com.getbase.floatingactionbutton.FloatingActionButton) findViewById(R.id.compartir);
            // The share button stays visible only when Util.getCATEGORIA returns 1, while delete
            // is always offered in this mode.
            if (Util.getCATEGORIA(this) != 1)
                fabCompartir.setVisibility(View.GONE);

            fabCompartir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Compartir();
                }
            });

            listView.setLongClickable(true);
            listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    seleccionado = adapter.getItem(position);
                    grupoFab.setVisibility(View.VISIBLE);
                    Toast.makeText(FileChooser.this, seleccionado.getName(), Toast.LENGTH_LONG).show();
                    // Returning true consumes the long press, so the same gesture does not also
                    // fire the item click that would finish the activity with this file.
                    return true;
                }
            });
        }

        // The folder path is built by string concatenation, so SDDIR needs its leading slash: with
        // SDDIR "/Tracks" the listed folder is the Tracks subfolder of the external files
        // directory.
        InternalStorage = new File(getExternalFilesDir(null) + RUTA_ENTRADA);
        TextView titulo     = (TextView)findViewById(R.id.Directorio);
        titulo.setText(RUTA_ENTRADA);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final Item o = adapter.getItem(position);
                onFileClick(o);
            }
        });
        fill(InternalStorage);
    }

    /**
     * Opens activity_exportar with the selected file's absolute path as FILENAME, plus a /Tracks
     * folder and a .* filter in the same extras format this activity reads.
     */
    private void Compartir() {
        File f      = new File(seleccionado.getPath());

        Intent intent = new Intent(this, activity_exportar.class);
        Bundle bundle = new Bundle();
        bundle.putString("FILENAME", seleccionado.getPath());
        bundle.putString("SDDIR", "/Tracks");
        bundle.putString(".EXT", ".*");
        intent.putExtras(bundle);

        startActivity(intent);
    }

    /**
     * Asks before deleting seleccionado; on confirmation the file is removed, the list is rebuilt
     * from disk, and the floating buttons are hidden until the next long press.
     */
    private void ConfirmacionBorrar() {

        final AlertDialog.Builder alertBox = new AlertDialog.Builder(this);
        alertBox.setTitle(R.string.eliminar);
        alertBox.setMessage(getResources().getString(R.string.seguro_que_quieres_eliminar) +
                seleccionado.getName() + "\n" +
                seleccionado.getData());
        alertBox.setPositiveButton(getResources().getString(R.string.Aceptar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                File f  = new File(seleccionado.getPath());
                f.delete();
                Toast.makeText(FileChooser.this,
                        getResources().getString(R.string.eliminado) + seleccionado.getName(),
                        Toast.LENGTH_LONG).show();
                fill(InternalStorage);
                grupoFab.setVisibility(View.GONE);
            }
        });

        alertBox.setNegativeButton(getResources().getString(R.string.Cancelar), new
                DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        alertBox.show();
    }

    /**
     * Each call lists f through the filters, turns every regular file into an Item and replaces
     * the adapter, discarding the previous list.
     */
    private void fill(File f) {
        if (f == null) return;
        File[] dirs = f.listFiles(new FilenameFilter() {
            public boolean accept(File dir, String filename) {
                for (String filtro : filtros) {
                    // Both sides are lowercased and compared as a plain ending, not a pattern:
                    // with filtros {".gpx"} the name Ruta.GPX passes, and a ".*" entry anywhere
                    // accepts every name.
                    if (filtro.equals(".*") || filename.toLowerCase().endsWith(filtro.toLowerCase()))
                        return true;
                }
                return false;
            }
        });
        List<Item> fls = new ArrayList<>();
        try {
            // If listFiles returns null, as for a folder that does not exist, this loop throws,
            // the catch below swallows it and an empty list is shown.
            for (File ff : dirs) {
                Date lastModDate = new Date(ff.lastModified());
                DateFormat formater = DateFormat.getDateTimeInstance();
                String date_modify = formater.format(lastModDate);
                // Sólo se listan ficheros, no directorios
                if (!ff.isDirectory()) {
                    // The data column shows the raw size, for example 2048 Byte, and the date is
                    // formatted in the device's default locale.
                    fls.add(new Item(ff.getName(), ff.length() + " Byte", date_modify, ff.getAbsolutePath(), "file_icon"));
                }
            }
        } catch (Exception e) {

        }
        // Items are ordered by Item's own natural ordering.
        Collections.sort(fls);

        adapter = new FileArrayAdapter(FileChooser.this, R.layout.list_files, fls);
        listView.setAdapter(adapter);
    }

    private void onFileClick(Item o) {
        Intent intent = new Intent();
        // The returned path joins InternalStorage and the file name, which names the same file as
        // the item's absolute path.
        intent.putExtra("GetFileName", InternalStorage + "/" + o.getName());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

}
