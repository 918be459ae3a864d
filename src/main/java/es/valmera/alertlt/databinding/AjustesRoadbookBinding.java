/*
 * Gives typed access to the views of the ajustes_roadbook layout, whose root is a
 * ConstraintLayout. The inflate overloads inflate that layout without attaching it, optionally add
 * it to a parent, and pass the root to bind. bind looks up ten required children by id. It either
 * returns a binding with all of them set or throws a NullPointerException naming the first id it
 * could not find.
 */
package es.valmera.alertlt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.valmera.alertlt.R;

public final class AjustesRoadbookBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button Notes;

  @NonNull
  public final Button Tulip;

  @NonNull
  public final NumberPicker aTextDist;

  @NonNull
  public final NumberPicker aTextFlecha;

  @NonNull
  public final NumberPicker aTulipWidth;

  @NonNull
  public final Button buttonCancel2;

  @NonNull
  public final Button buttonOK2;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView textView9;

  /**
   * Only bind calls this private constructor, and only after confirming that each of the ten views
   * exists, so no field of an instance is null.
   */
  private AjustesRoadbookBinding(@NonNull ConstraintLayout rootView, @NonNull Button Notes,
      @NonNull Button Tulip, @NonNull NumberPicker aTextDist, @NonNull NumberPicker aTextFlecha,
      @NonNull NumberPicker aTulipWidth, @NonNull Button buttonCancel2, @NonNull Button buttonOK2,
      @NonNull TextView textView10, @NonNull TextView textView8, @NonNull TextView textView9) {
    this.rootView = rootView;
    this.Notes = Notes;
    this.Tulip = Tulip;
    this.aTextDist = aTextDist;
    this.aTextFlecha = aTextFlecha;
    this.aTulipWidth = aTulipWidth;
    this.buttonCancel2 = buttonCancel2;
    this.buttonOK2 = buttonOK2;
    this.textView10 = textView10;
    this.textView8 = textView8;
    this.textView9 = textView9;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AjustesRoadbookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AjustesRoadbookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root, not parent. The attach
    // happens by hand on the next lines, which need a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.ajustes_roadbook, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout for the final cast to succeed, and each id must occur
   * below it. The lookups run in field order, so if Tulip and textView9 are both missing, the
   * error names Tulip.
   */
  @NonNull
  public static AjustesRoadbookBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.Notes;
      Button Notes = ViewBindings.findChildViewById(rootView, id);
      if (Notes == null) {
        break missingId;
      }

      id = R.id.Tulip;
      Button Tulip = ViewBindings.findChildViewById(rootView, id);
      if (Tulip == null) {
        break missingId;
      }

      id = R.id.aTextDist;
      NumberPicker aTextDist = ViewBindings.findChildViewById(rootView, id);
      if (aTextDist == null) {
        break missingId;
      }

      id = R.id.aTextFlecha;
      NumberPicker aTextFlecha = ViewBindings.findChildViewById(rootView, id);
      if (aTextFlecha == null) {
        break missingId;
      }

      id = R.id.aTulipWidth;
      NumberPicker aTulipWidth = ViewBindings.findChildViewById(rootView, id);
      if (aTulipWidth == null) {
        break missingId;
      }

      id = R.id.buttonCancel2;
      Button buttonCancel2 = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel2 == null) {
        break missingId;
      }

      id = R.id.buttonOK2;
      Button buttonOK2 = ViewBindings.findChildViewById(rootView, id);
      if (buttonOK2 == null) {
        break missingId;
      }

      id = R.id.textView10;
      TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned a view. Returning here skips the error path
      // after the labeled block.
      return new AjustesRoadbookBinding((ConstraintLayout) rootView, Notes, Tulip, aTextDist,
          aTextFlecha, aTulipWidth, buttonCancel2, buttonOK2, textView10, textView8, textView9);
    }
    // id still holds the value from the failed lookup. getResourceName turns it into a
    // package:type/name string, so the exception names the missing view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
