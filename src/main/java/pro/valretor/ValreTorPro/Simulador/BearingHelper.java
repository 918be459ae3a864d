/*
 * Turns two map points into a compass bearing through Android's Location.bearingTo, and eases a
 * current heading toward a target.
 */
package pro.valretor.valreTorPro.Simulador;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

public class BearingHelper {
    public static float getBearing(LatLng start, LatLng end) {
        Location locationA = new Location("A");
        locationA.setLatitude(start.latitude);
        locationA.setLongitude(start.longitude);

        Location locationB = new Location("B");
        locationB.setLatitude(end.latitude);
        locationB.setLongitude(end.longitude);

        return locationA.bearingTo(locationB);
    }

    // Función para suavizar el giro
    public static float smooth(float current, float target, float factor) {
        // Folds the difference into -180..180 so the turn takes the short way: current 350, target
        // 10 gives (200 % 360) - 180 = 20.
        float diff = (target - current + 540) % 360 - 180;
        return current + diff * factor;
    }


}
