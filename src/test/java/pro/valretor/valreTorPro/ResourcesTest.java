/*
 * Resource checks with no server and no app state: every generated view binding class is found
 * from the source tree and inflated, and the bundled assets are copied out and opened. These are
 * the PDF, the key map XML and the sticker database, each opened with the same reader the app
 * uses. Both tests depend on the working directory and the asset set.
 */
package pro.valretor.valreTorPro;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import com.lowagie.text.pdf.PdfReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;

import pro.valretor.ValreTorPro.R;
import pro.valretor.valreTorPro.Helpers.ParseXML;
import pro.valretor.valreTorPro.RB_Digital.StikersDB;

/** Every layout inflates through its binding; the assets the start copies are there and readable. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void everyBindingInflatesAndFindsItsViews() throws Exception {
        // The path is relative to the test working directory, normally the module root; elsewhere
        // listFiles returns null.
        File[] sources = new File("src/main/java/pro/valretor/ValreTorPro/databinding").listFiles();
        // The count of 48 ties the test to the generated bindings, so adding or removing a layout
        // binding means updating it.
        assertEquals(48, sources.length);
        for (File src : sources) {
            String name = "pro.valretor.ValreTorPro.databinding." + src.getName().replace(".java", "");
            Class<?> c = Class.forName(name);
            // A new activity for each binding, so views or fragments left from one inflation
            // cannot clash with the next.
            Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();   // one map fragment each
            LayoutInflater inflater = LayoutInflater.from(activity);
            ViewBinding b;
            try {
                Method m = c.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
                // Static inflate with no parent and attachToParent false, the form generated for
                // ordinary layouts.
                b = (ViewBinding) m.invoke(null, inflater, null, false);
            } catch (NoSuchMethodException merge) {
                Method m = c.getMethod("inflate", LayoutInflater.class, ViewGroup.class);
                b = (ViewBinding) m.invoke(null, inflater, new LinearLayout(activity));
            }
            assertNotNull(name, b.getRoot());
        }
    }

    @Test
    public void assetsAreThereAndReadable() throws Exception {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).get();
        File dir = activity.getFilesDir();
        for (String a : new String[]{"Lexico.pdf", "bluetooth.xml", "Stikers.db"}) {
            // Copied to plain files, since the readers below take file paths and not asset
            // streams.
            try (InputStream in = activity.getAssets().open(a); OutputStream out = new FileOutputStream(new File(dir, a))) {
                in.transferTo(out);
            }
        }
        PdfReader pdf = new PdfReader(new File(dir, "Lexico.pdf").getPath());
        assertEquals(1, pdf.getNumberOfPages());
        pdf.close();

        ParseXML keys = new ParseXML(new File(dir, "bluetooth.xml").getPath());
        assertTrue(keys.bValid);
        // Key codes 24 and 85 map to commands through dameOrden.
        assertEquals("zoomin", keys.dameOrden(24));
        assertEquals("setdist", keys.dameOrden(85));

        // The database is opened in place from the copied file.
        StikersDB db = new StikersDB(activity, new File(dir, "Stikers.db").getPath(), null, 1);
        for (String n : new String[]{"Start Selective Section", "Arrival Selective Section", "Check Point", "Control WP",
                "Eclipse WP", "Masked WP", "Safety WP", "Visible WP", "Start Speed Limit", "Navigation WP",
                "Precise WP", "Finish Transfer", "Finish Speed Limit", "compass"}) {
            Bitmap bmp = db.getBitmap(n);
            assertNotNull(n, bmp);
            assertTrue(bmp.getWidth() > 0);
        }
        // The Pista category holds four images.
        assertEquals(4, db.listImages("Pista").size());
        db.close();
    }
}
