/*
 * Shows the privacy policy in a WebView, with a progress dialog that closes when a page finishes
 * loading. The URL comes from a string resource resolved through appConfig. Links open inside the
 * same WebView, and the back key walks the WebView's history before leaving the screen.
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

public class PrivacyPolicyWebViewActivity extends BaseActivity implements View.OnClickListener {

	private ImageView backButton;
	private WebView webView;
	private ProgressDialog loadingDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_privacypolicy);
		backButton = findViewById(R.id.webview_privacy_back);
		backButton.setOnClickListener(this);
		webView = findViewById(R.id.webview01);

		webView.setWebViewClient(new PolicyWebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setAppCachePath(getCacheDir().getPath());
		// LOAD_CACHE_ELSE_NETWORK serves a cached copy whenever one exists, even an outdated one,
		// and goes to the network only when there is none.
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

		webView.loadUrl(appConfig.resolveUrl(getString(R.string.privacyPolicyUrl)));

		loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage("Loading...");
		loadingDialog.show();

	}

	public final class PolicyWebViewClient extends WebViewClient {
		@Override
		public final void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public final boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the link in this view and returning true keeps navigation inside the WebView
			// instead of handing it to another app.
			view.loadUrl(url);
			return true;
		}

		@Override
		public final void onPageFinished(WebView view, String url) {
			// onPageFinished runs for every page loaded, so the check makes only the first finish
			// dismiss the dialog.
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.webview_privacy_back:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back presses are consumed while there is web history; once none is left, the default
		// handling closes the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
