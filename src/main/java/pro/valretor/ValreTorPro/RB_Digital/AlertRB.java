/*
 * Runs a landscape editor for one roadbook file. The user steps through its PK entries and edits
 * each entry's distance, coordinates, heading, waypoint type, danger level and fuel flag, and the
 * changes are saved through the RoadbookRB held in rb. miPK is the shared current entry: setTxtPK
 * copies it into the widgets and setRB draws its matching waypoint row, while getTxtPK copies the
 * widgets back and guardaPK passes it to rb.insertPK. An optional GPS listener adds each accurate
 * reading to the track and sums movement into distT, which can seed new entries. Dialogs, a
 * context menu and child activities report back through onActivityResult, and the roadbook path
 * and distT are kept in default SharedPreferences between launches.
 */
package pro.valretor.valreTorPro.RB_Digital;

import static pro.valretor.valreTorPro.Util.EscalaBitmap;
import static pro.valretor.valreTorPro.Util.doubleATexto;

import android.Manifest;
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
import android.net.Uri;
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
import pro.valretor.valreTorPro.Util;
import pro.valretor.valreTorPro.WPT;
import pro.valretor.valreTorPro.WPTView;
import pro.valretor.valreTorPro.activity_exportar;

/**
 * Acts as the danger spinner's listener through onItemSelected. After onCreate has run, the
 * instance is reachable as yo.
 */
public class AlertRB extends AppCompatActivity implements AdapterView.OnItemSelectedListener{
    /**
     * Request codes that onActivityResult switches on. Each value must differ from the others and
     * from PETICION_PAINT (2), so that each result reaches its own case.
     */
    private static final int REQUEST_PATH_TRACK = 1111;
    /**
     * Set to this in onCreate and never cleared in this class, so it keeps pointing at the most
     * recently created instance.
     */
    public static AlertRB yo;
    static final int REQUEST_IMAGE_CAPTURE = 1;
    static final int REQUEST_CODE_BUSCAR = 100;
    static final int REQUEST_CODE_MAPA = 222;
    /**
     * Non-null only while GPS updates are registered, and apagarGPS uses it to decide whether
     * removeUpdates is needed.
     */
    private LocationListener locListener;
    private LocationManager locManager;
    private BitmapIcono bitmapIcono;
    private ImageButton dangerImg;
    private ImageButton fuelImg;
    private ImageView wptBtn;
    private EditText Clear;
    /**
     * Holds the roadbook opened from NombreRoadbook. It is replaced when setRoadbook or the paint
     * result builds a new RoadbookRB, and it stays null until a first roadbook is opened.
     */
    private RoadbookRB rb;

    /**
     * This is an instance field, but it is final with a constant initializer, so it is a
     * compile-time constant that can serve as a case label in onActivityResult.
     */
    final int PETICION_PAINT = 2;
    /**
     * Running distance in kilometres. GPS movement adds metres divided by 1000, setRoadbook resets
     * it to the current entry, and it is saved under DistT_RB.
     */
    public Double distT = 0.0;
    private ImageButton GPS;
    private EditText Latitud;
    private EditText Longitud;
    private EditText Open;
    private EditText Rumbo;
    private EditText txtPK;
    /**
     * Last accepted location, which is the anchor for distance sums. OnGPS and OffGPS set it to
     * null, so updateGPS shows its error and setCAP does nothing until a new reading arrives.
     */
    private Location locUltimaConocida = null;
    /**
     * Full path of the roadbook file. _NombreRoadbook holds the short name that set_NombreRoadbook
     * derives from it for the txtAcc status line.
     */
    private String NombreRoadbook = "";
    private String _NombreRoadbook = "";

    private File imageFile = null;

    private Spinner spinner;
    /**
     * Current entry shared by every editing method. setTxtPK reads it into the widgets and
     * getTxtPK fills it back from them.
     */
    public PK miPK = null;
    private SwitchCompat switchVerCoordenadas;
    private SwitchCompat switchFuel;
    private TextView txtAcc;
    private TextView txtDistT;
    /**
     * Records whether OnGPS or OffGPS ran last. The GPS button's long click toggles on it, and
     * MAPA passes it to the map.
     */
    private boolean onGPS = false;
    /**
     * Spinner labels by position: position 0 stands for danger 0, position 1 for danger 2 and
     * position 2 for danger 3, as onItemSelected and setTxtPK translate them.
     */
    String[] dangers = {"none", "2 !!", "3 !!!"};
    LinearLayout linearLayout;
    ProgressBar progressBar;

