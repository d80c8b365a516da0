/*
 * Runs a full-screen code-entry dialog that moves an account to this device. A new code can be
 * requested by mail, and the five single-character boxes are joined and sent with the saved
 * response's pto and the device id. Requesting a code replaces resCodeModel, so the submit path
 * always sends the pto from the latest response. A successful change shows a prompt that cannot be
 * cancelled; tapping continue stores the new tokens in preferences and then starts provisioning,
 * goal-topic and preference updates. The goal-topic reply leads to a profile fetch that opens
 * either the terms screen or the tracker and then finishes the host activity.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dormelio.evo.LoginActivity;
import com.dormelio.evo.R;
import com.dormelio.evo.TermsAndConditionsActivity;
import com.dormelio.evo.TrackerActivity;
import com.dormelio.evo.retrofitlib.models.AccessReqCodeModel;
import com.dormelio.evo.retrofitlib.models.AccessResCodeModel;
import com.dormelio.evo.retrofitlib.models.DataSourceModel;
import com.dormelio.evo.retrofitlib.models.GoalTopicModel;
import com.dormelio.evo.retrofitlib.models.LoginResponse;
import com.dormelio.evo.retrofitlib.models.ProfileDataResponse;
import com.dormelio.evo.retrofitlib.models.UserPreferenceRequestModel;

import java.util.Collections;
import java.util.List;

public final class UserMigrateDialog extends Dialog implements View.OnClickListener, View.OnFocusChangeListener {
    TextView titleView;
    private Button requestCodeButton;
    private EditText codeEdit1;
    private EditText codeEdit2;
    private EditText codeEdit3;
    private EditText codeEdit4;
    private EditText codeEdit5;
    private Button codeSubmitButton;
    /**
     * Request sent when asking for a new code. Its emailAddress also fills the title and becomes
     * the analytics user after migration.
     */
    AccessReqCodeModel reqCodeModel;
    /**
     * Set by the constructor and overwritten by each successful code request. Its pto is read when
     * the code is submitted, so it must be non-null by then.
     */
    AccessResCodeModel resCodeModel;
    FragmentActivity activity;
    /**
     * Created in the continue handler. The provisioning, goal-topic and profile callbacks write
     * through this field, so it has to be set before those requests are made.
     */
    PreferenceStore userPrefs;
    /**
     * Holds the response of the latest successful change call; the continue handler reads the
     * tokens and the terms flag from it.
     */
    LoginResponse loginResponse;
    ProgressDialog progressDialog;
    ApiRepository apiService;

    public UserMigrateDialog(FragmentActivity context, AccessReqCodeModel userCodeModel, AccessResCodeModel accessResCodeModel) {
        super(context, R.style.full_screen_dialog);
        activity = context;
        reqCodeModel = userCodeModel;
        resCodeModel = accessResCodeModel;
        apiService = new ApiRepository(activity);
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Please wait");
        // The wait spinner is not cancellable, so back press or an outside tap cannot close it.
        // Each callback dismisses it only if it is still showing.
        progressDialog.setCancelable(false);
    }


    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_migrate_dialog);
        // Stretches the window to fill the screen in both directions, on top of the full-screen
        // style passed to the constructor.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Clearing both flags lets this window take focus and work with the soft keyboard, which
        // typing into the code boxes needs.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Resizes the window when the keyboard opens, so the content shrinks instead of sitting
        // behind the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        titleView = findViewById(R.id.title);
        // The title resource is a format string with the request email substituted into it, so
        // reqCodeModel must be non-null when the dialog is created.
        titleView.setText(String.format(activity.getString(R.string.user_migrate_title), reqCodeModel.emailAddress));
        codeEdit1 = findViewById(R.id.group_edit1);
        codeEdit2 = findViewById(R.id.group_edit2);
        codeEdit3 = findViewById(R.id.group_edit3);
        codeEdit4 = findViewById(R.id.group_edit4);
        codeEdit5 = findViewById(R.id.group_edit5);
        // The phone input type brings up a numeric-style keypad for each code box.
        codeEdit1.setInputType(InputType.TYPE_CLASS_PHONE);
        codeEdit2.setInputType(InputType.TYPE_CLASS_PHONE);
        codeEdit3.setInputType(InputType.TYPE_CLASS_PHONE);
        codeEdit4.setInputType(InputType.TYPE_CLASS_PHONE);
        codeEdit5.setInputType(InputType.TYPE_CLASS_PHONE);
        // Gives the first box focus so typing can start there at once.
        codeEdit1.requestFocus();
        requestCodeButton = findViewById(R.id.request_code_button);
        requestCodeButton.setTypeface(FontLoader.loadLight(activity));
        requestCodeButton.setOnClickListener(this);
        codeSubmitButton = findViewById(R.id.code_submit_button);
        codeSubmitButton.setTypeface(FontLoader.loadLight(activity));
        codeSubmitButton.setOnClickListener(this);
        findViewById(R.id.close_qtn_dailog_img).setOnClickListener(this);
        // Each box gets a watcher that is given the box itself and the next view in order,
        // chaining box 1 through 5. The last watcher is given the submit button in both places.
        codeEdit1.addTextChangedListener(new DigitInputWatcher(activity, codeEdit1, codeEdit2));
        codeEdit2.addTextChangedListener(new DigitInputWatcher(activity, codeEdit2, codeEdit3));
        codeEdit3.addTextChangedListener(new DigitInputWatcher(activity, codeEdit3, codeEdit4));
        codeEdit4.addTextChangedListener(new DigitInputWatcher(activity, codeEdit4, codeEdit5));
        codeEdit5.addTextChangedListener(new DigitInputWatcher(activity, codeEdit5, codeSubmitButton, codeSubmitButton));
        // Returns false, so every key event on the first box goes on to default handling; this
        // listener consumes nothing.
        codeEdit1.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public final boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });
        // All five boxes share one focus handler, which recomputes the submit button's state
        // whenever focus moves among them.
        codeEdit1.setOnFocusChangeListener(this);
        codeEdit2.setOnFocusChangeListener(this);
        codeEdit3.setOnFocusChangeListener(this);
        codeEdit4.setOnFocusChangeListener(this);
        codeEdit5.setOnFocusChangeListener(this);
    }


    @Override
    public final void onClick(View v) {
        // One click handler serves three views: requesting a code, submitting the code, and the
        // close image, which just dismisses this dialog.
        switch (v.getId()) {
            case R.id.request_code_button:
                // The spinner is shown before the call and closed in both the success and error
                // callbacks. An error shows its message as a short toast.
                progressDialog.show();
                apiService.requestAccessCode(new AccessCodeCallback() {
                    @Override
                    public void onSuccess(AccessResCodeModel accessResCodeModel) {
                        if(progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                        // Replacing the stored response here means a later submit sends the pto of
                        // this newest code request, not the one passed to the constructor.
                        resCodeModel = accessResCodeModel;
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        // Uses a shared custom layout with the secondary action hidden, so only
                        // the ok text remains; tapping it dismisses the notice.
                        View customMigratedPopupView = getLayoutInflater().inflate(R.layout.default_custom_dialog, null);
                        builder.setView(customMigratedPopupView);
                        TextView dialogTitle = customMigratedPopupView.findViewById(R.id.dialog_title);
                        TextView dialogDetailTxt = customMigratedPopupView.findViewById(R.id.dialog_detail);
                        TextView okTextView = customMigratedPopupView.findViewById(R.id.ok_text);
                        TextView dontAllowTxt = customMigratedPopupView.findViewById(R.id.dont_allow_text);
                        dontAllowTxt.setVisibility(View.GONE);
                        dialogTitle.setTypeface(FontLoader.loadBold(activity));
                        okTextView.setTypeface(FontLoader.loadLight(activity));
                        dialogDetailTxt.setTypeface(FontLoader.loadLight(activity));
                        dialogTitle.setText("Request Code");
                        dialogDetailTxt.setText("a new access code has been mailed.");
                        // This notice can be closed by back press or an outside tap, unlike the
                        // later continue prompt.
                        builder.setCancelable(true);
                        AlertDialog dialog = builder.create();
                        okTextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();

                    }

                    @Override
                    public void onError(String error) {
                        if(progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                        Toast.makeText(activity , error , Toast.LENGTH_SHORT).show();

                    }
                }, reqCodeModel);

                break;
            case R.id.code_submit_button:
                // Joins the five boxes in order with no separator, e.g. "4", "7", "0", "1", "9"
                // gives "47019". The focus handler disables submit whenever it finds any box
                // empty.
                String token = codeEdit1.getText().toString() + codeEdit2.getText().toString() + codeEdit3.getText().toString() + codeEdit4.getText().toString() + codeEdit5.getText().toString();
                 progressDialog.show();
                 // Sends the stored response's pto, this device's id and the joined code. Only a
                 // success opens the continue prompt; an error dismisses the spinner and toasts
                 // the message.
                 apiService.changeUser(new LoginCallback() {
                     @Override
                     public void onSuccess(LoginResponse response) {
                         if(progressDialog.isShowing()){
                             progressDialog.dismiss();
                         }
                         // Kept in a field so the continue handler, which runs later on a tap, can
                         // read the tokens.
                         loginResponse = response;
                         String content = activity.getString(R.string.text_reconfigure);
                         AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                         View customMigratedPopupView = getLayoutInflater().inflate(R.layout.default_custom_dialog, null);
                         builder.setView(customMigratedPopupView);
                         TextView dialogTitle = customMigratedPopupView.findViewById(R.id.dialog_title);
                         // The title and secondary action are hidden and the ok text is relabeled,
                         // leaving only the reconfigure message and a single continue action.
                         dialogTitle.setVisibility(View.GONE);
                         TextView dialogDetailTxt = customMigratedPopupView.findViewById(R.id.dialog_detail);
                         TextView okTextView = customMigratedPopupView.findViewById(R.id.ok_text);
                         okTextView.setText(activity.getString(R.string.text_continue));
                         TextView dontAllowTxt = customMigratedPopupView.findViewById(R.id.dont_allow_text);
                         dontAllowTxt.setVisibility(View.GONE);
                         okTextView.setTypeface(FontLoader.loadLight(activity));
                         dialogDetailTxt.setTypeface(FontLoader.loadLight(activity));
                         dialogDetailTxt.setText(content);
                         // Cannot be cancelled, so the only way on is the continue action, which
                         // carries out all the post-migration setup below.
                         builder.setCancelable(false);
                         AlertDialog dialog = builder.create();
                         okTextView.setOnClickListener(new View.OnClickListener() {
                             @Override
                             public void onClick(View v) {
                                 dialog.dismiss();
                                 if (userPrefs == null) {
                                     userPrefs = new PreferenceStore(activity);
                                 }
                                 // Analytics state is reset and then tied to the request email
                                 // before any new session data is written.
                                 AnalyticsLogger.reset();
                                 AnalyticsLogger.setUser(reqCodeModel.emailAddress);
                                 userPrefs = new PreferenceStore(activity);
                                 // Marks the user logged in and stores the login token, terms link
                                 // and session token from the change response before refreshTokens
                                 // is called.
                                 userPrefs.setUserLoggedIn(true);
                                 userPrefs.setEvoToken(loginResponse.token);
                                 userPrefs.setTncHtmlLink(loginResponse.tncHtmlLink);
                                 userPrefs.setEvoSessionToken(loginResponse.sessionToken);
                                 ApiManager.getInstance().refreshTokens(getContext());
                                 // The stored push token is blanked first, then push-token
                                 // registration is started again from the application context.
                                 userPrefs.setFcmToken("");
                                 FcmTokenManager.getInstance().start(getContext().getApplicationContext(), null);

                                 // A separate repository instance serves the provisioning request,
                                 // whose callback sets the per-device flags and then runs logout.
                                 ApiRepository provisionApiService = new ApiRepository(activity);
                                 provisionApiService.getProvisionData(new DataSourceCallback() {
                                     @Override
                                     public void onError(String error) {
                                         Toast.makeText(activity, error
                                                 ,Toast.LENGTH_SHORT).show();
                                     }

                                     @Override
                                     public void onDataSources(List<DataSourceModel> dataSources) {
                                         // Scans every returned source. Names are matched
                                         // case-insensitively, and a later duplicate entry
                                         // overrides flags set by an earlier one.
                                         for (DataSourceModel source : dataSources) {
                                             String datasource = source.mDataSource;
                                             if (datasource.equalsIgnoreCase("Garmin-OAUTH")) {
                                                 String secretOauth = source.mOauthSecret;
                                                 String accessToken = source.mOauthToken;
                                                 // A device counts as linked only when both secret
                                                 // and token are non-empty and neither equals "dummy"
                                                 // in any case. For example, token "abc" with secret
                                                 // "DUMMY" turns the flag off.
                                                 if (!TextUtils.isEmpty(secretOauth) && !TextUtils.isEmpty(accessToken)) {
                                                     if (secretOauth.equalsIgnoreCase("dummy") || accessToken.equalsIgnoreCase("dummy")) {
                                                         userPrefs.setGarminDevice(false);
                                                     } else {
                                                         userPrefs.setGarminDevice(true);
                                                         // Only the linked case writes the credentials; the
                                                         // cases that turn the flag off do not write them
                                                         // here.
                                                         userPrefs.setGarminAccessToken(accessToken);
                                                         userPrefs.setGarminSecretKey(secretOauth);
                                                     }
                                                 } else {
                                                     userPrefs.setGarminDevice(false);
                                                 }
                                             }

                                             if (datasource.equalsIgnoreCase("FitBit")) {
                                                 String secretOauth = source.mOauthSecret;
                                                 String accessToken = source.mOauthToken;
                                                 if (!TextUtils.isEmpty(secretOauth) && !TextUtils.isEmpty(accessToken)) {
                                                     if (secretOauth.equalsIgnoreCase("dummy") || accessToken.equalsIgnoreCase("dummy")) {
                                                         userPrefs.setFitBitEnabled(false);
                                                     } else {
                                                         userPrefs.setFitBitEnabled(true);
                                                         // Builds an auth token from the access token and
                                                         // installs it through OAuthInitializer.
                                                         AuthToken authToken = new AuthToken(accessToken, 0L, Collections.emptyList());
                                                         OAuthInitializer.setAuthToken(authToken);
                                                     }
                                                 } else {
                                                     userPrefs.setFitBitEnabled(false);
                                                 }
                                             }
                                         }

                                         // Runs once the whole list has been scanned, after every
                                         // per-source flag is saved.
                                         new LogoutManager(activity).logout("onUserMigrateLogout");
                                     }
                                 });
                                 UserPreferenceRequestModel userPreferenceRequestModel;
                                 // Captured into a local so the profile callback reads the
                                 // response as it was at this tap, even if the field is replaced
                                 // later.
                                 LoginResponse loginResponseCopy = loginResponse;
                                 // Replaces the field. The goal-topic callback reads apiService
                                 // when it fires, so the profile fetch uses this new instance.
                                 apiService = new ApiRepository(activity);
                                 apiService.getGoalTopic(
                                         new GoalTopicCallback() {
                                             @Override
                                             public void onError(String error) {
                                                 Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
                                             }

                                             @Override
                                             public void onSuccess(GoalTopicModel goalTopicModel) {
                                                 // Only a topic marked selected updates the stored
                                                 // focus item; otherwise the saved value is kept.
                                                 if (goalTopicModel.selected) {
                                                     String goal = goalTopicModel.description;
                                                     userPrefs.setFocusItem(goal);
                                                 }

                                                 // The profile fetch starts only after the goal topic
                                                 // arrives, so the focus item is saved before any
                                                 // navigation.
                                                 apiService.fetchProfileData(new ProfileDataCallback() {
                                                     @Override
                                                     public void onSuccess(ProfileDataResponse profileResponse) {
                                                          // A successful profile fetch does nothing unless the
                                                          // change response carried a non-empty session token.
                                                          // In that case the registration stage is set, the
                                                          // profile is saved and plan-ready state is cleared
                                                          // before navigating.
                                                          if (!TextUtils.isEmpty(loginResponseCopy.sessionToken)) {
                                                              RegistrationStageStore.getInstance().setStage(activity, 32768);
                                                             UserProfile.updateFromResponse(activity, profileResponse);
                                                             userPrefs.clearPlanReady();
                                                             // Only an exact "N" sends the user to the terms
                                                             // screen, tagged as a device change; any other value
                                                             // goes to the tracker.
                                                             if (loginResponseCopy.getTncAccepted().equals("N")) {
                                                                 Intent intent = new Intent(activity, TermsAndConditionsActivity.class);
                                                                 intent.putExtra("TNCFrom.EXTRA_KEY_NAME", TermsAndConditionsActivity.TncFrom.DEVICE_CHANGED);
                                                                 activity.startActivity(intent);
                                                             } else {
                                                                 Intent intent = new Intent(activity, TrackerActivity.class);
                                                                 // Passes the login screen's class name as the caller
                                                                 // and resets the migration tracker-selection flag
                                                                 // before starting the tracker.
                                                                 intent.putExtra("CLASS_NAME", LoginActivity.class.getName());
                                                                 userPrefs.setUserMigrationTrackerSelectionComplete(false);
                                                                 activity.startActivity(intent);
                                                             }
                                                             // Finishes the host activity after either screen is
                                                             // started.
                                                             activity.finish();
                                                         }
                                                     }

                                                     @Override
                                                     public void onError(String error) {
                                                         Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
                                                     }
                                                 });
                                             }
                                         }
                                 );
                                 // Push is on only when the stored permission equals 1; 0 or 2,
                                 // for example, both give false.
                                 boolean pushEnabled = userPrefs.getPushNotificationPermission() == 1 ? true : false;
                                 userPreferenceRequestModel =
                                         new UserPreferenceRequestModel(pushEnabled, pushEnabled, false);
                                 CommonUtils.updateUserPreferences(userPreferenceRequestModel, activity);
                                 // Turns off the motion detector. This and the preference update
                                 // run right after the requests above are issued; nothing here
                                 // makes them wait for those callbacks.
                                 MotionDetector.getInstance().setEnabled(false, getContext().getApplicationContext());
                             }
                         });
                         dialog.show();

                     }

                     @Override
                     public void onError(String error) {
                         if(progressDialog.isShowing()){
                             progressDialog.dismiss();
                         }
                         Toast.makeText(activity , error , Toast.LENGTH_SHORT).show();
                     }
                 },
                        resCodeModel.pto, new DeviceIdProvider(activity).getDeviceId(), token);

                break;

            case R.id.close_qtn_dailog_img:
                dismiss();
                break;
        }
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // Runs on any focus change of the five boxes, whether gaining or losing focus. Submit is
        // enabled with the blue background only when every box has text; four filled boxes and one
        // empty keep it disabled with the transparent background.
        if (codeEdit1.getText().toString().isEmpty() || codeEdit2.getText().toString().isEmpty() ||
                codeEdit3.getText().toString().isEmpty() || codeEdit4.getText().toString().isEmpty()
                || codeEdit5.getText().toString().isEmpty()) {
            codeSubmitButton.setBackground(activity.getResources().getDrawable(R.drawable.rectangle_transparent));
            codeSubmitButton.setEnabled(false);
        } else {
            codeSubmitButton.setBackground(activity.getDrawable(R.drawable.rectangle_blue));
            codeSubmitButton.setEnabled(true);
        }

    }
}
