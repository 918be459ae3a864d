/*
 * An Android screen for drawing on one roadbook waypoint's tulip or notes image, which is loaded
 * from the roadbook store and saved back to it. Toolbar buttons call btnOnOff, which highlights
 * the chosen tool and passes tool, colour, brush, arrow, fill and dashed-stroke settings to the
 * DrawingView. Stickers and typed text are both turned into a bitmap, scaled and rotated by a
 * shared Matrix in setStikerPreView, and handed to the drawing view for placing. Sticker scales
 * are kept per sticker in a SQLite helper and restored when that sticker is chosen again. Saving
 * crops and scales the canvas, writes it into the waypoint, and returns the waypoint key to the
 * caller.
 */
package pro.valretor.valreTorPro.RB_Digital;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;

import java.util.ArrayList;
import java.util.List;

import pro.valretor.ValreTorPro.R;
import pro.valretor.valreTorPro.Helpers.Margenes;
import pro.valretor.valreTorPro.Helpers.Util;
import pro.valretor.valreTorPro.Helpers.UtilBitmap;
import pro.valretor.valreTorPro.Helpers.UtilFiles;
import pro.valretor.valreTorPro.Roadbook.RoadbookRB;
import pro.valretor.valreTorPro.Roadbook.Waypoint;

/**
 * Holds the editing state (current tool flags, arrow type, sticker bitmap and its scale and
 * rotation) in fields that the button listeners change and then push into the DrawingView.
 */
public class PaintActivity extends AppCompatActivity {

    /**
     * The canvas view; all drawing state set here ends up in it, and it also owns the undo and
     * redo history.
     */
    private DrawingView drawView;
    private ImageButton addTextBtn;
    private ImageButton addStikerBtn;
    private ImageButton gomaBtn;
    private ImageButton roadEndBtn;
    private ImageButton roadIniBtn;
    private ImageButton roadBtn;

    private ImageButton colorBtn;
    private ImageButton lapizBtn;
    private ImageButton anchoBtn;
    private ImageButton lineaBtn;
    private ImageButton circuloBtn;
    private ImageButton rectBtn;
    private ImageButton snapBtn;
    private ImageButton markerBtn;
    private ImageButton trazosBtn;
    private ImageButton pisteEndBtn;
    private ImageButton pisteIniBtn;
    private ImageButton pisteBtn;
    private ImageButton fueraPisteEndBtn;
    private ImageButton fueraPisteIniBtn;
    private ImageButton fueraPisteBtn;
    /**
     * Waypoint being edited, read by key in onCreate and written back with its tulip or notes
     * bitmap replaced when the user saves.
     */
    private Waypoint miWaypoint;
    /**
     * Open roadbook used both to read and to store the waypoint; it is closed in onDestroy.
     */
    private RoadbookRB rb;
    /**
     * Brush widths read from integer resources in onCreate; the eraser uses twice the extra large
     * width.
     */
    private float smallBrush, mediumBrush, largeBrush,xlargeBrush;
    /**
     * Despite its name, this holds a bitmap: first the waypoint image, then the chosen sticker or
     * the rendered text, and it is the source for every preview redraw.
     */
    protected Bitmap StickerId;
    protected View entityEditPanel;
    /**
     * Waypoint key from the intent; it is also returned in the result when saving.
     */
    private int pk;
    /**
     * 1 means the tulip image is edited and the road and piste buttons are shown; any other value
     * edits the notes image.
     */
    private int bTulip;
    /**
     * Key of the sticker last chosen, used when saving that sticker's scales; it stays unset until
     * a sticker has been picked.
     */
    private Integer idStiker;
    private StikersDB stikersDB;
    /**
     * Reused for every preview; reset before each use so that transforms do not pile up.
     */
    protected Matrix matrix = new Matrix();
    /**
     * Scales start at 1.2 and move in steps of 0.2 with a floor of 0.2; the rotation stays between
     * 0 and 360 degrees.
     */
    protected float scaleX = 1.2f, scaleY = 1.2f, rotationInDegree = 0;
    private TextView textscaleX, textscaleY, txtrotationInDegree;
    protected ImageButton preViewStiker;
    /**
     * Request code that links the sticker picker result back to onActivityResult.
     */
    public static final int SELECT_STICKER_REQUEST_CODE = 123;
    /**
     * Both flags come from the intent and are passed to UtilBitmap.setImageNewTulip when a fresh
     * tulip is created.
     */
    boolean inicio;
    boolean pin;
    /**
     * Tool codes for btnOnOff. Most of them also serve as DrawingView tool numbers, while FLECHA,
     * TAPA, FILL, SNAP and TRAZOS only toggle options.
     */
    final int GOMA = 0;
    final int CURVA = 1;
    final int LINEA = 2;
    final int FLECHA = 3;
    final int CIRCULO = 4;
    final int RECT = 5;
    final int TAPA = 6;
    final int STIKER = 7;
    final int FILL = 8;
    final int TEXTO = 9;
    final int SNAP = 10;
    final int TRAZOS = 11;
    final int MARKER = 12;

    /**
     * Mirrors of the options last sent to the drawing view, so that the toggle cases in btnOnOff
     * can flip them.
     */
    private boolean bFlecha = false;
    /**
     * Arrow size code 1 to 4 that follows the chosen brush width; it reaches the view only while
     * arrows are on.
     */
    private int tipoFlecha = 4;
    private boolean bTapa = false;
    private boolean bFill = false;
    private boolean bTrazos = false;
    /**
     * Starts true to match the snap button, which onCreate highlights at start.
     */
    private boolean bSnap = true;
    /**
     * While true, the other axis's scale buttons also change this axis. Pressing this axis's own
     * buttons clears it, and reset or loading a sticker sets it again.
     */
    private boolean bScaleY = true;
    private boolean bScaleX = true;
    /**
     * Text background starts transparent; colorSelect marks the active button and colorFondo is
     * the normal button background.
     */
    int colorFondoTexto = 0x00000000,
            colorSelect = 0xFF00AAAA,
            colorFondo = 0xFF0099CC;


