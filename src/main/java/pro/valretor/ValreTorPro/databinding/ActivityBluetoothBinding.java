/*
 * Exposes the views of the activity_bluetooth layout as final fields beside a ConstraintLayout
 * root: one plain View, an EditText, two ImageButtons and three TextViews. The inflate overloads
 * create the tree and call bind. bind fetches all seven children by id in declaration order and
 * throws an exception naming the first one missing. Only a fully resolved tree produces an
 * instance.
 */
package pro.valretor.ValreTorPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pro.valretor.ValreTorPro.R;

public final class ActivityBluetoothBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as plain View, so a view of any class carrying this id satisfies the lookup with no
     * narrowing cast.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final EditText editTextTextMultiLine;

    @NonNull
    public final ImageButton guardar;

    @NonNull
    public final ImageButton imageButton2;

    @NonNull
    public final TextView textView4;

    @NonNull
    public final TextView textView5;

    @NonNull
    public final TextView txtKeyCode;

    /**
     * Used only by bind once all seven lookups have returned non-null.
     */
    private ActivityBluetoothBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
            @NonNull EditText editTextTextMultiLine, @NonNull ImageButton guardar,
            @NonNull ImageButton imageButton2, @NonNull TextView textView4,
            @NonNull TextView textView5, @NonNull TextView txtKeyCode) {
        this.rootView = rootView;
        this.divider = divider;
        this.editTextTextMultiLine = editTextTextMultiLine;
        this.guardar = guardar;
        this.imageButton2 = imageButton2;
        this.textView4 = textView4;
        this.textView5 = textView5;
        this.txtKeyCode = txtKeyCode;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and attaches nothing, leaving placement to the caller.
     */
    @NonNull
    public static ActivityBluetoothBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBluetoothBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that inflate returns the layout root; when asked, attaching is
        // done explicitly below.
        View root = inflater.inflate(R.layout.activity_bluetooth, parent, false);
        // Requires a non-null parent when attachToParent is true; otherwise addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityBluetoothBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up, so that the code after the labelled block can report
        // which view was missing.
        int id;
        missingId: {
            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.editTextTextMultiLine;
            // The generic lookup result is cast to EditText on assignment. A view with this id of
            // another class throws ClassCastException instead of taking the missing-view path.
            EditText editTextTextMultiLine = ViewBindings.findChildViewById(rootView, id);
            if (editTextTextMultiLine == null) {
                break missingId;
            }

            id = R.id.guardar;
            ImageButton guardar = ViewBindings.findChildViewById(rootView, id);
            if (guardar == null) {
                break missingId;
            }

            id = R.id.imageButton2;
            ImageButton imageButton2 = ViewBindings.findChildViewById(rootView, id);
            if (imageButton2 == null) {
                break missingId;
            }

            id = R.id.textView4;
            TextView textView4 = ViewBindings.findChildViewById(rootView, id);
            if (textView4 == null) {
                break missingId;
            }

            id = R.id.textView5;
            TextView textView5 = ViewBindings.findChildViewById(rootView, id);
            if (textView5 == null) {
                break missingId;
            }

            id = R.id.txtKeyCode;
            TextView txtKeyCode = ViewBindings.findChildViewById(rootView, id);
            if (txtKeyCode == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root passed to bind is not a
            // ConstraintLayout.
            return new ActivityBluetoothBinding((ConstraintLayout) rootView, divider,
                    editTextTextMultiLine, guardar, imageButton2, textView4, textView5, txtKeyCode);
        }
        // Example message: "Missing required view with ID: pro.valretor.ValreTorPro:id/guardar".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
