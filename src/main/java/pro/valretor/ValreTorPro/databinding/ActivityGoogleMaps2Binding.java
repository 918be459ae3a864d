/*
 * Gives typed access to the activity_google_maps2 layout. That layout is a LinearLayout holding
 * seven image buttons, three text views, a progress bar, and a PKEditorView, twelve children in
 * all. inflate creates the tree and hands it to bind. bind resolves the twelve ids in a fixed
 * order and stops at the first one that is absent. The root is exposed twice, as getRoot() and as
 * rootLayoutMAPA, and both refer to the same LinearLayout object.
 */
package pro.valretor.ValreTorPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pro.valretor.ValreTorPro.R;
import pro.valretor.valreTorPro.RB_Digital.PKEditorView;

public final class ActivityGoogleMaps2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton DeletePoint;

  @NonNull
  public final TextView DistAB;

  @NonNull
  public final TextView DistT1;

  @NonNull
  public final ImageButton GPS;

  @NonNull
  public final TextView Info;

  @NonNull
  public final ImageButton InserPoint;

  @NonNull
  public final ImageButton Menu3;

  @NonNull
  public final ImageButton btnMarkerN;

  @NonNull
  public final ImageButton btnMarkerNdibujarLinea;

  @NonNull
  public final ImageButton btnMarkersAB;

  @NonNull
  public final PKEditorView pkEditor;

  @NonNull
  public final ProgressBar progressBarEdicion;

  /**
   * This field is the same object that getRoot() returns, because the layout's root carries the
   * rootLayoutMAPA id.
   */
  @NonNull
  public final LinearLayout rootLayoutMAPA;

  /**
   * The private constructor takes the root twice, once as rootView and once as rootLayoutMAPA.
   * bind passes the same cast object in both positions.
   */
  private ActivityGoogleMaps2Binding(@NonNull LinearLayout rootView,
      @NonNull ImageButton DeletePoint, @NonNull TextView DistAB, @NonNull TextView DistT1,
      @NonNull ImageButton GPS, @NonNull TextView Info, @NonNull ImageButton InserPoint,
      @NonNull ImageButton Menu3, @NonNull ImageButton btnMarkerN,
      @NonNull ImageButton btnMarkerNdibujarLinea, @NonNull ImageButton btnMarkersAB,
      @NonNull PKEditorView pkEditor, @NonNull ProgressBar progressBarEdicion,
      @NonNull LinearLayout rootLayoutMAPA) {
    this.rootView = rootView;
    this.DeletePoint = DeletePoint;
    this.DistAB = DistAB;
    this.DistT1 = DistT1;
    this.GPS = GPS;
    this.Info = Info;
    this.InserPoint = InserPoint;
    this.Menu3 = Menu3;
    this.btnMarkerN = btnMarkerN;
    this.btnMarkerNdibujarLinea = btnMarkerNdibujarLinea;
    this.btnMarkersAB = btnMarkersAB;
    this.pkEditor = pkEditor;
    this.progressBarEdicion = progressBarEdicion;
    this.rootLayoutMAPA = rootLayoutMAPA;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGoogleMaps2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGoogleMaps2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view equal to this layout's
    // LinearLayout root. This matters because bind casts that view and does not look it up.
    View root = inflater.inflate(R.layout.activity_google_maps2, parent, false);
    // A null parent combined with attachToParent true throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGoogleMaps2Binding bind(@NonNull View rootView) {
    // Each lookup leaves the block at the first missing view, whose id is then reported.
    int id;
    missingId: {
      id = R.id.DeletePoint;
      ImageButton DeletePoint = ViewBindings.findChildViewById(rootView, id);
      if (DeletePoint == null) {
        break missingId;
      }

      id = R.id.DistAB;
      TextView DistAB = ViewBindings.findChildViewById(rootView, id);
      if (DistAB == null) {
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

      id = R.id.Info;
      TextView Info = ViewBindings.findChildViewById(rootView, id);
      if (Info == null) {
        break missingId;
      }

      id = R.id.InserPoint;
      ImageButton InserPoint = ViewBindings.findChildViewById(rootView, id);
      if (InserPoint == null) {
        break missingId;
      }

      id = R.id.Menu3;
      ImageButton Menu3 = ViewBindings.findChildViewById(rootView, id);
      if (Menu3 == null) {
        break missingId;
      }

      id = R.id.btnMarkerN;
      ImageButton btnMarkerN = ViewBindings.findChildViewById(rootView, id);
      if (btnMarkerN == null) {
        break missingId;
      }

      id = R.id.btnMarkerNdibujarLinea;
      ImageButton btnMarkerNdibujarLinea = ViewBindings.findChildViewById(rootView, id);
      if (btnMarkerNdibujarLinea == null) {
        break missingId;
      }

      id = R.id.btnMarkersAB;
      ImageButton btnMarkersAB = ViewBindings.findChildViewById(rootView, id);
      if (btnMarkersAB == null) {
        break missingId;
      }

      id = R.id.pkEditor;
      // The found view must be a PKEditorView, since the assignment's implicit cast throws
      // ClassCastException for any other class carrying this id.
      PKEditorView pkEditor = ViewBindings.findChildViewById(rootView, id);
      if (pkEditor == null) {
        break missingId;
      }

      id = R.id.progressBarEdicion;
      // progressBarEdicion is the last of the twelve lookups. If it is absent, every earlier view
      // was present, and the exception names this id.
      ProgressBar progressBarEdicion = ViewBindings.findChildViewById(rootView, id);
      if (progressBarEdicion == null) {
        break missingId;
      }

      // The root cannot be found with findChildViewById, which searches only below rootView. So
      // the root's own id is satisfied by casting rootView, and a root of another type throws
      // ClassCastException here.
      LinearLayout rootLayoutMAPA = (LinearLayout) rootView;

      return new ActivityGoogleMaps2Binding((LinearLayout) rootView, DeletePoint, DistAB, DistT1,
          GPS, Info, InserPoint, Menu3, btnMarkerN, btnMarkerNdibujarLinea, btnMarkersAB, pkEditor,
          progressBarEdicion, rootLayoutMAPA);
    }
    // After a break, id is the first of the twelve checked ids that was not found. For example, a
    // layout that lacks both GPS and Menu3 reports only R.id.GPS, because GPS is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
