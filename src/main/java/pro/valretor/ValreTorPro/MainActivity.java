/*
 * Drives a rally navigation screen that shows a map, when Google Play Services is available,
 * beside a scrollable roadbook of waypoints. It adds up partial and total distance from incoming
 * locations and reports the position to a server. Startup waits for permissions, then restores
 * preferences, copies bundled assets, and either waits for the map or loads tracks at once.
 * Locations from the GpsController callback, from the draggable marker and from the simulator all
 * go through updateUI. That path feeds track recording, the distance counters, camera following
 * and the waypoint search in setControles. A 100 ms timer keeps the clock, the battery reading,
 * periodic uploads, the day change and simulation steps running.
 */
package pro.valretor.valreTorPro;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.media.MediaPlayer;
import android.os.BatteryManager;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.WindowCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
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
import com.google.maps.android.ui.IconGenerator;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

import pro.valretor.GPS.GpsController;
import pro.valretor.GPS.GpsDebugActivity;
import pro.valretor.GPS.MyApp;
import pro.valretor.ValreTorPro.R;
import pro.valretor.valreTorPro.Ficheros.FileChooser;
import pro.valretor.valreTorPro.Helpers.GPX;
import pro.valretor.valreTorPro.Helpers.KML;
import pro.valretor.valreTorPro.Helpers.KMLsQLite;
import pro.valretor.valreTorPro.Helpers.KmlRenderer;
import pro.valretor.valreTorPro.Helpers.Margenes;
import pro.valretor.valreTorPro.Helpers.POLIGONO;
import pro.valretor.valreTorPro.Helpers.ParseXML;
import pro.valretor.valreTorPro.Helpers.PermisosHelper;
import pro.valretor.valreTorPro.Helpers.Util;
import pro.valretor.valreTorPro.Helpers.UtilBitmap;
import pro.valretor.valreTorPro.Helpers.UtilDate;
import pro.valretor.valreTorPro.Helpers.UtilFiles;
import pro.valretor.valreTorPro.ListViewRoadbook.RoadbookArrayAdapter;
import pro.valretor.valreTorPro.ListViewRoadbook.WPTView;
import pro.valretor.valreTorPro.QRvision.QRvision;
import pro.valretor.valreTorPro.RB_Digital.MakeRoadbook;
import pro.valretor.valreTorPro.RB_Digital.PaintActivity;
import pro.valretor.valreTorPro.RB_Digital.PopupAdapter;
import pro.valretor.valreTorPro.Roadbook.RoadbookRB;
import pro.valretor.valreTorPro.Roadbook.Waypoint;
import pro.valretor.valreTorPro.Roadbook.WaypointRenderer;
import pro.valretor.valreTorPro.Simulador.BearingHelper;
import pro.valretor.valreTorPro.Simulador.SimulationController;

/**
 * The activity is its own listener for camera, marker and info-window events, but those callbacks
 * only fire after onMapReady registers it on the map. Most map-dependent methods return early
 * while mMap is null, which is always the case on devices without Play Services.
 */
public class MainActivity extends FragmentActivity implements OnMapReadyCallback, GoogleMap.OnInfoWindowClickListener, GoogleMap.OnCameraMoveStartedListener, GoogleMap.OnCameraMoveListener, GoogleMap.OnCameraMoveCanceledListener, GoogleMap.OnMarkerDragListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnCameraIdleListener {
    /**
     * Created anew in every onResume and shut down in onPause; LeeJSON queues spoken alerts on it.
     */
    TextToSpeech textToSpeech;
    /**
     * Built by verRoadbook over waypointList; setControles and the paint result refresh it when
     * waypoint data changes.
     */
    RoadbookArrayAdapter adapter;
    /**
     * Supplies the rendered bitmap of a waypoint by list index for the popup shown from a map
     * marker.
     */
    WPTView wptView;
    /**
     * Stays null until a roadbook with waypoints is loaded, and panel, verWPT and SetDistancia
     * return early while it is null.
     */
    ListView listView;

    private ImageView imageCompass;
    private ImageView imageViewVMAX;
    private TableLayout circleFlecha;

    /**
     * Text sizes are in dip and divisionPantalla is the landscape weight given to the PDF/roadbook
     * pane. cargarConfiguracion replaces these values with stored ones, whose defaults are 50, 24,
     * 38 and 34, and the settings screen result can change them again.
     */
    private int aTotal = 36, aUTC = 24, aBearing = 24, divisionPantalla = 40;
    private final int flecha = R.drawable.flecha0;

    /**
     * Remains null when Play Services is missing or before onMapReady, so every use is guarded.
     */
    private GoogleMap mMap = null; //Google Maps
    /**
     * Only one timer may exist: starTimer returns when this is set, and Salir and onDestroy cancel
     * it and null it.
     */
    private Timer T1S = null;
    private ImageButton PDF;
    private final Long nMinEnvio = 5L; //cada nMinEnvio minutos envia la pos si 1 vez cada minuto
    /**
     * minEnvio holds the minute count at the last sendLocs call and contadorMinutos counts minutes
     * since the last onResume; the timer compares them to space out uploads.
     */
    public Long minEnvio = 0L, contadorMinutos = 0L;
    /**
     * Advanced once every ten 100 ms ticks, so it counts roughly seconds; it also serves as the
     * clock for the manual-move and marker-drag windows.
     */
    public Long contadorSegundos = 0L;
    private int userID = -1;
    /**
     * -99 means the number has not been fetched yet, so sendLocs triggers getDORSAL instead of
     * sending, and -1 stops uploads entirely.
     */
    public int DORSAL = -99;
    public int ID_RALLY = -99;
    /**
     * Last accepted location and the reference point for measuring the next step; it is also saved
     * and restored across instance state.
     */
    private Location locUltimaConocida;
    /**
     * True until the first location is handled; NewTrack sets it again so the next location starts
     * a fresh track.
     */
    private boolean isCoorInicio = true;
    private Track track = null;
    /**
     * Partial and total distance in kilometres, always stored in km even when the display is in
     * miles.
     */
    private Double distP = 0.0, distT = 0.0;
    /**
     * Heading in degrees and speed in km/h, taken from the latest location that carries them.
     */
    private int rumbo = 0, velocidad;
    private TextView txtInfo, txtDistT, txtDistP, txtBearing, txtSpeed, txtUTC, textInfoWPT, textAzWPT;
    /**
     * Read from the application in onResume; when false, onMapReady creates the draggable marker
     * that stands in for a GPS position.
     */
    private boolean bGPS = true;
    /**
     * When true, setControles shows the distance still to go to the next roadbook waypoint instead
     * of the partial counter.
     */
    private boolean auto = false;
    private ImageButton btnAuto;
    /**
     * State used by panel: -2 date error and -1 locked keep the layout as it is, while 0, 1 and 2
     * are the next layout to show and advance in a cycle.
     */
    private int verMapaRoadbook = 2;
    private TextView txtRoadbook;
    /**
     * 0 keeps the map north-up and only recentres it, while 1 turns the camera to the direction of
     * travel.
     */
    private Integer tipoMoveMap = 1;
    private ConstraintLayout panelControlVelocidad;
    ImageView speedover;

    private String fileNameTracks = "";
    /**
     * Set only when the camera move comes from a user gesture; chicle draws the measuring line
     * only while it is true.
     */
    private boolean isUserMove = false;
    /**
     * Measuring line from the last location to the camera centre, replaced on every redraw.
     */
    private Polyline currLine = null;
    /**
     * Today's recorded track; moverMapa appends to myPoints and pushes them back into this
     * polyline.
     */
    private Polyline myPolyline = null;
    private List<LatLng> myPoints;
    /**
     * Speed-limit polygons taken from the roadbook's KML entries and handed to BuscaWPnavegacion.
     */
    public List<POLIGONO> poligonoList = new ArrayList<>();
    private Menu menu;
    /**
     * Registered in onResume and removed in onStop, so GPS locations only reach updateUI between
     * those two callbacks.
     */
    private final GpsController.Callback gpsCallback = new GpsController.Callback() {
        @Override
        public void onLocation(Location location) {
            updateUI(location);
        }
    };

    private static final String TAG_ALERT = "A";
    private static final String TAG_MENSAJE = "M";

    private static final String TAG_DORSAL = "D";
    private static final String TAG_RALLY = "R";
    private static final String TAG_CATEGORIA = "C";
    /**
     * Decides which layout is inflated, whether a map is requested, and whether several map-only
     * views exist.
     */
    private boolean bApiGoogle = false;

    /**
     * Red circle drawn at the camera centre while the user drags the map; setControles and a
     * cancelled move remove it.
     */
    private Circle cursor = null;
    /**
     * Path of the active roadbook and the list position to restore for it, both persisted in
     * preferences.
     */
    private String valretorGPX = "";
    private int positionValretorGPX = 0;
    private String fileNameMapaOffline = "";
    private boolean bVerParticipantes = false;
    private boolean bMoverMapaManual = false;
    private int orientation;
    String NombreRoadbook = "";
    boolean bRoadbookIsMbtiles = false;
    /**
     * Null until a roadbook is shown and again after Limpiar; setControles skips all waypoint
     * logic while it is null.
     */
    private BuscaWPnavegacion buscaWPnavegacion = null;
    private PermisosHelper permisosHelper;
    private final Integer POLYLINE_STROKE_WIDTH_PX = 8;
    /**
     * Points of the most recently added polyline; the simulator and the marker snapping both
     * follow this list.
     */
    List<LatLng> trackPoints = new ArrayList<>();
    /**
     * Polylines in the order they were added; a polyline's index picks its colour, width and z
     * order.
     */
    List<Polyline> myPolylines = new ArrayList<>();
    private static final int PATTERN_DASH_LENGTH_PX = 120;
    private static final int PATTERN_GAP_LENGTH_PX = 30;
    private static final int PATTERN_GAP_SHORT_PX = 10;
    private static final PatternItem DOT = new Dot();
    private static final PatternItem GAP = new Gap(PATTERN_GAP_LENGTH_PX);
    private static final PatternItem GAP_SHORT = new Gap(PATTERN_GAP_SHORT_PX);
    private static final PatternItem DASH = new Dash(PATTERN_DASH_LENGTH_PX);
    /**
     * Repeats a 120 px dash, a 10 px gap, a dot and a 30 px gap.
     */
    private static final List<PatternItem> PATTERN_POLYLINE_DOTTED = Arrays.asList(DASH, GAP_SHORT, DOT, GAP);
    private int m_categoria = 0;
    private RoadbookRB rb;
    /**
     * Stage flag read from the roadbook and passed to the waypoint search and the stage report.
     */
    private int bEtapaEnLinea = 0;
    /**
     * 1 shows kilometres and km/h; 2 multiplies by 0.621371 to show miles.
     */
    private int setUnits = 1;
    private String bateria = "";
    /**
     * Becomes null when a loaded roadbook has no waypoints and after Limpiar, which several
     * methods use as "no roadbook".
     */
    private List<Waypoint> waypointList = new ArrayList<>();
    /**
     * Smoothed heading of the simulated marker, eased toward the segment bearing on each tick.
     */
    private float currentBearing = 0f;
    /**
     * True while the speed slider is above zero; the timer then moves the marker along the track
     * on each tick.
     */
    private boolean modoAuto = false;
    /**
     * While true, getLocation ignores the marker; the timer clears it once more than a second has
     * passed since the drag started.
     */
    private boolean bMarkerDragStart = true;
    /**
     * Set after an alert upload and cleared by a cancellation; while set, periodic uploads are
     * suppressed.
     */
    private boolean AlertaEnviada = false;
    /**
     * Maps remote-control key codes to command names read by onKeyDown.
     */
    private ParseXML parseXMLBluetooth;

    private final static int PETICION_PAINT = 104;
    /**
     * At most one tile overlay is kept; setTileOverlay removes the old one before adding a new
     * one.
     */
    private TileOverlay tileOverlay = null;
    /**
     * moverMapa increments this and only acts on every third call, unless the marker forces it to
     * act every time.
     */
    int tAnimarMapa = 0;
    /**
     * Radius last applied to the cursor circle, so setCursor only resizes it when the value
     * changes.
     */
    private int _radio = 0;
    List<Integer> myColors = new ArrayList<>(Arrays.asList(Color.RED, Color.BLUE, Color.YELLOW, Color.CYAN, Color.DKGRAY, Color.GRAY, Color.MAGENTA, Color.GREEN));
    /**
     * Participant markers currently on the map, removed and rebuilt on every participants refresh.
     */
    private List<Marker> markerList = new ArrayList<>();
    /**
     * Last polyline created by setGPS or setGPX; the unlock key makes it visible again.
     */
    Polyline mainTrack;
    /**
     * Draggable marker tagged "-666" that replaces GPS input and carries the car icon during
     * simulation.
     */
    Marker Globo;
    SimulationController sim;
    /**
     * Both hold contadorSegundos values, so time differences are measured in ticks of roughly one
     * second.
     */
    long tMarkerDragStar;
    long tMoverMapaManual;
    /**
     * Height used for the waypoint info and azimuth text, read from preferences and changed from
     * the roadbook dialog.
     */
    Integer flechaHeight;

    /**
     * Request codes that onActivityResult uses to tell apart results from the login, download,
     * file picker, map picker and settings screens.
     */
    static final int REQUEST_LOGIN = 101;
    static final int REQUEST_DESCARGAR_TRACK = 102;
    static final int REQUEST_PATH_TRACK = 107;
    static final int REQUEST_MAPA = 105;
    static final int REQUEST_AJUSTES_PANTALLA = 108;

    /**
     * Only sets up the permission helper here; the layout, the map and everything else start in
     * continuarArranqueNormal after permissions are granted.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        permisosHelper = new PermisosHelper(this, new PermisosHelper.Callback() {
            @Override
            public void onPermissionsGranted() {
                continuarArranqueNormal();
            }

            @Override
            public void onPermissionsDenied(boolean permanentlyDenied) {
                // A permanent denial can only be undone from the system settings, so the user is
                // sent there instead of being asked again.
                if (permanentlyDenied) {
                    // Usuario marcó "No volver a preguntar" → vamos a ajustes de la app
                    showGoToSettingsDialog();
                } else {
                    // Usuario pulsó "Denegar" → salir sin más
                    Toast.makeText(MainActivity.this, getString(R.string.permissions_required), Toast.LENGTH_LONG).show();
                    // Without the permissions the screen cannot work, so a plain denial closes the
                    // activity.
                    finish();
                }
            }
        });

        permisosHelper.checkAndRequestPermissions();
    }

    /**
     * The dialog cannot be dismissed by tapping outside, so the user either opens this app's
     * details page in system settings or closes the activity.
     */
    private void showGoToSettingsDialog() {
        new AlertDialog.Builder(this).setTitle(R.string.permissions_required_title).setMessage(R.string.permissions_required).setCancelable(false).setPositiveButton(R.string.go_to_settings, (d, w) -> {
            Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            i.setData(android.net.Uri.fromParts("package", getPackageName(), null));
            startActivity(i);
        }).setNegativeButton(R.string.Cancelar, (d, w) -> finish()).show();
    }

