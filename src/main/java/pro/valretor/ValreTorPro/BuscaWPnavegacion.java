package pro.valretor.valreTorPro;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import pro.valretor.ValreTorPro.R;
import pro.valretor.valreTorPro.GEO.OblicuaStereografica;
import pro.valretor.valreTorPro.GEO.Point2D;
import pro.valretor.valreTorPro.GEO.Vector2D;
import pro.valretor.valreTorPro.GEO.Window2D;
import pro.valretor.valreTorPro.Helpers.POLIGONO;
import pro.valretor.valreTorPro.Helpers.SoundManager;
import pro.valretor.valreTorPro.Helpers.Util;
import pro.valretor.valreTorPro.Helpers.UtilDate;
import pro.valretor.valreTorPro.Roadbook.Waypoint;

/**
 * Live counterpart of the track replay: validates waypoints from GPS fixes while also handling
 * speed-limit polygons, danger warnings, sounds and the direction arrow.
 */
public class BuscaWPnavegacion {
	/* ---------------------------------------------------------------------------------------------
	 * CAMPOS
	 * ---------------------------------------------------------------------------------------------*/
	public final List<Waypoint> wptListNav = new ArrayList<>();

	private final List<Waypoint> wptListDanger3 = new ArrayList<>();

	public OblicuaStereografica oblicuaStereografica = null;

	private final List<POLIGONO> poligonoList = new ArrayList<>();
	private Context context;

	private final int bEtapaEnLinea;

	public  Waypoint wptDistMin;

    private final Bintop bintop = new Bintop();

	/* ---------------------------------------------------------------------------------------------
	 * CAMPOS (flecha/brujula)
	 * ---------------------------------------------------------------------------------------------*/
	ImageView flecha;
	Drawable drawable;
	boolean bFlecha;
	TableLayout circleFlecha;
	ImageView imageCompass;
	TextView textInfoWPT;
	TextView textAzWPT;
	private SoundManager soundManager;
	/* ---------------------------------------------------------------------------------------------
	 * CAMPOS (NAV)
	 * ---------------------------------------------------------------------------------------------*/
	public double dMin = 9999999999.0;
	public int VMAX = 0;

	private Point2D p1 = null;// punto anterior, inicialmente a null
	private Waypoint _wpt; // ultimo wpt validado

	int m_nVecesClear = 2;
	public double dWP;// Distancia al Wp
	Location loc1;
	private long lastBeepTime = 0; // Tiempo del último pitido
	private long lastDangerTime=0;
	private static final long BEEP_INTERVAL = 1000; // Intervalo de 1 segundo en milisegundos
	private static final long DANGER_INTERVAL = 3000; // Intervalo de 3 segundos en milisegundos

	int iMin = -1;
	int ultimoValidado = -1;
	boolean bOutOfTime = false;


