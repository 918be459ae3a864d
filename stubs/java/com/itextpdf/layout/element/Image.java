// Stand-in for iText 7 (AGPL, not used here): only the members this app calls, handing on to
// OpenPDF, which writes the real PDF (see layout/Document).
package com.itextpdf.layout.element;

import com.itextpdf.io.image.ImageData;
import com.itextpdf.kernel.pdf.xobject.PdfFormXObject;
import com.itextpdf.layout.properties.HorizontalAlignment;

public class Image {
    public final ImageData data;
    public final PdfFormXObject form;
    public float width, height, marginLeft;
    /**
     * Never read here; iText scales an auto-scaled image to fit its area.
     */
    public boolean autoScale = true;
    public HorizontalAlignment alignment = HorizontalAlignment.LEFT;

    public Image(ImageData data) {
        this.data = data;
        this.form = null;
    }

    public Image(PdfFormXObject form) {
        this.data = null;
        this.form = form;
    }

    public Image setWidth(float w) {
        width = w;
        return this;
    }

    public Image setHeight(float h) {
        height = h;
        return this;
    }

    public Image setMarginLeft(float m) {
        marginLeft = m;
        return this;
    }

    public Image setAutoScale(boolean a) {
        autoScale = a;
        return this;
    }

    public Image setHorizontalAlignment(HorizontalAlignment a) {
        alignment = a;
        return this;
    }
}
