// Stand-in for the Google Maps SDK (a renderer, not served here): the map keeps what the app adds
// so its code runs and its results can be read; nothing is drawn.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<Polyline> owner;
    private List<LatLng> points;
    private int color;
    private float width, zIndex;
    private boolean visible, clickable, geodesic;
    private List<PatternItem> pattern;
    private Object tag;

    /**
     * Geodesic is not copied from the options, so it starts false here, while an SDK polyline
     * keeps the value set in PolylineOptions.
     */
    public Polyline(PolylineOptions o, List<Polyline> owner) {
        this.owner = owner;
        points = new ArrayList<>(o.getPoints());
        color = o.getColor();
        width = o.getWidth();
        zIndex = o.getZIndex();
        visible = o.isVisible();
        clickable = o.isClickable();
        pattern = o.getPattern();
    }

    public List<LatLng> getPoints() { return new ArrayList<>(points); }

    public void setPoints(List<LatLng> p) { points = new ArrayList<>(p); }

    public int getColor() { return color; }

    public void setColor(int c) { color = c; }

    public float getWidth() { return width; }

    public void setWidth(float w) { width = w; }

    public void setZIndex(float z) { zIndex = z; }

    public boolean isVisible() { return visible; }

    public void setVisible(boolean v) { visible = v; }

    public boolean isClickable() { return clickable; }

    public void setGeodesic(boolean g) { geodesic = g; }

    public List<PatternItem> getPattern() { return pattern; }

    public void setPattern(List<PatternItem> p) { pattern = p; }

    public Object getTag() { return tag; }

    public void setTag(Object t) { tag = t; }

    public void remove() { owner.remove(this); }
}