    /**
     * Sets up the window, opens the sticker database, loads the waypoint named by the intent
     * extras into the canvas, and wires every button. The default tool is the line tool with snap
     * on.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Forzamos que se visualice en modo wide screen
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        //Forzamos que no se apague la pantalla
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

// Permitir pintar hasta los bordes
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        setContentView(R.layout.activity_paint);
        View contenido = findViewById(R.id.rootLayoutPaint);
        Margenes miMargen = new Margenes(contenido);

        // The sticker database lives in the same folder that UtilFiles creates for roadbooks.
        String carpetaroadbook = UtilFiles.creaDirectorios(this).getPath();
        String path = carpetaroadbook + "/" + "Stikers.db";
        stikersDB = new StikersDB(this, path, null, 1);

        textscaleX = findViewById(R.id.scaleX);
        textscaleY = findViewById(R.id.scaleY);
        txtrotationInDegree = findViewById(R.id.rotationInDegree);
        textscaleX.setText(Util.doubleATexto(scaleX, 1));
        textscaleY.setText(Util.doubleATexto(scaleX, 1));
        txtrotationInDegree.setText(Util.doubleATexto(rotationInDegree, 0) + " º");
// get drawing view
        drawView = (DrawingView) findViewById(R.id.drawing);

        entityEditPanel = findViewById(R.id.entity_edit_panel);

        preViewStiker = findViewById(R.id.stikerpreview);
//Recibir parametros
        try {
            // Any failure while reading the extras or the roadbook is caught as a whole and only
            // shows a toast, so the fields set later in this block may stay unset.
            Bundle datos = this.getIntent().getExtras();
            pk = datos.getInt("PK");
            bTulip = datos.getInt("Tulip");
            String nombreRoadbook = datos.getString("NombreRoadbook");
            rb = new RoadbookRB(this, nombreRoadbook);
            inicio = datos.getBoolean("Inicio");
            pin = datos.getBoolean("Pin");
            // The waypoint is looked up by key with 1 as the first argument to retrieveWaypoint.
            miWaypoint = rb.retrieveWaypoint(1, pk);

            if (miWaypoint == null) {
                finish();
            }
//Recogemos bTulip si es 1 = tulip si no notes
            Bitmap imageWP;
            // Chooses which of the waypoint's two images is edited, based on the Tulip extra.
            if (bTulip == 1) {
                imageWP = miWaypoint.tulip;
            } else {
                imageWP = miWaypoint.notes;
            }
            // Loads the image as the canvas content. StickerId is also pointed at it, so a preview
            // drawn before any sticker is chosen uses this image.
            drawView.setBitmap(imageWP, true);
            StickerId = imageWP;


        } catch (Exception e) {
            Toast.makeText(this, "Intent", Toast.LENGTH_LONG).show();
        }


        // sizes from resources
        smallBrush = getResources().getInteger(R.integer.small_size);
        // The brush sizes must be read before the eraser, road and width listeners below are used,
        // since all of them pass these values to the view.
        mediumBrush = getResources().getInteger(R.integer.medium_size);
        largeBrush = getResources().getInteger(R.integer.large_size);
        xlargeBrush = getResources().getInteger(R.integer.xlarge_size);

        ImageButton resetBtn = findViewById(R.id.imageButtonReset);
        // sticker scale and rotation buttons
        ImageButton sizeIncBtnH = (ImageButton) findViewById(R.id.size_increase);
        ImageButton sizeDecBtnH = (ImageButton) findViewById(R.id.size_decrease);

        ImageButton sizeIncBtnV = (ImageButton) findViewById(R.id.size_increaseV);
        ImageButton sizeDecBtnV = (ImageButton) findViewById(R.id.size_decreaseV);
        ImageButton rotateIncBtn = (ImageButton) findViewById(R.id.rotate_increase);
        ImageButton rotateDecBtn = (ImageButton) findViewById(R.id.rotate_decrease);
        // Reset puts both scales back to 1.2, links the axes again, saves them for the current
        // sticker and redraws the preview; rotation is left unchanged.
        resetBtn.setOnClickListener(view -> {

            scaleX = 1.2f;
            scaleY = 1.2f;
            textscaleX.setText(Util.doubleATexto(scaleX, 1));
            textscaleY.setText(Util.doubleATexto(scaleY, 1));
            bScaleX = true;
            bScaleY = true;
            guardarConfiguracion();
            setStikerPreView();
        });
        // Widens the sticker by 0.2. While the Y axis is still linked it grows too. Example: from
        // 1.2/1.2 a press gives 1.4/1.4 and unlinks X, so a later vertical press gives 1.4/1.6.
        sizeIncBtnH.setOnClickListener(view -> {
            scaleX += 0.2f;
            textscaleX.setText(Util.doubleATexto(scaleX, 1));
            if (bScaleY) {
                scaleY += 0.2f;
                textscaleY.setText(Util.doubleATexto(scaleY, 1));
            }
            bScaleX = false;
            guardarConfiguracion();
            setStikerPreView();
        });
        // Narrows by 0.2 and clamps at 0.2, so 0.3 becomes 0.2 rather than 0.1. A linked Y is
        // clamped the same way.
        sizeDecBtnH.setOnClickListener(view -> {
            scaleX -= 0.2f;
            if (scaleX < 0.2f) scaleX = 0.2f;
            textscaleX.setText(Util.doubleATexto(scaleX, 1));
            if (bScaleY) {
                scaleY -= 0.2f;
                if (scaleY < 0.2f) scaleY = 0.2f;
                textscaleY.setText(Util.doubleATexto(scaleY, 1));
            }
            bScaleX = false;
            guardarConfiguracion();
            setStikerPreView();

        });
        // Vertical counterpart of the horizontal buttons: it changes Y, and X too while X is still
        // linked, then unlinks Y.
        sizeIncBtnV.setOnClickListener(view -> {
            scaleY += 0.2f;
            textscaleY.setText(Util.doubleATexto(scaleY, 1));
            if (bScaleX) {
                scaleX += 0.2f;
                textscaleX.setText(Util.doubleATexto(scaleX, 1));
            }
            bScaleY = false;
            guardarConfiguracion();
            setStikerPreView();
        });
        sizeDecBtnV.setOnClickListener(view -> {
            scaleY -= 0.2f;
            if (scaleY < 0.2f) scaleY = 0.2f;
            textscaleY.setText(Util.doubleATexto(scaleY, 1));
            if (bScaleX) {
                scaleX -= 0.2f;
                if (scaleX < 0.2f) scaleX = 0.2f;
                textscaleX.setText(Util.doubleATexto(scaleX, 1));
            }
            bScaleY = false;
            guardarConfiguracion();
            setStikerPreView();

        });
        // Adds 10 degrees and wraps the angle. 350 becomes 360, which is not above 360 and so
        // stays, and the next press gives 370, which wraps to 10. Rotation is not saved to the
        // database.
        rotateIncBtn.setOnClickListener(view -> {
            rotationInDegree += 10f;
            if (rotationInDegree > 360) {
                rotationInDegree -= 360;// Resto una vuelta
            }
            if (rotationInDegree < 0) {
                rotationInDegree += 360;// Añado una vuelta
            }
            txtrotationInDegree.setText(Util.doubleATexto(rotationInDegree, 0) + " º");
            setStikerPreView();
        });
        // Subtracts 10 degrees, so from 0 the angle goes to -10 and wraps to 350.
        rotateDecBtn.setOnClickListener(view -> {
            rotationInDegree -= 10f;
            if (rotationInDegree > 360) {
                rotationInDegree -= 360;// Resto una vuelta
            }
            if (rotationInDegree < 0) {
                rotationInDegree += 360;// Añado una vuelta
            }
            txtrotationInDegree.setText(Util.doubleATexto(rotationInDegree, 0) + " º");
            setStikerPreView();
        });

// initial brush


        drawView.setBrushSize(xlargeBrush);

        addTextBtn = (ImageButton) findViewById(R.id.text_btn);
        addStikerBtn = (ImageButton) findViewById(R.id.stiker_btn);


        rectBtn = (ImageButton) findViewById(R.id.rect_btn);
        circuloBtn = (ImageButton) findViewById(R.id.circulo_btn);
        trazosBtn = (ImageButton) findViewById(R.id.trazos_btn);
        snapBtn = (ImageButton) findViewById(R.id.snap_btn);

        anchoBtn = (ImageButton) findViewById(R.id.ancho_btn);
        colorBtn = (ImageButton) findViewById(R.id.color_btn);
        ImageButton undoBtn = (ImageButton) findViewById(R.id.undo_btn);
        ImageButton redoBtn = (ImageButton) findViewById(R.id.redo_btn);
        gomaBtn = (ImageButton) findViewById(R.id.erase_btn);
        lineaBtn = (ImageButton) findViewById(R.id.linea_btn);
        lapizBtn = (ImageButton) findViewById(R.id.draw_btn);
        markerBtn = (ImageButton) findViewById(R.id.marker_btn);

        roadBtn = (ImageButton) findViewById(R.id.road_btn);
        roadIniBtn = (ImageButton) findViewById(R.id.ini_road_btn);
        roadEndBtn = (ImageButton) findViewById(R.id.fin_road_btn);
        pisteBtn = (ImageButton) findViewById(R.id.piste_btn);
        pisteIniBtn = (ImageButton) findViewById(R.id.ini_piste_btn);
        pisteEndBtn = (ImageButton) findViewById(R.id.fin_piste_btn);
        fueraPisteBtn = (ImageButton) findViewById(R.id.fuera_piste_btn);
        fueraPisteIniBtn = (ImageButton) findViewById(R.id.fuera_ini_piste_btn);
        fueraPisteEndBtn = (ImageButton) findViewById(R.id.fuera_fin_piste_btn);

        // Notes images have no road or piste symbols, so those nine buttons are hidden.
        if (bTulip == 0) {
            roadBtn.setVisibility(View.GONE);
            roadIniBtn.setVisibility(View.GONE);
            roadEndBtn.setVisibility(View.GONE);
            pisteBtn.setVisibility(View.GONE);
            pisteIniBtn.setVisibility(View.GONE);
            pisteEndBtn.setVisibility(View.GONE);
            fueraPisteBtn.setVisibility(View.GONE);
            fueraPisteIniBtn.setVisibility(View.GONE);
            fueraPisteEndBtn.setVisibility(View.GONE);
        }

        // Selecting the line tool here also turns erase off in the view and highlights the line
        // button.
        btnOnOff(LINEA);

// paint addTextBtn
        addTextBtn.setOnClickListener(view -> {
            btnOnOff(TEXTO);
            SeleccionaText();
        });
        addStikerBtn.setOnClickListener(view -> {
            btnOnOff(STIKER);
            SeleccionaStiker();
        });

        undoBtn.setOnClickListener(view -> drawView.undo());
        redoBtn.setOnClickListener(view -> drawView.redo());

        SeleccionarAnchoLinea();
        SeleccionarColorLinea();

        // colorClicked turns erase off, so btnOnOff(GOMA) has to run after it to turn erase back
        // on. White paint at double the extra large width, with arrows off, is what this tool
        // draws with.
        gomaBtn.setOnClickListener(view -> {
            colorClicked("#FFFFFFFF");

            drawView.setBrushSize(xlargeBrush * 2);
            setFlecha(false);
            btnOnOff(GOMA);
        });
        trazosBtn.setOnClickListener(view -> {
            btnOnOff(TRAZOS);
        });
        snapBtn.setOnClickListener(view -> {
            btnOnOff(SNAP);
        });
        // Matches the initial bSnap value of true; setSnap is not called, so the view's own
        // default applies.
        snapBtn.setBackgroundColor(colorSelect);

        lineaBtn.setOnClickListener(view -> {
            btnOnOff(LINEA);
        });
        lapizBtn.setOnClickListener(view -> {
            btnOnOff(CURVA);
        });
        markerBtn.setOnClickListener(view -> {
            btnOnOff(MARKER);
        });
        circuloBtn.setOnClickListener(view -> {
            btnOnOff(CIRCULO);
        });

        rectBtn.setOnClickListener(view -> {
            btnOnOff(RECT);
        });

        ImageButton newBtn = (ImageButton) findViewById(R.id.new_btn);
        // For a tulip, a fresh base image is built from the start and pin flags and becomes the
        // new canvas. Notes are simply cleared.
        newBtn.setOnClickListener(view -> {
            if (bTulip == 1) {
                miWaypoint.tulip = UtilBitmap.setImageNewTulip(inicio, pin, false, null);
                drawView.startNew(miWaypoint.tulip);
            } else {
                drawView.startNew();
            }
        });
        // A long press clears the canvas without the generated tulip base, and consumes the event.
        newBtn.setOnLongClickListener(view -> {
            drawView.startNew();
            return true;
        });

//Boton guardar
        ImageButton saveBtn = (ImageButton) findViewById(R.id.save_btn);
        // Saves the visible canvas into the waypoint, stores it in the roadbook and returns
        // RESULT_OK with the waypoint key.
        saveBtn.setOnClickListener(view -> {

            drawView.setDrawingCacheEnabled(true);
            Bitmap img = drawView.getDrawingCache();
            // Only the top band of the cache is kept, with a height of width times 0.6777…; for
            // example, a 1080 pixel wide cache keeps 731 rows.
            int newHeight = (int) (img.getWidth() * 0.67777777f);
            Bitmap img2 = Bitmap.createBitmap(img, 0, 0, img.getWidth(), newHeight);
            // The cropped image is then passed through UtilBitmap.EscalaBitmap with 360 before it
            // is stored.
            img2 = UtilBitmap.EscalaBitmap(img2, 360);

            if (bTulip == 1) {
                miWaypoint.tulip = img2;
            } else {
                miWaypoint.notes = img2;
            }
            // insertWaypoint is given the whole waypoint, with the edited image already put back
            // into the matching field.
            rb.insertWaypoint(miWaypoint);
            drawView.destroyDrawingCache();
            Intent data = new Intent();
            data.putExtra("PK", pk);
            setResult(RESULT_OK, data);
            finish();
        });

        // Each road and piste button first picks the line tool, then sets colour, width, arrow or
        // end cap, fill and dashed mode, and lights only its own button among the nine. Road lines
        // are filled.
        roadBtn.setOnClickListener(view -> {
            btnOnOff(LINEA);
            colorClicked("#FF0000FF");
            // The road style always resets the arrow size to 4 before turning arrows on. The piste
            // style keeps whatever size the width dialog set last.
            tipoFlecha = 4;
            drawView.setBrushSize(xlargeBrush);
            setFlecha(true);
            setFill(true);
            setTrazos(false);
            roadBtn.setBackgroundColor(colorSelect);
            pisteBtn.setBackgroundColor(colorFondo);
            roadEndBtn.setBackgroundColor(colorFondo);
            pisteEndBtn.setBackgroundColor(colorFondo);
            roadIniBtn.setBackgroundColor(colorFondo);
            pisteIniBtn.setBackgroundColor(colorFondo);
            fueraPisteBtn.setBackgroundColor(colorFondo);
            fueraPisteIniBtn.setBackgroundColor(colorFondo);
            fueraPisteEndBtn.setBackgroundColor(colorFondo);

        });
        // End variants set arrow type 5 through setTapa and draw with a different colour. They
        // leave the bFlecha field as it was.
        roadEndBtn.setOnClickListener(view -> {
            btnOnOff(LINEA);
            colorClicked("#FF000000");
            drawView.setBrushSize(xlargeBrush);
            // setTapa(true) replaces any arrow type in the view with 5.
            setTapa(true);
            setFill(true);
            setTrazos(false);
            roadBtn.setBackgroundColor(colorFondo);
            pisteBtn.setBackgroundColor(colorFondo);
            roadEndBtn.setBackgroundColor(colorSelect);
            pisteEndBtn.setBackgroundColor(colorFondo);
            roadIniBtn.setBackgroundColor(colorFondo);
            pisteIniBtn.setBackgroundColor(colorFondo);
            fueraPisteBtn.setBackgroundColor(colorFondo);
            fueraPisteIniBtn.setBackgroundColor(colorFondo);
            fueraPisteEndBtn.setBackgroundColor(colorFondo);
        });
        // Start variants clear both the end cap and the arrow, so a plain line is drawn.
        roadIniBtn.setOnClickListener(view -> {
            btnOnOff(LINEA);
            colorClicked("#FF0000FF");
            drawView.setBrushSize(xlargeBrush);
            setTapa(false);
            setFlecha(false);
            setFill(true);
            setTrazos(false);
            roadBtn.setBackgroundColor(colorFondo);
            pisteBtn.setBackgroundColor(colorFondo);
            roadEndBtn.setBackgroundColor(colorFondo);
            pisteEndBtn.setBackgroundColor(colorFondo);
            roadIniBtn.setBackgroundColor(colorSelect);
            pisteIniBtn.setBackgroundColor(colorFondo);
            fueraPisteBtn.setBackgroundColor(colorFondo);
            fueraPisteIniBtn.setBackgroundColor(colorFondo);
            fueraPisteEndBtn.setBackgroundColor(colorFondo);
        });

        // Piste style: same width and colour as the road but with no fill.
        pisteBtn.setOnClickListener(view -> {
            btnOnOff(LINEA);
            colorClicked("#FF0000FF");
            drawView.setBrushSize(xlargeBrush);
            setFlecha(true);
            setFill(false);
            setTrazos(false);
            roadBtn.setBackgroundColor(colorFondo);
            pisteBtn.setBackgroundColor(colorSelect);
            roadEndBtn.setBackgroundColor(colorFondo);
            pisteEndBtn.setBackgroundColor(colorFondo);
            roadIniBtn.setBackgroundColor(colorFondo);
            pisteIniBtn.setBackgroundColor(colorFondo);
            fueraPisteBtn.setBackgroundColor(colorFondo);
            fueraPisteIniBtn.setBackgroundColor(colorFondo);
            fueraPisteEndBtn.setBackgroundColor(colorFondo);
        });
        pisteIniBtn.setOnClickListener(view -> {
            btnOnOff(LINEA);
            colorClicked("#FF0000FF");
            drawView.setBrushSize(xlargeBrush);
            setTapa(false);
            setFlecha(false);
            setFill(false);
            setTrazos(false);
            roadBtn.setBackgroundColor(colorFondo);
            pisteBtn.setBackgroundColor(colorFondo);
            roadEndBtn.setBackgroundColor(colorFondo);
            pisteEndBtn.setBackgroundColor(colorFondo);
            roadIniBtn.setBackgroundColor(colorFondo);
            pisteIniBtn.setBackgroundColor(colorSelect);
            fueraPisteBtn.setBackgroundColor(colorFondo);
            fueraPisteIniBtn.setBackgroundColor(colorFondo);
            fueraPisteEndBtn.setBackgroundColor(colorFondo);
        });
        pisteEndBtn.setOnClickListener(view -> {
            btnOnOff(LINEA);
            colorClicked("#FF000000");
            drawView.setBrushSize(xlargeBrush);
            setTapa(true);
            setFill(false);
            setTrazos(false);
            roadBtn.setBackgroundColor(colorFondo);
            pisteBtn.setBackgroundColor(colorFondo);
            roadEndBtn.setBackgroundColor(colorFondo);
            pisteEndBtn.setBackgroundColor(colorSelect);
            roadIniBtn.setBackgroundColor(colorFondo);
            pisteIniBtn.setBackgroundColor(colorFondo);
            fueraPisteBtn.setBackgroundColor(colorFondo);
            fueraPisteIniBtn.setBackgroundColor(colorFondo);
            fueraPisteEndBtn.setBackgroundColor(colorFondo);
        });
        // Off-piste variants use the medium width with dashed strokes on, which also lights the
        // dashed button.
        fueraPisteBtn.setOnClickListener(view -> {
            btnOnOff(LINEA);
            colorClicked("#FF0000FF");
            drawView.setBrushSize(mediumBrush);
            setFlecha(true);
            setFill(false);
            setTrazos(true);
            roadBtn.setBackgroundColor(colorFondo);
            pisteBtn.setBackgroundColor(colorFondo);
            roadEndBtn.setBackgroundColor(colorFondo);
            pisteEndBtn.setBackgroundColor(colorFondo);
            roadIniBtn.setBackgroundColor(colorFondo);
            pisteIniBtn.setBackgroundColor(colorFondo);
            fueraPisteBtn.setBackgroundColor(colorSelect);
            fueraPisteIniBtn.setBackgroundColor(colorFondo);
            fueraPisteEndBtn.setBackgroundColor(colorFondo);
        });
        fueraPisteIniBtn.setOnClickListener(view -> {
            btnOnOff(LINEA);
            colorClicked("#FF0000FF");
            drawView.setBrushSize(mediumBrush);
            setFlecha(false);
            setFill(false);
            setTrazos(true);
            roadBtn.setBackgroundColor(colorFondo);
            pisteBtn.setBackgroundColor(colorFondo);
            roadEndBtn.setBackgroundColor(colorFondo);
            pisteEndBtn.setBackgroundColor(colorFondo);
            roadIniBtn.setBackgroundColor(colorFondo);
            pisteIniBtn.setBackgroundColor(colorFondo);
            fueraPisteBtn.setBackgroundColor(colorFondo);
            fueraPisteIniBtn.setBackgroundColor(colorSelect);
            fueraPisteEndBtn.setBackgroundColor(colorFondo);
        });
        // Off-piste end: end cap with dashed strokes, at medium width.
        fueraPisteEndBtn.setOnClickListener(view -> {
            btnOnOff(LINEA);
            colorClicked("#FF000000");
            drawView.setBrushSize(mediumBrush);
            setTapa(true);
            setFill(false);
            setTrazos(true);
            roadBtn.setBackgroundColor(colorFondo);
            pisteBtn.setBackgroundColor(colorFondo);
            roadEndBtn.setBackgroundColor(colorFondo);
            pisteEndBtn.setBackgroundColor(colorFondo);
            roadIniBtn.setBackgroundColor(colorFondo);
            pisteIniBtn.setBackgroundColor(colorFondo);
            fueraPisteBtn.setBackgroundColor(colorFondo);
            fueraPisteIniBtn.setBackgroundColor(colorFondo);
            fueraPisteEndBtn.setBackgroundColor(colorSelect);
        });
    }

    /**
     * Wires the width button to a dialog with four sizes. Each choice sets the brush, the matching
     * arrow size code 1 to 4 and the button icon, then closes the dialog.
     */
    private void SeleccionarAnchoLinea() {
        anchoBtn.setOnClickListener(view -> {
            final Dialog brushDialog = new Dialog(this);
            brushDialog.setTitle("Ancho:");
            brushDialog.setContentView(R.layout.brush_chooser);

            ImageButton smallBtn = (ImageButton) brushDialog.findViewById(R.id.small_brush);
            smallBtn.setOnClickListener(view1 -> {
                tipoFlecha = 1;
                // The arrow size is only sent to the view while arrows are on; otherwise it is
                // stored for the next setFlecha(true).
                if (bFlecha) drawView.setTipoFlecha(1);
                drawView.setBrushSize(smallBrush);
                anchoBtn.setImageResource(R.drawable.small);
                brushDialog.dismiss();
            });
            ImageButton mediumBtn = (ImageButton) brushDialog.findViewById(R.id.medium_brush);
            mediumBtn.setOnClickListener(view12 -> {
                tipoFlecha = 2;
                if (bFlecha) drawView.setTipoFlecha(2);
                drawView.setBrushSize(mediumBrush);
                anchoBtn.setImageResource(R.drawable.medium);
                brushDialog.dismiss();
            });
            ImageButton largeBtn = (ImageButton) brushDialog.findViewById(R.id.large_brush);
            largeBtn.setOnClickListener(view13 -> {
                tipoFlecha = 3;
                if (bFlecha) drawView.setTipoFlecha(3);
                drawView.setBrushSize(largeBrush);
                anchoBtn.setImageResource(R.drawable.large);
                brushDialog.dismiss();
            });
            ImageButton xlargeBtn = (ImageButton) brushDialog.findViewById(R.id.xlarge_brush);
            xlargeBtn.setOnClickListener(view14 -> {
                tipoFlecha = 4;
                if (bFlecha) drawView.setTipoFlecha(4);
                drawView.setBrushSize(xlargeBrush);
                anchoBtn.setImageResource(R.drawable.xlarge);
                brushDialog.dismiss();
            });
            brushDialog.show();
        });
    }

