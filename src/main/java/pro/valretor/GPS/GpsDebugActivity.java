/*
 * Debug screen that shows live data from the app-wide GpsController and keeps a running trip
 * distance. The total is loaded from SharedPreferences in onCreate, replaced by the saved instance
 * state when there is one, and written back on pause and after a manual edit. A long press on the
 * distance opens a dialog where the total can be typed in kilometres. Each accepted fix adds its
 * straight-line distance from the previous fix only when the speed, step size and accuracy checks
 * all pass. The callback is registered in onCreate and removed in onDestroy, so updates keep
 * arriving while the screen is paused.
 */
package pro.valretor.GPS;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import pro.valretor.ValreTorPro.R;

public class GpsDebugActivity extends AppCompatActivity {

    /**
     * The same controller instance held by MyApp, shared with every other screen.
     */
    private GpsController gps;

    private static final String PREFS_NAME = "gps_prefs";
    /**
     * The total is stored in metres as a float, so precision beyond float is lost between
     * launches.
     */
    private static final String KEY_DISTANCE = "total_distance";

    // -------- Distance --------
    private Location lastLocation = null;
    /**
     * Kept as a double in memory; the UI shows it in kilometres.
     */
    private double totalDistanceMeters = 0.0;
    private TextView txtDist;

    // -------- UI --------
    private TextView txtCapValue;
    private TextView txtSpeedBig;

