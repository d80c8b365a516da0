/*
 * Final onboarding screen: it shows the newly entered profile for review, lets each row reopen its
 * entry step, and uploads the profile on confirm. onCreate first ends any existing session and
 * resets the login and sync flags. It then builds the views and adds a confirmation overlay whose
 * listener reveals the confirm button through onComplete. onResume reloads the profile into
 * userData and the value views, so edits made in the entry steps are shown and sent. A submit
 * calls ApiRepository.setProfile with this activity as callback: onDone opens TrackerActivity in a
 * cleared task, and onError shows the message.
 */
package com.dormelio.evo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dormelio.evo.retrofitlib.models.ProfileDataModel;
import com.dormelio.evo.views.ConfirmationCircleBgView;

import unnamed.RegistrationStageStore;
import unnamed.ApiRepository;
import unnamed.CompleteCallback;
import unnamed.ConfirmationAnimationListener;
import unnamed.ConfirmationOverlay;
import unnamed.FontLoader;
import unnamed.LoadingDialog;
import unnamed.LogoutManager;
import unnamed.MotionDetector;
import unnamed.CommonUtils;
import unnamed.StringDoneCallback;
import unnamed.UserProfile;

public class ReviewProfileInfoActivity extends BaseActivity implements View.OnClickListener, CompleteCallback, StringDoneCallback {

    public static final String TAG = ReviewProfileInfoActivity.class.getSimpleName();
    /**
     * Onboarding progress bar, set full on this review step.
     */
    SeekBar progressBar;
    private Button confirmButton;

    private TextView questionTextView;
    private Intent intent;
    private ImageView prevImage, nextImage, closeImage;

