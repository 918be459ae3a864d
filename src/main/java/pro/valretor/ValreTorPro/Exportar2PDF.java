/*
 * Turns a roadbook into a PDF of waypoint images. onCreate loads the waypoints from a .gps
 * roadbook through RoadbookRB or from a .gpx file through GPX, and builds the PDF path from the
 * source name in the PDF folder. The Export button calls getPDF, which renders each waypoint with
 * WPTView on a background thread into a two-column table and posts progress to the main thread. It
 * then adds a summary table and the waypoint table, closes the document and opens
 * activity_exportar with the file. onDestroy interrupts a running export, which the loop checks
 * before each waypoint.
 */
package pro.valretor.valreTorPro;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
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
import java.util.List;

import es.valmera.alertlt.R;
import pro.valretor.valreTorPro.RB_Digital.RoadbookRB;

public class Exportar2PDF extends AppCompatActivity {

    /**
     * A click is ignored while this thread is alive, so a second export does not start over a
     * running one.
     */
    Thread copyingThread;
    ProgressBar progressbar1 ;
    /**
     * Bound to the main looper so the worker thread can update progressbar1.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    String pdfFile ;
    String valretor ;
    List<WPT> wptList ;
    TextView informeError, txtOrigen, txtDestino;
    Button export ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exportar2_pdf);

        Intent entrada = getIntent();
        Bundle extras = entrada.getExtras();
        valretor = extras.getString("valretor");
        // Only gps and gpx load points; for any other extension wptList stays null and the Export
        // button does nothing.
        String ext = Util.dameExt(valretor) ;
        switch (ext.toLowerCase()) {
            case "gps":
                RoadbookRB roadbookRB = new RoadbookRB(Exportar2PDF.this, valretor) ;
                wptList = roadbookRB.dameWPTs(false) ;
                break;
            case "gpx":
                GPX gpx = new GPX(new File(valretor), 1, this) ;
                wptList = gpx.WPTs ;
                break ;
        }
        File file = new File(valretor) ;
        // From here valretor holds only the file name, used for the titles and the PDF name.
        valretor = file.getName() ;
        // The PDF takes the source name without its extension, so trip.gps becomes trip.pdf in the
        // folder returned by creaDirectorios.
        String Carpeta = Util.creaDirectorios(this, "PDF") ;
        pdfFile = Carpeta + "/" + Util.quitaExtension(valretor) + ".pdf" ;

        informeError = findViewById(R.id.TextInformeError2);
        informeError.setText("");
        txtDestino = findViewById(R.id.textView12) ;
        txtDestino.setText(pdfFile);

        txtOrigen = findViewById(R.id.textView11);
        txtOrigen.setText(valretor);

        progressbar1 = findViewById(R.id.progressBar);
        progressbar1.setMax(100);
        progressbar1.setProgress(0);

        export = findViewById(R.id.Emportar);
        export.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (wptList != null && (copyingThread == null || !copyingThread.isAlive())) {
                    getPDF();
                }
            }
        });

    } // Exportar2PDF On Create

    /**
     * Sets up the document on the calling thread (A4, no margins, two title lines), then leaves
     * the table, the summary and closing to copyingThread, so it returns before the file is
     * complete. A file that cannot be created is rethrown as RuntimeException.
     */
    public void getPDF() {
        final WPTView wptView = new WPTView(this, wptList) ;
        FileOutputStream fileOutputStream ;
        try {
            fileOutputStream = new FileOutputStream(pdfFile) ;
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        }
        PdfWriter writer = new PdfWriter(fileOutputStream);
        PdfDocument pdfDocument = new PdfDocument(writer);
        final Document document = new Document(pdfDocument);

        pdfDocument.setDefaultPageSize(PageSize.A4) ;
        document.setMargins(0,0,0,0);


        Paragraph pag;
        // Both title lines are added before the loop, so they head the first page.
        pag = new Paragraph("www.roadbook-host.example").setFontSize(20).setTextAlignment(TextAlignment.CENTER);
        document.add(pag);

        pag = new Paragraph(Util.quitaExtension(valretor)).setFontSize(32).setTextAlignment(TextAlignment.CENTER);
        document.add(pag);

        // Pintar la cabecera de la tabla
        // Creando una tabla
        final Table table = new Table(new float[]{2, 500});
        // Relative widths 2 and 500 give a tiny first column for the distance text and a wide one
        // for the image.
        table.setBorderCollapse(BorderCollapsePropertyValue.COLLAPSE);
        table.setHorizontalAlignment(HorizontalAlignment.CENTER);

        // Establece el ancho de las columnas
        final float[] widths = {150f, 150f, 150f};

        // The worker owns document, table and wptView from here on and is the only code that
        // closes the document.
        copyingThread = new Thread(new Runnable() {
            public void run() {
                int i, incremento=0 ;
                // Lectura secuencial
                for (i = 0; i < wptList.size(); i++) {
                    WPT wp = wptList.get(i) ;
                    // A negative distance ends the export; later points are skipped and i then
                    // counts only the points written.
                    if (wp.valretor_distance<0) break ;

                    // An interrupt from onDestroy closes the document early and skips OK, so the
                    // file holds only the title lines.
                    if (Thread.currentThread().isInterrupted()) {
                        // Cancelado el proceso
                        document.close();
                        return ;
                    }

                    // Generar la imagen del waypoint
                    Bitmap bitmap = wptView.getBitmap(i) ;
                    // Each waypoint bitmap is compressed to PNG at full quality and wrapped as an
                    // iText image 475 points wide; the bitmap is recycled because only the bytes
                    // are kept.
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    byte[] byteArray = stream.toByteArray();
                    ImageData imageData = ImageDataFactory.create(byteArray);
                    Image image = new Image(imageData) ;
                    image.setWidth(475f) ;
                    bitmap.recycle() ;

                    // Agregando celdas a la tabla
                    String distancia = Util.doubleATexto(wp.valretor_distance, 2) ;
                    // Font size 2 puts the distance in the PDF while keeping it barely visible.
                    table.addCell(new Cell().add(new Paragraph(new Text(distancia).setFontSize(2))).setBorder(Border.NO_BORDER));

                    // Celda con la imagen del Waypoint
                    Cell cell = new Cell();
                    cell.add((new Paragraph()).add(image)).setBorder(Border.NO_BORDER) ;
                    table.addCell(cell);
                    // Progress is the share of points already handled, so i = 25 of 200 gives 12;
                    // a post is sent only when the percentage rises, limiting the main thread to
                    // about 100 updates.
                    final int porcentaje = (int) ((double) i/wptList.size()*100) ;
                    if (porcentaje>incremento) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                progressbar1.setProgress(porcentaje) ;
                            }
                        });
                        incremento = porcentaje ;
                    }
                }

