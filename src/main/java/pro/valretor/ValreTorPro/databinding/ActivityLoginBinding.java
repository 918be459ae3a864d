package pro.valretor.ValreTorPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pro.valretor.ValreTorPro.R;

/**
 * ViewBinding generado para la Activity de Login.
 * <p>
 * Este binding reemplaza el uso manual de findViewById y genera referencias
 * automáticas a todas las vistas declaradas en el layout XML.
 * <p>
 * Ventajas principales:
 * - Elimina la necesidad de usar findViewById()
 * - Acceso tipado a cada vista
 */
public final class ActivityLoginBinding implements ViewBinding {

    // Raíz del layout inflado (LinearLayout)
    @NonNull
    private final LinearLayout rootView;

    // TextView para mensajes de bienvenida
    @NonNull
    public final TextView Bienvenida;

    // TextView con la fecha del track
    @NonNull
    public final TextView FechaTrack;

    // TextView para mostrar mensajes informativos generales
    @NonNull
    public final TextView Informe;

    // Botones de acción para inicio de sesión
    @NonNull
    public final Button buttonOK;
    @NonNull
    public final Button buttonOKPin;

    // Campos de entrada de datos
    @NonNull
    public final EditText pin;
    @NonNull
    public final EditText user;

    // Constructor que inicializa todas las vistas del layout
    private ActivityLoginBinding(
            @NonNull LinearLayout rootView,
            @NonNull TextView Bienvenida,
            @NonNull TextView FechaTrack,
            @NonNull TextView Informe,
            @NonNull Button buttonOK,
            @NonNull Button buttonOKPin,
            @NonNull EditText pin,
            @NonNull EditText user
    ) {
        this.rootView = rootView;
        this.Bienvenida = Bienvenida;
        this.FechaTrack = FechaTrack;
        this.Informe = Informe;
        this.buttonOK = buttonOK;
        this.buttonOKPin = buttonOKPin;
        this.pin = pin;
        this.user = user;
    }

    // Devuelve el layout raíz (necesario para ViewBinding)
    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    // Infla el layout sin contenedor padre (uso más común en Activity)
    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    // Infla el layout especificando opcionalmente un contenedor padre
    @NonNull
    public static ActivityLoginBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Attach is false so the inflater returns the LinearLayout root itself. Attaching, if
        // requested, is done explicitly below.
        View root = inflater.inflate(
                R.layout.activity_login,
                parent,
                false
        );
        // parent must be non-null when attachToParent is true, despite the @Nullable annotation.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    // Conecta el layout ya inflado con el binding (obteniendo todas las vistas por ID)
    @NonNull
    public static ActivityLoginBinding bind(@NonNull View view) {

        // id keeps the ID of the current lookup so crash can report which view was not found.
        int id;

        id = R.id.Bienvenida;
        TextView Bienvenida = ViewBindings.findChildViewById(view, id);
        // crash always throws. The views are checked from Bienvenida through user, and only the
        // first missing one is reported.
        if (Bienvenida == null) crash(id, view);

        id = R.id.FechaTrack;
        TextView FechaTrack = ViewBindings.findChildViewById(view, id);
        if (FechaTrack == null) crash(id, view);

        id = R.id.Informe;
        TextView Informe = ViewBindings.findChildViewById(view, id);
        if (Informe == null) crash(id, view);

        id = R.id.buttonOK;
        Button buttonOK = ViewBindings.findChildViewById(view, id);
        if (buttonOK == null) crash(id, view);

        id = R.id.buttonOKPin;
        Button buttonOKPin = ViewBindings.findChildViewById(view, id);
        if (buttonOKPin == null) crash(id, view);

        id = R.id.pin;
        EditText pin = ViewBindings.findChildViewById(view, id);
        if (pin == null) crash(id, view);

        id = R.id.user;
        EditText user = ViewBindings.findChildViewById(view, id);
        // After this check all seven views are non-null. The root is then cast to LinearLayout,
        // which throws ClassCastException if bind receives a view of another type, such as a child
        // instead of the layout root.
        if (user == null) crash(id, view);

        // Retornamos el binding con todas las vistas ya listas
        return new ActivityLoginBinding(
                (LinearLayout) view,
                Bienvenida,
                FechaTrack,
                Informe,
                buttonOK,
                buttonOKPin,
                pin,
                user
        );
    }

    // Lanza una excepción si no se encuentra una vista esperada
    private static void crash(int id, View root) {
        // The message uses the full resource name, for example ...:id/buttonOKPin, rather than the
        // raw int ID.
        String missingId = root.getResources().getResourceName(id);
        // This always throws, so no binding with a null field is ever built.
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
