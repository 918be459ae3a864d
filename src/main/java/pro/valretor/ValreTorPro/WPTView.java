/*
 * Turns one entry of a waypoint list into an inflated view, or into a bitmap of that view. The
 * constructor reads the tulip width and the distance text size from the default shared
 * preferences; they are stored as strings with defaults 440 and 56. getView(i) inflates
 * R.layout.verwpt and sets the border from the speed-zone state and the danger level. If the entry
 * has an valretor distance, it then fills the distances, heading, box number, check mark, timing
 * circle, type colours and coordinates, reading entries i-1 and i+1 of the same list. getBitmap
 * measures, lays out and draws that view into a new bitmap. It extends WPT, but all the data it
 * shows comes from the list entries.
 */
package pro.valretor.valreTorPro;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.preference.PreferenceManager;

import es.valmera.alertlt.R;

import java.util.List;

// Esta clase convierte un registro WPT en una vista o en un bitmap para poder ser visualizado.
public class WPTView extends WPT {
	private final Context c;
	private final List<WPT> wptList;
	/**
	 * tulipWidth sets view widths in pixels; tulipDistHeight is a text size in dip, and other
	 * labels scale from it.
	 */
	int tulipWidth,tulipDistHeight;
	boolean bControlVelocidad=false;

	
	public WPTView(Context context, List<WPT> list) {
		c=context;
		wptList =list;

	   SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
	
	   // Integer.parseInt throws NumberFormatException if a stored preference is not an integer
	   // string.
	   tulipWidth=Integer.parseInt(sharedPref.getString("TulipWidth", "440"));
	   tulipDistHeight=Integer.parseInt(sharedPref.getString("TulipDistHeight", "56"));
	}

	/**
	 * Scans entries 0 through i: "dz" switches the zone on and "fz" switches it off, so the last
	 * marker wins. With types dz, wpv, fz, wpv it gives true for i=1 and false for i=2 and i=3.
	 * Each call costs a pass over i+1 entries.
	 */
	private boolean ZonaControlVelocidad(int i) {
		boolean bActivo=false;

		for (int j = 0; j <= i; j++) {
			WPT wpt = wptList.get(j);

			if (wpt.tipo.equals("dz"))
				bActivo=true;

			if (wpt.tipo.equals("fz"))
				bActivo=false;
		}
		return bActivo;
	}

	public View getView(int i) {
		
	View v = LayoutInflater.from(c).inflate(R.layout.verwpt, null, false);
	
	WPT wpt;
	wpt = wptList.get(i);

	ConstraintLayout wptCl = v.findViewById(R.id.wpt);
	// Order matters: default border first, then orange for a speed zone or its closing "fz" entry,
	// which the scan already reports as off, then red for danger level 3, which overrides both.
	wptCl.setBackgroundResource(R.drawable.border);  // Por defecto
	if (ZonaControlVelocidad(i) || wpt.tipo.equals("fz")) {
		wptCl.setBackgroundResource(R.drawable.bordernaranja);
	}
	if (wpt.valretor_danger == 3) { // emergency
		wptCl.setBackgroundResource(R.drawable.borderojo);
	}

	ConstraintLayout linearLayoutDistanciasWP = v.findViewById(R.id.DistanciasWP);

	ViewGroup.LayoutParams layoutParams = linearLayoutDistanciasWP.getLayoutParams();
	// With the default 440 the distance box is 396 wide and the distance text below it is 352.
	layoutParams.width = (int) (tulipWidth*0.9);

	linearLayoutDistanciasWP.setBackgroundColor(Color.WHITE);

	linearLayoutDistanciasWP.setBackgroundResource(R.drawable.border);  // Por defecto

	ImageView imageViewTulip= v.findViewById(R.id.imageViewTulip);
	ViewGroup.LayoutParams layoutParamsImage = imageViewTulip.getLayoutParams();
	layoutParamsImage.width = (int) (tulipWidth);
	Bitmap bitmap= wpt.getTulip();
	if (bitmap != null) {
		imageViewTulip.setImageBitmap(bitmap);
		imageViewTulip.setVisibility(View.VISIBLE);
	}
	else {
		imageViewTulip.setVisibility(View.GONE);
	}

	// Without an valretor distance the view shows only the border and the tulip image.
	if (wpt.getValretor_distance() < 0) { // No hay valretor
		return v;
	}


	TextView textViewPK= v.findViewById(R.id.textViewPK);
	ViewGroup.LayoutParams layoutParamsTVDistanciaParcial = textViewPK.getLayoutParams();
	layoutParamsTVDistanciaParcial.width= (int) (tulipWidth*0.8);
	textViewPK.setTextSize(TypedValue.COMPLEX_UNIT_DIP, tulipDistHeight);
	textViewPK.setText(Util.doubleATexto(wpt.getValretor_distance(),2));

	if (wpt.valretor_reset) {
		TextView textViewPKreset= v.findViewById(R.id.textViewPKreset);
		// The reset marker is drawn at 80% of the main distance text size.
		textViewPKreset.setTextSize(TypedValue.COMPLEX_UNIT_DIP, tulipDistHeight * 0.8F);
		textViewPKreset.setVisibility(View.VISIBLE);
	}


	ImageView imageViewDanger= v.findViewById(R.id.imageDanger);

	// Only danger level 2 shows the icon; INVISIBLE keeps its space in the layout.
	if (wpt.valretor_danger == 2)
		imageViewDanger.setVisibility(View.VISIBLE);
	else
		imageViewDanger.setVisibility(View.INVISIBLE);


	ImageView imageViewNotes= v.findViewById(R.id.imageViewNotes);

	layoutParamsImage = imageViewNotes.getLayoutParams();
	layoutParamsImage.width = (int) (tulipWidth);
	bitmap= wpt.getNotes();
	if (bitmap != null) {
		imageViewNotes.setImageBitmap(bitmap);
		imageViewNotes.setVisibility(View.VISIBLE);
	}
	else {
		imageViewNotes.setVisibility(View.GONE);
	}





	TextView textViewRumboWPT= v.findViewById(R.id.textViewRumboWPT);

	// -99 means the waypoint has no heading, and the heading label is removed.
	if (wpt.getValretor_cap() != -99) {
		textViewRumboWPT.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (int) (tulipDistHeight * 0.5));
		textViewRumboWPT.setText(wpt.getValretor_cap().toString()+"º");
		textViewRumboWPT.setVisibility(View.VISIBLE);
	}
	else {
		textViewRumboWPT.setVisibility(View.GONE);
	}