	/* ---------------------------------------------------------------------------------------------
	 * CONSTRUCTOR(context, wptList, bEtapaEnLinea, poligonoList, flecha, drawable, bFlecha, circleFlecha, imageCompass, textInfoWPT, textAzWPT)
	 * ---------------------------------------------------------------------------------------------*/
	public BuscaWPnavegacion(Context context, List<Waypoint> waypointsList, int bEtapaEnLinea, List<POLIGONO> listaPoligonos, ImageView _flecha, Drawable _drawable, boolean _bFlecha,
							 TableLayout _circleFlecha, ImageView _imageCompass, TextView _textInfoWPT, TextView _textAzWPT)
	{
		this.context=context;
		this.bEtapaEnLinea = bEtapaEnLinea;

		flecha =_flecha;
		drawable=_drawable;// Flecha (resource)
		bFlecha=_bFlecha;
		circleFlecha=_circleFlecha;
		imageCompass=_imageCompass;
		textInfoWPT=_textInfoWPT; // info wp prox.
		textAzWPT=_textAzWPT; // info wp prox rumbo.

		this.soundManager = new SoundManager(this.context);

		// RECORRE WAYPOINTS
		if (!waypointsList.isEmpty()) {
			// The first waypoint's position is the projection origin; with an empty list
			// oblicuaStereografica stays null and buscarWPT always returns false.
			this.oblicuaStereografica = new OblicuaStereografica(waypointsList.get(0).getPt());

			for (Waypoint wpt : waypointsList) {
				// Waypoints without a position are left out of wptListNav, so its indices may
				// differ from those of the input list.
				if (wpt.getPt()==null) continue;

                wpt.ptPRJ = this.oblicuaStereografica.Geo2Proj(wpt.getPt());

                if (wpt.danger == 3) {wptListDanger3.add(wpt);}
                // Negative nWPN waypoints get a wider open (110 m) than clear (50 m), so they
                // become candidates early.
                if (wpt.nWPN<0) {wpt.open=110; wpt.clear=50;}
				// si es un CP, wpt.open=wpt.clear
				if (wpt.tipo.equals("wpc")) {wpt.open=wpt.clear;}

				wptListNav.add(wpt);// Anade a la lista de navegacion
			}
			// RECORRE POLIGONOS
			if (!listaPoligonos.isEmpty()) {
				// Polygons are walked in reverse, so poligonoList holds them in reverse input
				// order and LimiteVelocidad checks the last input polygon first.
				for (int i = listaPoligonos.size() - 1; i >= 0; i--) {
                    POLIGONO poligono = listaPoligonos.get(i);
                    poligono.pointPRJ = new Point2D[poligono.pointsGEO.size()];

					// RECORRE PUNTOS de UN POLIGONO
					int indice = 0;
					for (LatLng latLng : poligono.pointsGEO) {
						poligono.pointPRJ[indice] = this.oblicuaStereografica.Geo2Proj(latLng); // Convertir a Stereografico
						// The first vertex seeds the bounding box so the rest only widen it; the
						// box is a cheap pre-filter before the exact point-in-polygon test.
						if (indice == 0) {
							poligono.xmax = poligono.pointPRJ[indice].X;
							poligono.ymax = poligono.pointPRJ[indice].Y;
							poligono.xmin = poligono.pointPRJ[indice].X;
							poligono.ymin = poligono.pointPRJ[indice].Y;
						} else {
							// Actualizar los valores máximo y mínimo
							if (poligono.xmax < poligono.pointPRJ[indice].X) { poligono.xmax = poligono.pointPRJ[indice].X; }
							if (poligono.ymax < poligono.pointPRJ[indice].Y) { poligono.ymax = poligono.pointPRJ[indice].Y; }
							if (poligono.xmin > poligono.pointPRJ[indice].X) { poligono.xmin = poligono.pointPRJ[indice].X; }
							if (poligono.ymin > poligono.pointPRJ[indice].Y) { poligono.ymin = poligono.pointPRJ[indice].Y; }
						}
						indice = indice + 1;
					}
					poligonoList.add(poligono);
				}
			}
		}
	}

