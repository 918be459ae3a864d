/*
 * Edits four integer settings handed in by the caller, plus a distance unit. Initial values come
 * from the launching Intent's extras, and each listener copies its widget's value into a field. OK
 * returns the four fields as result extras and saves the unit to default shared preferences under
 * "SetUnits". Cancel returns RESULT_CANCELED with no extras. The unit is not part of the result,
 * so callers must read it from the preference.
 */
package pro.valretor.valreTorPro;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import pro.valretor.ValreTorPro.R;

/**
 * Activity de ajustes: configura la división de pantalla (SeekBar) y los valores
 * aTotal, aUTC y aBearing, y los devuelve como resultado.
 */
public class Ajustes extends AppCompatActivity {

    /**
     * Screen split taken from the SeekBar; it defaults to 40 when the caller passes no extra.
     */
    private int divisionPantalla;
    private int aTotal;
    private int aUTC;
    private int aBearing;
    private RadioGroup radioGroupKm;
    private RadioButton radioButtonKm;
    private RadioButton radioButtonMi;

    private Button txtOk;
    private Button txtCancel;
    /**
     * Distance unit saved on OK: 1 km, 2 mi, as the radio buttons choose.
     */
    private int setUnits = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ajustes);
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        SeekBar aSeekBar = findViewById(R.id.seekBar);
        Intent intent = getIntent();
        // Read before setProgress so the field holds the caller's value even if the bar is never
        // moved.
        divisionPantalla = intent.getIntExtra("divisionPantalla", 40);
        aSeekBar.setProgress(divisionPantalla);



        aSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                divisionPantalla = progress;
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });

        NumberPicker ntp = findViewById(R.id.aTotal);
        // The range is set before setValue so the incoming value is placed within 0–220. aUTC uses
        // 0–100 and aBearing 0–200 in the same way.
        ntp.setMaxValue(220);
        ntp.setMinValue(0);

        // Defaults to 36 when the extra is absent; aUTC and aBearing default to 24.
        aTotal = intent.getIntExtra("aTotal", 36);
        ntp.setValue(aTotal);
        ntp.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                aTotal = newVal;
            }
        });


        NumberPicker nupt = findViewById(R.id.aUTC);
        nupt.setMaxValue(100);
        nupt.setMinValue(0);
        aUTC = intent.getIntExtra("aUTC", 24);
        nupt.setValue(aUTC);
        nupt.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                aUTC = newVal;
            }
        });

        NumberPicker nuBert = findViewById(R.id.aBearing);
        nuBert.setMaxValue(200);
        nuBert.setMinValue(0);
        aBearing = intent.getIntExtra("aBearing", 24);
        nuBert.setValue(aBearing);
        nuBert.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                aBearing = newVal;
            }
        });

        radioGroupKm = findViewById(R.id.radioGroupKm);
        radioButtonKm = findViewById(R.id.radioButtonKm);
        radioButtonMi = findViewById(R.id.radioButtonMi);
        setUnits = sharedPref.getInt("SetUnits", 1);
        // A stored 2 selects miles and any other value shows kilometres. setUnits keeps the stored
        // number, e.g. 3, and saves it back on OK unless the user taps a button.
        radioGroupKm.check(setUnits == 2 ? R.id.radioButtonMi : R.id.radioButtonKm);
        // Attached after check so the initial selection does not run it.
        radioGroupKm.setOnCheckedChangeListener((group, checkedId) -> setUnits = (checkedId == R.id.radioButtonMi) ? 2 : 1);

        txtOk = findViewById(R.id.OK);
        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guardar setUnits antes de retornar
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(Ajustes.this);
                SharedPreferences.Editor editor = sharedPref.edit();
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so a caller reading SetUnits after the result sees the new value.
                editor.putInt("SetUnits", setUnits);
                editor.apply();

                Intent intent = new Intent();
                intent.putExtra("divisionPantalla", divisionPantalla);
                intent.putExtra("aTotal", aTotal);
                intent.putExtra("aUTC", aUTC);
                intent.putExtra("aBearing", aBearing);

                // Only OK returns RESULT_OK, and it returns all four values even when none
                // changed.
                setResult(android.app.Activity.RESULT_OK, intent);
                Ajustes.this.finish();
            }
        });

        txtCancel = findViewById(R.id.Cancel);
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                setResult(android.app.Activity.RESULT_CANCELED, intent);
                Ajustes.this.finish();
            }
        });
    }
}
