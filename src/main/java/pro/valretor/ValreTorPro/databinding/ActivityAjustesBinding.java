/*
 * Binds the activity_ajustes layout to typed fields: the root LinearLayout, two Buttons, a nested
 * LinearLayout, five NumberPickers, three ImageButtons, two RadioButtons, a RadioGroup and a
 * SeekBar. inflate builds the layout and passes it to bind. bind resolves the children by id in a
 * fixed order and throws on the first required one it cannot find. button0, button1 and button2
 * are looked up with no null check, so a layout without them still binds and leaves those fields
 * null.
 */
package pro.valretor.ValreTorPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pro.valretor.ValreTorPro.R;

public final class ActivityAjustesBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button Cancel;

    @NonNull
    public final Button OK;

    @NonNull
    public final LinearLayout Units;

    @NonNull
    public final NumberPicker Vmax;

    @NonNull
    public final NumberPicker Vmin;

    @NonNull
    public final NumberPicker aBearing;

    @NonNull
    public final NumberPicker aTotal;

    @NonNull
    public final NumberPicker aUTC;

    /**
     * Stores whatever the lookup returned, so callers must check it for null before use; the same
     * holds for button1 and button2.
     */
    @Nullable
    public final ImageButton button0;

    @Nullable
    public final ImageButton button1;

    @Nullable
    public final ImageButton button2;

    @NonNull
    public final RadioButton radioButtonKm;

    @NonNull
    public final RadioButton radioButtonMi;

    @NonNull
    public final RadioGroup radioGroupKm;

    @NonNull
    public final SeekBar seekBar;

    /**
     * Called only from bind; the three ImageButton arguments may be null, and every other argument
     * has passed a null check.
     */
    private ActivityAjustesBinding(@NonNull LinearLayout rootView, @NonNull Button Cancel,
            @NonNull Button OK, @NonNull LinearLayout Units, @NonNull NumberPicker Vmax,
            @NonNull NumberPicker Vmin, @NonNull NumberPicker aBearing, @NonNull NumberPicker aTotal,
            @NonNull NumberPicker aUTC, @Nullable ImageButton button0, @Nullable ImageButton button1,
            @Nullable ImageButton button2, @NonNull RadioButton radioButtonKm,
            @NonNull RadioButton radioButtonMi, @NonNull RadioGroup radioGroupKm,
            @NonNull SeekBar seekBar) {
        this.rootView = rootView;
        this.Cancel = Cancel;
        this.OK = OK;
        this.Units = Units;
        this.Vmax = Vmax;
        this.Vmin = Vmin;
        this.aBearing = aBearing;
        this.aTotal = aTotal;
        this.aUTC = aUTC;
        this.button0 = button0;
        this.button1 = button1;
        this.button2 = button2;
        this.radioButtonKm = radioButtonKm;
        this.radioButtonMi = radioButtonMi;
        this.radioGroupKm = radioGroupKm;
        this.seekBar = seekBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Detached form: no parent, nothing attached, and no container for resolving the root's layout
     * parameters.
     */
    @NonNull
    public static ActivityAjustesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAjustesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that the inflated root is returned rather than the parent;
        // attaching, when requested, happens on the next lines.
        View root = inflater.inflate(R.layout.activity_ajustes, parent, false);
        // A true attachToParent with a null parent makes addView throw NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAjustesBinding bind(@NonNull View rootView) {
        // Assigned before each required lookup, so a break leaves it naming the view that failed.
        int id;
        // Any required lookup that returns null breaks out of this labelled block, skipping the
        // constructor and landing on the exception below.
        missingId: {
            id = R.id.Cancel;
            Button Cancel = ViewBindings.findChildViewById(rootView, id);
            if (Cancel == null) {
                break missingId;
            }

            id = R.id.OK;
            Button OK = ViewBindings.findChildViewById(rootView, id);
            if (OK == null) {
                break missingId;
            }

            id = R.id.Units;
            LinearLayout Units = ViewBindings.findChildViewById(rootView, id);
            if (Units == null) {
                break missingId;
            }

            id = R.id.Vmax;
            NumberPicker Vmax = ViewBindings.findChildViewById(rootView, id);
            if (Vmax == null) {
                break missingId;
            }

            id = R.id.Vmin;
            NumberPicker Vmin = ViewBindings.findChildViewById(rootView, id);
            if (Vmin == null) {
                break missingId;
            }

            id = R.id.aBearing;
            NumberPicker aBearing = ViewBindings.findChildViewById(rootView, id);
            if (aBearing == null) {
                break missingId;
            }

            id = R.id.aTotal;
            NumberPicker aTotal = ViewBindings.findChildViewById(rootView, id);
            if (aTotal == null) {
                break missingId;
            }

            id = R.id.aUTC;
            NumberPicker aUTC = ViewBindings.findChildViewById(rootView, id);
            if (aUTC == null) {
                break missingId;
            }

            // These buttons are optional in the layout and may be null
            ImageButton button0 = ViewBindings.findChildViewById(rootView, R.id.button0);

            // The optional lookups never touch id and never break. id still holds R.id.aUTC here,
            // and an absent button can never send control to the error path.
            ImageButton button1 = ViewBindings.findChildViewById(rootView, R.id.button1);

            ImageButton button2 = ViewBindings.findChildViewById(rootView, R.id.button2);

            // Required lookups resume, with id reassigned first so that the error text names
            // radioButtonKm if this lookup fails.
            id = R.id.radioButtonKm;
            RadioButton radioButtonKm = ViewBindings.findChildViewById(rootView, id);
            if (radioButtonKm == null) {
                break missingId;
            }

            id = R.id.radioButtonMi;
            RadioButton radioButtonMi = ViewBindings.findChildViewById(rootView, id);
            if (radioButtonMi == null) {
                break missingId;
            }

            id = R.id.radioGroupKm;
            RadioGroup radioGroupKm = ViewBindings.findChildViewById(rootView, id);
            if (radioGroupKm == null) {
                break missingId;
            }

            id = R.id.seekBar;
            SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
            if (seekBar == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root passed to bind is not a LinearLayout.
            return new ActivityAjustesBinding((LinearLayout) rootView, Cancel, OK, Units, Vmax, Vmin,
                    aBearing, aTotal, aUTC, button0, button1, button2, radioButtonKm, radioButtonMi,
                    radioGroupKm, seekBar);
        }
        // Yields a name such as "pro.valretor.ValreTorPro:id/seekBar" for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // The message names only the first missing required view; with both Vmax and seekBar
        // absent, Vmax is reported.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
