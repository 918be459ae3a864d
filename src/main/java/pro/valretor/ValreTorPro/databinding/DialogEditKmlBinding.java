/*
 * Binds the dialog_edit_kml layout, a LinearLayout root holding a CheckBox and two EditTexts. The
 * inflate methods build the view and bind resolves the three children by id. If any is absent,
 * bind throws with that child's resource name. The public fields are then the only handles a
 * caller needs to read or set those controls.
 */
package pro.valretor.ValreTorPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pro.valretor.ValreTorPro.R;

public final class DialogEditKmlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbVisible;

  @NonNull
  public final EditText etName;

  @NonNull
  public final EditText etVmax;

  private DialogEditKmlBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbVisible,
      @NonNull EditText etName, @NonNull EditText etVmax) {
    this.rootView = rootView;
    this.cbVisible = cbVisible;
    this.etName = etName;
    this.etVmax = etVmax;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditKmlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditKmlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView rather than by the inflater, so attachToParent true requires a
    // non-null parent. The parent, when present, still gives the root its layout parameters.
    View root = inflater.inflate(R.layout.dialog_edit_kml, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditKmlBinding bind(@NonNull View rootView) {
    int id;
    // Checks cbVisible, then etName, then etVmax. id is overwritten before each lookup so that
    // after a break it identifies the first view not found.
    missingId: {
      id = R.id.cbVisible;
      CheckBox cbVisible = ViewBindings.findChildViewById(rootView, id);
      if (cbVisible == null) {
        break missingId;
      }

      id = R.id.etName;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.etVmax;
      EditText etVmax = ViewBindings.findChildViewById(rootView, id);
      if (etVmax == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all three lookups succeed, so a root of another type
      // surfaces as ClassCastException rather than as a missing-id error.
      return new DialogEditKmlBinding((LinearLayout) rootView, cbVisible, etName, etVmax);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
