/*
 * Loads the "url" extra, passed through appConfig.resolveUrl, into a JavaScript-enabled WebView.
 */
package com.dormelio.evo;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows one library article: the "url" extra, resolved against the app's server.
 */
public class LibraryWebViewActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_faqs);
        findViewById(R.id.webview_faq_back).setOnClickListener(this);
        findViewById(R.id.closeBtn).setOnClickListener(this);
        WebView webView = findViewById(R.id.webview01);
        // A plain WebViewClient keeps links inside this WebView instead of opening an outside
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(appConfig.resolveUrl(getIntent().getStringExtra("url")));
    }

    @Override
    public void onClick(View view) {
        finish();
    }
}
