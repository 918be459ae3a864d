/*
 * Robolectric tests of the map editing screen and of the track editing and KML drawing it is built
 * on, each checked through the markers, polylines and polygons recorded on the GoogleMap object.
 * mapOf, tagged and vertex are shared helpers, and the main-screen tests also use mapOf to reach a
 * map. The first test drives the editor activity end to end, from waypoint boxes and A–B measuring
 * to snapping, GPS follow, vertex insertion and the result returned on leaving. The other two test
 * the track editor controller and the KML renderer on their own, on a map taken from a bare
 * fragment.
 */
package pro.valretor.valreTorPro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import androidx.fragment.app.FragmentActivity;

import pro.valretor.ValreTorPro.R;
import pro.valretor.valreTorPro.Helpers.KmlRenderer;
import pro.valretor.valreTorPro.Helpers.MarkerTag;
import pro.valretor.valreTorPro.Helpers.TrackEditorController;
import pro.valretor.valreTorPro.RB_Digital.GoogleMaps2;
import pro.valretor.valreTorPro.RB_Digital.PaintActivity;
import pro.valretor.valreTorPro.Roadbook.RoadbookRB;
import pro.valretor.valreTorPro.Roadbook.TrackPoint;

/** The map editor over the Maps stand-in, and the track editing and KML rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class MapEditorTest {
    /**
     * A plain activity used as the context for opening roadbook files and preparing images.
     */
    private final Activity app = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * The map arrives through a callback, so it is captured in an array and the looper is idled
     * before reading it. The result is null if the callback has not run by then.
     */
    static GoogleMap mapOf(FragmentActivity a) {
        GoogleMap[] m = new GoogleMap[1];
        ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(x -> m[0] = x);
        BoxesTest.idle();
        return m[0];
    }

    /**
     * Finds a marker by tag through equals, so an Integer PK tag matches an int argument once it
     * is boxed; returns null when none matches.
     */
    static Marker tagged(GoogleMap map, Object tag) {
        for (Marker m : map.markers) if (tag.equals(m.getTag())) return m;
        return null;
    }

    /**
     * Only visible vertex markers count, so a vertex hidden by a pan is not found by its index.
     */
    static Marker vertex(GoogleMap map, int index) {
        for (Marker m : map.markers)
            if (m.isVisible() && m.getTag() instanceof MarkerTag && ((MarkerTag) m.getTag()).index == index) return m;
        return null;
    }

    @Test
    public void mapEditorShowsTheRoadbookEditsTheTrackAndReturnsOnLeaving() throws Exception {
        BoxesTest.stickers(app);
        String roadbook = FilesTest.roadbook(app);
        // Opens the editor on the waypoint at PK 1500 with GPS follow off and a starting distance
        // of 1.5 km.
        Intent in = new Intent(app, GoogleMaps2.class).putExtra("PK", 1500).putExtra("ROADBOOK", roadbook)
                .putExtra("GPS", false).putExtra("DISTANCIA", 1.5);
        GoogleMaps2 g = Robolectric.buildActivity(GoogleMaps2.class, in).setup().get();
        GoogleMap map = mapOf(g);
        // The roadbook's track polyline is tagged with its file path and holds two points.
        assertEquals(2, map.polylines.stream().filter(p -> "rb.gps".equals(new java.io.File(String.valueOf(p.getTag())).getName())).findFirst().get().getPoints().size());
        Marker wp = tagged(map, 1500);
        assertNotNull(wp);
        assertNotNull(tagged(map, 3000));

        // the waypoint's info window opens its box, whose tulip opens the drawing
        map.clickInfoWindow(wp);
        assertEquals(View.VISIBLE, g.findViewById(R.id.pkEditor).getVisibility());
        g.findViewById(R.id.pkRB).findViewById(R.id.imageViewTulip).performClick();
        Intent paint = shadowOf(g).getNextStartedActivityForResult().intent;
        assertEquals(PaintActivity.class.getName(), paint.getComponent().getClassName());
        assertEquals(1500, paint.getIntExtra("PK", 0));

        // A and B give distance and bearing
        Marker a = tagged(map, -2), b = tagged(map, -3);
        map.dragMarker(a, new LatLng(40.0, -3.70));
        map.dragMarker(b, new LatLng(40.0, -3.69));
        // 0.01° of longitude at 40°N is about 853 m, shown as 0.85 km, and B lies due east of A,
        // at bearing 90.
        assertEquals("0.85 @90º", ((TextView) g.findViewById(R.id.DistAB)).getText().toString());

        // a waypoint dragged near the track lands on it and is stored after the confirmation
        Marker far = tagged(map, 3000);
        // The drop is 0.0003° north of the track; after confirmation the stored point is exactly
        // (40.0, -3.68).
        map.dragMarker(far, new LatLng(40.0003, -3.6801));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        BoxesTest.idle();
        RoadbookRB moved = new RoadbookRB(app, roadbook);
        assertEquals(new LatLng(40.0, -3.68), moved.retrieveWaypoint(1, 3000).getPt());
        moved.close();

        // the stroke width comes back from AjustesRB; GPS follow adds the fixes to the distance
        g.onContextItemSelected(new RoboMenuItem(R.id.ajustes));
        Intent width = shadowOf(g).getNextStartedActivityForResult().intent;
        // The stroke width comes back in the result extra CROQUIS_POLYLINE_STROKE_WIDTH_PX.
        shadowOf(g).receiveResult(width, Activity.RESULT_OK, new Intent().putExtra("CROQUIS_POLYLINE_STROKE_WIDTH_PX", 14));
        EditorTest.gpsOn(g);
        g.findViewById(R.id.GPS).performLongClick();
        // Six fixes 0.00235° apart make five steps of about 200 m each, so 1 km is added to the
        // 1.5 km the editor started with.
        for (int i = 0; i <= 5; i++) EditorTest.fix(g, 40.0, -3.70 + i * 0.00235);
        assertEquals("2.50", ((TextView) g.findViewById(R.id.DistT1)).getText().toString());   // 1.5 + 1 km
        // A camera move with the gesture reason counts as a user pan. The line then shows the
        // distance and bearing back to the last fix at -3.68825, about 1 km due west of the camera
        // at -3.70.
        map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(new LatLng(40.0, -3.70), 14),
                GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE);        // a pan: the rubber band back to the car
        assertEquals("1.00 Km  @270 º", ((TextView) g.findViewById(R.id.DistT1)).getText().toString());
        g.findViewById(R.id.GPS).performLongClick();

        // a vertex of the track is selected and a point inserted before it; map type; leaving saves
        map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(new LatLng(40.0, -3.69), 14));
        // Moving the camera first puts vertex 1 in view, since only visible vertex markers can be
        // clicked.
        map.clickMarker(vertex(map, 1));
        assertEquals(View.VISIBLE, g.findViewById(R.id.InserPoint).getVisibility());
        g.findViewById(R.id.InserPoint).performClick();
        g.onContextItemSelected(new RoboMenuItem(R.id.Satelite));
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
        g.onContextItemSelected(new RoboMenuItem(R.id.salir));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LocalServer.waitFor(g::isFinishing);
        Intent result = shadowOf(g).getResultIntent();
        assertEquals(1500, result.getIntExtra("PK", 0));
        // The result carries back the waypoint, the distance grown to 2.5 km and the GPS follow
        // flag.
        assertEquals(2.5, result.getDoubleExtra("DISTANCIA", 0), 0.01);
        assertFalse(result.getBooleanExtra("GPS", true));
        RoadbookRB rb = new RoadbookRB(app, roadbook);
        // The saved track must contain a point at longitude -3.69, which the two-point track did
        // not have before the insertion.
        assertTrue(rb.trackReadLatLng().stream().anyMatch(p -> Math.abs(p.longitude + 3.69) < 1e-6));   // the inserted point, saved
        rb.close();
    }

    @Test
    public void trackEditorInsertsMovesAndDeletesVertices() {
        GoogleMap[] m = new GoogleMap[1];
        // A bare fragment gives a map without any activity, enough for the controller.
        new SupportMapFragment().getMapAsync(x -> m[0] = x);
        BoxesTest.idle();
        GoogleMap map = m[0];
        List<TrackPoint> pts = new ArrayList<>();
        // Four points at -3.70, -3.69, -3.68 and -3.67, all on latitude 40.
        for (int i = 0; i < 4; i++) pts.add(new TrackPoint(new LatLng(40.0, -3.70 + i * 0.01)));
        Polyline line = map.addPolyline(new PolylineOptions());
        int[] edits = {0};
        TrackEditorController t = new TrackEditorController(map, new TrackEditorController.Listener() {
            public void onSelectionChanged(int n) { }
            public void onTrackEdited() { edits[0]++; }
        });
        t.bindPolyline(line, pts);
        // The camera is centred at -3.685, zoom 12, so that all vertices are visible.
        map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(new LatLng(40.0, -3.685), 12));

        t.handleMarkerClick(vertex(map, 2));
        // Inserting before the selected vertex 2 puts the midpoint of points 1 and 2, -3.685, at
        // index 2, giving five points.
        t.insertPointAtSelection();                                    // midpoint of 1 and 2
        assertEquals(5, line.getPoints().size());
        assertEquals(-3.685, line.getPoints().get(2).longitude, 1e-6);

        Marker v = vertex(map, 0);
        v.setPosition(new LatLng(40.001, -3.70));
        // Ending the drag on a vertex moves that track point and reports that it was handled.
        assertTrue(t.handleMarkerDragEnd(v));
        assertEquals(40.001, line.getPoints().get(0).latitude, 1e-6);

        // The track is now -3.70, -3.69, -3.685, -3.68, -3.67. A click on 1 and then on 3 selects
        // 1..3, even though the zoom to 16 around -3.675 hides vertex 1 before the second click.
        t.handleMarkerClick(vertex(map, 1));                           // a range 1..3, with a pan that hides 1
        map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(new LatLng(40.0, -3.675), 16));
        t.handleMarkerClick(vertex(map, 3));
        assertEquals(3, t.getSelectedCount());
        // Deleting -3.69, -3.685 and -3.68 leaves -3.70 and -3.67.
        t.deleteSelectedPoints();
        assertEquals(2, line.getPoints().size());
        assertEquals(-3.67, line.getPoints().get(1).longitude, 1e-6);
        // Three edits were reported: the insertion, the drag and the deletion.
        assertEquals(3, edits[0]);
        assertTrue(t.isEdited());
    }

    @Test
    public void kmlStylesAndPolygonsBecomeShapes() throws Exception {
        GoogleMap[] m = new GoogleMap[1];
        new SupportMapFragment().getMapAsync(x -> m[0] = x);
        BoxesTest.idle();
        // KML colours are written as alpha, blue, green and red. So ff0000ff is opaque red and
        // 8000ff00 is half-transparent green.
        String kml = "<kml><Document>"
                + "<Style id=\"zona\"><LineStyle><color>ff0000ff</color><width>3</width></LineStyle><PolyStyle><color>8000ff00</color></PolyStyle></Style>"
                + "<StyleMap id=\"par\"><Pair><key>normal</key><styleUrl>#zona</styleUrl></Pair></StyleMap>"
                + "<Placemark><styleUrl>#par</styleUrl><Polygon><outerBoundaryIs><LinearRing><coordinates>"
                + "-3.70,40.00,0 -3.69,40.00,0 -3.69,40.01,0 -3.70,40.00,0</coordinates></LinearRing></outerBoundaryIs></Polygon></Placemark>"
                + "<Placemark><styleUrl>#zona</styleUrl><LineString><coordinates>-3.70,40.0 -3.68,40.0</coordinates></LineString></Placemark>"
                + "<StyleMap id=\"sin\"><Pair><key>normal</key><styleUrl>#nada</styleUrl></Pair></StyleMap>"      // a style that isn't there
                + "<Placemark><styleUrl>#sin</styleUrl><LineString><coordinates>-3.70,40.1 -3.68,40.1</coordinates></LineString></Placemark>"
                + "</Document></kml>";
        new KmlRenderer(m[0]).render(new ByteArrayInputStream(kml.getBytes()));
        Polygon p = m[0].polygons.get(0);
        // The ring's four coordinates, including its closing one, all become polygon points.
        assertEquals(4, p.getPoints().size());
        assertEquals(Color.argb(0x80, 0, 0xff, 0), p.getFillColor());
        // The polygon reaches style zona through the normal pair of StyleMap par, so it takes that
        // style's line colour and fill.
        assertEquals(Color.RED, p.strokeColor);
        Polyline l = m[0].polylines.get(0);
        assertEquals(Color.RED, l.getColor());
        assertEquals(3f, l.getWidth(), 0);
        // Both line strings are drawn, including the one whose style cannot be found.
        assertEquals(2, m[0].polylines.size());
    }
}
