package pro.valretor.ValreTorPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pro.valretor.ValreTorPro.R;

/**
 * ViewBinding generado automáticamente para activity_importar_mbtiles.xml.
 * <p>
 * Elimina findViewById de la Activity, proporcionando acceso *seguro y tipado*
 * a cada vista del layout.
 * <p>
 * Layout asociado:
 * - ImportarMBtiles : botón de importación de MBTiles
 * - TextInformeError2 : texto informativo/errores
 * - progressBar : barra de progreso
 * - textView10, textView11, textView7 : textos en pantalla
 * <p>
 * Todos los IDs deben existir en el layout o este binding fallará con una excepción al hacer bind.
 */
public final class ActivityImportarMbtilesBinding implements ViewBinding {

    // Raíz del layout inflado (ConstraintLayout)
    @NonNull
    private final ConstraintLayout rootView;

    // Referencia al botón de importación
    @NonNull
    public final Button ImportarMBtiles;

    // Texto que muestra errores o información de estado
    @NonNull
    public final TextView TextInformeError2;

    // Barra de progreso
    @NonNull
    public final ProgressBar progressBar;

    // Root del layout (útil si la Activity necesita mostrar Snackbars, dialogs, etc.)
    @NonNull
    public final ConstraintLayout rootLayoutImportarMBtiles;

    // Textos mostrados en pantalla
    @NonNull
    public final TextView textView10;
    @NonNull
    public final TextView textView11;
    @NonNull
    public final TextView textView7;

    // Constructor interno que recibe todas las vistas inicializadas
    private ActivityImportarMbtilesBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull Button ImportarMBtiles,
            @NonNull TextView TextInformeError2,
            @NonNull ProgressBar progressBar,
            @NonNull ConstraintLayout rootLayoutImportarMBtiles,
            @NonNull TextView textView10,
            @NonNull TextView textView11,
            @NonNull TextView textView7
    ) {
        this.rootView = rootView;
        this.ImportarMBtiles = ImportarMBtiles;
        this.TextInformeError2 = TextInformeError2;
        this.progressBar = progressBar;
        this.rootLayoutImportarMBtiles = rootLayoutImportarMBtiles;
        this.textView10 = textView10;
        this.textView11 = textView11;
        this.textView7 = textView7;
    }

    // Devuelve el ConstraintLayout principal
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    // Infla el layout sin contenedor padre (uso habitual en Activity)
    @NonNull
    public static ActivityImportarMbtilesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    // Infla el layout asociándolo (o no) a un contenedor padre
    @NonNull
    public static ActivityImportarMbtilesBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Attach is false so the returned view is the layout root that bind expects. A non-null
        // parent still provides layout params.
        View root = inflater.inflate(
                R.layout.activity_importar_mbtiles,
                parent,
                false
        );

        // parent may be null only when attachToParent is false. Otherwise addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    // Obtiene todas las vistas declaradas en el XML y crea el binding
    @NonNull
    public static ActivityImportarMbtilesBinding bind(@NonNull View view) {

        // id tracks the current lookup so crash can name the view that was not found.
        int id;

        id = R.id.ImportarMBtiles;
        Button ImportarMBtiles = ViewBindings.findChildViewById(view, id);
        // crash always throws, so execution continues past each check only with a non-null view.
        // Checks run in field order, and the first missing view is the one reported.
        if (ImportarMBtiles == null) crash(id, view);

        id = R.id.TextInformeError2;
        TextView TextInformeError2 = ViewBindings.findChildViewById(view, id);
        if (TextInformeError2 == null) crash(id, view);

        id = R.id.progressBar;
        ProgressBar progressBar = ViewBindings.findChildViewById(view, id);
        if (progressBar == null) crash(id, view);

        // A child search cannot find the root's own ID, so the root view itself is used. rootView
        // and rootLayoutImportarMBtiles end up as the same object. A root that is not a
        // ConstraintLayout throws ClassCastException here, before textView10 is looked up.
        ConstraintLayout rootLayoutImportarMBtiles =
                (ConstraintLayout) view; // ID raíz -> se usa directamente

        id = R.id.textView10;
        TextView textView10 = ViewBindings.findChildViewById(view, id);
        if (textView10 == null) crash(id, view);

        id = R.id.textView11;
        TextView textView11 = ViewBindings.findChildViewById(view, id);
        if (textView11 == null) crash(id, view);

        id = R.id.textView7;
        TextView textView7 = ViewBindings.findChildViewById(view, id);
        if (textView7 == null) crash(id, view);

        return new ActivityImportarMbtilesBinding(
                rootLayoutImportarMBtiles,
                ImportarMBtiles,
                TextInformeError2,
                progressBar,
                rootLayoutImportarMBtiles,
                textView10,
                textView11,
                textView7
        );
    }

    // Lanza una excepción si falta alguna vista esperada en el layout
    private static void crash(int id, View root) {
        // getResourceName returns the package:type/entry form, so a missing progress bar is
        // reported as ...:id/progressBar.
        String missingId = root.getResources().getResourceName(id);
        // This always throws and never returns normally, which bind relies on to skip a null view.
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
