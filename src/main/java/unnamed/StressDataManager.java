/*
 * Holds the latest weekly stress result in one process-wide instance. A screen first calls
 * register with its context and listener, then calls loadWeeklyStress. ApiRepository reports back
 * to this object as the StressDataCallback, which stores the model and forwards the outcome to the
 * listener. Readers then take the days from getDailyStressModels.
 */
package unnamed;

import android.content.Context;

import com.dormelio.evo.retrofitlib.models.wellness.StressDataCallback;
import com.dormelio.evo.retrofitlib.models.wellness.StressDataModel;
import com.dormelio.evo.retrofitlib.models.wellness.WellnessRingRequest;
import com.dormelio.evo.retrofitlib.models.wellness.daily.DailyStressModel;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stress recap singleton: loads a week of stress and keeps it (weeklyStress) with the list adapter
 * that shows it; the registered listener hears when loading starts, ends or fails.
 */
public class StressDataManager implements StressDataCallback {

    /**
     * Created lazily on the first getInstance call; there is no locking around it.
     */
    private static StressDataManager instance;

    public Context context;
    private Listener listener;
    public StressListAdapter adapter;
    public StressDataModel weeklyStress;
    public ArrayList<Integer> stressLevels = new ArrayList<>();

    public interface Listener {
        void onLoadingStarted();

        void onDataLoaded();

        void onDailyStressLoaded(DailyStressModel dailyStressModel);

        void onError(String message);
    }

    public static StressDataManager getInstance() {
        if (instance == null) {
            instance = new StressDataManager();
        }
        return instance;
    }

    /**
     * Must run before loadWeeklyStress, which uses both the context and the listener stored here.
     * A later register call replaces the previous screen's pair.
     */
    public final void register(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    public final void loadWeeklyStress(long startTime, long endTime) {
        // Unlike the result methods, this line does not check listener for null, so register must
        // have been called first.
        listener.onLoadingStarted();
        new ApiRepository(context).getStressData(this, new WellnessRingRequest(startTime, endTime));
    }

    @Override
    public final void onSuccess(StressDataModel stressDataModel) {
        // The model is stored before the listener hears, so an onDataLoaded handler can read
        // getDailyStressModels at once.
        weeklyStress = stressDataModel;
        // No screen listens once the one that asked is destroyed.
        if (listener != null) {
            listener.onDataLoaded();
        }
    }

    @Override
    public final void onError(String message) {
        if (listener != null) {
            listener.onError(message);
        }
    }

    public final List<DailyStressModel> getDailyStressModels() {
        // Returns an empty list before the first load. A null model, as StressDataResponseHandler
        // passes for an empty body, also yields the empty list. Otherwise it returns the model's
        // own daily list.
        return weeklyStress == null ? new ArrayList<DailyStressModel>() : weeklyStress.daily;
    }

    /**
     * Orders stress levels from low to high.
     */
    public static final class StressLevelComparator implements Comparator<Integer> {
        final StressDataManager manager;

        public StressLevelComparator(StressDataManager manager) {
            this.manager = manager;
        }

        @Override
        public final int compare(Integer left, Integer right) {
            // Natural Integer order, so lower levels sort first. A null left element throws here.
            return left.compareTo(right);
        }
    }
}