	TextView textViewNumeroCasilla = v.findViewById(R.id.textViewNumeroCasilla);
	textViewNumeroCasilla.setVisibility(View.VISIBLE);
	textViewNumeroCasilla.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (int) (tulipDistHeight * 0.5));
	// Box number is the 1-based list position, so i=0 shows "1"; next is reused below as the index
	// of the following entry.
	int next = i + 1;
	textViewNumeroCasilla.setText(((Integer)next).toString());
	
	ImageView imageViewCheck= v.findViewById(R.id.imageViewCheck);
	
	if (wpt.cleared == 1)
		imageViewCheck.setVisibility(View.VISIBLE);
	else
		imageViewCheck.setVisibility(View.GONE);


	ImageView imageFlecha= v.findViewById(R.id.imageFlecha);
	

	TextView textViewDistanciaParcial = v.findViewById(R.id.textViewDistanciaParcial);
	textViewDistanciaParcial.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (int) (tulipDistHeight * 0.5));
	double distancia = 0;

	// The first entry keeps a partial distance of 0. After a reset entry the full valretor
	// distance is used, because counting restarts at zero. Example: previous 3.20 and this 3.45
	// give 0.25, which is under 0.3, so the box turns green and the arrow shows.
	if (i > 0) {
		if (wptList.get(i - 1).valretor_reset) { // Si el wp anterior es un reset la distancia tiene que ser la del valretor_distance
			// y no entre dos consecutivos
			distancia = wpt.getValretor_distance();
		} else {
			distancia = wpt.getValretor_distance() - wptList.get(i - 1).getValretor_distance();
		}


		if (distancia < 0.3) {
			linearLayoutDistanciasWP.setBackgroundColor(0xFF8FFE89);  // Verde
			textViewDistanciaParcial.setBackgroundResource(R.drawable.borderfondoverde);
			imageFlecha.setVisibility(View.VISIBLE);
		} else {
			imageFlecha.setVisibility(View.INVISIBLE);
		}
	}

	textViewDistanciaParcial.setText(Util.doubleATexto(distancia,2));


	// Only for i below size-2 does the arrow depend on the gap to the next entry, replacing the
	// state set above; the last two entries keep the arrow state from the previous-distance check.
	// A reset entry hides it, since the next distance counts from zero.
	if ( (i < (wptList.size()-2))) {
 		double distanciaSiguiente=wptList.get(next).getValretor_distance()-wpt.getValretor_distance();
		if (distanciaSiguiente < 0.3 && !wpt.valretor_reset) {
			imageFlecha.setVisibility(View.VISIBLE);
		} else {
			imageFlecha.setVisibility(View.INVISIBLE);
		}
	}

	RelativeLayout circle= v.findViewById(R.id.circle);
	TextView textViewNumberWPT= v.findViewById(R.id.textViewNumberWPT);
	TextView t14= v.findViewById(R.id.textView14);

	// The circle is only shown for positive waypoint numbers. It turns green once v is set, and
	// red when Util.dameTime3(wpt.v) is later than hora plus minuto/60; for example 10:30 gives
	// 10.5. A negative hora means there is no limit to check.
	if (wpt.nWPN > 0) {
		circle.setVisibility(View.VISIBLE);
		if (wpt.v != null) {
			circle.setBackgroundResource(R.drawable.circuloverde);
			t14.setBackgroundResource(R.drawable.borderfondoverde);

			if (wpt.hora >= 0) {
				double calculado = wpt.hora + (double) wpt.minuto / 60;
				if (Util.dameTime3(wpt.v) > calculado) {
					circle.setBackgroundResource(R.drawable.circulorojo);
					t14.setBackgroundResource(R.drawable.borderojo);
				}
			}

			t14.setVisibility(View.VISIBLE);
			t14.setText(Util.dameTime2(wpt.v));
		} else {
			circle.setBackgroundResource(R.drawable.circulo);
			t14.setVisibility(View.INVISIBLE);
		}

		textViewNumberWPT.setVisibility(View.VISIBLE);
		textViewNumberWPT.setText(String.valueOf(wpt.nWPN));
	} else {
		t14.setVisibility(View.INVISIBLE);
		circle.setVisibility(View.INVISIBLE);
		textViewNumberWPT.setVisibility(View.INVISIBLE);
	}
	
	   
	TextView textCP= v.findViewById(R.id.textCP);
	
		
	ImageView imageViewWP= v.findViewById(R.id.imageViewWP);
	imageViewWP.setVisibility(View.INVISIBLE);

	// A new BitmapIcono is made on each call. The type colours below replace any green background
	// set above for close entries.
	if (!wpt.tipo.isEmpty()) {
		BitmapIcono bitmapIcono = new BitmapIcono(c);

		Drawable drawable = bitmapIcono.getDrawable(wpt.tipo);
		if (drawable != null) {
			imageViewWP.setImageDrawable(drawable);
			imageViewWP.setVisibility(View.VISIBLE);
		}

		switch (wpt.tipo) {
			case "wpv":
			case "wpm":
				linearLayoutDistanciasWP.setBackgroundResource(R.drawable.borderfondoazul);
				textViewDistanciaParcial.setBackgroundResource(R.drawable.borderfondoazul);



				break;

			case "wpc":  // WP de control de velocidad
            	linearLayoutDistanciasWP.setBackgroundResource(R.drawable.borderfondoamarillo);
				textViewDistanciaParcial.setBackgroundResource(R.drawable.borderfondoamarillo);
				break;			

			case "wps":
				linearLayoutDistanciasWP.setBackgroundResource(R.drawable.borderfondosalmon);
				textViewDistanciaParcial.setBackgroundResource(R.drawable.borderfondosalmon);
				break;

			case "checkpoint":
            // A checkpoint shows "CP" plus its number when nCP is positive, otherwise just "CP".
            if (wpt.nCP > 0) {
					textCP.setText("CP" + String.valueOf(wpt.nCP));
            }
            else {
					textCP.setText("CP");

            }
				imageViewTulip.setBackgroundResource(R.drawable.bordermalva);
				break;

			case "wpn":
				linearLayoutDistanciasWP.setBackgroundResource(R.drawable.borderfondorosa);
				textViewDistanciaParcial.setBackgroundResource(R.drawable.borderfondorosa);


				break;

		}

	}


	LinearLayout linearLayoutCoordenadas= v.findViewById(R.id.verCoordenadas);
	TextView LatWPT= v.findViewById(R.id.LatWPT);
	TextView LonWPT= v.findViewById(R.id.LonWPT);


	// Coordinates are shown with five decimals only when the waypoint asks for them.
	if (wpt.valretor_show_coordinates) {

		linearLayoutCoordenadas.setVisibility(View.VISIBLE);
      	LatWPT.setText(Util.doubleATexto(wpt.pt.getLatitude(), 5));
      	LonWPT.setText(Util.doubleATexto(wpt.pt.getLongitude(),5));
	}
    else {
		linearLayoutCoordenadas.setVisibility(View.GONE);
    }


		return v;
	}
	
	/**
	 * UNSPECIFIED lets the view take the size it wants. layout must run before draw, or the
	 * children have no position or size. The caller owns the returned bitmap.
	 */
	public Bitmap getBitmap(int i) {
	    View view = this.getView(i);
	    int specWidth = View.MeasureSpec.makeMeasureSpec(0 /* any */, View.MeasureSpec.UNSPECIFIED);
	    view.measure(specWidth, specWidth);

	    Bitmap b = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
	    Canvas c = new Canvas(b);
	    view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
	    view.draw(c);
	    return b;
	}

}
