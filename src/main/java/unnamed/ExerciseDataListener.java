/*
 * The display side of ExerciseDataLoader. Every load calls showLoading first, then either
 * showExerciseData or showError.
 */
package unnamed;

import com.dormelio.evo.retrofitlib.models.wellness.daily.DailyExerciseModel;

import java.util.ArrayList;

/**
 * Results from ExerciseDataLoader; noData is true when the total active minutes are zero.
 */
public interface ExerciseDataListener {
    void showLoading();

    void showError(String message);

    /**
     * The list is sorted by date, has one entry per day of the range, and is a copy the view may
     * keep.
     */
    void showExerciseData(ArrayList<DailyExerciseModel> dailyExercise, boolean noData);
}
