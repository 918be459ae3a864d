/*
 * Binds the dialog_wpt_chooser layout, whose root is itself the RecyclerView. bind performs no
 * child lookups: it checks for null and wraps the root, so gridWPT and getRoot() return the same
 * object.
 */
package pro.valretor.ValreTorPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import pro.valretor.ValreTorPro.R;

public final class DialogWptChooserBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView gridWPT;

  private DialogWptChooserBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView gridWPT) {
    this.rootView = rootView;
    this.gridWPT = gridWPT;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWptChooserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWptChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_wpt_chooser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWptChooserBinding bind(@NonNull View rootView) {
    // No resource lookup dereferences rootView here, and casting null succeeds in Java. Without
    // this check a null root would produce a binding holding nulls rather than throwing.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RecyclerView gridWPT = (RecyclerView) rootView;
    // The same RecyclerView fills both the root and gridWPT, so the two fields are always the same
    // object.
    return new DialogWptChooserBinding(gridWPT, gridWPT);
  }
}
