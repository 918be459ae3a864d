/*
 * Wraps the editar_pk layout by inflating it and exposing six EditText views under its
 * LinearLayout root as final fields. The three-argument inflate builds the view tree, optionally
 * attaches it, and then calls bind. Every instance is constructed in bind. bind throws a
 * NullPointerException naming the first required id it cannot find.
 */
package pro.valretor.ValreTorPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pro.valretor.ValreTorPro.R;

public final class EditarPkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText TextPK;

  @NonNull
  public final EditText editHora2;

  @NonNull
  public final EditText editMinuto2;

  @NonNull
  public final EditText editRumbo2;

  @NonNull
  public final EditText editVmax2;

  @NonNull
  public final EditText pk;

  /**
   * Private, so every instance comes through bind, after each of the six views has been found
   * non-null.
   */
  private EditarPkBinding(@NonNull final LinearLayout rootView, @NonNull final EditText TextPK,
      @NonNull final EditText editHora2, @NonNull final EditText editMinuto2,
      @NonNull final EditText editRumbo2, @NonNull final EditText editVmax2,
      @NonNull final EditText pk) {
    this.rootView = rootView;
    this.TextPK = TextPK;
    this.editHora2 = editHora2;
    this.editMinuto2 = editMinuto2;
    this.editRumbo2 = editRumbo2;
    this.editVmax2 = editVmax2;
    this.pk = pk;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditarPkBinding inflate(@NonNull final LayoutInflater inflater) {
    // With a null parent the root gets no layout parameters from a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditarPkBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // The parent is passed only so the root's layout parameters are built for that container.
    // Attachment is done separately below, so bind always receives the inflated root rather than
    // the parent.
    final View root = inflater.inflate(R.layout.editar_pk, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditarPkBinding bind(@NonNull final View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.TextPK;
      final EditText TextPK = ViewBindings.findChildViewById(rootView, id);
      if (TextPK == null) {
        break missingId;
      }

      id = R.id.editHora2;
      final EditText editHora2 = ViewBindings.findChildViewById(rootView, id);
      if (editHora2 == null) {
        break missingId;
      }

      // Example: if editHora2 is present but editMinuto2 is not, the break happens with id equal
      // to R.id.editMinuto2, so the message names that entry, and editRumbo2, editVmax2 and pk are
      // never searched.
      id = R.id.editMinuto2;
      final EditText editMinuto2 = ViewBindings.findChildViewById(rootView, id);
      if (editMinuto2 == null) {
        break missingId;
      }

      id = R.id.editRumbo2;
      final EditText editRumbo2 = ViewBindings.findChildViewById(rootView, id);
      if (editRumbo2 == null) {
        break missingId;
      }

      id = R.id.editVmax2;
      final EditText editVmax2 = ViewBindings.findChildViewById(rootView, id);
      if (editVmax2 == null) {
        break missingId;
      }

      id = R.id.pk;
      final EditText pk = ViewBindings.findChildViewById(rootView, id);
      if (pk == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new EditarPkBinding((LinearLayout) rootView, TextPK, editHora2, editMinuto2,
          editRumbo2, editVmax2, pk);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