                // Agregando celdas a la tabla resumen
                // Agregando totales y combustible Range
                Table resumen = new Table(widths);
                // Three columns of 150 each hold the waypoint count, kilometres and fuel range.
                resumen.setHorizontalAlignment(HorizontalAlignment.CENTER);
                resumen.addCell(new Cell().add(new Paragraph("Waypoints")).setFontSize(16)) ;
                resumen.addCell(new Cell().add(new Paragraph("Kilometers")).setFontSize(16)) ;
                resumen.addCell(new Cell().add(new Paragraph("Fuel Range")).setFontSize(16)) ;

                // i is the number of points written, because the loop stops at the end of the list
                // or at the first negative distance.
                String waypoints = String.valueOf(i) ;
                // Uses the last point written; if the first point ends the loop, i is 0 and the
                // totals are 0.
                Double kilometers = i > 0 ? wptList.get(i-1).valretor_distance-wptList.get(0).valretor_distance : 0.0 ;
                String kilometros = Util.doubleATexto(kilometers, 1) ;
                // FuelRange runs only when at least one point was written, so it always has a
                // first waypoint to start from.
                double fuelrange = i > 0 ? FuelRange() : 0 ;
                String combustible = Util.doubleATexto(fuelrange, 1) ;

                resumen.addCell(new Cell().add(new Paragraph(waypoints).setFontSize(20))) ;
                resumen.addCell(new Cell().add(new Paragraph(kilometros).setFontSize(20))) ;
                resumen.addCell(new Cell().add(new Paragraph(combustible).setFontSize(20))) ;
                document.add(resumen) ;

                // Competado el pintado de la tabla y cerrando el PDF
                pdfDocument.addNewPage();
                // The summary was added before the new page, so the waypoint table starts on its
                // own page; OK then runs on this worker thread.
                document.add(table) ;
                document.close();
                OK() ;
            }
        }) ; // copyingThread
        copyingThread.start();
    } // getPDF

    /**
     * Returns the longest stretch between fuel points, measured from distance 0 before the first
     * and up to the last point before a negative distance. Fuel at 120 and 310 with a last point
     * at 400 gives stretches 120, 190 and 90, so 190.
     */
    private double FuelRange() {
        // Recorrer el track, find el máximo Range sin repostar
        double max = 0;
        // wp ends as the last point before a negative distance; starting at the first point keeps
        // the final stretch defined when the first point has a distance of 0 or more.
        WPT wp = wptList.get(0) ;
        double lasredfuel = 0 ;
        // Lectura secuencial
        for (WPT wp2 : wptList) {
            if (wp2.valretor_distance<0) break;
            if (wp2.valretor_fuel) {
                double dist = wp2.valretor_distance - lasredfuel;
                if (dist > max) max = dist;
                lasredfuel = wp2.valretor_distance;
            }
            wp = wp2;
        }

        // Ver el último trozo
        double dist = wp.valretor_distance-lasredfuel ;
        if (dist>max) return dist ;
        else return max ;
    }

    /**
     * Passes the PDF path and its extension to activity_exportar and closes this screen.
     */
    private void OK () {
        // Ir a exportar
        Intent intento1 = new Intent(this, activity_exportar.class);
        Bundle extras = new Bundle();
        extras.putString("FILENAME",pdfFile);
        extras.putString(".EXT", ".pdf");
        intento1.putExtras(extras);
        startActivity(intento1);
        finish() ;
    }

    @Override
    protected void onDestroy() {
        // Si existe un thread copiando el destructor debe cancelarlo para evitar crash
        if (copyingThread!=null) {
            // interrupt only sets the flag; the worker sees it at the start of the next waypoint,
            // so a point in progress still finishes.
            if (copyingThread.isAlive()) {
                // Intentar cancelar el thread
                copyingThread.interrupt() ;
            } // is alive
        } // Running thread
        super.onDestroy();
    } // On Destroy


} // Clase
