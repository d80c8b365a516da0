package unnamed;

import android.content.Context;

import com.dormelio.evo.retrofitlib.models.wellness.SleepDataCallback;
import com.dormelio.evo.retrofitlib.models.wellness.SleepDataModel;
import com.dormelio.evo.retrofitlib.models.wellness.WellnessRingRequest;
import com.dormelio.evo.retrofitlib.models.wellness.daily.DailySleepModel;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.Duration;

/**
 * Singleton that loads sleep data for startTime..endTime, pads and sorts the daily list, fills the
 * summary strings, then requests the week before startTime. context and listener must be set
 * before any response arrives.
 */
public class SleepDataLoader implements SleepDataCallback {

    private static SleepDataLoader instance = null;
    private static final String TAG = SleepDataLoader.class.getSimpleName();

    public Context context;
    private ApiRepository client;

    public SleepDataModel sleepData;
    public SleepDataListener listener;
    public String dailyPercentage;
    public String weeklyPercentage;
    public String dailyAverage;
    public String weeklyAverage;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
    private DecimalFormat decimalFormat = new DecimalFormat("#");
    public long startTime = -1;
    public long endTime = -1;

    private SleepDataLoader() {
        // Prevent form the reflection api.
        if (instance != null) {
            throw new RuntimeException("Reflection not allowed");
        }
    }

    public static SleepDataLoader getInstance() {
        if (instance == null) {
            // Double-checked locking
            synchronized (SleepDataLoader.class) {
                if (instance == null) {
                    instance = new SleepDataLoader();
                }
            }
        }
        return instance;
    }

    public interface SleepDataListener{
        void onStart();
        void onWeeklyLoaded();
        void onError();
        void onReset();
    }

    public final ApiRepository getClient(){
        if(client == null){
            client = new ApiRepository(context);
        }
        return client;
    }

    public final String formatDate(long date){
        return  dateFormat.format(new Date(date));
    }

    @Override
    public final void onSuccess(SleepDataModel model) {
        // The summary runs first so sleepData keeps the padded, sorted list rather than the raw
        // response.
        model = updateSummary(false, model);
        sleepData = model;
        // listener is called without a null check here, so it must already be assigned.
        listener.onStart();

        // The second request covers the seven days before startTime. For example, a start on day
        // 15 gives weekEnd = day 14 and weekStart = day 8.
        if (endTime > 0 || startTime > 0) {
            Calendar weekEnd = Calendar.getInstance(); //java calendar
            weekEnd.setTimeInMillis(startTime);
            weekEnd.add(Calendar.DATE, -1);
            Calendar weekStart = Calendar.getInstance();
            weekStart.setTimeInMillis(weekEnd.getTimeInMillis());
            weekStart.add(Calendar.DATE, -6);

            getClient().getSleepData(new SleepDataCallback() {
                @Override
                public void onSuccess(SleepDataModel model) {
                    updateSummary(true, model);
                    if (listener != null) {
                        listener.onWeeklyLoaded();
                    }
                }
                @Override
                public void onError(String message) {

                }
            }, new WellnessRingRequest(weekStart.getTimeInMillis(), weekEnd.getTimeInMillis()));

        }

    }

