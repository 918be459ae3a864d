package pro.valretor.ValreTorPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pro.valretor.ValreTorPro.R;

/**
 * ViewBinding generado automáticamente para activity_importar_ficheros.xml.
 * <p>
 * Elimina el uso de findViewById() en la Activity y centraliza la referencia
 * a cada vista definida en el layout.
 */
public final class ActivityImportarFicherosBinding implements ViewBinding {

    // Raíz del layout (ConstraintLayout)
    @NonNull
    private final ConstraintLayout rootView;

    // Referencias a vistas principales del layout
    public final Button ImportarMBtiles;
    public final TextView TextInformeError2;
    public final ProgressBar progressBar;

    // Textos dentro de la pantalla
    public final TextView textView10;
    public final TextView textView11;
    public final TextView textView12;
    public final TextView textView13;
    public final TextView textView7;

    // Constructor privado usado internamente por los métodos de inflado
    private ActivityImportarFicherosBinding(
            @NonNull ConstraintLayout rootView,
            Button ImportarMBtiles,
            TextView TextInformeError2,
            ProgressBar progressBar,
            TextView textView10,
            TextView textView11,
            TextView textView12,
            TextView textView13,
            TextView textView7
    ) {
        this.rootView = rootView;
        this.ImportarMBtiles = ImportarMBtiles;
        this.TextInformeError2 = TextInformeError2;
        this.progressBar = progressBar;
        this.textView10 = textView10;
        this.textView11 = textView11;
        this.textView12 = textView12;
        this.textView13 = textView13;
        this.textView7 = textView7;
    }

    // Devuelve la vista raíz (necesario por ViewBinding)
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    // Infla el layout sin asociarlo a un contenedor
    public static ActivityImportarFicherosBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    // Infla el layout y lo adjunta al contenedor si se indica
    public static ActivityImportarFicherosBinding inflate(
            @NonNull LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        // Inflating with attach set to false makes the inflater return the layout's own root,
        // which bind needs. A non-null parent still supplies layout params, and attaching is done
        // by hand below.
        View root = inflater.inflate(R.layout.activity_importar_ficheros, parent, false);
        // When attachToParent is true, parent must not be null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    // Une el binding con la vista raíz ya inflada
    public static ActivityImportarFicherosBinding bind(@NonNull View view) {
        // id always holds the last ID looked up. When a lookup fails, the exception names the
        // first missing view in this order: ImportarMBtiles, TextInformeError2, progressBar,
        // textView10 to textView13, then textView7.
        int id;

        // Referencia al botón de importación
        id = R.id.ImportarMBtiles;
        // findChildViewById searches the root's children and their descendants, not the root
        // itself.
        Button ImportarMBtiles = ViewBindings.findChildViewById(view, id);

        if (ImportarMBtiles != null) {

            // Texto informativo de error
            id = R.id.TextInformeError2;
            TextView TextInformeError2 = ViewBindings.findChildViewById(view, id);

            if (TextInformeError2 != null) {

                // Barra de progreso
                id = R.id.progressBar;
                ProgressBar progressBar = ViewBindings.findChildViewById(view, id);

                if (progressBar != null) {

                    // Textos del layout
                    id = R.id.textView10;
                    TextView textView10 = ViewBindings.findChildViewById(view, id);
                    if (textView10 != null) {

                        id = R.id.textView11;
                        TextView textView11 = ViewBindings.findChildViewById(view, id);
                        if (textView11 != null) {

                            id = R.id.textView12;
                            TextView textView12 = ViewBindings.findChildViewById(view, id);
                            if (textView12 != null) {

                                id = R.id.textView13;
                                TextView textView13 = ViewBindings.findChildViewById(view, id);
                                if (textView13 != null) {

                                    id = R.id.textView7;
                                    TextView textView7 = ViewBindings.findChildViewById(view, id);
                                    // The root is cast to ConstraintLayout only once all eight
                                    // lookups succeed. A view of another type, such as a child
                                    // instead of the layout root, throws ClassCastException.
                                    if (textView7 != null) {

                                        // Construye el binding con todas las referencias encontradas
                                        return new ActivityImportarFicherosBinding(
                                                (ConstraintLayout) view,
                                                ImportarMBtiles,
                                                TextInformeError2,
                                                progressBar,
                                                textView10,
                                                textView11,
                                                textView12,
                                                textView13,
                                                textView7
                                        );
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Si falta alguna vista -> error
        String missingId = view.getResources().getResourceName(id);
        // This is reached only after a lookup returned null, with id still set to that view's ID,
        // so callers never receive a partly filled binding.
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
