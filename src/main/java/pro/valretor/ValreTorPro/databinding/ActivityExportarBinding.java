/*
 * Connects the activity_exportar layout to two typed fields: the Informe text view and the
 * LstTracks list, held with a TableLayout root. inflate creates the view tree and hands it to
 * bind. bind returns a complete binding or throws a NullPointerException that names the first
 * missing id.
 */
package pro.valretor.ValreTorPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pro.valretor.ValreTorPro.R;

public final class ActivityExportarBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final TextView Informe;

  @NonNull
  public final ListView LstTracks;

  private ActivityExportarBinding(@NonNull TableLayout rootView, @NonNull TextView Informe,
      @NonNull ListView LstTracks) {
    this.rootView = rootView;
    this.Informe = Informe;
    this.LstTracks = LstTracks;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExportarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExportarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here means the returned root is always the layout's own TableLayout. If
    // attaching were done here, the inflater would return the parent instead, and bind would
    // search the wrong view.
    View root = inflater.inflate(R.layout.activity_exportar, parent, false);
    // When attachToParent is true, a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExportarBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block at the first missing view, whose id is then reported.
    int id;
    missingId: {
      id = R.id.Informe;
      TextView Informe = ViewBindings.findChildViewById(rootView, id);
      if (Informe == null) {
        break missingId;
      }

      id = R.id.LstTracks;
      ListView LstTracks = ViewBindings.findChildViewById(rootView, id);
      if (LstTracks == null) {
        break missingId;
      }

      // Building the object only succeeds if the root really is a TableLayout. Otherwise a
      // ClassCastException is thrown here, not the missing-view exception.
      return new ActivityExportarBinding((TableLayout) rootView, Informe, LstTracks);
    }
    // id still holds whichever lookup failed last: R.id.Informe if the text view is absent,
    // otherwise R.id.LstTracks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
