package pro.valretor.valreTorPro.RB_Digital;

import android.content.Context;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.util.List;

import pro.valretor.valreTorPro.ListViewRoadbook.WPTView;
import pro.valretor.valreTorPro.Roadbook.Waypoint;

/**
 * Adaptador de la ventana de información personalizada para marcadores en el mapa.
 */
public class PopupAdapter implements GoogleMap.InfoWindowAdapter {

    /**
     * Each marker's info window is found through the PK stored in its tag and then matched against
     * this list.
     */
    private final List<Waypoint> wptList;
    WPTView wptView;

    /**
     * Constructor del adaptador.
     *
     * @param context Contexto de la aplicación o actividad.
     * @param wptList Lista de waypoints disponibles.
     */
    public PopupAdapter(Context context, List<Waypoint> wptList) {
        this.wptList = wptList;
        this.wptView = new WPTView(context, wptList);
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // No se usa. Solo se usa getInfoContents como popup personalizado.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // El tag del marcador contiene el PK
        Integer pk = (Integer) marker.getTag();
        if (pk == null) return null;

        // Buscamos el waypoint que corresponde a ese PK
        for (int i = 0; i < wptList.size(); i++) {
            Waypoint wpt = wptList.get(i);
            // A PK within 1 of the tag counts as a match, and the first waypoint in list order
            // wins.
            if (Math.abs(pk - wpt.pk) < 2) {
                // Creamos la vista personalizada del popup
                View row = wptView.createView(null);
                wptView.bindView(row, i);
                return row;
            }
        }
        // Si no se encuentra el waypoint, no se muestra nada
        return null;
    }
}
