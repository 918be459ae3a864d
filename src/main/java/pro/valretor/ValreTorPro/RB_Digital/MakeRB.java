/*
 * Drives a landscape screen for building a roadbook: a list of PKs, which are points at a distance
 * along the route held in metres and stored through RoadbookRB under the file path in
 * NombreRoadbook. A GPS listener feeds an odometer (distT, in kilometres) and the track, and the
 * user turns the odometer reading or a typed distance into a new PK, then edits its coordinates,
 * heading, type, danger level and fuel flag. The PK being edited lives in miPK: setTxtPK copies it
 * into the widgets and getTxtPK copies the widgets back, guardaPK runs getTxtPK before
 * rb.insertPK, and onNavigate saves before replacing miPK. Map, paint, camera and file-picker
 * screens are started for a result and told apart in onActivityResult by request code. The
 * odometer and roadbook path are kept in default SharedPreferences between runs.
 */
package pro.valretor.valreTorPro.RB_Digital;

import static pro.valretor.valreTorPro.Util.doubleATexto;
import static pro.valretor.valreTorPro.Util.quitaExtension;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.SQLException;
import java.util.ArrayList;

import es.valmera.alertlt.R;
import pro.valretor.valreTorPro.BitmapIcono;
import pro.valretor.valreTorPro.Exportar2PDF;
import pro.valretor.valreTorPro.Ficheros.FileChooser;
import pro.valretor.valreTorPro.GPX;
import pro.valretor.valreTorPro.ImportarFicheros;
import pro.valretor.valreTorPro.PDFViewActivity;
import pro.valretor.valreTorPro.PK;
import pro.valretor.valreTorPro.SQLiteStudio.SQLiteStudio;
import pro.valretor.valreTorPro.Util;
import pro.valretor.valreTorPro.WPT;
import pro.valretor.valreTorPro.WPTView;
import pro.valretor.valreTorPro.activity_exportar;

/**
 * Implements OnItemSelectedListener only for the danger spinner, which onCreate registers with
 * this activity as its listener.
 */
