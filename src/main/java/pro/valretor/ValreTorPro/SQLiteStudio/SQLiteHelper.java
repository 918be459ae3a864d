/*
 * Both getters skip SQLiteOpenHelper's own opening and open the file at path with OPEN_READONLY,
 * each call giving a new connection that the caller must close. Because of this, the version
 * passed to super never leads to onCreate or onUpgrade.
 */
package pro.valretor.valreTorPro.SQLiteStudio;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** Opens an existing database by its path, read-only: it creates, upgrades and changes nothing. */
public class SQLiteHelper extends SQLiteOpenHelper {
    private final String path;

    public SQLiteHelper(Context context, String path, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, path, factory, version);
        this.path = path;
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        return SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        return SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
