// Stand-in for the Google Maps SDK (a renderer, not served here): the map keeps what the app adds
// so its code runs and its results can be read; nothing is drawn.
package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the markers, lines, shapes, overlays, camera and map type the app sets, and calls the
 * listeners it registers when the host clicks or drags a marker (click..., drag...) or the camera
 * moves.
 */
public class GoogleMap {
    public static final int MAP_TYPE_NONE = 0, MAP_TYPE_NORMAL = 1, MAP_TYPE_SATELLITE = 2, MAP_TYPE_TERRAIN = 3, MAP_TYPE_HYBRID = 4;

    /**
     * These lists are public so tests can read what the app added; StartTest reads markers and
     * polylines. The SDK's GoogleMap exposes no such fields.
     */
    public final List<Marker> markers = new ArrayList<>();
    public final List<Polyline> polylines = new ArrayList<>();
    public final List<Polygon> polygons = new ArrayList<>();
    public final List<Circle> circles = new ArrayList<>();
    public final List<TileOverlay> tileOverlays = new ArrayList<>();
    private final SupportMapFragment fragment;
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
    private int mapType = MAP_TYPE_NORMAL;
    public boolean myLocationEnabled;
    public InfoWindowAdapter infoWindowAdapter;
    private OnMarkerClickListener markerClick;
    private OnMarkerDragListener markerDrag;
    private OnMapClickListener mapClick;
    private OnInfoWindowClickListener infoWindowClick;
    private OnPolylineClickListener polylineClick;
    private OnCameraMoveStartedListener moveStarted;
    private OnCameraMoveListener move;
    private OnCameraMoveCanceledListener moveCanceled;
    private OnCameraIdleListener idle;

    GoogleMap(SupportMapFragment fragment) {
        this.fragment = fragment;
    }

    public interface OnMarkerClickListener { boolean onMarkerClick(Marker m); }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker m);

        void onMarkerDrag(Marker m);

        void onMarkerDragEnd(Marker m);
    }

    public interface OnMapClickListener { void onMapClick(LatLng p); }

    public interface OnInfoWindowClickListener { void onInfoWindowClick(Marker m); }

    public interface OnPolylineClickListener { void onPolylineClick(Polyline p); }

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1, REASON_API_ANIMATION = 2, REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraMoveListener { void onCameraMove(); }

    public interface OnCameraMoveCanceledListener { void onCameraMoveCanceled(); }

    public interface OnCameraIdleListener { void onCameraIdle(); }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker m);

        View getInfoContents(Marker m);
    }

    public interface SnapshotReadyCallback { void onSnapshotReady(Bitmap b); }

    public Marker addMarker(MarkerOptions o) { Marker m = new Marker(o, markers); markers.add(m); return m; }

    public Polyline addPolyline(PolylineOptions o) { Polyline p = new Polyline(o, polylines); polylines.add(p); return p; }

    public Polygon addPolygon(PolygonOptions o) { Polygon p = new Polygon(o, polygons); polygons.add(p); return p; }

    public Circle addCircle(CircleOptions o) { Circle c = new Circle(o, circles); circles.add(c); return c; }

    public TileOverlay addTileOverlay(TileOverlayOptions o) { TileOverlay t = new TileOverlay(o, tileOverlays); tileOverlays.add(t); return t; }

    public void clear() {
        markers.clear();
        polylines.clear();
        polygons.clear();
        circles.clear();
        tileOverlays.clear();
    }

    public CameraPosition getCameraPosition() { return camera; }

    public void moveCamera(CameraUpdate u) { moveCamera(u, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION); }

    public void animateCamera(CameraUpdate u) { moveCamera(u, OnCameraMoveStartedListener.REASON_API_ANIMATION); }

    /** Moves the camera as a gesture of the given reason would, calling the camera listeners. */
    public void moveCamera(CameraUpdate u, int reason) {
        if (moveStarted != null) moveStarted.onCameraMoveStarted(reason);
        camera = u.change.apply(camera);
        if (move != null) move.onCameraMove();
        if (idle != null) idle.onCameraIdle();
    }

    public UiSettings getUiSettings() { return uiSettings; }

    public int getMapType() { return mapType; }

    public void setMapType(int t) { mapType = t; }

    public void setMyLocationEnabled(boolean b) { myLocationEnabled = b; }

    public Projection getProjection() {
        View v = fragment.getView();
        // Without a laid-out view, the projection falls back to a 1080 by 1920 size; the SDK's
        // projection follows the real map view.
        int w = v != null && v.getWidth() > 0 ? v.getWidth() : 1080, h = v != null && v.getHeight() > 0 ? v.getHeight() : 1920;
        return new Projection(camera, w, h);
    }

    public void snapshot(SnapshotReadyCallback cb) {
        Projection p = getProjection();
        // The snapshot is a plain gray bitmap, twice the target's screen point in each direction,
        // where the SDK returns an image of the drawn map.
        Bitmap b = Bitmap.createBitmap(p.toScreenLocation(camera.target).x * 2, p.toScreenLocation(camera.target).y * 2, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.LTGRAY);
        cb.onSnapshotReady(b);
    }

    public void setInfoWindowAdapter(InfoWindowAdapter a) { infoWindowAdapter = a; }

    public void setOnMarkerClickListener(OnMarkerClickListener l) { markerClick = l; }

    public void setOnMarkerDragListener(OnMarkerDragListener l) { markerDrag = l; }

    public void setOnMapClickListener(OnMapClickListener l) { mapClick = l; }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener l) { infoWindowClick = l; }

    public void setOnPolylineClickListener(OnPolylineClickListener l) { polylineClick = l; }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener l) { moveStarted = l; }

    public void setOnCameraMoveListener(OnCameraMoveListener l) { move = l; }

    public void setOnCameraMoveCanceledListener(OnCameraMoveCanceledListener l) { moveCanceled = l; }

    public void setOnCameraIdleListener(OnCameraIdleListener l) { idle = l; }

    // ---- what a user does on the map (the host's part) ----

    /** A tap on a marker: the listener first; unless it consumed the tap, the info window opens. */
    public void clickMarker(Marker m) {
        if (markerClick == null || !markerClick.onMarkerClick(m)) m.showInfoWindow();
    }

    public void clickInfoWindow(Marker m) {
        if (infoWindowClick != null) infoWindowClick.onInfoWindowClick(m);
    }

    public void clickMap(LatLng p) {
        if (mapClick != null) mapClick.onMapClick(p);
    }

    public void clickPolyline(Polyline p) {
        if (polylineClick != null) polylineClick.onPolylineClick(p);
    }

    /** A long-press drag of a draggable marker to the given place. */
    public void dragMarker(Marker m, LatLng to) {
        startDrag(m);
        endDrag(m, to);
    }

    /** The long-press that picks a draggable marker up; endDrag lets it go at the given place. */
    public void startDrag(Marker m) {
        if (m.isDraggable() && markerDrag != null) markerDrag.onMarkerDragStart(m);
    }

    public void endDrag(Marker m, LatLng to) {
        if (!m.isDraggable()) return;
        m.setPosition(to);
        if (markerDrag != null) {
            markerDrag.onMarkerDrag(m);
            markerDrag.onMarkerDragEnd(m);
        }
    }
}
