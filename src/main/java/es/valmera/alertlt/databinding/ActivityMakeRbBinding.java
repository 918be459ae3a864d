/*
 * Gives typed access to the views of the activity_make_rb layout. inflate builds the view tree
 * from that layout and hands its root to bind. bind looks up each of thirty-five required children
 * by id and passes them, with the root cast to LinearLayout, to the private constructor. Both
 * entry paths end in bind, so a binding exists only when every child was found. The fields are
 * final and set once, so the object holds fixed view references and no other state.
 */
package es.valmera.alertlt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.valmera.alertlt.R;

public final class ActivityMakeRbBinding implements ViewBinding {
  /**
   * Root of the inflated tree: the same object bind received, only cast, and what getRoot hands
   * back.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field below holds the child whose id matches it; ids with underscores, such as
   * danger_spinner and save_btn_pk, become camel-case fields such as dangerSpinner and saveBtnPk.
   */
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
  public final ImageButton UpdateGPS;

  @NonNull
  public final ImageButton anterior;

  @NonNull
  public final ImageButton dangerImg;

  @NonNull
  public final Spinner dangerSpinner;

  @NonNull
  public final EditText editClear;

  @NonNull
  public final EditText editHora;

  @NonNull
  public final EditText editLatitud;

  @NonNull
  public final EditText editLongitud;

  @NonNull
  public final EditText editMinuto;

  @NonNull
  public final EditText editOpen;

  @NonNull
  public final EditText editRumbo;

  @NonNull
  public final EditText editTextPK;

  @NonNull
  public final ImageButton editarDist;

  @NonNull
  public final ImageButton fuelImg;

  @NonNull
  public final ImageButton imageBBDD;

  @NonNull
  public final ImageButton imageFoto1;

