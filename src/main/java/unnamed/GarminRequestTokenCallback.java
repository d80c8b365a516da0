/*
 * Handles the result of the Garmin request-token step for a GarminLoginFlow. On success it stores
 * the token on the flow, then on the UI thread configures the flow's WebView and routes its URL
 * loads to the flow's interceptUrl. It then opens the Garmin authorization page for that token and
 * shows the progress dialog while pages load. On error it shows a toast, marks the flow as failed,
 * dismisses the dialog and finishes the activity.
 */
package unnamed;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

final class GarminRequestTokenCallback implements ResponseCallback {
    final GarminLoginFlow owner;

    GarminRequestTokenCallback(final GarminLoginFlow owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(Object data) {
        final GarminRequestToken token = (GarminRequestToken) data;
        token.toString();
        // The token is kept on the flow; here only its string is used, in the authorization URL.
        this.owner.requestToken = token;
        this.owner.activity.runOnUiThread(
                new Runnable() {
                    @Override
                    public final void run() {
                        // Dismissed before the page load starts; onPageStarted shows it again for
                        // each page unless the login has failed.
                        if (owner.progressDialog.isShowing()) owner.progressDialog.dismiss();
                        WebSettings webSettings = owner.webView.getSettings();
                        // setMixedContentMode exists from API 21; with NEVER_ALLOW, an HTTPS page
                        // may not load HTTP resources.
                        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                        webSettings.setDomStorageEnabled(true);
                        webSettings.setJavaScriptEnabled(true);
                        webSettings.setAllowFileAccess(true);
                        webSettings.setAllowContentAccess(true);
                        webSettings.setMinimumFontSize(1);
                        webSettings.setMinimumLogicalFontSize(1);
                        webSettings.setAllowFileAccessFromFileURLs(true);
                        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                        owner.webView.setWebViewClient(new WebViewClient() {
                            @Override
                            public final boolean shouldOverrideUrlLoading(WebView view, String url) {
                                return owner.interceptUrl(view, url);
                            }

                            @Override
                            @TargetApi(Build.VERSION_CODES.N)
                            public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                                return owner.interceptUrl(view, request.getUrl().toString());
                            }

                            @Override
                            public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                                // Load errors trigger no action; the dialog is left for
                                // onPageFinished to dismiss.
                                error.toString();
                            }

                            @Override
                            public final void onPageStarted(WebView view, String url, Bitmap favicon) {
                                // After onError has set loginFailed, page starts no longer bring
                                // the dialog back over the finishing activity.
                                if (!owner.loginFailed) {
                                    owner.progressDialog.show();
                                }
                            }

                            @Override
                            public final void onPageFinished(WebView view, String url) {
                                if (owner.progressDialog.isShowing()) owner.progressDialog.dismiss();
                            }
                        });
                        String login_url = String.format("https://connect.garmin.com/oauthConfirm?oauth_token=%s&oauth_callback=EVO", token.getToken());
                        owner.webView.loadUrl(login_url);
                    }
                }
        );
    }

    @Override
    public final void onError() {
        this.owner.activity.runOnUiThread(
                new Runnable() {
                    @Override
                    public final void run() {
                        Toast.makeText(owner.activity, "Login Failed!!", Toast.LENGTH_SHORT).show();
                        // Set before finish so that any page start still under way does not reopen
                        // the progress dialog.
                        owner.loginFailed = true;
                        if (owner.progressDialog.isShowing()) owner.progressDialog.dismiss();
                        owner.activity.finish();
                    }
                }
        );

    }
}
