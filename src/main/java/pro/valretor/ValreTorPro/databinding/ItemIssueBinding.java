/*
 * Binds the item_issue layout, whose LinearLayout root holds two Buttons and a TextView, to final
 * fields. The inflate overloads create the view tree and attach it only when asked. They pass the
 * inflated root to bind, which returns a binding only after all three views are found.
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

public final class ItemIssueBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnFix;

  @NonNull
  public final Button btnGo;

  @NonNull
  public final TextView txt;

  private ItemIssueBinding(@NonNull final LinearLayout rootView, @NonNull final Button btnFix,
      @NonNull final Button btnGo, @NonNull final TextView txt) {
    this.rootView = rootView;
    this.btnFix = btnFix;
    this.btnGo = btnGo;
    this.txt = txt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemIssueBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemIssueBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Inflated with attachToRoot false so the result is the item's own root. The parent only
    // supplies layout parameters and must be non-null if attachToParent is true.
    final View root = inflater.inflate(R.layout.item_issue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemIssueBinding bind(@NonNull final View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btnFix;
      final Button btnFix = ViewBindings.findChildViewById(rootView, id);
      if (btnFix == null) {
        break missingId;
      }

      // Example: if btnFix is found but btnGo is missing, id still holds R.id.btnGo when the block
      // breaks, so the exception names that entry and txt is never searched.
      id = R.id.btnGo;
      final Button btnGo = ViewBindings.findChildViewById(rootView, id);
      if (btnGo == null) {
        break missingId;
      }

      id = R.id.txt;
      final TextView txt = ViewBindings.findChildViewById(rootView, id);
      if (txt == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ItemIssueBinding((LinearLayout) rootView, btnFix, btnGo, txt);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
