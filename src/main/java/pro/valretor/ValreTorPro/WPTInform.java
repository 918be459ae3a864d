/*
 * Builds a one-page-size A5 PDF stage summary for one bib number, written next to the database
 * file, along with a plain-text report whose hash and contents are embedded as QR codes. The
 * constructor stores the inputs and, only when a waypoint list is given, creates the BuscaWPTs
 * helper that measures distances along the track. generarInforme then walks the waypoints once,
 * filling the PDF table and the report text at the same time. It adds the header blocks, the
 * table, and finally the report QR and its MD5 hash. The output path is left in pdfFile.
 */
package pro.valretor.valreTorPro;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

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
import java.util.Iterator;
import java.util.List;

import pro.valretor.valreTorPro.Helpers.Util;
import pro.valretor.valreTorPro.Helpers.UtilDate;
import pro.valretor.valreTorPro.Roadbook.Waypoint;

public class WPTInform {

    Context         m_context;
    /**
     * Bib number; it is printed, encoded in its own QR as "@" plus the number, and used as the
     * first report line.
     */
    private final Integer   m_dorsal;
    /**
     * Full path of the database file; its folder is where the PDF is written and its name goes
     * into the report.
     */
    private final String    m_nombreDB;
    private final String    m_valretorGPX;
    /**
     * Waypoints in report order; when null, no helper is built and generarInforme does nothing.
     */
    private final List<Waypoint> m_wptList;
    BuscaWPTs       m_buscaWPTs;

    /**
     * Absolute path of the last PDF written by generarInforme; stays empty until that method runs
     * with a non-null list.
     */
    public String pdfFile = "";
    public Uri m_uriPdf = null;

    public WPTInform(Context a_context, final  int dorsal, String nombreDB, List<Waypoint> a_wptList, int nToleranciaWP, String valretorGPX) {
        m_context = a_context;
        m_dorsal = dorsal;
        m_nombreDB = nombreDB;
        m_wptList = a_wptList;
        m_valretorGPX = valretorGPX;
        // Skipping the helper here is consistent with generarInforme, which returns before it
        // would use m_buscaWPTs.
        if (m_wptList == null)
            return;
        m_buscaWPTs = new BuscaWPTs(m_context, a_wptList, nToleranciaWP, nombreDB, false);
    }

