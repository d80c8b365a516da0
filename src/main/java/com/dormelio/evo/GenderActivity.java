/*
 * Lets the user pick male or female during registration or while editing from the profile review,
 * and writes the choice into the stored UserProfile. onCreate loads the profile and pre-selects
 * any gender passed in the launch extras. It then picks one of two modes from the "fromGender"
 * extra: review mode shows a close button, while registration mode adds a "let's get started"
 * message bubble with this activity as its CompleteCallback. onComplete then chains more bubbles
 * through questionStep before revealing the submit button. Tapping a gender button only updates
 * the gender field; submit or the next arrow copies it into the profile, navigates onward and
 * saves the profile.
 */
package com.dormelio.evo;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import unnamed.RegistrationStageStore;
import unnamed.CompleteCallback;
import unnamed.FontLoader;
import unnamed.ThankYouLayoutFactory;
import unnamed.UserProfile;

public class GenderActivity extends BaseActivity implements View.OnClickListener, CompleteCallback {
  private static final String logTag = GenderActivity.class.getSimpleName();
  
  private Button femaleButton;
  
  /**
   * Value of the "fromGender" extra. Only "reviewProfile" changes behaviour; null or empty falls
   * into registration mode.
   */
  private String fromScreen;
  
  /**
   * Either "Male" or "Female", taken from the "Gender" extra or from the last button tapped. It
   * stays null until one of those sets it.
   */
  private String gender;
  
  private RelativeLayout headerLessLayout;
  
  private TextView enterPasswordText;
  
  private ImageView closeImage;
  
  private ImageView nextImage;
  
  private ImageView prevImage;
  
  /**
   * Latest message bubble added to headerLessLayout. This code adds each new bubble without
   * removing earlier ones.
   */
  private RelativeLayout messageLayout;
  
  private Button maleButton;
  
  private Button submitButton;
  
  private UserProfile profile;
  
  private SeekBar progressBar;
  
