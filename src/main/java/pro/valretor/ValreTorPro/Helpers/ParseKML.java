package pro.valretor.valreTorPro.Helpers;

import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import pro.valretor.valreTorPro.Roadbook.Waypoint;

/**
 * Builds a DOM from a KML file or text. Any parse error is swallowed, which leaves documento null,
 * and getTracks then returns an empty list.
 */
public class ParseKML {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance ();

    public boolean valretor = false;
    public boolean Rally_Navigator = false;

    private Document documento = null;

    public ParseKML(File fileKML) {
        try {
            // Obtiene un nuevo DocumentBuilder según la confirguración del Factory
            DocumentBuilder builder = factory.newDocumentBuilder ();
            // Parsea el fichero XML
            documento = builder.parse (fileKML);
        }
        catch (Exception ignored) {

        }
    }

    public ParseKML(String contenidoTexto) {
        try {
            // Obtiene un nuevo DocumentBuilder según la confirguración del Factory
            DocumentBuilder builder = factory.newDocumentBuilder ();
            // Parsea el fichero XML
            documento = builder.parse (new InputSource (new StringReader (contenidoTexto.trim())));
        }
        catch (Exception ignored) {

        }
    }

    /**
     * Returns one list per "coordinates" element that is a direct child of an element named tipo.
     * Deeper coordinates are not reached.
     */
    public List<List<Waypoint>> getTracks(String tipo) {

        // Lista de los tracks a devolver
        List<List<Waypoint>> listaDeTracks = new ArrayList<> ();

        if (documento != null) {
            // Obtiene todos los nodos del tipo pedido
            NodeList nodes = documento.getElementsByTagName (tipo);
            // Por cada track encontrado
            for (int i = 0; i < nodes.getLength (); i++)
            {
                Node node = nodes.item (i);
                // Obtiene los nodos hijos de este track
                NodeList items = node.getChildNodes();
                // Procesa los nodos con coordenadas
                for (int j = 0; j < items.getLength(); j++) {
                    Node n = items.item (j);
                    if (n.getNodeName().equals("coordinates")) {
                        List<Waypoint> track = getTrack(n.getTextContent());
                        listaDeTracks.add(track);
                    }
                }
            }
        }
        return listaDeTracks;
    }

    private List<Waypoint> getTrack(String wpts) {
        List<Waypoint> track = new ArrayList<>();
        // The text is trimmed first so leading whitespace does not yield an empty first token.
        String[] puntos = wpts.trim().split("\\s+");
        for (String punto : puntos) {
            Waypoint waypoint = parseWPT(punto);
            if (waypoint != null) {
                track.add(waypoint);
            }
        }
        return track;
    }

    private Waypoint parseWPT(String punto) {
        String[] coords = punto.split(",");
        // A token without a comma is skipped. A third value (altitude) is ignored. A non-numeric
        // value throws out of getTracks.
        if (coords.length < 2) return null;

        // OJO que en waypoint se invierte la latitud y la longitud
        Waypoint waypoint = new Waypoint ();
        // KML stores longitude first, so "2.5,41.3,0" becomes LatLng(41.3, 2.5).
        waypoint.setPt(new LatLng(Double.parseDouble(coords[1]), Double.parseDouble(coords[0])));
        return waypoint;
    }

}