	/* ---------------------------------------------------------------------------------------------
	 * MÉTODOS
	 * ---------------------------------------------------------------------------------------------*/
	// El método buscarWPT busca un punto de interés (WayPoint) en la lista de WPT a partir de una ubicación (loc).
	// Primero, se convierte la ubicación a un sistema de proyección (punto), se avisa de los peligros cercanos
	// y se calcula el límite de velocidad. Si es el primer punto o la distancia al punto anterior es menor
	// a 2 metros, se detiene la búsqueda.
	// Si la búsqueda continúa, se busca el índice del WPT candidato.
	// Si el índice es -1 (es decir, no hay WPT nuevo suficientemente cerca), se oculta la flecha y se detiene la búsqueda.
	// Si la distancia es menor a clear, o la perpendicular del WPT sobre el vector de movimiento (nav2D) cae dentro
	// de la ventana del movimiento y a menos de clear, el WPT se valida y se devuelve true.
	// En otro caso se actualizan la flecha, la brújula y la información del WPT en curso y se devuelve false.
	public boolean buscarWPT(Location loc) {
		// Si loc es null (no hay señal GPS), se sale del método.
		VMAX = 0;
		if (oblicuaStereografica == null) return false;
		if (loc == null) return false;

		bOutOfTime=false;

		Point2D punto = oblicuaStereografica.Geo2Proj(loc);//Convertir la ubicación a un punto en coordenadas proyectadas

		// Danger warnings run before the 2 m filter, so they work even when stopped.
		BuscaDanger3(punto);
		if (p1 == null) { p1=punto; return false;}// Si es el primer punto, guardarlo en p1 y salir

		// The first fix returns before this, so it reports no speed limit.
		VMAX=LimiteVelocidad(punto);

		if (wptListNav.isEmpty()) return false;

		// Verificar si la distancia a la posición anterior es menor a 2 metros
		if (p1.Distancia(punto) < 2) return false;// Si la distancia es menor a 2 metros, salir

		// Continuar si: (x1,y1) no es el primer punto y está a más de 2 metros del punto anterior
		Vector2D nav2D = new Vector2D(punto, p1);// Establece una línea auxiliar entre los dos puntos
		// Actualizar p1 con el punto actual y continuar
		p1=punto;

		// Busca el WPT candidato
		iMin = BuscaCandidatoWPT(punto);
		// Si no hay WPT candidatos cerca no hay ningún WPT que validar.
		if (iMin == -1) {
			if (bFlecha) {circleFlecha.setVisibility(View.INVISIBLE);}
			bFlecha=false;
			return false;
		}

		wptDistMin = wptListNav.get(iMin);// WPt candidato
		// El navegante está en un clear? - Verifica si el punto está dentro del clear.
		// Si es así, el WPT se valida y se devuelve true.
		if (dMin < wptDistMin.clear) {
			validaWPT(loc);
			// Distance shown after validation: the waypoint's distance in km minus dMin in km; the
			// perpendicular case below adds it instead.
			dWP = wptDistMin.getDistancia() - dMin * 0.001;
			return true;

		}

		// Obtiene la perpendicular del movimiento sobre el punto, es decir,
		// la proyección del WP sobre la línea del vector de movimiento
		Point2D p2 = nav2D.Perpendicular(wptDistMin.ptPRJ);

		Window2D window = nav2D.Window2D();// ventana del vector de movimiento

		double distmin = wptDistMin.ptPRJ.Distancia(p2);

		// Si la distancia de la proyección perpendicular es menor al clear y está dentro de la ventana del movimiento,
		// considera que el WPT ha sido validado por proximidad.
		if (window.Contains(p2) && distmin < wptDistMin.clear) {
			validaWPT(loc);
			dWP = wptDistMin.getDistancia() + dMin * 0.001;
			return true;
		}
		// Within 110 m of a candidate not yet validated, a beep sounds at most once per
		// BEEP_INTERVAL.
		if (dMin < 110) {
			long currentTime = System.currentTimeMillis();
			if (currentTime - lastBeepTime > BEEP_INTERVAL) {
				playSound(R.raw.beep);
				lastBeepTime = currentTime;
			}
		}

		// Negative nWPN waypoints are validated silently and never drive the arrow or info text.
		if (wptDistMin.nWPN<0) {return false;}
		// WP en curso
		// Pon el compas y la info.
		if(!bFlecha) {// Haz visible Flecha
			bFlecha=true;
			flecha.setImageDrawable(drawable);// Flecha (resource)
			circleFlecha.setVisibility(View.VISIBLE);
		}

		double wptAzimut = punto.Azimuth(wptDistMin.ptPRJ);
		int locBearing;
		if (loc.hasBearing()) {locBearing = (int) loc.getBearing();}
		else {locBearing = 0;}

		textInfoWPT.setText(wptDistMin.nWPN + "@" + Util.doubleATexto(dMin * 0.001, 2));
		textAzWPT.setText(Util.doubleATexto(wptAzimut,0) + "\u00ba");

		// Relative angle for the compass: bearing 90 and azimuth 30 give 300; bearing 0 and
		// azimuth 350 give 350. No bearing counts as 0.
		double rotacionFinal = ((360 - locBearing) + wptAzimut);
		if (rotacionFinal > 360) rotacionFinal -= 360;

		imageCompass.setRotation((float) rotacionFinal);
	    return false;
	} // buscarWPT


	private int LimiteVelocidad(Point2D punto)
	{
		int vmax = 0;
        for (POLIGONO p : poligonoList) {
            if (punto.X > p.xmax) {
                continue;
            }
            if (punto.Y > p.ymax) {
                continue;
            }
            if (punto.X < p.xmin) {
                continue;
            }
            if (punto.Y < p.ymin) {
                continue;
            }
            // The bounding box rejects most polygons first; the first polygon containing the point
            // supplies the limit, and 0 means none.
            if (bintop.punto_en_parcela(p.pointPRJ, punto) == 1) {
                return p.VMAX;
            }
        }
		return vmax;
	}

	private void BuscaDanger3(Point2D punto) {
		for (Waypoint wpt : wptListDanger3) {
			// Each danger waypoint sounds only once per instance, and at most one warning per fix
			// because of the break.
			if (wpt.dangerVisto == 1) {
				continue;
			}
			if (wpt.ptPRJ.Distancia(punto) < 250) {
				wpt.dangerVisto = 1;
				playSound(R.raw.danger);
				break;
			}
		}
	}

