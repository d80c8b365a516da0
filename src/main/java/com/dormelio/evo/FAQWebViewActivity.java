/*
 * Shows the app's FAQ page in an embedded WebView. The URL comes from the faqUrl string resource
 * and passes through appConfig.resolveUrl. A progress dialog shown after the load starts is
 * dismissed by FaqWebViewClient once a page finishes. Links open in the same view, Back walks its
 * history first, and the back and close buttons both finish the activity.
 */
package com.dormelio.evo;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

public class FAQWebViewActivity extends BaseActivity implements View.OnClickListener{
    private WebView webView;
    private ImageView backButton;
    private ProgressDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_faqs);
        backButton = findViewById(R.id.webview_faq_back);
        backButton.setOnClickListener(this);
        // The close button shares the back button's handler, and both finish the screen.
        findViewById(R.id.closeBtn).setOnClickListener(this);
        webView = findViewById(R.id.webview01);
        webView.setWebViewClient(new FaqWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setAppCachePath(getCacheDir().getPath());
        // LOAD_CACHE_ELSE_NETWORK serves any cached copy, even a stale one, and uses the network
        // only when nothing is cached.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.loadUrl(appConfig.resolveUrl(getString(R.string.faqUrl)));
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("Loading...");
        loadingDialog.show();

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back goes to the previous page while one exists; otherwise the default handling closes
        // the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {

            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.closeBtn:
            case R.id.webview_faq_back:
                finish();
                break;
            default:
                break;
        }

    }

    public final class FaqWebViewClient extends WebViewClient {

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }
        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Keeps every followed link inside this WebView instead of another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            // Called for every page, including later navigations, so dismissal happens only while
            // the dialog is still showing.
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

        }
    }

}
