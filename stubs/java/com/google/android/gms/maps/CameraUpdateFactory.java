// Stand-in for the Google Maps SDK (a renderer, not served here): the map keeps what the app adds
// so its code runs and its results can be read; nothing is drawn.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {
    public static CameraUpdate newCameraPosition(CameraPosition p) {
        return new CameraUpdate(old -> p);
    }

    public static CameraUpdate newLatLng(LatLng t) {
        return new CameraUpdate(old -> new CameraPosition.Builder(old).target(t).build());
    }

    public static CameraUpdate newLatLngZoom(LatLng t, float zoom) {
        return new CameraUpdate(old -> new CameraPosition.Builder(old).target(t).zoom(zoom).build());
    }

    /**
     * No clamp here, unlike zoomIn and zoomOut; the SDK keeps any zoom within the map's limits.
     */
    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(old -> new CameraPosition.Builder(old).zoom(zoom).build());
    }

    public static CameraUpdate zoomIn() {
        return new CameraUpdate(old -> new CameraPosition.Builder(old).zoom(Math.min(21, old.zoom + 1)).build());
    }

    public static CameraUpdate zoomOut() {
        return new CameraUpdate(old -> new CameraPosition.Builder(old).zoom(Math.max(2, old.zoom - 1)).build());
    }
}
