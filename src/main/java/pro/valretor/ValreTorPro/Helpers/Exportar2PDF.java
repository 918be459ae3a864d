/*
 * Turns a roadbook file into a PDF of waypoint images. onCreate loads wptList according to the
 * file's extension, sets the output path in the app's PDF folder and wires the export button.
 * getPDF opens the file and sets up the iText document on the main thread. A worker thread then
 * renders each waypoint through WPTView into a table row, posts progress back to the main looper,
 * adds a summary table and the roadbook table, closes the document and opens the export screen
 * through OK. wptList and copyingThread are shared by the button handler, the worker and
 * onDestroy.
 */
package pro.valretor.valreTorPro.Helpers;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.itextpdf.io.image.ImageData;
import com.itextpdf.io.image.ImageDataFactory;
import com.itextpdf.io.source.ByteArrayOutputStream;
import com.itextpdf.kernel.geom.PageSize;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.kernel.pdf.PdfWriter;
import com.itextpdf.layout.Document;
import com.itextpdf.layout.borders.Border;
import com.itextpdf.layout.element.Cell;
import com.itextpdf.layout.element.Image;
import com.itextpdf.layout.element.Paragraph;
import com.itextpdf.layout.element.Table;
import com.itextpdf.layout.element.Text;
import com.itextpdf.layout.properties.BorderCollapsePropertyValue;
import com.itextpdf.layout.properties.HorizontalAlignment;
import com.itextpdf.layout.properties.TextAlignment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import pro.valretor.ValreTorPro.R;
import pro.valretor.valreTorPro.ListViewRoadbook.WPTView;
import pro.valretor.valreTorPro.Roadbook.RoadbookRB;
import pro.valretor.valreTorPro.Roadbook.Waypoint;
import pro.valretor.valreTorPro.activity_exportar;

public class Exportar2PDF extends AppCompatActivity {

    // UI Variables
    TextView informeError;
    ProgressBar progressbar1;
    TextView txtDestino;
    TextView txtOrigen;
    Button export;
    /**
     * Views may be touched only on the main thread, so the worker posts progress updates through
     * this handler.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Stays null when the extension is neither gpx nor gps, which the export button checks.
     */
    List<Waypoint> wptList;

