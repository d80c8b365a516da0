/*
 * Collects the user's email during onboarding, or updates it when opened from the review screen. A
 * text watcher checks the format on each edit and enables the submit button and next arrow only
 * for a valid address. On submit it requires a network connection and copies the text into the
 * in-memory profile. The review path then returns to ReviewProfileInfoActivity. Otherwise the
 * server is asked whether the address is already registered, and if it is not,
 * PasswordIntakeActivity opens with the client code extra. The profile is saved on both paths; in
 * onboarding, a question view hides the field and button until onComplete.
 */
package com.dormelio.evo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dormelio.evo.retrofitlib.models.EmailExistRequestModel;
import com.dormelio.evo.retrofitlib.models.EmailExistResponse;

import unnamed.ApiRepository;
import unnamed.EmailExistResponseHandler;
import unnamed.UserProfile;
import unnamed.CompleteCallback;
import unnamed.EmailExistCallback;
import unnamed.DeviceIdProvider;
import unnamed.FontLoader;
import unnamed.LoadingDialog;
import unnamed.CommonUtils;
import unnamed.ThankYouLayoutFactory;

public class EmailActivity extends BaseActivity implements View.OnClickListener, CompleteCallback {
    /**
     * Loaded once in onCreate, changed in memory and written back with UserProfile.save in
     * onClick.
     */
    private UserProfile profile;
    private TextView enterEmailLabel;
    private EditText emailField;
    private Button submitButton;
    private ImageView prevImage;
    private ImageView nextImage;
    private ImageView closeImage;
    private RelativeLayout introLayout;
    private LoadingDialog loadingDialog;
    private RelativeLayout parentLayout;
    private SeekBar progressBar;
    private String source;
    private static final String TAG = EmailActivity.class.getSimpleName();
    private DeviceIdProvider deviceIdProvider;
    /**
     * The field text as it stood in onCreate: the preset email, or empty.
     */
    private String email;

    public static final boolean isValidEmail(CharSequence charSequence) {
        return !TextUtils.isEmpty(charSequence) && Patterns.EMAIL_ADDRESS.matcher(charSequence).matches();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email);
        profile = UserProfile.load(this);
        Bundle extras = getIntent().getExtras();
        parentLayout = findViewById(R.id.parent_excluding_header);
        enterEmailLabel = findViewById(R.id.activity_email_enter_email);
        emailField = findViewById(R.id.email_edit_text);
        emailField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        submitButton = findViewById(R.id.email_submit_button);
        progressBar=findViewById(R.id.seek_bar_progress);
        progressBar.setProgress(20);
        deviceIdProvider = new DeviceIdProvider(this);
        submitButton.setTypeface(FontLoader.loadLight(getApplicationContext()));
        enterEmailLabel.setTypeface(FontLoader.loadUltraLight(getApplicationContext()));
        prevImage = findViewById(R.id.prev_image);
        prevImage.setOnClickListener(this);
        nextImage = findViewById(R.id.next_image);
        nextImage.setOnClickListener(this);
        // Stays disabled until the watcher sees a valid address or the preset branch enables it.
        nextImage.setEnabled(false);
        closeImage = findViewById(R.id.fragment_edit_gender_imageView_close_image);
        closeImage.setOnClickListener(this);
        if(extras!= null) {
           String  presetEmail = extras.getString("Email");
            // Runs only when the "fromEmailName" key is present, and its value becomes the source.
            // The watcher is attached later in onCreate, so this preset text is not validated and
            // the buttons are enabled outright.
            if(extras.containsKey("fromEmailName")) {
                source=extras.getString("fromEmailName");
                emailField.setText(presetEmail);
                emailField.setEnabled(true);
                submitButton.setBackground(getResources().getDrawable(R.drawable.rectangle_transparent));
                submitButton.setEnabled(true);
                submitButton.setText(getResources().getString(R.string.text_update));
                submitButton.setBackground(getResources().getDrawable(R.drawable.rectangle_blue));
                submitButton.setEnabled(true);
                nextImage.setEnabled(true);
                emailField.setFocusable(true);

            }
        }


