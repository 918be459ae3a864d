/*
 * The whole export happens inside the constructor, writing GPX text straight to the stream with no
 * XML tree in memory. It opens the Uri through the content resolver, writes the XML header, the
 * gpx root and a trk named after filename, then one trkpt with a UTC time for each row of table
 * track. When a database is given it also writes the PKS rows as wpt elements if bTrack is set,
 * and then closes the database. The format-string fields are filled with String.format and written
 * piece by piece. IO errors are printed, and nothing more is written after one.
 */
package pro.valretor.valreTorPro;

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
 * Writes a GPX 1.1 file to the given content Uri: the track from table track, then, if bTrack is
 * set, one wpt per point in PKS, with valretor extensions when asked.
 */
public class Exportar2GPX {
    /**
     * Templates use positional specifiers such as %1$s, so each value is placed by index; latitude
     * comes before longitude in trkpt and wpt.
     */
    private String GPXL1 = "<?xml version=\"1.0\" encoding=\"UTF-8\"  standalone=\"no\"?>\n" ;
    private String gpx = "<gpx xmlns=\"http://www.topografix.com/GPX/1/1\" " +
            "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" " +
            "xmlns:valretor=\"http://www.valretor.org/xmlschemas/GpxExtensions/v1.0.3\" " +
            "creator=\"PDF Roadbook\" " +
            "version=\"1.1\" " +
            "xsi:schemaLocation=\"http://www.topografix.com/GPX/1/1 http://www.topografix.com/GPX/1/1/gpx.xsd " +
            "                      http://www.valretor.org/xmlschemas/GpxExtensions/v1.0.3 valretor.xsd\">" ;
    private String _gpx = "</gpx>\n" ;

    String trkpt = "<trkpt lat=\"%1$s\" lon=\"%2$s\">\n" ;
    String _trkpt = "\n</trkpt>\n" ;
    String name = "<name>%1$s</name>\n" ;
    String wpt = "<wpt lat=\"%1$s\" lon=\"%2$s\">\n" ;
    String extensions = "<extensions>\n" ;
    String valretor_distance = "<valretor:distance>%1$s</valretor:distance>\n" ;
    /**
     * cap and danger use %d and need integer arguments; distance uses %s and takes already
     * formatted text.
     */
    String valretor_cap = "<valretor:cap>%1$d</valretor:cap>\n" ;
    String valretor_danger = "<valretor:danger>%1$d</valretor:danger>\n";
    String valretor_show_coordinates= "<valretor:show_coordinates/>\n" ;
    String valretor_fuel = "<valretor:fuel/>\n" ;
    /**
     * The element name comes from the PK type, so tipo X with open 1 and clear 0 gives <valretor:X
     * open="1" clear="0"/>.
     */
    String valretor_tipo = "<valretor:%1$s open=\"%2$d\" clear=\"%3$d\"/>\n" ;
    /**
     * Tulip and notes images are embedded as PNG data URIs inside CDATA; the Base64 text is
     * written between each opening and closing string.
     */
    String valretor_tulip = "<valretor:tulip>\n <![CDATA[data:image/png;base64," ;
    String _valretor_tulip= "]]>\n</valretor:tulip>\n" ;
    String valretor_notes = "<valretor:notes>\n <![CDATA[data:image/png;base64," ;
    String _valretor_notes = "]]>\n</valretor:notes>\n" ;
    String _extensions="</extensions>\n" ;
    String _wpt="</wpt>\n" ;
    String ele = "<ele>%1$s</ele>" ;
    String desc = "<desc>%1$s</desc>" ;
    String trk = "<trk>\n";
    String _trk="</trk>\n";
    String trkseg = "<trkseg>\n" ;
    String _trkseg = "</trkseg>\n" ;
    /**
     * When false, each wpt carries only its position and name.
     */
    private boolean m_bValreTor ;
    // Desplazamiento en segundos que se suma a los tiempos guardados en la tabla track
    private long A2020 = 1576800000 ;

