/*
 * Base class for log screens. A subclass calls setUp with its layout ids, its dial and how many
 * days back to start, then supplies the entry through entry(). Taps on the date open
 * SleepDateEditActivity for a result. The chosen day, month and year are kept in fields that
 * entry() can read. Log sends the entry wrapped as AddData; on success it opens
 * ConfirmationActivity and finishes.
 */
package com.dormelio.evo;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dormelio.evo.retrofitlib.models.beans.AddData;
import com.dormelio.evo.retrofitlib.models.beans.Data;
import com.dormelio.evo.retrofitlib.models.beans.DataBlob;
import com.dormelio.evo.retrofitlib.models.beans.Monitor;

import java.util.ArrayList;
import java.util.Calendar;

import unnamed.ApiRepository;
import unnamed.CommonUtils;
import unnamed.ErrorCompleteCallback;
import unnamed.MonthName;

/**
 * A log screen: a dial, a date from SleepDateEditActivity (month 1-based) and a Log button that
 * sends the subclass's user-entered Monitor, then opens ConfirmationActivity.
 */
abstract class LogEntryActivity extends BaseActivity implements View.OnClickListener, ErrorCompleteCallback {

    /**
     * Request code that marks the date picker's result in onActivityResult.
     */
    static final int REQUEST_DATE = 1;

    private TextView dateText;
    /**
     * month is 1-based, so 1 is January; subclasses read these fields in entry().
     */
    int day, month, year;

    /** Shows the layout with the dial in dialLayout; the date starts daysBack days before today. */
    void setUp(int layout, int dialLayout, View dial, int date, int button, int daysBack) {
        setContentView(layout);
        ((RelativeLayout) findViewById(dialLayout)).addView(dial);
        findViewById(R.id.fragment_edit_gender_imageView_close_image).setOnClickListener(this);
        findViewById(button).setOnClickListener(this);
        dateText = findViewById(date);
        dateText.setOnClickListener(this);

        Calendar today = Calendar.getInstance();
        // Calendar carries the change across month and year ends; on 1 March with daysBack 1 the
        // start date is the last day of February.
        today.add(Calendar.DAY_OF_MONTH, -daysBack);
        // Calendar.MONTH is 0-based, hence the +1 to keep the fields 1-based.
        setDate(today.get(Calendar.DAY_OF_MONTH), today.get(Calendar.MONTH) + 1, today.get(Calendar.YEAR));
    }

    private void setDate(int day, int month, int year) {
        this.day = day;
        this.month = month;
        this.year = year;
        // month must be 1 to 12; month 3 reads values()[2], and anything outside that range
        // throws.
        dateText.setText(MonthName.values()[month - 1] + " " + day + ", " + year);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fragment_edit_gender_imageView_close_image) {
            finish();
        } else if (v == dateText) {
            Intent intent = new Intent(this, SleepDateEditActivity.class);
            intent.putExtra("date", day);
            intent.putExtra("month", month);
            intent.putExtra("year", year);
            startActivityForResult(intent, REQUEST_DATE);
        } else {
            postData();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_DATE && resultCode == RESULT_OK && data != null) {
            // Each missing extra falls back to the current value, and a cancelled picker leaves
            // the date unchanged.
            setDate(data.getIntExtra("date", day), data.getIntExtra("month", month), data.getIntExtra("year", year));
        }
    }

    /** The entry on the chosen date. */
    abstract Monitor entry();

    private void postData() {
        // Checks connectivity first; offline, nothing is built or sent.
        if (!CommonUtils.isNetworkConnected(this)) {
            Toast.makeText(this, getString(R.string.errormsg_netwrork), Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<Monitor> monitors = new ArrayList<>();
        // entry() is called only when sending, so it sees the date as it is at that moment.
        monitors.add(entry());
        ArrayList<Data> data = new ArrayList<>();
        data.add(new Data(6000, monitors));
        new ApiRepository(this).addNewDataAsync(this, new AddData(new DataBlob(data)));
    }

    @Override
    public void onComplete() {
        Intent intent = new Intent(this, ConfirmationActivity.class);
        // Passes this subclass's full class name as "from"; ConfirmationActivity reads it into
        // sourceScreen.
        intent.putExtra("from", getClass().getName());
        startActivity(intent);
        // Finishing means back from the confirmation screen does not return to this filled-in
        // form.
        finish();
    }

    @Override
    public void onError(String err) {
        // The screen stays open after an error, so Log can be pressed again.
        Toast.makeText(this, err, Toast.LENGTH_SHORT).show();
    }
}
