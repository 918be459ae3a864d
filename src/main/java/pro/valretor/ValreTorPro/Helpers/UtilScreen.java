/*
 * Estimates the physical screen diagonal from the pixel size and the density, and counts the
 * device as a tablet when the result is 7.5 or more.
 */
package pro.valretor.valreTorPro.Helpers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class UtilScreen {

    public static boolean isTablet(Activity activity) {
        return !(screenSize(activity) < 7.5);
    }

    /**
     * Divides the pixel diagonal by dots per inch to get inches. For example, 1200x1920 at 240 dpi
     * gives about 2264 / 240, roughly 9.4.
     */
    public static double screenSize(Activity activity) {
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        double factorx = size.x * size.x + size.y * size.y;
        double factor = Math.sqrt(factorx);
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int densityDpi = metrics.densityDpi;
        return factor / densityDpi;
    }
}
