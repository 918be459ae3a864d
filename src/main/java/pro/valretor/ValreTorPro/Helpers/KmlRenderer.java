/*
 * Parses KML from a stream with a DOM parser and draws its lines, polygons and points as overlays
 * on a GoogleMap, keeping every overlay it adds so clear() can remove them. render first clears
 * the previous overlays and builds a table of styles keyed "#id". It then resolves StyleMaps
 * against that table, and finally walks every Placemark, looking up its style and drawing the
 * geometries it contains. Point icons are downloaded on worker threads and applied from the main
 * looper. All other map calls run on the thread that calls render or clear.
 */
package pro.valretor.valreTorPro.Helpers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * KmlRenderer
 *
 * Permite:
 * - Renderizar contenido KML en Google Maps
 * - Soporta Placemark, LineString, Polygon, Point
 * - Maneja styles, styleUrl y StyleMap (normal)
 * - Gestiona la eliminación de overlays
 */
public class KmlRenderer {

    private final GoogleMap map;

    /**
     * Every overlay drawn is recorded here. clear() uses these lists, and a pending icon download
     * checks markers before applying its icon.
     */
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Polygon> polygons = new ArrayList<>();

    public KmlRenderer(GoogleMap map) {
        this.map = map;
    }

    /**
     * Limpia totalmente el contenido KML previo.
     * Elimina overlays del mapa y vacía las listas internas.
     */
    public void clear() {
        // Overlays are removed from the map before the lists are emptied; emptying first would
        // lose the references needed to remove them.
        for (Marker m : markers) m.remove();
        for (Polyline p : polylines) p.remove();
        for (Polygon g : polygons) g.remove();

        markers.clear();
        polylines.clear();
        polygons.clear();
    }

    /**
     * Renderiza el contenido KML desde un InputStream.
     * Debe ser un KML válido.
     */
    public void render(InputStream is) throws Exception {

        // Clearing first makes each render replace, rather than add to, what the previous call
        // drew.
        clear();

        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        DocumentBuilder db = dbf.newDocumentBuilder();
        Document doc = db.parse(is);
        doc.getDocumentElement().normalize();



        // Styles must be read before StyleMaps, because a StyleMap entry reuses an already-parsed
        // style. A StyleMap pointing to another StyleMap defined later gets an empty default.
        Map<String, StyleData> styleMap = parseStyles(doc);
        parseStyleMaps(doc, styleMap);


        // getElementsByTagName searches the whole tree, so Placemarks nested in any Folder or
        // Document are found in document order.
        NodeList placemarks = doc.getElementsByTagName("Placemark");

        for (int i = 0; i < placemarks.getLength(); i++) {

            Element placemark = (Element) placemarks.item(i);


            String styleUrl = getTagValue(placemark, "styleUrl");

            // A Placemark without styleUrl, or with one not in the table, gets an empty StyleData,
            // which yields red and the default widths.
            StyleData style = styleMap.getOrDefault(styleUrl, new StyleData());


            NodeList geometry =
                    placemark.getElementsByTagName("MultiGeometry");

            // When a MultiGeometry exists, only the first one is searched, so geometries outside
            // it in the same Placemark are not drawn.
            if (geometry.getLength() > 0) {

                processAllGeometries((Element) geometry.item(0), style);

            } else {

                processAllGeometries(placemark, style);
            }
        }
    }


    private void processAllGeometries(Element parent, StyleData style) {

        processLineStrings(parent, style);
        processPolygons(parent, style);
        processPoints(parent, style);
    }


    private void processLineStrings(Element parent, StyleData style) {

        NodeList ls = parent.getElementsByTagName("LineString");

        for (int i = 0; i < ls.getLength(); i++) {

            Element e = (Element) ls.item(i);
            String coords =
                    getTagValue(e, "coordinates");

            List<LatLng> points =
                    parseCoordinates(coords);

            // A missing width defaults to 3, while a non-numeric width throws
            // NumberFormatException out of render. A missing coordinates element yields an empty
            // point list, and the polyline is still added.
            Polyline polyline = map.addPolyline(
                    new PolylineOptions()
                            .addAll(points)
                            .color(toAndroidColor(style.lineColor))
                            .width(style.lineWidth != null
                                    ? Float.parseFloat(style.lineWidth)
                                    : 3f));

            polylines.add(polyline);
        }
    }


