/*
 * Connects the activity_exportar2_pdf layout, rooted at a ConstraintLayout, to six typed fields: a
 * Button, a ProgressBar and four TextViews. The inflate overloads create the views, and bind
 * checks each required ID in declaration order. bind constructs the binding only when every lookup
 * returns a view. If any lookup fails, the resource name of the missing ID is reported in a
 * NullPointerException.
 */
package es.valmera.alertlt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.valmera.alertlt.R;

public final class ActivityExportar2PdfBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button Emportar;

    @NonNull
    public final TextView TextInformeError2;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView textView11;

    @NonNull
    public final TextView textView12;

    @NonNull
    public final TextView textView7;

    /**
     * Private, so every instance comes from bind after each argument has been checked for null.
     */
    private ActivityExportar2PdfBinding(@NonNull ConstraintLayout rootView,
            @NonNull Button Emportar, @NonNull TextView TextInformeError2,
            @NonNull ProgressBar progressBar, @NonNull TextView textView11,
            @NonNull TextView textView12, @NonNull TextView textView7) {
        this.rootView = rootView;
        this.Emportar = Emportar;
        this.TextInformeError2 = TextInformeError2;
        this.progressBar = progressBar;
        this.textView11 = textView11;
        this.textView12 = textView12;
        this.textView7 = textView7;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityExportar2PdfBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflate(inflater, null, false): the returned root is detached and has no
        // parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityExportar2PdfBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here so the inflater returns the layout root, not the
        // parent; when attachToParent is true the root is added afterwards, and a null parent then
        // fails in addView.
        View root = inflater.inflate(R.layout.activity_exportar2_pdf, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityExportar2PdfBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // The labeled block lets any failed lookup jump straight to the error code below, carrying
        // the failed ID in id; only the first missing view in the order Emportar,
        // TextInformeError2, progressBar, textView11, textView12, textView7 is reported.
        missingId: {
            id = R.id.Emportar;
            Button Emportar = ViewBindings.findChildViewById(rootView, id);
            if (Emportar == null) {
                break missingId;
            }

            id = R.id.TextInformeError2;
            TextView TextInformeError2 = ViewBindings.findChildViewById(rootView, id);
            if (TextInformeError2 == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.textView11;
            TextView textView11 = ViewBindings.findChildViewById(rootView, id);
            if (textView11 == null) {
                break missingId;
            }

            id = R.id.textView12;
            TextView textView12 = ViewBindings.findChildViewById(rootView, id);
            if (textView12 == null) {
                break missingId;
            }

            id = R.id.textView7;
            TextView textView7 = ViewBindings.findChildViewById(rootView, id);
            if (textView7 == null) {
                break missingId;
            }

            // All six children exist at this point; the cast fails with ClassCastException if the
            // view given to bind is not a ConstraintLayout.
            return new ActivityExportar2PdfBinding((ConstraintLayout) rootView, Emportar,
                    TextInformeError2, progressBar, textView11, textView12, textView7);
        }
        // Reached only by a break, so id always holds a real ID from R.id that could not be found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
