package com.dormelio.evo;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import unnamed.PreferenceStore;

/**
 * Common base for app activities: the support library's AppCompatActivity with the app's
 * preference store at hand.
 */
public class BaseActivity extends AppCompatActivity {
    protected PreferenceStore preferenceStore;
    protected PreferenceStore appConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appConfig = new PreferenceStore(this);
    }
}
