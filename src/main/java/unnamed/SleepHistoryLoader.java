/*
 * Keeps one shared loader that receives a sleep data answer, requests the seven days before
 * startTime, and prepares the first answer's day list for display. The caller sets context,
 * listener, startTime and endTime on the instance before the first answer arrives. onSuccess
 * stores the model in sleepData, pads days missing from the startTime to endTime range with
 * zero-minute entries, sorts the list newest first and calls onSleepDataReady, while the week's
 * totals reach the listener separately through onTotalsReady.
 */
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

import org.joda.time.Duration;

public class SleepHistoryLoader implements SleepDataCallback {

    private static SleepHistoryLoader instance = null;
    private static final String TAG = SleepHistoryLoader.class.getSimpleName();

    public Context context;
    private ApiRepository client;

    public SleepDataModel sleepData;
    public SleepHistoryListener listener;

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
    private DecimalFormat decimalFormat = new DecimalFormat("#");
    public long startTime = -1;
    public long endTime = -1;

    /**
     * Throws if an instance already exists, so only getInstance's first call can construct one.
     */
    private SleepHistoryLoader() {
        // Prevent form the reflection api.
        if (instance != null) {
            throw new RuntimeException("Reflection not allowed");
        }
    }

    public static SleepHistoryLoader getInstance() {
        if (instance == null) {
            // Double-checked locking
            synchronized (SleepHistoryLoader.class) {
                if (instance == null) {
                    instance = new SleepHistoryLoader();
                }
            }
        }
        return instance;
    }

    public interface SleepHistoryListener{
        void onSleepDataReady();
        void onTotalsReady(int weeklyTotal, int averageTotal);
        void onError();
        void onNoData();
    }

    /**
     * Creates the repository on first use from context, so context must be set before then.
     */
    public final ApiRepository getClient(){
        if(client == null){
            client = new ApiRepository(context);
        }
        return client;
    }

    @Override
    public final void onSuccess(SleepDataModel model) {
        // The answer is kept in sleepData; its list is the one processed below.
        sleepData = model;
        if (endTime > 0 || startTime > 0) {
            Calendar weekEnd = Calendar.getInstance(); //java calendar
            // The request spans the seven days before startTime, from startTime minus 7 days to
            // startTime minus 1 day.
            weekEnd.setTimeInMillis(startTime);
            weekEnd.add(Calendar.DATE, -1);
            Calendar weekStart = Calendar.getInstance();
            weekStart.setTimeInMillis(weekEnd.getTimeInMillis());
            weekStart.add(Calendar.DATE, -6);

            getClient().getSleepData(new SleepDataCallback() {
                @Override
                public void onSuccess(SleepDataModel model) {
                    ArrayList<DailySleepModel> dailySleepData = new ArrayList<DailySleepModel>(model.daily);
                    int weeklyTotal = 0;
                    if (!dailySleepData.isEmpty()){
                        for (DailySleepModel data : dailySleepData) {
                            weeklyTotal += data.totalMinutes;
                        }
                    }
                    if (listener != null) {
                        // The average is integer division by seven whatever number of entries came
                        // back; 500 total minutes give 71.
                        listener.onTotalsReady(weeklyTotal, weeklyTotal/7);
                    }
                }

                @Override
                public void onError(String message) {

                }
            }, new WellnessRingRequest(weekStart.getTimeInMillis(), weekEnd.getTimeInMillis()));

        }

        Map<Integer,DailySleepModel> dateToSleepDataMap = new HashMap<>();
        ArrayList<DailySleepModel> dailySleepData = new ArrayList<DailySleepModel>(sleepData.daily);

        // getStandardDays counts whole 24-hour spans, so a range of three and a half days pads
        // three days.
        Duration duration = new Duration(startTime, endTime);

        Calendar day = Calendar.getInstance(); //java calendar
        day.setTimeInMillis(startTime);
        // Padding runs only when fewer entries than days came back; a list already that long is
        // only sorted.
        if(dailySleepData.size() < duration.getStandardDays() ) {

            //get all sleep data and put it in a map based on the date
            for (DailySleepModel data : dailySleepData){
                dateToSleepDataMap.put(data.getDate(), data);
            }
            // days without data are appended with 0 minutes
            for (int i = 1; i <= duration.getStandardDays(); i ++) {
                // Days are keyed as yyyyMMdd integers, matching getDate, so a day is found in the
                // map only when its formatted value equals an entry's date.
                int lastDate = Integer.parseInt(dateFormat.format(new Date(day.getTimeInMillis())));
                if (dateToSleepDataMap.get(lastDate) == null) {
                    DailySleepModel newDaily = new DailySleepModel(lastDate, 0);
                    dateToSleepDataMap.put(lastDate, newDaily);
                    // New entries are appended after the existing ones, so the final order comes
                    // only from the sort that follows.
                    dailySleepData.add(dateToSleepDataMap.get(lastDate));
                }
                day.add(Calendar.DATE, 1);
            }
            sleepData.daily = dailySleepData;
        }

        ArrayList<DailySleepModel> sortedDaily = new ArrayList<DailySleepModel>(sleepData.daily);
        Collections.sort(sortedDaily, new Comparator<DailySleepModel>() {
            @Override
            public int compare(DailySleepModel f1, DailySleepModel f2) {
                // A larger date sorts first, which orders yyyyMMdd values newest to oldest.
                return f1.getDate() == f2.getDate() ? 0 : f1.getDate() > f2.getDate() ? -1 : 1;
            }
        });

        sleepData.daily = sortedDaily;

        listener.onSleepDataReady();
    }

    @Override
    public final void onError(String message) {
        // Clears the previous answer so readers of sleepData see no stale list after a failure.
        sleepData = null;
        listener.onError();
    }

}
