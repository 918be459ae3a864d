/*
 * Writes a GPX document to a content Uri in one pass, all inside the constructor. It writes the
 * XML header and root, then one track named with the valretor string holding a trkpt per row of
 * the track table, then, when asked, a wpt per row of the PKS table. Fixed XML fragments and
 * String.format templates held in fields are written in order as bytes straight to the file. The
 * m_bValreTor flag decides whether each waypoint gets valretor extension elements.
 */
package pro.valretor.valreTorPro.Helpers;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Base64;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the track and, optionally, the waypoints from the database to a GPX 1.1 file, adding
 * valretor extensions when requested.
 */
public class Exportar2GPX {

    /**
     * Written without a trailing newline; _gpx closes it after both the track and the waypoints.
     */
    private String gpx="<gpx xmlns=\"http://www.topografix.com/GPX/1/1\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:valretor=\"http://www.valretor.org/xmlschemas/GpxExtensions/v1.0.3\" creator=\"PDF Roadbook\" version=\"1.1\" xsi:schemaLocation=\"http://www.topografix.com/GPX/1/1 http://www.topografix.com/GPX/1/1/gpx.xsd                       http://www.valretor.org/xmlschemas/GpxExtensions/v1.0.3 valretor.xsd\">";
    private String _gpx="</gpx>\n";
    /**
     * Templates use positional arguments, with latitude first to match the attribute order.
     */
    String trkpt="<trkpt lat=\"%1$s\" lon=\"%2$s\">\n";
    String _trkpt="\n</trkpt>\n";
    String name="<name>%1$s</name>\n";
    String wpt="<wpt lat=\"%1$s\" lon=\"%2$s\">\n";
    String extensions="<extensions>\n";
    String valretor_distance="<valretor:distance>%1$s</valretor:distance>\n";
    /**
     * The %d templates need integer arguments; Rumbo and Danger come from the cursor as ints.
     */
    String valretor_cap="<valretor:cap>%1$d</valretor:cap>\n";
    String valretor_danger="<valretor:danger>%1$d</valretor:danger>\n";
    String valretor_show_coordinates="<valretor:show_coordinates/>\n";
    String valretor_fuel="<valretor:fuel/>\n";
    /**
     * The element name comes from the Tipo column, with the Open and Clear integers as attributes.
     */
    String valretor_tipo="<valretor:%1$s open=\"%2$d\" clear=\"%3$d\"/>\n";
    /**
     * Opens a CDATA section holding a PNG data URI; the Base64 text and _valretor_tulip must
     * follow for the element to close.
     */
    String valretor_tulip="<valretor:tulip>\n <![CDATA[data:image/png;base64,";
    String _valretor_tulip="]]>\n</valretor:tulip>\n";
    String valretor_notes="<valretor:notes>\n <![CDATA[data:image/png;base64,";
    String _valretor_notes="]]>\n</valretor:notes>\n";
    String _extensions="</extensions>\n";
    String _wpt="</wpt>\n";
    String ele="<ele>%1$s</ele>";
    String desc="<desc>%1$s</desc>";
    String trk="<trk>\n";
    String _trk="</trk>\n";
    String trkseg="<trkseg>\n";
    String _trkseg="</trkseg>\n";
    /**
     * Added to each stored track time before it is scaled to milliseconds.
     */
    private long A2020=1576800000;

    private boolean m_bValreTor;

