/*
 * An Android activity for editing a roadbook stored as a .gps file in landscape mode. It opens the
 * file through RoadbookRB, keeps one current waypoint in miWaypoint, and shows it in a PK editor
 * and a single waypoint card. The user steps through waypoints, deletes them, or changes their
 * distance. GPS fixes come from the application's shared GpsController: the callback is registered
 * in onStart and removed in onStop. While GPS mode is on, each fix adds to the running distance
 * and the track, and can draw an arrow on the current tulip. Other screens are started with a
 * request code, and their results come back in onActivityResult. The running distance, the
 * roadbook path and the arrow distance are kept in the default SharedPreferences.
 */
package pro.valretor.valreTorPro.RB_Digital;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.WindowCompat;

import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import pro.valretor.GPS.GpsController;
import pro.valretor.GPS.MyApp;
import pro.valretor.ValreTorPro.R;
import pro.valretor.valreTorPro.Ficheros.FileChooser;
import pro.valretor.valreTorPro.GEO.OblicuaStereografica;
import pro.valretor.valreTorPro.GEO.Point2D;
import pro.valretor.valreTorPro.Helpers.Exportar2PDF;
import pro.valretor.valreTorPro.Helpers.GPX;
import pro.valretor.valreTorPro.Helpers.Margenes;
import pro.valretor.valreTorPro.Helpers.Util;
import pro.valretor.valreTorPro.Helpers.UtilBitmap;
import pro.valretor.valreTorPro.Helpers.UtilFiles;
import pro.valretor.valreTorPro.ImportarFicheros;
import pro.valretor.valreTorPro.ListViewRoadbook.WPTView;
import pro.valretor.valreTorPro.PDFViewActivity;
import pro.valretor.valreTorPro.Roadbook.RoadbookRB;
import pro.valretor.valreTorPro.Roadbook.Waypoint;
import pro.valretor.valreTorPro.activity_exportar;

public class MakeRoadbook extends AppCompatActivity
{
    ProgressBar progressBar;
    /**
     * The open roadbook. It is replaced through RoadbookRB.newInstance, which is given the
     * previous instance, each time a file is opened, refreshed or returned from the map. It is
     * closed in onDestroy.
     */
    private RoadbookRB rb;

    /**
     * Navigation actions, used only by the switch in onNavigate.
     */
    private static final int NAV_FIRST = 1;
    private static final int NAV_PREV  = 2;
    private static final int NAV_NEXT  = 3;
    private static final int NAV_LAST  = 4;
    /**
     * Request code for the track file pickers started by Track. Its result is imported by
     * ImportarDesdeGPX.
     */
    private static final int REQUEST_PATH_TRACK = 1111;

    private TextView txtPK;
    /**
     * Running distance in kilometres, shown in txtDistT with two decimals. GPS fixes increase it,
     * and its displayed text becomes the PK of a new waypoint.
     */
    private double distT=0.0;
    /**
     * Full path of the roadbook file. When empty, onCreate asks the user for a new roadbook name.
     */
    private String NombreRoadbook= "";
    static final int REQUEST_CODE_BUSCAR = 100;
    static final int REQUEST_CODE_MAPA = 222;
    /**
     * Target file of the pending camera capture. abrirCamara sets it, and guardaImgen reads it
     * when the TakePicture result arrives.
     */
    private File imageFile = null;


    /**
     * The waypoint being shown and edited, or null when there is none. Almost every handler reads
     * it or replaces it.
     */
    public Waypoint miWaypoint=null;
    private TextView txtDistT;
    private TextView txtRB;
    private TextView txtAcc;
    private ImageButton GPS;
    /**
     * GPS mode. procesarNuevaLocalizacion ignores fixes while it is false, and it also decides
     * whether the three GPS-only buttons are visible.
     */
    private boolean onGPS=false;
    ImageButton newPK;
    ImageButton updateGPS;
    ImageButton updateCAP;
    /**
     * Bearing in degrees from the last fix that had one. A fix without a bearing leaves the old
     * value in place.
     */
    private float CAP;
    private TextView txtDistanciaFlecha;
    private SeekBar seekDistanciaFlecha;
    /**
     * Metres to travel after creating a PK before the arrow is drawn. The seek bar sets it in
     * steps of 50, and 0 turns arrow drawing off.
     */
    private int distanciaFlechaRoadbook =0;
    /**
     * Set when a PK is created with a non-zero arrow distance, and cleared once the arrow has been
     * drawn.
     */
    private boolean bDibujarFlecha =false;
    /**
     * Points of the arrow path. The first point is the new waypoint's position, and each accepted
     * fix after it is appended.
     */
    private List<LatLng> latLngList = new ArrayList<LatLng>();
    /**
     * Metres covered since the PK was created, counted only while an arrow is pending.
     */
    private double distP;
    ToggleButton toggleInicio;
    ToggleButton toggleFin;
    PKEditorView pkEditorView;
    ToggleButton togglePin;
    /**
     * Request code for PaintActivity. Its result reloads the waypoint that was painted.
     */
    final int PETICION_PAINT=2;
    private ActivityResultLauncher<Uri> takePictureLauncher;
    /**
     * locUltimaConocida is the reference fix for measuring distance; null means no fix since GPS
     * mode was switched on, and it blocks PK creation. After each accepted fix,
     * locPenultimaConocida equals that same fix and locAntepenultimaConocida holds the fix before
     * it.
     */
    private Location locUltimaConocida = null, // Location que vamos a visualizar
            locPenultimaConocida=null,
            locAntepenultimaConocida=null;

    /**
     * Kept as a field so that the exact same reference is added in onStart and removed in onStop.
     */
    private final GpsController.Callback gpsCallback = this::updateUI;

    // Métodos Generales
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The window draws edge to edge, and Margenes is handed the root view.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        setContentView(R.layout.activity_make_roadbook);
        View rootView = findViewById(R.id.rootLayoutRB);
        Margenes margenes=new Margenes(rootView);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The order matters. The settings must be loaded before setupUI, which positions the seek
        // bar from distanciaFlechaRoadbook, and before the check on NombreRoadbook below.
        cargarConfiguracion();
        setupUI();
        // Copies the bundled stickers into app storage only if they are not there yet.
        getAssetsStikers(getExternalFilesDir(null));
        setDistancias();

