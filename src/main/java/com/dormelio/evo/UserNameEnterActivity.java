/*
 * Collects the first, last and display names and stores them in the UserProfile. Opened without a
 * bundle, the screen leaves the fields to the layout and keeps the submit button and next arrow
 * disabled until three text watchers see all fields filled. Opened with the names and one of the
 * keys "fromFirstName", "fromLastName" or "DisplayName", it fills all three fields, leaves one of
 * them editable and enables submit at once. Submitting writes the names into profileStore and
 * opens ReviewProfileInfoActivity when fromScreen is "reviewprofile", or
 * GroupCodeVerificationActivity otherwise. It then saves the profile.
 */
package com.dormelio.evo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import unnamed.RegistrationStageStore;
import unnamed.FontLoader;
import unnamed.UserProfile;

/**
 * Activity class to display username page
 */

public class UserNameEnterActivity extends BaseActivity implements View.OnClickListener {

    private TextView firstNameField;
    private TextView lastNameField;
    private TextView titleView;
    private ImageView prevImage, nextImage, closeImage;
    private TextView displayNameField;
    private Button submitButton;
    private UserProfile profileStore;
    /**
     * Set only from the bundle. It stays null when none of the three keys matches, and the header
     * check treats null like empty, so the normal navigation header is shown.
     */
    private String fromScreen;
    /**
     * Values from the launching intent, used only to fill the fields. Locals with the same names
     * in onClick hide them there.
     */
    String firstName, lastName, displayName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_name_enter);
        Bundle bundle = getIntent().getExtras();
        // Sets flag 0x4000 in RegistrationStageStore every time this screen is created.
        RegistrationStageStore.getInstance().setStage(this, 0x4000);
        // The profile is loaded once here. onClick edits this same object and saves it.
        profileStore = UserProfile.load(this);
        displayNameField = findViewById(R.id.display_name_edit_text);
        firstNameField = findViewById(R.id.first_name_edit_text);
        lastNameField = findViewById(R.id.last_name_edit_text);
        titleView = findViewById(R.id.activity_user_name_textView_enter_name_text);
        titleView.setTypeface(FontLoader.loadUltraLight(getApplicationContext()));
        prevImage = findViewById(R.id.prev_image);
        prevImage.setOnClickListener(this);
        nextImage = findViewById(R.id.next_image);
        nextImage.setOnClickListener(this);
        // The next arrow starts disabled. Only a bundle branch below or a text watcher turns it
        // on.
        nextImage.setEnabled(false);
        closeImage = findViewById(R.id.fragment_edit_gender_imageView_close_image);
        closeImage.setOnClickListener(this);
        firstNameField.setTypeface(FontLoader.loadLight(getApplicationContext()));
        lastNameField.setTypeface(FontLoader.loadLight(getApplicationContext()));
        displayNameField.setTypeface(FontLoader.loadLight(getApplicationContext()));
        submitButton = findViewById(R.id.name_submit_button);
        submitButton.setTypeface(FontLoader.loadLight(getApplicationContext()));
        submitButton.setOnClickListener(this);
        if (bundle != null) {
            firstName = bundle.getString("FirstName");
            lastName = bundle.getString("LastName");
            displayName = bundle.getString("DisplayName");

            // Branch order matters: a bundle that carries both "fromFirstName" and "fromLastName"
            // takes only the first-name branch.
            if (bundle.containsKey("fromFirstName")) {
                fromScreen = bundle.getString("fromFirstName");
                // When "fromFirstName" is present, "FirstName" must be present too, because the
                // cursor is placed at firstName.length(), which throws NullPointerException for
                // null. The cast requires the first-name view to be an EditText.
                firstNameField.setText(firstName);
                ((EditText) firstNameField).setSelection(firstName.length());
                lastNameField.setText(lastName);
                displayNameField.setText(displayName);
                firstNameField.setEnabled(true);
                lastNameField.setEnabled(false);
                displayNameField.setEnabled(false);
                submitButton.setText(getResources().getString(R.string.text_update));
                submitButton.setBackground(getResources().getDrawable(R.drawable.rectangle_blue));
                submitButton.setEnabled(true);
                nextImage.setEnabled(true);
                firstNameField.setFocusable(true);
            } else if (bundle.containsKey("fromLastName")) {
                fromScreen = bundle.getString("fromLastName");
                firstNameField.setText(firstName);
                lastNameField.setText(lastName);
                displayNameField.setText(displayName);
                firstNameField.setEnabled(false);
                lastNameField.setEnabled(true);
                displayNameField.setEnabled(false);
                submitButton.setText(getResources().getString(R.string.text_update));
                submitButton.setBackground(getResources().getDrawable(R.drawable.rectangle_blue));
                submitButton.setEnabled(true);
                nextImage.setEnabled(true);
                lastNameField.setFocusable(true);
            } else if (bundle.containsKey("DisplayName")) {
                fromScreen = bundle.getString("fromDisplayName");
                firstNameField.setText(firstName);
                lastNameField.setText(lastName);
                displayNameField.setText(displayName);
                firstNameField.setEnabled(false);
                lastNameField.setEnabled(false);
                displayNameField.setEnabled(true);
                submitButton.setText(getResources().getString(R.string.text_update));
                submitButton.setBackground(getResources().getDrawable(R.drawable.rectangle_blue));
                submitButton.setEnabled(true);
                nextImage.setEnabled(true);
                displayNameField.setFocusable(true);
            }
        }
        // Only the exact value "reviewprofile" swaps the navigation header for the close button.
        // The isEmpty check runs first, so equals is never called on null.
        if (!TextUtils.isEmpty(fromScreen) && fromScreen.equals("reviewprofile")) {
            findViewById(R.id.closeBtn).setVisibility(View.VISIBLE);
            findViewById(R.id.header_navigation).setVisibility(View.GONE);
            findViewById(R.id.closeBtn).setOnClickListener(this);
        } else {
            findViewById(R.id.header_navigation).setVisibility(View.VISIBLE);
            findViewById(R.id.closeBtn).setVisibility(View.GONE);
        }
        // The watchers are attached after the bundle fills the fields, so those setText calls do
        // not trigger them, and the state set by a branch holds until the user types. Rule: submit
        // and next are on only when all three fields are non-empty. For example, deleting the last
        // character of any field greys the button and disables next.
        firstNameField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!firstNameField.getText().toString().isEmpty() && !lastNameField.getText().toString().isEmpty() && !displayNameField.getText().toString().isEmpty()) {
                    submitButton.setBackground(getResources().getDrawable(R.drawable.rectangle_blue));
                    submitButton.setEnabled(true);
                    nextImage.setEnabled(true);
                } else {
                    submitButton.setBackground(getResources().getDrawable(R.drawable.rectangle_transparent));
                    submitButton.setEnabled(false);
                    nextImage.setEnabled(false);
                }
            }
        });

        // Same all-three-fields rule as the first-name watcher.
        displayNameField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!firstNameField.getText().toString().isEmpty() && !lastNameField.getText().toString().isEmpty() && !displayNameField.getText().toString().isEmpty()) {
                    submitButton.setBackground(getResources().getDrawable(R.drawable.rectangle_blue));
                    submitButton.setEnabled(true);
                    nextImage.setEnabled(true);
                } else {
                    submitButton.setBackground(getResources().getDrawable(R.drawable.rectangle_transparent));
                    submitButton.setEnabled(false);
                    nextImage.setEnabled(false);
                }
            }
        });
        // Same all-three-fields rule, applied when the last name changes.
        lastNameField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!firstNameField.getText().toString().isEmpty() && !lastNameField.getText().toString().isEmpty() && !displayNameField.getText().toString().isEmpty()) {
                    submitButton.setBackground(getResources().getDrawable(R.drawable.rectangle_blue));
                    submitButton.setEnabled(true);
                    nextImage.setEnabled(true);
                } else {
                    submitButton.setBackground(getResources().getDrawable(R.drawable.rectangle_transparent));
                    submitButton.setEnabled(false);
                    nextImage.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The close icon, the close button and the back arrow all finish this screen without
            // saving.
            case R.id.fragment_edit_gender_imageView_close_image:
            case R.id.closeBtn:
            case R.id.prev_image:
                finish();
                break;
            case R.id.next_image:
            case R.id.name_submit_button:
                // The fields are read again at tap time. The emptiness check repeats the watchers'
                // rule, which also covers a bundle branch that enabled submit while a passed value
                // was empty.
                String displayName = displayNameField.getText().toString();
                String firstName = firstNameField.getText().toString();
                String lastName = lastNameField.getText().toString();

                // proceed only when no field is empty
                if (!displayName.isEmpty() && !firstName.isEmpty() && !lastName.isEmpty()) {
                    // store the names in the profile
                    profileStore.displayName = displayNameField.getText().toString();
                    profileStore.lastName = lastNameField.getText().toString();
                    profileStore.firstName = firstNameField.getText().toString();
                    // Neither path finishes this activity, so it stays on the back stack beneath
                    // the next screen.
                    if (!TextUtils.isEmpty(fromScreen) && fromScreen.equals("reviewprofile")) {
                        profileStore.firstName = "" + firstNameField.getText().toString();
                        profileStore.lastName = "" + lastNameField.getText().toString();
                        profileStore.displayName = "" + displayNameField.getText().toString();
                        startActivity(new Intent(UserNameEnterActivity.this, ReviewProfileInfoActivity.class));
                    } else {
                        Intent launchGroupCodeVerificationIntent=new Intent(UserNameEnterActivity.this, GroupCodeVerificationActivity.class);
                        startActivity(launchGroupCodeVerificationIntent);
                    }
                    // After the next screen is started, the keyboard is hidden through the clicked
                    // view's window token.
                    InputMethodManager inputMethodManager =
                            (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                } else {
                    Toast.makeText(getApplicationContext(), "Please complete all fields.", Toast.LENGTH_SHORT).show();
                }
                // Saving runs on both paths. When a field is empty, the names were not assigned
                // above, so profileStore is written back with whatever it already held.
                UserProfile.save(this, profileStore);
                break;
        }
    }

}
