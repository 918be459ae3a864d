// Stand-in for iText 7 (AGPL, not used here): only the members this app calls, handing on to
// OpenPDF, which writes the real PDF (see layout/Document).
package com.itextpdf.kernel.colors;

public class Color {
    public final int gray;

    public Color(int gray) {
        this.gray = gray;
    }
}
