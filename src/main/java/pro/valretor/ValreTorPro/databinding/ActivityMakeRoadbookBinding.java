/*
 * Holds typed references to the views of the roadbook-editing layout, so callers can use them
 * without repeated lookups. An instance comes from one of two places: inflate, which builds
 * R.layout.activity_make_roadbook and optionally adds it to a parent, or bind, which takes a tree
 * that already exists. bind resolves each required child by id in a fixed order. It then either
 * passes all of them to the private constructor or throws, naming the first id it could not find.
 * All fields are final, so an instance keeps pointing at the tree it was bound to.
 */
package pro.valretor.ValreTorPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pro.valretor.ValreTorPro.R;
import pro.valretor.valreTorPro.RB_Digital.PKEditorView;

/**
 * Each public field maps to one view of the layout. The whole set is resolved in one pass, so a
 * caller never receives a partly filled instance.
 */
public final class ActivityMakeRoadbookBinding implements ViewBinding {
/**
 * Root of the bound tree, returned by getRoot. bind casts it to ConstraintLayout, so any other
 * root class fails there.
 */
@NonNull
private final ConstraintLayout rootView;

@NonNull
public final TextView Acc;

@NonNull
public final ImageButton DeletePK;

@NonNull
public final TextView DistT1;

@NonNull
public final ImageButton GPS;

@NonNull
public final ImageButton Menu;

@NonNull
public final TextView RB;

@NonNull
public final ImageButton Refresh;

@NonNull
public final ImageButton UpdateCAP;

@NonNull
public final ImageButton UpdateGPS;

@NonNull
public final ImageButton anterior;

@NonNull
public final TextView editTextPK;

@NonNull
public final ImageButton editarDist;

@NonNull
public final ImageButton geoAnalyzer;

@NonNull
public final ImageButton imageFoto1;

@NonNull
public final LinearLayout infoRB;

@NonNull
public final LinearLayout linearLayoutPK;

@NonNull
public final ImageButton mapa;

@NonNull
public final ImageButton newPK;

@NonNull
public final PKEditorView pkEditor;

@NonNull
public final ImageButton primero;

@NonNull
public final ProgressBar progressBar2;

/**
 * Same object as rootView. It is not looked up by id but taken from the root itself, which exposes
 * the root as a public field while rootView stays private.
 */
@NonNull
public final ConstraintLayout rootLayoutRB;

@NonNull
public final NestedScrollView scrollEditor;

@NonNull
public final SeekBar seekDistanciaFlecha;

/**
 * Typed as plain View, so any view class placed at this id satisfies bind.
 */
@NonNull
public final View separadorToolbar;

@NonNull
public final ImageButton siguiente;

@NonNull
public final ToggleButton toggleFin;

@NonNull
public final ToggleButton toggleInicio;

@NonNull
public final ToggleButton togglePin;

@NonNull
public final HorizontalScrollView toolbarScroll;

@NonNull
public final TextView txtDistanciaFlecha;

@NonNull
public final ImageButton ultimo;

/**
 * Private, so instances come only from bind, which has already checked each argument for null; the
 * constructor just stores the references.
 */
private ActivityMakeRoadbookBinding(@NonNull ConstraintLayout rootView, @NonNull TextView Acc,
    @NonNull ImageButton DeletePK, @NonNull TextView DistT1, @NonNull ImageButton GPS,
    @NonNull ImageButton Menu, @NonNull TextView RB, @NonNull ImageButton Refresh,
    @NonNull ImageButton UpdateCAP, @NonNull ImageButton UpdateGPS, @NonNull ImageButton anterior,
    @NonNull TextView editTextPK, @NonNull ImageButton editarDist,
    @NonNull ImageButton geoAnalyzer, @NonNull ImageButton imageFoto1,
    @NonNull LinearLayout infoRB, @NonNull LinearLayout linearLayoutPK, @NonNull ImageButton mapa,
    @NonNull ImageButton newPK, @NonNull PKEditorView pkEditor, @NonNull ImageButton primero,
    @NonNull ProgressBar progressBar2, @NonNull ConstraintLayout rootLayoutRB,
    @NonNull NestedScrollView scrollEditor, @NonNull SeekBar seekDistanciaFlecha,
    @NonNull View separadorToolbar, @NonNull ImageButton siguiente, @NonNull ToggleButton toggleFin,
    @NonNull ToggleButton toggleInicio, @NonNull ToggleButton togglePin,
    @NonNull HorizontalScrollView toolbarScroll, @NonNull TextView txtDistanciaFlecha,
    @NonNull ImageButton ultimo) {
  this.rootView = rootView;
  this.Acc = Acc;
  this.DeletePK = DeletePK;
  this.DistT1 = DistT1;
  this.GPS = GPS;
  this.Menu = Menu;
  this.RB = RB;
  this.Refresh = Refresh;
  this.UpdateCAP = UpdateCAP;
  this.UpdateGPS = UpdateGPS;
  this.anterior = anterior;
  this.editTextPK = editTextPK;
  this.editarDist = editarDist;
  this.geoAnalyzer = geoAnalyzer;
  this.imageFoto1 = imageFoto1;
  this.infoRB = infoRB;
  this.linearLayoutPK = linearLayoutPK;
  this.mapa = mapa;
  this.newPK = newPK;
  this.pkEditor = pkEditor;
  this.primero = primero;
  this.progressBar2 = progressBar2;
  this.rootLayoutRB = rootLayoutRB;
  this.scrollEditor = scrollEditor;
  this.seekDistanciaFlecha = seekDistanciaFlecha;
  this.separadorToolbar = separadorToolbar;
  this.siguiente = siguiente;
  this.toggleFin = toggleFin;
  this.toggleInicio = toggleInicio;
  this.togglePin = togglePin;
  this.toolbarScroll = toolbarScroll;
  this.txtDistanciaFlecha = txtDistanciaFlecha;
  this.ultimo = ultimo;
}

/**
 * Returns the tree's root, the same instance also exposed as rootLayoutRB.
 */
@Override
@NonNull
public ConstraintLayout getRoot() {
  return rootView;
}

/**
 * Inflates with no parent, so the root gets no layout parameters from a container and is not
 * attached anywhere.
 */
@NonNull
public static ActivityMakeRoadbookBinding inflate(@NonNull LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

@NonNull
public static ActivityMakeRoadbookBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  // Passes attachToRoot false even when attachToParent is true, so the inflater returns the
  // layout's own root rather than the parent. A given parent only supplies layout parameters for
  // that root.
  View root = inflater.inflate(R.layout.activity_make_roadbook, parent, false);
  // Attaching is done by hand here. With attachToParent true, parent must be non-null or this call
  // throws a NullPointerException.
  if (attachToParent) {
    parent.addView(root);
  }
  // Children are then looked up inside the fresh root, so inflate fails the same way bind does
  // when the layout lacks an id.
  return bind(root);
}

@NonNull
public static ActivityMakeRoadbookBinding bind(@NonNull View rootView) {
  // Declared outside the labeled block so that its last value survives a break and can name the
  // view that was missing.
  int id;
  // Any break leaves this block and falls through to the throw below; only a complete run reaches
  // the return inside. Example: if Acc and DeletePK are found but DistT1 is not, the break happens
  // with id equal to R.id.DistT1, the exception names that resource, and the later lookups are
  // never attempted.
  missingId: {
    id = R.id.Acc;
    // findChildViewById searches the descendants of rootView for the id. The result is assigned to
    // the declared type, so a view of a different class at that id gives a ClassCastException
    // rather than a null.
    TextView Acc = ViewBindings.findChildViewById(rootView, id);
    if (Acc == null) {
      break missingId;
    }

    id = R.id.DeletePK;
    ImageButton DeletePK = ViewBindings.findChildViewById(rootView, id);
    if (DeletePK == null) {
      break missingId;
    }

    id = R.id.DistT1;
    TextView DistT1 = ViewBindings.findChildViewById(rootView, id);
    if (DistT1 == null) {
      break missingId;
    }

    id = R.id.GPS;
    ImageButton GPS = ViewBindings.findChildViewById(rootView, id);
    if (GPS == null) {
      break missingId;
    }

    id = R.id.Menu;
    ImageButton Menu = ViewBindings.findChildViewById(rootView, id);
    if (Menu == null) {
      break missingId;
    }

    id = R.id.RB;
    TextView RB = ViewBindings.findChildViewById(rootView, id);
    if (RB == null) {
      break missingId;
    }

    id = R.id.Refresh;
    ImageButton Refresh = ViewBindings.findChildViewById(rootView, id);
    if (Refresh == null) {
      break missingId;
    }

    id = R.id.UpdateCAP;
    ImageButton UpdateCAP = ViewBindings.findChildViewById(rootView, id);
    if (UpdateCAP == null) {
      break missingId;
    }

    id = R.id.UpdateGPS;
    ImageButton UpdateGPS = ViewBindings.findChildViewById(rootView, id);
    if (UpdateGPS == null) {
      break missingId;
    }

    id = R.id.anterior;
    ImageButton anterior = ViewBindings.findChildViewById(rootView, id);
    if (anterior == null) {
      break missingId;
    }

    id = R.id.editTextPK;
    TextView editTextPK = ViewBindings.findChildViewById(rootView, id);
    if (editTextPK == null) {
      break missingId;
    }

    id = R.id.editarDist;
    ImageButton editarDist = ViewBindings.findChildViewById(rootView, id);
    if (editarDist == null) {
      break missingId;
    }

    id = R.id.geoAnalyzer;
    ImageButton geoAnalyzer = ViewBindings.findChildViewById(rootView, id);
    if (geoAnalyzer == null) {
      break missingId;
    }

    id = R.id.imageFoto1;
    ImageButton imageFoto1 = ViewBindings.findChildViewById(rootView, id);
    if (imageFoto1 == null) {
      break missingId;
    }

    id = R.id.infoRB;
    LinearLayout infoRB = ViewBindings.findChildViewById(rootView, id);
    if (infoRB == null) {
      break missingId;
    }

    id = R.id.linearLayoutPK;
    LinearLayout linearLayoutPK = ViewBindings.findChildViewById(rootView, id);
    if (linearLayoutPK == null) {
      break missingId;
    }

    id = R.id.mapa;
    ImageButton mapa = ViewBindings.findChildViewById(rootView, id);
    if (mapa == null) {
      break missingId;
    }

    id = R.id.newPK;
    ImageButton newPK = ViewBindings.findChildViewById(rootView, id);
    if (newPK == null) {
      break missingId;
    }

    id = R.id.pkEditor;
    // pkEditor has a custom type, so the layout must declare that same class at this id, or the
    // assignment fails on the cast.
    PKEditorView pkEditor = ViewBindings.findChildViewById(rootView, id);
    if (pkEditor == null) {
      break missingId;
    }

    id = R.id.primero;
    ImageButton primero = ViewBindings.findChildViewById(rootView, id);
    if (primero == null) {
      break missingId;
    }

    id = R.id.progressBar2;
    ProgressBar progressBar2 = ViewBindings.findChildViewById(rootView, id);
    if (progressBar2 == null) {
      break missingId;
    }

    // The root is cast instead of searched for, so no null check is needed. A root that is not a
    // ConstraintLayout fails here with a ClassCastException.
    ConstraintLayout rootLayoutRB = (ConstraintLayout) rootView;

    id = R.id.scrollEditor;
    NestedScrollView scrollEditor = ViewBindings.findChildViewById(rootView, id);
    if (scrollEditor == null) {
      break missingId;
    }

    id = R.id.seekDistanciaFlecha;
    SeekBar seekDistanciaFlecha = ViewBindings.findChildViewById(rootView, id);
    if (seekDistanciaFlecha == null) {
      break missingId;
    }

    id = R.id.separadorToolbar;
    View separadorToolbar = ViewBindings.findChildViewById(rootView, id);
    if (separadorToolbar == null) {
      break missingId;
    }

    id = R.id.siguiente;
    ImageButton siguiente = ViewBindings.findChildViewById(rootView, id);
    if (siguiente == null) {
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

    id = R.id.toolbarScroll;
    HorizontalScrollView toolbarScroll = ViewBindings.findChildViewById(rootView, id);
    if (toolbarScroll == null) {
      break missingId;
    }

    id = R.id.txtDistanciaFlecha;
    TextView txtDistanciaFlecha = ViewBindings.findChildViewById(rootView, id);
    if (txtDistanciaFlecha == null) {
      break missingId;
    }

    id = R.id.ultimo;
    ImageButton ultimo = ViewBindings.findChildViewById(rootView, id);
    if (ultimo == null) {
      break missingId;
    }

    // Reached only when every lookup succeeded. The root is cast again for the private field,
    // giving the same object as rootLayoutRB.
    return new ActivityMakeRoadbookBinding((ConstraintLayout) rootView, Acc, DeletePK, DistT1, GPS,
        Menu, RB, Refresh, UpdateCAP, UpdateGPS, anterior, editTextPK, editarDist, geoAnalyzer,
        imageFoto1, infoRB, linearLayoutPK, mapa, newPK, pkEditor, primero, progressBar2,
        rootLayoutRB, scrollEditor, seekDistanciaFlecha, separadorToolbar, siguiente, toggleFin,
        toggleInicio, togglePin, toolbarScroll, txtDistanciaFlecha, ultimo);
  }
  // getResourceName turns the numeric id held at the break into its full package:type/entry name,
  // which makes the message readable.
  String missingId = rootView.getResources().getResourceName(id);
  // Reported as a NullPointerException, so no binding is ever returned for a layout with absent
  // views.
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
