// Stand-in for the Google Maps SDK (a renderer, not served here): the map keeps what the app adds
// so its code runs and its results can be read; nothing is drawn.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    LatLng position;
    String title, snippet;
    BitmapDescriptor icon;
    boolean draggable, flat, visible = true;
    float rotation, zIndex, anchorU = 0.5f, anchorV = 1f;

    public MarkerOptions position(LatLng p) { position = p; return this; }

    public MarkerOptions title(String t) { title = t; return this; }

    public MarkerOptions snippet(String s) { snippet = s; return this; }

    public MarkerOptions icon(BitmapDescriptor i) { icon = i; return this; }

    public MarkerOptions draggable(boolean d) { draggable = d; return this; }

    public MarkerOptions flat(boolean f) { flat = f; return this; }

    public MarkerOptions visible(boolean v) { visible = v; return this; }

    public MarkerOptions rotation(float r) { rotation = r; return this; }

    public MarkerOptions zIndex(float z) { zIndex = z; return this; }

    public MarkerOptions anchor(float u, float v) { anchorU = u; anchorV = v; return this; }

    public LatLng getPosition() { return position; }

    public String getTitle() { return title; }
}
