package pro.valretor.ValreTorPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import pro.valretor.ValreTorPro.R;

/**
 * ViewBinding generado automáticamente para la pantalla de Importación de KML.
 * <p>
 * Layout: activity_importar_kml.xml
 * <p>
 * Esta clase elimina la necesidad de usar findViewById() en la Activity
 * y garantiza acceso directo y seguro a cada vista declarada en el XML.
 */
public final class ActivityImportarKmlBinding implements ViewBinding {

    // Vista raíz (CoordinatorLayout principal)
    @NonNull
    private final CoordinatorLayout rootView;

    // ----------------------------------------------------------------------
    // Referencias a vistas accesibles desde la Activity
    // ----------------------------------------------------------------------

    // Botón para añadir un nuevo KML
    @NonNull
    public final FloatingActionButton fabAddKml;

    // Layout raíz de la pantalla de importación
    @NonNull
    public final CoordinatorLayout rootLayoutImportarKML;

    // Lista de KMLs
    @NonNull
    public final RecyclerView rvKmls;


    /**
     * Constructor privado usado exclusivamente por los métodos inflate().
     * Recibe todas las vistas ya infladas y mapeadas desde el XML.
     */
    private ActivityImportarKmlBinding(
            @NonNull CoordinatorLayout rootView,
            @NonNull FloatingActionButton fabAddKml,
            @NonNull CoordinatorLayout rootLayoutImportarKML,
            @NonNull RecyclerView rvKmls
    ) {
        this.rootView = rootView;
        this.fabAddKml = fabAddKml;
        this.rootLayoutImportarKML = rootLayoutImportarKML;
        this.rvKmls = rvKmls;
    }


    /**
     * Devuelve la vista raíz.
     * Es obligatorio para cualquier clase que implemente ViewBinding.
     */
    @NonNull
    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }


    /* ======================================================================
     * MÉTODOS DE INFLADO DEL LAYOUT
     * ====================================================================== */

    /**
     * Infla el layout sin asignarlo a un contenedor padre.
     */
    @NonNull
    public static ActivityImportarKmlBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Infla el layout y opcionalmente lo adjunta al contenedor padre.
     */
    @NonNull
    public static ActivityImportarKmlBinding inflate(
            @NonNull LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        // Attach is false so the inflater returns the layout root rather than parent. Attaching
        // happens explicitly afterwards.
        View root = inflater.inflate(R.layout.activity_importar_kml, parent, false);

        // parent must be non-null whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }


    /**
     * Asocia el View inflado con esta clase de binding.
     * Busca cada vista por su ID y lanza excepción si alguna no existe
     * (esto evita errores silenciosos cuando el layout cambia).
     */
    @NonNull
    public static ActivityImportarKmlBinding bind(@NonNull View view) {

        // id decides which view the exception names when a lookup fails.
        int id;

        // Intentar obtener el FAB
        id = R.id.fabAddKml;
        FloatingActionButton fabAddKml = ViewBindings.findChildViewById(view, id);

        // The rvKmls lookup uses R.id.rvKmls directly, so id still names fabAddKml at this point.
        // The assignment after the inner block corrects it before the throw.
        if (fabAddKml != null) {
            // Intentar obtener el RecyclerView
            RecyclerView rvKmls = ViewBindings.findChildViewById(view, R.id.rvKmls);

            // view is passed twice because a child search cannot find the root's own ID. rootView
            // and rootLayoutImportarKML are therefore the same CoordinatorLayout. A root of
            // another type throws ClassCastException.
            if (rvKmls != null) {
                // Crear el binding final con todas las referencias validadas
                return new ActivityImportarKmlBinding(
                        (CoordinatorLayout) view,
                        fabAddKml,
                        (CoordinatorLayout) view,
                        rvKmls
                );
            }
            // This is reached only when rvKmls is missing. Without it, the message would name
            // fabAddKml even though that view was found.
            id = R.id.rvKmls;
        }

        // Si alguna vista falta, construir mensaje explicativo y lanzar excepción
        String missingId = view.getResources().getResourceName(id);
        // bind never returns a binding with a null view.
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
