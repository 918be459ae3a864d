package pro.valretor.valreTorPro;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;

import pro.valretor.valreTorPro.Helpers.Util;
import pro.valretor.valreTorPro.Helpers.UtilDate;
import pro.valretor.valreTorPro.Helpers.UtilFiles;
import pro.valretor.valreTorPro.Roadbook.gpsDB;

/**
 * Records GPS fixes into the per-day track database, skipping points that add little to the route.
 */
public class Track {
    protected String m_fichero;
    SQLiteDatabase db=null;
    private final gpsDB gpsDB;
    private Location _loc = null;
    public String m_fecha = UtilDate.dameFecha();

    public Track(Context context) {
        m_fichero = UtilFiles.dameNombreTrack(context);
        gpsDB = new gpsDB(context, m_fichero, null);
        openDB();
    }


    public void closeDB() {
        if (db!=null) db.close();
    }

    public void openDB() {
        if (gpsDB!=null)  db= gpsDB.getWritableDatabase();
    }

    public void SetClaveDesbloqueo(String clave) {
        ContentValues values = new ContentValues();

        // Only the MD5 hash of the key is stored. The meta table keeps a single row, updated
        // in place if one exists and inserted otherwise.
        values.put("k", Util.md5_hash(clave));
        Cursor c = db.rawQuery("SELECT k FROM meta", null);
        if (c.moveToFirst()) {
            db.update("meta", values, null, null);
        }
        else {
            db.insert("meta", null, values);
        }
        c.close();
    }



    public void addLocationToTrack(Location loc) {
        addLocationToTrack(loc, false);
    }

    public void addLocationToTrack(Location loc, boolean forzar) {
        if (loc==null) return;

        double distance;

        // The first fix, and any forced fix, is always stored and becomes the new reference point.
        if (forzar || _loc==null) {
            insertPK(loc);
            _loc = loc;
            return;
        }

        distance = loc.distanceTo(_loc);
        if (distance < 8.0) return;     // a menos de 8 metros del último punto no se graba

        if (loc.hasBearing() && _loc.hasBearing()) {
            double dChanged = Math.abs(loc.getBearing() - _loc.getBearing());
            // Bearing differences wrap around, so 350° against 10° counts as a 20° change.
            if (dChanged > 180) dChanged = 360 - dChanged; // 360º son lo mismo que 0º
            if (dChanged > 15.0) {
                insertPK(loc);
                _loc = loc;
                return;
            }
        }

        // Outside a turn, a point needs at least 16 m of travel. Above 13.9 m/s (about 50 km/h)
        // the gap grows to speed×3.4; for example, 20 m/s needs 68 m.
        double threshold = 16;      // velocidad a 0 => mayor que 0 muchas veces y así no se graba en cada punto
        if (loc.hasSpeed() &&
                loc.getSpeed()>13.9)
            threshold=loc.getSpeed()*3.4;   // offeset igualmente sensato para que se registre el cambio de rumbo y velocidad

        if (distance < threshold) return;

        insertPK(loc);
        _loc = loc;
    }

    public void insertPK(Location location) {
        if (db!=null) {
            ContentValues values = new ContentValues();
            // Coordinates and time are stored as integers through the Util converters, with x as
            // longitude and y as latitude.
            values.put("x", Util.double2int(location.getLongitude()));
            values.put("y", Util.double2int(location.getLatitude()));
            values.put("t", Util.time2int(location.getTime()));
            db.insert("track", null, values);
        }
    }


}
