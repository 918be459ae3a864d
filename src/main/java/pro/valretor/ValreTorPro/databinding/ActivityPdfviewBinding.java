/*
 * Binds the activity_pdfview layout: a ConstraintLayout root holding a Button and a PDFView from
 * the barteksc pdfviewer library. inflate builds the tree and passes it to bind, which looks both
 * children up by id and throws a NullPointerException naming the first one missing. The root
 * itself is exposed twice, through getRoot and through activityPdfviewRoot.
 */
package pro.valretor.ValreTorPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.barteksc.pdfviewer.PDFView;

import pro.valretor.ValreTorPro.R;

public final class ActivityPdfviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout activityPdfviewRoot;

  @NonNull
  public final Button button;

  @NonNull
  public final PDFView pdfView2;

  private ActivityPdfviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout activityPdfviewRoot, @NonNull Button button,
      @NonNull PDFView pdfView2) {
    this.rootView = rootView;
    this.activityPdfviewRoot = activityPdfviewRoot;
    this.button = button;
    this.pdfView2 = pdfView2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPdfviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPdfviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_pdfview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPdfviewBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing id is reported below.
    int id;
    missingId: {
      // The root is cast, not looked up, so id is untouched; a wrong root type throws
      // ClassCastException before any id check.
      ConstraintLayout activityPdfviewRoot = (ConstraintLayout) rootView;

      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.pdfView2;
      PDFView pdfView2 = ViewBindings.findChildViewById(rootView, id);
      if (pdfView2 == null) {
        break missingId;
      }

      return new ActivityPdfviewBinding((ConstraintLayout) rootView, activityPdfviewRoot, button,
          pdfView2);
    }
    // Reached only by a break, when id is R.id.button or R.id.pdfView2; getResourceName turns it
    // into the readable name in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
