/*
 * Binds the list_files layout, a ConstraintLayout root holding three TextViews, an ImageView and a
 * Guideline, to final fields. inflate creates the tree, attaches it only on request, and passes
 * the root to bind. bind searches the five ids in order and throws a NullPointerException naming
 * the first one absent, so a returned binding never has a null field.
 */
package pro.valretor.ValreTorPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pro.valretor.ValreTorPro.R;

public final class ListFilesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView TextView02;

  @NonNull
  public final TextView TextViewDate;

  @NonNull
  public final TextView TextViewItem;

  @NonNull
  public final ImageView fdIcon1;

  @NonNull
  public final Guideline guideline3;

  private ListFilesBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final TextView TextView02, @NonNull final TextView TextViewDate,
      @NonNull final TextView TextViewItem, @NonNull final ImageView fdIcon1,
      @NonNull final Guideline guideline3) {
    this.rootView = rootView;
    this.TextView02 = TextView02;
    this.TextViewDate = TextViewDate;
    this.TextViewItem = TextViewItem;
    this.fdIcon1 = fdIcon1;
    this.guideline3 = guideline3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListFilesBinding inflate(@NonNull final LayoutInflater inflater) {
    // With no parent, the root keeps no container layout parameters and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListFilesBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // attachToRoot is false so the return value is the layout's own root; the optional attach
    // below requires parent to be non-null.
    final View root = inflater.inflate(R.layout.list_files, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListFilesBinding bind(@NonNull final View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.TextView02;
      final TextView TextView02 = ViewBindings.findChildViewById(rootView, id);
      if (TextView02 == null) {
        break missingId;
      }

      id = R.id.TextViewDate;
      final TextView TextViewDate = ViewBindings.findChildViewById(rootView, id);
      if (TextViewDate == null) {
        break missingId;
      }

      id = R.id.TextViewItem;
      final TextView TextViewItem = ViewBindings.findChildViewById(rootView, id);
      if (TextViewItem == null) {
        break missingId;
      }

      // fdIcon1 is found under R.id.fd_Icon1, so a failure here reports that entry name.
      id = R.id.fd_Icon1;
      final ImageView fdIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (fdIcon1 == null) {
        break missingId;
      }

      // The Guideline is required like the other views. Example: if the first four lookups succeed
      // and this one fails, id is R.id.guideline3 and the message names that entry.
      id = R.id.guideline3;
      final Guideline guideline3 = ViewBindings.findChildViewById(rootView, id);
      if (guideline3 == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root, otherwise this cast throws ClassCastException.
      return new ListFilesBinding((ConstraintLayout) rootView, TextView02, TextViewDate, TextViewItem, fdIcon1, guideline3);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
