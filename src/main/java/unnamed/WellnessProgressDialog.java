/*
 * Full-screen dialog showing progress for steps, exercise, sleep and stress, where the user can
 * choose between manual goals and a guided plan. onCreate registers this dialog with
 * WellnessRingManager in per-day mode, requests the user plan, wires the views, and asks for fresh
 * ring data when the network is up. Ring data arrives through onRingsLoaded and onSleepLoaded.
 * onRingsError sets hasError, which stops the four metric rows from opening their detail screens.
 * The focus-area status from the user plan chooses the info dialog text, and the guide button
 * sends a plan change whose result returns through onUserPlanUpdated or onUserPlanUpdateError.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dormelio.evo.ConfirmationActivity;
import com.dormelio.evo.GoalProgressActivity;
import com.dormelio.evo.R;
import com.dormelio.evo.plan.UserPlanListener;
import com.dormelio.evo.plan.UserPlanManager;
import com.dormelio.evo.retrofitlib.models.SetUserPlanModel;
import com.dormelio.evo.retrofitlib.models.UserPlan;
import com.dormelio.evo.retrofitlib.models.wellness.ring.WellnessRingResponse;

import java.text.DecimalFormat;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import static android.view.WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
import static android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
import static android.view.WindowManager.LayoutParams.MATCH_PARENT;

/**
 * Extension of the AlertDialog class used to display the Wellness Ring data
 */
public class WellnessProgressDialog extends AlertDialog implements View.OnClickListener, WellnessRingListener, UserPlanUpdateCallback {
    private static final String TAG = WellnessProgressDialog.class.getSimpleName();

    /**
     * Created on first need by showLoading; hideLoading handles it still being null.
     */
    private LoadingDialog loadingDialog;

    private TextView stepDetailText;
    private TextView exerciseDetailText;
    private TextView sleepDetailText;
    private TextView stressDetailText;
    private TextView stepAchievedText;
    private TextView stepTargetText;
    private TextView sleepTargetText;
    private TextView exerciseTargetText;
    private TextView stressAchievedText;
    private TextView stressTargetText;
    private ImageView infoIcon;
    private ImageView closeIcon;
    /**
     * Kept in a field so the info dialog's own button listener can dismiss it.
     */
    private AlertDialog infoDialog;
    private Button manualGoalButton;
    private Button letEvoGuideButton;
    private PreferenceStore goalPrefs;
    private RelativeLayout stepLayout,exerciseLayout,sleepLayout,stressLayout;

    /**
     * Defaults to PLANREADY, so before the user plan arrives the info icon shows the manual text.
     */
    private WellnessRingManager.PlanStatus planStatus = WellnessRingManager.PlanStatus.PLANREADY;
    private ApiRepository repository;

    private WellnessRingResponse wellnessRing;
    private DecimalFormat decimalFormat = new DecimalFormat("##,##,###");
    /**
     * True from onRingsError until the next onRingsLoaded. While it is set, taps on the metric
     * rows do nothing.
     */
    private boolean hasError = false;

