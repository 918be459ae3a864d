/*
 * Holds a KML byte array with two integer fields, visible defaulting to 1 and vmax to 0.
 */
package pro.valretor.valreTorPro;

public class KMLsQLite {
    public byte[] kml = null;
    public int visible = 1;
    public int vmax = 0; 
}
