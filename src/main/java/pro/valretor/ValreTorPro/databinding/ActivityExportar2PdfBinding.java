/*
 * Turns the activity_exportar2_pdf layout into an object with one typed field per child view.
 * inflate builds the view tree from the layout resource, optionally adds it to a parent, and
 * passes it to bind. bind looks up the six children by id and keeps them together with the
 * ConstraintLayout root. The constructor is private, so bind is the only way to get an instance,
 * and it either returns one with every field set or throws.
 */
package pro.valretor.ValreTorPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pro.valretor.ValreTorPro.R;

public final class ActivityExportar2PdfBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button ImportarMBtiles;

  @NonNull
  public final TextView TextInformeError2;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView textView12;

  @NonNull
  public final TextView textView7;

  private ActivityExportar2PdfBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button ImportarMBtiles, @NonNull TextView TextInformeError2,
      @NonNull ProgressBar progressBar, @NonNull TextView textView11, @NonNull TextView textView12,
      @NonNull TextView textView7) {
    this.rootView = rootView;
    this.ImportarMBtiles = ImportarMBtiles;
    this.TextInformeError2 = TextInformeError2;
    this.progressBar = progressBar;
    this.textView11 = textView11;
    this.textView12 = textView12;
    this.textView7 = textView7;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExportar2PdfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExportar2PdfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed in but attaching is always false. This lets the inflater apply the
    // parent's layout parameters to the root, while the addView below does the attaching. As a
    // result, bind always receives the layout's own root and never the parent.
    View root = inflater.inflate(R.layout.activity_exportar2_pdf, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExportar2PdfBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block at the first missing view, whose id is then reported.
    int id;
    missingId: {
      id = R.id.ImportarMBtiles;
      Button ImportarMBtiles = ViewBindings.findChildViewById(rootView, id);
      if (ImportarMBtiles == null) {
        break missingId;
      }

      id = R.id.TextInformeError2;
      TextView TextInformeError2 = ViewBindings.findChildViewById(rootView, id);
      if (TextInformeError2 == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.textView11;
      TextView textView11 = ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      id = R.id.textView12;
      TextView textView12 = ViewBindings.findChildViewById(rootView, id);
      if (textView12 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      // This cast requires the layout's root to be a ConstraintLayout. For any other root type it
      // throws ClassCastException, and only after all six children have been found.
      return new ActivityExportar2PdfBinding((ConstraintLayout) rootView, ImportarMBtiles,
          TextInformeError2, progressBar, textView11, textView12, textView7);
    }
    // This line is reached only through a break, so id is the first id that failed. For example,
    // if ImportarMBtiles and TextInformeError2 are found but the progress bar is not, the message
    // names R.id.progressBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