    /**
     * filename only names the track. With waypoints null only the header and track start are
     * written; bTrack adds the PKS waypoints and _bValreTor their extensions. The database is
     * closed in here, so the caller must not use it afterwards.
     */
    public Exportar2GPX(Activity activity, String filename, SQLiteDatabase waypoints, Uri uri, boolean bTrack, boolean _bValreTor) {
        m_bValreTor = _bValreTor ;

        try {
            // Mode "w" opens for writing; a Uri that cannot be opened throws
            // FileNotFoundException, caught at the end.
            ParcelFileDescriptor pfd = activity.getContentResolver().openFileDescriptor(uri, "w");
            FileOutputStream fileOutputStream = new FileOutputStream(pfd.getFileDescriptor());

            // Escribimos el encabezado
            fileOutputStream.write(GPXL1.getBytes()) ;
            fileOutputStream.write(gpx.getBytes()) ;
            fileOutputStream.write(trk.getBytes()) ;
            fileOutputStream.write(String.format(name, filename).getBytes()) ;
            fileOutputStream.write(trkseg.getBytes()) ;
            if (waypoints!=null) {
                // Escribimos los Puntos del trackpoint de la tabla track de la base de datos
                Cursor cursor = waypoints.rawQuery("SELECT x,y,t FROM track", null);
                if (cursor.moveToFirst()) {
                    do {
                        // Coordinates are stored as integers in millionths of a degree; dividing
                        // by 1E6 gives degrees, so 40416775 becomes 40.416775 with six decimals.
                        double x = cursor.getInt(0);
                        double y = cursor.getInt(1);
                        long t = cursor.getInt(2);
                        // Stored times are seconds relative to the A2020 offset; with t = 100 this
                        // gives (100 + 1576800000) * 1000 = 1576800100000 milliseconds for
                        // dameDateTimeUTC.
                        t = (t+A2020)*1000 ;        // Here we need the absolute time
                        String lon = Util.doubleATexto(x / 1E6, 6);
                        // y fills the lat attribute (%1$s) and x the lon attribute (%2$s).
                        fileOutputStream.write(String.format(trkpt,
                                Util.doubleATexto(y / 1E6, 6), lon).getBytes());
                        // Whatever dameDateTimeUTC returns is written between the trkpt tags as
                        // is.
                        fileOutputStream.write(Util.dameDateTimeUTC(t).getBytes());
                        fileOutputStream.write(_trkpt.getBytes());
                    } while (cursor.moveToNext());
                }
                fileOutputStream.write(_trkseg.getBytes()) ;
                fileOutputStream.write(_trk.getBytes()) ;

                if (bTrack) {
                    // Escribir los PK
                    // Luego los waypoints
                    cursor = waypoints.rawQuery("SELECT PK_Id,Tipo,Hora,Minuto,Rumbo,Image,Notes,x,y,v,Open,Clear,Fuel,Danger FROM PKS " +
                            "WHERE x != -99 " +
                            "ORDER BY Tramo,PK_Id", null);
                    // Rows with x equal to -99 are left out, and the rest come ordered by Tramo
                    // and then PK_Id, which sets the order of the wpt elements.
                    if (cursor.moveToFirst()) {
                        do {
                            PK pk = new PK();
                            // Columns are read by name, so the order of the SELECT list does not
                            // matter here.
                            pk.pk = cursor.getInt(cursor.getColumnIndex("PK_Id"));
                            pk.x = cursor.getInt(cursor.getColumnIndex("x"));
                            pk.y = cursor.getInt(cursor.getColumnIndex("y"));
                            pk.hora = cursor.getInt(cursor.getColumnIndex("Hora"));
                            pk.minuto = cursor.getInt(cursor.getColumnIndex("Minuto"));
                            pk.rumbo = cursor.getInt(cursor.getColumnIndex("Rumbo"));
                            pk.image = cursor.getBlob(cursor.getColumnIndex("Image"));
                            pk.notes = cursor.getBlob(cursor.getColumnIndex("Notes"));
                            pk.v = cursor.getInt(cursor.getColumnIndex("v"));
                            pk.tipo = cursor.getString(cursor.getColumnIndex("Tipo"));
                            pk.open = cursor.getInt(cursor.getColumnIndex("Open"));
                            pk.clear = cursor.getInt(cursor.getColumnIndex("Clear"));
                            pk.fuel = cursor.getInt(cursor.getColumnIndex("Fuel"));
                            pk.danger = cursor.getInt(cursor.getColumnIndex("Danger")) ;

                            // PK_Id divided by 1000 supplies both the wpt name and the distance,
                            // so 12345 gives 12.345, printed with two decimals by doubleATexto.
                            String dist = Util.doubleATexto(pk.pk / 1000d, 2);
                            String lon = Util.doubleATexto(pk.x / 1E6, 6);
                            String lat = Util.doubleATexto(pk.y / 1E6, 6);
                            // Ojo, tiene que ser de esta forma (lat,lon)
                            try {
                                fileOutputStream.write(String.format(wpt, lat, lon).getBytes()) ;
                                fileOutputStream.write(String.format(name, dist).getBytes()) ;
                                if (m_bValreTor) {
                                    fileOutputStream.write(extensions.getBytes()) ;
                                    fileOutputStream.write(String.format(valretor_distance, dist).getBytes()) ;
                                    // Negative headings are left out of the output.
                                    if (pk.rumbo>=0)
                                        fileOutputStream.write(String.format(valretor_cap, pk.rumbo).getBytes()) ;
                                    if (pk.v==1)
                                        fileOutputStream.write(valretor_show_coordinates.getBytes()) ;
                                    // The type element is skipped when Tipo is null or equals
                                    // menos.
                                    if (pk.tipo != null && !pk.tipo.equals("menos")) {
                                        fileOutputStream.write(String.format(valretor_tipo, pk.tipo, pk.open, pk.clear).getBytes());
                                    }
                                    if (pk.fuel>0)
                                        fileOutputStream.write(valretor_fuel.getBytes()) ;
                                    if (pk.danger>0)
                                        fileOutputStream.write(String.format(valretor_danger, pk.danger).getBytes()) ;

                                    // Generar las imagenes tulip y notes en base64
                                    String b64Image = Base64.encodeToString(pk.image != null ? pk.image : new byte[0], 0);
                                    // A null blob is encoded as zero bytes, so the tulip and notes
                                    // elements are always written; flag 0 is Base64.DEFAULT, which
                                    // breaks the text into lines.
                                    fileOutputStream.write(valretor_tulip.getBytes()) ;
                                    fileOutputStream.write(b64Image.getBytes()) ;
                                    fileOutputStream.write(_valretor_tulip.getBytes()) ;
                                    b64Image = Base64.encodeToString(pk.notes != null ? pk.notes : new byte[0], 0) ;
                                    fileOutputStream.write(valretor_notes.getBytes()) ;
                                    fileOutputStream.write(b64Image.getBytes()) ;
                                    fileOutputStream.write(_valretor_notes.getBytes()) ;

                                    fileOutputStream.write(_extensions.getBytes()) ;
                                } // if m_bValreTor
                                // An exception anywhere in this block abandons only the current
                                // wpt; what was already written for it stays, and the loop moves
                                // to the next row.
                                fileOutputStream.write(_wpt.getBytes()) ;
                            } catch (Exception e) {
                                // No hacemos nada, para que un fallo en un wpt no afecte al resto
                            }
                        } while (cursor.moveToNext());
                    }
                } // if bTrack

                // Cerramos la base de datos
                waypoints.close();
            } // waypoints != null

            // Closes the root, flushes, closes the stream and then the file descriptor.
            fileOutputStream.write(_gpx.getBytes()) ;
            fileOutputStream.flush();
            fileOutputStream.close();
            pfd.close() ;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
