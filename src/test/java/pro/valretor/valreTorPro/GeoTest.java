/*
 * Checks three geometry pieces the navigation relies on. An oblique stereographic projection
 * centred on a point sends that point to (0,0), inverts exactly and keeps distances close to
 * geodesic ones. Generalizar thins a polyline by a tolerance. A KML ring is parsed, projected and
 * tested with Bintop.punto_en_parcela, which returns 1 for inside and 0 for outside.
 */
package pro.valretor.valreTorPro;

import static org.junit.Assert.*;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import pro.valretor.valreTorPro.GEO.Generalizar;
import pro.valretor.valreTorPro.GEO.OblicuaStereografica;
import pro.valretor.valreTorPro.GEO.Point2D;
import pro.valretor.valreTorPro.Helpers.POLIGONO;
import pro.valretor.valreTorPro.Helpers.ParseKML;
import pro.valretor.valreTorPro.Roadbook.Waypoint;

/** The projection, line generalisation and point-in-zone rules the navigation rests on. */
@RunWith(RobolectricTestRunner.class)
public class GeoTest {

    @Test
    public void projectionRoundTripsAndKeepsDistances() {
        OblicuaStereografica proj = new OblicuaStereografica(new LatLng(40.0, -3.7));
        Point2D origin = proj.Geo2Proj(new LatLng(40.0, -3.7));
        assertEquals(0, origin.X, 1e-6);
        assertEquals(0, origin.Y, 1e-6);

        // Proj2Geo takes its input as a Location, with X stored as longitude and Y as latitude.
        Point2D p = proj.Geo2Proj(new LatLng(40.01, -3.69));
        Location l = new Location("p");
        l.setLongitude(p.X);
        l.setLatitude(p.Y);
        Location back = proj.Proj2Geo(l);
        assertEquals(40.01, back.getLatitude(), 1e-7);
        assertEquals(-3.69, back.getLongitude(), 1e-7);

        float[] d = new float[1];
        Location.distanceBetween(40.0, -3.7, 40.01, -3.69, d);
        // The points are about 1.1 km apart north-south and 0.85 km east-west, roughly 1.4 km in
        // all, so the 0.3% tolerance is about 4 m.
        assertEquals(d[0], Math.hypot(p.X, p.Y), d[0] * 0.003);
        assertTrue("north is +Y, east is +X", p.X > 0 && p.Y > 0);
    }

    @Test
    public void generalisationDropsOnlyPointsWithinTolerance() {
        // Two hundred points 0.0001° apart run east along one parallel, about 8.5 m apart,
        // followed by 49 going north; at tolerance 5.0 only a handful remain: the ends and the
        // corner.
        List<LatLng> line = new ArrayList<>();
        for (int i = 0; i < 200; i++) line.add(new LatLng(40.0, -3.7 + i * 0.0001));
        LatLng corner = line.get(199);   // then ~550 m north
        for (int i = 1; i < 50; i++) line.add(new LatLng(40.0 + i * 0.0001, corner.longitude));
        Generalizar g = new Generalizar(line, 5.0);
        List<LatLng> out = g.trackGeneralizadoLatLang;
        assertTrue(out.size() < 10);
        assertEquals(line.get(0), out.get(0));
        assertEquals(line.get(line.size() - 1), out.get(out.size() - 1));
        assertTrue(out.contains(corner));

        // The first 50 points all lie on one line, yet all 50 come back, so a track this short is
        // not thinned.
        List<LatLng> shortTrack = line.subList(0, 50);
        assertEquals(50, new Generalizar(shortTrack, 5.0).trackGeneralizadoLatLang.size());
    }

    @Test
    public void speedZoneFromKmlContainsPointsInsideOnly() {
        // A closed square from (-3.70, 40.00) to (-3.69, 40.01), with tuples written as
        // lon,lat,alt and split across a line break; repeating the first vertex gives 5 points.
        String kml = "<kml><Document><Placemark><Polygon><outerBoundaryIs><LinearRing><coordinates>\n"
                + "-3.70,40.00,0 -3.69,40.00,0\n-3.69,40.01,0 -3.70,40.01,0 -3.70,40.00,0\n"   // any whitespace between tuples
                + "</coordinates></LinearRing></outerBoundaryIs></Polygon></Placemark></Document></kml>";
        List<List<Waypoint>> rings = new ParseKML(kml).getTracks("LinearRing");
        assertEquals(1, rings.size());
        List<LatLng> pts = new ArrayList<>();
        for (Waypoint w : rings.get(0)) pts.add(w.getPt());
        assertEquals(5, pts.size());
        // The first point comes back as LatLng(40.0, -3.70), confirming that KML's lon,lat order
        // is swapped.
        assertEquals(new LatLng(40.0, -3.70), pts.get(0));

        POLIGONO zone = new POLIGONO(pts);
        OblicuaStereografica proj = new OblicuaStereografica(pts.get(0));
        // The projected ring is set on the zone by hand, centred on the first vertex, and the test
        // points use the same projection.
        zone.pointPRJ = proj.Geo2Proj(pts).toArray(new Point2D[0]);
        Bintop bintop = new Bintop();
        // The square's centre is inside; a point north of it and another east of it are outside.
        assertEquals(1, bintop.punto_en_parcela(zone.pointPRJ, proj.Geo2Proj(new LatLng(40.005, -3.695))));
        assertEquals(0, bintop.punto_en_parcela(zone.pointPRJ, proj.Geo2Proj(new LatLng(40.02, -3.695))));
        assertEquals(0, bintop.punto_en_parcela(zone.pointPRJ, proj.Geo2Proj(new LatLng(40.005, -3.68))));
        // a point level with a vertex, outside: the vertex counts once
        assertEquals(0, bintop.punto_en_parcela(zone.pointPRJ, proj.Geo2Proj(new LatLng(40.0, -3.71))));
    }
}
