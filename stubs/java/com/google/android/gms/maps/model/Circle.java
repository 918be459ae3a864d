// Stand-in for the Google Maps SDK (a renderer, not served here): the map keeps what the app adds
// so its code runs and its results can be read; nothing is drawn.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Circle {
    private final List<Circle> owner;
    private LatLng center;
    private double radius;
    private int strokeColor;

    public Circle(CircleOptions o, List<Circle> owner) {
        this.owner = owner;
        center = o.center;
        radius = o.radius;
        strokeColor = o.strokeColor;
    }

    public LatLng getCenter() { return center; }

    public void setCenter(LatLng c) { center = c; }

    public double getRadius() { return radius; }

    public void setRadius(double r) { radius = r; }

    public int getStrokeColor() { return strokeColor; }

    public void setStrokeColor(int c) { strokeColor = c; }

    public void remove() { owner.remove(this); }
}
