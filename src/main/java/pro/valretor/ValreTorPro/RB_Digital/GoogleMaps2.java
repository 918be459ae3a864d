/*
 * Shows a roadbook's track on a Google map in landscape. The user can measure along the track,
 * edit its points, place roadbook waypoints (PKs) with a map snapshot, overlay external tracks and
 * offline tiles, and follow live GPS fixes. Intent extras open a RoadbookRB. When the map is
 * ready, cargarMapa restores saved preferences and draws the waypoint markers, the A/B measuring
 * pair and the main track with its A and N markers. Markers are told apart by their tag: a
 * negative Integer constant, a waypoint pk, or a MarkerTag for editor vertices. Map state is
 * written back to SharedPreferences on stop, on destroy and on each reload.
 */
package pro.valretor.valreTorPro.RB_Digital;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.Dash;
import com.google.android.gms.maps.model.Dot;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.gms.maps.model.TileProvider;
import com.google.android.gms.maps.model.UrlTileProvider;
import com.google.android.material.textfield.TextInputEditText;
import com.google.maps.android.SphericalUtil;
import com.google.maps.android.ui.IconGenerator;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

import pro.valretor.GPS.GpsController;
import pro.valretor.GPS.MyApp;
import pro.valretor.ValreTorPro.R;
import pro.valretor.valreTorPro.Ficheros.FileChooser;
import pro.valretor.valreTorPro.GEO.OblicuaStereografica;
import pro.valretor.valreTorPro.GEO.Point2D;
import pro.valretor.valreTorPro.Helpers.GPX;
import pro.valretor.valreTorPro.Helpers.KMLsQLite;
import pro.valretor.valreTorPro.Helpers.KmlRenderer;
import pro.valretor.valreTorPro.Helpers.Margenes;
import pro.valretor.valreTorPro.Helpers.MarkerTag;
import pro.valretor.valreTorPro.Helpers.TrackEditorController;
import pro.valretor.valreTorPro.Helpers.Util;
import pro.valretor.valreTorPro.Helpers.UtilBitmap;
import pro.valretor.valreTorPro.Helpers.UtilFiles;
import pro.valretor.valreTorPro.ListViewRoadbook.WPTView;
import pro.valretor.valreTorPro.Roadbook.RoadbookRB;
import pro.valretor.valreTorPro.Roadbook.TrackPoint;
import pro.valretor.valreTorPro.Roadbook.Waypoint;

/**
 * The activity is its own listener for camera, marker, info-window and polyline events. Every
 * handler runs on the main thread and reads the shared fields below, so those fields stay
 * consistent without locking. The one background step is the track save in GuardarCambiosEdicion,
 * and it returns to the UI thread before touching views.
 */
