/*
 * Builds an A5 PDF stage report for one bib number from a waypoint list and writes it next to the
 * database file. The constructors store the inputs and, when the list is not null, create a
 * BuscaWPTs that measures distance along the track. generarInforme walks the waypoints once and
 * fills two things side by side: an eight-column table, and a plain-text record (datos) of most of
 * the same values. That record, with the Util.getRALLY value appended, is passed to Util.md5_hash.
 * The PDF shows a QR code of the bib, the header lines, the table, a second QR code holding the
 * record and the hash, and the hash as text.
 */
package pro.valretor.valreTorPro;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.itextpdf.barcodes.BarcodeQRCode;
import com.itextpdf.html2pdf.HtmlConverter;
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
import java.io.IOException;
import java.util.List;

public class WPInform {
   /**
    * Output path, set by generarInforme before the file is opened; it stays empty until then.
    */
   public String pdfFile = "";
   /**
    * Stays null when the list is null, because both constructors return early; generarInforme
    * returns early in the same case, so it never uses a null searcher.
    */
   BuscaWPTs m_buscaWPTs;
   Context m_context;
   public Uri m_uriPdf=null;
   private final Integer m_dorsal;
   private final String m_nombreDB;
   private final List<WPT> m_wptList;
   private final String m_valretorGPX;

   /**
    * The busqueda value and the database name are handed on to BuscaWPTs, which later gives the
    * track distances.
    */
   public WPInform(Context context, int dorsal, final String nombreDB, List<WPT> wptList, int busqueda, final String valretorGPX) {
      m_context=context;
      m_dorsal=dorsal;
      m_nombreDB=nombreDB;
      m_wptList=wptList;
      m_valretorGPX=valretorGPX;

      if (m_wptList == null) return;

      m_buscaWPTs=new BuscaWPTs(m_context , wptList,  busqueda, nombreDB,   false);
   }


   /**
    * Same as the other constructor, but it also keeps uriPdf and stores pen as the bib number.
    */
   public WPInform(Context context, int pen,final String dataBase, List<WPT> wptList, int busqueda,final String valretorGPX, Uri uriPdf) {
      m_uriPdf=uriPdf;
      m_context=context;
      m_dorsal=pen;
      m_nombreDB=dataBase;
      m_wptList=wptList;
      m_valretorGPX=valretorGPX;

      if (m_wptList == null) return;

      m_buscaWPTs=new BuscaWPTs(m_context , wptList,  busqueda, dataBase,  false);

   }


   /**
    * Converts the HTML string to a PDF written at the path link2pdf; an IOException from the
    * converter reaches the caller.
    */
   public void createPdf(String html, String link2pdf) throws IOException {
      HtmlConverter.convertToPdf(html, new FileOutputStream(link2pdf));
   }


