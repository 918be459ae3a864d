// Stand-in for iText 7 (AGPL, not used here): only the members this app calls. The layout
// elements are collected and, on close(), written as a real PDF with OpenPDF.
package com.itextpdf.layout;

import com.itextpdf.kernel.geom.PageSize;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.layout.element.Cell;
import com.itextpdf.layout.element.Image;
import com.itextpdf.layout.element.Paragraph;
import com.itextpdf.layout.element.Table;
import com.itextpdf.layout.element.Text;
import com.itextpdf.layout.properties.HorizontalAlignment;
import com.itextpdf.layout.properties.TextAlignment;
import com.lowagie.text.Chunk;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

public class Document {
    private final PdfDocument pdf;
    private float top = 36, right = 36, bottom = 36, left = 36;
    /** The height an image may take: a page's, less the margins and a cell's padding and leading. */
    private float fit;

    public Document(PdfDocument pdf) {
        this.pdf = pdf;
    }

    public void setMargins(float top, float right, float bottom, float left) {
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.left = left;
    }

    /** A Paragraph, Table or Image. */
    public Document add(Object element) {
        pdf.content.add(element);
        return this;
    }

    public void close() {
        PageSize ps = pdf.getDefaultPageSize();
        fit = ps.height - top - bottom - 24;
        com.lowagie.text.Document d = new com.lowagie.text.Document(new Rectangle(ps.width, ps.height), left, right, top, bottom);
        try {
            PdfWriter.getInstance(d, pdf.getOutputStream());
            d.open();
            for (Object o : pdf.content) {
                if (o == PdfDocument.NEW_PAGE) d.newPage();
                else d.add(convert(o, 12));
            }
            d.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private Element convert(Object o, float size) throws Exception {
        if (o instanceof Paragraph) {
            Paragraph p = (Paragraph) o;
            float ps = p.fontSize > 0 ? p.fontSize : size;
            com.lowagie.text.Paragraph q = new com.lowagie.text.Paragraph();
            q.setAlignment(p.alignment == TextAlignment.CENTER ? Element.ALIGN_CENTER
                    : p.alignment == TextAlignment.RIGHT ? Element.ALIGN_RIGHT : Element.ALIGN_LEFT);
            for (Object part : p.parts) {
                if (part instanceof Text) {
                    Text t = (Text) part;
                    q.add(new Chunk(t.getText(), new Font(Font.HELVETICA, t.fontSize > 0 ? t.fontSize : ps)));
                } else {
                    q.add(new Chunk(image((Image) part), 0, 0, true));
                }
            }
            return q;
        }
        if (o instanceof Table) {
            Table t = (Table) o;
            // iText 7 reads these float widths as column widths in points, but here they only set
            // relative shares and the table always spans the full width between the margins.
            PdfPTable out = new PdfPTable(t.widths);
            out.setWidthPercentage(100);
            // A RIGHT table alignment comes out left here, whereas iText 7 would right-align the
            // table.
            out.setHorizontalAlignment(t.alignment == HorizontalAlignment.CENTER ? Element.ALIGN_CENTER : Element.ALIGN_LEFT);
            for (Cell c : t.cells) {
                PdfPCell cell = new PdfPCell();
                for (Paragraph p : c.paragraphs) cell.addElement(convert(p, c.fontSize > 0 ? c.fontSize : size));
                if (!c.border) cell.setBorder(Rectangle.NO_BORDER);
                out.addCell(cell);
            }
            out.completeRow();
            return out;
        }
        return image((Image) o);
    }

    private com.lowagie.text.Image image(Image i) throws Exception {
        com.lowagie.text.Image img = i.form != null
                ? com.lowagie.text.Image.getInstance(i.form.width, i.form.height, 1, 8, i.form.gray)
                : com.lowagie.text.Image.getInstance(i.data.bytes);
        float w = i.width > 0 ? i.width : img.getWidth();
        float h = i.height > 0 ? i.height : w * img.getHeight() / img.getWidth();
        // The image's autoScale flag is ignored here, so only an image taller than the page is
        // shrunk, keeping its aspect ratio; iText 7 with autoScale fits the image to the available
        // area.
        if (h > fit) {                                       // taller than a page: scaled down to fit
            w = w * fit / h;
            h = fit;
        }
        img.scaleAbsolute(w, h);
        img.setIndentationLeft(i.marginLeft);
        if (i.alignment == HorizontalAlignment.CENTER) img.setAlignment(com.lowagie.text.Image.MIDDLE);
        return img;
    }
}
