/*
 * Gives typed access to the two children of the activity_ajustes_rb layout, a SeekBar and a
 * TextView, under its LinearLayout root. inflate produces the view tree and passes it to bind,
 * which looks up both views by id and throws if either is absent.
 */
package pro.valretor.ValreTorPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pro.valretor.ValreTorPro.R;

public final class ActivityAjustesRbBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final SeekBar simpleSeekBar;

    @NonNull
    public final TextView simpleSeekBarValue;

    /**
     * Reached only from bind, after both lookups succeed.
     */
    private ActivityAjustesRbBinding(@NonNull LinearLayout rootView,
            @NonNull SeekBar simpleSeekBar, @NonNull TextView simpleSeekBarValue) {
        this.rootView = rootView;
        this.simpleSeekBar = simpleSeekBar;
        this.simpleSeekBarValue = simpleSeekBarValue;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAjustesRbBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAjustesRbBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that the layout root, not the parent, comes back; any attach
        // happens afterwards.
        View root = inflater.inflate(R.layout.activity_ajustes_rb, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAjustesRbBinding bind(@NonNull View rootView) {
        int id;
        // If simpleSeekBar is missing, the break happens before id changes, so the message names
        // simpleSeekBar rather than simpleSeekBarValue.
        missingId: {
            id = R.id.simpleSeekBar;
            SeekBar simpleSeekBar = ViewBindings.findChildViewById(rootView, id);
            if (simpleSeekBar == null) {
                break missingId;
            }

            id = R.id.simpleSeekBarValue;
            TextView simpleSeekBarValue = ViewBindings.findChildViewById(rootView, id);
            if (simpleSeekBarValue == null) {
                break missingId;
            }

            // The cast throws ClassCastException when the root handed to bind is not a
            // LinearLayout.
            return new ActivityAjustesRbBinding((LinearLayout) rootView, simpleSeekBar,
                    simpleSeekBarValue);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
