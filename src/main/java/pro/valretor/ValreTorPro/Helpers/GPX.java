/*
 * Loads a GPX file through ParseGPX into public waypoint and track lists and, for files flagged
 * valretor, marks speed-control zones on the waypoints. exportarAGPS copies those tracks and
 * waypoints into a newly created SQLite file in the "Tracks" directory on a background thread. It
 * needs m_file and m_context, which are set only when the constructor found the file.
 */
package pro.valretor.valreTorPro.Helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pro.valretor.valreTorPro.Roadbook.Waypoint;
import pro.valretor.valreTorPro.Roadbook.gpsDB;

@SuppressWarnings("ALL")
public class GPX {
    public ArrayList<Waypoint> wptList = new ArrayList<>();
    public List<List<LatLng>> myTracks = new ArrayList<>();

    public boolean valretor = false;

    public boolean Rally_Navigator = false;

    private File m_file;
    private Context m_context;


    public GPX(File pFile, Context pContext){
        // If the file is missing, the lists stay empty and m_file and m_context stay null.
        if(!pFile.exists())
            return;

        m_file = pFile;
        m_context = pContext;
        readGPX(pFile);}

    public GPX(String nombre, Context pContext) {
        this(new File(nombre), pContext);
    }
    private void readGPX(File inputFile) {
        ParseGPX pGPX = new ParseGPX(inputFile);

        valretor = pGPX.valretor;
        Rally_Navigator = pGPX.Rally_Navigator;

        myTracks = pGPX.tracks;
        wptList = pGPX.waypointList;

        // Example: types [a, dz, b, fz, c] give flags false, true, true, true, false. The flag is
        // set after the "dz" check and before the "fz" check, so both boundary waypoints count as
        // inside the zone.
        if(valretor) {
            // Marca los waypoints entre una "dz" y la siguiente "fz" como zona de control de velocidad
            boolean dentro = false;
            for (Waypoint way : wptList) {
                if ("dz".equals(way.tipo))
                    dentro = true;
                way.zonaControlVelocidad = dentro;
                if ("fz".equals(way.tipo))
                    dentro = false;
            }
        }
    }
    public void exportarAGPS()
    {
        String DIRECTORIO = UtilFiles.creaDirectorios(m_context, "Tracks").getPath();
        // The database is named after the source file plus ".gps", so "ruta.gpx" becomes
        // "ruta.gpx.gps".
        String nombreDB=DIRECTORIO+File.separator+m_file.getName()+".gps";

        File fDB = new File(nombreDB);
        if(fDB.exists())
            fDB.delete();
        // The database is opened on the calling thread but filled on a new thread, so this method
        // returns before any row is written.
        SQLiteDatabase db = new gpsDB(this.m_context, nombreDB, null).getWritableDatabase();
        new Thread(() -> {
            if(db != null)
            {

                ContentValues cv = new ContentValues();
                // All track points go in one transaction. If an insert throws, endTransaction runs
                // without setTransactionSuccessful and the batch is rolled back.
                db.beginTransaction();
                try {
                    for (List<LatLng> tracks : myTracks) {
                        for (LatLng point : tracks) {
                            cv.clear();
                            // Degrees are scaled by one million and truncated to int, e.g.
                            // longitude -3.7038 becomes -3703800.
                            cv.put("x", (int) (point.longitude * 1E6));
                            cv.put("y", (int) (point.latitude * 1E6));
                            cv.put("t", 1576800000);
                            db.insert("track", null, cv);
                        }
                    }
                    db.setTransactionSuccessful();
                }
                finally{
                    db.endTransaction();
                }


                cv = new ContentValues();
                db.beginTransaction();
                try {
                    // Tramo numbers waypoints from 1 in list order, independent of their pk.
                    int tramo = 1;
                    for (Waypoint waypoint : wptList) {
                        cv.clear();
                        cv.put("Tramo", tramo++);
                        cv.put("PK_Id", waypoint.pk);
                        cv.put("x", (int) (waypoint.getPt().longitude * 1E6));
                        cv.put("y", (int) (waypoint.getPt().latitude * 1E6));
                        cv.put("Text", waypoint.name);
                        cv.put("Tulip", UtilBitmap.toBytes(waypoint.tulip));
                        cv.put("Notes", UtilBitmap.toBytes(waypoint.notes));
                        db.insert("PKS", null, cv);
                    }
                    db.setTransactionSuccessful();
                }
                finally{
                    db.endTransaction();
                }
            }
        }).start();
    }

    public List<Waypoint> getWaypoints(){
        return wptList;
    }

    public List<List<LatLng>> getTracks(){
        return myTracks;
    }
}
