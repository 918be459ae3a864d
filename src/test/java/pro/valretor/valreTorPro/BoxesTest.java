/*
 * Robolectric tests drive the drawing screen, the sticker picker, the waypoint editor, the box
 * settings dialog, the metadata screen, the stroke-width screen and the PDF export, then check
 * what each one wrote. Before each test, setUp copies the sticker database and loads the waypoint
 * icons, then takes a roadbook path from FilesTest.roadbook. Most tests assume that roadbook holds
 * waypoint PK 1500 in stage 1, and one also uses PK 3000. Changes are written through one
 * RoadbookRB and read back through a freshly opened one. The static helpers feed synthetic
 * gestures to views, count dark pixels and drain the main looper.
 */
package pro.valretor.valreTorPro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;

import androidx.preference.PreferenceManager;

import com.lowagie.text.pdf.PdfReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import pro.valretor.ValreTorPro.R;
import pro.valretor.valreTorPro.Helpers.Exportar2PDF;
import pro.valretor.valreTorPro.Helpers.UtilBitmap;
import pro.valretor.valreTorPro.ListViewRoadbook.WPTView;
import pro.valretor.valreTorPro.RB_Digital.AjustesRB;
import pro.valretor.valreTorPro.RB_Digital.DrawingView;
import pro.valretor.valreTorPro.RB_Digital.Metadatos;
import pro.valretor.valreTorPro.RB_Digital.PKEditorView;
import pro.valretor.valreTorPro.RB_Digital.PaintActivity;
import pro.valretor.valreTorPro.RB_Digital.StikerSelectActivity;
import pro.valretor.valreTorPro.Roadbook.RoadbookRB;
import pro.valretor.valreTorPro.Roadbook.Waypoint;

/** Boxes, drawing, stickers, metadata, the stroke width and the roadbook's PDF. */
@RunWith(RobolectricTestRunner.class)
public class BoxesTest {
    /**
     * Built as a field, so each test instance gets its own resumed host activity before setUp
     * runs. Its context supplies assets, folders and default preferences.
     */
    private final Activity app = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Set in setUp and passed as an extra to every screen that opens the roadbook.
     */
    private String roadbook;

