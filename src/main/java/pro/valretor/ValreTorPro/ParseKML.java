/*
 * Parses KML, from a file or a string, into a DOM kept for later, and turns coordinates elements
 * into lists of WPT points. getTracks finds every element with the requested tag and takes each of
 * its direct coordinates children. It hands that text to getTrack, which splits it into tuples
 * that parseWPT turns into points. If parsing fails, the document stays null and getTracks returns
 * an empty list.
 */
package pro.valretor.valreTorPro;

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

public class ParseKML {
	DocumentBuilderFactory factory;
	private Document documento = null;
	public boolean valretor = false;
	public boolean Rally_Navigator = false;
	
	public ParseKML(File fichero) {
		factory = DocumentBuilderFactory.newInstance();
		try {
		    // Sin resolución de entidades externas
		    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception e) {}
		try {
		    DocumentBuilder builder = factory.newDocumentBuilder();
		    documento = builder.parse(fichero);        
		} catch (Exception e) {}
	}
	/**
	 * The content is trimmed because an XML declaration must be the very first thing in the input,
	 * and leading whitespace would make the parse fail.
	 */
	public ParseKML(String contenido) {
		factory = DocumentBuilderFactory.newInstance();
		try {
		    // Sin resolución de entidades externas
		    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception e) {}
		try {
		    DocumentBuilder builder = factory.newDocumentBuilder();
		    InputSource fuente = new InputSource(new StringReader(contenido.trim()));
		    documento = builder.parse(fuente);        
		} catch (Exception e) {}
	}	
	
		/**
		 * Only coordinates elements that are direct children of a matching element are read, and
		 * each one becomes its own list.
		 */
		public List<List<WPT>> getTracks(String cTagName) {
			List<List<WPT>> lista = new ArrayList<List<WPT>>();
			if (documento != null) {
				NodeList listadeTracks = documento.getElementsByTagName(cTagName);
				for (int i=0;i<listadeTracks.getLength(); i++) {
					NodeList trakSegNodes = listadeTracks.item(i).getChildNodes();
					for (int t=0;t<trakSegNodes.getLength(); t++) {
						
						if (trakSegNodes.item(t).getNodeName().equals("coordinates")) {
							lista.add(getTrack(trakSegNodes.item(t).getTextContent()));
						} 
					}
				}
			}
			return lista;
			
		}
		
		private List<WPT> getTrack(String cCoordinates) {
			List<WPT> lista = new ArrayList<WPT>();
			// One point per tuple; tuples may be separated by spaces, tabs or newlines, so any
			// run of whitespace splits them.
			String[] linea = cCoordinates.trim().split("\\s+");
			// An empty or blank coordinates text splits to a single empty string, which parseWPT
			// rejects, so the list comes back empty.
			for (String cl:linea) {
				WPT wp = parseWPT(cl);
				if (wp != null) lista.add(wp);
			}
			return lista;
		}
		

		// Cada línea: longitud,latitud[,altitud]
		private WPT parseWPT(String cLinea) {
		    // Example: -3.70,40.41,650 sets latitude 40.41 and longitude -3.70, and the third
		    // field is not read. A tuple with one field returns null and getTrack drops it; a
		    // non-numeric field throws NumberFormatException.
		    String[] datosl = cLinea.split(",");
		    if (datosl.length < 2) return null;
		    WPT wp = new WPT();
		    wp.pt.setLatitude(Double.parseDouble(datosl[1]));
		    wp.pt.setLongitude(Double.parseDouble(datosl[0]));
		    return wp;
		}


}
