/*
 * Keeps a roadbook in one SQLite file, opened through a gpsDB helper: map tiles, KML blobs, a
 * settings table `meta`, waypoints in `PKS` keyed by Tramo and PK_Id, and recorded GPS points in
 * `track`. Coordinates are stored as integers, degrees times 1E6, and converted back when read.
 * `wptList` is an in-memory cache of WPT objects built from `PKS`. `bCrearNuevaListaWPT` tells
 * `dameWPTs` when that cache must be rebuilt. `insertPK` and `updateDist` set the flag, and
 * `borrarPK` and `insertPK` patch the cache in place. Most methods open a database handle for one
 * call and close it before returning.
 */
package pro.valretor.valreTorPro.RB_Digital;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import pro.valretor.valreTorPro.GEO.Generalizar;
import pro.valretor.valreTorPro.KMLsQLite;
import pro.valretor.valreTorPro.PK;
import pro.valretor.valreTorPro.Util;
import pro.valretor.valreTorPro.WPT;
import pro.valretor.valreTorPro.gpsDB;

public class RoadbookRB {
    /**
     * True means `wptList` no longer matches `PKS`, so the next `dameWPTs` call reloads it. New
     * inserts and PK shifts set it; `dameWPTs` clears it.
     */
    public boolean bCrearNuevaListaWPT = true;
    /**
     * Cache shared with callers: `dameWPTs` returns this same list object, and deletes and updates
     * edit it in place.
     */
    public ArrayList<WPT> wptList ;

    private gpsDB roadbookDB;
    private android.content.Context m_context;
    /**
     * Last location actually written to `track`; `addLocationToTrack` measures distance and
     * heading change from it, not from the last fix received.
     */
    private Location _loc =null;


    public RoadbookRB( android.content.Context context, String sFicheroMBTILES) {
        wptList=new ArrayList<>();
        // With an empty file name the constructor stops here, leaving an empty list and no
        // database helper or context.
        if (sFicheroMBTILES.isEmpty()) return;
        roadbookDB= new gpsDB(context, sFicheroMBTILES, null, 1);
        m_context =context;
    }
    /**
     * Runs an arbitrary statement on the writable database and returns nothing, so only non-query
     * SQL is useful here.
     */
    public void SQL(String sql) {
        SQLiteDatabase db = roadbookDB.getWritableDatabase();
        if (db==null) return ;
        db.execSQL(sql);
        db.close();
    }

    public ArrayList<KMLsQLite> DameKMLS() {
        KMLsQLite KMLsqlite;
        ArrayList<KMLsQLite> KMLslist=new ArrayList<>();
        SQLiteDatabase db = roadbookDB.getReadableDatabase();
        // Checks that the KMLS table exists first, so a roadbook without KML data yields an empty
        // list instead of a query error.
        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name='KMLS'", null);
        if (!c.moveToFirst()) {
            c.close();
            return KMLslist;
        }
        c.close();
        // Highest VMAX comes first; each row becomes a KMLsQLite holding its visibility flag, VMAX
        // and raw KML blob.
        c = db.rawQuery("SELECT * FROM KMLS ORDER BY VMAX DESC", null);
        if (c.moveToFirst()) {
            do{
                KMLsqlite=new KMLsQLite();
                KMLsqlite.visible=c.getInt(c.getColumnIndex("Visible"));
                KMLsqlite.vmax =c.getInt(c.getColumnIndex("VMAX"));
                KMLsqlite.kml =c.getBlob(c.getColumnIndex("KML"));
                KMLslist.add(KMLsqlite);
            }while(c.moveToNext());
        }
        c.close();
        db.close();
        return KMLslist;
    }

