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
import com.dormelio.evo.retrofitlib.models.beans.Exercise;
import com.dormelio.evo.retrofitlib.models.beans.Monitor;

import java.util.ArrayList;
import java.util.Calendar;

import unnamed.ApiRepository;
import unnamed.DurationChangeListener;
import unnamed.DurationDialView;
import unnamed.DurationFormatter;
import unnamed.ErrorCompleteCallback;
import unnamed.MonthName;

/**
 * Logs exercise minutes from the DurationDialView on a date from SleepDateEditActivity (today or
 * earlier, month 1-based), sent as a user-entered Exercise.
 */
public class LogExerciseActivity extends BaseActivity implements View.OnClickListener, DurationChangeListener, ErrorCompleteCallback {

    static final int REQUEST_DATE = 1;

    private TextView dateText;
    private int day, month, year;
    private int minutes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_exercise);
        RelativeLayout dialLayout = (RelativeLayout) findViewById(R.id.log_exercise_dial_layout);
        dialLayout.addView(new DurationDialView(this, this));
        findViewById(R.id.fragment_edit_gender_imageView_close_image).setOnClickListener(this);
        findViewById(R.id.log_exercise_button).setOnClickListener(this);
        dateText = (TextView) findViewById(R.id.log_exercise_date);
        dateText.setOnClickListener(this);

        Calendar today = Calendar.getInstance();
        setDate(today.get(Calendar.DAY_OF_MONTH), today.get(Calendar.MONTH) + 1, today.get(Calendar.YEAR));
    }

    private void setDate(int day, int month, int year) {
        this.day = day;
        this.month = month;
        this.year = year;
        dateText.setText(MonthName.values()[month - 1] + " " + day + ", " + year);
    }

    @Override
    public void onDurationChanged(int minutes) {
        this.minutes = minutes;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_edit_gender_imageView_close_image:
                finish();
                break;
            case R.id.log_exercise_date:
                Intent intent = new Intent(this, SleepDateEditActivity.class);
                intent.putExtra("date", day);
                intent.putExtra("month", month);
                intent.putExtra("year", year);
                startActivityForResult(intent, REQUEST_DATE);
                break;
            case R.id.log_exercise_button:
                postExerciseData();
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

    /** The exercise ends at this time of day on the chosen date and lasts the dialled minutes. */
    private void postExerciseData() {
        if (!DurationFormatter.isNetworkConnected(this)) {
            Toast.makeText(this, getString(R.string.errormsg_netwrork), Toast.LENGTH_SHORT).show();
            return;
        }
        Calendar end = Calendar.getInstance();
        end.set(year, month - 1, day);
        long endTime = end.getTimeInMillis();
        long startTime = endTime - minutes * 60000L;

        ArrayList<Exercise> exercise = new ArrayList<>();
        exercise.add(new Exercise(startTime, endTime, "userEntry", minutes));
        Monitor monitor = new Monitor();
        monitor.exercise = exercise;
        ArrayList<Monitor> monitors = new ArrayList<>();
        monitors.add(monitor);
        ArrayList<Data> data = new ArrayList<>();
        data.add(new Data(6000, monitors));
        new ApiRepository(this).addNewDataAsync(this, new AddData(new DataBlob(data)));
    }

    @Override
    public void onComplete() {
        Intent intent = new Intent(this, ConfirmationActivity.class);
        intent.putExtra("from", LogExerciseActivity.class.getName());
        startActivity(intent);
        finish();
    }

    @Override
    public void onError3(String err) {
        Toast.makeText(this, err, Toast.LENGTH_SHORT).show();
    }
}
