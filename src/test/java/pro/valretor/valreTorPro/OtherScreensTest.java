/*
 * Robolectric tests for screens outside the main navigation view: the My QR PDF, the results
 * workbook with its signed QR reports, settings, the remote key map, GPS debug, the read-only
 * database viewer, the calendar and the HTML viewer. Each test builds its activity, drives it
 * through views, menu items, dialogs or activity results, and then checks files on disk,
 * preferences or view text. The static helpers idle, qrCodes, report and field are shared with
 * other test classes. The workbook tests use a local server only while the workbook is being
 * created.
 */
package pro.valretor.valreTorPro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static pro.valretor.valreTorPro.LocalServer.waitFor;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lowagie.text.pdf.PRStream;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfObject;
import com.lowagie.text.pdf.PdfReader;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pro.valretor.GPS.GpsController;
import pro.valretor.GPS.GpsDebugActivity;
import pro.valretor.GPS.MyApp;
import pro.valretor.ValreTorPro.R;
import pro.valretor.valreTorPro.Helpers.Util;
import pro.valretor.valreTorPro.QRvision.Excel;
import pro.valretor.valreTorPro.QRvision.QRvision;
import pro.valretor.valreTorPro.QRvision.ScanQRActivity;
import pro.valretor.valreTorPro.SQLiteStudio.Calender;
import pro.valretor.valreTorPro.SQLiteStudio.SQLiteStudio;

