/*
 * Date picker screen that returns a chosen day, 1-based month and year to the activity that
 * started it for a result. The header text and the latest allowed date depend on whether the
 * caller is LogExerciseActivity: that caller may pick today, and any other caller stops at
 * yesterday. The start date comes from the date, month and year extras whenever any extras exist,
 * otherwise day 1 of month 6 in 1985. onDateChanged keeps the labels and the selected fields in
 * step with the picker.
 */
package com.dormelio.evo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;

import unnamed.FontLoader;
import unnamed.MonthName;

public class SleepDateEditActivity extends BaseActivity implements View.OnClickListener, DatePicker.OnDateChangedListener {

    private TextView year, month, day;
    private int selectedMonth, selectedYear, selectedDay;
    private DatePicker mDatePicker;
    Button mSubmitButton;
    String fromDob;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleep_date_edit);
        // selectedMonth is 1-based throughout, while the picker's month is always one less.
        selectedDay = 1;
        selectedMonth = 6;
        selectedYear = 1985;
        Bundle bundle = getIntent().getExtras();
        String exerciseActivity = LogExerciseActivity.class.getName();
        // getCallingActivity is null unless the screen was started with startActivityForResult, so
        // that launch is required here.
        String calledFromActivity = this.getCallingActivity().getClassName();
        if(calledFromActivity.equals(exerciseActivity)){
            TextView headerTextView = findViewById(R.id.text_edit_date_header);
            headerTextView.setText(R.string.text_date_edit_header_exercise);
        }

        day = findViewById(R.id.bday_date);
        month = findViewById(R.id.activity_dob_textView_bday_month);
        year = findViewById(R.id.bday_year);



        TextView headerText = findViewById(R.id.text_edit_date_header);

        headerText.setTypeface(FontLoader.loadHairline(this.getApplicationContext()));
        findViewById(R.id.close_image).setOnClickListener(this);


        mSubmitButton = findViewById(R.id.dob_submit_button);
        mSubmitButton.setOnClickListener(this);

        // This replaces the listener set just above, so a submit tap runs this code and never
        // reaches onClick.
        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.putExtra("date", selectedDay);
                intent.putExtra("month", selectedMonth);
                intent.putExtra("year", selectedYear);
                // Picking day 3 of the third month returns date 3 and month 3 with the chosen
                // year.
                setResult(RESULT_OK, intent);
                finish();

            }
        });
        // Get a reference to the DatePicker field
        mDatePicker = findViewById(R.id.datePicker);
        Calendar maxDate = Calendar.getInstance();
        maxDate.setTimeInMillis(System.currentTimeMillis());
        if(!calledFromActivity.equals(exerciseActivity)){
            // For other callers the latest allowed day is yesterday, one day before now.
            maxDate.add(Calendar.DAY_OF_MONTH, -1);
        }
        mDatePicker.setMaxDate(maxDate.getTimeInMillis());
        if(bundle!=null) {
            fromDob = bundle.getString("fromDOB");

            // The month extra is used as MonthName index month - 1, so it must be between 1 and
            // 12. A missing month reads as 0 and throws. The picker takes it zero-based.
            selectedDay = bundle.getInt("date");
            selectedMonth = bundle.getInt("month");
            selectedYear = bundle.getInt("year");
            mDatePicker.init(selectedYear, selectedMonth - 1, selectedDay, this);
            year.setText(String.valueOf(selectedYear));
            month.setText("" + MonthName.values()[selectedMonth - 1]);
            day.setText(selectedDay + ",");

        }
        else {
            // Month 5 here is the sixth month in the picker's 0-based count, matching
            // selectedMonth 6.
            mDatePicker.init(1985, 5, 1, this);
            selectedDay = 1;
            selectedMonth = 6;
            selectedYear = 1985;
        }
        // Set label fonts
        day.setTypeface(FontLoader.loadLight(getApplicationContext()));
        month.setTypeface(FontLoader.loadLight(getApplicationContext()));
        year.setTypeface(FontLoader.loadLight(getApplicationContext()));

        // Labels are rewritten after both branches so they always match the selected fields.
        year.setText(selectedYear + "");
        month.setText(MonthName.values()[selectedMonth - 1] + "");
        day.setText(selectedDay + ",");
    }

    @Override
    public void onClick(View v) {
        // Only the close icon reaches this handler, because the submit button's listener was
        // replaced.
        switch (v.getId()) {
            case R.id.close_image:
                finish();
                break;
        }
    }

    @Override
    public void onDateChanged(DatePicker view, int pickedYear, int monthOfYear, int dayOfMonth) {
        year.setText(String.valueOf(pickedYear));
        // monthOfYear is 0-based, so it indexes MonthName directly and is stored plus one. Picking
        // the third month gives index 2 and selectedMonth 3.
        month.setText(MonthName.values()[monthOfYear] + "");
        day.setText(dayOfMonth + ",");
        selectedMonth = monthOfYear + 1;
        selectedYear = pickedYear;
        selectedDay = dayOfMonth;

    }
}
