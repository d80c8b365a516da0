/*
 * Lets the user set a daily step goal in a text field prefilled from the stored step count. A
 * TextWatcher regroups the digits with commas as the user types and disables Update when the text
 * is empty or is not an int. On Update, after a network check, counts below 1000 or above 25000
 * show a warning, and the next press sets that limit instead. Accepted counts go to
 * ManualGoalWarningDialog. formatNumber is static and does the comma grouping both here and in the
 * watcher.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dormelio.evo.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public final class StepGoalDialog extends AlertDialog implements View.OnClickListener
{
    private Button updateButton;
    private EditText stepsEdit;
    // Set while a warning is shown; the next press applies the recommended limit
    private boolean maxWarningShown = false;
    private boolean minWarningShown = false;
    private TextView warningText;
    private TextView recommendedText;
    private TextView stepsLabel;

    protected StepGoalDialog(Context context)
    {
        super(context, R.style.full_screen_dialog);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manual_step_goal_set);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        updateButton = findViewById(R.id.step_update_button);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        updateButton.setOnClickListener(this);
        stepsEdit = findViewById(R.id.steps_edit_text);
        warningText = findViewById(R.id.warning_text);
        recommendedText = findViewById(R.id.text_recomonded_goal);
        stepsLabel = findViewById(R.id.manual_step_goal_textView_steps);

        recommendedText.setTypeface(FontLoader.loadUltraLight(getContext()));
        stepsLabel.setTypeface(FontLoader.loadUltraLight(getContext()));
        warningText.setTypeface(FontLoader.loadHairline(getContext()));

        updateButton.setTypeface(FontLoader.loadUltraLight(getContext()));

        findViewById(R.id.fragment_edit_gender_imageView_close_image).setOnClickListener(this);

        final PreferenceStore preferenceStore = new PreferenceStore(getContext());
        // Fills the field before the watcher is attached, so this first setText is not reformatted
        // or checked.
        stepsEdit.setText(formatNumber(preferenceStore.getStepCount() + ""));

        stepsEdit.addTextChangedListener(new TextWatcher()
        {
            @Override
            public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}

            @Override
            public final void onTextChanged(CharSequence charSequence, int start, int before, int count)
            {
                // An empty field disables Update, so onClick never parses an empty string from an
                // edit made here.
                if (stepsEdit.getText().toString().isEmpty())
                {
                    updateButton.setEnabled(false);
                }
                else
                {
                    try
                    {
                        // The button is enabled first and disabled again if parsing fails. Text
                        // over the int range, such as 3,000,000,000, fails and disables it.
                        updateButton.setEnabled(true);
                        Integer.parseInt(stepsEdit.getText().toString().replaceAll(",", ""));
                    }
                    catch (NumberFormatException e)
                    {
                        updateButton.setEnabled(false);
                    }
                }
            }

            @Override
            public final void afterTextChanged(Editable editable)
            {
                // The watcher is detached around its own setText, otherwise that change would call
                // it again without end.
                stepsEdit.removeTextChangedListener(this);
                // For example, typing a digit that makes "1,2345" is redrawn as "12,345".
                stepsEdit.setText(formatNumber(editable.toString()));
                // The cursor is moved to the end, because replacing the text would otherwise reset
                // its position.
                stepsEdit.setSelection(stepsEdit.getText().length());
                stepsEdit.addTextChangedListener(this);
            }
        });
    }

    /**
     * Strips commas, parses the rest as a long and regroups it in US style: "1234567" and
     * "1,234,567" both give "1,234,567". Text that does not parse, including "" and "12a", gives
     * "".
     */
    public static String formatNumber(String number)
    {
        String value = "";
        try
        {
            long stepGoal;
            if (number.contains(","))
                stepGoal = Long.parseLong(number.replaceAll(",", ""));
            else
                stepGoal = Long.parseLong(number);
            final DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
            // Groups every three digits with commas.
            formatter.applyPattern("#,###,###,###");
            value = formatter.format(stepGoal);
        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
        }

        return value;
    }

    @Override
    public final void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.fragment_edit_gender_imageView_close_image:
                dismiss();
                break;
            case R.id.step_update_button:
                if (!CommonUtils.isNetworkConnected(getContext()))
                {
                    Toast.makeText(getContext(),
                            getContext().getString(R.string.errormsg_netwrork),
                            Toast.LENGTH_SHORT).show();

                    return;
                }

                // The commas added by the watcher are removed before parsing.
                final int stepCount = Integer.parseInt(stepsEdit.getText().toString().replaceAll(",", ""));

                if (maxWarningShown)
                {
                    findViewById(R.id.warning_layout).setVisibility(View.INVISIBLE);
                    updateButton.setText(getContext().getResources().getString(R.string.text_update));
                    // This setText goes through the watcher, which shows it as "25,000".
                    stepsEdit.setText("25000");
                    maxWarningShown = false;
                    return;
                }
                else if (minWarningShown)
                {
                    findViewById(R.id.warning_layout).setVisibility(View.INVISIBLE);
                    updateButton.setText(getContext().getResources().getString(R.string.text_update));
                    stepsEdit.setText("1000");
                    minWarningShown = false;
                    return;
                }
                else if (stepCount < 1000)
                {
                    warningText.setText(getContext().getResources().getString(R.string.text_recommended_min));
                    updateButton.setText(getContext().getResources().getString(R.string.text_set_to_min));
                    minWarningShown = true;
                    findViewById(R.id.warning_layout).setVisibility(View.VISIBLE);
                    return;
                }
                else if (stepCount > 25000)
                {
                    warningText.setText(getContext().getResources().getString(R.string.text_recommended_max));
                    updateButton.setText(getContext().getResources().getString(R.string.text_set_to_max));
                    maxWarningShown = true;
                    findViewById(R.id.warning_layout).setVisibility(View.VISIBLE);
                    return;
                }

                // The step screen passes 0 where the sleep screen passes 1; the count itself goes
                // in through a field.
                final ManualGoalWarningDialog warningDialog = new ManualGoalWarningDialog(getContext(), 0);
                warningDialog.stepCount = stepCount;
                warningDialog.show();
                break;
        }
    }
}
