/*
 * Binds the activity_qrvision layout to typed fields. The layout is a ConstraintLayout root with
 * two floating action buttons, an image button, two plain buttons, an EditText, a TextView and a
 * ToggleButton. Callers inflate the layout through one of the inflate methods or pass an existing
 * root to bind. Bind looks up each child in field order and builds the binding only when all of
 * them are found. The first missing id stops the lookups and is reported by resource name in a
 * NullPointerException.
 */
package es.valmera.alertlt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import es.valmera.alertlt.R;

public final class ActivityQrvisionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Capitalised field names are kept exactly as the ids in the layout, since each field is filled
   * from the R.id constant of the same spelling.
   */
  @NonNull
  public final FloatingActionButton Emportar;

  @NonNull
  public final FloatingActionButton ImportarTXT;

  @NonNull
  public final ImageButton btnScanBarcode;

  @NonNull
  public final Button buttonD;

  @NonNull
  public final Button buttonT;

  /**
   * Declared as EditText, so the view under this id must be an EditText or a subclass of it; the
   * lookup result is cast to that type.
   */
  @NonNull
  public final EditText textView15;

  @NonNull
  public final TextView textViewExcel;

  @NonNull
  public final ToggleButton toggleButton;

  /**
   * Parameter order must match the call at the end of bind; buttonD and buttonT share a type, so
   * swapping them would compile and bind the wrong views.
   */
  private ActivityQrvisionBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton Emportar, @NonNull FloatingActionButton ImportarTXT,
      @NonNull ImageButton btnScanBarcode, @NonNull Button buttonD, @NonNull Button buttonT,
      @NonNull EditText textView15, @NonNull TextView textViewExcel,
      @NonNull ToggleButton toggleButton) {
    this.rootView = rootView;
    this.Emportar = Emportar;
    this.ImportarTXT = ImportarTXT;
    this.btnScanBarcode = btnScanBarcode;
    this.buttonD = buttonD;
    this.buttonT = buttonT;
    this.textView15 = textView15;
    this.textViewExcel = textViewExcel;
    this.toggleButton = toggleButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQrvisionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQrvisionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the inflated root, not the parent; a true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_qrvision, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQrvisionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookup order follows the fields; e.g. with both Emportar and toggleButton absent, id still
      // holds R.id.Emportar when the block is left, so only that one is named.
      id = R.id.Emportar;
      FloatingActionButton Emportar = ViewBindings.findChildViewById(rootView, id);
      if (Emportar == null) {
        break missingId;
      }

      id = R.id.ImportarTXT;
      FloatingActionButton ImportarTXT = ViewBindings.findChildViewById(rootView, id);
      if (ImportarTXT == null) {
        break missingId;
      }

      id = R.id.btnScanBarcode;
      ImageButton btnScanBarcode = ViewBindings.findChildViewById(rootView, id);
      if (btnScanBarcode == null) {
        break missingId;
      }

      id = R.id.buttonD;
      Button buttonD = ViewBindings.findChildViewById(rootView, id);
      if (buttonD == null) {
        break missingId;
      }

      id = R.id.buttonT;
      Button buttonT = ViewBindings.findChildViewById(rootView, id);
      if (buttonT == null) {
        break missingId;
      }

      id = R.id.textView15;
      EditText textView15 = ViewBindings.findChildViewById(rootView, id);
      if (textView15 == null) {
        break missingId;
      }

      id = R.id.textViewExcel;
      TextView textViewExcel = ViewBindings.findChildViewById(rootView, id);
      if (textViewExcel == null) {
        break missingId;
      }

      id = R.id.toggleButton;
      ToggleButton toggleButton = ViewBindings.findChildViewById(rootView, id);
      if (toggleButton == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout throws ClassCastException if the layout root is of
      // another class.
      return new ActivityQrvisionBinding((ConstraintLayout) rootView, Emportar, ImportarTXT,
          btnScanBarcode, buttonD, buttonT, textView15, textViewExcel, toggleButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
