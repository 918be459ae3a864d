/*
 * Binds the outofdate layout, a ConstraintLayout root holding two required text views, textMsg and
 * textViewName. inflate builds the tree and passes it to bind. bind looks up both children in that
 * order and either returns a binding holding them or throws NullPointerException naming the first
 * one missing.
 */
package es.valmera.alertlt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.valmera.alertlt.R;

public final class OutofdateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textMsg;

  @NonNull
  public final TextView textViewName;

  private OutofdateBinding(@NonNull ConstraintLayout rootView, @NonNull TextView textMsg,
      @NonNull TextView textViewName) {
    this.rootView = rootView;
    this.textMsg = textMsg;
    this.textViewName = textViewName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OutofdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OutofdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching; a true attachToParent needs a non-null parent,
    // since addView is then called on it directly.
    View root = inflater.inflate(R.layout.outofdate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OutofdateBinding bind(@NonNull View rootView) {
    // Holds the id of the first required view that cannot be found.
    int id;
    // A break leaves id set to the lookup that failed; if textMsg is missing, textViewName is
    // never searched.
    missingId: {
      id = R.id.textMsg;
      TextView textMsg = ViewBindings.findChildViewById(rootView, id);
      if (textMsg == null) {
        break missingId;
      }

      id = R.id.textViewName;
      TextView textViewName = ViewBindings.findChildViewById(rootView, id);
      if (textViewName == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new OutofdateBinding((ConstraintLayout) rootView, textMsg, textViewName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
