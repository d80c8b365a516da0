/*
 * Keeps two tracker radio buttons styled to match the group's checked state, then tells the owning
 * MissingFitBitAuth whether a tracker is selected: clearSelection when nothing is checked,
 * onTrackerSelected otherwise.
 */
package com.dormelio.evo;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.RadioGroup;

final class MissingFitBitAuthCheckedListener implements RadioGroup.OnCheckedChangeListener {
	final MissingFitBitAuth auth;

	MissingFitBitAuthCheckedListener(MissingFitBitAuth missingFitBitAuth) {
		auth = missingFitBitAuth;
	}

	@Override
	public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		Drawable check = auth.getDrawable(R.drawable.match);
		int h = check.getIntrinsicHeight();
		int w = check.getIntrinsicWidth();
		// setCompoundDrawables uses the drawable's own bounds, so the intrinsic size is applied
		// first or the check mark would not show.
		check.setBounds(0, 0, w, h);
		// The checked button gets black text, a white background and the check mark at its end;
		// the other gets white text, a transparent background and no drawable.
		switch (checkedId) {
			case R.id.activity_tracker_button_fitbit: {
				auth.fitbitButton.setTextColor(Color.BLACK);
				auth.fitbitButton.setBackground(auth.getDrawable(R.drawable.rectangle_white));
				auth.fitbitButton.setCompoundDrawables(null, null, check, null);
				auth.fitbitAnotherButton.setBackground(auth.getDrawable(R.drawable.rectangle_transparent));
				auth.fitbitAnotherButton.setTextColor(Color.WHITE);
				auth.fitbitAnotherButton.setCompoundDrawables(null, null, null, null);
				break;
			}
			case R.id.activity_tracker_button_fitbit_another: {
				auth.fitbitAnotherButton.setTextColor(Color.BLACK);
				auth.fitbitAnotherButton.setBackground(auth.getDrawable(R.drawable.rectangle_white));
				auth.fitbitAnotherButton.setCompoundDrawables(null, null, check, null);
				auth.fitbitButton.setBackground(auth.getDrawable(R.drawable.rectangle_transparent));
				auth.fitbitButton.setTextColor(Color.WHITE);
				auth.fitbitButton.setCompoundDrawables(null, null, null, null);
				break;
			}
			default:
				break;
		}
		// -1 is what RadioGroup reports when no button is checked, for example after clearCheck.
		if (radioGroup.getCheckedRadioButtonId() == -1) {
			auth.clearSelection();
		} else {
			auth.onTrackerSelected();
		}
	}
}
