/*
 * Reads a GPX file in one forward pass of an XML pull parser, run entirely in the constructor. The
 * results are exposed as public fields: waypoints from wpt elements, track segments built from
 * trkpt points, and flags for the ValreTor namespace and the Rally Navigator creator. A single
 * currentWaypoint is shared by trkpt and wpt: it is created at their start tag, filled by child
 * and extension elements, and handed off and reset at the matching end tag. The nwpn and ncp
 * counters run across the whole document.
 */
package pro.valretor.valreTorPro.Helpers;

import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import pro.valretor.valreTorPro.Roadbook.Waypoint;

public class ParseGPX
{
    private static final String NS_VALRETOR_BASE = "http://www.valretor.org/xmlschemas/GpxExtensions";

    public boolean valretor = false;

    public boolean Rally_Navigator = false;

    public ArrayList<Waypoint> waypointList = new ArrayList<>();
    public List<List<LatLng>> tracks = new ArrayList<>();

    /**
     * Both counters start at 0 and are incremented before use, so the first number assigned is 1.
     */
    private int nwpn = 0;
    private int ncp = 0;

    public ParseGPX(File inputFile)
    {
        try
        {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            // Namespace awareness is needed for getNamespace to return each element's URI, which
            // isValreTorNS depends on.
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();

            // A null encoding lets the parser detect it from the XML declaration.
            xpp.setInput(new FileInputStream(inputFile), null);

            int eventType = xpp.getEventType();
            Waypoint currentWaypoint = null;
            List<LatLng> currentTrackSegment = null;

            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                String tag = xpp.getName();
                String ns  = xpp.getNamespace();

                switch (eventType)
                {
                    case XmlPullParser.START_TAG:
                        if (tag == null) break;

                        // Detectar ValreTor por namespace
                        if (isValreTorNS(ns)) {
                            valretor = true;
                        }

                        if ("gpx".equals(tag)) {
                            String creator = xpp.getAttributeValue(null, "creator");
                            if ("Rally Navigator".equals(creator)) {
                                Rally_Navigator = true;
                            }
                        }

                        // A new segment list replaces any previous one. It is only stored in
                        // tracks at the trkseg end tag.
                        if ("trkseg".equals(tag)) {
                            currentTrackSegment = new ArrayList<>();
                        }

                        if ("trkpt".equals(tag) || "wpt".equals(tag)) {
                            // A missing lat or lon attribute makes parseDouble throw, which ends
                            // the whole parse through the outer catch.
                            double lat = Double.parseDouble(xpp.getAttributeValue(null, "lat"));
                            double lon = Double.parseDouble(xpp.getAttributeValue(null, "lon"));
                            currentWaypoint = new Waypoint();
                            currentWaypoint.setPt(new LatLng(lat, lon));
                        }

                        // Child elements are applied only while a trkpt or wpt is open, so names
                        // in metadata or in trk headers are ignored.
                        if (currentWaypoint != null) {

                            switch (tag) {
                                case "name":
                                    // nextText moves the parser to the closing tag, so that end
                                    // tag never reaches the END_TAG branch.
                                    currentWaypoint.name = xpp.nextText();
                                    break;

                                case "desc":
                                    break;

                                case "time":
                                    // Time is read only to skip past it, and its value is
                                    // discarded.
                                    xpp.nextText();
                                    break;
                            }

                            // Solo aquí leemos extensiones ValreTor
                            if (isValreTorNS(ns)) {
                                switch (tag) {

                                    case "ft":
                                    case "fn":
                                    case "fz":
                                    case "dss":
                                    case "dt":
                                    case "dn":
                                    case "dz":
                                    case "ass":
                                    case "wpc":
                                    case "wpe":
                                    case "wpm":
                                    case "wpn":
                                    case "wpp":
                                    case "wps":
                                    case "wpv":
                                        // Each of these type tags sets tipo and takes the next
                                        // nwpn number. If one waypoint holds two of them, the
                                        // later one wins and both consume a number.
                                        currentWaypoint.tipo = tag;
                                        currentWaypoint.nWPN = ++nwpn;
                                        // Missing or non-integer open and clear attributes become
                                        // -99 through getIntAttr.
                                        currentWaypoint.open  = getIntAttr(xpp, "open");
                                        currentWaypoint.clear = getIntAttr(xpp, "clear");
                                        break;

                                    case "checkpoint":
                                        currentWaypoint.tipo = tag;
                                        currentWaypoint.nWPN = ++nwpn;
                                        currentWaypoint.open  = getIntAttr(xpp, "open");
                                        currentWaypoint.clear = getIntAttr(xpp, "clear");
                                        // Checkpoints share the nwpn sequence but also get their
                                        // own count. For example, a checkpoint that is the fifth
                                        // typed waypoint and the first checkpoint gets nWPN 5 and
                                        // nCP 1.
                                        currentWaypoint.nCP  = ++ncp;
                                        break;

                                    case "tulip":
                                        currentWaypoint.tulip =
                                                UtilBitmap.fromBase64(xpp.nextText());
                                        break;

                                    case "notes":
                                        currentWaypoint.notes =
                                                UtilBitmap.fromBase64(xpp.nextText());
                                        break;

                                    case "distance":
                                        // A non-numeric distance becomes 0, while danger and cap
                                        // fall back to -99.
                                        currentWaypoint.setDistancia(
                                                parseDoubleSafe(xpp.nextText()));
                                        break;

                                    case "danger":
                                        currentWaypoint.danger =
                                                parseIntSafe(xpp.nextText());
                                        break;

                                    case "cap":
                                        currentWaypoint.rumbo =
                                                parseIntSafe(xpp.nextText());
                                        break;

                                    case "fuel":
                                        // These three are presence flags, and the element's
                                        // content is not read.
                                        currentWaypoint.fuel = true;
                                        break;

                                    case "reset":
                                        currentWaypoint.reset = true;
                                        break;

                                    case "show_coordinates":
                                        currentWaypoint.showCoordinates = true;
                                        break;
                                }
                            }
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        if (tag == null) break;

                        // A track point contributes only its position: its name and extensions are
                        // dropped, and a trkpt outside any trkseg is discarded.
                        if ("trkpt".equals(tag)) {
                            if (currentTrackSegment != null && currentWaypoint != null) {
                                currentTrackSegment.add(currentWaypoint.getPt());
                            }
                            currentWaypoint = null;
                        }
                        if ("wpt".equals(tag)) {
                            if (currentWaypoint != null) {
                                waypointList.add(currentWaypoint);
                            }
                            currentWaypoint = null;
                        }
                        // Segments are stored even when empty.
                        if ("trkseg".equals(tag)) {
                            if (currentTrackSegment != null) {
                                tracks.add(currentTrackSegment);
                            }
                            currentTrackSegment = null;
                        }
                        break;
                }

                eventType = xpp.next();
            }

        }
        catch (Exception e)
        {
            // The exception is only printed, and callers receive whatever was parsed before it.
            e.printStackTrace();
        }
    }

    /**
     * This is a prefix match, so any namespace URI that starts with the base string counts,
     * including ones with extra path segments.
     */
    private boolean isValreTorNS(String ns) {
        return ns != null && ns.startsWith(NS_VALRETOR_BASE);
    }

    /**
     * Returns -99 when the attribute is absent or not an integer.
     */
    private Integer getIntAttr(XmlPullParser xpp, String attr) {
        String v = xpp.getAttributeValue(null, attr);
        return v != null ? parseIntSafe(v) : -99;
    }

    private int parseIntSafe(String v) {
        try { return Integer.parseInt(v); } catch (Exception e) { return -99; }
    }

    private double parseDoubleSafe(String v) {
        try { return Double.parseDouble(v); } catch (Exception e) { return 0; }
    }
}