    public boolean isMBTILES() {
        SQLiteDatabase db = roadbookDB.getReadableDatabase();
        if (db==null) return false;
        Cursor c;
        boolean bRes=false;
        try {
            // A file counts as a tile store only with more than 10 rows in `tiles`. With exactly
            // 10 rows it still returns false. A missing table throws, the exception is swallowed,
            // and the result is false.
            c = db.rawQuery("Select  Count(*) From tiles", null);
            if (c.moveToFirst()) {
                if (c.getInt(0)>10) bRes=true;
            }
            c.close();
        } catch(Exception e) {
        }
        db.close();
        return bRes;
    }
    public void CreateTableTiles() {
        // Skips creation when the file already holds tiles; the IF NOT EXISTS clauses make a
        // repeat call harmless otherwise.
        if (isMBTILES()) return;
        SQLiteDatabase db = roadbookDB.getWritableDatabase();
        if ( db==null) return ;
            db.execSQL("CREATE TABLE IF NOT EXISTS tiles (zoom_level integer, tile_row integer, tile_column integer, tile_data blob)");
            // The unique index on zoom, row and column allows one tile per cell, so an insert of a
            // duplicate cell fails.
            db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS tile_index ON tiles (zoom_level, tile_row, tile_column)");
        db.close();
    }
    public void VaciarTableTiles() {
        SQLiteDatabase db = roadbookDB.getWritableDatabase();
        if (db == null) return;
        // Creates the table first so the delete also works on a file that never had tiles.
        db.execSQL("CREATE TABLE IF NOT EXISTS tiles (zoom_level integer, tile_row integer, tile_column integer, tile_data blob)");
        db.execSQL("Delete FROM tiles");
        db.close();
    }
    public void VaciarTableKMLS() {
        SQLiteDatabase db = roadbookDB.getWritableDatabase();
        if ( db==null) return ;
        db.execSQL("Delete FROM KMLS");
        db.close();
    }

    public boolean isAutoBlock() {
        SQLiteDatabase db = roadbookDB.getReadableDatabase();
        if (db==null) return false;
        Cursor c;
        boolean bRes=false;
        try {
            // Reads column `l` of the first `meta` row; only the value 1 counts as locked. Errors,
            // such as a missing table or column, give false.
            c = db.rawQuery("SELECT l FROM meta", null);
            if (c.moveToFirst()) {
                if (c.getInt(c.getColumnIndex("l")) == 1) bRes=true;
            }
            c.close();

        } catch(Exception e) {
        }
        db.close();
        return bRes;
    }
    public void SetAutoBlock(int b) {
        SQLiteDatabase db = roadbookDB.getWritableDatabase();
        if ( db==null) return ;
        ContentValues cv = new ContentValues();
        cv.put("l", b);
        // Update-or-insert pattern shared by the `meta` setters: if any row exists, the update
        // with a null where clause writes every row. Otherwise one row is inserted holding just
        // this column.
        Cursor c = db.rawQuery("SELECT b FROM meta", null);
        if (c.moveToFirst()) {
            db.update("meta", cv , null, null);
        } else {
            db.insert("meta",null, cv);
        }
        c.close();
        db.close();

    }

    public boolean isRoadbookBlock() {
        SQLiteDatabase db = roadbookDB.getReadableDatabase();
        if (db==null) return false;
        // Same test as `isAutoBlock` but on column `j`, and without a try block, so a missing
        // table or column raises an exception to the caller.
        Cursor c = db.rawQuery("SELECT j FROM meta", null);
        boolean bRes=false;
        if (c.moveToFirst()) {
            if (c.getInt(c.getColumnIndex("j")) == 1) bRes=true;
        }
        c.close();
        db.close();
        return bRes;
    }
    public void SetRoadbookBlock(int b) {
        SQLiteDatabase db = roadbookDB.getWritableDatabase();
        if ( db==null) return ;
        ContentValues cv = new ContentValues();
        cv.put("j", b);
        Cursor c = db.rawQuery("SELECT b FROM meta", null);
        if (c.moveToFirst()) {
            db.update("meta", cv , null, null);
        } else {
            db.insert("meta",null, cv);
        }
        c.close();
        db.close();
    }
    public boolean isValreTor(){
        SQLiteDatabase db = roadbookDB.getReadableDatabase();
        if (db==null) return false;
        // True as soon as `PKS` holds at least one row.
        Cursor c = db.rawQuery("SELECT count(PK_Id) FROM PKS", null);
        if (c.moveToFirst()) {
            if (c.getInt(0)>0) return  true;
        }
        c.close();
        db.close();
        return  false;
    }

