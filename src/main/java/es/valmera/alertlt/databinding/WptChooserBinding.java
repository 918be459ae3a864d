/*
 * Binds the wpt_chooser layout, which exposes no child views, only its LinearLayout root through
 * getRoot. inflate builds the tree and bind wraps it, so the class serves as a typed handle to the
 * inflated layout.
 */
package es.valmera.alertlt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import es.valmera.alertlt.R;

public final class WptChooserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private WptChooserBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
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
    // Inflates against parent without attaching, then adds the root only when asked;
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.wpt_chooser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WptChooserBinding bind(@NonNull View rootView) {
    // No lookups run, so this check is what rejects a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is not a LinearLayout.
    return new WptChooserBinding((LinearLayout) rootView);
  }
}