    /**
     * Wires the colour button to a dialog of six swatches. Each swatch's tag holds the colour
     * string that colorClicked applies.
     */
    private void SeleccionarColorLinea() {
        colorBtn.setOnClickListener(view -> {
            final Dialog brushDialog2 = new Dialog(this);
            brushDialog2.setTitle("Color:");
            brushDialog2.setContentView(R.layout.color_chooser);
            ImageButton negroBtn = (ImageButton) brushDialog2.findViewById(R.id.color_negro);
            negroBtn.setOnClickListener(view1 -> {
                colorClicked(view1);
                brushDialog2.dismiss();
            });
            ImageButton rojoBtn = (ImageButton) brushDialog2.findViewById(R.id.color_rojo);
            rojoBtn.setOnClickListener(view12 -> {
                colorClicked(view12);
                brushDialog2.dismiss();
            });
            ImageButton azulBtn = (ImageButton) brushDialog2.findViewById(R.id.color_azul);
            azulBtn.setOnClickListener(view13 -> {
                colorClicked(view13);
                brushDialog2.dismiss();
            });
            ImageButton verdeBtn = (ImageButton) brushDialog2.findViewById(R.id.color_verde);
            verdeBtn.setOnClickListener(view14 -> {
                colorClicked(view14);
                brushDialog2.dismiss();
            });
            ImageButton amarilloBtn = (ImageButton) brushDialog2.findViewById(R.id.color_amarillo);
            amarilloBtn.setOnClickListener(view15 -> {
                colorClicked(view15);
                brushDialog2.dismiss();
            });
            ImageButton blancoBtn = (ImageButton) brushDialog2.findViewById(R.id.color_blanco);
            blancoBtn.setOnClickListener(view16 -> {
                colorClicked(view16);
                brushDialog2.dismiss();
            });
            brushDialog2.show();
        });
    }

