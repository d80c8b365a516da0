/*
 * Shows the terms web page and records that the user accepts it, choosing the layout and the next
 * screen from the TncFrom value in the launching intent. onCreate shows a loading dialog and then
 * does one of two things: it loads the stored terms link at once, or, for BACKGROUND outside stage
 * 0x2000, it first asks the server for the link and loads it in onSuccess. TermsWebViewClient
 * keeps navigation inside the WebView and dismisses the dialog when a page finishes. The accept
 * button posts an AcceptTNCRequest, and onDone routes on the same tncFrom value.
 */
package com.dormelio.evo;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dormelio.evo.retrofitlib.models.AcceptTNCRequest;
import com.dormelio.evo.retrofitlib.models.GetTNCResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.AcceptTncCallback;
import unnamed.ApiRepository;
import unnamed.ErrorDoneListener;
import unnamed.FontLoader;
import unnamed.RegistrationStageStore;
import unnamed.TncCallback;

/**
 * Activity class to show terms and conditions(TnC) to the user.
 * The display of the title is different depending on from TncFrom values.
 * This class also implements web view and the TnC is set as URL
 * Basically the flow of this class is
 * 1. The title related UI contents are determined from the enum TncFrom
 * 2. In some cases it first fetches the TnC content link using the api
 * 3. The web view is then loaded with the TnC link
 */

public class TermsAndConditionsActivity extends BaseActivity implements View.OnClickListener, ErrorDoneListener, TncCallback {
    private static final String TAG = TermsAndConditionsActivity.class.getSimpleName();

    // web view
    private WebView webView;

    // UI related
    private TextView titleView;
    private SeekBar progressBar;
    private Button acceptButton;
    private ImageView prevImage, nextImage, closeImage;

    private ProgressDialog loadingDialog;

    // define the flag indicating from which screen it it redirecting to this screen
    private TncFrom tncFrom;
    private final boolean initialized = true;
    private Logger logger = LoggerFactory.getLogger(TermsAndConditionsActivity.class);

    /**
     * enum that describe where this activity is opened from
     * if a new call is made from another activity to this activity, it is required to specify
     * what activity calls it
     */
    public enum TncFrom {
        LOGIN(0),
        REGISTRATION(1),
        NOTIFICATION(2),
        HOME(3),
        SPLASH(4),
        DEVICE_CHANGED(5),
        BACKGROUND(6);
        /**
         * The constructor sets this once. The codes run from 0 to 6 in declaration order, so each
         * one equals the constant's ordinal.
         */
        private final int code;

        TncFrom(int i) {
            this.code = i;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_conditions);

        titleView = findViewById(R.id.terms_title_header);
        titleView.setTypeface(FontLoader.loadUltraLight(getApplicationContext()));
        progressBar = findViewById(R.id.seek_bar_progress);
        progressBar.setProgress(40);

        acceptButton = findViewById(R.id.activity_terms_and_conditions_button_accept);
        acceptButton.setTypeface(FontLoader.loadLight(getApplicationContext()));
        acceptButton.setOnClickListener(this);
        prevImage = findViewById(R.id.prev_image);
        prevImage.setVisibility(View.INVISIBLE);
        prevImage.setOnClickListener(this);
        nextImage = findViewById(R.id.next_image);
        nextImage.setOnClickListener(this);
        closeImage = findViewById(R.id.fragment_edit_gender_imageView_close_image);
        closeImage.setOnClickListener(this);

        // get the TnC context
        tncFrom = (TncFrom) getIntent().getSerializableExtra("TNCFrom.EXTRA_KEY_NAME");
        // If the intent lacks the "TNCFrom.EXTRA_KEY_NAME" extra, tncFrom is null and the switch
        // below throws NullPointerException, because Java cannot switch on a null enum.
        logger.info("tncFrom : " + tncFrom);
        // The stored stage is compared with 0x2000. The result decides both the BACKGROUND layout
        // here and the BACKGROUND route in onDone.
        boolean isDuringRegistration = RegistrationStageStore.getInstance().getStage(this) == 0x2000;
        logger.info("isDuringRegistration : " + isDuringRegistration);

        // The dialog is shown before the switch and is dismissed only in onPageFinished, once
        // loadTerms has loaded the page.
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("Please wait");
        loadingDialog.show();


        switch (tncFrom) {
            case NOTIFICATION:
            case LOGIN:
            case DEVICE_CHANGED:
            case BACKGROUND:
                // In this shared case, only BACKGROUND with a stage other than 0x2000 takes the
                // server path: it switches to the plain header title and loads the page later,
                // from onSuccess. Every other constant here, and BACKGROUND at stage 0x2000, sets
                // the standard title and loads the stored link immediately.
                if (tncFrom == TncFrom.BACKGROUND && !isDuringRegistration) {
                    titleView.setText(getString(R.string.text_new_terms_and_conditions_activity_terms_and_conditions));
                    findViewById(R.id.header_navigation).setVisibility(View.GONE);
                    findViewById(R.id.header_title).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.header_title)).setTypeface(FontLoader.loadUltraLight(getApplicationContext()));
                    // This activity is passed as the TncCallback. Its onSuccess stores a non-empty
                    // link and then calls loadTerms.
                    new ApiRepository(this).getTnc(this);
                } else {
                    titleView.setText(getString(R.string.text_terms_and_conditions_activity_terms_and_conditions));
                    loadTerms();
                }