        // No saved roadbook path, so the user is prompted for a name. Otherwise the saved file is
        // reopened at its last waypoint.
        if (NombreRoadbook.isEmpty())
        {
            Toast.makeText(this,"Busca un Roadbook para poder Editarlo", Toast.LENGTH_LONG).show();
            NuevoRoadbook();
        }
        else
        {
            setRoadbook(false);
        }
        GPS = findViewById(R.id.GPS);
        // A long press is needed to switch GPS mode. encenderGPS and apagarGPS change this
        // button's image, so the field must be set before either of them runs.
        GPS.setOnLongClickListener(v -> {
            toggleGPS();
            return true;
        });
    }
    /**
     * Finds every widget and attaches its handler. The buttons tied to GPS start hidden.
     */
    private void setupUI() {
        // The camera launcher is registered here because registerForActivityResult must run before
        // the activity reaches STARTED.
        takePictureLauncher = registerForActivityResult(
                new ActivityResultContracts.TakePicture(),
                success -> {
                    if (success) {
                        guardaImgen();
                        setWPTView();
                    } else
                        Toast.makeText(this, "Foto cancelada", Toast.LENGTH_SHORT).show();
                });
        pkEditorView=findViewById(R.id.pkEditor);
        // Every change made in the editor is written to the roadbook at once, and the card is
        // rebuilt.
        pkEditorView.setOnPKChangeListener(new PKEditorView.OnPKChangeListener() {
            @Override
            public void onPKChanged(Waypoint waypoint) {
                Log.d("ROADBOOK", "PK cambiado: " + waypoint.tipo);
                miWaypoint=waypoint;
                rb.insertWaypoint(waypoint);
                setWPTView();
            }

        });
        progressBar=(ProgressBar)findViewById(R.id.progressBar2);
        progressBar.setVisibility(View.GONE);
        txtPK = (TextView) findViewById(R.id.editTextPK);
        ImageButton btnGeo = findViewById(R.id.geoAnalyzer);
        btnGeo.setOnClickListener(v -> RoadbookGeometryEngine());
        ImageButton btnPrim=(ImageButton)findViewById(R.id.primero);
        ImageButton btnAnte=(ImageButton)findViewById(R.id.anterior);
        ImageButton btnSigu=(ImageButton)findViewById(R.id.siguiente);
        ImageButton btnUltim=(ImageButton)findViewById(R.id.ultimo);
        ImageButton btnMenu=(ImageButton)findViewById(R.id.Menu);
        registerForContextMenu(btnMenu);
        ImageButton btnMAPA=(ImageButton)findViewById(R.id.mapa);
        ImageButton btnFoto;
        btnFoto=(ImageButton)findViewById(R.id.imageFoto1);
        ImageButton btnEditDist;
        btnEditDist=(ImageButton)findViewById(R.id.editarDist);
        ImageButton btnDeletePK=(ImageButton)findViewById(R.id.DeletePK);
        ImageButton btnRefre=(ImageButton)findViewById(R.id.Refresh);
        updateGPS=(ImageButton)findViewById(R.id.UpdateGPS);
        toggleInicio=(ToggleButton)findViewById(R.id.toggleInicio);
        toggleFin=(ToggleButton)findViewById(R.id.toggleFin);
        togglePin=(ToggleButton)findViewById(R.id.togglePin);
        togglePin.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                togglePin.setBackgroundResource(R.drawable.pin);
            } else {
                togglePin.setBackgroundResource(R.drawable.nopin);
            }
        });
        seekDistanciaFlecha=(SeekBar)findViewById(R.id.seekDistanciaFlecha);
        txtDistanciaFlecha=(TextView)findViewById(R.id.txtDistanciaFlecha);
        // The seek bar holds the distance divided by 50. For example, 300 m gives position 6, and
        // a value that is not a multiple of 50 is truncated.
        seekDistanciaFlecha.setProgress(distanciaFlechaRoadbook /50);
        txtDistanciaFlecha.setText(distanciaFlechaRoadbook +" m");
        seekDistanciaFlecha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each move is stored in the preferences straight away, not only in onStop.
                distanciaFlechaRoadbook =progress*50;
                txtDistanciaFlecha.setText(distanciaFlechaRoadbook +" m");
                guardaConfiguracionInt("DistanciaFlecha_RB", distanciaFlechaRoadbook);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                playSound(R.raw.light_switch_off);
            }
        });
        newPK=(ImageButton) findViewById(R.id.newPK);
        txtAcc=(TextView)findViewById(R.id.Acc);
        txtRB=(TextView)findViewById(R.id.RB);
        txtDistT=(TextView)findViewById(R.id.DistT1);
        // Reopens the roadbook file and reloads it. The same waypoint stays selected, because
        // setWPTView matches it against the reloaded list.
        btnRefre.setOnClickListener(view -> {
            rb=RoadbookRB.newInstance(rb,this, NombreRoadbook);
            rb.loadWaypoints();
            setWPTView();

        });
        txtDistT.setOnClickListener(view -> AjustarDistancias());
        // A long press sets the running distance to the PK now shown, so counting carries on from
        // that waypoint.
        txtDistT.setOnLongClickListener(v -> {
            distT =safeDouble(txtPK.getText().toString(),0.0);
            setDistancias();
            playSound(R.raw.light_switch_off);
            return true;
        });
        // Creates a waypoint at the last fix. Its PK comes from the running distance text: "12.35"
        // gives 12350. It is refused when there is no fix or when a waypoint with that PK already
        // exists.
        newPK.setOnClickListener(v -> {
            if (locUltimaConocida==null)
            {
                playSound(R.raw.wrong);
                Toast.makeText(this,"ERROR. GPS OFF. No se crea el WPT",Toast.LENGTH_LONG).show();
                return;
            }
            int pk=damePKdesdeString(txtDistT.getText().toString());
            Waypoint currentWpt=rb.retrieveWaypoint(1,pk);
            if (currentWpt!=null)
            {
                playSound(R.raw.wrong);
                Toast.makeText(this,"ERROR. No se crea el WPT porque ya existe",Toast.LENGTH_LONG).show();
                return;
            }
            // Start, pin and finish flags are taken from the toggles. The coordinates come from
            // locUltimaConocida through Util.double2int.
            miWaypoint = new Waypoint(toggleInicio.isChecked(), togglePin.isChecked(), toggleFin.isChecked(),null);
            miWaypoint.pk = pk;
            miWaypoint.setY(Util.double2int(locUltimaConocida.getLatitude()));
            miWaypoint.setX(Util.double2int(locUltimaConocida.getLongitude()));
            miWaypoint.getPt();
            rb.insertWaypoint(miWaypoint);
            pkEditorView.setWaypoint(miWaypoint);
            setTxtWaypoint();
            playSound(R.raw.light_switch_off);
            // The fix that created the PK is added to the track with the flag true, while ordinary
            // fixes are added with false.
            rb.addLocationToTrack(locUltimaConocida, true);
            // Arms the arrow: the counter is reset and the path is seeded with the new waypoint's
            // point, so procesarNuevaLocalizacion appends fixes to it.
            if (distanciaFlechaRoadbook >0)
            {
                distP=0;
                bDibujarFlecha =true;
                latLngList.clear();
                latLngList.add(miWaypoint.getPt());
            }
        });
        btnMAPA.setOnClickListener(v -> MAPA());
        // Moves the current waypoint to the last fix, but only after the user confirms in a
        // dialog.
        updateGPS.setOnClickListener(v -> {
            if (locUltimaConocida==null)
            {
                playSound(R.raw.wrong);
                Toast.makeText(this,"ERROR. GPS OFF. No se actualiza el WPT",Toast.LENGTH_LONG).show();
                return;
            }
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle("Seguro que quieres MOVER este PK");
            alertDialogBuilder.setPositiveButton("Aceptar", (dialog, which) -> {
                actualizarCoordsDesdeGPS();
                playSound(R.raw.light_switch_off);
            });
            alertDialogBuilder.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());

            alertDialogBuilder.show();
        });
        updateCAP=(ImageButton)findViewById(R.id.UpdateCAP);
        // Copies the stored bearing, truncated to whole degrees, into the waypoint. When the
        // latest fix had no bearing, the value comes from an earlier fix.
        updateCAP.setOnClickListener(v -> {
            if (miWaypoint == null) return;
            if (locUltimaConocida != null)
            {
                miWaypoint.rumbo=(int)CAP;
                playSound(R.raw.light_switch_off);
                pkEditorView.setCAP(miWaypoint.rumbo);
            }
            else
            {
                playSound(R.raw.wrong);
                Toast.makeText(this,"ERROR. GPS OFF. No se actualiza el WPT",Toast.LENGTH_LONG).show();
            }
        });
        // These three buttons appear only after encenderGPS.
        newPK.setVisibility(View.GONE);
        updateGPS.setVisibility(View.GONE);
        updateCAP.setVisibility(View.GONE);
        btnDeletePK.setOnClickListener(v -> {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle("Seguro que quieres ELIMINAR este PK");
            alertDialogBuilder.setPositiveButton("Aceptar", (dialog, which) -> {
                // The waypoint to show after deleting is chosen before the delete: the previous
                // one, or the next one if this was the first. If neither exists, the view ends up
                // empty. Both lookups hand back the waypoint itself when there is no other.
                Waypoint wpt=rb.dameWaypointAnterior(miWaypoint);
                if (wpt==null || wpt==miWaypoint)
                {
                    wpt=rb.dameWaypointSiguiente(miWaypoint);
                }
                if (wpt==miWaypoint) wpt=null;
                // The waypoint to delete is chosen by the PK typed in txtPK, not by miWaypoint. A
                // bare Waypoint carrying only that PK is passed to borrarWaypoint.
                Waypoint wptToDelete=new Waypoint();
                wptToDelete.pk=damePKdelEditText();
                if (rb.borrarWaypoint(wptToDelete))
                {
                    Toast.makeText(this,"Se ha eliminado el PK:"+txtPK.getText(),Toast.LENGTH_SHORT).show();
                    // The neighbour chosen before the delete becomes current only if the delete
                    // succeeded.
                    miWaypoint=wpt;
                    setTxtWaypoint();
                }
                else
                {
                    Toast.makeText(this,"NO se ha podido eliminar el PK:"+txtPK.getText(),Toast.LENGTH_SHORT).show();
                }
            });
            alertDialogBuilder.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
            alertDialogBuilder.show();
        });
        btnEditDist.setOnClickListener(v -> EditarDistanciaPK());
        btnFoto.setOnClickListener(v -> abrirCamara());
        btnPrim.setOnClickListener(v -> onNavigate(NAV_FIRST));
        btnAnte.setOnClickListener(v -> onNavigate(NAV_PREV));
        btnSigu.setOnClickListener(v -> onNavigate(NAV_NEXT));
        btnUltim.setOnClickListener(v -> onNavigate(NAV_LAST));
    }

    /**
     * Edits in the PK editor are saved before moving, otherwise changes to the waypoint being left
     * would be lost. An unknown action leaves miWaypoint as it is.
     */
    private void onNavigate(int action) {
        actualizarPK(false);

        switch (action) {

            case NAV_FIRST:
                miWaypoint = rb.damePrimerWaypoint();
                break;

            case NAV_PREV:
                miWaypoint = rb.dameWaypointAnterior(miWaypoint);
                break;

            case NAV_NEXT:
                miWaypoint = rb.dameWaypointSiguiente(miWaypoint);
                break;

            case NAV_LAST:
                miWaypoint = rb.dameUltimoWaypoint();
                break;
        }

        setTxtWaypoint();
    }

    /**
     * Shows the current PK with Util.doubleATexto(distance, 1, 2), or an empty field when there is
     * none. It then updates the editor, even with null, and the card.
     */
    private void setTxtWaypoint()
    {
        if (miWaypoint==null)
        {
            txtPK.setText("");
        }
        else
        {
            txtPK.setText(Util.doubleATexto(miWaypoint.getDistancia(),1,2));
        }
        pkEditorView.setWaypoint(miWaypoint);
        setWPTView();
    }
    /**
     * The container is always cleared, so with no current waypoint, or no match in the list, it
     * stays empty. A WPTView is built over the whole list but only the matching row is bound.
     */
    private void setWPTView()
    {
        LinearLayout myFrameLayout=findViewById(R.id.pkRB);
        myFrameLayout.removeAllViews();
        if (miWaypoint == null) return;
        List<Waypoint> waypoints = rb.dameWaypoints();

        WPTView wptView = new WPTView(this,waypoints);

        for (int i = 0; i < waypoints.size(); i++)
        {
            Waypoint wpt = waypoints.get(i);

            if (miWaypoint.mismoWaipoint(wpt))
            {
                // The instance from the freshly loaded list becomes current, so later edits apply
                // to the object the roadbook returned.
                miWaypoint = wpt;
                View itemView = wptView.createView(null);
                wptView.bindView(itemView, i);

                // botones internos
                itemView.findViewById(R.id.imageViewTulip)
                        .setOnClickListener(v -> paintActivity(1));

                itemView.findViewById(R.id.imageViewNotes)
                        .setOnClickListener(v -> paintActivity(0));


                myFrameLayout.addView(itemView);
                return;
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results that carry data are handled. Cancelled or empty results leave
        // everything unchanged.
        if (resultCode==RESULT_OK && data!=null)
        {
            switch (requestCode)
            {
                case PETICION_PAINT:
                    rb.loadWaypoints();
                    // The painted waypoint is found again by the PK that PaintActivity returns,
                    // and 0 is used when the extra is missing.
                    int pk = data.getIntExtra("PK",0);
                    Waypoint currentWpt=rb.retrieveWaypoint(1,pk);
                    if (currentWpt != null){
                        miWaypoint= currentWpt;
                        pkEditorView.setWaypoint(miWaypoint);
                        setWPTView();
                    }

                    break;
                case REQUEST_CODE_BUSCAR:
                    NombreRoadbook=data.getStringExtra("GetFileName");
                    set_NombreRoadbook();
                    setRoadbook(false);
                    break;
                case REQUEST_CODE_MAPA:
                    int pk1= data.getIntExtra("PK",0);
                    // Coming back from the map, the roadbook is reopened and the returned PK
                    // becomes current. GPS mode and the running distance from the map are applied
                    // only when that PK exists.
                    rb= RoadbookRB.newInstance(rb, this, NombreRoadbook);
                    rb.loadWaypoints();
                    Waypoint currentWpt1=rb.retrieveWaypoint(1,pk1);
                    if (currentWpt1!=null)
                    {
                        go2Waypoint(currentWpt1,false);

                        if (data.getBooleanExtra("GPS",false))
                        {
                            encenderGPS();
                        }
                        else
                        {
                            apagarGPS();
                        }
                        distT = data.getDoubleExtra("DISTANCIA",0.0);
                        setDistancias();
                    }
                    break;
                case REQUEST_PATH_TRACK:
                    String path=data.getStringExtra("GetFileName");
                    // The picker can return several paths joined by ';', and only the first one is
                    // imported.
                    String fileSelected[] =path.split(";");
                    ImportarDesdeGPX(fileSelected[0]);
                    break;

            }
        }
    }
    /**
     * Lets the user type the running distance. Text that cannot be parsed becomes 0.0 through
     * safeDouble.
     */
    private void AjustarDistancias(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        final EditText edittext = new EditText(this);
        edittext.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
        edittext.setTextSize(30);
        edittext.setText(Util.doubleATexto(distT,2));
        alertDialogBuilder.setView(edittext);
        alertDialogBuilder.setPositiveButton("Aceptar", (dialog, which) -> {
            distT=safeDouble(edittext.getText().toString(),0.0);
            txtDistT.setText(Util.doubleATexto(distT,2));
        });
        alertDialogBuilder.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());

        alertDialogBuilder.show();
    }
    /**
     * The dialog is filled with the current PK text. rb.updateDist receives the old and new PKs in
     * metres and the checkbox state, and the text is updated only on success.
     */
    private void EditarDistanciaPK()
    {
        if (miWaypoint==null) return;
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.editar_dist, null);
        alertDialogBuilder.setView(dialogView);
        TextView textviewDistAnterior = (TextView) dialogView.findViewById(R.id.textViewDist);
        textviewDistAnterior.setText(txtPK.getText().toString());
        EditText editTexNewDis = (EditText) dialogView.findViewById(R.id.editTextNewDist);
        CheckBox checkBoxUpdateAnterior = (CheckBox) dialogView.findViewById(R.id.checkBox);
        editTexNewDis.setText(txtPK.getText().toString());
        alertDialogBuilder.setPositiveButton("OK",
        (dialog, id) -> {
            int newPK = damePKdesdeString(editTexNewDis.getText().toString());
            boolean bOk = rb.updateDist(1, miWaypoint.pk, newPK, checkBoxUpdateAnterior.isChecked());
            if (bOk)
            {
                txtPK.setText(editTexNewDis.getText().toString());
                setWPTView();
                Toast.makeText(this,"Se ha actualizado la distancia", Toast.LENGTH_LONG).show();
            }
            else
            {
                Toast.makeText(this,"ERROR. No se ha podido actualizar la distancia", Toast.LENGTH_LONG).show();
            }
        });
        alertDialogBuilder.setNegativeButton("Cancel", (dialog, id) -> dialog.cancel());
        // Create your AlertDialog from the builder
        AlertDialog alertDiaDialog = alertDialogBuilder.create();
        // show your Dialog
        alertDiaDialog.show();

    }
    /**
     * Copies each file in assets Stikers/<folder>/ to <valretorFolder>/Stikers/<folder>/. Nothing
     * is copied if the Stikers directory already exists, so this runs until that directory has
     * been created.
     */
    public void getAssetsStikers( File valretorFolder)
    {
        File stickersDirectorio = new File(valretorFolder, "Stikers");
        if (!stickersDirectorio.exists())
        {
            AssetManager assetManager = getAssets();
            try
            {
                String[] folders=getAssets().list("Stikers");
                if (folders.length==0) return;
                for (String folder : folders)
                {

                    String[] ficheros=getAssets().list("Stikers/"+folder);
                    // Empty asset folders are skipped, and no directory is created for them.
                    if (ficheros.length==0) continue;
                    UtilFiles.creaDirectorios(this,"Stikers",folder);
                    String assetsFolder ="Stikers/"+folder+"/";
                    for (String filename : ficheros)
                    {

                        String outFileName = valretorFolder + "/" + assetsFolder + filename;
                        InputStream in;
                        OutputStream out;
                        try
                        {
                            in = assetManager.open(assetsFolder + filename);
                            byte[] buffer = new byte[in.available()];
                            in.read(buffer);
                            try
                            {
                                out = Files.newOutputStream(Paths.get(outFileName));
                                out.write(buffer);
                                in.close();
                                out.flush();
                                out.close();
                            }
                            catch (Exception e) {}

                        }
                        catch (Exception e) {}
                    }
                }
            }
            catch (Exception e) {}
        }

    }
    private int damePKdelEditText()
    {
        return damePKdesdeString(txtPK.getText().toString());
    }
    /**
     * Turns kilometre text into whole metres. The 0.0001 added before truncation stops values
     * whose double is just under the exact figure from dropping a metre. For example, "0,25" gives
     * 0.2501 × 1000, which truncates to 250. Text that cannot be parsed gives 0.
     */
    private int damePKdesdeString(String strPK)
    {
        double distPK=safeDouble(strPK, 0.0);
        distPK+=0.0001;
        return (int)(distPK *1000);
    }
    private void setDistancias()
    {
        txtDistT.setText(Util.doubleATexto(distT,2));
    }
    /**
     * The editor's waypoint is written first, because PaintActivity receives only the roadbook
     * name and the PK. The result is handled under PETICION_PAINT.
     */
    private void paintActivity(int tulip)
    {
        miWaypoint=pkEditorView.getWaypoint();
        rb.insertWaypoint(miWaypoint);

        Intent intencion = new Intent(this,PaintActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("PK",miWaypoint.pk);
        bundle.putInt("Tulip",tulip);
        bundle.putString("NombreRoadbook",NombreRoadbook);
        bundle.putBoolean("Inicio",toggleInicio.isChecked());
        bundle.putBoolean("Pin",togglePin.isChecked());
        intencion.putExtras(bundle);
        startActivityForResult(intencion,PETICION_PAINT);
    }
    // ============ PERMISOS ============

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Code 200 matches the request made in abrirCamara. When permission is granted, the
        // capture is retried.
        if (requestCode == 200)
        {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                abrirCamara();
            } else {
                Toast.makeText(this, "Permiso de cámara requerido", Toast.LENGTH_LONG).show();
            }
        }
    }

    // ============ CREACIÓN ARCHIVO FOTO ============

    private File createImageFile() throws IOException {

        // The PK text is parsed with commas turned into dots, and any failure leaves 0.
        float pkValue = 0f;

        try {
            pkValue = Float.parseFloat(
                    txtPK.getText().toString().replaceAll(",", "."));
        } catch (Exception ignored) {}

        File tracksDir = UtilFiles.creaDirectorios(this, "Tracks", "Images");


        // The file is named after the PK and stored in Tracks/Images, so a second photo at the
        // same PK uses the same file.
        File imageFile = new File(
                tracksDir,
                Util.doubleATexto(pkValue, 3, 2) + ".jpg"
        );

        return imageFile;
    }
    private void abrirCamara()
    {
        // Verificar permiso en runtime (API 23+)
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    200);
            return; // se volverá a llamar tras conceder permiso
        }

        try
        {
            imageFile = createImageFile();
        }
        catch (IOException e)
        {
            Toast.makeText(this, "Error al crear archivo de imagen", Toast.LENGTH_SHORT).show();
            return;
        }

        // The authority string must match the FileProvider declared for the app, otherwise
        // getUriForFile throws.
        Uri photoUri = FileProvider.getUriForFile(
                this,
                "pro.valretor.ValreTorPro.provider",
                imageFile);

        takePictureLauncher.launch(photoUri);
    }

    private void guardaImgen() {

        // The captured file is decoded and passed to UtilBitmap.EscalaBitmap with 360. The result
        // is stored as the notes bitmap of the editor's waypoint and saved.
        Bitmap bitmap = UtilBitmap.EscalaBitmap(
                BitmapFactory.decodeFile(imageFile.toString()), 360);

        miWaypoint = pkEditorView.getWaypoint();

        try {
            miWaypoint.notes = bitmap;
            rb.insertWaypoint(miWaypoint);
        } catch (Exception e) {
            playSound(R.raw.wrong);
            Toast.makeText(this, "Error al escalar la foto", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menurb, menu);
    }
    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        // Dispatches the items of the menurb context menu. Items that act on the roadbook database
        // do nothing while rb is null.
        final int id=item.getItemId();

        if (id==R.id.CrearRoadbook)
        {
            NuevoRoadbook();
        }
        else if (id==R.id.BuscarRoadbook)
        {
            BuscarRoadbookActivity();
        }
        else if (id==R.id.AyudaRB)
        {
            Ayuda();
        }
        else if (id==R.id.ImportarGPX)
        {
            // Track(1) uses the ImportarFicheros picker and Track(0) uses FileChooser. Both feed
            // REQUEST_PATH_TRACK.
            Track(1);
        }
        else if (id==R.id.ExportarGPX)
        {
            ExportarGPX(true);
        }
        else if (id==R.id.ExportarGPXPlain)
        {
            ExportarGPX(false);
        }
        else if (id==R.id.Exportar2PDF)
        {
            Exportar2PDF();
        }
        else if (id==R.id.ImportarGPXdesdeCarptaInterna)
        {
            Track(0);
        }
        else if (id==R.id.ExportarGPS)
        {
            Exportar2ExtFolder();
        }
        else if (id==R.id.Metadatos)
        {
            Metadatos();
        }
        else if (id==R.id.AjustaTrackAPKS)
        {
            RoadbookGeometryEngine();
        }
        else if (id == R.id.ImportarKMLs)
        {
            if (rb != null)
            {
                ImportarKML();
            }
        }
        else if (id == R.id.ImportarMBTILES)
        {
            if (rb != null)
            {
                ImportarMbtiles();
            }
        }
        else if (id == R.id.VACIARKMLS)
        {
            if (rb != null){
                rb.VaciarTableKMLS();
            }
        }
        else if (id == R.id.VACIARMBTILES)
        {
            if (rb != null){
                rb.VaciarTableTiles();
            }
        }
        else if (id == R.id.VACUUM)
        {
            if (rb != null){
                rb.VACUUM();
            }
        }
        else
        {
            return super.onContextItemSelected(item);
        }
        return true;
    }
    /**
     * Runs the geometry analysis on the open roadbook and lists the issues it finds in a bottom
     * sheet.
     */
    private void RoadbookGeometryEngine()
    {
        RoadbookGeometryEngine engine =
                new RoadbookGeometryEngine(rb);

        List<RoadbookIssue> issues =
                engine.analyze();

        showGeometryResults(issues);
    }
    private void showGeometryResults(List<RoadbookIssue> issues)
    {
        RoadbookIssuesBottomSheet sheet =
                RoadbookIssuesBottomSheet.newInstance(issues);

        sheet.show(getSupportFragmentManager(), "geoSheet");
    }
    public void go2Waypoint(Waypoint wpt, boolean gps)
    {
        // A null waypoint is ignored. When gps is true, the map is opened after the view is
        // updated.
        if (wpt == null) return;

        miWaypoint = wpt;

        // --- actualizar UI directamente ---
        setWPTView();
        setTxtWaypoint();

        if (gps) MAPA();
    }
    /**
     * Applies the track distances to the issues found, then analyses again, so the sheet shows
     * what is left.
     */
    public void adjustRoadbookPKs()
    {
        RoadbookGeometryEngine engine =
                new RoadbookGeometryEngine(rb);

        List<RoadbookIssue> issues = engine.analyze();

        engine.applyTrackDistances(issues);

        Toast.makeText(this,
                "PKs ajustados al track",
                Toast.LENGTH_SHORT).show();

        RoadbookGeometryEngine();
    }
    /**
     * Same sequence as adjustRoadbookPKs, but applyFix is used in place of applyTrackDistances.
     */
    public void autoFixRoadbook()
    {
        RoadbookGeometryEngine engine =
                new RoadbookGeometryEngine(rb);

        List<RoadbookIssue> issues = engine.analyze();

        engine.applyFix(issues);

        Toast.makeText(this,
                "Correcciones aplicadas",
                Toast.LENGTH_SHORT).show();

        RoadbookGeometryEngine();
    }


    private void ImportarDesdeGPX(final String path)
    {
        progressBar.setVisibility(View.VISIBLE);

        // Parsing and inserting run on a worker thread. The progress bar and the toasts are
        // updated through runOnUiThread.
        new Thread(() -> {

            GPX gpx = new GPX(path, this);

            // The track is always imported. Waypoints are inserted only when the GPX is marked as
            // a ValreTor file, and otherwise the count stays 0.
            rb.ImportarTrack(gpx.myTracks);

            final boolean gpxDetected = gpx.valretor;

            miWaypoint = null;

            ArrayList<Waypoint> wptList = gpx.wptList;

            final int nwps = gpxDetected ? rb.insertarWaypoints(wptList) : 0;

            runOnUiThread(() -> {

                progressBar.setVisibility(View.GONE);

                // aviso si el GPX no es de ValreTor
                if (!gpxDetected) {
                    Toast.makeText(this,
                            "El GPX no es de tipo VALRETOR, solo el track",
                            Toast.LENGTH_LONG).show();
                }

                // mensaje importación
                Toast.makeText(this,
                        "Se importaron " + nwps + " PKs",
                        Toast.LENGTH_LONG).show();

                // refrescar UI
                setRoadbook(true);

            });

        }).start();
    }

    private void Metadatos() {

        Intent intencion = new Intent(this, Metadatos.class);
        Bundle bundle = new Bundle();
        bundle.putString("ROADBOOK",NombreRoadbook);
        intencion.putExtras(bundle);
        startActivity(intencion);
    }

    private void Exportar2ExtFolder() {
        Intent intencion = new Intent(this, activity_exportar.class);
        Bundle bundle = new Bundle();
        bundle.putString("FILENAME",NombreRoadbook);
        bundle.putString(".EXT",".gps");
        intencion.putExtras(bundle);
        startActivity(intencion);
    }
    private void Exportar2PDF()
    {
        // The PDF export is started only when the roadbook returns a waypoint list.
        if(rb.dameWaypoints()!=null)
        {
            Intent intencion = new Intent(this, Exportar2PDF.class);
            Bundle bundle = new Bundle();
            bundle.putString("valretor",NombreRoadbook);
            intencion.putExtras(bundle);
            startActivity(intencion);
        }
    }

    private void ImportarKML() {

        Intent intencion = new Intent(this, ImportarKML.class);
        Bundle bundle = new Bundle();
        bundle.putString("ROADBOOK",NombreRoadbook);
        bundle.putString(".EXT",".kml");
        intencion.putExtras(bundle);
        startActivity(intencion);

    }

    private void ImportarMbtiles() {

        Intent intencion = new Intent(this, ImportarMBTILES.class);
        Bundle bundle = new Bundle();
        bundle.putString("ROADBOOK",NombreRoadbook);
        bundle.putString(".EXT",".mbtiles");
        intencion.putExtras(bundle);
        startActivity(intencion);

    }

    private void ExportarGPX(boolean bValreTor) {

        Intent intencion = new Intent(this, activity_exportar.class);
        Bundle bundle = new Bundle();
        bundle.putString("FILENAME",NombreRoadbook);
        bundle.putString("SDDIR","/Tracks");
        bundle.putString(".EXT",".gpx");
        bundle.putBoolean("VALRETOR",bValreTor);
        intencion.putExtras(bundle);
        startActivity(intencion);

    }

    private void Track(int fileOpenActivity) {
        Intent i;
        // 0 selects FileChooser and any other value selects ImportarFicheros. Both receive the
        // same folder, extensions and options.
        if (fileOpenActivity==0) i = new Intent(this, FileChooser.class);
        else i= new Intent(this, ImportarFicheros.class);
        Bundle bundle = new Bundle();
        bundle.putString("SDDIR","/Tracks");
        bundle.putString(".EXT",".gpx;.gps");
        bundle.putInt("OPCIONES",1);
        i.putExtras(bundle);
        startActivityForResult(i,REQUEST_PATH_TRACK);
    }

    private void Ayuda() {

        Intent intencion = new Intent(this, PDFViewActivity.class);
        Bundle bundle = new Bundle();
        // The help opens PDF/Lexico.pdf in the app's folders, through PDFViewActivity.
        File directorioPDF = UtilFiles.creaDirectorios(this,"PDF");
        File filePDF= new File(directorioPDF, "Lexico.pdf");
        bundle.putString("fileName", filePDF.toString());
        intencion.putExtras(bundle);
        startActivity(intencion);

    }

    private void MAPA()
    {
        // GPS mode is turned off before the map opens. The map later returns PK, GPS and DISTANCIA
        // under REQUEST_CODE_MAPA.
        apagarGPS();
        Intent intencion = new Intent(this,GoogleMaps2.class);
        Bundle bundle = new Bundle();
        if (miWaypoint!=null)
        {
            bundle.putInt("PK",miWaypoint.pk);
        }
        else
        {
            // -1 tells the map that no waypoint is selected.
            bundle.putInt("PK",-1);
        }
        bundle.putString("ROADBOOK",NombreRoadbook);
        bundle.putBoolean("GPS",onGPS);
        bundle.putDouble("DISTANCIA", distT);
        intencion.putExtras(bundle);
        startActivityForResult(intencion,REQUEST_CODE_MAPA);
    }
    private void BuscarRoadbookActivity()
    {
        Intent i = new Intent(this, FileChooser.class);
        Bundle bundle = new Bundle();
        bundle.putString("SDDIR","/Tracks");
        bundle.putString(".EXT",".gps");
        bundle.putInt("OPCIONES",1);
        i.putExtras(bundle);
        startActivityForResult(i,REQUEST_CODE_BUSCAR);
    }
    private void setRoadbook(boolean gpx)
    {
        progressBar.setVisibility(View.GONE);
        // Opens the file at NombreRoadbook and loads its waypoints. The label shows only the file
        // name.
        rb=RoadbookRB.newInstance(rb,this,NombreRoadbook);
        rb.loadWaypoints();
        File f = new File(NombreRoadbook);
        txtRB.setText("RB: "+ f.getName());
        // After a GPX import the first waypoint is shown, and otherwise the last one.
        if(gpx) miWaypoint=rb.damePrimerWaypoint();
        else miWaypoint=rb.dameUltimoWaypoint();

        if(miWaypoint==null)
        {
            distT=0.0;
            txtDistT.setText(Util.doubleATexto(0.0,2));
        }
        else
        {
            // The running distance restarts at the chosen waypoint's distance, or at 0 for an
            // empty roadbook.
            distT=miWaypoint.getDistancia();
            setDistancias();
        }
        setTxtWaypoint();
    }
    private void NuevoRoadbook()
    {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Nombre del Roadbook");
        final EditText edittext = new EditText(this);
        edittext.setInputType(InputType.TYPE_CLASS_TEXT);
        edittext.setTextSize(30);
        alertDialogBuilder.setView(edittext);
        alertDialogBuilder.setPositiveButton("Aceptar", (dialog, which) -> {
            // The typed name is trimmed and becomes Tracks/<name>.gps in the app folders.
            // setRoadbook then opens that path.
            NombreRoadbook = edittext.getText().toString().trim();
            File AppDir=UtilFiles.creaDirectorios(this,"Tracks");
            NombreRoadbook=AppDir+"/"+NombreRoadbook+".gps";
            set_NombreRoadbook();
            setRoadbook(false);
            Toast.makeText(getApplicationContext(),"Roadbook creado:"+NombreRoadbook,Toast.LENGTH_LONG).show();
        });
        alertDialogBuilder.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
        alertDialogBuilder.show();
    }
    private void set_NombreRoadbook()
    {
        File file=new File(NombreRoadbook);
        String nRB=file.getName();
        nRB=Util.quitaExtension(nRB);



    }
    // Métodos del ciclo de vida Android

    @Override
    protected void onSaveInstanceState (Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // The last fix is kept across activity recreation, so PK creation does not have to wait
        // for a new fix.
        outState.putParcelable("lastLoc", locUltimaConocida);
    }
    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        locUltimaConocida = savedInstanceState.getParcelable("lastLoc");

    }
    private void initGPS() {
        // The callback is registered with the GpsController held by the application, so the
        // controller outlives this activity.
        GpsController gc = ((MyApp) getApplication()).getGpsController();
        gc.addCallback(gpsCallback);
    }
    private void encenderGPS()
    {
        playSound(R.raw.light_switch_off);
        GPS.setImageResource(R.drawable.on);
        // Clearing the reference fix means the first fix after switching on only sets a starting
        // point. Distance travelled while GPS mode was off is therefore never added.
        locUltimaConocida = null;
        onGPS=true;
        newPK.setVisibility(View.VISIBLE);
        updateGPS.setVisibility(View.VISIBLE);
        updateCAP.setVisibility(View.VISIBLE);
    }
    private void apagarGPS()
    {
        playSound(R.raw.light_switch_off);
        GPS.setImageResource(R.drawable.off);
        onGPS=false;
        // Fixes keep arriving after this, but procesarNuevaLocalizacion drops them while onGPS is
        // false.
        txtAcc.setText("***");
        newPK.setVisibility(View.GONE);
        updateGPS.setVisibility(View.GONE);
        updateCAP.setVisibility(View.GONE);
    }

    private void updateUI(Location loc) {
        // The handler touches views, so each fix is passed to the UI thread.
        runOnUiThread(() -> procesarNuevaLocalizacion(loc));
    }
    private void procesarNuevaLocalizacion(Location location)
    {
        if (!onGPS) return;

        String strCAP;

        if (location.hasBearing()) {
            strCAP = Util.doubleATexto(location.getBearing(), 0) + "º";
            CAP = location.getBearing();
        } else {
            strCAP = "---º";
        }

        // The text shows latitude and longitude with four decimals, and the accuracy as a whole
        // number in brackets between them.
        String Coords = Util.doubleATexto(location.getLatitude(), 4)
                + " (" + Util.doubleATexto(location.getAccuracy(), 0) + ")"
                + " " + Util.doubleATexto(location.getLongitude(), 4);

        txtAcc.setText(strCAP + "  " + Coords);

        // Each fix is added to the track, including fixes rejected below for being too close.
        rb.addLocationToTrack(location, false);

        if (locUltimaConocida == null) {
            // The first fix only becomes the reference, and no distance is counted.
            locUltimaConocida = location;
            return;
        }

        double distancia = locUltimaConocida.distanceTo(location);

        // ignorar desplazamientos menores de 5 m
        if (distancia < 5.0) return;

        // Metres are converted to kilometres. For example, 12.3 m adds 0.0123.
        distT += distancia / 1000.0;

        //
        // Dibujo de flechas PK-PK
        //
        if (bDibujarFlecha) {

            // Only an empty path is seeded from an older fix. A path started by newPK already
            // holds the waypoint's point.
            if (latLngList.size() == 0) {

                if (locAntepenultimaConocida != null) {
                    latLngList.add(new LatLng(
                            locAntepenultimaConocida.getLatitude(),
                            locAntepenultimaConocida.getLongitude()));
                } else if (locPenultimaConocida != null) {
                    latLngList.add(new LatLng(
                            locPenultimaConocida.getLatitude(),
                            locPenultimaConocida.getLongitude()));
                }
            }

            distP += distancia;
            latLngList.add(new LatLng(
                    location.getLatitude(),
                    location.getLongitude()));

            // Fires when the metres since the PK go past the threshold. For example, with a
            // threshold of 100 and steps of 40, 40 and 30, it fires on the third step at 110.
            if (distP > distanciaFlechaRoadbook) {

                distP = 0;
                bDibujarFlecha = false;


                // Obtener puntos proyectados
                OblicuaStereografica oblicuaStereografica =
                        new OblicuaStereografica(latLngList.get(0));

                List<Point2D> puntos =
                        oblicuaStereografica.Geo2Proj(latLngList);


                // Dibujar flecha sobre el tulip existente
                miWaypoint.tulip =
                        UtilBitmap.drawOnExistingTulip(
                                miWaypoint.tulip,
                                toggleInicio.isChecked(),
                                togglePin.isChecked(),
                                toggleFin.isChecked(),
                                puntos);

                // Guardar y refrescar
                rb.insertWaypoint(miWaypoint);
                setWPTView();
            }
        }

        setDistancias();

        // The reference moves only for fixes that passed the 5 m filter.
        locUltimaConocida = location;
        locAntepenultimaConocida = locPenultimaConocida;
        locPenultimaConocida = location;
    }

    @Override
    public void onStop() {
        super.onStop();
        ((MyApp) getApplication()).getGpsController().removeCallback(gpsCallback);
        guardarConfiguracion();
    }
    @Override
    protected void onStart() {
        super.onStart();
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Registered on every start, paired with the removal in onStop.
        initGPS();
    }
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (rb!=null)
        {
            // The roadbook is closed, and the settings are saved once more, even though onStop has
            // already saved them.
            rb.close();

        }
        guardarConfiguracion();
    }
    private void playSound(int id) {
        // Each call creates its own player, which releases itself when the sound ends.
        MediaPlayer mp = MediaPlayer.create(this, id);
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        mp.start();
    }
    private void cargarConfiguracion() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The running distance is stored as text and parsed with safeDouble, so comma decimals and
        // bad values fall back to 0.0.
        distT = safeDouble(prefs.getString("DistT_RB","0.0"),0.0);
        NombreRoadbook = prefs.getString("NombreRoadbook_RB","");
        distanciaFlechaRoadbook = prefs.getInt("DistanciaFlecha_RB",0);
        set_NombreRoadbook();
    }
    private void guardarConfiguracion() {

        // The running distance is saved rounded to two decimals by Util.doubleATexto.
        guardaConfiguracion("DistT_RB",Util.doubleATexto(distT,2));
        guardaConfiguracion("NombreRoadbook_RB",NombreRoadbook);
        guardaConfiguracionInt("DistanciaFlecha_RB",distanciaFlechaRoadbook);
    }
    private void guardaConfiguracion(String variable, String valor) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putString(variable,valor);
        editor.apply();
    }
    private void guardaConfiguracionInt(String variable, int valor) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putInt(variable,valor);
        editor.apply();
    }
    /**
     * Commas are treated as decimal points, so "1,5" gives 1.5. Any exception, including one from
     * null input, returns def.
     */
    private double safeDouble(String s, double def)
    {
        try
        {
            s = s.replace(",", ".");
            return Double.parseDouble(s);
        }
        catch (Exception e)
        {
            return def;
        }
    }

    /**
     * Parses plain integer text, and returns def on any exception.
     */
    private int safeInt(String s,int def)
    {
        try
        {
            return Integer.parseInt(s);
        }
        catch (Exception e)
        {
            return def;
        }
    }
    /**
     * Writes the editor's version of the current waypoint to the roadbook. Nothing is written when
     * there is no current waypoint.
     */
    private void actualizarPK(boolean bRefresh)
    {
        if (miWaypoint!=null)
        {
            miWaypoint=pkEditorView.getWaypoint();
            rb.insertWaypoint(miWaypoint);
            if (bRefresh)setWPTView();
        }

    }
    private void actualizarCoordsDesdeGPS()
    {
        // Changes only the in-memory waypoint and the editor. It is stored when the editor's
        // waypoint is next written, for example by actualizarPK.
        if (locUltimaConocida == null || miWaypoint == null) return;

        miWaypoint.setY(Util.double2int(locUltimaConocida.getLatitude()));
        miWaypoint.setX(Util.double2int(locUltimaConocida.getLongitude()));
        miWaypoint.getPt();
        pkEditorView.updateGPS(miWaypoint);

    }
    /**
     * Switches GPS mode on or off, following the current value of onGPS.
     */
    private void toggleGPS() {

        if (onGPS) {
            apagarGPS();
        } else {
            encenderGPS();
        }
    }
}
