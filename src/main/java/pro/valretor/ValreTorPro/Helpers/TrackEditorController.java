/*
 * Lets the user edit a track drawn as a Polyline on a GoogleMap by showing up to 100 draggable
 * vertex markers over the points in view. The caller binds the polyline and its point list, then
 * forwards marker clicks and drag ends. Selection, insertion, deletion and dragging change that
 * list in place, redraw the polyline from it and notify the Listener. Markers come from a fixed
 * pool created once and are re-tagged with point indices by updateVisibleMarkers, which runs after
 * every edit, on each selection change and whenever the camera stops moving in edit mode.
 */
package pro.valretor.valreTorPro.Helpers;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import pro.valretor.ValreTorPro.R;
import pro.valretor.valreTorPro.Roadbook.TrackPoint;

public class TrackEditorController {

    public interface Listener {
        void onSelectionChanged(int selectedCount);
        void onTrackEdited();
    }

    /**
     * Size of the marker pool and the most vertices shown at once, however many points are in
     * view.
     */
    private static final int MAX_MARKERS = 100;

    private final GoogleMap map;
    private final Listener listener;

    /**
     * Same list object as passed to bindPolyline, so edits are visible to the caller; it must be
     * bound before any editing call.
     */
    private List<TrackPoint> points;
    private List<TrackPoint> originalPoints;
    private boolean edited = false;
    private boolean editMode = true;

    private final List<Marker> markerPool = new ArrayList<>();
    private final List<Marker> selectedMarkers = new ArrayList<>();
    /**
     * Holds indices into points, not markers; select fills the gap back to the previous anchor, so
     * the set is usually a contiguous range.
     */
    private final Set<Integer> selectedPointIndices = new HashSet<>();
    private Polyline polyline;
    /**
     * Anchor for range selection; -1 means the next click selects a single point.
     */
    private int lastSelectedIndex = -1;

