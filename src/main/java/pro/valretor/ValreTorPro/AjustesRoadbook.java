/*
 * Lets the user tune roadbook drawing settings while previewing one waypoint. onCreate reads
 * POSITION, PK and NombreRoadbook from the launching Intent, takes the waypoint at that position
 * from the shared Util.wptList, and shows its card in pkrb through miCasilla. Three NumberPickers
 * save their values as strings to the default SharedPreferences through guardaConfiguracion; the
 * width and distance pickers also rebuild the preview, but the arrow picker does not. Tapping the
 * card's tulip or notes image starts PaintActivity, and an OK result reloads that waypoint's
 * images and rebuilds the card. Back returns FlechaHeight to the caller.
 */
package pro.valretor.valreTorPro;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.preference.PreferenceManager;

import es.valmera.alertlt.R;
import pro.valretor.valreTorPro.RB_Digital.PaintActivity;
import pro.valretor.valreTorPro.RB_Digital.RoadbookRB;

public class AjustesRoadbook extends AppCompatActivity {

    /**
     * Request code that onActivityResult matches to recognise results coming back from
     * PaintActivity.
     */
    final static int PETICION_PAINT = 104;

    /**
     * Working copies of values kept in preferences as strings; onCreate parses them to Integer and
     * the pickers overwrite them.
     */
    Integer tulipWidth;
    Integer tulipDistHeight;
    Integer flechaHeight;
    LinearLayout pkrb;
    /**
     * Recreated over Util.wptList each time the preview card is redrawn.
     */
    WPTView wptView = null;
    String NombreRoadbook;
    /**
     * Index into Util.wptList of the previewed waypoint; pk is passed unchanged to PaintActivity.
     */
    int position;
    int pk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_ajustes_roadbook);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        Bundle extras = getIntent().getExtras();
        // The caller must pass these extras; an absent int extra reads as 0.
        position = extras.getInt("POSITION");
        pk = extras.getInt("PK");
        NombreRoadbook = extras.getString("NombreRoadbook");
        // wp is the object held in the shared list, so setting cleared below changes the entry
        // that other code reading Util.wptList sees.
        final WPT wp = Util.wptList.get(position);

        pkrb = findViewById(R.id.pkRB1);

        wptView = new WPTView(this, Util.wptList);
        // The card is built here and again after each change; miCasilla attaches the click
        // handlers to each new card.
        pkrb.addView(miCasilla());
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);

        // Default 440 applies when the key has never been saved; the picker range is 200 to 600.
        tulipWidth = Integer.parseInt(settings.getString("TulipWidth", "440"));
        NumberPicker tulipWid = findViewById(R.id.aTulipWidth);
        tulipWid.setMaxValue(600);
        tulipWid.setMinValue(200);
        tulipWid.setValue(tulipWidth);
        // Each change is saved at once, then the preview is rebuilt: a new WPTView, the old card
        // removed, the new one added, so pkrb holds a single card.
        tulipWid.setOnValueChangedListener((picker, oldVal, newVal) -> {
            tulipWidth = newVal;
            guardaConfiguracion("TulipWidth", tulipWidth.toString());
            wptView = new WPTView(AjustesRoadbook.this, Util.wptList);
            pkrb.removeAllViews();
            pkrb.addView(miCasilla());
        });

        tulipDistHeight = Integer.parseInt(settings.getString("TulipDistHeight", "56"));
        NumberPicker tulipDH = findViewById(R.id.aTextDist);
        tulipDH.setMaxValue(220);
        tulipDH.setMinValue(0);
        tulipDH.setValue(tulipDistHeight);
        tulipDH.setOnValueChangedListener((picker, oldVal, newVal) -> {
            tulipDistHeight = newVal;
            guardaConfiguracion("TulipDistHeight", tulipDistHeight.toString());
            wptView = new WPTView(AjustesRoadbook.this, Util.wptList);
            pkrb.removeAllViews();
            pkrb.addView(miCasilla());
        });

        flechaHeight = Integer.parseInt(settings.getString("FlechaHeight", "30"));
        NumberPicker flechaH = findViewById(R.id.aTextFlecha);
        flechaH.setMaxValue(220);
        flechaH.setMinValue(0);
        flechaH.setValue(flechaHeight);
        // The arrow height is only saved; the preview is not redrawn, and the value also goes back
        // to the caller on Back.
        flechaH.setOnValueChangedListener((picker, oldVal, newVal) -> {
            flechaHeight = newVal;
            guardaConfiguracion("FlechaHeight", flechaHeight.toString());
        });

        Button Limpia = findViewById(R.id.button10);
        Limpia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the shared waypoint as cleared and closes without calling setResult, so
                // the caller receives RESULT_CANCELED.
                wp.cleared = 1;
                finish();
            }
        });
        // Once cleared, the button is hidden but keeps its space in the layout, since INVISIBLE is
        // used rather than GONE.
        if (wp.cleared == 1) {
            Limpia.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Builds the card for position and wires its images: the tulip opens PaintActivity with Tulip
     * 1, the notes with Tulip 0. Returns null only when wptView has not been created.
     */
    private View miCasilla() {
        if (wptView == null) return null;
        View item;
        ImageView imageView;
        item = wptView.getView(position);
        imageView = item.findViewById(R.id.imageViewTulip);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paintActivity(pk, 1);
            }
        });
        imageView = item.findViewById(R.id.imageViewNotes);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paintActivity(pk, 0);
            }
        });

        return item;
    }

    private void guardaConfiguracion(String nombre, String seleccion) {
        SharedPreferences.Editor editor;
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        editor = settings.edit();
        editor.putString(nombre, seleccion);
        editor.apply();
    }

    private void paintActivity(int pk, int i) {
        // Taps are ignored when the roadbook name is empty.
        if (NombreRoadbook.isEmpty()) return;

        Intent intent = new Intent(this, PaintActivity.class);
        Bundle extras = new Bundle();
        extras.putInt("PK", pk);
        extras.putInt("Tulip", i);
        extras.putString("NombreRoadbook", NombreRoadbook);
        intent.putExtras(extras);
        startActivityForResult(intent, PETICION_PAINT);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first Back press is handled here; key repeats fall through to the default
        // handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            Intent returnIntent = new Intent();
            // The caller gets the current arrow height as an Integer extra; the other settings
            // live only in preferences.
            returnIntent.putExtra("FlechaHeight", flechaHeight);
            setResult(RESULT_OK, returnIntent);    // Ponemos el resultado
            finish();                                       // Terminamos este activity y se retorna
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled edit leaves the card as it was.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case PETICION_PAINT:
                RoadbookRB roadbookRB = new RoadbookRB(this, NombreRoadbook);
                try {
                    PK pkvector;
                    // Reloads the edited point using the PK that PaintActivity returns, or 0 if
                    // absent, and copies its image and notes into the shared waypoint.
                    pkvector = roadbookRB.RetrivePK(1, data.getIntExtra("PK", 0));
                    WPT wp = Util.wptList.get(position);
                    wp.valretor_tulip = pkvector.getImage();
                    wp.valretor_notes = pkvector.getNotes();
                } catch (Exception ignored) {
                }
                // The card is rebuilt even when the reload threw and was ignored; it then shows
                // the images the waypoint already had.
                wptView = new WPTView(this, Util.wptList);
                pkrb.removeAllViews();
                pkrb.addView(miCasilla());
                break;
        } // switch
    }

} // AjustesRoadbook
