// Stand-in for the PDF viewer library's PDFView (a renderer with native code that does not load
// in the host): keeps the options it is given, reads the file's page count with OpenPDF and calls
// the load and render listeners with it. It draws only a plain placeholder.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.lowagie.text.pdf.PdfReader;

import java.io.File;

public class PDFView extends View {
    private File file;
    private int pageCount;
    private float minZoom = 1f;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public void setMinZoom(float minZoom) {
        this.minZoom = minZoom;
    }

    public float getMinZoom() {
        return minZoom;
    }

    public File getFile() {
        return file;
    }

    public int getPageCount() {
        return pageCount;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only fills the view, white once a file with pages is loaded and light gray otherwise;
        // the library draws the pages themselves.
        canvas.drawColor(file != null && pageCount > 0 ? Color.WHITE : Color.LTGRAY);
    }

    public class Configurator {
        private final File source;
        public boolean swipe, doubletap, swipeHorizontal, annotations;
        public FitPolicy fitPolicy = FitPolicy.WIDTH;
        public DefaultScrollHandle scrollHandle;
        private OnPageChangeListener pageChange;
        private OnLoadCompleteListener loadComplete;
        private OnRenderListener render;

        Configurator(File source) { this.source = source; }

        public Configurator enableSwipe(boolean b) { swipe = b; return this; }

        public Configurator enableDoubletap(boolean b) { doubletap = b; return this; }

        public Configurator swipeHorizontal(boolean b) { swipeHorizontal = b; return this; }

        public Configurator enableAnnotationRendering(boolean b) { annotations = b; return this; }

        public Configurator pageFitPolicy(FitPolicy p) { fitPolicy = p; return this; }

        public Configurator scrollHandle(DefaultScrollHandle h) { scrollHandle = h; return this; }

        public Configurator onPageChange(OnPageChangeListener l) { pageChange = l; return this; }

        public Configurator onLoad(OnLoadCompleteListener l) { loadComplete = l; return this; }

        public Configurator onRender(OnRenderListener l) { render = l; return this; }

        /**
         * Reads the page count and calls the listeners before returning, while the library decodes
         * in the background. A file that can't be read gives no error callback here, only 0 pages
         * and a gray view.
         */
        public void load() {
            file = source;
            try {
                PdfReader reader = new PdfReader(source.getPath());
                pageCount = reader.getNumberOfPages();
                reader.close();
            } catch (Exception e) {
                pageCount = 0;
                invalidate();
                return;
            }
            if (loadComplete != null) loadComplete.loadComplete(pageCount);
            if (render != null) render.onInitiallyRendered(pageCount);
            if (pageChange != null) pageChange.onPageChanged(0, pageCount);
            invalidate();
        }
    }
}
