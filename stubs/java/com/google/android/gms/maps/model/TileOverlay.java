// Stand-in for the Google Maps SDK (a renderer, not served here): the map keeps what the app adds
// so its code runs and its results can be read; nothing is drawn.
package com.google.android.gms.maps.model;

import java.util.List;

public final class TileOverlay {
    private final List<TileOverlay> owner;
    public final TileProvider tileProvider;
    public final float transparency;

    public TileOverlay(TileOverlayOptions o, List<TileOverlay> owner) {
        this.owner = owner;
        tileProvider = o.tileProvider;
        transparency = o.transparency;
    }

    /**
     * Empty here; the SDK drops its cached tiles so they are fetched again.
     */
    public void clearTileCache() {
    }

    public void remove() { owner.remove(this); }
}