    /**
     * Constructor for the class
     *
     * @param context The current context
     */
    public WellnessProgressDialog(Context context) {
        super(context, R.style.full_screen_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.progress_layout);
        getWindow().setLayout(MATCH_PARENT, MATCH_PARENT);
        // Clearing these flags lets the dialog window take focus and receive soft keyboard input.
        getWindow().clearFlags(FLAG_NOT_FOCUSABLE | FLAG_ALT_FOCUSABLE_IM);
        // Registering this dialog makes it the receiver of onLoadingStart, the ring callbacks and
        // onRingsError.
        WellnessRingManager.getInstance().init(getContext(), this, WellnessRingManager.ViewMode.PER_DAY);
        UserPlanManager.getInstance().initialize(getContext());
        // A received plan refreshes guide-button visibility and planStatus. An error leaves both
        // unchanged.
        UserPlanManager.getInstance().requestUserPlan(new UserPlanListener() {
            @Override
            public void onUserPlanReceived(UserPlan userPlan) {
                String focusArea = userPlan.mFocusArea;
                updateManualButtonVisibility();
                ConcurrentHashMap<WellnessRingManager.MetricType, WellnessRingManager.PlanStatus> wellnessTypeToInfoIconMap = UserPlanManager.getInstance().wellnessTypeToInfoIcon;
                wellnessTypeToInfoIconMap.values();
                // The focus area matches a MetricType constant name in any case (for example
                // "steps" becomes STEPS); UserPlanManager reports any other as an error. The
                // looked-up status replaces planStatus, which decides the info dialog text.
                WellnessRingManager.PlanStatus planStatus = wellnessTypeToInfoIconMap.get(WellnessRingManager.MetricType.valueOf(focusArea.toUpperCase(Locale.ROOT)));
                // Qualified with the outer class because the local variable of the same name
                // shadows the field.
                WellnessProgressDialog.this.planStatus = planStatus;
            }

            @Override
            public void onUserPlanError(String message) {

            }
        });
        infoIcon = findViewById(R.id.infoIcon);
        infoIcon.setOnClickListener(this);
        goalPrefs = new PreferenceStore(getContext());
        repository = new ApiRepository(getContext());
        stepDetailText = findViewById(R.id.step_progress_dtl_text);
        stepDetailText.setTypeface(FontLoader.loadUltraLight(getContext()));
        exerciseDetailText = findViewById(R.id.exercise_progress_dtl_text);
        exerciseDetailText.setTypeface(FontLoader.loadUltraLight(getContext()));
        sleepDetailText = findViewById(R.id.sleep_progress_dtl_text);
        sleepDetailText.setTypeface(FontLoader.loadUltraLight(getContext()));
        stressDetailText = findViewById(R.id.stress_progress_dtl_text);
        stressDetailText.setTypeface(FontLoader.loadUltraLight(getContext()));
        stepAchievedText = findViewById(R.id.step_progress_achieved);
        stepTargetText = findViewById(R.id.step_progress_target);
        sleepTargetText = findViewById(R.id.sleep_progress_target);
        stressAchievedText = findViewById(R.id.stress_progress_achieved);
        stressTargetText = findViewById(R.id.stress_progress_target);
        exerciseTargetText = findViewById(R.id.exercise_progress_target);

        closeIcon = findViewById(R.id.fragment_edit_gender_imageView_close_image);
        closeIcon.setOnClickListener(this);

        manualGoalButton = findViewById(R.id.set_goal_manualy);
        manualGoalButton.setTypeface(FontLoader.loadLight(getContext()));
        manualGoalButton.setOnClickListener(this);
        letEvoGuideButton = findViewById(R.id.letEvoGuideMeButton);
        letEvoGuideButton.setTypeface(FontLoader.loadLight(getContext()));
        letEvoGuideButton.setOnClickListener(this);
        // Sets guide-button visibility from the statuses UserPlanManager holds now; the plan
        // callback sets it again when the plan arrives.
        updateManualButtonVisibility();

        stepAchievedText.setTypeface(FontLoader.loadLight(getContext()));
        stepTargetText.setTypeface(FontLoader.loadLight(getContext()));
        exerciseTargetText.setTypeface(FontLoader.loadLight(getContext()));
        sleepTargetText.setTypeface(FontLoader.loadLight(getContext()));
        stressAchievedText.setTypeface(FontLoader.loadLight(getContext()));
        stressTargetText.setTypeface(FontLoader.loadLight(getContext()));

        // Without a connection no refresh is requested, and only a toast is shown.
        if (CommonUtils.isNetworkConnected(getContext())) {
            WellnessRingManager.getInstance().refreshRingData();
        } else {
            Toast.makeText(getContext(), getContext().getString(R.string.errormsg_netwrork), Toast.LENGTH_SHORT).show();
        }

        stepLayout = findViewById(R.id.step_progress_layout);
        // Each metric row opens GoalProgressActivity, passing the matching fragment class name
        // under the "CLASS_NAME" extra.
        stepLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!hasError) {
                    Intent intent = new Intent(getContext(),GoalProgressActivity.class);
                        intent.putExtra("CLASS_NAME", StepProgressFragment.class.getName());
                    getContext().startActivity(intent);
                }
            }
        });

        exerciseLayout = findViewById(R.id.exercise_progress_layout);
        exerciseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!hasError) {
                    Intent intent = new Intent(getContext(), GoalProgressActivity.class);
                    intent.putExtra("CLASS_NAME", ExerciseProgressFragment.class.getName());
                    getContext().startActivity(intent);
                }
            }
        });

        sleepLayout = findViewById(R.id.sleep_progress_layout);
        sleepLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!hasError) {
                    Intent intent = new Intent(getContext(), GoalProgressActivity.class);
                    intent.putExtra("CLASS_NAME", SleepProgressFragment.class.getName());
                    getContext().startActivity(intent);
                }
            }
        });

        stressLayout = findViewById(R.id.stress_progress_layout);
        stressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!hasError) {
                    Intent intent = new Intent(getContext(), GoalProgressActivity.class);
                    intent.putExtra("CLASS_NAME", StressProgressFragment.class.getName());
                    getContext().startActivity(intent);
                }
            }
        });

    }

    /**
     * Shows the guide button when at least one metric status in UserPlanManager's shared map is
     * MANUAL. Otherwise it hides it with GONE, so it takes no space.
     */
    private void updateManualButtonVisibility(){
        letEvoGuideButton.setVisibility(UserPlanManager.getInstance().wellnessTypeToInfoIcon.values().contains(WellnessRingManager.PlanStatus.MANUAL)? View.VISIBLE:View.GONE);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_edit_gender_imageView_close_image:
                dismiss();
                break;
            case R.id.infoIcon:
                // PLANREADY and MANUAL share the manual text, EVOINPROGRESS gets the default text,
                // and any other status opens no dialog.
                switch (planStatus) {
                    case PLANREADY:
                    case MANUAL:
                        infoDialog = CommonUtils.createCustomDialog(getContext(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                infoDialog.dismiss();
                            }
                        }, getContext().getString(R.string.ringsPercentageInfoManualTitle), getContext().getString(R.string.ringsPercentageInfoManualMessage));
                        infoDialog.show();
                        break;
                    case EVOINPROGRESS:
                        infoDialog = CommonUtils.createCustomDialog(getContext(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                infoDialog.dismiss();
                            }
                        }, getContext().getString(R.string.ringsPercentageInfoDefaultTitle), getContext().getString(R.string.ringsPercentageInfoDefaultMessage));
                        infoDialog.show();
                        break;
                }
                break;
            // The manual goal dialog is shown on top of this one, and this dialog stays open.
            case R.id.set_goal_manualy: {
                GoalSettingDialog goalSettingDialog = new GoalSettingDialog(getContext());
                goalSettingDialog.show();
                break;



            }
            // Requests a plan switch. The result arrives in onUserPlanUpdated or
            // onUserPlanUpdateError, with this dialog as the callback.
            case R.id.letEvoGuideMeButton: {
                if (!CommonUtils.isNetworkConnected(getContext())) {
                    Toast.makeText(getContext(), getContext().getString(R.string.errormsg_netwrork), Toast.LENGTH_SHORT).show();
                }else {
                    // The loading indicator is shown before the request and hidden in
                    // onUserPlanUpdated or onUserPlanUpdateError.
                    showLoading();
                    SetUserPlanModel.Builder builder = new SetUserPlanModel.Builder();
                    // Only the plan type is set on the builder before the request is built.
                    builder.mPlanType = "SWITCHTOEVO";
                    repository.setUserPlan(this, builder.build());
                }
                break;
            }
        }
    }

    /**
     * Creates the loading dialog on first use and shows it only if it is not already visible.
     * Overlapping calls from onLoadingStart and the guide button therefore do not stack
     * indicators.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
        }
        if (!loadingDialog.isLoading()) {
            loadingDialog.showLoading();
        }
    }

    /**
     * Does nothing when no loading dialog exists or it is already hidden, so every callback can
     * call it unconditionally.
     */
    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isLoading()) {
            loadingDialog.hideLoading();
        }
    }


    @Override
    public void onUserPlanUpdated() {
        hideLoading();
        // User has now been set to evo user so we reset manual goal information
        goalPrefs.setManualGoalSet(false);
        goalPrefs.setManualGoalSetSteps(-1);
        goalPrefs.setManualGoalSetExercise(-1.0f);
        goalPrefs.setManualGoalSetSleep(-1);
        // Re-evaluates guide-button visibility from UserPlanManager's map after the switch.
        updateManualButtonVisibility();

        // Opens ConfirmationActivity with the extra "from" set to "manual_goal_set", leaving this
        // dialog open underneath.
        Intent intent = new Intent(getContext(), ConfirmationActivity.class);
        intent.putExtra("from", "manual_goal_set");
        getContext().startActivity(intent);
    }



    /**
     * Hides the indicator shown by the guide button and shows the reason. Goal preferences and
     * button visibility are left unchanged.
     */
    @Override
    public void onUserPlanUpdateError(String reason) {
        hideLoading();
        Toast.makeText(getContext(), reason, Toast.LENGTH_SHORT).show();
    }

    /**
     * Ring loading start, reported through WellnessRingListener, shares the indicator that the
     * guide button uses.
     */
    @Override
    public void onLoadingStart() {
        showLoading();
    }

    /**
     * Clears hasError so the metric rows open again, then fills steps, exercise and stress. Sleep
     * is filled separately in onSleepLoaded.
     */
    @Override
    public void onRingsLoaded(WellnessRingResponse wellnessRing) {
        hideLoading();
        hasError = false;
        this.wellnessRing = wellnessRing;

        // Steps and stress use two views each: one for the progress text and one for the display
        // text.
        stepAchievedText.setText(WellnessRingManager.getInstance().getProgressText(WellnessRingManager.MetricType.STEPS));
        stepTargetText.setText(WellnessRingManager.getInstance().getDisplayText(WellnessRingManager.MetricType.STEPS));

        // Exercise puts both texts in one view and colors the progress part white. If the progress
        // text is 4 characters long, the span covers characters 0 to 3 and the rest is left
        // unspanned. The span length comes from a second getProgressText call, so both calls must
        // return the same text.
        SpannableString spannableString = new SpannableString(WellnessRingManager.getInstance().getProgressText(WellnessRingManager.MetricType.EXERCISE)+WellnessRingManager.getInstance().getDisplayText(WellnessRingManager.MetricType.EXERCISE));
        spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), 0, WellnessRingManager.getInstance().getProgressText(WellnessRingManager.MetricType.EXERCISE).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        exerciseTargetText.setText(spannableString);

        stressAchievedText.setText(WellnessRingManager.getInstance().getProgressText(WellnessRingManager.MetricType.STRESS));
        stressTargetText.setText(WellnessRingManager.getInstance().getDisplayText(WellnessRingManager.MetricType.STRESS));

        TextViewUtils.applyStyle(exerciseTargetText);

    }

    /**
     * Uses the same one-view layout as exercise, with the sleep progress text colored white. It
     * neither hides loading nor clears hasError.
     */
    @Override
    public void onSleepLoaded() {

        SpannableString spannableString = new SpannableString(WellnessRingManager.getInstance().getProgressText(WellnessRingManager.MetricType.SLEEP)+WellnessRingManager.getInstance().getDisplayText(WellnessRingManager.MetricType.SLEEP));
        spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), 0, WellnessRingManager.getInstance().getProgressText(WellnessRingManager.MetricType.SLEEP).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sleepTargetText.setText(spannableString);
        TextViewUtils.applyStyle(sleepTargetText);

    }

    /**
     * hasError is set before the loading indicator goes away, so the rows are blocked as soon as
     * the error is reported.
     */
    @Override
    public void onRingsError(String reason) {
        hasError = true;
        hideLoading();
        Toast.makeText(getContext(), reason, Toast.LENGTH_SHORT).show();
    }

}
