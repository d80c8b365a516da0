package com.dormelio.evo;

import android.os.Bundle;

/**
 * Only shows the settings layout; no listeners or data are set here.
 */
public class SettingActivity extends BaseActivity
{

    public SettingActivity()
    {
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
    }
}
