/*
 * Parses an XML file and rebuilds it as indented text in a StringBuilder, collecting key codes as
 * well when the root element is bluetooth. The buffer is static, so all instances share it, and
 * the most recent construction overwrites what getXML and writeXML return. Opening tags reach the
 * buffer as a side effect of getTAGyAtributos, which appends one each time it is called;
 * recorreDOM and recorreNodosHijos rely on this to emit tags in document order. bValid turns true
 * only when parsing and the rebuild both finish without an exception.
 */
package pro.valretor.valreTorPro;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ParseXML {
	static StringBuilder xml = new StringBuilder();
	DocumentBuilderFactory factory;
	public boolean bValid = false;
	/**
	 * Current indent in spaces, raised by 2 on entering each level of children and lowered on
	 * leaving it.
	 */
	int mBlancos = 0;
	String mFileXML;
	/**
	 * Filled by creaKeycodeList and searched by dameOrden.
	 */
	List<KeyCode> keyCodesList = new ArrayList<KeyCode>();
	
	public ParseXML(String xmlfile) {
		factory = DocumentBuilderFactory.newInstance();
		xml.setLength(0); // Borrar contenido de xml
		xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"); 
		mFileXML = xmlfile;
		try {
		    // Sin resolución de entidades externas
		    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception e) {}
		try {
		    DocumentBuilder builder = factory.newDocumentBuilder();
		    Document documento = builder.parse(new File(xmlfile));        
		    creaKeycodeList(documento);
			// creaKeycodeList appends opening tags to the shared buffer through getTAGyAtributos,
			// so the buffer is reset here before the real rebuild.
			xml.setLength(0);
			xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
			recorreDOM(documento);
			bValid = true;
		} catch (Exception e) {}
	}
	private void creaKeycodeList(Document documento) {
	   	// getElementsByTagName lists elements in document order starting at the root, so item(0)
	   	// is the root element itself.
	   	Node raiz = documento.getElementsByTagName(documento.getDocumentElement().getNodeName()).item(0);
	   	// Key codes are collected only under a root named bluetooth, ignoring case; any other root
	   	// leaves the list empty.
	   	if (getTAGyAtributos(raiz).compareToIgnoreCase("bluetooth") == 0) {
		   	for (Node nodo : dameNodosHijos(raiz)) {           // navegar por secciones hijas en orden
		   		List<Node> propiedades = dameNodosHijos(nodo);
		   		String cSection = getTAGyAtributos(nodo).toLowerCase();
		   		for (Node prop : propiedades) {                   // navegar por propiedades hijas
		   			String cName = getTAGyAtributos(prop);
		   			String cValue = getTextoDelNodo(prop);
		   			if (cName.compareToIgnoreCase("keyCode") == 0) {
						// A keyCode text that is not an integer throws, which ends the constructor
						// before recorreDOM and leaves bValid false.
						KeyCode kc = new KeyCode(cSection, Integer.parseInt(cValue));
						keyCodesList.add(kc);
		   			}
		   		}
	   		}
	   	}
	}

	private List<Node> dameNodosHijos(Node padre) {
		List<Node> listaHijos = new ArrayList<Node>();
		NodeList nodos = padre.getChildNodes();
		for (int i = 0; i < nodos.getLength(); i++) { // recorremos todos los hijos de nodo
			Node nodo = nodos.item(i);
			if (nodo.getNodeType() == Node.ELEMENT_NODE) {
				listaHijos.add(nodo);
			}
		}
		return listaHijos;
	}

	private void recorreDOM(Document documento) {  
		// Obtención de nodo raiz, hoja a hijos y su proceso
		Node raiz = documento.getElementsByTagName(documento.getDocumentElement().getNodeName()).item(0);
		String nombre = getTAGyAtributos(raiz);
		recorreNodosHijos(raiz.getChildNodes());
		xml.append("\n</" + nombre + ">");
	}

	private void recorreNodosHijos(NodeList nodos) {
		mBlancos+=2;
		for (int i = 0; i < nodos.getLength(); i++) { // recorremos todos los hijos de nodo
			Node nodo = nodos.item(i);
			String valor = "";
			if (nodo.getNodeType() == Node.ELEMENT_NODE) {
				// A node with element children has its children written first, then its own text,
				// then a new indented line before the closing tag. A leaf gets its text right
				// after the opening tag. Example at depth 2: a leaf b holding x becomes a newline,
				// two spaces, then the b element with x inside.
				boolean hijos = tieneHijosTipoElementNode(nodo);
				
				xml.append(tabulación(mBlancos));
				String nombre = getTAGyAtributos(nodo);
				valor = getTextoDelNodo(nodo);
				if (hijos) recorreNodosHijos(nodo.getChildNodes());
				xml.append(valor);
				if (hijos) xml.append(tabulación(mBlancos));
				xml.append("</" + nombre + ">");
			}
		}
		mBlancos-=2;
	}

	/**
	 * Appends the opening tag, with every attribute written as name="value", to the shared buffer
	 * and returns only the tag name, which the callers use for the closing tag.
	 */
	private String getTAGyAtributos(Node nodo) {
		String nombre = nodo.getNodeName();
		xml.append("<" + nombre);
		if (nodo.hasAttributes()) {
			NamedNodeMap listaAtributos = nodo.getAttributes();
			for (int j = 0; j < listaAtributos.getLength(); j++) {
				Node atributosNode = listaAtributos.item(j);
				String atributo = atributosNode.getNodeName();
				String valor = atributosNode.getNodeValue();
				xml.append(" " + atributo + "=" + '"' + valor + '"');
			}
		}
		xml.append(">");
		return nombre;
	}

	/**
	 * CDATA children are not included here, unlike the GPX reader.
	 */
	private String getTextoDelNodo(Node nodo) {
		NodeList listaHijos = nodo.getChildNodes();
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < listaHijos.getLength(); i++) {
			Node nodoHijo = listaHijos.item(i);
			if (nodoHijo.getNodeType() == Node.TEXT_NODE) {
				String textoDelNodoHijo = nodoHijo.getTextContent();
				textoDelNodoHijo = textoDelNodoHijo.replace("\n", " ");
				if (textoDelNodoHijo.trim().length() > 0) {
					builder.append(textoDelNodoHijo);
				}
			}
		}
		return builder.toString().trim();
	}

	private static boolean tieneHijosTipoElementNode(Node nodo) {
		NodeList listaHijos = nodo.getChildNodes();
		for (int i = 0; i < listaHijos.getLength(); i++) { // recorremos todos los hijos de nodo
			Node nodoHijo = listaHijos.item(i);
			if (nodoHijo.getNodeType() == Node.ELEMENT_NODE) {
				return true;
			}
		}
		return false;
	}
	/**
	 * Builds a format such as "\n%1$4s" that pads one space to the given width, giving a newline
	 * followed by that many spaces. blancos is at least 2 here because recorreNodosHijos raises
	 * mBlancos before calling.
	 */
	private String tabulación(int blancos) {
		String t = "\n%1$" + String.valueOf(blancos) + "s";
		return String.format(t, " ");
	}

	
	public String getXML() {
		return xml.toString();
	}
	/**
	 * Writes the buffer to a file with a leading underscore next to the source, replacing any
	 * existing one, and returns that path; any exception returns ???.
	 */
	public String writeXML() {
		File file = null, newfile = null;
		String ruta = "", nombrefichero = "";
		try {
			file = new File(mFileXML);
			ruta = file.getParent();
			nombrefichero = "_" + file.getName();
			newfile = new File(ruta, nombrefichero);
		    
		    OutputStreamWriter os = new OutputStreamWriter(new FileOutputStream (newfile, false)); // false para sobreescribir
		    os.write(xml.toString());
		    os.flush();
		    os.close();
		} catch (Exception e) { return "???"; }
		return ruta + "/" + nombrefichero;
	}

	/**
	 * Returns orden of the first KeyCode whose keycode matches, or an empty string when none does.
	 */
	public String dameOrden(int keycode) {
		for (KeyCode kc : keyCodesList) {
			if (keycode == kc.keycode) return kc.orden;
		}
		return "";
	}
	
}
