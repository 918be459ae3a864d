// Stand-in for iText 7 (AGPL, not used here): only the members this app calls, handing on to
// OpenPDF, which writes the real PDF (see layout/Document).
package com.itextpdf.layout.element;

public class Text {
    private final String text;
    public float fontSize;

    public Text(String text) {
        this.text = text;
    }

    public Text setFontSize(float size) {
        fontSize = size;
        return this;
    }

    public String getText() {
        return text;
    }
}
