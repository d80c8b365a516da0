package com.dormelio.evo.accelerometer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.ApiManager;
import unnamed.MotionDetector;
import unnamed.PreferenceStore;

/**
 * Refreshes tokens on every broadcast and, after a reboot, re-applies
 * the motion detector setting.
 * See {@link AccelerometerSchedulingService}
 */
public class AccelerometerBootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		// Tokens are refreshed for every broadcast this receiver gets. Only ACTION_BOOT_COMPLETED
		// also restores the motion detector from the stored use-my-phone preference.
		ApiManager.getInstance().refreshTokens(context.getApplicationContext());

		if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {

			MotionDetector.getInstance().setEnabled(new PreferenceStore(context).isUseMyPhone(), context.getApplicationContext());

		}
	}
}