    private void processPolygons(Element parent, StyleData style) {

        NodeList pol =
                parent.getElementsByTagName("Polygon");

        for (int i = 0; i < pol.getLength(); i++) {

            Element e = (Element) pol.item(i);

            NodeList outer =
                    e.getElementsByTagName("outerBoundaryIs");

            // Only the outer boundary is drawn. A Polygon without outerBoundaryIs is skipped, and
            // innerBoundaryIs holes are ignored.
            if (outer.getLength() == 0) continue;

            String coords =
                    getTagValue(
                            (Element) outer.item(0),
                            "coordinates");

            List<LatLng> points =
                    parseCoordinates(coords);

            // Stroke width defaults to 2. Fill colour comes from PolyStyle and falls back to red
            // like the stroke.
            Polygon polygon = map.addPolygon(
                    new PolygonOptions()
                            .addAll(points)
                            .strokeColor(toAndroidColor(style.lineColor))
                            .strokeWidth(style.lineWidth != null
                                    ? Float.parseFloat(style.lineWidth)
                                    : 2f)
                            .fillColor(toAndroidColor(style.polyColor)));

            polygons.add(polygon);
        }
    }



    private void processPoints(Element parent, StyleData style) {

        NodeList points =
                parent.getElementsByTagName("Point");

        for (int i = 0; i < points.getLength(); i++) {

            Element e = (Element) points.item(i);

            String coords =
                    getTagValue(e, "coordinates");

            if (coords == null) continue;

            // The text is split on commas, with longitude first and latitude second; e.g.
            // "-3.7,40.4,0" gives LatLng(40.4, -3.7), and any altitude is ignored.
            String[] parts =
                    coords.split(",");

            double lng =
                    Double.parseDouble(parts[0]);

            double lat =
                    Double.parseDouble(parts[1]);

            MarkerOptions options =
                    new MarkerOptions().position(new LatLng(lat, lng));

            // The marker is added at once with the default icon, so it shows even if the icon
            // download fails.
            Marker marker = map.addMarker(options);

            markers.add(marker);

            if (style.iconHref != null) {

                String href = style.iconHref;

                // The download runs on its own thread, and the icon is set from the main looper.
                new Thread(() -> {

                    BitmapDescriptor icon =
                            loadIcon(href);

                    if (icon != null)
                        new Handler(Looper.getMainLooper()).post(() -> {
                            // If clear() or a later render removed this marker while the icon
                            // loaded, it is no longer in markers and is left alone.
                            if (markers.contains(marker))
                                marker.setIcon(icon);
                        });
                }).start();
            }
        }
    }


    /**
     * Only Style elements with a non-empty id are kept, keyed "#id" so they match styleUrl values
     * directly. For each sub-style, only its first occurrence is read.
     */
    private Map<String, StyleData> parseStyles(Document doc) {

        Map<String, StyleData> map = new HashMap<>();

        NodeList styles =
                doc.getElementsByTagName("Style");

        for (int i = 0; i < styles.getLength(); i++) {

            Element e = (Element) styles.item(i);

            String id = e.getAttribute("id");

            if (id == null || id.isEmpty()) continue;

            StyleData data = new StyleData();

            NodeList lineStyles = e.getElementsByTagName("LineStyle");
            if (lineStyles.getLength() > 0) {
                Element l = (Element) lineStyles.item(0);
                data.lineColor = getTagValue(l, "color");
                data.lineWidth = getTagValue(l, "width");
            }

            NodeList polyStyles = e.getElementsByTagName("PolyStyle");
            if (polyStyles.getLength() > 0) {
                Element p = (Element) polyStyles.item(0);
                data.polyColor = getTagValue(p, "color");
            }

            NodeList iconStyles = e.getElementsByTagName("IconStyle");
            if (iconStyles.getLength() > 0) {
                Element icon = (Element) iconStyles.item(0);
                NodeList icons = icon.getElementsByTagName("Icon");
                if (icons.getLength() > 0) {
                    Element iconEl = (Element) icons.item(0);
                    data.iconHref = getTagValue(iconEl, "href");
                }
            }

            map.put("#" + id, data);
        }

        return map;
    }