public class GoogleMaps2
        extends FragmentActivity
        implements
        OnMapReadyCallback,
        GoogleMap.OnCameraMoveStartedListener,
        GoogleMap.OnCameraMoveListener,
        GoogleMap.OnCameraMoveCanceledListener,
        GoogleMap.OnInfoWindowClickListener,
        GoogleMap.OnMarkerDragListener,
        GoogleMap.OnMarkerClickListener,
        GoogleMap.OnPolylineClickListener,
        GoogleMap.OnCameraIdleListener
{
    /**
     * Request codes for startActivityForResult, matched in onActivityResult together with
     * PETICION_PAINT; each must stay distinct from the others.
     */
    private static final int REQUEST_MAPA = 222;
    private static final int REQUEST_PATH = 1;
    private static final int REQUEST_AJUSTES = 101;

    private GoogleMap mMap;
    /**
     * Marker N is snapped onto the nearest track vertex only when that vertex is closer than this
     * many metres; otherwise it is treated as off the track.
     */
    private static final double SNAP_DISTANCIA_METROS = 200;
    /**
     * Speed threshold in m/s (the unit Location.getSpeed reports) below which heading-up mode
     * leaves the camera where it is instead of rotating it to a noisy bearing.
     */
    private static final float VELOCIDAD_MINIMA_RUMBO = (float) 1.1;
    private TextView txtInfo;
    private TextView txtDistAB;
    private TextView txtDistT;
    /**
     * Rubber-band line from the last GPS fix to the camera centre; at most one exists at a time,
     * because each redraw removes the previous one.
     */
    private Polyline chicleLine;
    /**
     * True only while the current camera move was started by a user gesture, so programmatic moves
     * such as GPS follow never draw the rubber band.
     */
    private boolean isUserMove = false;
    /**
     * Last fix counted towards distT; null until the first fix after the GPS is switched on, and
     * reset to null when it is switched off.
     */
    private Location ultimaConocida = null;
    /**
     * Projection centred on the first track point, rebuilt each time the main polyline is created,
     * and used to turn track points into planar points for the heading estimate.
     */
    private OblicuaStereografica oblicuaStereografica;
    private String NombreRoadbook = "";
    /**
     * Semicolon-separated list of external track paths; it is persisted under FileNameTracksRB and
     * split again in setTrackWpts.
     */
    private String fileNameTracks = "";
    private String mapaOffline = "";
    /**
     * Name of the offline tile set; when the map type is NONE it becomes the folder under mapfiles
     * from which tiles are read.
     */
    private String fileNameMapaOffline = "";

    private ImageButton insertPoint;
    private ImageButton deletePoint;
    private ImageButton btnMarkerN;
    private ImageButton dibujarLinea;
    private ImageButton GPS;
    /**
     * Waypoint (PK) markers currently on the map, so they can be hidden for the snapshot and
     * removed before redrawing.
     */
    private final List<Marker> markerList = new ArrayList<>();
    /**
     * Red crosshair circle kept at the camera centre; its radius is recomputed in setInfo on every
     * camera event.
     */
    private Circle circle = null;
    /**
     * pA and pB are the free measuring pair: the straight-line distance and bearing between them
     * are shown in txtDistAB.
     */
    private Marker pA;
    private Marker pB;
    /**
     * markerA and markerN mark two positions on the main track; the distance along the track
     * between their vertex indices is what markerN's title shows.
     */
    private Marker markerA;
    private Marker markerN;
    /**
     * Metres per pixel at zoom 0 for the latitude sampled in inicializarEscalaMetros; dividing by
     * 2^zoom gives metres per pixel at a given zoom.
     */
    private double meters_int_pixelNumerador;

    /**
     * Vertex indices in myPoints for markerA and markerN. Both are clamped to the list size before
     * use and persisted under IndicePolyLinePointsA and IndicePolyLinePointsB.
     */
    private Integer indicePolyLinePointsA = 0;
    private Integer indicePolyLinePointsN = 0;
    /**
     * Points of the main track. The list is shared with trackEditor through bindPolyline, so edits
     * made there are seen here, and myPolyline is redrawn from it.
     */
    private List<TrackPoint> myPoints;
    /**
     * Camera follow mode for GPS fixes: 0 keeps north up and only recentres, 1 also rotates the
     * map to the fix bearing.
     */
    private Integer tipoMoveMap = 0;
    /**
     * Roadbook waypoints, reloaded from rb after every change; the same list object is handed to
     * PopupAdapter when listeners are registered.
     */
    private List<Waypoint> wptList = new ArrayList<>();
    private RoadbookRB rb;

    /**
     * Width used for the main and external track lines; it comes from preferences or from the
     * settings screen result.
     */
    private Integer POLYLINE_STROKE_WIDTH_PX = 12;
    private Polyline myPolyline = null;
    private final List<Polyline> tracksExternos = new ArrayList<>();
    /**
     * Set by the track editor listener whenever the track changes; Salir checks it to decide
     * whether to offer the save dialog before leaving.
     */
    private boolean bEditedPolyline = false;
    /**
     * Request code for PaintActivity; its result reloads waypoints and refreshes the edited one.
     */
    final int PETICION_PAINT = 2;
    /**
     * Radius last applied to the crosshair circle, so setRadius is only called when the integer
     * radius changes.
     */
    private int _radius;
    /**
     * Folder holding the offline tiles for the current tile set, assigned in setTileOverlay before
     * the overlay is added.
     */
    private File mapas;
    private boolean modoDibujarLinea = false;
    private TileOverlay tileOverlay;
    /**
     * Total roadbook distance in km, taken from the intent, raised by GPS movement, editable with
     * a long press, and returned to the caller on exit.
     */
    private double distT;

    /**
     * Serves offline tiles from a folder tree laid out as mapas/zoom/x/y.jpg. When a file is
     * absent it returns null, and the map then draws no tile for that slot. Each tile is 256 by
     * 256 pixels.
     */
    TileProvider tileProvider = new UrlTileProvider(256, 256)
    {
        @Override public URL getTileUrl(int x, int y, int z)
        {
            // The folder is concatenated into the format string before formatting, so only the
            // three %d slots are filled. For example, z 14, x 8000, y 6000 gives
            // mapas/14/8000/6000.jpg.
            String path = String.format(mapas + "/%d/%d/%d.jpg", z, x, y);
            File f = new File(path);
            if (!f.exists()) return null;
            try
            {
                return new URL("file://" + path);
            }
            catch (MalformedURLException e)
            {
                throw new AssertionError(e);
            }
        }
    };

    private TrackEditorController trackEditor;
    PKEditorView pkEditorView;
    private Waypoint miWaypoint;
    ProgressBar progressBarEdicion;
    private ArrayList<Marker> mMarkerArray = new ArrayList<Marker>();
    /**
     * Distance in metres walked forward along the track to estimate a new PK's heading. It moves
     * in 50 m steps with the seek bar, defaults to 250 and is persisted under DistanciaFlecha_RB.
     */
    private int distanciaFlechaRoadbook = 0;
    /**
     * Projected track points collected by the last heading estimate in showDialogEditarPK; they
     * are passed into the new Waypoint when OK is pressed.
     */
    private List<Point2D> p2d = null;
    private static final int PATTERN_DASH_LENGTH_PX = 120;
    private static final int PATTERN_GAP_LENGTH_PX = 30;
    private static final int PATTERN_GAP_SHORT_PX = 10;
    private static final PatternItem DOT = new Dot();
    private static final PatternItem GAP = new Gap(PATTERN_GAP_LENGTH_PX);
    private static final PatternItem GAP_SHORT = new Gap(PATTERN_GAP_SHORT_PX);
    private static final PatternItem DASH = new Dash(PATTERN_DASH_LENGTH_PX);
    /**
     * Dash, short gap, dot, long gap: the repeating stroke pattern of the main track line.
     */
    private static final List<PatternItem> PATTERN_POLYLINE_DOTTED = Arrays.asList(DASH, GAP_SHORT, DOT, GAP);

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        // The setup steps below depend on their order. setupUI must run before loadIntentData,
        // which writes to txtDistT, and setupButtons must run before it too, because encenderGPS
        // changes the GPS button image. The map callback later relies on rb, which loadIntentData
        // creates.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_google_maps2);

        setupLayout();
        setupMap();
        setupUI();
        setupButtons();
        loadIntentData();
        initContextActions();
    }

    /**
     * Saves the waypoint currently held by the PK editor first, so PaintActivity finds the latest
     * data when it loads it by PK. The tulip flag is 1 when opened from the tulip image and 0 from
     * the notes image.
     */
    private void paintActivity(int tulip)
    {
        miWaypoint = pkEditorView.getWaypoint();
        rb.insertWaypoint(miWaypoint);

        Intent paintActivityIntent = new Intent(this, PaintActivity.class);

        Bundle b = new Bundle();
        b.putInt("PK", miWaypoint.pk);
        b.putInt("Tulip", tulip);
        b.putString("NombreRoadbook", NombreRoadbook);
        paintActivityIntent.putExtras(b);

        this.startActivityForResult(paintActivityIntent, PETICION_PAINT);

    }

    /**
     * Reads the roadbook name, the selected PK, the total distance and the GPS flag from the
     * extras. With no extras it returns early and leaves rb null, which every later map setup step
     * relies on. Any exception is reported with a toast, and the fields read so far keep their
     * values.
     */
    private void loadIntentData()
    {
        try
        {
            Bundle bundle = this.getIntent().getExtras();
            if (bundle == null)
                return;

            int PK = bundle.getInt("PK");
            NombreRoadbook = bundle.getString("ROADBOOK");

            rb = new RoadbookRB(this, NombreRoadbook);
            // A waypoint not found here leaves miWaypoint as whatever retrieveWaypoint returns;
            // inicializarCamaraYPKs checks it for null before centring on it.
            miWaypoint = rb.retrieveWaypoint(1, PK);

            distT = bundle.getDouble("DISTANCIA");
            boolean gps = bundle.getBoolean("GPS");
            if (gps)
            {
                encenderGPS();
            }
            txtDistT.setText(Util.doubleATexto(distT, 2));

            wptList = rb.dameWaypoints();
        }
        catch (Exception e)
        {
            Toast.makeText(this, "Error leyendo Intent", Toast.LENGTH_LONG).show();
        }
    }

    private void setupLayout()
    {
        new Margenes(this.findViewById(R.id.rootLayoutMAPA));
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void setupMap()
    {
        SupportMapFragment mapFragment =
                (SupportMapFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.map);

        if (mapFragment != null)
            mapFragment.getMapAsync(this);
    }

    private void setupUI()
    {
        txtInfo = findViewById(R.id.Info);
        txtDistAB = findViewById(R.id.DistAB);
        txtDistT = findViewById(R.id.DistT1);

        // A long press on the total distance opens the dialog that lets the user type it in by
        // hand.
        txtDistT.setOnLongClickListener(v -> {
            AjustarDistancias();
            playSound(R.raw.light_switch_off);
            return true;
        });

        pkEditorView = findViewById(R.id.pkEditor);
        pkEditorView.setVisibility(View.GONE);

        // Each change from the PK editor is stored immediately in the roadbook and the single
        // waypoint row is rebuilt from the refreshed list.
        pkEditorView.setOnPKChangeListener(wp -> {
            Log.d("ROADBOOK", "PK cambiado: " + wp.tipo);

            // Guardar cambios
            miWaypoint = wp;
            rb.insertWaypoint(wp);
            setWPTView(true);
        });
    }

    /**
     * Maps context menu item ids to actions, so onContextItemSelected dispatches by lookup instead
     * of a switch; ids not in the map fall back to the superclass.
     */
    private final Map<Integer, Runnable> contextActions = new HashMap<>();

    private void initContextActions()
    {
        contextActions.put(R.id.ajustes, this::Ajustes);
        contextActions.put(R.id.Vacio, () -> TipoMapa(GoogleMap.MAP_TYPE_NONE));
        contextActions.put(R.id.Normal, () -> TipoMapa(GoogleMap.MAP_TYPE_NORMAL));
        contextActions.put(R.id.Satelite, () -> TipoMapa(GoogleMap.MAP_TYPE_SATELLITE));
        contextActions.put(R.id.Hibrido, () -> TipoMapa(GoogleMap.MAP_TYPE_HYBRID));
        contextActions.put(R.id.Terreno, () -> TipoMapa(GoogleMap.MAP_TYPE_TERRAIN));
        contextActions.put(R.id.Track, this::Track);
        contextActions.put(R.id.Limpiar, this::Limpiar);
        // Norte and Avance only set the follow mode; it takes effect on the next GPS fix in
        // construirMovimientoCamara.
        contextActions.put(R.id.Norte, () -> tipoMoveMap = 0);
        contextActions.put(R.id.Avance, () -> tipoMoveMap = 1);
        contextActions.put(R.id.salir, this::Salir);
    }

    private void setupButtons()
    {
        progressBarEdicion = findViewById(R.id.progressBarEdicion);
        ImageButton btnMenu = findViewById(R.id.Menu3);
        insertPoint = findViewById(R.id.InserPoint);
        deletePoint = findViewById(R.id.DeletePoint);
        btnMarkerN = findViewById(R.id.btnMarkerN);
        ImageButton btnMarkersAB = findViewById(R.id.btnMarkersAB);
        GPS = findViewById(R.id.GPS);
        dibujarLinea = findViewById(R.id.btnMarkerNdibujarLinea);
        dibujarLinea.setImageResource(R.drawable.btn_dibujar_linea_selector); // StateListDrawable
        dibujarLinea.setSelected(false); // inicial
        dibujarLinea.setOnClickListener(v -> setModoDibujarLinea(!modoDibujarLinea));

        registerForContextMenu(btnMenu);
        // The insert and delete buttons start hidden and are shown by the panel update methods
        // according to how many track vertices are selected.
        insertPoint.setVisibility(View.GONE);
        deletePoint.setVisibility(View.GONE);
        insertPoint.setOnClickListener(v -> trackEditor.insertPointAtSelection());
        deletePoint.setOnClickListener(v -> trackEditor.deleteSelectedPoints());
        btnMarkerN.setOnClickListener(v -> moverMarkerNAlCentro());
        btnMarkersAB.setOnClickListener(v -> moverMarkersABAlCentro());
        // A long press toggles the GPS flag only. The location callback stays registered from
        // onStart to onStop either way, and procesarNuevaLocalizacion ignores fixes while the flag
        // is off.
        GPS.setOnLongClickListener(v -> {
            if (onGPS)
                apagarGPS();
            else
                encenderGPS();
            return true;
        });
    }

    /**
     * Rebuilds the pkRB strip with one row for the waypoint matching miWaypoint. The loop stops at
     * the first match, and the strip stays empty when none matches. The row's tulip and notes
     * images open PaintActivity in the two modes.
     */
    private void setWPTView(boolean isWPT)
    {
        LinearLayout linearLayout = findViewById(R.id.pkRB);
        linearLayout.removeAllViews();

        wptList = rb.dameWaypoints();
        WPTView wptView = new WPTView(this, wptList);

        for (int i = 0; i < wptList.size(); i++)
        {
            Waypoint wp = wptList.get(i);
            if (miWaypoint.mismoWaipoint(wp))
            {
                View v = wptView.createView(null);
                wptView.bindView(v, i);
                ImageView imagenTorpedo = v.findViewById(R.id.imageViewTulip);
                imagenTorpedo.setOnClickListener(v1 -> paintActivity(1));

                ImageView imagenNotes = v.findViewById(R.id.imageViewNotes);
                imagenNotes.setOnClickListener(v12 -> paintActivity(0));

                linearLayout.addView(v);
                break;
            }
        }
    }

    /**
     * Draw-line mode changes what ending a drag of marker N does: it appends the marker position
     * to the track instead of measuring along it.
     */
    private void setModoDibujarLinea(boolean bModoDibujar)
    {
        modoDibujarLinea = bModoDibujar;
        dibujarLinea.setImageResource(bModoDibujar ? R.drawable.dibujar_linea : R.drawable.no_dibujar_linea);
    }

    /**
     * The panel depends on the editor selection count. With 0 selected, both edit buttons are
     * hidden. With 1, delete and insert are shown. With 2 or more, only delete is shown, because
     * insertion needs a single anchor point.
     */
    private void actualizarPanelEdicion()
    {
        int nSelected = trackEditor != null ? trackEditor.getSelectedCount() : 0;
        boolean hayTrackSeleccionado = nSelected > 0;
        boolean haySeleccionada = nSelected > 1;
        txtInfo.setVisibility(View.VISIBLE);
        deletePoint.setVisibility(hayTrackSeleccionado ? View.VISIBLE : View.GONE);
        insertPoint.setVisibility(hayTrackSeleccionado && !haySeleccionada ? View.VISIBLE : View.GONE);
        dibujarLinea.setVisibility(View.VISIBLE);
        btnMarkerN.setVisibility(View.VISIBLE);
    }

    /**
     * Called by the track editor listener. Unlike actualizarPanelEdicion, it hides the coordinate
     * text while any vertex is selected, to make room for the edit buttons.
     */
    private void actualizarPanelSegunSeleccion(int nSelected)
    {
        if (nSelected == 0)
        {
            actualizarPanelEdicion(); // vista "normal"
            return;
        }

        txtInfo.setVisibility(View.GONE);
        deletePoint.setVisibility(View.VISIBLE);

        if (nSelected == 1)
        {
            insertPoint.setVisibility(View.VISIBLE);
        }
        else
        {
            insertPoint.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap)
    {
        mMap = googleMap;
        cargarMapa();
    }

    @Override
    public void onCameraMoveStarted(int i)
    {
        // Only a gesture sets isUserMove, so GPS-driven animations never draw the rubber band. The
        // old line is removed at once so it does not lag behind the new move.
        isUserMove = (i == REASON_GESTURE);
        if (chicleLine != null)
        {
            chicleLine.remove();
        }
    }

    @Override
    public void onCameraMove()
    {
        chicle();
    }

    @Override
    public void onCameraMoveCanceled()
    {
        // The rubber band is drawn once more for the final position before the gesture flag is
        // cleared.
        chicle();
        isUserMove = false;
    }

    @Override
    public void onCameraIdle()
    {
        chicle();
    }

    /**
     * Order matters here. The saved camera and map type are applied first. A valid waypoint may
     * then override the camera. The A/B pair and the metre scale are computed from the camera that
     * results. The track markers come last, because they need myPoints.
     */
    private void cargarMapa()
    {
        cargarConfiguracion();
        activarMiLocalizacionSiHayPermiso();
        inicializarCamaraYPKs();
        configurarUiMapa();
        registrarListenersMapa();
        inicializarMarcadoresAB();
        inicializarEscalaMetros();
        setCurrenTrack();
    }

    private void activarMiLocalizacionSiHayPermiso()
    {
        // Location display is enabled only if fine location permission is already granted; no
        // permission request is made from here.
        boolean tienePermiso = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;

        if (tienePermiso)
        {
            try
            {
                mMap.setMyLocationEnabled(true);
            }
            catch (Exception e)
            {
                Toast.makeText(this, "ERROR al activar GPS", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void inicializarCamaraYPKs()
    {
        verPKs();

        // An X of -99 is treated as a waypoint without a position, so the camera keeps the saved
        // position in that case.
        if (miWaypoint != null && miWaypoint.getX() != -99)
        {
            CameraUpdate camUpd3 =
                    CameraUpdateFactory.newLatLng(
                            new LatLng(
                                    Util.int2double(miWaypoint.getY()),
                                    Util.int2double(miWaypoint.getX())
                            )
                    );

            mMap.moveCamera(camUpd3);
        }
    }

    private void configurarUiMapa()
    {
        mMap.getUiSettings().setZoomControlsEnabled(true);
        mMap.getUiSettings().setCompassEnabled(true);
        mMap.getUiSettings().setMapToolbarEnabled(false);
        mMap.getUiSettings().setMyLocationButtonEnabled(true);
    }

    private void registrarListenersMapa()
    {
        // A tap on empty map clears the vertex selection, closes N's info window and the PK
        // editor, and returns the panel to its normal state.
        mMap.setOnMapClickListener(latLng ->
        {
            if (trackEditor != null) trackEditor.clearSelection();
            if (markerN != null) markerN.hideInfoWindow(); // Cierra InfoWindow al hacer click en el mapa

            if (pkEditorView != null)
            {
                pkEditorView.setVisibility(View.GONE);
            }

            actualizarPanelEdicion();
        });
        mMap.setOnCameraIdleListener(this);
        mMap.setOnCameraMoveStartedListener(this);
        mMap.setOnCameraMoveListener(this);
        mMap.setOnCameraMoveCanceledListener(this);
        // The adapter is given the wptList object that exists now; later reloads assign a new list
        // to the field, and this adapter is not rebuilt until the next cargarMapa.
        mMap.setInfoWindowAdapter(new PopupAdapter(GoogleMaps2.this, wptList));
        mMap.setOnInfoWindowClickListener(this);
        mMap.setOnMarkerDragListener(this);
        mMap.setOnMarkerClickListener(this);
        mMap.setOnPolylineClickListener(this::onPolylineClick);
    }

    /**
     * Replaces any old A/B pair with a new one 0.005° of longitude on each side of the camera
     * centre, tagged so that drags update the A–B readout.
     */
    private void inicializarMarcadoresAB()
    {
        LatLng centro = mMap.getCameraPosition().target;

        if (pA != null) pA.remove();
        if (pB != null) pB.remove();

        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_a);
        pA = mMap.addMarker(new MarkerOptions().title("A").position(new LatLng(centro.latitude, centro.longitude - 0.005)).draggable(true).icon(bitmap));
        pA.setTag(TAG_DIST_A);

        bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_b);
        pB = mMap.addMarker(new MarkerOptions().title("B").position(new LatLng(centro.latitude, centro.longitude + 0.005)).draggable(true).icon(bitmap));
        pB.setTag(TAG_DIST_B);

        setDistAB();
    }

    private void recrearMarkersTrack()
    {
        if (markerA != null)
        {
            markerA.remove();
            markerA = null;
        }

        if (markerN != null)
        {
            markerN.remove();
            markerN = null;
        }

        inicializarMarkersTrack();
        posicionarMarkersTrack();
    }

    /**
     * Puts A at the camera centre and B 0.002° of longitude to its east, then refreshes the
     * readout; it does nothing before the map and both markers exist.
     */
    private void moverMarkersABAlCentro()
    {
        if (mMap == null || pA == null || pB == null)
            return;

        LatLng centro = mMap.getCameraPosition().target;
        pA.setPosition(centro);
        pB.setPosition(new LatLng(centro.latitude, centro.longitude + 0.002));
        setDistAB();
    }

    /**
     * Moves N to the camera centre and recomputes its distance without moving the camera; the snap
     * step may pull it onto a nearby vertex.
     */
    private void moverMarkerNAlCentro()
    {
        if (mMap == null || markerN == null)
            return;

        // Centro actual de la cámara
        LatLng centro = mMap.getCameraPosition().target;
        markerN.setPosition(centro);
        CalculaDistMarkerN(markerN, false);
    }

    private void centrarMapaEnMarker(Marker marker, boolean orientar)
    {
        if (mMap == null)
            return;

        CameraPosition camPos = construirCameraPosition(marker.getPosition(), orientar);
        mMap.moveCamera(CameraUpdateFactory.newCameraPosition(camPos));
    }

    /**
     * Index 0 is skipped because the heading is computed from the previous vertex to vertex i.
     * With orientar false the current bearing is kept, and only the target changes.
     */
    private void centrarMapaEnIndice(int i, boolean orientar)
    {
        // CAMARA
        if (mMap == null || i == 0)
            return;

        LatLng nuevoTarget = myPoints.get(i).toLatLng();
        float heading;
        if (orientar)
            heading = (float) SphericalUtil.computeHeading(myPoints.get(i - 1).toLatLng(), nuevoTarget);
        else
            heading = mMap.getCameraPosition().bearing;

        CameraPosition cameraPosition1 = new CameraPosition.Builder()
                .target(nuevoTarget)
                .zoom(mMap.getCameraPosition().zoom)
                .bearing(orientar == false ? mMap.getCameraPosition().bearing : heading)
                .build();

        mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition1));
    }

    /**
     * When usarUltimoHeading is true, the bearing runs from the last track point to the target, so
     * the map faces the direction of travel off the end of the track.
     */
    private CameraPosition construirCameraPosition(LatLng target, boolean usarUltimoHeading)
    {
        float zoom = mMap.getCameraPosition().zoom;
        float heading;

        if (usarUltimoHeading)
        {
            heading = (float) SphericalUtil.computeHeading(myPoints.get(myPoints.size() - 1).toLatLng(), target);
        }
        else
        {
            heading = mMap.getCameraPosition().bearing;
        }

        return new CameraPosition.Builder()
                .target(target)
                .zoom(zoom)
                .bearing(heading)
                .build();
    }

    /**
     * setInfo runs on every camera event, so the coordinate text and crosshair follow the camera
     * even when no rubber band is drawn.
     */
    private void chicle()
    {
        // CHICLE
        setInfo();

        if (debeDibujarseChicle() == false)
            return;

        borrarChicleAnterior();

        LatLng posicionGPS = getPosicionGPS();
        LatLng targetCamara = getTargetCamara();

        dibujarChicle(posicionGPS, targetCamara);
        actualizarDistanciaYrumboChicle(posicionGPS, targetCamara);
    }

    private boolean debeDibujarseChicle()
    {
        // Needs a gesture in progress, a GPS fix and a map.
        return isUserMove && ultimaConocida != null && mMap != null;
    }

    private void borrarChicleAnterior()
    {
        if (chicleLine != null)
        {
            chicleLine.remove();
            chicleLine = null;
        }
    }

    private LatLng getPosicionGPS()
    {
        return new LatLng(ultimaConocida.getLatitude(), ultimaConocida.getLongitude());
    }

    private LatLng getTargetCamara()
    {
        return mMap.getCameraPosition().target;
    }

    private void dibujarChicle(LatLng desde, LatLng hasta)
    {
        chicleLine = mMap.addPolyline(new PolylineOptions()
                .width(5)
                .color(Color.BLUE)
                .add(desde)
                .add(hasta));
    }

    private void actualizarDistanciaYrumboChicle(LatLng desde, LatLng hasta)
    {
        Location locDesde = new Location("A");
        locDesde.setLatitude(desde.latitude);
        locDesde.setLongitude(desde.longitude);

        Location locHasta = new Location("B");
        locHasta.setLatitude(hasta.latitude);
        locHasta.setLongitude(hasta.longitude);

        // bearingTo returns degrees in the range -180 to 180. Negative values are shifted into 0
        // to 360, so -45 becomes 315. The same line that shows the total distance is reused for
        // the rubber band's distance and bearing.
        double distKm = (double) locDesde.distanceTo(locHasta) / 1000;
        double bearing = locDesde.bearingTo(locHasta);
        if (bearing < 0)
            bearing = bearing + 360L;

        String distStr = Util.doubleATexto(distKm, 2);
        String rumboStr = Util.doubleATexto(bearing, 0);

        txtDistT.setText(distStr + " Km " + " @" + rumboStr + " º");
    }

    /**
     * Each fix is appended to the live track before the camera moves; in heading-up mode a null
     * update means the fix was too slow or had no bearing, so the camera stays put.
     */
    private void moverMapa(Location loc)
    {
        if (loc == null || mMap == null)
            return;

        LatLng latLng = locationToLatLng(loc);
        actualizarTrack(latLng);

        CameraUpdate camUpd = construirMovimientoCamara(loc, latLng);
        if (camUpd != null)
            mMap.animateCamera(camUpd);
    }

    private LatLng locationToLatLng(Location loc)
    {
        return new LatLng(loc.getLatitude(), loc.getLongitude());
    }

    private List<LatLng> latLngs(List<TrackPoint> puntos)
    {
        List<LatLng> latLngs = new ArrayList<>();
        for (TrackPoint tp : puntos)
        {
            latLngs.add(tp.toLatLng());
        }

        return latLngs;
    }

    /**
     * When the main track is not loaded yet, the fix is not added; instead the track is loaded
     * through setCurrenTrack.
     */
    private void actualizarTrack(LatLng latLng)
    {
        if (myPolyline != null && myPoints != null)
        {
            TrackPoint tp = new TrackPoint(latLng);
            myPoints.add(tp);
            // The whole point list is pushed to the polyline again each time, because
            // Polyline.setPoints replaces the points rather than appending to them.
            myPolyline.setPoints(latLngs(myPoints));
        }
        else
            setCurrenTrack();
    }

    private CameraUpdate construirMovimientoCamara(Location loc, LatLng latLng)
    {
        if (tipoMoveMap == 0)
            return CameraUpdateFactory.newLatLng(latLng);

        // In heading-up mode, a fix without bearing or speed, or slower than the minimum, gives no
        // camera move at all, rather than a north-up recentre.
        if (puedeMoverCamaraConRumbo(loc) == false)
            return null;

        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(latLng)
                .zoom(mMap.getCameraPosition().zoom)
                .bearing(loc.getBearing())
                .build();

        return CameraUpdateFactory.newCameraPosition(cameraPosition);
    }

    private boolean puedeMoverCamaraConRumbo(Location loc)
    {
        return loc.hasBearing() &&
                loc.hasSpeed() &&
                loc.getSpeed() >= VELOCIDAD_MINIMA_RUMBO;
    }

    /**
     * The tile folder is created or resolved under mapfiles for this map name before the overlay
     * is added, because the tile provider reads mapas for every tile request. Any previous overlay
     * is removed first, so only one exists at a time.
     */
    private void setTileOverlay(String nombreMapa)
    {
        if (mMap == null)
            return;

        mapas = UtilFiles.creaDirectorios(this, "mapfiles", nombreMapa);

        removeTileOverlay();

        tileOverlay = mMap.addTileOverlay(
                new TileOverlayOptions()
                        .transparency(0.0f)
                        .fadeIn(false)
                        .tileProvider(tileProvider)
        );
    }

    private void removeTileOverlay()
    {
        if (tileOverlay != null)
        {
            tileOverlay.remove();
            tileOverlay = null;
        }
    }

    /**
     * MAP_TYPE_NONE serves as the offline mode: the base map is hidden and the local tile overlay
     * is shown; every other type removes the overlay.
     */
    private void TipoMapa(int tipoMapa)
    {
        mMap.setMapType(tipoMapa);

        if (tipoMapa == GoogleMap.MAP_TYPE_NONE)
            setTileOverlay(fileNameMapaOffline);
        else
            removeTileOverlay();
    }

    /**
     * Writes the camera centre and integer zoom to the info line and keeps the red crosshair
     * centred. Its radius is ten pixels in metres at the truncated zoom. At the equator, for
     * example, the numerator is about 156543, and at zoom 15 the radius is 10 × 156543 / 32768,
     * about 47.8, which becomes 47 m.
     */
    private void setInfo()
    {
        CameraPosition cameraPosition = mMap.getCameraPosition();
        LatLng centro = cameraPosition.target;
        double Latitud = centro.latitude;
        double longitud = centro.longitude;
        int zoom = (int) cameraPosition.zoom;
        String sTexto = Util.doubleATexto(Latitud, 5) + " " + Util.doubleATexto(longitud, 5) + " @" + Util.doubleATexto(zoom, 0);
        txtInfo.setText(sTexto);

        int tamañoCirculo = (int) ((10 * meters_int_pixelNumerador) / (1 << zoom));

        if (circle != null)
        {
            circle.setCenter(centro);
            if (tamañoCirculo != _radius)
            {
                circle.setRadius(tamañoCirculo);
            }
        }
        else
        {
            circle = mMap.addCircle(new CircleOptions()
                    .zIndex(100)
                    .center(centro)
                    .radius(tamañoCirculo)
                    .strokeWidth(2.0f)
                    .strokeColor(Color.RED));
        }
        _radius = tamañoCirculo;
    }

    /**
     * Shows the straight-line distance in km and the bearing from A to B, with negative bearings
     * moved into 0 to 360 as in the rubber band.
     */
    private void setDistAB()
    {
        if (pA == null || pB == null)
            return;

        Location A = new Location("A");
        A.setLatitude(pA.getPosition().latitude);
        A.setLongitude(pA.getPosition().longitude);

        Location B = new Location("B");
        B.setLatitude(pB.getPosition().latitude);
        B.setLongitude(pB.getPosition().longitude);

        double distKm = (double) A.distanceTo(B) / 1000;
        double bearing = A.bearingTo(B);
        if (bearing < 0.0)
            bearing = bearing + 360L;

        txtDistAB.setText(Util.doubleATexto(distKm, 2) + " @" + Util.doubleATexto(bearing, 0) + "º");
    }

    /**
     * Takes a clean snapshot for the current waypoint. The A and N markers, the PK markers and the
     * editor handles are hidden, and the crosshair turns black and moves to N. The callback stores
     * the scaled bitmap as the waypoint notes, saves the waypoint, draws its marker and restores
     * everything. markerA, markerN, trackEditor, myPolyline and the circle must all exist when
     * this runs.
     */
    public void captureScreen()
    {
        if (markerA != null) markerA.setVisible(false);
        if (markerN != null) markerN.setVisible(false);
        if (circle != null)
        {
            circle.setStrokeColor(Color.BLACK);
            circle.setCenter(markerN.getPosition());
        }

        visibilidadPKS(false);
        trackEditor.visibilidadMarkersEdicion(false);
        myPolyline.setWidth(POLYLINE_STROKE_WIDTH_PX);
        GoogleMap.SnapshotReadyCallback callback = new GoogleMap.SnapshotReadyCallback()
        {
            @Override
            public void onSnapshotReady(Bitmap snapshot)
            {
                Bitmap bCromiscopio = UtilBitmap.EscalaBitmap(snapshot, 360);
                miWaypoint.notes = bCromiscopio;
                rb.insertWaypoint(miWaypoint);
                wptList = rb.dameWaypoints();
                verPK(miWaypoint);
                markerA.setVisible(true);
                markerN.setVisible(true);
                circle.setStrokeColor(Color.RED);
                myPolyline.setWidth(POLYLINE_STROKE_WIDTH_PX);
                visibilidadPKS(true);
                trackEditor.visibilidadMarkersEdicion(true);
            }
        };

        // The snapshot is delivered later through the callback, so the waypoint is saved only
        // then, after showDialogEditarPK's OK handler has returned.
        mMap.snapshot(callback);
    }

    /**
     * 6378137 is the WGS84 equatorial radius. The Earth's circumference at this latitude divided
     * by 256, the pixel width of the world at zoom 0, gives metres per pixel at zoom 0. The
     * latitude is sampled only here, at map load.
     */
    private void inicializarEscalaMetros()
    {
        if (mMap == null)
            return;

        double Latitud = mMap.getCameraPosition().target.latitude;
        meters_int_pixelNumerador = Math.cos(Latitud * Math.PI / 180L) * 2 * Math.PI * 6378137L / 256;
    }

    /**
     * With no track changes, it saves preferences and reloads the map. With changes, it asks
     * first; OK saves the track, and Cancel reloads without saving, which redraws the stored
     * track. The flag is cleared before the dialog, so a second call does not ask again.
     */
    private void GuardarCambiosEdicion(boolean Salir)
    {
        if (myPolyline == null || myPolyline.getTag() == null)
            return;

        DesmarcarSeleccionados();
        actualizarPanelEdicion();

        if (bEditedPolyline == false)
        {
            guardarConfiguracion();
            Limpiar();
            cargarMapa();
            return;
        }

        bEditedPolyline = false;

        String sTexto = "¿ Guardar cambios ?  Por favor espera a que se cierre sola esta ventana. El proceso puede tardar más de un minuto.";

        showDialogOK(sTexto,
                (dialog, which) ->
                {
                    switch (which)
                    {
                        case DialogInterface.BUTTON_POSITIVE:

                            // A copy is taken so that further edits to myPoints on the UI thread
                            // cannot change the list while the background thread imports it.
                            final List<TrackPoint> puntosAGuardar = new ArrayList<>(myPoints);
                            new Thread(() ->
                            {
                                rb.ImportarTrackPoints(puntosAGuardar);

                                // The import runs off the UI thread because it can take more than
                                // a minute; the result is applied back on the UI thread, either
                                // finishing with the caller's extras or reloading the map.
                                runOnUiThread(() ->
                                {
                                    if (Salir && miWaypoint != null)
                                    {
                                        // --- SALIR DE LA ACTIVITY ---
                                        Intent intent = new Intent();
                                        intent.putExtra("GPS", onGPS);
                                        intent.putExtra("PK", miWaypoint.pk);
                                        intent.putExtra("DISTANCIA", distT);
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    }
                                    else
                                    {
                                        // --- NECESITO SEGUIR TRABAJANDO ---
                                        guardarConfiguracion();
                                        Limpiar();
                                        cargarMapa();
                                        Toast.makeText(this, "Track guardado", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }).start();
                            break;

                        case DialogInterface.BUTTON_NEGATIVE:
                            guardarConfiguracion();
                            Limpiar();
                            cargarMapa();
                            break;
                    }
                });
    }

    /**
     * Marker tag scheme: negative constants identify the fixed markers, while waypoint markers
     * carry their pk, which is zero or more. Info-window clicks accept pks below TAG_BASE ×
     * TAG_MULT, which is 100,000,000.
     */
    private static final int TAG_BASE = 10000;
    private static final int TAG_MULT = 10000;
    private static final int TAG_MARKER_A = -101;
    private static final int TAG_MARKER_N = -102;
    private static final int TAG_DIST_A = -2;
    private static final int TAG_DIST_B = -3;

    /**
     * Linear scan for the vertex nearest to latLng by spherical distance. Ties keep the earlier
     * index, and an empty list returns 0.
     */
    private int getIndicePolyLinePoints(LatLng latLng)
    {
        int i = 0;
        int iIndice = 0;
        double distanciaMinima = 99999999999999L;
        double distanciaCalculada;
        for (TrackPoint p : myPoints)
        {
            LatLng point = p.toLatLng();
            distanciaCalculada = SphericalUtil.computeDistanceBetween(latLng, point);
            if (distanciaCalculada < distanciaMinima)
            {
                distanciaMinima = distanciaCalculada;
                iIndice = i;
            }
            i++;
        }

        return iIndice;
    }

    /**
     * Sums the segment lengths between the A and N indices in whichever order they lie and returns
     * km. With A = 2 and N = 5, segments 2–3, 3–4 and 4–5 are added; equal indices give 0.
     */
    private double calculaDistanciaSobrePolyLine()
    {
        double distanciaPolyline = 0;
        int iStart = Math.min(indicePolyLinePointsA, indicePolyLinePointsN);
        int iEnd = Math.max(indicePolyLinePointsA, indicePolyLinePointsN);

        while (iStart < iEnd)
        {
            LatLng pointA = myPoints.get(iStart).toLatLng();
            LatLng pointB = myPoints.get(iStart + 1).toLatLng();
            distanciaPolyline = distanciaPolyline + SphericalUtil.computeDistanceBetween(pointA, pointB);
            iStart++;
        }

        distanciaPolyline = distanciaPolyline / 1000;
        return distanciaPolyline;
    }

    private void DesmarcarSeleccionados()
    {
        if (trackEditor != null)
            trackEditor.clearSelection();
    }

    private boolean esMarkerAB(Marker marker)
    {
        Object tag = marker.getTag();
        if (!(tag instanceof Integer)) return false;

        int t = (Integer) tag;
        return (t == TAG_DIST_A || t == TAG_DIST_B);
    }

    /**
     * Marker clicks outside the editor. A waypoint marker makes its waypoint current. Other
     * markers clear the vertex selection. Returning false lets the map apply its default click
     * behaviour of showing the info window and centring.
     */
    private boolean manejarClickNoEditable(Marker marker)
    {
        Integer t = safeTag(marker);
        if (t != null && t == TAG_MARKER_N)
        {
            markerN.hideInfoWindow();
        }

        if (t != null && t >= 0)
        {
            try
            {
                miWaypoint = rb.retrieveWaypoint(1, t);
            }
            catch (Exception ignored) {}

            return false;
        }

        DesmarcarSeleccionados();
        actualizarPanelEdicion();
        return false;
    }

    /**
     * Measures from A to N. If N lies within the snap distance, it is moved onto the nearest
     * vertex and measured along the track. Otherwise the straight gap to the last vertex is added.
     * The result goes to the readout and N's title, and the camera moves only when usarCamara is
     * true.
     */
    private void CalculaDistMarkerN(Marker marker, boolean usarCamara)
    {
        if (myPoints == null || myPoints.isEmpty())
            return;

        boolean bDentroDist = snapMarkerNAlTrackSiCerca(marker);
        double dist = calcularDistanciaDesdeMarkerN(marker, bDentroDist);
        actualizarUIDistancia(dist);
        centrarCamaraMarkerN(marker, bDentroDist, usarCamara);
    }

    private boolean snapMarkerNAlTrackSiCerca(Marker marker)
    {
        indicePolyLinePointsN = getIndicePolyLinePoints(marker.getPosition());
        double d = SphericalUtil.computeDistanceBetween(marker.getPosition(), myPoints.get(indicePolyLinePointsN).toLatLng());

        if (d < SNAP_DISTANCIA_METROS)
        {
            // The snippet stores N's vertex index; showDialogEditarPK parses it back to choose the
            // stretch of track used for the heading estimate.
            marker.setSnippet(String.valueOf(indicePolyLinePointsN));
            marker.setPosition(myPoints.get(indicePolyLinePointsN).toLatLng());
            return true;
        }
        return false;
    }

    private double calcularDistanciaDesdeMarkerN(Marker marker, boolean bDentroDist)
    {
        if (bDentroDist)
            return calculaDistanciaSobrePolyLine();

        // For an off-track N, the snippet is set to the point count plus one, which is beyond any
        // valid index. The OK handler of the PK dialog uses this to append N to the track.
        // Example: with 40 points, the snippet is 41, N's index becomes 39, and the distance is
        // the gap to point 39 plus the track from A to 39.
        int nPuntos = myPoints.size();
        marker.setSnippet(String.valueOf(nPuntos + 1));
        indicePolyLinePointsN = nPuntos - 1;

        return (
                SphericalUtil.computeDistanceBetween(marker.getPosition(), myPoints.get(indicePolyLinePointsN).toLatLng()) / 1000
        )
                + calculaDistanciaSobrePolyLine();
    }

    private void actualizarUIDistancia(double dist)
    {
        String distStr = Util.doubleATexto(dist, 2);
        txtDistAB.setText(distStr);
        markerN.setTitle(distStr);
        markerN.showInfoWindow();
    }

    private void centrarCamaraMarkerN(Marker marker, boolean bDentroDist, boolean orientar)
    {
        if (!orientar)
            return;

        if (bDentroDist)
        {
            centrarMapaEnIndice(indicePolyLinePointsN, true);
        }
        else
        {
            centrarMapaEnMarker(marker, true);
        }
    }

    /**
     * Editor vertices are consumed here, so the map shows no info window for them. Every other
     * marker goes to manejarClickNoEditable.
     */
    @Override
    public boolean onMarkerClick(Marker marker)
    {
        Object tag = marker.getTag();
        if (tag instanceof MarkerTag)
        {
            MarkerTag mt = (MarkerTag) tag;
            if (mt.type == MarkerTag.Type.TRACK_VERTEX)
            {
                if (markerN != null) markerN.hideInfoWindow();
                trackEditor.handleMarkerClick(marker);
                return true;
            }
        }

        return manejarClickNoEditable(marker);
    }

    @Override
    public void onMarkerDragStart(Marker marker)
    {
        // Editor vertex markers are handled entirely by the track editor, so they are skipped
        // here.
        if (marker.getTag() instanceof MarkerTag) return;

        Integer t = safeTag(marker);
        if (t != null && t == TAG_MARKER_N) markerN.hideInfoWindow();
    }

    /**
     * Only the A/B pair updates live while being dragged; track markers are processed when the
     * drag ends.
     */
    @Override
    public void onMarkerDrag(Marker marker)
    {
        if (esMarkerAB(marker))
        {
            setDistAB();
        }
    }

    @Override
    public void onMarkerDragEnd(Marker marker)
    {
        Object tag = marker.getTag();
        if (tag instanceof MarkerTag)
        {
            MarkerTag mt = (MarkerTag) tag;
            if (mt.type == MarkerTag.Type.TRACK_VERTEX)
            {
                trackEditor.handleMarkerDragEnd(marker);
                return;
            }
        }

        manejarDragNoEditable(marker);
    }

    /**
     * Appends N's position as a new last vertex and flags the track as edited, so leaving the
     * screen offers to save it.
     */
    private void AddPoint2Track()
    {
        if (myPoints == null)
            return;

        TrackPoint tp = new TrackPoint(markerN.getPosition());
        myPoints.add(tp);
        myPolyline.setPoints(latLngs(myPoints));
        trackEditor.markEdited();
    }

    private Integer safeTag(Marker marker)
    {
        Object tag = marker.getTag();
        return (tag instanceof Integer) ? (Integer) tag : null;
    }

    /**
     * Drag end on non-editor markers. A always snaps to its nearest vertex. N either extends the
     * track or is re-measured. A waypoint marker snaps to the track within 100 m and asks whether
     * to keep its new place.
     */
    private void manejarDragNoEditable(Marker marker)
    {
        Integer t = safeTag(marker);
        if (t == null)
            return;

        if (t == TAG_MARKER_A)
        {
            // A snaps to the nearest vertex whatever the distance, so its index always names a
            // real point of the track.
            indicePolyLinePointsA = getIndicePolyLinePoints(marker.getPosition());
            marker.setPosition(myPoints.get(indicePolyLinePointsA).toLatLng());

            double dist = calculaDistanciaSobrePolyLine();
            markerN.setTitle(Util.doubleATexto(dist, 2));
            return;
        }

        if (t == TAG_MARKER_N)
        {
            if (trackEditor != null)
                trackEditor.clearSelection();

            if (modoDibujarLinea)
                AddPoint2Track();
            else
                CalculaDistMarkerN(marker, false);

            return;
        }

        if (t == TAG_DIST_B)
        {
            setDistAB();
            return;
        }

        if (t >= 0)
        {
            int i = getIndicePolyLinePoints(marker.getPosition());
            if (SphericalUtil.computeDistanceBetween(marker.getPosition(), myPoints.get(i).toLatLng()) < 100)
            {
                marker.setPosition(myPoints.get(i).toLatLng());
            }

            centrarMapaEnMarker(marker, false);

            final LatLng position = marker.getPosition();

            String sTexto = "Guardar nueva posición";

            // OK writes the new position into the stored waypoint. Execution then continues into
            // the negative branch, so with either button the PK markers are removed and drawn
            // again from the stored data. On Cancel the dragged marker returns to its saved place.
            showDialogOK(sTexto,
                    (dialog, which) ->
                    {
                        switch (which)
                        {
                            case DialogInterface.BUTTON_POSITIVE:

                                try
                                {
                                    Waypoint wp = rb.retrieveWaypoint(1, t); // recupera el WP

                                    if (wp == null)
                                        return;

                                    wp.setX(Util.double2int(position.longitude));
                                    wp.setY(Util.double2int(position.latitude));

                                    rb.insertWaypoint(wp);

                                }
                                catch (Exception ignored) {}

                            case DialogInterface.BUTTON_NEGATIVE:
                                borrarPKs();
                                verPKs();
                                break;
                        }
                    });
        }
    }

    @Override
    public void onInfoWindowClick(Marker marker)
    {
        final Integer t = safeTag(marker);
        if (t == null)
            return;

        // Tapping N's info window first refreshes its distance and snippet, because CrearPK reads
        // the title as the PK distance and the dialog reads the snippet as the vertex index.
        if (t == TAG_MARKER_N)
        {
            CalculaDistMarkerN(marker, true);
            CrearPK(marker);
            return;
        }

        // A waypoint marker's info window opens the PK editor for that waypoint and shows its row.
        if (t >= 0 && t < TAG_BASE * TAG_MULT)
        {
            Waypoint wp = rb.retrieveWaypoint(1, t);

            if (wp == null)
                return;

            miWaypoint = wp;
            pkEditorView.setVisibility(View.VISIBLE);
            pkEditorView.setWaypoint(miWaypoint);
            setWPTView(false);
        }
    }

    /**
     * One listener serves both buttons and tells them apart by which. The window is repositioned
     * after show to 10, 100 pixels from the top start corner.
     */
    private void showDialogOK(String sTexto, DialogInterface.OnClickListener okListener)
    {
        AlertDialog dialog = new AlertDialog.Builder(this)
                                    .setMessage(sTexto)

                                    .setPositiveButton("OK", okListener)
                                    .setNegativeButton("Cancel", okListener)
                                    .create();

        dialog.show();

        Window window = dialog.getWindow();
        if (window != null)
        {
            WindowManager.LayoutParams wlp = window.getAttributes();

            wlp.gravity = Gravity.START | Gravity.TOP;
            wlp.x = 10;   // Posición horizontal
            wlp.y = 100;  // Posición vertical respecto al borde superior

            window.setAttributes(wlp);
        }
    }

    /**
     * Dialog for creating a PK at marker N. It shows the distance and coordinates, estimates a
     * heading from the track ahead, and on OK builds the waypoint and triggers the snapshot that
     * saves it. Latitude and longitude are read-only; the heading can be overwritten.
     */
    private void showDialogEditarPK(Waypoint waypoint)
    {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.datos_pkrb, null);
        alert.setView(view);

        TextView txtPunto = view.findViewById(R.id.TextPK);
        final EditText editTextPK = view.findViewById(R.id.editTextPK);
        final TextInputEditText editLatitud = view.findViewById(R.id.editLatitud2);
        editLatitud.setEnabled(false);
        final TextInputEditText editLongitud = view.findViewById(R.id.editLongitud2);
        editLongitud.setEnabled(false);
        final TextInputEditText editRumbo = view.findViewById(R.id.editRumbo2);
        final ToggleButton btnInicio = view.findViewById(R.id.toggleInicio);
        final ToggleButton btnFin = view.findViewById(R.id.toggleFin);
        final ToggleButton btnPin = view.findViewById(R.id.togglePin);

        btnPin.setOnCheckedChangeListener((buttonView, isChecked) ->
        {
            if (isChecked)
            {
                btnPin.setBackgroundResource(R.drawable.pin);
            }
            else
            {
                btnPin.setBackgroundResource(R.drawable.nopin);
            }
        });

        SeekBar seekBar = view.findViewById(R.id.seekDistanciaFlecha);
        final TextView txtDistanciaFlecha = view.findViewById(R.id.txtDistanciaFlecha);
        // The seek bar works in 50 m steps: the default 250 m is progress 5, and each change is
        // saved to preferences at once.
        seekBar.setProgress(distanciaFlechaRoadbook / 50);
        String texto = String.valueOf(distanciaFlechaRoadbook) + " m";
        txtDistanciaFlecha.setText(texto);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                distanciaFlechaRoadbook = progress * 50;
                String newText = String.valueOf(distanciaFlechaRoadbook) + " m";
                txtDistanciaFlecha.setText(newText);

                guardaConfiguracionInt("DistanciaFlecha_RB", distanciaFlechaRoadbook);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
                playSound(R.raw.light_switch_off);
            }
        });

        String sTxtPunto = "Nuevo PK: " + Util.doubleATexto(waypoint.getDistancia(), 1, 2);
        txtPunto.setText(sTxtPunto);
        editTextPK.setText(Util.doubleATexto(waypoint.getDistancia(), 1, 2));
        String sLatitud = Util.doubleATexto(Util.int2double(waypoint.getY()), 6);
        editLatitud.setText(sLatitud);
        String sLongitud = Util.doubleATexto(Util.int2double(waypoint.getX()), 6);
        editLongitud.setText(sLongitud);

        int nPuntosTrack = myPoints.size();
        int nPunto = Integer.valueOf(markerN.getSnippet());
        p2d = null;

        // The estimate runs only for an interior vertex. An off-track N's snippet holds count plus
        // one, so it fails this test and p2d stays null.
        if (nPunto > 0 && nPunto < nPuntosTrack - 1)
        {
            List<LatLng> list = new ArrayList<>();

            //  Recorro una distanciaFlechaRoadbook para calcular el rumbo
            int idx = 0;
            int np = nPunto - 1;
            double distancia = distanciaFlechaRoadbook;
            double distAcumulada = 0;

            // Starts one vertex before N and collects at least 3 and at most 10 points. It keeps
            // going while the distance walked past N is below distanciaFlechaRoadbook. Only
            // segments after N are added. With N = 5 and 250 m, points 4, 5, 6 and onward are
            // taken until the segments from point 5 reach 250 m.
            while (np < nPuntosTrack && idx < 10 && (distAcumulada < distancia || idx < 3))
            {
                if (np > nPunto)
                    distAcumulada += SphericalUtil.computeDistanceBetween(myPoints.get(np - 1).toLatLng(), myPoints.get(np).toLatLng());

                list.add(myPoints.get(np).toLatLng());

                idx++;
                np++;
            }

            p2d = oblicuaStereografica.Geo2Proj(list);
            if (p2d == null)
                return;

            // Points 1 and 2 of the projected list are N and the vertex after it, so the suggested
            // heading is the azimuth of N's outgoing segment.
            if (p2d.size() > 2)
            {
                //  Hago la estimación del Rumbo
                double azimuth = p2d.get(1).Azimuth(p2d.get(2));
                editRumbo.setText(Util.doubleATexto(azimuth,0));
            }
        }

        alert.setPositiveButton("OK", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                try
                {
                    // A PK already present is refused, so two waypoints never share the same PK.
                    int PK = damePKdesdeString(editTextPK.getText().toString());

                    Waypoint wp2 = rb.retrieveWaypoint(1, PK);
                    if (wp2 != null)
                    {
                        playSound(R.raw.light_switch_off);
                        Toast.makeText(GoogleMaps2.this, "ERROR. No se crea el WPT porque ya existe", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // p2d is the field left by the heading estimate. When no estimate ran in this
                    // dialog, it is null.
                    miWaypoint = new Waypoint(btnInicio.isChecked(), btnPin.isChecked(), btnFin.isChecked(), p2d);

                    miWaypoint.pk = PK;
                    miWaypoint.setX(Util.double2int(markerN.getPosition().longitude));
                    miWaypoint.setY(Util.double2int(markerN.getPosition().latitude));
                    if (editRumbo.getText().toString().matches("") == false)
                    {
                        miWaypoint.rumbo = Integer.parseInt(editRumbo.getText().toString());
                    }

                    captureScreen();

                    // True only for an off-track N, whose snippet exceeds the point count; its
                    // position is then appended to the track so the new PK lies on it.
                    if (nPunto > nPuntosTrack)
                    {
                        TrackPoint tp = new TrackPoint(markerN.getPosition());
                        myPoints.add(tp);
                        myPolyline.setPoints(latLngs(myPoints));
                        trackEditor.markEdited();
                    }
                }
                catch (Exception e)
                {}
            }
        });

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();
            }
        });

        AlertDialog dialog = alert.create();
        dialog.show();
    }

    /**
     * Parses a km value, accepting a comma as the decimal mark, and returns it in metres. The
     * small offset stops float error from truncating: "12,345" gives 12.345, then 12.3451 × 1000 =
     * 12345.1, which becomes 12345. Unparsable text gives 0.
     */
    private int damePKdesdeString(String sPK)
    {
        double PK = safeDouble(sPK, 0.0);
        return (int) ((PK + 0.0001) * 1000);
    }

    private double safeDouble(String sValor, double valorPorDefecto)
    {
        try
        {
            return Double.parseDouble(sValor.replace(",", "."));
        }
        catch (Exception e)
        {
            return valorPorDefecto;
        }
    }

    /**
     * N's title holds the distance in km formatted with a comma or a dot; it becomes the new
     * waypoint's distance, or 0 if it cannot be parsed.
     */
    private void CrearPK(Marker marker)
    {
        Waypoint wpt = new Waypoint();

        double distancia = 0.0;
        try
        {
            distancia = Double.parseDouble(marker.getTitle().replaceAll(",", "."));
        }
        catch (Exception e)
        {}
        wpt.setDistancia(distancia);
        wpt.setY(Util.double2int(marker.getPosition().latitude));
        wpt.setX(Util.double2int(marker.getPosition().longitude));
        // getPt is called here for its side effect of computing the projected points before the
        // dialog uses the waypoint.
        wpt.getPt();    //  Fuerzo el calculo de puntos Proyectados

        showDialogEditarPK(wpt);
    }

    @Override
    public void onPolylineClick(Polyline polyline){}

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, v, menuInfo);

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.mapa2, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        Runnable action = contextActions.get(item.getItemId());
        if (action != null)
        {
            action.run();
            return true;
        }
        return super.onContextItemSelected(item);
    }

    private void Ajustes()
    {
        Intent ajustesIntent = new Intent(GoogleMaps2.this, AjustesRB.class);
        Bundle bundle = new Bundle();
        bundle.putInt("CROQUIS_POLYLINE_STROKE_WIDTH_PX", POLYLINE_STROKE_WIDTH_PX);
        ajustesIntent.putExtras(bundle);

        this.startActivityForResult(ajustesIntent, REQUEST_AJUSTES);
    }

    /**
     * Opens the file chooser in the Tracks folder, filtered to .gpx and .gps files; the chosen
     * path returns under REQUEST_PATH.
     */
    private void Track()
    {
        Intent pathIntent = new Intent(GoogleMaps2.this, FileChooser.class);
        Bundle b = new Bundle();
        b.putString("SDDIR", "/Tracks");
        b.putString(".EXT", ".gpx;.gps");
        b.putInt("OPCIONES", 1);
        pathIntent.putExtras(b);

        this.startActivityForResult(pathIntent, REQUEST_PATH);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than OK, or one without data, is dropped here, before the request code
        // is examined.
        if (resultCode != RESULT_OK || data == null)
            return;

        switch (requestCode)
        {
            case REQUEST_PATH:
                if (resultCode == RESULT_OK)
                {
                    String rutaArchivo = data.getStringExtra("GetFileName");
                    // contains works on the joined string, so a path already in the list, or one
                    // that appears inside it as a substring, is not added again. Otherwise it is
                    // appended after a semicolon and the tracks are painted.
                    if (fileNameTracks.contains(rutaArchivo) == false)
                    {
                        if (fileNameTracks.isEmpty())
                            fileNameTracks = rutaArchivo;
                        else
                            fileNameTracks = fileNameTracks + ";" + rutaArchivo;

                        setTrackWpts();
                    }
                }
                else if (resultCode == RESULT_CANCELED)
                 Toast.makeText(this.getApplicationContext(), "No has selecionado NADA", Toast.LENGTH_LONG);
                break;

            case REQUEST_MAPA:
                if (resultCode == RESULT_OK)
                {
                    String rutaArchivo = data.getStringExtra("GetFileName");
                    // Only the first entry of a semicolon-separated selection is used as the
                    // offline tile set, and the map switches to tile mode at once.
                    String listaFicheros[] = rutaArchivo.split(";");
                    fileNameMapaOffline = listaFicheros[0];
                    mapaOffline = fileNameMapaOffline;

                    TipoMapa(GoogleMap.MAP_TYPE_NONE);
                }
                break;

            case REQUEST_AJUSTES:
                POLYLINE_STROKE_WIDTH_PX = data.getIntExtra("CROQUIS_POLYLINE_STROKE_WIDTH_PX", 12);
                break;

            case PETICION_PAINT:
                // Waypoints are reloaded because PaintActivity may have changed the stored
                // waypoint; the edited one is then fetched again by the PK it returns.
                rb.loadWaypoints();
                int PK = data.getIntExtra("PK", 0);

                Waypoint wp2 = rb.retrieveWaypoint(1, PK);
                if (wp2 != null)
                {
                    miWaypoint = wp2;
                    pkEditorView.setWaypoint(miWaypoint);

                    verPK(miWaypoint);
                }
                break;
        }
    }

    /**
     * With unsaved track edits the save dialog decides. Otherwise the GPS flag, the current PK, or
     * -1 when there is none, and the total distance go back to the caller.
     */
    private void Salir()
    {
        // --- CASO 1: HAY CAMBIOS → ABRIMOS DIÁLOGO ---
        if (bEditedPolyline)
        {
            GuardarCambiosEdicion(true);
        }
        else
        {
            // --- CASO 2: NO HAY CAMBIOS → DEVOLVER DATOS Y SALIR ---
            Intent intent = new Intent();
            intent.putExtra("GPS", onGPS);

            if (miWaypoint != null) intent.putExtra("PK", miWaypoint.pk);
            else intent.putExtra("PK", -1);

            intent.putExtra("DISTANCIA", distT);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Drops every external track and its path list, then reloads the main track; the waypoint
     * markers and the A/B pair are left in place.
     */
    private void Limpiar()
    {
        fileNameTracks = "";
        for (Polyline pl : tracksExternos)
        {
            pl.remove();
        }
        tracksExternos.clear();
        setCurrenTrack();
    }

    /**
     * Draws one waypoint as an icon labelled with its distance; the marker's tag is the pk, which
     * the click, drag and info-window handlers read back. Waypoints without a projected point are
     * skipped.
     */
    private void verPK(final Waypoint waypoint)
    {
        IconGenerator iconFactory = new IconGenerator(this);
        LatLng punto = waypoint.getPt();

        if (punto == null)
            return;

        String sTexto = Util.doubleATexto(waypoint.getDistancia(), 2);
        MarkerOptions markerOptions = new MarkerOptions().
                icon(BitmapDescriptorFactory.fromBitmap(iconFactory.makeIcon(sTexto))).
                position(punto).
                draggable(true).
                title(Util.doubleATexto(waypoint.getDistancia(), 2)).
                snippet(waypoint.toString(false));

        Marker marker = mMap.addMarker(markerOptions);

        marker.setTag(waypoint.pk);
        marker.setZIndex(100);
        markerList.add(marker);
    }

    private void visibilidadPKS(boolean bVisible)
    {
        for (Marker m : markerList)
        {
            m.setVisible(bVisible);
        }
    }

    /**
     * The markers are removed from the map but stay in markerList; verPKs clears the list right
     * after.
     */
    private void borrarPKs()
    {
        for (Marker m : markerList)
        {
            m.remove();
        }
    }

    private void verPKs()
    {
        // Markers already on the map are removed before the waypoints are drawn again.
        borrarPKs();
        markerList.clear();
        wptList = rb.dameWaypoints();
        for (Waypoint p : wptList)
        {
            verPK(p);
        }
    }

    /**
     * Nothing is drawn until the map exists and the roadbook returns polyline options. The main
     * line is then rebuilt, and the A and N markers are created if missing and placed on their
     * clamped vertices.
     */
    private void setCurrenTrack()
    {
        PolylineOptions polylineOptions = leerTrackPrincipal();
        if (polylineOptions == null || mMap == null)
            return;

        crearPolylinePrincipal(polylineOptions);
        inicializarMarkersTrack();
        posicionarMarkersTrack();
    }

    private PolylineOptions leerTrackPrincipal()
    {
        // In this roadbook format, stored KML layers are rendered before the track is read.
        if (rb.isValreTor())
        {
            List<KMLsQLite> lista = rb.DameKMLS();
            for (KMLsQLite dato : lista)
            {
                setKML(dato);
            }
        }

        myPoints = rb.readTrackPoints();
        return rb.trackReadGPS(false);
    }

    private void crearPolylinePrincipal(PolylineOptions polylineOptions)
    {
        polylineOptions.zIndex(20).color(Color.BLUE).width(POLYLINE_STROKE_WIDTH_PX).clickable(true);
        if (myPolyline != null)
            myPolyline.remove();
        myPolyline = mMap.addPolyline(polylineOptions);

        // An empty track is seeded with the camera centre, so index 0 is always valid for the
        // markers, the projection and the distance code.
        if (myPoints.isEmpty())
        {
            LatLng mapCenter = mMap.getCameraPosition().target;
            TrackPoint tp = new TrackPoint(mapCenter);
            myPoints.add(tp);
            myPolyline.setPoints(latLngs(myPoints));
        }

        oblicuaStereografica = new OblicuaStereografica(myPoints.get(0));
        myPolyline.setPattern(PATTERN_POLYLINE_DOTTED);
        myPolyline.setTag(NombreRoadbook);

        // Editor de track (listener externo)
        if (trackEditor == null)
        {
            trackEditor = new TrackEditorController(mMap, new TrackEditorController.Listener()
            {
                @Override
                public void onSelectionChanged(int count)
                {
                    actualizarPanelSegunSeleccion(count);
                }

                @Override
                public void onTrackEdited()
                {
                    bEditedPolyline = true;
                }
            });
        }

        trackEditor.bindPolyline(myPolyline, myPoints);
    }

    /**
     * Existing markers are kept. Only missing ones are created, at their clamped indices, with
     * tags that the drag and info-window handlers recognise.
     */
    private void inicializarMarkersTrack()
    {
        if (markerA == null)
        {
            indicePolyLinePointsA = clampIndice(indicePolyLinePointsA);
            markerA = crearMarkerTrack("A", indicePolyLinePointsA, R.drawable.icon_ta, TAG_MARKER_A);
        }

        if (markerN == null)
        {
            indicePolyLinePointsN = clampIndice(indicePolyLinePointsN);
            markerN = crearMarkerTrack("N", indicePolyLinePointsN, R.drawable.icon_tb, TAG_MARKER_N);
        }
    }

    private Marker crearMarkerTrack(String title, int index, int iconRes, int tag)
    {
        LatLng nLatlng;
        if (myPoints.isEmpty())
        {
            nLatlng = mMap.getCameraPosition().target;
        }
        else
        {
            // An index outside the list places the marker on the last point rather than failing.
            int idx = (index < 0 || index > myPoints.size() - 1)
                    ? myPoints.size() - 1
                    : index;

            nLatlng = myPoints.get(idx).toLatLng();
        }

        MarkerOptions mop = new MarkerOptions().
                title(title).
                position(nLatlng).
                draggable(true).
                icon(BitmapDescriptorFactory.fromResource(iconRes));

        Marker m = mMap.addMarker(mop);
        m.setTag(tag);
        m.setZIndex(1);
        return m;
    }

    /**
     * Both indices are clamped again, because the track may have shrunk since they were saved. For
     * example, a saved index of 50 on a 30-point track becomes 29.
     */
    private void posicionarMarkersTrack()
    {
        indicePolyLinePointsA = clampIndice(indicePolyLinePointsA);
        indicePolyLinePointsN = clampIndice(indicePolyLinePointsN);

        markerA.setPosition(myPoints.get(indicePolyLinePointsA).toLatLng());
        markerN.setPosition(myPoints.get(indicePolyLinePointsN).toLatLng());
        CalculaDistMarkerN(markerN, false);
        markerN.showInfoWindow();
    }

    /**
     * Limits an index to 0 through size − 1, and returns 0 when there are no points.
     */
    private int clampIndice(int index)
    {
        if (myPoints == null || myPoints.isEmpty())
            return 0;

        return Math.max(0, Math.min(index, myPoints.size() - 1));
    }

    /**
     * Reads every path in the semicolon list and paints each readable one in red, tagged with its
     * file name.
     */
    private void setTrackWpts()
    {
        if (mMap == null || fileNameTracks == null || fileNameTracks.isEmpty())
            return;

        String[] rutas = fileNameTracks.split(";");
        for (String ruta : rutas)
        {
            PolylineOptions polylineOptions = leerTrackDesdeArchivo(ruta);
            if (polylineOptions != null)
            {
                String title = new File(ruta).getName();
                pintarTrackExterno(polylineOptions, title);
            }
        }
    }

    private PolylineOptions leerTrackDesdeArchivo(String ruta)
    {
        File file = new File(ruta);
        String extension = Util.dameExt(file.getName());

        // A .gps file is opened as a roadbook, and its KML layers and track are read. The finally
        // block closes it on every path, including the return. From a .gpx file only the first
        // track is used. Any other extension gives null, and that file is skipped.
        if (extension.equalsIgnoreCase("gps"))
        {
            RoadbookRB rb = new RoadbookRB(this, ruta);
            try
            {
                if (rb.isValreTor())
                {
                    for (KMLsQLite dato : rb.DameKMLS())
                    {
                        setKML(dato);
                    }
                }
                return rb.trackReadGPS(false);
            }
            finally
            {
                rb.close();
            }
        }
        else if (extension.equalsIgnoreCase("gpx"))
        {
            GPX myGpx = new GPX(file, this);
            if (myGpx.myTracks.isEmpty())
                return null;

            PolylineOptions options = new PolylineOptions();
            options.addAll(myGpx.myTracks.get(0));
            return options;
        }

        return null;
    }

    /**
     * Parse and read failures are rethrown unchecked, so a bad KML stops the load that called it.
     */
    private void setKML(KMLsQLite dato)
    {
        if (mMap == null || dato == null || dato.kml == null)
        return;

        try
        {
        KmlRenderer renderer = new KmlRenderer(mMap);
        renderer.render(new ByteArrayInputStream(dato.kml));
        }
        catch (XmlPullParserException | IOException e)
        {
            throw new RuntimeException(e);
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    private void pintarTrackExterno(PolylineOptions polylineOptions, String tag)
    {
        polylineOptions.zIndex(20).color(Color.RED).width(POLYLINE_STROKE_WIDTH_PX).clickable(true);
        Polyline pl = mMap.addPolyline(polylineOptions);
        pl.setTag(tag);
        tracksExternos.add(pl);
    }

    /**
     * Preferences are stored as strings and parsed here, so a stored value that is not numeric
     * throws NumberFormatException. The default map type "1" is MAP_TYPE_NORMAL. The camera moves
     * to the saved centre and zoom, the external tracks are drawn, and the N index comes from the
     * IndicePolyLinePointsB key.
     */
    private void cargarConfiguracion()
    {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        int tipoMapa = Integer.parseInt(preferences.getString("MapTypeRB", "1"));

        mapaOffline = preferences.getString("MapaOffline", "");
        fileNameMapaOffline = mapaOffline;
        indicePolyLinePointsA = Integer.parseInt(preferences.getString("IndicePolyLinePointsA", "0"));
        indicePolyLinePointsN = Integer.parseInt(preferences.getString("IndicePolyLinePointsB", "0"));
        TipoMapa(tipoMapa);
        double Latitud = Double.parseDouble(preferences.getString("LatRB", "0.0"));
        double Longitud = Double.parseDouble(preferences.getString("LngRB", "0.0"));
        float zoom = Float.parseFloat(preferences.getString("ZoomRB", "13"));
        tipoMoveMap = Integer.parseInt(preferences.getString("TipoMoveMapaRB", "0"));
        POLYLINE_STROKE_WIDTH_PX = Integer.parseInt(preferences.getString("POLYLINE_STROKE_WIDTH_PX", "12"));

        CameraUpdate camUpd1 = CameraUpdateFactory.newLatLngZoom(new LatLng(Latitud, Longitud), zoom);
        mMap.moveCamera(camUpd1);

        fileNameTracks = preferences.getString("FileNameTracksRB", "");
        distanciaFlechaRoadbook = preferences.getInt("DistanciaFlecha_RB", 250);

        setTrackWpts();
    }

    /**
     * Writes back what cargarConfiguracion reads, under the same keys. It does nothing before the
     * map is ready, because the camera and map type come from it.
     */
    private void guardarConfiguracion()
    {
        if (mMap == null)
            return;

        int MapType = mMap.getMapType();

        CameraPosition cameraPosition = mMap.getCameraPosition();
        LatLng centro = cameraPosition.target;
        double Latitud = centro.latitude;
        double Longitud = centro.longitude;
        float zoom = cameraPosition.zoom;
        guardaConfiguracion("LatRB", Util.doubleATexto(Latitud, 6));
        guardaConfiguracion("LngRB", Util.doubleATexto(Longitud, 6));
        guardaConfiguracion("MapTypeRB", Integer.toString(MapType));
        guardaConfiguracion("ZoomRB", Util.doubleATexto(zoom, 1));
        guardaConfiguracion("TipoMoveMapaRB", tipoMoveMap.toString());
        guardaConfiguracion("FileNameTracksRB", fileNameTracks);
        guardaConfiguracion("MapaOffline", mapaOffline);
        guardaConfiguracion("IndicePolyLinePointsA", indicePolyLinePointsA.toString());
        guardaConfiguracion("IndicePolyLinePointsB", indicePolyLinePointsN.toString());
        guardaConfiguracion("POLYLINE_STROKE_WIDTH_PX", POLYLINE_STROKE_WIDTH_PX.toString());
        guardaConfiguracionInt("DistanciaFlecha_RB", distanciaFlechaRoadbook);
    }

    private void guardaConfiguracion(String sKey, String sValue)
    {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(sKey, sValue);
        editor.apply();
    }

    private void guardaConfiguracionInt(String sKey, int iValue)
    {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(sKey, iValue);
        editor.apply();
    }

    /**
     * The roadbook is closed before the preferences are saved; guardarConfiguracion reads only map
     * and field state, so it does not need rb.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        if (rb != null)
            rb.close();

        guardarConfiguracion();
    }

    @Override
    public boolean onKeyDown(int iKeyCode, KeyEvent event)
    {
        // Back goes through Salir, so unsaved track edits still get the save dialog; repeated key
        // events from holding the key are passed to the superclass.
        if (iKeyCode == KeyEvent.KEYCODE_BACK)
        {
            if (event.getRepeatCount() == 0)
            {
                Salir();
                return true;
            }
        }

        return super.onKeyDown(iKeyCode, event);
    }

    /**
     * Lets the user type the total distance by hand; text that cannot be parsed leaves distT
     * unchanged, and the label is rewritten in either case.
     */
    private void AjustarDistancias()
    {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        final EditText edittext = new EditText(this);
        edittext.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        edittext.setTextSize(30);

        edittext.setText(Util.doubleATexto(distT, 2));
        alert.setView(edittext);

        alert.setPositiveButton("Aceptar", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {

                try
                {
                    String sDistTotal = edittext.getText().toString();
                    distT = Double.parseDouble(sDistTotal);
                }
                catch (Exception e)
                {}

                txtDistT.setText(Util.doubleATexto(distT, 2));
            }
        });

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {
                dialog.cancel();
            }
        });

        alert.show();
    }

    /**
     * Each sound gets its own player, which is released when playback ends.
     */
    private void playSound(int idSonido)
    {
        MediaPlayer mp = MediaPlayer.create(this, idSonido);
        mp.setOnCompletionListener(MediaPlayer::release);
        mp.start();
    }

    /**
     * Gates the use of fixes: while false, incoming locations are ignored even though the callback
     * stays registered.
     */
    private boolean onGPS = false;

    private void initGPS()
    {
        MyApp app = (MyApp) getApplication();
        app.getGpsController().addCallback(gpsCallback);
    }

    private void encenderGPS()
    {
        playSound(R.raw.light_switch_off);
        GPS.setImageResource(R.drawable.on);
        onGPS = true;
    }

    private void apagarGPS()
    {
        playSound(R.raw.light_switch_off);
        GPS.setImageResource(R.drawable.off);
        ultimaConocida = null;
        onGPS = false;
    }

    /**
     * Registered in onStart and removed in onStop, so fixes reach this screen only while it is
     * visible.
     */
    private final GpsController.Callback gpsCallback = new GpsController.Callback()
    {
        @Override
        public void onLocation(Location location) {
            updateUI(location);
        }
    };

    @Override
    public void onStop()
    {
        super.onStop();

        MyApp app = (MyApp) getApplication();
        app.getGpsController().removeCallback(gpsCallback);
        guardarConfiguracion();
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initGPS();
    }

    /**
     * Fixes are posted to the UI thread, because they move the camera and change views.
     */
    private void updateUI(Location location) {
        runOnUiThread(() -> procesarNuevaLocalizacion(location));
    }

    /**
     * A fix moves the map and the live track, is stored in the roadbook, and may raise the total
     * distance.
     */
    private void procesarNuevaLocalizacion(Location location)
    {
        if (onGPS == false)
            return;

        moverMapa(location);
        rb.addLocationToTrack(location, false);
        actualizarDistanciaTotal(location);
    }

    /**
     * The first fix only sets the reference. Later fixes under 5 m away are ignored without moving
     * the reference, so slow drift adds up until it reaches 5 m. Example: fixes 3 m and then 6 m
     * from the reference add 0.006 km.
     */
    private void actualizarDistanciaTotal(Location location)
    {
        if (ultimaConocida == null)
        {
            ultimaConocida = location;
            return;
        }

        double distancia = (double) ultimaConocida.distanceTo(location);
        if (distancia < 5.0)
            return;

        distT += distancia / 1000;
        txtDistT.setText(Util.doubleATexto(distT, 2));
        ultimaConocida = location;
    }
}
