/*
 * Holds typed references to the views of the activity_alert_rb layout, so callers can reach them
 * without their own findViewById calls. A caller either inflates the layout through one of the
 * inflate overloads, which pass the new root to bind, or calls bind on a view tree it already has.
 * bind looks up all 31 required child views by id in a fixed order. Only when every one is found
 * does it build the holder, whose root is the LinearLayout passed in. If any lookup fails it
 * throws instead of returning a partly filled binding, so every public field of an instance is
 * non-null.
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

public final class ActivityAlertRbBinding implements ViewBinding {
  /**
   * The top view of the tree, kept private and exposed through getRoot. It is the same view passed
   * to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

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
  public final EditText editLatitud;

  @NonNull
  public final EditText editLongitud;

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
  public final ImageButton imageFoto1;

  /**
   * A child found by the id linearLayout. It is not the root view, which is held separately in
   * rootView.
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

  /**
   * Private, so the only way to get an instance is bind, which passes a non-null view for every
   * parameter. The constructor checks nothing and just stores each reference.
   */
  private ActivityAlertRbBinding(@NonNull LinearLayout rootView, @NonNull TextView Acc,
      @NonNull ImageButton DeletePK, @NonNull TextView DistT1, @NonNull ImageButton GPS,
      @NonNull ImageButton Menu, @NonNull ImageButton UpdateGPS, @NonNull ImageButton anterior,
      @NonNull ImageButton dangerImg, @NonNull Spinner dangerSpinner, @NonNull EditText editClear,
      @NonNull EditText editLatitud, @NonNull EditText editLongitud, @NonNull EditText editOpen,
      @NonNull EditText editRumbo, @NonNull EditText editTextPK, @NonNull ImageButton editarDist,
      @NonNull ImageButton fuelImg, @NonNull ImageButton imageFoto1,
      @NonNull LinearLayout linearLayout, @NonNull ImageButton mapa, @NonNull LinearLayout pkRB,
      @NonNull ImageButton primero, @NonNull ProgressBar progressBar2,
      @NonNull ImageButton saveBtnPk, @NonNull ImageButton setCAP, @NonNull ImageButton setPK,
      @NonNull ImageButton siguiente, @NonNull SwitchCompat switchFuel,
      @NonNull SwitchCompat switchVerCoordenadas, @NonNull ImageButton ultimo,
      @NonNull ImageButton wptBtn) {
    this.rootView = rootView;
    this.Acc = Acc;
    this.DeletePK = DeletePK;
    this.DistT1 = DistT1;
    this.GPS = GPS;
    this.Menu = Menu;
    this.UpdateGPS = UpdateGPS;
    this.anterior = anterior;
    this.dangerImg = dangerImg;
    this.dangerSpinner = dangerSpinner;
    this.editClear = editClear;
    this.editLatitud = editLatitud;
    this.editLongitud = editLongitud;
    this.editOpen = editOpen;
    this.editRumbo = editRumbo;
    this.editTextPK = editTextPK;
    this.editarDist = editarDist;
    this.fuelImg = fuelImg;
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

  /**
   * Returns the LinearLayout given to bind, which a caller can pass to setContentView. The
   * narrowed return type spares callers a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Form for a layout with no container: no layout parameters come from a parent and nothing is
   * attached.
   */
  @NonNull
  public static ActivityAlertRbBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates and binds in one step. When attachToParent is true, parent must be non-null because
   * the view is added to it with addView. When parent is given but attachToParent is false, parent
   * only supplies layout parameters for the inflated root.
   */
  @NonNull
  public static ActivityAlertRbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, because with true LayoutInflater returns the parent
    // instead of the new layout root. bind needs the layout root to cast and search.
    View root = inflater.inflate(R.layout.activity_alert_rb, parent, false);
    if (attachToParent) {
      // Added by hand after inflation, so the returned binding still wraps the layout root rather
      // than the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also works on a view tree inflated elsewhere, but that tree must have a LinearLayout as its
   * root and contain every required id below it. Otherwise the final cast throws
   * ClassCastException or the lookups end in the NullPointerException at the bottom.
   */
  @NonNull
  public static ActivityAlertRbBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.Acc;
      // The lookup order decides which id is reported when several views are absent. If both GPS
      // and wptBtn are missing, the chain stops at GPS first and the message names GPS.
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

      // The resource id keeps its underscore form here while the field is camel case. save_btn_pk
      // and saveBtnPk below pair up the same way.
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

      // Reached only when every lookup succeeded. This return leaves the method, so the lines
      // after the labeled block run only after a break. The cast assumes the layout root is a
      // LinearLayout.
      return new ActivityAlertRbBinding((LinearLayout) rootView, Acc, DeletePK, DistT1, GPS, Menu,
          UpdateGPS, anterior, dangerImg, dangerSpinner, editClear, editLatitud, editLongitud,
          editOpen, editRumbo, editTextPK, editarDist, fuelImg, imageFoto1, linearLayout, mapa,
          pkRB, primero, progressBar2, saveBtnPk, setCAP, setPK, siguiente, switchFuel,
          switchVerCoordenadas, ultimo, wptBtn);
    }
    // Turns the numeric id into its resource name so the error names the view, giving a message
    // like "Missing required view with ID: es.valmera.alertlt:id/wptBtn".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means bind never returns null. A layout that lacks a view fails at bind time,
    // not later when a field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
