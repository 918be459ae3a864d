/*
 * Drives the roadbook editor and its helper screens under Robolectric, with HostDevice as a
 * shadow. The first two tests go through MakeRoadbook: creating and reopening a roadbook, adding
 * waypoints from simulated GPS fixes, deleting and editing one, attaching a photo, opening other
 * screens, and importing GPX files. The others drive RoadbookGeometryEngine, ImportarKML and
 * ImportarMBTILES directly and check the effect by reopening the roadbook file with RoadbookRB.
 * Small helpers run the main looper, find the first view of a type in a dialog and feed fixes one
 * simulated second apart.
 */
package pro.valretor.valreTorPro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import pro.valretor.GPS.MyApp;
import pro.valretor.ValreTorPro.R;
import pro.valretor.valreTorPro.RB_Digital.GoogleMaps2;
import pro.valretor.valreTorPro.RB_Digital.ImportarKML;
import pro.valretor.valreTorPro.RB_Digital.ImportarMBTILES;
import pro.valretor.valreTorPro.RB_Digital.IssueLevel;
import pro.valretor.valreTorPro.RB_Digital.MakeRoadbook;
import pro.valretor.valreTorPro.RB_Digital.RoadbookGeometryEngine;
import pro.valretor.valreTorPro.RB_Digital.RoadbookIssue;
import pro.valretor.valreTorPro.Roadbook.RoadbookRB;
import pro.valretor.valreTorPro.Roadbook.Waypoint;

