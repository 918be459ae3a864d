// Stand-in for androidx.activity's EdgeToEdge (activity 1.8, which can't link against the
// framework resources here): lets the window draw under the system bars, with what core 1.6 has.
package androidx.activity;

import androidx.core.view.WindowCompat;

public final class EdgeToEdge {
    private EdgeToEdge() {
    }

    public static void enable(ComponentActivity activity) {
        // Only stops fitting the system bars; the library's enable also makes the bars
        // transparent.
        WindowCompat.setDecorFitsSystemWindows(activity.getWindow(), false);
    }
}
