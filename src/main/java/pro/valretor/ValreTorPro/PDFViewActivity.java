/*
 * Shows a PDF from the path in the "fileName" extra: vertical scrolling, fit to width, double-tap
 * zoom, annotations and a scroll handle. The "volver" button closes the screen. The page-change
 * and load-complete callbacks are registered on this activity but do nothing.
 */
package pro.valretor.valreTorPro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.github.barteksc.pdfviewer.util.FitPolicy;

import java.io.File;

import pro.valretor.ValreTorPro.R;
import pro.valretor.valreTorPro.Helpers.Margenes;

public class PDFViewActivity extends AppCompatActivity implements OnPageChangeListener, OnLoadCompleteListener {
    PDFView pdfView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdfview);

        View rootView = findViewById(R.id.activity_pdfview_root);
        new Margenes(rootView);

        Intent intent = getIntent();
        String fileName =intent.getStringExtra("fileName");
        // Without the extra, new File(null) throws NullPointerException.
        File file = new File(fileName);
        pdfView = findViewById(R.id.pdfView2);
        // Each builder call stores one setting, and load() starts reading the file with them.
        pdfView.fromFile(file)
                .enableSwipe(true)
                .enableDoubletap(true)
                .swipeHorizontal(false)
                .onPageChange(this)
                .enableAnnotationRendering(true)
                .onLoad(this)
                .pageFitPolicy(FitPolicy.WIDTH)
                .scrollHandle(null)
                .scrollHandle(new DefaultScrollHandle(this))
                .onRender(new OnRenderListener() {
                    @Override
                    public void onInitiallyRendered(int i) {
                    }
                })
                .load();

        Button volver = findViewById(R.id.button);
        volver.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Lets the user zoom out to half of the fit-to-width scale.
        pdfView.setMinZoom(0.5f);

    }

    /**
     * Empty body needed by OnLoadCompleteListener.
     */
    @Override
    public void loadComplete(int nbPages) {

    }

    /**
     * Empty body needed by OnPageChangeListener.
     */
    @Override
    public void onPageChanged(int page, int pageCount) {
    }
}
