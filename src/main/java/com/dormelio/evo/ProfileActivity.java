/*
 * Displays the saved user profile as label and value pairs and sends each edit tap to a shared
 * editing screen. onCreate only inflates the layout. onResume does all other setup each time the
 * screen comes to the front: it looks up the views, applies the ultra-light typeface, registers
 * the activity as the click listener and fills the value fields from UserProfile.load. Because the
 * values are written in onResume, a change saved in the editing screen shows here on return.
 * onClick builds a fresh intent for each tap and, for name edits, adds flags that tell the shared
 * name fragment which field to edit.
 */
package com.dormelio.evo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import unnamed.EditDateOfBirthFragment;
import unnamed.EditGenderFragment;
import unnamed.EditEmailFragment;
import unnamed.EditHeightFragment;
import unnamed.EditNameFragment;
import unnamed.EditPasswordFragment;
import unnamed.EditWeightFragment;
import unnamed.FontLoader;
import unnamed.UserProfile;

/**
 * Shows the stored profile read-only. Each edit icon opens EditProfileActivity, and the CLASS_NAME
 * extra names the editor fragment it should host.
 */
public class ProfileActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Rebuilt at the start of every onClick, so extras put for one tap never carry into the next
     * launch.
     */
    private Intent editIntent;
    private TextView firstNameLabel, lastNameLabel, displayNameLabel, emailLabel, genderLabel, dobLabel, heightLabel, weightLabel, passwordLabel, userIdLabel;
    /**
     * Value views, written in onResume with a leading space after each label.
     */
    private TextView firstNameValue, lastNameValue, displayNameValue, emailValue, dobValue, genderValue, heightValue, weightValue, passwordValue, userIdValue;
    /**
     * Tap targets for editing. closeButton shares the same onClick but leaves the screen instead
     * of opening an editor.
     */
    private ImageView firstNameEdit, lastNameEdit, displayNameEdit, emailEdit, genderEdit, dobEdit, heightEdit, weightEdit, closeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_your_profile);
    }

    @Override
    protected void onResume() {
        // All lookups, fonts and listeners below run on every resume, not once in onCreate.
        // Repeating them rebinds the same views from the layout set in onCreate, so the refreshed
        // profile text is the only lasting effect of each pass.
        super.onResume();

        /*Images*/

        firstNameEdit = findViewById(R.id.activity_your_profile_imageView_first_name);
        lastNameEdit = findViewById(R.id.activity_your_profile_imageView_last_name);
        displayNameEdit = findViewById(R.id.activity_your_profile_imageView_display_name);
        emailEdit = findViewById(R.id.activity_your_profile_imageView_email);
        genderEdit = findViewById(R.id.activity_your_profile_imageView_gender);
        dobEdit = findViewById(R.id.activity_your_profile_imageView_dob);
        heightEdit = findViewById(R.id.activity_your_profile_imageView_height);
        weightEdit = findViewById(R.id.activity_your_profile_imageView_weight);
        closeButton = findViewById(R.id.activity_your_profile_imageView_close);

        /*Labels*/

        firstNameLabel = findViewById(R.id.activity_your_profile_info_textView_firstName);
        lastNameLabel = findViewById(R.id.activity_your_profile_info_textView_lastName);
        displayNameLabel = findViewById(R.id.activity_your_profile_info_textView_displayName);
        emailLabel = findViewById(R.id.activity_your_profile_info_textView_email);
        genderLabel = findViewById(R.id.activity_your_profile_info_textView_gender);
        dobLabel = findViewById(R.id.activity_your_profile_info_textView_dob);
        heightLabel = findViewById(R.id.activity_your_profile_info_textView_height);
        weightLabel = findViewById(R.id.activity_your_profile_info_textView_weight);
        passwordLabel = findViewById(R.id.activity_your_profile_info_textView_password);
        userIdLabel = findViewById(R.id.activity_your_profile_info_textView_userId);

        /*Values*/

        firstNameValue = findViewById(R.id.activity_your_profile_info_textView_firstName_value);
        lastNameValue = findViewById(R.id.activity_your_profile_info_textView_lastName_value);
        displayNameValue = findViewById(R.id.activity_your_profile_info_textView_displayName_value);
        emailValue = findViewById(R.id.activity_your_profile_info_textView_email_value);
        genderValue = findViewById(R.id.activity_your_profile_info_textView_gender_value);
        dobValue = findViewById(R.id.activity_your_profile_info_textView_dob_value);
        heightValue = findViewById(R.id.activity_your_profile_info_textView_height_value);
        weightValue = findViewById(R.id.activity_your_profile_info_textView_weight_value);
        passwordValue = findViewById(R.id.activity_your_profile_info_textView_password_value);
        userIdValue = findViewById(R.id.activity_your_profile_info_textView_userId_value);

        /*Setting Fonts*/

        firstNameLabel.setTypeface(FontLoader.loadUltraLight(getApplicationContext()));
        lastNameLabel.setTypeface(FontLoader.loadUltraLight(getApplicationContext()));
        displayNameLabel.setTypeface(FontLoader.loadUltraLight(getApplicationContext()));
        emailLabel.setTypeface(FontLoader.loadUltraLight(getApplicationContext()));
        genderLabel.setTypeface(FontLoader.loadUltraLight(getApplicationContext()));
        dobLabel.setTypeface(FontLoader.loadUltraLight(getApplicationContext()));
        heightLabel.setTypeface(FontLoader.loadUltraLight(getApplicationContext()));
        weightLabel.setTypeface(FontLoader.loadUltraLight(getApplicationContext()));
        passwordLabel.setTypeface(FontLoader.loadUltraLight(getApplicationContext()));
        userIdLabel.setTypeface(FontLoader.loadUltraLight(getApplicationContext()));

        firstNameValue.setTypeface(FontLoader.loadUltraLight(getApplicationContext()));
        lastNameValue.setTypeface(FontLoader.loadUltraLight(getApplicationContext()));
        displayNameValue.setTypeface(FontLoader.loadUltraLight(getApplicationContext()));
        emailValue.setTypeface(FontLoader.loadUltraLight(getApplicationContext()));
        dobValue.setTypeface(FontLoader.loadUltraLight(getApplicationContext()));
        genderValue.setTypeface(FontLoader.loadUltraLight(getApplicationContext()));
        heightValue.setTypeface(FontLoader.loadUltraLight(getApplicationContext()));
        weightValue.setTypeface(FontLoader.loadUltraLight(getApplicationContext()));
        passwordValue.setTypeface(FontLoader.loadUltraLight(getApplicationContext()));
        userIdValue.setTypeface(FontLoader.loadUltraLight(getApplicationContext()));

        /*Click listeners*/

        firstNameEdit.setOnClickListener(this);
        lastNameEdit.setOnClickListener(this);
        displayNameEdit.setOnClickListener(this);
        emailEdit.setOnClickListener(this);
        genderEdit.setOnClickListener(this);
        dobEdit.setOnClickListener(this);
        heightEdit.setOnClickListener(this);
        weightEdit.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // The password entry has no icon field. Its whole row layout is the tap target, found by
        // an id with the activity_review_profile_info prefix, and onClick matches that same id.
        findViewById(R.id.activity_review_profile_info_layout_password).setOnClickListener(this);

        /*Setting dynamic data*/

        firstNameValue.setText(" " + UserProfile.load(this).firstName);
        lastNameValue.setText(" " + UserProfile.load(this).lastName);
        // Display name, height and weight come from getter methods rather than raw fields, so
        // UserProfile decides how that text is formatted.
        displayNameValue.setText(" " + UserProfile.load(this).getDisplayName());
        dobValue.setText(" " + UserProfile.load(this).birthDateUs);
        genderValue.setText(" " + UserProfile.load(this).genderLabel);
        heightValue.setText(" " + UserProfile.load(this).getHeightText());
        weightValue.setText(" " + UserProfile.load(this).getWeightText());
        emailValue.setText(" " + UserProfile.load(this).email);
        // The user id has no edit icon and no case in onClick, so it can only be displayed here.
        userIdValue.setText(" " + UserProfile.load(this).userId);

    }

    @Override
    public void onClick(View v) {

        // A fresh intent is built for each tap. For the close case or an unknown id it is built
        // but never started.
        editIntent = new Intent(ProfileActivity.this, EditProfileActivity.class);

        switch (v.getId()) {
            case R.id.activity_your_profile_imageView_first_name:
                editIntent.putExtra("CLASS_NAME", EditNameFragment.class.getName());
                // First and last name share EditNameFragment. This flag alone tells it which of
                // the two fields to edit.
                editIntent.putExtra("FIRST_NAME", true);
                startActivity(editIntent);
                break;
            case R.id.activity_your_profile_imageView_last_name:
                editIntent.putExtra("CLASS_NAME", EditNameFragment.class.getName());
                editIntent.putExtra("FIRST_NAME", false);
                startActivity(editIntent);
                break;
            case R.id.activity_your_profile_imageView_display_name:
                editIntent.putExtra("CLASS_NAME", EditNameFragment.class.getName());
                // Display-name edits set DISPLAY_NAME and put no FIRST_NAME extra, unlike the two
                // cases above.
                editIntent.putExtra("DISPLAY_NAME", true);
                startActivity(editIntent);
                break;
            case R.id.activity_your_profile_imageView_email:
                // Email, password, gender, date of birth, height and weight each map to their own
                // fragment and need no extra beyond CLASS_NAME.
                editIntent.putExtra("CLASS_NAME", EditEmailFragment.class.getName());
                startActivity(editIntent);
                break;
            // This case matches the id of the password row layout registered in onResume, not an
            // image view.
            case R.id.activity_review_profile_info_layout_password:
                editIntent.putExtra("CLASS_NAME", EditPasswordFragment.class.getName());
                startActivity(editIntent);
                break;
            case R.id.activity_your_profile_imageView_gender:
                editIntent.putExtra("CLASS_NAME", EditGenderFragment.class.getName());
                startActivity(editIntent);
                break;
            case R.id.activity_your_profile_imageView_dob:
                editIntent.putExtra("CLASS_NAME", EditDateOfBirthFragment.class.getName());
                startActivity(editIntent);
                break;
            case R.id.activity_your_profile_imageView_height:
                editIntent.putExtra("CLASS_NAME", EditHeightFragment.class.getName());
                startActivity(editIntent);
                break;
            case R.id.activity_your_profile_imageView_weight:
                editIntent.putExtra("CLASS_NAME", EditWeightFragment.class.getName());
                startActivity(editIntent);
                break;
            case R.id.activity_your_profile_imageView_close:
                // Close acts like the back key rather than calling finish directly, so whatever
                // back handling BaseActivity or the framework applies also runs here.
                onBackPressed();
                break;
            // Any other id does nothing.
            default:
                break;
        }
    }
}