    /**
     * Lets the button refuse a second export while one is running, and lets onDestroy interrupt
     * it.
     */
    Thread copyingThread;
    String pdfFile;
    String valretor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exportar2_pdf);

        Bundle extras = getIntent().getExtras();
        valretor = extras.getString("valretor");
        // The extension is lower-cased first, so GPX and GPS files are matched as well.
        String ext = Util.dameExt(valretor).toLowerCase();
        switch (ext){
            case "gpx":
                GPX gpx = new GPX(new File(valretor), this);
                wptList=gpx.wptList;
                break;
            case "gps":
                RoadbookRB roadbookRB = new RoadbookRB(this, valretor);
                wptList = roadbookRB.dameWaypoints();
                roadbookRB.close();
                break;
        }
        // From here valretor holds only the file name, used for the PDF name and the titles.
        valretor=new File(valretor).getName();
        String dir = UtilFiles.creaDirectorios(this, "PDF").getPath();
        // The PDF keeps the source's base name: route.gpx gives route.pdf in the PDF folder.
        pdfFile=dir+"/"+ Util.quitaExtension(valretor)+".pdf";

        informeError = (TextView) findViewById(R.id.TextInformeError2);
        informeError.setText("");
        txtDestino = (TextView) findViewById(R.id.textView12);
        txtDestino.setText(pdfFile);

        txtOrigen = (TextView) findViewById(R.id.textView11);
        txtOrigen.setText(valretor);

        progressbar1 = (ProgressBar) findViewById(R.id.progressBar);
        progressbar1.setMax(100);
        progressbar1.setProgress(0);

        export = (Button) findViewById(R.id.ImportarMBtiles);

        export.setOnClickListener(view -> {
            if (wptList != null && (copyingThread == null || !copyingThread.isAlive())) {
                getPDF();
            }
        });
    }

    public void getPDF() {

        WPTView wptView = new WPTView(this, wptList);

        FileOutputStream outputStream = null;

        try {
            // An output file that cannot be opened ends the call with a RuntimeException on the
            // main thread.
            outputStream = new FileOutputStream(pdfFile);
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        }

        PdfWriter writer = new PdfWriter(outputStream);
        PdfDocument pdfDoc = new PdfDocument(writer);
        Document document = new Document(pdfDoc);

        pdfDoc.setDefaultPageSize(PageSize.A4);

        document.setMargins(0, 0, 0, 0);

        Paragraph title = new Paragraph("www.roadbook-pro.example").setFontSize(20).setTextAlignment(TextAlignment.CENTER);
        document.add(title);

        Paragraph subtitle = new Paragraph(Util.quitaExtension(valretor)).setFontSize(32).setTextAlignment(TextAlignment.CENTER);
        document.add(subtitle);

        // Table with rows and images
        float[] columnWidths = {2, 500};
        // Each waypoint fills two cells: a narrow one with its distance as text at font size 2,
        // and a wide one with its image.
        Table rBook = new Table(columnWidths);

        rBook.setBorderCollapse(BorderCollapsePropertyValue.COLLAPSE); //ELIMINAR ESPACIOS ENTRE CELLS
        rBook.setHorizontalAlignment(HorizontalAlignment.CENTER); //CENTRAR LA TABLE
        (copyingThread = new Thread(new Runnable() {
            @Override
            public void run() {

                // This run method executes on the worker; after start, document, pdfDoc and rBook
                // are used only here.
                int progress = 0, progress_ = 0;
                int i;
                for (i = 0; i < wptList.size(); i++) {
                    Waypoint wpt = wptList.get(i);
                    // A negative distance ends the roadbook. An interrupt from onDestroy closes
                    // the document and ends the export.
                    if (wpt.getDistancia() < 0) {
                        break;
                    }
                    if (Thread.currentThread().isInterrupted()) {
                        document.close();
                        return;
                    }

                    // WPTView draws waypoint i into a bitmap, which is compressed to JPEG at
                    // quality 90 and placed as an image 475 wide with autoscaling off.
                    Bitmap bitmap = wptView.getBitmap(i);

                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                    ImageData imageData = ImageDataFactory.create(stream.toByteArray());
                    Image image1 = new Image(imageData);
                    image1.setWidth(475);
                    image1.setAutoScale(false);

                    // Recycle the bitmap
                    bitmap.recycle();
                    stream.reset();
                    try {
                        stream.close();
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }

                    // Recycle the bitmap
                    bitmap.recycle();

                    String distanciaString = Util.doubleATexto(wpt.getDistancia(), 2);

                    rBook.addCell(new Cell().add(new Paragraph(new Text(distanciaString).setFontSize(2.0f))).setBorder(Border.NO_BORDER));
                    Paragraph paragraph = new Paragraph().add(image1);
                    rBook.addCell(new Cell().add(paragraph).setBorder(Border.NO_BORDER));

                    // Progress is i over the list size in percent and is posted only when it
                    // grows: with 40 waypoints, i = 10 posts 25 and the last posts 97, so the bar
                    // stops below 100.
                    progress = (int) (((double) i / wptList.size()) * 100);
                    if (progress > progress_) {
                        progress_ = progress;

                        // Update the progress bar using a Handler to run on the main thread
                        int finalProgress = progress;
                        mainHandler.post(() -> progressbar1.setProgress(finalProgress));
                    }
                }


                // Table Metres & Km
                float[] columnWidths_ = {150, 150, 150};
                Table km = new Table(columnWidths_);
                km.setHorizontalAlignment(HorizontalAlignment.CENTER); //CENTRAR LA TABLE

                km.addCell(new Cell().add(new Paragraph("Waypoints")).setFontSize(16));
                km.addCell(new Cell().add(new Paragraph("Kilometers")).setFontSize(16));
                km.addCell(new Cell().add(new Paragraph("Fuel Range")).setFontSize(16));
                // After the loop, i is the number of rows added, since the loop stops at the first
                // negative distance or at the end of the list.
                String waypoints = String.valueOf(i);
                // If the loop added no waypoint i is 0 and the distance is left at 0.
                Double kms = i > 0 ? wptList.get(i - 1).getDistancia() - wptList.get(0).getDistancia() : 0.0;

                km.addCell(new Cell().add(new Paragraph(waypoints).setFontSize(20)));
                km.addCell(new Cell().add(new Paragraph(Util.doubleATexto(kms, 1)).setFontSize(20)));
                // FuelRange reads wptList.get(0), so an empty list is given 0 without calling it.
                km.addCell(new Cell().add(new Paragraph(Util.doubleATexto(wptList.isEmpty() ? 0 : FuelRange(), 1)).setFontSize(20)));
                document.add(km);

                // The summary table goes in before the new page is added, and the roadbook table
                // after.
                pdfDoc.addNewPage();
                document.add(rBook);
                document.close();

                // OK runs only after the document is closed, so the export screen receives a
                // finished file; it is called from the worker thread.
                OK();
            }
        })).start();
    }

    /**
     * Longest stretch between refuelling points, in waypoint distance units. Counting starts at 0,
     * not at the first waypoint's distance, runs between consecutive fuel waypoints and ends at
     * the last waypoint before any negative distance. For example, 10, 50 fuel, 120 fuel, 200 give
     * stretches of 50, 70 and 80, so 80. The list must not be empty.
     */
    private double FuelRange() {
        Waypoint current;
        double fuelRange = 0;
        double fuelCurrentTramo = 0;
        Waypoint last = wptList.get(0);

        for (Waypoint wpt : wptList) {
            current = wpt;

            if (current.getDistancia() < 0) {
                break;
            }

            if (current.fuel) {
                double TramoDistance = current.getDistancia() - fuelCurrentTramo;
                if (TramoDistance > fuelRange) {
                    fuelRange = TramoDistance;
                }
                fuelCurrentTramo = current.getDistancia();
            }

            last = current;
        } // for

        // If the first waypoint is already negative, last stays at it and the result remains 0.
        double TramoLastDistance = last.getDistancia() - fuelCurrentTramo;
        if (TramoLastDistance > fuelRange) {
            fuelRange = TramoLastDistance;
        }

        return fuelRange;
    }

    /**
     * Hands the PDF path under FILENAME and the extension under .EXT to activity_exportar, then
     * finishes this activity.
     */
    private void OK() {

        Intent iTramo = new Intent(this, activity_exportar.class);
        Bundle b = new Bundle();
        b.putString("FILENAME", pdfFile);
        b.putString(".EXT", ".pdf");
        iTramo.putExtras(b);
        startActivity(iTramo);
        finish();

    }

    /**
     * Interrupting makes the worker loop stop at its next check; the export then ends without
     * opening the export screen.
     */
    @Override
    protected void onDestroy() {
        // Check if copyingThread is not null and still alive
        if (copyingThread != null && copyingThread.isAlive()) {
            // Interrupt the thread
            copyingThread.interrupt();
        }
        // Call the superclass method
        super.onDestroy();
    }
}
