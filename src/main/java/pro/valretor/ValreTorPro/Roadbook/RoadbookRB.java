/*
 * Opens a roadbook SQLite file and mirrors its PKS waypoint rows in waypointList, ordered by Tramo
 * and then PK_Id. Every write to PKS also patches that list and then calls postProcessWaypoints,
 * so the list and its derived fields (name, nWPN, nCP, zonaControlVelocidad) stay in step with the
 * database. The same database holds KML blobs, a map tile table, a GPS track and a meta table. The
 * meta table is handled as a single settings row: each setter updates the existing row, or inserts
 * one when the table is empty. Track points are thinned by distance and bearing before they are
 * stored.
 */
package pro.valretor.valreTorPro.Roadbook;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import pro.valretor.valreTorPro.GEO.Generalizar;
import pro.valretor.valreTorPro.Helpers.KMLsQLite;
import pro.valretor.valreTorPro.Helpers.Util;
import pro.valretor.valreTorPro.Helpers.UtilBitmap;

public class RoadbookRB {

    /**
     * Null when the constructor gets an empty path; close() checks for that, but every other
     * database method dereferences it, so those need a non-empty path.
     */
    private gpsDB roadbookDB;
    /**
     * Last location actually written to the track; addLocationToTrack measures distance and
     * bearing change against it.
     */
    private Location _loc = null;

    /**
     * Kept sorted by the comparator (Tramo, then PK_Id); insertOrdered's binary search and the
     * previous/next lookups rely on that order.
     */
    public List<Waypoint> waypointList = new ArrayList<>();

    /**
     * With an empty path, this returns early and leaves the database and idx null with an empty
     * list. Otherwise the column indices are read once from a SELECT * cursor and reused by
     * loadWaypoints.
     */
    public RoadbookRB(Context ctx, String roadbookPath) {
        if (roadbookPath.isEmpty()) {
            return;
        }
        roadbookDB = new gpsDB(ctx, roadbookPath, null);
        Cursor cursor = roadbookDB.getReadableDatabase().rawQuery("SELECT * FROM PKS", null);
        idx = new WaypointCursorIndex(cursor);
        loadWaypoints();
    }

    /**
     * Closes the old instance's database before building the new one; the caller must use the
     * returned reference, because the argument is only a local copy.
     */
    public static RoadbookRB newInstance(RoadbookRB roadbookRB, Context ctx, String roadbookPath) {

        if (roadbookRB != null) {
            roadbookRB.close();
        }
        roadbookRB = new RoadbookRB(ctx, roadbookPath);
        return roadbookRB;
    }

    public void close() {
        if (roadbookDB != null) {
            roadbookDB.close();
        }
    }

    /**
     * Column positions of PKS as returned by SELECT *; they are valid for loadWaypoints' cursor
     * because that query also selects every column of the same table.
     */
    private WaypointCursorIndex idx;

    /**
     * Holds one column index per PKS field, so Waypoint.fromCursor does not look names up on each
     * row. Cursor.getColumnIndex returns -1 for a name the table does not have.
     */
    public static class WaypointCursorIndex {
        int tramo, pk, tipo, rumbo, hora, minuto, x, y, v, open, clear, fuel, danger, reset, image, notes;

        public WaypointCursorIndex(Cursor c) {
            tramo = c.getColumnIndex("Tramo");
            pk = c.getColumnIndex("PK_Id");
            tipo = c.getColumnIndex("Tipo");
            rumbo = c.getColumnIndex("Rumbo");
            hora = c.getColumnIndex("Hora");
            minuto = c.getColumnIndex("Minuto");
            x = c.getColumnIndex("x");
            y = c.getColumnIndex("y");
            v = c.getColumnIndex("v");
            open = c.getColumnIndex("Open");
            clear = c.getColumnIndex("Clear");
            fuel = c.getColumnIndex("Fuel");
            danger = c.getColumnIndex("Danger");
            reset = c.getColumnIndex("Reset");
            image = c.getColumnIndex("Image");
            notes = c.getColumnIndex("Notes");
        }
    }

    private SQLiteDatabase getWritableDB() {
        return roadbookDB.getWritableDatabase();
    }

    private SQLiteDatabase getReadableDB() {
        return roadbookDB.getReadableDatabase();
    }

