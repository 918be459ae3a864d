/*
 * Keeps a view's content clear of the system bars and the on-screen keyboard by padding it from
 * window insets.
 */
package pro.valretor.valreTorPro.Helpers;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class Margenes {


    public Margenes(View view) {

        // Original padding is captured once, so each insets dispatch adds to it rather than to
        // earlier insets. On each side the larger inset wins, e.g. bottom 16 with a 48 bar and an
        // 800 keyboard gives 816.
        final int padding_i = view.getPaddingLeft();
        final int padding_t = view.getPaddingTop();
        final int padding_r = view.getPaddingRight();
        final int padding_b = view.getPaddingBottom();

        if(view != null) {
            ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
                Insets i = insets.getInsets(WindowInsetsCompat.Type.ime());
                Insets s = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                v.setPadding(padding_i + Math.max(i.left, s.left),
                        padding_t + Math.max(i.top, s.top),
                        padding_r + Math.max(i.right, s.right),
                        padding_b + Math.max(i.bottom, s.bottom));
                // Returning CONSUMED keeps the insets from reaching child views.
                return WindowInsetsCompat.CONSUMED;
            });
        }
    }
}