   /**
    * Does nothing for a null list. The record starts with three lines: the bib, the GPX name and
    * the database file name. Then it has one line per printed waypoint in the form
    * number,type,date,time,distance, for example "5,wpv,xxxxxxxx,xx:xx:xx,xx" for a waypoint that
    * is not cleared and has no index.
    */
   public void  generarInforme() {

      if (m_wptList == null)
         return;

      BitmapIcono bitmapIcono = new BitmapIcono(m_context);


      StringBuilder datos= new StringBuilder();

      datos.append(m_dorsal.toString()).append("\n");

      String nombreGpx=new File(m_valretorGPX).getName();
      nombreGpx= Util.quitaExtension(nombreGpx);
      datos.append(nombreGpx).append("\n");

      File file=new File(m_nombreDB);
      String nombre=file.getName();
      datos.append(nombre).append("\n");

      String path=file.getParent();

      // The PDF goes next to the database file, named after the GPX file name and the database name,
      // both without extension; any folders in the GPX path are not part of this name.
      pdfFile=path+"/"+nombreGpx+"_"+Util.quitaExtension(nombre)+".pdf";


      FileOutputStream outputStream;
      try {
         // A bad or unwritable path surfaces as an unchecked RuntimeException, so callers get no
         // checked exception to handle.
         outputStream = new FileOutputStream(pdfFile);
      } catch (FileNotFoundException e) {
         throw new RuntimeException(e);
      }

      PdfWriter writer = new PdfWriter(outputStream);
      PdfDocument pdfDocument = new PdfDocument(writer);

      Document document = new Document(pdfDocument);

      // Set before any content is added, so every page the layout creates is A5; zero margins
      // leave the whole page width for the table.
      pdfDocument.setDefaultPageSize(PageSize.A5);
      document.setMargins(0,0,0,0);

      List<WPT> list = m_wptList;

      float col = 60f;

      // Eight widths in points that match the eight header cells below; the date and time columns
      // get 80 instead of 60.
      Table table = new Table(new float[]{col,col,col,col,80,80,col,col});


      table.addCell(new Cell().add(new Paragraph("N")).setFontSize(16f));
      table.addCell(new Cell().add(new Paragraph("Type")).setFontSize(16f));
      table.addCell(new Cell().add(new Paragraph("Open")).setFontSize(16f));
      table.addCell(new Cell().add(new Paragraph("Clear")).setFontSize(16f));
      table.addCell(new Cell().add(new Paragraph("Date")).setFontSize(16f));
      table.addCell(new Cell().add(new Paragraph("Time")).setFontSize(16f));
      table.addCell(new Cell().add(new Paragraph("D")).setFontSize(16f));
      table.addCell(new Cell().add(new Paragraph("Speed")).setFontSize(16f));


      table.setHorizontalAlignment(HorizontalAlignment.CENTER);

      // Placeholder used when a waypoint has no speed or no track index.
      final String NOTIENE="xx";
      String tiempo,fecha, sDistanciaRelativa, velocidad;
      double distanciaParcial,distanciaRelativaInicioEtapa=0;
      boolean primeraVez=true;

      for (WPT wpt : list) {

         // Waypoints with a negative number are left out of both the table and the hashed record.
         if (wpt.nWPN < 0) continue;

         Paragraph paragraph = new Paragraph();

         Text text0 = new Text(String.valueOf(wpt.nWPN)).setFontSize(20f);
         table.addCell(new Cell().add(new Paragraph(text0)));
         datos.append(text0.getText()).append(",");

         // Tipo de WPT


         datos.append(wpt.tipo).append(",");


         // When BitmapIcono has an icon for the type, it is drawn in the cell; otherwise the type
         // name is printed as text. The type goes into the record in both cases.
         Bitmap bitmapOrigin = bitmapIcono.getBitmap(wpt.tipo);
         if (bitmapOrigin != null) {
            // Convierte el Bitmap a byte[]
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // The icon is turned into PNG bytes for iText; the bitmap is recycled once the bytes
            // are taken, so it must not be drawn again afterwards.
            bitmapOrigin.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byte[] bitmapdata = stream.toByteArray();

            // Convierte el byte[] a ImageData
            ImageData imagen = ImageDataFactory.create(bitmapdata);

            // Crea una nueva imagen con el ImageData
            Image image = new Image(imagen);
            image.setHeight(30f);
            image.setWidth(30f);
            image.setMarginLeft(10f);
            image.setHorizontalAlignment(HorizontalAlignment.CENTER);
            bitmapOrigin.recycle();
            Cell cell;
            cell = new Cell().add(new Paragraph().add(image));

            table.addCell(cell);
         }
         else {
            Text text = new Text(String.valueOf(wpt.tipo)).setFontSize(20f);
            table.addCell(new Cell().add(new Paragraph(text)));
         }


         // Fecha  y Tiempo
         if (wpt.cleared == 1 && wpt.v != null) {
            fecha = Util.dameDate(wpt.v);
            tiempo = Util.dameTime2(wpt.v);
            velocidad = Util.doubleATexto(wpt.v.getSpeed() * 3.6, 0);
         } else {
            fecha = "xxxxxxxx";
            tiempo = "xx:xx:xx";
            velocidad = NOTIENE;
         }

         String ini;
         // Time-control waypoints show their timecontrol text in the Open column instead of the
         // open value.
         if (wpt.tipo.equals("timecontrol")) {
            ini = wpt.timecontrol;
         } else {
            ini = String.valueOf(wpt.open);
         }

         table.addCell(new Cell().add(new Paragraph(ini).setFontSize(20f)));
         table.addCell(new Cell().add(new Paragraph(String.valueOf(wpt.clear)).setFontSize(20f)));

         Text fechaText = new Text(fecha).setFontSize(20f);
         table.addCell(new Cell().add(new Paragraph(fechaText)));
         datos.append(fecha).append(",");

         Text timeText = new Text(tiempo).setFontSize(20f);
         table.addCell(new Cell().add(new Paragraph(timeText)));
         datos.append(tiempo).append(",");

         // Distancia

         if (wpt.index > -1) {
            // Distance along the track polyline from point 0 to this waypoint's index. Waypoints
            // with index -1 print "xx" and do not fix the offset.
            distanciaParcial = m_buscaWPTs.calculaDistanciaSobrePolyLine(0, wpt.index);

            // The first waypoint with an index fixes the stage offset, so its printed distance
            // equals its valretor_distance. Example: track distance 12.5 and valretor_distance
            // 2.0 give offset 10.5; a later waypoint at 20.0 prints 9.50.
            if (primeraVez) {
               distanciaRelativaInicioEtapa = distanciaParcial - wpt.valretor_distance;
               primeraVez = false;
            }


            // Printed with two decimals, for example 9.50.
            sDistanciaRelativa = Util.doubleATexto(distanciaParcial - distanciaRelativaInicioEtapa,2);


         } else {
            sDistanciaRelativa = NOTIENE;

         }

         Text distanceText = new Text(sDistanciaRelativa).setFontSize(20f);
         table.addCell(new Cell().add(new Paragraph(distanceText)));
         // Distance is the last field of the record line, with no trailing comma; speed appears in
         // the table but not in the hashed record.
         datos.append(sDistanciaRelativa);


         // velocidad
         Text speedText = new Text(velocidad).setFontSize(20f);
         table.addCell(new Cell().add(new Paragraph(speedText)));

         datos.append("\n");


      }

      // Content order on the page: title, bib QR code, bib, GPX name, database name, the finished
      // table, the record QR code, then the hash.
      Paragraph paragraph1 = new Paragraph("Resumen de la Etapa").setFontSize(32f)
              .setTextAlignment(TextAlignment.CENTER);
      document.add(paragraph1);

      // Encodes only "@" followed by the bib, for example "@42".
      BarcodeQRCode qrCode = new BarcodeQRCode("@"+m_dorsal);
      PdfFormXObject qrCodeObject = qrCode.createFormXObject(ColorConstants.BLACK, pdfDocument);
      Image qrCodeImage = new Image(qrCodeObject).setWidth(260f);
      qrCodeImage.setHorizontalAlignment(HorizontalAlignment.CENTER);
      document.add(qrCodeImage);

      paragraph1 = new Paragraph("DORSAL: "+m_dorsal).setFontSize(30f)
              .setTextAlignment(TextAlignment.CENTER);
      document.add(paragraph1);

      paragraph1 = new Paragraph(nombreGpx).setFontSize(20f)
              .setTextAlignment(TextAlignment.CENTER);
      document.add(paragraph1);

      paragraph1 = new Paragraph(nombre).setFontSize(20f)
              .setTextAlignment(TextAlignment.CENTER);
      document.add(paragraph1);

      document.add(table);

      // The hash covers the record plus the getRALLY value, but the QR code below carries only the
      // record, "\n#" and the hash. Checking the hash therefore needs the same getRALLY value.
      String hash= Util.md5_hash(datos +Util.getRALLY(m_context));


      qrCode = new BarcodeQRCode(datos +"\n#"+hash);
      qrCodeObject = qrCode.createFormXObject(ColorConstants.BLACK, pdfDocument);
      qrCodeImage = new Image(qrCodeObject).setWidth(260f);
      qrCodeImage.setHorizontalAlignment(HorizontalAlignment.CENTER);
      document.add(qrCodeImage);



      paragraph1 = new Paragraph(hash).setFontSize(20f)
              .setTextAlignment(TextAlignment.CENTER);
      document.add(paragraph1);

      // Closing the document finishes the PDF and closes the writer and file stream; without it
      // pdfFile is left incomplete.
      document.close();

   }

}
