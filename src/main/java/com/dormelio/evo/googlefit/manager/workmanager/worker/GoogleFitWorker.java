package com.dormelio.evo.googlefit.manager.workmanager.worker;

import android.content.Context;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResult;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.FitSession;
import unnamed.GoogleFitSyncer;
import unnamed.SessionPreferences;

public class GoogleFitWorker extends Worker {

    private static final String TAG = GoogleFitWorker.class.getSimpleName();
    private Logger logger = LoggerFactory.getLogger(GoogleFitWorker.class);

    public GoogleFitWorker(Context appContext, WorkerParameters params) {
        super(appContext, params);
    }

    @Override
    public final Result doWork() {
        logger.debug("doWork of googlefit");

        SessionPreferences sessionPreferences = new SessionPreferences(getApplicationContext());

        // If the GOOGLE_FIT flag is false or absent, the worker ends with Success and reads or
        // posts nothing.
        if (!sessionPreferences.preferences.getBoolean("GOOGLE_FIT", false)) {
            logger.debug("doWork of googlefit won't run since google fit is not selected");
            return Result.success();
        }

        FitSession fitSession = new FitSession(getApplicationContext());

        // connect if not connected yet
        try {
            if (!fitSession.apiClient.isConnected()) {
                fitSession.apiClient.connect();
            }
        } catch (NullPointerException e) {

            logger.error(TAG + " " + e.getMessage());
            // Retry has WorkManager run this worker again later.
            return Result.retry();

        }

        /*
        Time settings used later
         */
        Calendar cal = Calendar.getInstance();
        // Default range is today at 00:01:01.001 local time up to now. For example, a run at 14:30
        // reads 00:01:01.001–14:30.
        Date now = new Date();
        cal.setTime(justAfterMidnight(now));
        long startTime = cal.getTimeInMillis();
        long endTime = System.currentTimeMillis();
        // In the first minute after midnight that start still lies ahead, so midnight is taken.
        if (startTime >= endTime) {
            startTime = startOfDay(now).getTimeInMillis();
        }

        // without a stored last sync the range starts today just after midnight
        long lastSyncMillis = new SessionPreferences(getApplicationContext()).preferences.getLong("GOOGLE_FIT_LAST_SYNC", 0L);
        // A stored value of 0 means no earlier sync, so the default start is kept. Otherwise only
        // what came after the last sync is read, so each item is stored and sent once (synced rows
        // are deleted after the upload, so re-read ones would be sent again).
        if (lastSyncMillis != 0) {
            startTime = lastSyncMillis;
        }

        // derived data source
        DataSource mStepSource = new DataSource.Builder()
                .setDataType(DataType.TYPE_STEP_COUNT_DELTA)
                .setType(DataSource.TYPE_DERIVED)
                .setStreamName("estimated_steps")
                .setAppPackageName("com.google.android.gms")
                .build();

        // activity summary, calories, steps and heart rate, bucketed by activity segments of at
        // least one second
        DataReadRequest mReadRequest = new DataReadRequest.Builder()
                .aggregate(DataType.TYPE_ACTIVITY_SEGMENT, DataType.AGGREGATE_ACTIVITY_SUMMARY)
                .aggregate(DataType.TYPE_CALORIES_EXPENDED, DataType.AGGREGATE_CALORIES_EXPENDED)
                .aggregate(mStepSource, DataType.AGGREGATE_STEP_COUNT_DELTA)
                .aggregate(DataType.TYPE_HEART_RATE_BPM, DataType.AGGREGATE_HEART_RATE_SUMMARY)
                .bucketByActivitySegment(1, TimeUnit.SECONDS)
                .setTimeRange(startTime, endTime, TimeUnit.MILLISECONDS)
                .build();

        DataReadResult readResult = fitSession.readData(mReadRequest);

        if (readResult == null) {
            // A null result gives Retry, so the same range is read again on the next run.
            return Result.retry();
        }
        logger.debug("About to send googlefit data to backend");

        GoogleFitSyncer googleFitSyncer = new GoogleFitSyncer(getApplicationContext(), readResult);
        googleFitSyncer.syncFitData();

        // Posting to the backend is done by a separate APIWorker, queued after syncFitData. This
        // worker returns Success without waiting for that post.
        OneTimeWorkRequest oneTimeWorkRequest = new OneTimeWorkRequest.Builder(APIWorker.class).build();
        WorkManager.getInstance(getApplicationContext()).enqueue(oneTimeWorkRequest);

        return Result.success();
    }

    /**
     * Midnight (00:00:00.000, local time) of the given date's day, as a Calendar.
     */
    private static Calendar startOfDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /**
     * Same day at 00:01:01.001, used as the default start of today's range.
     */
    private static Date justAfterMidnight(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 1);
        c.set(Calendar.SECOND, 1);
        c.set(Calendar.MILLISECOND, 1);
        return c.getTime();
    }
}