    /**
     * Null until the first submit. onClick checks for null before asking whether an upload is
     * still pending, and the callbacks hide the newest dialog.
     */
    LoadingDialog loadingDialog;
    private RelativeLayout animationLayout, rootLayout, firstNameRow, lastNameRow, displayNameRow, emailRow, genderRow, dobRow, heightRow, weightRow;
    private TextView firstNameValue, lastNameValue, displayNameValue, emailValue, genderValue, dobValue, heightValue, weightValue;
    private TextView firstNameLabel, lastNameLabel, displayNameLabel, emailLabel, genderLabel, dobLabel, heightLabel, weightLabel;
    /**
     * Profile snapshot read in onCreate and replaced in every onResume. The upload in onClick
     * builds its model from this copy, not from a fresh load.
     */
    private UserProfile userData;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_profile_info);

        // this is onboarding flow and fresh registered profile
        LogoutManager logoutManager = new LogoutManager(this);
        // The source label is set before logout is called, so the logout runs with this source in
        // place.
        logoutManager.setLogoutSource("onNewRegistrationLogout");
        // Only an existing session is logged out, but the three flags below are reset either way,
        // so the new profile starts logged out and unsynced whatever state came before.
        if (logoutManager.preferences.isLoggedIn()) {
            logoutManager.logout();
        }
        logoutManager.preferences.setLoggedIn(false);
        logoutManager.preferences.setProfileSynced(false);
        logoutManager.preferences.setDeviceSynced(false);
        // Motion detection is switched off during onboarding, using the activity held by the
        // logout manager.
        MotionDetector.getInstance().setEnabled(false, logoutManager.activity);

        // The profile is read here and again in onResume, which also shows it; onClick uploads
        // the latest read.
        this.userData = UserProfile.load(this);

        prevImage = findViewById(R.id.prev_image);
        // The back arrow and the close icon both just finish, returning to whatever screen started
        // this one. The next arrow submits like the confirm button.
        prevImage.setOnClickListener(this);
        nextImage = findViewById(R.id.next_image);
        nextImage.setOnClickListener(this);
        closeImage = findViewById(R.id.fragment_edit_gender_imageView_close_image);
        closeImage.setOnClickListener(this);
        this.progressBar = findViewById(R.id.seek_bar_progress);
        // setProgress(100) fills the bar while its maximum is the SeekBar default of 100.
        this.progressBar.setProgress(100);

        this.questionTextView = findViewById(R.id.activity_review_profile_info_textView_question);
        this.questionTextView.setTypeface(FontLoader.loadUltraLight(getApplicationContext()));

        this.firstNameRow = findViewById(R.id.activity_review_profile_info_layout_firstName);
        this.lastNameRow = findViewById(R.id.activity_review_profile_info_layout_lastName);
        this.displayNameRow = findViewById(R.id.activity_review_profile_info_layout_displayName);
        this.emailRow = findViewById(R.id.activity_review_profile_info_layout_email);
        this.genderRow = findViewById(R.id.activity_review_profile_info_layout_gender);
        this.dobRow = findViewById(R.id.activity_review_profile_info_layout_dob);
        this.heightRow = findViewById(R.id.activity_review_profile_info_layout_height);
        this.weightRow = findViewById(R.id.activity_review_profile_info_layout_weight);

        // Every row can be tapped and leads to its entry screen through onClick.
        this.firstNameRow.setOnClickListener(this);
        this.lastNameRow.setOnClickListener(this);
        this.displayNameRow.setOnClickListener(this);
        this.emailRow.setOnClickListener(this);
        this.genderRow.setOnClickListener(this);
        this.dobRow.setOnClickListener(this);
        this.heightRow.setOnClickListener(this);
        this.weightRow.setOnClickListener(this);

        this.firstNameLabel = findViewById(R.id.activity_review_profile_info_textView_firstName);
        this.lastNameLabel = findViewById(R.id.activity_review_profile_info_textView_lastName);
        this.displayNameLabel = findViewById(R.id.activity_review_profile_info_textView_displayName);
        this.emailLabel = findViewById(R.id.activity_review_profile_info_textView_email);
        this.genderLabel = findViewById(R.id.activity_review_profile_info_textView_gender);
        this.dobLabel = findViewById(R.id.activity_review_profile_info_textView_dob);
        this.heightLabel = findViewById(R.id.activity_review_profile_info_textView_height);
        this.weightLabel = findViewById(R.id.activity_review_profile_info_textView_weight);
        this.firstNameValue = findViewById(R.id.activity_review_profile_info_textView_firstName_value);
        this.lastNameValue = findViewById(R.id.activity_review_profile_info_textView_lastName_value);
        this.displayNameValue = findViewById(R.id.activity_review_profile_info_textView_displayName_value);
        this.emailValue = findViewById(R.id.activity_review_profile_info_textView_email_value);
        this.genderValue = findViewById(R.id.activity_review_profile_info_textView_gender_value);
        this.dobValue = findViewById(R.id.activity_review_profile_info_textView_dob_value);
        this.heightValue = findViewById(R.id.activity_review_profile_info_textView_height_value);
        this.weightValue = findViewById(R.id.activity_review_profile_info_textView_weight_value);
        this.confirmButton = findViewById(R.id.activity_review_profile_info_button_confirm);

        // The review rows and the button use the light face, unlike the ultra-light face on the
        // question text.
        this.firstNameLabel.setTypeface(FontLoader.loadLight(getApplicationContext()));
        this.firstNameValue.setTypeface(FontLoader.loadLight(getApplicationContext()));
        this.lastNameLabel.setTypeface(FontLoader.loadLight(getApplicationContext()));
        this.lastNameValue.setTypeface(FontLoader.loadLight(getApplicationContext()));
        this.displayNameLabel.setTypeface(FontLoader.loadLight(getApplicationContext()));
        this.displayNameValue.setTypeface(FontLoader.loadLight(getApplicationContext()));
        this.emailLabel.setTypeface(FontLoader.loadLight(getApplicationContext()));
        this.emailValue.setTypeface(FontLoader.loadLight(getApplicationContext()));
        this.genderLabel.setTypeface(FontLoader.loadLight(getApplicationContext()));
        this.genderValue.setTypeface(FontLoader.loadLight(getApplicationContext()));
        this.dobLabel.setTypeface(FontLoader.loadLight(getApplicationContext()));
        this.dobValue.setTypeface(FontLoader.loadLight(getApplicationContext()));
        this.heightLabel.setTypeface(FontLoader.loadLight(getApplicationContext()));
        this.heightValue.setTypeface(FontLoader.loadLight(getApplicationContext()));
        this.weightLabel.setTypeface(FontLoader.loadLight(getApplicationContext()));
        this.weightValue.setTypeface(FontLoader.loadLight(getApplicationContext()));
        this.confirmButton.setTypeface(FontLoader.loadLight(getApplicationContext()));

        this.confirmButton.setOnClickListener(this);

        rootLayout = findViewById(R.id.activity_review_profile_info);

        // Text shown inside the overlay ring.
        String message = getResources().getString(R.string.text_textView_got_your_data);

        // The overlay is configured through static fields, which keep a reference to this
        // activity. listener must be this activity for onComplete to reach it and reveal the
        // confirm button.
        ConfirmationOverlay.appContext = this;
        ConfirmationOverlay.listener = this;
        // The overlay layout is inflated without a parent, so the layout_ attributes on its root
        // are ignored and addView later gives it rootLayout's default parameters.
        ConfirmationOverlay.container = (RelativeLayout) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.colored_circle, null);
        ConfirmationOverlay.label = (TextView) ConfirmationOverlay.container.findViewById(R.id.animation_text_view);

        ConfirmationOverlay.label.setTypeface(FontLoader.loadLight(this));
        // With no unit given, setTextSize reads 22 as scaled pixels.
        ConfirmationOverlay.label.setTextSize(22);

        ConfirmationCircleBgView stepRing = ConfirmationOverlay.container.findViewById(R.id.step_ring);
        stepRing.strokeColor = "#3DA7DB";
        stepRing.gradientStartColor = "#3DA7DB";
        stepRing.gradientEndColor = "#3DA7DB";

        ConfirmationOverlay.label.setText(message);

        // The animation is loaded with the overlay's static context, which was just set to this
        // activity.
        Animation animation = AnimationUtils.loadAnimation(ConfirmationOverlay.appContext, R.anim.fadein);

        ConfirmationOverlay.label.startAnimation(animation);

        // The listener is attached right after startAnimation, in the same pass and before any
        // frame is drawn, so it still receives the animation's events.
        animation.setAnimationListener(new ConfirmationAnimationListener());

        animationLayout = ConfirmationOverlay.container;

        rootLayout.addView(animationLayout);

        // Hidden here and shown only by onComplete. Until then the next arrow is the only way to
        // submit.
        confirmButton.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        /*Setting dynamic data*/
        // Read on every return, so an edit made in a row's screen is shown here and sent on submit.
        this.userData = UserProfile.load(this);

        // A leading space separates each value from its label, and a null field appears as the
        // text null.
        this.firstNameValue.setText(" " + userData.firstName);
        this.lastNameValue.setText(" " + userData.lastName);
        this.displayNameValue.setText(" " + userData.getDisplayName());
        this.emailValue.setText(" " + userData.email);
        this.genderValue.setText(" " + userData.genderLabel);
        this.dobValue.setText(" " + userData.birthDateUs);
        this.heightValue.setText(" " + userData.getHeightText());
        this.weightValue.setText(" " + userData.getWeightText());
        // Records this screen's stage value in RegistrationStageStore on each resume, including
        // returns from an entry step.
        RegistrationStageStore.getInstance().setStage(this, 1024);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.prev_image:
                finish();
                break;
            case R.id.next_image:
            // The next arrow and the confirm button share one upload path.
            case R.id.activity_review_profile_info_button_confirm:
                // While an upload awaits its answer, a further tap sends nothing.
                if (loadingDialog != null && loadingDialog.isLoading()) {
                    return;
                }

                // Without a network connection only a toast is shown: no dialog opens and nothing
                // is sent, so the user can tap again once connected.
                if (!CommonUtils.isNetworkConnected(this)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.errormsg_netwrork), Toast.LENGTH_SHORT).show();
                    return;
                }

                // Built from userData as loaded in the last onResume. It sends birthDateDisplay
                // while the screen shows birthDateUs, and it sends heightCm and weightKg together
                // with unitSystem.
                ProfileDataModel profileDataModel = new ProfileDataModel(userData.birthDateDisplay, userData.firstName, userData.gender, userData.heightCm, userData.lastName, userData.unitSystem, userData.weightKg, userData.getDisplayName(), true);

                // This activity is passed as the callback, so the outcome is reported through its
                // onDone or onError.
                new ApiRepository(this).setProfile(this, profileDataModel);

                // Each submit creates a new dialog, which the callbacks hide; only one is shown at
                // a time.
                loadingDialog = new LoadingDialog(this);
                loadingDialog.showLoading();
                break;
            case R.id.activity_review_profile_info_layout_firstName:
                // All three name rows open UserNameEnterActivity with the current three names and
                // differ only in the key of the source extra. The "" + prefix makes each value a
                // String, so a null name arrives as the text null.
                intent = new Intent(this, UserNameEnterActivity.class);
                intent.putExtra("fromFirstName", "reviewprofile");
                intent.putExtra("FirstName", "" + UserProfile.load(this).firstName);
                intent.putExtra("LastName", "" + UserProfile.load(this).lastName);
                intent.putExtra("DisplayName", "" + UserProfile.load(this).getDisplayName());
                startActivity(intent);
                break;
            case R.id.activity_review_profile_info_layout_lastName:
                intent = new Intent(this, UserNameEnterActivity.class);
                intent.putExtra("fromLastName", "reviewprofile");
                intent.putExtra("FirstName", "" + UserProfile.load(this).firstName);
                intent.putExtra("LastName", "" + UserProfile.load(this).lastName);
                intent.putExtra("DisplayName", "" + UserProfile.load(this).getDisplayName());
                startActivity(intent);
                break;
            case R.id.activity_review_profile_info_layout_displayName:
                intent = new Intent(this, UserNameEnterActivity.class);
                intent.putExtra("fromDisplayName", "reviewprofile");
                intent.putExtra("FirstName", "" + UserProfile.load(this).firstName);
                intent.putExtra("LastName", "" + UserProfile.load(this).lastName);
                intent.putExtra("DisplayName", "" + UserProfile.load(this).getDisplayName());
                startActivity(intent);
                break;
            case R.id.activity_review_profile_info_layout_gender:
                // The gender, date of birth, height and weight steps mark their source with the
                // value reviewProfile, while the name rows use reviewprofile in lower case.
                intent = new Intent(this, GenderActivity.class);
                intent.putExtra("fromGender", "reviewProfile");
                intent.putExtra("Gender", UserProfile.load(this).genderLabel);
                startActivity(intent);
                break;
            case R.id.activity_review_profile_info_layout_dob:
                // The date step receives only its source extra and no current date.
                intent = new Intent(this, DOBActivity.class);
                intent.putExtra("fromDOB", "reviewProfile");
                startActivity(intent);
                break;
            case R.id.activity_review_profile_info_layout_height:
                intent = new Intent(this, HeightActivity.class);
                intent.putExtra("fromHeight", "reviewProfile");
                // HeightX and HeightY carry activityLevel and stepGoal as the profile currently
                // holds them. The weight row passes exerciseGoal and sleepGoal the same way.
                intent.putExtra("HeightX", UserProfile.load(this).activityLevel);
                intent.putExtra("HeightY", UserProfile.load(this).stepGoal);
                startActivity(intent);
                break;
            case R.id.activity_review_profile_info_layout_weight:
                intent = new Intent(this, WeightActivity.class);
                intent.putExtra("fromWeight", "reviewProfile");
                intent.putExtra("WeightX", UserProfile.load(this).exerciseGoal);
                intent.putExtra("WeightY", UserProfile.load(this).sleepGoal);
                startActivity(intent);
                break;
            case R.id.fragment_edit_gender_imageView_close_image:
                finish();
                break;
        }

    }

    @Override
    public void onComplete() {
        confirmButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDone() {

        // Success path: the dialog from the latest submit is hidden before the screen is left.
        loadingDialog.hideLoading();

        intent = new Intent(this, TrackerActivity.class);
        intent.putExtra("CLASS_NAME", ReviewProfileInfoActivity.class.getName());
        // NEW_TASK with CLEAR_TASK removes every activity already in the task, so back from the
        // tracker cannot return to onboarding screens. The CLASS_NAME extra names this screen as
        // the sender.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // finish only marks the activity as finishing, so the activity can still start the next
        // one on the following line.
        finish();
        startActivity(intent);
    }

    @Override
    public void onError(String errorString) {
        // The dialog is hidden and errorString is shown as a toast. The user stays on this screen,
        // and userData is unchanged.
        loadingDialog.hideLoading();
        Toast.makeText(getApplicationContext(), errorString, Toast.LENGTH_SHORT).show();
    }
}
