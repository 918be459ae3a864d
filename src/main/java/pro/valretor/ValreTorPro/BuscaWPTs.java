package pro.valretor.valreTorPro;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import pro.valretor.valreTorPro.GEO.OblicuaStereografica;
import pro.valretor.valreTorPro.GEO.Point2D;
import pro.valretor.valreTorPro.GEO.Vector2D;
import pro.valretor.valreTorPro.GEO.Window2D;
import pro.valretor.valreTorPro.Helpers.UtilDate;
import pro.valretor.valreTorPro.Roadbook.Waypoint;
import pro.valretor.valreTorPro.Roadbook.gpsDB;

/**
 * Replays a stored track against the waypoint list after the fact, marking which waypoints the
 * track validated and keeping the track points so distances between validation indices can be
 * measured along the route.
 */
public class BuscaWPTs {
    /* ---------------------------------------------------------------------------------------------
     * CAMPOS
     * ---------------------------------------------------------------------------------------------*/
    private List<Waypoint> wptList;
    private final String m_nombreDB;

    Context m_context;
    OblicuaStereografica oblicuaStereografica;
    private final List<Location> tracksLocations = new ArrayList<>();
    private int bEtapaEnLinea;

    private Waypoint wptDistMin;
    private int iMin = -1;

    private Point2D p1 = null;// punto anterior, inicialmente a null
    private Waypoint _wpt; // ultimo wpt validado
    private int nVecesClear = 2;
    int ultimoValidado = -1;
    // lista de wp validados en etapa en linea: al validar uno se deshacen los de indice mayor
    List<Integer> listaWPValidadosIndices = new ArrayList<>();

    double dMin = Double.MAX_VALUE;
    Location loc1;
    boolean bOutOfTime = false;
    /* ---------------------------------------------------------------------------------------------
     * CONSTRUCTORES
     * ---------------------------------------------------------------------------------------------*/
    public BuscaWPTs(Context context, List<Waypoint> waypointsList, int bEtapaEnLinea, String sNameDb)
    {
        this.m_context=context;
        this.m_nombreDB=sNameDb;
        this.wptList = waypointsList;
        this.bEtapaEnLinea = bEtapaEnLinea;
        // The first waypoint's position is the projection origin, so wptList must not be empty
        // here or get(0) throws; the later isEmpty check cannot guard this.
        this.oblicuaStereografica = new OblicuaStereografica(wptList.get(0).getPt());

        for (Waypoint wpt : this.wptList) {
            // Waypoints with a negative nWPN get fixed 50 m open and clear radii, overriding
            // whatever they carried.
            if (wpt.nWPN<0) {wpt.open=50; wpt.clear=50;}

            // For "wpc" waypoints open equals clear, so such a waypoint only becomes a candidate
            // once it can be validated at once.
            if (wpt.tipo.equals("wpc")) {wpt.open=wpt.clear;}// si es un CP, wpt.open=wpt.clear
            // Every waypoint starts uncleared, so a new instance always rescans from scratch even
            // if the same Waypoint objects were processed before.
            wpt.cleared=0;
            wpt.ptPRJ = this.oblicuaStereografica.Geo2Proj(wpt.getPt());
        }
        if (this.oblicuaStereografica != null && !this.wptList.isEmpty()) {
            leeTrack();
        }
    }

    // El método leeTrack lee los datos de la base de datos (track) y los agrega a la lista tracksLocations,
    // que contiene los puntos de ubicación (latitud, longitud y tiempo) del seguimiento.
    // Primero, consulta la clave de la tabla "meta" y, solo si no hay registro o la clave está vacía,
    //      ejecuta la consulta para obtener los valores de latitud, longitud y tiempo.
    // Luego, recorre los resultados, busca WPT con cada punto y lo agrega a la lista tracksLocations,
    // identificando la posición de cada registro (índice) en la lista.
    // Una vez completada la lectura, cierra la base de datos y el cursor.
    private void leeTrack() {
        SQLiteDatabase db = new gpsDB(m_context, m_nombreDB, null).getReadableDatabase();
        if (db != null) {
            // Si la tabla "meta" tiene una clave no vacía, no se lee el track
            Cursor c = db.rawQuery("SELECT k FROM meta", null);
            // The track is read only when meta has no row or its first key is an empty string; any
            // non-empty key skips the replay and leaves tracksLocations empty.
            if (!c.moveToFirst() || c.getString(0).isEmpty()) {
                c.close();

                // Lectura del track
                c = db.rawQuery("SELECT x,y,t FROM track", null);
                if (c.moveToFirst()) {
                    // The index counts rows in cursor order and matches the position of the point
                    // in tracksLocations, which calculaDistanciaSobrePolyLine relies on.
                    int i = -1; // Índice del registro
                    do {
                        i++;
                        // Stored times are seconds relative to a fixed offset; the constant is
                        // multiplied as long before adding, then the sum goes to milliseconds for
                        // Location.setTime.
                        long time = (c.getInt(2) + (long) (15768 * 100000)) * 1000L;// Suma el desplazamiento en segundos y pasa a milisegundos
                        Location loc = new Location("wpt");// Crea una nueva ubicación
                        // Coordinates are stored as integer microdegrees: 40123456 becomes
                        // 40.123456 degrees.
                        loc.setLatitude((double) c.getInt(1) / 1000000);// Establece la latitud de la ubicación
                        loc.setLongitude((double) c.getInt(0) / 1000000);// Establece la longitud de la ubicación
                        loc.setTime(time);// Establece el tiempo de la ubicación
                        // Matching runs before the point is added, so the index passed equals the
                        // point's future position in the list.
                        buscarWPT(loc, i);// Llama al método buscarWPT con la ubicación y el índice
                        tracksLocations.add(loc);

                    } while (c.moveToNext());
                    db.close();
                    c.close();
                }
            }
        }
    }

