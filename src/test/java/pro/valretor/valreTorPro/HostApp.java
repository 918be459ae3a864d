package pro.valretor.valreTorPro;

import android.app.Activity;
import android.content.Intent;
import android.os.BatteryManager;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import pro.valretor.GPS.MyApp;

/**
 * The app as the host runs it (robolectric.properties): each test starts on a device with a
 * battery, and each main screen it started leaves as the user's exit does, ending its timer.
 */
public class HostApp extends MyApp implements TestLifecycleApplication {
    /**
     * Filled by Launcher.start; every MainActivity in it is closed after the test.
     */
    final List<Activity> screens = new ArrayList<>();

    @Override
    public void beforeTest(Method method) {
        // A sticky broadcast, so any battery receiver the app registers gets 80 of 100 at once.
        sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        try {
            // Salir is private, so it is reached by reflection. Calling it ends each main screen's
            // timer before the next test.
            Method salir = MainActivity.class.getDeclaredMethod("Salir");
            salir.setAccessible(true);
            for (Activity a : screens) if (a instanceof MainActivity) salir.invoke(a);
        } catch (ReflectiveOperationException e) {
            // A missing Salir fails the test instead of being ignored.
            throw new IllegalStateException(e);
        }
    }
}