    public void VACUUM() {
        SQLiteDatabase db = roadbookDB.getWritableDatabase();
        if ( db==null) return ;
        // VACUUM rebuilds the database file to reclaim space left by deletes, such as
        // `VaciarTableTiles`.
        db.execSQL("VACUUM");
    }

    public Integer dameFechaInt(){
        Calendar calendar = Calendar.getInstance();
        int anio = calendar.get(Calendar.YEAR);
        int mes = calendar.get(Calendar.MONTH) + 1;
        int dia = calendar.get(Calendar.DAY_OF_MONTH);
        // Packs today's local date as year*10000 + month*100 + day. Month comes from Calendar as
        // zero-based, hence the +1, so the third month and seventh day add 307.
        return anio*10000+mes*100+dia;
    }

    public int GetEtapaEnLinea(){
        SQLiteDatabase db = roadbookDB.getReadableDatabase();
        if (db==null) return 0;
        // Reads the stage number `e` from the first `meta` row; an empty table yields 0.
        Cursor cEtapa = db.rawQuery("SELECT e FROM meta", null);
        if (cEtapa.moveToFirst()) {
            int netTmp = cEtapa.getInt(0);
            cEtapa.close();
            db.close();
            return netTmp;
        } else{
            if (cEtapa!=null) cEtapa.close();
            db.close();
            return 0;
        }
    }
    public void SetEtapaEnLinea(int e){
        SQLiteDatabase db = roadbookDB.getWritableDatabase();
        if ( db==null) return ;
        ContentValues cv = new ContentValues();
        cv.put("e", e);
        Cursor c = db.rawQuery("SELECT e FROM meta", null);
        if (c.moveToFirst()) {
            db.update("meta", cv , null, null);
        } else {
            db.insert("meta",null, cv);
        }
        c.close();
        db.close();

    }

    public boolean GetClaveDesbloqueo(String clave){
        SQLiteDatabase db = roadbookDB.getReadableDatabase();
        if (db==null) return false;
        boolean bRes=false;
        Cursor c = db.rawQuery("SELECT k FROM meta", null);
        // No `meta` row means no key is set, and the check returns false.
        if (c.moveToFirst()){
            String sClaveMbTiles=c.getString(c.getColumnIndex("k"));
            // Only the MD5 hash of the key is stored and compared. The same helper must be
            // used in SetClaveDesbloqueo.
            String sClaveUsuario=Util.md5_hash(clave);
            if (sClaveUsuario.equals(sClaveMbTiles)) bRes=true;
        }
        c.close();

        db.close();
        return bRes;
    }

    public void SetClaveDesbloqueo(String clave) {
        SQLiteDatabase db = roadbookDB.getWritableDatabase();
        if ( db==null) return ;
        ContentValues cv = new ContentValues();
        // Stores the hash, never the plain key, so `GetClaveDesbloqueo` can compare hashes.
        cv.put("k", Util.md5_hash(clave));
        Cursor c = db.rawQuery("SELECT k FROM meta", null);
        if (c.moveToFirst()) {
            db.update("meta", cv , null, null);
        } else {
            db.insert("meta",null, cv);
        }
        c.close();
        db.close();
    }

    public void SetFechas(Integer fInicio, Integer fFinal) {
        SQLiteDatabase db = roadbookDB.getWritableDatabase();
        if ( db==null) return ;
        ContentValues cv = new ContentValues();
        // `a` holds today's date from `dameFechaInt`, not `fInicio`. The two given values are
        // stored only as their sum `f` and difference `i`. `GetFechas` recovers them from these.
        // With fInicio 10 and fFinal 30, f is 40 and i is 20.
        cv.put("a", dameFechaInt());
        cv.put("f", fFinal+fInicio);
        cv.put("i", fFinal-fInicio);
        Cursor c = db.rawQuery("SELECT a FROM meta", null);
        if (c.moveToFirst()) {
            // With an existing row, only rows whose `b` is greater than 0 are updated.
            db.update("meta", cv , "b > 0", null);
        } else {
            db.insert("meta",null, cv);
        }
        c.close();
        db.close();

    }

