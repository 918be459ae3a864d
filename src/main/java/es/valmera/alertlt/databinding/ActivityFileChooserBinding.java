/*
 * Gives typed access to the activity_file_chooser layout, rooted at a ConstraintLayout. Its views
 * include two TextViews and a ListView. It also holds two FloatingActionButtons and a
 * FloatingActionsMenu from the getbase floating action button library. inflate builds the tree and
 * bind resolves all six views by ID. bind constructs the binding only if none is missing, and
 * otherwise throws a NullPointerException with the missing ID's resource name.
 */
package es.valmera.alertlt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

import es.valmera.alertlt.R;

public final class ActivityFileChooserBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView Directorio;

    @NonNull
    public final FloatingActionButton compartir;

    @NonNull
    public final FloatingActionButton eliminar;

    @NonNull
    public final FloatingActionsMenu grupoFab;

    @NonNull
    public final TextView info;

    @NonNull
    public final ListView listViewFiles;

    private ActivityFileChooserBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView Directorio, @NonNull FloatingActionButton compartir,
            @NonNull FloatingActionButton eliminar, @NonNull FloatingActionsMenu grupoFab,
            @NonNull TextView info, @NonNull ListView listViewFiles) {
        this.rootView = rootView;
        this.Directorio = Directorio;
        this.compartir = compartir;
        this.eliminar = eliminar;
        this.grupoFab = grupoFab;
        this.info = info;
        this.listViewFiles = listViewFiles;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFileChooserBinding inflate(@NonNull LayoutInflater inflater) {
        // Leaves the root unattached with no parent layout params; the caller decides where
        // getRoot() goes.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFileChooserBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent but without attaching means the inflater returns this layout's
        // root, which bind requires; with attachToParent true the parent must be non-null for
        // addView.
        View root = inflater.inflate(R.layout.activity_file_chooser, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFileChooserBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Lookups run in field order and each sets id first, so a break after a failed search
        // reports that ID; for example, if compartir and info are both absent, only compartir is
        // named because the block exits before info is searched.
        missingId: {
            id = R.id.Directorio;
            TextView Directorio = ViewBindings.findChildViewById(rootView, id);
            if (Directorio == null) {
                break missingId;
            }

            id = R.id.compartir;
            // The generic lookup returns whatever type the variable declares, so a view with this
            // ID that is not a getbase FloatingActionButton fails with ClassCastException here
            // rather than a NullPointerException.
            FloatingActionButton compartir = ViewBindings.findChildViewById(rootView, id);
            if (compartir == null) {
                break missingId;
            }

            id = R.id.eliminar;
            FloatingActionButton eliminar = ViewBindings.findChildViewById(rootView, id);
            if (eliminar == null) {
                break missingId;
            }

            id = R.id.grupoFab;
            FloatingActionsMenu grupoFab = ViewBindings.findChildViewById(rootView, id);
            if (grupoFab == null) {
                break missingId;
            }

            id = R.id.info;
            TextView info = ViewBindings.findChildViewById(rootView, id);
            if (info == null) {
                break missingId;
            }

            id = R.id.listViewFiles;
            ListView listViewFiles = ViewBindings.findChildViewById(rootView, id);
            if (listViewFiles == null) {
                break missingId;
            }

            // Every child was found; the cast needs the bound view to be a ConstraintLayout.
            return new ActivityFileChooserBinding((ConstraintLayout) rootView, Directorio, compartir,
                    eliminar, grupoFab, info, listViewFiles);
        }
        // Converts the failing numeric ID to its resource name so the message identifies the view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
