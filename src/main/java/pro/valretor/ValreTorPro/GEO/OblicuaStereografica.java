/*
 * Projects geographic coordinates onto a plane centred on an origin point. It uses either an
 * oblique stereographic projection on the ellipsoid or, when m_bEsferica is set, a scaled
 * latitude/longitude offset on a sphere. Each constructor fixes the origin and calls
 * CalculaConstantes, whose results every projection call reads, so one instance serves a single
 * origin. calcula turns degrees into plane metres with the origin at (0,0). The Geo2Proj and
 * TrackPoint2Proj overloads adapt their input types to calcula, and Proj2Geo reverses the mapping.
 */
package pro.valretor.valreTorPro.GEO;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import pro.valretor.valreTorPro.Helpers.Util;
import pro.valretor.valreTorPro.Roadbook.TrackPoint;

public class OblicuaStereografica {
    /**
     * Sphere radius in metres, used only in spherical mode.
     */
    double Radio        = 6376500;       // Radio esférico.

    /**
     * a and b are the WGS84 semi-axes in metres.
     */
    double b = 6356752.314;                        // Semieje menor de la elipsoide
    double a = 6378137;                             // Semieje mayor de la elipsoide
    double latitudOrigen;
    double longitudOrigen;
    double factorEscala     = 1;
    double falsoEste        = 0;
    double falsoNorte       = 0;

    double RAD = Math.PI/180; //Constante que nos permite convertir grados a radianes
    double f;                   //Achatamiento de la elipsoide.
    double e;                   //Excentricidad de la elipsoide.
    /**
     * p0 and v0 are the ellipsoid's radii of curvature at the origin latitude, and R is their
     * geometric mean. n and c carry ellipsoid latitudes onto a sphere, X0 is the origin's latitude
     * on that sphere, and g and h are read only by Proj2Geo.
     */
    double n,c,v0,p0,R,S1,S2,w1,w2,X0,L0;
    double g,h;

    /**
     * Only the constructor taking a Location and a boolean can set this; every other constructor
     * uses the ellipsoidal formulas.
     */
    boolean m_bEsferica = false;

    public OblicuaStereografica(Location point) {
        CalculaConstantes(point.getLongitude(), point.getLatitude());
    }

    public OblicuaStereografica(Location point, boolean Esferica) {
        m_bEsferica = Esferica;
        CalculaConstantes(point.getLongitude(), point.getLatitude());
    }

    public OblicuaStereografica(LatLng point) {
        CalculaConstantes(point.longitude, point.latitude);
    }

    public OblicuaStereografica(TrackPoint point) {
        CalculaConstantes(Util.int2double(point.x), Util.int2double(point.y));
    }

    /**
     * Both modes run this, although the spherical formulas only read the origin angles set in its
     * first two lines.
     */
    void CalculaConstantes(double longitude, double latitude) {
        //==============================OBTENER CONSTANTES==========================
        longitudOrigen =longitude*RAD;
        latitudOrigen = latitude*RAD;
        f=(a-b)/a;
        e=Math.sqrt(2.*f-Math.pow(f,2));
        p0=a*(1-Math.pow(e,2))/Math.pow((1-Math.pow(e,2)*Math.pow(Math.sin(latitudOrigen),2)),1.5);
        v0=a/Math.sqrt(1-Math.pow(e,2)*Math.pow(Math.sin(latitudOrigen),2));
        R=Math.sqrt(p0*v0);
        n=Math.sqrt(1+(Math.pow(e,2)*Math.pow(Math.cos(latitudOrigen),4))/(1-Math.pow(e,2)));
        S1=(1+Math.sin(latitudOrigen))/(1-Math.sin(latitudOrigen));
        S2=(1-e*Math.sin(latitudOrigen))/(1+e*Math.sin(latitudOrigen));
        w1=Math.pow((S1*Math.pow(S2,e)),n);
        c=(n+Math.sin(latitudOrigen))*(1-(w1-1)/(w1+1))/((n-Math.sin(latitudOrigen))*(1+(w1-1)/(w1+1)));
        w2=c*w1;
        X0=Math.asin(((w2-1)/(w2+1)));
        L0=longitudOrigen;
        g=2*R*factorEscala*Math.tan(Math.PI/4-X0/2);
        h=4*R*factorEscala*Math.tan(X0)+g;
    }

    /**
     * The integers are millionths of a degree: 40500000 becomes 40.5.
     */
    public Point2D Geo2Proj(int longitude, int latitude) {
        Point2D resultado = calcula((double)longitude/1000000, (double)latitude/1000000);
        return resultado;
    }

    public Point2D Geo2Proj(Location locationOrigen) {
        return calcula(locationOrigen.getLongitude(),locationOrigen.getLatitude());
    }
    public Point2D Geo2Proj(LatLng ltnOrigen) {
        return calcula(ltnOrigen.longitude, ltnOrigen.latitude);
    }

