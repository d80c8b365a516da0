/*
 * Checks, on activity resume, whether the signed-in user has accepted the terms and conditions,
 * both on the splash screen and when the app returns from the background. onTrimMemory with
 * UI_HIDDEN sets a static background flag. The next resumed activity other than the terms screen
 * clears the flag and runs the check. With a session token, getTnc is requested with this object
 * as its callback. If the terms are not accepted, the current activity is replaced by the terms
 * screen; otherwise, or on error, a splash activity is told through SplashCallback that it may
 * continue.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.dormelio.evo.SplashActivity;
import com.dormelio.evo.TermsAndConditionsActivity;
import com.dormelio.evo.retrofitlib.models.GetTNCResponse;

public class SplashLifecycleCallbacks implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2, TncCallback {

    private final static String TAG = SplashLifecycleCallbacks.class.getSimpleName();
    /**
     * Static, so every instance of this class shares it; set only in onTrimMemory and cleared on
     * the next qualifying resume.
     */
    private static boolean inBackground = false;

    /**
     * Set only when a SplashActivity resumes; that activity must implement SplashCallback or the
     * cast throws.
     */
    SplashCallback callback;
    /**
     * The activity that started the latest check; the getTnc reply acts on it, so a newer check
     * redirects a reply still pending from an older one.
     */
    Activity currentActivity;

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        //NO-OP
    }

    @Override
    public void onActivityStarted(Activity activity) {
        //NO-OP
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // A SplashActivity always runs the check, whether or not the app was in the background.
        if (activity instanceof SplashActivity) {
            callback = (SplashCallback) activity;
            checkTermsAndConditions(activity);
            inBackground = false;
        } else if (inBackground && !(activity instanceof TermsAndConditionsActivity)) {
            // The flag is cleared before the check, so later resumes start no new request until
            // the next UI_HIDDEN; the terms screen is left out so it does not recheck itself.
            inBackground = false;
            checkTermsAndConditions(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        //NO-OP
    }

    @Override
    public void onActivityStopped(Activity activity) {
        //NO-OP
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        //NO-OP
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        //NO-OP
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        //NO-OP
    }

    @Override
    public void onLowMemory() {
        //NO-OP
    }

    @Override
    public void onTrimMemory(int level) {
        // TRIM_MEMORY_UI_HIDDEN arrives when all of the app's UI is hidden, which is taken here as
        // the app going to the background.
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            inBackground = true;
        }
    }

    private void checkTermsAndConditions(Activity activity) {
        currentActivity = activity;
        PreferenceStore store = new PreferenceStore(activity.getApplicationContext());
        // An empty or null token means no signed-in session, so no request is made.
        if (!TextUtils.isEmpty(store.getEvoSessionToken())) {
            ApiRepository repository = new ApiRepository(activity.getApplicationContext());
            repository.getTnc(this);
        } else {
            // no session token yet: let the splash screen continue
            if (currentActivity instanceof SplashActivity)
            callback.onSplashReady();
        }
    }

    @Override
    public final void onSuccess(GetTNCResponse getTNCResponse) {
        if (!getTNCResponse.tncAccepted) {
            Intent tnc = new Intent(currentActivity, TermsAndConditionsActivity.class);
            // The extra key is the literal string shown, and its value is the BACKGROUND constant.
            tnc.putExtra("TNCFrom.EXTRA_KEY_NAME", TermsAndConditionsActivity.TncFrom.BACKGROUND);
            currentActivity.startActivity(tnc);
            // Finishing removes the current activity, so going back from the terms screen does not
            // return to it.
            currentActivity.finish();
        } else {
            if (currentActivity instanceof SplashActivity) {
                callback.onSplashReady();
            }
        }
    }

    @Override
    public final void onError(String message) {
        // Errors never hold the splash screen back; other activities simply stay as they are.
        if (currentActivity instanceof SplashActivity) {
            callback.onSplashReady();
        }
    }

    public interface SplashCallback {
        void onSplashReady();
    }
}
