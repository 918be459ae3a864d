/*
 * Binds the item_kml_org layout, whose LinearLayout root holds two ImageButtons and three
 * TextViews, to final fields. inflate builds the layout, attaches it only on request, and hands
 * the root to bind. bind checks the five views in declaration order and throws a
 * NullPointerException naming the first one missing, so every field of a returned binding is
 * non-null.
 */
package pro.valretor.ValreTorPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pro.valretor.ValreTorPro.R;

public final class ItemKmlOrgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnDelete;

  @NonNull
  public final ImageButton btnEdit;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvVisible;

  @NonNull
  public final TextView tvVmax;

  /**
   * Private; instances come only from bind.
   */
  private ItemKmlOrgBinding(@NonNull final LinearLayout rootView,
      @NonNull final ImageButton btnDelete, @NonNull final ImageButton btnEdit,
      @NonNull final TextView tvName, @NonNull final TextView tvVisible,
      @NonNull final TextView tvVmax) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnEdit = btnEdit;
    this.tvName = tvName;
    this.tvVisible = tvVisible;
    this.tvVmax = tvVmax;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemKmlOrgBinding inflate(@NonNull final LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attachment, so the root carries no container
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemKmlOrgBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(R.layout.item_kml_org, parent, false);
    // Needs a non-null parent when attachToParent is true; the root is added after inflation and
    // before binding.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemKmlOrgBinding bind(@NonNull final View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btnDelete;
      final ImageButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnEdit;
      final ImageButton btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.tvName;
      final TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvVisible;
      final TextView tvVisible = ViewBindings.findChildViewById(rootView, id);
      if (tvVisible == null) {
        break missingId;
      }

      // Example: with tvVisible found and tvVmax absent, id equals R.id.tvVmax at the break, and
      // the message is the resource name of that id.
      id = R.id.tvVmax;
      final TextView tvVmax = ViewBindings.findChildViewById(rootView, id);
      if (tvVmax == null) {
        break missingId;
      }

      // Requires a LinearLayout root, or the cast throws ClassCastException.
      return new ItemKmlOrgBinding((LinearLayout) rootView, btnDelete, btnEdit, tvName, tvVisible,
          tvVmax);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
