/*
 * Reads and updates sticker images, use counters and scale pairs held in an existing Stikers
 * table. onCreate and onUpgrade do nothing, so the Stikers table, and the Categorias table that
 * listImages joins, must already be in the database file. getBitmap(String) resolves a name to an
 * id and hands it to getBitmap(Integer). getBitmapSvg picks its decoder by the extension of the
 * src column. migrarSvgsAPng256 rewrites SVG blobs as 256x256 PNG so the plain PNG path can read
 * them. Contador and ResetContador drive the ranking that listFavoritas reads.
 */
package pro.valretor.valreTorPro.RB_Digital;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Log;

import com.caverock.androidsvg.SVG;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import pro.valretor.valreTorPro.Helpers.Util;

public class StikersDB extends SQLiteOpenHelper {

	public StikersDB(final Context context, final String name, final SQLiteDatabase.CursorFactory factory, final int version) {
		super(context, name, factory, version);
	}





	/**
	 * Left empty, so a freshly created database file gets no tables, and every query in this class
	 * fails on it.
	 */
	@Override
	public void onCreate(final SQLiteDatabase db) {

	}

	/**
	 * Empty, so raising the version passed to the constructor alters no tables.
	 */
	@Override
	public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {

	}

	/**
	 * Returns null when no row has this name, unlike the id overload, which falls back to a blank
	 * image.
	 */
	public Bitmap getBitmap(final String name) {
		final SQLiteDatabase db = this.getReadableDatabase();
		final Cursor cat = db.rawQuery("SELECT id FROM Stikers WHERE name=?", new String[] { name });
		Integer idDrawable = null;
		if (cat.moveToFirst()) {
			idDrawable = cat.getInt(0);
		}
		cat.close();
		// Closed before the call below, because the id overload opens its own handle.
		db.close();
		// idDrawable is declared Integer, so this resolves to getBitmap(Integer) and does not
		// recurse into getBitmap(String).
		return idDrawable != null ? getBitmap(idDrawable) : null;
	}

	/**
	 * Returns the decoded png blob. A missing row, a null blob or an empty blob all give a 256x256
	 * white bitmap instead. Non-empty bytes that BitmapFactory cannot decode make it return null,
	 * and that null is passed on to the caller.
	 */
	public Bitmap getBitmap(final Integer id) {

		final SQLiteDatabase db = this.getReadableDatabase();
		// The nested finally blocks close the cursor and then the database, even when the decoded
		// bitmap is returned from inside the try.
		try {
			final String sql = "SELECT png FROM Stikers WHERE id = ?";
			final Cursor cur = db.rawQuery(sql, new String[] { String.valueOf(id) });
			try {
				if (cur.moveToFirst()) {
					final byte[] imageBytes = cur.getBlob(0);   // png blob

					if (imageBytes != null && imageBytes.length > 0) {
						final Bitmap b = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
						return b;
					}
				}
			} finally {
				cur.close();
			}
		} finally {
			db.close();
		}
		// Fallback (cambia el tamaño si quieres)
		final Bitmap fb = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
		fb.eraseColor(Color.WHITE);
		return fb;
	}





