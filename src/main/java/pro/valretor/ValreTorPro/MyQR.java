/*
 * Makes a one-page A5 PDF, MyDorsal.pdf in the "PDF" directory, holding a centred QR code for "@"
 * followed by the dorsal read through Util. It then opens the PDF in PDFViewActivity and finishes.
 * A negative dorsal ends the activity without writing anything.
 */
package pro.valretor.valreTorPro;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.itextpdf.barcodes.BarcodeQRCode;
import com.itextpdf.kernel.colors.ColorConstants;
import com.itextpdf.kernel.geom.PageSize;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.kernel.pdf.PdfWriter;
import com.itextpdf.kernel.pdf.xobject.PdfFormXObject;
import com.itextpdf.layout.Document;
import com.itextpdf.layout.element.Image;
import com.itextpdf.layout.properties.HorizontalAlignment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import pro.valretor.ValreTorPro.R;
import pro.valretor.valreTorPro.Helpers.Util;
import pro.valretor.valreTorPro.Helpers.UtilFiles;

public class MyQR extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_qr);

        Integer dorsal = Util.getDORSAL(this);
        if(dorsal<0){
            finish();
            return;
        }

        File pdfPath = UtilFiles.creaDirectorios(this,"PDF");

        // The name is fixed, so each run overwrites the previous PDF.
        String fileName = pdfPath + "/MyDorsal.pdf";
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(fileName);
        } catch (FileNotFoundException e) {
            // A failure to open the file is rethrown unchecked.
            throw new RuntimeException(e);
        }

        PdfWriter writer = new PdfWriter(outputStream);
        PdfDocument pdfDocument = new PdfDocument(writer);
        Document document = new Document(pdfDocument);
        // Set before any content is added, so the first page is A5, about 420 by 595 points.
        pdfDocument.setDefaultPageSize(PageSize.A5);
        // With zero margins, the 260-point code leaves (420 - 260) / 2 = 80 points on each side.
        document.setMargins(0, 0, 0, 0);

        // Crear el QR con el texto "@" + dorsal
        BarcodeQRCode qrCode = new BarcodeQRCode("@" + dorsal);
        // The QR is drawn as a black vector form object rather than a bitmap.
        PdfFormXObject qrFormXObject = qrCode.createFormXObject(ColorConstants.BLACK, pdfDocument);

        // Ancho del QR en puntos
        float qrSize = 260f;
        document.add(new Image(qrFormXObject)
                .setWidth(qrSize)
                .setHorizontalAlignment(HorizontalAlignment.CENTER));

        // Closing the document also closes the PdfDocument and its writer, so the file is complete
        // before the viewer opens it.
        document.close();

        Intent intent12 = new Intent(this, PDFViewActivity.class);
        Bundle bundle = new Bundle();
        // The key "fileName" matches the one PDFViewActivity reads.
        bundle.putString("fileName", fileName);
        intent12.putExtras(bundle);
        startActivity(intent12);

        // Finishing here means Back from the viewer doesn't come back to this screen.
        finish();
    }
}
