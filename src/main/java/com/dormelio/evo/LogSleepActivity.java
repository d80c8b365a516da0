package com.dormelio.evo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dormelio.evo.retrofitlib.models.beans.AddData;
import com.dormelio.evo.retrofitlib.models.beans.Data;
import com.dormelio.evo.retrofitlib.models.beans.DataBlob;
import com.dormelio.evo.retrofitlib.models.beans.Monitor;
import com.dormelio.evo.retrofitlib.models.beans.SleepAnalysis;

import java.util.ArrayList;
import java.util.Calendar;

import unnamed.ApiRepository;
import unnamed.DurationFormatter;
import unnamed.ErrorCompleteCallback;
import unnamed.MonthName;
import unnamed.RectCallback;
import unnamed.SleepDialView;

/**
 * Logs one night's sleep: bedtime and wake time from the 24-hour SleepDialView, the night's date
 * from SleepDateEditActivity (month 1-based), sent as a user-entered SleepAnalysis.
 */
public class LogSleepActivity extends BaseActivity implements View.OnClickListener, RectCallback, ErrorCompleteCallback {

    static final int REQUEST_DATE = 1;

    private TextView dateText;
    private int day, month, year;
    private int startHour, startMinute, endHour, endMinute;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_sleep);
        RelativeLayout dialLayout = (RelativeLayout) findViewById(R.id.log_sleep_dial_layout);
        dialLayout.addView(new SleepDialView(this, this));
        findViewById(R.id.fragment_edit_gender_imageView_close_image).setOnClickListener(this);
        findViewById(R.id.log_sleep_button).setOnClickListener(this);
        dateText = (TextView) findViewById(R.id.log_sleep_date);
        dateText.setOnClickListener(this);

        // last night, the latest date the picker allows for sleep
        Calendar night = Calendar.getInstance();
        night.add(Calendar.DAY_OF_MONTH, -1);
        setDate(night.get(Calendar.DAY_OF_MONTH), night.get(Calendar.MONTH) + 1, night.get(Calendar.YEAR));
    }

    private void setDate(int day, int month, int year) {
        this.day = day;
        this.month = month;
        this.year = year;
        dateText.setText(MonthName.values()[month - 1] + " " + day + ", " + year);
    }

    @Override
    public void onRect(int startHour, int startMinute, int endHour, int endMinute) {
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endHour = endHour;
        this.endMinute = endMinute;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_edit_gender_imageView_close_image:
                finish();
                break;
            case R.id.log_sleep_date:
                Intent intent = new Intent(this, SleepDateEditActivity.class);
                intent.putExtra("date", day);
                intent.putExtra("month", month);
                intent.putExtra("year", year);
                startActivityForResult(intent, REQUEST_DATE);
                break;
            case R.id.log_sleep_button:
                postSleepData();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_DATE && resultCode == RESULT_OK && data != null) {
            setDate(data.getIntExtra("date", day), data.getIntExtra("month", month), data.getIntExtra("year", year));
        }
    }

    /** Bedtime falls on the chosen date; waking is the first wake time after it. */
    private void postSleepData() {
        if (!DurationFormatter.isNetworkConnected(this)) {
            Toast.makeText(this, getString(R.string.errormsg_netwrork), Toast.LENGTH_SHORT).show();
            return;
        }
        Calendar start = Calendar.getInstance();
        start.clear();
        start.set(year, month - 1, day, startHour, startMinute);
        Calendar end = (Calendar) start.clone();
        end.set(Calendar.HOUR_OF_DAY, endHour);
        end.set(Calendar.MINUTE, endMinute);
        if (!end.after(start)) {
            end.add(Calendar.DAY_OF_MONTH, 1);
        }
        int minutes = (int) ((end.getTimeInMillis() - start.getTimeInMillis()) / 60000);

        ArrayList<SleepAnalysis> sleep = new ArrayList<>();
        sleep.add(new SleepAnalysis(start.getTimeInMillis(), end.getTimeInMillis(), "userEntry", minutes, "sleep"));
        Monitor monitor = new Monitor();
        monitor.sleepAnalysis = sleep;
        ArrayList<Monitor> monitors = new ArrayList<>();
        monitors.add(monitor);
        ArrayList<Data> data = new ArrayList<>();
        data.add(new Data(6000, monitors));
        new ApiRepository(this).addNewDataAsync(this, new AddData(new DataBlob(data)));
    }

    @Override
    public void onComplete() {
        Intent intent = new Intent(this, ConfirmationActivity.class);
        intent.putExtra("from", LogSleepActivity.class.getName());
        startActivity(intent);
        finish();
    }

    @Override
    public void onError3(String err) {
        Toast.makeText(this, err, Toast.LENGTH_SHORT).show();
    }
}
