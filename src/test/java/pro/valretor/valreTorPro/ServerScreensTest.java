/*
 * Each test starts a fresh local server, seeds its rider record and files, and builds one screen
 * with Robolectric. It then drives the screen with clicks and with activity results passed through
 * Robolectric shadows. Screens answer from background work, so each check polls with waitFor until
 * the result shows up in the stored preferences (read back through Util), in a view's text, in a
 * started intent or in a file. The bare `app` activity is the shared Context that preferences,
 * intents and file folders are taken from.
 */
package pro.valretor.valreTorPro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static pro.valretor.valreTorPro.LocalServer.waitFor;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

import pro.valretor.ValreTorPro.R;
import pro.valretor.valreTorPro.Ficheros.FileChooser;
import pro.valretor.valreTorPro.Helpers.Util;

/** Login, downloads, upload, app update, about and help against the local rally server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostDevice.class)
public class ServerScreensTest {
    /**
     * Built but never created, so it serves only as a Context. JUnit makes a new instance of the
     * class for each test, so each test gets its own.
     */
    private final Activity app = Robolectric.buildActivity(Activity.class).get();
    private LocalServer server;

    @Before
    public void start() throws Exception {
        // A new server for each test, so files written to it by one test are not seen by the next.
        server = LocalServer.start();
    }

    @After
    public void stop() {
        // Runs after each test, whether it passed or failed.
        server.close();
    }

    /**
     * Throws ClassCastException if the id is not a TextView, or NullPointerException if the screen
     * has no such view.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void loginByAccountAndByPin() throws Exception {
        // Each login case begins from user id -1. The wrong-PIN case below checks that the id is
        // still -1 afterwards.
        server.rider(app, -1, 0, 0, 0);
        // Gives the shadow AccountManager one Google account, so there is one to answer the
        // account chooser with.
        shadowOf(AccountManager.get(app)).addAccount(new Account("piloto@rally.example", "com.google"));
        // Pin 0 takes the account path. On setup the Login at once starts an activity for a
        // result, which is the chooser read on the next line.
        Login login = Robolectric.buildActivity(Login.class, new Intent(app, Login.class).putExtra("Pin", 0)).setup().get();
        Intent chooser = shadowOf(login).getNextStartedActivityForResult().intent;
        // Answers the chooser as if the user picked this account. Registration with the server
        // then runs in the background, so the id is polled until it becomes 101.
        shadowOf(login).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "piloto@rally.example"));
        waitFor(() -> Util.getUserID(app) == 101);
        assertEquals("Ana Piloto", Util.getNOMBRE(app));
        assertEquals("piloto@rally.example", Util.getMAIL(app));
        // OK ends the Login with RESULT_OK, which a caller such as MainActivity receives.
        login.findViewById(R.id.buttonOK).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());

        server.rider(app, -1, 0, 0, 0);
        // Pin 1 opens the form with user and PIN fields instead of the chooser.
        login = Robolectric.buildActivity(Login.class, new Intent(app, Login.class).putExtra("Pin", 1)).setup().get();
        ((EditText) login.findViewById(R.id.user)).setText("org@rally.example");
        ((EditText) login.findViewById(R.id.pin)).setText("9999");
        login.findViewById(R.id.buttonOKPin).performClick();
        // The lambda needs an effectively final variable, and `login` is reassigned below, so the
        // activity is copied to `wrong` first.
        Login wrong = login;
        // With PIN 9999 the welcome text reports the address as not registered, and no user id is
        // stored.
        waitFor(() -> text(wrong, R.id.Bienvenida).contains("no está inscrita"));
        assertEquals(-1, Util.getUserID(app));

        // A fresh Login for the right PIN, 4321, which stores user 102.
        login = Robolectric.buildActivity(Login.class, new Intent(app, Login.class).putExtra("Pin", 1)).setup().get();
        ((EditText) login.findViewById(R.id.user)).setText("org@rally.example");
        ((EditText) login.findViewById(R.id.pin)).setText("4321");
        login.findViewById(R.id.buttonOKPin).performClick();
        waitFor(() -> Util.getUserID(app) == 102);
        assertEquals("Luis Organizador", Util.getNOMBRE(app));
    }

    @Test
    public void aboutShowsIdsAndItsLongPressLogsOut() {
        // With rider(app, 101, 7, 2, 2) the about screen shows "101" as the device id and
        // "7/1/2/0" on the dorsal line.
        server.rider(app, 101, 7, 2, 2);
        AcercaDe about = Robolectric.buildActivity(AcercaDe.class).setup().get();
        assertEquals("101", text(about, R.id.DeviceID));
        assertEquals("7/1/2/0", text(about, R.id.Dorsal));
        assertEquals(server.url, text(about, R.id.URL));
        assertEquals("20260531", text(about, R.id.tv_versionName));
        // The long press logs out: the stored user id goes back to -1, and a Login with Pin 1 (the
        // PIN form) is started.
        about.findViewById(R.id.fullscreen_content).performLongClick();
        assertEquals(-1, Util.getUserID(app));
        Intent next = shadowOf(about).getNextStartedActivity();
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("Pin", 0));
    }

    @Test
    public void downloadOneThenAll() throws Exception {
        server.rider(app, 101, 7, 2, 2);
        // Two files in the server's A/Id001 folder become the two entries of the downloads list.
        Files.writeString(server.file("A/Id001/etapa1.gps").toPath(), "primera");
        Files.writeString(server.file("A/Id001/etapa2.gps").toPath(), "segunda");
        Descargar d = Robolectric.buildActivity(Descargar.class).setup().get();
        ListView list = d.findViewById(R.id.LstRoadbooks1);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Tapping the first entry downloads etapa1.gps into Tracks under the external files
        // folder. The screen then finishes with RESULT_OK and the local path under "nombre".
        shadowOf(list).performItemClick(0);
        File tracks = new File(app.getExternalFilesDir(null), "Tracks");
        waitFor(() -> new File(tracks, "etapa1.gps").exists() && shadowOf(d).getResultIntent() != null);
        assertEquals(new File(tracks, "etapa1.gps").getPath(), shadowOf(d).getResultIntent().getStringExtra("nombre"));
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
        assertEquals("primera", Files.readString(new File(tracks, "etapa1.gps").toPath()));

        // The list leaves out files already on the device, so the local copy is deleted to bring
        // the count back to 2.
        new File(tracks, "etapa1.gps").delete();
        Descargar all = Robolectric.buildActivity(Descargar.class).setup().get();
        ListView list2 = all.findViewById(R.id.LstRoadbooks1);
        waitFor(() -> list2.getAdapter() != null && list2.getAdapter().getCount() == 2);
        // button7 downloads every entry. The wait ends only when both files exist and the report
        // says "completada".
        all.findViewById(R.id.button7).performClick();
        waitFor(() -> new File(tracks, "etapa1.gps").exists() && new File(tracks, "etapa2.gps").exists()
                && text(all, R.id.Informe).contains("completada"));
        assertEquals("segunda", Files.readString(new File(tracks, "etapa2.gps").toPath()));
    }

    @Test
    public void uploadATrackChosenInTheFileChooser() throws Exception {
        server.rider(app, 101, 7, 2, 2);
        // The track holds "pista", which is 5 bytes. That is the size quoted in the server's
        // answer below.
        File track = FilesTest.touch(new File(app.getExternalFilesDir(null), "Tracks"), "20260531_101.gps", "pista");
        SubirTrack up = Robolectric.buildActivity(SubirTrack.class).setup().get();
        // SubirTrack opens the FileChooser as soon as it starts, and waits for its result.
        Intent pick = shadowOf(up).getNextStartedActivityForResult().intent;
        assertEquals(FileChooser.class.getName(), pick.getComponent().getClassName());
        // The chosen path is handed back under "GetFileName", as FileChooser would return it.
        shadowOf(up).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("GetFileName", track.getPath()));
        waitFor(() -> text(up, R.id.Informe).startsWith("Recibido"));
        // The report joins the file name, its 5 bytes and the rider's dorsal 7.
        assertEquals("Recibido 20260531_101.gps (5 bytes) del dorsal 7", text(up, R.id.Informe));
        assertEquals("pista", Files.readString(server.file("A/Id001/20260531_101.gps").toPath()));

        // the server lists it afterwards (the list leaves out files already on the device)
        track.delete();
        Descargar d = Robolectric.buildActivity(Descargar.class).setup().get();
        ListView list = d.findViewById(R.id.LstRoadbooks1);
        // The wait also stops on an error report, so a failed listing ends early. The next
        // assertion then shows that report as its message.
        waitFor(() -> list.getAdapter() != null || text(d, R.id.Informe).startsWith("Error"));
        assertEquals(text(d, R.id.Informe), 1, list.getAdapter().getCount());
        // Each entry starts with the file name followed by " : ".
        assertTrue(((String) list.getAdapter().getItem(0)).startsWith("20260531_101.gps : "));
    }

    @Test
    public void appUpdateDownloadsSavesAndHandsToTheInstaller() throws Exception {
        server.rider(app, 101, 7, 2, 2);
        // "paquete" is 7 bytes. The FILENAME extra below ends in ":7", the same length, after the
        // file name.
        Files.writeString(server.file("A/Id001/20990101.apk").toPath(), "paquete");
        DescargarAPK d = Robolectric.buildActivity(DescargarAPK.class,
                new Intent(app, DescargarAPK.class).putExtra("FILENAME", "20990101.apk:7")).setup().get();
        // button8 starts the download. The save dialog (ACTION_CREATE_DOCUMENT) opens only when it
        // is done, so the test waits for it.
        d.findViewById(R.id.button8).performClick();
        waitFor(() -> shadowOf(d).peekNextStartedActivityForResult() != null);
        Intent save = shadowOf(d).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, save.getAction());
        File target = new File(app.getCacheDir(), "saved.apk");
        // Returning a file Uri as the chosen place writes the package there before receiveResult
        // returns, which the next line checks at once.
        shadowOf(d).receiveResult(save, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(target)));
        assertEquals("paquete", Files.readString(target.toPath()));
        // After saving, the screen hands the file to the installer with VIEW and the Android
        // package type, then finishes.
        Intent install = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(d.isFinishing());
    }

    @Test
    public void helpOpensEachLink() {
        Help h = Robolectric.buildActivity(Help.class).setup().get();
        // Each link text starts a VIEW intent for its own address; the second check also verifies
        // the action.
        h.findViewById(R.id.textViewAlert).performClick();
        assertEquals("https://gpsapp.example", shadowOf(h).getNextStartedActivity().getDataString());
        h.findViewById(R.id.textVideoII).performClick();
        Intent v = shadowOf(h).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, v.getAction());
        assertEquals("https://youtu.be/hG-0m5w1G7o", v.getDataString());
    }
}
