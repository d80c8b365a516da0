/*
 * Worker that turns stored sniff records into sleep periods and uploads them. It reads the
 * earliest and latest record timestamps from FitDataStore, walks night windows from 21:00 to 08:00
 * between them, and within each window merges consecutive sniffs of one state into a SleepAnalysis
 * with start, end and whole minutes. The periods are wrapped in Monitor, Data, DataBlob and
 * AddData and sent through ApiRepository. On success the sniffs are cleared and the alarms
 * rescheduled; on failure Retry makes WorkManager repeat the whole computation from the kept
 * sniffs.
 */
package com.dormelio.evo.sleep.sniffer;

import android.content.Context;
import android.database.Cursor;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.dormelio.evo.retrofitlib.models.beans.AddData;
import com.dormelio.evo.retrofitlib.models.beans.Data;
import com.dormelio.evo.retrofitlib.models.beans.DataBlob;
import com.dormelio.evo.retrofitlib.models.beans.Monitor;
import com.dormelio.evo.retrofitlib.models.beans.SleepAnalysis;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.ApiRepository;
import org.joda.time.DateTime;
import org.joda.time.Days;
import unnamed.FitDataStore;
import unnamed.SnifferAlarmScheduler;

public class SnifferEndWorker extends Worker {

    public static final String TAG = SnifferEndWorker.class.getSimpleName();

    private Logger log = LoggerFactory.getLogger(SnifferEndWorker.class);

    public SnifferEndWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    private void logMessage(String message) {
        log.debug(message);
    }

    /**
     * Appends a new SleepAnalysis with the same fields, so the caller can keep mutating its
     * working object without changing entries already in the list.
     */
    private static void addCopy(ArrayList<SleepAnalysis> runs, SleepAnalysis original) {
        runs.add(new SleepAnalysis(original.getStartTime(),
                original.getEndTime(), original.getSource(),
                original.durationInMinutes, original.sleepState));
    }

    /**
     * Minutes are truncated toward zero: 150,000 ms gives 2, and anything under 60,000 ms gives 0.
     */
    private static void updateDuration(SleepAnalysis original) {
        long timeDifferenceInMillis = original.getEndTime() - original.getStartTime();
        original.durationInMinutes = (int)
                (TimeUnit.MINUTES.convert(timeDifferenceInMillis, TimeUnit.MILLISECONDS));
    }