        // Any source other than "reviewProfile", including none, hides the field and button behind
        // the question view until onComplete.
        if(TextUtils.isEmpty(source)||!source.equals("reviewProfile")) {
            submitButton.setVisibility(View.INVISIBLE);
            emailField.setVisibility(View.INVISIBLE);
            introLayout = ThankYouLayoutFactory.createTextCircleView(this
                    , getResources().getString(R.string.text_whats_your_email)
                    , this);
            parentLayout.addView(introLayout);

        }


        try {
            // Also copies the initial text into the in-memory profile.
            email = "" + emailField.getText().toString();
            profile.email = email;

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        emailField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit; invalid text shows the transparent, disabled button, and
                // valid text shows the blue, enabled one.
                if (!isValidEmail(emailField.getText().toString())) {
                    submitButton.setBackground(getResources().getDrawable(R.drawable.rectangle_transparent));
                    submitButton.setEnabled(false);
                    nextImage.setEnabled(false);
                } else {
                    submitButton.setBackground(getResources().getDrawable(R.drawable.rectangle_blue));
                    submitButton.setEnabled(true);
                    nextImage.setEnabled(true);
                }
            }
        });
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.prev_image:
                finish();
                break;
            case R.id.fragment_edit_gender_imageView_close_image:
                // Returns to LoginActivity in a fresh task, discarding the onboarding screens.
                Intent intent=new Intent(this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                break;
            case R.id.next_image:
            case R.id.email_submit_button:
                // The offline check returns before profile or network is touched.
                if(!CommonUtils.isNetworkConnected(this)){
                    Toast.makeText(getApplicationContext(), getString(R.string.errormsg_netwrork), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The untrimmed text goes into the profile on both paths below.
                profile.email = emailField.getText().toString();

                // Review mode skips the server check entirely.
                if(!TextUtils.isEmpty(source)&&source.equals("reviewProfile")) {
                    finish();
                    startActivity(new Intent(this, ReviewProfileInfoActivity.class));
                }
                else {
                    InputMethodManager inputMethodManager =
                            (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden before the loading dialog appears.
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    loadingDialog = new LoadingDialog(this);
                    loadingDialog.showLoading();
                    ApiRepository apiRepository = new ApiRepository(this);
                    EmailExistCallback callback = new EmailExistCallback() {
                        @Override
                        public void onSuccess(final EmailExistResponse emailExistsResponse) {
                            loadingDialog.hideLoading();
                            // An address that already exists keeps the user here and shows the
                            // server's message.
                            if (emailExistsResponse.exist) {
                                Toast.makeText(EmailActivity.this, emailExistsResponse.message, Toast.LENGTH_LONG).show();
                            } else {
                                // The field is read again here, so it holds the text as it stands
                                // when the response arrives.
                                profile.email =  emailField.getText().toString();
                                Intent intent = new Intent(EmailActivity.this, PasswordIntakeActivity.class);
                                // Forwards the client code from this screen's own intent; it is
                                // null if that extra was absent.
                                intent.putExtra("EmailActivity.EXTRA_CLIENT_CODE", getIntent().getStringExtra("EmailActivity.EXTRA_CLIENT_CODE"));
                                startActivity(intent);
                                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                if (inputMethodManager != null) {
                                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                                }
                            }
                        }

                        @Override
                        public void onError(String error) {
                            // Hidden on error as well, so the dialog never outlives the request.
                            loadingDialog.hideLoading();
                            Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();

                        }
                    };
                    // Trimmed for the request only; the profile keeps the untrimmed text.
                    String trimmedEmail = emailField.getText().toString().trim();
                    // The request is queued and returns at once; EmailExistResponseHandler routes
                    // the outcome to the callback above.
                    apiRepository.services.getEmailExist(new EmailExistRequestModel(trimmedEmail))
                            .enqueue(new EmailExistResponseHandler(apiRepository, callback));
                }
                // Runs on both paths. In the server path it runs right after the request is
                // queued, before any response.
                UserProfile.save(this, profile);
                break;
            default:
                break;
        }

    }
    @Override
    public final void onComplete() {
        // Shows the field and button hidden in onboarding mode; bringToFront raises the button in
        // its parent's drawing order.
        submitButton.setVisibility(View.VISIBLE);
        emailField.setVisibility(View.VISIBLE);
        submitButton.bringToFront();
    }
}