/** My QR, the results workbook and its QR scan, settings, remote keys, GPS debug, the database and other screens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostDevice.class)
public class OtherScreensTest {
    /**
     * A bare activity used only as a Context for file directories, preferences, assets and system
     * services; it is built but never set up.
     */
    private final Activity app = Robolectric.buildActivity(Activity.class).get();

    /**
     * Runs every task already queued on the main looper, so that posted work such as dialog
     * callbacks has finished before the test asserts.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the QR codes in a PDF, decoded from its images. */
    static List<String> qrCodes(File pdf) throws Exception {
        // Decoded QR texts, in the order their image objects appear in the PDF cross-reference
        // table.
        List<String> out = new ArrayList<>();
        PdfReader r = new PdfReader(pdf.getPath());
        // Scans every object number instead of walking pages, so an image is found wherever it is
        // referenced from.
        for (int i = 0; i < r.getXrefSize(); i++) {
            PdfObject o = r.getPdfObject(i);
            // Only streams whose Subtype is Image are considered; fonts, content streams and other
            // objects are skipped.
            if (!(o instanceof PRStream) || !PdfName.IMAGE.equals(((PRStream) o).get(PdfName.SUBTYPE))) continue;
            PRStream s = (PRStream) o;
            int w = s.getAsNumber(PdfName.WIDTH).intValue(), h = s.getAsNumber(PdfName.HEIGHT).intValue();
            byte[] px = PdfReader.getStreamBytes(s);
            // Only images with exactly one byte per pixel can be fed to the luminance source
            // below. For example, a 100 by 100 grayscale image must decode to 10000 bytes; RGB or
            // compressed-palette data fails this check and is skipped.
            if (px.length != w * h) continue;
            try {
                // PURE_BARCODE tells the reader that the image holds only the code, with no
                // surrounding scene. An image that is not a QR code throws, and the empty catch
                // simply drops it.
                out.add(new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(px, w, h, 0, 0, w, h, false))),
                        Map.of(DecodeHintType.PURE_BARCODE, true)).getText());
            } catch (Exception notQr) { }
        }
        // The reader is not closed if an exception escapes the loop; this matters only when a test
        // is failing.
        r.close();
        return out;
    }

    /** A stage report's QR text, signed as ResumenEtapa signs it for the given rally. */
    static String report(int dorsal, int rally) {
        // Newline-separated payload: dorsal, stage name, GPS file name, then one CSV line per
        // validated waypoint (number, type, date, time, value).
        String body = dorsal + "\netapa1\n20260531_101.gps\n1,wpm,20260531,10:00:00,1.50\n2,checkpoint,20260531,10:05:00,3.10\n";
        // The signature follows a line that starts with '#' and is the MD5 of the body with the
        // rally number appended. A report signed for one rally therefore fails the check for any
        // other rally.
        return body + "\n#" + Util.md5_hash(body + rally);
    }

    @Test
    public void myQrWritesThePdfWithTheDorsalQrAndOpensIt() throws Exception {
        File pdf = new File(app.getExternalFilesDir(null), "PDF/MyDorsal.pdf");
        // With no DORSAL preference set, MyQR finishes at once and writes no PDF.
        MyQR none = Robolectric.buildActivity(MyQR.class).setup().get();
        assertTrue(none.isFinishing());
        assertFalse(pdf.exists());

        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("DORSAL", "7").commit();
        MyQR qr = Robolectric.buildActivity(MyQR.class).setup().get();
        // Once DORSAL is set to 7, the PDF holds exactly one QR code, whose text is the dorsal
        // prefixed with '@'.
        assertEquals(List.of("@7"), qrCodes(pdf));
        Intent view = shadowOf(qr).getNextStartedActivity();
        assertEquals(PDFViewActivity.class.getName(), view.getComponent().getClassName());
        // The PDF viewer receives the absolute path of the file that was just written, passed in
        // the fileName extra.
        assertEquals(pdf.getPath(), view.getStringExtra("fileName"));
    }

    @Test
    public void workbookNewFromServerTeamsThenScanSavesARow() throws Exception {
        // Server and rider setup happen inside try-with-resources, so the server stops before the
        // workbook file is read back.
        try (LocalServer server = LocalServer.start()) {
            server.rider(app, 102, 1, 1, 2);
            QRvision q = Robolectric.buildActivity(QRvision.class).setup().get();
            // When no workbook exists, QRvision opens a dialog at once. It is dismissed so that
            // the context menu can be used instead.
            AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();   // no workbook yet
            ask.dismiss();
            q.onContextItemSelected(new RoboMenuItem(R.id.Nuevo));
            // Creating a new workbook fetches the teams over the network on a background thread.
            // buttonT becomes visible only after that finishes, so the test polls for it before
            // clicking.
            waitFor(() -> q.findViewById(R.id.buttonT).getVisibility() == View.VISIBLE);
            q.findViewById(R.id.buttonT).performClick();
        }
        File xlsx = new File(app.getExternalFilesDir(null), "Rally de Prueba.xlsx");
        try (Workbook wb = WorkbookFactory.create(xlsx)) {
            Sheet s = wb.getSheetAt(0);
            // Last row index 3 means a header row plus three data rows; row 1 is the team with
            // rider 7.
            assertEquals(3, s.getLastRowNum());
            assertEquals(7, (int) s.getRow(1).getCell(0).getNumericCellValue());
            assertEquals("Equipo Azul", s.getRow(1).getCell(2).getStringCellValue());
        }

        // a right signature can be saved; a wrong one and one without '#' can't
        File txt = new File(app.getCacheDir(), "qr.txt");
        // The workbook is for rally 1, so a report hashed with rally 2 is rejected as a false
        // signature and the Guardar button stays hidden.
        Files.writeString(txt.toPath(), report(7, 2));
        ScanQRActivity bad = Robolectric.buildActivity(ScanQRActivity.class,
                new Intent(app, ScanQRActivity.class).putExtra("TXT", txt.getPath()).putExtra("Excel", xlsx.getPath())).setup().get();
        assertTrue(((TextView) bad.findViewById(R.id.txtBarcodeValue)).getText().toString().startsWith("!!! FIRMA DIGITAL FALSA"));
        assertEquals(View.GONE, bad.findViewById(R.id.Guardar).getVisibility());
        // Removing the '#' leaves the hash as an ordinary body line, so no signature is found and
        // saving stays disabled. No Excel extra is passed here.
        Files.writeString(txt.toPath(), report(7, 1).replace("\n#", "\n"));
        ScanQRActivity unsigned = Robolectric.buildActivity(ScanQRActivity.class,
                new Intent(app, ScanQRActivity.class).putExtra("TXT", txt.getPath())).setup().get();
        assertEquals(View.GONE, unsigned.findViewById(R.id.Guardar).getVisibility());

        // Correctly signed for rally 1, so Guardar is shown and clicking it writes the stage
        // sheet.
        Files.writeString(txt.toPath(), report(7, 1));
        ScanQRActivity scan = Robolectric.buildActivity(ScanQRActivity.class,
                new Intent(app, ScanQRActivity.class).putExtra("TXT", txt.getPath()).putExtra("Excel", xlsx.getPath())).setup().get();
        assertEquals(View.VISIBLE, scan.findViewById(R.id.Guardar).getVisibility());
        scan.findViewById(R.id.Guardar).performClick();
        // After saving, the text view shows only the dorsal and the stage instead of the raw
        // report.
        assertEquals("Dorsal: 7\nEtapa: etapa1", ((TextView) scan.findViewById(R.id.txtBarcodeValue)).getText().toString());
        try (Workbook wb = WorkbookFactory.create(xlsx)) {
            // Each stage gets its own sheet, named after the second line of the report.
            Sheet s = wb.getSheet("etapa1");
            // The header cell is built from the checkpoint line's number and type, "2" and
            // "checkpoint", giving "WP2 checkpoint".
            assertEquals("WP2 checkpoint", s.getRow(0).getCell(3).getStringCellValue());
            // The expected length is 13 + 3 = 16 characters, the same as the 16-character GPS file
            // name in the report.
            assertEquals("20531_101.gps".length() + 3, s.getRow(1).getCell(1).getStringCellValue().length());
            // The date and time fields of the checkpoint line are joined with a single space.
            assertEquals("20260531 10:05:00", s.getRow(1).getCell(3).getStringCellValue());
        }

        // a rider not in the workbook is refused
        Excel book = new Excel(xlsx.getPath());
        // Writing straight through Excel, without the activity, for dorsal 99, who has no row in
        // the workbook; the failure is reported through the error field and not by an exception.
        book.ExcelWrite(report(99, 1));
        // The error message names the refused dorsal.
        assertTrue(book.error.contains("99"));
    }

    @Test
    public void workbookImportAndExportGoThroughTheSystemPickers() throws Exception {
        File xlsx = new File(app.getCacheDir(), "libro.xlsx");
        // The workbook is built from a team XML string, so no server is needed; the false flag is
        // passed through as shown.
        assertTrue(new Excel(xlsx.getPath()).CreateNew("<equipos><equipo nombre=\"A\"><piloto dorsal=\"3\" nombre=\"X\"/></equipo></equipos>", false));
        QRvision q = Robolectric.buildActivity(QRvision.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent imp = shadowOf(q).getNextStartedActivityForResult().intent;
        assertEquals(ImportarFicheros.class.getName(), imp.getComponent().getClassName());
        // The picker is limited to the extensions in the .EXT extra, separated by semicolons.
        assertEquals(".xlsx;.xls", imp.getStringExtra(".EXT"));
        // The test plays the picker's part by returning the chosen path in GetFileName.
        shadowOf(q).receiveResult(imp, Activity.RESULT_OK, new Intent().putExtra("GetFileName", xlsx.getPath()));
        assertEquals(xlsx.getPath(), ((TextView) q.findViewById(R.id.textViewExcel)).getText().toString());
        // QRvision.excel is static, so its state is shared by every instance in the test run. An
        // empty error string means the workbook loaded.
        assertEquals("", QRvision.excel.error);

        q.onContextItemSelected(new RoboMenuItem(R.id.Exportar));
        Intent exp = shadowOf(q).getNextStartedActivityForResult().intent;
        // Export uses the system create-document picker; the returned Uri is where the copy is
        // written.
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, exp.getAction());
        File out = new File(app.getCacheDir(), "copia.xlsx");
        shadowOf(q).receiveResult(exp, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(out)));
        // The copy is written asynchronously; matching file lengths is taken as the sign that it
        // has finished.
        waitFor(() -> out.length() == xlsx.length());
    }

    @Test
    public void settingsSaveSizesSplitAndUnit() {
        // divisionPantalla is the value under edit; aTotal is passed in and expected back
        // unchanged.
        Intent in = new Intent(app, Ajustes.class).putExtra("divisionPantalla", 40).putExtra("aTotal", 36);
        Ajustes a = Robolectric.buildActivity(Ajustes.class, in).setup().get();
        // Kilometres is the default unit when nothing has been saved yet.
        assertTrue(((RadioButton) a.findViewById(R.id.radioButtonKm)).isChecked());
        ((RadioButton) a.findViewById(R.id.radioButtonMi)).performClick();
        ((android.widget.SeekBar) a.findViewById(R.id.seekBar)).setProgress(60);
        a.findViewById(R.id.OK).performClick();
        // Selecting miles saves SetUnits as 2; the default given here, 1, would mean nothing was
        // written.
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(app).getInt("SetUnits", 1));
        Intent r = shadowOf(a).getResultIntent();
        // The seek bar position becomes the divisionPantalla result.
        assertEquals(60, r.getIntExtra("divisionPantalla", 0));
        assertEquals(36, r.getIntExtra("aTotal", 0));
        // Reopening with the same intent shows the saved unit, read back from preferences.
        Ajustes again = Robolectric.buildActivity(Ajustes.class, in).setup().get();
        assertTrue(((RadioButton) again.findViewById(R.id.radioButtonMi)).isChecked());
    }

    @Test
    public void remoteKeysScreenShowsSavesAndEchoesKeyCodes() throws Exception {
        // The key map lives in external files, copied from the bundled asset so that the screen
        // has a valid file to load.
        File xml = new File(app.getExternalFilesDir(null), "bluetooth.xml");
        try (var in = app.getAssets().open("bluetooth.xml")) {
            Files.copy(in, xml.toPath());
        }
        Bluetooth b = Robolectric.buildActivity(Bluetooth.class).setup().get();
        EditText text = b.findViewById(R.id.editTextTextMultiLine);
        // The editor shows the raw XML; volume up (key code 24) is mapped to zoomin.
        assertTrue(text.getText().toString().contains("<zoomin><keyCode>24</keyCode></zoomin>"));
        b.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        // Any key pressed on the screen has its numeric code shown, so a user can learn the codes
        // of a remote.
        assertEquals("24", ((TextView) b.findViewById(R.id.txtKeyCode)).getText().toString());
        text.setText(text.getText().toString().replace("<keyCode>24</keyCode>", "<keyCode>131</keyCode>"));
        b.findViewById(R.id.guardar).performClick();
        assertTrue(b.isFinishing());
        // After saving, zoomin is found by the new code 131, read back from the file by ParseXML.
        assertEquals("zoomin", new pro.valretor.valreTorPro.Helpers.ParseXML(xml.getPath()).dameOrden(131));

        Bluetooth broken = Robolectric.buildActivity(Bluetooth.class).setup().get();
        ((EditText) broken.findViewById(R.id.editTextTextMultiLine)).setText("<bluetooth>");
        broken.findViewById(R.id.guardar).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The file still maps 24 to zoomin, so the broken text was never written.
        assertEquals("zoomin", new pro.valretor.valreTorPro.Helpers.ParseXML(xml.getPath()).dameOrden(24));
    }

    @Test
    public void gpsDebugShowsFixesAndSignalQuality() {
        // Fine location must be granted before the controller will start listening.
        shadowOf(app.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        GpsController gps = ((MyApp) app.getApplication()).getGpsController();
        // The controller belongs to the application and must be started before the debug activity
        // receives fixes.
        gps.startIfPermitted(app);
        GpsDebugActivity d = Robolectric.buildActivity(GpsDebugActivity.class).setup().get();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(40.0);
        l.setLongitude(-3.7);
        l.setAccuracy(5);
        l.setSpeed(10);
        l.setBearing(90);
        l.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(l);
        idle();
        // Speed is shown in km/h: 10 m/s × 3.6 = 36.
        assertEquals("36", ((TextView) d.findViewById(R.id.txtSpeedBig)).getText().toString());
        assertEquals("90°", ((TextView) d.findViewById(R.id.txtCapValue)).getText().toString());
        assertEquals("Lat: 40.0", ((TextView) d.findViewById(R.id.txtLat)).getText().toString());
        assertEquals("Accuracy: 5.0 m", ((TextView) d.findViewById(R.id.txtAcc)).getText().toString());
        // At 5 m accuracy the quality label includes GOOD.
        assertTrue(((TextView) d.findViewById(R.id.txtQuality)).getText().toString().contains("GOOD"));

        Location poor = new Location(l);
        poor.setAccuracy(25);
        poor.setLatitude(40.001);
        // Moving the looper clock on one second, and stamping the next fix with the new elapsed
        // time, makes it later than the first fix.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        poor.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).simulateLocation(poor);
        idle();
        // At 25 m accuracy the label turns BAD, and the position still updates.
        assertTrue(((TextView) d.findViewById(R.id.txtQuality)).getText().toString().contains("BAD"));
        assertEquals("Lat: 40.001", ((TextView) d.findViewById(R.id.txtLat)).getText().toString());
    }

    @Test
    public void sqliteStudioListsTablesAndColumnsAndChangesNothing() {
        // FilesTest.roadbook supplies a roadbook database file and returns its path.
        String path = FilesTest.roadbook(app);
        SQLiteStudio s = Robolectric.buildActivity(SQLiteStudio.class, new Intent(app, SQLiteStudio.class).putExtra("NombreRoadbook", path)).setup().get();
        ExpandableListView list = s.findViewById(R.id.simpleExpandableListView1);
        List<String> groups = new ArrayList<>();
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++)
            groups.add(((pro.valretor.valreTorPro.SQLiteStudio.GroupInformation) list.getExpandableListAdapter().getGroup(i)).getName());
        assertTrue(groups.containsAll(List.of("KMLS", "PKS", "meta", "metadata", "tiles", "track")));
        int pks = groups.indexOf("PKS");
        // The children of a table group are its columns; PKS has 18.
        assertEquals(18, list.getExpandableListAdapter().getChildrenCount(pks));
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
        // Reopened read-only after browsing, the database's user version is still 2, so the viewer
        // did not upgrade or rewrite it.
        assertEquals(2, db.getVersion());
        db.close();
    }

    @Test
    public void calendarShowsThePickedDateAndWebViewPrintsItsHtml() throws Exception {
        Calender c = Robolectric.buildActivity(Calender.class).setup().get();
        CalendarView cal = c.findViewById(R.id.calendar);
        // CalendarView passes its listener to an internal delegate; the listener is reached by
        // reflection and called directly to simulate a tap.
        Object delegate = field(cal, "mDelegate");
        ((CalendarView.OnDateChangeListener) field(delegate, "mOnDateChangeListener")).onSelectedDayChange(cal, 2026, 4, 31);
        assertEquals("20260531", ((TextView) c.findViewById(R.id.date_view)).getText().toString());

        WebViewActivity w = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(app, WebViewActivity.class).putExtra("html", "<h1>Informe</h1>")).setup().get();
        android.webkit.WebView web = w.findViewById(R.id.webview);
        // The HTML extra is loaded as data, not by URL; the shadow records the last call.
        assertEquals("<h1>Informe</h1>", shadowOf(web).getLastLoadDataWithBaseURL().data);
        // Runs the page-finished callbacks, so any WebViewClient code that runs on load is
        // exercised.
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
    }

    /**
     * Reads a private field by name, searching the object's class first and then each superclass,
     * as getDeclaredField does not look at inherited fields.
     */
    static Object field(Object o, String name) throws Exception {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException next) { }
        }
        // Reached only when no class in the chain declares the field.
        throw new NoSuchFieldException(name);
    }
}
