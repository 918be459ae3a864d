/*
 * Binds the popup layout: a LinearLayout root holding an icon ImageView and two TextViews, snippet
 * and title, all required. Either inflate method inflates the layout detached, optionally adds it
 * to the given parent, and hands it to bind. bind looks up the three views in order and throws
 * NullPointerException naming the first absent one.
 */
package pro.valretor.ValreTorPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pro.valretor.ValreTorPro.R;

public final class PopupBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView snippet;

    @NonNull
    public final TextView title;

    private PopupBinding(@NonNull LinearLayout rootView,
                         @NonNull ImageView icon,
                         @NonNull TextView snippet,
                         @NonNull TextView title) {
        this.rootView = rootView;
        this.icon = icon;
        this.snippet = snippet;
        this.title = title;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupBinding inflate(@NonNull LayoutInflater inflater,
                                       @Nullable ViewGroup parent,
                                       boolean attachToParent) {
        // Passing false for attachToRoot keeps the returned view the popup root, even when parent
        // is given for layout params.
        View root = inflater.inflate(R.layout.popup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopupBinding bind(@NonNull View rootView) {
        // Lookups run icon, snippet, title. Because id is reassigned before each, a missing title
        // with icon and snippet present reports title.
        int id = R.id.icon;
        ImageView icon = ViewBindings.findChildViewById(rootView, id);
        if (icon != null) {
            id = R.id.snippet;
            TextView snippet = ViewBindings.findChildViewById(rootView, id);
            if (snippet != null) {
                id = R.id.title;
                TextView title = ViewBindings.findChildViewById(rootView, id);
                if (title != null) {
                    // All three views were found; the root is cast to LinearLayout, which throws
                    // ClassCastException if the layout's root is another type.
                    return new PopupBinding((LinearLayout) rootView, icon, snippet, title);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