    public Integer[] GetFechas(){
        // Defaults of 0 are returned when the database, the row or the columns are missing.
        Integer[] fechas = new Integer[3];
        fechas[0]=0;
        fechas[1]=0;
        fechas[2]=0;

        SQLiteDatabase db = roadbookDB.getReadableDatabase();
        if (db==null) return fechas;
        Cursor cEtapa;
        try {
            cEtapa=db.rawQuery("SELECT a,f,i FROM meta", null);
            if (cEtapa.moveToFirst()) {
                int fInicio=cEtapa.getInt(0);
                int fMedia=cEtapa.getInt(1);
                int fFinal=cEtapa.getInt(2);

                fechas[0]=fInicio;
                // Undoes the sum and difference written by `SetFechas`: with f 40 and i 20, slot 1
                // gets (40+20)/2 = 30 (fFinal) and slot 2 gets (40-20)/2 = 10 (fInicio). Slot 0 is
                // the date of the last save.
                fechas[1]=(fMedia+ fFinal)/2;
                fechas[2]=(fMedia- fFinal)/2;
            }
            cEtapa.close();
        } catch(Exception e) {
        }
        db.close();
        return fechas;
    }

    public void updateDist(Integer nuevoPk, Integer viejoPk, boolean bAfectarSiguientes) {
        SQLiteDatabase db = roadbookDB.getWritableDatabase();
        if ( db==null) return ;
        // Moves waypoints by the difference between new and old position. With new 1500 and old
        // 1200 the delta is 300. With bAfectarSiguientes, rows at 1200 and 2000 become 1500 and
        // 2300. Otherwise only the 1200 row moves. The condition has no Tramo filter, so matching
        // rows in every Tramo shift.
        int lDelta=nuevoPk-viejoPk;
        String sSQL;
        if (bAfectarSiguientes) {
            sSQL= String.format("UPDATE PKS set PK_Id = PK_Id + %1$s WHERE PK_Id >= %2$s", lDelta, viejoPk);
        }else{
            sSQL= String.format("UPDATE PKS set PK_Id = PK_Id + %1$s WHERE PK_Id = %2$s", lDelta, viejoPk);
        }
        db.execSQL(sSQL);
        // Positions changed in the table but not in the cache, so the cache is marked for a full
        // reload.
        bCrearNuevaListaWPT =true;
    }

    public boolean borrarPK(int Tramo,int PK) {
        SQLiteDatabase db = roadbookDB.getWritableDatabase();
        if (db==null) return false;
        int n=0;
        n = db.delete("PKS", "PK_Id=" + PK + " AND Tramo=" + Tramo, null);
        if (n > 0) {
            for (WPT w:wptList) {
                // Cached waypoints have no PK_Id field; a match is found by converting
                // `valretor_distance` back with *1000 and allowing 0.01 of rounding. The loop
                // stops right after the removal, because going on after removing from a for-each
                // list would throw ConcurrentModificationException.
                if (Tramo==w.tramo && Math.abs(PK - (w.valretor_distance * 1000))<0.01) {
                    wptList.remove(w);
                    break;
                }
            }
        }

        return n>0;
    }

    public boolean borrarPK(int PK) {
        // Shorthand for the first Tramo.
        return borrarPK(1,PK);
    }

    public boolean existPK(int Tramo,int PK) {
        SQLiteDatabase db = roadbookDB.getReadableDatabase();
        if (db==null) return false;
        boolean bExiste=false;
        Cursor c;
        // A row exists only if both PK_Id and Tramo match; the same PK_Id may appear in several
        // Tramos.
        c = db.rawQuery("SELECT PK_Id FROM PKS WHERE PK_Id=" + PK + " AND Tramo=" + Tramo, null);
        if (c.moveToFirst()) bExiste=true;
        c.close();
        db.close();
        return bExiste;
    }

