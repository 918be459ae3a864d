/*
 * Reads GML polygons from a stream into GmlPolygon objects. Each element with local name member,
 * in any namespace, supplies a name from its first text descendant and one GmlPolygon per Polygon
 * beneath it. The first exterior ring becomes outer and every interior ring becomes a hole, each
 * read by parsePosList from the first posList in that ring.
 */
package pro.valretor.valreTorPro.Helpers;

import com.google.android.gms.maps.model.LatLng;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ParserGML {

    /**
     * Both lists start empty and stay empty when a ring or its posList is missing.
     */
    public static class GmlPolygon {
        public String name;
        public List<LatLng> outer = new ArrayList<>();
        public List<List<LatLng>> holes = new ArrayList<>();
    }

    public static List<GmlPolygon> parse(InputStream inputStream) {
        List<GmlPolygon> polygons = new ArrayList<>();

        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.parse(inputStream);

            NodeList members = doc.getElementsByTagNameNS("*", "member");
            for (int i = 0; i < members.getLength(); i++) {
                Element member = (Element) members.item(i);
                String name = extractName(member);

                NodeList polys = member.getElementsByTagNameNS("*", "Polygon");
                for (int j = 0; j < polys.getLength(); j++) {
                    Element polyElement = (Element) polys.item(j);
                    GmlPolygon poly = new GmlPolygon();
                    poly.name = name;

                    // exterior
                    NodeList exteriorList = polyElement.getElementsByTagNameNS("*", "exterior");
                    if (exteriorList.getLength() > 0) {
                        Element exterior = (Element) exteriorList.item(0);
                        String posList = getPosList(exterior);
                        poly.outer = parsePosList(posList);
                    }

                    // interiors
                    NodeList interiors = polyElement.getElementsByTagNameNS("*", "interior");
                    for (int k = 0; k < interiors.getLength(); k++) {
                        Element interior = (Element) interiors.item(k);
                        String posList = getPosList(interior);
                        poly.holes.add(parsePosList(posList));
                    }

                    polygons.add(poly);
                }
            }

        } catch (Exception e) {
            // Any failure stops parsing, but the polygons completed before it are still returned,
            // so callers get a possibly partial list rather than an exception.
            e.printStackTrace();
        }

        return polygons;
    }

    /**
     * Searches all descendants of the member, so the text can come from any depth; "Unnamed" is
     * used when there is none.
     */
    private static String extractName(Element member) {
        NodeList textNodes = member.getElementsByTagNameNS("*", "text");
        if (textNodes.getLength() > 0) {
            return textNodes.item(0).getTextContent(); // devuelve solo el primer "text"
        }
        return "Unnamed";
    }

    private static String getPosList(Element ring) {
        NodeList posLists = ring.getElementsByTagNameNS("*", "posList");
        if (posLists.getLength() == 0) return "";
        return posLists.item(0).getTextContent().trim();
    }

    private static List<LatLng> parsePosList(String posList) {
        List<LatLng> coords = new ArrayList<>();
        if (posList == null || posList.isEmpty()) return coords;
        String[] values = posList.split("\\s+");
        // Values are read in pairs as latitude then longitude, e.g. "40.1 -3.5 40.2 -3.6" gives
        // (40.1, -3.5) and (40.2, -3.6); stopping at length - 1 drops an unpaired last value, and
        // a non-numeric value throws out to parse.
        for (int i = 0; i < values.length - 1; i += 2) {
            double lat = Double.parseDouble(values[i]);
            double lon = Double.parseDouble(values[i + 1]);
            coords.add(new LatLng(lat, lon));
        }
        return coords;
    }
}