    /* ---------------------------------------------------------------------------------------------
     * METODOS
     * ---------------------------------------------------------------------------------------------*/
    // El método buscarWPT busca un punto de interés (WayPoint) en la lista de WPT a partir de una ubicación (loc1).
    // Primero, se convierte la ubicación a un sistema de proyección (punto). Luego, se verifica si el punto está
    // dentro del último WPT validado, si es el primer punto o si la distancia al punto anterior es menor a 2 metros.
    // En esos casos se detiene la búsqueda (el primer punto se guarda en p1).
    // Si la búsqueda continúa, se busca el índice del WPT candidato desde el último validado.
    // Si el índice es -1 (es decir, no hay WPT nuevo suficientemente cerca), se detiene la búsqueda.
    // Si la distancia es menor a clear, el WPT se valida.
    // Si no, se calcula la perpendicular del WPT sobre el vector de movimiento (nav2D); si cae dentro
    // de la ventana del movimiento y a menos de clear del WPT, se interpola linealmente la hora de paso
    // y el WPT se valida.
    public void buscarWPT(Location loc1, int index) {
        // Si loc1 es null (no hay señal GPS), se sale del método.
        if (loc1 == null) return;

        // Inicialmente, se asigna bOutOfTime a falso.
        bOutOfTime=false;
        Point2D punto = this.oblicuaStereografica.Geo2Proj(loc1);//Convertir la ubicación a un punto en coordenadas proyectadas

        // Verificar si ya estamos dentro del último WPT validado
        if (EstamosDentroDelUltimoValidado(punto)) return;

        // Verificar si la distancia al punto anterior es mayor a 2 metros
        if (p1 == null) { p1=punto; this.loc1=loc1; return; }// Si es el primer punto, guardarlo en p1 y salir
        // Movements under 2 m are ignored without moving p1, so GPS jitter while stopped builds no
        // short, noisy motion vectors.
        if (p1.Distancia(punto) < 2) return;// Si la distancia es menor a 2 metros, salir

        // Continuar si: (x1,y1) no es el primer punto y está a más de 2 metros del punto anterior
        Point2D p1_Pnt=p1;// Guarda el punto anterior
        // The previous point and its Location are kept before being overwritten, since the
        // interpolation below needs the segment's start time.
        Location loc1_Pnt=this.loc1;
        Vector2D nav2D = new Vector2D(punto, p1_Pnt);// Establece una línea auxiliar entre los dos puntos

        // Actualizar p1 con el punto actual y continuar
        p1=punto; this.loc1=loc1;

        // Busca el WPT candidato
        iMin = BuscaCandidatoWPT(punto);
        // Si no hay WPT candidatos cerca no hay ningún WPT que validar.
        if (iMin == -1) return;

        // dMin was set by BuscaCandidatoWPT to this waypoint's distance from the current point.
        wptDistMin = wptList.get(iMin);// WPt candidato
        // Verifica si el punto está dentro del clear.
        // Si es así, el WPT se valida.
        if (dMin < wptDistMin.clear) {
            validaWPT(loc1,index);
            return;
        }

        // Obtiene la perpendicular del movimiento sobre el punto, es decir,
        // la proyección del WP sobre la línea del vector de movimiento
        Point2D p2=nav2D.Perpendicular(wptDistMin.ptPRJ);

        // The window bounds the motion segment, so a perpendicular foot outside it (before p1 or
        // beyond the current point) does not validate.
        Window2D window = nav2D.Window2D();// ventana del vector de movimiento

        double distmin = wptDistMin.ptPRJ.Distancia(p2);

        // Si la distancia de la proyección perpendicular es menor al clear y está dentro de la ventana del movimiento,
        // considera que el WPT ha sido validado por proximidad.
        if (window.Contains(p2) && distmin < wptDistMin.clear) {
            // Interpola linealmente la hora de paso por el WPT
            double t1 = p1_Pnt.Distancia(punto);
            // t2/t1 is the fraction of the segment travelled at the foot; with t1=20 m, t2=5 m and
            // a 4000 ms gap the crossing time is start plus 1000 ms.
            double t2 = p1_Pnt.Distancia(p2);

            long tiempo1= loc1_Pnt.getTime();
            long tiempo2= loc1.getTime();
            long diffTime = tiempo2-tiempo1;
            // The passed Location's time is overwritten with the interpolated crossing time before
            // it is stored as the validation point.
            loc1.setTime( tiempo1 + (long) (diffTime*t2/t1));

            validaWPT(loc1,index);
        }
    } // buscarWPT

