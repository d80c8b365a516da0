/*
 * Turns one Google Fit read result into the app's step, sleep, exercise, calorie and heart-rate
 * beans and stores them in one batch. syncFitData walks each bucket, data set and data point and
 * offers every point to each extractor. Each extractor returns an empty list unless the point's
 * data type name is its own. Activity-summary points feed both the inline sleep switch and
 * extractExercises, whose ignored codes keep the sleep codes out of the exercise list. Every bean
 * carries the source name and is marked unsynced (0); after all points are read, one insert runs
 * and the sync time is saved.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.dormelio.evo.retrofitlib.models.beans.Calories;
import com.dormelio.evo.retrofitlib.models.beans.Exercise;
import com.dormelio.evo.retrofitlib.models.beans.HeartRate;
import com.dormelio.evo.retrofitlib.models.beans.SleepAnalysis;
import com.dormelio.evo.retrofitlib.models.beans.StepCount;
import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.result.DataReadResult;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GoogleFitSyncer {

    /**
     * Source name passed into every bean built here.
     */
    private static String dataSourceName = "GoogleFit";
    /**
     * Activity codes that extractExercises never turns into exercises. 72, 109, 110 and 112 are
     * the codes the sleep switch handles, so a sleep segment is not stored twice; 0, 1, 3 and 111
     * produce neither a sleep nor an exercise record.
     */
    private Integer[] ignoredActivityCodes = {3, 1, 0, 72, 109, 110, 111, 112};

    /**
     * Set once in the constructor and read only by syncFitData, so one syncer handles one result.
     */
    private DataReadResult fitData;
    private FitDataStore store;
    private SessionPreferences prefs;
    private Logger logger = LoggerFactory.getLogger(GoogleFitSyncer.class);

    public GoogleFitSyncer(Context context, DataReadResult fitData) {
        this.fitData = fitData;
        this.store = FitDataStore.getInstance(context);
        this.prefs = new SessionPreferences(context);
    }

    /**
     * Collects every record into five lists first, writes them with a single insertFitData call,
     * then records the sync time; if the walk or the insert throws, GOOGLE_FIT_LAST_SYNC keeps its
     * old value.
     */
    public final void syncFitData() {
        ArrayList<StepCount> stepCountArrayList = new ArrayList<>();
        ArrayList<SleepAnalysis> sleepAnalysisArrayList = new ArrayList<>();
        ArrayList<Exercise> exerciseArrayList = new ArrayList<>();
        ArrayList<Calories> caloriesArrayList = new ArrayList<>();
        ArrayList<HeartRate> heartRateArrayList = new ArrayList<>();
        for (Bucket bucket : this.fitData.getBuckets()) {
            for (int j = 0; j < bucket.getDataSets().size(); j++) {
                DataSet dataSet = bucket.getDataSets().get(j);

                for (int k = 0; k < dataSet.getDataPoints().size(); k++) {
                    DataPoint point = dataSet.getDataPoints().get(k);
                    // Every point goes through every extractor; each one filters on the data type
                    // name, so calls that don't match just add empty lists.
                    ArrayList<StepCount> stepCounts = extractSteps(point);
                    stepCountArrayList.addAll(stepCounts);

                    // Fresh for each point, so the sleep record from one point is appended to the
                    // overall list exactly once.
                    ArrayList<SleepAnalysis> sleepAnalyses = new ArrayList<>();
                    if (point.getDataType().getName().equals("com.google.activity.summary")) {
                        List<Field> fields = point.getDataType().getFields();
                        // For activity summaries, field 0 is read as the activity code and field 1
                        // as the duration in milliseconds; this read sits outside any try, so an
                        // exception here propagates out of syncFitData.
                        int activityCode = point.getValue(fields.get(0)).asInt();
                        switch (activityCode) {
                            case 109:
                                logger.info("Code 109 - Light Sleep");
                                new StringBuilder("Duration : ").append(point.getValue(fields.get(1)))
                                        .append(" Name :").append(point.getValue(fields.get(0)));
                                int duration = point.getValue(fields.get(1)).asInt();
                                // MINUTES.convert truncates, so 5,430,000 ms becomes 90 minutes
                                // and 59,999 ms becomes 0; unlike exercises, the sleep record is
                                // still added with 0 minutes.
                                long durationMinutes = TimeUnit.MINUTES.convert(duration, TimeUnit.MILLISECONDS);
                                // set sleep analysis
                                SleepAnalysis lightSleep = new SleepAnalysis(point.getStartTime(TimeUnit.MILLISECONDS),
                                        point.getEndTime(TimeUnit.MILLISECONDS), dataSourceName,
                                        (int) durationMinutes, "light");
                                // Start and end come from the point in milliseconds; 0 marks the
                                // record as not yet synced.
                                lightSleep.setIsSynced(0);
                                sleepAnalyses.add(lightSleep);
                                break;
                            // Each sleep case repeats the same steps and differs only in the stage
                            // label passed to SleepAnalysis.
                            case 110:
                                logger.info("Code 110 - Deep Sleep");
                                new StringBuilder("Duration : ").append(point.getValue(fields.get(1)))
                                        .append(" Name :").append(point.getValue(fields.get(0)));
                                int deepDuration = point.getValue(fields.get(1)).asInt();
                                long deepMinutes = TimeUnit.MINUTES.convert(deepDuration, TimeUnit.MILLISECONDS);
                                SleepAnalysis deepSleep = new SleepAnalysis(point.getStartTime(TimeUnit.MILLISECONDS),
                                        point.getEndTime(TimeUnit.MILLISECONDS), dataSourceName,
                                        (int) deepMinutes, "deep");
                                deepSleep.setIsSynced(0);
                                sleepAnalyses.add(deepSleep);
                                break;
                            case 112:
                                logger.info("Code 112 - Awake");
                                new StringBuilder("Duration : ").append(point.getValue(fields.get(1)))
                                        .append(" Name :").append(point.getValue(fields.get(0)));
                                int awakeDuration = point.getValue(fields.get(1)).asInt();
                                long awakeMinutes = TimeUnit.MINUTES.convert(awakeDuration, TimeUnit.MILLISECONDS);
                                SleepAnalysis awakeSleep = new SleepAnalysis(point.getStartTime(TimeUnit.MILLISECONDS),
                                        point.getEndTime(TimeUnit.MILLISECONDS), dataSourceName,
                                        (int) awakeMinutes, "awake");
                                awakeSleep.setIsSynced(0);
                                sleepAnalyses.add(awakeSleep);
                                break;
                            case 72:
                                logger.info("Code 72 - Sleeping");
                                new StringBuilder("Duration : ").append(point.getValue(fields.get(1)))
                                        .append(" Name :").append(point.getValue(fields.get(0)));
                                int sleepingDuration = point.getValue(fields.get(1)).asInt();
                                long sleepingMinutes = TimeUnit.MINUTES.convert(sleepingDuration, TimeUnit.MILLISECONDS);
                                // Code 72 is stored with the same "deep" label as code 110.
                                SleepAnalysis unspecifiedSleep =
                                        new SleepAnalysis(point.getStartTime(TimeUnit.MILLISECONDS), point.getEndTime(TimeUnit.MILLISECONDS),
                                                dataSourceName, (int) sleepingMinutes, "deep");
                                unspecifiedSleep.setIsSynced(0);
                                sleepAnalyses.add(unspecifiedSleep);
                                break;
                            // Other codes add no sleep record here; extractExercises alone decides
                            // whether they become exercises.
                            default:
                                break;
                        }
                    }
                    sleepAnalysisArrayList.addAll(sleepAnalyses);

                    // Same point again: for an activity summary, the code is read a second time,
                    // now for the exercise path.
                    ArrayList<Exercise> exercises = extractExercises(point, bucket);
                    exerciseArrayList.addAll(exercises);

                    ArrayList<Calories> calories = extractCalories(point);
                    caloriesArrayList.addAll(calories);
                    // The step, calorie and heart-rate extractors match distinct type names, so at
                    // most one of them returns records for a given point.
                    ArrayList<HeartRate> heartRates = extractHeartRates(point);
                    heartRateArrayList.addAll(heartRates);
                }
            }
        }

        // Called once per sync, even when all five lists are empty.
        FitDataStore.insertFitData(caloriesArrayList, exerciseArrayList, sleepAnalysisArrayList, stepCountArrayList,
                heartRateArrayList);
        long currentTimeMillis = System.currentTimeMillis();
        // The time is taken after the insert returns and commit writes synchronously, so
        // GOOGLE_FIT_LAST_SYNC marks when the last completed insert finished.
        SharedPreferences.Editor editor = this.prefs.preferences.edit();
        editor.putLong("GOOGLE_FIT_LAST_SYNC", currentTimeMillis);
        editor.commit();
    }

    /**
     * Builds at most one StepCount from a step_count.delta point, reading field 0 as the step
     * count; a point with 0 steps is skipped, and any exception is printed and yields an empty
     * list.
     */
    private static ArrayList<StepCount> extractSteps(DataPoint point) {
        ArrayList<StepCount> stepCountArrayList = new ArrayList<>();
        if (point.getDataType().getName().equals("com.google.step_count.delta")) {
            List<Field> fields = point.getDataType().getFields();
            try {
                int stepValue = point.getValue(fields.get(0)).asInt();
                if (stepValue != 0) {
                    StepCount stepCount = new StepCount(point.getStartTime(TimeUnit.MILLISECONDS),
                            point.getEndTime(TimeUnit.MILLISECONDS), dataSourceName, stepValue);
                    stepCount.setIsSynced(0);
                    stepCountArrayList.add(stepCount);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return stepCountArrayList;
    }

    /**
     * Builds at most one Exercise from an activity-summary point whose code is not ignored, with
     * the duration in whole minutes and the activity code as the last constructor argument.
     */
    private ArrayList<Exercise> extractExercises(DataPoint point, Bucket bucket) {
        ArrayList<Exercise> exerciseArrayList = new ArrayList<>();
        if (!point.getDataType().getName().equals("com.google.activity.summary")) {
            return exerciseArrayList;
        }
        List<Field> fields = point.getDataType().getFields();
        // The code read and the ignore check sit outside the try, so their exceptions reach
        // syncFitData.
        int activityCode = point.getValue(fields.get(0)).asInt();
        // ignoredActivityCodes holds Integers, so the int is boxed for contains; a code of 110
        // matches and the empty list is returned.
        if (Arrays.asList(ignoredActivityCodes).contains(activityCode)) {
            return exerciseArrayList;
        }
        try {
            DateFormat df = DateFormat.getDateInstance();
            DateFormat timeFormat = DateFormat.getTimeInstance();
            // toMinutes truncates: 150,000 ms gives 2 minutes, and 45,000 ms gives 0, so no record
            // is built.
            int duration = (int) TimeUnit.MILLISECONDS.toMinutes(point.getValue(fields.get(1)).asInt());
            if (duration != 0) {
                Exercise exercise = new Exercise(point.getStartTime(TimeUnit.MILLISECONDS),
                        point.getEndTime(TimeUnit.MILLISECONDS), dataSourceName, duration, point.getValue(fields.get(0)).asInt());
                exercise.setIsSynced(0);
                exerciseArrayList.add(exercise);
                new StringBuilder("\tStart: ").append(df.format(point.getStartTime(TimeUnit.MILLISECONDS)))
                        .append(" ").append(timeFormat.format(point.getStartTime(TimeUnit.MILLISECONDS)));
                new StringBuilder("\tEnd: ").append(df.format(point.getEndTime(TimeUnit.MILLISECONDS)))
                        .append(" ").append(timeFormat.format(point.getEndTime(TimeUnit.MILLISECONDS)));
                new StringBuilder("").append(df.format(bucket.getStartTime(TimeUnit.MILLISECONDS)))
                        .append(" ").append(timeFormat.format(bucket.getStartTime(TimeUnit.MILLISECONDS)));
                new StringBuilder("").append(df.format(bucket.getEndTime(TimeUnit.MILLISECONDS)))
                        .append(" ").append(timeFormat.format(bucket.getEndTime(TimeUnit.MILLISECONDS)));
                new StringBuilder("").append(df.format(point.getStartTime(TimeUnit.MILLISECONDS)))
                        .append(" ").append(timeFormat.format(point.getStartTime(TimeUnit.MILLISECONDS)));
                new StringBuilder("").append(df.format(point.getEndTime(TimeUnit.MILLISECONDS)))
                        .append(" ").append(timeFormat.format(point.getEndTime(TimeUnit.MILLISECONDS)));
                new StringBuilder("").append(df.format(point.getTimestamp(TimeUnit.MILLISECONDS)))
                        .append(" ").append(timeFormat.format(point.getTimestamp(TimeUnit.MILLISECONDS)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return exerciseArrayList;
    }

    /**
     * Builds at most one HeartRate from a heart_rate.summary point, taking field 0 as the rate;
     * the float is truncated, so 72.9 becomes 72, and a result of 0 adds no record.
     */
    private static ArrayList<HeartRate> extractHeartRates(DataPoint point) {
        ArrayList<HeartRate> heartRateArrayList = new ArrayList<>();
        if (point.getDataType().getName().equals("com.google.heart_rate.summary")) {
            List<Field> fields = point.getDataType().getFields();
            for (Field field : point.getDataType().getFields()) {
                new StringBuilder("\tField: ").append(field.getName())
                        .append(" Value: ").append(point.getValue(field));
            }
            new StringBuilder(" : ").append(point.getValue(fields.get(0)));
            new StringBuilder(" : ").append(point.getValue(fields.get(1)));
            new StringBuilder(" : ").append(point.getValue(fields.get(2)));
            try {
                int averageHeartRate = (int) point.getValue(fields.get(0)).asFloat();
                if (averageHeartRate != 0) {
                    HeartRate heartRate = new HeartRate(point.getStartTime(TimeUnit.MILLISECONDS),
                            point.getEndTime(TimeUnit.MILLISECONDS), dataSourceName, averageHeartRate);
                    heartRate.setIsSynced(0);
                    heartRateArrayList.add(heartRate);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return heartRateArrayList;
    }

    /**
     * Builds at most one Calories record from a calories.expended point; field 0's float is
     * truncated, so 0.8 becomes 0 and is skipped while 12.6 becomes 12.
     */
    private static ArrayList<Calories> extractCalories(DataPoint point) {
        ArrayList<Calories> caloriesArrayList = new ArrayList<>();
        if (point.getDataType().getName().equals("com.google.calories.expended")) {
            List<Field> fields = point.getDataType().getFields();
            try {
                int calories = (int) point.getValue(fields.get(0)).asFloat();
                if (calories != 0) {
                    Calories calorie = new Calories(point.getStartTime(TimeUnit.MILLISECONDS),
                            point.getEndTime(TimeUnit.MILLISECONDS), dataSourceName, calories);
                    calorie.setIsSynced(0);
                    caloriesArrayList.add(calorie);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return caloriesArrayList;
    }
}
