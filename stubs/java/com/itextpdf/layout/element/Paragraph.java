// Stand-in for iText 7 (AGPL, not used here): only the members this app calls, handing on to
// OpenPDF, which writes the real PDF (see layout/Document).
package com.itextpdf.layout.element;

import com.itextpdf.layout.properties.TextAlignment;

import java.util.ArrayList;
import java.util.List;

public class Paragraph {
    /** Text and Image parts, in order. */
    public final List<Object> parts = new ArrayList<>();
    public float fontSize;
    public TextAlignment alignment = TextAlignment.LEFT;

    public Paragraph() {
    }

    public Paragraph(String text) {
        parts.add(new Text(text));
    }

    public Paragraph(Text text) {
        parts.add(text);
    }

    public Paragraph add(Image image) {
        parts.add(image);
        return this;
    }

    public Paragraph setFontSize(float size) {
        fontSize = size;
        return this;
    }

    public Paragraph setTextAlignment(TextAlignment a) {
        alignment = a;
        return this;
    }
}