  /**
   * Position in the bubble sequence run by onComplete: at 0 it shows the second message, at 1 the
   * third, and at 2 it reveals submit and resets to 0.
   */
  private int questionStep = 0;
  
  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    setContentView(R.layout.activity_gender);
    this.profile = UserProfile.load(this);
    // From here bundle holds the launch intent's extras rather than saved state, so a recreated
    // activity re-reads its selection from the extras.
    bundle = getIntent().getExtras();
    // Records this screen's stage in the shared registration store before any input.
    RegistrationStageStore.getInstance().setStage(this, 2048);
    this.maleButton = findViewById(R.id.fragment_edit_gender_button_male);
    this.femaleButton = findViewById(R.id.fragment_edit_gender_button_female);
    this.submitButton = findViewById(R.id.gender_submit_button);
    this.progressBar = findViewById(R.id.seek_bar_progress);
    // Progress shown for this step; the group-code screen sets 30.
    this.progressBar.setProgress(60);
    this.prevImage = findViewById(R.id.prev_image);
    this.prevImage.setOnClickListener(this);
    this.nextImage = findViewById(R.id.next_image);
    this.nextImage.setOnClickListener(this);
    // The next arrow stays disabled until a button is tapped, even when a gender arrives in the
    // extras and submit is already enabled.
    this.nextImage.setEnabled(false);
    this.closeImage = findViewById(R.id.fragment_edit_gender_imageView_close_image);
    this.closeImage.setOnClickListener(this);
    this.headerLessLayout = findViewById(R.id.gender_layout_exluding_header);
    this.enterPasswordText = findViewById(R.id.enter_pwd_txt);
    this.enterPasswordText.setTypeface(FontLoader.loadUltraLight(getApplicationContext()));
    this.maleButton.setTypeface(FontLoader.loadLight(getApplicationContext()));
    this.femaleButton.setTypeface(FontLoader.loadLight(getApplicationContext()));
    this.submitButton.setTypeface(FontLoader.loadLight(getApplicationContext()));
    // Submit stays hidden until a pre-selected gender shows it below or the third onComplete call
    // reveals it.
    this.submitButton.setVisibility(View.INVISIBLE);
    if (bundle != null) {
      this.gender = bundle.getString("Gender");
      this.fromScreen = bundle.getString("fromGender");
      if (this.gender != null) {
        // Exact, case-sensitive match; any other value leaves both buttons unselected and submit
        // hidden.
        if (this.gender.equals("Male")) {
          this.maleButton.setBackground(getResources().getDrawable(R.drawable.rectangle_white));
          // The selected button shows black text on a white background.
          this.maleButton.setTextColor(Color.BLACK);
          this.femaleButton.setBackground(getResources().getDrawable(R.drawable.rectangle_transparent));
          this.femaleButton.setTextColor(Color.WHITE);
          // With a gender already given, submit is relabelled as an update.
          this.submitButton.setText(getResources().getString(R.string.text_update));
          this.submitButton.setVisibility(View.VISIBLE);
          this.submitButton.setAlpha(1.0F);
          this.submitButton.setBackground(getResources().getDrawable(R.drawable.rectangle_blue));
          this.submitButton.setEnabled(true);
        } else if (this.gender.equals("Female")) {
          this.femaleButton.setBackground(getResources().getDrawable(R.drawable.rectangle_white));
          this.femaleButton.setTextColor(Color.BLACK);
          this.maleButton.setBackground(getResources().getDrawable(R.drawable.rectangle_transparent));
          this.maleButton.setTextColor(Color.WHITE);
          this.submitButton.setText(getResources().getString(R.string.text_update));
          this.submitButton.setVisibility(View.VISIBLE);
          this.submitButton.setAlpha(1.0F);
          this.submitButton.setBackground(getResources().getDrawable(R.drawable.rectangle_blue));
          this.submitButton.setEnabled(true);
        } 
      } 
    } 
    // TextUtils.isEmpty covers null, so a missing extra means registration mode. In review mode no
    // bubble is added, so the bubble sequence never starts and submit appears only if a gender
    // came in the extras.
    if (!TextUtils.isEmpty(this.fromScreen) && this.fromScreen.equals("reviewProfile")) {
      findViewById(R.id.closeBtn).setVisibility(View.VISIBLE);
      findViewById(R.id.header_navigation).setVisibility(View.GONE);
      findViewById(R.id.closeBtn).setOnClickListener(this);
    } else {
      findViewById(R.id.header_navigation).setVisibility(View.VISIBLE);
      // Starts the bubble sequence; passing this activity as the callback ties the bubble's
      // completion to onComplete.
      this.messageLayout = ThankYouLayoutFactory.createTextCircleView(this, getResources().getString(R.string.text_lets_get_started), this);
      this.headerLessLayout.addView(this.messageLayout);
    } 
    this.maleButton.setOnClickListener(this);
    this.femaleButton.setOnClickListener(this);
    this.submitButton.setOnClickListener(this);
  }
  
  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.fragment_edit_gender_imageView_close_image:
        // Close ends the whole task, while closeBtn in review mode only finishes this screen.
        finishAndRemoveTask();
        break;
      case R.id.closeBtn:
        finish();
        break;
      case R.id.fragment_edit_gender_button_female:
        // Selecting either gender restyles both buttons as a pair, enables submit and the next
        // arrow, and records the value used on submit.
        this.femaleButton.setBackground(getResources().getDrawable(R.drawable.rectangle_white));
        this.femaleButton.setTextColor(Color.BLACK);
        this.maleButton.setBackground(getResources().getDrawable(R.drawable.rectangle_transparent));
        this.maleButton.setTextColor(Color.WHITE);
        this.submitButton.setAlpha(1.0F);
        this.submitButton.setBackground(getResources().getDrawable(R.drawable.rectangle_blue));
        this.submitButton.setEnabled(true);
        this.gender = "Female";
        this.nextImage.setEnabled(true);
        break;
      case R.id.fragment_edit_gender_button_male:
        this.maleButton.setBackground(getResources().getDrawable(R.drawable.rectangle_white));
        this.maleButton.setTextColor(Color.BLACK);
        this.femaleButton.setBackground(getResources().getDrawable(R.drawable.rectangle_transparent));
        this.femaleButton.setTextColor(Color.WHITE);
        this.submitButton.setAlpha(1.0F);
        this.submitButton.setBackground(getResources().getDrawable(R.drawable.rectangle_blue));
        this.submitButton.setEnabled(true);
        this.nextImage.setEnabled(true);
        this.gender = "Male";
        break;
      case R.id.gender_submit_button:
      case R.id.next_image:
        // Submit and the next arrow both end here. gender must already have been set by the extras
        // or by a tap.
        this.profile.genderLabel = this.gender;
        // Stores the first letter upper-cased beside the full label, e.g. "Female" gives "F" and
        // "Male" gives "M".
        this.profile.gender = this.gender.substring(0, 1).toUpperCase();
        // Review mode closes this screen and opens the review screen; registration mode moves on
        // to DOBActivity and keeps this one in the back stack.
        if (!TextUtils.isEmpty(this.fromScreen) && this.fromScreen.equals("reviewProfile")) {
          finish();
          startActivity(new Intent(this, ReviewProfileInfoActivity.class));
        } else {
          startActivity(new Intent(this, DOBActivity.class));
        } 
        // The profile is saved in the same click handler after navigation is requested, so both
        // paths persist the choice.
        UserProfile.save(this, this.profile);
        break;
      case R.id.prev_image:
        finish();
        break;
      default:
        break;
    } 
  }
  
  @Override
  public final void onComplete() {
    // Each bubble added here also gets this activity as its callback, so successive completions
    // walk steps 0, 1 and 2 and then back to 0.
    if (this.questionStep == 0) {
      this.messageLayout = ThankYouLayoutFactory.createTextCircleView(this, getResources().getString(R.string.text_just_few_more_questions), this);
      this.headerLessLayout.addView(this.messageLayout);
      this.questionStep++;
    } else if (this.questionStep == 1) {
      this.messageLayout = ThankYouLayoutFactory.createTextCircleView(this, getResources().getString(R.string.text_please_select_gender), this);
      this.headerLessLayout.addView(this.messageLayout);
      this.questionStep++;
    } else if (this.questionStep == 2) {
      // The last step shows submit and resets the counter, so a later callback would start the
      // messages again.
      this.submitButton.setVisibility(View.VISIBLE);
      this.questionStep = 0;
    } 
  }
}
