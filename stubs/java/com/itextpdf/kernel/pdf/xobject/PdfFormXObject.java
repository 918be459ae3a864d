// Stand-in for iText 7 (AGPL, not used here): only the members this app calls, handing on to
// OpenPDF, which writes the real PDF (see layout/Document).
package com.itextpdf.kernel.pdf.xobject;

/** A drawn form: here the modules of a QR code, one byte per pixel (0 dark, 255 light). */
public class PdfFormXObject {
    public final int width;
    public final int height;
    public final byte[] gray;

    public PdfFormXObject(int width, int height, byte[] gray) {
        this.width = width;
        this.height = height;
        this.gray = gray;
    }
}
