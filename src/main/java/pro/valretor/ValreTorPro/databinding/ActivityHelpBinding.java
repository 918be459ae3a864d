package pro.valretor.ValreTorPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pro.valretor.ValreTorPro.R;

/**
 * Binding View_ para activity_help.
 */
public final class ActivityHelpBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout so getRoot can return it without the caller casting; bind casts the
   * root before storing it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textVideoI;

  @NonNull
  public final TextView textVideoII;

  @NonNull
  public final TextView textVideoIII;

  @NonNull
  public final TextView textVideoIV;

  @NonNull
  public final TextView textVideoV;

  @NonNull
  public final TextView textVideoVI;

  @NonNull
  public final TextView textView9;

  @NonNull
  public final TextView textViewAlert;

  @NonNull
  public final ImageView videoI;

  @NonNull
  public final ImageView videoII;

  @NonNull
  public final ImageView videoIII;

  @NonNull
  public final ImageView videoIV;

  @NonNull
  public final ImageView videoV;

  @NonNull
  public final ImageView videoVI;

  /**
   * Private; reached only from bind, once all fourteen views have been found.
   */
  private ActivityHelpBinding(@NonNull ConstraintLayout rootView, @NonNull TextView textVideoI,
      @NonNull TextView textVideoII, @NonNull TextView textVideoIII, @NonNull TextView textVideoIV,
      @NonNull TextView textVideoV, @NonNull TextView textVideoVI, @NonNull TextView textView9,
      @NonNull TextView textViewAlert, @NonNull ImageView videoI, @NonNull ImageView videoII,
      @NonNull ImageView videoIII, @NonNull ImageView videoIV, @NonNull ImageView videoV,
      @NonNull ImageView videoVI) {
    this.rootView = rootView;
    this.textVideoI = textVideoI;
    this.textVideoII = textVideoII;
    this.textVideoIII = textVideoIII;
    this.textVideoIV = textVideoIV;
    this.textVideoV = textVideoV;
    this.textVideoVI = textVideoVI;
    this.textView9 = textView9;
    this.textViewAlert = textViewAlert;
    this.videoI = videoI;
    this.videoII = videoII;
    this.videoIII = videoIII;
    this.videoIV = videoIV;
    this.videoV = videoV;
    this.videoVI = videoVI;
  }

  /**
   * Returns the root given to bind, already cast to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and attachToParent false, so the returned root is detached.
   */
  @NonNull
  public static ActivityHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater itself never attaches the layout. A non-null parent only contributes layout
    // parameters here.
    View root = inflater.inflate(R.layout.activity_help, parent, false);
    // Requires parent to be non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, on the same root.
    return bind(root);
  }

  /**
   * Views are searched only below rootView, in declaration order. If both videoII and videoV are
   * missing, the exception names videoII.
   */
  @NonNull
  public static ActivityHelpBinding bind(@NonNull View rootView) {
    // id holds the last required view looked up, so the error below can name the missing one.
    int id;
    // Breaking out of this labeled block skips the return and leads to the throw below, with id
    // still holding the failing lookup.
    missingId: {
      id = R.id.textVideoI;
      TextView textVideoI = ViewBindings.findChildViewById(rootView, id);
      if (textVideoI == null) {
        break missingId;
      }

      id = R.id.textVideoII;
      TextView textVideoII = ViewBindings.findChildViewById(rootView, id);
      if (textVideoII == null) {
        break missingId;
      }

      id = R.id.textVideoIII;
      TextView textVideoIII = ViewBindings.findChildViewById(rootView, id);
      if (textVideoIII == null) {
        break missingId;
      }

      id = R.id.textVideoIV;
      TextView textVideoIV = ViewBindings.findChildViewById(rootView, id);
      if (textVideoIV == null) {
        break missingId;
      }

      id = R.id.textVideoV;
      TextView textVideoV = ViewBindings.findChildViewById(rootView, id);
      if (textVideoV == null) {
        break missingId;
      }

      id = R.id.textVideoVI;
      TextView textVideoVI = ViewBindings.findChildViewById(rootView, id);
      if (textVideoVI == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      id = R.id.textViewAlert;
      TextView textViewAlert = ViewBindings.findChildViewById(rootView, id);
      if (textViewAlert == null) {
        break missingId;
      }

      id = R.id.videoI;
      ImageView videoI = ViewBindings.findChildViewById(rootView, id);
      if (videoI == null) {
        break missingId;
      }

      id = R.id.videoII;
      ImageView videoII = ViewBindings.findChildViewById(rootView, id);
      if (videoII == null) {
        break missingId;
      }

      id = R.id.videoIII;
      ImageView videoIII = ViewBindings.findChildViewById(rootView, id);
      if (videoIII == null) {
        break missingId;
      }

      id = R.id.videoIV;
      ImageView videoIV = ViewBindings.findChildViewById(rootView, id);
      if (videoIV == null) {
        break missingId;
      }

      id = R.id.videoV;
      ImageView videoV = ViewBindings.findChildViewById(rootView, id);
      if (videoV == null) {
        break missingId;
      }

      id = R.id.videoVI;
      ImageView videoVI = ViewBindings.findChildViewById(rootView, id);
      if (videoVI == null) {
        break missingId;
      }

      // The cast fails with ClassCastException when the root is any other kind of view, even if
      // all fourteen children were found.
      return new ActivityHelpBinding((ConstraintLayout) rootView, textVideoI, textVideoII,
          textVideoIII, textVideoIV, textVideoV, textVideoVI, textView9, textViewAlert, videoI,
          videoII, videoIII, videoIV, videoV, videoVI);
    }
    // Resolves the numeric id to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so a returned binding always has all of its fields set.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
