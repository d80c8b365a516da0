/*
 * Full-screen settings for app alerts, goal notifications and sound. Alerts and goal are server
 * preferences: they are fetched on open and written back on each toggle, with a single loading
 * spinner shown while a request is pending. Sound is kept only in PreferenceStore, and it starts
 * or stops MusicService directly. After every repository callback the spinner is hidden and the
 * two server toggles are redrawn from the preferences field, with their listeners detached so the
 * redraw sends no request. Restoring defaults turns both server flags on and sound off; the
 * restoring flag makes the next redraw also switch the sound toggle off.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.dormelio.evo.R;
import com.dormelio.evo.retrofitlib.models.UserPreferenceRequestModel;
import com.dormelio.evo.retrofitlib.models.UserPreferences;
import com.dormelio.evo.services.MusicService;

public class NotificationDialog extends AlertDialog implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, UserPreferencesCallback
{
    private ImageView closeButton;
    private Button restoreButton;

    ApiRepository repository = null;

    private ToggleButton alertsToggle;
    private ToggleButton goalToggle;
    private ToggleButton soundToggle;

    private Activity activity = null;
    private LoadingDialog loadingDialog = null;
    /**
     * This is the last known server state, or the state just requested. It stays null until the
     * first fetch or toggle, and refreshToggles does nothing while it is null.
     */
    private UserPreferences preferences = null;
    private PreferenceStore prefs;

    /**
     * This is set by the restore button and cleared by the next refreshToggles, which is when
     * sound is forced off.
     */
    private boolean restoring = false;
    /**
     * When true, closing the dialog by button or back key also finishes the host activity.
     */
    private boolean finishOnClose = false;

    public NotificationDialog(Activity activity, boolean finishOnClose)
    {
        super(activity, R.style.full_screen_dialog);
        this.activity = activity;
        this.finishOnClose = finishOnClose;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_notification);

        prefs = new PreferenceStore(getContext());

        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        FontLoader.applyTypeface(findViewById(R.id.rootLytForFont), FontLoader.loadUltraLight(getContext()));

        closeButton = findViewById(R.id.dialog_notification_imageView_close);
        closeButton.setOnClickListener(this);
        restoreButton = findViewById(R.id.dialog_notification_button_restore_default_settings);
        restoreButton.setOnClickListener(this);

        alertsToggle = findViewById(R.id.dialog_notification_toggle_button_alerts);
        goalToggle = findViewById(R.id.dialog_notification_toggle_button);
        soundToggle = findViewById(R.id.dialog_notification_toggle_button_sound);

        // Goal and alerts get their real state later from refreshToggles, which detaches these
        // listeners while it sets them.
        goalToggle.setOnCheckedChangeListener(this);
        alertsToggle.setOnCheckedChangeListener(this);

        // Sound is set before its listener is attached, so restoring the saved value does not
        // start or stop the service.
        soundToggle.setChecked(prefs.isSoundEnabled());
        soundToggle.setOnCheckedChangeListener(this);
        repository = new ApiRepository(getContext());
        // The fetched preferences arrive in onSuccess, which hides the spinner shown on the next
        // line.
        repository.getUserPreferences(this);
        showLoading();
    }

    private void showLoading()
    {
        // The spinner is created lazily and shown only if not already showing, so overlapping
        // requests share one spinner.
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog(activity);

        if (!loadingDialog.isLoading())
            loadingDialog.showLoading();
    }

    private void hideLoading()
    {
        if (loadingDialog != null && loadingDialog.isLoading())
        {
            loadingDialog.hideLoading();
            // It is dropped after hiding, so the next showLoading builds a new one.
            loadingDialog = null;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
    {
        String className = NotificationDialog.class.getSimpleName();

        switch (compoundButton.getId())
        {
            case R.id.dialog_notification_toggle_button_alerts:
            case R.id.dialog_notification_toggle_button:
                // The requested state is stored first, so the redraw after the answer, whether
                // success or cancel, keeps the user's choice on screen.
                preferences = new UserPreferences(alertsToggle.isChecked(), goalToggle.isChecked());

                showLoading();
                // The request carries all three flags; sound is taken from its toggle as it
                // stands.
                new ApiRepository(getContext()).setUserPreferences(this,
                        new UserPreferenceRequestModel(alertsToggle.isChecked(),
                                goalToggle.isChecked(),
                                soundToggle.isChecked()));
                break;
            case R.id.dialog_notification_toggle_button_sound:
                // Sound changes stay on the device and send no request.
                setSoundEnabled(isChecked);
                break;
        }
    }

    private void setSoundEnabled(final boolean value){

        prefs.setSoundEnabled(value);
        Intent intent = new Intent(getContext(), MusicService.class);
        // This reads back the stored value rather than the argument, so the service follows what
        // PreferenceStore holds.
        if (prefs.isSoundEnabled())
            getContext().startService(intent);
        else
            getContext().stopService(intent);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.dialog_notification_imageView_close:
                dismiss();
                if (finishOnClose)
                {
                    activity.finish();
                }
                break;
            case R.id.dialog_notification_button_restore_default_settings:
                // The next refreshToggles, on this request's answer, also forces sound off.
                restoring = true;
                showLoading();
                // Sound is stored off at once, but the toggle and the service change only in
                // refreshToggles, once the request answers.
                prefs.setSoundEnabled(false);
                preferences = new UserPreferences(true, true);
                repository.setUserPreferences(this, new UserPreferenceRequestModel(true, true, false));
                break;
        }
    }

    @Override
    public final void onUpdated()
    {
        hideLoading();
        refreshToggles();
    }

    @Override
    public final void onFinish()
    {
        hideLoading();
        refreshToggles();
    }

    @Override
    public final void onSuccess(UserPreferences preferences)
    {
        this.preferences = preferences;
        hideLoading();
        refreshToggles();
    }

    @Override
    public final void onCancel()
    {
        hideLoading();
        refreshToggles();
    }

    private void refreshToggles()
    {
        if (preferences == null)
            return;

        // Listeners are removed so that setChecked does not reach onCheckedChanged and send
        // another update request.
        goalToggle.setOnCheckedChangeListener(null);
        alertsToggle.setOnCheckedChangeListener(null);
        goalToggle.setChecked(preferences.goalNotification);
        alertsToggle.setChecked(preferences.appAlerts);
        goalToggle.setOnCheckedChangeListener(this);
        alertsToggle.setOnCheckedChangeListener(this);

        if (restoring)
        {
            restoring = false;
            soundToggle.setOnCheckedChangeListener(null);
            // This is called directly because the sound listener is detached; it stores false and
            // stops MusicService.
            setSoundEnabled(false);
            soundToggle.setChecked(false);
            soundToggle.setOnCheckedChangeListener(this);
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        dismiss();
        if(finishOnClose){

            activity.finish();
        }
    }
}