    public void insertPK(PK pk){
        // Checked before the writable handle is opened, because `existPK` opens and closes its own
        // database.
        boolean bExiste=existPK(pk.tramo,pk.pk);
        SQLiteDatabase db = roadbookDB.getWritableDatabase();
        if (db==null) return ;
        ContentValues cv = new ContentValues();

        cv.put("Tramo", pk.tramo);
        cv.put("Hora", pk.hora);
        cv.put("Minuto", pk.minuto);
        cv.put("Rumbo", pk.rumbo);
        cv.put("Image", pk.image);
        cv.put("Notes", pk.notes);
        cv.put("x", pk.x);
        cv.put("y", pk.y);
        cv.put("v", pk.v);
        cv.put("Fuel", pk.fuel);
        cv.put("Danger", pk.danger);
        cv.put("Reset", pk.reset);
        cv.put("Tipo", pk.tipo);
        cv.put("Open", pk.open);
        cv.put("Clear", pk.clear);
        int nIndex;
        
        // An existing row keeps its key, so PK_Id is left out of the update. The matching cached
        // WPT is replaced in place at the same index, and the list order stays valid without a
        // reload.
        if (bExiste) {
            db.update("PKS", cv, "PK_Id=" + pk.pk + " AND Tramo=" + pk.tramo, null);
            nIndex =0;
            for (WPT wptAux : wptList) {
                if (pk.tramo == wptAux.tramo && Math.abs(pk.pk - (wptAux.valretor_distance * 1000)) < 0.01) {
                    WPT w = new WPT(pk);
                    wptList.set(nIndex, w);
                    break;
                }
                nIndex++;
            }
        }else {
            // New rows need their key, and because their place in the sorted list is unknown, the
            // cache is marked for reload instead of patched.
            cv.put("PK_Id", pk.pk);
            db.insert("PKS", null, cv);
            bCrearNuevaListaWPT =true;
        }
        db.close();
    }

    /**
     * Copies one `PKS` row at the cursor's current position into a new PK; the caller owns the
     * cursor and moves it.
     */
    private PK leerPK(Cursor c){
        PK pk=new PK();
        pk.tramo = c.getInt(c.getColumnIndex("Tramo"));
        pk.pk = c.getInt(c.getColumnIndex("PK_Id"));
        pk.x = c.getInt(c.getColumnIndex("x"));
        pk.y = c.getInt(c.getColumnIndex("y"));
        pk.hora = c.getInt(c.getColumnIndex("Hora"));
        pk.minuto = c.getInt(c.getColumnIndex("Minuto"));
        pk.rumbo = c.getInt(c.getColumnIndex("Rumbo"));
        pk.image =c.getBlob(c.getColumnIndex("Image"));
        pk.notes =c.getBlob(c.getColumnIndex("Notes"));
        pk.v = c.getInt(c.getColumnIndex("v"));
        pk.fuel = c.getInt(c.getColumnIndex("Fuel"));
        pk.danger = c.getInt(c.getColumnIndex("Danger"));
        pk.tipo =c.getString(c.getColumnIndex("Tipo"));
        pk.open = c.getInt(c.getColumnIndex("Open"));
        pk.clear = c.getInt(c.getColumnIndex("Clear"));

        // On a table without a Reset column, getColumnIndex returns -1 and getInt throws. The
        // catch leaves `reset` at its default so such rows still load.
        try{
            pk.reset = c.getInt(c.getColumnIndex("Reset"));
        }catch(Exception e){
        }

        return pk;
    }

    public ArrayList<WPT> dameWPTs( boolean bCalcularNumeracion) {
        // While the cache is current, it is returned as is and bCalcularNumeracion has no effect.
        // The filter it picks applies only on a reload.
        if (!bCrearNuevaListaWPT) return  wptList;
        wptList.clear();

        SQLiteDatabase db = roadbookDB.getReadableDatabase();
        Cursor c;
        if (db!=null) {
            if (bCalcularNumeracion) {
                // Leaves out rows whose x equals -99.
                c = db.rawQuery("SELECT * FROM PKS WHERE x != -99 ORDER BY Tramo,PK_ID",  null);
            } else {
                c = db.rawQuery("SELECT * FROM PKS ORDER BY Tramo,PK_ID",  null);
            }
            if (c.moveToFirst()) {
                do {
                    WPT wpt = new WPT(leerPK(c));
                    wptList.add(wpt);
                } while (c.moveToNext());
            }
            c.close();
            db.close();
        }

        int numPK=0,numCC=0,numCP=0;
        // Cleared before numbering; `name`, `nWPN` and `nCP` are then written into the cached
        // objects. For tipos "", "checkpoint", "x", "checkpoint" the names are 1 to 4. `nWPN` is
        // 1, 2, 3 for the last three, and `nCP` is 1 and 2 for the two checkpoints.
        bCrearNuevaListaWPT =false;
        for (WPT w:wptList) {
            numPK++;
            w.name=Integer.toString(numPK);
            if (!w.tipo.isEmpty()){
                numCC++;
                w.nWPN=numCC;
                if (w.tipo.equals("checkpoint")){
                    numCP++;
                    w.nCP =numCP;
                }
            }
        }
        return wptList;
    }

