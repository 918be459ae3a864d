package pro.valretor.valreTorPro.Roadbook;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Roadbook file schema at version 2. It holds waypoints (PKS), the recorded track, KML layers, map
 * tiles and a metadata table.
 */
public class gpsDB extends SQLiteOpenHelper {
	private String CREATE_TABLE_PKS = "CREATE TABLE PKS (Tramo INTEGER" +
			",PK_Id INTEGER " +
			",Tipo TEXT" +
			",Hora INTEGER" +
			",Minuto INTEGER" +
			",Rumbo INTEGER" +
			",Vmax INTEGER" +
			",Open INTEGER" +
			",Clear INTEGER" +
			",x INTEGER" +
			",y INTEGER" +
			",v INTEGER" +
			",Text TEXT" +
			","
			+ "Reset INTEGER"
			+ ","
			+ "Fuel INTEGER"+
			",Danger INTEGER"+
			",Image BLOB"
			+ ","
			+ "Notes BLOB"
			+ ")";

	/**
	 * IF NOT EXISTS allows the same statement to run in both onCreate and the version-1 upgrade.
	 * Existing files with duplicate (Tramo, PK_Id) rows make the upgrade fail, which is caught and
	 * logged, leaving the file without the index.
	 */
	private static final String CREATE_INDEX_PKS = "CREATE UNIQUE INDEX IF NOT EXISTS idx_pks_tramo_pk ON PKS (Tramo, PK_Id)";

	//STRING para la creación de la tabla track en la BBDD
	private String CREATE_TABLE_TRACK = "CREATE TABLE track (" + "x INTEGER "   +
			",y INTEGER"+
			",t INTEGER"+
			")";

	//STRING para la creación de la tabla meta en la BBDD
	private String CREATE_TABLE_META = "CREATE TABLE meta (" + "a INTEGER "   +
			",b INTEGER PRIMARY KEY"+
			",c INTEGER"+
			",d INTEGER"+
			",e INTEGER"+
			",f INTEGER"+
			",g INTEGER"+
			",h INTEGER"+
			",i INTEGER"+
			",j INTEGER"+
			",k TEXT"+
			",l INTEGER"+
			")";


	//STRING para la creación de la tabla KMLS en la BBDD
	private String CREATE_TABLE_KMLS = "CREATE TABLE KMLS (Id INTEGER PRIMARY KEY" + ",Visible INTEGER DEFAULT 1"   +
			",VMAX INTEGER DEFAULT 0"+
			",Name TEXT"+
			",KML BLOB)";



	//STRING para la creación de la tabla metadata en la BBDD. Se usa para definir los mapas
	private String CREATE_TABLE_METADATA = "CREATE TABLE \"metadata\" (\n" +
			"	\"name\"	text,\n" +
			"	\"value\"	text\n" +
			")";
	//STRING para la creación de la tabla tiles en la BBDD. Se usa para definir los mapas
	private String CREATE_TABLE_TILES = "CREATE TABLE tiles (zoom_level integer, tile_row integer, tile_column integer, tile_data blob)";
	//STRING para la creación del índice tile_index sobre la tabla tiles
	private String CREATE_TABLE_TILES_INDEX ="CREATE UNIQUE INDEX tile_index ON tiles (zoom_level, tile_row, tile_column)";

	public gpsDB(final Context context, final String name, final SQLiteDatabase.CursorFactory factory) {
		super(context, name, factory, 2);
	}

	@Override
	public void onCreate(final SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE_KMLS);
		db.execSQL(CREATE_TABLE_META);
		db.execSQL(CREATE_TABLE_PKS);
		db.execSQL(CREATE_TABLE_TRACK);
		db.execSQL(CREATE_TABLE_METADATA);
		db.execSQL(CREATE_TABLE_TILES);
		// The tiles and metadata tables follow the layout that the comments above say is used to
		// define maps. The unique index rejects a second tile at the same zoom, row and column.
		db.execSQL(CREATE_TABLE_TILES_INDEX);
		db.execSQL(CREATE_INDEX_PKS);

	}

	@Override
	public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
		if (oldVersion < 2) {
			try {
				db.execSQL(CREATE_INDEX_PKS);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