    public void generarInforme() {
        if (m_wptList == null)
            return;

        BitmapIcono wpIcono = new BitmapIcono(m_context);

        StringBuilder informe = new StringBuilder();
        // Report text: bib, GPX name without extension and database file name on one line each,
        // then one line per waypoint as "number,type,date,time,distance" with no trailing comma.
        informe.append(m_dorsal).append("\n");

        String strGPX = new File(m_valretorGPX).getName();
        strGPX = Util.quitaExtension(strGPX);
        informe.append(strGPX).append("\n");

        final File fDB = new File(m_nombreDB);
        final String szDBName = fDB.getName();
        informe.append(szDBName).append("\n");

        // The PDF name joins both base names, e.g. GPX "stage1.gpx" and database "/data/run.db"
        // give "/data/stage1_run.pdf".
        String szDBPath = fDB.getParent();
        // Initialize PDF writer
        pdfFile = szDBPath + "/" + strGPX + "_" + Util.quitaExtension(szDBName) + ".pdf";

        FileOutputStream fos;
        try {
            // Creating an output stream
            fos = new FileOutputStream(pdfFile);
        } catch (FileNotFoundException e) {
            // A file that cannot be opened aborts the whole report as an unchecked exception, so
            // callers get no partial PDF path to rely on.
            throw new RuntimeException(e);
        }
        PdfWriter writer = new PdfWriter(fos);

        // Initialize PDF document
        PdfDocument pdf = new PdfDocument(writer);
        Document document = new Document(pdf);
        // Setting the default size before anything is added means every page the Document creates
        // is A5.
        pdf.setDefaultPageSize(PageSize.A5);
        document.setMargins(0, 0, 0, 0);

        // Create table with 8 columns
        float[] column_width = {60F, 60F, 60F, 60F, 80F, 80F, 60F, 60F};
        // Cells fill the table row by row, so each waypoint below must add exactly eight cells in
        // header order or every later row shifts.
        Table table = new Table(column_width);

        // Add table headers
        table.addCell(new Cell().add(new Paragraph("N")).setFontSize(16));
        table.addCell(new Cell().add(new Paragraph("Type")).setFontSize(16));
        table.addCell(new Cell().add(new Paragraph("Open")).setFontSize(16));
        table.addCell(new Cell().add(new Paragraph("Clear")).setFontSize(16));
        table.addCell(new Cell().add(new Paragraph("Date")).setFontSize(16));
        table.addCell(new Cell().add(new Paragraph("Time")).setFontSize(16));
        table.addCell(new Cell().add(new Paragraph("D")).setFontSize(16));
        table.addCell(new Cell().add(new Paragraph("Speed")).setFontSize(16));

        // Set table properties for report
        table.setHorizontalAlignment(HorizontalAlignment.CENTER);

        // Add table cells
        double ajusteDistancia = 0;
        boolean bAjusteInicializado = false;
        Iterator<Waypoint> itrMascaras = m_wptList.iterator();

        while (itrMascaras.hasNext()) {
            Waypoint mascara = itrMascaras.next();
            // Waypoints with a negative number are left out of both the table and the report text,
            // and so out of the hash.
            if (mascara.nWPN < 0)
                continue;

            Text sWpnText = new Text(String.valueOf(mascara.nWPN)).setFontSize(20);
            table.addCell(new Cell().add(new Paragraph(sWpnText)));
            informe.append(sWpnText.getText()).append(",");

            informe.append(mascara.tipo).append(",");

            // obtenemos la imagen
            Bitmap a_bitmap = wpIcono.getBitmap(mascara.tipo);
            if (a_bitmap != null) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                a_bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                ImageData image_data = ImageDataFactory.create(stream.toByteArray());
                Image image = new Image(image_data);
                image.setHeight(30f);
                image.setWidth(30f);
                image.setMarginLeft(10f);
                image.setHorizontalAlignment(HorizontalAlignment.CENTER);
                // The PNG bytes are already copied into the image data, so the bitmap can be
                // released before the cell is added.
                a_bitmap.recycle();

                // The icon branch and the text branch below each add one cell, which keeps the
                // column count at eight.
                table.addCell(new Cell().add(new Paragraph().add(image)));
            } else {
                Text sWPType = new Text(String.valueOf(mascara.tipo)).setFontSize(20);
                table.addCell(new Cell().add(new Paragraph(sWPType)));
            }

            String sDate, sTime, sSpeed;
            // Only a cleared waypoint (cleared == 1) with a validation point gets real values; all
            // others get fixed placeholder strings, which also enter the hash.
            if (mascara.cleared == 1 && mascara.validationPoint != null) {
                sDate = UtilDate.dameDate(mascara.validationPoint);
                sTime = UtilDate.dameTime2(mascara.validationPoint);
                // Speed is scaled by 3.6 and shown with no decimals, e.g. 10.0 becomes "36".
                sSpeed = Util.doubleATexto(mascara.validationPoint.getSpeed() * 3.6, 0);
            } else {
                sDate = "xxxxxxxx";
                sTime = "xx:xx:xx";
                sSpeed = "xx";
            }
            // Time-control waypoints show their timecontrol text in the Open column; all others
            // show the open value.
            String sOpen = mascara.tipo.equals("timecontrol")? mascara.timecontrol : String.valueOf(mascara.open);
            Cell open = new Cell().add(new Paragraph(sOpen).setFontSize(20));
            table.addCell(open);

            Cell clear = new Cell().add(new Paragraph(String.valueOf(mascara.clear)).setFontSize(20));
            table.addCell(clear);

            Text sDateText = new Text(sDate).setFontSize(20);
            table.addCell(new Cell().add(new Paragraph(sDateText)));
            informe.append(sDate).append(",");

            Text sTimeText = new Text(sTime).setFontSize(20);
            table.addCell(new Cell().add(new Paragraph(sTimeText)));
            informe.append(sTime).append(",");

            String sDistance;
            // Waypoints without a track index (index of -1 or less) get "xx" instead of a
            // distance.
            if (mascara.index > -1) {
                double distancia = m_buscaWPTs.calculaDistanciaSobrePolyLine(0, mascara.index);
                if (!bAjusteInicializado) {
                    // The first indexed waypoint fixes an offset so its shown distance matches its
                    // stored one, e.g. track distance 12.5 with stored 10.0 gives offset 2.5.
                    ajusteDistancia = distancia - mascara.getDistancia();
                    bAjusteInicializado = true;
                }
                // Every later distance is shifted by that same offset, so with offset 2.5 a track
                // distance of 30.0 prints as "27.50".
                sDistance = Util.doubleATexto(distancia - ajusteDistancia, 2);
            }
            else
                sDistance = "xx";

            Text sDistanceText = new Text(sDistance).setFontSize(20);
            table.addCell(new Cell().add(new Paragraph(sDistanceText)));
            informe.append(sDistance);

            Text sSpeedText = new Text(sSpeed).setFontSize(20);
            table.addCell(new Cell().add(new Paragraph(sSpeedText)));

            // Speed goes into the table but not into the report text.
            informe.append("\n");
        }