    /**
     * The order matters: setOrientation inflates the layout and finds the views before anything
     * touches them, and assets are copied before the Bluetooth key map is parsed.
     */
    private void continuarArranqueNormal() {
        // Google Play Services
        GoogleApiAvailability ga = GoogleApiAvailability.getInstance();
        // A result of 0 is the library's success code; any other status leaves the activity in its
        // map-less mode.
        if (ga.isGooglePlayServicesAvailable(this) == 0) {
            bApiGoogle = true;
        }
        userID = Util.getUserID(this);
        if (userID < 1) {
            // Login starts for a result; onActivityResult then calls getDORSAL once login
            // succeeds.
            Login();
        }

        // The request is asynchronous, so the next line reads whatever number was stored earlier,
        // and the response overwrites it later.
        getDORSAL();
        DORSAL = Util.getDORSAL(this);
        m_categoria = Util.getCATEGORIA(this);

        setOrientation();

        UtilFiles.creaDirectorios(this, "PDF");
        UtilFiles.creaDirectorios(this, "mapfiles");
        UtilFiles.creaDirectorios(this, "Tracks");

        // Runs before the parser is built, so a bluetooth.xml shipped with the assets is already
        // in the root directory when it is read.
        getAssetsFiles();

        parseXMLBluetooth = new ParseXML(UtilFiles.creaDirectorios(this) + "/bluetooth.xml");

        // Opens the PDF viewer with the bundled glossary on top of this screen on every start.
        Lexico();

        // Cached suffix added to the clock text; the timer refreshes it once a minute.
        bateria = " @ " + getBatteryLevel() + "%";

        // With a map, track loading and the timer wait for onMapReady. Without one they start
        // here, while fileNameTracks is still empty because only cargarConfiguracion restores it.
        if (bApiGoogle) {
            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
            if (mapFragment != null) {
                mapFragment.getMapAsync(this);
            }
        } else {
            setTrackWpts(fileNameTracks);
            starTimer();
        }
    }

    /**
     * The glossary path points into the PDF folder, where getAssetsFiles copies bundled PDFs.
     */
    private void Lexico() {
        Intent intent = new Intent(this, PDFViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("fileName", UtilFiles.creaDirectorios(this) + "/PDF/Lexico.pdf");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Besides the orientation lock, this reads the unit setting, switches to edge-to-edge drawing,
     * inflates the layout for the map or map-less mode and ends by wiring the views.
     */
    private void setOrientation() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        setUnits = preferences.getInt("SetUnits", 1); //valor por defecto kms

        //FULL SCREEN CODE
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        if (bApiGoogle) {
            setContentView(R.layout.activity_google_maps);
        } else {
            setContentView(R.layout.main);
        }

        View rootView = findViewById(R.id.rootLayout);
        Margenes margenes = new Margenes(rootView);

        // Locks the screen to its current orientation. In landscape, ROTATION_90 selects normal
        // landscape and any other rotation, for example ROTATION_270, selects reverse landscape.
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (rotation == Surface.ROTATION_90)
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            else
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        }

        initViews();
    }

    /**
     * Looks up the views of the inflated layout and attaches their listeners. Views that exist
     * only in the map layout are looked up only when bApiGoogle is true.
     */
    private void initViews() {
        ImageButton btnMenu3 = findViewById(R.id.Menu3);
        // The menu button opens a context menu, built in onCreateContextMenu and handled in
        // onContextItemSelected.
        registerForContextMenu(btnMenu3);

        circleFlecha = findViewById(R.id.circleFlecha);
        imageCompass = findViewById(R.id.imageViewCompass);
        imageViewVMAX = findViewById(R.id.imageViewVMAX);
        imageViewVMAX.setVisibility(View.GONE);
        textAzWPT = findViewById(R.id.textAzWPT);
        textInfoWPT = findViewById(R.id.textInfoWPT);
        // The navigation arrow stays hidden until a roadbook enables it.
        circleFlecha.setVisibility(View.INVISIBLE);

        speedover = findViewById(R.id.Speedover);
        speedover.setVisibility(View.GONE);

        txtInfo = findViewById(R.id.Info);

        if (bApiGoogle) {
            panelControlVelocidad = findViewById(R.id.PanelControlVelocidad);
            this.panelControlVelocidad.setVisibility(View.GONE);
            TextView speedkmh = findViewById(R.id.speedkmh);
            SeekBar speedSeekBar = findViewById(R.id.speedSeekBar);
            // Each slider step is 10 km/h, so progress 5 gives 50 km/h, and progress 0 stops the
            // simulation and restores the pin icon.
            speedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    int speedKmh = progress * 10;
                    actualizarModoSimulacion(speedKmh);
                    speedkmh.setText("km/h " + speedKmh + "  ");
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

            PDF = findViewById(R.id.floatingActionButton);
            PDF.setVisibility(View.GONE);
            PDF.setOnClickListener(view -> panel());

            ImageButton alerta = findViewById(R.id.btnAlerta);
            ImageButton alertaCancelada = findViewById(R.id.btnAlertaCancelada);

            // Only category 1 gets the alert buttons. A long press sends an upload of type 1
            // (alert) or -1 (cancel), which also sets or clears AlertaEnviada.
            if (m_categoria == 1) {
                alerta.setVisibility(View.VISIBLE);
                alerta.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        playSound(R.raw.beep);
                        sendLocs(locUltimaConocida, 1);
                        return false;
                    }
                });

