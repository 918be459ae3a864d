/*
 * Binds the activity_descargar_apk layout: its ConstraintLayout root, one TextView and two
 * Buttons. inflate builds the tree and calls bind, which checks the three children by id and
 * throws an exception naming the first one not found.
 */
package pro.valretor.ValreTorPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pro.valretor.ValreTorPro.R;

public final class ActivityDescargarApkBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Refers to the same object as rootView; bind fills it from the root rather than from a
     * lookup.
     */
    @NonNull
    public final ConstraintLayout DescargarAPK;

    @NonNull
    public final TextView InformeDescargarAPK;

    @NonNull
    public final Button button8;

    @NonNull
    public final Button button9;

    private ActivityDescargarApkBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout DescargarAPK, @NonNull TextView InformeDescargarAPK,
            @NonNull Button button8, @NonNull Button button9) {
        this.rootView = rootView;
        this.DescargarAPK = DescargarAPK;
        this.InformeDescargarAPK = InformeDescargarAPK;
        this.button8 = button8;
        this.button9 = button9;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDescargarApkBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDescargarApkBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that the returned view is the layout root, never the parent.
        View root = inflater.inflate(R.layout.activity_descargar_apk, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDescargarApkBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The root itself fills this field. findChildViewById searches only descendants and
            // could not find the root, so this step never breaks. The cast throws
            // ClassCastException before any lookup runs when the root is not a ConstraintLayout.
            ConstraintLayout DescargarAPK = (ConstraintLayout) rootView;
            id = R.id.InformeDescargarAPK;
            TextView InformeDescargarAPK = ViewBindings.findChildViewById(rootView, id);
            if (InformeDescargarAPK == null) {
                break missingId;
            }

            id = R.id.button8;
            Button button8 = ViewBindings.findChildViewById(rootView, id);
            if (button8 == null) {
                break missingId;
            }

            id = R.id.button9;
            Button button9 = ViewBindings.findChildViewById(rootView, id);
            if (button9 == null) {
                break missingId;
            }

            return new ActivityDescargarApkBinding((ConstraintLayout) rootView, DescargarAPK,
                    InformeDescargarAPK, button8, button9);
        }
        // Only the three child ids can reach here; with both button8 and button9 missing, button8
        // is reported because it is looked up first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
