/*
 * Settings menu screen whose onClick sends each tapped entry to its screen or dialog, and finishes
 * the activity for any view it does not match.
 */
package com.dormelio.evo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import unnamed.NotificationDialog;

/**
 * Settings menu: profile, notification preferences (the dialog stays over this screen on close),
 * FAQ and privacy policy.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener
{

    public SettingActivity()
    {
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Five views share one listener. onClick tells them apart by id, and the close view has no
        // branch of its own.
        findViewById(R.id.activity_setting_close).setOnClickListener(this);
        findViewById(R.id.activity_setting_profile).setOnClickListener(this);
        findViewById(R.id.activity_setting_notifications).setOnClickListener(this);
        findViewById(R.id.activity_setting_faq).setOnClickListener(this);
        findViewById(R.id.activity_setting_privacy).setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        int id = view.getId();
        if (id == R.id.activity_setting_profile) {
            startActivity(new Intent(this, ProfileActivity.class));
        } else if (id == R.id.activity_setting_notifications) {
            // The dialog is shown over this activity instead of starting a new screen.
            new NotificationDialog(this, false).show();
        } else if (id == R.id.activity_setting_faq) {
            startActivity(new Intent(this, FAQWebViewActivity.class));
        } else if (id == R.id.activity_setting_privacy) {
            startActivity(new Intent(this, PrivacyPolicyWebViewActivity.class));
        } else {
            // Reached by the close view and by any other id, so an unexpected view also leaves the
            // screen.
            finish();
        }
    }
}
