/*
 * Binds the item_roadbook_issue layout, a LinearLayout root with one Button and three TextViews,
 * to final fields. Both inflate overloads end in bind, which finds the views in order and stops at
 * the first missing id with a NullPointerException naming it. A binding is built only when all
 * four views are present.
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

public final class ItemRoadbookIssueBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button bGoto;

  @NonNull
  public final TextView t1;

  @NonNull
  public final TextView t2;

  @NonNull
  public final TextView t3;

  /**
   * Private; every instance comes from bind with four non-null views.
   */
  private ItemRoadbookIssueBinding(@NonNull final LinearLayout rootView, @NonNull final Button bGoto,
      @NonNull final TextView t1, @NonNull final TextView t2, @NonNull final TextView t3) {
    this.rootView = rootView;
    this.bGoto = bGoto;
    this.t1 = t1;
    this.t2 = t2;
    this.t3 = t3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRoadbookIssueBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRoadbookIssueBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Inflated without attaching so the returned view is the item root bind expects; the parent,
    // when given, only shapes its layout parameters.
    final View root = inflater.inflate(R.layout.item_roadbook_issue, parent, false);
    // attachToParent set to true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRoadbookIssueBinding bind(@NonNull final View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.bGoto;
      final Button bGoto = ViewBindings.findChildViewById(rootView, id);
      if (bGoto == null) {
        break missingId;
      }

      // Example: if bGoto is found but t1 is not, id is R.id.t1 at the break, and t2 and t3 are
      // never looked up.
      id = R.id.t1;
      final TextView t1 = ViewBindings.findChildViewById(rootView, id);
      if (t1 == null) {
        break missingId;
      }

      id = R.id.t2;
      final TextView t2 = ViewBindings.findChildViewById(rootView, id);
      if (t2 == null) {
        break missingId;
      }

      id = R.id.t3;
      final TextView t3 = ViewBindings.findChildViewById(rootView, id);
      if (t3 == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new ItemRoadbookIssueBinding((LinearLayout) rootView, bGoto, t1, t2, t3);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
