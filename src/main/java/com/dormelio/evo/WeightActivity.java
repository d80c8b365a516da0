/*
 * Weight question screen: it places a WeightDialView whose starting coordinates come from the
 * intent or from static defaults. Its navigation either closes the screen or moves on to
 * ReviewProfileInfoActivity, saving the UserProfile on the way. When the "fromWeight" extra is
 * "reviewProfile", it shows a close button in place of the header and leaves out the question
 * circle view. The submit button becomes visible through the onComplete callback.
 */
package com.dormelio.evo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import unnamed.CompleteCallback;
import unnamed.FontLoader;
import unnamed.CommonUtils;
import unnamed.ThankYouLayoutFactory;
import unnamed.UserProfile;
import unnamed.WeightDialView;

public class WeightActivity extends BaseActivity implements View.OnClickListener, CompleteCallback {


    private Button submitButton;
    private UserProfile profile;
    private ImageView prevImage;
    TextView questionText;

    RelativeLayout weightView;
    /**
     * Starting dial coordinates used when the intent carries no extras; they are static, so every
     * instance shares them.
     */
    static int defaultWeightX = 0, defaultWeightY = 0;
    RelativeLayout contentLayout;

    String sourceScreen;
    RelativeLayout weightLayout;
    private Intent reviewIntent;
    SeekBar weightSeekBar;

    private ImageView closeImage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weight);
        profile = UserProfile.load(this);
        contentLayout =  findViewById(R.id.activity_layout_view_weight);
        Bundle bundle = getIntent().getExtras();
        submitButton = findViewById(R.id.weight_submit_button);
        submitButton.setTypeface(FontLoader.loadLight(getApplicationContext()));
        submitButton.setOnClickListener(this);
        // Any extras switch the screen to update mode; a missing "WeightX" or "WeightY" key reads
        // as 0.
        if (bundle != null) {
            int presetX = bundle.getInt("WeightX");
            int presetY = bundle.getInt("WeightY");
            sourceScreen = bundle.getString("fromWeight");
            submitButton.setText(getResources().getString(R.string.text_update));
            WeightDialView lineView = new WeightDialView(this, presetX, presetY);
            contentLayout.addView(lineView);
        } else {
            WeightDialView dialView = new WeightDialView(this, defaultWeightX, defaultWeightY);
            contentLayout.addView(dialView);
        }

        // Saves the profile just loaded, before anything on the screen changes it.
        UserProfile.save(this, profile);
        questionText = findViewById(R.id.activity_weight_textView_weight_question);
        weightSeekBar = findViewById(R.id.seek_bar_progress);
        weightSeekBar.setProgress(90);


        questionText.setTypeface(FontLoader.loadUltraLight(getApplicationContext()));
        prevImage = findViewById(R.id.prev_image);
        prevImage.setOnClickListener(this);
        findViewById(R.id.next_image).setOnClickListener(this);
        closeImage = findViewById(R.id.fragment_edit_gender_imageView_close_image);
        closeImage.setOnClickListener(this);

        weightLayout = findViewById(R.id.weight_layout);
        // This activity is passed to the factory as its CompleteCallback, which lets onComplete
        // reveal the submit button.
        weightView = ThankYouLayoutFactory.createTextCircleView(this, getResources().getString(R.string.text_how_much_weigh), this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The top margin is 50dp, in pixels.
        params.setMargins(0, (int)CommonUtils.dpToPx(this, 50), 0, 0);
        weightView.setLayoutParams(params);
        // The null-or-empty check runs first, so a screen opened without extras, where
        // sourceScreen is null, takes the else branch.
        if (!TextUtils.isEmpty(sourceScreen) && sourceScreen.equals("reviewProfile")) {
            findViewById(R.id.closeBtn).setVisibility(View.VISIBLE);
            findViewById(R.id.header_navigation).setVisibility(View.GONE);
            findViewById(R.id.closeBtn).setOnClickListener(this);

        } else {
            findViewById(R.id.header_navigation).setVisibility(View.VISIBLE);
            weightLayout.addView(weightView);

        }


    }


    @Override
    public final void onComplete() {
        submitButton.setVisibility(View.VISIBLE);
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.closeBtn:
            case R.id.prev_image:
                finish();
                break;
            case R.id.next_image:
            case R.id.weight_submit_button:
                // Next and submit both open the review screen and then save the profile loaded in
                // onCreate.
                reviewIntent = new Intent(this, ReviewProfileInfoActivity.class);
                startActivity(reviewIntent);
                UserProfile.save(this, profile);
                break;
            case R.id.fragment_edit_gender_imageView_close_image:
                // Ends this activity and removes its whole task, while close and previous only
                // finish this screen.
                finishAndRemoveTask();
                break;

        }

    }


}
