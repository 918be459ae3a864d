/*
 * Works in three steps. onCreate opens the document picker at once, and onActivityResult shows the
 * chosen file's name and size and reveals the import button only when the name ends with ext.
 * importar then copies the tiles on a background thread. The picked Uri is kept in origen between
 * the last two steps, and the result is posted back to the main thread, which sets RESULT_OK and
 * finishes on success or shows the error otherwise.
 */
package pro.valretor.valreTorPro.RB_Digital;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import pro.valretor.ValreTorPro.databinding.ActivityImportarMbtilesBinding;

/**
 * Copies the tiles of a picked .mbtiles file into the roadbook's tiles table, where the main
 * screen's MBTiles reads them.
 */
public class ImportarMBTILES extends AppCompatActivity {
    private static final int PICK_MBTILES = 302;
    private ActivityImportarMbtilesBinding binding;
    private String roadbook;
    private String ext = ".mbtiles";
    /**
     * Document chosen in onActivityResult and read by importar; the button that calls importar
     * stays hidden until it is set.
     */
    private Uri origen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityImportarMbtilesBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        roadbook = getIntent().getStringExtra("ROADBOOK");
        if (getIntent().getStringExtra(".EXT") != null) ext = getIntent().getStringExtra(".EXT");
        binding.textView7.setText(new File(roadbook).getName());
        binding.TextInformeError2.setText("");
        // Hidden until a picked file passes the extension check.
        binding.ImportarMBtiles.setVisibility(View.GONE);
        binding.ImportarMBtiles.setOnClickListener(v -> importar());

        Intent pick = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.setType("*/*");
        startActivityForResult(pick, PICK_MBTILES);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_MBTILES || resultCode != RESULT_OK || data == null || data.getData() == null) return;
        origen = data.getData();
        String name = origen.getLastPathSegment();
        // Stays 0 when the provider returns no row, which shows "0 KB"; otherwise the bytes go
        // through integer division by 1024, so 3000 bytes show as "2 KB".
        long size = 0;
        try (Cursor c = getContentResolver().query(origen, null, null, null, null)) {
            if (c != null && c.moveToFirst()) {
                name = c.getString(c.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME));
                size = c.getLong(c.getColumnIndexOrThrow(OpenableColumns.SIZE));
            }
        }
        binding.textView11.setText(name);
        binding.textView10.setText(size / 1024 + " KB");
        // The lowercased name is tested against ext; a wrong type leaves the button hidden and
        // shows the error instead.
        if (name == null || !name.toLowerCase().endsWith(ext)) {
            binding.TextInformeError2.setText("ERROR: el archivo no tiene la extension " + ext);
            return;
        }
        binding.ImportarMBtiles.setVisibility(View.VISIBLE);
    }

    private void importar() {
        // Hiding the button blocks a second import while this one runs.
        binding.ImportarMBtiles.setVisibility(View.GONE);
        binding.progressBar.setIndeterminate(true);
        Handler ui = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String error = "";
            // SQLite's ATTACH needs a file path, which a content Uri is not, so the document is
            // first copied into the cache; REPLACE_EXISTING overwrites any copy left by an earlier
            // run.
            File copia = new File(getCacheDir(), "import.mbtiles");
            try (InputStream in = getContentResolver().openInputStream(origen)) {
                Files.copy(in, copia.toPath(), StandardCopyOption.REPLACE_EXISTING);
                SQLiteDatabase db = SQLiteDatabase.openDatabase(roadbook, null, SQLiteDatabase.OPEN_READWRITE);
                try {
                    db.execSQL("ATTACH DATABASE ? AS origen", new Object[]{copia.getPath()});
                    // One statement copies every row of the source's tiles table; on a clash with
                    // a unique key of the roadbook's tiles, the incoming row replaces the old one.
                    db.execSQL("INSERT OR REPLACE INTO tiles (zoom_level, tile_row, tile_column, tile_data) "
                            + "SELECT zoom_level, tile_row, tile_column, tile_data FROM origen.tiles");
                    db.execSQL("DETACH DATABASE origen");
                } finally {
                    // Runs even when a statement throws, so the connection is closed and the cache
                    // copy removed in both cases.
                    db.close();
                    copia.delete();
                }
            } catch (Exception e) {
                error = "ERROR: " + e.getMessage();
            }
            // A final copy of error for the lambda, since the catch reassigns error.
            String fin = error;
            // Views may only be touched on the main thread, hence the post through the main-looper
            // Handler.
            ui.post(() -> {
                binding.progressBar.setIndeterminate(false);
                binding.TextInformeError2.setText(fin);
                if (fin.isEmpty()) {
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }).start();
    }
}
