/*
 * Starts the app as a device would and reports the screen it reaches, either as a test or through
 * main. main runs the class with JUnitCore, prints each failure's trace and exits 0 or 1. start
 * stores the server URL, launches the manifest's launcher activity and waits for the splash to
 * open the next screen. It builds that screen, grants any permissions it asks for, and records it
 * in HostApp.screens so afterTest can exit it. launch then lets it run, prints the visible view
 * tree and the activities it opened, and renders it to target/screen.png; native graphics mode
 * gives the draw real pixels.
 */
package pro.valretor.valreTorPro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

/**
 * Starts the app in its host the way Android does: the local rally server with its data, the
 * MAIN/LAUNCHER activity from the manifest, the splash followed into the next screen, the
 * permissions granted as a user would; then prints the screen and saves target/screen.png.
 *   mvn -q test-compile exec:exec@launch
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostDevice.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(Launcher.class);
        r.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    /** Launches the app with its main server at url and returns the screen the splash opens. */
    static ActivityController<? extends Activity> start(String url) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Committed before the splash is built, so the app reads this server from its first start.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("Servidor", url).commit();
        HostDevice.sounds();
        // Drops activities recorded as started earlier, so the loop below can only find the one
        // the splash opens.
        shadowOf(app).clearNextStartedActivities();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        Intent next = null;
        // Up to 200 rounds of 100 ms looper time, about 20 s simulated, each with a 10 ms real
        // pause for background loading; if nothing starts, next stays null and the following line
        // cannot build a screen.
        for (int i = 0; i < 200 && next == null; i++) {      // the GIF loads, then 2 s
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
            next = shadowOf(splash).getNextStartedActivity();
        }
        ActivityController<? extends Activity> c = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
        // A permission request is answered as a user would: the screen pauses under the dialog,
        // gets every permission granted, then resumes.
        ShadowActivity.PermissionsRequest asked = shadowOf(c.get()).getLastRequestedPermission();
        if (asked != null) {                                   // the permission dialog covers the screen
            c.pause();
            shadowOf(app).grantPermissions(asked.requestedPermissions);
            int[] granted = new int[asked.requestedPermissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            c.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
            c.resume();
        }
        shadowOf(Looper.getMainLooper()).idle();
        ((HostApp) app).screens.add(c.get());
        return c;
    }

    /**
     * Skips INVISIBLE and GONE views together with their children. Each line shows class, resource
     * id, bounds relative to the parent and any text, with line breaks shown as " | ", and every
     * level is indented two more spaces.
     */
    static void print(View v, String indent, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = v.getId() == View.NO_ID ? "" : " #" + v.getResources().getResourceEntryName(v.getId());
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText().toString().replace("\n", " | ") + "\"" : "";
        out.append(indent).append(v.getClass().getSimpleName()).append(id)
                .append(String.format(" [%d,%d %dx%d]", v.getLeft(), v.getTop(), v.getWidth(), v.getHeight())).append(text).append('\n');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent + "  ", out);
    }

    @Test
    public void launch() throws Exception {
        // try-with-resources stops the server process even when an assertion fails.
        try (LocalServer server = LocalServer.start()) {
            Activity screen = start(server.url).get();
            // Gives the screen 2 s of looper time, in 100 ms steps with 50 ms real pauses, to load
            // data from the server.
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(50);
            }
            View root = screen.getWindow().getDecorView();
            StringBuilder out = new StringBuilder("Screen: " + screen.getClass().getName() + "\n");
            print(root, "  ", out);
            // Drains every intent the screen started, naming explicit ones by short class name and
            // implicit ones by action.
            for (Intent i; (i = shadowOf(screen).getNextStartedActivity()) != null; )
                out.append("It opened: ").append(i.getComponent() == null ? i.getAction() : i.getComponent().getShortClassName()).append('\n');
            System.out.print(out);
            // At least 1×1, because a bitmap cannot be created with zero width or height before
            // layout.
            Bitmap png = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(png));
            File f = new File("target/screen.png");
            try (FileOutputStream o = new FileOutputStream(f)) {
                png.compress(Bitmap.CompressFormat.PNG, 100, o);
            }
            System.out.println("Saved " + f.getAbsolutePath());
        }
    }
}
