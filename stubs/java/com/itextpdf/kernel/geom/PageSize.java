// Stand-in for iText 7 (AGPL, not used here): only the members this app calls, handing on to
// OpenPDF, which writes the real PDF (see layout/Document).
package com.itextpdf.kernel.geom;

public class PageSize {
    public static final PageSize A4 = new PageSize(595, 842);
    public static final PageSize A5 = new PageSize(420, 595);
    public final float width;
    public final float height;

    public PageSize(float width, float height) {
        this.width = width;
        this.height = height;
    }
}
