// Stand-in for the Google Maps SDK's PolylineOptions (the SDK is not served here): holds the
// points and the style the app sets, so the line can be added to the stand-in map and read back.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {
    private final List<LatLng> points = new ArrayList<>();
    private int color = 0xff000000;
    private float width = 10f;
    private float zIndex;
    private boolean clickable;
    private boolean visible = true;
    private boolean geodesic;
    private List<PatternItem> pattern;

    public PolylineOptions add(LatLng point) { points.add(point); return this; }

    public PolylineOptions add(LatLng... pts) { for (LatLng p : pts) points.add(p); return this; }

    public PolylineOptions addAll(Iterable<LatLng> pts) { for (LatLng p : pts) points.add(p); return this; }

    public PolylineOptions color(int c) { color = c; return this; }

    public PolylineOptions width(float w) { width = w; return this; }

    public PolylineOptions zIndex(float z) { zIndex = z; return this; }

    public PolylineOptions clickable(boolean c) { clickable = c; return this; }

    public PolylineOptions visible(boolean v) { visible = v; return this; }

    /**
     * No getter reads this back here, unlike the SDK's isGeodesic.
     */
    public PolylineOptions geodesic(boolean g) { geodesic = g; return this; }

    public PolylineOptions pattern(List<PatternItem> p) { pattern = p; return this; }

    public List<PatternItem> getPattern() { return pattern; }

    public List<LatLng> getPoints() { return points; }

    public int getColor() { return color; }

    public float getWidth() { return width; }

    public float getZIndex() { return zIndex; }

    public boolean isClickable() { return clickable; }

    public boolean isVisible() { return visible; }
}
