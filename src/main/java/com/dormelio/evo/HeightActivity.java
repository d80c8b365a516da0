/*
 * Collects the user's height on a HeightDialView and a prompt circle whose completion reveals the
 * seekbar and submit button. Extras give the dial's starting HeightX/HeightY and a "fromHeight"
 * source. When the source is "reviewProfile", a close button replaces the prompt and submit
 * returns to ReviewProfileInfoActivity instead of WeightActivity. The UserProfile is loaded on
 * create and saved on create and on submit.
 */
package com.dormelio.evo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.CompleteCallback;
import unnamed.FontLoader;
import unnamed.HeightDialView;
import unnamed.CommonUtils;
import unnamed.ThankYouLayoutFactory;
import unnamed.UserProfile;

public class HeightActivity extends BaseActivity implements View.OnClickListener,
        CompleteCallback {
    private UserProfile profile;
    private RelativeLayout layoutView;
    Button submitButton;
    LinearLayout heightInput;

    TextView howTallText;

    TextView moveFingerText;

    String source;
    private ImageView prevImage;
    private ImageView nextImage;
    private ImageView closeImage;
    /**
     * Used only when no extras arrive; this class never assigns it, so the dial then starts at 0.
     */
    int heightY;
    LinearLayout seekbarLayout;
    RelativeLayout inputView = null;
    int heightX;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_height);
        profile = UserProfile.load(this);

        layoutView = findViewById(R.id.activity_layout_view_height);
        seekbarLayout = findViewById(R.id.activity_height_layout_seekbar);
        // Hidden until the prompt's CompleteCallback fires onComplete.
        seekbarLayout.setVisibility(View.GONE);

        submitButton = findViewById(R.id.height_submit_button);
        submitButton.setTypeface(FontLoader.loadLight(getApplicationContext()));
        submitButton.setTypeface(FontLoader.loadLight(getApplicationContext()));
        submitButton.setOnClickListener(this);
        nextImage = findViewById(R.id.next_image);
        nextImage.setOnClickListener(this);

        // Any extras at all take this branch; missing keys give getInt's 0 and a null source.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            int extraHeightX = bundle.getInt("HeightX");
            int extraHeightY = bundle.getInt("HeightY");
            source = bundle.getString("fromHeight");
            // Extras mean the height is being edited, so the button shows the update label.
            submitButton.setText(getResources().getString(R.string.text_update));

            HeightDialView heightDialView = new HeightDialView(this, extraHeightX, extraHeightY);
            layoutView.addView(heightDialView);
        } else {
            HeightDialView heightDialView = new HeightDialView(this, heightX, heightY);
            layoutView.addView(heightDialView);
        }

        UserProfile.save(this, profile);

        howTallText = findViewById(R.id.activity_height_textView_how_tall);
        howTallText.setTypeface(FontLoader.loadUltraLight(getApplicationContext()));
        moveFingerText = findViewById(R.id.activity_height_textView_move_finger_to_adjust_height);
        moveFingerText.setTypeface(FontLoader.loadLight(getApplicationContext()));
        prevImage = findViewById(R.id.prev_image);
        prevImage.setOnClickListener(this);
        closeImage = findViewById(R.id.fragment_edit_gender_imageView_close_image);
        closeImage.setOnClickListener(this);

        heightInput = findViewById(R.id.height_input);
        // The prompt circle reports completion to this activity through CompleteCallback.
        inputView = ThankYouLayoutFactory.createTextCircleView(this, getResources().getString(R.string.whats_your_height), this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The 50 dp top margin is converted to pixels for the layout params.
        params.setMargins(0, (int) CommonUtils.dpToPx(this, 50), 0, 0);

        inputView.setLayoutParams(params);

        // The review flow shows closeBtn and never adds the prompt circle; every other flow adds
        // the prompt into the height input.
        if (!TextUtils.isEmpty(source) && source.equals("reviewProfile")) {
            findViewById(R.id.closeBtn).setVisibility(View.VISIBLE);
            findViewById(R.id.closeBtn).setOnClickListener(this);
        } else
            heightInput.addView(inputView);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.fragment_edit_gender_imageView_close_image:
                // Closes the whole task, while closeBtn and prev_image finish only this screen.
                this.finishAndRemoveTask();
                break;

            case R.id.closeBtn:
                finish();
                break;
            case R.id.prev_image:
                finish();
                break;
            case R.id.next_image:
            case R.id.height_submit_button:
                // Next and submit share this path; review mode swaps the destination before
                // starting it.
                Intent intent = new Intent(HeightActivity.this, WeightActivity.class);
                if (!TextUtils.isEmpty(source) && source.equals("reviewProfile"))
                    intent = new Intent(HeightActivity.this, ReviewProfileInfoActivity.class);
                startActivity(intent);
                UserProfile.save(this, profile);
                break;
        }
    }

    @Override
    public void onComplete() {
        // Reveals the seekbar and submit button once the prompt completes.
        seekbarLayout.setVisibility(View.VISIBLE);
        submitButton.setVisibility(View.VISIBLE);
    }
}
