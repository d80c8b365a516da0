/*
 * Full-screen dialog for choosing a start and an end date within the last 30 days using one shared
 * DatePicker. selectedField records which end the picker is editing. The edit icons switch it and
 * re-initialise the picker on that end's date. onDateChangedListener writes each picked day into
 * the matching Date and label. Update passes both dates to DateRangeCallback and dismisses, while
 * the back icon dismisses without calling it.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormelio.evo.R;

import java.util.Calendar;
import java.util.Date;

import static android.view.WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
import static android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN;
import static android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
import static android.view.WindowManager.LayoutParams.MATCH_PARENT;

/**
 * A custom dialog that handles date range selection (From - To)
 */
public final class DateRangeDialog extends AlertDialog implements View.OnClickListener {
    // Date Range Dialog elements
    private ImageView startEditIcon;
    private ImageView endEditIcon;
    private ImageView backIcon;
    private TextView startText;
    private TextView endText;
    private DatePicker datePicker;
    private Button updateButton;

    // Keys used to keep track of which field (From - To) is currently being edited
    private final String START_KEY = "START";
    private final String END_KEY = "END";
    /**
     * Starts on the start field. selectStartMode and the end edit icon switch it, and the date
     * listener reads it to decide which Date to change.
     */
    private String selectedField = START_KEY;

    private DateRangeCallback callback;

    /**
     * The listener updates both Date objects in place, and these same instances are passed to the
     * callback.
     */
    private Date startDate;
    private Date endDate;
    /**
     * Shared calendar used for date arithmetic, picker positioning and formatting. Every use sets
     * it first instead of relying on its previous value.
     */
    private Calendar calendar;

    private DatePicker.OnDateChangedListener onDateChangedListener;

    /**
     * Constructor for the class
     * @param context  The current context
     * @param callback Callback interface which handles the selected dates
     */
    public DateRangeDialog(Context context, DateRangeCallback callback) {
        super(context, R.style.full_screen_dialog);
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_range_select);
        getWindow().setFlags(FLAG_FULLSCREEN, FLAG_FULLSCREEN);
        getWindow().setLayout(MATCH_PARENT, MATCH_PARENT);
        // Clearing these flags lets the dialog window take focus and receive input from the soft
        // keyboard.
        getWindow().clearFlags(FLAG_NOT_FOCUSABLE | FLAG_ALT_FOCUSABLE_IM);
        startEditIcon = findViewById(R.id.dialog_range_detail_imageView_start_edit);
        endEditIcon = findViewById(R.id.dialog_range_detail_imageView_end_edit);
        backIcon = findViewById(R.id.dialog_range_detail_imageView_back);
        startText = findViewById(R.id.dialog_range_detail_textView_start);
        endText = findViewById(R.id.dialog_range_detail_textView_end);
        updateButton = findViewById(R.id.dialog_range_detail_button_update);
        datePicker = findViewById(R.id.dialog_range_detail_datePicker);
        startEditIcon.setOnClickListener(this);
        endEditIcon.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        updateButton.setOnClickListener(this);
        Calendar today = Calendar.getInstance();
        datePicker.init(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH), onDateChangedListener);

        onDateChangedListener = new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                switch (selectedField) {
                    case START_KEY:
                        // Only year, month and day are replaced; the time of day stays as calendar
                        // last held it.
                        calendar.set(year, monthOfYear, dayOfMonth);
                        startDate.setTime(calendar.getTimeInMillis());
                        showDate(startText, startDate);
                        break;
                    case END_KEY:
                        calendar.set(year, monthOfYear, dayOfMonth);
                        endDate.setTime(calendar.getTimeInMillis());
                        showDate(endText, endDate);
                        break;

                }
            }
        };

        calendar = Calendar.getInstance();

        // getTime returns a separate Date, so the subtraction below does not move endDate.
        endDate = calendar.getTime();
        showDate(endText, endDate);
        // The picker cannot go later than the moment the dialog opened, so no future day can be
        // chosen.
        datePicker.setMaxDate(endDate.getTime());

        // The default range is the last 30 days, and that earlier point also becomes the picker's
        // lower limit.
        calendar.add(Calendar.DATE, -30);
        startDate = calendar.getTime();
        datePicker.setMinDate(startDate.getTime());
        showDate(startText, startDate);

        // Runs after the listener has been created, so this init attaches the listener and places
        // the picker on startDate.
        selectStartMode();

        TextViewUtils.applyStyle(startText);
        TextViewUtils.applyStyle(endText);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_range_detail_imageView_start_edit:
                selectStartMode();
                break;
            case R.id.dialog_range_detail_imageView_end_edit:
                // Same steps as selectStartMode but for the end field, with the label colors
                // swapped.
                selectedField = END_KEY;
                calendar.setTime(endDate);
                datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), onDateChangedListener);
                endText.setTextColor(ActivityCompat.getColor(getContext(), android.R.color.white));
                startText.setTextColor(ActivityCompat.getColor(getContext(), android.R.color.darker_gray));
                break;
            // Sends the range exactly as held, then closes the dialog.
            case R.id.dialog_range_detail_button_update:
                callback.onRange(startDate, endDate);
                dismiss();
                break;
            case R.id.dialog_range_detail_imageView_back:
                dismiss();
                break;
        }
    }

    private void selectStartMode() {
        selectedField = START_KEY;
        calendar.setTime(startDate);
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), onDateChangedListener);
        startText.setTextColor(ActivityCompat.getColor(getContext(), android.R.color.white));
        endText.setTextColor(ActivityCompat.getColor(getContext(), android.R.color.darker_gray));
    }

    /**
     * Formats the date as the English month name, a space and the day of month, with no padding
     * and no year. It overwrites the shared calendar's state.
     */
    private void showDate(TextView textView, Date date) {
        calendar.setTime(date);
        StringBuilder builder = new StringBuilder();
        // Calendar.MONTH is zero-based, so adding one maps it onto the 1 to 12 cases below; for
        // example, month index 0 becomes case 1, January.
        int month = calendar.get(Calendar.MONTH) + 1;
        String monthText = "";
        switch (month) {
            case 1:
                monthText = "January";
                break;
            case 2:
                monthText = "February";
                break;
            case 3:
                monthText = "March";
                break;
            case 4:
                monthText = "April";
                break;
            case 5:
                monthText = "May";
                break;
            case 6:
                monthText = "June";
                break;
            case 7:
                monthText = "July";
                break;
            case 8:
                monthText = "August";
                break;
            case 9:
                monthText = "September";
                break;
            case 10:
                monthText = "October";
                break;
            case 11:
                monthText = "November";
                break;
            case 12:
                monthText = "December";
                break;
        }
        textView.setText(builder.append(monthText).append(" ").append(calendar.get(Calendar.DATE)).toString());
    }
}
