/*
 * Binds the activity_exportar layout, whose root is a TableLayout, to its Informe TextView and
 * LstTracks ListView. inflate creates the tree and forwards it to bind. bind requires both views
 * and throws a NullPointerException that names whichever one is missing first.
 */
package es.valmera.alertlt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.valmera.alertlt.R;

public final class ActivityExportarBinding implements ViewBinding {
    @NonNull
    private final TableLayout rootView;

    @NonNull
    public final TextView Informe;

    @NonNull
    public final ListView LstTracks;

    private ActivityExportarBinding(@NonNull TableLayout rootView, @NonNull TextView Informe,
            @NonNull ListView LstTracks) {
        this.rootView = rootView;
        this.Informe = Informe;
        this.LstTracks = LstTracks;
    }

    @Override
    @NonNull
    public TableLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityExportarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityExportarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching keeps the returned view as the TableLayout
        // root that bind casts, while still applying the parent's layout params.
        View root = inflater.inflate(R.layout.activity_exportar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityExportarBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Informe is checked before LstTracks, so if both are missing the message names Informe.
        missingId: {
            id = R.id.Informe;
            TextView Informe = ViewBindings.findChildViewById(rootView, id);
            if (Informe == null) {
                break missingId;
            }

            id = R.id.LstTracks;
            ListView LstTracks = ViewBindings.findChildViewById(rootView, id);
            if (LstTracks == null) {
                break missingId;
            }

            // The cast requires the view passed to bind to be the TableLayout root, not one of its
            // children or a wrapper.
            return new ActivityExportarBinding((TableLayout) rootView, Informe, LstTracks);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
