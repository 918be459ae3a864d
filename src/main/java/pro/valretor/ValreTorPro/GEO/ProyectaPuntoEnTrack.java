/*
 * Locates a target position on a recorded track by working in a plane. The constructor projects
 * each track location through an OblicuaStereografica built from the first location, and the
 * projected list stays index-aligned with the geographic one. LocalizaBlanco projects the target.
 * It then returns either a track vertex within range, or a new location at the foot of the
 * perpendicular on a segment with a time interpolated between the segment's ends.
 */
package pro.valretor.valreTorPro.GEO;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;

public class ProyectaPuntoEnTrack {

    public OblicuaStereografica oblicuaStereografica;
    private List<Location> m_tracksLocationsGEO; //tracklocations en coords. geograficas
    private List<Point2D> m_tracksPointsProj = new ArrayList<>(); //tracklocations en coords. proyectadas
    public ProyectaPuntoEnTrack(List<Location> tracksLocationsGEO) {

        // An empty list throws here, since the first location is needed to build the projection.
        this.oblicuaStereografica = new OblicuaStereografica(tracksLocationsGEO.get(0));

        this.m_tracksLocationsGEO = tracksLocationsGEO;
        for (Location tracksLocationsGEO_ : tracksLocationsGEO) {
            m_tracksPointsProj.add(this.oblicuaStereografica.Geo2Proj(tracksLocationsGEO_));
        }

    }

    public Location LocalizaBlanco (Location blancoGEO, double distancia) {

        Point2D p_blanco = this.oblicuaStereografica.Geo2Proj(blancoGEO); //Punto del blanco (azul) en coord. proyectadas
        Point2D p_perpend;
        Location locTrackProj, locTrackGEO;
        Location locTrackInter = null;
        Vector2D recta;

        // The last vertex is tested on its own because the loop visits vertices only as segment
        // starts. Vertex tests use a strict <, while the perpendicular test uses <=.
        if (this.m_tracksPointsProj.get(this.m_tracksPointsProj.size() - 1).Distancia(p_blanco) < distancia) {
            locTrackInter = this.m_tracksLocationsGEO.get(this.m_tracksPointsProj.size() - 1);
            // The stored track object itself is returned, with its provider overwritten by its
            // index as text, so each hit changes the caller's track list.
            locTrackInter.setProvider(String.valueOf(this.m_tracksPointsProj.size() - 1));

            return locTrackInter;
        }

        for (int i = 0; i < this.m_tracksPointsProj.size() - 1; i++) {

            if (this.m_tracksPointsProj.get(i).Distancia(p_blanco) < distancia) {
                locTrackInter = this.m_tracksLocationsGEO.get(i);
                locTrackInter.setProvider(String.valueOf(i));
                locTrackInter.setTime(this.m_tracksLocationsGEO.get(i).getTime());
                return locTrackInter;
            }
            recta = new Vector2D(this.m_tracksPointsProj.get(i), this.m_tracksPointsProj.get(i + 1)); //Vector entre dos puntos consecutivos del track
            p_perpend = recta.Perpendicular(p_blanco); //Punto perpendicular proyectado sobre track
            if (recta.Window2D().Contains(p_perpend)) { //El punto de corte está dentro de los limites del tracks?
                if (p_blanco.Distancia(p_perpend) <= distancia) {
                    this.m_tracksLocationsGEO.get(i).setProvider(String.valueOf(i));

                    locTrackProj = new Location(String.valueOf(i));
                    locTrackProj.setLongitude(p_perpend.X);
                    locTrackProj.setLatitude(p_perpend.Y);

                    locTrackInter = this.oblicuaStereografica.Proj2Geo(locTrackProj); //Convertir en coords. geográficas
                    //Time
                    double distanciaEntreParesTracks = this.m_tracksPointsProj.get(i).Distancia(this.m_tracksPointsProj.get(i+1));
                    double distanciaEntreBlancoyParAnterior = this.m_tracksPointsProj.get(i).Distancia(p_perpend);

                    // Time is linear in distance along the segment: a length of 100, a foot 25
                    // from point i and times 1000 and 5000 ms give 25*4000/100 = 1000, so the
                    // result is 2000.
                    long time = (long) (distanciaEntreBlancoyParAnterior * (this.m_tracksLocationsGEO.get(i+1).getTime() - this.m_tracksLocationsGEO.get(i).getTime()) / distanciaEntreParesTracks);
                    locTrackInter.setTime(this.m_tracksLocationsGEO.get(i).getTime() + time);

                    break;
                }
            }
        }

        // Null when no vertex or segment lies within distancia.
        return locTrackInter;
    }
}
