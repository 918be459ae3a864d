/*
 * Binds the outofdate layout, a ConstraintLayout root holding two required TextViews. Both inflate
 * methods inflate the layout detached, add it to parent only when asked, and end in bind. bind
 * throws NullPointerException naming the first missing view.
 */
package pro.valretor.ValreTorPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pro.valretor.ValreTorPro.R;

public final class OutofdateBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView textMsg;

    @NonNull
    public final TextView textViewName;

    private OutofdateBinding(@NonNull ConstraintLayout rootView,
                             @NonNull TextView textMsg,
                             @NonNull TextView textViewName) {
        this.rootView = rootView;
        this.textMsg = textMsg;
        this.textViewName = textViewName;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OutofdateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OutofdateBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent,
                                           boolean attachToParent) {
        // Inflated without attaching, so the root rather than parent is returned and bound.
        View root = inflater.inflate(R.layout.outofdate, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OutofdateBinding bind(@NonNull View rootView) {
        // id records the latest required lookup. If textMsg is missing, the error names textMsg;
        // if only textViewName is missing, it names textViewName.
        int id = R.id.textMsg;
        TextView textMsg = ViewBindings.findChildViewById(rootView, id);
        if (textMsg != null) {
            id = R.id.textViewName;
            TextView textViewName = ViewBindings.findChildViewById(rootView, id);
            if (textViewName != null) {
                // Casting the root requires the layout's root to be a ConstraintLayout; any other
                // type throws ClassCastException.
                return new OutofdateBinding((ConstraintLayout) rootView, textMsg, textViewName);
            }
        }
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