    public Exportar2GPX(Activity activity, String valretor, SQLiteDatabase db, Uri file, boolean bWaypoints, boolean m_bValreTor) {

        this.m_bValreTor=m_bValreTor;
        try {
            // The descriptor stays open until the end; the stream is closed before it.
            ParcelFileDescriptor pfd = activity.getContentResolver().openFileDescriptor(file, "w");
            FileOutputStream out = new FileOutputStream(pfd.getFileDescriptor());

            out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"  standalone=\"no\"?>\n".getBytes());
            out.write(gpx.getBytes());
            //TRACKS
            out.write(trk.getBytes());
            out.write(String.format(name,valretor).getBytes());
            out.write(trkseg.getBytes());
            if (db != null) {
                Cursor c = db.rawQuery("SELECT x,y,t FROM track", null);
                if (c.moveToFirst()) {
                    do {
                        // x and y are integers in millionths of a degree: 2345678 becomes 2.345678
                        // before it is passed to Util.doubleATexto with 6.
                        double log = (double) c.getInt(0) / (double) 1000000;  //Longitud
                        double lat = (double) c.getInt(1) / (double) 1000000;  //Latitud
                        // A2020 is a long, so the sum is a long before the * 1000 and the
                        // millisecond value does not overflow int.
                        long lTime = (c.getInt(2) + A2020) * 1000;
                        String strLon = Util.doubleATexto(log,6);
                        String strLat = Util.doubleATexto(lat,6);

                        out.write(String.format(trkpt,strLat,strLon).getBytes());

                        // The UtilDate string is written as-is inside the trkpt element.
                        String UTC=UtilDate.dameDateTimeUTC(lTime);
                        out.write(UTC.getBytes());
                        out.write(_trkpt.getBytes());

                    } while (c.moveToNext());
                }
                out.write(_trkseg.getBytes());
                out.write(_trk.getBytes());

                //WAYPOINTS
                if (bWaypoints) {

                    // Rows whose x is -99 are skipped; the rest come ordered by Tramo, then by
                    // PK_Id.
                    c = db.rawQuery("SELECT PK_Id,Tipo,Hora,Minuto,Rumbo,Image,Notes,x,y,v,Open,Clear,Fuel,Danger FROM PKS WHERE x != -99 ORDER BY Tramo,PK_Id", null);
                    if (c.moveToFirst()) {
                        do {
                            int PK_ID = c.getInt(c.getColumnIndex("PK_Id"));
                            // PK_Id serves as the distance in thousandths: 12345 gives 12.345,
                            // which is written as both the wpt name and valretor:distance.
                            double distancia = (double)PK_ID/1000.00;
                            double lon = c.getInt(c.getColumnIndex("x"));
                            double lat = c.getInt(c.getColumnIndex("y"));
                            int Hora = c.getInt(c.getColumnIndex("Hora"));
                            int Minuto = c.getInt(c.getColumnIndex("Minuto"));
                            int Rumbo = c.getInt(c.getColumnIndex("Rumbo"));
                            byte[] blob = c.getBlob(c.getColumnIndex("Image"));
                            byte[] Notes = c.getBlob(c.getColumnIndex("Notes"));
                            int v = c.getInt(c.getColumnIndex("v"));
                            String tipo = c.getString(c.getColumnIndex("Tipo"));
                            int Open = c.getInt(c.getColumnIndex("Open"));
                            int Clear = c.getInt(c.getColumnIndex("Clear"));
                            int Fuel = c.getInt(c.getColumnIndex("Fuel"));
                            int Danger = c.getInt(c.getColumnIndex("Danger"));
                            String Distancia=Util.doubleATexto(distancia,2);
                            String Longitud=Util.doubleATexto(lon/1000000,6);
                            String Latitud=Util.doubleATexto(lat/1000000,6);

                            // An exception while writing one waypoint is only printed, and the
                            // loop goes on with the next row.
                            try {

                                //Waypoint
                                out.write(String.format(wpt, Latitud, Longitud).getBytes());
                                out.write(String.format(name, Distancia).getBytes());
                                if (this.m_bValreTor){
                                    //Extensions
                                    out.write(extensions.getBytes());
                                    out.write(String.format(valretor_distance,Distancia).getBytes());
                                    // A negative Rumbo leaves out the cap element.
                                    if (Rumbo>=0) {
                                        out.write(String.format(valretor_cap, Rumbo).getBytes());
                                    }
                                    if (v==1){
                                        out.write(valretor_show_coordinates.getBytes());
                                    }
                                    // An empty Tipo writes no type element.
                                    if (!"".equals(tipo)){
                                        out.write(String.format(valretor_tipo,tipo,Open,Clear).getBytes());
                                    }
                                    if (Fuel>0){
                                        out.write(valretor_fuel.getBytes());
                                    }
                                    if (Danger>0){
                                        out.write(String.format(valretor_danger,Danger).getBytes());
                                    }

                                    if (blob!=null){
                                        // Base64.DEFAULT inserts line breaks into the encoded
                                        // text, which stays inside the CDATA section.
                                        String base64Blob = Base64.encodeToString(blob, Base64.DEFAULT);
                                        out.write(valretor_tulip.getBytes());
                                        out.write(base64Blob.getBytes());
                                        out.write(_valretor_tulip.getBytes());
                                    }
                                    // Notes is written the same way as the image, under
                                    // valretor:notes.
                                    if (Notes!=null){
                                        String base64Notes = Base64.encodeToString(Notes, Base64.DEFAULT);
                                        out.write(valretor_notes.getBytes());
                                        out.write(base64Notes.getBytes());
                                        out.write(_valretor_notes.getBytes());
                                    }


                                    out.write(_extensions.getBytes());
                                }

                                out.write(_wpt.getBytes());
                            } catch(Exception e) {
                                e.printStackTrace();
                            }

                        } while (c.moveToNext());
                    }
                }
                // The database is closed here, so the caller must not use it after this
                // constructor.
                db.close();
            }

            out.write(_gpx.getBytes());

            out.flush();
            out.close();

            pfd.close();
        } catch (FileNotFoundException e) {
            // File and I/O errors are only printed; the constructor returns normally either way.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