    /** What the start does: Stikers.db in the app's folder, the waypoint icons loaded from it. */
    static void stickers(Activity a) throws Exception {
        // Try-with-resources closes the asset stream even if the copy throws. REPLACE_EXISTING
        // lets a second call overwrite the file instead of failing with
        // FileAlreadyExistsException. The copy has to finish before initWpnBitmap reads the
        // database.
        try (InputStream in = a.getAssets().open("Stikers.db")) {
            Files.copy(in, new File(a.getExternalFilesDir(null), "Stikers.db").toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        UtilBitmap.initWpnBitmap(a);
    }

    @Before
    public void setUp() throws Exception {
        stickers(app);
        roadbook = FilesTest.roadbook(app);
    }

    /**
     * Runs every task queued on the main looper, for effects that are posted rather than run at
     * once, such as a spinner selection or a dialog closing.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends one DOWN, ten MOVE events at evenly spaced points and one UP, with events 10 ms apart
     * and the UP at 120 ms. For example, 20,40 to 200,40 moves through x = 38, 56 and so on up to
     * 200. Equal endpoints still send all twelve events at one point, which acts as a tap.
     */
    static void stroke(View v, float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        for (int i = 1; i <= 10; i++)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    /**
     * Samples every second pixel in both directions, so about a quarter of the bitmap is checked.
     * A pixel counts when its red channel is below 128 and it is not fully transparent. A fully
     * transparent bitmap therefore gives 0.
     */
    static int dark(Bitmap b) {
        int n = 0;
        for (int y = 0; y < b.getHeight(); y += 2)
            for (int x = 0; x < b.getWidth(); x += 2)
                if (Color.red(b.getPixel(x, y)) < 128 && Color.alpha(b.getPixel(x, y)) > 0) n++;
        return n;
    }

    /**
     * Opens the editor on waypoint 1500 of stage 1. The tests read back the tulip after Tulip 1
     * and the notes after Tulip 0. visible() attaches the views so they can receive touch events.
     */
    PaintActivity paint(int tulip) {
        Intent in = new Intent(app, PaintActivity.class).putExtra("PK", 1500).putExtra("Tulip", tulip)
                .putExtra("NombreRoadbook", roadbook).putExtra("Inicio", false).putExtra("Pin", false);
        return Robolectric.buildActivity(PaintActivity.class, in).setup().visible().get();
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // strokes reach the pixels
    public void paintDrawsWithTheToolsUndoesAndSavesIntoTheRoadbook() {
        PaintActivity p = paint(1);
        DrawingView d = p.findViewById(R.id.drawing);
        p.findViewById(R.id.new_btn).performLongClick();          // a clean page
        // Counts are taken relative to the history size at the start, because a cleared page may
        // already hold a step.
        int before = d.bitmapsSize();
        stroke(d, 20, 40, 200, 40);                                  // line (the default tool)
        assertEquals(before + 1, d.bitmapsSize());
        // Selecting each of the five tools and stroking once, plus the first line, adds six steps.
        for (int tool : new int[]{R.id.draw_btn, R.id.circulo_btn, R.id.rect_btn, R.id.marker_btn, R.id.erase_btn}) {
            p.findViewById(tool).performClick();
            stroke(d, 40, 80, 120, 140);
        }
        assertEquals(before + 6, d.bitmapsSize());
        // Undo drops one step and redo puts it back, so the count returns to before + 6.
        p.findViewById(R.id.undo_btn).performClick();
        assertEquals(before + 5, d.bitmapsSize());
        p.findViewById(R.id.redo_btn).performClick();
        assertEquals(before + 6, d.bitmapsSize());
        for (int i = 0; i < 12; i++) stroke(d, 40, 80, 120, 140);  // the eraser: undo keeps the last 10 steps
        // Twelve more steps push the history past its cap, so the count is an absolute 10 whatever
        // the starting size was.
        assertEquals(10, d.bitmapsSize());

        // a red line from the colour chooser; the text's background from the same chooser
        p.findViewById(R.id.linea_btn).performClick();
        p.findViewById(R.id.color_btn).performClick();
        // The colour has to be picked before the stroke, so that the next line is drawn in red.
        ShadowDialog.getLatestDialog().findViewById(R.id.color_rojo).performClick();
        stroke(d, 20, 100, 200, 100);
        p.findViewById(R.id.text_btn).performClick();
        p.findViewById(R.id.color_fondo_texto).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.color_amarillo).performClick();
        // The cast assumes the background is a ColorDrawable; any other drawable would throw
        // ClassCastException.
        assertEquals(Color.YELLOW, ((android.graphics.drawable.ColorDrawable) p.findViewById(R.id.hiddenEditText).getBackground()).getColor());
        p.findViewById(R.id.btnDone).performClick();

        p.findViewById(R.id.save_btn).performClick();
        // The result intent carries the edited PK back to the caller.
        assertEquals(1500, shadowOf(p).getResultIntent().getIntExtra("PK", 0));
        // A new RoadbookRB reads what the save wrote, not any in-memory state.
        RoadbookRB rb = new RoadbookRB(app, roadbook);
        Bitmap saved = rb.retrieveWaypoint(1, 1500).tulip;
        rb.close();
        // The saved tulip is 360 px wide.
        assertEquals(360, saved.getWidth());
        assertTrue(dark(saved) > 20);
        // All pixels are scanned here, not every second one. Red above 200 with green below 80
        // matches the red line but not yellow, whose green channel is high.
        int red = 0;
        for (int y = 0; y < saved.getHeight(); y++)
            for (int x = 0; x < saved.getWidth(); x++)
                if (Color.red(saved.getPixel(x, y)) > 200 && Color.green(saved.getPixel(x, y)) < 80) red++;
        assertTrue(red > 20);
    }

    @Test
    public void undoTakesTheStrokeOutOfTheSavedNotes() {
        // Tulip 0, so the stroke goes into the notes image, which is what the test checks.
        PaintActivity p = paint(0);
        DrawingView d = p.findViewById(R.id.drawing);
        p.findViewById(R.id.new_btn).performClick();
        stroke(d, 20, 40, 200, 40);
        p.findViewById(R.id.undo_btn).performClick();
        p.findViewById(R.id.save_btn).performClick();
        RoadbookRB rb = new RoadbookRB(app, roadbook);
        // With the only stroke undone, the saved notes have no dark pixels at all.
        assertEquals(0, dark(rb.retrieveWaypoint(1, 1500).notes));
        rb.close();
    }

    @Test
    public void stickerIsChosenByCategoryAndPlaced() {
        PaintActivity p = paint(1);
        p.findViewById(R.id.stiker_btn).performClick();
        // The sticker button starts the picker for a result. The same intent is used both to build
        // the picker and to deliver its result.
        Intent pick = shadowOf(p).getNextStartedActivityForResult().intent;
        assertEquals(StikerSelectActivity.class.getName(), pick.getComponent().getClassName());

        StikerSelectActivity s = Robolectric.buildActivity(StikerSelectActivity.class, pick).setup().get();
        GridView grid = s.findViewById(R.id.stikerGrid);
        assertEquals(14, grid.getAdapter().getCount());             // no favourites yet: the first category
        ((Spinner) s.findViewById(R.id.stikerCategorias)).setSelection(2);
        // The category change reaches the adapter only after queued tasks run.
        idle();
        assertEquals(4, grid.getAdapter().getCount());
        // Clicks position 1, and the returned sticker ID is 16, so IDs are not positions.
        grid.performItemClick(null, 1, 1);
        int id = shadowOf(s).getResultIntent().getIntExtra(StikerSelectActivity.EXTRA_STICKER_ID, 0);
        assertEquals(16, id);

        // Hands the picker's result back to PaintActivity as if the picker had finished.
        shadowOf(p).receiveResult(pick, Activity.RESULT_OK, shadowOf(s).getResultIntent());
        p.findViewById(R.id.size_increase).performClick();           // scaled
        p.findViewById(R.id.rotate_increase).performClick();         // and rotated
        DrawingView d = p.findViewById(R.id.drawing);
        int before = d.bitmapsSize();
        // A zero-length stroke places the chosen sticker at 100,100, and this adds exactly one
        // history step.
        stroke(d, 100, 100, 100, 100);
        assertEquals(before + 1, d.bitmapsSize());

        // A second picker built from the same intent now opens on favourites, holding the one
        // sticker just used.
        StikerSelectActivity again = Robolectric.buildActivity(StikerSelectActivity.class, pick).setup().get();
        assertEquals(1, ((GridView) again.findViewById(R.id.stikerGrid)).getAdapter().getCount());   // favourites
    }

    @Test
    public void pkEditorStoresEachChangeAndTheChosenType() {
        RoadbookRB rb = new RoadbookRB(app, roadbook);
        PKEditorView editor = new PKEditorView(app, null);
        editor.setOnPKChangeListener(rb::insertWaypoint);            // as the editor screen does
        editor.setWaypoint(rb.retrieveWaypoint(1, 1500));
        ((EditText) editor.findViewById(R.id.editOpen)).setText("450");
        ((EditText) editor.findViewById(R.id.editRumbo)).setText("120");
        // Read without closing rb and before any button is pressed, so setting the text alone must
        // already have stored the opening of 450.
        RoadbookRB check = new RoadbookRB(app, roadbook);
        assertEquals(450, check.retrieveWaypoint(1, 1500).open);
        check.close();
        // Opens the waypoint-type chooser dialog.
        editor.findViewById(R.id.wptBtn).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        androidx.recyclerview.widget.RecyclerView grid = chooser.findViewById(R.id.gridWPT);
        // RecyclerView creates view holders only after measure and layout; without them,
        // findViewHolderForAdapterPosition returns null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 800, 800);
        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        rb.close();
        // Reopened so the values come from storage.
        rb = new RoadbookRB(app, roadbook);
        Waypoint w = rb.retrieveWaypoint(1, 1500);
        // The heading of 120 stays. Picking the type at position 3 stores "wpc" and replaces the
        // opening of 450 with -99, and sets clear to 50.
        assertEquals(120, w.rumbo);
        assertEquals("wpc", w.tipo);
        assertEquals(-99, w.open);
        assertEquals(50, w.clear);
        rb.close();
    }

    @Test
    public void boxDialogChangesSizesAndOpensTheDrawing() {
        RoadbookRB rb = new RoadbookRB(app, roadbook);
        List<Waypoint> list = rb.dameWaypoints();
        // Renders box 0 to a bitmap. A non-empty size shows that drawing worked.
        Bitmap box = new WPTView(app, list).getBitmap(0);
        assertTrue(box.getWidth() > 0 && box.getHeight() > 0);

        // Records listener calls in the order they arrive, so the final assertion also checks that
        // order.
        List<String> opened = new ArrayList<>();
        AjustesRoadbookDialog.show(app, list, 0, 1500, new AjustesRoadbookDialog.DialogListener() {
            public void onFlechaHeightChanged(int px) { opened.add("flecha " + px); }
            public void onOpenPaint(int index, int flags) { opened.add("paint " + index + " " + flags); }
            public void onDialogClosed() { opened.add("closed"); }
        });
        Dialog dlg = ShadowDialog.getLatestDialog();
        NumberPicker width = dlg.findViewById(R.id.aTulipWidth);
        // NumberPicker.setValue does not notify the listener, so the test calls it directly with
        // old value 440 and new value 500.
        width.setValue(500);
        shadowOf(width).getOnValueChangeListener().onValueChange(width, 440, 500);
        // The width is stored as a string under TulipWidth in the default preferences.
        assertEquals("500", PreferenceManager.getDefaultSharedPreferences(app).getString("TulipWidth", ""));
        dlg.findViewById(R.id.imageViewTulip).performClick();
        dlg.findViewById(R.id.button10).performClick();
        // Lets the posted dismissal reach onDialogClosed before the list is compared.
        idle();
        // The tulip tap asks to open the painter for PK 1500 with flag 1, and then the dialog
        // reports that it closed.
        assertEquals(List.of("paint 1500 1", "closed"), opened);
        // The tap also marks the list entry as cleared, in the caller's list itself.
        assertEquals(1, list.get(0).cleared);
        rb.close();
    }

    @Test
    public void metadataIsStoredAndReadBack() {
        // The metadata screen gets the roadbook path under the extra ROADBOOK.
        Metadatos m = Robolectric.buildActivity(Metadatos.class, new Intent(app, Metadatos.class).putExtra("ROADBOOK", roadbook)).setup().get();
        ((RadioButton) m.findViewById(R.id.rbLinea)).setChecked(true);
        ((Spinner) m.findViewById(R.id.spMaxNoValidadas)).setSelection(4);
        ((android.widget.CompoundButton) m.findViewById(R.id.switchVisibleSiempre)).setChecked(false);
        ((DatePicker) m.findViewById(R.id.dpDesde)).updateDate(2026, 4, 30);
        ((DatePicker) m.findViewById(R.id.dpHasta)).updateDate(2026, 5, 2);
        ((android.widget.CompoundButton) m.findViewById(R.id.switchClave)).setChecked(true);
        ((EditText) m.findViewById(R.id.etClave)).setText("abre");
        ((android.widget.CompoundButton) m.findViewById(R.id.switchBlockAuto)).setChecked(true);
        // Saving writes every field set above in one go.
        m.findViewById(R.id.btnGuardar).performClick();

        RoadbookRB rb = new RoadbookRB(app, roadbook);
        // Spinner position 4 together with the line mode is read back as 5.
        assertEquals(5, rb.GetEtapaEnLinea());
        // DatePicker months are zero-based, so month 4 is stored as 05 and month 5 as 06 in the
        // yyyymmdd integers. Index 1 holds the end date and index 2 the start date.
        assertEquals(20260602, (int) rb.GetFechas()[1]);
        assertEquals(20260530, (int) rb.GetFechas()[2]);
        // The stored unlock key must match the text typed, "abre".
        assertTrue(rb.GetClaveDesbloqueo("abre"));
        assertTrue(rb.isAutoBlock());
        // Enabling auto-block does not block the roadbook itself.
        assertFalse(rb.isRoadbookBlock());
        rb.close();
    }

    @Test
    public void strokeWidthSettingIsReturned() {
        // The screen starts with a stroke width of 8.
        AjustesRB a = Robolectric.buildActivity(AjustesRB.class, new Intent(app, AjustesRB.class)
                .putExtra("CROQUIS_POLYLINE_STROKE_WIDTH_PX", 8)).setup().get();
        ((SeekBar) a.findViewById(R.id.simpleSeekBar)).setProgress(12);
        // Pressing back returns the result, so the seekbar's 12 comes back through the same extra
        // name.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(12, shadowOf(a).getResultIntent().getIntExtra("CROQUIS_POLYLINE_STROKE_WIDTH_PX", 0));
    }

    @Test
    public void roadbookPdfHasTheSummaryAndTheBoxesAndGoesToExport() throws Exception {
        RoadbookRB rb = new RoadbookRB(app, roadbook);
        Waypoint tall = rb.retrieveWaypoint(1, 3000);
        // A 40×150 tulip is replaced and saved, so that the export has to handle a box that does
        // not fit on one page.
        tall.tulip = Bitmap.createBitmap(40, 150, Bitmap.Config.ARGB_8888);              // a box taller than a page
        rb.insertWaypoint(tall);
        rb.close();
        Exportar2PDF e = Robolectric.buildActivity(Exportar2PDF.class, new Intent(app, Exportar2PDF.class).putExtra("valretor", roadbook)).setup().get();
        // This button starts the PDF export.
        e.findViewById(R.id.ImportarMBtiles).performClick();
        // Waits until the export activity is finishing before reading the activity it started.
        LocalServer.waitFor(e::isFinishing);
        Intent next = shadowOf(e).getNextStartedActivity();
        assertEquals(activity_exportar.class.getName(), next.getComponent().getClassName());
        assertEquals(".pdf", next.getStringExtra(".EXT"));
        PdfReader pdf = new PdfReader(next.getStringExtra("FILENAME"));
        // Page 1 holds the summary, and the boxes start from page 2.
        assertTrue(pdf.getNumberOfPages() >= 2);
        assertTrue(new com.lowagie.text.pdf.parser.PdfTextExtractor(pdf).getTextFromPage(1).contains("Fuel Range"));
        int boxes = 0;                                                                    // each box is one image
        for (int page = 2; page <= pdf.getNumberOfPages(); page++) {
            // Counts the image XObjects on each page after the first. A page with no XObject
            // dictionary adds 0.
            com.lowagie.text.pdf.PdfDictionary images = pdf.getPageN(page).getAsDict(com.lowagie.text.pdf.PdfName.RESOURCES)
                    .getAsDict(com.lowagie.text.pdf.PdfName.XOBJECT);
            boxes += images == null ? 0 : images.size();
        }
        assertEquals(2, boxes);
        pdf.close();

        // A path with no file yet. Opening and closing a RoadbookRB there creates an empty
        // roadbook.
        String empty = new java.io.File(app.getFilesDir(), "vacio.gps").getPath();   // a roadbook with no boxes: a summary of 0
        new RoadbookRB(app, empty).close();
        Exportar2PDF v = Robolectric.buildActivity(Exportar2PDF.class, new Intent(app, Exportar2PDF.class).putExtra("valretor", empty)).setup().get();
        v.findViewById(R.id.ImportarMBtiles).performClick();
        // No output is checked; the export of an empty roadbook only has to reach finishing
        // without throwing.
        LocalServer.waitFor(v::isFinishing);
    }
}
