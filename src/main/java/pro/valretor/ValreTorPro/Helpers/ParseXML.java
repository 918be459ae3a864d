/*
 * Parses an XML file with DOM and rebuilds it as indented text in a static buffer shared by every
 * instance, so each new ParseXML overwrites what getXML and writeXML return for earlier ones. The
 * constructor walks the parsed tree twice: creaKeycodeList collects keyCode entries when the root
 * element is named bluetooth, then the buffer is reset and recorreDOM re-serializes the tree
 * through recorreNodosHijos, getTAGyAtributos and getTextoDelNodo. dameOrden searches the
 * collected codes, and writeXML saves the buffer next to the source file.
 */
package pro.valretor.valreTorPro.Helpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import pro.valretor.valreTorPro.KeyCode;

public class ParseXML {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance ();
    /**
     * Static, so it is shared by all instances; getTAGyAtributos appends to it as a side effect,
     * even when it is called only to read a tag name.
     */
    static StringBuilder xml = new StringBuilder ();

    public boolean bValid = false;
    int mBlancos = 0;
    List<KeyCode> keyCodesList = new ArrayList<>();
    String mFileXML;

    public ParseXML(String fileXML) {
        xml.setLength(0);
        xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");

        mFileXML = fileXML;

        try {
            Document documento = factory.newDocumentBuilder().parse (new File(fileXML));

            creaKeycodeList(documento);

            // Discards the opening tags that creaKeycodeList appended through getTAGyAtributos, so
            // the output holds only recorreDOM's pass.
            xml.setLength(0);
            xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
            recorreDOM(documento);

            // Not reached when parsing fails or a keyCode text is not an integer, so bValid stays
            // false and keyCodesList may already hold the codes read before the failure.
            bValid = true;
        }
        catch (Exception ignored) {

        }
    }

    private void creaKeycodeList(Document dom) {
        // Obtiene el nodo raiz y lo añade el inicio del texto
        Node nodoRaiz = dom.getDocumentElement ();
        Node roadbook = dom.getElementsByTagName(nodoRaiz.getNodeName ()).item(0);
        if (getTAGyAtributos(roadbook).compareToIgnoreCase("bluetooth") == 0) {
            // Expects two levels under the root: each element child names a target, lowercased
            // into aQuien, and its element children tagged keyCode (any case) carry integer codes,
            // e.g. <bluetooth><X><keyCode>66</keyCode></X></bluetooth> adds a KeyCode from "x" and
            // 66; other tags are skipped.
            for (Node tipo : (List<Node>) dameNodosHijos(roadbook)) {
                List<Node> tonos = dameNodosHijos(tipo);
                String aQuien = getTAGyAtributos(tipo).toLowerCase();
                for (Node tono : tonos) {
                    String tag = getTAGyAtributos(tono);
                    String texto = getTextoDelNodo(tono);
                    if (tag.compareToIgnoreCase("keyCode") == 0)
                        keyCodesList.add(new KeyCode(aQuien, Integer.parseInt(texto)));
                }
            }
        }
    }

    /**
     * Returns only element children, so whitespace text between tags is never treated as a child.
     */
    private List dameNodosHijos(Node node) {
        List<Node> nodos = new ArrayList();
        NodeList nodeList = node.getChildNodes();
        for (int i=0; i < nodeList.getLength(); i++) {
            Node nodoHijo = nodeList.item(i);
            if (nodoHijo.getNodeType() == Node.ELEMENT_NODE) nodos.add(nodoHijo);
        }
        return nodos;
    }

    private void recorreDOM(Document dom)
    {
        // Obtiene el nodo raiz y lo añade el inicio del texto
        Node nodoRaiz = dom.getDocumentElement ();
        Node roadbook = dom.getElementsByTagName(nodoRaiz.getNodeName ()).item(0);
        String raiz = getTAGyAtributos(roadbook);
        recorreNodosHijos(roadbook.getChildNodes());
        xml.append("\n</" + raiz + ">");
    }

