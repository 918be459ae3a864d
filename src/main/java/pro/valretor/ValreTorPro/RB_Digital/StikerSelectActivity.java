/*
 * Fills a spinner with a fixed first entry, Favoritas, followed by the categories of the
 * Categorias table in id_cat order, and fills a grid whose adapter is backed by the ids list.
 * Choosing a spinner entry refills ids: listFavoritas serves position 0 and listImages, by
 * category name, serves the rest. Tapping a grid cell returns that sticker's id and finishes. Each
 * cell asks stikersDB for the bitmap of its id.
 */
package pro.valretor.valreTorPro.RB_Digital;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import pro.valretor.ValreTorPro.R;
import pro.valretor.ValreTorPro.databinding.StikerItemBinding;
import pro.valretor.valreTorPro.Helpers.UtilFiles;

/**
 * Lets the user pick a sticker of Stikers.db, by category or among the most used, and returns
 * its id in "extra_sticker_id".
 */
public class StikerSelectActivity extends AppCompatActivity {
    public static final String EXTRA_STICKER_ID = "extra_sticker_id";
    /**
     * Label of spinner position 0; it is not a category and is served by listFavoritas instead.
     */
    private static final String FAVORITAS = "Favoritas";

    private StikersDB stikersDB;
    /**
     * Shared by the adapter and the spinner listener: the listener clears and refills it in place
     * and then notifies the adapter, so both always see the same list.
     */
    private final List<Integer> ids = new ArrayList<>();
    private ArrayAdapter<Integer> stickers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stiker_select);
        stikersDB = new StikersDB(this, UtilFiles.getStickersDbPath(this), null, 1);

        List<String> categorias = new ArrayList<>();
        categorias.add(FAVORITAS);
        // Categories land at spinner positions 1 onwards, so categorias.get(position) gives the
        // name for any position above 0.
        try (Cursor c = stikersDB.getReadableDatabase().rawQuery("SELECT cat FROM Categorias ORDER BY id_cat", null)) {
            while (c.moveToNext()) categorias.add(c.getString(0));
        }
        Spinner spinner = findViewById(R.id.stikerCategorias);
        ArrayAdapter<String> cats = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, categorias);
        cats.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(cats);

        stickers = new ArrayAdapter<Integer>(this, R.layout.stiker_item, ids) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                // convertView is not reused: every call inflates a new cell and fetches its bitmap
                // again.
                StikerItemBinding item = StikerItemBinding.inflate(getLayoutInflater(), parent, false);
                item.stickerImage.setImageBitmap(stikersDB.getBitmap(getItem(position)));
                return item.getRoot();
            }
        };
        GridView grid = findViewById(R.id.stikerGrid);
        grid.setAdapter(stickers);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            // position indexes ids, the same list the grid shows, so the id returned is that of
            // the tapped sticker.
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_STICKER_ID, ids.get(position)));
            finish();
        });

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ids.clear();
                ids.addAll(position == 0 ? stikersDB.listFavoritas(20) : stikersDB.listImages(categorias.get(position)));
                stickers.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // With no favourites yet, open on the first category.
        if (stikersDB.listFavoritas(1).isEmpty() && categorias.size() > 1) spinner.setSelection(1);
    }
}
