/*
 * Gives typed access to the views of the metadata form layout, whose root is a NestedScrollView.
 * inflate builds R.layout.activity_metadatos and hands the result to bind; bind can also be called
 * directly on a tree built elsewhere. bind looks up each required child by id in a fixed sequence
 * and stops at the first absent one, throwing with that id's resource name. Otherwise it passes
 * all the references to the private constructor, which sets each final field once.
 */
package pro.valretor.ValreTorPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pro.valretor.ValreTorPro.R;

/**
 * Each public field maps to one view of the form. All are resolved together, so a caller never
 * sees a partly bound instance.
 */
public final class ActivityMetadatosBinding implements ViewBinding {
/**
 * Private root of the tree, the same object exposed publicly as rootLayoutMeta.
 */
@NonNull
private final NestedScrollView rootView;

/**
 * A Barrier is a ConstraintLayout helper view; bind looks it up like any other child and requires
 * it to exist.
 */
@NonNull
public final Barrier barrierCards;

@NonNull
public final Button btnGuardar;

@NonNull
public final ImageButton btnInfoBlockAuto;

@NonNull
public final ImageButton btnInfoBlockRoadbook;

@NonNull
public final ImageButton btnInfoClave;

@NonNull
public final ImageButton btnInfoTipo;

@NonNull
public final CardView cardBlockAuto;

@NonNull
public final CardView cardBlockRoadbook;

@NonNull
public final CardView cardSeguridad;

@NonNull
public final CardView cardTipo;

@NonNull
public final CardView cardVisibilidad;

@NonNull
public final DatePicker dpDesde;

@NonNull
public final DatePicker dpHasta;

@NonNull
public final EditText etClave;

@NonNull
public final RadioButton rbLinea;

@NonNull
public final RadioButton rbWaypoints;

@NonNull
public final RadioGroup rgTipo;

/**
 * Not searched for by id: bind takes it from the root itself.
 */
@NonNull
public final NestedScrollView rootLayoutMeta;

@NonNull
public final Spinner spMaxNoValidadas;

@NonNull
public final Switch switchBlockAuto;

@NonNull
public final Switch switchBlockRoadbook;

@NonNull
public final Switch switchClave;

@NonNull
public final Switch switchVisibleSiempre;

@NonNull
public final TextView tvMaxNoValidadas;

/**
 * Private; bind is its only caller and has already null-checked each argument before the call.
 */
private ActivityMetadatosBinding(@NonNull NestedScrollView rootView,
    @NonNull Barrier barrierCards, @NonNull Button btnGuardar,
    @NonNull ImageButton btnInfoBlockAuto, @NonNull ImageButton btnInfoBlockRoadbook,
    @NonNull ImageButton btnInfoClave, @NonNull ImageButton btnInfoTipo,
    @NonNull CardView cardBlockAuto, @NonNull CardView cardBlockRoadbook,
    @NonNull CardView cardSeguridad, @NonNull CardView cardTipo, @NonNull CardView cardVisibilidad,
    @NonNull DatePicker dpDesde, @NonNull DatePicker dpHasta, @NonNull EditText etClave,
    @NonNull RadioButton rbLinea, @NonNull RadioButton rbWaypoints, @NonNull RadioGroup rgTipo,
    @NonNull NestedScrollView rootLayoutMeta, @NonNull Spinner spMaxNoValidadas,
    @NonNull Switch switchBlockAuto, @NonNull Switch switchBlockRoadbook,
    @NonNull Switch switchClave, @NonNull Switch switchVisibleSiempre,
    @NonNull TextView tvMaxNoValidadas) {
  this.rootView = rootView;
  this.barrierCards = barrierCards;
  this.btnGuardar = btnGuardar;
  this.btnInfoBlockAuto = btnInfoBlockAuto;
  this.btnInfoBlockRoadbook = btnInfoBlockRoadbook;
  this.btnInfoClave = btnInfoClave;
  this.btnInfoTipo = btnInfoTipo;
  this.cardBlockAuto = cardBlockAuto;
  this.cardBlockRoadbook = cardBlockRoadbook;
  this.cardSeguridad = cardSeguridad;
  this.cardTipo = cardTipo;
  this.cardVisibilidad = cardVisibilidad;
  this.dpDesde = dpDesde;
  this.dpHasta = dpHasta;
  this.etClave = etClave;
  this.rbLinea = rbLinea;
  this.rbWaypoints = rbWaypoints;
  this.rgTipo = rgTipo;
  this.rootLayoutMeta = rootLayoutMeta;
  this.spMaxNoValidadas = spMaxNoValidadas;
  this.switchBlockAuto = switchBlockAuto;
  this.switchBlockRoadbook = switchBlockRoadbook;
  this.switchClave = switchClave;
  this.switchVisibleSiempre = switchVisibleSiempre;
  this.tvMaxNoValidadas = tvMaxNoValidadas;
}

/**
 * Returns the NestedScrollView root of the bound tree.
 */
@Override
@NonNull
public NestedScrollView getRoot() {
  return rootView;
}

/**
 * Inflates with no parent and no attaching, so the root receives no container layout parameters.
 */
@NonNull
public static ActivityMetadatosBinding inflate(@NonNull LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

@NonNull
public static ActivityMetadatosBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  // attachToRoot is fixed at false so that the returned view is the layout's own root. Attaching,
  // when requested, is done in the next step.
  View root = inflater.inflate(R.layout.activity_metadatos, parent, false);
  // With attachToParent true, parent must be non-null or addView throws a NullPointerException.
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

@NonNull
public static ActivityMetadatosBinding bind(@NonNull View rootView) {
  // Set before each lookup, so after a break it still holds the id of the view that was not found.
  int id;
  // Lookups run in order, and the first null breaks out to the throw after this block, skipping
  // the rest. Example: if btnGuardar is absent, id is R.id.btnGuardar at the break, even though
  // barrierCards was already found.
  missingId: {
    id = R.id.barrierCards;
    // findChildViewById searches below rootView. A view of the wrong class at the id causes a
    // ClassCastException on assignment rather than a null.
    Barrier barrierCards = ViewBindings.findChildViewById(rootView, id);
    if (barrierCards == null) {
      break missingId;
    }

    id = R.id.btnGuardar;
    Button btnGuardar = ViewBindings.findChildViewById(rootView, id);
    if (btnGuardar == null) {
      break missingId;
    }

    id = R.id.btnInfoBlockAuto;
    ImageButton btnInfoBlockAuto = ViewBindings.findChildViewById(rootView, id);
    if (btnInfoBlockAuto == null) {
      break missingId;
    }

    id = R.id.btnInfoBlockRoadbook;
    ImageButton btnInfoBlockRoadbook = ViewBindings.findChildViewById(rootView, id);
    if (btnInfoBlockRoadbook == null) {
      break missingId;
    }

    id = R.id.btnInfoClave;
    ImageButton btnInfoClave = ViewBindings.findChildViewById(rootView, id);
    if (btnInfoClave == null) {
      break missingId;
    }

    id = R.id.btnInfoTipo;
    ImageButton btnInfoTipo = ViewBindings.findChildViewById(rootView, id);
    if (btnInfoTipo == null) {
      break missingId;
    }

    id = R.id.cardBlockAuto;
    CardView cardBlockAuto = ViewBindings.findChildViewById(rootView, id);
    if (cardBlockAuto == null) {
      break missingId;
    }

    id = R.id.cardBlockRoadbook;
    CardView cardBlockRoadbook = ViewBindings.findChildViewById(rootView, id);
    if (cardBlockRoadbook == null) {
      break missingId;
    }

    id = R.id.cardSeguridad;
    CardView cardSeguridad = ViewBindings.findChildViewById(rootView, id);
    if (cardSeguridad == null) {
      break missingId;
    }

    id = R.id.cardTipo;
    CardView cardTipo = ViewBindings.findChildViewById(rootView, id);
    if (cardTipo == null) {
      break missingId;
    }

    id = R.id.cardVisibilidad;
    CardView cardVisibilidad = ViewBindings.findChildViewById(rootView, id);
    if (cardVisibilidad == null) {
      break missingId;
    }

    id = R.id.dpDesde;
    DatePicker dpDesde = ViewBindings.findChildViewById(rootView, id);
    if (dpDesde == null) {
      break missingId;
    }

    id = R.id.dpHasta;
    DatePicker dpHasta = ViewBindings.findChildViewById(rootView, id);
    if (dpHasta == null) {
      break missingId;
    }

    id = R.id.etClave;
    EditText etClave = ViewBindings.findChildViewById(rootView, id);
    if (etClave == null) {
      break missingId;
    }

    id = R.id.rbLinea;
    RadioButton rbLinea = ViewBindings.findChildViewById(rootView, id);
    if (rbLinea == null) {
      break missingId;
    }

    id = R.id.rbWaypoints;
    RadioButton rbWaypoints = ViewBindings.findChildViewById(rootView, id);
    if (rbWaypoints == null) {
      break missingId;
    }

    id = R.id.rgTipo;
    RadioGroup rgTipo = ViewBindings.findChildViewById(rootView, id);
    if (rgTipo == null) {
      break missingId;
    }

    // The root itself serves as rootLayoutMeta. This cast throws ClassCastException if the tree's
    // root is not a NestedScrollView.
    NestedScrollView rootLayoutMeta = (NestedScrollView) rootView;

    id = R.id.spMaxNoValidadas;
    Spinner spMaxNoValidadas = ViewBindings.findChildViewById(rootView, id);
    if (spMaxNoValidadas == null) {
      break missingId;
    }

    id = R.id.switchBlockAuto;
    Switch switchBlockAuto = ViewBindings.findChildViewById(rootView, id);
    if (switchBlockAuto == null) {
      break missingId;
    }

    id = R.id.switchBlockRoadbook;
    Switch switchBlockRoadbook = ViewBindings.findChildViewById(rootView, id);
    if (switchBlockRoadbook == null) {
      break missingId;
    }

    id = R.id.switchClave;
    Switch switchClave = ViewBindings.findChildViewById(rootView, id);
    if (switchClave == null) {
      break missingId;
    }

    id = R.id.switchVisibleSiempre;
    Switch switchVisibleSiempre = ViewBindings.findChildViewById(rootView, id);
    if (switchVisibleSiempre == null) {
      break missingId;
    }

    id = R.id.tvMaxNoValidadas;
    TextView tvMaxNoValidadas = ViewBindings.findChildViewById(rootView, id);
    if (tvMaxNoValidadas == null) {
      break missingId;
    }

    // Reached only when all views were found. The cast root is passed twice: once as the private
    // rootView and once as the public rootLayoutMeta.
    return new ActivityMetadatosBinding((NestedScrollView) rootView, barrierCards, btnGuardar,
        btnInfoBlockAuto, btnInfoBlockRoadbook, btnInfoClave, btnInfoTipo, cardBlockAuto,
        cardBlockRoadbook, cardSeguridad, cardTipo, cardVisibilidad, dpDesde, dpHasta, etClave,
        rbLinea, rbWaypoints, rgTipo, rootLayoutMeta, spMaxNoValidadas, switchBlockAuto,
        switchBlockRoadbook, switchClave, switchVisibleSiempre, tvMaxNoValidadas);
  }
  // Converts the numeric id left by the break into its full package:type/entry name for the
  // message.
  String missingId = rootView.getResources().getResourceName(id);
  // Thrown as a NullPointerException, so callers can never obtain a binding that has absent views.
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
