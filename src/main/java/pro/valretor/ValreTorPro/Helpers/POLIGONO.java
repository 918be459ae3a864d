/*
 * Holds a polygon's geographic vertices, copied into its own list at construction. It also holds
 * projected points, bounds, a visible flag (default 1) and VMAX (default 0, returned by getVMAX)
 * for other code to fill in.
 */
package pro.valretor.valreTorPro.Helpers;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import pro.valretor.valreTorPro.GEO.Point2D;

public class POLIGONO
{
    public List<LatLng> pointsGEO = new ArrayList<>();
    public Point2D[] pointPRJ;
    public double xmin;
    public double xmax;
    public double ymin;
    public double ymax;

    public int visible = 1;

    public int VMAX = 0;

    public POLIGONO(List<LatLng> punto)
    {
        for(LatLng pto:  punto)
        {
            pointsGEO.add(pto);
        }
    }

    public int getVMAX()
    {
        return VMAX;
    }

}
