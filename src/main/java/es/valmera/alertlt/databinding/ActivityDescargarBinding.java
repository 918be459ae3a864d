/*
 * Keeps references to the views of the activity_descargar layout, whose root is a LinearLayout.
 * Both inflate overloads build the view tree and pass it to bind. bind finds the five required
 * child views by ID and builds the object. If a view is missing it throws a NullPointerException
 * that names the first missing one. After that, callers use getRoot and the final public fields.
 */
package es.valmera.alertlt.databinding;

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

import es.valmera.alertlt.R;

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

    @NonNull
    public final ConstraintLayout constraintLayout;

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
        // No parent means the root gets no layout params from a container and is not attached, so
        // the caller must place getRoot() in the hierarchy itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDescargarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Giving the inflater the parent but attachToRoot false sizes the root with the parent's
        // layout params while still returning the layout's own root, which bind needs;
        // attachToParent true requires a non-null parent because addView is called on it.
        View root = inflater.inflate(R.layout.activity_descargar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDescargarBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Each step sets id before its lookup, so a break leaves id naming the view that was not
        // found; for example, with FechaTrack present and Informe absent, the block exits with id
        // equal to R.id.Informe and later lookups never run.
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

            // Reached only when all five views were found; the cast requires the view passed to
            // bind to be a LinearLayout.
            return new ActivityDescargarBinding((LinearLayout) rootView, FechaTrack, Informe,
                    LstRoadbooks1, button7, constraintLayout);
        }
        // Turns the numeric ID that caused the break into its qualified resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