                break;
            case REGISTRATION:
                loadTerms();
                break;
            case HOME:
                // HOME is view-only. The accept button, title, progress bar, next arrow and close
                // icon are hidden, and the back arrow is shown instead; tapping it finishes this
                // screen.
                acceptButton.setVisibility(View.GONE);
                titleView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                nextImage.setVisibility(View.GONE);
                closeImage.setVisibility(View.GONE);
                prevImage.setVisibility(View.VISIBLE);
                loadTerms();
                break;
            // SPLASH sets no title and, as REGISTRATION, loads the stored page.
            case SPLASH:
                loadTerms();
                break;
        }
    }

    private void loadTerms() {
        // The WebView is looked up here, not in onCreate, so webView stays null until the first
        // loadTerms call.
        webView = findViewById(R.id.webview_terms);
        //disable cache
        webView.clearHistory();
        webView.clearFormData();
        webView.clearCache(true);
        webView.setWebViewClient(new TermsWebViewClient());
        // History, form data and cached files are cleared, and LOAD_NO_CACHE makes each load go to
        // the network, so a changed terms page is fetched fresh rather than shown from an old
        // copy.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // load the url which has the link for TnC set from configuration
        webView.loadUrl(appConfig.sharedPreferences.getString("tncHtmlLink", ""));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_edit_gender_imageView_close_image:
                // For HOME, finishAndRemoveTask also removes the task from recents. Every other
                // origin only finishes this activity.
                switch (tncFrom) {
                    case NOTIFICATION:
                    case REGISTRATION:
                    case LOGIN:
                    case SPLASH:
                    case DEVICE_CHANGED:
                    case BACKGROUND:
                        finish();
                        break;
                    case HOME:
                        finishAndRemoveTask();
                        break;
                }

                break;
            case R.id.activity_terms_and_conditions_button_accept:
                // A default AcceptTNCRequest is enqueued asynchronously. AcceptTncCallback
                // receives this activity as its listener, and the next screen is chosen in onDone.
                AcceptTNCRequest acceptTNCRequestData = new AcceptTNCRequest();
                ApiRepository api = new ApiRepository(this);
                api.services.acceptTNC(acceptTNCRequestData).enqueue(new AcceptTncCallback(api, this));
                break;
            case R.id.prev_image:
                TermsAndConditionsActivity.this.finish();
                break;
        }
    }

    /**
     * Keeps link clicks inside this WebView and closes the loading dialog once a page has loaded.
     */
    public final class TermsWebViewClient extends WebViewClient {
        @Override
        public final void onPageStarted(WebView webView, String urlString, Bitmap favicon) {
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView webView, String urlString) {
            // Loading the URL in the same view and returning true keeps the link from being handed
            // to another app. Older platforms call this String overload, and the
            // WebResourceRequest overload below serves Android N and later.
            webView.loadUrl(urlString);
            return true;
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
            webView.loadUrl(webResourceRequest.getUrl().toString());
            return true;
        }

        @Override
        public final void onPageFinished(WebView webView, String urlString) {
            // onPageFinished can fire for every page, including followed links. After the first
            // dismissal isShowing is false, so later calls do nothing. Skipping the dismissal
            // while finishing avoids touching the dialog of a closing activity.
            if (!TermsAndConditionsActivity.this.isFinishing() && TermsAndConditionsActivity.this.loadingDialog != null && TermsAndConditionsActivity.this.loadingDialog.isShowing() && !TermsAndConditionsActivity.this.isFinishing()) {
                TermsAndConditionsActivity.this.loadingDialog.dismiss();
            }
        }
    }

    @Override
    public final void onSuccess(GetTNCResponse getTNCResponse) {
        // TextUtils.isEmpty treats null like "", so a missing or empty htmlLink keeps the
        // previously stored link. loadTerms runs in either case.
        if (!TextUtils.isEmpty(getTNCResponse.htmlLink)) {
            appConfig.setTncHtmlLink(getTNCResponse.htmlLink);
        }
        loadTerms();
    }

    @Override
    public final void onError(String error) {
        Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onDone() {
        Intent next;
        // Routing after acceptance depends on the origin. HOME has no case here, so for HOME this
        // method does nothing.
        switch (tncFrom) {
            case REGISTRATION:
            case SPLASH:
                Intent intentLaunchIntro = new Intent(this, EvoAppIntroductionActivity.class);
                startActivity(intentLaunchIntro);
                finish();
                break;
            case LOGIN:
                next = new Intent(this, HomeActivity.class);
                next.putExtra("isIntermediate", false);
                startActivity(next);
                finish();
                break;
            case NOTIFICATION:
                finish();
                break;
            case DEVICE_CHANGED:
                next = new Intent(this, TrackerActivity.class);
                next.putExtra("CLASS_NAME", HomeActivity.class.getName());
                // The device-changed flag is cleared before TrackerActivity starts, and
                // TrackerActivity receives HomeActivity's class name under "CLASS_NAME".
                appConfig.setDeviceChanged(false);
                startActivity(next);
                finish();
                break;
            case BACKGROUND:
                // The stage is read again here, not reused from onCreate, so a change made while
                // this screen was open counts. Stage 0x2000 leads to the introduction with
                // "IsFromRegistration" set to true, and any other stage restarts at
                // SplashActivity.
                if (tncFrom == TncFrom.BACKGROUND && RegistrationStageStore.getInstance().getStage(this) == 0x2000) {
                    next = new Intent(this, EvoAppIntroductionActivity.class);
                    next.putExtra("IsFromRegistration", true);
                } else {
                    next = new Intent(this, SplashActivity.class);
                }
                startActivity(next);
                finish();
                break;
        }
    }

    public final void onFailure(String error) {
        Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();
    }
}
