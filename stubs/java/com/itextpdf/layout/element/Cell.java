// Stand-in for iText 7 (AGPL, not used here): only the members this app calls, handing on to
// OpenPDF, which writes the real PDF (see layout/Document).
package com.itextpdf.layout.element;

import com.itextpdf.layout.borders.Border;

import java.util.ArrayList;
import java.util.List;

public class Cell {
    public final List<Paragraph> paragraphs = new ArrayList<>();
    public float fontSize;
    public boolean border = true;

    public Cell add(Paragraph p) {
        paragraphs.add(p);
        return this;
    }

    public Cell setFontSize(float size) {
        fontSize = size;
        return this;
    }

    public Cell setBorder(Border b) {
        // Any border other than NO_BORDER gives the default one.
        border = b != Border.NO_BORDER;
        return this;
    }
}
