/*
 * A click handler that opens the in-app FAQ web view at the exercise FAQ address, started from the
 * activity that the given StressFocusDialog holds.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.dormelio.evo.DeviceFAQWebViewActivity;
import com.dormelio.evo.R;

public final class ExerciseFaqListener implements View.OnClickListener {
    
    final StressFocusDialog focusDialog;

    public ExerciseFaqListener(StressFocusDialog focusDialog)
    {
        this.focusDialog = focusDialog;
    }


    @Override
    public final void onClick(View view) {
        Intent faq = new Intent(focusDialog.activity, DeviceFAQWebViewActivity.class);
        // The address is read from string resources at click time, through the dialog's activity,
        // and passed under the literal extra key.
        faq.putExtra("DeviceFAQWebViewActivity.EXTRA_URL", focusDialog.activity.getString(R.string.deviceFaqExerciseUrl));
        focusDialog.activity.startActivity(faq);
    }
}
