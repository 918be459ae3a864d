package pro.valretor.valreTorPro.GEO;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Generaliza un track simplificándolo geométricamente con el algoritmo
 * Douglas-Peucker
 */
public class Generalizar {
    /**
     * Only one of the two result lists is filled, depending on which constructor was used.
     */
    public List<Location> trackGeneralizadoLocation;
    public List<LatLng>   trackGeneralizadoLatLang;

    private double DMAX;
    public  OblicuaStereografica oblicuaStereografica;

    /**
     * indx has the same length as the input track.
     */
    public  int[]               indx;   // Índices de los puntos seleccionados. Indican donde están los puntos
                                        // eliminados con un -1
    private Point2D[]           coor;
    private boolean[]           keep;

    /**
     * totalPuntos is not used. Every track is projected; tracks with fewer than 100 points are kept
     * whole, and longer ones are simplified with tolerance Dmax, measured in projected units.
     */
    public Generalizar(List<Location> pts, int totalPuntos, double Dmax) {
        DMAX = Dmax;
        int M = pts.size();
        indx = new int[M];

        // Proyecta los LatLong a XY para poder hacer mas rápido los cálculos
        coor = new Point2D[M];
        if (M > 0) {
            oblicuaStereografica = new OblicuaStereografica(pts.get(0));
            for (int i = 0; i < M; i++) {
                coor[i] = oblicuaStereografica.Geo2Proj(pts.get(i));
            }
        }

        if (M < 100) {
            // No bajamos la precision de los tracks cortos
            trackGeneralizadoLocation = new ArrayList<Location>(pts);
            for (int i = 0; i < M; i++) {
                indx[i] = i;
            }
        } else {
            keep = new boolean[M];

            // The endpoints are always kept, so the output has at least two points.
            keep[0] = true;
            keep[M-1] = true;
            trackGeneralizadoLocation = new ArrayList<Location>(pts.size());

            generaliza(0, M-1);

            for (int i = 0; i < M; i++) {
                if (keep[i]) {
                    trackGeneralizadoLocation.add(pts.get(i));
                    indx[i] = i;
                } else
                    indx[i] = -1;
            }
        }
    }


    public Generalizar(List<LatLng> pts, double Dmax) {

        DMAX = Dmax;
        int M = pts.size();
        indx = new int[M];

        // Proyecta los LatLong a XY para poder hacer mas rápido los cálculos
        coor = new Point2D[M];
        if (M > 0) {
            oblicuaStereografica = new OblicuaStereografica(pts.get(0));
            for (int i = 0; i < M; i++) {
                coor[i] = oblicuaStereografica.Geo2Proj(pts.get(i));
            }
        }

        if (M < 100) {
            trackGeneralizadoLatLang = new ArrayList<LatLng>(pts);
            for (int i = 0; i < M; i++) {
                indx[i] = i;
            }
        } else {
            trackGeneralizadoLatLang = new ArrayList<LatLng>(pts.size());
            keep                    = new boolean[M];
            keep[0] = true;
            keep[M-1] = true;

            generaliza(0, M-1);

            for (int i = 0; i < M; i++) {
                if (keep[i]) {
                    trackGeneralizadoLatLang.add(pts.get(i));
                    indx[i] = i;
                } else
                    indx[i] = -1;
            }
        }

    }

    /**
     * For raw 2-D points, indices 0, 1 and the last are always kept, and simplification starts
     * from index 1. An empty list throws at keep[M-1].
     */
    public Generalizar(List<Point2D> puntos, double Dmax, boolean puntos2D) {
        DMAX    = Dmax;
        int M   = puntos.size();
        indx    = new int[M];

        coor = (Point2D[])puntos.toArray(new Point2D[M]);

        keep = new boolean[M];
        keep[0] = true;
        if (M > 1)
            keep[1] = true;
        keep[M-1] = true;

        generaliza(1,M-1);

        for (int i = 0; i < M; i++) {
            if (keep[i]) {
                indx[i] = i;
            } else
                indx[i] = -1;
        }
    }

    /**
     * Uses indx rather than keep, so it also works after the short-track constructors, where keep
     * is null.
     */
    public List<Point2D> getTrackGeneralizado() {
        List<Point2D> trackGeneralizado = new ArrayList<>();
        for (int index = 0; index < coor.length; index++) {
            if (indx[index] != -1)
                trackGeneralizado.add(coor[index]);
        }
        return trackGeneralizado;
    }

    private void generaliza(int first, int last) {
        // A span needs at least one interior point to test.
        if (last - first >= 2) {
            double dmax_actual = 0;
            int maxInd = -1;
            // Encontrar punto más alejado de la recta de corte.
            for (int i = first+1; i < last; i++) {
                double dactual = dist_punto_recta(coor[first], coor[last], coor[i]);
                if (dactual > dmax_actual) {
                    maxInd = i;
                    dmax_actual = dactual;
                }
            }
            // Descartar por cercanía o subdividir para seguir generalizando.
            if ( (dmax_actual > DMAX) &&
                    (maxInd != -1)) {
                // Marcar punto como conservable.
                keep[maxInd] = true;
                // Subdividir segmentos a ambos lados del punto.
                generaliza(first, maxInd);
                // The split point is shared by both halves, so it stays the boundary of each.
                generaliza(maxInd, last);
            }

        }
    }


    /**
     * Returns the perpendicular distance to the infinite line through ini and fin, not to the
     * segment. When ini and fin coincide it falls back to the distance between points. Example:
     * line (0,0)-(2,0) and point (1,3) gives 3.
     */
    double dist_punto_recta(Point2D ini, Point2D fin, Point2D medio) {
        // Distancia del punto medio a la recta definida por ini y fin

        // Vector director
        double vx   = fin.X - ini.X;
        double vy   = fin.Y - ini.Y;

        double difx = ini.X - medio.X;
        double dify = ini.Y - medio.Y;

        // Guards against dividing by zero when the direction vector has zero length.
        if ((vx == 0) && (vy == 0))
            return Math.sqrt(difx*difx+dify*dify);

        double mod      = vx*vx+vy*vy;              // Modulo del vector al cuadrado
        double anC      = (vx*difx+vy*dify);        // Resultado del producto del vector Ini-Medio por el vector director
        double ratio    = -anC/mod;

        difx+=vx*ratio;
        dify+=vy*ratio;

        return Math.sqrt(difx*difx+dify*dify);
    }

}
