package pro.valretor.valreTorPro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static pro.valretor.valreTorPro.LocalServer.waitFor;

import android.accounts.AccountManager;
import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.google.android.gms.maps.GoogleMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import pro.valretor.ValreTorPro.R;
import pro.valretor.valreTorPro.Helpers.Util;
import pro.valretor.valreTorPro.Helpers.UtilDate;

/** The start from the launcher activity: login, registration, dashboard, reports, alerts, participants. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostDevice.class)
public class StartTest {
    /**
     * Set anew for each test in setUp and closed in tearDown.
     */
    LocalServer server;
    Activity app;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        // Built but never created; it is used only as a Context for preferences and file folders.
        app = Robolectric.buildActivity(Activity.class).get();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * getNextStartedActivity removes each intent from the shadow's queue. Intents that one
     * started() call reads but doesn't match are kept here for a later call that waits for another
     * class.
     */
    private final List<Intent> seen = new java.util.ArrayList<>();

    /** Starts as nobody (userId -1) or as a rider the server knows, registered on an earlier start. */
    MainActivity start(int userId) throws Exception {
        // The id is stored as a string; -1 means nobody is logged in.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("UserID", "" + userId).commit();
        if (userId == 101) server.rider(app, 101, 7, 2, 2);
        if (userId == 102) server.rider(app, 102, 1, 1, 2);
        // Seeds another server address before launch. The first test can then see the registration
        // answer replace it with server.url.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("AltServer", "https://telemetry-host.example/").commit();
        seen.clear();
        MainActivity m = (MainActivity) Launcher.start(server.url).get();
        // For a known user, this waits until the dorsal is stored (above 0). Only then have the
        // launch's server calls come back. Nobody (-1) gets no such wait.
        if (userId > 0) waitFor(() -> Util.getDORSAL(app) > 0);
        return m;
    }

    static Menu menu(MainActivity m) {
        // A real ContextMenuBuilder, filled by the activity as for a long press on the Menu3 view.
        // Item visibility is then read from it.
        Menu menu = new ContextMenuBuilder(m);
        m.onCreateContextMenu((android.view.ContextMenu) menu, m.findViewById(R.id.Menu3), null);
        return menu;
    }

    /** Waits for the screen to start an activity of the class, and returns its intent. */
    /** Forgets what was started so far. */
    void forget(Activity a) {
        // The loop body is empty on purpose: each call removes one intent, until none are left.
        while (shadowOf(a).getNextStartedActivity() != null) { }
        seen.clear();
    }

    Intent started(Activity a, Class<?> cls) throws InterruptedException {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Moves every newly started intent into `seen`, so none is lost between polls.
            for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) seen.add(i);
            for (Intent i : seen)
                if (found[0] == null && i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) found[0] = i;
            // The matched intent is removed. A second call for the same class therefore waits for
            // a new start: the glossary test takes the PDF viewer opened at launch first, then the
            // one from the menu.
            seen.remove(found[0]);
            return found[0] != null;
        });
        return found[0];
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void firstStartCopiesTheAssetsOpensTheGlossaryAndTheLogin() throws Exception {
        MainActivity m = start(-1);
        File dir = app.getExternalFilesDir(null);
        // On a first start the assets are copied into the external files folder, and the Tracks
        // folder is made.
        for (String f : new String[]{"PDF/Lexico.pdf", "bluetooth.xml", "Stikers.db", "mapfiles", "Tracks"})
            assertTrue(f, new File(dir, f).exists());
        // Login and the glossary viewer are both started at launch. started() searches `seen`, so
        // the order of these two checks doesn't matter.
        Intent login = started(m, Login.class);
        assertEquals(0, login.getIntExtra("Pin", 0));
        started(m, PDFViewActivity.class);

        // the user picks an account; the registration answer is stored and opens the downloads
        Login l = Robolectric.buildActivity(Login.class, login).setup().get();
        Intent chooser = shadowOf(l).getNextStartedActivityForResult().intent;
        shadowOf(l).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "piloto@rally.example"));
        waitFor(() -> Util.getUserID(app) == 101);
        l.findViewById(R.id.buttonOK).performClick();
        // Passes the Login's result back to MainActivity, against the same intent it was started
        // with, as the answer to that request.
        shadowOf(m).receiveResult(login, shadowOf(l).getResultCode(), shadowOf(l).getResultIntent());
        // Polled because the registration answer is stored in the background. It replaces the
        // seeded address with server.url.
        waitFor(() -> server.url.equals(Util.getAltServer(app)));
        assertEquals(7, Util.getDORSAL(app));
        assertEquals(1, Util.getRALLY(app));
        assertEquals(2, Util.getCATEGORIA(app));
        assertEquals("Rally de Prueba", Util.getNOMBRERALLY(app));
        assertEquals(2, Util.getNivel(app));
        assertEquals(server.url, Util.getAltServer(app));
        Intent downloads = started(m, Descargar.class);
        // The downloads screen gets the listing in DATOS, beginning with the first track's name.
        assertTrue(downloads.getStringExtra("DATOS").startsWith("etapa1.gpx:"));
    }

    @Test
    public void aNewerAppOnTheServerOpensTheUpdate() throws Exception {
        // "nueva" is 5 bytes, which gives the ":5" after the name in FILENAME.
        Files.writeString(server.file("A/Id001/20990101.apk").toPath(), "nueva");
        MainActivity m = start(101);
        assertEquals("20990101.apk:5", started(m, DescargarAPK.class).getStringExtra("FILENAME"));
    }

    @Test
    public void menusOpenByLevelAndCategory() throws Exception {
        MainActivity rider = start(101);
        Menu menu = menu(rider);
        // For user 101 (level 2 in the first test), the map-type and tracks items show, and the
        // organiser and participants items stay hidden.
        assertTrue(menu.findItem(R.id.TipoMapa).isVisible());
        assertTrue(menu.findItem(R.id.MenuTracks).isVisible());
        assertFalse(menu.findItem(R.id.ORG).isVisible());
        assertFalse(menu.findItem(R.id.VerParticipantes).isVisible());

        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("UserID", "103").commit();   // level 1
        // The launch looks up user 103, and the level it stores becomes 1. That is awaited before
        // the menu is built.
        MainActivity novice = (MainActivity) Launcher.start(server.url).get();
        waitFor(() -> Util.getNivel(app) == 1);
        // menu() builds a fresh menu on each call, so each check reads a new one.
        assertFalse(menu(novice).findItem(R.id.TipoMapa).isVisible());
        assertFalse(menu(novice).findItem(R.id.MyQR).isVisible());
    }

    @Test
    public void fixesDriveTheDashboardTheTrackAndThePositionReport() throws Exception {
        MainActivity m = start(101);
        // A fix at latitude 40.0 and longitude -3.70 is reported in millionths: -3.70 gives
        // -3700000 and 40.0 gives 40000000 in the csv line.
        EditorTest.fix(m, 40.0, -3.70);                                   // first fix: reported at once
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        waitFor(() -> server.read("positions.csv").contains("101;7;1;2;-3700000;40000000;0;"));

        // the pending alert is shown and confirmed read
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the alert adds a line ending in ";1;1" to the server's alerts file.
        waitFor(() -> server.read("alerts.csv").contains(";1;1\n"));

        // At latitude 40, 0.000235 degrees of longitude is about 111.32 km × cos 40° × 0.000235 ≈
        // 0.020 km. Ten steps give 0.20 km, and heading east reads 090º.
        for (int i = 1; i <= 10; i++) EditorTest.fix(m, 40.0, -3.70 + i * 0.000235);   // 10 x 20 m at 36 km/h
        assertEquals("0.20", text(m, R.id.DistT1));
        assertEquals("0.20", text(m, R.id.Mas));
        // Speed is shown with three digits, padded with zeros; distances are shown with two
        // decimals.
        assertEquals("036", text(m, R.id.Speed));
        assertEquals("090º", text(m, R.id.Heading));

        // the position is sent again every 5 minutes: not at minute 4, at minute 5
        m.contadorMinutos = 3L;
        m.contadorSegundos = 239L;
        waitFor(() -> m.contadorSegundos > 241);
        assertTrue(server.read("positions.csv").contains("101;7;1;2;-3700000;"));
        m.contadorSegundos = 299L;
        // At 300 s the current fix is sent again: -3.70 + 10 × 0.000235 = -3.69765, which gives
        // -3697650.
        waitFor(() -> server.read("positions.csv").contains("101;7;1;2;-3697650;40000000;0;"));

        m.findViewById(R.id.Mas).performClick();                             // partial reset
        assertEquals("0.00", text(m, R.id.Mas));
        // An eleventh 20 m step: the partial goes from 0.00 to 0.02 and the total from 0.20 to
        // 0.22.
        EditorTest.fix(m, 40.0, -3.70 + 11 * 0.000235);
        assertEquals("0.02", text(m, R.id.Mas));
        assertEquals("0.22", text(m, R.id.DistT1));
        GoogleMap map = MapEditorTest.mapOf(m);
        // The camera follows the latest fix: -3.70 + 11 × 0.000235 = -3.697415, which falls within
        // 1e-4 of -3.69741.
        assertEquals(-3.69741, map.getCameraPosition().target.longitude, 1e-4);

        // a tap on the total asks for the right distance
        m.findViewById(R.id.DistT1).performClick();
        AlertDialog set = (AlertDialog) ShadowDialog.getLatestDialog();
        EditorTest.first(set.getWindow().getDecorView(), android.widget.EditText.class).setText("12.5");
        // Setting the total to 12.5 shows it as 12.50 and also resets the partial to 0.00.
        set.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        BoxesTest.idle();
        assertEquals("12.50", text(m, R.id.DistT1));
        assertEquals("0.00", text(m, R.id.Mas));

        File today = new File(app.getExternalFilesDir(null), "Tracks/" + UtilDate.dameFecha() + "_101.gps");
        assertTrue(today.exists());
        // The day's track file is an SQLite database; flag 1 is SQLiteDatabase.OPEN_READONLY. It
        // should hold at least 6 of the 12 fixes given.
        android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openDatabase(today.getPath(), null, 1);
        android.database.Cursor c = db.rawQuery("SELECT count(*) FROM track", null);
        c.moveToFirst();
        assertTrue(c.getInt(0) >= 6);
        c.close();
        db.close();
    }

    @Test
    public void organiserSendsSosAndSeesTheParticipants() throws Exception {
        MainActivity m = start(102);
        EditorTest.fix(m, 40.0, -3.70);
        waitFor(() -> server.read("positions.csv").contains("102;1;1;1;"));
        m.findViewById(R.id.btnAlerta).performLongClick();
        // After the long press on the alert button, the same position is sent with 1 in the field
        // after the coordinates, where plain reports carry 0.
        waitFor(() -> server.read("positions.csv").contains("102;1;1;1;-3700000;40000000;1;"));

        // Appends another rider's row to the server's positions file, so the participants view has
        // someone to draw.
        Files.writeString(server.file("positions.csv").toPath(), "101;7;1;2;-3690000;40010000;0;20260531;101500;50;90\n",
                java.nio.file.StandardOpenOption.APPEND);
        m.onContextItemSelected(new RoboMenuItem(R.id.VerParticipantes));
        GoogleMap map = MapEditorTest.mapOf(m);
        waitFor(() -> map.markers.stream().anyMatch(k -> "CAR=7".equals(k.getTitle())));
        com.google.android.gms.maps.model.Marker car = map.markers.stream().filter(k -> "CAR=7".equals(k.getTitle())).findFirst().get();
        assertEquals(40.01, car.getPosition().latitude, 1e-6);
        // The marker is placed at 40010000 / 1e6 = 40.01. In its snippet the date field loses its
        // first two digits, the time keeps hours and minutes, and speed 50 and heading 90 follow.
        assertEquals("260531:1015 50k/h 90º", car.getSnippet());
    }

    @Test
    public void limpiarGlossaryAndExit() throws Exception {
        MainActivity m = start(101);
        // Takes the viewer opened at launch first, so the next started() call finds the one opened
        // from the menu.
        started(m, PDFViewActivity.class);
        m.onContextItemSelected(new RoboMenuItem(R.id.lexico));
        assertTrue(started(m, PDFViewActivity.class).getStringExtra("fileName").endsWith("/PDF/Lexico.pdf"));
        GoogleMap map = MapEditorTest.mapOf(m);
        map.addPolyline(new com.google.android.gms.maps.model.PolylineOptions().add(new com.google.android.gms.maps.model.LatLng(40, -3)));
        int before = map.polylines.size();
        m.onContextItemSelected(new RoboMenuItem(R.id.Limpiar));
        // Cleaning clears the map and draws the track again, so only the line added by the test is
        // gone.
        assertEquals(before - 1, map.polylines.size());                       // today's track is drawn again
        m.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        BoxesTest.idle();
        assertTrue(m.isFinishing());
    }

    @Test
    @Config(qualifiers = "land")
    public void inLandscapeThePanelsSplitTheScreenAsSet() throws Exception {
        // With a split of 40, the PDF panel gets weight 40 and the panels get 100 − 40 = 60.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("divisionPantalla", "40").commit();
        MainActivity m = start(101);
        android.view.View panels = m.findViewById(R.id.Paneles), pdf = m.findViewById(R.id.PanelPDF);
        assertEquals(60f, ((android.widget.LinearLayout.LayoutParams) panels.getLayoutParams()).weight, 0);
        assertEquals(40f, ((android.widget.LinearLayout.LayoutParams) pdf.getLayoutParams()).weight, 0);
        // In landscape the PDF panel sits to the right of the panels.
        assertTrue(pdf.getLeft() >= panels.getRight());
    }
}