public class MakeRB extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Static reference set to the running instance in onCreate; a newer instance replaces it and
     * nothing here clears it.
     */
    public static MakeRB yo;
    private TextView txtAcc;
    private TextView txtRB;
    private TextView txtDistT;
    private EditText txtPK;
    private EditText Latitud;
    private EditText Longitud;
    private EditText Rumbo;
    private EditText Open;
    private EditText Clear;
    private EditText Hora;
    private EditText Minuto;
    private ImageButton GPS;
    private ImageButton BBDD;
    /**
     * Odometer in kilometres: grown by LocationChanged, reset from a PK in setRoadbook or by a
     * long press on txtDistT, typed in AjustarDistancias, and saved to preferences with two
     * decimals.
     */
    public Double distT = 0.0;

    private ImageButton fuelImg;
    private ImageButton dangerImg;
    private SwitchCompat switchVerCoordenadas;
    private SwitchCompat switchFuel;
    private Spinner spinner;
    /**
     * Last GPS bearing in degrees. It changes only when a fix carries a bearing, so the setCAP
     * button can copy a value from an earlier fix.
     */
    private float CAP;
    /**
     * Anchor fix for the odometer: distance is measured from it, and null means the next good fix
     * only seeds it. OnGPS and OffGPS clear it, and the create and update buttons treat null as
     * GPS off.
     */
    private Location locUltimaConocida = null;
    private LocationManager locManager;
    private LocationListener locListener ;
    /**
     * Full path of the roadbook file, empty when none has been chosen; read from and written to
     * preferences.
     */
    private String NombreRoadbook = "";
    private String _NombreRoadbook = "";
    private File imageFile = null;
    private BitmapIcono bitmapIcono;
    private ImageView wptBtn;
    /**
     * PK shown and edited on screen. guardaPK, getTxtPK and onItemSelected return early while it
     * is null, as it is during a GPX import until setRoadbook picks a PK.
     */
    public  PK miPK = null;
    private boolean onGPS = false;
    private RoadbookRB rb;
    LinearLayout linearLayout;
    ProgressBar progressBar;
    /**
     * The request codes below all differ because onActivityResult tells the returning screen apart
     * only by this number.
     */
    static final int REQUEST_CODE_MAPA = 222;

    // Constant variable to request images
    static final int REQUEST_IMAGE_CAPTURE = 1;
    static final int REQUEST_CODE_BUSCAR = 100;
    final int PETICION_DATABASE = 5;
    final int PETICION_PAINT = 2;
    private static final int REQUEST_PATH_TRACK = 1111;

    /**
     * Spinner labels. Position 0 maps to danger 0 and positions 1 and 2 to danger 2 and 3;
     * onItemSelected applies the mapping and setTxtPK reverses it.
     */
    String[] dangers = { "none", "2 !!", "3 !!!" } ;

    /**
     * Sets up the widgets and their listeners before touching any roadbook; only the last steps
     * load preferences and open a roadbook, so rb stays null until then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_rb);
        yo = this;
        // Locked to landscape, and the screen is kept on while this window is shown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        // Normal state: editing layout shown, progress bar hidden. ImportarDesdeGPX swaps the two
        // and setRoadbook swaps them back.
        linearLayout.setVisibility(LinearLayout.VISIBLE);
        progressBar = (ProgressBar) findViewById(R.id.progressBar2);
        progressBar.setVisibility(ProgressBar.GONE);

        dangerImg = (ImageButton) findViewById(R.id.dangerImg);
        spinner = (Spinner) findViewById(R.id.danger_spinner);
        spinner.setOnItemSelectedListener(this);
        ArrayAdapter<String> aa = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, dangers);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(aa);

        bitmapIcono = new BitmapIcono(this);
        wptBtn = (ImageView) findViewById(R.id.wptBtn);


        // Installs the long press that opens the type chooser; a pick in that chooser reaches
        // wptClicked.
        setTipoWPT();

        ImageButton primeroBtn = (ImageButton) findViewById(R.id.primero);
        ImageButton anteriorBtn = (ImageButton) findViewById(R.id.anterior);
        ImageButton siguienteBtn = (ImageButton) findViewById(R.id.siguiente);
        ImageButton ultimoBtn = (ImageButton) findViewById(R.id.ultimo);

        ImageButton menuBtn = (ImageButton) findViewById(R.id.Menu);
        ImageButton mapaBtn = (ImageButton) findViewById(R.id.mapa);
        ImageButton foto = (ImageButton) findViewById(R.id.imageFoto1);
        ImageButton editarDist = (ImageButton) findViewById(R.id.editarDist);

        ImageButton delete = (ImageButton) findViewById(R.id.DeletePK);
        ImageButton UpdateGPS = (ImageButton) findViewById(R.id.UpdateGPS);
        GPS = (ImageButton) findViewById(R.id.GPS);
        BBDD = (ImageButton) findViewById(R.id.imageBBDD);

        // Opens SQLiteStudio on the current roadbook file.
        BBDD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SQLiteStudio();
            }
        });

        ImageButton createPK = (ImageButton) findViewById(R.id.setPK);

        txtAcc = (TextView) findViewById(R.id.Acc);
        txtRB = (TextView) findViewById(R.id.RB);
        txtDistT = (TextView) findViewById(R.id.DistT1);
        txtPK = (EditText) findViewById(R.id.editTextPK);
        Latitud = (EditText) findViewById(R.id.editLatitud);
        Longitud = (EditText) findViewById(R.id.editLongitud);

        Rumbo = (EditText) findViewById(R.id.editRumbo);
        // Done, Search or a hardware Enter key-down saves the PK and redraws the strip; Shift plus
        // Enter is left alone. Returning false in every case lets the editor's default action go
        // on.
        Rumbo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if ((actionId == EditorInfo.IME_ACTION_DONE) ||
                        (actionId == EditorInfo.IME_ACTION_SEARCH) ||
                        ((event != null) && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                    if ((event != null) && (event.isShiftPressed())) {
                        return false;
                    } else {

                        guardaPK(true);
                        return false;
                    }
                }
                return false;
            }
        });

        ImageButton setCAP = (ImageButton) findViewById(R.id.setCAP);
        setCAP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing without a GPS anchor; otherwise writes the last bearing rounded to
                // whole degrees into the heading and saves.
                if (locUltimaConocida != null) {
                    Rumbo.setText(doubleATexto(CAP, 0));
                    guardaPK(true);
                }
            }
        });

        Open = (EditText) findViewById(R.id.editOpen);
        Clear = (EditText) findViewById(R.id.editClear);
        // Open, Clear, Hora and Minuto start hidden; setTipo and wptClicked show them for any type
        // except menos.
        Open.setVisibility(View.GONE);
        Clear.setVisibility(View.GONE);

        Hora = (EditText) findViewById(R.id.editHora);
        Minuto = (EditText) findViewById(R.id.editMinuto);
        Hora.setVisibility(View.GONE);
        Minuto.setVisibility(View.GONE);

        switchVerCoordenadas = (SwitchCompat) findViewById(R.id.switchVerCoordenadas);
        // Toggling either switch updates its on-screen effect and saves at once, so the flag is
        // stored without pressing save.
        switchVerCoordenadas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                verCoordenadas();
                guardaPK(true);
            }
        });

        fuelImg = (ImageButton) findViewById(R.id.fuelImg);
        switchFuel = (SwitchCompat) findViewById(R.id.switchFuel);
        switchFuel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fuel();
                guardaPK(true);
            }
        });


        // The menu button opens, on long press, the context menu built in onCreateContextMenu.
        registerForContextMenu(menuBtn);

        setDistancias();
        // A tap lets the user type the odometer; a long press sets it to the current PK's
        // distance.
        txtDistT.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) { AjustarDistancias(); }
        });
        txtDistT.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View arg0) {
                // Commas become dots first, so the PK text 12,35 sets distT to 12.35 km.
                distT = Double.parseDouble(txtPK.getText().toString().replaceAll(",", "."));
                setDistancias();
                playSound(R.raw.light_switch_off);
                return true;
            }
        });
        createPK.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View arg0) {
                // Needs a GPS anchor. It fills the coordinate fields from that fix, adds the fix
                // to the track with the flag true (LocationChanged passes false), then creates a
                // PK at the odometer distance shown: 12.35 in txtDistT gives PK 12350 m.
                if (locUltimaConocida== null){
                    playSound(R.raw.wrong);
                    Toast.makeText(MakeRB.this, "ERROR. GPS OFF. No se crea el WPT", Toast.LENGTH_LONG ).show();
                    return true;
                }
                Longitud.setText(doubleATexto(locUltimaConocida.getLongitude(), 5));
                Latitud.setText(doubleATexto(locUltimaConocida.getLatitude(), 5));
                rb.addLocationToTrack(locUltimaConocida, true);

                nuevoPKfromDist(txtDistT.getText().toString());
                playSound(R.raw.light_switch_off);
                return true;
            }
        });
        // Long press toggles GPS on or off.
        GPS.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View arg0) {
                if (onGPS) { OffGPS(); }
                else {OnGPS(); }
                return true;
            }
        });


        mapaBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MAPA();
            }
        });
        UpdateGPS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the anchor fix into the coordinate fields and saves; without a fix it
                // only warns.
                if (locUltimaConocida== null){
                    playSound(R.raw.wrong);
                    Toast.makeText(MakeRB.this, "ERROR. GPS OFF. No se actualiza el WPT", Toast.LENGTH_LONG ).show();
                }else{
                    Longitud.setText(doubleATexto(locUltimaConocida.getLongitude(), 5));
                    Latitud.setText(doubleATexto(locUltimaConocida.getLatitude(), 5));
                    playSound(R.raw.light_switch_off);
                    guardaPK(true);
                }

            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MakeRB.this);
                alertDialogBuilder.setTitle("Seguro que quieres ELIMINAR este PK");
                // Set up the buttons
                alertDialogBuilder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The neighbour is chosen before deleting, while miPK still exists: the
                        // previous PK, else the next one. If both were null and the delete
                        // succeeds, the last PK is shown instead.
                        PK pkNext = rb.damePKAnterior(miPK);
                        if (pkNext == null){ pkNext = rb.damePKSiguiente(miPK);}
                        // Deletes by the distance typed in txtPK rather than by miPK itself, so
                        // the text in that field decides which PK is targeted.
                        if (rb.borrarPK(damePKdelEditText())){
                            Toast.makeText(MakeRB.this, "Se ha eliminado el PK:"+txtPK.getText(), Toast.LENGTH_SHORT).show();
                            miPK = pkNext;
                            if (miPK == null){ miPK = rb.dameUltimoPK(); }
                            setTxtPK();
                        }else { Toast.makeText(MakeRB.this, "NO se ha podido eliminar el PK:"+txtPK.getText(), Toast.LENGTH_SHORT).show();}

                    }
                });
                alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                alertDialogBuilder.show();
            }
        });

        ImageButton save_btn_pk = (ImageButton) findViewById(R.id.save_btn_pk);
        save_btn_pk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSound(R.raw.light_switch_off);
                guardaPK(true);
            }
        });

        // Enter on the PK field creates a PK at the typed distance instead of saving the current
        // one; Shift plus Enter is left alone.
        txtPK.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if ((actionId == EditorInfo.IME_ACTION_DONE) ||
                        (actionId == EditorInfo.IME_ACTION_SEARCH) ||
                        ((event != null) && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                    if ((event != null) && (event.isShiftPressed())) {
                        return false;
                    } else {
                        nuevoPKfromDist(txtPK.getText().toString());
                        return false;
                    }
                }
                return false;
            }
        });

        // Opens the dialog that moves the current PK to another distance.
        editarDist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditarDistanciaPK();
            }
        });

        // Starts the camera; the photo comes back under REQUEST_IMAGE_CAPTURE.
        foto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchTakePictureIntent();
            }
        });

        // onNavigate codes: 1 first, 2 previous, 3 next, 4 last.
        primeroBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNavigate(1);
            }
        });
        anteriorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNavigate(2);
            }
        });
        siguienteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNavigate(3);
            }
        });
        ultimoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNavigate(4);
            }
        });

        // Copies bundled stickers to app external storage; skipped once the Stikers folder exists.
        getAssetsStikers(getExternalFilesDir(null));

        // Preferences give the roadbook path and odometer. With no saved path the user is asked to
        // name a new roadbook; otherwise the saved one opens at its last PK.
        cargarConfiguracion();
        if (NombreRoadbook.equals("")){
            Toast.makeText(this, "Busca un Roadbook para poder Editarlo", Toast.LENGTH_LONG ).show();
            NuevoRoadbook();
        }else{ setRoadbook(false);}

    }

    /**
     * Opens RoadbookRB for NombreRoadbook and restores the editing layout after an import. It
     * shows the first PK after an import and the last PK otherwise, then resets the odometer to
     * that PK: pk 12345 m gives distT 12.345 km. It reads miPK.pk, so it needs RoadbookRB to
     * return a PK here.
     */
    private void setRoadbook(boolean bimportar){
        linearLayout.setVisibility(LinearLayout.VISIBLE);
        progressBar.setVisibility(ProgressBar.GONE);
        rb = new RoadbookRB(this, NombreRoadbook);
        txtRB.setText("RB: "+NombreRoadbook);
        if (bimportar){
            miPK = rb.damePrimerPK();
        }else{
            miPK = rb.dameUltimoPK();
        }
        setTxtPK();
        distT = miPK.pk/1000.;
    }

    /**
     * Saves the edited PK without redrawing the strip, since setTxtPK redraws it for the new PK.
     * An option outside 1 to 4 keeps the same PK.
     */
    private void onNavigate(int option){
        guardaPK(false);
        switch (option){
        case 1: miPK = rb.damePrimerPK(); break;
        case 2: miPK = rb.damePKAnterior(miPK); break;
        case 3: miPK = rb.damePKSiguiente(miPK); break;
        case 4: miPK = rb.dameUltimoPK(); break;
        }
        setTxtPK();
    }

    /**
     * Converts a kilometre string to metres, asks RoadbookRB for the PK at that distance with
     * first argument 1, writes it and shows it. A SQLException is rethrown unchecked; text that
     * does not parse gives distance 0.
     */
    private void nuevoPKfromDist(String dist){
        int pk = damePKdesdeString(dist);
        try {
            miPK = rb.RetrivePK(1, pk);
            rb.insertPK(miPK);

        } catch (SQLException ex){
            throw new RuntimeException(ex);
        }
        setTxtPK();
    }

    /**
     * Copies the widgets into miPK and writes it; with updateRB true the WPT strip is rebuilt too.
     * A null miPK makes the call do nothing.
     */
    private void guardaPK(boolean updateRB){
        if (miPK==null){ return; }
        getTxtPK();

        rb.insertPK(miPK);
        if (updateRB) { setRB(); }
    }

    /**
     * Each group of fields is parsed inside its own try with an empty catch. An empty field, or
     * one that fails to parse, keeps the value miPK already had; in the first group a failure also
     * skips the fields after it.
     */
    private void getTxtPK(){
        if (miPK==null){ return; }

        try{
            // The PK distance comes from the txtPK text, so editing that field moves the PK: 1,5
            // stores 1500.
            miPK.pk = damePKdelEditText();
            miPK.tipo  = wptBtn.getTag().toString();
            // Type menos carries no open, clear or time: they get the -99 sentinel and minuto 0,
            // whatever the hidden fields hold.
            if (miPK.tipo.equals("menos")){
                miPK.open = -99;
                miPK.clear = -99;
                miPK.hora = -99;
                miPK.minuto = 0;
            }else{
                if (!Open.getText().toString().matches("")) { miPK.open = Integer.parseInt(Open.getText().toString());    }
                if (!Clear.getText().toString().matches("")) { miPK.clear = Integer.parseInt(Clear.getText().toString()); }
                if (!Hora.getText().toString().matches("")) {miPK.hora = Integer.parseInt(Hora.getText().toString());  }
                if (!Minuto.getText().toString().matches("")) {miPK.minuto = Integer.parseInt(Minuto.getText().toString()); }
            }

        }catch (Exception e){}
        try{
            // Coordinates are stored as integer millionths of a degree, truncated: 40.41678
            // becomes 40416780. Latitude goes in y and longitude in x.
            if (!Latitud.getText().toString().matches("")) { miPK.y = (int)(Double.parseDouble(Latitud.getText().toString()) * 1e6);  }
        }catch (Exception e){}
        try{
            if (!Longitud.getText().toString().matches("")) { miPK.x = (int)(Double.parseDouble(Longitud.getText().toString()) * 1e6);  }
        }catch (Exception e){}
        // Both switches are stored as 1 for on and 0 for off.
        if (switchVerCoordenadas.isChecked()) { miPK.v=1;  }
        else {miPK.v=0 ;}
        if (switchFuel.isChecked()) { miPK.fuel = 1; }
        else { miPK.fuel = 0 ;}
        try{
            if (!Rumbo.getText().toString().matches("")) { miPK.rumbo = Integer.parseInt(Rumbo.getText().toString());   }
        }catch (Exception e){}

    }
    /**
     * Reverse of getTxtPK: copies miPK into the widgets and ends by redrawing the strip.
     */
    private void setTxtPK(){
        txtPK.setText(doubleATexto(miPK.pk/1000., 1, 2));
        // x equal to -99 marks a PK without coordinates, and both fields are blanked; only x is
        // tested.
        if (miPK.x!=-99){
            Latitud.setText(doubleATexto(miPK.y/1e6,5));
            Longitud.setText(doubleATexto(miPK.x/1e6,5));
        }else{
            Latitud.setText("");
            Longitud.setText("");
        }

        switchVerCoordenadas.setChecked(miPK.v==1);
        verCoordenadas();
        switchFuel.setChecked(miPK.fuel==1);
        Fuel();
        // Reverses onItemSelected: danger 0 selects position 0, and danger 2 and 3 select
        // positions 1 and 2.
        if (miPK.danger==0){
            spinner.setSelection(miPK.danger);
        }else{
            spinner.setSelection(miPK.danger-1);
        }

        // -99 means no heading and shows an empty field.
        if (miPK.rumbo!=-99){
            Rumbo.setText(String.valueOf(miPK.rumbo));
        }else{
            Rumbo.setText("");
        }

        setTipo(miPK);

        setRB();

    }

    /**
     * Rebuilds the strip under pkRB from the list dameWPTs(false) returns, using WPTView for the
     * views. If no WPT matches the current PK, the strip stays empty.
     */
    private void setRB(){
        LinearLayout box = (LinearLayout) findViewById(R.id.pkRB);
        box.removeAllViews();
        ArrayList<WPT> WPTs = rb.dameWPTs(false);
        WPTView pkAdapter = new WPTView(this, WPTs);
        for (int i = 0; i < WPTs.size(); i++){
            WPT miPKm = WPTs.get(i);

            // PK.pk is in metres and valretor_distance is in kilometres, so the latter is scaled
            // by 1000 before comparing. The 0.01 tolerance only absorbs floating-point error and
            // does not match neighbouring metres. Only the first WPT in the same tramo at that
            // distance is shown.
            if ((miPK.tramo == miPKm.tramo) && (Math.abs(miPK.pk - (miPKm.valretor_distance * 1000.)) < 0.01) ){

                // Only the matching WPT gets a view. Its tulip image opens the paint screen with
                // tulip 1 and its notes image with tulip 0.
                View newView = pkAdapter.getView(i);
                ImageView tulipImage = (ImageView) newView.findViewById(R.id.imageViewTulip);
                tulipImage.setOnClickListener( new View.OnClickListener(){
                    public void onClick(View arg0) {
                        paintActivity(1);
                    } });
                ImageView imageViewNotes = (ImageView) newView.findViewById(R.id.imageViewNotes);
                imageViewNotes.setOnClickListener( new View.OnClickListener(){
                    public void onClick(View arg0) {
                        paintActivity(0);
                    } });
                box.addView(newView);
                break;
            }
        }

    }

    /**
     * Results other than RESULT_OK are ignored, so after a cancelled map screen GPS stays off,
     * since MAPA turned it off before leaving.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_IMAGE_CAPTURE) {
                // The camera wrote the photo into imageFile; guardaImgen stores it on the PK
                // before the strip is redrawn.
                guardaImgen();
                setRB();
            } else if (requestCode == PETICION_PAINT) {
                try {
                    // A new RoadbookRB over the same file is built before reading back the PK
                    // whose metres the paint screen returns (0 if the extra is absent). Any
                    // exception is swallowed, and the strip is redrawn anyway.
                    rb = new RoadbookRB(this, NombreRoadbook);
                    int mipk = data.getIntExtra("PK", 0);
                    miPK = rb.RetrivePK(1, mipk);
                }catch (Exception e){}
                setRB();
            } else if (requestCode == REQUEST_CODE_BUSCAR) {
                // The chooser's GetFileName becomes the roadbook path, and that roadbook opens at
                // its last PK.
                NombreRoadbook = data.getStringExtra("GetFileName");
                set_NombreRoadbook();
                setRoadbook(false);
            } else if (requestCode == REQUEST_CODE_MAPA) {
                try {
                    // Sets the roadbook's bCrearNuevaListaWPT flag, then reloads and shows the PK
                    // the map returned.
                    rb.bCrearNuevaListaWPT = true;
                    int mipk = data.getIntExtra("PK", 0);
                    miPK = rb.RetrivePK(1, mipk);
                    setRB();
                    setTxtPK();
                }catch (Exception e){}
                // GPS is switched back on only if the map reports it on; MAPA switched it off
                // before leaving. The odometer display is refreshed last.
                Boolean btn = data.getBooleanExtra("GPS", false);
                if (btn ) OnGPS();

                setDistancias();

            } else if (requestCode == REQUEST_PATH_TRACK) {
                // The result may hold several names separated by semicolons; only the first is
                // imported.
                String[] NameF = data.getStringExtra("GetFileName").split(";");
                ImportarDesdeGPX(NameF[0]);
            }
        }
    }

    /**
     * Lets the user type the odometer in kilometres. Double.parseDouble takes only a dot as the
     * decimal mark; an entry that does not parse keeps the old distT, and the display is rewritten
     * either way.
     */
    private void AjustarDistancias(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        input.setTextSize(30f);
        input.setText(doubleATexto(distT, 2));
        alertDialogBuilder.setView(input);
        alertDialogBuilder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                try{distT = Double.parseDouble(input.getText().toString());}catch (Exception e){}
                txtDistT.setText(doubleATexto(distT, 2));
            }
        });
        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialogBuilder.show();
    }

    /**
     * Moves a PK to a new distance. Both texts are converted to metres and passed to updateDist
     * with the checkbox state, then txtPK takes the new text and guardaPK stores it in miPK.pk.
     * Example: old 12,35 and new 12,40 call updateDist(12400, 12350, bAll).
     */
    private void EditarDistanciaPK() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.editar_dist, null);
        alertDialogBuilder.setView(view);
        TextView textViewDist = (TextView) view.findViewById(R.id.textViewDist);
        textViewDist.setText(txtPK.getText().toString());
        EditText editTextNewDist = (EditText) view.findViewById(R.id.editTextNewDist);
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox);
        editTextNewDist.setText(txtPK.getText().toString());
        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                int newDist = damePKdesdeString(editTextNewDist.getText().toString());
                int oldDist = damePKdesdeString(txtPK.getText().toString());
                boolean bAll = checkBox.isChecked();
                rb.updateDist(newDist, oldDist, bAll);
                txtPK.setText(editTextNewDist.getText().toString());
                guardaPK(true);
            }
        });
        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               dialog.cancel();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    public void getAssetsStikers(File SD){
        // Get Stikers
        File file = new File(SD, "Stikers");
        if (file.exists()){return;}
        AssetManager assetManager = this.getAssets();
        try {
            String dir = "Stikers";
            String[] AllDirs = getAssets().list(dir);
            if (AllDirs.length==0){return;}
            for (String sDir : AllDirs){
                String[] AllFiles = getAssets().list(dir + "/"+sDir);
                if (AllFiles.length==0){continue;}
                Util.creaDirectorios(this, dir, sDir);
                for (String sFile : AllFiles) {
                    String StikerFile = SD + "/" + dir + "/" + sDir + "/" + sFile;
                    try {
                        InputStream Init = assetManager.open(dir + "/" + sDir + "/" + sFile);
                        // Reads the asset in a single read into a buffer sized by available().
                        byte[] buffer = new byte[Init.available()];
                        Init.read(buffer);
                        try {OutputStream to = Files.newOutputStream(Paths.get(StikerFile));
                            to.write(buffer); Init.close();
                            to.flush(); to.close();
                        } catch (Exception e) {}
                    }
                    catch (Exception e){ }
                }
            }
        } catch (Exception e) { }
    }

    /**
     * The chooser dialog is shown and left for the user to close. Returning false marks the long
     * press as not consumed.
     */
    private void setTipoWPT() {
        wptBtn.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View view) {
                final Dialog dialog = new Dialog(MakeRB.this);
                dialog.setTitle("WPT:");
                dialog.setContentView(R.layout.wpt_chooser);
                dialog.show();
                return false;
            }
        });
    }

    /**
     * Receives clicks from views whose tag names a type; it takes a View so it can serve as an
     * onClick handler in a layout. The button's image and tag change only when BitmapIcono has a
     * drawable for that tag, but the extra fields are shown or hidden by the tag either way.
     * getTxtPK later reads the type from the button's tag.
     */
    public void wptClicked(View view) {
        String tipo = view.getTag().toString();
        Drawable draw = bitmapIcono.getDrawable(tipo);
        if (draw!=null){
            wptBtn.setImageDrawable(draw);
            wptBtn.setTag(view.getTag());
        }

        if (tipo.equals("menos")){
            Open.setVisibility(View.GONE);
            Clear.setVisibility(View.GONE);
            Hora.setVisibility(View.GONE);
            Minuto.setVisibility(View.GONE);


        }else{
            Open.setVisibility(View.VISIBLE);
            Clear.setVisibility(View.VISIBLE);
            Hora.setVisibility(View.VISIBLE);
            Minuto.setVisibility(View.VISIBLE);

        }
    }

    /**
     * INVISIBLE keeps the icon's place in the layout, unlike GONE.
     */
    private void Fuel(){
        if (switchFuel.isChecked()){
            fuelImg.setVisibility(View.VISIBLE);
        }else{
            fuelImg.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Dims the coordinate fields to half opacity when the PK is set not to show its coordinates;
     * the values stay.
     */
    private void verCoordenadas(){
        if (switchVerCoordenadas.isChecked()){
           Longitud.setAlpha(1f);
           Latitud.setAlpha(1f);
        }else{
            Longitud.setAlpha(0.5f);
            Latitud.setAlpha(0.5f);
        }
    }


    /**
     * Type menos clears and hides the four fields and uses the nomenos image. Any other type fills
     * open and clear, fills hour and minute only when hora is 0 or more (the -99 sentinel gives
     * blanks), and takes its icon from BitmapIcono, leaving the button as it was if none exists.
     */
    private void setTipo(PK miPK){
        if (miPK.tipo.equals("menos")){
            Open.setText("");
            Clear.setText("");
            Hora.setText("");
            Minuto.setText("");

            Open.setVisibility(View.GONE);
            Clear.setVisibility(View.GONE);
            Hora.setVisibility(View.GONE);
            Minuto.setVisibility(View.GONE);

            wptBtn.setImageResource(R.drawable.nomenos);
            wptBtn.setTag(miPK.tipo);

        }else {
            Open.setText(String.valueOf(miPK.open));
            Clear.setText(String.valueOf(miPK.clear));
            Open.setVisibility(View.VISIBLE);
            Clear.setVisibility(View.VISIBLE);
            if (miPK.hora>=0){
                Hora.setText(String.valueOf(miPK.hora));
                Minuto.setText(String.valueOf(miPK.minuto));
            }else{
                Hora.setText("");
                Minuto.setText("");
            }
            Hora.setVisibility(View.VISIBLE);
            Minuto.setVisibility(View.VISIBLE);


            Drawable draw = bitmapIcono.getDrawable(miPK.tipo);
            if (draw!=null){
                wptBtn.setImageDrawable(draw);
                wptBtn.setTag(miPK.tipo);
            }

        }
    }
    private int damePKdelEditText(){ return damePKdesdeString(txtPK.getText().toString()); }
    /**
     * Turns a kilometre string into whole metres. Commas become dots, and text that does not parse
     * gives 0. Adding 0.0001 km before truncating keeps floating-point error from losing a metre:
     * 1.005 is held as slightly less, so 1004.99... would truncate to 1004, while with the offset
     * it gives 1005.
     */
    private int damePKdesdeString(String dist){
        double dPK = 0.;
        try{dPK = Double.parseDouble(dist.replaceAll(",", "."));}catch (Exception e){ return 0;}
        return (int) (( dPK + 0.0001  ) * 1000.);
    }

    /**
     * Names the photo after the PK distance text inside the Tracks/Images folder that
     * Util.creaDirectorios returns; text that does not parse gives distance 0. Each photo taken at
     * the same PK gets the same name.
     */
    private File createImageFile() throws IOException {
        float pk = 0;
        try{ pk = Float.parseFloat(txtPK.getText().toString().replaceAll(",", "."));}catch (Exception e){}
        File DirectoryExport = Util.creaDirectorios(this, "Tracks", "Images");
        File image = new File(DirectoryExport,  doubleATexto(pk, 3, 2)+".jpg");
        return image;
    }

    private void SQLiteStudio() {
        Intent intent = new Intent(MakeRB.this, SQLiteStudio.class);
        Bundle b = new Bundle();
        b.putString("NombreRoadbook", NombreRoadbook);
        intent.putExtras(b);
        startActivityForResult(intent, PETICION_DATABASE);
    }

    /**
     * Saves the on-screen fields into the PK first, so the paint screen reads the latest values.
     * It passes the distance in metres and the tulip flag, 1 for the tulip and 0 for the notes.
     */
    private void paintActivity(int tulip) {
        getTxtPK();
        rb.insertPK(miPK);
        Intent intent = new Intent(MakeRB.this, PaintActivity.class);
        Bundle b = new Bundle();
        b.putInt("PK", miPK.pk);
        b.putInt("Tulip", tulip);
        b.putString("NombreRoadbook", NombreRoadbook);
        intent.putExtras(b);
        startActivityForResult(intent, PETICION_PAINT);
    }

    /**
     * Starts the camera only when some activity can handle the capture and the target file was
     * made. The camera writes into imageFile through a FileProvider URI, whose authority must
     * match a provider declared for the app or getUriForFile throws.
     */
    private void dispatchTakePictureIntent() {
        // Create the Intent for Image Capture.
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Ensure that there's a camera activity to handle the intent
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            imageFile = null;
            try {
                imageFile = createImageFile();                                                      // Create the File where the photo should go
            } catch (IOException ex) {}
            if (imageFile != null) {                                                                // Continue only if the File was successfully created
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "pro.valretor.ValreTorPro.provider", imageFile));
                startActivityForResult(cameraIntent, REQUEST_IMAGE_CAPTURE);
            }
        }
    }

    /**
     * The dialog title asks for 0 for no and a positive number for yes. Text that does not parse
     * as an integer is ignored.
     */
    private void SetEtapaEnLinea(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("ETAPA EN LÍNEA: 0 -> NO ; 1,2,3 ... -> SI");
        final EditText clave = new EditText(this);
        clave.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_CLASS_TEXT);
        alertDialogBuilder.setView(clave);
        alertDialogBuilder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String claveAUX = clave.getText().toString();
                try{
                    Integer userinputint = Integer.parseInt(claveAUX);
                    rb.SetEtapaEnLinea(userinputint);
                } catch (Exception e){}
            }
        });
        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialogBuilder.show();
    }

    /**
     * Only the exact text 1 or 0 calls SetAutoBlock; anything else closes the dialog without a
     * change.
     */
    private void isAutoBlock(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Bloquear AUTO: 1-> bloqueado   0-> no bloqueado");
        final EditText clave = new EditText(this);
        clave.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_CLASS_TEXT);
        alertDialogBuilder.setView(clave);
        alertDialogBuilder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String claveAUX = clave.getText().toString();
                switch (claveAUX){
                    case "1":
                        rb.SetAutoBlock(1);
                        break;
                    case "0":
                        rb.SetAutoBlock(0);
                        break;
                }
            }
        });
        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialogBuilder.show();
    }

    /**
     * Only the exact text 1 or 0 calls SetRoadbookBlock; anything else closes the dialog without a
     * change.
     */
    private void isRoadbookBlock(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Bloquer Roadbook: 1-> bloqueado   0-> no bloqueado");
        final EditText clave = new EditText(this);
        clave.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_CLASS_TEXT);
        alertDialogBuilder.setView(clave);
        alertDialogBuilder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String claveAUX = clave.getText().toString();
                switch (claveAUX){
                    case "1":
                        rb.SetRoadbookBlock(1);
                        break;
                    case "0":
                        rb.SetRoadbookBlock(0);
                        break;
                }
            }
        });
        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialogBuilder.show();
    }

    /**
     * Passes the typed text unchanged, an empty one included.
     */
    private void ClaveDeDesbloqueo(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Clave de desbloqueo");
        final EditText clave = new EditText(this);
        clave.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_CLASS_TEXT);
        alertDialogBuilder.setView(clave);
        alertDialogBuilder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String claveAUX = clave.getText().toString();
                rb.SetClaveDesbloqueo(claveAUX);
            }
        });
        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialogBuilder.show();
    }

    /**
     * The first box shows Fechas[2] and the second Fechas[1]; when both are 0 the boxes show hints
     * instead. On accept SetFechas gets the first box then the second. If the first box fails to
     * parse both values are 0, and if only the second fails it is 0.
     */
    private void FechasMinMax(){
        Integer[] Fechas = rb.GetFechas();
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Fechas mínima y máxima del Roadbook");
        final EditText fecha1 = new EditText(this);
        fecha1.setInputType(InputType.TYPE_CLASS_NUMBER);
        final EditText fecha2 = new EditText(this);
        fecha2.setInputType(InputType.TYPE_CLASS_NUMBER);
        if ((Fechas[1] == 0) && (Fechas[2]==0)){
            fecha1.setHint("aaaammdd");
            fecha2.setHint("aaaammdd");
        }else{
            fecha1.setText(Fechas[2].toString());
            fecha2.setText(Fechas[1].toString());
        }

        LinearLayout lay = new LinearLayout(this);
        lay.setOrientation(LinearLayout.VERTICAL);
        lay.addView(fecha1);
        lay.addView(fecha2);

        alertDialogBuilder.setView(lay);
        alertDialogBuilder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int Fecha2 = 0 , Fecha1 =0;
                try{
                    Fecha1 = Integer.parseInt(fecha1.getText().toString());
                    Fecha2 = Integer.parseInt(fecha2.getText().toString());
                }catch (Exception e){}
                rb.SetFechas(Fecha1, Fecha2);
            }
        });
        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialogBuilder.show();
    }

    /**
     * Opens the file chooser in /Tracks filtered to .gps; the chosen path returns under
     * REQUEST_CODE_BUSCAR.
     */
    private void BuscarRoadbookActivity(){
        Intent intent = new Intent(this, FileChooser.class);
        Bundle b = new Bundle();
        b.putString("SDDIR", "/Tracks");                // Directorio por defecto
        b.putString(".EXT", ".gps");                    // Extension por defecto
        b.putInt("OPCIONES", 1);                        // Opciones
        intent.putExtras(b);                            // Pasas la información
        startActivityForResult(intent, REQUEST_CODE_BUSCAR);
    }

    /**
     * Keeps only the file name of the path and passes it through quitaExtension.
     */
    private void set_NombreRoadbook(){
        _NombreRoadbook = (new File(NombreRoadbook)).getName();
        _NombreRoadbook = quitaExtension(_NombreRoadbook);
    }

    /**
     * Hides the editor and shows the progress bar, then posts the import to the main looper so the
     * screen can redraw before the import runs on that same thread. It imports the track, warns
     * when the GPX is not of the VALRETOR kind, inserts the waypoints as PKs, reports their count
     * and opens the roadbook at its first PK.
     */
    private void ImportarDesdeGPX(String fileName){
        linearLayout.setVisibility(LinearLayout.GONE);
        progressBar.setVisibility(ProgressBar.VISIBLE);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                GPX importarGPX = new GPX(fileName, 0, MakeRB.this);
                rb.ImportarTrack(importarGPX.tracks);
                if (!importarGPX.valretor) { Toast.makeText(MakeRB.this, "El GPX no es de tipo VALRETOR, solo el track", Toast.LENGTH_LONG).show();}
                miPK = null;
                ArrayList<WPT> WPTs = importarGPX.WPTs;
                int PKs = rb.InsertarPKs(WPTs);
                Toast.makeText(MakeRB.this, "Se importaron " + PKs + " PKs", Toast.LENGTH_LONG).show();
                setRoadbook(true);
            }
        });
    }

    /**
     * Runs after the camera returns. The file is decoded and passed to Util.EscalaBitmap with 360,
     * the widgets are read into miPK, and the bitmap is stored as the PK's notes before the PK is
     * written. Only the store and write are inside the try; a failure there plays the error sound
     * and shows a toast.
     */
    private void guardaImgen(){
        Bitmap bitmapImg = Util.EscalaBitmap(BitmapFactory.decodeFile(imageFile.toString()),360);
        getTxtPK();
        try {
            miPK.setNotes(bitmapImg);
            rb.insertPK(miPK);
        }catch (Exception e){
            playSound(R.raw.wrong);
            Toast.makeText(this, "Error al escalar la foto", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a new listener each time, then returns silently without fine location permission.
     * With permission it asks the GPS provider for updates with no minimum time or distance, so
     * every fix reaches LocationChanged.
     */
    private void GPS(){
        locManager = (LocationManager)this.getSystemService(Context.LOCATION_SERVICE);
        locListener = new LocationListener() {
            public void onLocationChanged(Location location) { LocationChanged(location); }
            public void onProviderDisabled(String provider){ gpsOFF(); }
            public void onProviderEnabled(String provider){ gpsON(); }
            public void onStatusChanged(String provider, int status, Bundle extras){}
        };
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
        locManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locListener);
        }catch (Exception e){
            Toast.makeText(this, "ERROR al activar GPS", Toast.LENGTH_LONG).show();
            return;
        }
    }
    /**
     * Removes updates only when a listener is registered, and clears it so a second call does
     * nothing.
     */
    private void apagarGPS(){
        if (locListener!=null){
            locManager.removeUpdates(locListener);
            locListener = null;
        }
    }

    private void gpsON(){ Toast.makeText(this, "GPS ON", Toast.LENGTH_LONG).show(); }

    private void gpsOFF(){ Toast.makeText(this, "GPS OFF", Toast.LENGTH_LONG).show(); }

    private void setDistancias(){ txtDistT.setText(doubleATexto(distT, 2)); }

    /**
     * Discards fixes with accuracy worse than 30 m entirely: no display, no track point, no
     * distance. A good fix updates the bearing and readout and is added to the track.
     */
    private void LocationChanged(Location loc){
        if (loc == null) {return;}
        if (loc.getAccuracy() > 30) { return; }

        String Acc ;
        if (loc.hasBearing()){
            Acc = doubleATexto(loc.getBearing(), 0) + "º";
            CAP = loc.getBearing();
        }else { Acc = "---º"; }
        txtAcc.setText(Acc + "  " + doubleATexto(loc.getLatitude(), 5) + "  " + doubleATexto(loc.getAccuracy(), 0) + "  " + doubleATexto(loc.getLongitude(), 5) );

        rb.addLocationToTrack(loc, false);
        // The first fix only seeds the anchor. Moves under 5 m keep the old anchor, so small steps
        // add up: after fixes 3 m and then 6 m away, the second adds 0.006 km and becomes the
        // anchor.
        if (locUltimaConocida == null){ locUltimaConocida = loc; return; }
        double ds = locUltimaConocida.distanceTo(loc);
        if (ds<5.0){    return; }
        distT = distT + (ds/1000);
        setDistancias();
        locUltimaConocida = loc;
    }

    /**
     * Clearing the anchor on both off and on makes the odometer restart from the next fix instead
     * of jumping from a stale position.
     */
    private void OffGPS(){
        onGPS = false;
        locUltimaConocida = null;
        apagarGPS();
        GPS.setImageResource(R.drawable.off);
        txtAcc.setText("***");
        playSound(R.raw.light_switch_off);
    }

    private void OnGPS(){
        onGPS = true;
        locUltimaConocida = null;
        GPS();
        GPS.setImageResource(R.drawable.on);
        playSound(R.raw.light_switch_off);
    }

    /**
     * Saves preferences and stops GPS updates when the activity is destroyed.
     */
    public void onDestroy(){ super.onDestroy(); guardarConfiguracion();  apagarGPS();  }

    /**
     * Preferences are also saved on every stop.
     */
    public void onStop(){ super.onStop();  guardarConfiguracion(); }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        getMenuInflater().inflate(R.menu.menurb, menu);
    }

    /**
     * Handles the context menu; each known item returns true, and the mbtiles and tile, KML and
     * vacuum items do nothing while rb is null.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.CrearRoadbook: NuevoRoadbook(); return true;
            case R.id.SetEtapaEnLinea: SetEtapaEnLinea(); return true;
            case R.id.ClaveDesbloqueo: ClaveDeDesbloqueo(); return true;
            case R.id.isAutoBlock: isAutoBlock(); return true;
            case R.id.isRoadbookBlock: isRoadbookBlock(); return true;
            case R.id.SetFechas: FechasMinMax(); return true;
            case R.id.ExportarGPXPlain: ExportarGPX(false); return true;
            case R.id.ExportarGPX: ExportarGPX(true); return true;
            // AjustarTrack2PKs is built with this activity and the roadbook path; no reference is
            // kept.
            case R.id.AjustaTrackAPKS: new AjustarTrack2PKs(this, NombreRoadbook);  return true;
            case R.id.BuscarRoadbook: BuscarRoadbookActivity(); return true;
            case R.id.VACIARMBTILES: if (rb != null) { rb.VaciarTableTiles(); } return true;
            case R.id.VACIARKMLS: if (rb != null) { rb.VaciarTableKMLS(); } return true;
            case R.id.VACUUM: if (rb!=null) { rb.VACUUM(); } return true;

            case R.id.AyudaRB: Ayuda(); return true;
            case R.id.Exportar2PDF: Exportar2PDF(); return true;

            case R.id.ImportarGPX: Track(1); return true;
            case R.id.ImportarGPXdesdeCarptaInterna: Track(0); return true;
            case R.id.ImportarMBTILES: if (rb != null) { ImportarMbtiles(); } return true;
            default: return super.onContextItemSelected(item);
        }
    }

    /**
     * Returns without opening the PDF export when dameWPTs(false) gives null.
     */
    private void Exportar2PDF(){
        if (rb.dameWPTs(false)==null) { return; }
        Intent intent = new Intent(this, Exportar2PDF.class);
        Bundle b = new Bundle();
        b.putString("valretor", NombreRoadbook);        // file path
        intent.putExtras(b);
        startActivity(intent);
    }

    /**
     * Started without waiting for a result, so nothing here reloads after the mbtiles import.
     */
    private void ImportarMbtiles(){
        Intent intent = new Intent(MakeRB.this, ImportarMBTILES.class);
        Bundle b = new Bundle();
        b.putString("ROADBOOK", NombreRoadbook);
        b.putString(".EXT", ".mbtiles");
        intent.putExtras(b);
        startActivity(intent);
    }

    /**
     * 0 opens the plain file chooser and any other value ImportarFicheros; both accept .gpx and
     * .gps and answer under REQUEST_PATH_TRACK.
     */
    private void Track (int IMPORTAR) {
        Intent intent;
        if (IMPORTAR == 0) {
            intent = new Intent(this, FileChooser.class);
        } else {
            intent = new Intent(this, ImportarFicheros.class);
        }
        Bundle b = new Bundle();
        b.putString("SDDIR", "/Tracks");                // Directorio por defecto
        b.putString(".EXT", ".gpx;.gps");               // Extension por defecto
        b.putInt("OPCIONES", 1);                        // Opciones
        intent.putExtras(b);                            // Pasas la información
        startActivityForResult(intent, REQUEST_PATH_TRACK);
    }

    /**
     * Opens Lexico.pdf from the PDF folder that Util.creaDirectorios returns.
     */
    private void Ayuda(){
        Intent intent = new Intent(this, PDFViewActivity.class);
        Bundle b = new Bundle();
        File dir = Util.creaDirectorios(this, "PDF");
        b.putString("fileName", new File(dir, "Lexico.pdf").toString());        // file path
        intent.putExtras(b);
        startActivity(intent);
    }

    /**
     * Defaults are 0.0 km and an empty path; an empty path makes onCreate ask for a new roadbook.
     */
    private void cargarConfiguracion(){
        SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(this);
        distT = Double.parseDouble(SP.getString("DistT_RB", "0.0"));
        NombreRoadbook = SP.getString("NombreRoadbook_RB", "");
        set_NombreRoadbook();
        setDistancias();
    }

    /**
     * The odometer is saved with two decimals, so it reloads rounded to tens of metres.
     */
    private void guardarConfiguracion() {
        guardaConfiguracion("DistT_RB", doubleATexto(distT, 2));
        guardaConfiguracion("NombreRoadbook_RB", NombreRoadbook);
    }

    /**
     * apply writes the preference in the background.
     */
    private void guardaConfiguracion(String key , String Value){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putString(key, Value);
        editor.apply();
    }

    /**
     * Creates a new player for each sound and releases it once playback ends.
     */
    private void playSound(int sound) {
        MediaPlayer mp = MediaPlayer.create(this, sound);
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }});
        mp.start();
    }

    /**
     * true exports with VALRETOR data and false as a plain GPX, as the two menu items choose.
     */
    private void ExportarGPX(boolean bValretor) {
        Intent intent = new Intent(this, activity_exportar.class);
        Bundle b = new Bundle();
        b.putString("FILENAME", NombreRoadbook);        // file path
        b.putString("SDDIR", "/Tracks");                // Directorio por defecto
        b.putString(".EXT", ".gps");                    // Extension por defecto
        b.putBoolean("VALRETOR", bValretor);
        intent.putExtras(b);                            // Pasas la información
        startActivity(intent);
    }

    /**
     * Passes the current PK in metres, the roadbook and whether GPS was on, then turns GPS off
     * before leaving; the map's answer decides in onActivityResult whether to turn it back on.
     */
    private void MAPA() {
        Intent intent = new Intent(this, GoogleMaps2.class);
        Bundle b = new Bundle();
        b.putInt("PK", miPK.pk);
        b.putString("ROADBOOK", NombreRoadbook);
        b.putBoolean("GPS", onGPS);
        intent.putExtras(b);
        OffGPS();
        startActivityForResult(intent, REQUEST_CODE_MAPA);
    }

    /**
     * The trimmed name becomes <Tracks folder>/<name>.gps, and the new roadbook opens at its last
     * PK.
     */
    private void NuevoRoadbook() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Nombre del Roadbook");
        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_CLASS_TEXT);
        input.setTextSize(30f);
        alertDialogBuilder.setView(input);
        alertDialogBuilder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                NombreRoadbook = input.getText().toString().trim();
                NombreRoadbook = Util.creaDirectorios(MakeRB.this, "Tracks") + "/" + NombreRoadbook+".gps";
                set_NombreRoadbook();
                setRoadbook(false);
                Toast.makeText(getApplicationContext(), "Roadbook creado:" + NombreRoadbook, Toast.LENGTH_LONG).show();
            }
        });
        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialogBuilder.show();
    }

    /**
     * Returns while no PK is loaded. Position 0 sets danger 0 and hides the icon, 1 sets 2 with
     * the danger2 image, and 2 sets 3 with the danger3 image. The new level stays in miPK until
     * the next save.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        if (miPK==null){ return; }
        if (i==0){
            miPK.danger = i;
        }else{
            miPK.danger = i + 1;
        }
        if (i == 0) {
            dangerImg.setVisibility(View.INVISIBLE);
        }else if (i == 1) {
            dangerImg.setVisibility(View.VISIBLE);
            dangerImg.setImageResource(R.drawable.danger2);
        }else if (i == 2){
            dangerImg.setVisibility(View.VISIBLE);
            dangerImg.setImageResource(R.drawable.danger3);
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
