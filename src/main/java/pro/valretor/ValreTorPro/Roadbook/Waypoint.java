/*
 * Holds one roadbook waypoint: tramo, pk (distance times 1000), type, heading, time of day, open
 * and clear values, flags, and the tulip and notes images. The position is kept both as ints x and
 * y (degrees times 1E6) and as an optional cached LatLng, and the setters keep the two in step.
 * Instances come from fromCursor, from the tulip-building constructor, or empty and filled field
 * by field. -99 marks an unset int, which toString and fromCursor test for.
 */
package pro.valretor.valreTorPro.Roadbook;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;
import java.util.List;

import pro.valretor.valreTorPro.GEO.Point2D;
import pro.valretor.valreTorPro.Helpers.Util;
import pro.valretor.valreTorPro.Helpers.UtilBitmap;

public class Waypoint implements Serializable {

	public int              tramo         = 1;
	public int              pk            = 0;
	public String           name          = "";
	public String           tipo          = "";
	public int              rumbo         = -99;
	public int              hora          = -99;
	public int              minuto        = 0;
	public String			timecontrol   = "";
	private long            time          = 0;
	public int              index         = -1;
	/**
	 * Private so that setX and setY can drop the cached pt whenever the ints change.
	 */
	private int             x             = -99;
	private int             y             = -99;
	public boolean          showCoordinates= false;
	public int              open           = -99;
	public int              clear          = -99;
	public boolean          zonaControlVelocidad = false;
	public boolean          fuel           = false;
	public int              danger         = 0;
	public int              dangerVisto    = 0;
	public boolean          reset          = false;
	public int              cleared        = 0;
	public int              nWPN           = -99;
	public int              nCP            = -99;
	public Bitmap           tulip;
	public Bitmap           notes;
	public Point2D          ptPRJ;
	public Location         validationPoint;


	/**
	 * Returns the LatLng cached by setPt, or else builds one from the ints without caching it. An
	 * unset waypoint (x and y both -99) gives (-0.000099, -0.000099), not null.
	 */
	public LatLng getPt() {
		if (this.pt != null) {
			return this.pt;
		}
		return new LatLng(this.y / 1E6, this.x / 1E6); // LatLng(lat, lon)
	}

	public int getX() {
		return this.x;
	}

	public int getY() {
		return this.y;
	}

	public void setX(final int x) {
		this.x = x;
		this.pt = null;
	}

	public void setY(final int y) {
		this.y = y;
		this.pt = null;
	}

	/**
	 * Truncates toward zero, so longitude 2.1734565 gives x 2173456. A null point resets both ints
	 * to -99.
	 */
	public void setPt(final LatLng pt) {
		this.pt = pt;
		if (pt != null) {
			this.x = (int) (pt.longitude * 1E6);
			this.y = (int) (pt.latitude * 1E6);
		} else {
			this.x = this.y = -99;
		}
	}

	private LatLng pt;

	public Waypoint() {
	}

	/**
	 * Builds the tulip from the flags and projected points plus blank notes; every other field
	 * keeps its default.
	 */
	public Waypoint(final boolean dwnF, final boolean AW, final boolean RT, final List<Point2D> ptsPRJ) {
		this.tulip = UtilBitmap.setImageNewTulip(dwnF, AW, RT, ptsPRJ);
		this.notes = UtilBitmap.setImageNewNotes();
	}

	/**
	 * Two waypoints match when they share tramo and their pk values differ by less than 10, e.g.
	 * 1200 and 1209 match while 1200 and 1210 do not.
	 */
	public boolean mismoWaipoint(final Waypoint cc) {
		return (this.tramo == cc.tramo) && (Math.abs(this.pk - cc.pk) < 10);
	}

	public double getDistancia() {
		return this.pk * 0.001;
	}

	public boolean isReset() {
		return this.reset;
	}

	public void setDistancia(final double distancia) {
		// Rounds to the nearest unit of pk, e.g. 0.5006 gives 500.6, which becomes pk 501.
		this.pk = (int) Math.round(distancia * 1000);
	}

	public void setTulip(final String image) {
		this.tulip = UtilBitmap.fromBase64(image);
	}

	public void setNotes(final String image) {
		this.notes = UtilBitmap.fromBase64(image);
	}

	/**
	 * Reads columns at the positions held in indices. A stored tipo of "menos" becomes an empty
	 * type. fuel and reset are true only for the value 1. showCoordinates requires both
	 * coordinates to be set and v to be non-zero. name, timecontrol and pt are not read, so getPt
	 * derives the position from x and y. Null blobs leave tulip or notes null.
	 */
	public static Waypoint fromCursor(final Cursor cursor, final RoadbookRB.WaypointCursorIndex indices) {
		final Waypoint waypoint = new Waypoint();
		waypoint.tramo = cursor.getInt(indices.tramo);
		waypoint.pk = cursor.getInt(indices.pk);
		waypoint.tipo = cursor.getString(indices.tipo);
		if ("menos".equals(waypoint.tipo)) {
			waypoint.tipo = "";
		}
		waypoint.rumbo = cursor.getInt(indices.rumbo);
		waypoint.hora = cursor.getInt(indices.hora);
		waypoint.minuto = cursor.getInt(indices.minuto);
		final int x = cursor.getInt(indices.x);
		final int y = cursor.getInt(indices.y);
		waypoint.x = x;
		waypoint.y = y;
		waypoint.showCoordinates = x != -99 && y != -99 && cursor.getInt(indices.v) != 0;
		waypoint.open = cursor.getInt(indices.open);
		waypoint.clear = cursor.getInt(indices.clear);
		waypoint.fuel = cursor.getInt(indices.fuel) == 1;
		waypoint.danger = cursor.getInt(indices.danger);
		waypoint.reset = cursor.getInt(indices.reset) == 1;
		waypoint.zonaControlVelocidad = false;
		final byte[] tulipBLOB = cursor.getBlob(indices.image);
		if (tulipBLOB != null) {
			// decodeByteArray returns null for bytes it cannot decode, so tulip can still be null
			// here.
			waypoint.tulip = BitmapFactory.decodeByteArray(tulipBLOB, 0, tulipBLOB.length);
		}
		final byte[] notesBLOB = cursor.getBlob(indices.notes);
		if (notesBLOB != null) {
			waypoint.notes = BitmapFactory.decodeByteArray(notesBLOB, 0, notesBLOB.length);
		}
		return waypoint;
	}

	@Override
	public String toString() {
		return this.toString(false);
	}
	/**
	 * With withPK, tramo and the formatted distance are appended with no separator between them.
	 * Minutes are not zero-padded, so 9 and 5 print as 9:5. Coordinates are printed when x is set,
	 * and y is printed beside it unchecked.
	 */
	public String toString(final boolean withPK) {
		final StringBuilder sb = new StringBuilder();
		if (withPK) {
			sb.append(this.tramo).append(Util.doubleATexto(this.getDistancia(), 2)).append("\n");
		}
		if ((this.name != null) && !this.name.isEmpty()) {
			sb.append(this.name);
		}
		if (this.hora != -99) {
			sb.append("\n").append(this.hora).append(":").append(this.minuto);
		}
		if (this.rumbo != -99) {
			sb.append("\n").append(this.rumbo).append("\u00BA");
		}
		if (this.open != -99) {
			sb.append("\nOpen ").append(this.open);
		}
		if (this.clear != -99) {
			sb.append("\nClear ").append(this.clear);
		}
		if (withPK && this.x != -99) {
			sb.append("\n").append(this.x / 1E6).append(" ").append(this.y / 1E6);
		}
		return sb.toString();
	}
}