    /**
     * The tag must hold a colour string that Color.parseColor accepts, because the String overload
     * parses it to tint the colour button.
     */
    private void colorClicked(View view) {
        String color = view.getTag().toString();
        colorClicked(color);
    }

    /**
     * Choosing a colour always turns erase off, which is why the eraser turns it back on
     * afterwards.
     */
    private void colorClicked(String color) {
        drawView.setErase(false);
        drawView.setColor(color);
        colorBtn.setBackgroundColor(Color.parseColor(color));
    }

    /**
     * Stores the current scales under the sticker key, so the next time this sticker is chosen it
     * comes back at the same size.
     */
    private void guardarConfiguracion() {
        stikersDB.setScalas(scaleX, scaleY, idStiker);
    }

    /**
     * Sets the canvas top padding so that a 4:3 area fits the right panel's width. Example: width
     * 800 needs 600 rows, and a height of 700 leaves a padding of 100.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // 1. Obtener el ancho disponible
        LinearLayout panelDcho = findViewById(R.id.panelDerecho);
        int anchoPanelDcho = panelDcho.getWidth();

// 2. Calcular la altura que debe quedar libre (para 4:3)
        int alturaNecesaria = anchoPanelDcho * 3 / 4;
        int alturaDisponible = panelDcho.getHeight();
        // This runs on every focus change, gaining or losing; if the panel is shorter than the 4:3
        // height, the value is negative.
        int margenVertical = (alturaDisponible - alturaNecesaria);

//Aplicamos los margenes
        drawView.setPadding(0, margenVertical, 0, 0);

        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        Point size = new Point();
        display.getSize(size);
    }

    /**
     * Shows the text panel and keyboard with a cleared multi-line field of at most five lines. The
     * Done button renders what was typed through procesarTexto.
     */
    private void SeleccionaText() {
        ImageButton ColorFondoBtn = (ImageButton) findViewById(R.id.color_fondo_texto);
        EditText hiddenEditText = findViewById(R.id.hiddenEditText);
        // Each new text session starts with a transparent background, although the field itself is
        // shown on white.
        colorFondoTexto = Color.TRANSPARENT;
        hiddenEditText.setBackgroundColor(Color.WHITE);
        ColorFondoBtn.setOnClickListener(view2 -> {
            final Dialog brushDialog2 = new Dialog(this);
            brushDialog2.setTitle("Color de fondo:");
            brushDialog2.setContentView(R.layout.color_chooser);
            int[] color_btn = new int[]{R.id.color_negro, R.id.color_rojo, R.id.color_azul,
                    R.id.color_verde, R.id.color_amarillo, R.id.color_blanco};
            for (int e : color_btn) {
                ImageButton Btn = (ImageButton) brushDialog2.findViewById(e);
                Btn.setOnClickListener(view1 -> {
                    // Unlike the line colour dialog, this reads the swatch background, which must
                    // be a ColorDrawable or the cast fails.
                    int colorFondo = ((ColorDrawable) Btn.getBackground()).getColor();
                    hiddenEditText.setBackgroundColor(colorFondo);
                    colorFondoTexto = colorFondo;
                    brushDialog2.dismiss();
                });
            }
            brushDialog2.show();
        });
        LinearLayout LinearTexto = findViewById(R.id.LinearTEXTO);
        Button btnDone = findViewById(R.id.btnDone);
        LinearTexto.setVisibility(View.VISIBLE);

        // Limpiar texto previo y enfocar
        hiddenEditText.setInputType(android.text.InputType.TYPE_CLASS_TEXT |
                android.text.InputType.TYPE_TEXT_FLAG_CAP_SENTENCES |
                android.text.InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        hiddenEditText.setSingleLine(false);
        hiddenEditText.setMaxLines(5);
        hiddenEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_NONE);

        // Clears the text and asks for the soft keyboard to open.
        hiddenEditText.setText("");
        hiddenEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(hiddenEditText, InputMethodManager.SHOW_IMPLICIT);
        }
        // Listener para el botón de terminar
        btnDone.setOnClickListener(v -> procesarTexto(hiddenEditText, imm, LinearTexto));

    }

    /**
     * Renders the trimmed text into a new bitmap that becomes the current sticker. It then hides
     * the keyboard and the panel, which also happens when the text is empty.
     */
    private void procesarTexto(EditText hiddenEditText, InputMethodManager imm, LinearLayout LinearTexto) {

        String texto = hiddenEditText.getText().toString().trim();
        // Empty or all-space input makes no bitmap, so the previous sticker stays.
        if (!texto.isEmpty()) {
            String[] lineas = texto.split("\n");

            // 1. Configuración del Paint
            android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(60);
            android.graphics.Paint.FontMetrics fm = paint.getFontMetrics();
            // Line pitch covers the full font box from top to bottom at size 60.
            float lineHeight = (fm.bottom - fm.top);
            float paddingVertical = 20;
            // Height is the number of lines times the pitch, plus 20; for example, two lines at a
            // pitch of 80 give 180 pixels.
            int bitmapHeight = (int) (lineas.length * lineHeight + paddingVertical);

            // Calculamos el ancho máximo necesario
            int maxAncho = 0;
            for (String linea : lineas) {
                float anchoLinea = paint.measureText(linea);
                if (anchoLinea > maxAncho) maxAncho = (int) anchoLinea;
            }
            int paddingHorizontal = (int) 20;
            // Width is the widest measured line plus 20. Lines start at x 10, so about 10 pixels
            // are left on each side.
            int bitmapWidth = maxAncho + paddingHorizontal;

            // 3. Crear el Bitmap con la altura exacta
            StickerId = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(StickerId);
            // Fills with the chosen background, or leaves the bitmap clear when that is
            // transparent.
            canvas.drawColor(colorFondoTexto);

            // 4. Dibujar las líneas ajustadas al nuevo tamaño
            // Posicionamos el primer texto compensando el margen top de la fuente
            float yPos = -fm.top;
            // The first baseline sits at -fm.top, so the tallest glyphs of the first line start at
            // the bitmap's top edge.
            int xPosInicio = 10;

            for (String linea : lineas) {
                canvas.drawText(linea, xPosInicio, yPos, paint);
                yPos += lineHeight;
            }
            // Text always starts unrotated but keeps the current scales.
            rotationInDegree = 0;
            setStikerPreView();
            // Feedback al usuario
            android.widget.Toast.makeText(this, "Texto aplicado", android.widget.Toast.LENGTH_SHORT).show();
        }

        // Cleanup runs whether or not text was rendered, so Done always closes the panel.
        if (imm != null) {
            imm.hideSoftInputFromWindow(hiddenEditText.getWindowToken(), 0);
        }
        hiddenEditText.clearFocus();
        hiddenEditText.setText("");
        LinearTexto.setVisibility(View.GONE);

    }

    /**
     * Opens the sticker picker; the chosen sticker comes back in onActivityResult.
     */
    private void SeleccionaStiker() {
        Intent i = new Intent(this, StikerSelectActivity.class);
        startActivityForResult(i, SELECT_STICKER_REQUEST_CODE);
    }

    /**
     * When the sticker picker returns OK, loads the chosen bitmap, counts the use, and restores
     * that sticker's saved scales.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_STICKER_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            List<Float> ListaScalas = new ArrayList<>();
            try {
                // If anything here throws, the scale list stays empty, so the saved scales are
                // skipped below.
                idStiker = data.getExtras().getInt("extra_sticker_id");

                StickerId = stikersDB.getBitmap(idStiker);
                stikersDB.Contador(idStiker);
                ListaScalas = stikersDB.getScalas(idStiker);
            } catch (Exception e) {
                Toast.makeText(this, "Intent", Toast.LENGTH_LONG).show();
            }
            if (StickerId != null) {
                // Scales are only applied when exactly two values come back. Both axes are then
                // linked again.
                if (ListaScalas.size() == 2) {
                    scaleX = ListaScalas.get(0);
                    scaleY = ListaScalas.get(1);
                    textscaleX.setText(Util.doubleATexto(scaleX, 1));
                    textscaleY.setText(Util.doubleATexto(scaleY, 1));
                    bScaleY = true;
                    bScaleX = true;
                }

                // A newly chosen sticker always starts at 0 degrees.
                rotationInDegree = 0;
                setStikerPreView();
            }
        }
    }

    /**
     * Builds a transformed copy of StickerId, shows it in the preview button, and gives it to the
     * canvas for placing.
     */
    private void setStikerPreView() {
// Reutiliza el objeto matrix: rotación y escala del sticker
        matrix.reset();
        // setRotate replaces the matrix, and preScale puts the scale in front of it, so points are
        // scaled first and then rotated about the origin.
        matrix.setRotate(rotationInDegree);
        matrix.preScale(scaleX, scaleY);

        // The transform is applied with filtering on; the rotated result's size grows to hold the
        // rotated bounds.
        Bitmap workingBitmap = Bitmap.createBitmap(StickerId);
        Bitmap immutableBmp = Bitmap.createBitmap(workingBitmap, 0, 0,
                workingBitmap.getWidth(), workingBitmap.getHeight(), matrix, true);

        preViewStiker.setImageBitmap(immutableBmp);
        // The second argument is false here, whereas onCreate passes true when loading the
        // waypoint image.
        drawView.setBitmap(immutableBmp, false);

    }

    /**
     * Clears the highlight of every tool button, then lights the one for the given code. The
     * sticker and text codes also show the scale and rotation panel, which is hidden for all the
     * others.
     */
    private void seleccionaHerramienta(int i) {
        gomaBtn.setBackgroundColor(colorFondo);
        lapizBtn.setBackgroundColor(colorFondo);
        markerBtn.setBackgroundColor(colorFondo);
        lineaBtn.setBackgroundColor(colorFondo);
        circuloBtn.setBackgroundColor(colorFondo);
        rectBtn.setBackgroundColor(colorFondo);
        addStikerBtn.setBackgroundColor(colorFondo);
        addTextBtn.setBackgroundColor(colorFondo);
        entityEditPanel.setVisibility(View.GONE);
        // The cases use the plain numbers of the tool codes. Codes with no case, such as the
        // toggles, leave every tool button unlit.
        switch (i) {
            case 0:
                gomaBtn.setBackgroundColor(colorSelect);
                break;
            case 12:
                markerBtn.setBackgroundColor(colorSelect);
                break;
            case 1:
                lapizBtn.setBackgroundColor(colorSelect);
                break;
            case 2:
                lineaBtn.setBackgroundColor(colorSelect);
                break;
            case 4:
                circuloBtn.setBackgroundColor(colorSelect);
                break;
            case 5:
                rectBtn.setBackgroundColor(colorSelect);
                break;
            case 7:
                addStikerBtn.setBackgroundColor(colorSelect);
                entityEditPanel.setVisibility(View.VISIBLE);
                break;
            case 9:
                addTextBtn.setBackgroundColor(colorSelect);
                entityEditPanel.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Arrows on sends the stored size code; off sends 0, which also clears an end cap set by
     * setTapa.
     */
    private void setFlecha(boolean bFlecha) {
        if (bFlecha) {
            drawView.setTipoFlecha(tipoFlecha);
        } else {
            drawView.setTipoFlecha(0);
        }
        this.bFlecha = bFlecha;
    }

    /**
     * Keeps the local flag and the view's fill option in step.
     */
    private void setFill(boolean bFill) {
        this.bFill = bFill;
        drawView.setFill(bFill);
    }

    /**
     * Also lights or clears the dashed-stroke button so that it shows the current mode.
     */
    private void setTrazos(boolean bTrazos) {
        if (!bTrazos) {
            trazosBtn.setBackgroundColor(colorFondo);
        } else {
            trazosBtn.setBackgroundColor(colorSelect);
        }
        this.bTrazos = bTrazos;
        drawView.setbTrazos(bTrazos);

    }

    /**
     * Same pattern as setTrazos for the snap option and its button.
     */
    private void setSnap(boolean bSnap) {
        if (!bSnap) {
            snapBtn.setBackgroundColor(colorFondo);
        } else {
            snapBtn.setBackgroundColor(colorSelect);
        }
        this.bSnap = bSnap;
        drawView.setSanp(bSnap);

    }

    /**
     * End cap on sends arrow type 5 to the view; off sends 0, which also removes any arrow.
     */
    private void setTapa(boolean bValor) {
        if (!bValor) {
            drawView.setTipoFlecha(0);
        } else {
            drawView.setTipoFlecha(5);
        }
        this.bTapa = bValor;
    }

    /**
     * Main tool switch used by the toolbar. Drawing tools change the view's tool and erase mode,
     * while the option codes flip their flag and reapply it.
     */
    public void btnOnOff(int nBoton) {
        switch (nBoton) {
            case GOMA:
                seleccionaHerramienta(GOMA);
                drawView.setErase(true);
                drawView.setHerramientaDibujo(GOMA);
                break;
            case CURVA:
                seleccionaHerramienta(CURVA);
                drawView.setErase(false);
                drawView.setHerramientaDibujo(CURVA);
                break;
            case LINEA:
                seleccionaHerramienta(LINEA);
                drawView.setErase(false);
                drawView.setHerramientaDibujo(LINEA);
                break;
            // Toggle cases flip the field first; the setter then applies that value and stores it
            // again.
            case FLECHA:
                bFlecha = !bFlecha;
                setFlecha(bFlecha);
                break;
            case CIRCULO:
                seleccionaHerramienta(CIRCULO);
                drawView.setErase(false);
                drawView.setHerramientaDibujo(CIRCULO);
                break;
            case RECT:
                seleccionaHerramienta(RECT);
                drawView.setErase(false);
                drawView.setHerramientaDibujo(RECT);
                break;
            case TAPA:
                bTapa = !bTapa;
                setTapa(bTapa);
                break;
            case STIKER:
                seleccionaHerramienta(STIKER);
                drawView.setErase(false);
                drawView.setHerramientaDibujo(STIKER);
                break;
            case FILL:
                bFill = !bFill;
                setFill(bFill);
                break;
            // Text uses the sticker drawing tool, because procesarTexto turns the text into a
            // sticker bitmap.
            case TEXTO:
                seleccionaHerramienta(TEXTO);
                drawView.setErase(false);
                // The highlight uses TEXTO but the view is given STIKER, so placing text works
                // just like placing a sticker.
                drawView.setHerramientaDibujo(STIKER);
                break;
            case SNAP:
                bSnap = !bSnap;
                setSnap(bSnap);
                break;
            case TRAZOS:
                bTrazos = !bTrazos;
                setTrazos(bTrazos);
                break;
            case MARKER:
                // The marker always switches to its fixed colour before the tool is selected.
                colorClicked("#FFFFCC00");
                seleccionaHerramienta(MARKER);
                drawView.setErase(false);
                drawView.setHerramientaDibujo(MARKER);
                break;

        }
    }

    /**
     * Back asks for confirmation unless the view reports zero bitmaps. Leaving this way sets no
     * result, so the caller gets the default cancelled result and the edit is not saved.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
            // bitmapsSize comes from the drawing view. When it is zero, the screen closes without
            // asking.
            if (drawView.bitmapsSize() == 0) {
                finish();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("SALIR");
                builder
                        .setMessage("Salir de dibujar?");
                builder.setPositiveButton("SI",
                        (dialog, id) -> {
                            dialog.dismiss();
                            finish();
                        })
                        .setNegativeButton("NO",
                                (dialog, id) -> dialog.cancel());

                builder.show();

            }
            // The first Back press is always consumed here, whichever branch ran.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Closes the roadbook opened in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // rb is still null if reading the intent failed before the roadbook was opened.
        if (rb != null) {
            rb.close();
        }
    }
}
