/*
 * Binds the cut layout, a ConstraintLayout root holding three ImageButtons (cancel, cut1 and
 * cut2). Inflation and binding follow one path: the inflate methods build the view and bind
 * resolves each button by id, throwing if any is absent.
 */
package pro.valretor.ValreTorPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pro.valretor.ValreTorPro.R;

public final class CutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton cancel;

  @NonNull
  public final ImageButton cut1;

  @NonNull
  public final ImageButton cut2;

  private CutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton cancel,
      @NonNull ImageButton cut1, @NonNull ImageButton cut2) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.cut1 = cut1;
    this.cut2 = cut2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent, when given, only provides layout parameters here. Attaching happens through
    // addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.cut, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CutBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so after a break it names the first button not found,
    // checked in the order cancel, cut1, cut2.
    missingId: {
      id = R.id.cancel;
      ImageButton cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.cut1;
      ImageButton cut1 = ViewBindings.findChildViewById(rootView, id);
      if (cut1 == null) {
        break missingId;
      }

      id = R.id.cut2;
      ImageButton cut2 = ViewBindings.findChildViewById(rootView, id);
      if (cut2 == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all three lookups succeed, so a wrong root
      // type surfaces as ClassCastException only when every id is present.
      return new CutBinding((ConstraintLayout) rootView, cancel, cut1, cut2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
