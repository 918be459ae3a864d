/*
 * Turns a Waypoint into Google Maps MarkerOptions at zIndex 100, titled with its name. With
 * withIco the marker is a text icon from IconGenerator whose background colour comes from tipo;
 * otherwise it uses the stock wpt drawable.
 */
package pro.valretor.valreTorPro.Roadbook;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.ui.IconGenerator;

import pro.valretor.ValreTorPro.R;

public class WaypointRenderer {

	public static MarkerOptions toMarker(final Waypoint w, final boolean withIco, final Context context) {
		final LatLng position = w.getPt();
		// Null only if getPt returns null, which its own code does not do.
		if (position == null) {
			return null;
		}
		final MarkerOptions marker = new MarkerOptions().position(position).zIndex(100)
				.title(w.name).snippet(w.name);

		if (withIco) {
			String texto = w.name;
			// Only the text after the last underscore is drawn, e.g. "WP_12" gives "12". ind > 0
			// keeps the whole name when its only underscore is the first character.
			final int ind = texto.lastIndexOf("_");
			if (ind > 0) {
				texto = texto.substring(ind + 1);
			}
			final IconGenerator iconFactory = new IconGenerator(context);
			iconFactory.setTextAppearance(R.style.iconGenText);
			// Empty, "wpe" and unlisted types keep IconGenerator's default background, and wpm and
			// wpv share the blue one.
			if (!w.tipo.isEmpty() && !w.tipo.equals("wpe")) {
				switch (w.tipo) {
					case "wpm" -> iconFactory.setBackground(ContextCompat.getDrawable(context, R.drawable.borderfondoazul));
					case "wpv" -> iconFactory.setBackground(ContextCompat.getDrawable(context, R.drawable.borderfondoazul));
					case "wpn" -> iconFactory.setBackground(ContextCompat.getDrawable(context, R.drawable.borderfondorosa));
					case "wps" -> iconFactory.setBackground(ContextCompat.getDrawable(context, R.drawable.borderfondosalmon));
					case "wpc" -> iconFactory.setBackground(ContextCompat.getDrawable(context, R.drawable.borderfondoamarillo));
				}
			}

			marker.icon(BitmapDescriptorFactory.fromBitmap(iconFactory.makeIcon(texto)));
		} else {
			marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.wpt));
		}
		return marker;
	}

}
