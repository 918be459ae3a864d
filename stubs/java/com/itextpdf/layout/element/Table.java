// Stand-in for iText 7 (AGPL, not used here): only the members this app calls, handing on to
// OpenPDF, which writes the real PDF (see layout/Document).
package com.itextpdf.layout.element;

import com.itextpdf.layout.properties.BorderCollapsePropertyValue;
import com.itextpdf.layout.properties.HorizontalAlignment;

import java.util.ArrayList;
import java.util.List;

public class Table {
    public final float[] widths;
    public final List<Cell> cells = new ArrayList<>();
    public HorizontalAlignment alignment = HorizontalAlignment.LEFT;
    /**
     * Never read when the PDF is written, unlike iText.
     */
    public boolean collapse;

    public Table(float[] widths) {
        this.widths = widths;
    }

    public Table addCell(Cell c) {
        cells.add(c);
        return this;
    }

    public Table setHorizontalAlignment(HorizontalAlignment a) {
        alignment = a;
        return this;
    }

    public Table setBorderCollapse(BorderCollapsePropertyValue v) {
        collapse = v == BorderCollapsePropertyValue.COLLAPSE;
        return this;
    }
}
