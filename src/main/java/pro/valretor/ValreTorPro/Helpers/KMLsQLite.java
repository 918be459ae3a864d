/*
 * Plain row holder for a stored KML blob with visibility and vmax values.
 */
package pro.valretor.valreTorPro.Helpers;

public class KMLsQLite {


    public int id;
    public String name = "";
    public byte[] kml = null;
    public int visible = 1;
    public int vmax = 0;

    public KMLsQLite(){};

}
