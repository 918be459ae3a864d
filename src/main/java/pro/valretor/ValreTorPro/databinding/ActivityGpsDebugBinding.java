/*
 * Gives callers typed references to the eleven TextViews of the activity_gps_debug layout. Both
 * inflate overloads produce the view tree and pass it to bind, which finds every view by id in a
 * fixed order and builds the binding through the private constructor. All eleven are required, and
 * the first one absent stops binding with a NullPointerException that names its resource.
 */
package pro.valretor.ValreTorPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pro.valretor.ValreTorPro.R;

/**
 * Binding View_ para activity_gps_debug.
 */
public final class ActivityGpsDebugBinding implements ViewBinding {
  /**
   * Kept as a plain View, so bind accepts a root of any type and performs no cast on it.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView txtAcc;

  @NonNull
  public final TextView txtAltitude;

  @NonNull
  public final TextView txtCapValue;

  @NonNull
  public final TextView txtDist;

  @NonNull
  public final TextView txtLat;

  @NonNull
  public final TextView txtLon;

  @NonNull
  public final TextView txtQuality;

  @NonNull
  public final TextView txtSatellites;

  @NonNull
  public final TextView txtSpeedBig;

  @NonNull
  public final TextView txtSpeedUnit;

  @NonNull
  public final TextView txtStatus;

  /**
   * Private; only bind calls it, after each argument has been found.
   */
  private ActivityGpsDebugBinding(@NonNull View rootView, @NonNull TextView txtAcc,
      @NonNull TextView txtAltitude, @NonNull TextView txtCapValue, @NonNull TextView txtDist,
      @NonNull TextView txtLat, @NonNull TextView txtLon, @NonNull TextView txtQuality,
      @NonNull TextView txtSatellites, @NonNull TextView txtSpeedBig,
      @NonNull TextView txtSpeedUnit, @NonNull TextView txtStatus) {
    this.rootView = rootView;
    this.txtAcc = txtAcc;
    this.txtAltitude = txtAltitude;
    this.txtCapValue = txtCapValue;
    this.txtDist = txtDist;
    this.txtLat = txtLat;
    this.txtLon = txtLon;
    this.txtQuality = txtQuality;
    this.txtSatellites = txtSatellites;
    this.txtSpeedBig = txtSpeedBig;
    this.txtSpeedUnit = txtSpeedUnit;
    this.txtStatus = txtStatus;
  }

  /**
   * Returns the view passed to bind, which for inflate is the root of the newly inflated layout.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false), leaving the root without a parent.
   */
  @NonNull
  public static ActivityGpsDebugBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGpsDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching. When attachToParent is true the root is added to parent below,
    // so parent must not be null.
    View root = inflater.inflate(R.layout.activity_gps_debug, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Every lookup searches only within rootView. With txtAcc present but txtAltitude missing, id
   * ends as R.id.txtAltitude and that name is reported.
   */
  @NonNull
  public static ActivityGpsDebugBinding bind(@NonNull View rootView) {
    // id holds the last required view looked up, so the error below can name the missing one.
    int id;
    // A break jumps past the return to the error lines, so only a full set of views reaches the
    // constructor.
    missingId: {
      id = R.id.txtAcc;
      TextView txtAcc = ViewBindings.findChildViewById(rootView, id);
      if (txtAcc == null) {
        break missingId;
      }

      id = R.id.txtAltitude;
      TextView txtAltitude = ViewBindings.findChildViewById(rootView, id);
      if (txtAltitude == null) {
        break missingId;
      }

      id = R.id.txtCapValue;
      TextView txtCapValue = ViewBindings.findChildViewById(rootView, id);
      if (txtCapValue == null) {
        break missingId;
      }

      id = R.id.txtDist;
      TextView txtDist = ViewBindings.findChildViewById(rootView, id);
      if (txtDist == null) {
        break missingId;
      }

      id = R.id.txtLat;
      TextView txtLat = ViewBindings.findChildViewById(rootView, id);
      if (txtLat == null) {
        break missingId;
      }

      id = R.id.txtLon;
      TextView txtLon = ViewBindings.findChildViewById(rootView, id);
      if (txtLon == null) {
        break missingId;
      }

      id = R.id.txtQuality;
      TextView txtQuality = ViewBindings.findChildViewById(rootView, id);
      if (txtQuality == null) {
        break missingId;
      }

      id = R.id.txtSatellites;
      TextView txtSatellites = ViewBindings.findChildViewById(rootView, id);
      if (txtSatellites == null) {
        break missingId;
      }

      id = R.id.txtSpeedBig;
      TextView txtSpeedBig = ViewBindings.findChildViewById(rootView, id);
      if (txtSpeedBig == null) {
        break missingId;
      }

      id = R.id.txtSpeedUnit;
      TextView txtSpeedUnit = ViewBindings.findChildViewById(rootView, id);
      if (txtSpeedUnit == null) {
        break missingId;
      }

      id = R.id.txtStatus;
      TextView txtStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtStatus == null) {
        break missingId;
      }

      return new ActivityGpsDebugBinding(rootView, txtAcc, txtAltitude, txtCapValue, txtDist,
          txtLat, txtLon, txtQuality, txtSatellites, txtSpeedBig, txtSpeedUnit, txtStatus);
    }
    // getResourceName gives the package:type/entry form of the id, which is appended to the fixed
    // message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
