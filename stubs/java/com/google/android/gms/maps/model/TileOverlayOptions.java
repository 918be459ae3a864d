// Stand-in for the Google Maps SDK (a renderer, not served here): the map keeps what the app adds
// so its code runs and its results can be read; nothing is drawn.
package com.google.android.gms.maps.model;

public final class TileOverlayOptions {
    TileProvider tileProvider;
    float zIndex, transparency;
    boolean visible = true, fadeIn = true;

    public TileOverlayOptions tileProvider(TileProvider p) { tileProvider = p; return this; }

    public TileOverlayOptions zIndex(float z) { zIndex = z; return this; }

    /**
     * Unchecked here; the SDK throws outside 0 to 1.
     */
    public TileOverlayOptions transparency(float t) { transparency = t; return this; }

    public TileOverlayOptions visible(boolean v) { visible = v; return this; }

    public TileOverlayOptions fadeIn(boolean f) { fadeIn = f; return this; }
}