                alertaCancelada.setVisibility(View.VISIBLE);
                alertaCancelada.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        playSound(R.raw.beep);
                        sendLocs(locUltimaConocida, -1);
                        return false;
                    }
                });
            } else {
                alerta.setVisibility(View.GONE);
                alertaCancelada.setVisibility(View.GONE);
            }
        }

        txtRoadbook = findViewById(R.id.textView6);
        txtRoadbook.setVisibility(View.GONE);

        txtDistP = findViewById(R.id.Mas);

        btnAuto = findViewById(R.id.auto);
        btnAuto.setOnClickListener(v -> setAuto(auto));
        btnAuto.setVisibility(View.GONE);

        txtSpeed = findViewById(R.id.Speed);
        txtBearing = findViewById(R.id.Heading);
        txtUTC = findViewById(R.id.UTC);

        // Tapping the clock unlocks a locked roadbook, but only for category 1.
        txtUTC.setOnClickListener(view -> {
            if (m_categoria == 1) {
                DesBloquearRoadbook();
            }
        });

        txtDistP = findViewById(R.id.Mas);
        // A tap resets the partial counter only outside auto mode, because in auto mode this field
        // shows the distance to the next waypoint.
        txtDistP.setOnClickListener(view -> {
            if (!auto) {
                distP = 0.0;
                txtDistP.setText(Util.doubleATexto(distP, 2));
            }
        });

        txtDistT = findViewById(R.id.DistT1);
        txtDistT.setOnClickListener(v -> AjustarDistancia());
        // A long press jumps the total to the distance of the first visible roadbook row when a
        // roadbook list exists, and otherwise opens the manual adjust dialog.
        txtDistT.setOnLongClickListener(view -> {
            if (listView != null) {
                SetDistancia();
            } else {
                AjustarDistancia();
            }
            return true;
        });
    }

    /**
     * Applies the configured text sizes. In landscape it also splits the width by weight:
     * divisionPantalla 34 gives the panels 66 and the PDF pane 34. It ends with setControles so
     * the resized fields get their text.
     */
    private void setAText() {
        txtDistP.setTextSize(TypedValue.COMPLEX_UNIT_DIP, aTotal);
        txtDistT.setTextSize(TypedValue.COMPLEX_UNIT_DIP, aTotal);
        txtBearing.setTextSize(TypedValue.COMPLEX_UNIT_DIP, aBearing);
        txtSpeed.setTextSize(TypedValue.COMPLEX_UNIT_DIP, aBearing);
        txtUTC.setTextSize(TypedValue.COMPLEX_UNIT_DIP, aUTC);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // The preference is stored as a string, so it is parsed here with "30" as the default.
        flechaHeight = Integer.parseInt(preferences.getString("FlechaHeight", "30"));
        textInfoWPT.setTextSize(TypedValue.COMPLEX_UNIT_DIP, flechaHeight);
        textAzWPT.setTextSize(TypedValue.COMPLEX_UNIT_DIP, flechaHeight);

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ConstraintLayout front = findViewById(R.id.Paneles);
            LinearLayout.LayoutParams paramsF = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            paramsF.weight = 100 - divisionPantalla;
            front.setLayoutParams(paramsF);

            LinearLayout back = findViewById(R.id.PanelPDF);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.weight = divisionPantalla;
            back.setLayoutParams(params);
        }

        setControles();
    }

    /**
     * Runs every 100 ms and posts each tick to the UI thread, since the body touches views and map
     * objects. Every tenth tick does the once-a-second work and every tick advances the
     * simulation.
     */
    private void starTimer() {
        if (T1S != null) return;
        T1S = new Timer();
        T1S.schedule(new TimerTask() {
            // Tick counter owned by this task; tick % 10 separates the one-second work from the
            // per-tick simulation.
            int tick = 0;

            @Override
            public void run() {
                runOnUiThread(() -> {
                    tick++;
                    if (tick % 10 == 0) {
                        contadorSegundos++;
                        // Once a minute: start a new track when the day stored in the track
                        // differs from today, refresh participants if they are shown, and re-read
                        // the battery level.
                        if ((contadorSegundos % 60) == 0) {
                            contadorMinutos++;

                            if (track != null) {
                                if (!track.m_fecha.equals(UtilDate.dameFecha())) {
                                    NewTrack();
                                }
                            }
                            if (bVerParticipantes) {
                                VerParticipantes();
                            }
                            bateria = " @ " + getBatteryLevel() + "%";
                        }

                        if (bMoverMapaManual) {
                            // The camera stops following the position while the user pans; after
                            // more than 10 seconds without a new gesture, following resumes.
                            if (contadorSegundos - tMoverMapaManual > 10) {
                                bMoverMapaManual = false;
                            }
                        }

                        if (bMarkerDragStart) {
                            // Keeps getLocation muted for a little over one second after a drag
                            // starts.
                            if (contadorSegundos - tMarkerDragStar > 1) {
                                bMarkerDragStart = false;
                            }
                        }

                        // Sends when the minute count is a multiple of 5 and newer than the last
                        // send. With minEnvio 0 it sends in minute 5, sets minEnvio to 5, skips
                        // the rest of that minute and sends again in minute 10.
                        if ((contadorMinutos % nMinEnvio) == 0 && contadorMinutos > minEnvio) {
                            sendLocs(locUltimaConocida, 0);
                        }

                        // Overwrites the clock text every second, which also replaces the distance
                        // and bearing that chicle writes there during a pan.
                        txtUTC.setText(UtilDate.dameHora2() + bateria);
                    }

                    // Simulation needs at least two track points, since a bearing comes from the
                    // segment between the current point and the next.
                    if (modoAuto) {
                        if (trackPoints == null || trackPoints.size() <= 1) {
                            return;
                        }

                        // Each tick covers 0.1 s of simulated time, matching the 100 ms timer
                        // period, so the marker moves at the chosen speed in real time.
                        LatLng pos = sim.step(0.1f);   // ⚠️ dt en segundos
                        if (pos != null) {
                            Location location = new Location("sim");
                            location.setLatitude(pos.latitude);
                            location.setLongitude(pos.longitude);
                            // On the last point there is no next segment, so the location carries
                            // no bearing or speed.
                            if (sim.currentIndex < trackPoints.size() - 1) {
                                location.setBearing(
                                        BearingHelper.getBearing(trackPoints.get(sim.currentIndex), trackPoints.get(sim.currentIndex + 1))
                                );
                                location.setSpeed(sim.speedMs);
                            }

                            location.setTime(System.currentTimeMillis());
                            location.setAccuracy(5);

                            // The camera is animated only on one tick in ten, about once a second,
                            // while the marker itself moves on every tick.
                            if (tick % 10 == 0) {
                                CameraUpdate update = CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude()));
                                mMap.animateCamera(update);
                            }

                            Globo.setPosition(pos);
                            float targetBearing = location.getBearing();
                            // A smoothing factor of 0.1 moves the displayed heading a tenth of the
                            // way toward the segment bearing on each tick, so sharp corners turn
                            // over several ticks.
                            currentBearing = BearingHelper.smooth(currentBearing, targetBearing, 0.1f); // suavizado
                            Globo.setRotation(currentBearing);
                            // The simulated location takes the same path as a real GPS location,
                            // including distance counting and track recording.
                            updateUI(location);
                        }
                    }
                });
            }
        }, 0, 100);
    }

    /**
     * Sets up the map once it is ready: stored settings are applied, tracks are loaded, map
     * listeners are registered, and the timer and today's track are started.
     */
    @Override
    public void onMapReady(@NonNull GoogleMap mMap) {
        if (!bApiGoogle) {
            this.mMap = null;
            return;
        }
        this.mMap = mMap;
        // Must run before setTrackWpts because it restores fileNameTracks, the camera, the map
        // type and the text sizes.
        cargarConfiguracion();
        setTrackWpts(fileNameTracks);

        // Enabling the my-location layer without the fine location permission throws, so it is
        // checked first and a failure only shows a message.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            try {
                this.mMap.setMyLocationEnabled(true);
            } catch (Exception e) {
                Toast.makeText(this, "ERROR al activar GPS", Toast.LENGTH_LONG).show();
            }
        }

        this.mMap.getUiSettings().setZoomControlsEnabled(true);
        this.mMap.getUiSettings().setCompassEnabled(true);
        this.mMap.getUiSettings().setMapToolbarEnabled(false);
        this.mMap.getUiSettings().setMyLocationButtonEnabled(true);
        this.mMap.setOnMapClickListener(point -> {
        });

        // This lambda is the idle listener, so the zoom level is written to the info field
        // whenever the camera settles.
        this.mMap.setOnCameraIdleListener(() -> {
            float currentZoom = this.mMap.getCameraPosition().zoom;
            if (txtInfo != null) {
                txtInfo.setText(Util.doubleATexto(currentZoom, 0)); // 0 decimales
            }
            Log.d("MAP", "Zoom en movimiento: " + currentZoom);
        });

        this.mMap.setOnCameraMoveStartedListener(this);
        this.mMap.setOnCameraMoveListener(this);
        this.mMap.setOnCameraMoveCanceledListener(this);
        this.mMap.setOnInfoWindowClickListener(this);
        this.mMap.setOnMarkerDragListener(this);
        this.mMap.setOnMarkerClickListener(this);

        // Computed once from the latitude at map-ready time; pixelSize divides it by 2^zoom, so
        // each zoom step halves the metres per pixel.
        meters_pixelNumerador = Math.cos(this.mMap.getCameraPosition().target.latitude * Math.PI / 180) * Math.PI * 6378137 / 256;
        starTimer();
        setCurrenTrack();
        CameraPosition cameraPosition = this.mMap.getCameraPosition();
        txtInfo.setText(Util.doubleATexto(cameraPosition.zoom, 0));

        // Without GPS a draggable marker provides the position instead.
        if (!bGPS) {
            crearMarkerGlobo();
        }
    }

    /**
     * A value of 1 means the last panel call showed the map without the roadbook, so the waypoint
     * image opens in a popup; otherwise the roadbook scrolls to it. Returning false keeps the
     * map's default marker behaviour, including the info window.
     */
    @Override
    public boolean onMarkerClick(@NonNull Marker marker) {
        if (verMapaRoadbook == 1) {
            verWPenMAPA(marker.getTitle());
        } else {
            irWPTporTitle(marker.getTitle());
        }

        return false;
    }

    @Override
    public void onInfoWindowClick(@NonNull Marker marker) {
        irWPTporTitle(marker.getTitle());
    }

    /**
     * Finds the first waypoint whose name matches the marker title and shows its rendered roadbook
     * bitmap in an untitled dialog; nothing opens when there is no match or no bitmap.
     */
    private void verWPenMAPA(String title) {
        if (mMap == null || waypointList == null || title == null) return;

        for (int i = 0; i < waypointList.size(); i++) {
            if (title.equals(waypointList.get(i).name)) {
                Bitmap bm = wptView.getBitmap(i);
                if (bm == null) {
                    return;
                }

                AlertDialog.Builder dialogo = new AlertDialog.Builder(this);
                LayoutInflater inflater = getLayoutInflater();
                @SuppressLint("InflateParams")
                View dialoglayout = inflater.inflate(R.layout.popup, null);
                dialogo.setView(dialoglayout);
                ImageView image = (dialoglayout.findViewById(R.id.icon));
                image.setImageBitmap(bm);

                AlertDialog alertDialog = dialogo.create();
                alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                alertDialog.show();

                return;
            }
        }
    }

    /**
     * Setting verMapaRoadbook to 2 before panel makes sure the roadbook is visible, and the next
     * line selects the matching row.
     */
    private void irWPTporTitle(String title) {
        if (mMap == null) return;

        if (waypointList == null || title == null) {
            return;
        }

        for (int i = 0; i < waypointList.size(); i++) {
            if (title.equals(waypointList.get(i).name)) {
                verMapaRoadbook = 2;
                panel();
                verWPT(i);
                break;
            }
        }
    }

    /**
     * Any camera move removes the measuring line, but only a user gesture turns on measuring and
     * starts the 10-second pause of automatic following.
     */
    @Override
    public void onCameraMoveStarted(int reason) {
        if (mMap == null) return;
        isUserMove = false;
        if (currLine != null) currLine.remove();
        if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
            isUserMove = true;
            bMoverMapaManual = true;
            tMoverMapaManual = contadorSegundos;
        }
    }

    @Override
    public void onCameraMove() {
        chicle();
    }

    /**
     * A cancelled move also removes the cursor circle and ends measuring.
     */
    @Override
    public void onCameraMoveCanceled() {
        if (mMap == null) return;
        chicle();
        if (cursor != null) {
            cursor.remove();
            cursor = null;
        }
        isUserMove = false;
    }

    @Override
    public void onCameraIdle() {
        chicle();
    }

    /**
     * Records the start time so the timer can lift the mute on getLocation after a little over a
     * second.
     */
    @Override
    public void onMarkerDragStart(@NonNull Marker marker) {
        bMarkerDragStart = true;
        tMarkerDragStar = contadorSegundos;
    }

    /**
     * Intermediate drag positions pause camera following and feed locations without snapping to
     * the track.
     */
    @Override
    public void onMarkerDrag(@NonNull Marker marker) {
        bMoverMapaManual = true;
        getLocation(marker, false);
    }

    /**
     * Only the final drop snaps the marker to the track and decides whether the speed slider is
     * offered.
     */
    @Override
    public void onMarkerDragEnd(@NonNull Marker marker) {
        bMoverMapaManual = false;
        getLocation(marker, true);
    }

    /**
     * Only organiser role 3 gets the marker, and only once per map. Its position comes from the
     * saved LatGlobo and LngGlobo, falling back to the current camera target.
     */
    private void crearMarkerGlobo() {
        if (Util.getRoleOrg(this) == 3) {
            if (Globo == null && mMap != null) {
                LatLng camera = mMap.getCameraPosition().target;

                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
                String saveLat = prefs.getString("LatGlobo", Util.doubleATexto(camera.latitude, 6));
                double initialLatitude = Double.parseDouble(saveLat.isEmpty() ? "30" : saveLat);
                String saveLng = prefs.getString("LngGlobo", Util.doubleATexto(camera.longitude, 6));
                double initialLongitud = Double.parseDouble(saveLng.isEmpty() ? "0" : saveLng);
                LatLng globo = new LatLng(initialLatitude, initialLongitud);
                MarkerOptions markerOptions = new MarkerOptions().title("").snippet("").position(globo).draggable(true).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_tb));

                Globo = mMap.addMarker(markerOptions);
                Globo.setTag("-666");
                Globo.setZIndex(1001);

                // The simulator starts on the current trackPoints; addPolilinea replaces it when a
                // new track is drawn.
                sim = new SimulationController(trackPoints);
                // Cleared before the first call so the initial position is not ignored by
                // getLocation.
                bMarkerDragStart = false;
                getLocation(Globo, true);
            }
        }
    }

    /**
     * Turns a move of the marker tagged "-666" into a location for updateUI. On a drop it snaps to
     * the nearest track point, giving its bearing from the last location and ignoring moves under
     * 10 metres.
     */
    private void getLocation(Marker marker, boolean bMarkerDrafEnd) {
        if (!"-666".equals(marker.getTag()) || bMarkerDragStart) return;

        LatLng pos = marker.getPosition();

        if (bMarkerDrafEnd) {
            // snapToTrack returns -1 when the drop is too far from the track to snap; then the
            // marker stays where dropped and the speed slider is hidden.
            int closestIndex = sim.snapToTrack(pos);
            if (closestIndex != -1) {
                pos = trackPoints.get(closestIndex);
                if (bMarkerDrafEnd) {
                    showSpeedSlider(true);
                    marker.setPosition(pos);
                }
            } else {
                if (bMarkerDrafEnd) {
                    showSpeedSlider(false);
                }
            }
        }

        Location location = new Location("marker");
        location.setLongitude(pos.longitude);
        location.setLatitude(pos.latitude);

        if (locUltimaConocida != null) {
            // Moves under 10 metres from the last location are ignored, so small jitter while
            // dragging adds no distance.
            if (locUltimaConocida.distanceTo(location) < 10) {
                return;
            }
            location.setBearing(locUltimaConocida.bearingTo(location));
        }
        location.setTime(System.currentTimeMillis());
        // A fixed accuracy is set because the location is synthetic.
        location.setAccuracy(10);
        updateUI(location);
    }

    private void showSpeedSlider(boolean bShow) {
        panelControlVelocidad.setVisibility(bShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Switches the marker between a simulated car and a plain pin. A positive speed is converted
     * from km/h to m/s, so 50 km/h gives about 13.9 m/s; the marker snaps to the track and the
     * first polyline is hidden.
     */
    private void actualizarModoSimulacion(int speedKmh) {
        if (Globo == null) return;

        if (speedKmh > 0) {
            modoAuto = true;
            sim.speedMs = speedKmh / 3.6f; // ⚠️ conversión
            LatLng lat = Globo.getPosition();

            if (trackPoints != null && !trackPoints.isEmpty()) {
                int closestIndex = sim.snapToTrack(lat);
                if (closestIndex != -1) {
                    lat = trackPoints.get(closestIndex);
                    Globo.setPosition(lat);
                }
            }
            Globo.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.coche5));
            // Centring the anchor and making the icon flat lets the car rotate around its middle
            // and lie on the map as the heading changes.
            Globo.setAnchor(0.5f, 0.5f);
            Globo.setFlat(true);
            myPolylines.get(0).setVisible(false);
        } else {
            modoAuto = false;
            Globo.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_tb));
            Globo.setRotation(0f);
            Globo.setFlat(false);
            Globo.setAnchor(0.5f, 1f);
            myPolylines.get(0).setVisible(true);
        }
    }

    /**
     * The menu is inflated again each time it opens. Storing it lets activaOpcionesMenu adjust its
     * items, and the participants item shows or hides depending on the current toggle.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.mapa, menu);
        this.menu = menu;
        MenuItem vpMenu = menu.findItem(R.id.VerParticipantes);

        if (m_categoria != 1) {
            vpMenu.setVisible(false);
        } else {
            if (bVerParticipantes) {
                vpMenu.setTitle(R.string.no_ver_participantes);
            } else {
                vpMenu.setTitle(R.string.ver_participantes);
            }
        }

        activaOpcionesMenu();
    }

    /**
     * Shows or hides menu items by roadbook type, participant number, level and category. Hide
     * calls come after show calls, so the map type item stays hidden without a map even when the
     * level would allow it.
     */
    private void activaOpcionesMenu() {
        if (bRoadbookIsMbtiles) {
            showOption(R.id.UsarGPS);
        } else {
            desctivaOption(R.id.UsarGPS);
        }

        // A positive number and level 2 unlock map types, tracks and reports; otherwise the
        // personal QR item is hidden as well.
        if (Util.getDORSAL(this) > 0 && Util.getNivel(this) == 2) {
            showOption(R.id.TipoMapa);
            showOption(R.id.MenuTracks);
            showOption(R.id.InformesEtapa);
        } else {
            desctivaOption(R.id.TipoMapa);
            desctivaOption(R.id.MenuTracks);
            desctivaOption(R.id.InformesEtapa);
            desctivaOption(R.id.MyQR);
        }

        if (waypointList != null && !waypointList.isEmpty()) {
            showOption(R.id.ClaveDesbloqueo);
        } else {
            desctivaOption(R.id.ClaveDesbloqueo);
        }

        if (m_categoria == 1 && Util.getNivel(this) == 2) {
            showOption(R.id.ORG);
            showOption(R.id.alertRB);
            showOption(R.id.QRvision);
        } else {
            desctivaOption(R.id.ORG);
            desctivaOption(R.id.alertRB);
            desctivaOption(R.id.QRvision);
        }

        if (mMap == null) {
            desctivaOption(R.id.TipoMapa);
        }
    }

    /**
     * Does nothing before the context menu has been opened once, since menu is still null then.
     */
    private void desctivaOption(int id) {
        if (menu == null) return;

        MenuItem opc = menu.findItem(id);
        if (opc != null) {
            opc.setVisible(false);
        }
    }

    /**
     * Like desctivaOption, a no-op until the menu exists; it both shows and enables the item.
     */
    private void showOption(int id) {
        if (menu == null) return;

        MenuItem opc = menu.findItem(id);
        if (opc != null) {
            opc.setVisible(true);
            opc.setEnabled(true);
        }
    }

    /**
     * Lets the user type a new total. A valid number replaces distT and resets the partial, while
     * text that cannot be parsed leaves both unchanged; either way the display is refreshed.
     */
    public void AjustarDistancia() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Ajustar distancia");

        // Set up the input
        final EditText input = new EditText(this);
        // Numeric input with decimals
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        input.setText(Util.doubleATexto(distT, 2));
        input.setSelection(input.getText().length());
        builder.setView(input);

        // Set up the buttons
        builder.setPositiveButton("OK", (dialog, which) -> {
            try {
                distT = Double.parseDouble(input.getText().toString());
                distP = 0.0;
            } catch (Exception ignored) {
            }
            setControles();
        });
        builder.setNegativeButton("Cancelar", (dialog, which) -> dialog.cancel());

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        input.requestFocus();
        // Asks the window to open the soft keyboard as soon as the dialog shows.
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    /**
     * Sets the total to the distance recorded for the first visible roadbook row and zeroes the
     * partial, with a beep as feedback.
     */
    private void SetDistancia() {
        if (listView == null) return;
        int i = listView.getFirstVisiblePosition();
        playSound(R.raw.beep);
        distT = waypointList.get(i).getDistancia();
        distP = 0.0;
        setControles();
    }

    /**
     * Refreshes the distance, speed and heading fields and then runs the waypoint search, which
     * can raise out-of-time or speed-limit warnings and move the total and the roadbook selection.
     */
    private void setControles() {
        if (waypointList != null && auto) {
            // The next waypoint is the row after the first visible one, clamped to the last row:
            // first visible 3 of 10 gives index 4, first visible 9 gives index 9.
            int siguiente = Math.min(listView.getFirstVisiblePosition() + 1, waypointList.size() - 1);
            double dist = waypointList.get(siguiente).getDistancia() - distT;
            // Once the total passes the next waypoint's distance the remaining value turns
            // negative; it is shown as a positive number on red.
            if (dist < 0) {
                txtDistP.setBackgroundColor(Color.RED);
                txtDistP.setText(Util.doubleATexto(-dist, 2));
            } else {
                txtDistP.setBackgroundResource(R.drawable.border);
                txtDistP.setText(Util.doubleATexto(dist, 2));
            }
        } else {
            if (setUnits == 2) {
                txtDistP.setText(Util.doubleATexto(distP * 0.621371, 2));
            } else {
                txtDistP.setText(Util.doubleATexto(distP, 2));
            }
        }

        // Any refresh caused by movement removes the pan cursor circle.
        if (cursor != null) {
            cursor.remove();
            cursor = null;
        }

        if (setUnits == 2) {
            txtDistT.setText(Util.doubleATexto(distT * 0.621371, 2));
            txtSpeed.setText(String.format("%03d", (int) (velocidad * 0.621371)));
        } else {
            txtDistT.setText(Util.doubleATexto(distT, 2));
            txtSpeed.setText(String.format("%03d", velocidad));
        }

        txtBearing.setText(String.format("%03d", rumbo) + "º");

        // The rest only applies once a roadbook has set up the waypoint search.
        if (buscaWPnavegacion == null) return;
        // The search uses the last accepted location; its result tells whether the waypoint state
        // changed and the list needs refreshing.
        boolean r = buscaWPnavegacion.buscarWPT(locUltimaConocida);

        if (buscaWPnavegacion.bOutOfTime) {
            outOfDateToast("FUERA DE TIEMPO", "Busca el track de ESCAPE", false);
            return;
        }

        // Known limits map to a sign image; a limit without an image hides the sign while the
        // speed check below still runs.
        int drawable = -1;
        if (buscaWPnavegacion.VMAX > 0) {
            switch (buscaWPnavegacion.VMAX) {
                case 60:
                    drawable = R.drawable.v60;
                    break;
                case 70:
                    drawable = R.drawable.v70;
                    break;
                case 75:
                    drawable = R.drawable.v75;
                    break;
                case 80:
                    drawable = R.drawable.v80;
                    break;
                case 83:
                    drawable = R.drawable.v83;
                    break;
                case 85:
                    drawable = R.drawable.v85;
                    break;
                case 90:
                    drawable = R.drawable.v90;
                    break;
                case 92:
                    drawable = R.drawable.v92;
                    break;
                case 95:
                    drawable = R.drawable.v95;
                    break;
                case 100:
                    drawable = R.drawable.v100;
                    break;
                case 115:
                    drawable = R.drawable.v110;
                    break;
                case 20:
                    drawable = R.drawable.v20;
                    break;
                case 30:
                    drawable = R.drawable.v30;
                    break;
                case 40:
                    drawable = R.drawable.v40;
                    break;
                case 50:
                    drawable = R.drawable.v50;
                    break;
            }

            if (drawable > 0) {
                imageViewVMAX.setVisibility(View.VISIBLE);
                Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), drawable);
                imageViewVMAX.setImageBitmap(bitmap);
            } else {
                imageViewVMAX.setVisibility(View.GONE);
            }

            // Over the limit the speed turns red, a warning shows and the siren sounds on every
            // refresh. More than 10 km/h over stores fixed distance values, clears the saved track
            // list with a synchronous commit so it is written, and terminates the process.
            if (velocidad > buscaWPnavegacion.VMAX) {
                txtSpeed.setBackgroundColor(Color.RED);
                speedover.setVisibility(View.VISIBLE);
                playSound(R.raw.sirena);
                if (velocidad > buscaWPnavegacion.VMAX + 10) {
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putString("DistT", "9999").putString("DistP", "999").putString("FileNameTracks", "").commit();
                    System.exit(0);
                }
            } else {
                txtSpeed.setBackgroundResource(R.drawable.border);
                speedover.setVisibility(View.GONE);
            }
        } else {
            imageViewVMAX.setVisibility(View.GONE);
        }

        // Without a change in waypoint state the distances are left as counted.
        if (r) {
            adapter.notifyDataSetChanged();
        } else {
            return;
        }

        // Reaching a waypoint unlocks a locked roadbook. Without one, distances are only
        // recalculated in auto mode.
        if (buscaWPnavegacion.wptDistMin.nWPN > 0) {
            if (verMapaRoadbook == -1) {
                DesBloquearRoadbook();
            }
        } else if (!auto) {
            return;
        }
        // On a reset waypoint both counters become minus the distance to it in km, so 250 m gives
        // -0.25. Otherwise the total snaps to the search's distance and the partial becomes what
        // is left: dWP 12.40 and waypoint 13.00 give total 12.40 and partial 0.60.
        if (buscaWPnavegacion.wptDistMin.isReset()) {
            distT = distP = -buscaWPnavegacion.dMin * 0.001;
        } else {
            double dif = buscaWPnavegacion.dWP - distT;
            distT += dif;
            distP = buscaWPnavegacion.wptDistMin.getDistancia() - distT;
        }

        if (setUnits == 2) {
            txtDistT.setText(Util.doubleATexto(distT * 0.621371, 2));
            txtDistP.setText(Util.doubleATexto(distP * 0.621371, 2));
        } else {
            txtDistT.setText(Util.doubleATexto(distT, 2));
            txtDistP.setText(Util.doubleATexto(distP, 2));
        }

        // Posted so the selection applies after the list has handled the data change above.
        listView.post(new Runnable() {
            @Override
            public void run() {
                listView.setSelection(buscaWPnavegacion.iMin);
            }
        });

    }

    /**
     * Used when the roadbook forbids auto mode: it is switched off and its button hidden.
     */
    private void BloquearAuto() {
        auto = false;
        btnAuto.setVisibility(View.GONE);
    }

    /**
     * Toggles auto mode: the argument is the current state, so true stops it and false starts it.
     * Starting needs a waypoint list; stopping restores the partial display.
     */
    private void setAuto(boolean BtnAuto) {
        if (BtnAuto) {
            btnAuto.setImageResource(android.R.drawable.ic_media_play);
            auto = false;
            txtDistP.setBackgroundResource(R.drawable.border);
            txtDistP.setText(Util.doubleATexto(distP, 2));
        } else {
            if (waypointList == null) return;
            btnAuto.setImageResource(android.R.drawable.ic_media_pause);
            auto = true;
        }
    }

    /**
     * A negative value makes panel return early without advancing, so -1 (locked) or -2 (date
     * error) stays until DesBloquearRoadbook or a correct date clears it. The list and the map
     * pane are dimmed and disabled.
     */
    private void BloquearRoadbook(int block) {
        verMapaRoadbook = block;
        listView.setAlpha((float) 0.4);
        listView.setEnabled(false);
        RelativeLayout verMapa = (bApiGoogle) ? findViewById(R.id.verMapa) : null;
        if (verMapa != null) {
            verMapa.setEnabled(false);
            verMapa.setAlpha(0);
        }
        panel();
    }

    /**
     * Clears the lock flag in the roadbook file as well, so it does not come back when the
     * roadbook is loaded again, then shows both panes through panel.
     */
    private void DesBloquearRoadbook() {
        if (listView == null) return;
        RoadbookRB rb = new RoadbookRB(this, NombreRoadbook);
        rb.SetRoadbookBlock(0);
        rb.close();
        verMapaRoadbook = 2;
        listView.setAlpha(1);
        listView.setEnabled(true);
        RelativeLayout verMapa = (bApiGoogle) ? findViewById(R.id.verMapa) : null;
        if (verMapa != null) {
            verMapa.setEnabled(true);
            verMapa.setAlpha(1f);
        }
        panel();
    }

    /**
     * Shows the layout stored in verMapaRoadbook and then advances it. Starting at 2: both panes,
     * then 0 (map only), then 1 (roadbook only), then back to 2. Without a map the map pane is
     * null and only the roadbook changes.
     */
    private void panel() {
        if (listView == null) return;

        RelativeLayout roadbook = findViewById(R.id.verRoadbook);
        RelativeLayout mapa = (bApiGoogle) ? findViewById(R.id.verMapa) : null;

        int firstItemPosition = listView.getFirstVisiblePosition();

        switch (verMapaRoadbook) {
            case -2: // error fecha
            case -1: //Bloqueado
                return;
            case 0:
                roadbook.setVisibility(View.GONE);
                if (mapa != null) mapa.setVisibility(View.VISIBLE);
                break;
            case 1:
                verWPT(firstItemPosition);
                roadbook.setVisibility(View.VISIBLE);
                if (mapa != null) mapa.setVisibility(View.GONE);
                break;
            case 2:
                verWPT(firstItemPosition);
                roadbook.setVisibility(View.VISIBLE);
                if (mapa != null) mapa.setVisibility(View.VISIBLE);
                break;
        }

        if (++verMapaRoadbook > 2) {
            verMapaRoadbook = 0;
        }
    }

    /**
     * Hands the waypoints, the stage flag and the path of today's recorded track for this user to
     * BuscaWPTs, and warns when it reports the stage as out of time.
     */
    private void BuscaWPTs() {
        String nombre = UtilFiles.creaDirectorios(this, "Tracks") + File.separator + UtilDate.dameFecha() + "_" + Util.getUserID(this) + ".gps";
        BuscaWPTs sW = new BuscaWPTs(this, waypointList, bEtapaEnLinea, nombre);
        if (sW.bOutOfTime) {
            outOfDateToast(getString(R.string.fuera_de_tiempo), getString(R.string.busca_el_track_de_escape), false);
        }
    }

    /**
     * Builds the roadbook view: optionally runs BuscaWPTs first, then creates the navigation
     * search with the arrow views, the bitmap renderer, the adapter and the list listeners.
     */
    private void verRoadbook(boolean BuscarW) {
        if (BuscarW) {
            BuscaWPTs();
        }

        if (waypointList == null) return;

        ImageView vistaCir = findViewById(R.id.imageViewCompass);

        Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.flecha0, null);
        buscaWPnavegacion = new BuscaWPnavegacion(this, waypointList, bEtapaEnLinea, poligonoList, vistaCir, drawable, false, circleFlecha, imageCompass, textInfoWPT, textAzWPT);

        // A long press on the arrow lets the user validate the current waypoint by hand.
        circleFlecha.setOnLongClickListener(v -> {
            if (buscaWPnavegacion != null) {
                buscaWPnavegacion.validaManualmente();
            }
            return false;
        });

        wptView = new WPTView(this, waypointList);
        adapter = new RoadbookArrayAdapter(this, R.layout.verwpt, waypointList);

        listView = findViewById(R.id.listViewRoadbook);

        // Tapping a row centres the map on that waypoint, keeping zoom and bearing, but only when
        // the waypoint shows its coordinates or the user is category 1.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // 1. Obtener el objeto directamente usando la posición clicada
            Waypoint waypoint = waypointList.get(position);
            if (waypoint.showCoordinates || m_categoria == 1) {

                if (mMap == null) return;
                CameraPosition currentCameraPosition = mMap.getCameraPosition();
                float currentZoom = currentCameraPosition.zoom;
                float currentBearing = currentCameraPosition.bearing;
                CameraUpdate update = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(waypoint.getPt()).zoom(currentZoom).bearing(currentBearing).build());
                mMap.moveCamera(update);
            }
        });

        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            Waypoint selectedEntity = adapter.getItem(position);
            // The one-element array lets the callback dismiss the dialog returned by the same call
            // that receives the callback.
            final AlertDialog[] dialogHolder = new AlertDialog[1];
            dialogHolder[0] = AjustesRoadbookDialog.show(this, waypointList, position, selectedEntity.pk, new AjustesRoadbookDialog.DialogListener() {
                @Override
                public void onFlechaHeightChanged(int newHeight) {
                    flechaHeight = newHeight;
                    textInfoWPT.setTextSize(TypedValue.COMPLEX_UNIT_DIP, newHeight);
                    textAzWPT.setTextSize(TypedValue.COMPLEX_UNIT_DIP, newHeight);
                }

                @Override
                public void onOpenPaint(int pk, int nIndex) {
                    if (dialogHolder[0] != null) {
                        dialogHolder[0].dismiss();
                    }
                    launchPaint(pk, nIndex);
                }

                // On close the roadbook is rebuilt without running BuscaWPTs again and the list
                // returns to the edited row.
                @Override
                public void onDialogClosed() {
                    verRoadbook(false);
                    verWPT(position);
                }
            });
            return true;
        });

        listView.setAdapter(adapter);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            private int lastFirstVisibleItem = 0;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Actualizamos la última posición visible.
                lastFirstVisibleItem = firstVisibleItem;
            }
        });
    }

    /**
     * An index past the end falls back to the first row: with 5 rows, index 7 selects row 0.
     */
    private void verWPT(int firstItemLV) {
        if (listView != null) {
            if (firstItemLV > listView.getCount() - 1) {
                firstItemLV = 0;
            }
            listView.setSelection(firstItemLV);
        }
    }

    /**
     * Uploads a location as type 0 (periodic), 1 (alert) or -1 (alert cancelled). minEnvio is
     * updated first, so even an early return stops the timer from trying again in the same minute.
     */
    private void sendLocs(Location l, int tipo) {
        minEnvio = contadorMinutos;
        userID = Util.getUserID(this);
        if (userID < 1) return;
        // Without a participant number yet, this call only requests it; the next timed upload
        // sends the location.
        if (DORSAL == -99) {
            getDORSAL();
            return;
        }
        if (DORSAL == -1) return;
        if (l == null) {
            Toast.makeText(MainActivity.this, "!!!     SIN GPS     !!!", Toast.LENGTH_LONG).show();
            return;
        }

        switch (tipo) {
            case 0:
                // After an alert, periodic uploads stop until a cancellation clears the flag.
                if (AlertaEnviada) return;
                break;
            case -1:
                AlertaEnviada = false;
                break;
            case 1:
                AlertaEnviada = true;
                break;
        }

        long lon, lat;
        // Coordinates are sent as integers in units of 1e-5 degree, truncated: 40.123456 becomes
        // 4012345.
        lon = (long) (l.getLongitude() * 100000);
        lat = (long) (l.getLatitude() * 100000);

        HTTP http = new HTTP();

        final Map<String, String> params = new HashMap<>();
        params.put("loc", String.valueOf(userID));
        params.put("x", String.valueOf(lon));
        params.put("y", String.valueOf(lat));

        if (l.hasBearing()) {
            params.put("a", String.valueOf((int) l.getBearing()));
        }
        if (l.hasSpeed()) {
            // Speed is sent in whole km/h, from m/s times 3.6.
            params.put("v", String.valueOf((int) (l.getSpeed() * 3.6)));
        }

        params.put("s", String.valueOf(tipo));

        // A one-element array so the same callback object can count failures across resends.
        final int[] reintentos = {0};

        http.get("app.php", params, new HTTP.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                runOnUiThread(() -> {
                    String result = response.trim();
                    LeeJSON(result);
                });
            }

            @Override
            public void onError(@NonNull Exception e) {
                reintentos[0]++;
                // Failures are retried with the same parameters and callback up to four times; the
                // fifth failure only shows a no-connection message.
                if (reintentos[0] <= 4) {
                    http.get("app.php", params, this);
                    runOnUiThread(() -> Toast.makeText(MainActivity.this, getResources().getString(R.string.reintento) + reintentos[0], Toast.LENGTH_SHORT).show());
                } else {
                    runOnUiThread(() -> Toast.makeText(MainActivity.this, "SIN CONEXIÓN", Toast.LENGTH_LONG).show());
                }
            }
        });
    }

    /**
     * Applies the server reply. Each key is read in its own try, so a missing key only shows a
     * message and skips that part. After that it announces and shows any alerts and refreshes the
     * menu.
     */
    private void LeeJSON(String str) {
        JSONObject json;
        try {
            json = new JSONObject(str);
        } catch (Exception e) {
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            DORSAL = json.getInt(TAG_DORSAL);
            Util.setDORSAL(this, DORSAL);
            // -999 marks this install as no longer valid, so the stored user is cleared and the
            // next start goes to login.
            if (DORSAL == -999) {
                userID = -1;
                Util.setUserID(this, -1);
            }
        } catch (Exception e) {
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
        }

        try {
            ID_RALLY = json.getInt(TAG_RALLY);
            Util.setRALLY(this, ID_RALLY);
        } catch (Exception e) {
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
        }

        try {
            int c = json.getInt(TAG_CATEGORIA);
            Util.setCATEGORIA(this, c);
        } catch (Exception e) {
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
        }

        try {
            String msg = json.getString(TAG_MENSAJE);
            if (!msg.isEmpty()) {
                Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
        }

        try {
            // Alert entries with empty text are not counted or shown. The siren sounds whenever
            // the array is present, even with no counted alerts.
            JSONArray alertas = json.getJSONArray(TAG_ALERT);

            int nAlertas = alertas.length();
            int totalAlertas = 0;
            for (int i = 0; i < nAlertas; i++) {
                String alerta = alertas.getJSONObject(i).getString("alerta");
                if (!alerta.isEmpty()) {
                    totalAlertas++;
                }
            }
            playSound(R.raw.sirena);
            if (totalAlertas == 1) {
                textToSpeech.speak("Tiene una alerta ", TextToSpeech.QUEUE_ADD, null);
            } else if (totalAlertas > 1) {
                textToSpeech.speak("Tienes " + totalAlertas + " alertas ", TextToSpeech.QUEUE_ADD, null);
            }

            for (int i = 0; i < nAlertas; i++) {
                JSONObject c = alertas.getJSONObject(i);
                String alerta = c.getString("alerta");
                if (!alerta.isEmpty()) {
                    textToSpeech.speak(alerta, TextToSpeech.QUEUE_ADD, null);
                }
            }
            // Dialogs are opened from last to first, so the dialog for the first alert is opened
            // last.
            for (int i = nAlertas - 1; i >= 0; i--) {
                JSONObject c = alertas.getJSONObject(i);
                String alerta = c.getString("alerta");
                if (!alerta.isEmpty()) {
                    Integer id = c.getInt("id");
                    int h = c.getInt("h");
                    int f = c.getInt("f");
                    int p = c.getInt("p");
                    String msgFecha = "ALERTA   " + (i + 1) + " de " + nAlertas + "\n\nFecha: " + f + "\nHora: " + h + "\nPrioridad: " + p + "\n\n" + alerta;
                    dialogoAlerta(msgFecha, id);
                }
            }
        } catch (Exception ignored) {
        }

        activaOpcionesMenu();
    }

    /**
     * Only the positive button acknowledges the alert on the server; dismissing the dialog another
     * way does not.
     */
    private void dialogoAlerta(String messageAlerta, Integer idAlerta) {
        DialogInterface.OnClickListener marcarLeido = (dialog, which) -> {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                dialog.cancel();
                cancelarAlerta(idAlerta);
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(messageAlerta).setPositiveButton("leído y enterado", marcarLeido);
        builder.create().show();
    }

    /**
     * Tells the server the alert was read. The retry counter is a field of the callback, so it
     * survives the resends of the same callback object.
     */
    private void cancelarAlerta(Integer idAlerta) {
        if (userID < 0) return;

        final Map<String, String> params = new HashMap<>();
        params.put("useralerta", String.valueOf(userID));
        params.put("idalerta", String.valueOf(idAlerta));
        HTTP http = new HTTP();
        http.get("app.php", params, new HTTP.HttpCallback() {
            int reintentos = 0; //Declaramos como int simple

            @Override
            public void onSuccess(String response) {
                runOnUiThread(() -> Toast.makeText(MainActivity.this, "Anulada la alerta", Toast.LENGTH_LONG).show());
            }

            @Override
            public void onError(@NonNull Exception e) {
                reintentos++;
                if (reintentos <= 4) {
                    http.get("app.php", params, this);
                    runOnUiThread(() -> Toast.makeText(MainActivity.this, getResources().getString(R.string.reintento) + reintentos, Toast.LENGTH_SHORT).show());
                } else {
                    runOnUiThread(() -> {
                        String msg = (e.getMessage() != null) ? e.getMessage() : "Error desconocido";
                        Toast.makeText(MainActivity.this, getResources().getString(R.string.fallo_al_enviar) + " " + msg, Toast.LENGTH_LONG).show();
                    });
                }
            }
        });
    }

    /**
     * Fetches this user's participant data. The reply splits on ":~:" into up to three sections:
     * the profile, a list of tracks and a list of app files. The profile's fields are split on ";"
     * in this order: number, rally, category, rally name, database name, GMT offset, level,
     * organiser role and alternative server.
     */
    private void getDORSAL() {
        int userId = Util.getUserID(this);
        String m_version = Util.getVersionName(this);
        if (userId < 1) return;

        HTTP http = new HTTP();

        final Map<String, String> params = new HashMap<>();
        params.put("d", String.valueOf(userId));
        params.put("v", m_version);

        http.get("app.php", params, new HTTP.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    String[] partes = response.split(":~:");
                    if (partes.length > 0) {
                        String sDorsal;
                        String[] Texto1;
                        Texto1 = partes[0].split(";"); //Respuesta de dorsal, Rally y Categoria
                        sDorsal = Texto1[0];
                        // A number that fails to parse ends the whole handler through the outer
                        // catch, so no later section is processed.
                        int dorsal = Integer.parseInt(sDorsal);
                        Util.setDORSAL(MainActivity.this, dorsal);
                        DORSAL = dorsal;

                        // Fields are optional from the end: a profile with three fields, for
                        // example, sets number, rally and category and leaves the others as
                        // stored.
                        if (Texto1.length > 1) {
                            String sRally = Texto1[1];
                            int iRally = Integer.parseInt(sRally);
                            Util.setRALLY(MainActivity.this, iRally);
                        }

                        if (Texto1.length > 2) {
                            String sCategoria = Texto1[2];
                            int iCategoria = Integer.parseInt(sCategoria);
                            Util.setCATEGORIA(MainActivity.this, iCategoria);
                            m_categoria = iCategoria;
                        }

                        if (Texto1.length > 3) {
                            Util.setNOMBRERALLY(MainActivity.this, Texto1[3]);
                        }

                        if (Texto1.length > 4) {
                            Util.setNOMBREBBDD(MainActivity.this, Texto1[4]);
                        }

                        if (Texto1.length > 5) {
                            Util.setGMT(MainActivity.this, Integer.parseInt(Texto1[5]));
                        }
                        if (Texto1.length > 6) {
                            int nivel = Integer.parseInt(Texto1[6]);
                            Util.setNivel(MainActivity.this, nivel);
                            activaOpcionesMenu();
                        }
                        if (Texto1.length > 7) {
                            int iRoleOrg = Integer.parseInt(Texto1[7]);
                            Util.setRoleOrg(MainActivity.this, iRoleOrg);
                        }
                        // Fewer than nine fields store a built-in default as the alternative
                        // server.
                        String AltServer = "https://telemetry-host.example/";
                        if (Texto1.length > 8) {
                            AltServer = Texto1[8];
                        }
                        Util.setAltServer(MainActivity.this, AltServer);

                        if (dorsal == -999) {
                            runOnUiThread(() -> Toast.makeText(MainActivity.this, "Se ha detectado un PROBLEMA. La versión de la aplicación es OBSOLETA", Toast.LENGTH_LONG).show());
                            Util.setUserID(MainActivity.this, -1);
                        }
                    }

                    // The second section lists tracks; the download screen only opens when
                    // UtilFiles reports something in the list to fetch.
                    if ((partes.length > 1)) { //Lista Tracks
                        if (!UtilFiles.DescargarFicherosList(partes[1], MainActivity.this).isEmpty()) {
                            DescargarTrackActivit(partes[1]);
                        }
                    }

                    // Each file's base name is read as a version number and compared with the
                    // installed version name: a file named 57.apk against version 56 starts the
                    // download. Names that are not numbers are skipped, and the first newer file
                    // ends the loop.
                    if (partes.length > 2) {
                        String[] listaArchivos = partes[2].split(";");
                        for (String listaArchivo : listaArchivos) {
                            String sNumero = Util.quitaExtension(new File(listaArchivo).getName());
                            try {
                                int versionServidor = Integer.parseInt(sNumero);
                                int versionPhone = Integer.parseInt(m_version);
                                if (versionServidor > versionPhone) {
                                    runOnUiThread(() -> Toast.makeText(MainActivity.this, "HAY una versión de la APP más moderna disponible", Toast.LENGTH_LONG).show());
                                    DescargarAPP(listaArchivo);
                                    break;
                                }
                            } catch (NumberFormatException ignored) {
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(@NonNull Exception e) {
                // sin conexion
                runOnUiThread(() -> Toast.makeText(MainActivity.this, "SIN CONEXIÓN con telemetry-host.example", Toast.LENGTH_LONG).show());
            }
        });
    }

    /**
     * Hands the server file name to the screen that downloads and installs the newer app.
     */
    private void DescargarAPP(String urlFile) {
        Intent intent = new Intent(this, DescargarAPK.class);
        Bundle bundle = new Bundle();
        bundle.putString("FILENAME", urlFile);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Copies every top-level asset file into the app directory, putting PDFs in the PDF folder,
     * and then prepares the waypoint bitmaps. A failure on one file is ignored and the others
     * still copy.
     */
    public void getAssetsFiles() {
        File dir = UtilFiles.creaDirectorios(this);
        AssetManager assetManager = getAssets();
        long versionCode = 0;

        try {
            versionCode = Long.parseLong(Util.getVersionName(this));
        } catch (Exception ignored) {
        }

        try {
            // Obtenemos la lista de TODOS los ficheros/carpetas dentro de assets
            String[] fileList = getAssets().list("");
            if (fileList == null) return;

            for (String fileName : fileList) {
                // Comprobamos si es una carpeta (si list() devuelve algo, es un directorio)
                String[] stringArray = getAssets().list(fileName);
                // Assets expose no directory flag, so a name is treated as a folder when listing
                // it returns entries; folders are not copied.
                boolean isDirectory = stringArray != null && stringArray.length > 0;

                if (!isDirectory) {
                    // Si es PDF -> a /PDF
                    // Cualquier otra cosa -> a la raíz
                    String newPath = Util.dameExt(fileName).equals("pdf") ? "/PDF" : "";
                    String fullPathFile = dir + newPath + "/" + fileName;
                    File file = new File(fullPathFile);

                    String fechaActual = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date(file.lastModified()));
                    long fileDateTime = Long.parseLong(fechaActual);

                    // Comprobamos si necesitamos copiar el fichero
                    if (file.exists() && fileDateTime > versionCode) {
                        continue;
                    }

                    try (InputStream in = assetManager.open(fileName); OutputStream out = java.nio.file.Files.newOutputStream(file.toPath())) {
                        byte[] buffer = new byte[4096];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                        out.flush();

                        // The copy's modification time is set from the version number, which the
                        // skip test reads on the next start.
                        file.setLastModified(versionCode);
                    } catch (Exception ignored) {
                    }
                }
            }
        } catch (Exception ignored) {
        }
        UtilBitmap.initWpnBitmap(this);
    }

    /**
     * Closes the current track and forgets the last location, so the next location is handled as a
     * first one and opens a new Track.
     */
    private void NewTrack() {
        isCoorInicio = true;
        locUltimaConocida = null;
        if (track != null) {
            track.closeDB();
        }
        track = null;
    }

    /**
     * Maps hardware and remote-control keys to actions. Back with no repeat asks before leaving;
     * other keys are looked up in the Bluetooth key map.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            ConfirmacionSalir();
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_UNKNOWN) {
            // Keys without an Android key code are matched by scan code, so remote buttons the
            // system does not recognise can still be mapped.
            keyCode = event.getScanCode();
        }

        String orden = parseXMLBluetooth.dameOrden(keyCode);
        switch (orden) {
            case "zoomin":
                // zoomin breaks out of the switch instead of returning, so the key also goes to
                // the default handling below.
                zoom(1);
                break;
            case "scrollup":
                if (listView != null) {
                    listView.setSelection(listView.getFirstVisiblePosition() + 1);
                }
                return true;
            case "zoomout":
                zoom(-1);
                return true;
            case "auto":
                setAuto(auto);
                return true;
            case "mapa":
                Salir();
                return true;
            case "scrolldown":
                if (listView != null) {
                    listView.setSelection(listView.getFirstVisiblePosition() - 1);
                }
                return true;
            case "panel":
                panel();
                return true;
            case "totalfordward":
                // Each press moves the total by 0.01 km, that is 10 metres.
                distT += 0.01;
                setControles();
                return true;
            case "setdist":
                SetDistancia();
                return true;
            case "totalbackward":
                distT -= 0.01;
                setControles();
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void ConfirmacionSalir() {
        AlertDialog.Builder dialogo = new AlertDialog.Builder(this);
        dialogo.setTitle(getResources().getString(R.string.Salir));
        dialogo.setMessage(getResources().getString(R.string._Salir));
        dialogo.setPositiveButton(getResources().getString(R.string.Aceptar), (dialog, which) -> Salir());
        dialogo.setNegativeButton(getResources().getString(R.string.Cancelar), (dialog, which) -> dialog.cancel());
        dialogo.show();
    }

    /**
     * Stops the timer before finishing; onDestroy then saves the configuration.
     */
    private void Salir() {
        if (T1S != null) {
            T1S.cancel();
        }
        T1S = null;
        finish();
    }

    /**
     * Restores screen and map settings, all stored as strings and parsed here, then applies the
     * map type, camera, text sizes and menu. The camera is only moved when the map exists.
     */
    private void cargarConfiguracion() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        distT = Double.parseDouble(preferences.getString("DistT", "0.0"));
        aTotal = Integer.parseInt(preferences.getString("aTotal", "50"));
        aUTC = Integer.parseInt(preferences.getString("aUTC", "24"));
        aBearing = Integer.parseInt(preferences.getString("aBearing", "38"));
        divisionPantalla = Integer.parseInt(preferences.getString("divisionPantalla", "34"));
        valretorGPX = preferences.getString("valretorGPX", "");
        positionValretorGPX = Integer.parseInt(preferences.getString("PositionValretorGPX", "0"));
        fileNameMapaOffline = preferences.getString("CurFileNameMapaOffline", "");

        int mapType = Integer.parseInt(preferences.getString("MapType", "1"));
        // A stored type of MAP_TYPE_NONE brings back the offline tile overlay from
        // fileNameMapaOffline.
        TipoMapa(mapType);

        double lat = Double.parseDouble(preferences.getString("Lat", "40.0"));
        double lng = Double.parseDouble(preferences.getString("Lng", "-3.0"));
        float zoom = Float.parseFloat(preferences.getString("ZoomMapa", "14"));
        float bearing = Float.parseFloat(preferences.getString("Bearing", "0"));
        tipoMoveMap = Integer.parseInt(preferences.getString("TipoMoveMapa", "1"));
        if (mMap != null) {
            CameraUpdate update = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(new LatLng(lat, lng)).zoom(zoom).bearing(bearing).build());
            mMap.moveCamera(update);
        }

        fileNameTracks = preferences.getString("FileNameTracks", "");
        setAText();
        activaOpcionesMenu();
    }

    /**
     * Saves the camera, marker position, list position, text sizes, distances, follow mode, track
     * list and offline map. The map values are only written when a map exists.
     */
    private void guardarConfiguracion() {
        if (mMap != null) {
            CameraPosition cameraPosition;
            int mapType;
            mapType = mMap.getMapType();
            cameraPosition = mMap.getCameraPosition();
            guardaConfiguracion("Lat", Util.doubleATexto(cameraPosition.target.latitude, 6));
            guardaConfiguracion("Lng", Util.doubleATexto(cameraPosition.target.longitude, 6));
            guardaConfiguracion("MapType", Integer.toString(mapType));
            guardaConfiguracion("ZoomMapa", Util.doubleATexto(cameraPosition.zoom, 1));
            guardaConfiguracion("Bearing", Util.doubleATexto(cameraPosition.bearing, 2));
            if (Globo != null) {
                guardaConfiguracion("LatGlobo", Util.doubleATexto(Globo.getPosition().latitude, 6));
                guardaConfiguracion("LngGlobo", Util.doubleATexto(Globo.getPosition().longitude, 6));
            }
        }
        if (listView != null) {
            guardaConfiguracion("PositionValretorGPX", Integer.toString(listView.getFirstVisiblePosition()));
        }
        guardaConfiguracion("aTotal", Integer.toString(aTotal));
        guardaConfiguracion("aUTC", Integer.toString(aUTC));
        guardaConfiguracion("aBearing", Integer.toString(aBearing));
        guardaConfiguracion("divisionPantalla", Integer.toString(divisionPantalla));
        guardaConfiguracion("DistT", Util.doubleATexto(distT, 2));
        guardaConfiguracion("DistP", Util.doubleATexto(distP, 2));
        guardaConfiguracion("TipoMoveMapa", tipoMoveMap.toString());
        guardaConfiguracion("FileNameTracks", fileNameTracks);
        guardaConfiguracion("CurFileNameMapaOffline", fileNameMapaOffline);
    }

    /**
     * apply writes asynchronously, which is enough for values that are not read back at once.
     */
    private void guardaConfiguracion(String clave, String valor) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(clave, valor);
        editor.apply();
    }


    /**
     * The result arrives as REQUEST_LOGIN in onActivityResult.
     */
    public void Login() {
        Intent intent = new Intent(this, Login.class);
        Bundle bundle = new Bundle();
        bundle.putInt("Pin", 0);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_LOGIN);
    }

    /**
     * Stops the timer and releases the waypoint search before saving the configuration a last
     * time.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (T1S != null) {
            T1S.cancel();
            T1S = null;
        }
        if (buscaWPnavegacion != null) {
            buscaWPnavegacion.release();
        }
        guardarConfiguracion();
    }

    /**
     * The language is set only once the engine reports a successful start; speak calls made before
     * that may go unheard.
     */
    private void InitSpeech() {
        textToSpeech = new TextToSpeech(getApplicationContext(), status -> {
            if (status != TextToSpeech.ERROR) {
                textToSpeech.setLanguage(Locale.getDefault());
            }
        });
    }

    /**
     * Each call creates its own player and releases it when playback completes, so overlapping
     * sounds do not share state.
     */
    public void playSound(int soundId) {
        // Crea el MediaPlayer
        MediaPlayer mp = MediaPlayer.create(this, soundId);
        // Configura un listener para liberar el MediaPlayer cuando termine
        mp.setOnCompletionListener(MediaPlayer::release);
        mp.start();
    }

    /**
     * Set in onMapReady; stays 0 without a map.
     */
    private double meters_pixelNumerador;

    /**
     * Divides the numerator by 2^zoom: at zoom 10 that is the numerator divided by 1024.
     */
    private Double pixelSize() {
        if (mMap == null) return 0D;
        double metersPerPixel = meters_pixelNumerador / Math.pow(2, mMap.getCameraPosition().zoom);
        return (metersPerPixel);
    }

    /**
     * Changes zoom by d steps around the current centre without animation, never going below zoom
     * 1.
     */
    private void zoom(int d) {
        if (mMap == null) return;
        CameraPosition cPos = mMap.getCameraPosition();
        LatLng coord = cPos.target;
        float zoom = cPos.zoom + d;
        if (zoom < 1) zoom = 1;
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(coord, zoom);
        txtInfo.setText(Util.doubleATexto(zoom, 0));
        mMap.moveCamera(update);
    }

    /**
     * -1 means the loaded roadbook supplies the tiles. MAP_TYPE_NONE shows an offline MBTiles
     * overlay, while any other type removes the overlay and uses the map's own tiles.
     */
    private void TipoMapa(int t) {
        if (mMap == null) return;
        String fileName = fileNameMapaOffline;
        if (t == -1) {
            // Usa el propio roadbook como fuente de teselas
            t = GoogleMap.MAP_TYPE_NONE;
            fileName = NombreRoadbook;
        }
        mMap.setMapType(t);
        if (t == GoogleMap.MAP_TYPE_NONE) {
            setTileOverlay(fileName);
        } else {
            removeTileOverlay();
        }
    }

    /**
     * When the MBTiles file cannot be opened the provider status is false and any existing overlay
     * stays. zIndex -1 keeps the tiles beneath the other overlays.
     */
    private void setTileOverlay(String fileName) {
        if (mMap == null) return;
        MBTiles provider = new MBTiles(fileName, this);
        if (provider.status) {
            removeTileOverlay();
            TileOverlayOptions tileOverlayOptions = new TileOverlayOptions().transparency(0).fadeIn(false).tileProvider(provider).zIndex(-1);
            tileOverlay = mMap.addTileOverlay(tileOverlayOptions);
        }
    }

    private void removeTileOverlay() {
        if (tileOverlay != null) {
            tileOverlay.remove();
            tileOverlay = null;
        }
    }

    /**
     * Appends the location to today's track and moves the camera unless the user is panning.
     * Heading-up mode needs a bearing and more than 1.1 m/s, about 4 km/h, before it moves.
     */
    private void moverMapa(Location l) {
        if (mMap == null) return;
        LatLng coord = new LatLng(l.getLatitude(), l.getLongitude());

        if (Globo != null) {
            // With the marker present the counter is forced to 2, so the increment below reaches 3
            // and every call goes through. Otherwise only every third location updates track and
            // camera.
            tAnimarMapa = 2; //Quito el efecto tAnimarMapa mientras mueva el Globo
        }

        if (++tAnimarMapa % 3 != 0) return;

        //Actualizamos el trackDiario
        if (myPolyline != null) {
            myPoints.add(coord);
            myPolyline.setPoints(myPoints); //actualizo la polilinea del Track
        } else {
            setCurrenTrack();
        }

        if (bMoverMapaManual) return;

        CameraUpdate update;
        if (tipoMoveMap == 0) {
            update = CameraUpdateFactory.newLatLng(coord);
        } else {
            if (!l.hasBearing() || !l.hasSpeed() || l.getSpeed() < 1.1)
                return;
            float bearing = l.getBearing();
            float zoom = mMap.getCameraPosition().zoom;
            CameraPosition cameraPosition = new CameraPosition.Builder().target(coord).zoom(zoom).bearing(bearing).build();
            update = CameraUpdateFactory.newCameraPosition(cameraPosition);
        }
        mMap.moveCamera(update);
    }

    /**
     * Draws the cursor at the camera centre with a radius of 20 pixels expressed in metres at the
     * current zoom. An existing circle is moved and only resized when that radius changes.
     */
    private void setCursor() {
        if (mMap == null) return;
        int r = (int) (pixelSize() * 20);
        LatLng pos = mMap.getCameraPosition().target;
        if (cursor == null) {
            CircleOptions circleOptions = new CircleOptions().zIndex(100).center(pos).radius(r).strokeWidth(3).strokeColor(Color.RED);
            cursor = mMap.addCircle(circleOptions);
        } else {
            cursor.setCenter(pos);
            r = (int) (pixelSize() * 20);
            if (r != _radio) {
                cursor.setRadius(r);
            }
        }
        _radio = r;
    }

    //S U P P O R T

    private int indiceMyPolylinesByTag(String tag) {
        // Returns the index of the first polyline with this tag. An unknown tag returns the list
        // size, so a new file gets the next colour while a file drawn again reuses its slot.
        int index = 0;
        for (Polyline itemPolyline : myPolylines) {
            if (Objects.equals(itemPolyline.getTag(), tag)) {
                return index;
            }
            index++;
        }
        return index;
    }

    /**
     * Within the first round the index picks its colour directly; later rounds shift by one. With
     * 8 colours, index 3 gives colour 3, index 8 gives 1 and index 9 gives 2.
     */
    private Integer buscaColorByIndicePolylinea(int indice) {
        int color = indice % myColors.size();
        if (indice >= myColors.size()) {
            // Desplaza el color en cada vuelta a la lista
            color = (color + 1) % myColors.size();
        }
        return myColors.get(color);
    }

    /**
     * While the user pans, draws a line from the last location to the map centre and writes the
     * distance in km and the bearing to the clock field.
     */
    private void chicle() {
        if (mMap == null || !isUserMove) return;

        if (currLine != null) {
            currLine.remove();
        }

        if (locUltimaConocida != null) {
            setCursor();

            PolylineOptions rectOptions = new PolylineOptions().width(5).color(Color.BLUE).zIndex(101);
            rectOptions.add(new LatLng(locUltimaConocida.getLatitude(), locUltimaConocida.getLongitude()));
            LatLng LUC = mMap.getCameraPosition().target;
            rectOptions.add(LUC);
            currLine = mMap.addPolyline(rectOptions);

            Location lCursor = new Location("B");
            lCursor.setLatitude(LUC.latitude);
            lCursor.setLongitude(LUC.longitude);
            double dist = locUltimaConocida.distanceTo(lCursor) / 1000;
            double rumbo = locUltimaConocida.bearingTo(lCursor);
            // bearingTo returns -180 to 180 degrees, so negatives are shifted into 0 to 360: -90
            // becomes 270.
            if (rumbo < 0) {
                rumbo += 360;
            }
            txtUTC.setText(Util.doubleATexto(dist, 2) + " Km  @" + Util.doubleATexto(rumbo, 0) + "º");
        }
    }

    /**
     * Asks the server for every participant in the current rally. Failed requests are resent up to
     * four times with the same callback before an error shows.
     */
    private void VerParticipantes() {
        if (mMap == null) return;

        HTTP http = new HTTP();

        // Parámetros de la petición
        final Map<String, String> params = new HashMap<>();
        params.put("D", "0"); //C enviar todos
        params.put("R", String.valueOf(Util.getRALLY(this)));

        final int[] reintentos = {0};

        http.get("app.php", params, new HTTP.HttpCallback() {

            @Override
            public void onSuccess(String response) {
                runOnUiThread(() -> {
                    String result = response.trim();
                    LeeJSONParticipantes(result);
                });
            }

            @Override
            public void onError(@NonNull Exception e) { // Errores de conexión, timeout, etc.
                reintentos[0]++;
                if (reintentos[0] <= 4) {
                    http.get("app.php", params, this);
                    runOnUiThread(() -> Toast.makeText(MainActivity.this, getResources().getString(R.string.reintento) + reintentos[0], Toast.LENGTH_SHORT).show());
                    return;
                }
                runOnUiThread(() -> Toast.makeText(MainActivity.this, getResources().getString(R.string.fallo_al_enviar) + e.getMessage(), Toast.LENGTH_LONG).show());
            }
        });
    }

    /**
     * Replaces the participant markers. Coordinates arrive as integers in units of 1e-6 degree,
     * the date loses its first two characters and the time its last two, and category 1 uses the
     * first car icon. A parse error stops the loop with a message, keeping the markers already
     * added.
     */
    private void LeeJSONParticipantes(String str) {
        if (mMap == null) return;

        try {
            JSONArray participantes = new JSONArray(str);
            borrarParticipantes();
            markerList.clear();

            for (int i = 0; i < participantes.length(); i++) {
                JSONObject participante = participantes.getJSONObject(i);
                String dorsal = participante.getString("Dor");
                int cat = Integer.parseInt(participante.getString("Cat"));
                int lon = Integer.parseInt(participante.getString("Lon"));
                int lat = Integer.parseInt(participante.getString("Lat"));
                String sos = participante.getString("SOS");
                String sFecha = participante.getString("F").substring(2);
                String sHora = participante.getString("H");
                sHora = sHora.substring(0, sHora.length() - 2);
                String sVel = participante.getString("V");
                String sAngulo = participante.getString("A");
                int angulo = Integer.parseInt(sAngulo);

                String snippet = sFecha + ":" + sHora + " " + sVel + "k/h " + sAngulo + "º";
                IconGenerator iconFactory = new IconGenerator(this);
                if ("1".equals(sos)) {
                    iconFactory.setBackground(ContextCompat.getDrawable(this, R.color.colorAccent));
                }

                LatLng latLng = new LatLng(lat / 1e6, lon / 1e6);
                int nImage = (cat == 1) ? R.drawable.coche1 : R.drawable.coche2;
                MarkerOptions markerOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(nImage)).position(latLng).draggable(true).title("CAR=" + dorsal).snippet(snippet);
                Marker marker = mMap.addMarker(markerOptions);
                if (marker == null) continue;

                marker.setRotation(angulo);
                marker.setZIndex(100);
                marker.setTag(dorsal); // tagParticipante
                markerList.add(marker);
            }
        } catch (Exception e) {
            Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Only removes the markers from the map; callers clear markerList when needed.
     */
    private void borrarParticipantes() {
        if (mMap == null) return;

        for (Marker marker : markerList) {
            marker.remove();
        }
    }

    /**
     * Reads today's recorded track from its file and draws it green, one pixel wider than route
     * tracks. myPoints keeps its points so moverMapa can append to them.
     */
    private void setCurrenTrack() {
        if (mMap == null) return;
        String fileName = UtilFiles.dameNombreTrack(this);
        RoadbookRB db_rb = new RoadbookRB(this, fileName);
        PolylineOptions rectOptions = db_rb.trackReadGPS(true);
        db_rb.close();
        rectOptions.zIndex(20);
        rectOptions.color(Color.GREEN).width(POLYLINE_STROKE_WIDTH_PX + 1);
        rectOptions.clickable(true);
        myPoints = rectOptions.getPoints();
        myPolyline = mMap.addPolyline(rectOptions);
        myPolyline.setTag(fileName);
    }

    /**
     * Loads the ";"-separated list of track files and draws each one by extension. Nothing loads
     * without a valid participant number at level 2, or when a map is expected but not ready yet.
     */
    private void setTrackWpts(String fileName) {
        rb = null;
        // Saves the current configuration before the track list is replaced.
        guardarConfiguracion();

        if (Util.getDORSAL(this) < 0 || Util.getNivel(this) != 2) return;

        if (bApiGoogle && mMap == null) return;

        txtRoadbook.setVisibility(View.GONE);

        // Roadbook state is reset first, so a list without a roadbook file leaves the screen
        // without a roadbook.
        NombreRoadbook = "";
        bRoadbookIsMbtiles = false;
        if (listView != null) {
            listView.setAlpha(1);
            listView.setEnabled(true);
        }

        RelativeLayout verMapa = (bApiGoogle) ? findViewById(R.id.verMapa) : null;
        if (verMapa != null) {
            verMapa.setEnabled(true);
            verMapa.setAlpha(1f);
        }

        fileNameTracks = fileName;
        String[] pathsFicheroTrack = fileName.split(";");

        for (String aPathsFicheroTrack : pathsFicheroTrack) {
            File fileTrack = new File(aPathsFicheroTrack);
            String extension = Util.dameExt(fileTrack.getName());
            if (extension.equalsIgnoreCase("gps")) {
                setGPS(aPathsFicheroTrack);
            }
            if (extension.equalsIgnoreCase("GPX")) {
                setGPX(aPathsFicheroTrack);
            }
            if (extension.equalsIgnoreCase("KML")) {
                setKML(aPathsFicheroTrack);
            }
        }
    }

    /**
     * Draws a .gps track and, when the file is a roadbook, loads its waypoints, KML overlays and
     * speed-limit polygons, and applies the roadbook's lock, auto and date rules. rb stays set
     * after close, which the paint result checks.
     */
    private void setGPS(String sPathFileTrack) {
        File fileTrack = new File(sPathFileTrack);
        rb = new RoadbookRB(this, sPathFileTrack);
        PolylineOptions polylineOptions = rb.trackReadGPS(true);
        mainTrack = addPolilinea(polylineOptions, fileTrack.getName());
        if (mainTrack != null) {
            mainTrack.setPattern(PATTERN_POLYLINE_DOTTED);
        }

        // Categories above 1 do not see the route line until it is unlocked with the key.
        if (m_categoria > 1) {
            mainTrack.setVisible(false);
        }

        if (rb.isValreTor()) {
            NombreRoadbook = sPathFileTrack;
            bRoadbookIsMbtiles = rb.isMBTILES() > 0;
            if (bRoadbookIsMbtiles) TipoMapa(-1);
            bEtapaEnLinea = rb.GetEtapaEnLinea();

            waypointList = rb.dameWaypoints();
            mMap.setInfoWindowAdapter(new PopupAdapter(this, waypointList));

            ArrayList<KMLsQLite> kmList = rb.DameKMLS();
            poligonoList = new ArrayList<>();

            // Each stored KML is drawn, then parsed again for rings that become polygons carrying
            // the visibility and speed limit stored with it.
            for (KMLsQLite kml : kmList) {
                setKML(kml);
                String str1 = new String(kml.kml, StandardCharsets.UTF_8);
                KML kml1 = new KML(str1, "LinearRing");
                if (!kml1.myTracks.isEmpty()) {
                    for (PolylineOptions poly : kml1.myTracks) {
                        POLIGONO poligono = new POLIGONO(poly.getPoints());
                        poligono.visible = kml.visible;
                        poligono.VMAX = kml.vmax;
                        poligonoList.add(poligono);
                    }
                }
            }

            for (Waypoint w : waypointList) {
                // Roadbooks with several waypoints get numbered markers tagged with the waypoint
                // key, hiding for categories 2 and up those that do not show coordinates. A single
                // waypoint gets a plain marker tagged -1.
                if (waypointList.size() > 1) {
                    if (!w.showCoordinates && m_categoria >= 2) continue;
                    MarkerOptions markerOptions = WaypointRenderer.toMarker(w, true, this);
                    if (markerOptions == null) continue;
                    Marker marker = mMap.addMarker(markerOptions);
                    marker.setTag(w.pk);
                    marker.setZIndex(100);
                } else {
                    if (WaypointRenderer.toMarker(w, false, this) == null) continue;
                    mMap.addMarker(WaypointRenderer.toMarker(w, false, this)).setTag(-1);
                }
            }
            ActivaValretor(fileTrack.getAbsolutePath());
            if (rb.isRoadbookBlock()) {
                BloquearRoadbook(-1); //evitar acceso manual
            }
            if (rb.isAutoBlock()) {
                BloquearAuto();
            } else {
                setAuto(false);
            }

            Integer[] fechas = rb.GetFechas();
            int fechaActual = Integer.parseInt(UtilDate.dameFecha());
            // fechas[2] of 0 turns the check off. Otherwise a current date above fechas[1] or
            // below fechas[2] shows the warning, and for everyone but category 1 locks the
            // roadbook.
            if (fechas[2] > 0 && (fechaActual > fechas[1] || fechaActual < fechas[2])) {
                outOfDateToast(fileTrack.getName(), "", false);
                if (m_categoria != 1) {
                    BloquearRoadbook(-1);
                }
            }
        } else {
            if (mainTrack != null) {
                mainTrack.setPattern(PATTERN_POLYLINE_DOTTED);
            }
        }

        rb.close();
    }

    /**
     * Draws every track of a GPX file and its waypoints. Only a file that counts as a roadbook
     * becomes the active roadbook with its own info windows.
     */
    private void setGPX(String sPathFileTrack) {
        File fileTrack = new File(sPathFileTrack);
        GPX gpx = new GPX(fileTrack, this);
        if (mMap != null) {
            for (List<LatLng> polyLatLong : gpx.myTracks) {
                PolylineOptions rectOptions = new PolylineOptions();
                rectOptions.addAll(polyLatLong);
                mainTrack = addPolilinea(rectOptions, fileTrack.getName());
                if (mainTrack != null) {
                    mainTrack.setPattern(PATTERN_POLYLINE_DOTTED);
                }

                if (m_categoria > 1) {
                    mainTrack.setVisible(false);
                }
            }

            for (Waypoint w : gpx.wptList) {
                if (gpx.valretor) {
                    if (!w.showCoordinates && m_categoria >= 2) continue;
                    MarkerOptions markerOptions = WaypointRenderer.toMarker(w, true, this);
                    if (markerOptions == null) continue;
                    Marker marker = mMap.addMarker(markerOptions);
                    marker.setTag(w.pk);
                    marker.showInfoWindow();
                } else {
                    MarkerOptions markerOptions = WaypointRenderer.toMarker(w, false, this);
                    if (markerOptions == null) continue;
                    mMap.addMarker(markerOptions).setTag(-1);
                }
            }
        }
        if (gpx.valretor) {
            NombreRoadbook = sPathFileTrack;
            waypointList = gpx.wptList;
            if (mMap != null) {
                mMap.setInfoWindowAdapter(new PopupAdapter(this, waypointList));
            }
            ActivaValretor(fileTrack.getAbsolutePath());
        }
    }

    /**
     * Draws a KML file straight onto the map; read or parse failures are rethrown unchecked.
     */
    private void setKML(String sPathFileTrack) {
        if (mMap == null) return;
        final File fileTrack = new File(sPathFileTrack);
        try {
            KmlRenderer kmlRenderer = new KmlRenderer(mMap);
            FileInputStream i = new FileInputStream(fileTrack);
            kmlRenderer.render(i);
        } catch (XmlPullParserException | IOException e) {
            throw new RuntimeException(e);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Draws a KML stored in the roadbook; entries marked invisible are skipped for categories
     * above 1.
     */
    private void setKML(KMLsQLite kml) {
        if ((mMap == null) || (kml == null) || (kml.kml == null)) return;
        if ((kml.visible == 0) && (m_categoria > 1)) return;
        try {
            KmlRenderer kmlRenderer = new KmlRenderer(mMap);
            kmlRenderer.render(new ByteArrayInputStream(kml.kml));
        } catch (XmlPullParserException | IOException e) {
            throw new RuntimeException(e);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Activates the roadbook: an empty waypoint list is replaced by null and nothing is shown.
     * Otherwise the auto and PDF buttons appear, the list is built, the name is saved and both
     * panes show at the saved position.
     */
    private void ActivaValretor(String NombreFichero) {
        if (waypointList.isEmpty()) {
            waypointList = null;
            return;
        }
        activaOpcionesMenu();

        btnAuto.setVisibility(View.VISIBLE);
        if (mMap != null) {
            PDF.setVisibility(View.VISIBLE);
        }

        //******* ROADBOOK ***
        verRoadbook(true);
        txtRoadbook.setVisibility(View.VISIBLE);
        File fileTrack = new File(NombreFichero);
        txtRoadbook.setText(fileTrack.getName());
        guardaConfiguracion("valretorGPX", NombreFichero);
        valretorGPX = NombreFichero;
        verMapaRoadbook = 2;
        panel();
        if (NombreFichero.equals(valretorGPX)) {
            verWPT(positionValretorGPX);
        }
    }

    /**
     * Adds a track polyline whose order in myPolylines sets its z index (20 plus index), colour
     * and width: the first file draws 8 px wide, later ones 5 px.
     */
    private Polyline addPolilinea(PolylineOptions polylineOptions, String fileName) {
        if (mMap == null) return null;

        int indice = indiceMyPolylinesByTag(fileName);
        int width = (indice == 0) ? POLYLINE_STROKE_WIDTH_PX : POLYLINE_STROKE_WIDTH_PX - 3;
        int color = buscaColorByIndicePolylinea(indice);

        polylineOptions.zIndex(indice + 20);
        polylineOptions.color(color).width(width);
        polylineOptions.clickable(true);

        Polyline polyline = mMap.addPolyline(polylineOptions);
        // The newest track becomes the one the simulator follows; an existing simulator is rebuilt
        // on the new points and keeps its speed.
        trackPoints = polyline.getPoints();
        if (sim != null) {
            float speedMs = sim.speedMs;
            sim = new SimulationController(trackPoints);
            sim.speedMs = speedMs;
        }
        polyline.setGeodesic(false);
        myPolylines.add(polyline);
        polyline.setTag(fileName);

        return polyline;
    }

    /**
     * Shows the warning dialog. When bSalir is true, both the OK button and cancelling clear the
     * screen and close the activity.
     */
    private void outOfDateToast(String name, String msg, boolean bSalir) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        @SuppressLint("InflateParams") View dialogLayout = inflater.inflate(R.layout.outofdate, null);
        builder.setPositiveButton(getResources().getString(R.string.Aceptar), (dialog, which) -> {
            if (bSalir) {
                Limpiar();
                Salir();
            }
        });

        builder.setView(dialogLayout);
        TextView textViewName = dialogLayout.findViewById(R.id.textViewName);
        textViewName.setText(name);
        if (!msg.isEmpty()) {
            TextView textMsg = dialogLayout.findViewById(R.id.textMsg);
            textMsg.setText(msg);
        }

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (bSalir) {
                    Limpiar();
                    Salir();
                }
            }
        });
        builder.show();
    }

    /**
     * Handles the context menu: map type and follow mode apply at once, while the other entries
     * open screens or toggle features.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.Normal:
                TipoMapa(GoogleMap.MAP_TYPE_NORMAL);
                return true;
            case R.id.Hibrido:
                TipoMapa(GoogleMap.MAP_TYPE_HYBRID);
                return true;
            case R.id.Satelite:
                TipoMapa(GoogleMap.MAP_TYPE_SATELLITE);
                return true;
            case R.id.Terreno:
                TipoMapa(GoogleMap.MAP_TYPE_TERRAIN);
                return true;
            case R.id.UsarGPS:
                TipoMapa(-1);
                return true;
            case R.id.Norte:
                tipoMoveMap = 0;
                return true;
            case R.id.Avance:
                tipoMoveMap = 1;
                return true;
            case R.id.QRvision:
                QRvision();
                return true;
            case R.id.Track:
                Track(0);
                return true;
            case R.id.importarTrackDeFichero:
                Track(1);
                return true;
            case R.id.descargarTrack:
                DescargarTrackActivit("");
                return true;
            case R.id.subirTrack:
                SubirTrackActivity();
                return true;
            case R.id.BuscarMBTILE:
                BuscarMapa(0);
                return true;
            case R.id.ImportarMBTILE:
                BuscarMapa(1);
                return true;
            case R.id.VerParticipantes:
                bVerParticipantes = !bVerParticipantes;
                if (bVerParticipantes) {
                    VerParticipantes();
                } else {
                    borrarParticipantes();
                }
                return true;
            case R.id.InformeEtapa:
                InformeEtapa(1);
                return true;
            case R.id.InformeEtapaAnterior:
                InformeEtapa(0);
                return true;
            case R.id.ExportarInformeEtapa:
                ExportarInformeEtapa();
                return true;
            case R.id.ClaveDesbloqueo:
                ClaveDeDesbloqueo();
                return true;
            case R.id.alertRB:
                MakeRoadbook();
                return true;
            case R.id.colorVelocidad:
                Ajustes();
                return true;
            case R.id.calibrarBluetooth:
                bluetooth();
                return true;
            case R.id.GPSdebug:
                Intent intent = new Intent(this, GpsDebugActivity.class);
                startActivity(intent);
                return true;
            case R.id.help:
                startActivity(new Intent(this, Help.class));
                return true;
            case R.id.acercaDe:
                startActivity(new Intent(this, AcercaDe.class));
                return true;
            case R.id.Limpiar:
                Limpiar();
                return true;
            case R.id.MyQR:
                startActivity(new Intent(this, MyQR.class));
                return true;

            case R.id.lexico:
                Lexico();
                return true;

            default:
                return super.onContextItemSelected(item);
        }
    }

    /**
     * Only successful results are handled, each routed by its request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK) return;

        switch (requestCode) {
            case REQUEST_PATH_TRACK:
                String fileName = data.getStringExtra("GetFileName");
                if (fileName != null) {
                    // Only the first selected file is used. Category 1 adds it to the list of
                    // tracks shown; others replace the list.
                    String[] files = fileName.split(";");
                    if (files.length > 0) {
                        fileName = files[0];
                        if (m_categoria == 1) {
                            if (fileNameTracks.isEmpty()) {
                                fileNameTracks = fileName;
                            } else {
                                fileNameTracks += ";" + fileName;
                            }
                        } else {
                            fileNameTracks = fileName;
                        }
                        setTrackWpts(fileNameTracks);
                    }
                }
                break;

            case REQUEST_DESCARGAR_TRACK:
                String newTrack = data.getStringExtra("nombre");
                // A track whose name already appears in the list is not added again.
                if (fileNameTracks.contains(newTrack)) break; // Ya tengo el fichero por lo que salgo
                if (m_categoria == 1) {
                    if (fileNameTracks.isEmpty()) {
                        fileNameTracks = newTrack;
                    } else {
                        fileNameTracks += ";" + newTrack;
                    }
                } else {
                    fileNameTracks = newTrack;
                }
                setTrackWpts(fileNameTracks);
                break;

            case REQUEST_LOGIN:
                getDORSAL();
                break;

            case PETICION_PAINT:
                // Reloads the edited waypoint by key and copies only its tulip and notes into the
                // shown object.
                int pk = data.getIntExtra("PK", 0);
                if (rb == null) break;
                RoadbookRB editado = new RoadbookRB(this, NombreRoadbook);   // the shown list keeps its objects and marks
                Waypoint wP = editado.retrieveWaypoint(1, pk);
                editado.close();
                if (wP != null) {
                    for (int i = 0; i < waypointList.size(); i++) {
                        if (waypointList.get(i).pk == wP.pk) {
                            waypointList.get(i).tulip = wP.tulip;
                            waypointList.get(i).notes = wP.notes;
                            break;
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                break;

            case REQUEST_MAPA:
                String gpxNameFileFIN = data.getStringExtra("GetFileName");
                String[] resultados = gpxNameFileFIN.split(";");
                // The first returned path becomes the offline map; MAP_TYPE_NONE makes TipoMapa
                // load it as an overlay.
                fileNameMapaOffline = resultados[0];
                TipoMapa(GoogleMap.MAP_TYPE_NONE);
                break;

            case REQUEST_AJUSTES_PANTALLA:
                // Each value falls back to the built-in default when the settings screen did not
                // return it.
                aTotal = data.getIntExtra("aTotal", 36);
                aUTC = data.getIntExtra("aUTC", 24);
                aBearing = data.getIntExtra("aBearing", 24);
                divisionPantalla = data.getIntExtra("divisionPantalla", 40);
                guardaConfiguracion("aTotal", Integer.toString(aTotal));
                guardaConfiguracion("aUTC", Integer.toString(aUTC));
                guardaConfiguracion("aBearing", Integer.toString(aBearing));
                guardaConfiguracion("divisionPantalla", Integer.toString(divisionPantalla));
                setAText();
                if (!valretorGPX.isEmpty()) {
                    btnAuto.setVisibility(View.VISIBLE);
                    if (mMap != null) {
                        PDF.setVisibility(View.VISIBLE);
                    }
                    txtRoadbook.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Only .gps roadbooks can be edited; the result returns as PETICION_PAINT.
     */
    private void launchPaint(int pk, int nIndex) {
        String fileExt = Util.dameExt(NombreRoadbook);
        if (!fileExt.equalsIgnoreCase("gps")) return;
        Intent intent = new Intent(this, PaintActivity.class);
        intent.putExtra("PK", pk);
        intent.putExtra("Tulip", nIndex);
        intent.putExtra("NombreRoadbook", NombreRoadbook);
        startActivityForResult(intent, PETICION_PAINT);
    }

    public void QRvision() {
        Intent intent = new Intent(this, QRvision.class);
        startActivity(intent);
    }

    public void MakeRoadbook() {
        Intent intent = new Intent(this, MakeRoadbook.class);
        startActivity(intent);
    }

    public void Ajustes() {
        Intent intent = new Intent(this, Ajustes.class);
        Bundle bundle = new Bundle();
        bundle.putInt("divisionPantalla", divisionPantalla);
        bundle.putInt("aTotal", aTotal);
        bundle.putInt("aUTC", aUTC);
        bundle.putInt("aBearing", aBearing);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_AJUSTES_PANTALLA);
    }

    public void bluetooth() {
        Intent intent = new Intent(this, Bluetooth.class);
        startActivity(intent);
    }

    /**
     * The track database is closed while the upload screen starts and opened again afterwards.
     */
    public void SubirTrackActivity() {
        if (track != null) {
            track.closeDB();
        }
        Intent intent = new Intent(this, SubirTrack.class);
        startActivity(intent);
        if (track != null) {
            track.openDB();
        }
    }

    /**
     * Both choices list .mbtiles files in the mapfiles folder; the choice arrives as REQUEST_MAPA.
     */
    private void BuscarMapa(int pick) {
        if (mMap == null) return;

        Intent intent;
        if (pick == 0) {
            intent = new Intent(this, FileChooser.class);
        } else {
            intent = new Intent(this, ImportarFicheros.class);
        }

        Bundle bundle = new Bundle();
        bundle.putString("SDDIR", "/mapfiles");
        bundle.putString(".EXT", ".mbtiles");
        bundle.putInt("OPCIONES", 1);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_MAPA);
    }

    private void DescargarTrackActivit(String lista) {
        Intent intent = new Intent(this, Descargar.class);
        Bundle bundle = new Bundle();
        bundle.putInt("Tipo", 1);
        bundle.putString("DATOS", lista);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_DESCARGAR_TRACK);
    }

    /**
     * 0 picks an existing track, 1 imports one; the choice arrives as REQUEST_PATH_TRACK.
     */
    private void Track(int pick) {
        Intent intent;
        if (pick == 0) {
            intent = new Intent(this, FileChooser.class);
        } else {
            intent = new Intent(this, ImportarFicheros.class);
        }

        Bundle bundle = new Bundle();
        bundle.putString("SDDIR", "/Tracks");
        bundle.putString(".EXT", ".gpx;.gps;.kml");
        bundle.putInt("OPCIONES", 1);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_PATH_TRACK);
    }

    /**
     * Only for a .gps roadbook with a map: if the roadbook accepts the entered key, hidden tracks
     * are made visible.
     */
    private void ClaveDeDesbloqueo() {
        if (mMap == null || valretorGPX.isEmpty()) return;
        String fileExt = Util.dameExt(valretorGPX);
        if (!fileExt.equalsIgnoreCase("gps")) return;
        RoadbookRB rb = new RoadbookRB(this, valretorGPX);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Clave de desbloqueo");

// Set up the input
        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        builder.setView(input);

// Set up the buttons
        builder.setPositiveButton("Aceptar", (dialog, which) -> {
            String m_Text = input.getText().toString();
            if (rb.GetClaveDesbloqueo(m_Text)) {
                HacerVisibleTracksyWaypoints(m_Text);
            }
        });
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());

        builder.show();
        rb.close();

    }

    /**
     * Stores the key in the recorded track and shows the route line that categories above 1 had
     * hidden.
     */
    private void HacerVisibleTracksyWaypoints(String sClave) {
        if (mMap == null) return;
        if (track != null) {
            track.SetClaveDesbloqueo(sClave);
        }
        if (mainTrack != null) {
            mainTrack.setVisible(true);
        }
    }

    /**
     * bEtapaHoy 1 reports the current stage and 0 the previous one; nothing opens without a
     * roadbook.
     */
    private void InformeEtapa(int bEtapaHoy) {
        if (waypointList != null) {
            Intent intent = new Intent(MainActivity.this, ResumenEtapa.class);
            Bundle bundle = new Bundle();
            bundle.putString("valretorGPX", valretorGPX);
            bundle.putInt("bEtapaEnLinea", bEtapaEnLinea);
            bundle.putInt("bEtapaHoy", bEtapaHoy);
            intent.putExtras(bundle);
            startActivity(intent);

        }
    }

    private void ExportarInformeEtapa() {
        Intent intent = new Intent(MainActivity.this, activity_exportar.class);
        Bundle bundle = new Bundle();
        bundle.putString("SDDIR", "/Tracks");
        bundle.putString(".EXT", ".pdf");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Clears the map and all roadbook state, then saves and reloads the configuration so the
     * emptied track list is stored and the map type and camera are applied again. Finally today's
     * track is redrawn.
     */
    private void Limpiar() {
        if (mMap != null) {
            mMap.clear();
        }
        if (mainTrack != null)
            mainTrack = null;

        rb = null;
        bRoadbookIsMbtiles = false;
        fileNameTracks = "";
        circleFlecha.setVisibility(View.INVISIBLE);
        myPolylines.clear();
        btnAuto.setVisibility(View.GONE);
        if (PDF != null) {
            PDF.setVisibility(View.GONE);
        }
        verMapaRoadbook = 0;
        panel();

        txtRoadbook.setVisibility(View.GONE);
        if (waypointList != null) {
            waypointList.clear();
        }
        waypointList = null;
        buscaWPnavegacion = null;
        // With auto on this switches it off; with auto off and no waypoint list it returns without
        // change.
        setAuto(auto);
        activaOpcionesMenu();

        guardarConfiguracion();
        cargarConfiguracion();

        if (mMap == null) return;
        setCurrenTrack();
    }

    /**
     * The sticky battery broadcast is read without a receiver: level 45 on a scale of 100 gives
     * 45.
     */
    private int getBatteryLevel() {
        Intent batteryIntent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        return Math.round(level / (float) scale * 100);
    }

    /**
     * Saves the last location so a recreated activity measures from the same point.
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // Guardar Última Localizacion Conocida
        super.onSaveInstanceState(outState);
        outState.putParcelable("lastLoc", locUltimaConocida);
    }

    /**
     * Brings back the last location saved by onSaveInstanceState.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        locUltimaConocida = savedInstanceState.getParcelable("lastLoc");
    }

    /**
     * Compares the local date from the GPS time, using the stored GMT offset, with the device
     * date. A mismatch locks the roadbook with -2 and shows a dialog that closes the app; a match
     * clears an earlier -2.
     */
    private void CompruebaFechaDispositivo(Location lastKnownLocation) {
        int iFechaGPS = Integer.parseInt(UtilDate.dameLocalDate(lastKnownLocation, Util.getGMT(this))); //Fecha Locator
        int iFechaDispositivo = Integer.parseInt(UtilDate.dameFecha());
        if (iFechaGPS != iFechaDispositivo) {
            BloquearRoadbook(-2);
            outOfDateToast("ERROR DE FECHA:", getString(R.string.la_fecha_de_su_dispositivo_es_erronea_por_favor_corr_jalo_em_los_ajustes_de_su_dispositivo) + "\n Fecha GPS:" + iFechaGPS + " \n Fecha Dispositivo:" + iFechaDispositivo, true);
        } else {
            if (verMapaRoadbook == -2) {
                verMapaRoadbook = 2;
                panel();
            }
        }
    }

    /**
     * Every location, real or simulated, enters here: the first one starts the track, a missing
     * reference only stores the location, and the rest are measured.
     */
    private void updateUI(Location location) {
        if (isCoorInicio) {
            onFirstLocation(location);
        } else if (locUltimaConocida == null) {
            locUltimaConocida = location;
        } else {
            procesarNuevaLocalizacion(location);
        }
    }

    /**
     * The first location centres the map, becomes the reference, is uploaded and starts the track,
     * and then the device date is checked against the GPS date.
     */
    private void onFirstLocation(Location location) {
        moverMapa(location);
        isCoorInicio = false;
        locUltimaConocida = location;
        sendLocs(location, 0);

        if (track == null) {
            track = new Track(this);
        }
        track.addLocationToTrack(location);
        CompruebaFechaDispositivo(location);
    }

    /**
     * Speed and heading update from every location, but distance is added only after at least 5 m
     * from the reference and at 3 km/h or more. Example: 12 m at 20 km/h adds 0.012 km to both
     * counters.
     */
    private void procesarNuevaLocalizacion(Location location) {
        if (location == null) return;
        if (locUltimaConocida == null) {
            onFirstLocation(location);
            return;
        }

        if (location.hasSpeed()) {
            velocidad = (int) (location.getSpeed() * 3.6);
        }
        if (location.hasBearing()) {
            rumbo = (int) location.getBearing();
        }

        double d = locUltimaConocida.distanceTo(location);
        // The reference is not updated when a location is discarded, so short steps add up until 5
        // m from the last accepted point is reached.
        if (d < 5) return; //Solo si la distancia recorrida desde el ultimo punto conocido es mayor de 5 metros
        boolean b0 = (velocidad < 3);
        if (b0) return;

        if (track == null) {
            track = new Track(this);
        }
        track.addLocationToTrack(location);

        d /= 1000; //metros a Kms
        distP += d;
        distT += d;

        setControles();
        moverMapa(location);

        locUltimaConocida = location;
    }

    /**
     * Stops location delivery and saves the configuration while the screen is not visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        ((MyApp) getApplication()).getGpsController().removeCallback(gpsCallback);
        guardarConfiguracion();
    }

    /**
     * Keeps the screen on while the activity is visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Restarts speech, subscribes to GPS locations and resets the minute counters, so the first
     * periodic upload after resuming comes at minute 5.
     */
    @Override
    protected void onResume() {
        super.onResume();
        InitSpeech();
        GpsController controller = ((MyApp) getApplication()).getGpsController();
        controller.addCallback(gpsCallback);
        controller.forceResumeIfRunning(this);
        bGPS = ((MyApp) getApplication()).isGpsEnabled();
        contadorMinutos = contadorSegundos = minEnvio = 0L;
    }

    /**
     * The speech engine is shut down here and a new one is created in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
    }
}
