/*
 * Binds the dialog_ajustes_roadbook layout. Its ConstraintLayout root contains three
 * NumberPickers, a Button, a LinearLayout and three TextViews. Beyond those children, the root
 * itself is published a second time as the field main. The inflate methods feed bind, which
 * resolves the children by id and throws naming the first one absent.
 */
package pro.valretor.ValreTorPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pro.valretor.ValreTorPro.R;

public final class DialogAjustesRoadbookBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NumberPicker aTextDist;

  @NonNull
  public final NumberPicker aTextFlecha;

  @NonNull
  public final NumberPicker aTulipWidth;

  @NonNull
  public final Button button10;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final LinearLayout pkRB1;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView textView9;

  private DialogAjustesRoadbookBinding(@NonNull ConstraintLayout rootView,
      @NonNull NumberPicker aTextDist, @NonNull NumberPicker aTextFlecha,
      @NonNull NumberPicker aTulipWidth, @NonNull Button button10,
      @NonNull ConstraintLayout main, @NonNull LinearLayout pkRB1, @NonNull TextView textView10,
      @NonNull TextView textView8, @NonNull TextView textView9) {
    this.rootView = rootView;
    this.aTextDist = aTextDist;
    this.aTextFlecha = aTextFlecha;
    this.aTulipWidth = aTulipWidth;
    this.button10 = button10;
    this.main = main;
    this.pkRB1 = pkRB1;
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
  public static DialogAjustesRoadbookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAjustesRoadbookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; attaching is done by the addView below, which
    // requires a non-null parent when requested.
    View root = inflater.inflate(R.layout.dialog_ajustes_roadbook, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAjustesRoadbookBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, with id set before each one so a break reports the first missing
    // view.
    missingId: {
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

      id = R.id.button10;
      Button button10 = ViewBindings.findChildViewById(rootView, id);
      if (button10 == null) {
        break missingId;
      }

      // main is taken from the root itself rather than looked up, so no missing-id check applies
      // to it. Because the cast sits here, a root that is not a ConstraintLayout throws
      // ClassCastException once aTextDist through button10 are found, even if pkRB1 or a TextView
      // would also be missing. If aTextDist is absent, the missing-id exception comes first.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.pkRB1;
      LinearLayout pkRB1 = ViewBindings.findChildViewById(rootView, id);
      if (pkRB1 == null) {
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

      // Casts rootView again, yielding the same object as main. Argument order must match the
      // constructor, and the three TextViews share a type, so misordering them would not fail to
      // compile.
      return new DialogAjustesRoadbookBinding((ConstraintLayout) rootView, aTextDist, aTextFlecha,
          aTulipWidth, button10, main, pkRB1, textView10, textView8, textView9);
    }
    // Resolves the failing id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
