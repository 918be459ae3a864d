/*
 * Binds the group_items layout, a ConstraintLayout root with one required TextView, to a typed
 * field; both inflate overloads finish in bind.
 */
package pro.valretor.ValreTorPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pro.valretor.ValreTorPro.R;

public final class GroupItemsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView data;

  private GroupItemsBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final TextView data) {
    this.rootView = rootView;
    this.data = data;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupItemsBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupItemsBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(R.layout.group_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupItemsBinding bind(@NonNull final View rootView) {
    // With a single view to check, no labeled block is needed; the id is used directly for both
    // the lookup and the error message.
    final TextView data = ViewBindings.findChildViewById(rootView, R.id.data);
    if (data == null) {
      // The message uses the resource entry name of R.id.data, so a layout without that view fails
      // here instead of producing a binding with a null field.
      final String missingId = rootView.getResources().getResourceName(R.id.data);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Requires a ConstraintLayout root; otherwise this cast throws ClassCastException.
    return new GroupItemsBinding((ConstraintLayout) rootView, data);
  }
}
