/*
 * Wraps the activity_file_chooser layout in an object whose fields are its six child views. These
 * are two text views, a list, and, from the com.getbase floating action button library, two
 * buttons and the menu that groups them. inflate builds the tree from the resource and then calls
 * bind. bind checks the ids in a fixed order and fails on the first one that is absent, so a
 * binding only exists with all six views present.
 */
package pro.valretor.ValreTorPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

import pro.valretor.ValreTorPro.R;

public final class ActivityFileChooserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView Directorio;

  /**
   * Both this field and eliminar hold the library's FloatingActionButton class, not the platform
   * or Material button classes. The layout must therefore declare views of that class under these
   * ids.
   */
  @NonNull
  public final FloatingActionButton compartir;

  @NonNull
  public final FloatingActionButton eliminar;

  @NonNull
  public final FloatingActionsMenu grupoFab;

  @NonNull
  public final TextView info;

  @NonNull
  public final ListView listViewFiles;

  private ActivityFileChooserBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView Directorio, @NonNull FloatingActionButton compartir,
      @NonNull FloatingActionButton eliminar, @NonNull FloatingActionsMenu grupoFab,
      @NonNull TextView info, @NonNull ListView listViewFiles) {
    this.rootView = rootView;
    this.Directorio = Directorio;
    this.compartir = compartir;
    this.eliminar = eliminar;
    this.grupoFab = grupoFab;
    this.info = info;
    this.listViewFiles = listViewFiles;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFileChooserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFileChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below so that bind receives this layout's root even when a
    // parent is given.
    View root = inflater.inflate(R.layout.activity_file_chooser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFileChooserBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block at the first missing view, whose id is then reported.
    int id;
    missingId: {
      id = R.id.Directorio;
      TextView Directorio = ViewBindings.findChildViewById(rootView, id);
      if (Directorio == null) {
        break missingId;
      }

      id = R.id.compartir;
      // findChildViewById returns its generic result type. The assignment therefore casts
      // implicitly, and a view with this id that is not a library FloatingActionButton throws
      // ClassCastException here instead of being treated as missing.
      FloatingActionButton compartir = ViewBindings.findChildViewById(rootView, id);
      if (compartir == null) {
        break missingId;
      }

      id = R.id.eliminar;
      FloatingActionButton eliminar = ViewBindings.findChildViewById(rootView, id);
      if (eliminar == null) {
        break missingId;
      }

      id = R.id.grupoFab;
      // A menu that holds the two buttons still passes the lookup: the search goes through the
      // descendants of rootView, so views nested inside another child are found.
      FloatingActionsMenu grupoFab = ViewBindings.findChildViewById(rootView, id);
      if (grupoFab == null) {
        break missingId;
      }

      id = R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.listViewFiles;
      ListView listViewFiles = ViewBindings.findChildViewById(rootView, id);
      if (listViewFiles == null) {
        break missingId;
      }

      // The root itself is never looked up by id. It is only cast, so a non-ConstraintLayout root
      // fails here after every child has passed.
      return new ActivityFileChooserBinding((ConstraintLayout) rootView, Directorio, compartir,
          eliminar, grupoFab, info, listViewFiles);
    }
    // getResourceName turns the numeric id into its resource name, such as the qualified name for
    // R.id.eliminar, so the exception names the view instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
