/*
 * Collects and confirms a new password as the last registration step, then registers the user with
 * the server. Two text watchers compare the fields as the user types and enable the submit button
 * and next arrow only when both hold the same non-empty text without spaces. A click on either one
 * runs a network check and the strength rules, builds a RegisterUser from the stored UserProfile
 * and device details, and queues the request. The result comes back through onSuccess, which
 * stores the session tokens and opens the terms screen, or through onError, which shows the
 * message.
 */
package com.dormelio.evo;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dormelio.evo.retrofitlib.models.DeviceInfoModel;
import com.dormelio.evo.retrofitlib.models.RegisterUser;
import com.dormelio.evo.retrofitlib.models.RegisterUserResponse;

import java.util.Calendar;

import unnamed.RegistrationStageStore;
import unnamed.AnalyticsLogger;
import unnamed.ApiManager;
import unnamed.ApiRepository;
import unnamed.DeviceIdProvider;
import unnamed.FcmTokenListener;
import unnamed.FcmTokenManager;
import unnamed.FontLoader;
import unnamed.LoadingDialog;
import unnamed.CommonUtils;
import unnamed.PreferenceStore;
import unnamed.RegisterUserCallback;
import unnamed.RegistrationCallback;
import unnamed.UserProfile;

public class PasswordIntakeActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, FcmTokenListener, RegisterUserCallback {

