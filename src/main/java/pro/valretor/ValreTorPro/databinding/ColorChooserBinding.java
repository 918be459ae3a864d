/*
 * Holds direct references to the six ImageButtons of the color_chooser layout, whose root is a
 * LinearLayout. Both inflate methods end in bind, and a caller can also call bind on a view it
 * already inflated. bind looks up each button by id and builds an instance only when all six are
 * found; otherwise it throws. The instance holds nothing but these references, so getRoot returns
 * the very view that bind received.
 */
package pro.valretor.ValreTorPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pro.valretor.ValreTorPro.R;

public final class ColorChooserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton colorAmarillo;

  @NonNull
  public final ImageButton colorAzul;

  @NonNull
  public final ImageButton colorBlanco;

  @NonNull
  public final ImageButton colorNegro;

  @NonNull
  public final ImageButton colorRojo;

  @NonNull
  public final ImageButton colorVerde;

  private ColorChooserBinding(@NonNull LinearLayout rootView, @NonNull ImageButton colorAmarillo,
      @NonNull ImageButton colorAzul, @NonNull ImageButton colorBlanco,
      @NonNull ImageButton colorNegro, @NonNull ImageButton colorRojo,
      @NonNull ImageButton colorVerde) {
    this.rootView = rootView;
    this.colorAmarillo = colorAmarillo;
    this.colorAzul = colorAzul;
    this.colorBlanco = colorBlanco;
    this.colorNegro = colorNegro;
    this.colorRojo = colorRojo;
    this.colorVerde = colorVerde;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorChooserBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. A non-null parent only supplies layout parameters for
    // the root, and the explicit addView below does the attaching. attachToParent true therefore
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.color_chooser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorChooserBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so a break leaves id holding the first missing
    // view. Lookups run in field order, so with both color_azul and color_rojo absent the message
    // names color_azul.
    missingId: {
      id = R.id.color_amarillo;
      ImageButton colorAmarillo = ViewBindings.findChildViewById(rootView, id);
      if (colorAmarillo == null) {
        break missingId;
      }

      id = R.id.color_azul;
      ImageButton colorAzul = ViewBindings.findChildViewById(rootView, id);
      if (colorAzul == null) {
        break missingId;
      }

      id = R.id.color_blanco;
      ImageButton colorBlanco = ViewBindings.findChildViewById(rootView, id);
      if (colorBlanco == null) {
        break missingId;
      }

      id = R.id.color_negro;
      ImageButton colorNegro = ViewBindings.findChildViewById(rootView, id);
      if (colorNegro == null) {
        break missingId;
      }

      id = R.id.color_rojo;
      ImageButton colorRojo = ViewBindings.findChildViewById(rootView, id);
      if (colorRojo == null) {
        break missingId;
      }

      id = R.id.color_verde;
      ImageButton colorVerde = ViewBindings.findChildViewById(rootView, id);
      if (colorVerde == null) {
        break missingId;
      }

      return new ColorChooserBinding((LinearLayout) rootView, colorAmarillo, colorAzul,
          colorBlanco, colorNegro, colorRojo, colorVerde);
    }
    // Resolves the numeric id to its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
