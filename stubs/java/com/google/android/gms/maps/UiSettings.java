// Stand-in for the Google Maps SDK (a renderer, not served here): the map keeps what the app adds
// so its code runs and its results can be read; nothing is drawn.
package com.google.android.gms.maps;

public final class UiSettings {
    public boolean zoomControls, compass, mapToolbar, myLocationButton;

    public void setZoomControlsEnabled(boolean b) { zoomControls = b; }

    public void setCompassEnabled(boolean b) { compass = b; }

    public void setMapToolbarEnabled(boolean b) { mapToolbar = b; }

    public void setMyLocationButtonEnabled(boolean b) { myLocationButton = b; }
}
