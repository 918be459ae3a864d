/*
 * Exercises the app's file screens under Robolectric, with the HostDevice shadow standing in for
 * storage. The file chooser lists a folder filtered by extension, then shares, deletes and returns
 * a pick. The importer copies a document chosen in the system picker into a folder under external
 * files. The exporter writes a roadbook through create-document, either as GPX or as a raw copy,
 * and the PDF viewer opens a file and closes. Helpers create files (touch), drain the main looper
 * (idle), build a small roadbook, and drive one export to the file it wrote.
 */
package pro.valretor.valreTorPro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import android.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.preference.PreferenceManager;

import com.github.barteksc.pdfviewer.PDFView;
import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

import pro.valretor.ValreTorPro.R;
import pro.valretor.valreTorPro.Ficheros.FileChooser;
import pro.valretor.valreTorPro.Helpers.GPX;
import pro.valretor.valreTorPro.Roadbook.RoadbookRB;
import pro.valretor.valreTorPro.Roadbook.Waypoint;

/** File chooser, import through the system picker, export through create-document, PDF viewer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostDevice.class)
public class FilesTest {
    /**
     * Built without setup, so it is never started; it only supplies directories, the cache and
     * default preferences.
     */
    private final Activity app = Robolectric.buildActivity(Activity.class).get();

    /**
     * Creates the folder if it is missing and writes the text in the platform charset, overwriting
     * any existing file of that name.
     */
    static File touch(File dir, String name, String text) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        Files.write(f.toPath(), text.getBytes());
        return f;
    }

    /**
     * Runs every task already queued on the main looper, so clicks that post dialogs or list
     * refreshes take effect before the next assertion.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fileChooserListsPicksDeletesAndShares() throws Exception {
        // Two names match ".gps" in different case and one is ".gpx"; the count of 2 below shows
        // that matching ignores case and leaves the ".gpx" out.
        File tracks = new File(app.getExternalFilesDir(null), "Tracks");
        touch(tracks, "b.gps", "b");
        touch(tracks, "A.GPS", "a");
        touch(tracks, "c.gpx", "c");
        // CATEGORIA "1" is the category that shows the share button; it is switched to "2" at the
        // end to see it hidden.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("CATEGORIA", "1").commit();
        // SDDIR is resolved under the external files directory, which is where the Tracks folder
        // was made.
        Intent in = new Intent(app, FileChooser.class).putExtra("SDDIR", "/Tracks").putExtra(".EXT", ".gps").putExtra("OPCIONES", 1);
        FileChooser fc = Robolectric.buildActivity(FileChooser.class, in).setup().get();
        ListView list = fc.findViewById(R.id.listViewFiles);
        assertEquals(2, list.getAdapter().getCount());
        // Has the ListView build its rows before items are read and clicked; A.GPS is expected at
        // position 0, ahead of b.gps.
        shadowOf(list).populateItems();
        assertEquals("A.GPS", ((pro.valretor.valreTorPro.Ficheros.Item) list.getAdapter().getItem(0)).getName());

        // Long-clicking position 1 selects b.gps and reveals the action buttons.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        assertEquals(View.VISIBLE, fc.findViewById(R.id.grupoFab).getVisibility());
        fc.findViewById(R.id.compartir).performClick();
        Intent share = shadowOf(fc).getNextStartedActivity();
        assertEquals(activity_exportar.class.getName(), share.getComponent().getClassName());
        // Sharing hands the exporter the full path of the selected file, not just its name.
        assertEquals(new File(tracks, "b.gps").getPath(), share.getStringExtra("FILENAME"));

        // Deletion first asks for confirmation; the first idle shows the dialog and the second
        // lets the list refresh, dropping from 2 entries to 1.
        fc.findViewById(R.id.eliminar).performClick();
        idle();
        AlertDialog dlg = (AlertDialog) ShadowDialog.getLatestDialog();
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(new File(tracks, "b.gps").exists());
        assertEquals(1, list.getAdapter().getCount());

        // A plain click on the one remaining item, A.GPS, ends the chooser with RESULT_OK and its
        // path under GetFileName.
        list.performItemClick(null, 0, 0);
        ShadowActivity s = shadowOf(fc);
        assertEquals(Activity.RESULT_OK, s.getResultCode());
        assertEquals(new File(tracks, "A.GPS").getPath(), s.getResultIntent().getStringExtra("GetFileName"));

        // a rider has no share button
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("CATEGORIA", "2").commit();
        fc = Robolectric.buildActivity(FileChooser.class, in).setup().get();
        assertEquals(View.GONE, fc.findViewById(R.id.compartir).getVisibility());
    }

    @Test
    public void importCopiesThePickedDocumentIntoTheFolder() throws Exception {
        // The source files sit in the cache; the ".txt" one has the wrong extension and must be
        // refused, and the destination folder exists beforehand.
        File src = touch(app.getCacheDir(), "offline.mbtiles", "tiles");
        File wrong = touch(app.getCacheDir(), "notes.txt", "x");
        new File(app.getExternalFilesDir(null), "mapfiles").mkdirs();
        Intent in = new Intent(app, ImportarFicheros.class).putExtra("SDDIR", "/mapfiles").putExtra(".EXT", ".mbtiles");
        ActivityController<ImportarFicheros> c = Robolectric.buildActivity(ImportarFicheros.class, in).setup();
        ImportarFicheros act = c.get();
        // Setup alone launches the open-document picker for a result, so its intent can be
        // answered twice below.
        Intent pick = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());

        Uri bad = HostDevice.document(app, wrong);
        shadowOf(act).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(bad));
        // A wrongly typed document leaves the screen open with a message starting "ERROR", so a
        // second result can still arrive.
        assertTrue(((android.widget.TextView) act.findViewById(R.id.TextInformeError2)).getText().toString().startsWith("ERROR"));

        Uri uri = HostDevice.document(app, src);
        shadowOf(act).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        File dest = new File(app.getExternalFilesDir(null), "mapfiles/offline.mbtiles");
        // The copy completes off the main thread; this polls up to 100 times, 20 ms apart (about 2
        // s), draining the looper each time.
        for (int i = 0; i < 100 && !act.isFinishing(); i++) { Thread.sleep(20); idle(); }
        assertTrue(act.isFinishing());
        assertEquals("tiles", new String(Files.readAllBytes(dest.toPath())));
        // The result carries the absolute path of the copy, not the picked URI.
        assertEquals(dest.getAbsolutePath(), shadowOf(act).getResultIntent().getStringExtra("GetFileName"));
    }

    /**
     * Builds rb.gps with two waypoints and a two-point track. The first waypoint, built with 1500,
     * has heading, danger and two 8×8 images set so that each extension field is exported. It is
     * closed before the path is returned to the exporter.
     */
    static String roadbook(Activity ctx) {
        String path = new File(ctx.getExternalFilesDir(null), "rb.gps").getPath();
        RoadbookRB rb = new RoadbookRB(ctx, path);
        Waypoint w = RoadbookTest.wp(1500, "wpm", 40.0, -3.69, 300, 90);
        w.rumbo = 45;
        w.danger = 2;
        w.tulip = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        w.notes = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        rb.insertWaypoint(w);
        rb.insertWaypoint(RoadbookTest.wp(3000, "", 40.0, -3.68, 200, 50));
        rb.addLocationToTrack(new com.google.android.gms.maps.model.LatLng(40.0, -3.70), true);
        rb.addLocationToTrack(new com.google.android.gms.maps.model.LatLng(40.0, -3.68), true);
        rb.close();
        return path;
    }

    /**
     * Starts the exporter with the source path, target extension and VALRETOR flag, then answers
     * its create-document request with a plain file URI in the cache. Finishing is asserted at
     * once, with no polling, so the write completes inside receiveResult.
     */
    static File export(Activity ctx, String path, String ext, boolean valretor, String out) {
        Intent in = new Intent(ctx, activity_exportar.class).putExtra("FILENAME", path).putExtra(".EXT", ext).putExtra("VALRETOR", valretor);
        activity_exportar act = Robolectric.buildActivity(activity_exportar.class, in).setup().get();
        Intent create = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.getAction());
        File target = new File(ctx.getCacheDir(), out);
        shadowOf(act).receiveResult(create, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(target)));
        assertTrue(act.isFinishing());
        return target;
    }

    @Test
    public void exportWritesGpxWithAndWithoutExtensionsAndRawCopies() throws Exception {
        String path = roadbook(app);
        // With VALRETOR true, the GPX read back is flagged and keeps type, opening, heading,
        // danger and the tulip image; the 1500 comes back as 1.5 from getDistancia.
        File gpx = export(app, path, ".gpx", true, "out.gpx");
        GPX back = new GPX(gpx, app);
        assertTrue(back.valretor);
        List<Waypoint> w = back.getWaypoints();
        assertEquals(2, w.size());
        assertEquals("wpm", w.get(0).tipo);
        assertEquals(300, w.get(0).open);
        assertEquals(45, w.get(0).rumbo);
        assertEquals(2, w.get(0).danger);
        assertEquals(1.5, w.get(0).getDistancia(), 1e-9);
        assertNotNull(w.get(0).tulip);
        assertEquals(2, back.getTracks().get(0).size());

        // Without the flag the GPX is unflagged, yet both waypoints still survive.
        GPX plain = new GPX(export(app, path, ".gpx", false, "plain.gpx"), app);
        assertFalse(plain.valretor);
        assertEquals(2, plain.getWaypoints().size());

        // Exporting to ".gps" is a byte-for-byte copy of the roadbook file.
        File raw = export(app, path, ".gps", false, "copy.gps");
        assertArrayEquals(Files.readAllBytes(new File(path).toPath()), Files.readAllBytes(raw.toPath()));
    }

    @Test
    public void pdfViewerLoadsTheFileAndCloses() throws Exception {
        // Writes a two-page PDF with the com.lowagie writer; the viewer must report 2 pages, and
        // its button must close it.
        File pdf = new File(app.getCacheDir(), "t.pdf");
        Document d = new Document();
        PdfWriter.getInstance(d, new FileOutputStream(pdf));
        d.open();
        d.add(new Paragraph("uno"));
        d.newPage();
        d.add(new Paragraph("dos"));
        d.close();
        Intent in = new Intent(app, PDFViewActivity.class).putExtra("fileName", pdf.getPath());
        PDFViewActivity act = Robolectric.buildActivity(PDFViewActivity.class, in).setup().get();
        assertEquals(2, ((PDFView) act.findViewById(R.id.pdfView2)).getPageCount());
        act.findViewById(R.id.button).performClick();
        assertTrue(act.isFinishing());
    }
}
