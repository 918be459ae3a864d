/*
 * Wraps the activity_google_maps2 layout, rooted at a LinearLayout, with typed fields for ten
 * child views. These are six ImageButtons, three TextViews and a ToggleButton. inflate builds the
 * tree without attaching it and then adds it to the parent only on request, before calling bind.
 * bind requires all ten views in declaration order. It stops at the first one missing and raises a
 * NullPointerException naming that ID. Otherwise it returns a binding whose fields never change
 * afterwards.
 */
package es.valmera.alertlt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.valmera.alertlt.R;

public final class ActivityGoogleMaps2Binding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageButton Cut;

    @NonNull
    public final ImageButton DeletePoint;

    @NonNull
    public final TextView DistAB;

    @NonNull
    public final TextView DistT1;

    @NonNull
    public final ImageButton GPS;

    @NonNull
    public final TextView Info;

    @NonNull
    public final ImageButton InserPoint;

    @NonNull
    public final ImageButton Menu3;

    @NonNull
    public final ImageButton SelectPoints;

    @NonNull
    public final ToggleButton toggleButton2;

    /**
     * Private so that the only way to obtain an instance is bind, which guarantees each of the ten
     * arguments is non-null.
     */
    private ActivityGoogleMaps2Binding(@NonNull LinearLayout rootView, @NonNull ImageButton Cut,
            @NonNull ImageButton DeletePoint, @NonNull TextView DistAB, @NonNull TextView DistT1,
            @NonNull ImageButton GPS, @NonNull TextView Info, @NonNull ImageButton InserPoint,
            @NonNull ImageButton Menu3, @NonNull ImageButton SelectPoints,
            @NonNull ToggleButton toggleButton2) {
        this.rootView = rootView;
        this.Cut = Cut;
        this.DeletePoint = DeletePoint;
        this.DistAB = DistAB;
        this.DistT1 = DistT1;
        this.GPS = GPS;
        this.Info = Info;
        this.InserPoint = InserPoint;
        this.Menu3 = Menu3;
        this.SelectPoints = SelectPoints;
        this.toggleButton2 = toggleButton2;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityGoogleMaps2Binding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for a detached inflate with no parent, so the root has no parent-derived
        // layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityGoogleMaps2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Keeping attachToRoot false makes inflate return the LinearLayout root that bind casts;
        // attaching happens separately and needs a non-null parent whenever attachToParent is
        // true.
        View root = inflater.inflate(R.layout.activity_google_maps2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityGoogleMaps2Binding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // The ten searches share one id variable that is set just before each search, so the break
        // path always reports the view that was being searched; for example, with DeletePoint and
        // GPS both absent, the block exits at DeletePoint and GPS is never looked up.
        missingId: {
            id = R.id.Cut;
            ImageButton Cut = ViewBindings.findChildViewById(rootView, id);
            if (Cut == null) {
                break missingId;
            }

            id = R.id.DeletePoint;
            ImageButton DeletePoint = ViewBindings.findChildViewById(rootView, id);
            if (DeletePoint == null) {
                break missingId;
            }

            id = R.id.DistAB;
            TextView DistAB = ViewBindings.findChildViewById(rootView, id);
            if (DistAB == null) {
                break missingId;
            }

            id = R.id.DistT1;
            TextView DistT1 = ViewBindings.findChildViewById(rootView, id);
            if (DistT1 == null) {
                break missingId;
            }

            id = R.id.GPS;
            ImageButton GPS = ViewBindings.findChildViewById(rootView, id);
            if (GPS == null) {
                break missingId;
            }

            id = R.id.Info;
            TextView Info = ViewBindings.findChildViewById(rootView, id);
            if (Info == null) {
                break missingId;
            }

            id = R.id.InserPoint;
            ImageButton InserPoint = ViewBindings.findChildViewById(rootView, id);
            if (InserPoint == null) {
                break missingId;
            }

            id = R.id.Menu3;
            ImageButton Menu3 = ViewBindings.findChildViewById(rootView, id);
            if (Menu3 == null) {
                break missingId;
            }

            id = R.id.SelectPoints;
            ImageButton SelectPoints = ViewBindings.findChildViewById(rootView, id);
            if (SelectPoints == null) {
                break missingId;
            }

            id = R.id.toggleButton2;
            // The declared type fixes the expected class: a view with this ID that is not a
            // ToggleButton causes a ClassCastException instead of the missing-view error.
            ToggleButton toggleButton2 = ViewBindings.findChildViewById(rootView, id);
            if (toggleButton2 == null) {
                break missingId;
            }

            // Reached only after all ten lookups returned views; the cast requires the bound view
            // to be a LinearLayout.
            return new ActivityGoogleMaps2Binding((LinearLayout) rootView, Cut, DeletePoint, DistAB,
                    DistT1, GPS, Info, InserPoint, Menu3, SelectPoints, toggleButton2);
        }
        // Looks up the qualified name of the ID stored when the block was left, so the exception
        // text names the missing view instead of a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
