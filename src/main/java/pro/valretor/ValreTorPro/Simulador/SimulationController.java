package pro.valretor.valreTorPro.Simulador;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

import java.util.List;

public class SimulationController {
    private List<LatLng> track;
    private double distanceIntoSegment = 0;

    public int currentIndex;

    public float speedMs = 0;

    public SimulationController(List<LatLng> track) {
        this.track = track;
        this.currentIndex = 0;
    }

    /**
     * Returns null once the last vertex is reached or there is no track, so callers must treat
     * null as finished.
     */
    public LatLng step(float deltaTimeSeconds) {
        if (track == null || currentIndex >= track.size() - 1)
            return null;

        LatLng start = track.get(currentIndex);
        LatLng end = track.get(currentIndex + 1);
        double segmentLength = SphericalUtil.computeDistanceBetween(start, end);

        distanceIntoSegment += speedMs * deltaTimeSeconds;

        // MIENTRAS distanceIntoSegment sea mas grande que el segmento entonces que se siga moviendo
        while (distanceIntoSegment >= segmentLength) {
            distanceIntoSegment -= segmentLength;
            currentIndex++;
            if (currentIndex >= track.size() - 1)
                return track.get(track.size() - 1); // end

            start = track.get(currentIndex);
            end = track.get(currentIndex + 1);
            segmentLength = SphericalUtil.computeDistanceBetween(start, end);
        }

        // A zero-length segment with no distance left gives 0/0 here, because the loop exits only
        // when the leftover is below the length.
        double fraction = distanceIntoSegment / segmentLength;
        return SphericalUtil.interpolate(start, end, fraction);
    }

    private static final double SNAP_DISTANCE_METERS = 100.0; // umbral de acople

    /**
     * Busca el punto más cercano de la ruta y reposiciona el simulador allí.
     * @param location Nueva ubicación del usuario
     * @return índice del segmento más cercano, o -1 si está lejos del track
     */
    public int snapToTrack(LatLng location) {
        int closestIndex = -1;
        double closestDistance = SNAP_DISTANCE_METERS;

        // Only segment start vertices are checked, never the final point, and distance to the line
        // between them is not measured.
        for (int i = 0; i < track.size() - 1; i++) {
            // distancia hasta el vértice de ese segmento
            double d = SphericalUtil.computeDistanceBetween(location, track.get(i));
            // A point at exactly 100 m does not snap; on ties the earliest vertex wins.
            if (d < closestDistance) {
                closestDistance = d;
                closestIndex = i;
            }
        }

        if (closestIndex != -1) {
            // Reinicia el progreso al punto más próximo del trazado
            currentIndex = closestIndex;
            distanceIntoSegment = 0;
        }

        return closestIndex;
    }
}