/** The roadbook editor: roadbooks, waypoints from GPS, import, geometry check, exports, KML and MBTiles. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostDevice.class)
public class EditorTest {
    /**
     * A plain started Activity used only as a Context for files, databases and permissions; being
     * a field, it is built anew for each test.
     */
    private final Activity app = Robolectric.buildActivity(Activity.class).setup().get();

    static void idle() {
        // Runs everything queued on the main looper, so posted work and dialog clicks take effect
        // before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search of a view tree for the first view of the given class, or null; it reaches
     * a dialog's EditText without knowing its id.
     */
    static <T extends View> T first(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = first(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        return null;
    }

    /** A GPS fix through the host's LocationManager, a second after the last. */
    static void fix(Context c, double lat, double lon) {
        // Moving the looper clock before the Location is built gives its time and elapsed-realtime
        // stamps the later values.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        // Accuracy, speed and bearing are the same for every fix; only the position changes
        // between calls.
        l.setAccuracy(4);
        l.setSpeed(10);
        l.setBearing(90);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) c.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        idle();
    }

    /**
     * Fine location is granted just before startIfPermitted, so the controller finds the
     * permission when it checks.
     */
    static void gpsOn(Activity a) {
        HostDevice.sounds();
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ((MyApp) a.getApplication()).getGpsController().startIfPermitted(a);
    }

    @Test
    public void editorCreatesAReopensItAddsEditsDeletesAndOpensTheOtherScreens() throws Exception {
        BoxesTest.stickers(app);
        gpsOn(app);
        org.robolectric.android.controller.ActivityController<MakeRoadbook> c = Robolectric.buildActivity(MakeRoadbook.class).setup();
        MakeRoadbook m = c.get();
        // MakeRoadbook opens with a name dialog; accepting "etapa1" must create Tracks/etapa1.gps
        // under the external files dir, as the next assertion checks.
        AlertDialog name = (AlertDialog) ShadowDialog.getLatestDialog();
        first(name.getWindow().getDecorView(), EditText.class).setText("etapa1");
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        File rbFile = new File(app.getExternalFilesDir(null), "Tracks/etapa1.gps");
        assertTrue(rbFile.exists());

        // This long press switches GPS recording on before the first fix.
        m.findViewById(R.id.GPS).performLongClick();
        fix(m, 40.0, -3.70);
        m.findViewById(R.id.newPK).performClick();                 // a waypoint at 0.00 km
        // Five steps of 0.00235° of longitude at 40° N, where a degree is about 85.3 km, make
        // 0.01175° or about 1002 m, so the second waypoint lands near 1 km and at -3.68825.
        for (int i = 1; i <= 5; i++) fix(m, 40.0, -3.70 + i * 0.00235);
        m.findViewById(R.id.newPK).performClick();                 // one ~1 km further on
        RoadbookRB rb = new RoadbookRB(app, rbFile.getPath());
        List<Waypoint> wps = rb.dameWaypoints();
        assertEquals(2, wps.size());
        // Accepts 950 to 1050 m around the roughly 1002 m the fixes span.
        assertTrue(wps.get(1).pk >= 950 && wps.get(1).pk <= 1050);
        assertEquals(-3.68825, wps.get(1).getPt().longitude, 1e-4);
        assertTrue(rb.trackReadLatLng().size() >= 3);
        rb.close();
        String total = ((TextView) m.findViewById(R.id.DistT1)).getText().toString();
        m.findViewById(R.id.GPS).performLongClick();               // off, and on again 8 km further
        m.findViewById(R.id.GPS).performLongClick();
        // -3.60 is about 7.5 km from the last fix at -3.68825; DistT1 must read as before the GPS
        // was switched off and on, so that jump adds no distance.
        fix(m, 40.0, -3.60);
        assertEquals(total, ((TextView) m.findViewById(R.id.DistT1)).getText().toString());

        // the first waypoint is deleted and stays deleted
        m.findViewById(R.id.primero).performClick();
        // primero selects the first waypoint, which DeletePK removes once the confirmation
        // dialog's OK is pressed.
        m.findViewById(R.id.DeletePK).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        rb = new RoadbookRB(app, rbFile.getPath());
        assertEquals(1, rb.dameWaypoints().size());
        rb.close();

        // the distance of the one left is changed, and a photo becomes its notes
        m.findViewById(R.id.editarDist).performClick();
        AlertDialog dist = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dist.findViewById(R.id.editTextNewDist)).setText("1.20");
        // The 1.20 typed in the dialog is kilometres: the waypoint is afterwards found at 1200 m.
        dist.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        rb = new RoadbookRB(app, rbFile.getPath());
        assertNotNull(rb.retrieveWaypoint(1, 1200));
        rb.close();
        shadowOf(app.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        m.findViewById(R.id.imageFoto1).performClick();
        Intent camera = shadowOf(m).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The photo file is named after the camera intent's EXTRA_OUTPUT Uri, under Tracks/Images,
        // and a 720×480 JPEG is written there before the result is delivered, as a camera would.
        File photo = new File(app.getExternalFilesDir(null), "Tracks/Images/" + new File(((Uri) camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath()).getName());
        android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(720, 480, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream o = new java.io.FileOutputStream(photo)) {
            shot.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, o);
        }
        shadowOf(m).receiveResult(camera, Activity.RESULT_OK, new Intent());
        rb = new RoadbookRB(app, rbFile.getPath());
        // The notes image must be 360 px wide, half the width of the 720 px shot.
        assertEquals(360, rb.retrieveWaypoint(1, 1200).notes.getWidth());
        rb.close();

        // the other screens open with the right extras
        m.onContextItemSelected(new RoboMenuItem(R.id.ExportarGPX));
        // Each context-menu item is fed in as a RoboMenuItem, and the next started intent is
        // checked for its target and the roadbook path in its extras.
        Intent gpx = shadowOf(m).getNextStartedActivity();
        assertEquals(activity_exportar.class.getName(), gpx.getComponent().getClassName());
        assertEquals(rbFile.getPath(), gpx.getStringExtra("FILENAME"));
        assertTrue(gpx.getBooleanExtra("VALRETOR", false));
        m.onContextItemSelected(new RoboMenuItem(R.id.ImportarKMLs));
        assertEquals(rbFile.getPath(), shadowOf(m).getNextStartedActivity().getStringExtra("ROADBOOK"));
        m.onContextItemSelected(new RoboMenuItem(R.id.AyudaRB));
        assertTrue(shadowOf(m).getNextStartedActivity().getStringExtra("fileName").endsWith("PDF/Lexico.pdf"));
        m.findViewById(R.id.mapa).performClick();
        Intent map = shadowOf(m).getNextStartedActivityForResult().intent;
        assertEquals(GoogleMaps2.class.getName(), map.getComponent().getClassName());
        assertEquals(rbFile.getPath(), map.getStringExtra("ROADBOOK"));

        // the next time the editor opens the same roadbook
        c.pause().stop().destroy();
        // A fresh MakeRoadbook after the old one is destroyed reads back the last roadbook: its
        // name in RB and DistT1 at the remaining waypoint's 1.20 km.
        MakeRoadbook again = Robolectric.buildActivity(MakeRoadbook.class).setup().get();
        assertTrue(((TextView) again.findViewById(R.id.RB)).getText().toString().contains("etapa1"));
        assertEquals("1.20", ((TextView) again.findViewById(R.id.DistT1)).getText().toString());   // new PKs go on from its last
    }

    @Test
    public void aGpxWithTheAppsExtensionsIsImportedWithItsWaypoints() throws Exception {
        BoxesTest.stickers(app);
        MakeRoadbook m = Robolectric.buildActivity(MakeRoadbook.class).setup().get();
        AlertDialog name = (AlertDialog) ShadowDialog.getLatestDialog();
        first(name.getWindow().getDecorView(), EditText.class).setText("importada");
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // A roadbook exported with the true flag, the app's own GPX form, which is imported into
        // "importada".
        File gpx = FilesTest.export(app, FilesTest.roadbook(app), ".gpx", true, "rb.gpx");
        m.onContextItemSelected(new RoboMenuItem(R.id.ImportarGPXdesdeCarptaInterna));
        Intent pick = shadowOf(m).getNextStartedActivityForResult().intent;
        // The picker's answer is given as a file path in the GetFileName extra.
        shadowOf(m).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("GetFileName", gpx.getPath()));
        // The condition reopens and closes the roadbook on each check and turns true once it holds
        // two waypoints.
        LocalServer.waitFor(() -> {
            RoadbookRB rb = new RoadbookRB(app, new File(app.getExternalFilesDir(null), "Tracks/importada.gps").getPath());
            boolean done = rb.dameWaypoints().size() == 2;
            rb.close();
            return done;
        });
        RoadbookRB rb = new RoadbookRB(app, new File(app.getExternalFilesDir(null), "Tracks/importada.gps").getPath());
        assertEquals("wpm", rb.dameWaypoints().get(0).tipo);
        // The first waypoint keeps the tipo and the 1500 m pk of the exported roadbook.
        assertEquals(1500, rb.dameWaypoints().get(0).pk);
        rb.close();

        // a GPX that isn't the app's brings only its track, as the editor says
        File plain = FilesTest.export(app, FilesTest.roadbook(app), ".gpx", false, "plano.gpx");
        m.onContextItemSelected(new RoboMenuItem(R.id.ImportarGPXdesdeCarptaInterna));
        pick = shadowOf(m).getNextStartedActivityForResult().intent;
        shadowOf(m).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("GetFileName", plain.getPath()));
        // Done when the editor's toast reports 0 PKs; the two waypoints from the first import must
        // still be there afterwards.
        LocalServer.waitFor(() -> "Se importaron 0 PKs".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        rb = new RoadbookRB(app, new File(app.getExternalFilesDir(null), "Tracks/importada.gps").getPath());
        assertEquals(2, rb.dameWaypoints().size());
        rb.close();

        // the geometry check lists each waypoint against the imported track
        m.findViewById(R.id.geoAnalyzer).performClick();
        idle();
        // The check's results show in a DialogFragment tagged geoSheet, with one list item per
        // waypoint.
        androidx.fragment.app.DialogFragment sheet = (androidx.fragment.app.DialogFragment) m.getSupportFragmentManager().findFragmentByTag("geoSheet");
        RecyclerView issues = sheet.getDialog().findViewById(R.id.recyclerIssues);
        assertEquals(2, issues.getAdapter().getItemCount());
    }

    @Test
    public void geometryCheckGradesWaypointsAndFixesThem() {
        String path = new File(app.getFilesDir(), "geo.gps").getPath();
        RoadbookRB rb = new RoadbookRB(app, path);
        for (int i = 0; i <= 10; i++) rb.addLocationToTrack(new LatLng(40.0, -3.70 + i * 0.001), true);   // ~85 m a point
        rb.insertWaypoint(RoadbookTest.wp(0, "", 40.0, -3.70, 100, 50));             // on a vertex
        rb.insertWaypoint(RoadbookTest.wp(300, "wpv", 40.00002, -3.696, 100, 50));   // 2 m off
        rb.insertWaypoint(RoadbookTest.wp(600, "wpm", 40.001, -3.693, 100, 50));     // 111 m off
        RoadbookGeometryEngine e = new RoadbookGeometryEngine(rb);
        assertTrue(e.isValid());
        List<RoadbookIssue> issues = e.analyze();
        assertEquals(IssueLevel.EXACT_MATCH, issues.get(0).level);
        assertEquals(IssueLevel.AUTO_FIXABLE, issues.get(1).level);
        assertEquals(IssueLevel.MANUAL_REVIEW, issues.get(2).level);
        // Four segments of about 85.3 m give 341 m; the third waypoint at -3.693 lies seven
        // segments, about 597 m, along.
        assertEquals(341, issues.get(1).trackDistanceMeters, 2);       // 4 segments from the anchor
        assertEquals(597, issues.get(2).trackDistanceMeters, 2);

        // applyFix moves the AUTO_FIXABLE waypoint onto the track, so its latitude goes from
        // 40.00002 to exactly 40.0.
        e.applyFix(issues);
        assertEquals(40.0, rb.retrieveWaypoint(1, 300).getPt().latitude, 1e-7);
        e.applyTrackDistances(e.analyze());
        // applyTrackDistances runs on a fresh analysis and rewrites pk from the track distance, so
        // the waypoint stored at 300 is then found at 340.
        assertNotNull(rb.retrieveWaypoint(1, 340));                      // moved by 40 m
        assertNotNull(rb.retrieveWaypoint(1, 600));                      // 3 m: left alone
        rb.close();
    }

    @Test
    public void kmlLayersAreAddedEditedAndDeleted() throws Exception {
        String path = FilesTest.roadbook(app);
        File kml = FilesTest.touch(app.getCacheDir(), "zona.kml", "<kml><Placemark><name>z</name></Placemark></kml>");
        ImportarKML k = Robolectric.buildActivity(ImportarKML.class, new Intent(app, ImportarKML.class)
                .putExtra("ROADBOOK", path).putExtra(".EXT", ".kml")).setup().get();
        k.findViewById(R.id.fabAddKml).performClick();
        Intent pick = shadowOf(k).getNextStartedActivityForResult().intent;
        shadowOf(k).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(HostDevice.document(app, kml)));
        RecyclerView list = k.findViewById(R.id.rvKmls);
        // The list is measured and laid out by hand so that a view holder exists for position 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 800);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("zona", ((TextView) row.findViewById(R.id.tvName)).getText().toString());

        row.findViewById(R.id.btnEdit).performClick();
        androidx.appcompat.app.AlertDialog edit = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.etVmax)).setText("50");
        ((android.widget.CheckBox) edit.findViewById(R.id.cbVisible)).setChecked(false);
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        RoadbookRB rb = new RoadbookRB(app, path);
        assertEquals(50, rb.DameKMLS().get(0).vmax);
        assertEquals(0, rb.DameKMLS().get(0).visible);
        assertTrue(new String(rb.DameKMLS().get(0).kml).contains("<Placemark>"));
        // The edit reloaded the list through notifyDataSetChanged, so it is laid out again before
        // the row is looked up once more.
        list.layout(0, 0, 800, 800);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnDelete).performClick();
        assertTrue(rb.DameKMLS().isEmpty());
        rb.close();
    }

    @Test
    public void mbtilesAreCopiedIntoTheRoadbook() throws Exception {
        String path = FilesTest.roadbook(app);
        File mbtiles = new File(app.getCacheDir(), "mapa.mbtiles");
        SQLiteDatabase src = SQLiteDatabase.openOrCreateDatabase(mbtiles, null);
        src.execSQL("CREATE TABLE tiles (zoom_level integer, tile_row integer, tile_column integer, tile_data blob)");
        // Two tiles, at zooms 12 and 13, in a tiles table with the columns that ImportarMBTILES
        // copies.
        src.execSQL("INSERT INTO tiles VALUES (12, 2500, 2000, x'89504e47'), (13, 5000, 4000, x'89504e47')");
        src.close();
        ImportarMBTILES m = Robolectric.buildActivity(ImportarMBTILES.class, new Intent(app, ImportarMBTILES.class)
                .putExtra("ROADBOOK", path).putExtra(".EXT", ".mbtiles")).setup().get();
        Intent pick = shadowOf(m).getNextStartedActivityForResult().intent;
        Uri uri = HostDevice.document(app, mbtiles);
        shadowOf(m).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        // A name ending in .mbtiles made the import button visible, so this click starts the copy.
        m.findViewById(R.id.ImportarMBtiles).performClick();
        // The copy runs on its own thread and calls finish() on success, so isFinishing turning
        // true marks the end.
        LocalServer.waitFor(m::isFinishing);
        RoadbookRB rb = new RoadbookRB(app, path);
        // 2 after the two tiles are copied; VaciarTableTiles below brings it to 0.
        assertEquals(2, rb.isMBTILES());
        MBTiles tiles = new MBTiles(path, app);
        // getTile takes the row counted from the other edge: zoom 12 has 4096 rows, so the stored
        // row 2500 is requested as 4095 − 2500 = 1595.
        assertNotNull(tiles.getTile(2000, (1 << 12) - 1 - 2500, 12));
        rb.VaciarTableTiles();
        assertEquals(0, rb.isMBTILES());
        rb.VACUUM();
        rb.close();
    }
}