    private TextView txtLat, txtLon, txtAltitude, txtAcc, txtQuality,txtSatellites, txtStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gps_debug);

        // ---- bind UI ----
        txtDist = findViewById(R.id.txtDist);
        txtDist.setOnLongClickListener(v -> {
            // long press para entrar el valor corregido
            showDistanceInputDialog();
            return true;
        });
        txtCapValue = findViewById(R.id.txtCapValue);
        txtSpeedBig = findViewById(R.id.txtSpeedBig);

        txtLat = findViewById(R.id.txtLat);
        txtLon = findViewById(R.id.txtLon);
        txtAltitude = findViewById(R.id.txtAltitude);
        txtAcc = findViewById(R.id.txtAcc);
        txtQuality = findViewById(R.id.txtQuality);
        txtSatellites = findViewById(R.id.txtSatellites);
        txtStatus = findViewById(R.id.txtStatus);

        // ---- distancia (cargar persistida) ----
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // Falls back to 0 when nothing has been saved yet; the float is widened to double.
        totalDistanceMeters = prefs.getFloat(KEY_DISTANCE, 0f);

        // ---- restaurar instance state ----
        if (savedInstanceState != null) {
            // The key must match the one written in onSaveInstanceState; the bundle keeps full
            // double precision.
            totalDistanceMeters = savedInstanceState.getDouble("distance", totalDistanceMeters);
        }

        updateDistanceUI();

        // ---- GPS controller (una sola instancia vía MyApp) ----
        gps = ((MyApp) getApplication()).getGpsController();
        // addCallback replays the last valid fix and the started state, so the fields fill soon
        // after opening.
        gps.addCallback(callback);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // persistir distancia al salir de la Activity
        saveDistance();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved as a double, unlike the float in preferences.
        outState.putDouble("distance", totalDistanceMeters);
    }

    private void updateDistanceUI() {
        // Converts metres to kilometres with two decimals and a dot separator; for example, 12340
        // m shows as "12.34".
        txtDist.setText(String.format(java.util.Locale.US,
                "%.2f", totalDistanceMeters / 1000.0));
    }

    private void showDistanceInputDialog() {

        final EditText input = new EditText(this);
        input.setInputType(android.text.InputType.TYPE_CLASS_NUMBER |
                android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL);

        // Locale.US keeps a dot as the separator, so Double.parseDouble can read the pre-filled
        // text back unchanged.
        input.setText(String.format(java.util.Locale.US,
                "%.2f",
                totalDistanceMeters / 1000.0));

        new AlertDialog.Builder(this)
                .setTitle("Ajustar distancia (km)")
                .setMessage("Introduce la distancia total en kilómetros")
                .setView(input)
                .setPositiveButton("OK", (dialog, which) -> {

                    String value = input.getText().toString().trim();
                    // An empty field keeps the current total.
                    if (value.isEmpty()) return;

                    try {
                        double km = Double.parseDouble(value);

                        // The typed kilometres replace the total rather than adding to it; for
                        // example, 3.5 becomes 3500 m.
                        totalDistanceMeters = km * 1000.0;

                        updateDistanceUI();
                        saveDistance();

                    } catch (NumberFormatException e) {
                        Toast.makeText(this, "Valor inválido", Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton("Cancelar", null)
                .show();
    }
    private void saveDistance() {
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // apply writes asynchronously and returns at once, so it is cheap enough to call from
        // onPause.
        prefs.edit()
                .putFloat(KEY_DISTANCE, (float) totalDistanceMeters)
                .apply();
    }

    // =====================================================
    // CALLBACK CENTRALIZADO (DEBUG UI)
    // =====================================================
    private final GpsController.Callback callback = new GpsController.Callback() {

        // =================================================
        // CADA LOCALIZACIÓN
        // =================================================
        @Override
        public void onLocation(Location loc) {
            // velocidad cruda
            float speedMs = loc.hasSpeed() ? loc.getSpeed() : 0f;

            // conversión a km/h (truncada)
            int speedKmh = (int) (speedMs * 3.6f);

            // -------------------------
            // DISTANCIA ACUMULADA
            // -------------------------
            if (lastLocation != null) {

                // Straight-line distance in metres from the previous fix delivered to this screen.
                float d = lastLocation.distanceTo(loc);

                // Thresholds: more than 0.5 m/s, more than 1.5 m moved, and under 20 m accuracy; a
                // fix without speed counts as 0 and never adds distance.
                boolean speedOK = speedMs > 0.5f;
                boolean distOK  = d > 1.5f;
                boolean accOK   = loc.getAccuracy() < 20f;

                // Example: a 3 m step at 1.2 m/s with 12 m accuracy is added; a 1.2 m step is not.
                if (speedOK && distOK && accOK) {
                    totalDistanceMeters += d;
                }
            }

            // Advances even when the step was rejected, so small steps are dropped rather than
            // summed into a later one.
            lastLocation = loc;

            // rumbo normalizado
            float bearing = loc.hasBearing() ? loc.getBearing() : 0f;
            // Negative bearings are shifted into the 0 to 360 range before rounding;
            // Math.round(359.6f) gives 360, so 360 can appear.
            if (bearing < 0) bearing += 360f;
            int heading = Math.round(bearing);

            double altitude =
                    loc.hasAltitude() ? loc.getAltitude() - 48 : 0;

            double lat = loc.getLatitude();
            double lon = loc.getLongitude();

            float acc =
                    loc.hasAccuracy() ? loc.getAccuracy() : -1f;

            // Wall-clock time minus the fix's own timestamp.
            long ageMs =
                    System.currentTimeMillis() - loc.getTime();

            // The satellite count current when this fix arrives, not the one inside the fix.
            int satellites = gps.getLastUsedSatellites();

            // =================================================
            // UI
            // =================================================
            runOnUiThread(() -> {

                // distancia
                updateDistanceUI();

                // velocidad grande
                txtSpeedBig.setText(String.valueOf(speedKmh));

                // rumbo
                txtCapValue.setText(heading + "°");

                txtAltitude.setText("Alt: " + Math.round(altitude) + " m");

                txtLat.setText("Lat: " + lat);
                txtLon.setText("Lon: " + lon);
                txtSatellites.setText("Satellites: " + satellites);
                txtAcc.setText(
                        acc >= 0
                                ? "Accuracy: " + acc + " m"
                                : "Accuracy: N/A"
                );

                // Every fix overwrites the status line, so the started and first-fix messages stay
                // visible only until the next fix.
                txtStatus.setText(
                        "Last update: " + ageMs + " ms ago"
                );
            });
        }

        // =================================================
        // CALIDAD GPS
        // =================================================
        @Override
        public void onSignalQualityChanged(GpsController.SignalQuality q) {
            updateQualityUI(q);
        }

        // =================================================
        // ESTADO GNSS
        // =================================================
        @Override
        public void onStarted() {
            // The controller posts this to the main thread, so views can be set directly.
            txtStatus.setText("GPS STARTED");
        }

        @Override
        public void onStopped() {
            txtStatus.setText("GPS STOPPED");
        }

        @Override
        public void onFirstFix(int ms) {
            txtStatus.setText("First fix: " + ms + " ms");
        }
    };

    // =====================================================
    // UI CALIDAD
    // =====================================================
    private void updateQualityUI(GpsController.SignalQuality q) {

        // Each grade sets both text and background colour, so the label never keeps a colour from
        // an earlier grade.
        switch (q) {

            case GOOD:
                txtQuality.setText("🟢 GOOD → navegación fiable");
                txtQuality.setBackgroundColor(Color.parseColor("#1B5E20"));
                txtQuality.setTextColor(Color.WHITE);
                break;

            case MEDIUM:
                txtQuality.setText("🟡 MEDIUM → ojo (bosque, ciudad)");
                txtQuality.setBackgroundColor(Color.parseColor("#F9A825"));
                txtQuality.setTextColor(Color.BLACK);
                break;

            case BAD:
                txtQuality.setText("🔴 BAD → aviso claro al piloto");
                txtQuality.setBackgroundColor(Color.parseColor("#B71C1C"));
                txtQuality.setTextColor(Color.WHITE);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing in onDestroy rather than onPause keeps the distance accumulating while the
        // screen is in the background.
        gps.removeCallback(callback);
    }

}