	private void validaWPT(Location loc) {
		if (bEtapaEnLinea>0)
		{// Todos anteriores cleared
			// In a line stage, validating a waypoint also marks every earlier one cleared, skipped
			// or not, so the next search starts after it.
			for (int i=0; i < iMin; i++)  { wptListNav.get(i).cleared=1;}
		}

		Waypoint loWPT = wptListNav.get(iMin);
		_wpt=loWPT;
		loWPT.cleared=1;
		loWPT.validationPoint = loc;
        if (loWPT.hora >= 0) {
            double t = (double) loWPT.hora + (double) loWPT.minuto / 60;
            if (UtilDate.dameTime3(loWPT.validationPoint)>t) bOutOfTime = true;
        }
		// Apagar la flecha.
		bFlecha=false;
		circleFlecha.setVisibility(View.INVISIBLE);
		if(loWPT.nWPN<0) {return;}

		playSound(R.raw.success1);
	}
	/**
	 * Only works while the arrow is shown for a candidate; unlike validaWPT it sets no validation
	 * point and no time check.
	 */
	public void validaManualmente() {
		if ((bFlecha)&&(iMin>=0)) {
			Waypoint loWPT = wptListNav.get(iMin);
			loWPT.cleared=1;
			bFlecha=false;
			circleFlecha.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Encuentra un WPT candidato para la navegación de una etapa.
	 *
	 * @param punto el punto actual del navegante.
	 * @return el índice del WPT candidato o -1 si no se encuentra ninguno.
	 */
	private int BuscaCandidatoWPT(Point2D punto) {
		// En etapa en linea se parte del último WPT validado de la lista.
		if (bEtapaEnLinea > 0) {ultimoValidado = BuscaUltimoValidado();}

		//Si se trata de una EnLinea se empieza en el siguiente al ultimo validado
		int i = ultimoValidado + 1;
		Waypoint loWPT=null;
		while (i < wptListNav.size()) {
			// Si está en EtapaEnLinea: se consideran como máximo bEtapaEnLinea wp tras el último validado
			if (bEtapaEnLinea > 0 && i > ultimoValidado + bEtapaEnLinea) {break;}
			loWPT = wptListNav.get(i);//obtiene el wp
			if (loWPT.cleared!=1) {
				Point2D p1_Pnt = loWPT.ptPRJ;
                double d1 = p1_Pnt.Distancia(punto);
				// A waypoint close to the last validated one (isBucle) is not offered, so a loop
				// back near that point does not pick a neighbouring waypoint.
				if (d1 < loWPT.open && !isBucle(p1_Pnt)) {// Si la distancia actual (d1) es menor que el open del punto
					dMin = d1;// anota la distancia al WP
					break;
				}
			}
			loWPT=null;// no es candidato
			i=i+1;
		}
		if (loWPT!=null) {//encontrado un wp en curso
			return i;
		}


		// Busca el WP saltado
		// Busqueda de otro candidato

		i=ultimoValidado + 1;// Empezar desde el siguiente al último wp validado

		int numero_wp=0;
		while ((i < wptListNav.size())) {
			loWPT = wptListNav.get(i);//obtiene el wp
			if ((loWPT.nWPN >=0)&&(loWPT.cleared != 1)) {
				numero_wp=numero_wp+1;// contando ...
                Point2D p1_Pnt = loWPT.ptPRJ;
                double d1 = p1_Pnt.Distancia(punto);

				//Queremos que un CP no desoriente
				if ((bEtapaEnLinea>0) && ("checkpoint".equals(loWPT.tipo)) && (d1 < loWPT.open)) {// d1 < open del punto
					if (!isBucle(p1_Pnt)) {dMin = d1; return i;}// validamos si no estamos en un lazo del último WPT validado
				}

				// A "wpv" is offered if the previous positive-nWPN waypoint is cleared or it is
				// the first uncleared non-negative waypoint in the scan.
				if (("wpv".equals(loWPT.tipo)) && (isClearedWptAnterior(i) || numero_wp==1)) {
					dMin=d1;
					return i;
				}
			}
			i = i + 1;
		}
		return -1;// No se encuentra WP candidato (ni nuevo).
	}

	// Este método privado se utiliza para buscar el último WPT validado en la lista de wptListNav.
	// Si no hay ningún WPT validado, devolverá -1.
	private int BuscaUltimoValidado() {
		// Recorrer la lista wptListNav a la inversa desde el final
		for (int i = wptListNav.size() - 1; i >= 0; i--) {
			// Si se encuentra un WPT que ha sido validado, devolver su índice
			if (wptListNav.get(i).cleared == 1) {return i;}
		}
		return -1;// Si no se encuentra ningún WPT validado, devolver -1
	}

	private boolean isBucle(Point2D p1_Pnt) {
		if (_wpt!=null) {
			int vecesClear = 1;
			if (_wpt.nWPN > 0) vecesClear = m_nVecesClear;
			if (p1_Pnt.Distancia(_wpt.ptPRJ) < vecesClear * _wpt.clear) {// cerca del ultimo WPT validado
				return true;
			}
		}
		return false;
	}

	private boolean isClearedWptAnterior(int i) {
		int anterior=i-1;
		while(anterior>=0){
			// Looks back past waypoints with nWPN zero or below and decides from the first earlier
			// one with positive nWPN; none found means false.
			if (wptListNav.get(anterior).nWPN > 0) return (wptListNav.get(anterior).cleared == 1);// primer wp anterior con nWPN > 0
			anterior--;
		}
		return false;
	}

	/**
	 * Frees the sound resources; call it when this instance is no longer used.
	 */
	public void release() {
		if (soundManager!=null) soundManager.release();
	}

	private void playSound(int res) {
		if (soundManager!=null) soundManager.play(res);
	}
}
