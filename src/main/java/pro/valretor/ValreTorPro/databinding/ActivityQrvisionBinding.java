/*
 * Binds the activity_qrvision layout: a ConstraintLayout root with two FloatingActionButtons, an
 * ImageButton, two Buttons, an EditText, a TextView and a ToggleButton. inflate creates the tree
 * using the parent only for layout params, attaches it if asked, then calls bind. bind looks up
 * each child in field order and breaks out at the first null, so the exception names that id. With
 * all of them found, it calls the private constructor, so no field is ever null.
 */
package pro.valretor.ValreTorPro.databinding;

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

import pro.valretor.ValreTorPro.R;

public final class ActivityQrvisionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Material FloatingActionButton, bound from id ImportarMBtiles with its capitalised name kept as
   * is.
   */
  @NonNull
  public final FloatingActionButton ImportarMBtiles;

  @NonNull
  public final FloatingActionButton ImportarTXT;

  @NonNull
  public final ImageButton btnScanBarcode;

  @NonNull
  public final Button buttonD;

  @NonNull
  public final Button buttonT;

  /**
   * Despite the name, this is bound and typed as EditText, so callers get editable text; a plain
   * TextView in the layout here would fail the cast in bind.
   */
  @NonNull
  public final EditText textView15;

  @NonNull
  public final TextView textViewExcel;

  /**
   * A ToggleButton, so it carries checked state through isChecked and setChecked, unlike the plain
   * Buttons above.
   */
  @NonNull
  public final ToggleButton toggleButton;

  private ActivityQrvisionBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton ImportarMBtiles, @NonNull FloatingActionButton ImportarTXT,
      @NonNull ImageButton btnScanBarcode, @NonNull Button buttonD, @NonNull Button buttonT,
      @NonNull EditText textView15, @NonNull TextView textViewExcel,
      @NonNull ToggleButton toggleButton) {
    this.rootView = rootView;
    this.ImportarMBtiles = ImportarMBtiles;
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
    View root = inflater.inflate(R.layout.activity_qrvision, parent, false);
    // If attachToParent is true and parent is null, this call throws, so pass a parent whenever
    // attaching.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQrvisionBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing id is reported below.
    int id;
    missingId: {
      // First lookup; if ImportarMBtiles is absent, the throw reports it before any other id is
      // tried.
      id = R.id.ImportarMBtiles;
      FloatingActionButton ImportarMBtiles = ViewBindings.findChildViewById(rootView, id);
      if (ImportarMBtiles == null) {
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

      // All eight lookups passed; the root is cast to ConstraintLayout here, so a root that holds
      // all eight but is another type fails with ClassCastException.
      return new ActivityQrvisionBinding((ConstraintLayout) rootView, ImportarMBtiles, ImportarTXT,
          btnScanBarcode, buttonD, buttonT, textView15, textViewExcel, toggleButton);
    }
    // Throws only after a break; id holds the last id tried, which is the missing one.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