    public TrackEditorController(GoogleMap map, Listener listener) {

        this.map = map;
        this.listener = listener;

        LatLng zero = new LatLng(0, 0);

        MarkerOptions options =
                new MarkerOptions()
                        .position(zero)
                        .draggable(true)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.insert))
                        .visible(false);

        // Markers are created hidden at (0,0) and are only positioned and shown by
        // updateVisibleMarkers, so no markers are added or removed while editing.
        for (int i = 0; i < MAX_MARKERS; i++) {

            Marker m = map.addMarker(options);
            markerPool.add(m);
        }

        map.setOnCameraIdleListener(() -> { if (editMode) updateVisibleMarkers(); });
    }

    // ----------------------------------------------------
    //  Setup polyline
    // ----------------------------------------------------

    public void bindPolyline(Polyline polyline,List<TrackPoint> points) {

        this.polyline = polyline;
        this.points = points;

        originalPoints = new ArrayList<>(points);

    }

    public boolean isEdited() {
        return edited;
    }
    public void visibilidadMarkersEdicion(boolean bVisible) {
        // Toggles every pooled marker regardless of edit mode or whether updateVisibleMarkers has
        // placed it.
        for (Marker marker : markerPool) marker.setVisible(bVisible);
    }
    public void enableEditMode() {

        editMode = true;
        updateVisibleMarkers();
    }

    public void disableEditMode() {

        editMode = false;
        markerPool.forEach(m -> m.setVisible(false));

        clearSelection();
    }

    // ----------------------------------------------------
    //  Render markers visibles
    // ----------------------------------------------------

    private void updateVisibleMarkers() {

        if (points == null || points.isEmpty()) { markerPool.forEach(m -> m.setVisible(false)); return; }

        Projection proj = map.getProjection();

        if (proj == null) return;

        LatLngBounds bounds = proj.getVisibleRegion().latLngBounds;

        List<Integer> visible = new ArrayList<>();

        for (int i = 0; i < points.size(); i++) {

            if (bounds.contains(points.get(i).toLatLng())) {

                visible.add(i);
            }
        }

        if (visible.isEmpty()) {

            markerPool.forEach(m -> m.setVisible(false));
            return;
        }

        int total = visible.size();
        int target = Math.min(MAX_MARKERS, total);

        // Samples the visible points evenly when more than 100 are in view: with 250 visible the
        // stride is 2.5, and markers go to visible positions 0, 2, 5, 7, 10 and so on; with 100 or
        // fewer the stride is 1 and every visible point gets a marker.
        double stride = total / (double) target;

        int markerIndex = 0;

        for (int i = 0; i < target && markerIndex < MAX_MARKERS; i++, markerIndex++) {

            int idx = visible.get((int) Math.floor(i * stride));

            Marker m = markerPool.get(markerIndex);

            m.setPosition(points.get(idx).toLatLng());

            // The tag records the point index, so clicks and drags on this reused marker act on
            // the right point.
            m.setTag(new MarkerTag(
                    MarkerTag.Type.TRACK_VERTEX,
                    idx
            ));

            // --- color ---
            boolean selected = selectedPointIndices.contains(idx);
            // Points strictly between the lowest and highest selected index are colored as
            // selected even when they are not in the set, matching deleteSelectedPoints, which
            // removes the whole min..max range.
            if (!selected && !selectedPointIndices.isEmpty()) {

                int min = Collections.min(selectedPointIndices);
                int max = Collections.max(selectedPointIndices);

                if (idx > min && idx < max) {

                    selected = true;
                }
            }

            m.setIcon(selected ? BitmapDescriptorFactory.fromResource(R.drawable.select) : BitmapDescriptorFactory.fromResource(R.drawable.insert));

            m.setVisible(true);
        }

        for (; markerIndex < MAX_MARKERS; markerIndex++) {

            markerPool.get(markerIndex).setVisible(false);
        }

        refreshSelectedMarkers();
    }

    // ----------------------------------------------------
    //  Marker helpers
    // ----------------------------------------------------

    private int getIndex(Marker marker) {

        Object tag = marker.getTag();

        if (tag instanceof MarkerTag) {

            return ((MarkerTag) tag).index;
        }

        return -1;
    }

    // ----------------------------------------------------
    //  Marker click
    // ----------------------------------------------------

    public boolean handleMarkerClick(Marker marker) {

        Object tag = marker.getTag();

        // Returning false leaves clicks on other markers to the map's default handling; true
        // consumes the event.
        if (!(tag instanceof MarkerTag)) return false;

        MarkerTag mt = (MarkerTag) tag;

        if (mt.type != MarkerTag.Type.TRACK_VERTEX) return false;

        toggleSelection(marker);

        // The count includes the indices filled in between the anchor and the clicked point, not
        // only clicked markers.
        listener.onSelectionChanged(selectedPointIndices.size());

        return true;
    }

    private void toggleSelection(Marker marker) {

        int index = getIndex(marker);

        if (selectedPointIndices.contains(index)) {

            unselect(marker);

        } else {

            select(marker);
        }
    }

    private void select(Marker marker) {

        int index = getIndex(marker);

        selectedPointIndices.add(index);

        if (lastSelectedIndex >= 0) {

            // Example: with anchor 10 and a click on 4, indices 5 through 9 are added as well and
            // 4 becomes the new anchor.
            int start = Math.min(index, lastSelectedIndex);

            int end = Math.max(index, lastSelectedIndex);

            for (int i = start + 1; i < end; i++) {

                selectedPointIndices.add(i);
            }
        }

        lastSelectedIndex = index;

        updateVisibleMarkers();   // colores
    }

    private void unselect(Marker marker) {

        int index = getIndex(marker);

        selectedPointIndices.remove(index);

        selectedMarkers.remove(marker);

        marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.insert));

        // The anchor is cleared only when it is the unselected point, so a later click never fills
        // a range from a point that is no longer selected.
        if (lastSelectedIndex == index) lastSelectedIndex = -1;

        // Re-rendering may color this marker as selected again when it lies between the remaining
        // lowest and highest selected indices.
        updateVisibleMarkers();
    }

    private void refreshSelectedMarkers() {

        selectedMarkers.clear();

        for (Marker m : markerPool) {

            int idx = getIndex(m);

            if (m.isVisible() && selectedPointIndices.contains(idx)) {

                m.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.select));

                selectedMarkers.add(m);
            }
        }
    }

    public void clearSelection() {

        selectedMarkers.forEach(m -> m.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.insert)));

        selectedMarkers.clear();
        selectedPointIndices.clear();
        lastSelectedIndex = -1;

        listener.onSelectionChanged(0);
    }

    public int getSelectedCount() {
        return selectedPointIndices.size();
    }

    // ----------------------------------------------------
    //  Editing
    // ----------------------------------------------------

    public void insertPointAtSelection() {

        // Needs exactly one selected point that has a predecessor, so the first point (index 0)
        // never gets an insertion.
        if (selectedPointIndices.size() != 1) return;

        int idx = selectedPointIndices.iterator().next();

        if (idx <= 0 || idx >= points.size()) return;

        TrackPoint a = points.get(idx - 1);
        TrackPoint b = points.get(idx);

        TrackPoint mid = midPoint(a, b);

        // Inserting at idx puts the midpoint just before the selected point, which moves to idx +
        // 1; the selection is cleared afterwards because the indices have shifted.
        points.add(idx, mid);

        polyline.setPoints(latLngs(points));

        markEdited();

        clearSelection();
        updateVisibleMarkers();
    }

    private TrackPoint midPoint(TrackPoint a,TrackPoint b) {

        return new TrackPoint(
                (a.x + b.x) / 2,
                (a.y + b.y) / 2,
                (a.t + b.t) / 2);
    }

    public void deleteSelectedPoints() {

        if (selectedPointIndices.isEmpty()) return;

        int min = Collections.min(selectedPointIndices);
        int max = Collections.max(selectedPointIndices);

        // Removing from the top index down keeps lower indices valid; e.g. selection {3, 8}
        // removes the six points 3 to 8, including any unselected ones between them.
        for (int i = max; i >= min; i--) {

            points.remove(i);
        }

        polyline.setPoints(latLngs(points));

        markEdited();

        clearSelection();
        updateVisibleMarkers();
    }

    public void markEdited() {

        edited = true;

        listener.onTrackEdited();
    }

    // ----------------------------------------------------
    //  Drag
    // ----------------------------------------------------

    public boolean handleMarkerDragEnd(Marker marker) {

        Object tag = marker.getTag();

        if (!(tag instanceof MarkerTag)) return false;

        MarkerTag mt = (MarkerTag) tag;

        if (mt.type != MarkerTag.Type.TRACK_VERTEX) return false;

        int idx = mt.index;

        // A stale or out-of-range index is rejected with false and leaves points untouched.
        if (idx < 0 || idx >= points.size()) return false;

        // The dragged point is replaced by a new TrackPoint built from the marker's position
        // rather than updated in place.
        TrackPoint tp = new TrackPoint(marker.getPosition());

        points.set(idx, tp);

        polyline.setPoints(latLngs(points));

        markEdited();

        updateVisibleMarkers();

        return true;
    }

    // ----------------------------------------------------
    //  Utils
    // ----------------------------------------------------

    private List<LatLng> latLngs(List<TrackPoint> points) {

        List<LatLng> out = new ArrayList<>();

        for (TrackPoint p : points) {

            out.add(p.toLatLng());
        }

        return out;
    }

}
