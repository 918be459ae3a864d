/*
 * Parses a GPX file with DOM once, at construction, and sets two flags from the root element's
 * attributes. getTracks and getWPTS then walk the kept document on demand. Each one turns every
 * trkpt or wpt element into a WPT through parseWPT, which reads coordinates, plain child texts and
 * the valretor extension elements. Waypoint and checkpoint numbers come from counters kept on the
 * instance, so they keep growing across all calls to getTracks or getWPTS, in the order those
 * calls are made. If parsing fails, the document stays null and both getters return empty lists.
 */
package pro.valretor.valreTorPro;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads a GPX file into WPT lists and records from the root whether it declares the valretor
 * namespace or comes from Rally Navigator.
 */
public class ParseGPX {
	DocumentBuilderFactory factory;
	private Document documento = null;
	public boolean valretor = false;    		// Mapa válido para valretor si contiene el atributo xmlns:valretor
	public boolean Rally_Navigator = false; // Mapa procedente de Rally Navigator si contiene el atributo creator="Rally Navigator"
	/**
	 * Running count of waypoints that received a type; every parseWPT call on this instance shares
	 * it and it is never reset.
	 */
	private int nwpn = 0;
	/**
	 * Running count of checkpoints, raised only for valretor:checkpoint, together with nwpn.
	 */
	private int ncp = 0;
	/**
	 * Parse errors are swallowed, so documento stays null, both flags stay false and the getters
	 * return empty lists. getRoot runs only after a successful parse, so it never sees a null
	 * document.
	 */
	public ParseGPX(File fichero) {
		factory = DocumentBuilderFactory.newInstance();
		try {
		    // Sin resolución de entidades externas
		    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception e) {}
		try {
		    DocumentBuilder builder = factory.newDocumentBuilder();
		    documento = builder.parse(fichero);        
		    getRoot();
		} catch (Exception e) {}
	}
	
	// Obteniendo atributos desde nodo raíz
		private void getRoot() {
		    // Attribute names are compared as written, prefix included, because the factory is not
		    // namespace aware.
		    Element raiz = documento.getDocumentElement();
		    String atributo = "";
		    if (raiz.hasAttributes()) {
		        NamedNodeMap listaAtributos = raiz.getAttributes(); // lista de nodos de tipo atributo
		        for (int j = 0; j < listaAtributos.getLength(); j++) {
		            Node atributosNode = listaAtributos.item(j);     // cogemos un nodo de tipo atributo
		            atributo = atributosNode.getNodeName(); // obtenemos su nombre
		            if (atributo.equals("xmlns:valretor")) valretor = true;
		            if ((atributo.equals("creator")) && (atributosNode.getNodeValue().equals("Rally Navigator"))) Rally_Navigator = true;
		        }
		    }
		}
	
		/**
		 * Each trkseg that is a direct child of a trk becomes its own list, so a track with three
		 * segments adds three lists and the trk grouping is lost; an empty trkseg still adds an
		 * empty list. Only trkpt elements directly under the segment are read.
		 */
		public List<List<WPT>> getTracks() {
			List<List<WPT>> lista = new ArrayList<List<WPT>>();
			if (documento != null) {
				NodeList listadeTracks = documento.getElementsByTagName("trk");
				for (int i=0;i<listadeTracks.getLength(); i++) {
					NodeList trakSegNodes = listadeTracks.item(i).getChildNodes();
					for (int t=0;t<trakSegNodes.getLength(); t++) {
						if (trakSegNodes.item(t).getNodeName().equals("trkseg")) {
							List<WPT> track = new ArrayList<WPT>();
							NodeList listaWPTNode2 = trakSegNodes.item(t).getChildNodes();
							for (int j=0;j<listaWPTNode2.getLength(); j++) {
								if (listaWPTNode2.item(j).getNodeName().equals("trkpt")) {
									WPT wp = parseWPT(listaWPTNode2.item(j));
									track.add(wp);
								}
							}
							lista.add(track);
						}
					}
				}
			}
			return lista;
			
		}
		/**
		 * wpt elements are found at any depth, in document order, so nwpn numbering follows that
		 * order; calling this twice numbers the second batch after the first.
		 */
		public ArrayList<WPT> getWPTS() {
			ArrayList<WPT> lista = new ArrayList<WPT>();
			if (documento != null) {
				NodeList listaWPTNode = documento.getElementsByTagName("wpt");
				for (int i=0;i<listaWPTNode.getLength(); i++) {
					lista.add(parseWPT(listaWPTNode.item(i)));
				}
			}
			return lista;
		}

