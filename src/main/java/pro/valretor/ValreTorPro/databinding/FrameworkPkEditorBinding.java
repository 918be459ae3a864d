/*
 * Binds the framework_pk_editor layout, which is inflated straight into a caller-supplied
 * container; that container becomes the binding's root view. It exposes sixteen views as final
 * fields: six ImageButtons, seven EditTexts, two LinearLayouts and a SwitchCompat. inflate adds
 * the layout's views to the parent and then binds the parent. bind looks each id up in order and
 * throws a NullPointerException naming the first one not found, so no binding is ever built with a
 * missing view. There is no inflate overload without a parent.
 */
package pro.valretor.ValreTorPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pro.valretor.ValreTorPro.R;

public final class FrameworkPkEditorBinding implements ViewBinding {
  /**
   * Typed as plain View because it holds whatever view was passed to bind; after inflate this is
   * the parent container, not a view created from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageButton danger0;

  @NonNull
  public final ImageButton danger1;

  @NonNull
  public final ImageButton danger2;

  @NonNull
  public final ImageButton danger3;

  @NonNull
  public final EditText editClear;

  @NonNull
  public final EditText editHora;

  @NonNull
  public final EditText editLatitud;

  @NonNull
  public final EditText editLongitud;

  @NonNull
  public final EditText editMinuto;

  @NonNull
  public final EditText editOpen;

  @NonNull
  public final EditText editRumbo;

  /**
   * A LinearLayout found among the root's descendants, not the root itself; the root is the
   * container the layout was inflated into.
   */
  @NonNull
  public final LinearLayout frameworkPkEditor;

  @NonNull
  public final ImageButton fuelImg;

  @NonNull
  public final LinearLayout pkRB;

  @NonNull
  public final SwitchCompat switchVerCoordenadas;

  @NonNull
  public final ImageButton wptBtn;

  /**
   * Private; reached only from bind once all sixteen lookups have returned non-null views.
   */
  private FrameworkPkEditorBinding(@NonNull final View rootView,
      @NonNull final ImageButton danger0, @NonNull final ImageButton danger1,
      @NonNull final ImageButton danger2, @NonNull final ImageButton danger3,
      @NonNull final EditText editClear, @NonNull final EditText editHora,
      @NonNull final EditText editLatitud, @NonNull final EditText editLongitud,
      @NonNull final EditText editMinuto, @NonNull final EditText editOpen,
      @NonNull final EditText editRumbo, @NonNull final LinearLayout frameworkPkEditor,
      @NonNull final ImageButton fuelImg, @NonNull final LinearLayout pkRB,
      @NonNull final SwitchCompat switchVerCoordenadas, @NonNull final ImageButton wptBtn) {
    this.rootView = rootView;
    this.danger0 = danger0;
    this.danger1 = danger1;
    this.danger2 = danger2;
    this.danger3 = danger3;
    this.editClear = editClear;
    this.editHora = editHora;
    this.editLatitud = editLatitud;
    this.editLongitud = editLongitud;
    this.editMinuto = editMinuto;
    this.editOpen = editOpen;
    this.editRumbo = editRumbo;
    this.frameworkPkEditor = frameworkPkEditor;
    this.fuelImg = fuelImg;
    this.pkRB = pkRB;
    this.switchVerCoordenadas = switchVerCoordenadas;
    this.wptBtn = wptBtn;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the view given to bind; after inflate that is the caller's parent rather than a view
    // created from this layout.
    return rootView;
  }

  @NonNull
  public static FrameworkPkEditorBinding inflate(@NonNull final LayoutInflater inflater,
      @NonNull final ViewGroup parent) {
    // The annotation alone does not stop a null at run time. This check fails early with a
    // NullPointerException whose message is "parent", before inflation is attempted.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null parent attaches the inflated views to it, so the
    // caller has no choice about attachment here.
    inflater.inflate(R.layout.framework_pk_editor, parent);
    // Binding the parent lets the lookups search everything the parent now contains.
    return bind(parent);
  }

  @NonNull
  public static FrameworkPkEditorBinding bind(@NonNull final View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.danger0;
      final ImageButton danger0 = ViewBindings.findChildViewById(rootView, id);
      if (danger0 == null) {
        break missingId;
      }

      id = R.id.danger1;
      final ImageButton danger1 = ViewBindings.findChildViewById(rootView, id);
      if (danger1 == null) {
        break missingId;
      }

      id = R.id.danger2;
      final ImageButton danger2 = ViewBindings.findChildViewById(rootView, id);
      if (danger2 == null) {
        break missingId;
      }

      id = R.id.danger3;
      final ImageButton danger3 = ViewBindings.findChildViewById(rootView, id);
      if (danger3 == null) {
        break missingId;
      }

      id = R.id.editClear;
      final EditText editClear = ViewBindings.findChildViewById(rootView, id);
      if (editClear == null) {
        break missingId;
      }

      id = R.id.editHora;
      final EditText editHora = ViewBindings.findChildViewById(rootView, id);
      if (editHora == null) {
        break missingId;
      }

      id = R.id.editLatitud;
      final EditText editLatitud = ViewBindings.findChildViewById(rootView, id);
      if (editLatitud == null) {
        break missingId;
      }

      id = R.id.editLongitud;
      final EditText editLongitud = ViewBindings.findChildViewById(rootView, id);
      if (editLongitud == null) {
        break missingId;
      }

      id = R.id.editMinuto;
      final EditText editMinuto = ViewBindings.findChildViewById(rootView, id);
      if (editMinuto == null) {
        break missingId;
      }

      id = R.id.editOpen;
      final EditText editOpen = ViewBindings.findChildViewById(rootView, id);
      if (editOpen == null) {
        break missingId;
      }

      id = R.id.editRumbo;
      final EditText editRumbo = ViewBindings.findChildViewById(rootView, id);
      if (editRumbo == null) {
        break missingId;
      }

      // Example: if every view up to editRumbo is found but framework_pk_editor is not, id is
      // R.id.framework_pk_editor at the break. The message names that entry, and fuelImg, pkRB,
      // switchVerCoordenadas and wptBtn are never looked up.
      id = R.id.framework_pk_editor;
      final LinearLayout frameworkPkEditor = ViewBindings.findChildViewById(rootView, id);
      if (frameworkPkEditor == null) {
        break missingId;
      }

      id = R.id.fuelImg;
      final ImageButton fuelImg = ViewBindings.findChildViewById(rootView, id);
      if (fuelImg == null) {
        break missingId;
      }

      id = R.id.pkRB;
      final LinearLayout pkRB = ViewBindings.findChildViewById(rootView, id);
      if (pkRB == null) {
        break missingId;
      }

      id = R.id.switchVerCoordenadas;
      // The lookup is generic, so the found view is cast to SwitchCompat on assignment; a view
      // with this id of another class would throw ClassCastException.
      final SwitchCompat switchVerCoordenadas = ViewBindings.findChildViewById(rootView, id);
      if (switchVerCoordenadas == null) {
        break missingId;
      }

      id = R.id.wptBtn;
      final ImageButton wptBtn = ViewBindings.findChildViewById(rootView, id);
      if (wptBtn == null) {
        break missingId;
      }

      // No cast is needed here because rootView is stored as the View it was given.
      return new FrameworkPkEditorBinding(rootView, danger0, danger1, danger2, danger3, editClear,
          editHora, editLatitud, editLongitud, editMinuto, editOpen, editRumbo, frameworkPkEditor,
          fuelImg, pkRB, switchVerCoordenadas, wptBtn);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
