/*
 * Shows a stress focus confirmation dialog and routes its buttons to hooks that subclasses supply.
 * showDialog inflates a custom layout and styles the title and buttons with Montserrat faces. It
 * then wires continue to onContinue, cancel to onCancel, and an FAQ link to the stress FAQ web
 * page. Continue and cancel dismiss the dialog before their hook runs, while the FAQ link leaves
 * it open.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dormelio.evo.DeviceFAQWebViewActivity;
import com.dormelio.evo.R;

public abstract class StressFocusDialog {

    public Activity activity;

    /**
     * Runs after the continue button has dismissed the dialog.
     */
    public abstract void onContinue();

    /**
     * Runs after the cancel button has dismissed the dialog, and receives the clicked view.
     */
    public abstract void onCancel(View v);

    public StressFocusDialog(Activity activity) {
        this.activity = activity;
    }

    public final void showDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.focus_item_util_dialog, null);
        builder.setView(dialogView);

        TextView title = dialogView.findViewById(R.id.dialog_title);
        // Each FontLoader call here reads the font file from assets again.
        title.setTypeface(FontLoader.loadBold(activity));
        title.setText(activity.getResources().getString(R.string.text_stress_focus_title));
        title.setGravity(Gravity.CENTER);
        // The 20-pixel padding is in raw pixels, so its visible size depends on screen density.
        title.setPadding(20, 20, 20, 20);

        TextView cont = dialogView.findViewById(R.id.continue_btn);
        cont.setTypeface(FontLoader.loadLight(activity));

        TextView cancel = dialogView.findViewById(R.id.cancel);
        cancel.setTypeface(FontLoader.loadLight(activity.getApplicationContext()));

        TextView faq = dialogView.findViewById(R.id.device_faq);

        // Back presses and taps outside do not close the dialog, so closing it is left to its
        // buttons.
        builder.setCancelable(false);

        // The dialog is built before the listeners are set so the handlers can capture it and
        // dismiss it.
        final AlertDialog dialog = builder.create();

        cont.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                dialog.dismiss();
                onContinue();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                dialog.dismiss();
                onCancel(v);
            }
        });

        // This handler does not dismiss, so the dialog stays open behind the FAQ activity.
        faq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent faq = new Intent(activity, DeviceFAQWebViewActivity.class);
                faq.putExtra("DeviceFAQWebViewActivity.EXTRA_URL", activity.getString(R.string.deviceFaqStressUrl));
                activity.startActivity(faq);
            }
        });
        dialog.show();
    }
}
