// Stand-in for the Google Maps SDK (a renderer, not served here): the map keeps what the app adds
// so its code runs and its results can be read; nothing is drawn.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/** Web Mercator around the camera, on a view of the given size (256 px tiles, bearing ignored). */
public final class Projection {
    private final CameraPosition camera;
    private final int width, height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    private double scale() {
        return 256 * Math.pow(2, camera.zoom);
    }

    private static double x(double lng) { return (lng + 180) / 360; }

    private static double y(double lat) {
        double s = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    /**
     * Tilt is ignored too; the SDK's projection follows both tilt and bearing.
     */
    public Point toScreenLocation(LatLng p) {
        double k = scale();
        return new Point((int) Math.round((x(p.longitude) - x(camera.target.longitude)) * k + width / 2.0),
                (int) Math.round((y(p.latitude) - y(camera.target.latitude)) * k + height / 2.0));
    }

    public LatLng fromScreenLocation(Point p) {
        double k = scale();
        double mx = x(camera.target.longitude) + (p.x - width / 2.0) / k;
        double my = y(camera.target.latitude) + (p.y - height / 2.0) / k;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my))));
        return new LatLng(lat, mx * 360 - 180);
    }

    public VisibleRegion getVisibleRegion() {
        return new VisibleRegion(new LatLngBounds(fromScreenLocation(new Point(0, height)), fromScreenLocation(new Point(width, 0))));
    }
}
