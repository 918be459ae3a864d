// Stand-in for the PDF viewer library's scroll handle (see PDFView): nothing to draw here.
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;

public class DefaultScrollHandle {
    /**
     * A plain object here, not a view as in the library.
     */
    public DefaultScrollHandle(Context context) {
    }
}
