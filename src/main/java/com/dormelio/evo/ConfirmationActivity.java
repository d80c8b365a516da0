/*
 * Reads the "from" extra into sourceScreen before wiring the OK button, so the listener built with
 * this activity can read it when tapped.
 */
package com.dormelio.evo;

import android.os.Bundle;

/**
 * "Done" screen after a report or a goal change. The extra "from" names the screen the user came
 * from; ConfirmationClickListener takes the user on by it.
 */
public class ConfirmationActivity extends BaseActivity {
    String sourceScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmation);
        // Null when the starting intent carries no "from" extra.
        sourceScreen = getIntent().getStringExtra("from");
        findViewById(R.id.activity_confirmation_button_ok).setOnClickListener(new ConfirmationClickListener(this));
    }
}