    @Override
    public final ListenableWorker.Result doWork() {

        logMessage("Work started");

        ListenableWorker.Result result = null;

        long firstRecordTimestamp = FitDataStore.getInstance(getApplicationContext()).getEarliestTimestamp();
        long lastRecordTimestamp = FitDataStore.getInstance(getApplicationContext()).getLatestTimestamp();

        // Processing starts when either timestamp is at least 1. Otherwise the worker reschedules
        // the alarms and reports Success.
        if (firstRecordTimestamp >= 1 || lastRecordTimestamp >= 1) {
            DateTime open = new DateTime(firstRecordTimestamp);
            DateTime close = new DateTime(lastRecordTimestamp);
            // Counts whole days between the two instants: 23:00 one day to 02:00 the next is 0
            // days, which makes the loop below cover only the first night.
            Days daysBetween = Days.daysBetween(open, close);
            logMessage("open record " + open.toString("dd-MM-yyyy hh:mm:ss a"));
            logMessage("close record " + close.toString("dd-MM-yyyy hh:mm:ss a"));
            logMessage("Days in between " + daysBetween.getDays());
            // A night starts at 21:00; records before 08:00 belong to the previous night
            long startOfRecord = 0;
            // Example: a first record at 03:00 on the 5th starts the walk at 21:00 on the 4th, and
            // one at 22:00 on the 5th starts it at 21:00 on the 5th.
            if (open.getHourOfDay() >= 0 && open.getHourOfDay() < 8) {
                startOfRecord = open
                        .withTimeAtStartOfDay()
                        .minusDays(1)
                        .withTime(21, 0, 0, 0)
                        .getMillis();
            } else {
                startOfRecord = open
                        .withTime(21, 0, 0, 0)
                        .getMillis();
            }
            // With zero whole days the limit is the latest timestamp itself; otherwise the latest
            // record maps to its night's 21:00 like the first. Example: first at 22:00 on the 5th,
            // last at 01:00 on the 8th gives 2 days, a limit of 21:00 on the 7th, and windows
            // opening on the 5th, 6th and 7th.
            long startOfLastRecord = daysBetween.getDays() > 0
                    ? (close.getHourOfDay() >= 0 && close.getHourOfDay() < 8)
                            ? close.withTimeAtStartOfDay().minusDays(1).withTime(21, 0, 0, 0).getMillis()
                            : close.withTime(21, 0, 0, 0).getMillis()
                    : lastRecordTimestamp;
            ArrayList<SleepAnalysis> originalSleepAnalyses = new ArrayList<>();
            logMessage("First startOfRecord " + new DateTime(startOfRecord).toString("dd-MM-yyyy hh:mm:ss a"));
            logMessage("First startOfLastRecord " + new DateTime(startOfLastRecord).toString("dd-MM-yyyy hh:mm:ss a"));
            while (startOfRecord <= startOfLastRecord) {
                // Each night covers the 11 hours from 21:00
                long endOfRecord = startOfRecord + TimeUnit.HOURS.toMillis(11);
                // A start time of -1 marks a window where no sniff has been seen yet; the state
                // and duration are placeholders that the first row overwrites.
                SleepAnalysis sleepAnalysis = new SleepAnalysis(-1, 0, "Sniffer", 0, "awake");
                Cursor cursor = FitDataStore.getInstance(getApplicationContext()).querySniffs(startOfRecord, endOfRecord);
                while (cursor.moveToNext()) {
                    int timestampColumnIndex = cursor.getColumnIndex("sniff_timestamp");
                    int sleepStateColumnIndex = cursor.getColumnIndex("sleep_state");

                    long timestamp = cursor.getLong(timestampColumnIndex);
                    String sleepState = cursor.getString(sleepStateColumnIndex);
                    String sleepTime = new DateTime(timestamp).toString("dd-MM-yyyy hh:mm:ss a");
                    logMessage(timestamp + " | " + sleepState + " | " + sleepTime);

                    if (sleepAnalysis.getStartTime() == -1) {
                        sleepAnalysis.setStartTime(timestamp);
                        sleepAnalysis.sleepState = sleepState;
                    } else if (sleepAnalysis.sleepState.equals(sleepState)) {
                        sleepAnalysis.setEndTime(timestamp);
                        updateDuration(sleepAnalysis);
                    } else {
                        sleepAnalysis.setEndTime(timestamp);
                        updateDuration(sleepAnalysis);
                        addCopy(originalSleepAnalyses, sleepAnalysis);
                        sleepAnalysis.setStartTime(timestamp);
                        sleepAnalysis.sleepState = sleepState;
                        sleepAnalysis.durationInMinutes = 0;
                    }
                }
                // The last open period is kept only if it lasted at least a whole minute, so an
                // empty window, a window with one sniff, or a state change at the window's last
                // sniff adds nothing.
                if (sleepAnalysis.durationInMinutes > 0) {
                    addCopy(originalSleepAnalyses, sleepAnalysis);
                }
                logMessage("=========");
                cursor.close();
                // Windows start 24 h apart but last 11 h, so sniffs between 08:00 and 21:00 fall
                // in no window.
                startOfRecord += TimeUnit.DAYS.toMillis(1);
            }

            logMessage("about to prepare sniffer sleep data and send to backend");

            // No period survived, so nothing is uploaded and the stored sniffs are kept, since
            // clearSniffs is not reached.
            if (originalSleepAnalyses.isEmpty()) {
                logMessage("Found the processed sleep analysis to be empty hence returning");
                SnifferAlarmScheduler.getInstance().scheduleSnifferAlarms(getApplicationContext());
                result = new ListenableWorker.Result.Success();
            } else {
                for (SleepAnalysis sleepAnalysis : originalSleepAnalyses) {
                    logMessage(sleepAnalysis.toString());
                }

                Monitor monitor = new Monitor();
                monitor.sleepAnalysis = originalSleepAnalyses;
                ArrayList<Monitor> monitorArrayList = new ArrayList<>();
                monitorArrayList.add(monitor);

                ArrayList<Data> dataArray = new ArrayList<>();
                dataArray.add(new Data(7000, monitorArrayList));

                DataBlob dataBlob = new DataBlob(dataArray);
                AddData addData = new AddData(dataBlob);
                // A true result is the only path that clears the sniffs, so a failed upload keeps
                // them for the next attempt.
                if (new ApiRepository(getApplicationContext()).addNewData(addData)) {
                    FitDataStore.getInstance(getApplicationContext());
                    FitDataStore.clearSniffs();
                    SnifferAlarmScheduler.getInstance().scheduleSnifferAlarms(getApplicationContext());
                    result = new ListenableWorker.Result.Success();
                } else {
                    logMessage("about to retry");
                    // Retry leaves the alarms unscheduled; WorkManager reruns doWork after its
                    // backoff and recomputes everything from the kept sniffs.
                    result = new ListenableWorker.Result.Retry();
                }
            }
        } else {
            logMessage("Found no sniffer records");
            SnifferAlarmScheduler.getInstance().scheduleSnifferAlarms(getApplicationContext());
            result = new ListenableWorker.Result.Success();
        }

        return result;
    }
}