  /**
   * A nested layout found by id R.id.linearLayout, distinct from rootView even though both are
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ImageButton mapa;

  @NonNull
  public final LinearLayout pkRB;

  @NonNull
  public final ImageButton primero;

  @NonNull
  public final ProgressBar progressBar2;

  @NonNull
  public final ImageButton saveBtnPk;

  @NonNull
  public final ImageButton setCAP;

  @NonNull
  public final ImageButton setPK;

  @NonNull
  public final ImageButton siguiente;

  @NonNull
  public final SwitchCompat switchFuel;

  @NonNull
  public final SwitchCompat switchVerCoordenadas;

  @NonNull
  public final ImageButton ultimo;

  @NonNull
  public final ImageButton wptBtn;

  private ActivityMakeRbBinding(@NonNull LinearLayout rootView, @NonNull TextView Acc,
      @NonNull ImageButton DeletePK, @NonNull TextView DistT1, @NonNull ImageButton GPS,
      @NonNull ImageButton Menu, @NonNull TextView RB, @NonNull ImageButton UpdateGPS,
      @NonNull ImageButton anterior, @NonNull ImageButton dangerImg, @NonNull Spinner dangerSpinner,
      @NonNull EditText editClear, @NonNull EditText editHora, @NonNull EditText editLatitud,
      @NonNull EditText editLongitud, @NonNull EditText editMinuto, @NonNull EditText editOpen,
      @NonNull EditText editRumbo, @NonNull EditText editTextPK, @NonNull ImageButton editarDist,
      @NonNull ImageButton fuelImg, @NonNull ImageButton imageBBDD, @NonNull ImageButton imageFoto1,
      @NonNull LinearLayout linearLayout, @NonNull ImageButton mapa, @NonNull LinearLayout pkRB,
      @NonNull ImageButton primero, @NonNull ProgressBar progressBar2,
      @NonNull ImageButton saveBtnPk, @NonNull ImageButton setCAP, @NonNull ImageButton setPK,
      @NonNull ImageButton siguiente, @NonNull SwitchCompat switchFuel,
      @NonNull SwitchCompat switchVerCoordenadas, @NonNull ImageButton ultimo,
      @NonNull ImageButton wptBtn) {
    // Plain assignments with no checks; the non-null guarantee comes from bind, not from here.
    this.rootView = rootView;
    this.Acc = Acc;
    this.DeletePK = DeletePK;
    this.DistT1 = DistT1;
    this.GPS = GPS;
    this.Menu = Menu;
    this.RB = RB;
    this.UpdateGPS = UpdateGPS;
    this.anterior = anterior;
    this.dangerImg = dangerImg;
    this.dangerSpinner = dangerSpinner;
    this.editClear = editClear;
    this.editHora = editHora;
    this.editLatitud = editLatitud;
    this.editLongitud = editLongitud;
    this.editMinuto = editMinuto;
    this.editOpen = editOpen;
    this.editRumbo = editRumbo;
    this.editTextPK = editTextPK;
    this.editarDist = editarDist;
    this.fuelImg = fuelImg;
    this.imageBBDD = imageBBDD;
    this.imageFoto1 = imageFoto1;
    this.linearLayout = linearLayout;
    this.mapa = mapa;
    this.pkRB = pkRB;
    this.primero = primero;
    this.progressBar2 = progressBar2;
    this.saveBtnPk = saveBtnPk;
    this.setCAP = setCAP;
    this.setPK = setPK;
    this.siguiente = siguiente;
    this.switchFuel = switchFuel;
    this.switchVerCoordenadas = switchVerCoordenadas;
    this.ultimo = ultimo;
    this.wptBtn = wptBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Narrows the View type of the ViewBinding interface to LinearLayout, so callers need no cast.
    return rootView;
  }

  @NonNull
  public static ActivityMakeRbBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so nothing is attached and the root's layout parameters are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMakeRbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because, when it is true, LayoutInflater returns the
    // parent instead of the layout's top view. Passing parent only lets the inflater build layout
    // parameters for the root. Attachment is done by addView below, so root stays the view that
    // bind expects.
    View root = inflater.inflate(R.layout.activity_make_rb, parent, false);
    // Precondition: when attachToParent is true, parent must be non-null, since addView is called
    // on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both the attached and unattached paths end in the same lookups, so a layout lacking any
    // required id fails here with the exception from bind.
    return bind(root);
  }

  /**
   * Checks children in the fixed order below, from Acc through wptBtn, and stops at the first
   * absent one. For example, if Acc is found but DeletePK is not, id still holds R.id.DeletePK
   * when the block is left, so the message names DeletePK and no later ids are checked.
   */
  @NonNull
  public static ActivityMakeRbBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message below.
    int id;
    // Labeled block, not a loop: break missingId skips the return and lands on the throw, while
    // completing every lookup exits through the return instead.
    missingId: {
      id = R.id.Acc;
      // findChildViewById searches below the root and returns null rather than throwing when no
      // view has the id; each null check turns that into the break.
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

      id = R.id.dangerImg;
      ImageButton dangerImg = ViewBindings.findChildViewById(rootView, id);
      if (dangerImg == null) {
        break missingId;
      }

      id = R.id.danger_spinner;
      Spinner dangerSpinner = ViewBindings.findChildViewById(rootView, id);
      if (dangerSpinner == null) {
        break missingId;
      }

      id = R.id.editClear;
      EditText editClear = ViewBindings.findChildViewById(rootView, id);
      if (editClear == null) {
        break missingId;
      }

      id = R.id.editHora;
      EditText editHora = ViewBindings.findChildViewById(rootView, id);
      if (editHora == null) {
        break missingId;
      }

      id = R.id.editLatitud;
      EditText editLatitud = ViewBindings.findChildViewById(rootView, id);
      if (editLatitud == null) {
        break missingId;
      }

      id = R.id.editLongitud;
      EditText editLongitud = ViewBindings.findChildViewById(rootView, id);
      if (editLongitud == null) {
        break missingId;
      }

      id = R.id.editMinuto;
      EditText editMinuto = ViewBindings.findChildViewById(rootView, id);
      if (editMinuto == null) {
        break missingId;
      }

      id = R.id.editOpen;
      EditText editOpen = ViewBindings.findChildViewById(rootView, id);
      if (editOpen == null) {
        break missingId;
      }

      id = R.id.editRumbo;
      EditText editRumbo = ViewBindings.findChildViewById(rootView, id);
      if (editRumbo == null) {
        break missingId;
      }

      id = R.id.editTextPK;
      EditText editTextPK = ViewBindings.findChildViewById(rootView, id);
      if (editTextPK == null) {
        break missingId;
      }

      id = R.id.editarDist;
      ImageButton editarDist = ViewBindings.findChildViewById(rootView, id);
      if (editarDist == null) {
        break missingId;
      }

      id = R.id.fuelImg;
      ImageButton fuelImg = ViewBindings.findChildViewById(rootView, id);
      if (fuelImg == null) {
        break missingId;
      }

      id = R.id.imageBBDD;
      ImageButton imageBBDD = ViewBindings.findChildViewById(rootView, id);
      if (imageBBDD == null) {
        break missingId;
      }

      id = R.id.imageFoto1;
      ImageButton imageFoto1 = ViewBindings.findChildViewById(rootView, id);
      if (imageFoto1 == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.mapa;
      ImageButton mapa = ViewBindings.findChildViewById(rootView, id);
      if (mapa == null) {
        break missingId;
      }

      id = R.id.pkRB;
      LinearLayout pkRB = ViewBindings.findChildViewById(rootView, id);
      if (pkRB == null) {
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

      id = R.id.save_btn_pk;
      ImageButton saveBtnPk = ViewBindings.findChildViewById(rootView, id);
      if (saveBtnPk == null) {
        break missingId;
      }

      id = R.id.setCAP;
      ImageButton setCAP = ViewBindings.findChildViewById(rootView, id);
      if (setCAP == null) {
        break missingId;
      }

      id = R.id.setPK;
      ImageButton setPK = ViewBindings.findChildViewById(rootView, id);
      if (setPK == null) {
        break missingId;
      }

      id = R.id.siguiente;
      ImageButton siguiente = ViewBindings.findChildViewById(rootView, id);
      if (siguiente == null) {
        break missingId;
      }

      id = R.id.switchFuel;
      SwitchCompat switchFuel = ViewBindings.findChildViewById(rootView, id);
      if (switchFuel == null) {
        break missingId;
      }

      id = R.id.switchVerCoordenadas;
      SwitchCompat switchVerCoordenadas = ViewBindings.findChildViewById(rootView, id);
      if (switchVerCoordenadas == null) {
        break missingId;
      }

      id = R.id.ultimo;
      ImageButton ultimo = ViewBindings.findChildViewById(rootView, id);
      if (ultimo == null) {
        break missingId;
      }

      id = R.id.wptBtn;
      ImageButton wptBtn = ViewBindings.findChildViewById(rootView, id);
      if (wptBtn == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top view is not a LinearLayout.
      // Argument order must match the constructor exactly, since many arguments share a type:
      // swapping two ImageButtons would compile yet bind the wrong views.
      return new ActivityMakeRbBinding((LinearLayout) rootView, Acc, DeletePK, DistT1, GPS, Menu,
          RB, UpdateGPS, anterior, dangerImg, dangerSpinner, editClear, editHora, editLatitud,
          editLongitud, editMinuto, editOpen, editRumbo, editTextPK, editarDist, fuelImg, imageBBDD,
          imageFoto1, linearLayout, mapa, pkRB, primero, progressBar2, saveBtnPk, setCAP, setPK,
          siguiente, switchFuel, switchVerCoordenadas, ultimo, wptBtn);
    }
    // Reached only through a break. getResourceName gives the id's full name in package:type/entry
    // form, and the message appends it.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure surfaces as NullPointerException, never as a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
