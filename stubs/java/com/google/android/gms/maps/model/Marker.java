// Stand-in for the Google Maps SDK (a renderer, not served here): the map keeps what the app adds
// so its code runs and its results can be read; nothing is drawn.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final List<Marker> owner;
    private LatLng position;
    private String title, snippet;
    private BitmapDescriptor icon;
    private boolean draggable, flat, visible, infoWindowShown;
    private float rotation, zIndex, anchorU, anchorV;
    private Object tag;

    public Marker(MarkerOptions o, List<Marker> owner) {
        this.owner = owner;
        position = o.position;
        title = o.title;
        snippet = o.snippet;
        icon = o.icon;
        draggable = o.draggable;
        flat = o.flat;
        visible = o.visible;
        rotation = o.rotation;
        zIndex = o.zIndex;
        anchorU = o.anchorU;
        anchorV = o.anchorV;
    }

    public LatLng getPosition() { return position; }

    /**
     * Any thread may call this here, while the SDK throws IllegalStateException when a marker is
     * changed off the main thread.
     */
    public void setPosition(LatLng p) { position = p; }

    public String getTitle() { return title; }

    public void setTitle(String t) { title = t; }

    public String getSnippet() { return snippet; }

    public void setSnippet(String s) { snippet = s; }

    public BitmapDescriptor getIcon() { return icon; }

    public void setIcon(BitmapDescriptor i) { icon = i; }

    public boolean isDraggable() { return draggable; }

    public void setDraggable(boolean d) { draggable = d; }

    public void setFlat(boolean f) { flat = f; }

    public boolean isVisible() { return visible; }

    public void setVisible(boolean v) { visible = v; }

    public float getRotation() { return rotation; }

    public void setRotation(float r) { rotation = r; }

    public float getZIndex() { return zIndex; }

    public void setZIndex(float z) { zIndex = z; }

    public void setAnchor(float u, float v) { anchorU = u; anchorV = v; }

    public Object getTag() { return tag; }

    public void setTag(Object t) { tag = t; }

    /**
     * Only sets the flag that isInfoWindowShown reads, while the SDK opens the marker's info
     * window on the map.
     */
    public void showInfoWindow() { infoWindowShown = true; }

    public void hideInfoWindow() { infoWindowShown = false; }

    public boolean isInfoWindowShown() { return infoWindowShown; }

    public void remove() { owner.remove(this); }
}
