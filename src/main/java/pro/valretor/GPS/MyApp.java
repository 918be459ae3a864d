/*
 * Creates the single GpsController when the process starts and exposes it, and the GPS provider
 * check, to screens through static and instance getters.
 */
package pro.valretor.GPS;

import android.app.Application;

public class MyApp extends Application {

    private static MyApp instance;
    private GpsController gpsController;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        gpsController = new GpsController(this);
    }

    public static MyApp getInstance() {
        return instance;
    }

    public GpsController getGpsController() {
        return gpsController;
    }

    // ===== PROVIDER (ON / OFF) =====
    public boolean isGpsEnabled() {
        return gpsController.isGpsEnabled();
    }

}