    /**
     * Only the "normal" pair is used: the StyleMap id is bound to the same StyleData object as the
     * referenced style, or to an empty one if that style is unknown. Other pairs are ignored.
     */
    private void parseStyleMaps(Document doc,
                                Map<String, StyleData> map) {

        NodeList styleMaps = doc.getElementsByTagName("StyleMap");

        for (int i = 0; i < styleMaps.getLength(); i++) {

            Element sm = (Element) styleMaps.item(i);
            String id = sm.getAttribute("id");

            NodeList pairs = sm.getElementsByTagName("Pair");

            for (int j = 0; j < pairs.getLength(); j++) {

                Element pair = (Element) pairs.item(j);
                String key = getTagValue(pair, "key");
                String styleUrl = getTagValue(pair, "styleUrl");

                if ("normal".equals(key) && styleUrl != null) {
                    map.put("#" + id, map.getOrDefault(styleUrl, new StyleData()));
                }
            }
        }
    }

    /**
     * Splits on any whitespace into tuples and each tuple on commas. Tuples with fewer than two
     * values are skipped, so blank text gives an empty list. Example: "-3.70,40.41,0
     * -3.71,40.42,0" gives (40.41, -3.70) and (40.42, -3.71). A non-numeric value throws out of
     * render.
     */
    private List<LatLng> parseCoordinates(String coords) {

        List<LatLng> list = new ArrayList<>();

        if (coords == null) return list;

        String[] parts = coords.trim().split("\\s+");

        for (String p : parts) {

            String[] c = p.split(",");

            if (c.length < 2) continue;

            double lng = Double.parseDouble(c[0]);
            double lat = Double.parseDouble(c[1]);

            list.add(new LatLng(lat, lng));
        }

        return list;
    }


    /**
     * Returns the trimmed text of the first descendant with that tag at any depth, or null if
     * there is none.
     */
    private String getTagValue(Element parent, String tag) {

        NodeList list = parent.getElementsByTagName(tag);

        if (list.getLength() > 0)
            return list.item(0).getTextContent().trim();

        return null;
    }

    // KML guarda los colores como aabbggrr; Android espera #aarrggbb
    private int toAndroidColor(String kmlColor) {

        // Example: "ff0000ff" splits into a=ff, b=00, g=00, r=ff and becomes "#ffff0000", opaque
        // red. Null or strings shorter than 8 characters also give red, and invalid hex makes
        // Color.parseColor throw.
        if (kmlColor == null || kmlColor.length() < 8)
            return Color.RED;

        String a = kmlColor.substring(0, 2);
        String b = kmlColor.substring(2, 4);
        String g = kmlColor.substring(4, 6);
        String r = kmlColor.substring(6, 8);

        return Color.parseColor("#" + a + r + g + b);
    }


    /**
     * Any failure, including network errors, returns null, and the marker keeps its default icon.
     */
    private BitmapDescriptor loadIcon(String url) {

        try {

            URL imageUrl = new URL(url);
            HttpURLConnection conn =
                    (HttpURLConnection) imageUrl.openConnection();

            conn.connect();

            Bitmap bmp =
                    BitmapFactory.decodeStream(conn.getInputStream());

            return BitmapDescriptorFactory.fromBitmap(bmp);

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Null fields mean the value was absent; each consumer then applies its own default.
     */
    private static class StyleData {
        String lineColor;
        String lineWidth;
        String polyColor;
        String iconHref;
    }
}