    private void recorreNodosHijos(NodeList listaHijos) {
        // Por cada nodo hijo que tenga
        mBlancos += 2;
        for (int i=0; i < listaHijos.getLength(); i++)
        {
            Node nodo = listaHijos.item(i);

            // si no es un nodo tipo elemento => nada
            if (nodo.getNodeType() == Node.ELEMENT_NODE)
            {
                // Element children are written before this node's own text, so <a>x<b/></a> comes
                // out with x after </b>; leaves stay on one line, e.g. <name>abc</name>.
                boolean isObjecto = tieneHijosTipoElementNode(nodo);

                // tabular
                xml.append(tabulación(mBlancos));
                // escribir nombre del nodo y sus atributos y cerrar el tag
                String tag = getTAGyAtributos(nodo);
                // obtener el texto del nodo
                String texto = getTextoDelNodo(nodo);
                // si tiene elementos hijos
                if (isObjecto) recorreNodosHijos(nodo.getChildNodes());
                // escribir el contenido del nodo (NODE_TEXT)
                xml.append(texto);
                // cerrar tag
                if (isObjecto) xml.append(tabulación(mBlancos));
                xml.append("</" + tag + ">");
            }
        }
        mBlancos -= 2;
    }

    private String getTAGyAtributos(Node nodo) {
        // Obtener el TAG
        String tag = nodo.getNodeName();
        xml.append("<" + tag);
        // escribir sus atributos (si los tiene)
        if (nodo.hasAttributes()) {
            NamedNodeMap attrs = nodo.getAttributes();
            for(int i=0; i<attrs.getLength(); i++){
                Node attr = attrs.item(i);
                String nombre = attr.getNodeName();
                String value = attr.getNodeValue();
                xml.append(" " + nombre + "=\"" + value + "\"");
            }
        }
        // cerrar el TAG
        xml.append(">");
        return tag;
    }

    private String getTextoDelNodo(Node nodo) {
        NodeList listaHijos;
        // Obtenemos el conjunto de subnodos del nodo actual
        listaHijos = nodo.getChildNodes();

        // El convertimos a cadena el contenito con un acumulador
        StringBuilder buffer = new StringBuilder();
        for (int i=0; i < listaHijos.getLength(); i++)
        {
            // Obtenemos el subnodo i-esimo
            Node subnodo = listaHijos.item(i);

            // Only direct text-node children count, not text in nested elements or CDATA; newlines
            // become spaces, whitespace-only pieces are dropped and the result is trimmed, so "\n
            // hi\n" yields "hi".
            if (subnodo.getNodeType() == Node.TEXT_NODE)
            {
                String texto = subnodo.getTextContent().replace("\n", " ");
                if (texto.trim().length() > 0)
                    buffer.append(texto);
            }
        }
        return buffer.toString().trim();
    }

    private static boolean tieneHijosTipoElementNode(Node node) {
        NodeList listaHijos;
        // Obtenemos el conjunto de subnodos del nodo actual
        listaHijos = node.getChildNodes();

        for (int i=0; i < listaHijos.getLength(); i++) {
            // Obtenemos el subnodo i-esimo
            Node subnodo = listaHijos.item(i);
            if (subnodo.getNodeType() == Node.ELEMENT_NODE) return true;
        }
        return false;
    }

    private String tabulación(int tabs) {
        return String.format("\n%1$"+tabs+"s", " ");
    }

    public String getXML() {
        return xml.toString();
    }

    public String writeXML() {
        String nombre;
        try {
            final File xmlFile = new File(mFileXML);
            final String path = xmlFile.getParent();
            // Writes beside the source file with an underscore prefix, e.g. /dir/road.xml becomes
            // /dir/_road.xml, replacing any existing file because append is false.
            nombre = "_" + xmlFile.getName();

            final File myFile = new File(path, nombre);
            final OutputStreamWriter myOutWriter = new OutputStreamWriter(new FileOutputStream(myFile, false));
            myOutWriter.write(xml.toString());
            myOutWriter.flush();
            myOutWriter.close();
            nombre = path + "/" + nombre;
        }
        catch (Exception e) {
            nombre = "???";
        }
        return nombre;
    }

    public String dameOrden(int keycode) {
        for (KeyCode kc : keyCodesList) {
            // Linear search that returns the orden of the first entry with a matching keycode;
            // later duplicates are never reached, and an unknown code gives an empty string.
            if (keycode == kc.keycode) return kc.orden;
        }
        return "";
    }
}
