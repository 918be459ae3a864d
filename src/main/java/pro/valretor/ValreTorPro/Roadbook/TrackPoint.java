/*
 * Stores one track sample as three ints: x from longitude, y from latitude and t from a time, each
 * converted by Util helpers. toLatLng reverses the coordinate conversion, passing y as the
 * latitude.
 */
package pro.valretor.valreTorPro.Roadbook;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

import pro.valretor.valreTorPro.Helpers.Util;

public class TrackPoint implements Serializable {

	public TrackPoint(final int x, final int y, final int t) {
		this.x = x;
		this.y = y;
		this.t = t;
	}

	public TrackPoint(final LatLng pt) {
		this.x = Util.double2int(pt.longitude);
		this.y = Util.double2int(pt.latitude);
		// A LatLng carries no time, so the point is stamped with the current clock.
		this.t = Util.time2int(System.currentTimeMillis());
	}

	public TrackPoint(final Location loc) {
		this.x = Util.double2int(loc.getLongitude());
		this.y = Util.double2int(loc.getLatitude());
		this.t = Util.time2int(loc.getTime());
	}

	public LatLng toLatLng() {
		return new LatLng(Util.int2double(y), Util.int2double(x));
	}

	public int x;
	public int y;
	public int t;
}