    /**
     * Rebuilds the list from scratch: rows with x = -99 are left out, and the ORDER BY gives the
     * same order the comparator uses, so later binary searches work.
     */
    public void loadWaypoints() {
        waypointList.clear();
        SQLiteDatabase db = getReadableDB();
        if (db == null) return;

        Cursor cursor = db.rawQuery("SELECT * FROM PKS WHERE x != -99 ORDER BY Tramo,PK_ID", null);
        if (cursor.moveToFirst()) {
            do {
                Waypoint waypoint = Waypoint.fromCursor(cursor, idx);
                waypointList.add(waypoint);
            } while (cursor.moveToNext());
        }
        cursor.close();
        postProcessWaypoints();
    }


    /**
     * Recomputes derived fields over the whole list in its current order, so it must run after any
     * insert, delete or reorder. The name is the 1-based position. nWPN counts only waypoints with
     * a non-empty tipo, and nCP counts only "checkpoint" ones.
     */
    private void postProcessWaypoints() {
        int indice = 0;
        int indice_WPN = 0;
        int indice_CP = 0;
        boolean esTramoADENA = false;

        for (Waypoint wp : waypointList) {
            indice++;
            wp.name = Integer.toString(indice);
            if (wp.tipo != null && !wp.tipo.isEmpty()) {
                indice_WPN++;
                wp.nWPN = indice_WPN;

                if ("checkpoint".equals(wp.tipo)) {
                    indice_CP++;
                    wp.nCP = indice_CP;
                }
            }
            // ¿Estamos en un ADENA ?
            if ("dz".equals(wp.tipo)) {
                esTramoADENA = true;
            }
            wp.zonaControlVelocidad = esTramoADENA;
            if ("fz".equals(wp.tipo)) {
                esTramoADENA = false;
            }
        }
    }


    public List<Waypoint> dameWaypoints() {
        return waypointList;
    }

    /**
     * Deletes the row matching the waypoint's PK_Id and Tramo. Only when a row went away does it
     * drop the first list entry with the same pair and renumber the rest; otherwise it returns
     * false and leaves the list untouched.
     */
    public boolean borrarWaypoint(Waypoint wp) {
        SQLiteDatabase db = roadbookDB.getWritableDatabase();
        if (db == null) return false;

        int rowsAffected = db.delete("PKS", "PK_Id=" + wp.pk + " AND Tramo=" + wp.tramo, null);
        if (rowsAffected > 0) {
            // borrar el waypoint de la lista.

            for (Iterator<Waypoint> iterator = waypointList.iterator(); iterator.hasNext(); ) {
                Waypoint w = iterator.next();
                if ((wp.tramo == w.tramo) && (wp.pk == w.pk)) {
                    iterator.remove();
                    break;
                }
            }
            postProcessWaypoints();
        }
        return rowsAffected > 0;
    }