        // Add title
        Paragraph title = new Paragraph("Resumen de la Etapa")
                .setTextAlignment(TextAlignment.CENTER)
                .setFontSize(32);
        title.setTextAlignment(TextAlignment.CENTER);
        document.add((title));

        // Crear el código QR
        BarcodeQRCode qrDorsal = new BarcodeQRCode("@" + m_dorsal);
        PdfFormXObject qrImgDorsal = qrDorsal.createFormXObject(ColorConstants.BLACK, pdf);
        // Añadir el código QR al documento
        document.add(new Image(qrImgDorsal).setWidth(260).setHorizontalAlignment(HorizontalAlignment.CENTER));

        // Añadir el dorsal
        Paragraph dorsal = new Paragraph("DORSAL: " + m_dorsal)
                .setTextAlignment(TextAlignment.CENTER)
                .setFontSize(30);
        dorsal.setTextAlignment(TextAlignment.CENTER);
        document.add((dorsal));

        // añadir el nombre del GPX
        title = new Paragraph(strGPX)
                .setTextAlignment(TextAlignment.CENTER)
                .setFontSize(20);
        title.setTextAlignment(TextAlignment.CENTER);
        document.add((title));

        // añadir el nombre de la BD
        title = new Paragraph(szDBName)
                .setTextAlignment(TextAlignment.CENTER)
                .setFontSize(20);
        title.setTextAlignment(TextAlignment.CENTER);
        document.add((title));

        // The table is added only after the header blocks, although it was filled first so the
        // report text was complete before hashing.
        document.add(table);

        // añadir el checksum del informe
        String szHash = Util.md5_hash(informe.toString() + Util.getRALLY(m_context));

        // Crear el código QR
        BarcodeQRCode qrInforme = new BarcodeQRCode(informe.toString() + "\n#" + szHash);
        // The payload is the full report text plus a line of "#" and its hash, so both are
        // readable from this single code.
        PdfFormXObject qrImg = qrInforme.createFormXObject(ColorConstants.BLACK, pdf);

        // Añadir el código QR al documento
        document.add(new Image(qrImg).setWidth(260).setHorizontalAlignment(HorizontalAlignment.CENTER));

        // The hash is also printed as text under the QR code.
        title = new Paragraph(szHash)
                .setTextAlignment(TextAlignment.CENTER)
                .setFontSize(20);
        title.setTextAlignment(TextAlignment.CENTER);
        document.add((title));

        // Close document
        document.close();
    }
}
