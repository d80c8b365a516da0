/*
 * Groups unrelated static helpers that share no state, so they can be called in any order from any
 * screen that holds a Context or Activity. Most are pure conversions or text formatting. The rest
 * read a system service, start an activity, or send a network request whose result is never
 * reported back.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dormelio.evo.R;
import com.dormelio.evo.retrofitlib.models.UserPreferenceRequestModel;
import com.dormelio.evo.retrofitlib.models.UserPreferences;

/**
 * Stateless static helpers for formatting, unit conversion, dialogs, connectivity and store links.
 */
public final class CommonUtils {

    /**
     * Divides by the system scaledDensity, which includes the user's font scale, so the result
     * follows accessibility text size.
     */
    public static float pxToSp(int px) {
        // The result is a float, so fractional sp values are kept; for example, 30px at a
        // scaledDensity of 2.0 gives 15.0.
        return px / Resources.getSystem().getDisplayMetrics().scaledDensity;
    }

    /**
     * Splits minutes into hours and remainder, for example 125 gives "2 hrs 5 mins", 60 gives "1
     * hr" and 1 gives "1 min".
     */
    public static String formatMinutes(int minutes){
        // Negative input is not rejected: -30 gives "-30 mins", while -90 matches none of the
        // branches below and gives an empty string.
        if (minutes == 0)
            return "0 min";

        // Integer division and remainder both truncate toward zero, so 59 gives 0 hours and 59
        // minutes.
        int hours   = minutes / 60;
        int remainingMinutes = minutes % 60;
        String sufixHours   = "";
        String sufixMinutes = "";

        // Each non-empty suffix ends with a space, so joining them needs no separator.
        if(hours > 0 && remainingMinutes > 0){
            // The singular form is chosen only for exactly 1; any other count takes the plural.
            sufixHours   = hours   + ((hours == 1)? " hr ":" hrs ");
            sufixMinutes = remainingMinutes + ((remainingMinutes == 1)? " min ":" mins ");
        }
        else if(hours == 0 && remainingMinutes == 0){
            sufixHours   = "0 hr";
            sufixMinutes = " 0 min";
        }
        else if(hours == 0){
            sufixHours   = "";
            sufixMinutes = remainingMinutes + ((remainingMinutes == 1)? " min ":" mins ");
        }
        else if(remainingMinutes == 0){
            sufixHours   = hours + ((hours == 1)? " hr ":" hrs ");
            sufixMinutes = "";
        }

        // The trim removes the trailing space left by the last suffix.
        return (sufixHours + sufixMinutes).trim();
    }

    /**
     * Returns the dialog without showing it. It cannot be cancelled, so the OK listener is the
     * only way out, and it receives the clicked view rather than the dialog.
     */
    public static AlertDialog createCustomDialog(Context context, View.OnClickListener listener, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The view is inflated without a parent; builder.setView then makes it the dialog's
        // content.
        View dialogView = LayoutInflater.from(context).inflate(R.layout.default_custom_dialog, null);
        builder.setView(dialogView);

        TextView tvDialogTitle = dialogView.findViewById(R.id.dialog_title);
        tvDialogTitle.setTypeface(FontLoader.loadBold(context));
        tvDialogTitle.setText(title);
        tvDialogTitle.setGravity(Gravity.CENTER);
        // These padding values are raw pixels, not dp, so the visual spacing shrinks on denser
        // screens.
        tvDialogTitle.setPadding(20, 20, 20, 20);

        TextView tvDialogDetail = dialogView.findViewById(R.id.dialog_detail);
        tvDialogDetail.setText(message);
        tvDialogDetail.setTypeface(FontLoader.loadLight(context));
        tvDialogDetail.setGravity(Gravity.CENTER);
        tvDialogDetail.setPadding(30, 30, 30, 30);

        TextView tvOk = dialogView.findViewById(R.id.ok_text);
        tvOk.setTypeface(FontLoader.loadLight(context));
        tvOk.setText(context.getString(R.string.text_common_ok));
        tvOk.setTextColor(context.getResources().getColor(R.color.text_blue));
        // The caller's listener must dismiss the dialog itself, because the dialog is not passed
        // to it.
        tvOk.setOnClickListener(listener);

        // The shared layout also has a dont-allow button; hiding it leaves OK as the only action.
        TextView tvDontAllow = dialogView.findViewById(R.id.dont_allow_text);
        tvDontAllow.setVisibility(View.GONE);

        // Back presses and touches outside the dialog do not dismiss it.
        builder.setCancelable(false);
        return builder.create();
    }

    /**
     * Scales by the context's display density, for example 10dp at density 2.0 gives 20px.
     */
    public static float dpToPx(Context c, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, c.getResources().getDisplayMetrics());
    }

    /**
     * A missing active network counts as disconnected.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // An active network that is still connecting or is suspended returns false.
        return activeNetwork != null && activeNetwork.isConnected();
    }


    /**
     * The market scheme opens the installed store app. If no app handles it, the same listing
     * opens through the web URL, whose own failure is not caught.
     */
    public static void openPlayStore(Activity activity) {
        // Uses the running app's own package name, so the listing opened is always this app's.
        String appPackageName = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * Sends the user preference request, ignoring the result.
     * @param request the request model.
     * @param context the context.
     */
    public static void updateUserPreferences (UserPreferenceRequestModel request, Context context) {
        // The callbacks are empty, so success, cancel and failure all go unnoticed by the caller.
        final ApiRepository repository = new ApiRepository(context);
        // Each call builds a new ApiRepository; the request model is passed after the callback.
        repository.setUserPreferences(new UserPreferencesCallback() {
            @Override
            public void onUpdated() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(UserPreferences userPreferences) {
                // do nothing
            }

            @Override
            public void onCancel() {

            }

        }, request);
    }

}
