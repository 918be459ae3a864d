/*
 * Lets the user pick a stroke width in pixels with a slider and hands it back to the activity that
 * started this one. The starting width arrives in the CROQUIS_POLYLINE_STROKE_WIDTH_PX extra. Each
 * slider move overwrites the field and the label. Pressing back returns the field under the same
 * key with RESULT_OK and then finishes.
 */
package pro.valretor.valreTorPro.RB_Digital;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import pro.valretor.ValreTorPro.R;

public class AjustesRB extends AppCompatActivity {

    /**
     * Holds the width being edited; the incoming extra in onCreate and each slider change replace
     * it, and Salir sends it back.
     */
    private Integer CROQUIS_POLYLINE_STROKE_WIDTH_PX = 8;
    private TextView simpleSeekBarValue;
    private SeekBar simpleSeekBar;

    @Override
    protected void onCreate ( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ajustes_rb);

        Bundle extras = getIntent().getExtras();
        // Bundle.getInt yields 0 when the key is absent, so the slider then starts at 0.
        CROQUIS_POLYLINE_STROKE_WIDTH_PX = extras.getInt("CROQUIS_POLYLINE_STROKE_WIDTH_PX");

        simpleSeekBarValue = (TextView)findViewById(R.id.simpleSeekBarValue);
        simpleSeekBar=(SeekBar)findViewById(R.id.simpleSeekBar);
        // Progress is set before the listener is attached, so this first value never reaches
        // onProgressChanged and the label is filled by hand on the next line.
        simpleSeekBar.setProgress(CROQUIS_POLYLINE_STROKE_WIDTH_PX);
        simpleSeekBarValue.setText(simpleSeekBar.getProgress() + " pixel");
        simpleSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar simpleSeekBar, int progress, boolean fromUser) {
                CROQUIS_POLYLINE_STROKE_WIDTH_PX = progress;
                simpleSeekBarValue.setText(CROQUIS_POLYLINE_STROKE_WIDTH_PX.toString() + " pixel");
            }

            @Override
            public void onStartTrackingTouch(SeekBar simpleSeekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar simpleSeekBar) {}
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event of a press is handled; key repeats fall through to the default
        // handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            Salir();

            return true;
        } else

            return super.onKeyDown(keyCode, event);
    }

    /**
     * Packs the current width under the same key it arrived with, so the caller reads it back with
     * that key, then closes the activity.
     */
    private void Salir() {
        Intent data = new Intent();
        data.putExtra("CROQUIS_POLYLINE_STROKE_WIDTH_PX", CROQUIS_POLYLINE_STROKE_WIDTH_PX);
        setResult(RESULT_OK, data);
        finish();
    }
}
