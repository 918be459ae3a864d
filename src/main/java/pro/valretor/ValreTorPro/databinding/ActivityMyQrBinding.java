/*
 * Binds the activity_my_qr layout by exposing its ConstraintLayout root as main, with no child
 * lookups. inflate builds the tree and hands it to bind.
 */
package pro.valretor.ValreTorPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import pro.valretor.ValreTorPro.R;

public final class ActivityMyQrBinding implements ViewBinding {
@NonNull
private final ConstraintLayout rootView;

@NonNull
public final ConstraintLayout main;

private ActivityMyQrBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout main) {
  this.rootView = rootView;
  this.main = main;
}

@Override
@NonNull
public ConstraintLayout getRoot() {
  return rootView;
}

@NonNull
public static ActivityMyQrBinding inflate(@NonNull LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

@NonNull
public static ActivityMyQrBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  // attachToRoot false keeps the returned view as the layout root. A true attachToParent needs a
  // non-null parent.
  View root = inflater.inflate(R.layout.activity_my_qr, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

@NonNull
public static ActivityMyQrBinding bind(@NonNull View rootView) {
  // Explicit null check, because with no child lookups nothing else would dereference rootView,
  // and the cast below accepts null.
  if (rootView == null) {
    throw new NullPointerException("rootView");
  }

  // main and rootView are the same object; a root of another class throws ClassCastException here.
  ConstraintLayout main = (ConstraintLayout) rootView;

  return new ActivityMyQrBinding((ConstraintLayout) rootView, main);
}
}
