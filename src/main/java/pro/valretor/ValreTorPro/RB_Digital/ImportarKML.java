/*
 * Keeps an on-screen list in step with the KML layers that RoadbookRB stores for the roadbook
 * given in the ROADBOOK extra. cargar refills the shared kmls list from rb.DameKMLS and refreshes
 * the adapter. Each change (a file from the document picker, an edit dialog's OK, a row's delete
 * button) first writes through rb and then calls cargar, so the list always shows what the
 * database holds. rb is opened in onCreate and closed in onDestroy, and cargar needs both rb and
 * adapter set, which is why onCreate calls it last.
 */
package pro.valretor.valreTorPro.RB_Digital;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import pro.valretor.ValreTorPro.databinding.ActivityImportarKmlBinding;
import pro.valretor.ValreTorPro.databinding.DialogEditKmlBinding;
import pro.valretor.ValreTorPro.databinding.ItemKmlOrgBinding;
import pro.valretor.valreTorPro.Helpers.KMLsQLite;
import pro.valretor.valreTorPro.Helpers.Util;
import pro.valretor.valreTorPro.Roadbook.RoadbookRB;

/**
 * The KML layers of a roadbook (its KMLS table): lists them, adds one from a picked .kml file
 * (stored as the file's text), edits name, visibility and VMAX, and deletes one.
 */
public class ImportarKML extends AppCompatActivity {
    /**
     * Request code that onActivityResult checks, so that only the KML picker's answer is handled
     * there.
     */
    private static final int PICK_KML = 301;
    /**
     * Opened once per screen from the ROADBOOK path; every read and write below goes through it
     * until onDestroy closes it.
     */
    private RoadbookRB rb;
    /**
     * Suffix a picked file must end with; the ".EXT" extra replaces it. The display name is
     * lowercased before the test, so "ZONA.KML" passes with ".kml".
     */
    private String ext = ".kml";
    /**
     * Backing list of the adapter, read by position in onBindViewHolder; only cargar changes it,
     * clearing and refilling it in place so the adapter keeps holding the same list.
     */
    private final List<KMLsQLite> kmls = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityImportarKmlBinding binding = ActivityImportarKmlBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        rb = new RoadbookRB(this, getIntent().getStringExtra("ROADBOOK"));
        if (getIntent().getStringExtra(".EXT") != null) ext = getIntent().getStringExtra(".EXT");

        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass; the
                // row's views are found again through bind on each onBindViewHolder rather than
                // kept in the holder.
                return new RecyclerView.ViewHolder(ItemKmlOrgBinding.inflate(getLayoutInflater(), parent, false).getRoot()) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                KMLsQLite k = kmls.get(position);
                ItemKmlOrgBinding item = ItemKmlOrgBinding.bind(holder.itemView);
                item.tvName.setText(k.name);
                item.tvVisible.setText(k.visible == 1 ? "Visible" : "Oculta");
                item.tvVmax.setText("VMAX " + k.vmax);
                // Each listener captures the row's own KMLsQLite, so a recycled row gets listeners
                // for its new item on every bind.
                item.btnEdit.setOnClickListener(v -> editar(k));
                item.btnDelete.setOnClickListener(v -> {
                    // Deletes by id in the database and then rebuilds the list, since kmls itself
                    // is never edited directly.
                    rb.deleteKML(k.id);
                    cargar();
                });
            }

            @Override
            public int getItemCount() {
                return kmls.size();
            }
        };
        binding.rvKmls.setLayoutManager(new LinearLayoutManager(this));
        binding.rvKmls.setAdapter(adapter);
        // The picker accepts any MIME type; the extension is checked only after a file comes back.
        binding.fabAddKml.setOnClickListener(v -> {
            Intent pick = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            pick.setType("*/*");
            startActivityForResult(pick, PICK_KML);
        });
        cargar();
    }

    /**
     * Reloads all layers from the roadbook and redraws every row; it runs after each change
     * instead of patching single rows.
     */
    private void cargar() {
        kmls.clear();
        kmls.addAll(rb.DameKMLS());
        adapter.notifyDataSetChanged();
    }

    private void editar(KMLsQLite k) {
        DialogEditKmlBinding d = DialogEditKmlBinding.inflate(getLayoutInflater());
        d.etName.setText(k.name);
        d.cbVisible.setChecked(k.visible == 1);
        d.etVmax.setText(String.valueOf(k.vmax));
        new AlertDialog.Builder(this)
                .setView(d.getRoot())
                .setPositiveButton("OK", (dialog, which) -> {
                    // The dialog edits the KMLsQLite in place, then updateKML writes it and cargar
                    // reloads; Cancelar leaves both the object and the database untouched.
                    k.name = d.etName.getText().toString().trim();
                    k.visible = d.cbVisible.isChecked() ? 1 : 0;
                    try {
                        // An empty or non-numeric VMAX such as "abc" is stored as 0 instead of
                        // failing.
                        k.vmax = Integer.parseInt(d.etVmax.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        k.vmax = 0;
                    }
                    rb.updateKML(k);
                    cargar();
                })
                .setNegativeButton("Cancelar", null)
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Nothing happens when the user cancels or the result carries no document.
        if (requestCode != PICK_KML || resultCode != RESULT_OK || data == null || data.getData() == null) return;
        Uri uri = data.getData();
        // Fallback name for when the provider returns no row; when a row exists, its DISPLAY_NAME
        // replaces it.
        String name = uri.getLastPathSegment();
        try (Cursor c = getContentResolver().query(uri, null, null, null, null)) {
            if (c != null && c.moveToFirst()) name = c.getString(c.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME));
        }
        // A null name or the wrong suffix stops the import with a toast, before the file is read.
        if (name == null || !name.toLowerCase().endsWith(ext)) {
            Toast.makeText(this, "ERROR: se esperaba un fichero " + ext, Toast.LENGTH_LONG).show();
            return;
        }
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            // The whole file goes into the table as bytes, under its name without the extension,
            // so "zona.kml" becomes "zona".
            rb.InsertKML(Util.quitaExtension(name), in.readAllBytes());
        } catch (Exception e) {
            // On a read or insert failure the message is shown and the list is left as it was,
            // since the return skips cargar.
            Toast.makeText(this, "ERROR: " + e.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }
        cargar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the roadbook opened in onCreate.
        rb.close();
    }
}