    public PK[] damePKsConGPS(){
        SQLiteDatabase db = roadbookDB.getReadableDatabase();
        Cursor c;
        PK pk;
        List<PK> listaPK = new ArrayList<>();
        if (db!=null) {
                // Same filter as the numbered list in `dameWPTs`, but it builds fresh PK objects
                // and leaves the cache alone.
                c = db.rawQuery("SELECT * FROM PKS WHERE x != -99 ORDER BY Tramo,PK_ID",  null);
            if (c.moveToFirst()) {
                do {
                    pk = leerPK(c);
                    listaPK.add(pk);
                } while (c.moveToNext());
            }
            c.close();
            db.close();
        }
        return listaPK.toArray(new PK[listaPK.size()]);
    }

    public PK RetrivePK(int Tramo,int IdPK) throws SQLException {
        SQLiteDatabase db = roadbookDB.getReadableDatabase();
        Cursor c;
        PK pk=new PK();
        pk.tramo=Tramo;
        pk.pk=IdPK;
        if (db!=null) {
            c = db.rawQuery("SELECT * FROM PKS WHERE PK_Id=" + IdPK + " AND Tramo="+Tramo,  null);
            // If no row matches, the result is a blank PK with only the requested Tramo and PK_Id
            // set.
            if (c.getCount() == 0) return pk;
            c.moveToFirst();
            pk = leerPK(c);
            c.close();
            db.close();
            return pk;
        }else {
            return pk;
        }

    }

    public PK damePrimerPK(){
        SQLiteDatabase db = roadbookDB.getReadableDatabase();
        Cursor c;
        PK pk=new PK();
        if (db!=null) {
            // Ordering by Tramo then PK_Id makes the first row the start of the roadbook; an empty
            // table gives a blank PK.
            c = db.rawQuery("SELECT * FROM PKS ORDER BY Tramo,PK_Id LIMIT 1" ,  null);
            if (c.getCount() == 0) return pk;
            c.moveToFirst();
            pk= leerPK(c);
            c.close();
            db.close();
            return pk;
        }else {
            return pk;
        }
    }

    public PK dameUltimoPK(){
        SQLiteDatabase db = roadbookDB.getReadableDatabase();
        if (db==null) return new PK();
        PK pk = new PK();
        // Both sort keys descend, so the result is the highest PK_Id of the highest Tramo.
        Cursor c = db.rawQuery("SELECT * FROM PKS ORDER BY Tramo DESC,PK_Id DESC LIMIT 1 ",  null);
        if (c.moveToFirst()) {
            pk = leerPK(c);
        }
        c.close();
        db.close();
        return pk;
    }

    public PK damePKAnterior(PK pkActual){
        SQLiteDatabase db = roadbookDB.getReadableDatabase();
        if (db==null) return pkActual;
        // Combines Tramo and PK_Id into one sortable number: Tramo 2 and PK 3500 give 2003500.
        // This matches the Tramo-then-PK order only while PK_Id stays below 1000000. The 1000000L
        // literal makes the Java product a long, so large Tramos do not overflow int. With no
        // earlier row, the current PK comes back unchanged.
        Cursor c = db.rawQuery(String.format("SELECT * FROM PKS WHERE tramo*1000000+PK_ID < %1$s ORDER BY Tramo DESC,PK_ID DESC LIMIT 1",pkActual.tramo*1000000L+pkActual.pk),  null);
        PK pkLeido;
        if (c.moveToFirst()) {
            pkLeido=leerPK(c);
            c.close();
            db.close();
            return pkLeido;
        } else{
            c.close();
            db.close();
            return pkActual;
        }
    }

