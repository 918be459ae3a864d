/*
 * Serves Google Maps tiles from one or more MBTiles SQLite files opened read-only. The constructor
 * puts the given file first, if it exists, and then every other file in "mapfiles" whose extension
 * from Util.dameExt is "mbtiles"; status becomes true once at least one database opens. getTile
 * turns the map's y into the TMS row, queries each database in list order and returns the first
 * blob found. When bNegro is set, bitmapdata is returned for every request instead.
 */
package pro.valretor.valreTorPro;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pro.valretor.valreTorPro.Helpers.Util;
import pro.valretor.valreTorPro.Helpers.UtilFiles;

public class MBTiles implements TileProvider {

    /**
     * List order is lookup order: when files overlap, the earlier file's tile wins.
     */
    private List<SQLiteDatabase> m_db = new ArrayList<>();
    public boolean status = false;
    byte[] bitmapdata;
    private static final int TILE_WIDTH = 256;
    private static final int TILE_HEIGHT = 256;
    private Integer zoomMin = 0;
    private Integer zoomMax = 20;
    private boolean bNegro = false;


    public MBTiles(String nombreMbtiles, Context context) {

        List<String> listaDeCadenas = new ArrayList<>();
        // Added first so that its tiles take precedence.
        if (new File(nombreMbtiles).exists()) {
            listaDeCadenas.add(nombreMbtiles);
        }
        File path = UtilFiles.creaDirectorios(context,"mapfiles");
        try {
            File[] filePaths = path.listFiles();
            // A null listing, such as an unreadable directory, is treated as empty.
            for (File filePath : filePaths != null ? filePaths : new File[0]) {
                if (filePath.isFile()) {
                    String nombre = filePath.toString();
                    // Compares whole path strings, which skips the given file only when it is
                    // written the same way.
                    if (!nombre.equals(nombreMbtiles)){
                        String extension = Util.dameExt(nombre);
                        if(extension.equals("mbtiles")) {
                            listaDeCadenas.add(filePath.toString());
                        }
                    }
                }
            }
            for (String mbtiles : listaDeCadenas) {
                try {
                    // A file that fails to open is skipped silently.
                    SQLiteDatabase db = SQLiteDatabase.openDatabase(mbtiles, null, SQLiteDatabase.OPEN_READONLY);
                    if (db != null) {
                        m_db.add(db);
                    }
                } catch (Exception e) {}
            }
            if (!m_db.isEmpty())
                status = true;

        }catch (Exception e){}


    }

    @Override
    public Tile getTile(int x, int y, int zoom) {

        // Checked before status, so it also answers when no database opened.
        if(bNegro){
            return new Tile(TILE_WIDTH,TILE_HEIGHT,bitmapdata);
        }

        if (!status)
            return null;

        byte[] tileData = readTileImage(x, y, zoom);

        if (tileData == null) {
            return null;
        }
        else {
            return new Tile(TILE_WIDTH, TILE_HEIGHT, tileData);
        }
    }

    private void getMaxMinZoom(){
        // Reads minimum and maximum zoom_level from the first database only.
        if(m_db.get(0) == null)
            return;
        String min = "SELECT Min(zoom_level) from tiles";
        Cursor cursor = m_db.get(0).rawQuery(min, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            zoomMin = cursor.getInt(0);

        }
        String max = "SELECT Max(zoom_level) from tiles";
        Cursor cursor2 = m_db.get(0).rawQuery(max, null);
        if (cursor2.getCount() > 0) {
            cursor2.moveToFirst();
            zoomMax = cursor2.getInt(0);
        }
    }

    private byte[] readTileImage(int x, int y, int z) {
        // TMS counts rows from the bottom. Example: z=2, y=1 gives (4 - 1) - 1 = 2.
        int tmsTileY = (1 << z) - 1 - y;  // Convertir a formato TMS

        String query = String.format(
                "SELECT tile_data FROM tiles WHERE zoom_level=%d AND tile_row=%d AND tile_column=%d",
                z, tmsTileY, x);

        // Returns the first match; each cursor is closed on both paths.
        for (SQLiteDatabase db : m_db) {
            if (db == null) continue;

            Cursor cursor = db.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                byte[] tileData = cursor.getBlob(0);
                cursor.close();
                return tileData;
            }
            cursor.close();
        }
        return null;
    }



}