    public List<Point2D> Geo2Proj(List<LatLng> trkLtnGeoData) {
        List<Point2D> trackProjResultado = new ArrayList<Point2D>();
        for (LatLng ltnGeoData : trkLtnGeoData) {
            Point2D ltnProjData = Geo2Proj(ltnGeoData);
            trackProjResultado.add(ltnProjData);
        }
        return trackProjResultado;
    }

    public List<Point2D> TrackPoint2Proj(List<TrackPoint> trkLtnGeoData) {
        List<Point2D> trackProjResultado = new ArrayList<Point2D>();
        for (TrackPoint trackPoint : trkLtnGeoData) {
            // A TrackPoint's x is passed as longitude and y as latitude.
            Point2D ltnProjData = Geo2Proj(trackPoint.x, trackPoint.y);
            trackProjResultado.add(ltnProjData);
        }
        return trackProjResultado;
    }

    /**
     *
     * @param longitud      longitud en grados
     * @param latitud       latitud en grados
     * @return punto proyectado
     */
    public Point2D calcula(double longitud, double latitud) {
        Point2D resultado = new Point2D();

        longitud *= RAD;
        latitud  *= RAD;
        double L = 0;
        if (m_bEsferica) {
            // Angle differences are scaled by the radius, and longitude is also shrunk by the
            // cosine of the origin latitude: 0.001 degrees of latitude gives about 111.3 m of Y.
            resultado.X = (longitud-longitudOrigen)*Radio*Math.cos(latitudOrigen);
            resultado.Y = (latitud-latitudOrigen)*Radio;
        } else {
            L = n*(longitud-L0)+L0;
            double part1 = Math.sin(latitud);
            double w = c*Math.pow((1+part1)/(1-part1)*Math.pow((1-e*part1)/(1+e*part1),e),n);
            double X = Math.asin((w-1)/(w+1));
            // At the origin itself L equals L0 and X equals X0, so the sine terms vanish and the
            // point projects to (0,0), since false easting and northing are zero.
            double B = 1 + Math.sin(X)*Math.sin(X0) + Math.cos(X)*Math.cos(X0)*Math.cos(L-L0);
            resultado.X = falsoEste + 2*R*factorEscala*Math.cos(X)*Math.sin(L-L0)/B;
            resultado.Y = falsoNorte + 2*R*factorEscala*((Math.sin(X)*Math.cos(X0)-Math.cos(X)*Math.sin(X0)*Math.cos(L-L0))/B);
        }
        return resultado;
    }

    /**
     * Reads projected X from the longitude field and Y from the latitude field of the given
     * Location, and returns a copy holding degrees with the copy's other fields kept.
     */
    public Location Proj2Geo(Location locationProjected) {

        Location resultado = new Location(locationProjected);
        double x = locationProjected.getLongitude();
        double y = locationProjected.getLatitude();

        if (m_bEsferica) {
            double lon = longitudOrigen;
            double lat = latitudOrigen;
            lon = lon + x/Radio/Math.cos(latitudOrigen);
            lat = lat + y/Radio;

            resultado.setLongitude(lon/RAD);
            resultado.setLatitude(lat/RAD);
        } else {
            double result2 = Math.atan((x-falsoEste)/(h+(y-falsoNorte)));
            double k1 = Math.atan((x-falsoEste)/(g-(y-falsoNorte)))-result2;
            double cc = X0+2*Math.atan((y-falsoNorte-(x-falsoEste)*Math.tan(k1/2))/(2*factorEscala*R));
            double ll = (k1+result2*2+L0-L0)/n+L0;
            double result3 = Math.log((1+Math.sin(cc))/(c*(1-Math.sin(cc))))/2/n;
            double lat = 2*Math.atan(Math.pow(Math.E,result3))-Math.PI/2;

            // Iteración de Newton para obtener la latitud sobre la elipsoide
            double latAnterior = 0;
            // Refines the latitude until two successive values differ by at most 1e-8 radians;
            // because latAnterior starts at 0, an initial estimate that close to the equator is
            // returned unchanged.
            while (Math.abs(latAnterior-lat) > 1e-8) {
                double siguiente = lat-(Math.log(Math.tan(lat/2+Math.PI/4)
                        *Math.pow((1-e*Math.sin(lat))/(1+e*Math.sin(lat)),e/2))-result3)*Math.cos(lat)
                        *(1-Math.pow(e,2)*Math.pow(Math.sin(lat),2))/(1-Math.pow(e,2));
                latAnterior = lat;
                lat = siguiente;
            }

            resultado.setLongitude(ll/RAD);
            resultado.setLatitude(lat/RAD);
        }
        return resultado;
    }

}