    public PK damePKSiguiente(PK pkActual){
        SQLiteDatabase db = roadbookDB.getReadableDatabase();
        if (db==null) return pkActual;
        // Mirror of `damePKAnterior`: the smallest combined key above the current one, or the
        // current PK at the end of the roadbook.
        Cursor c = db.rawQuery(String.format("SELECT * FROM PKS WHERE tramo*1000000+PK_ID > %1$s ORDER BY Tramo ASC,PK_ID ASC LIMIT 1",pkActual.tramo*1000000L+pkActual.pk),  null);
        PK pkLeido;
        if (c.moveToFirst()) {
            pkLeido=leerPK(c);
            c.close();
            db.close();
            return pkLeido;
        } else{
            c.close();
            db.close();
            return pkActual;
        }
    }

    /////////// Track Path /////////////////////////////////
    public void addLocationToTrack(Location loc, boolean force) {
        double dist;
        double delta2;
        if (loc!=null) {
            if (!force) {
                if (_loc!=null){
                    dist=loc.distanceTo(_loc);
                    // Thins the track: without force, fixes closer than 8 m to the last stored
                    // point are dropped.
                    if (dist <8) {

                        return;
                    }
                    if (loc.hasBearing() && _loc.hasBearing()) {
                        delta2 = Math.abs(loc.getBearing() - _loc.getBearing());
                        // Takes the shorter way round the compass, so headings 350 and 10 differ
                        // by 20, not 340. That is above the 15-degree limit, so a turn is stored
                        // even below 16 m.
                        if (delta2 > 180) delta2 = 360 - delta2;
                        if (delta2 > 15) {
                            insertLocation(loc);
                            _loc=loc;
                            return;
                        }
                    }
                    // Straight travel is stored only after 16 m. A first fix, with no `_loc` yet,
                    // or a forced one is always stored.
                    if (dist <16) {
                        return;
                    }
                }
            }
            insertLocation(loc);
            _loc=loc;

        }

    }

    public void insertLocation(Location loc) {
        SQLiteDatabase db = roadbookDB.getWritableDatabase();
        if (db == null) return;
        ContentValues cv = new ContentValues();
        cv.put("x", (int) (loc.getLongitude() * 1E6));
        cv.put("y", (int) (loc.getLatitude() * 1E6));
        // Latitude and longitude are truncated to integer micro-degrees. Time becomes Unix seconds
        // minus a fixed offset, so it fits in an int column.
        cv.put("t", (int) (loc.getTime() / 1000 - 1576800000L));
        db.insert("track", null, cv);
    }

