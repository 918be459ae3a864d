/*
 * Builds a bottom-anchored dialog for one waypoint: a header cell drawn by WPTView, three
 * NumberPickers bound to string preferences, and a Cleared button. Changes to tulip width and
 * distance text are stored and then the header is rebuilt through refrescar. Arrow-height changes
 * are stored and reported to the listener instead. The header's tulip and note images forward
 * paintIndex to onOpenPaint, and every dismissal calls onDialogClosed.
 */
package pro.valretor.valreTorPro;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import java.util.List;

import pro.valretor.ValreTorPro.R;
import pro.valretor.valreTorPro.ListViewRoadbook.WPTView;
import pro.valretor.valreTorPro.Roadbook.Waypoint;

/**
 * Diálogo compacto de ajustes del roadbook, mostrado en la parte inferior.
 *
 * Incluye selector de altura de flechas y acciones rápidas por waypoint.
 */
public class AjustesRoadbookDialog {

    /** Listener para refrescar la lista tras cambiar parámetros globales. */
    public interface DialogListener {
        /**
         * Receives each new arrow height; the dialog does not redraw itself for this value.
         */
        void onFlechaHeightChanged(int px);
        /**
         * flags is 1 when the tulip image is tapped and 0 when the notes image is tapped.
         */
        void onOpenPaint(int index, int flags);
        void onDialogClosed();
    }

    public static AlertDialog show(
            Context context,
            List<Waypoint> waypoints,
            int index,
            int paintIndex,
            DialogListener listener) {

        // An out-of-range index shows nothing and returns null, so callers must check the result.
        if (index < 0 || index >= waypoints.size()) return null;

        View v = LayoutInflater.from(context).inflate(R.layout.dialog_ajustes_roadbook, null);

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(v)
                .setCancelable(true)
                .create();

        Waypoint wp = waypoints.get(index);

        // ── Referencia al contenedor de la casilla ──

        LinearLayout container = v.findViewById(R.id.pkRB1);

        // ── Cabecera con la casilla del waypoint ──
        WPTView wptv = new WPTView(context, waypoints);
        // paintIndex is passed separately from index and is the value onOpenPaint receives.
        View head1 = creaCasilla(context, wptv, index, paintIndex, listener);
        container.addView(head1);


        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Values are stored as strings, so a non-numeric stored value makes parseInt throw here.
        // The default "440" lies inside the picker's 200–600 range.
        final Integer altTulip = Integer.parseInt( prefs.getString("TulipWidth", "440")) ;
        int value = altTulip;
        NumberPicker ntp0 = v.findViewById(R.id.aTulipWidth);
        ntp0.setMaxValue(600);
        ntp0.setMinValue(200);
        value = altTulip;
        ntp0.setValue(value);
        ntp0.setOnValueChangedListener((picker, oldVal, newVal) -> {
            // Saved before refrescar so the rebuilt header is created after the new value is
            // stored.
            prefs.edit().putString("TulipWidth", ""+newVal).apply();
            refrescar(container, context, waypoints, index, paintIndex, listener);
        });

        final Integer altDisTulip = Integer.parseInt( prefs.getString("TulipDistHeight", "56")) ;
        value = altDisTulip;
        NumberPicker ntp1 = v.findViewById(R.id.aTextDist);
        ntp1.setMaxValue(220);
        ntp1.setMinValue(0);
        value = altDisTulip;
        ntp1.setValue(value);
        ntp1.setOnValueChangedListener((picker, oldVal, newVal) -> {
            prefs.edit().putString("TulipDistHeight", ""+newVal).apply();
            refrescar(container, context, waypoints, index, paintIndex, listener);
        });

        // ── NumberPicker de altura de flecha (0–220 px) ──
        NumberPicker npFlecha = v.findViewById(R.id.aTextFlecha);
        npFlecha.setMinValue(0);
        npFlecha.setMaxValue(220);
        // A one-element array lets the lambda update the value, because captured locals must be
        // effectively final.
        final int[] altFlecha = new int[1];
        altFlecha[0] = Integer.parseInt( prefs.getString("FlechaHeight", "30")) ;
        npFlecha.setValue(altFlecha[0]);
        npFlecha.setOnValueChangedListener((picker, oldVal, newVal) -> {
            altFlecha[0] = newVal;
            prefs.edit().putString("FlechaHeight", ""+newVal).apply();
            if (listener != null) listener.onFlechaHeightChanged(newVal);
        });

        // ── Botón Cleared ──
        Button cleared = v.findViewById(R.id.button10);
        // Hidden from the start when the waypoint is already cleared.
        if (wp.cleared == 1) cleared.setVisibility(View.INVISIBLE);

        final LinearLayout finalContainer = container;
        final Context finalContext = context;
        final List<Waypoint> finalWaypoints = waypoints;
        final int finalIndex = index;
        final int finalPaintIndex = paintIndex;
        final AlertDialog finalDialog = dialog;

        cleared.setOnClickListener(view -> {
            // Mutates the Waypoint taken from the caller's list, so the caller sees cleared = 1
            // without any return value.
            wp.cleared = 1;
            cleared.setVisibility(View.INVISIBLE);
            refrescar(finalContainer, finalContext, finalWaypoints, finalIndex, finalPaintIndex, listener);
            // Dismissing fires the dismiss listener, so onDialogClosed also follows a Cleared tap.
            finalDialog.dismiss();
        });

        // Listener de cierre
        dialog.setOnDismissListener(d -> {
            if (listener != null) listener.onDialogClosed();
        });

        // Tamaño: ancho completo, alto automático, posicionado abajo
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        dialog.show();
        return dialog;
    }

    private static void refrescar(LinearLayout container, Context ctx,
                           List<Waypoint> wps, int idx, int paintIndex,
                           DialogListener listener) {
        // Drops the old header before adding a newly built one, so the container holds one cell at
        // a time.
        container.removeAllViews();
        WPTView wptv = new WPTView(ctx, wps);
        container.addView(creaCasilla(ctx, wptv, idx, paintIndex, listener));
    }

    /** Crea una casilla de waypoint con botones tulip y note. */
    private static View creaCasilla(Context context, WPTView wptv, int index,
                                    int paintIndex, DialogListener listener) {
        // Built with a null parent, then bindView fills it for the waypoint at index.
        View casilla = wptv.createView(null);
        wptv.bindView(casilla, index);
        ImageView tulip = casilla.findViewById(R.id.imageViewTulip);
        ImageView note = casilla.findViewById(R.id.imageViewNotes);

        tulip.setOnClickListener(v -> {
            if (listener != null) listener.onOpenPaint(paintIndex, 1);
        });
        note.setOnClickListener(v -> {
            if (listener != null) listener.onOpenPaint(paintIndex, 0);
        });

        return casilla;
    }
}
