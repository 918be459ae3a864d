/*
 * Holds typed references to the views of the activity_acerca_de layout, so callers need no
 * per-view lookups. Either inflate overload builds the layout and hands its root to bind. bind
 * looks up twelve child views by id in a fixed order and stops at the first one that is absent. A
 * finished instance is immutable: the root LinearLayout plus one final field per child (eleven
 * TextViews and one Button), and none of them is null.
 */
package pro.valretor.ValreTorPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pro.valretor.ValreTorPro.R;

public final class ActivityAcercaDeBinding implements ViewBinding {
    /**
     * Private and reached only through getRoot, which the ViewBinding interface requires.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView DeviceID;

    @NonNull
    public final TextView Dorsal;

    @NonNull
    public final Button MENU;

    @NonNull
    public final TextView NombreUsuaUsuario;

    @NonNull
    public final TextView Rally;

    @NonNull
    public final TextView URL;

    @NonNull
    public final TextView eMail;

    @NonNull
    public final TextView fullscreenContent;

    @NonNull
    public final TextView fullscreenEmail;

    @NonNull
    public final TextView tvVersionName;

    @NonNull
    public final TextView txtKeyCode;

    @NonNull
    public final TextView txtScreenSize;

    /**
     * Only bind calls this, and only after every lookup has returned non-null, so no argument is
     * checked here.
     */
    private ActivityAcercaDeBinding(@NonNull LinearLayout rootView, @NonNull TextView DeviceID,
            @NonNull TextView Dorsal, @NonNull Button MENU, @NonNull TextView NombreUsuaUsuario,
            @NonNull TextView Rally, @NonNull TextView URL, @NonNull TextView eMail,
            @NonNull TextView fullscreenContent, @NonNull TextView fullscreenEmail,
            @NonNull TextView tvVersionName, @NonNull TextView txtKeyCode,
            @NonNull TextView txtScreenSize) {
        this.rootView = rootView;
        this.DeviceID = DeviceID;
        this.Dorsal = Dorsal;
        this.MENU = MENU;
        this.NombreUsuaUsuario = NombreUsuaUsuario;
        this.Rally = Rally;
        this.URL = URL;
        this.eMail = eMail;
        this.fullscreenContent = fullscreenContent;
        this.fullscreenEmail = fullscreenEmail;
        this.tvVersionName = tvVersionName;
        this.txtKeyCode = txtKeyCode;
        this.txtScreenSize = txtScreenSize;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Detached inflate: with no parent, the root element's layout parameters have no container to
     * resolve against, and nothing is attached.
     */
    @NonNull
    public static ActivityAcercaDeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAcercaDeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false even when attaching, because true would make LayoutInflater
        // return the parent instead of the layout root. Passing the parent still lets the root's
        // layout parameters be created.
        View root = inflater.inflate(R.layout.activity_acerca_de, parent, false);
        // A true attachToParent needs a non-null parent; with null, the addView call throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAcercaDeBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so after a break it still names the view that
        // was not found.
        int id;
        // A labelled block: each failed lookup breaks straight to the error code below, skipping
        // the remaining lookups and the constructor.
        missingId: {
            id = R.id.DeviceID;
            // findChildViewById searches the root's descendants, not the root itself; null means
            // no descendant carries this id.
            TextView DeviceID = ViewBindings.findChildViewById(rootView, id);
            if (DeviceID == null) {
                break missingId;
            }

            id = R.id.Dorsal;
            TextView Dorsal = ViewBindings.findChildViewById(rootView, id);
            if (Dorsal == null) {
                break missingId;
            }

            id = R.id.MENU;
            Button MENU = ViewBindings.findChildViewById(rootView, id);
            if (MENU == null) {
                break missingId;
            }

            id = R.id.NombreUsuaUsuario;
            TextView NombreUsuaUsuario = ViewBindings.findChildViewById(rootView, id);
            if (NombreUsuaUsuario == null) {
                break missingId;
            }

            id = R.id.Rally;
            TextView Rally = ViewBindings.findChildViewById(rootView, id);
            if (Rally == null) {
                break missingId;
            }

            id = R.id.URL;
            TextView URL = ViewBindings.findChildViewById(rootView, id);
            if (URL == null) {
                break missingId;
            }

            id = R.id.eMail;
            TextView eMail = ViewBindings.findChildViewById(rootView, id);
            if (eMail == null) {
                break missingId;
            }

            id = R.id.fullscreen_content;
            TextView fullscreenContent = ViewBindings.findChildViewById(rootView, id);
            if (fullscreenContent == null) {
                break missingId;
            }

            id = R.id.fullscreen_email;
            TextView fullscreenEmail = ViewBindings.findChildViewById(rootView, id);
            if (fullscreenEmail == null) {
                break missingId;
            }

            id = R.id.tv_versionName;
            TextView tvVersionName = ViewBindings.findChildViewById(rootView, id);
            if (tvVersionName == null) {
                break missingId;
            }

            id = R.id.txtKeyCode;
            TextView txtKeyCode = ViewBindings.findChildViewById(rootView, id);
            if (txtKeyCode == null) {
                break missingId;
            }

            id = R.id.txtScreenSize;
            TextView txtScreenSize = ViewBindings.findChildViewById(rootView, id);
            if (txtScreenSize == null) {
                break missingId;
            }

            // The cast throws ClassCastException when bind receives a root that is not a
            // LinearLayout, even if every id was found.
            return new ActivityAcercaDeBinding((LinearLayout) rootView, DeviceID, Dorsal, MENU,
                    NombreUsuaUsuario, Rally, URL, eMail, fullscreenContent, fullscreenEmail,
                    tvVersionName, txtKeyCode, txtScreenSize);
        }
        // Turns the numeric id into its full resource name for the error text, e.g.
        // "pro.valretor.ValreTorPro:id/Dorsal".
        String missingId = rootView.getResources().getResourceName(id);
        // Reached only through a break, so it reports the first missing id in lookup order; if
        // both Rally and URL are absent, only Rally is named.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