    public List<PK> trackReadLatLng() {
        List<PK> points =new ArrayList<>();
        SQLiteDatabase db = roadbookDB.getReadableDatabase();
        if (db==null) return points;
        Cursor c = db.rawQuery("SELECT x,y FROM track", null);
        PK pk;
        if (c.moveToFirst()) {
            do {
                int x = c.getInt(0);
                int y = c.getInt(1);
                pk=new PK();
                // Only x and y are filled; they stay raw micro-degree integers, not converted to
                // degrees.
                pk.x=x;pk.y=y;
                points.add(pk);

            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return points;
    }

    public PolylineOptions trackReadGPS(boolean generalizar) {
        PolylineOptions polyline=new PolylineOptions();

        List<LatLng> points =new ArrayList<>();
        SQLiteDatabase db = roadbookDB.getReadableDatabase();
        if (db==null) return polyline;
        Cursor c = db.rawQuery("SELECT x,y FROM track", null);
        if (c.moveToFirst()) {
            do {
                int x = c.getInt(0);
                int y = c.getInt(1);
                // Divides by 1E6 to undo the integer scaling; LatLng takes latitude (y) first.
                points.add(new LatLng(y / 1E6, x / 1E6));
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        if (generalizar) {
            // With generalizar, the polyline gets Generalizar's `trackGeneralizadoLatLang` list
            // instead of the raw points.
            Generalizar g = new Generalizar(points);
            polyline.addAll(g.trackGeneralizadoLatLang);
        } else {
            polyline.addAll(points);
        }
        return polyline;
    }

    public int InsertarPKs(List<WPT> wptList) {
        PK pk;
        int numPK=0;
        int Tramo =1;
        for (WPT wpt:wptList ) {
            pk = new PK();
            pk.tramo =Tramo;
            // The waypoint flagged as reset still belongs to the current Tramo; only the ones
            // after it go to the next. With a reset on the third waypoint, waypoints 1 to 3 get
            // Tramo 1 and the fourth onward get Tramo 2.
            if (wpt.valretor_reset){
                pk.reset=1;
                Tramo++;
            }
            // The 0.0001 nudge stops floating-point error from truncating one unit too low. 12.345
            // stored as 12.34499 becomes 12345.09 before the cast, so the result is 12345, not
            // 12344.
            pk.pk=(int)((wpt.getValretor_distance()+0.0001)*1000);
            Bitmap bGO=wpt.getTulip();
            if (bGO==null){
                // A missing tulip or notes image is replaced with a blank white 360 by 244 bitmap,
                // so every row gets an image. A present one goes through `Util.EscalaBitmap` with
                // 360.
                bGO = Bitmap.createBitmap(360, 244, Bitmap.Config.ARGB_8888);
                bGO.eraseColor(Color.WHITE);
            } else {
                bGO = Util.EscalaBitmap(bGO, 360);
            }
            pk.setImage(bGO);
            bGO=wpt.getNotes();
            if (bGO==null){
                bGO = Bitmap.createBitmap(360, 244, Bitmap.Config.ARGB_8888);
                bGO.eraseColor(Color.WHITE);
            } else {
                bGO = Util.EscalaBitmap(bGO, 360);
            }
            pk.setNotes(bGO);
            // -99 from `getValretor_cap` leaves `rumbo` at the PK default.
            if (wpt.getValretor_cap()!=-99) pk.rumbo=wpt.getValretor_cap();
            if (!wpt.tipo.isEmpty()) {
                pk.tipo = wpt.tipo;
                pk.open = wpt.open;
                pk.clear = wpt.clear;
            }
            pk.x = (int) (wpt.pt.getLongitude() * 1E6);
            pk.y = (int) (wpt.pt.getLatitude() * 1E6);
            if (wpt.valretor_show_coordinates) pk.v=1; else pk.v=0;
            if (wpt.valretor_fuel) pk.fuel=1; else pk.fuel=0;
            pk.danger=wpt.valretor_danger;

            // Each waypoint goes through `insertPK`, so one already at the same Tramo and PK_Id is
            // updated, not duplicated. The return value counts every list entry, whether inserted
            // or updated.
            insertPK(pk);
            numPK++;
        }
        return numPK;
    }

    public void ImportarTrack(List<List<Location>> segmentsLoc) {
        long timestamp;
        double distAcumulada=0;
        Location ant=null;

        SQLiteDatabase db = roadbookDB.getWritableDatabase();
        if (db == null) return;
        // One ContentValues is reused for every point; x, y and t are all overwritten on each
        // pass, so no value leaks from the previous point.
        ContentValues cv = new ContentValues();
        timestamp = (System.currentTimeMillis() / 1000);
        for (List<Location> segment:segmentsLoc) {
            for (Location loc:segment){
                cv.put("x", (int) (loc.getLongitude() * 1E6));
                cv.put("y", (int) (loc.getLatitude() * 1E6));
                // `ant` carries over between segments, so the gap from one segment's last point to
                // the next segment's first point counts toward the running distance.
                if (ant!=null) distAcumulada+=loc.distanceTo(ant);
                if (loc.getTime()==0){
                    // No timestamp: estimate one assuming 30 km/h from the accumulated distance
                    cv.put("t",(int)(timestamp-1576800000L+(int)(3600*(distAcumulada/(30l*1000)))));
                }else {
                    // Points with their own time use the same offset encoding as `insertLocation`.
                    // Points without one get the import start time plus the travel time. After 15
                    // km, 3600*15000/30000 adds 1800 seconds.
                    cv.put("t", (int) (loc.getTime() / 1000-1576800000L));
                }
                db.insert("track", null, cv);
                ant=loc;
            }
        }
        db.close();
    }

    /////////// Track Path /////////////////////////////////
}
