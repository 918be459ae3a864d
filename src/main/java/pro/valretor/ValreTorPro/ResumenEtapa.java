/*
 * Builds a stage summary PDF from a roadbook's waypoints and a recorded track, then opens it in
 * PDFViewActivity and closes itself. onCreate loads the waypoints, keeps those with a non-negative
 * nWPN, and sets the date and ID line. It then picks the track: the one being recorded when
 * bEtapaHoy is 1, or otherwise a .gps file chosen in FileChooser and returned through
 * onActivityResult. Resumen builds a BuscaWPTs over that track, and generarInforme writes the A5
 * PDF. The PDF holds a table with one row per waypoint and two QR codes, the second carrying a
 * validation string and its MD5 hash.
 */
package pro.valretor.valreTorPro;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.itextpdf.barcodes.BarcodeQRCode;
import com.itextpdf.io.image.ImageData;
import com.itextpdf.io.image.ImageDataFactory;
import com.itextpdf.io.source.ByteArrayOutputStream;
import com.itextpdf.kernel.colors.ColorConstants;
import com.itextpdf.kernel.geom.PageSize;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.kernel.pdf.PdfWriter;
import com.itextpdf.kernel.pdf.xobject.PdfFormXObject;
import com.itextpdf.layout.Document;
import com.itextpdf.layout.element.Cell;
import com.itextpdf.layout.element.Image;
import com.itextpdf.layout.element.Paragraph;
import com.itextpdf.layout.element.Table;
import com.itextpdf.layout.element.Text;
import com.itextpdf.layout.properties.HorizontalAlignment;
import com.itextpdf.layout.properties.TextAlignment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import pro.valretor.ValreTorPro.R;
import pro.valretor.valreTorPro.Ficheros.FileChooser;
import pro.valretor.valreTorPro.Helpers.Util;
import pro.valretor.valreTorPro.Helpers.UtilBitmap;
import pro.valretor.valreTorPro.Helpers.UtilDate;
import pro.valretor.valreTorPro.Helpers.UtilFiles;
import pro.valretor.valreTorPro.Roadbook.RoadbookRB;
import pro.valretor.valreTorPro.Roadbook.Waypoint;

public class ResumenEtapa extends AppCompatActivity {