		/**
		 * Fills one WPT from its lat and lon attributes and its element children; other attributes
		 * and unknown child tags are ignored.
		 */
		private WPT parseWPT(Node wpNode) {
		    WPT wp = new WPT();
		    String nombre = "";
		    String valor = "";
		    if (wpNode.hasAttributes()) {
		            NamedNodeMap atributos = wpNode.getAttributes();
		            for (int k = 0; k < atributos.getLength(); k++) {
		                Node att = atributos.item(k);
		                nombre = att.getNodeName();
		                valor = att.getNodeValue();
		                switch (nombre) {
		                // Double.parseDouble throws on a malformed value, and nothing here catches
		                // it, so the exception leaves getTracks or getWPTS.
		                case "lon":
		                	wp.pt.setLongitude(Double.parseDouble(valor));
		                	break;
		                case "lat":
		                	wp.pt.setLatitude(Double.parseDouble(valor));
		                	break;
		                }
		            }
		    }
		    // obtenemos los hijos del nodo
		    for (int i = 0; i < wpNode.getChildNodes().getLength(); i++) {
		    	Node nodo = wpNode.getChildNodes().item(i);
		    	
		    	// Only element children count, so whitespace text between tags is skipped.
		    	if (nodo.getNodeType() == Node.ELEMENT_NODE) {
		    		nombre = nodo.getNodeName();      
		    		switch (nombre) {
	    				case "cmt":
	    					wp.cmt = getTextoDelNodo(nodo);
	    					break;
	    				case "desc":
	    					wp.desc = getTextoDelNodo(nodo);
	    					break;
	    				case "src":
	    					wp.src = getTextoDelNodo(nodo);
	    					break;
	    				case "name":
	    					wp.name = getTextoDelNodo(nodo);
	    					break;
		    			case "time":
		    				wp.setTime(getTextoDelNodo(nodo));
		    				break;
			    		case "ele":
			    			// An empty ele element gives an empty string, which parseDouble
			    			// rejects.
			    			wp.pt.setAltitude(Double.parseDouble(getTextoDelNodo(nodo)));
			    			break;
			    		case "extensions":
			    			// Only direct children of extensions are examined; deeper elements are
			    			// not visited.
			    			NodeList extNodes = wpNode.getChildNodes().item(i).getChildNodes();
			    			// solo la primera extensión de tipo fija el tipo del waypoint
			    			boolean b = false;
			    			for (int e = 0; e < extNodes.getLength(); e++) {
			    				Node enodo = extNodes.item(e);
			    		    	if (enodo.getNodeType() == Node.ELEMENT_NODE) {
			    		    		nombre = enodo.getNodeName();      
		
			    		    		// The text is read before the switch so every case can use it;
			    		    		// fuel, show_coordinates and reset ignore it and act on the
			    		    		// element's presence alone.
			    		    		valor = getTextoDelNodo(enodo);

			    		    		// Obteniendo atributos del nodo
		    		    			NamedNodeMap atributos = enodo.getAttributes();
		    		    			// open and clear are taken from any extension element that
		    		    			// carries them, whatever its tag, and a later one overwrites
		    		    			// an earlier one.
		    		    			for (int j = 0; j < atributos.getLength(); j++) {  
		    		    				Node att = atributos.item(j);
		    		    				String att_name = att.getNodeName();
		    		    				String att_value = att.getNodeValue();
		    		    				switch (att_name) {
		    	    					case "open":
		    	    						wp.open = Integer.parseInt(att_value);
		    	    						break;
		    	    					case "clear":
		    	    						wp.clear = Integer.parseInt(att_value);
		    	    						break;
		    		    				}
		    			            }
		    		    		
			    		    		// Names must carry the literal valretor: prefix because the
			    		    		// parser keeps qualified names, so a file that binds the same
			    		    		// namespace to another prefix does not match.
			    		    		switch (nombre) {
				    		    		case "valretor:notes":
				    		    			wp.setNotes(valor);	
			    		    				break;
			    		    			case "valretor:tulip":
				    		    			wp.setTulip(valor);	
			    		    				break;
				    		    		case "valretor:distance":
				    		    			wp.valretor_distance = Double.parseDouble(valor);
				    		    			break;
			    	    				case "valretor:wps":
			    	    					// b lets the first type element win: with wps followed
			    	    					// by wpm, tipo is wps and nwpn rises by one only.
			    	    					// Example: the first typed waypoint gets nWPN 1, the
			    	    					// next gets 2.
			    	    					if (!b) { wp.tipo = "wps"; wp.nWPN=++nwpn; b=true; }
		    		    					break;            
			    	    				case "valretor:wpe":
			    	    					if (!b) { wp.tipo = "wpe"; wp.nWPN=++nwpn; b=true; }
			    	    					break;            
			    	    				case "valretor:wpm":
			    	    					if (!b) { wp.tipo = "wpm"; wp.nWPN=++nwpn; b=true; }
			    	    					break;            
			    	    				case "valretor:wpn":
			    	    					if (!b) { wp.tipo = "wpn"; wp.nWPN=++nwpn; b=true; }
			    	    					break;            
			    	    				case "valretor:wpc":
			    	    					if (!b) { wp.tipo = "wpc"; wp.nWPN=++nwpn; b=true; }
			    	    					break;            
			    	    				case "valretor:wpp":
			    	    					if (!b) { wp.tipo = "wpp"; wp.nWPN=++nwpn; b=true; }
			    	    					break;            
			    	    				case "valretor:wpv":
			    	    					if (!b) { wp.tipo = "wpv"; wp.nWPN=++nwpn; b=true; }
			    	    					break;            
			    	    				case "valretor:dss":
			    	    					if (!b) { wp.tipo = "dss"; wp.nWPN=++nwpn; b=true; }
			    	    					break;            
			    	    				case "valretor:dn":
			    	    					if (!b) { wp.tipo = "dn"; wp.nWPN=++nwpn;b=true; }
			    	    					break;            
			    	    				case "valretor:dz":
			    	    					if (!b) { wp.tipo = "dz"; wp.nWPN=++nwpn;b=true; }
			    	    					break;            
			    	    				case "valretor:dt":
			    	    					if (!b) { wp.tipo = "dt"; wp.nWPN=++nwpn;b=true; }
			    	    					break;            
			    	    				case "valretor:ft":
			    	    					if (!b) { wp.tipo = "ft"; wp.nWPN=++nwpn;b=true; }
			    	    					break;            
			    	    				case "valretor:fz":
			    	    					if (!b) { wp.tipo = "fz"; wp.nWPN=++nwpn;b=true; }
			    	    					break;            
			    	    				case "valretor:fn":
			    	    					if (!b) { wp.tipo = "fn"; wp.nWPN=++nwpn;b=true; }
			    	    					break;            
			    	    				case "valretor:ass":
			    	    					if (!b) { wp.tipo = "ass"; wp.nWPN=++nwpn;b=true; }
			    	    					break;            
			    	    				case "valretor:checkpoint":
			    	    					// A checkpoint takes a number from both counters, so a
			    	    					// checkpoint coming after two typed waypoints gets
			    	    					// nWPN 3 and nCP 1.
			    	    					if (!b) { wp.tipo = "checkpoint"; wp.nWPN=++nwpn;b=true; wp.nCP=++ncp; }
			    	    					break;            
			    	    				case "valretor:fuel":
			    	    					wp.valretor_fuel = true;
			    	    					break;            
			    	    				case "valretor:cap":
			    	    					// cap and danger must hold integer text; an empty
			    	    					// element yields an empty string and parseInt throws.
			    	    					wp.valretor_cap = Integer.parseInt(valor);
			    	    					break;            
			    	    				case "valretor:danger":
			    	    					wp.valretor_danger = Integer.parseInt(valor);
			    	    					break;
			    	    				case "valretor:show_coordinates":
			    	    					wp.valretor_show_coordinates = true;
			    	    					break;
			    	    				case "valretor:reset":
			    	    					wp.valretor_reset = true;
			    	    					break;
			    	    				}
		    	    				}
		    	    			}
			    		    break;
	    			}
		    	}
		    }
		    return wp;
		}

	/**
	 * Joins the node's direct text and CDATA children, skipping pieces that are only whitespace,
	 * then trims. Newlines become spaces in plain text but stay inside CDATA, and text of nested
	 * elements is not included. Example: a name element holding newline, two spaces, A1, newline
	 * gives three spaces, A1 and a space before the trim, and A1 after it.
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
			if (nodoHijo.getNodeType() == Node.CDATA_SECTION_NODE) {
				String textoDelNodoHijo = nodoHijo.getTextContent();
				if (textoDelNodoHijo.trim().length() > 0) {
					builder.append(textoDelNodoHijo);
				}
			}
		}
		return builder.toString().trim();
	}

}
