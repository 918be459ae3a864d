// Stand-in for iText 7 (AGPL, not used here): only the members this app calls, handing on to
// OpenPDF, which writes the real PDF (see layout/Document).
// The QR matrix comes from zxing.
package com.itextpdf.barcodes;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.itextpdf.kernel.colors.Color;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.kernel.pdf.xobject.PdfFormXObject;

import java.util.Map;

public class BarcodeQRCode {
    private static final int SCALE = 4;
    private final String text;

    public BarcodeQRCode(String text) {
        this.text = text;
    }

    public PdfFormXObject createFormXObject(Color color, PdfDocument document) {
        BitMatrix m;
        try {
            // Rasterised here at 4 pixels per module, where iText draws vector squares: a matrix
            // 29 modules wide gives 116 pixels.
            m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 0, 0, Map.of(EncodeHintType.CHARACTER_SET, "UTF-8"));
        } catch (WriterException e) {
            throw new IllegalArgumentException(e);
        }
        int w = m.getWidth() * SCALE, h = m.getHeight() * SCALE;
        byte[] gray = new byte[w * h];
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++)
                gray[y * w + x] = (byte) (m.get(x / SCALE, y / SCALE) ? color.gray : 255);
        return new PdfFormXObject(w, h, gray);
    }
}