    /**
     * Request code that ties the FileChooser result to the track-selection branch of
     * onActivityResult.
     */
    private static final int REQUEST_BUSCAR_TRACK = 123;
    BuscaWPTs m_buscaWPTs;
    protected String m_fecha;
    private String valretorGPX;
    /**
     * Read from the extras in onCreate and passed unchanged to the BuscaWPTs constructor.
     */
    private int bEtapaEnLinea = 0;
    /**
     * Stays -99 until onCreate reads the registered dorsal. It is printed, encoded in the first QR
     * code and used as the first line of the validation string.
     */
    int dorsal =-99;
    /**
     * Filtered waypoint list shared by onCreate, Resumen and generarInforme. It also sets the row
     * order of the PDF table.
     */
    List<Waypoint> wptListNav;
    /**
     * Set by generarInforme and read right after by Resumen to tell PDFViewActivity which file to
     * show.
     */
    String pdfFile;
    /**
     * Path of the recorded track. Its directory and name decide where the PDF is written and what
     * it is called.
     */
    private String nombreTrack = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resumen_etapa);

        // The extras are read without a null check, so this activity must always be started with
        // "valretorGPX" in its extras.
        Bundle bundle = getIntent().getExtras();
        valretorGPX  = bundle.getString("valretorGPX");
        bEtapaEnLinea = bundle.getInt("bEtapaEnLinea");
        int bEtapaHoy = bundle.getInt("bEtapaHoy");
        // The roadbook is opened with the full path and closed once its waypoints are copied out.
        RoadbookRB roadbook = new RoadbookRB(this, valretorGPX);
        List<Waypoint> wptList= roadbook.dameWaypoints();
        roadbook.close();

        // El tracks debe contener solo aquellos WP relevantes. No tiene sentido comprobar posición de WPN negativos
        wptListNav = new ArrayList<Waypoint>();
        for (Waypoint wpt : wptList) {
            if (wpt.nWPN<0) continue;   // No comprobamos los WPT con número negativo (puntos referencia, etc)
            wptListNav.add(wpt);
        }

        TextView W=findViewById(R.id.Informe2);

        // With no usable waypoints the error stays on screen, no track is chosen and no PDF is
        // made.
        if (wptListNav.isEmpty()) {
            W.setText("!!!! ERROR NO HAY WAYPOINTS !!!");
            return;
        }

        File file = new File(valretorGPX);
        // From here on valretorGPX holds only the file name. generarInforme uses it for the
        // printed roadbook name and the PDF file name.
        valretorGPX  = file.getName();
        m_fecha=UtilDate.dameFecha();
        Integer SERIALNUMBER=Util.getUserID(this);
        TextView T=findViewById(R.id.FechaTrack2);
        T.setText("FECHA: "+m_fecha+"  ID: "+SERIALNUMBER);

        dorsal = Util.getDORSAL(this);;

        // Today's stage skips the chooser and summarises the track being recorded now.
        if (bEtapaHoy == 1) {
            // El track es el que está grabando (aunque puede haber otros anteriores)
            nombreTrack = UtilFiles.dameNombreTrack(this);
            Resumen();
            return;
        }

        // busca track anteriores, por si quiere revisar algún día anterior
        Intent i = new Intent(this, FileChooser.class);
        Bundle b = new Bundle();
        // The chooser is limited to .gps files under /Tracks.
        b.putString("SDDIR", "/Tracks");
        b.putString(".EXT", ".gps");
        b.putInt("OPCIONES", 0);
        i.putExtras(b);

        // El nombre del track seleccionado se recibe en onActivityResult
        startActivityForResult(i, REQUEST_BUSCAR_TRACK);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the chooser is cancelled nothing more happens, and the activity stays open showing
        // only the date and ID line.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_BUSCAR_TRACK) {
                nombreTrack = data.getStringExtra("GetFileName");
                Resumen();
                return;
            }
        }
    }

    private void Resumen() {
        // BuscaWPTs must exist before generarInforme, which calls calculaDistanciaSobrePolyLine on
        // it and then reads each waypoint's index, cleared and validationPoint.
        m_buscaWPTs = new BuscaWPTs(this, wptListNav, bEtapaEnLinea, nombreTrack);
        generarInforme();
        Intent i = new Intent(this, PDFViewActivity.class);
        Bundle b = new Bundle();
        b.putString("fileName", pdfFile);
        i.putExtras(b);
        startActivity(i);
        // finish removes this screen, so leaving the viewer does not come back to an empty
        // summary.
        finish();
    }


    private void generarInforme() {
        // Validation text: three header lines (dorsal, roadbook name, track file name), then one
        // line per waypoint of the form N,tipo,date,time,distance. For example, waypoint 3 of type
        // wpm that was not cleared and has index -1 gives "3,wpm,xxxxxxxx,xx:xx:xx,xx". Speed,
        // open and clear are printed in the table but are not part of this text.
        StringBuilder cadValidar = new StringBuilder();

        cadValidar.append(dorsal).append("\n");
        String gpx = Util.quitaExtension(new File(valretorGPX).getName());
        cadValidar.append(gpx).append("\n");
        File track = new File(nombreTrack);
        String gps = track.getName();
        cadValidar.append(gps).append("\n");

        // Crear el documento PDF
        pdfFile = track.getParent() + "/"+Util.quitaExtension(valretorGPX)+"_"+Util.quitaExtension(gps)+".pdf";
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(pdfFile);
        } catch (FileNotFoundException e) {
            // If the PDF cannot be created, the activity fails with an unchecked exception.
            throw new RuntimeException(e);
        }
        PdfWriter writer = new PdfWriter(fos);
        PdfDocument pdf = new PdfDocument(writer);
        Document document = new Document(pdf);
        // The default page size is set before any content is added, so the pages that content
        // creates are A5.
        pdf.setDefaultPageSize(PageSize.A5);
        document.setMargins(0, 0, 0, 0);


        // Eight columns, in the order of the eight header cells below. The table fills cells row
        // by row, so each waypoint must add exactly eight cells in this order or the later columns
        // shift.
        Table table = new Table(new float[]{60, 60, 60, 60, 80, 80, 60, 60});

        Cell cell1 = new Cell().add(new Paragraph("N"));
        cell1.setFontSize(16);
        table.addCell(cell1);

        Cell cell2 = new Cell().add(new Paragraph("Type"));
        cell2.setFontSize(16);
        table.addCell(cell2);

        Cell cell3 = new Cell().add(new Paragraph("Open"));
        cell3.setFontSize(16);
        table.addCell(cell3);

        Cell cell4 = new Cell().add(new Paragraph("Clear"));
        cell4.setFontSize(16);
        table.addCell(cell4);

        Cell cell5 = new Cell().add(new Paragraph("Date"));
        cell5.setFontSize(16);
        table.addCell(cell5);

        Cell cell6 = new Cell().add(new Paragraph("Time"));
        cell6.setFontSize(16);
        table.addCell(cell6);

        Cell cell7 = new Cell().add(new Paragraph("D"));
        cell7.setFontSize(16);
        table.addCell(cell7);

        Cell cell9 = new Cell().add(new Paragraph("Speed"));
        cell9.setFontSize(16);
        table.addCell(cell9);

        table.setHorizontalAlignment(HorizontalAlignment.CENTER);


        double offset=0;
        boolean primera=false;
        double d,D;
        for (Waypoint wpt : wptListNav) {
            if (wpt.nWPN<0) continue;   // No comprobamos los WPT con número negativo (puntos referencia, etc)

            Text id = new Text(String.valueOf(wpt.nWPN)).setFontSize(20);
            table.addCell(new Cell().add(new Paragraph(id)));
            cadValidar.append(id.getText()).append(",");

            cadValidar.append(wpt.tipo).append(",");
            // en lugar de imprimir el tipo, ponemos un icono que la representa...
            Bitmap bitmap = UtilBitmap.getBitmapWP(wpt.tipo);
            if (bitmap != null) {
                ByteArrayOutputStream stream = new com.itextpdf.io.source.ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                ImageData imageData = ImageDataFactory.create(stream.toByteArray());
                Image logoImage = new Image(imageData);
                logoImage.setHeight(30);
                logoImage.setWidth(30);
                logoImage.setMarginLeft(10);
                logoImage.setHorizontalAlignment(HorizontalAlignment.CENTER);
                // liberar la memoria nativa del bitmap, ya se ha copiado como PNG
                bitmap.recycle();
                Paragraph paragraph = new Paragraph().add(logoImage);
                table.addCell(new Cell().add(paragraph));
            } else {
                Text type = new Text(String.valueOf(wpt.tipo)).setFontSize(20);
                table.addCell(new Cell().add(new Paragraph(type)));
            }

            String strDate;
            String strTime;
            String strSpeed;

            // Date, time and speed come from validationPoint only when the waypoint is cleared and
            // has that point; otherwise they are printed as x placeholders. Speed is converted
            // from m/s to km/h and shown with no decimals, so 12.5 m/s is shown as 45.
            if (wpt.cleared == 1 && wpt.validationPoint != null) {
                strDate = UtilDate.dameDate(wpt.validationPoint);
                strTime = UtilDate.dameTime2(wpt.validationPoint);
                strSpeed = Util.doubleATexto(wpt.validationPoint.getSpeed()*3.6, 0);
            } else {
                strDate = "xxxxxxxx";
                strTime = "xx:xx:xx";
                strSpeed = "xx";
            }

            // Timecontrol waypoints show their timecontrol text in the Open column; every other
            // type shows the open value.
            String strOpen = wpt.tipo.equals("timecontrol") ? wpt.timecontrol : String.valueOf(wpt.open)  ;
            table.addCell(new Cell().add(new Paragraph(strOpen).setFontSize(20)));
            table.addCell(new Cell().add(new Paragraph(String.valueOf(wpt.clear)).setFontSize(20)));

            Paragraph paragraph1 = new Paragraph(new Text(strDate).setFontSize(20));
            Cell cell = new Cell().add(paragraph1);
            table.addCell(cell);
            cadValidar.append(strDate).append(",");

            Paragraph paragraph2 = new Paragraph(new Text(strTime).setFontSize(20));
            Cell cell12 = new Cell().add(paragraph2);
            table.addCell(cell12);
            cadValidar.append(strTime).append(",");

            String strDist;
            // An index of -1 prints "xx" and does not set the offset. For other waypoints, d is
            // the polyline distance from point 0 to the index. The first such waypoint sets offset
            // so that its printed distance equals its roadbook distance, and later ones are
            // shifted by the same offset. For example, first d 5.30 with getDistancia 0.80 gives
            // offset 4.50, so a later d of 12.10 prints 7.60.
            if (wpt.index>-1) {
                d=m_buscaWPTs.calculaDistanciaSobrePolyLine(0, wpt.index);
                if (!primera) {
                    offset = d - wpt.getDistancia();
                    primera = true;
                }
                D = d - offset;
                strDist = Util.doubleATexto(D, 2);
            } else {
                strDist = "xx";
            }

            Text distText = new Text(strDist).setFontSize(20);
            Paragraph dist = new Paragraph(distText);
            Cell distCell = new Cell().add(dist);
            table.addCell(distCell);
            // The distance ends each waypoint line with no trailing comma. The newline follows
            // after the speed cell.
            cadValidar.append(strDist);

            Text spText = new Text(strSpeed).setFontSize(20);
            Paragraph speed = new Paragraph(spText);
            Cell speedCell = new Cell().add(speed);
            table.addCell(speedCell);

            cadValidar.append("\n");
        }


        // Page order: title, dorsal QR, dorsal, roadbook and track names, the table, the
        // validation QR and the hash.
        Paragraph paragraph = new Paragraph("Resumen de la Etapa").setFontSize(32).setTextAlignment(TextAlignment.CENTER);
        document.add(paragraph);

        // The first QR holds only "@" followed by the dorsal, for example "@42".
        BarcodeQRCode QR1 = new BarcodeQRCode("@"+dorsal);
        PdfFormXObject QR1O = QR1.createFormXObject(ColorConstants.BLACK, pdf);
        Image QR1I = new Image(QR1O).setWidth(260).setHorizontalAlignment(HorizontalAlignment.CENTER);
        document.add(QR1I);

        paragraph = new Paragraph("DORSAL: "+dorsal).setFontSize(30).setTextAlignment(TextAlignment.CENTER);
        document.add(paragraph);
        paragraph = new Paragraph(gpx).setFontSize(20).setTextAlignment(TextAlignment.CENTER);
        document.add(paragraph);
        paragraph = new Paragraph(gps).setFontSize(20).setTextAlignment(TextAlignment.CENTER);
        document.add(paragraph);
        document.add(table);



        // The rally ID is added to the hashed text but not to the QR text, so checking the hash
        // needs the rally ID as well. A change to any field in cadValidar changes the hash.
        String m = Util.md5_hash(cadValidar.toString() + Util.getRALLY(this));

        // The second QR holds the whole validation text, a newline, "#" and the hash.
        QR1 = new BarcodeQRCode(cadValidar+"\n#"+m);
        QR1O = QR1.createFormXObject(ColorConstants.BLACK, pdf);
        QR1I = new Image(QR1O).setWidth(260).setHorizontalAlignment(HorizontalAlignment.CENTER);
        document.add(QR1I);
        paragraph = new Paragraph(m).setFontSize(20).setTextAlignment(TextAlignment.CENTER);
        document.add(paragraph);

        // Closing the document writes the PDF. Resumen opens the viewer only after this returns.
        document.close();
    }
}