	private static final String TAG = PasswordIntakeActivity.class.getSimpleName();
	private EditText passwordEdit;
	private String password;
	private String confirmPassword;
	private EditText retypeEdit;
	private TextView enterPasswordText;
	private TextView matchText;
	private ImageView matchImage;
	private ImageView nextImage;
	private Button submitButton;
	private boolean passwordsMatch = false;
	private ImageView closeImage;
	private ImageView prevImage;
	private Intent termsIntent;
	private ApiRepository apiClient;
	private boolean registering = false;
	private DeviceIdProvider deviceIdProvider;
	/**
	 * Profile loaded in onCreate; it supplies the email and names sent at registration and is
	 * saved back after each submit attempt that passes the network check.
	 */
	private UserProfile credentials;
	/**
	 * Created only in the submit path, just before the request is queued; onSuccess and onError
	 * hide it, so they depend on a request having been sent from that path first.
	 */
	LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password_intake);
		apiClient = new ApiRepository(this);
		deviceIdProvider = new DeviceIdProvider(this);
		credentials = UserProfile.load(this);
		enterPasswordText = findViewById(R.id.activity_password_intake_textView_enter_pswd);
		enterPasswordText.setTypeface(FontLoader.loadUltraLight(getApplicationContext()));
		passwordEdit = findViewById(R.id.password_edit_text);
		retypeEdit = findViewById(R.id.retype_password_edit_text);
		matchText = findViewById(R.id.password_match_missmatch_text);
		prevImage = findViewById(R.id.prev_image);
		prevImage.setOnClickListener(this);
		nextImage = findViewById(R.id.next_image);
		nextImage.setOnClickListener(this);
		// Starts disabled; only the text watchers enable it, once the two fields match.
		nextImage.setEnabled(false);
		closeImage = findViewById(R.id.fragment_edit_gender_imageView_close_image);
		closeImage.setOnClickListener(this);
		passwordEdit.setTypeface(FontLoader.loadLight(getApplicationContext()));
		retypeEdit.setTypeface(FontLoader.loadLight(getApplicationContext()));
		matchText.setTypeface(FontLoader.loadHairline(getApplicationContext()));
		((TextView) findViewById(R.id.password_rule_text)).setTypeface(FontLoader.loadLight(getApplicationContext()));
		matchImage = findViewById(R.id.password_match_missmatch_img);
		submitButton = findViewById(R.id.password_submit_button);
		submitButton.setOnClickListener(this);
		passwordEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
			}

			@Override
			public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
				// Enables submission when the retype field is non-empty, equals the new text, and
				// the new text has no space. Otherwise it only disables the buttons and leaves the
				// match indicator as the retype watcher last set it.
				if (retypeEdit.getText().toString().equals(charSequence.toString()) && !retypeEdit.getText().toString().isEmpty() && !charSequence.toString().contains(" ")) {
					matchText.setText(getResources().getString(R.string.text_its_match));
					matchImage.setImageDrawable(getResources().getDrawable(R.drawable.match));
					matchText.setVisibility(View.VISIBLE);
					matchImage.setVisibility(View.VISIBLE);
					submitButton.setEnabled(true);
					nextImage.setEnabled(true);
					submitButton.setBackground(getResources().getDrawable(R.drawable.rectangle_blue));
				} else {
					submitButton.setEnabled(false);
					nextImage.setEnabled(false);
					submitButton.setBackground(getResources().getDrawable(R.drawable.rectangle_transparent));
				}
			}

			@Override
			public final void afterTextChanged(Editable editable) {
			}
		});
		retypeEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
			}

			@Override
			public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
				// Same check from the retype side, but this watcher also updates the indicator on
				// a mismatch: typing "abc" against "abcd" shows the not-right text and icon until
				// the two texts are equal.
				if (passwordEdit.getText().toString().equals(charSequence.toString()) && !passwordEdit.getText().toString().isEmpty() && !charSequence.toString().contains(" ")) {
					matchText.setText(getResources().getString(R.string.text_its_match));
					matchText.setTextColor(getResources().getColor(R.color.text_blue));
					matchImage.setImageDrawable(getResources().getDrawable(R.drawable.match));
					matchText.setVisibility(View.VISIBLE);
					matchImage.setVisibility(View.VISIBLE);
					submitButton.setEnabled(true);
					nextImage.setEnabled(true);
					submitButton.setBackground(getResources().getDrawable(R.drawable.rectangle_blue));
					return;
				}
				matchText.setText(getResources().getString(R.string.text_not_quiet_right));
				matchText.setTextColor(getResources().getColor(R.color.text_dark_blue));
				matchImage.setImageDrawable(getResources().getDrawable(R.drawable.nonmatch));
				matchText.setVisibility(View.VISIBLE);
				matchImage.setVisibility(View.VISIBLE);
				submitButton.setEnabled(false);
				nextImage.setEnabled(false);
			}

			@Override
			public final void afterTextChanged(Editable editable) {
			}
		});
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.fragment_edit_gender_imageView_close_image: {
				Intent intent = new Intent(this, LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
				break;
			}
			// No break here: a tap on the next arrow falls through to the submit case and runs the
			// same code.
			case R.id.next_image: {
			}
			case R.id.password_submit_button: {
				// Without a connection nothing is read or saved; the toast is shown and the switch
				// exits.
				if (!CommonUtils.isNetworkConnected(this)) {
					Toast.makeText(getApplicationContext(), getString(R.string.errormsg_netwrork), Toast.LENGTH_SHORT).show();
					break;
				}
				password = passwordEdit.getText().toString();
				confirmPassword = retypeEdit.getText().toString();
				// Rechecked at click time rather than relying on the enabled state of the buttons.
				if (password.equals(confirmPassword)) {
					// symbolCount counts characters that are neither digit, uppercase nor
					// lowercase.
					int length = password.length();
					int symbolCount = 0;
					int upperCaseCount = 0;
					int digitCount = 0;
					// Counts digits, uppercase letters and other non-lowercase characters
					for (int i = 0; i < length; i++) {
						if (Character.isDigit(password.charAt(i))) {
							digitCount++;
						} else if (!Character.isLowerCase(password.charAt(i))) {
							if (Character.isUpperCase(password.charAt(i))) {
								upperCaseCount++;
							} else {
								symbolCount++;
							}
						}
					}
					// Accepted only with at least seven characters, one uppercase letter, and one
					// digit or symbol. "abcdefG" fails because it has no digit or symbol, while
					// "abcdeF1" passes with 7 characters, 1 uppercase letter and 1 digit.
					if ((digitCount <= 0 && symbolCount <= 0) || upperCaseCount <= 0 || password.length() < 7) {
						Toast.makeText(getApplicationContext(), "Password does not satisfy the criteria", Toast.LENGTH_LONG).show();
					} else {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						// Hides the keyboard using the clicked view's window token before the
						// loading dialog appears.
						imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
						loadingDialog = new LoadingDialog(this);
						loadingDialog.showLoading();
						String deviceId = deviceIdProvider.getDeviceId();
						// The client code comes from the launching intent under this key; if it
						// was not supplied, getStringExtra yields null and null is passed on.
						String clientCode = getIntent().getStringExtra("EmailActivity.EXTRA_CLIENT_CODE");
						RegisterUser user = new RegisterUser(clientCode, deviceId, credentials.email,
							  credentials.firstName, credentials.lastName, credentials.getDisplayName(), password);
						// Attaches device details to the request: model, manufacturer, OS release,
						// a fixed app version string, the default time zone id and a fixed
						// platform label.
						DeviceInfoModel.Builder builder = new DeviceInfoModel.Builder();
						builder.mDeviceModel = Build.MODEL;
						builder.mDeviceManufacturer = Build.MANUFACTURER;
						builder.mDeviceOsVersion = Build.VERSION.RELEASE;
						builder.mCurrentAppVersion = "1.8.21";
						builder.timeZone = Calendar.getInstance().getTimeZone().getID();
						builder.mPlatform = "ANDROID";
						user.device = builder.build();
						// This activity is handed to RegistrationCallback as its
						// RegisterUserCallback.
						apiClient.services.registerResponse(user).enqueue(new RegistrationCallback(apiClient, this));
						UserProfile.save(this, credentials);
					}
				} else {
					// On a mismatch the indicator is made visible and a toast is shown; no request
					// is sent.
					matchText.setVisibility(View.VISIBLE);
					matchImage.setVisibility(View.VISIBLE);
					Toast.makeText(getApplicationContext(), "Password and Confirm Password must be same", Toast.LENGTH_LONG).show();
					passwordsMatch = false;
				}
				UserProfile.save(this, credentials);
				break;
			}
			case R.id.prev_image: {
				finish();
				break;
			}
			default:
		}
	}


	@Override
	public final void onSuccess(final RegisterUserResponse response) {
		// Relies on the dialog created in the submit path. The session is then marked logged in
		// and filled with the tokens and terms link from the response.
		loadingDialog.hideLoading();
		PreferenceStore session = new PreferenceStore(this);
		session.setUserLoggedIn(true);
		session.setEvoToken(response.token);
		session.setEvoSessionToken(response.sessionToken);
		session.setTncHtmlLink(response.tncHtmlLink);
		// The stored FCM token is blanked before sendToken is asked to send the current one.
		session.setFcmToken("");
		FcmTokenManager.getInstance().sendToken(getApplicationContext());
		ApiManager.getInstance().refreshTokens(this);
		termsIntent = new Intent(this, TermsAndConditionsActivity.class);
		termsIntent.putExtra("TNCFrom.EXTRA_KEY_NAME", TermsAndConditionsActivity.TncFrom.REGISTRATION);
		// NEW_TASK with CLEAR_TASK replaces the whole back stack with the terms screen, so this
		// activity goes away without a finish call.
		termsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(termsIntent);
		// Records the registration stage in RegistrationStageStore after the terms screen has been
		// started.
		RegistrationStageStore.getInstance().setStage(this, 8192);
	}


	@Override
	public final void onTokenSent() {
		// When the token is reported sent, analytics is initialised and tagged with the registered
		// email.
		AnalyticsLogger.init();
		AnalyticsLogger.setUser(credentials.email);
	}

	@Override
	public final void onTokenError(String error) {
	}

	@Override
	public final void onError(String error) {
		// Hides the dialog and shows the error text. The fields keep their input, so the user can
		// submit again.
		loadingDialog.hideLoading();
		Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();
	}
}
