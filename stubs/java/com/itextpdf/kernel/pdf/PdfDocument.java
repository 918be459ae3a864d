// Stand-in for iText 7 (AGPL, not used here): only the members this app calls, handing on to
// OpenPDF, which writes the real PDF (see layout/Document).
package com.itextpdf.kernel.pdf;

import com.itextpdf.kernel.geom.PageSize;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PdfDocument {
    /** Marks a page break among the content. */
    public static final Object NEW_PAGE = new Object();
    private final PdfWriter writer;
    private PageSize pageSize = PageSize.A4;
    /** What the layout Document adds, in order, with NEW_PAGE between pages. */
    public final List<Object> content = new ArrayList<>();

    public PdfDocument(PdfWriter writer) {
        this.writer = writer;
    }

    public void setDefaultPageSize(PageSize size) {
        pageSize = size;
    }

    public PageSize getDefaultPageSize() {
        return pageSize;
    }

    public OutputStream getOutputStream() {
        return writer.out;
    }

    /**
     * This only marks a break; iText creates and returns a PdfPage.
     */
    public void addNewPage() {
        content.add(NEW_PAGE);
    }
}
