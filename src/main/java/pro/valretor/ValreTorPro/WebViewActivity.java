package pro.valretor.valreTorPro;

import android.content.Context;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import pro.valretor.ValreTorPro.R;
import pro.valretor.valreTorPro.Helpers.UtilDate;

public class WebViewActivity extends AppCompatActivity {

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_web_view);

      // Obtener el HTML del intent
      String html = getIntent().getStringExtra("html");
      getIntent().getStringExtra("fileName");

      WebView webView = findViewById(R.id.webview);
      webView.getSettings().setJavaScriptEnabled(true);
      // The HTML comes from the "html" intent extra. The print job is started once the
      // page has finished loading.
      webView.setWebViewClient(new WebViewClient() {
         @Override
         public void onPageFinished(WebView view, String url) {
            // Create a PrintManager instance
            PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);

            // Create a PrintDocumentAdapter instance from the WebView
            PrintDocumentAdapter printAdapter = view.createPrintDocumentAdapter();

            // Print the document
            printManager.print(UtilDate.dameFecha()+"-"+UtilDate.dameHora(), printAdapter, (new PrintAttributes.Builder()).build());
         }
      });
      webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);

   }
}
