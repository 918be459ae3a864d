/*
 * Binds the roadbook issues sheet layout, exposing two Buttons and a RecyclerView under a
 * LinearLayout root. inflate loads the layout detached, adds it to parent only when asked, then
 * calls bind. bind resolves btnAdjustPK, btnAutoFix and recyclerIssues in that order. All three
 * are required, so a tree lacking any of them produces a NullPointerException naming the first
 * missing id instead of a binding.
 */
package pro.valretor.ValreTorPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pro.valretor.ValreTorPro.R;

/**
 * ViewBinding for {@code R.layout.sheet_roadbook_issues}.
 */
public final class SheetRoadbookIssuesBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnAdjustPK;

    @NonNull
    public final Button btnAutoFix;

    @NonNull
    public final RecyclerView recyclerIssues;

    /**
     * Private, so every instance comes from bind, which guarantees all three fields are non-null.
     */
    private SheetRoadbookIssuesBinding(@NonNull LinearLayout rootView,
                                       @NonNull Button btnAdjustPK,
                                       @NonNull Button btnAutoFix,
                                       @NonNull RecyclerView recyclerIssues) {
        this.rootView = rootView;
        this.btnAdjustPK = btnAdjustPK;
        this.btnAutoFix = btnAutoFix;
        this.recyclerIssues = recyclerIssues;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SheetRoadbookIssuesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SheetRoadbookIssuesBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        // Detached inflation: parent only supplies layout params, and attaching happens in the
        // next step.
        View root = inflater.inflate(R.layout.sheet_roadbook_issues, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SheetRoadbookIssuesBinding bind(@NonNull View rootView) {
        // Each required lookup first stores its id, so the throw below reports exactly the view
        // whose lookup failed.
        int id = R.id.btnAdjustPK;
        Button btnAdjustPK = ViewBindings.findChildViewById(rootView, id);
        if (btnAdjustPK != null) {
            id = R.id.btnAutoFix;
            Button btnAutoFix = ViewBindings.findChildViewById(rootView, id);
            if (btnAutoFix != null) {
                id = R.id.recyclerIssues;
                RecyclerView recyclerIssues = ViewBindings.findChildViewById(rootView, id);
                if (recyclerIssues != null) {
                    return new SheetRoadbookIssuesBinding((LinearLayout) rootView,
                            btnAdjustPK, btnAutoFix, recyclerIssues);
                }
            }
        }
        // getResourceName converts the failing integer id into its resource name for a readable
        // message.
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
