/*
 * Binds the item_wpt layout, whose root is itself an ImageView with no child views to look up.
 */
package pro.valretor.ValreTorPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import pro.valretor.ValreTorPro.R;

public final class ItemWptBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView iconWPT;

  private ItemWptBinding(@NonNull final ImageView rootView, @NonNull final ImageView iconWPT) {
    this.rootView = rootView;
    this.iconWPT = iconWPT;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWptBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWptBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(R.layout.item_wpt, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWptBinding bind(@NonNull final View rootView) {
    // An explicit check turns a null root into a NullPointerException with the message "rootView"
    // before any cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both casts are of the same object, so getRoot() and iconWPT return one ImageView; a root of
    // another type throws ClassCastException here.
    final ImageView rootImageView = (ImageView) rootView;
    final ImageView iconWPT = (ImageView) rootView;

    return new ItemWptBinding(rootImageView, iconWPT);
  }
}