    /**
     * Bearing of the last location that had one; the setCAP button copies it into Rumbo.
     */
    private float CAP;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_rb);
        yo = this;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        linearLayout = findViewById(R.id.linearLayout);
        linearLayout.setVisibility(View.VISIBLE);
        progressBar = findViewById(R.id.progressBar2);
        // The progress bar stays hidden except while ImportarDesdeGPX runs.
        progressBar.setVisibility(View.GONE);
        dangerImg = findViewById(R.id.dangerImg);
        spinner = findViewById(R.id.danger_spinner);
        spinner.setOnItemSelectedListener(this);
        ArrayAdapter aa = new ArrayAdapter(this,android.R.layout.simple_spinner_item,dangers);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(aa);
        bitmapIcono = new BitmapIcono(this);
        wptBtn = (ImageView) findViewById(R.id.wptBtn);
        setTipoWPT();
        ImageButton primero = findViewById(R.id.primero);
        ImageButton anterior = findViewById(R.id.anterior);
        ImageButton siguiente = findViewById(R.id.siguiente);
        ImageButton ultimo = findViewById(R.id.ultimo);
        ImageButton imageButton = findViewById(R.id.Menu);
        ImageButton mapa = findViewById(R.id.mapa);
        ImageButton imageFoto1 = findViewById(R.id.imageFoto1);
        ImageButton editarDist = findViewById(R.id.editarDist);
        ImageButton deletePK = findViewById(R.id.DeletePK);
        ImageButton updateGPS = findViewById(R.id.UpdateGPS);
        GPS = findViewById(R.id.GPS);
        ImageButton SetPK = findViewById(R.id.setPK);
        txtAcc = findViewById(R.id.Acc);
        txtDistT = findViewById(R.id.DistT1);
        txtPK = findViewById(R.id.editTextPK);
        Latitud = findViewById(R.id.editLatitud);
        Longitud = findViewById(R.id.editLongitud);
        Rumbo = findViewById(R.id.editRumbo);
        Rumbo.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done, search or a plain Enter key-down with Shift not held saves the entry and
                // redraws it. Returning false leaves the keyboard's default handling in place.
                if (((actionId == EditorInfo.IME_ACTION_SEARCH) ||
                        (actionId == EditorInfo.IME_ACTION_DONE) ||
                        ((event != null) && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)))
                        && ((event == null) || (!event.isShiftPressed())))
                {
                    guardaPK(true); return false;
                }
                return false; // No hemos consumido el evento
            }
        });
        ImageButton setCAP = findViewById(R.id.setCAP);
        setCAP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only when a location is known, the stored bearing is rounded to whole degrees,
                // written into Rumbo and saved at once, so that getTxtPK can parse it back as an
                // integer.
                if (locUltimaConocida != null) {Rumbo.setText(doubleATexto(CAP, 0)); guardaPK(true);}

            }
        });
        Open = findViewById(R.id.editOpen);
        Clear = findViewById(R.id.editClear);
        // Open and Clear start hidden; wptClicked or setTipo show them again for any type other
        // than menos.
        Open.setVisibility(View.GONE);Clear.setVisibility(View.GONE);
        switchVerCoordenadas = findViewById(R.id.switchVerCoordenadas);
        switchVerCoordenadas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {verCoordenadas();guardaPK(true);}
        });

        fuelImg = findViewById(R.id.fuelImg);
        switchFuel = findViewById(R.id.switchFuel);
        switchFuel.setOnClickListener(new View.OnClickListener() {
            // The icon visibility is updated first, and then guardaPK stores the switch state as
            // fuel 1 or 0.
            @Override
            public void onClick(View v) {Fuel();guardaPK(true);}
        });



        // A long press on the Menu button opens the context menu that onCreateContextMenu
        // inflates.
        registerForContextMenu(imageButton);
        setDistancias();
        txtDistT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap opens a dialog that overwrites the running distance.
                AjustarDistancias();
            }
        });
        txtDistT.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press resets distT to the PK field's value. Commas are turned into
                // points, so "12,35" parses as 12.35 km.
                distT = Double.parseDouble(txtPK.getText().toString().replaceAll(",","."));
                setDistancias();
                playSound(R.raw.light_switch_off);
                return true;
            }
        });
        SetPK.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press on SetPK fetches the entry at the running distance and shows it,
                // then writes the last location into the coordinate fields. Those coordinates
                // reach the entry only when a later getTxtPK reads the fields.
                nuevoPKfromDist(txtDistT.getText().toString());
                if (locUltimaConocida != null){
                    Longitud.setText(doubleATexto(locUltimaConocida.getLongitude(),5));
                    Latitud.setText(doubleATexto(locUltimaConocida.getLatitude(),5));
                }
                return true;
            }
        });

        GPS.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The long press switches GPS to the opposite of its current state.
                if (onGPS){
                    OffGPS();
                }else{
                    OnGPS();
                }
                return true;
            }
        });



        mapa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MAPA();
            }
        });
        updateGPS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (locUltimaConocida==null){
                    Toast.makeText(AlertRB.this,"ERROR. GPS OFF. No se actualiza el WPT", Toast.LENGTH_LONG).show();
                    return;
                }
                // Five decimals are written, and getTxtPK later multiplies them by 1,000,000; for
                // example, 40.50000 is stored as 40,500,000.
                Longitud.setText(doubleATexto(locUltimaConocida.getLongitude(),5));
                Latitud.setText(doubleATexto(locUltimaConocida.getLatitude(),5));
                guardaPK(true);

            }
        }); //UpdateGPS Click

        deletePK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(AlertRB.this);
                builder.setTitle("Seguro que quieres ELIMINAR este PK");
                builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The neighbour is looked up before deletion, trying the previous entry
                        // first and the next one as a fallback. If neither exists, miPK becomes
                        // null and the widgets keep showing the deleted entry's values.
                        PK pk = rb.damePKAnterior(miPK);
                        if( pk== null){
                            pk = rb.damePKSiguiente(miPK);
                        }
                        // Deletes by the distance typed in the PK field, converted to metres,
                        // rather than by miPK itself.
                        if (rb.borrarPK(damePKdelEditText())){
                            Toast.makeText(AlertRB.this,"Se ha eliminado el PK:"+txtPK.getText(), Toast.LENGTH_SHORT).show();
                            miPK = pk;
                            if (miPK != null) setTxtPK();
                        }else{
                            Toast.makeText(AlertRB.this,"NO se ha podido eliminar el PK:"+txtPK.getText(), Toast.LENGTH_SHORT).show();
                        }

                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            }
        });     //DeletePK

        ImageButton imageButton1 = findViewById(R.id.save_btn_pk);
        imageButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guardaPK(true);
            }
        });
        txtPK.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done or Enter in the PK field jumps to the entry at the typed distance through
                // nuevoPKfromDist, which also passes that entry to insertPK.
                if (((actionId == EditorInfo.IME_ACTION_SEARCH) ||
                        (actionId == EditorInfo.IME_ACTION_DONE) ||
                        ((event != null) && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)))
                        && ((event == null) || (!event.isShiftPressed()))) {nuevoPKfromDist(txtPK.getText().toString());return false;}
                return false; // No hemos consumido el evento
            }
        });
        editarDist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditarDistanciaPK();

            }
        });
        imageFoto1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchTakePictureIntent();
            }
        });
        // onNavigate codes: 1 moves to the first entry, 2 to the previous, 3 to the next and 4 to
        // the last.
        primero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNavigate(1);
            }
        });
        anterior.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNavigate(2);
            }
        });
        siguiente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNavigate(3);
            }
        });
        ultimo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNavigate(4);
            }
        });

        // The copy runs only when there is no Stikers folder under the app's external files
        // directory.
        getAssetsStikers(this.getExternalFilesDir(null));
        cargarConfiguracion();
        // An empty saved path means no roadbook has been chosen, so the naming dialog opens and rb
        // stays null until it is accepted.
        if( NombreRoadbook.equals("")){
            Toast.makeText(this,"Busca un Roadbook para poder Editarlo",Toast.LENGTH_LONG).show();
            NuevoRoadbook();
        }else{
            setRoadbook(false);
        }

    } // onCreate

    /**
     * Opens NombreRoadbook into a new rb, shows its first or last entry and sets distT to that
     * entry's distance in km; for example, pk 12500 gives 12.5. It also makes the editor visible
     * again, which ends the progress state set by ImportarDesdeGPX. miPK must be non-null after
     * the lookup.
     */
    private void setRoadbook(boolean primero){
        linearLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);

        rb = new RoadbookRB( this,NombreRoadbook);
        txtAcc.setText("RB: "+ NombreRoadbook);
        if( primero ) {
            miPK = rb.damePrimerPK();
        }else{
            miPK = rb.dameUltimoPK();
        }
        setTxtPK();
        distT = miPK.pk / 1000.0;
    } //setRoadbook
    /**
     * Saves the current entry without redrawing before it moves, so unsaved edits are kept. When
     * rb returns null, as it can at either end, the current entry stays selected.
     */
    private void onNavigate(int navigate){

        guardaPK(false);

        PK actual = miPK;
        switch (navigate){
            case 1: miPK = rb.damePrimerPK();break;
            case 2: miPK = rb.damePKAnterior(miPK);break;
            case 3: miPK=rb.damePKSiguiente(miPK);break;
            case 4: miPK=rb.dameUltimoPK();break;
        }
        if (miPK == null) miPK = actual;

        setTxtPK();

    }//onNavigate

    /**
     * Converts the text to metres (unparseable text gives 0), fetches the entry for that distance
     * with RetrivePK, passes it to insertPK and shows it. A SQLException is rethrown unchecked.
     */
    private void nuevoPKfromDist(String dist){
        int pk = damePKdesdeString(dist);

        try {
            miPK=rb.RetrivePK(1,pk);
            rb.insertPK(miPK);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }

        setTxtPK();
    }//nuevoPKfromDist
    /**
     * Central save path: widgets into miPK, miPK to rb.insertPK, then an optional redraw of the
     * waypoint row. It does nothing while miPK is null, for example after the only entry was
     * deleted.
     */
    private void guardaPK(boolean pintaRB){
        if( miPK == null) return;
        getTxtPK();
        rb.insertPK(miPK);
        if(pintaRB) setRB();
    }//guardaPK
    /**
     * Each group of fields sits in its own try, so a bad value only skips the rest of its group
     * and the entry keeps its earlier values. Empty fields also leave their members unchanged.
     */
    private void getTxtPK(){
        if( miPK==null)return;
        try {
            miPK.pk = damePKdelEditText();
            miPK.tipo = wptBtn.getTag().toString();
            // Type menos forces open and clear to -99. For other types, an empty Open or Clear
            // field keeps the previous number.
            if( miPK.tipo.equals("menos") ){
                miPK.open = -99;
                miPK.clear = -99;
            }else{
                if (!Open.getText().toString().matches("")) miPK.open = Integer.parseInt(Open.getText().toString());
                if (!Clear.getText().toString().matches("")) miPK.clear = Integer.parseInt(Clear.getText().toString());
            }

        }catch(Exception _error) {

        }

        try{
            // The latitude text is multiplied by 1,000,000 and truncated to int into y; 40.5 gives
            // 40,500,000. Longitude goes into x the same way below.
            if (!Latitud.getText().toString().matches("")) miPK.y =(int) (1000000*Double.parseDouble(Latitud.getText().toString()));

        }catch(Exception _error) {

        }
        try{
            if (!Longitud.getText().toString().matches("")) miPK.x =(int) (1000000*Double.parseDouble(Longitud.getText().toString()));
        }catch(Exception _error) {

        }
        // Each switch is stored as 1 when checked and 0 otherwise.
        if ( switchVerCoordenadas.isChecked() ) {miPK.v = 1;}else{miPK.v=0;};
        if ( switchFuel.isChecked() ) {miPK.fuel = 1;}else{miPK.fuel=0;};
        try {

            // Rumbo must parse as an int, so text with decimals fails and the previous heading is
            // kept.
            if (!Rumbo.getText().toString().matches("")) miPK.rumbo = Integer.parseInt(Rumbo.getText().toString());

        }catch(Exception _error) {

        }
    }//getTxtPK

    /**
     * Fills every editing widget from miPK and then redraws the waypoint row; miPK must be
     * non-null here.
     */
    private void setTxtPK(){

        // pk is held in metres and shown divided by 1000, so 12500 is displayed as 12.5 km.
        txtPK.setText(doubleATexto(miPK.pk/1000.0, 1, 2));
                // When x is -99 the entry is treated as having no coordinates, and both fields are
                // cleared instead of showing a near-zero value. The check looks only at x, even
                // though Latitud is filled from y.
                if( miPK.x != -99 ) {
            Latitud.setText(doubleATexto(miPK.y / 1000000.0, 5));
            Longitud.setText(doubleATexto(miPK.x / 1000000.0, 5));
        }else{
            Latitud.setText("");Longitud.setText("");
        }
        switchVerCoordenadas.setChecked(miPK.v==1);verCoordenadas();
        switchFuel.setChecked(miPK.fuel==1);Fuel();

        // Reverses the translation in onItemSelected: danger 0 selects position 0, danger 2
        // selects position 1 and danger 3 selects position 2.
        if (miPK.danger == 0) {
            spinner.setSelection(miPK.danger);
        }else{
            spinner.setSelection(miPK.danger-1);
        }
        if( miPK.rumbo!=-99) {
            Rumbo.setText(String.valueOf(miPK.rumbo));
        }else{
            Rumbo.setText("");
        }
        setTipo(miPK);
        setRB();
    }//setTxtPK
    /**
     * Shows only the one roadbook entry for the current PK. It matches by stage (tramo) and by
     * distance, where valretor_distance in km is compared with pk in metres.
     */
    private void setRB(){

        // The pkRB container is emptied first, so each redraw shows at most one waypoint row.
        LinearLayout linearLayout = findViewById(R.id.pkRB);
        linearLayout.removeAllViews();

        RoadbookRB roadbookRB = rb;
        ArrayList<WPT>  wptArrayList = roadbookRB.dameWPTs(false);
        WPTView  adapter = new WPTView (this,wptArrayList);

        for (int i=0;i<wptArrayList.size();i++) {
            WPT wpt = wptArrayList.get(i);
            if (miPK.tramo==wpt.tramo){
                // For example, pk 12500 in tramo 1 matches a waypoint of tramo 1 whose
                // valretor_distance is 12.5.
                if (Math.abs(miPK.pk-wpt.valretor_distance*1000)<0.01){
                    // The row is built by the adapter for this list index, and its images get
                    // click handlers before it is added.
                    View view = adapter.getView(i);

                    ImageView imageViewTulip = view.findViewById(R.id.imageViewTulip);
                    imageViewTulip.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the tulip image opens the paint screen with Tulip set to 1;
                            // the notes image below uses 0.
                            paintActivity(1);
                        }
                    });
                    ImageView imageViewNotes = view.findViewById(R.id.imageViewNotes);
                    imageViewNotes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            paintActivity(0);
                        }
                    });

                    linearLayout.addView(view);
                    // Only the first matching waypoint is shown.
                    break;
                }
            }
        }
    }//setRB
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored. Cancelled choosers change nothing, and a
        // cancelled map leaves GPS off after MAPA.
        if (resultCode != RESULT_OK) { return;}
        switch (requestCode){
            case PETICION_PAINT:
                try {
                    rb = new RoadbookRB( this,NombreRoadbook);
                    // The paint result carries the edited pk, or 0 when absent. A failure keeps
                    // the old miPK, and the row is redrawn in either case.
                    miPK = rb.RetrivePK(1,data.getIntExtra("PK",0));
                }catch (Exception e){

                }
                setRB();
                break;

            case REQUEST_IMAGE_CAPTURE:{
                // The photo was written into imageFile, which dispatchTakePictureIntent set before
                // launching the camera.
                guardaImgen();
                setRB();
            }break;
            case REQUEST_CODE_BUSCAR:{ //Roadbook
                // The chosen path replaces NombreRoadbook, its short name is derived, and the
                // roadbook opens at its last entry.
                NombreRoadbook = data.getStringExtra("GetFileName");
                set_NombreRoadbook();
                setRoadbook(false);
            }break;
            case REQUEST_PATH_TRACK:
                // The chooser result may hold several names separated by semicolons; only the
                // first one is imported.
                ImportarDesdeGPX(data.getStringExtra("GetFileName").split(";")[0]);break;

            case REQUEST_CODE_MAPA :{
                try {
                    // The flag is set on rb before the entry is fetched and the row redrawn.
                    rb.bCrearNuevaListaWPT = true;
                    miPK = rb.RetrivePK(1,data.getIntExtra("PK",0));
                    setRB();
                    setTxtPK();

                }catch (Exception e){

                }
                // MAPA switched GPS off before leaving, and it is switched back on only when the
                // map returns GPS true.
                if(data.getBooleanExtra("GPS",false)==true) {
                    OnGPS();
                }

                setDistancias();

            }break;
        }
    }//onReturn



    /**
     * Dialog that overwrites distT. The text must parse as a Java double, so text with a comma or
     * empty text keeps the old distance; the label is refreshed either way.
     */
    private void AjustarDistancias (){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        input.setTextSize(30);
        input.setText(doubleATexto(distT,2));
        builder.setView(input);

        builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                try {
                    distT=Double.parseDouble(input.getText().toString());
                } catch (Exception e){

                }
                txtDistT.setText(doubleATexto(distT,2));
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        builder.show();

    }//Ajustar Distancias
    /**
     * Both distances are converted to metres before txtPK changes, so rb.updateDist receives the
     * new distance, the old one and the checkbox state. For example, an old value of 12,5 and a
     * new value of 13 pass 13000 and 12500. The new text then goes into txtPK, so guardaPK saves
     * miPK at the new distance.
     */
    private void EditarDistanciaPK(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        View dialogView = getLayoutInflater().inflate(R.layout.editar_dist, null);
        builder.setView(dialogView);

        TextView textViewDist = dialogView.findViewById(R.id.textViewDist);
        textViewDist.setText(txtPK.getText().toString());
        EditText editTextNewDist = dialogView.findViewById(R.id.editTextNewDist);
        CheckBox checkBox = dialogView.findViewById(R.id.checkBox);

        editTextNewDist.setText(txtPK.getText().toString());

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int newDist = damePKdesdeString(editTextNewDist.getText().toString());
                int oldDist = damePKdesdeString(txtPK.getText().toString());
                boolean autoEscalar = checkBox.isChecked();
                rb.updateDist(newDist,oldDist,autoEscalar);
                txtPK.setText(editTextNewDist.getText().toString());
                guardaPK(true);

            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();

    }//EditarDistanciaPK
    public void getAssetsStikers(File dir){
        // build a path
        File stickerDir = new File(dir, "Stikers");
        if (stickerDir.exists()){return;}


        AssetManager assets = getAssets();
        try {
            String[] sAssets = getAssets().list("Stikers");
            if( sAssets.length==0) return;
            for( String subDirName: sAssets){
                String[] sAssetsImage = getAssets().list("Stikers/"+subDirName);
                if( sAssetsImage.length==0) continue;
                // The target subfolder is created through Util.creaDirectorios before its files
                // are written.
                Util.creaDirectorios(this,"Stikers",subDirName);
                String path = "Stikers/"+subDirName+"/";
                for( String sFileName: sAssetsImage){
                    File f = new File(dir.toString()+"/"+path+sFileName);
                    InputStream is = null;
                    try{
                        is = assets.open(path+sFileName);
                        byte[] buffer = new byte[is.available()];
                        is.read(buffer);
                        try{
                            OutputStream fos = Files.newOutputStream(Paths.get(f.toString()));
                            fos.write(buffer);
                            is.close();
                            fos.flush();
                            fos.close();
                        }catch (Exception e){

                        }
                    } catch (Exception e) {

                    }

                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * A long press on the type button opens the wpt_chooser dialog, and the choice comes back
     * through wptClicked.
     */
    private void setTipoWPT(){

        wptBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Dialog dialog = new Dialog(AlertRB.this);
                dialog.setTitle("WPT:");
                dialog.setContentView(R.layout.wpt_chooser);
                dialog.show();
                return false;
            }

        });

    }
    /**
     * Public, with a single View parameter, which is the shape a layout onClick attribute calls.
     * The button's tag, which getTxtPK later reads as the type, changes only when bitmapIcono has
     * a drawable for it. Open and Clear visibility follows the clicked tag in every case.
     */
    public void wptClicked(View view){
        String tipo = view.getTag().toString();
        Drawable drawable = bitmapIcono.getDrawable(tipo);
        if( drawable != null){
            wptBtn.setImageDrawable(drawable);
            wptBtn.setTag(view.getTag());
        }
        if( tipo.equals("menos")){Open.setVisibility(View.GONE);Clear.setVisibility(View.GONE);
        }else{Open.setVisibility(View.VISIBLE);Clear.setVisibility(View.VISIBLE);}

    }

    /**
     * INVISIBLE rather than GONE keeps the icon's space, so the surrounding layout does not move
     * when the switch changes.
     */
    private void Fuel(){
        if ( switchFuel.isChecked() ){
            fuelImg.setVisibility(View.VISIBLE);
        }else{
            fuelImg.setVisibility(View.INVISIBLE);
        }
    }//Fuel
    /**
     * The coordinate fields are shown dimmed to half opacity while the switch is off.
     */
    private void verCoordenadas(){

        if( switchVerCoordenadas.isChecked() ) {
            Longitud.setAlpha(1);Latitud.setAlpha(1);
        }
        else{
            Longitud.setAlpha(.5f);Latitud.setAlpha(.5f);
        }
    }//verCoordenadas

    /**
     * For menos, the fields are blanked and hidden and the fixed nomenos icon is used. Other types
     * show miPK's open and clear values and take their icon from bitmapIcono; if it has no
     * drawable, the previous icon and tag stay.
     */
    private void setTipo(PK pk){

        if( pk.tipo.equals("menos")){
            Open.setText(""); Clear.setText("");Open.setVisibility(View.GONE);Clear.setVisibility(View.GONE);
            wptBtn.setImageResource(R.drawable.nomenos);
            wptBtn.setTag(pk.tipo);
        }else{
            Open.setText(String.valueOf(miPK.open));Clear.setText(String.valueOf(miPK.clear));Open.setVisibility(View.VISIBLE);Clear.setVisibility(View.VISIBLE);
            Drawable drawable = bitmapIcono.getDrawable(pk.tipo);
            if( drawable != null){
                wptBtn.setImageDrawable(drawable);
                wptBtn.setTag(pk.tipo);
            }
        }
    }

    /**
     * Turns kilometre text into whole metres, accepting a comma as the decimal mark; unparseable
     * text gives 0. For example, "1,005" becomes (1.005 + 0.0001) × 1000 = 1005.1, truncated to
     * 1005. The small offset stops a product that lands a hair under 1005 from truncating to 1004.
     */
    private int damePKdesdeString(String dist){

        double aux = 0.0;
        try {
            aux = Double.parseDouble(dist.replaceAll(",","."));
        }catch (Exception e){
            return 0;
        }

        return (int)( (aux+0.0001) *1000 );
    }
    /**
     * Reads the PK field as metres; every save and delete goes through here.
     */
    private int damePKdelEditText() {

        return damePKdesdeString(txtPK.getText().toString());

    }

    /**
     * Names the photo after the PK field's distance inside Tracks/Images; unparseable text gives
     * 0. The same distance always gives the same path, so a new photo for that distance reuses the
     * file.
     */
    private File createImageFile() throws IOException {
        float pk=0;
        try {
            pk=Float.parseFloat(txtPK.getText().toString().replaceAll(",","."));
        }catch (Exception e){

        }
        File pathImagenRB = Util.creaDirectorios(this, "Tracks", "Images");
        return new File(pathImagenRB, doubleATexto(pk,3,2) + ".jpg");
    }


    /**
     * Saves the entry first, so the stored entry matches the widgets before PaintActivity starts
     * with the roadbook path, pk and Tulip flag.
     */
    private void paintActivity(int editText){
        getTxtPK();
        rb.insertPK(miPK);

        Intent intent = new Intent(this, PaintActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("PK", miPK.pk);
        bundle.putInt("Tulip", editText);
        bundle.putString("NombreRoadbook", NombreRoadbook);
        intent.putExtras(bundle);
        startActivityForResult(intent,PETICION_PAINT);
    }

    /**
     * Launches only when some app answers the capture intent and the target file could be named.
     * The camera writes through a FileProvider URI, whose authority must match a provider declared
     * in the manifest, and the result returns as REQUEST_IMAGE_CAPTURE.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {

            // Create the File where the photo should go
            imageFile = null;
            try {
                imageFile = createImageFile();
            } catch (IOException ex) { // Error occurred while creating the File
            }
            // Continue only if the File was successfully created
            if (imageFile != null) {
                Uri photoURI = FileProvider.getUriForFile(this, "pro.valretor.ValreTorPro.provider", imageFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            }
        }
    }



    /**
     * Only exactly "0" or "1" is forwarded to rb.SetAutoBlock; any other text, including empty
     * text, is ignored.
     */
    private void isAutoBlock(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Bloquer AUTO: 1-> bloqueado   0-> no bloqueado");
        final EditText clave = new EditText(this);
        clave.setInputType(InputType.TYPE_CLASS_TEXT);
        builder.setView(clave);

        builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                String block = clave.getText().toString();

                switch (block){
                    case "0":
                        rb.SetAutoBlock(0);
                        break;
                    case "1":
                        rb.SetAutoBlock(1);
                        break;

                }

            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        builder.show();

    }//isAutoBlock

    /**
     * Same rule as isAutoBlock: only "0" or "1" reaches rb.SetRoadbookBlock.
     */
    private void isRoadbookBlock(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Bloquer Roadbook: 1-> bloqueado   0-> no bloqueado");
        final EditText clave = new EditText(this);
        clave.setInputType(InputType.TYPE_CLASS_TEXT);
        builder.setView(clave);

        builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                String block = clave.getText().toString();

                switch (block){
                    case "0":
                        rb.SetRoadbookBlock(0);
                        break;
                    case "1":
                        rb.SetRoadbookBlock(1);
                        break;
                }

            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        builder.show();

    }//isRoadbookBlock

    /**
     * Any text, including empty text, is passed unchanged to rb.SetClaveDesbloqueo.
     */
    private void ClaveDeDesbloqueo(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Clave de desbloqueo");
        final EditText clave = new EditText(this);
        clave.setInputType(InputType.TYPE_CLASS_TEXT);
        builder.setView(clave);

        builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                String text = clave.getText().toString();
                rb.SetClaveDesbloqueo(text);

            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        builder.show();

    }//ClaveDeDesbloqueo

    /**
     * fechas[2] fills the first field and fechas[1] the second; when both are 0, the fields show
     * the aaaammdd hint instead. Both fields must parse as int or nothing is saved, and the values
     * go to SetFechas exactly as entered.
     */
    private void FechasMinMax(){

        Integer[] fechas = rb.GetFechas();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Fechas mínima y máxima del Roadbook");

        final EditText min = new EditText(this);
        min.setInputType(InputType.TYPE_CLASS_NUMBER);

        final EditText max = new EditText(this);
        max.setInputType(InputType.TYPE_CLASS_NUMBER);

        if( fechas[1]==0 && fechas[2]==0){
            min.setHint("aaaammdd");
            max.setHint("aaaammdd");
        }else{
            min.setText(String.valueOf(fechas[2]));
            max.setText(String.valueOf(fechas[1]));
        }

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(min);
        layout.addView(max);

        builder.setView(layout);

        builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                try {
                    int _min = Integer.parseInt(min.getText().toString());
                    int _max = Integer.parseInt(max.getText().toString());
                    rb.SetFechas(_min,_max);
                } catch (NumberFormatException e) {

                }

            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        builder.show();
    }//FechasMinMax

    /**
     * Picks a .gps file under /Tracks; the result comes back as REQUEST_CODE_BUSCAR.
     */
    private void BuscarRoadbookActivity(){
        Intent intent = new Intent(this, FileChooser.class);
        Bundle bundle = new Bundle();
        bundle.putString("SDDIR","/Tracks");
        bundle.putString(".EXT",".gps");
        bundle.putInt("OPCIONES",1);
        intent.putExtras(bundle);
        startActivityForResult( intent, REQUEST_CODE_BUSCAR);
    }

    /**
     * For example, ".../Tracks/ruta.gps" gives "ruta.gps" from getName, and Util.quitaExtension is
     * then applied to that name.
     */
    private void set_NombreRoadbook(){
        File file = new File(NombreRoadbook);
        _NombreRoadbook = file.getName();
        _NombreRoadbook = Util.quitaExtension(_NombreRoadbook);
    }
    /**
     * Hides the editor and shows the progress bar, then posts the work to the main looper. The
     * import therefore runs later on the UI thread, not in the background. On the valretor path,
     * setRoadbook(true) restores the editor and opens the first entry.
     */
    private void ImportarDesdeGPX(String fileName){

        linearLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        Handler mainHandler = new Handler(Looper.getMainLooper());

        mainHandler.post( new Runnable() {
            @Override
            public void run() {
                GPX gpx = new GPX(fileName,0, AlertRB.this);
                rb.ImportarTrack(gpx.tracks);
                // The track is always imported. PKs are only added from GPX files marked as
                // valretor.
                if(! gpx.valretor ){
                    Toast.makeText(AlertRB.this, "El GPX no era de tipo VALRETOR. NO se importarán PKs, solo el track",Toast.LENGTH_LONG).show();
                    linearLayout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    return;
                }
                // miPK is cleared before the bulk insert, and setRoadbook then picks the first
                // entry afresh.
                miPK = null;
                ArrayList<WPT> arrayList = gpx.WPTs;
                int pks = rb.InsertarPKs(arrayList);
                Toast.makeText(AlertRB.this, "Se importaron "+pks+" PKs",Toast.LENGTH_LONG).show();
                setRoadbook(true);
            }
        });
    }
    /**
     * Decodes the camera file, scales it with EscalaBitmap to 360 and refreshes miPK from the
     * widgets before storing the bitmap with setNotes. An exception from setNotes or insertPK
     * shows a toast instead.
     */
    private void guardaImgen(){


        Bitmap bitmap = EscalaBitmap(BitmapFactory.decodeFile(imageFile.toString()), 360);
        getTxtPK();
        try {
            miPK.setNotes(bitmap);
            rb.insertPK(miPK);
        }catch (Exception e){
            Toast.makeText(this,"Error al escalar la foto", Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * Registers for GPS updates with zero minimum time and distance, so every update reaches
     * LocationChanged. Without fine location permission nothing is requested and no prompt
     * appears, while OnGPS still shows the on icon.
     */
    private void GPS(){

        locManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
        // Listener que responde a los eventos de localización
        locListener = new LocationListener() {
            public void onLocationChanged(Location location) {LocationChanged(location);}
            public void onProviderDisabled(String provider) {gpsOFF();}
            public void onProviderEnabled(String provider) {gpsON();}
            public void onStatusChanged(String provider, int status, Bundle extras) {}
        };
        //MIN_TIME y MIN_DIST desactivados
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

        }else{
            try {
                locManager.requestLocationUpdates( LocationManager.GPS_PROVIDER, 0, 0, locListener);
            } catch (Exception e) {
                Toast.makeText(AlertRB.this,"ERROR al activar GPS", Toast.LENGTH_LONG).show();
            }
        }

    }
    /**
     * Nulling the listener makes later calls, such as OffGPS followed by onDestroy, do nothing.
     * locManager is always set whenever locListener is, since GPS() assigns both.
     */
    private void apagarGPS() {

        if(locListener != null) {
            locManager.removeUpdates(locListener);
            locListener = null;
        }
    }
    private void gpsON(){
        Toast.makeText(this,"GPS ON", Toast.LENGTH_LONG).show();
    }
    private void gpsOFF(){
        Toast.makeText(this,"GPS OFF", Toast.LENGTH_LONG).show();
    }
    private void setDistancias() {
        txtDistT.setText( doubleATexto(distT,2) );
    }
    /**
     * Readings with accuracy worse than 30 m are dropped. Accepted readings update the status line
     * and go to rb.addLocationToTrack before the movement check, so the track receives every one.
     * The first reading becomes the anchor. A later reading adds to distT only when it is at least
     * 5 m from the anchor, and only then becomes the new anchor, so short steps build up: two 3 m
     * steps in a line count as 6 m on the second.
     */
    private void LocationChanged(Location location){
        if (location == null) return;
        if (location.getAccuracy()>30) return;
        String rumbo = "---º";
        if( location.hasBearing()){
            rumbo = doubleATexto(location.getBearing(),0) + "º";
            CAP=location.getBearing();
        }
        txtAcc.setText("RB: "+_NombreRoadbook+"  "
                +rumbo+"  "
                +doubleATexto(location.getLatitude(),5)
                +"  "+ doubleATexto(location.getAccuracy(),0)
                +"  "+doubleATexto(location.getLongitude(),5) );
        rb.addLocationToTrack(location);

        if( locUltimaConocida == null){locUltimaConocida = location;return;}
        double distance = locUltimaConocida.distanceTo(location);

        if ( distance < 5) return; //no se actualiza afecta a dist, la latitud etc...
        // Metres are converted to kilometres, so a 250 m move adds 0.25 to distT.
        distT += distance/1000;
        setDistancias();
        locUltimaConocida = location;


    }//LocationChanged

    /**
     * Clearing the anchor here means the next OnGPS starts a new distance sum.
     */
    private void OffGPS(){
        onGPS =false;

        locUltimaConocida = null;
        apagarGPS();
        GPS.setImageResource(R.drawable.off);
        txtAcc.setText("RB: "+_NombreRoadbook);
        playSound(R.raw.light_switch_off);
    }

    /**
     * The anchor is cleared, so the first new reading starts the sum instead of adding the gap
     * travelled while GPS was off.
     */
    private void OnGPS(){

        onGPS = true;
        locUltimaConocida = null;
        GPS();
        GPS.setImageResource(R.drawable.on);
        playSound(R.raw.light_switch_off);

    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Saved here as well as in onStop; GPS updates are removed after saving.
        guardarConfiguracion();

        apagarGPS();
    } //onDestroy

    @Override
    public void onStop () {

        super.onStop();
        // Saving in onStop as well means the path and distance are kept even if the process ends
        // without onDestroy.
        guardarConfiguracion();

    }


    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        // The menurb items are handled in onContextItemSelected.
        getMenuInflater().inflate(R.menu.menurb, menu);
    }//onCreateContextMenu

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Only the MBTILES import, VACUUM and tile-table items check rb for null here; the other
        // items call their handlers directly.
        switch (item.getItemId()) {
            case R.id.BuscarRoadbook:
                BuscarRoadbookActivity();
                return true;
            case R.id.CrearRoadbook:
                NuevoRoadbook();
                return true;
            case R.id.ImportarGPX:
                Track(1);
                return true;
            case R.id.ImportarGPXdesdeCarptaInterna:
                Track(0);
                return true;
            case R.id.ImportarMBTILES:
                if (rb!=null)ImportarMbtiles();
                return true;
            case R.id.VACUUM:
                if (rb!=null)rb.VACUUM();
                return true;
            case R.id.MBTILES:
                if (rb!=null)rb.CreateTableTiles();
                return true;
            case R.id.ExportarGPX:
                ExportarGPX();
                return true;
                case R.id.Exportar2PDF:
                    Exportar2PDF();
                return true;
            case R.id.SetFechas:
                FechasMinMax();
                return true;
            case R.id.isRoadbookBlock:
                isRoadbookBlock();
                return true;
            case R.id.isAutoBlock:
                isAutoBlock();
                return true;
            case R.id.ClaveDesbloqueo:
                ClaveDeDesbloqueo();
                return true;
            case R.id.AyudaRB:
                Ayuda();
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }//onContextItemSelected
    /**
     * Stops when rb returns no waypoint list; otherwise it passes the roadbook path under the key
     * valretor.
     */
    private void Exportar2PDF(){
        ArrayList<WPT> wpts = rb.dameWPTs(false);
        if (wpts==null) return;
        Intent intent = new Intent(this, Exportar2PDF.class);
        Bundle bundle = new Bundle();
        bundle.putString("valretor",NombreRoadbook);
        intent.putExtras(bundle);
        startActivity(intent);
    }//Exportar2PDF()
    /**
     * Starts the import screen with the roadbook path and the .mbtiles extension; no result is
     * expected.
     */
    private void ImportarMbtiles(){
        Intent intent = new Intent(this, ImportarMBTILES.class);
        Bundle bundle = new Bundle();
        bundle.putString("ROADBOOK",NombreRoadbook);
        bundle.putString(".EXT",".mbtiles");

        intent.putExtras(bundle);
        startActivity(intent);

    }//ImportarMbtiles

    /**
     * Argument 0 opens FileChooser and any other value opens ImportarFicheros. Both get /Tracks,
     * the extensions .gpx and .gps, and the REQUEST_PATH_TRACK result code.
     */
    private void Track(int borrar){
        Intent intent;
        if (borrar==0) {
            intent = new Intent(this, FileChooser.class);
        }else{
            intent = new Intent(this, ImportarFicheros.class);
        }
        Bundle bundle = new Bundle();
        bundle.putString("SDDIR","/Tracks");
        bundle.putString(".EXT",".gpx;.gps");
        bundle.putInt("OPCIONES",1);
        intent.putExtras(bundle);
        startActivityForResult( intent, REQUEST_PATH_TRACK);
    }
    /**
     * Opens Lexico.pdf from the PDF folder; this method does not check that the file exists.
     */
    private void Ayuda(){

        Intent intent = new Intent(this, PDFViewActivity.class);
        Bundle bundle = new Bundle();
        File dir = Util.creaDirectorios(this,"PDF");
        String fileName = (new File(dir, "Lexico.pdf")).toString();
        bundle.putString("fileName",fileName);
        intent.putExtras(bundle);
        startActivity(intent);
    }
    /**
     * On first run the distance defaults to 0.0 and the path to empty, and the empty path is what
     * makes onCreate ask for a new roadbook.
     */
    private void cargarConfiguracion (){

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        String sDist;

        sDist = settings.getString("DistT_RB","0.0");
        distT = Double.parseDouble(sDist);

        NombreRoadbook = settings.getString("NombreRoadbook_RB","");

        set_NombreRoadbook();
        setDistancias();

    }//cargarconfiguracion
    /**
     * distT is stored as text formatted by doubleATexto with 2, and cargarConfiguracion reads it
     * back with Double.parseDouble.
     */
    private void guardarConfiguracion(){

        guardaConfiguracion("DistT_RB",doubleATexto(distT,2));

        guardaConfiguracion("NombreRoadbook_RB",NombreRoadbook);

    }//guardarconfiguracion
    private void guardaConfiguracion(String id,String valor){

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(id, valor);
        // apply writes to storage in the background and does not report failure.
        editor.apply();

    }
    /**
     * Creates a new player on each call and releases it when playback completes.
     */
    private void playSound(int sound) {
        MediaPlayer mMediaPlayer = MediaPlayer.create(this, sound);
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mediaPlayer.release();
            }
        });
        mMediaPlayer.start();
    }


    private void ExportarGPX(){
        Intent intent = new Intent(this, activity_exportar.class);
        Bundle bundle = new Bundle();
        bundle.putString("SDDIR","/Tracks");
        bundle.putString(".EXT",".gps");
        intent.putExtras(bundle);
        startActivity(intent);
    }//ExportarGPX()
    /**
     * Needs a current entry. It sends the entry's pk, the roadbook path and the GPS state, then
     * turns GPS off so no listener runs while the map is in front. onActivityResult turns GPS back
     * on when the map asks for it.
     */
    private void MAPA(){

        if (miPK == null) return;
        Intent intent = new Intent(this, GoogleMaps2.class);
        Bundle bundle = new Bundle();
        bundle.putInt("PK",miPK.pk);
        bundle.putString("ROADBOOK",NombreRoadbook);
        bundle.putBoolean("GPS",onGPS);


        intent.putExtras(bundle);

        OffGPS();
        startActivityForResult( intent, REQUEST_CODE_MAPA);

    }//MAPA()
    /**
     * The name is trimmed and placed in the Tracks directory with .gps appended, so " ruta "
     * becomes .../Tracks/ruta.gps. The new roadbook then opens at its last entry.
     */
    private void NuevoRoadbook(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Nombre del Roadbook");
        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.setTextSize(30);
        builder.setView(input);

        builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                NombreRoadbook = input.getText().toString().trim();
                File directorio = Util.creaDirectorios(AlertRB.this,"Tracks");
                NombreRoadbook = directorio+ "/" + NombreRoadbook + ".gps";
                set_NombreRoadbook();
                setRoadbook(false);
                Toast.makeText(getApplicationContext(), "Roadbook creado:" + NombreRoadbook, Toast.LENGTH_LONG).show();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        builder.show();
    }//NuevoRoadbook

    /**
     * Ignored while no entry is loaded. Position 0 stores 0 and hides the icon; positions 1 and 2
     * store 2 and 3 and show danger2 or danger3. Only miPK changes here, and the value is saved by
     * the next guardaPK.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

        if( miPK == null ) return;
        if(position==0){
            miPK.danger = position;
        }else {
            miPK.danger = position+1;
        }
        if( position == 0 ){dangerImg.setVisibility(View.INVISIBLE);}else
        {
            switch (position) {
                case 1: {
                    dangerImg.setVisibility(View.VISIBLE);
                    dangerImg.setImageResource(R.drawable.danger2);
                }break;
                case 2: {
                    dangerImg.setVisibility(View.VISIBLE);
                    dangerImg.setImageResource(R.drawable.danger3);
                }break;
            }
        }

    }

    /**
     * The interface requires this method; clearing the selection changes nothing.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
