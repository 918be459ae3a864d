/*
 * Binds the wpt_chooser layout to typed fields: a LinearLayout root and thirteen ImageButtons, one
 * per waypoint type button. Both inflate overloads end in bind, which looks every button up by ID
 * and builds the binding only when all are found. If one is missing, bind throws with that view's
 * resource name, so a layout change that drops or renames a button fails at bind time rather than
 * later.
 */
package pro.valretor.ValreTorPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pro.valretor.ValreTorPro.R;

public final class WptChooserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnAss;

  @NonNull
  public final ImageButton btnCheckpoint;

  @NonNull
  public final ImageButton btnDss;

  @NonNull
  public final ImageButton btnDz;

  @NonNull
  public final ImageButton btnFt;

  @NonNull
  public final ImageButton btnFz;

  @NonNull
  public final ImageButton btnNomenos;

  @NonNull
  public final ImageButton btnWpe;

  @NonNull
  public final ImageButton btnWpm;

  @NonNull
  public final ImageButton btnWpn;

  @NonNull
  public final ImageButton btnWpp;

  @NonNull
  public final ImageButton btnWps;

  @NonNull
  public final ImageButton btnWpv;

  /**
   * Private, so instances come only from bind, which guarantees that every field is non-null.
   */
  private WptChooserBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnAss,
      @NonNull ImageButton btnCheckpoint, @NonNull ImageButton btnDss, @NonNull ImageButton btnDz,
      @NonNull ImageButton btnFt, @NonNull ImageButton btnFz, @NonNull ImageButton btnNomenos,
      @NonNull ImageButton btnWpe, @NonNull ImageButton btnWpm, @NonNull ImageButton btnWpn,
      @NonNull ImageButton btnWpp, @NonNull ImageButton btnWps, @NonNull ImageButton btnWpv) {
    this.rootView = rootView;
    this.btnAss = btnAss;
    this.btnCheckpoint = btnCheckpoint;
    this.btnDss = btnDss;
    this.btnDz = btnDz;
    this.btnFt = btnFt;
    this.btnFz = btnFz;
    this.btnNomenos = btnNomenos;
    this.btnWpe = btnWpe;
    this.btnWpm = btnWpm;
    this.btnWpn = btnWpn;
    this.btnWpp = btnWpp;
    this.btnWps = btnWps;
    this.btnWpv = btnWpv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WptChooserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WptChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and the view is added by hand below, so the
    // returned root is the inflated layout itself and not the parent.
    View root = inflater.inflate(R.layout.wpt_chooser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WptChooserBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order and id is updated before each one, so on a break it still holds
    // the first ID that was not found.
    missingId: {
      id = R.id.btn_ass;
      ImageButton btnAss = ViewBindings.findChildViewById(rootView, id);
      if (btnAss == null) {
        break missingId;
      }

      id = R.id.btn_checkpoint;
      ImageButton btnCheckpoint = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckpoint == null) {
        break missingId;
      }

      id = R.id.btn_dss;
      ImageButton btnDss = ViewBindings.findChildViewById(rootView, id);
      if (btnDss == null) {
        break missingId;
      }

      id = R.id.btn_dz;
      ImageButton btnDz = ViewBindings.findChildViewById(rootView, id);
      if (btnDz == null) {
        break missingId;
      }

      id = R.id.btn_ft;
      ImageButton btnFt = ViewBindings.findChildViewById(rootView, id);
      if (btnFt == null) {
        break missingId;
      }

      id = R.id.btn_fz;
      ImageButton btnFz = ViewBindings.findChildViewById(rootView, id);
      if (btnFz == null) {
        break missingId;
      }

      id = R.id.btn_nomenos;
      ImageButton btnNomenos = ViewBindings.findChildViewById(rootView, id);
      if (btnNomenos == null) {
        break missingId;
      }

      id = R.id.btn_wpe;
      ImageButton btnWpe = ViewBindings.findChildViewById(rootView, id);
      if (btnWpe == null) {
        break missingId;
      }

      id = R.id.btn_wpm;
      ImageButton btnWpm = ViewBindings.findChildViewById(rootView, id);
      if (btnWpm == null) {
        break missingId;
      }

      id = R.id.btn_wpn;
      ImageButton btnWpn = ViewBindings.findChildViewById(rootView, id);
      if (btnWpn == null) {
        break missingId;
      }

      id = R.id.btn_wpp;
      ImageButton btnWpp = ViewBindings.findChildViewById(rootView, id);
      if (btnWpp == null) {
        break missingId;
      }

      id = R.id.btn_wps;
      ImageButton btnWps = ViewBindings.findChildViewById(rootView, id);
      if (btnWps == null) {
        break missingId;
      }

      id = R.id.btn_wpv;
      ImageButton btnWpv = ViewBindings.findChildViewById(rootView, id);
      if (btnWpv == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout; any other root type
      // throws a ClassCastException here.
      return new WptChooserBinding((LinearLayout) rootView, btnAss, btnCheckpoint, btnDss, btnDz,
          btnFt, btnFz, btnNomenos, btnWpe, btnWpm, btnWpn, btnWpp, btnWps, btnWpv);
    }
    // This is reached only through a break, and it turns the missing numeric ID into its resource
    // name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
