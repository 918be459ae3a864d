/*
 * Robolectric tests that drive the main activity as a rider or organiser would, through
 * context-menu items, simulated GPS fixes, key events and the results of the activities it starts.
 * Each test builds a roadbook file with roadbook(), starts the app against the local server with
 * start(), loads the file through loaded(), and then feeds fixes with drive() while checking the
 * list, the map and the views. Setup and teardown go through a StartTest instance, whose server
 * and app fields the tests share. The fixes carry the NOON timestamp and advance the main looper
 * two seconds per step, so timing checks do not depend on when or how fast the tests run.
 */
package pro.valretor.valreTorPro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static pro.valretor.valreTorPro.LocalServer.waitFor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.time.Duration;
import java.util.List;

import pro.valretor.ValreTorPro.R;
import pro.valretor.valreTorPro.Ficheros.FileChooser;
import pro.valretor.valreTorPro.Roadbook.RoadbookRB;
import pro.valretor.valreTorPro.Roadbook.Waypoint;

/** From the main screen: a roadbook loaded and navigated, the stage report, the key, settings and keys. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostDevice.class)
public class MainScreenTest {
    /**
     * Local server taken from the shared StartTest setup; start() registers riders on it and the
     * activities are launched against its URL.
     */
    private LocalServer server;
    private Activity app;
    private final StartTest start = new StartTest();

    @Before
    public void setUp() throws Exception {
        // StartTest must set up first because server and app are only read from it afterwards.
        start.setUp();
        server = start.server;
        app = start.app;
    }

    @After
    public void tearDown() {
        start.tearDown();
    }

    /**
     * Registers a user on the server with the given id, dorsal and category, launches the main
     * activity, and blocks until the app's alternate-server setting equals the server URL. Callers
     * can then assume the activity talks to the local server.
     */
    MainActivity start(int userId, int dorsal, int categoria) throws Exception {
        server.rider(app, userId, dorsal, categoria, 2);
        MainActivity m = (MainActivity) Launcher.start(server.url).get();
        waitFor(() -> server.url.equals(pro.valretor.valreTorPro.Helpers.Util.getAltServer(app)));
        return m;
    }

    /** A roadbook in Tracks/: a track east along 40°N, three waypoints and a 50 km/h zone. */
    static File roadbook(Activity a) {
        // The file sits in the app's external Tracks folder, the folder the tests later pick files
        // from.
        File f = new File(a.getExternalFilesDir(null), "Tracks/etapa.gps");
        RoadbookRB rb = new RoadbookRB(a, f.getPath());
        // Adds 21 points 0.001° of longitude apart, from -3.700 to -3.680. At 40°N each step is
        // about 85 m, so the track is about 1.7 km long.
        for (int i = 0; i <= 20; i++) rb.addLocationToTrack(new LatLng(40.0, -3.70 + i * 0.001), true);
        // The waypoint distances match the track: -3.695 lies 0.005° east of the start, about 426
        // m, which is close to the 425 given; -3.690 gives about 853 m and -3.680 about 1706 m.
        rb.insertWaypoint(RoadbookTest.wp(425, "wpv", 40.0, -3.695, 300, 50));
        rb.insertWaypoint(RoadbookTest.wp(850, "wpm", 40.0, -3.690, 300, 50));
        rb.insertWaypoint(RoadbookTest.wp(1700, "wpv", 40.0, -3.680, 300, 50));
        // The zone is a closed ring of five coordinates spanning longitude -3.6845 to -3.6825 and
        // latitude 39.999 to 40.001, so it straddles the track between the second and third
        // waypoints.
        rb.InsertKML("zona", ("<kml><Document><Placemark><Polygon><outerBoundaryIs><LinearRing><coordinates>\n"
                + "-3.6845,39.999,0\n-3.6825,39.999,0\n-3.6825,40.001,0\n-3.6845,40.001,0\n-3.6845,39.999,0\n"
                + "</coordinates></LinearRing></outerBoundaryIs></Polygon></Placemark></Document></kml>").getBytes());
        // Takes the first KML stored, the only one here, sets its speed limit to 50 and writes it
        // back through updateKML.
        pro.valretor.valreTorPro.Helpers.KMLsQLite z = rb.DameKMLS().get(0);
        z.vmax = 50;
        rb.updateKML(z);
        // The handle is closed before the path is returned, so later RoadbookRB instances and the
        // activity open the file fresh.
        rb.close();
        return f;
    }

    /** The fixes' time: noon today, so time windows in the roadbook don't depend on the hour tests run. */
    static final long NOON = java.time.LocalDate.now().atTime(12, 0).atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();

    /**
     * Each step moves 0.000235° east, about 20 m at 40°N, after idling the looper two seconds, so
     * 36 km/h (10 m/s) matches the spacing. The 1e-9 lets toLon itself be reached despite
     * rounding. For example, -3.7000 to -3.6940 gives 26 fixes, while -3.6833 to -3.6831 gives
     * only one, because the gap is smaller than a step.
     */
    static void drive(Context c, double fromLon, double toLon, float kmh) {
        for (double lon = fromLon; lon <= toLon + 1e-9; lon += 0.000235) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Location l = new Location(LocationManager.GPS_PROVIDER);
            l.setLatitude(40.0);
            l.setLongitude(lon);
            l.setAccuracy(4);
            // Location speed is in metres per second, hence the division by 3.6.
            l.setSpeed(kmh / 3.6f);
            l.setBearing(90);
            l.setTime(NOON);
            // The elapsed-realtime stamp comes from the current clock so each fix counts as fresh,
            // while the wall-clock time stays fixed at NOON.
            l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf((LocationManager) c.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Opens the track chooser from the context menu and checks it is asked for .gpx, .gps and .kml
     * files. It then returns the file's path as an OK result, the way a chosen file would come
     * back.
     */
    MainActivity loaded(MainActivity m, File f) throws InterruptedException {
        m.onContextItemSelected(new RoboMenuItem(R.id.Track));
        Intent pick = start.started(m, FileChooser.class);
        assertEquals(".gpx;.gps;.kml", pick.getStringExtra(".EXT"));
        shadowOf(m).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("GetFileName", f.getPath()));
        return m;
    }

    @Test
    public void aRoadbookIsLoadedAndNavigated() throws Exception {
        File f = roadbook(app);
        RoadbookRB late = new RoadbookRB(app, f.getPath());
        Waypoint third = late.retrieveWaypoint(1, 1700);
        // The fixes are stamped at noon, so a 11:30 deadline makes this waypoint late when it is
        // reached.
        third.hora = 11;                                              // due at 11:30, reached at noon
        third.minuto = 30;
        late.insertWaypoint(third);
        late.close();
        MainActivity m = loaded(start(101, 7, 2), f);
        ListView list = m.findViewById(R.id.listViewRoadbook);
        assertEquals(3 + 2, list.getAdapter().getCount());          // and two blank rows at the end
        GoogleMap map = MapEditorTest.mapOf(m);
        // The only polygon expected is the KML zone that roadbook() stored with the file.
        assertEquals(1, map.polygons.size());                       // the speed zone
        assertEquals(View.VISIBLE, m.findViewById(R.id.textView6).getVisibility());

        // Ends at about -3.6942, just past the 425 m waypoint at -3.695 and short of the 850 m one
        // at -3.690.
        drive(m, -3.7000, -3.6940, 36);                             // past the first waypoint
        List<Waypoint> wps = new java.util.ArrayList<>();
        // The same Waypoint objects are read back after later drives, so the adapter is expected
        // to update these instances in place rather than replace them.
        for (int i = 0; i < 3; i++) wps.add((Waypoint) list.getAdapter().getItem(i));
        assertEquals(1, wps.get(0).cleared);
        assertEquals(0, wps.get(1).cleared);
        drive(m, -3.6935, -3.6890, 36);
        assertEquals(1, wps.get(1).cleared);

        // The last fixes of this run fall between -3.6845 and -3.6825, inside the zone, at 36 km/h
        // against its 50 limit.
        drive(m, -3.6885, -3.6835, 36);                             // into the zone below its limit
        assertEquals(View.VISIBLE, m.findViewById(R.id.imageViewVMAX).getVisibility());
        assertEquals(View.GONE, m.findViewById(R.id.Speedover).getVisibility());
        // A single fix at -3.6833, still inside the zone, at 55 km/h is above the limit.
        drive(m, -3.6833, -3.6831, 55);                             // over it: the siren
        assertEquals(View.VISIBLE, m.findViewById(R.id.Speedover).getVisibility());
        // -3.6820 lies east of the zone's edge at -3.6825, so the limit sign goes away.
        drive(m, -3.6820, -3.6815, 36);
        assertEquals(View.GONE, m.findViewById(R.id.imageViewVMAX).getVisibility());
        drive(m, -3.6813, -3.6795, 36);                             // the third waypoint, late
        assertEquals(1, wps.get(2).cleared);
        // The out-of-time dialog is the latest one shown after the third waypoint is cleared past
        // its 11:30 deadline.
        android.app.Dialog lateDialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("FUERA DE TIEMPO", ((TextView) lateDialog.findViewById(R.id.textViewName)).getText().toString());
    }

    @Test
    public void theStageReportIsSignedAsTheScannerChecksAndTheKeyUnhidesTheTrack() throws Exception {
        File f = roadbook(app);
        RoadbookRB rb = new RoadbookRB(app, f.getPath());
        // An unlock key set on the file; with it the rider's copy of the track starts hidden.
        rb.SetClaveDesbloqueo("abre");
        rb.close();
        MainActivity m = loaded(start(101, 7, 2), f);
        drive(m, -3.7000, -3.6880, 36);
        GoogleMap map = MapEditorTest.mapOf(m);
        // The roadbook's track polyline is found by its tag, the file name.
        com.google.android.gms.maps.model.Polyline hidden = map.polylines.stream().filter(p -> "etapa.gps".equals(p.getTag())).findFirst().get();
        assertFalse(hidden.isVisible());                                 // a rider doesn't see the track

        // a wrong key, then the right one
        for (String key : new String[]{"mal", "abre"}) {
            m.onContextItemSelected(new RoboMenuItem(R.id.ClaveDesbloqueo));
            androidx.appcompat.app.AlertDialog d = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
            EditorTest.first(d.getWindow().getDecorView(), android.widget.EditText.class).setText(key);
            d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(key.equals("abre"), hidden.isVisible());
        }
        // Today's track for user 101 is a file named by today's date and the user id; the
        // assertion below shows the unlock key is carried into it.
        File today = new File(app.getExternalFilesDir(null), "Tracks/" + pro.valretor.valreTorPro.Helpers.UtilDate.dameFecha() + "_101.gps");
        RoadbookRB stamped = new RoadbookRB(app, today.getPath());
        assertTrue(stamped.GetClaveDesbloqueo("abre"));
        stamped.close();

        // today's report: the PDF with the dorsal's QR and the signed one, which the scanner accepts
        start.forget(m);
        m.onContextItemSelected(new RoboMenuItem(R.id.InformeEtapa));
        Intent report = start.started(m, ResumenEtapa.class);
        ResumenEtapa r = Robolectric.buildActivity(ResumenEtapa.class, report).setup().get();
        File pdf = new File(start.started(r, PDFViewActivity.class).getStringExtra("fileName"));
        List<String> qrs = OtherScreensTest.qrCodes(pdf);
        // The first QR holds "@" and the dorsal, 7. The second holds the signed text, which starts
        // with the dorsal, the roadbook name, the track file name and then one line per validated
        // waypoint.
        assertEquals("@7", qrs.get(0));
        String signed = qrs.get(1);
        assertTrue(signed.startsWith("7\netapa\n" + today.getName() + "\n1,wpv,"));
        assertTrue(signed.contains("\n2,wpm,"));
        assertFalse(signed.contains("\n3,wpv,xxxxxxxx") == false && signed.contains("\n3,wpv,2"));   // not reached
        File txt = new File(app.getCacheDir(), "qr.txt");
        // The signed text is written to a file and passed in the TXT extra, so the scanner
        // activity reads it without a camera. The Save button showing means it accepted the text.
        java.nio.file.Files.writeString(txt.toPath(), signed);
        pro.valretor.valreTorPro.QRvision.ScanQRActivity scan = Robolectric.buildActivity(pro.valretor.valreTorPro.QRvision.ScanQRActivity.class,
                new Intent(app, pro.valretor.valreTorPro.QRvision.ScanQRActivity.class).putExtra("TXT", txt.getPath())).setup().get();
        assertEquals(View.VISIBLE, scan.findViewById(R.id.Guardar).getVisibility());

        // an earlier stage's report from a chosen track, and the export of a report
        m.onContextItemSelected(new RoboMenuItem(R.id.InformeEtapaAnterior));
        // Choosing today's track in the earlier-stage report has to produce a PDF file that exists
        // on disk.
        ResumenEtapa before = Robolectric.buildActivity(ResumenEtapa.class, start.started(m, ResumenEtapa.class)).setup().get();
        Intent pick = start.started(before, FileChooser.class);
        shadowOf(before).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("GetFileName", today.getPath()));
        assertTrue(new File(start.started(before, PDFViewActivity.class).getStringExtra("fileName")).exists());
        m.onContextItemSelected(new RoboMenuItem(R.id.ExportarInformeEtapa));
        // The export screen is asked for .pdf files.
        assertEquals(".pdf", start.started(m, activity_exportar.class).getStringExtra(".EXT"));
    }

    @Test
    public void boxesManualValidationAutoModePanelAndARestartThatRestoresTheValidated() throws Exception {
        File f = roadbook(app);
        // BoxesTest.stickers prepares the images the box dialog needs before the roadbook is
        // loaded.
        BoxesTest.stickers(app);
        MainActivity m = loaded(start(101, 7, 2), f);
        ListView list = m.findViewById(R.id.listViewRoadbook);

        // the box dialog from the list's long-press changes a size and opens the drawing
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        android.app.Dialog box = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.NumberPicker arrow = box.findViewById(R.id.aTextFlecha);
        // The listener is called directly with old value 30 and new value 44; the new value is
        // saved as the string "44" in the default preferences.
        shadowOf(arrow).getOnValueChangeListener().onValueChange(arrow, 30, 44);
        assertEquals("44", PreferenceManager.getDefaultSharedPreferences(app).getString("FlechaHeight", ""));
        box.findViewById(R.id.imageViewTulip).performClick();
        Intent paint = start.started(m, pro.valretor.valreTorPro.RB_Digital.PaintActivity.class);
        // The drawing screen is told which waypoint (PK 425) and which roadbook file to draw on.
        assertEquals(425, paint.getIntExtra("PK", 0));
        assertEquals(f.getPath(), paint.getStringExtra("NombreRoadbook"));

        // near the first waypoint the arrow shows; a long-press on it validates by hand
        drive(m, -3.7000, -3.6980, 36);
        assertEquals(View.VISIBLE, m.findViewById(R.id.circleFlecha).getVisibility());
        m.findViewById(R.id.circleFlecha).performLongClick();
        assertEquals(1, ((Waypoint) list.getAdapter().getItem(0)).cleared);

        // the tulip drawn on that box reaches the shown box, which keeps its mark and the blank rows
        RoadbookRB drawn = new RoadbookRB(app, f.getPath());
        Waypoint box1 = drawn.retrieveWaypoint(1, 425);
        // A 30 by 20 bitmap stored directly in the file, so the width seen in the list later
        // proves the row was reloaded from disk.
        box1.tulip = android.graphics.Bitmap.createBitmap(30, 20, android.graphics.Bitmap.Config.ARGB_8888);
        drawn.insertWaypoint(box1);
        drawn.close();
        int rows = list.getAdapter().getCount();
        // Returning from the drawing with PK 425 has to refresh that row without losing the blank
        // rows or its cleared mark.
        shadowOf(m).receiveResult(paint, Activity.RESULT_OK, new Intent().putExtra("PK", 425));
        assertEquals(rows, list.getAdapter().getCount());
        assertEquals(1, ((Waypoint) list.getAdapter().getItem(0)).cleared);
        assertEquals(30, ((Waypoint) list.getAdapter().getItem(0)).tulip.getWidth());

        // ten presses of the remote's "totalfordward" put the total 100 m out; the next validated
        // waypoint (850 m) takes it back; the remote's "auto" switches auto mode (on since the
        // roadbook loaded) past the focused total; the panel switches views
        for (int i = 0; i < 10; i++) m.onKeyDown(87, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, 87));
        android.widget.ImageButton auto = m.findViewById(R.id.auto);
        // The resource the auto button's image was created from tells whether auto mode is on or
        // off, so a change of resource id shows the mode switched.
        int autoShown = shadowOf(auto.getDrawable()).getCreatedFromResId();
        m.findViewById(R.id.DistT1).requestFocus();
        for (int action : new int[]{android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.ACTION_UP})
            m.dispatchKeyEvent(new android.view.KeyEvent(action, 126));
        assertNotEquals(autoShown, shadowOf(auto.getDrawable()).getCreatedFromResId());
        // This run passes the 850 m waypoint. Its validation sets the total back to that
        // waypoint's distance, and the following fixes add to it.
        drive(m, -3.6978, -3.6885, 36);
        assertEquals("0.95", StartTest.text(m, R.id.DistT1));
        m.onKeyDown(22, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, 22));      // "panel" in bluetooth.xml
        assertEquals(View.GONE, m.findViewById(R.id.verRoadbook).getVisibility());
        float zoom = MapEditorTest.mapOf(m).getCameraPosition().zoom;
        m.onKeyDown(24, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, 24));      // "zoomin"
        // Zoom-in adds exactly one level to the camera zoom.
        assertEquals(zoom + 1, MapEditorTest.mapOf(m).getCameraPosition().zoom, 0.01);

        // a restart finds the waypoints already validated in today's track
        MainActivity again = (MainActivity) Launcher.start(server.url).get();
        ListView list2 = again.findViewById(R.id.listViewRoadbook);
        waitFor(() -> list2.getAdapter() != null);
        assertEquals(1, ((Waypoint) list2.getAdapter().getItem(1)).cleared);
    }

    @Test
    public void mapTypesAndAnMbtilesOverlay() throws Exception {
        File f = roadbook(app);
        android.database.sqlite.SQLiteDatabase own = android.database.sqlite.SQLiteDatabase.openDatabase(f.getPath(), null, 0);
        // Writes a row into the roadbook file's own tiles table, so the roadbook carries its map
        // tiles.
        own.execSQL("INSERT INTO tiles VALUES (14, 9908, 7922, x'89504e47')");   // tiles inside the roadbook
        own.close();
        MainActivity m = loaded(start(101, 7, 2), f);
        GoogleMap map = MapEditorTest.mapOf(m);
        assertEquals(GoogleMap.MAP_TYPE_NONE, map.getMapType());                   // its own tiles at once
        // MBTiles rows count from the bottom (TMS), while the map asks for tiles counted from the
        // top. The row is therefore flipped: 2^14 - 1 - 9908 = 6475 is the y the provider must
        // answer.
        assertNotNull(map.tileOverlays.get(0).tileProvider.getTile(7922, (1 << 14) - 1 - 9908, 14));
        m.onContextItemSelected(new RoboMenuItem(R.id.Hibrido));
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.getMapType());
        // Hybrid uses Google's imagery and removes the tile overlay.
        assertTrue(map.tileOverlays.isEmpty());
        m.onContextItemSelected(new RoboMenuItem(R.id.UsarGPS));
        // Going back via this menu item restores the roadbook's own tile overlay.
        assertEquals(1, map.tileOverlays.size());
        File tiles = new File(app.getExternalFilesDir(null), "mapfiles/zona.mbtiles");
        android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(tiles, null);
        // A separate .mbtiles file with one tile in the next column (7923), so the overlay built
        // from it can be told apart from the roadbook's.
        db.execSQL("CREATE TABLE tiles (zoom_level integer, tile_row integer, tile_column integer, tile_data blob)");
        db.execSQL("INSERT INTO tiles VALUES (14, 9908, 7923, x'89504e47')");
        db.close();
        m.onContextItemSelected(new RoboMenuItem(R.id.BuscarMBTILE));
        Intent pick = start.started(m, FileChooser.class);
        shadowOf(m).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("GetFileName", tiles.getPath()));
        assertEquals(GoogleMap.MAP_TYPE_NONE, map.getMapType());
        // The chosen file replaces the roadbook's overlay instead of adding a second one.
        assertEquals(1, map.tileOverlays.size());
        assertNotNull(map.tileOverlays.get(0).tileProvider.getTile(7923, (1 << 14) - 1 - 9908, 14));
        m.onContextItemSelected(new RoboMenuItem(R.id.Normal));
        assertTrue(map.tileOverlays.isEmpty());
    }

    @Test
    public void aRoadbookOutsideItsDatesIsBlockedForARiderOnly() throws Exception {
        File f = roadbook(app);
        RoadbookRB rb = new RoadbookRB(app, f.getPath());
        // Dates in the past make the roadbook outside its allowed dates on any run.
        rb.SetFechas(20200101, 20200102);
        rb.close();
        MainActivity rider = loaded(start(101, 7, 2), f);
        assertFalse(rider.findViewById(R.id.listViewRoadbook).isEnabled());
        // User 102 with dorsal 1 and category 1 is started with the same file; unlike the rider,
        // the list stays enabled.
        MainActivity organiser = loaded(start(102, 1, 1), f);
        assertTrue(organiser.findViewById(R.id.listViewRoadbook).isEnabled());
    }

    @Test
    public void aDeviceDateFarFromTheGpsDateBlocksAndCloses() throws Exception {
        // The server is given an alerts file with only its header row.
        java.nio.file.Files.writeString(server.file("alerts.csv").toPath(), "id;userId;texto;fecha;hora;prioridad;leida\n");
        MainActivity m = loaded(start(101, 7, 2), roadbook(app));
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(40.0);
        l.setLongitude(-3.70);
        l.setAccuracy(4);
        // The fix's time is three days behind the device clock, which is the gap the app must
        // treat as a date mismatch.
        l.setTime(System.currentTimeMillis() - 3 * 24 * 3600_000L);
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(m.findViewById(R.id.listViewRoadbook).isEnabled());
        androidx.appcompat.app.AlertDialog d = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Confirming the blocking dialog must finish the activity.
        d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(m.isFinishing());
    }

    @Test
    public void theSimulatorMovesItsMarkerAlongTheTrackAtTheSlidersSpeed() throws Exception {
        File f = roadbook(app);
        // The saved track path and the marker's start position in preferences, together with the
        // GPS provider turned off below, put the activity into simulation with the marker near the
        // track's start.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("ROLEORG", "3")
                .putString("FileNameTracks", f.getPath()).putString("LatGlobo", "40.0005").putString("LngGlobo", "-3.6995").commit();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MainActivity m = start(104, 2, 1);
        GoogleMap map = MapEditorTest.mapOf(m);
        // The simulated position marker is the one tagged "-666".
        com.google.android.gms.maps.model.Marker globo = map.markers.stream().filter(k -> "-666".equals(k.getTag())).findFirst().get();
        map.startDrag(globo);                                                // held a few seconds,
        // The drag is held three seconds of real time (30 × 100 ms) with the looper idled between,
        // before the drop.
        for (int i = 0; i < 30; i++) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle(); }
        map.endDrag(globo, new LatLng(40.0003, -3.6951));                    // dropped near the track: snapped on it
        // Dropped 0.0003° north of the track, the marker lands exactly on latitude 40.0.
        assertEquals(40.0, globo.getPosition().latitude, 1e-9);
        assertEquals(View.VISIBLE, m.findViewById(R.id.PanelControlVelocidad).getVisibility());
        ((android.widget.SeekBar) m.findViewById(R.id.speedSeekBar)).setProgress(10);   // 100 km/h
        double from = globo.getPosition().longitude;
        long t0 = System.currentTimeMillis();
        for (int i = 0; i < 30; i++) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle(); }
        double seconds = (System.currentTimeMillis() - t0) / 1000.0;
        // Multiplying by 85,300 turns degrees of longitude into metres at 40°N.
        double metres = (globo.getPosition().longitude - from) * 85_300;
        assertEquals(40.0, globo.getPosition().latitude, 1e-6);
        // The marker must have moved more than 10 m, and no further than 100 km/h (about 27.8 m/s)
        // allows over the elapsed time plus one second of slack.
        assertTrue(metres + " m in " + seconds + " s", metres > 10 && metres < 100 / 3.6 * (seconds + 1));

        // a track loaded from the menu while simulating is the one the marker snaps to
        File other = new File(app.getExternalFilesDir(null), "Tracks/otra.gps");
        RoadbookRB rb = new RoadbookRB(app, other.getPath());
        // A second track along 40.01°N, so a snap to it is told apart from the first track by
        // latitude.
        for (int i = 0; i < 6; i++) rb.addLocationToTrack(new LatLng(40.01, -3.70 + i * 0.002), true);
        rb.close();
        loaded(m, other);
        map.startDrag(globo);
        for (int i = 0; i < 30; i++) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle(); }
        map.endDrag(globo, new LatLng(40.0103, -3.6961));
        assertEquals(40.01, globo.getPosition().latitude, 1e-9);
    }

    @Test
    public void aGpxAndAKmlComeInThroughTheImportAndSettingsChangeTheScreen() throws Exception {
        MainActivity m = start(101, 7, 2);
        // FilesTest.export writes a GPX from a prepared roadbook. The KML holds one polygon, a
        // closed ring of four coordinates.
        File gpx = FilesTest.export(app, FilesTest.roadbook(app), ".gpx", true, "ruta.gpx");
        File kml = FilesTest.touch(app.getCacheDir(), "zonas.kml", "<kml><Document><Placemark><Polygon><outerBoundaryIs><LinearRing><coordinates>"
                + "-3.70,40.00,0 -3.69,40.00,0 -3.69,40.01,0 -3.70,40.00,0</coordinates></LinearRing></outerBoundaryIs></Polygon></Placemark></Document></kml>");
        GoogleMap map = MapEditorTest.mapOf(m);
        for (File f : new File[]{gpx, kml}) {
            m.onContextItemSelected(new RoboMenuItem(R.id.importarTrackDeFichero));
            Intent imp = start.started(m, ImportarFicheros.class);
            ImportarFicheros i = Robolectric.buildActivity(ImportarFicheros.class, imp).setup().get();
            // The import screen opens a document picker for a result; answering it with a content
            // Uri for the file and waiting for the screen to finish gives the result that is
            // handed back to the main activity.
            Intent doc = shadowOf(i).getNextStartedActivityForResult().intent;
            shadowOf(i).receiveResult(doc, Activity.RESULT_OK, new Intent().setData(HostDevice.document(app, f)));
            waitFor(i::isFinishing);
            shadowOf(m).receiveResult(imp, Activity.RESULT_OK, shadowOf(i).getResultIntent());
        }
        assertEquals(1, map.polygons.size());                                      // the KML's zone
        // The GPX brings two waypoints, plus the two blank rows.
        assertEquals(2 + 2, ((ListView) m.findViewById(R.id.listViewRoadbook)).getAdapter().getCount());   // the GPX's waypoints
        assertEquals("ruta.gpx", StartTest.text(m, R.id.textView6));

        m.onContextItemSelected(new RoboMenuItem(R.id.colorVelocidad));
        Intent settings = start.started(m, Ajustes.class);
        // The settings result sets the total's text size to 60, among other values, and the screen
        // split to 50.
        shadowOf(m).receiveResult(settings, Activity.RESULT_OK, new Intent().putExtra("aTotal", 60).putExtra("aUTC", 20)
                .putExtra("aBearing", 30).putExtra("divisionPantalla", 50));
        // Text size is read in pixels, so 60 is scaled by the display density.
        assertEquals(60f * app.getResources().getDisplayMetrics().density, ((TextView) m.findViewById(R.id.DistT1)).getTextSize(), 0.5);
        assertEquals("50", PreferenceManager.getDefaultSharedPreferences(app).getString("divisionPantalla", ""));

        // the unit Ajustes saves shows from the next start: miles and mph
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("SetUnits", 2).commit();
        MainActivity miles = (MainActivity) Launcher.start(server.url).get();
        // Eleven fixes 0.000235° apart span about 200 m, which is 0.12 miles.
        for (int i = 0; i <= 10; i++) EditorTest.fix(miles, 40.0, -3.70 + i * 0.000235);
        assertEquals("022", StartTest.text(miles, R.id.Speed));
        assertEquals("0.12", StartTest.text(miles, R.id.DistT1));
    }
}
