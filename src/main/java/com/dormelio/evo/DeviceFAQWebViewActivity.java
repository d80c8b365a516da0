/*
 * Shows a device FAQ web page inside the app. The URL comes from the
 * "DeviceFAQWebViewActivity.EXTRA_URL" extra, or from the deviceFaqUrl resource when the extra is
 * empty, and passes through appConfig.resolveUrl. A progress dialog stays up until the embedded
 * client reports a finished page. The Back key moves through the WebView's history before it
 * leaves the screen.
 */
package com.dormelio.evo;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

public class DeviceFAQWebViewActivity extends BaseActivity  implements View.OnClickListener{
    private WebView webView;
    private ImageView backButton;
    private ProgressDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_privacypolicy);
        backButton = findViewById(R.id.webview_privacy_back);
        backButton.setOnClickListener(this);
        webView = findViewById(R.id.webview01);
        webView.setWebViewClient(new DeviceFaqWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setAppCachePath(getCacheDir().getPath());
        // LOAD_CACHE_ELSE_NETWORK serves any cached copy, even a stale one, and only goes to the
        // network when nothing is cached.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // A missing or empty extra falls back to the deviceFaqUrl string resource.
        webView.loadUrl(appConfig.resolveUrl(TextUtils.isEmpty(getIntent().getStringExtra("DeviceFAQWebViewActivity.EXTRA_URL"))?
                getString(R.string.deviceFaqUrl)
                :getIntent().getStringExtra("DeviceFAQWebViewActivity.EXTRA_URL")));
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("Loading...");
        // Dismissed from DeviceFaqWebViewClient.onPageFinished.
        loadingDialog.show();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.webview_privacy_back:
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back steps through the page history first; only when there is none does the default
        // handling close the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {

            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public final class DeviceFaqWebViewClient extends WebViewClient {

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link is loaded inside this same WebView instead of being handed to another
            // app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            // onPageFinished fires for every page, including later navigations, so dismissal
            // happens only while the dialog is still up.
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

        }
    }

}
