/*
 * Asks for the user's date of birth and stores it in the saved user profile. The DatePicker starts
 * at the profile's current birth date and is limited to ages of roughly 18 to 110. Each pick
 * updates the fields and the day, month and year labels. Submit writes a midnight DateTime to the
 * profile and moves on to HeightActivity, or to ReviewProfileInfoActivity when opened from the
 * review screen. Any intent extras switch the screen to update mode; without them a question view
 * is shown and the submit button stays hidden until onComplete.
 */
package com.dormelio.evo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Calendar;

import org.joda.time.DateTime;
import unnamed.UserProfile;
import unnamed.CompleteCallback;
import unnamed.FontLoader;
import unnamed.MonthName;
import unnamed.ThankYouLayoutFactory;

public class DOBActivity extends BaseActivity implements View.OnClickListener,
        DatePicker.OnDateChangedListener, CompleteCallback {

    private TextView dateOfBirthText;
    private TextView yearText;
    private TextView monthText;
    private TextView dayText;
    private ImageView prevImage;
    private ImageView nextImage;
    private ImageView closeImage;
    private DatePicker datePicker;
    private Button submitButton;
    private UserProfile profileManager;
    private Intent nextIntent;
    /**
     * year, month and day stay 0 until onDateChanged fires; the submit path treats a day of 0 as
     * "picker never touched".
     */
    private int year;
    private int month;
    private int day;
    private RelativeLayout dobLayout;
    private SeekBar progressBar;
    private String source;
    private RelativeLayout questionLayout;
    boolean isFromReviewProfile =false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dob);
        dateOfBirthText=findViewById(R.id.activity_dob_textView_date_of_birth);
        dateOfBirthText.setTypeface(FontLoader.loadUltraLight(getApplicationContext()));
        progressBar=findViewById(R.id.seek_bar_progress);
        // Sets the shared onboarding progress bar to this screen's fixed position of 70.
        progressBar.setProgress(70);
        dayText =findViewById(R.id.bday_date);
        dayText.setTypeface(FontLoader.loadLight(getApplicationContext()));
        monthText=findViewById(R.id.activity_dob_textView_bday_month);
        monthText.setTypeface(FontLoader.loadLight(getApplicationContext()));
        yearText =findViewById(R.id.bday_year);
        yearText.setTypeface(FontLoader.loadLight(getApplicationContext()));
        prevImage=findViewById(R.id.prev_image);
        prevImage.setOnClickListener(this);
        nextImage=findViewById(R.id.next_image);
        nextImage.setOnClickListener(this);
        closeImage=findViewById(R.id.fragment_edit_gender_imageView_close_image);
        closeImage.setOnClickListener(this);
        submitButton=findViewById(R.id.dob_submit_button);
        submitButton.setTypeface(FontLoader.loadLight(getApplicationContext()));
        submitButton.setOnClickListener(this);
        dobLayout=findViewById(R.id.dob_layout);
        datePicker = findViewById(R.id.datePicker);
        // selectable ages range from about 18 to about 110 years
        datePicker.setMaxDate(System.currentTimeMillis() - 568080000000L);
        // Both bounds are computed from the clock once, when the screen is created.
        datePicker.setMinDate(System.currentTimeMillis() - 3471379200000L);
        // when user come to this screen remember value is already set.
        profileManager = UserProfile.load(this);
        Calendar birthDate = profileManager.getBirthDateCalendar();

        // These locals shadow the fields, so the fields are left at 0 here. Calendar.MONTH is
        // zero-based, the same as the picker's month.
        int year = birthDate.get(Calendar.YEAR);
        int month = birthDate.get(Calendar.MONTH);
        int day = birthDate.get(Calendar.DATE);
        // Registers this activity as the date-change listener, so later picks reach onDateChanged.
        datePicker.init(year, month, day, this);
        // The picker keeps the date within its range, so the labels show the date it holds.
        yearText.setText(String.valueOf(datePicker.getYear()));
        // The zero-based picker month indexes MonthName.values(), so month 0 shows the first
        // declared constant.
        monthText.setText(""+ MonthName.values()[datePicker.getMonth()]);
        dayText.setText(datePicker.getDayOfMonth()+",");
        Bundle extras = getIntent().getExtras();
        // The mere presence of extras selects update mode. Review-profile mode also needs
        // "fromDOB" to equal "reviewProfile".
        if(extras != null) {
             source=extras.getString("fromDOB");
            isFromReviewProfile=(!TextUtils.isEmpty(source)&& source.equals("reviewProfile"));
            submitButton.setText(getResources().getString(R.string.text_update));
            findViewById(R.id.closeBtn).setVisibility(View.VISIBLE);
            findViewById(R.id.header_navigation).setVisibility(View.GONE);
            findViewById(R.id.closeBtn).setOnClickListener(this);
        }
        else
        {
            findViewById(R.id.header_navigation).setVisibility(View.VISIBLE);
            // Passes this activity as the CompleteCallback, so onComplete reveals the submit
            // button that is hidden just below.
            questionLayout =ThankYouLayoutFactory.createTextCircleView(this
                    ,getResources().getString(R.string.text_what_is_your_dob)
                    ,this);
            dobLayout.addView(questionLayout);
            submitButton.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public final void onComplete() {
        // Called by the question view once it completes; this is the only place the hidden submit
        // button is shown.
        submitButton.setVisibility(View.VISIBLE);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.prev_button:
                finish();
                break;
            case R.id.next_button:
                profileManager = UserProfile.load(this);
               profileManager.setBirthDateStrings(new DateTime(year, MonthName.values()[month].monthNumber, day, 0, 0));
                nextIntent=new Intent(this, HeightActivity.class);
                startActivity(nextIntent);
                break;
            case R.id.closeBtn:
                finish();
                break;
            case R.id.prev_image:
                finish();
                break;
            case R.id.fragment_edit_gender_imageView_close_image:
                // Removes the whole task, not just this screen.
                finishAndRemoveTask();
                break;
            case R.id.dob_submit_button:
            case R.id.next_image:
                // If the user never changed the date, the picker's current values are saved as
                // shown. For an untouched picker that is the profile's stored date, clamped to the
                // allowed range.
                if(day <= 0) {
                    day = datePicker.getDayOfMonth();
                    month = datePicker.getMonth();
                    year = datePicker.getYear();
                }
                profileManager = UserProfile.load(this);
                // Joda DateTime takes months 1 to 12 while the picker gives 0 to 11, so the month
                // is converted through MonthName's monthNumber. The time is set to midnight.
                profileManager.setBirthDateStrings(new DateTime(year, MonthName.values()[month].monthNumber, day, 0, 0));

                // The review path leaves this screen on the back stack; the onboarding path
                // finishes it after starting HeightActivity.
                if (isFromReviewProfile) {
                    startActivity(new Intent(this, ReviewProfileInfoActivity.class));
                } else {
                    startActivity(new Intent(this, HeightActivity.class));
                    finish();
                }
                break;
            default: break;
        }
    }

    @Override
    public void onDateChanged(DatePicker datePicker, int year, int month, int day) {
        // Keeps the picked values for the submit path, which reads these fields.
        this.year = year;
        this.month = month;
        this.day = day;
        yearText.setText(String.valueOf(year));
        monthText.setText(""+ MonthName.values()[month]);
        dayText.setText(day+",");
    }
}