    /**
     * After a validation, points within clear of that waypoint (twice clear when nWPN is positive)
     * are skipped entirely, so lingering there cannot validate nearby waypoints again.
     */
    private boolean EstamosDentroDelUltimoValidado(Point2D punto){
        if (_wpt==null) return false;
        int vecesClear=1;
        if (_wpt.nWPN>0) vecesClear=nVecesClear;
        return (punto.Distancia(_wpt.ptPRJ) < vecesClear*_wpt.clear);
    }

    /**
     * Uses iMin from the last BuscaCandidatoWPT call, so it must only run right after a successful
     * search.
     */
    private void validaWPT(Location loc,int index) {
        Waypoint loWPT = wptList.get(iMin);
        // En etapa en linea (bEtapaEnLinea > 0) se anotan los validados
        // y se deshacen los validados posteriores al actual
        if (bEtapaEnLinea>0 && loWPT.nWPN>0) {
            // Borrar todos los wpt > iMin
            Iterator<Integer> itr = listaWPValidadosIndices.iterator();
            while(itr.hasNext()) {
                int iTmp=itr.next();
                // In a line stage, validating an earlier waypoint undoes every later validated
                // one, restoring route order after a backtrack.
                if (iTmp > iMin) {
                    Waypoint wp = wptList.get(iTmp);
                    wp.cleared=0;
                    wp.validationPoint =null;
                    itr.remove();
                }
            }
            // anotar validado iMin
            listaWPValidadosIndices.add(iMin);
        }
        ultimoValidado=iMin;
        _wpt=loWPT;
        loWPT.cleared=1;
        loWPT.validationPoint = loc;
        loWPT.index=index;

        if (loWPT.hora >= 0) {
            // The deadline is in decimal hours: 14:30 gives 14.5, which is compared with the
            // validation time from UtilDate.dameTime3.
            double t = loWPT.hora + (double) loWPT.minuto / 60;
            if(UtilDate.dameTime3(loWPT.validationPoint)>t){
                bOutOfTime = true;
            }
        }
    }

    /**
     * Encuentra un WPT candidato para la navegación de una etapa.
     *
     * @param df el punto actual del navegante.
     * @return el índice del WPT candidato o -1 si no se encuentra ninguno.
     */
    private int BuscaCandidatoWPT(Point2D df) {
        // Reset so that dMin stays at MAX_VALUE when no candidate is found.
        dMin = Double.MAX_VALUE;
        // Si bEtapaEnLinea es verdadero, revisar sólo desde el siguiente al último WPT validado.
        int iUltimo = -1;
        // Only in line stages does the search start after the last validated waypoint; otherwise
        // every uncleared waypoint from index 0 is tried.
        if (bEtapaEnLinea > 0)
            iUltimo = ultimoValidado;
        //Si se trata de una EnLinea se empieza en el siguiente al ultimo validado
        int i=iUltimo+1;
        Waypoint loWPT=null;
        while (i<wptList.size()) {
            loWPT = wptList.get(i);//obtiene el wp
            if (loWPT.cleared!=1) {
                double d1 = loWPT.ptPRJ.Distancia(df);
                // The first uncleared waypoint in list order within its open radius wins, not the
                // nearest one.
                if (d1 < loWPT.open) {// y está a distancia menor a su open.
                    dMin = d1;
                    break;
                }
            }
            loWPT=null;// no es candidato
            i=i+1;
        }
        if (loWPT==null) {// No hay ningún wpt libre dentro de su open
            i=-1;
        }
        if (loWPT!=null) {
            return i;
        } else {
            return -1;
        }
    }
    public double calculaDistanciaSobrePolyLine(int pi1, int pi2){
        double distancia = 0.0;

        // Out-of-range indices give 0.0 instead of throwing, and the argument order does not
        // matter.
        if ((pi1>=0)&&(pi2>=0)&&(pi1<tracksLocations.size())&&(pi2<tracksLocations.size())){
            // ip1 <= ip2
            int ip1=Math.min(pi1,pi2);
            int ip2=Math.max(pi1,pi2);

            int indx;

            for(indx=ip1; indx<ip2;indx++){
                distancia+=tracksLocations.get(indx).distanceTo(tracksLocations.get(indx+1));
            }
            // Location.distanceTo gives metres; the sum is returned in kilometres.
            distancia=distancia/1000;
        }

        return distancia;
    }
}
