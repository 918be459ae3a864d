/*
 * Tests for route data: the roadbook database, GPX import with the app's extension elements,
 * waypoint validation against live fixes, and the track recorder. The helpers wp and fix build
 * waypoints and bare GPS fixes without a device. All files are created in the application's files
 * directory. The validation test calls buscarWPT once per fix in sequence, because each call
 * measures against the previous fix.
 */
package pro.valretor.valreTorPro;

import static org.junit.Assert.*;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import pro.valretor.valreTorPro.Helpers.GPX;
import pro.valretor.valreTorPro.Helpers.POLIGONO;
import pro.valretor.valreTorPro.Helpers.UtilFiles;
import pro.valretor.valreTorPro.Roadbook.RoadbookRB;
import pro.valretor.valreTorPro.Roadbook.Waypoint;

/** The roadbook database, GPX reading, waypoint validation and the track recorder. */
@RunWith(RobolectricTestRunner.class)
public class RoadbookTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * pk is a distance key, in metres in these tests, and it also sets the waypoint order. open
     * and clear are the radii used in validation.
     */
    static Waypoint wp(int pk, String tipo, double lat, double lon, int open, int clear) {
        Waypoint w = new Waypoint();
        w.pk = pk;
        w.tipo = tipo;
        w.setPt(new LatLng(lat, lon));
        w.open = open;
        w.clear = clear;
        return w;
    }

    static Location fix(double lat, double lon) {
        Location l = new Location("gps");
        l.setLatitude(lat);
        l.setLongitude(lon);
        // Only position and a current time are set; accuracy, speed and bearing are left at their
        // defaults unless a test sets them.
        l.setTime(System.currentTimeMillis());
        return l;
    }

    @Test
    public void roadbookStoresWaypointsMetaAndTrack() {
        String path = new File(ctx.getFilesDir(), "rb.gps").getPath();
        RoadbookRB rb = new RoadbookRB(ctx, path);
        rb.insertWaypoint(wp(1200, "wpv", 40.0, -3.69, 200, 50));
        rb.insertWaypoint(wp(500, "", 40.0, -3.695, 200, 50));
        rb.insertWaypoint(wp(2000, "checkpoint", 40.0, -3.68, 200, 50));
        Waypoint unset = new Waypoint();
        // A waypoint with no point is not stored, so three rows remain.
        rb.insertWaypoint(unset);                       // no position: refused
        rb.SetFechas(20260101, 20260131);
        rb.SetRoadbookBlock(1);
        rb.SetClaveDesbloqueo("secreto");
        rb.addLocationToTrack(new LatLng(40.0, -3.70), false);
        // Consecutive track points closer than a threshold are discarded. The third point is about
        // 43 m from the first, so two points are kept.
        rb.addLocationToTrack(new LatLng(40.0, -3.69995), false);  // 4 m: thinned out
        rb.addLocationToTrack(new LatLng(40.0, -3.6995), false);
        rb.close();

        rb = new RoadbookRB(ctx, path);
        List<Waypoint> list = rb.dameWaypoints();
        // Returned sorted by pk: 500, 1200, 2000.
        assertEquals(3, list.size());
        assertEquals(500, list.get(0).pk);
        assertEquals("2", list.get(1).name);
        // The wpv at 1200 is the first navigation waypoint, and it is given the name "2" from its
        // position in the list.
        assertEquals(1, list.get(1).nWPN);
        assertEquals(1, list.get(2).nCP);
        assertEquals(-3.69, list.get(1).getPt().longitude, 1e-6);
        assertTrue(rb.isValreTor());

        Integer[] f = rb.GetFechas();
        // GetFechas puts the end date at index 1 and the start date at index 2.
        assertEquals(20260131, (int) f[1]);
        assertEquals(20260101, (int) f[2]);
        assertTrue(rb.isRoadbookBlock());
        // Setting the roadbook block does not turn on the automatic block.
        assertFalse(rb.isAutoBlock());
        assertTrue(rb.TieneClaveDesbloqueo());
        // The unlock key is compared on read; only the exact string matches.
        assertTrue(rb.GetClaveDesbloqueo("secreto"));
        assertFalse(rb.GetClaveDesbloqueo("otra"));
        assertEquals(2, rb.trackReadLatLng().size());

        // distance change: one waypoint, then the rest in cascade; a clash is refused
        assertFalse(rb.updateDist(1, 500, 1200, false));
        // With cascade, every later waypoint shifts by the same +100: 1200 becomes 1300 and 2000
        // becomes 2100.
        assertTrue(rb.updateDist(1, 1200, 1300, true));
        assertEquals(1300, rb.dameWaypoints().get(1).pk);
        assertEquals(2100, rb.dameWaypoints().get(2).pk);
        rb.insertWaypoint(wp(1000, "", 40.0, -3.692, 200, 50));
        // A shift of −1100 would move 2100 onto 1000; the update is checked as a whole, so 1300
        // stays where it is.
        assertFalse(rb.updateDist(1, 1300, 200, true));                 // 2100 would land on 1000: none moves
        assertNotNull(rb.retrieveWaypoint(1, 1300));
        assertTrue(rb.borrarWaypoint(rb.retrieveWaypoint(1, 1000)));
        assertTrue(rb.borrarWaypoint(rb.damePrimerWaypoint()));
        // After 1000 and 500 are deleted, the first remaining waypoint, now at 1300, is named "1",
        // so names follow the current order.
        assertEquals("1", rb.damePrimerWaypoint().name);
        rb.close();
    }

    @Test
    public void gpxWithTheAppsExtensionsIsRead() throws Exception {
        File f = new File(ctx.getFilesDir(), "r.gpx");
        try (FileWriter w = new FileWriter(f)) {
            w.write("<?xml version=\"1.0\"?><gpx version=\"1.1\" xmlns=\"http://www.topografix.com/GPX/1/1\""
                    + " xmlns:vt=\"http://www.valretor.org/xmlschemas/GpxExtensions/v1\">"
                    + "<wpt lat=\"40.0\" lon=\"-3.69\"><name>A</name><extensions><vt:dz open=\"300\" clear=\"90\"/>"
                    + "<vt:distance>1.25</vt:distance><vt:danger>3</vt:danger><vt:cap>45</vt:cap></extensions></wpt>"
                    + "<wpt lat=\"40.0\" lon=\"-3.68\"><name>B</name><extensions><vt:checkpoint open=\"200\" clear=\"50\"/>"
                    + "</extensions></wpt>"
                    + "<wpt lat=\"40.0\" lon=\"-3.67\"><name>C</name><extensions><vt:fz/></extensions></wpt>"
                    + "<trk><trkseg><trkpt lat=\"40.0\" lon=\"-3.70\"/><trkpt lat=\"40.0\" lon=\"-3.67\"/></trkseg></trk></gpx>");
        }
        GPX gpx = new GPX(f, ctx);
        // The vt namespace marks the file as written with the app's extensions, and valretor is
        // set.
        assertTrue(gpx.valretor);
        List<Waypoint> w = gpx.getWaypoints();
        assertEquals(3, w.size());
        assertEquals("dz", w.get(0).tipo);
        assertEquals(300, w.get(0).open);
        assertEquals(90, w.get(0).clear);
        // vt:distance is read in the file's unit, with no conversion: 1.25 stays 1.25.
        assertEquals(1.25, w.get(0).getDistancia(), 1e-9);
        assertEquals(3, w.get(0).danger);
        assertEquals(45, w.get(0).rumbo);
        // A checkpoint counts both as the second navigation waypoint and as the first checkpoint.
        assertEquals(2, w.get(1).nWPN);
        assertEquals(1, w.get(1).nCP);
        assertTrue(w.get(1).zonaControlVelocidad);
        // Both vt:dz and vt:fz set the speed-control zone flag on their waypoint.
        assertTrue(w.get(2).zonaControlVelocidad);
        assertEquals(1, gpx.getTracks().size());
        // Track points keep their file order; index 1 is the last trkpt.
        assertEquals(new LatLng(40.0, -3.67), gpx.getTracks().get(0).get(1));
    }

    @Test
    public void waypointsValidateInOrderWithinTheirRadiiAndZonesGiveTheLimit() {
        List<Waypoint> wps = new ArrayList<>();
        wps.add(wp(1000, "wpm", 40.0, -3.69, 300, 50));
        wps.add(wp(2000, "wpm", 40.0, -3.68, 300, 50));
        wps.get(0).nWPN = 1;
        wps.get(1).nWPN = 2;
        List<LatLng> ring = new ArrayList<>();
        for (double[] p : new double[][]{{39.999, -3.686}, {39.999, -3.684}, {40.001, -3.684}, {40.001, -3.686}, {39.999, -3.686}})
            ring.add(new LatLng(p[0], p[1]));
        POLIGONO zone = new POLIGONO(ring);
        // The square spans longitudes −3.686 to −3.684, between the two waypoints, and limits
        // speed to 50 inside it.
        zone.VMAX = 50;
        List<POLIGONO> zones = new ArrayList<>();
        zones.add(zone);
        TableLayout circle = new TableLayout(ctx);
        TextView info = new TextView(ctx);
        // Index 0 is the waypoint to look for first.
        BuscaWPnavegacion nav = new BuscaWPnavegacion(ctx, wps, 0, zones, new ImageView(ctx), null, false,
                circle, new ImageView(ctx), info, new TextView(ctx));

        assertFalse(nav.buscarWPT(fix(40.0, -3.70)));           // first fix only sets the origin
        // About 0.0025° of longitude at latitude 40 is ~213 m: inside the 300 m open radius, so
        // the circle shows, but outside the 50 m clear radius.
        assertFalse(nav.buscarWPT(fix(40.0, -3.6925)));         // 210 m before: inside open, not clear
        assertEquals(View.VISIBLE, circle.getVisibility());
        assertEquals("1@0.21", info.getText().toString().replace(',', '.').substring(0, 6));
        // the next fix passes beside the waypoint (~40 m north of the line driven)
        assertFalse(nav.buscarWPT(fix(40.0004, -3.6915)));
        // Neither fix is within 50 m of the waypoint, but the segment between them passes about 44
        // m north of it (0.0004° latitude), so it is validated here.
        assertTrue(nav.buscarWPT(fix(40.0004, -3.6885)));
        assertEquals(1, wps.get(0).cleared);
        assertEquals(0, wps.get(1).cleared);
        // Once the first waypoint is cleared the circle hides until the next one comes within
        // range.
        assertEquals(View.INVISIBLE, circle.getVisibility());

        // −3.685 lies inside the square, so the zone limit of 50 applies.
        assertFalse(nav.buscarWPT(fix(40.0, -3.685)));           // inside the speed zone
        assertEquals(50, nav.VMAX);
        assertFalse(nav.buscarWPT(fix(40.0, -3.683)));
        // Outside every zone the limit is reset to 0.
        assertEquals(0, nav.VMAX);
        // 0.0002° of longitude is about 17 m from the second waypoint, within its 50 m clear
        // radius.
        assertTrue(nav.buscarWPT(fix(40.0, -3.6802)));           // within clear of the second
        assertEquals(1, wps.get(1).cleared);
        // release frees what the search holds; it is called at the end of every use.
        nav.release();
    }

    @Test
    public void trackRecorderThinsFixesByDistanceAndTurn() {
        // Track writes to its own database, whose path comes from UtilFiles.dameNombreTrack.
        Track track = new Track(ctx);
        track.addLocationToTrack(fix(40.0, -3.70));
        track.addLocationToTrack(fix(40.0, -3.69995));           // 4 m: dropped
        track.addLocationToTrack(fix(40.0, -3.69985));           // 13 m, no turn: dropped
        Location turn = fix(40.0001, -3.69985);
        turn.setBearing(90);
        Location before = fix(40.0, -3.6997);
        before.setBearing(0);
        // About 25 m from the last stored fix (the first one), enough to store it even with no
        // turn.
        track.addLocationToTrack(before);                        // 25 m: stored
        // Heading changes from 0 to 90 degrees, so the point is kept even though the distance
        // alone would not keep it.
        track.addLocationToTrack(turn);                          // 17 m... turn of 90 degrees: stored
        Location fast = fix(40.0001, -3.6993);
        fast.setSpeed(20);                                        // 20 m/s needs 68 m
        track.addLocationToTrack(fast);                           // 34 m: dropped
        track.closeDB();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(UtilFiles.dameNombreTrack(ctx), null, SQLiteDatabase.OPEN_READONLY);
        Cursor c = db.rawQuery("SELECT count(*) FROM track", null);
        c.moveToFirst();
        // Three rows are stored: the first fix, before and turn.
        assertEquals(3, c.getInt(0));
        c.close();
        db.close();
    }
}