    /**
     * Covers the day of startTime through the day before endTime, one week earlier for last week.
     * Pads missing days, sorts ascending by date, and writes either the weekly or the daily
     * average and percentage. startTime and endTime must be set.
     */
    public final SleepDataModel updateSummary(boolean isLastWeek, SleepDataModel model){
        DateTime startOf = new DateTime(startTime).minusWeeks(isLastWeek ? 1 : 0);
        DateTime startStamp = startOf.withTimeAtStartOfDay();
        //one day prior than end date
        DateTime endOf = new DateTime(endTime).minusWeeks(isLastWeek ? 1 : 0);
        DateTime oneDayBack = endOf.minusDays(1);
        DateTime stopStamp = oneDayBack.withTimeAtStartOfDay();

        ArrayList<DailySleepModel> dailySleepData = new ArrayList<DailySleepModel>(model.daily);
        Map<Integer,DailySleepModel> dateToSleepDataMap = new HashMap<>();

        // Up to the day after the stop day, so the stop day is counted too.
        Duration duration = new Duration(startStamp.getMillis(), stopStamp.plusDays(1).getMillis());

        Calendar day = Calendar.getInstance(); //java calendar
        day.setTimeInMillis(startStamp.getMillis());
        // Padding runs only when there are fewer entries than days in the range. Otherwise the
        // list is kept as it is and only sorted. When padding does run, entries dated outside the
        // range are dropped.
        if(dailySleepData.size() < duration.getStandardDays() ) {
            ArrayList<DailySleepModel> newDailySleepData = new ArrayList<DailySleepModel>();
            //get all sleep data and put it in a map based on the date
            for (DailySleepModel data : dailySleepData){
                // If two entries share a date, the later one replaces the earlier in the map, so
                // only one is kept per day.
                dateToSleepDataMap.put(data.getDate(), data);
            }
            // one entry per day of the range, missing days get a placeholder of -1 minutes
            for (int i = 0; i < duration.getStandardDays(); i ++) {
                // The first pass adds no days, so the first key is the start day itself. Each
                // later pass advances one day.
                if(i == 0){
                    day.add(Calendar.DATE, 0);
                }else{
                    day.add(Calendar.DATE, 1);
                }
                // Keys are yyyyMMdd parsed as an int and must match getDate(). For example, day 5
                // of month 3 in year Y gives Y*10000 + 305.
                int lastDate = Integer.parseInt(formatDate(day.getTimeInMillis()));
                if (dateToSleepDataMap.get(lastDate) == null) {
                    // -1 minutes marks a day with no data. It is excluded from the logged count
                    // below.
                    DailySleepModel newDaily = new DailySleepModel(lastDate, -1);
                    dateToSleepDataMap.put(lastDate, newDaily);
                }
                newDailySleepData.add(dateToSleepDataMap.get(lastDate));
            }
            dailySleepData = newDailySleepData;
            model.daily = dailySleepData;
        }

        ArrayList<DailySleepModel> sortedDaily = new ArrayList<DailySleepModel>(model.daily);
        Collections.sort(sortedDaily, new Comparator<DailySleepModel>() {
            @Override
            public int compare(DailySleepModel f1, DailySleepModel f2) {
                // Ascending order, oldest day first.
                return f1.getDate() == f2.getDate() ? 0 : f1.getDate() > f2.getDate() ? 1 : -1;
            }
        });

        model.daily = sortedDaily;

        // Days under 1 minute, both 0 and the -1 placeholders, do not count as logged.
        int totalNrDaysLogged = model.daily.size();
        for (DailySleepModel daily : sortedDaily){
            totalNrDaysLogged = daily.totalMinutes < 1 ? totalNrDaysLogged - 1 : totalNrDaysLogged;
        }

        int activeDays = 0;
        for (DailySleepModel daily : model.daily){
            // A day is active when it meets WellnessRingManager's sleepGoal, so placeholders only
            // count if the goal is -1 or lower.
            activeDays = daily.totalMinutes >= WellnessRingManager.getInstance().sleepGoal ? activeDays + 1 : activeDays;
        }

        if(isLastWeek){
            // averageMinutes is taken from the model as given. It is shown only when at least one
            // day was logged, otherwise 0.
            weeklyAverage = CommonUtils.formatMinutes(totalNrDaysLogged > 0 ? (int) model.averageMinutes : 0);
            // Integer division truncates. For example, 3 active of 7 days gives 300 / 7 = 42%.
            // model.daily must not be empty here, or this throws ArithmeticException.
            int percent = (activeDays * 100 / model.daily.size());
            weeklyPercentage = percent +"%";
        }else{
            dailyAverage = CommonUtils.formatMinutes(totalNrDaysLogged > 0 ? (int) model.averageMinutes : 0);
            int percent = (activeDays * 100 / model.daily.size());
            dailyPercentage = percent +"%";
        }

        return model;
    }

    @Override
    public final void onError(String message) {
        // Cleared so later readers do not use the data from the previous range.
        sleepData = null;
        listener.onError();
    }

}
