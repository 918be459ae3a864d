/*
 * Wraps the platform location service for the GPS provider and spreads its events to any number of
 * subscribers. The constructor asks for a start at once; without fine-location permission it only
 * records that a start is wanted, and a later onPermissionsGranted or startIfPermitted call
 * completes it. Each fix is first graded by updateQuality, using the satellite count that the GNSS
 * status callback keeps up to date, and is then passed on only if isLocationValid accepts it.
 * Every subscriber notification is posted to the main looper, so subscribers may touch views
 * directly. stop clears the pending request and unregisters both platform listeners.
 */
package pro.valretor.GPS;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class GpsController {

    // =====================================================
    // PARÁMETROS DE CALIDAD GPS
    // =====================================================

    // Validación de fixes GNSS
    private static final float MAX_ACCURACY_METERS = 30f; // descarta fixes con error > 30m

    // GPS
    private static final long MINIMO_TIEMPO_MS = 300;
    /**
     * Passed with MINIMO_TIEMPO_MS to requestLocationUpdates as the minimum time in ms and the
     * minimum distance in m between updates.
     */
    private static final float MINIMA_DIST_METROS = 1f;
    private static final long MAX_AGE_MS = 30_000;

    // =====================================================
    // ESTADO INTERNO
    // =====================================================
    private final Application app;
    /**
     * Subscriber events are posted here, so they run on the main thread whichever thread delivered
     * the platform event.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private LocationManager locManager;
    /**
     * The listener and GNSS callback are built again on every start and set to null on stop, so
     * removal always uses the instances that were registered.
     */
    private LocationListener locListener;
    private GnssStatus.Callback gnssCallback;

    /**
     * running becomes true only after both registrations succeed, and startRequested survives a
     * missing permission so onPermissionsGranted can finish the start later.
     */
    private boolean running = false;
    private boolean startRequested = false;

    /**
     * Holds only fixes that passed isLocationValid; it is replayed to subscribers that join late.
     */
    private Location lastLocation;
    /**
     * Written by the GNSS status callback; 0 means either no status yet or no satellites used, and
     * updateQuality treats 0 as unknown rather than as bad.
     */
    private int lastUsedSatellites = 0;
    /**
     * Starts as null, so the first graded fix always notifies subscribers.
     */
    private SignalQuality lastQuality = null;

    /** How far a fix can be trusted, from its accuracy and the satellites used in it. */
    public enum SignalQuality { GOOD, MEDIUM, BAD }

    // =====================================================
    // CALLBACK CENTRALIZADO
    // =====================================================
    public interface Callback {
        /**
         * Only this method must be implemented; it is called on the main thread with fixes that
         * isLocationValid accepted.
         */
        void onLocation(Location loc);

        default void onStarted() {}
        default void onStopped() {}
        default void onFirstFix(int timeMs) {}
        default void onSignalQualityChanged(SignalQuality q) {}
    }

    /**
     * Copy-on-write lets a subscriber add or remove itself during a forEach without a
     * ConcurrentModificationException.
     */
    private final List<Callback> callbacks = new CopyOnWriteArrayList<>();

    // =====================================================
    // CONSTRUCTOR
    // =====================================================
    public GpsController(Application app) {
        this.app = app;
        tryStart();
    }

    // =====================================================
    // SUSCRIPCIÓN
    // =====================================================
    public void addCallback(Callback cb) {
        // Duplicates are detected with equals, so registering the same object twice is a no-op.
        if (cb == null || callbacks.contains(cb)) return;
        callbacks.add(cb);

        if (running) {
            mainHandler.post(cb::onStarted);
        }

        if (lastLocation != null) {
            // The lambda reads lastLocation when it runs rather than when it is posted, so a newer
            // valid fix arriving in between is the one replayed.
            mainHandler.post(() -> cb.onLocation(lastLocation));
        }
    }

    public void removeCallback(Callback cb) {
        callbacks.remove(cb);
    }

    // =====================================================
    // START / STOP
    // =====================================================
    private synchronized void tryStart() {
        // Set before the running check, so the wish to run is kept even when permission is
        // missing.
        startRequested = true;
        if (running) return;

        if (app.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions();
            return;
        }

        startGpsInternal();
    }

    public synchronized void onPermissionsGranted() {
        if (startRequested && !running) {
            startGpsInternal();
        }
    }

    @SuppressLint("MissingPermission")
    private void startGpsInternal() {

        locManager = (LocationManager)
                app.getSystemService(Context.LOCATION_SERVICE);

        // -----------------------------
        // Location listener
        // -----------------------------
        locListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location loc) {
                // Grading happens before the validity check, so a fix rejected for accuracy over
                // 30 m can still push the quality to BAD.
                updateQuality(loc);

                if (!isLocationValid(loc)) return;

                // distancia ya la calculaba Activity (OK)
                lastLocation = loc;

                mainHandler.post(() ->
                        callbacks.forEach(cb -> cb.onLocation(loc))
                );
            }

            @Override public void onStatusChanged(String p, int s, Bundle b) {}
            @Override public void onProviderEnabled(String p) {}
            @Override public void onProviderDisabled(String p) {}
        };

        // -----------------------------
        // GNSS status
        // -----------------------------
        gnssCallback = new GnssStatus.Callback() {

            @Override
            public void onStarted() {
                postToAll(Callback::onStarted);
            }

            @Override
            public void onStopped() {
                postToAll(Callback::onStopped);
            }

            @Override
            public void onFirstFix(int ttff) {
                postToAll(cb -> cb.onFirstFix(ttff));
            }

            @Override
            public void onSatelliteStatusChanged(GnssStatus status) {
                int used = 0;
                // Counts only satellites flagged as used in the fix, not all visible ones; for
                // example, 11 visible with 7 used gives 7.
                for (int i = 0; i < status.getSatelliteCount(); i++) if (status.usedInFix(i)) used++;
                lastUsedSatellites = used;
            }
        };

        try {
            locManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER,
                    MINIMO_TIEMPO_MS,
                    MINIMA_DIST_METROS,
                    locListener
            );

            locManager.registerGnssStatusCallback(gnssCallback);
            // Reached only if both registrations succeeded; any SecurityException skips it and
            // leaves running false, so a later start attempt tries again.
            running = true;

        } catch (SecurityException se) {
            stopInternal();
        }
    }

    /**
     * BAD above 20 m or with fewer than 4 satellites in the fix, GOOD within 10 m with 6 or more
     * (or no satellite count yet), MEDIUM otherwise. Subscribers hear only changes.
     */
    private void updateQuality(Location loc) {
        if (loc == null || !loc.hasAccuracy()) return;
        float acc = loc.getAccuracy();
        int sats = lastUsedSatellites;
        SignalQuality q;
        // Example: an accuracy of 15 m with 5 satellites is not BAD, is too coarse for GOOD, so it
        // is MEDIUM; 8 m with no count yet is GOOD.
        if (acc > 20f || (sats > 0 && sats < 4)) q = SignalQuality.BAD;
        else if (acc <= 10f && (sats == 0 || sats >= 6)) q = SignalQuality.GOOD;
        else q = SignalQuality.MEDIUM;
        // Repeated grades are suppressed here, so subscribers see only transitions.
        if (q == lastQuality) return;
        lastQuality = q;
        postToAll(cb -> cb.onSignalQualityChanged(q));
    }

    private void postToAll(Consumer<Callback> r) {
        // Iterates the subscriber list as it stands when the post runs, not when it was queued.
        mainHandler.post(() -> callbacks.forEach(r));
    }

    public synchronized void stop() {
        // Clearing this stops a later onPermissionsGranted from restarting updates after an
        // explicit stop.
        startRequested = false;
        stopInternal();
    }

    @SuppressLint("MissingPermission")
    private void stopInternal() {
        if (!running) return;

        try {
            if (locManager != null && locListener != null)
                locManager.removeUpdates(locListener);

            if (locManager != null && gnssCallback != null)
                locManager.unregisterGnssStatusCallback(gnssCallback);
        } catch (SecurityException ignored) {}

        // Nulling both lets the next startGpsInternal build fresh instances.
        locListener = null;
        gnssCallback = null;
        running = false;
    }

    // =====================================================
    // GETTERS
    // =====================================================
    public boolean isRunning() {
        return running;
    }

    public int getLastUsedSatellites() {
        return lastUsedSatellites;
    }

    public Location getLastLocation() {
        return lastLocation;
    }

    /**
     * Reads the system GPS provider setting, which is independent of whether this controller is
     * running; if the service is missing or the query throws, it reports false.
     */
    public boolean isGpsEnabled() {
        LocationManager lm =
                (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) return false;
        try {
            return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
            return false;
        }
    }

    // =====================================================
    // FILTRO DE VALIDEZ (SOLO ESTO)
    // =====================================================
    public boolean isLocationValid(Location loc) {
        if (loc == null) return false;
        if (!loc.hasAccuracy()) return false;
        if (loc.getAccuracy() > MAX_ACCURACY_METERS) return false;
        return true;
    }

    // =====================================================
    // HELPERS
    // =====================================================
    public void startIfPermitted(Context context) {
        // Checks permission against the caller's context; when it is not granted, nothing happens
        // and no start request is recorded.
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            tryStart();

        }
    }

    /**
     * Called when a screen resumes: the controller is made with the application, usually before
     * the location permission is granted, so updates start here once it is there; if they are
     * already running nothing changes.
     */
    public void forceResumeIfRunning(Context context) {
        startIfPermitted(context);
    }

    private void requestPermissions() {
    }
}
