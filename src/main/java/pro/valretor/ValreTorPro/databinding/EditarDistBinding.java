/*
 * Binds the editar_dist layout: a ConstraintLayout root with a CheckBox, an EditText and a
 * TextView. The inflate methods produce the view tree and delegate to bind. bind finds each of the
 * three children by id and throws naming the first one absent, so a returned instance has every
 * field set.
 */
package pro.valretor.ValreTorPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pro.valretor.ValreTorPro.R;

public final class EditarDistBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final EditText editTextNewDist;

  @NonNull
  public final TextView textViewDist;

  private EditarDistBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox checkBox,
      @NonNull EditText editTextNewDist, @NonNull TextView textViewDist) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.editTextNewDist = editTextNewDist;
    this.textViewDist = textViewDist;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditarDistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditarDistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters to the root. Attaching is the
    // separate addView step, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.editar_dist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditarDistBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order checkBox, editTextNewDist, textViewDist, each storing its id first.
    // If both editTextNewDist and textViewDist are absent, the message names editTextNewDist.
    missingId: {
      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.editTextNewDist;
      EditText editTextNewDist = ViewBindings.findChildViewById(rootView, id);
      if (editTextNewDist == null) {
        break missingId;
      }

      id = R.id.textViewDist;
      TextView textViewDist = ViewBindings.findChildViewById(rootView, id);
      if (textViewDist == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens only after every child lookup succeeds.
      return new EditarDistBinding((ConstraintLayout) rootView, checkBox, editTextNewDist,
          textViewDist);
    }
    // Turns the numeric id left by the break into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
