/*
 * Binds the datos_pkrb layout: a ConstraintLayout root with fourteen child views. Among them are
 * three text inputs paired with three TextInputLayout wrappers, three ToggleButtons, a SeekBar
 * with a TextView beside it, and a LinearLayout container. The inflate methods produce the view
 * tree and pass it to bind. bind resolves every child by id in a fixed order and constructs the
 * instance only when all fourteen exist. Callers read and write the views through the public final
 * fields, which never change after construction.
 */
package pro.valretor.ValreTorPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import pro.valretor.ValreTorPro.R;

public final class DatosPkrbBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView TextPK;

  @NonNull
  public final TextInputEditText editLatitud2;

  @NonNull
  public final TextInputEditText editLongitud2;

  @NonNull
  public final TextInputEditText editRumbo2;

  @NonNull
  public final EditText editTextPK;

  @NonNull
  public final LinearLayout linearLayoutPK;

  @NonNull
  public final SeekBar seekDistanciaFlecha;

  @NonNull
  public final TextInputLayout tilCap;

  @NonNull
  public final TextInputLayout tilLat;

  @NonNull
  public final TextInputLayout tilLon;

  @NonNull
  public final ToggleButton toggleFin;

  @NonNull
  public final ToggleButton toggleInicio;

  @NonNull
  public final ToggleButton togglePin;

  @NonNull
  public final TextView txtDistanciaFlecha;

  private DatosPkrbBinding(@NonNull ConstraintLayout rootView, @NonNull TextView TextPK,
      @NonNull TextInputEditText editLatitud2, @NonNull TextInputEditText editLongitud2,
      @NonNull TextInputEditText editRumbo2, @NonNull EditText editTextPK,
      @NonNull LinearLayout linearLayoutPK, @NonNull SeekBar seekDistanciaFlecha,
      @NonNull TextInputLayout tilCap, @NonNull TextInputLayout tilLat,
      @NonNull TextInputLayout tilLon, @NonNull ToggleButton toggleFin,
      @NonNull ToggleButton toggleInicio, @NonNull ToggleButton togglePin,
      @NonNull TextView txtDistanciaFlecha) {
    this.rootView = rootView;
    this.TextPK = TextPK;
    this.editLatitud2 = editLatitud2;
    this.editLongitud2 = editLongitud2;
    this.editRumbo2 = editRumbo2;
    this.editTextPK = editTextPK;
    this.linearLayoutPK = linearLayoutPK;
    this.seekDistanciaFlecha = seekDistanciaFlecha;
    this.tilCap = tilCap;
    this.tilLat = tilLat;
    this.tilLon = tilLon;
    this.toggleFin = toggleFin;
    this.toggleInicio = toggleInicio;
    this.togglePin = togglePin;
    this.txtDistanciaFlecha = txtDistanciaFlecha;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DatosPkrbBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a container: the root has no parent layout parameters and is
    // not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DatosPkrbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; the addView below does the attaching, so a
    // true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.datos_pkrb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DatosPkrbBinding bind(@NonNull View rootView) {
    int id;
    // The fourteen lookups run top to bottom, and id always holds the one just attempted. If
    // editRumbo2 and togglePin were both absent, the break after editRumbo2 fires first and only
    // that name appears in the message.
    missingId: {
      id = R.id.TextPK;
      TextView TextPK = ViewBindings.findChildViewById(rootView, id);
      if (TextPK == null) {
        break missingId;
      }

      id = R.id.editLatitud2;
      TextInputEditText editLatitud2 = ViewBindings.findChildViewById(rootView, id);
      if (editLatitud2 == null) {
        break missingId;
      }

      id = R.id.editLongitud2;
      TextInputEditText editLongitud2 = ViewBindings.findChildViewById(rootView, id);
      if (editLongitud2 == null) {
        break missingId;
      }

      id = R.id.editRumbo2;
      TextInputEditText editRumbo2 = ViewBindings.findChildViewById(rootView, id);
      if (editRumbo2 == null) {
        break missingId;
      }

      id = R.id.editTextPK;
      EditText editTextPK = ViewBindings.findChildViewById(rootView, id);
      if (editTextPK == null) {
        break missingId;
      }

      id = R.id.linearLayoutPK;
      LinearLayout linearLayoutPK = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutPK == null) {
        break missingId;
      }

      id = R.id.seekDistanciaFlecha;
      SeekBar seekDistanciaFlecha = ViewBindings.findChildViewById(rootView, id);
      if (seekDistanciaFlecha == null) {
        break missingId;
      }

      id = R.id.tilCap;
      TextInputLayout tilCap = ViewBindings.findChildViewById(rootView, id);
      if (tilCap == null) {
        break missingId;
      }

      id = R.id.tilLat;
      TextInputLayout tilLat = ViewBindings.findChildViewById(rootView, id);
      if (tilLat == null) {
        break missingId;
      }

      id = R.id.tilLon;
      TextInputLayout tilLon = ViewBindings.findChildViewById(rootView, id);
      if (tilLon == null) {
        break missingId;
      }

      id = R.id.toggleFin;
      ToggleButton toggleFin = ViewBindings.findChildViewById(rootView, id);
      if (toggleFin == null) {
        break missingId;
      }

      id = R.id.toggleInicio;
      ToggleButton toggleInicio = ViewBindings.findChildViewById(rootView, id);
      if (toggleInicio == null) {
        break missingId;
      }

      id = R.id.togglePin;
      ToggleButton togglePin = ViewBindings.findChildViewById(rootView, id);
      if (togglePin == null) {
        break missingId;
      }

      id = R.id.txtDistanciaFlecha;
      TextView txtDistanciaFlecha = ViewBindings.findChildViewById(rootView, id);
      if (txtDistanciaFlecha == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order. Several share a type (three
      // TextInputEditText, three TextInputLayout, three ToggleButton), so swapping two would still
      // compile but would store the wrong view in a field.
      return new DatosPkrbBinding((ConstraintLayout) rootView, TextPK, editLatitud2, editLongitud2,
          editRumbo2, editTextPK, linearLayoutPK, seekDistanciaFlecha, tilCap, tilLat, tilLon,
          toggleFin, toggleInicio, togglePin, txtDistanciaFlecha);
    }
    // Converts the failing numeric id into its resource name so the message identifies the layout
    // entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
