/*
 * Provides typed handles on the activity_descargar layout: a LinearLayout root holding two
 * TextViews, a ListView, a Button and a nested ConstraintLayout. inflate creates the tree and
 * passes it to bind. bind resolves the five children by id in order and throws on the first one
 * absent, so a returned instance never has a null field.
 */
package pro.valretor.ValreTorPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pro.valretor.ValreTorPro.R;

public final class ActivityDescargarBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView FechaTrack;

    @NonNull
    public final TextView Informe;

    @NonNull
    public final ListView LstRoadbooks1;

    @NonNull
    public final Button button7;

    /**
     * Found by lookup like the other children, so it is a descendant of the root and not the root
     * itself.
     */
    @NonNull
    public final ConstraintLayout constraintLayout;

    /**
     * Called only from bind after all five lookups succeed.
     */
    private ActivityDescargarBinding(@NonNull LinearLayout rootView, @NonNull TextView FechaTrack,
            @NonNull TextView Informe, @NonNull ListView LstRoadbooks1, @NonNull Button button7,
            @NonNull ConstraintLayout constraintLayout) {
        this.rootView = rootView;
        this.FechaTrack = FechaTrack;
        this.Informe = Informe;
        this.LstRoadbooks1 = LstRoadbooks1;
        this.button7 = button7;
        this.constraintLayout = constraintLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDescargarBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached variant: no parent, nothing attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDescargarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that inflate returns the layout root; attaching, if requested,
        // follows explicitly.
        View root = inflater.inflate(R.layout.activity_descargar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDescargarBinding bind(@NonNull View rootView) {
        // Updated before every lookup, so after a break it still holds the failing view's id.
        int id;
        missingId: {
            id = R.id.FechaTrack;
            TextView FechaTrack = ViewBindings.findChildViewById(rootView, id);
            if (FechaTrack == null) {
                break missingId;
            }

            id = R.id.Informe;
            TextView Informe = ViewBindings.findChildViewById(rootView, id);
            if (Informe == null) {
                break missingId;
            }

            id = R.id.LstRoadbooks1;
            ListView LstRoadbooks1 = ViewBindings.findChildViewById(rootView, id);
            if (LstRoadbooks1 == null) {
                break missingId;
            }

            id = R.id.button7;
            Button button7 = ViewBindings.findChildViewById(rootView, id);
            if (button7 == null) {
                break missingId;
            }

            id = R.id.constraintLayout;
            ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout == null) {
                break missingId;
            }

            // The cast throws ClassCastException if bind receives a root that is not a
            // LinearLayout.
            return new ActivityDescargarBinding((LinearLayout) rootView, FechaTrack, Informe,
                    LstRoadbooks1, button7, constraintLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The message names the first absent id in lookup order; with Informe and button7 both
        // missing, it reports Informe.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
