package pro.valretor.valreTorPro.RB_Digital;

import pro.valretor.valreTorPro.Roadbook.Waypoint;

/**
 * Listener del botón "GO", que lleva al waypoint seleccionado.
 */
public interface OnWaypointGoListener {
    /**
     * Called with the waypoint chosen when its GO button is pressed.
     */
    void onGo(Waypoint wp);
}
