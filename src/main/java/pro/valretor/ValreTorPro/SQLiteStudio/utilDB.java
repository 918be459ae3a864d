package pro.valretor.valreTorPro.SQLiteStudio;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Reads a database's schema: its tables and each table's columns. */
public class utilDB {

    public static class TableInfo {
        public final String name;
        public final String type;

        TableInfo(String name, String type) {
            this.name = name;
            this.type = type;
        }
    }

    /** Table name to its CREATE statement, by name. */
    public Map<String, String> getTables(SQLiteDatabase db) {
        Map<String, String> tables = new LinkedHashMap<>();
        // The LinkedHashMap keeps the ORDER BY name order. Internal tables that sqlite_master
        // lists with type table, such as sqlite_sequence when present, come back too.
        try (Cursor c = db.rawQuery("SELECT name, sql FROM sqlite_master WHERE type = ? ORDER BY name", new String[]{"table"})) {
            while (c.moveToNext()) tables.put(c.getString(0), c.getString(1));
        }
        return tables;
    }

    /** The table's columns with their declared types, in order. */
    public List<TableInfo> getTableInfo(SQLiteDatabase db, String table) {
        List<TableInfo> columns = new ArrayList<>();
        // The table name goes in as a bound value, so it needs no quoting; an unknown table gives
        // an empty list rather than an error.
        try (Cursor c = db.rawQuery("SELECT name, type FROM pragma_table_info(?)", new String[]{table})) {
            while (c.moveToNext()) columns.add(new TableInfo(c.getString(0), c.getString(1)));
        }
        return columns;
    }
}
