// Stand-in for the Google Maps SDK (a renderer, not served here): the map keeps what the app adds
// so its code runs and its results can be read; nothing is drawn.
package com.google.android.gms.maps.model;

public final class CircleOptions {
    LatLng center;
    double radius;
    int strokeColor = 0xff000000, fillColor;
    float strokeWidth = 10f, zIndex;

    public CircleOptions center(LatLng c) { center = c; return this; }

    public CircleOptions radius(double r) { radius = r; return this; }

    public CircleOptions strokeColor(int c) { strokeColor = c; return this; }

    public CircleOptions fillColor(int c) { fillColor = c; return this; }

    public CircleOptions strokeWidth(float w) { strokeWidth = w; return this; }

    public CircleOptions zIndex(float z) { zIndex = z; return this; }
}
