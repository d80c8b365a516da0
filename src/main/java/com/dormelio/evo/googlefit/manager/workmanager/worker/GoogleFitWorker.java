package com.dormelio.evo.googlefit.manager.workmanager.worker;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.android.gms.fitness.data.DataType;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.DataReadRequest;
import unnamed.DataReadResult;
import unnamed.DataSource;
import unnamed.DeviceRef;
import unnamed.FitSession;
import unnamed.GoogleFitSyncer;
import unnamed.OneTimeWorkRequest;
import unnamed.Preconditions;
import unnamed.SessionPreferences;
import unnamed.WorkManager;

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
            return new Result.Success();
        }

        FitSession fitSession = new FitSession(getApplicationContext());

        // connect if not connected yet
        try {
            if (!fitSession.client.isConnected()) {
                fitSession.client.connect();
            }
        } catch (NullPointerException e) {

            logger.error(TAG + " " + e.getMessage());
            // Retry has WorkManager run this worker again later.
            return new Result.Retry();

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

        // without a stored last sync the range starts today just after midnight
        long lastSyncMillis = new SessionPreferences(getApplicationContext()).preferences.getLong("GOOGLE_FIT_LAST_SYNC", 0L);
        // A stored value of 0 means no earlier sync, so the default start is kept.
        if (lastSyncMillis != 0) {
            cal.setTimeInMillis(lastSyncMillis);
            Date lastSync = cal.getTime();
            // Calendar days are compared, not instants. Say the last sync was 23:50 yesterday and
            // now is 08:00 today. The start is then yesterday at 00:00:00.000, so both days are
            // read.
            if (startOfDay(now).after(startOfDay(lastSync))) {
                // last sync was on an earlier day. Set start time to midnight of that day
                cal = startOfDay(lastSync);
                startTime = cal.getTimeInMillis();
                // else start time remains today midnight
            } else {
                // The last sync was today, so the start goes back to today at 00:01:01.001. All of
                // today is read again, not just the part since the last sync.
                cal.setTime(justAfterMidnight(now));
                startTime = cal.getTimeInMillis();
            }
        }

        DataSource.Builder stepSourceBuilder = new DataSource.Builder();
        stepSourceBuilder.dataType = DataType.TYPE_STEP_COUNT_DELTA;
        // derived data source
        stepSourceBuilder.type = 1;
        Preconditions.checkArgument(true, "Must specify a valid stream name");
        stepSourceBuilder.streamName = "estimated_steps";
        stepSourceBuilder.device = DeviceRef.forPackage("com.google.android.gms");
        DataSource mStepSource = stepSourceBuilder.build();

        DataReadRequest.Builder readRequestBuilder = new DataReadRequest.Builder();
        readRequestBuilder.aggregate(DataType.h, DataType.N);
        readRequestBuilder.aggregate(DataType.k, DataType.T);

        // aggregate the step source
        DataType stepOutputType = DataType.AGGREGATE_STEP_COUNT_DELTA;
        Preconditions.checkNotNull(mStepSource, "Attempting to add a null data source");
        Preconditions.checkState(!readRequestBuilder.dataSources.contains(mStepSource),
                "Cannot add the same data source for aggregated and detailed");
        DataType stepInputType = mStepSource.dataType;
        List<DataType> aggregateTypes = DataType.getAggregatesForInput(stepInputType);
        Preconditions.checkArgument(!aggregateTypes.isEmpty(),
                "Unsupported input data type specified for aggregation: %s", stepInputType);
        Preconditions.checkArgument(aggregateTypes.contains(stepOutputType),
                "Invalid output aggregate data type specified: %s -> %s", stepInputType, stepOutputType);
        // The step source is added only once, so it cannot appear twice in the aggregated list.
        if (!readRequestBuilder.aggregatedDataSources.contains(mStepSource)) {
            readRequestBuilder.aggregatedDataSources.add(mStepSource);
        }

        readRequestBuilder.aggregate(DataType.s, DataType.W);

        // bucket by activity segments of at least one second
        TimeUnit bucketUnit = TimeUnit.SECONDS;
        Preconditions.checkArgument(readRequestBuilder.bucketType == 0,
                "Bucketing strategy already set to %s", readRequestBuilder.bucketType);
        Preconditions.checkArgument(true,
                "Must specify a valid minimum duration for an activity segment: %d", 1);
        readRequestBuilder.bucketType = 4;
        // Minimum segment length of one second, stored as 1000 ms.
        readRequestBuilder.bucketDuration = bucketUnit.toMillis(1L);

        TimeUnit rangeUnit = TimeUnit.MILLISECONDS;
        // The values are already in milliseconds, so toMillis returns them unchanged.
        readRequestBuilder.startTime = rangeUnit.toMillis(startTime);
        readRequestBuilder.endTime = rangeUnit.toMillis(endTime);

        // validate the request before building it
        Preconditions.checkState(!readRequestBuilder.dataSources.isEmpty() || !readRequestBuilder.dataTypes.isEmpty()
                        || !readRequestBuilder.aggregatedDataSources.isEmpty() || !readRequestBuilder.aggregatedDataTypes.isEmpty(),
                "Must add at least one data source (aggregated or detailed)");
        // With bucketType set to 4 above, these checks always run. startTime must be positive and
        // endTime strictly after it.
        if (readRequestBuilder.bucketType != 5) {
            Preconditions.checkState(readRequestBuilder.startTime > 0L,
                    "Invalid start time: %s", readRequestBuilder.startTime);
            Preconditions.checkState(readRequestBuilder.endTime > 0L && readRequestBuilder.endTime > readRequestBuilder.startTime,
                    "Invalid end time: %s", readRequestBuilder.endTime);
        }
        // Aggregation and bucketing must be set together. With an aggregated source and bucketType
        // 4, both checks pass.
        boolean noAggregation = readRequestBuilder.aggregatedDataSources.isEmpty()
                && readRequestBuilder.aggregatedDataTypes.isEmpty();
        if (readRequestBuilder.bucketType == 0) {
            Preconditions.checkState(noAggregation, "Must specify a valid bucketing strategy while requesting aggregation");
        }
        if (!noAggregation) {
            Preconditions.checkState(readRequestBuilder.bucketType != 0, "Must specify a valid bucketing strategy while requesting aggregation");
        }

        DataReadRequest mReadRequest = new DataReadRequest(readRequestBuilder);

        DataReadResult readResult = fitSession.readData(mReadRequest);

        if (readResult == null) {
            // A null result gives Retry, so the same range is read again on the next run.
            return new Result.Retry();
        }
        logger.debug("About to send googlefit data to backend");

        GoogleFitSyncer googleFitSyncer = new GoogleFitSyncer(getApplicationContext(), readResult);
        googleFitSyncer.syncFitData();

        // Posting to the backend is done by a separate APIWorker, queued after syncFitData. This
        // worker returns Success without waiting for that post.
        OneTimeWorkRequest oneTimeWorkRequest = new OneTimeWorkRequest.Builder(APIWorker.class).build();
        WorkManager.getInstance().enqueue(oneTimeWorkRequest);

        return new Result.Success();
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
