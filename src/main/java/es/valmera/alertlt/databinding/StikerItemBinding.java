/*
 * Binds the stiker_item layout, whose root is itself the single ImageView, so there is no child
 * search and nothing to report as missing.
 */
package es.valmera.alertlt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import es.valmera.alertlt.R;

public final class StikerItemBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView stickerImage;

  private StikerItemBinding(@NonNull ImageView rootView, @NonNull ImageView stickerImage) {
    this.rootView = rootView;
    this.stickerImage = stickerImage;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static StikerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StikerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.stiker_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StikerItemBinding bind(@NonNull View rootView) {
    // No lookup runs that would fail on a null root, so this check is what rejects one, with a
    // message naming the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // stickerImage is the root itself, so both fields refer to one ImageView; a root of any other
    // type throws ClassCastException here.
    ImageView stickerImage = (ImageView) rootView;

    return new StikerItemBinding((ImageView) rootView, stickerImage);
  }
}
