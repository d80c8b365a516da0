/*
 * Sends the entered credentials with a description of this device, then routes the user by the
 * reply. login() shows the loading dialog and posts the request. The reply comes back through
 * onSuccess or onError, and both hide that same dialog. On a device change the dialog stays up
 * through a second request for an access code, and nothing is saved to the session. Otherwise the
 * tokens are stored, the push and API tokens are refreshed and the profile is fetched. goOn then
 * picks the next screen whether or not the profile arrived.
 */
package com.dormelio.evo;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dormelio.evo.retrofitlib.models.AccessReqCodeModel;
import com.dormelio.evo.retrofitlib.models.AccessResCodeModel;
import com.dormelio.evo.retrofitlib.models.DeviceInfoModel;
import com.dormelio.evo.retrofitlib.models.LoginRequestModel;
import com.dormelio.evo.retrofitlib.models.LoginResponse;
import com.dormelio.evo.retrofitlib.models.ProfileDataResponse;

import java.util.Calendar;

import unnamed.AccessCodeCallback;
import unnamed.RegistrationStageStore;
import unnamed.ApiManager;
import unnamed.ApiRepository;
import unnamed.DeviceIdProvider;
import unnamed.FcmTokenManager;
import unnamed.LoadingDialog;
import unnamed.LoginCallback;
import unnamed.PreferenceStore;
import unnamed.ProfileDataCallback;
import unnamed.UserMigrateDialog;
import unnamed.UserProfile;

/**
 * Log-in screen: email and password, posted to rest/v1/login. Leads to the terms screen when the
 * terms are not accepted yet, to the device-change dialog when the account was used on another
 * device, else home. Also the entry to sign-up and to the forgotten-password flow.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, LoginCallback {
    private EditText emailField;
    private EditText passwordField;
    private Button loginButton;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        emailField = findViewById(R.id.login_email_edit_text);
        passwordField = findViewById(R.id.login_password_edit_text);
        loginButton = findViewById(R.id.login_button);
        loginButton.setOnClickListener(this);
        findViewById(R.id.login_forgot_password).setOnClickListener(this);
        findViewById(R.id.login_sign_up).setOnClickListener(this);
        // As on the sign-up screens, the button stays disabled until both fields are filled.
        loginButton.setEnabled(false);
        // One watcher serves both fields, so an edit to either one re-checks both.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The email is trimmed before the check and the password is not. An email of only
                // spaces keeps the button off, while a password of only spaces turns it on.
                loginButton.setEnabled(!TextUtils.isEmpty(emailField.getText().toString().trim())
                        && !TextUtils.isEmpty(passwordField.getText().toString()));
            }
        };
        emailField.addTextChangedListener(watcher);
        passwordField.addTextChangedListener(watcher);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_button:
                login();
                break;
            case R.id.login_forgot_password:
                startActivity(new Intent(this, ForgotPasswordActivity.class));
                break;
            case R.id.login_sign_up:
                startActivity(new Intent(this, UserNameEnterActivity.class));
                break;
            // Clicks from any other view are ignored.
            default:
        }
    }

    private void login() {
        // A new dialog is made on each attempt, and the callbacks below hide whichever one this
        // last call made.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.showLoading();
        // Uses the same trimmed email and untrimmed password as the button check. The device id
        // goes here and again below as the device's unique identifier.
        LoginRequestModel request = new LoginRequestModel(emailField.getText().toString().trim(),
                new DeviceIdProvider(this).getDeviceId(), passwordField.getText().toString());
        DeviceInfoModel.Builder builder = new DeviceInfoModel.Builder();
        builder.mDeviceModel = Build.MODEL;
        builder.mDeviceManufacturer = Build.MANUFACTURER;
        builder.mDeviceOsVersion = Build.VERSION.RELEASE;
        builder.mCurrentAppVersion = "1.8.21";
        // This is the ID of the phone's default time zone, a region name such as Europe/Paris
        // rather than an offset.
        builder.timeZone = Calendar.getInstance().getTimeZone().getID();
        builder.mPlatform = "ANDROID";
        builder.mUniqueIdentifier = new DeviceIdProvider(this).getDeviceId();
        request.device = builder.build();
        new ApiRepository(this).login(this, request);
    }

    @Override
    public void onSuccess(LoginResponse loginResponse) {
        // This branch returns before any session data is written, so nothing is stored and no next
        // screen opens from here. The loading dialog stays up until the access code request
        // answers.
        if (loginResponse.macAddressChanged) {
            // The account was last used on another device: the migrate dialog needs the access
            // code request and its answer.
            final AccessReqCodeModel reqCodeModel = new AccessReqCodeModel(
                    emailField.getText().toString().trim(), passwordField.getText().toString());
            new ApiRepository(this).requestAccessCode(new AccessCodeCallback() {
                @Override
                public void onSuccess(AccessResCodeModel accessResCodeModel) {
                    loadingDialog.hideLoading();
                    new UserMigrateDialog(LoginActivity.this, reqCodeModel, accessResCodeModel).show();
                }

                @Override
                public void onError(String error) {
                    loadingDialog.hideLoading();
                    Toast.makeText(LoginActivity.this, error, Toast.LENGTH_SHORT).show();
                }
            }, reqCodeModel);
            return;
        }
        // On the normal path the dialog is hidden before the profile request, so that request runs
        // without a spinner.
        loadingDialog.hideLoading();
        PreferenceStore session = new PreferenceStore(this);
        session.setUserLoggedIn(true);
        session.setEvoToken(loginResponse.token);
        session.setEvoSessionToken(loginResponse.sessionToken);
        session.setTncHtmlLink(loginResponse.tncHtmlLink);
        session.setFcmToken("");
        // a stage that routes later starts home, as UserMigrateDialog sets after a device change
        RegistrationStageStore.getInstance().setStage(this, 32768);
        FcmTokenManager.getInstance().sendToken(getApplicationContext());
        ApiManager.getInstance().refreshTokens(this);
        // the profile comes from the server, as UserMigrateDialog loads it after a device change
        new ApiRepository(this).fetchProfileData(new ProfileDataCallback() {
            @Override
            public void onSuccess(ProfileDataResponse profileDataResponse) {
                UserProfile.updateFromResponse(LoginActivity.this, profileDataResponse);
                goOn(loginResponse);
            }

            @Override
            public void onError(String error) {
                // A failed profile fetch is silent, and the user still goes on with the login
                // response.
                goOn(loginResponse);
            }
        });
    }

    private void goOn(LoginResponse loginResponse) {
        Intent next;
        // Only an exact "N" leads to the terms; null or any other value goes home.
        if ("N".equals(loginResponse.getTncAccepted())) {
            next = new Intent(this, TermsAndConditionsActivity.class);
            next.putExtra("TNCFrom.EXTRA_KEY_NAME", TermsAndConditionsActivity.TncFrom.LOGIN);
        } else {
            next = new Intent(this, HomeActivity.class);
        }
        // Clearing the task drops this screen and anything under it, so Back from the next screen
        // leaves the app instead of returning to login.
        next.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(next);
        finish();
    }

    @Override
    public void onError(String error) {
        // The button stays enabled, so the user can edit the fields and retry.
        loadingDialog.hideLoading();
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }
}