    /**
     * Moves one waypoint, or with cascada every waypoint of the tramo from distOriginal onward, by
     * distFinal - distOriginal. An early return false skips setTransactionSuccessful, so
     * endTransaction rolls back any database updates already made.
     */
    public boolean updateDist(int tramo, int distOriginal, int distFinal, boolean cascada) {
        SQLiteDatabase db = getWritableDB();
        if (db == null) return false;

        int delta = distFinal - distOriginal;

        db.beginTransaction();
        try {
            if (cascada) { // Update consecutivo (cascada)
                List<Waypoint> miniLista = new ArrayList<>();

                // 1. Extraer de memoria los WP afectados
                for (Waypoint wp : waypointList) {
                    // The in-memory list picks the affected set: every waypoint of this tramo
                    // whose pk is at or beyond the starting distance.
                    if (wp.tramo == tramo && wp.pk >= distOriginal) {
                        miniLista.add(wp);
                    }
                }

                // 2. Ordenar la lista en memoria según el delta
                if (delta > 0) {
                    // The processing order keeps each row from landing on a PK_Id another row of
                    // the set still holds. Example: pks 200 and 300 with delta +50 move 300 to 350
                    // first, then 200 to 250.
                    miniLista.sort((a, b) -> Integer.compare(b.pk, a.pk)); // Avanzando -> Empezamos por el mayor
                } else {
                    miniLista.sort(Comparator.comparingInt(a -> a.pk));    // Retrocediendo -> Empezamos por el menor
                }

                // Check de colisión: si algún destino está ocupado, abortamos antes de mover nada,
                // en BD o en memoria.
                for (Waypoint wp : miniLista) {
                    // Only a waypoint outside the moved set can block the move. With delta
                    // positive, every waypoint at or beyond distOriginal is already in the set, so
                    // a clash can only come from a backward shift. Example: moving 200 to 150
                    // while 150 exists is refused.
                    Waypoint colision = retrieveWaypoint(tramo, wp.pk + delta);
                    // A hit that is inside miniLista is a row that will itself move, so it is not
                    // a real clash. Only a waypoint outside the moved set blocks the shift.
                    if (colision != null && !miniLista.contains(colision)) {
                        return false;
                    }
                }

                // 3. Iterar y aplicar físicamente el movimiento
                for (Waypoint wp : miniLista) {
                    int oldPk = wp.pk;
                    int newPk = oldPk + delta;

                    ContentValues cv = new ContentValues();
                    cv.put("PK_Id", newPk);

                    int rowsAffected = db.update("PKS", cv,
                            "Tramo=? AND PK_Id=?",
                            new String[]{String.valueOf(tramo), String.valueOf(oldPk)});

                    if (rowsAffected <= 0) {
                        return false;
                    }

                    // Actualizar el objeto en memoria
                    wp.pk = newPk;
                }

            } else { // Update Unibus
                // Both lookups use the in-memory list, not the database.
                Waypoint wpOld = retrieveWaypoint(tramo, distOriginal);
                if (wpOld == null) return false;

                Waypoint wpExists = retrieveWaypoint(tramo, distFinal);
                // The identity check lets a move onto the same distance (distFinal equal to
                // distOriginal) go through, because the lookup then returns wpOld itself.
                if (wpExists != null && wpExists != wpOld) {
                    return false;
                }

                ContentValues cv = new ContentValues();
                cv.put("PK_Id", distFinal);

                int rowsAffected = db.update("PKS", cv,
                        "Tramo=? AND PK_Id=?",
                        new String[]{String.valueOf(tramo), String.valueOf(distOriginal)});

                if (rowsAffected <= 0) {
                    return false;
                }

                // Actualizar el objeto en memoria
                wpOld.pk = distFinal;
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        // PK changes can break the list order, so it is re-sorted before the derived fields are
        // recomputed.
        Collections.sort(waypointList, comparator);
        postProcessWaypoints();

        return true;
    }

    /**
     * Checks the database, not the list, for a row with this Tramo and PK_Id; insertWaypoint uses
     * the answer to choose between update and insert.
     */
    public boolean existPK(SQLiteDatabase db, int tramo, int pk) {
        boolean exist = true;
        Cursor cursorExist = db.rawQuery("SELECT 1 FROM PKS WHERE PK_Id=? AND Tramo=? LIMIT 1", new String[]{String.valueOf(pk), String.valueOf(tramo)});
        if (!cursorExist.moveToFirst()) {
            exist = false;
        }
        cursorExist.close();
        return exist;
    }

    /**
     * Waypoints with x or y equal to -99 are never written, matching loadWaypoints' filter.
     */
    private void insertWaypoint(SQLiteDatabase db, Waypoint wp) {
        if (wp == null || wp.getX() == -99 || wp.getY() == -99) return;

        if (db == null) return;

        boolean exist = existPK(db, wp.tramo, wp.pk);

        ContentValues cv = new ContentValues();
        cv.put("Tramo", wp.tramo);
        cv.put("PK_Id", wp.pk);
        cv.put("Hora", wp.hora);
        cv.put("Minuto", wp.minuto);
        cv.put("Rumbo", wp.rumbo);
        cv.put("Tipo", wp.tipo);
        cv.put("Open", wp.open);
        cv.put("Clear", wp.clear);
        cv.put("Danger", wp.danger);
        cv.put("Fuel", (wp.fuel) ? 1 : 0);
        cv.put("Reset", (wp.reset) ? 1 : 0);
        cv.put("x", wp.getX());
        cv.put("y", wp.getY());
        cv.put("v", (wp.showCoordinates) ? 1 : 0);
        // When a bitmap is null its column is left out of the ContentValues, so an update keeps
        // the stored image or notes, and an insert leaves the column to its default.
        if (wp.tulip != null) {
            cv.put("Image", UtilBitmap.toBytes(wp.tulip));
        }
        if (wp.notes != null) {
            cv.put("Notes", UtilBitmap.toBytes(wp.notes));
        }


        // For an update, the list entry with the same key is swapped for the new object. It is
        // removed and re-added through insertOrdered, so the list stays sorted.
        if (exist) {
            db.update("PKS", cv, "PK_Id=? AND Tramo=?", new String[]{String.valueOf(wp.pk), String.valueOf(wp.tramo)});
            for (Iterator<Waypoint> iterator = waypointList.iterator(); iterator.hasNext(); ) {
                Waypoint w = iterator.next();
                if (w.tramo == wp.tramo && w.pk == wp.pk) {
                    iterator.remove();
                    break;
                }
            }
            insertOrdered(wp);
        } else {
            db.insert("PKS", null, cv);
            insertOrdered(wp);
        }
        postProcessWaypoints();
    }

    /**
     * Public entry that runs a single insert or update on the writable database, with no explicit
     * transaction.
     */
    public void insertWaypoint(Waypoint wp) {
        insertWaypoint(getWritableDB(), wp);
    }

    /**
     * Orders waypoints by tramo, then pk. It matches loadWaypoints' ORDER BY, and insertOrdered
     * and updateDist depend on it.
     */
    private final Comparator<Waypoint> comparator = (p1, p2) -> {
        if (p1.tramo != p2.tramo)
            return Integer.compare(p1.tramo, p2.tramo);
        else
            return Integer.compare(p1.pk, p2.pk);
    };

    /**
     * Collections.binarySearch returns -(insertion point) - 1 on a miss. Example: with pks 100 and
     * 300 in tramo 1, inserting 200 gives -2, so the index is 1. On an exact match, the new object
     * goes in at the found index, next to the equal one.
     */
    private void insertOrdered(Waypoint wp) {
        int index = Collections.binarySearch(waypointList, wp, comparator);
        if (index < 0) {
            index = -index - 1;
        }
        waypointList.add(index, wp);
    }


    /**
     * Linear scan of the list for a Tramo/PK pair; it returns null when there is none.
     */
    public Waypoint retrieveWaypoint(int tramo, int pk) {
        for (Waypoint wp : waypointList) {
            if (wp.tramo == tramo && wp.pk == pk) {
                return wp;
            }
        }
        return null;

    }

    /**
     * Returns the waypoint just before the one with planned's tramo and pk. It returns planned
     * itself when planned is null, is first, or is not in the list, so callers never get null for
     * a non-null argument.
     */
    public Waypoint dameWaypointAnterior(Waypoint planned) {
        if (planned == null) return planned;
        for (int i = 0; i < waypointList.size(); i++) {
            Waypoint wp = waypointList.get(i);
            if (wp.tramo == planned.tramo && wp.pk == planned.pk) {
                if (i > 0) {
                    return waypointList.get(i - 1);
                }
                return planned;
            }
        }
        return planned;
    }

    /**
     * Mirror of dameWaypointAnterior: it returns the next waypoint, or planned itself when planned
     * is last, missing or null.
     */
    public Waypoint dameWaypointSiguiente(Waypoint planned) {
        if (planned == null) return planned;
        for (int i = 0; i < waypointList.size(); i++) {
            Waypoint wp = waypointList.get(i);
            if (wp.tramo == planned.tramo && wp.pk == planned.pk) {
                if (i < waypointList.size() - 1) {
                    return waypointList.get(i + 1);
                }
                return planned;
            }
        }
        return planned;
    }

    /**
     * Returns null on an empty list; otherwise the lowest tramo and pk, because of the list order.
     */
    public Waypoint damePrimerWaypoint() {
        if (waypointList.isEmpty()) return null;
        return waypointList.get(0);
    }

    public Waypoint dameUltimoWaypoint() {
        if (waypointList.isEmpty()) return null;
        return waypointList.get(waypointList.size() - 1);
    }

    // ZONA KML QLITE

    public ArrayList<KMLsQLite> DameKMLS() {
        SQLiteDatabase db = roadbookDB.getReadableDatabase();
        ArrayList<KMLsQLite> kmls = new ArrayList<>();

        Cursor c = db.rawQuery("SELECT * FROM KMLS ORDER BY iD", null);
        if (c.moveToFirst()) {
            do {
                KMLsQLite kml = new KMLsQLite();
                kml.id = c.getInt(c.getColumnIndexOrThrow("Id"));
                kml.name = c.getString(c.getColumnIndexOrThrow("Name"));
                kml.visible = c.getInt(c.getColumnIndexOrThrow("Visible"));
                kml.vmax = c.getInt(c.getColumnIndexOrThrow("VMAX"));
                kml.kml = c.getBlob(c.getColumnIndexOrThrow("KML"));
                kmls.add(kml);

            } while (c.moveToNext());
        }
        c.close();
        return kmls;
    }

    /**
     * New KMLs start visible (1) with VMAX 0; the blob is stored as given.
     */
    public void InsertKML(String name, byte[] kmlGZip) {
        SQLiteDatabase db = roadbookDB.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("Name", name);
        cv.put("KML", kmlGZip);
        cv.put("Visible", 1);
        cv.put("VMAX", 0);
        db.insert("KMLS", null, cv);
    }

    /**
     * Rewrites only name, visibility and VMAX for the row with kml.id; the stored KML blob is not
     * touched.
     */
    public void updateKML(KMLsQLite kml) {
        SQLiteDatabase db = roadbookDB.getWritableDatabase();
        ContentValues cv = new ContentValues();

        cv.put("Name", kml.name);
        cv.put("Visible", kml.visible);
        cv.put("VMAX", kml.vmax);

        db.update("KMLS", cv, "Id=?", new String[]{String.valueOf(kml.id)});
    }

    public void deleteKML(int id) {
        SQLiteDatabase db = roadbookDB.getWritableDatabase();
        db.delete("KMLS", "Id=?", new String[]{String.valueOf(id)});
    }


    /**
     * Returns the number of rows in the tiles table, or -1 without a database; rawQuery throws if
     * the table does not exist.
     */
    public long isMBTILES() {
        SQLiteDatabase db = roadbookDB.getReadableDatabase();
        if (db == null) {
            return -1;
        }
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM tiles", null);
        long result = 0;
        if (cursor.moveToFirst()) {
            result = cursor.getLong(0);
        }
        cursor.close();
        return result;
    }

    /**
     * VACUUM runs after endTransaction because SQLite refuses VACUUM inside an open transaction;
     * it shrinks the file after the mass delete.
     */
    public void VaciarTableTiles() {
        SQLiteDatabase db = roadbookDB.getWritableDatabase();
        if (db == null) return;
        db.beginTransaction();
        try {
            db.execSQL("DELETE FROM tiles");
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.execSQL("VACUUM");
        }
    }

    public void VaciarTableKMLS() {
        SQLiteDatabase db = roadbookDB.getWritableDatabase();
        if (db == null) return;
        db.execSQL("Delete FROM KMLS");
    }


    /**
     * Reads column l of the first meta row and treats only the value 1 as blocked. Any exception,
     * such as a missing table, yields false.
     */
    public boolean isAutoBlock() {
        SQLiteDatabase db = roadbookDB.getReadableDatabase();
        if (db == null) return false;
        try {
            Cursor cursor = db.rawQuery("SELECT * FROM meta", null);
            boolean isBlock = false;
            if (cursor.moveToFirst()) {
                int l = cursor.getInt(cursor.getColumnIndex("l"));
                isBlock = (l == 1);
            }
            cursor.close();
            return isBlock;
        } catch (Exception ignored) {
        }
        return false;
    }


    /**
     * The update has no WHERE clause, so it sets l on every meta row; it inserts a row only when
     * meta is empty. The other meta setters follow the same pattern.
     */
    public void SetAutoBlock(int auto) {
        SQLiteDatabase db = roadbookDB.getWritableDatabase();
        if (db == null) return;
        ContentValues cv = new ContentValues();
        cv.put("l", auto);
        Cursor cursor = db.rawQuery("SELECT * FROM meta", null);
        if (cursor.moveToFirst()) {
            db.update("meta", cv, null, null);
        } else {
            db.insert("meta", null, cv);
        }
        cursor.close();
    }


    /**
     * Same as isAutoBlock but reads column j and does not catch exceptions.
     */
    public boolean isRoadbookBlock() {
        SQLiteDatabase db = roadbookDB.getReadableDatabase();
        if (db == null) return false;
        Cursor cursor = db.rawQuery("SELECT * FROM meta", null);
        boolean isBlock = false;
        if (cursor.moveToFirst()) {
            int locked = cursor.getInt(cursor.getColumnIndex("j"));
            isBlock = (locked == 1);
        }
        cursor.close();
        return isBlock;
    }

    public void SetRoadbookBlock(int lock) {
        SQLiteDatabase db = roadbookDB.getWritableDatabase();
        if (db == null) return;
        ContentValues cv = new ContentValues();
        cv.put("j", lock);
        Cursor cursor = db.rawQuery("SELECT * FROM meta", null);
        if (cursor.moveToFirst()) {
            db.update("meta", cv, null, null);
        } else {
            db.insert("meta", null, cv);
        }
        cursor.close();
    }


    /**
     * True when PKS has at least one row with a non-null PK_Id.
     */
    public boolean isValreTor() {
        SQLiteDatabase db = roadbookDB.getReadableDatabase();
        if (db == null) return false;
        boolean existRoadbook = false;
        Cursor cursor = db.rawQuery("SELECT count(PK_Id) FROM PKS", null);
        if (cursor.moveToFirst()) {
            int count = cursor.getInt(0);
            existRoadbook = count > 0;
        }
        cursor.close();
        return existRoadbook;
    }


    public void VACUUM() {
        SQLiteDatabase db = roadbookDB.getWritableDatabase();
        if (db == null) return;
        db.execSQL("VACUUM");
    }

    /**
     * Packs the current local date as year * 10000 + month * 100 + day; Calendar months start at
     * 0, hence the + 1.
     */
    public Integer dameFechaInt() {
        Calendar calendar = Calendar.getInstance();
        return (calendar.get(Calendar.YEAR) * 10000) + ((calendar.get(Calendar.MONTH) + 1) * 100) + calendar.get(Calendar.DATE);
    }

    /**
     * Returns column e of the first meta row, or 0 when meta is empty.
     */
    public int GetEtapaEnLinea() {
        SQLiteDatabase db = roadbookDB.getReadableDatabase();
        if (db == null) return 0;
        Cursor cursor = db.rawQuery("SELECT e FROM meta", null);
        if (cursor.moveToFirst()) {
            int etapa = cursor.getInt(0);
            cursor.close();
            return etapa;
        }
        cursor.close();
        return 0;

    }

    public void SetEtapaEnLinea(int etapa) {
        SQLiteDatabase db = roadbookDB.getWritableDatabase();
        if (db == null) return;
        ContentValues cv = new ContentValues();
        cv.put("e", etapa);
        Cursor cursor = db.rawQuery("SELECT e FROM meta", null);
        if (cursor.moveToFirst()) {
            db.update("meta", cv, null, null);
        } else {
            db.insert("meta", null, cv);
        }
        cursor.close();
    }


    /**
     * True only when the stored k value is neither NULL nor empty, which is what
     * SetClaveDesbloqueo writes for a non-empty key.
     */
    public boolean TieneClaveDesbloqueo() {
        SQLiteDatabase db = roadbookDB.getReadableDatabase();
        if (db == null) return false;
        Cursor cursor = db.rawQuery("SELECT k FROM meta", null);
        if (cursor.moveToFirst()) {
            String clave_bloqueo = cursor.getString(cursor.getColumnIndex("k"));
            cursor.close();
            return ((clave_bloqueo != null) && (!clave_bloqueo.isEmpty()));
        }
        cursor.close();
        return false;
    }

    /**
     * Hashes the given key with Util.md5_hash and compares it to the stored k; a NULL k never
     * matches.
     */
    public boolean GetClaveDesbloqueo(String clave) {
        SQLiteDatabase db = roadbookDB.getReadableDatabase();
        if (db == null) return false;
        Cursor cursor = db.rawQuery("SELECT k FROM meta", null);
        if (cursor.moveToFirst()) {
            String clave_bloqueo = cursor.getString(cursor.getColumnIndex("k"));
            cursor.close();
            if (Util.md5_hash(clave).equals(clave_bloqueo)) {
                return true;
            }
        }
        cursor.close();
        return false;
    }

    /**
     * An empty key stores NULL, and TieneClaveDesbloqueo then reports no key. Any other key is
     * stored as its MD5 hash, which GetClaveDesbloqueo compares.
     */
    public void SetClaveDesbloqueo(String clave) {
        SQLiteDatabase db = roadbookDB.getWritableDatabase();
        if (db == null) return;
        ContentValues cv = new ContentValues();
        if (clave.isEmpty()) {
            cv.putNull("k");
        } else {
            cv.put("k", Util.md5_hash(clave));
        }
        Cursor cursor = db.rawQuery("SELECT k FROM meta", null);
        if (cursor.moveToFirst()) {
            db.update("meta", cv, null, null);
        } else {
            db.insert("meta", null, cv);
        }
        cursor.close();
    }

    /**
     * Stores the sum and difference of the two values so that GetFechas can recover them. Example:
     * inicio 10, fin 30 gives f = 40 and i = 20. The update only touches meta rows whose b column
     * is above zero.
     */
    public void SetFechas(Integer inicio, Integer fin) {
        SQLiteDatabase db = roadbookDB.getWritableDatabase();
        if (db == null) return;

        ContentValues cv = new ContentValues();
        cv.put("a", dameFechaInt());
        cv.put("f", fin + inicio);
        cv.put("i", fin - inicio);

        Cursor cursor = db.rawQuery("SELECT a FROM meta", null);
        if (cursor.moveToFirst()) {
            db.update("meta", cv, "b > 0", null);
        } else {
            db.insert("meta", null, cv);
        }
        cursor.close();
    }

    /**
     * Returns today-style stamp a, then fin and inicio recovered from f and i. Example: f 40, i 20
     * gives (40+20)/2 = 30 and (40-20)/2 = 10. All three stay 0 when there is no row or the query
     * fails.
     */
    public Integer[] GetFechas() {

        Integer[] fechas = new Integer[3];
        fechas[0] = fechas[1] = fechas[2] = 0;

        SQLiteDatabase db = roadbookDB.getReadableDatabase();
        if (db == null) return fechas;
        try {
            Cursor cursor = db.rawQuery("SELECT a,f,i FROM meta", null);
            if (cursor.moveToFirst()) {
                int a = cursor.getInt(0);
                int f = cursor.getInt(1);
                int i = cursor.getInt(2);

                fechas[0] = a;
                fechas[1] = (f + i) / 2;
                fechas[2] = (f - i) / 2;
            }
            cursor.close();
        } catch (Exception ignored) {
        }
        return fechas;
    }

    /**
     * Wraps the point in a Location stamped with the current time. It carries no bearing, so only
     * the distance rules apply to it.
     */
    public void addLocationToTrack(LatLng loc, boolean force) {
        Location location = new Location("GPS");
        location.setLatitude(loc.latitude);
        location.setLongitude(loc.longitude);
        location.setTime(System.currentTimeMillis());
        addLocationToTrack(location, force);
    }

    /**
     * Thinning rules: the first point or a forced one is always recorded. A point under 8 m from
     * the last is dropped. One at 8 m or more is kept if the bearings differ by over 15 degrees,
     * otherwise only from 16 m.
     */
    public void addLocationToTrack(Location location, boolean force) {
        if (location == null) return;
        if (force || _loc == null) {
            insertLocation(location);
            _loc = location;
            return;
        }
        double distance = location.distanceTo(_loc);
        if (distance < 8) return; // Menos de 8 metros, proba el siguiente

        // Comprobar por DIFERENCIA de RUMBO
        if (location.hasBearing() && _loc.hasBearing()) {
            double obearing = Math.abs(location.getBearing() - _loc.getBearing());
            // Takes the shorter way round the circle. Example: bearings 350 and 10 give an
            // absolute difference of 340, and so a turn of 20, above the 15 degree threshold.
            obearing = obearing > 180 ? 360 - obearing : obearing;
            if (obearing > 15) {
                insertLocation(location);
                _loc = location;
                return;
            }
        }
        if (distance < 16) return; // Menos de 16 metros, no grabo posición punto.
        insertLocation(location);
        _loc = location;
    }

    /**
     * Stores longitude as x and latitude as y, converted by Util.double2int, with the time
     * converted by Util.time2int.
     */
    public void insertLocation(Location loc) {
        SQLiteDatabase db = roadbookDB.getWritableDatabase();
        if (db == null) return;
        ContentValues cv = new ContentValues();
        cv.put("x", Util.double2int(loc.getLongitude()));
        cv.put("y", Util.double2int(loc.getLatitude()));
        cv.put("t", Util.time2int(loc.getTime()));
        db.insert("track", null, cv);
    }

    /**
     * Converts back with Util.int2double; LatLng takes latitude first, so y comes before x.
     */
    public List<LatLng> trackReadLatLng() {
        List<LatLng> trackPoints = new ArrayList<>();

        SQLiteDatabase db = roadbookDB.getReadableDatabase();
        if (db == null) return trackPoints;
        Cursor cursor = db.rawQuery("SELECT x,y FROM track", null);
        if (cursor.moveToFirst()) {
            do {
                int x = cursor.getInt(0);
                int y = cursor.getInt(1);
                trackPoints.add(new LatLng(Util.int2double(y), Util.int2double(x)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return trackPoints;
    }

    /**
     * Returns the raw stored integers without conversion, in the form ImportarTrackPoints accepts
     * back.
     */
    public List<TrackPoint> readTrackPoints() {
        List<TrackPoint> trackPoints = new ArrayList<>();
        SQLiteDatabase db = getReadableDB();
        if (db == null) {
            return trackPoints;
        }

        Cursor cursor = db.rawQuery("SELECT x, y, t FROM track", null);
        if (cursor.moveToFirst()) {
            do {
                int x = cursor.getInt(0);
                int y = cursor.getInt(1);
                int t = cursor.getInt(2);
                trackPoints.add(new TrackPoint(x, y, t));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return trackPoints;
    }

    /**
     * Reads the same points as trackReadLatLng. With the filter, it builds the polyline from the
     * Generalizar result computed with 3.0 instead of from every stored point.
     */
    public PolylineOptions trackReadGPS(boolean withFilter) {
        PolylineOptions polylineOptions = new PolylineOptions();
        List<LatLng> trackPoints = new ArrayList<>();

        SQLiteDatabase db = roadbookDB.getReadableDatabase();
        if (db != null) {
            Cursor cursor = db.rawQuery("SELECT x,y FROM track", null);
            if (cursor.moveToFirst()) {
                do {
                    int x = cursor.getInt(0);
                    int y = cursor.getInt(1);
                    trackPoints.add(new LatLng(Util.int2double(y), Util.int2double(x)));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        if (withFilter) {
            Generalizar generalizar = new Generalizar(trackPoints, 3.0);
            polylineOptions.addAll(generalizar.trackGeneralizadoLatLang);
            return polylineOptions;
        }
        polylineOptions.addAll(trackPoints);
        return polylineOptions;
    }

    /**
     * Assigns tramo numbers from 1. A reset waypoint keeps the current tramo and the next waypoint
     * starts a new one, so resets F, T, F give tramos 1, 1, 2. The count includes waypoints that
     * insertWaypoint skips for x or y equal to -99.
     */
    public int insertarWaypoints(List<Waypoint> waypoints) {
        SQLiteDatabase db = getWritableDB();
        if (db == null) return 0;
        int pk_ok = 0;
        db.beginTransaction();
        try {
            int tramo = 1;
            for (Waypoint waypoint : waypoints) {

                waypoint.tramo = tramo;
                if (waypoint.reset) {
                    tramo++;
                }
                // Missing tulip or notes images get a blank white 360 x 244 bitmap before storing.
                if (waypoint.tulip == null) {
                    Bitmap base = Bitmap.createBitmap(360, 244, Bitmap.Config.ARGB_8888);
                    base.eraseColor(Color.WHITE);
                    waypoint.tulip = base;
                }
                if (waypoint.notes == null) {
                    Bitmap base = Bitmap.createBitmap(360, 244, Bitmap.Config.ARGB_8888);
                    base.eraseColor(Color.WHITE);
                    waypoint.notes = base;
                }
                insertWaypoint(db, waypoint);
                pk_ok++;
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return pk_ok;
    }

    /**
     * Replaces the whole track: it deletes every row, then inserts the given points in one
     * transaction. The ContentValues object is reused and cleared for each point.
     */
    public void ImportarTrackPoints(List<TrackPoint> trackPoints) {
        SQLiteDatabase db = roadbookDB.getWritableDatabase();
        if (db == null) return;
        ContentValues cv = new ContentValues();
        db.beginTransaction();
        try {
            db.delete("track", null, null);
            for (TrackPoint tp : trackPoints) {
                cv.clear();
                cv.put("x", tp.x);
                cv.put("y", tp.y);
                cv.put("t", tp.t);
                db.insert("track", null, cv);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }


    /**
     * Appends without deleting existing track rows, flattening every list into one run of points
     * that all get the same fixed t value.
     */
    public void ImportarTrack(List<List<LatLng>> tracksList) {
        SQLiteDatabase db = roadbookDB.getWritableDatabase();
        if (db == null) return;
        ContentValues cv = new ContentValues();
        db.beginTransaction();
        try {
            for (List<LatLng> latLngList : tracksList) {
                for (LatLng latLng : latLngList) {
                    cv.put("x", Util.double2int(latLng.longitude));
                    cv.put("y", Util.double2int(latLng.latitude));
                    cv.put("t", 1576800000);
                    db.insert("track", null, cv);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

}
