/*
 * Binds a layout whose root is itself the only view of interest, an ImageView. bind therefore
 * performs no child lookups and exposes the same view as both the root and stickerImage.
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

/**
 * ViewBinding for {@code R.layout.stiker_item}, whose root is the single ImageView.
 */
public final class StikerItemBinding implements ViewBinding {

    @NonNull
    private final ImageView rootView;

    /**
     * Same object as rootView, because bind passes one ImageView for both.
     */
    @NonNull
    public final ImageView stickerImage;

    private StikerItemBinding(@NonNull ImageView rootView,
                              @NonNull ImageView stickerImage) {
        this.rootView = rootView;
        this.stickerImage = stickerImage;
    }

    @NonNull
    @Override
    public ImageView getRoot() {
        return rootView;
    }

    @NonNull
    public static StikerItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StikerItemBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent,
                                            boolean attachToParent) {
        View root = inflater.inflate(R.layout.stiker_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StikerItemBinding bind(@NonNull View rootView) {
        // Casting null would succeed and build a binding holding null; this explicit check throws
        // NullPointerException with the message rootView instead.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // Throws ClassCastException if the inflated root is not an ImageView.
        ImageView imageView = (ImageView) rootView;
        return new StikerItemBinding(imageView, imageView);
    }
}
