/*
 * Lets the user pick a nightly sleep goal with a 24-hour TimePicker whose value is copied into two
 * disabled text fields; the picker starts at 8:00. On Update, after a network check, the fields
 * are read as total minutes. A value outside 360 to 540 shows a warning and turns the button into
 * a one-press action that sets 6:00 or 9:00. A value in range is handed to ManualGoalWarningDialog
 * as sleepMinutes.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.dormelio.evo.R;

import java.text.DecimalFormat;

public class SleepGoalDialog  extends AlertDialog implements View.OnClickListener, TimePicker.OnTimeChangedListener
{
    private Button updateButton;
    private TimePicker timePicker;
    private EditText hourEdit;
    private EditText minuteEdit;

    // Set while a warning is shown; the next press applies the recommended limit
    private boolean maxWarningShown = false;
    private boolean minWarningShown = false;

    private TextView warningText;
    private static final String TAG = SleepGoalDialog.class.getSimpleName();
    /**
     * Pads to at least two digits, so hour 7 shows as "07" and minute 0 as "00".
     */
    private DecimalFormat twoDigitFormat = new DecimalFormat("00");

    protected SleepGoalDialog(Context context)
    {
        super(context, R.style.full_screen_dialog);
    }

    /**
     * This behaves as the one-argument constructor; the byte is never read.
     */
    protected SleepGoalDialog(Context context, byte ignored)
    {
        super(context, R.style.full_screen_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manual_sleep_goal_set);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        timePicker = findViewById(R.id.manual_sleep_goal_set_timePicker);
        timePicker.setIs24HourView(true);
        timePicker.setOnTimeChangedListener(this);
        updateButton = findViewById(R.id.step_update_button);
        // Clearing these window flags lets the dialog take focus and lets a soft keyboard appear
        // over it.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        updateButton.setOnClickListener(this);
        hourEdit = ((EditText) findViewById(R.id.sleep_hour_edt_text));
        minuteEdit = ((EditText) findViewById(R.id.sleep_min_edt_text));
        warningText = findViewById(R.id.warning_text);

        findViewById(R.id.fragment_edit_gender_imageView_close_image).setOnClickListener(this);

        // The fields are display-only; the picker is the one place the time is changed.
        hourEdit.setEnabled(false);
        minuteEdit.setEnabled(false);

        // The time listener is attached above, so a change made here is copied into the text
        // fields.
        setSleepTime(8);
    }

    private void setSleepTime(int hour)
    {
        // setHour and setMinute exist from API 23; older devices use the deprecated setters with
        // the same meaning.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M )
        {
            timePicker.setHour(hour);
            timePicker.setMinute(0);
        }
        else
        {
            timePicker.setCurrentHour(hour);
            timePicker.setCurrentMinute(0);
        }
    }

    @Override
    public void onClick(View view)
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

            // For example, 7 and 30 give 7 * 60 + 30 = 450 minutes, which is inside the accepted
            // range.
            final int totalMin =
                    Integer.parseInt(hourEdit.getText().toString()) * 60 +
                    Integer.parseInt(minuteEdit.getText().toString());

            // The warning flags are checked before the range. So the press after a warning always
            // applies the limit, even if the picker moved in between.
            if (maxWarningShown)
            {
                findViewById(R.id.warning_layout).setVisibility(View.INVISIBLE);
                updateButton.setText(getContext().getResources().getString(R.string.text_update));
                hourEdit.setText("9");
                minuteEdit.setText("00");
                setSleepTime(9);
                maxWarningShown = false;
                return;
            }
            else if (minWarningShown)
            {
                findViewById(R.id.warning_layout).setVisibility(View.INVISIBLE);
                updateButton.setText(getContext().getResources().getString(R.string.text_update));
                hourEdit.setText("6");
                minuteEdit.setText("00");
                setSleepTime(6);
                minWarningShown = false;
                return;
            }
            else if (totalMin < 360)
            {
                warningText.setText(getContext().getResources().getString(R.string.text_recommended_min));
                updateButton.setText(getContext().getResources().getString(R.string.text_set_to_min));
                minWarningShown = true;
                findViewById(R.id.warning_layout).setVisibility(View.VISIBLE);
                return;
            }
            else if (totalMin > 540)
            {
                warningText.setText(getContext().getResources().getString(R.string.text_recommended_max));
                updateButton.setText(getContext().getResources().getString(R.string.text_set_to_max));
                maxWarningShown = true;
                findViewById(R.id.warning_layout).setVisibility(View.VISIBLE);

                return;
            }

            // The value is passed through a field after construction; the sleep screen uses 1
            // where the step screen uses 0.
            ManualGoalWarningDialog warningDialog = new ManualGoalWarningDialog(getContext(), 1);
            warningDialog.sleepMinutes = totalMin;
            warningDialog.show();
            break;
        }
    }

    @Override
    public void onTimeChanged(TimePicker timePicker, int hourOfDay, int minute)
    {
        // This runs on every picker change, so the text fields always match the picker.
        hourEdit.setText(""+ twoDigitFormat.format(hourOfDay));
        minuteEdit.setText(""+ twoDigitFormat.format(minute));
    }
}