	/**
	 * Starts from a blank 48x48 bitmap and replaces it only when the row exists and src ends in
	 * png, jpg or jpeg (decoded directly) or svg (rendered at 256x256). Any other extension, a
	 * missing row, a failed PNG/JPEG decode or an SVG parse error leaves the 48x48 blank, because
	 * the exception is swallowed.
	 */
	public Bitmap getBitmapSvg(final Integer id) {
		final SQLiteDatabase db = this.getReadableDatabase();
		Bitmap bm = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888); // bitmap vacío parcial 48 x 48
		final Cursor cur = db.rawQuery("SELECT png,src FROM Stikers WHERE id=" + id, null); //Puede venir vacío si falla la conversión en modo edición
		if (cur.moveToFirst()) {
			final byte[] imageBytes = cur.getBlob(0);
			final String ext = Util.dameExt(cur.getString(1));
			try {
				if ("png".equalsIgnoreCase(ext) || "jpg".equalsIgnoreCase(ext) || "jpeg".equalsIgnoreCase(ext)) {
					final Bitmap decoded = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
					if (decoded != null) bm = decoded;
				} else if ("svg".equalsIgnoreCase(ext)) {
					// For svg sources the blob holds the SVG markup as UTF-8 text, not image
					// bytes.
					final SVG svg = SVG.getFromString(new String(imageBytes, "UTF-8"));
					bm = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
					final Canvas canvas = new Canvas(bm);
					// Fixing the document size to 256 scales the drawing to fill the canvas rather
					// than using the SVG's own declared size.
					svg.setDocumentWidth(256f);
					svg.setDocumentHeight(256f);
					svg.renderToCanvas(canvas);
				}
			} catch (final Exception ignored) {
			}
		}
		cur.close();
		db.close();
		return bm;
	}

	/**
	 * Walks every row once and overwrites the png column of each SVG row with a 256x256 PNG
	 * rendering. A failure on one row is only logged and the loop goes on, so the method can be
	 * run again to retry.
	 */
	public void migrarSvgsAPng256() {
		final SQLiteDatabase db = this.getWritableDatabase();

		final Cursor cur = db.rawQuery("SELECT id, png, src FROM Stikers", null);
		try {
			while (cur.moveToNext()) {
				final int id = cur.getInt(0);
				final byte[] data = cur.getBlob(1);
				final String src = cur.getString(2);

				// Rows without data or without a source name cannot be classified and are left
				// untouched.
				if (data == null || src == null) continue;
				// Rows already converted start with the PNG signature and are skipped, which makes
				// a repeated run redo only the rows that failed.
				if (esPng(data)) continue;

				final String ext = Util.dameExt(src);
				if (!"svg".equalsIgnoreCase(ext)) continue;

				// Render SVG -> Bitmap 256x256
				try {
					final String svgText = new String(data, "UTF-8");
					final SVG svg = SVG.getFromString(svgText);

					final Bitmap bm = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
					final Canvas canvas = new Canvas(bm);
					svg.setDocumentWidth(256f);
					svg.setDocumentHeight(256f);
					svg.renderToCanvas(canvas);

					// Bitmap -> PNG bytes
					final ByteArrayOutputStream baos = new ByteArrayOutputStream();
					// Quality 100 is ignored for PNG, which is lossless.
					bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
					final byte[] png = baos.toByteArray();

					// Guardar en DB (sobrescribe png)
					final ContentValues values = new ContentValues();
					values.put("png", png);
					db.update("Stikers", values, "id=?", new String[] { String.valueOf(id) });

					// The pixels are no longer needed once the PNG bytes are copied into png.
					bm.recycle();
				} catch (final Exception e) {
					Log.e("SVG_MIGRATE", "Error en id=" + id, e);
				}
			}
		} finally {
			cur.close();
			db.close();
		}
	}

	/**
	 * True when there are at least 8 bytes and the first four match the start of the PNG signature
	 * (0x89 then the ASCII letters PNG). An SVG blob starting with '<' fails at the first byte.
	 */
	private boolean esPng(final byte[] d) {
		if (d == null || d.length < 8) return false;
		return (d[0] & 0xFF) == 0x89 && d[1] == 0x50 && d[2] == 0x4E && d[3] == 0x47; // PNG
	}

	/**
	 * Ids of the stickers whose category name equals categoria, in orden order, or an empty list
	 * when none match. String.valueOf turns a null categoria into the text "null".
	 */
	public ArrayList<Integer> listImages(final String categoria) {
		final ArrayList<Integer> images = new ArrayList<>();
		final String strQuery = "SELECT Stikers.id FROM Stikers,Categorias WHERE Categorias.id_cat=Stikers.id_cat AND Categorias.cat=? ORDER BY orden";
		final SQLiteDatabase db = this.getReadableDatabase();
		final Cursor cat = db.rawQuery(strQuery, new String[] { String.valueOf(categoria) });
		if (cat.moveToFirst()) {
			do {
				images.add(cat.getInt(0));
			} while (cat.moveToNext());
		}
		cat.close();
		return images;
	}




	/**
	 * Up to num sticker ids with counter n above zero, highest count first. The n column is
	 * selected but only the id is read.
	 */
	public ArrayList<Integer> listFavoritas(final Integer num) {
		final ArrayList<Integer> images = new ArrayList<>();
		final String strQuery = "SELECT " + " id" + ",n" + " FROM Stikers" + " WHERE n>0" + " ORDER BY n DESC LIMIT " + num;
		final SQLiteDatabase db = this.getReadableDatabase();
		final Cursor cat = db.rawQuery(strQuery, null);
		if (cat.moveToFirst()) {
			do {
				images.add(cat.getInt(0));
			} while (cat.moveToNext());
		}
		cat.close();
		return images;
	}

	/**
	 * Raises n by one, which lifts the sticker in the listFavoritas ranking.
	 */
	public void Contador(final Integer id) {
		final SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("UPDATE Stikers set n = n+1 WHERE id =" + id);
		db.close();
	}

	/**
	 * Setting n to 0 drops the sticker from listFavoritas, which keeps only n>0.
	 */
	public void ResetContador(final Integer id) {
		final SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("UPDATE Stikers set n = 0 WHERE id =" + id);
		db.close();
	}

	/**
	 * Gives [scalaX, scalaY], or an empty list when the id has no row, so callers must check the
	 * size before indexing.
	 */
	public List<Float> getScalas(final Integer id) {
		final List<Float> registros = new ArrayList<>();
		final SQLiteDatabase db = this.getReadableDatabase();
		final Cursor cat = db.rawQuery("SELECT scalaX,scalaY FROM Stikers WHERE id =" + id, null);
		if (cat.moveToFirst()) {
			registros.add(cat.getFloat(0));
			registros.add(cat.getFloat(1));
		}
		cat.close();
		return registros;
	}

	public void setScalas(final Float scalax, final Float scalay, final Integer id) {
		final SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL(String.format("UPDATE Stikers set scalaX=%1$s ,scalaY=%2$s WHERE id =%3$d", Util.doubleATexto(scalax, 1), Util.doubleATexto(scalay, 1), id));
		db.close();
	}
}
