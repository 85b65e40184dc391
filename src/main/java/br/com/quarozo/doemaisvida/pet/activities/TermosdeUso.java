/*
 * Displays the terms-of-use page in a WebView and, after each load, injects scripts that hide its
 * close element and tighten its layout; the OK button finishes the activity.
 */
package br.com.quarozo.doemaisvida.pet.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import br.com.quarozo.doemaisvida.pet.R;

public class TermosdeUso extends Activity {
    Button ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_termosde_uso);

        String url = "http://www.donor-app.example/site/conteudo/termos-de-uso-e-politica-de-privacidade.php";
        WebView wv = (WebView) findViewById(R.id.policeWebview);

        // JavaScript must be on for the javascript: URLs loaded in onPageFinished to run.
        wv.getSettings().setJavaScriptEnabled(true);
        wv.setWebViewClient(new WebViewClient() {

            // Each script is a separate loadUrl, so one whose element is missing fails on its own
            // without stopping the others. Each touches only the first match of its class or tag.
            public void onPageFinished(WebView view, String url) {
                view.loadUrl("javascript:(function() { " +
                        "document.getElementsByClassName('fechar')[0].style.display='none'; })()");

                view.loadUrl("javascript:(function() {" +
                        "document.getElementsByClassName('bloco')[0].style.padding = \"0 0 0 0\"; })()");

                view.loadUrl("javascript:(function() {" +
                        "document.getElementsByTagName('body')[0].style.minWidth = \"initial\"; })()");
            }
        });
        wv.loadUrl(url);

        ok = (Button) findViewById(R.id.btnontermosok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // finish returns to whichever screen opened the terms.
                    finish();
            }
        });


    }


}
