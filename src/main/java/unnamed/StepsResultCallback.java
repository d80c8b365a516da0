/*
 * WeeklyStepsRecap calls onEmptyResult before renderChart when no day had data, and sends request
 * errors to showErrorToast.
 */
package unnamed;

import com.dormelio.evo.retrofitlib.models.wellness.daily.DailyStepsModel;

import java.util.ArrayList;

/**
 * The screen WeeklyStepsRecap reports a week of steps to (the code called it ResultCallback, a name
 * Play services' ResultCallback also has).
 */
public interface StepsResultCallback {
    void renderChart(ArrayList<DailyStepsModel> data, boolean showDetail);

    void onEmptyResult();

    void showToast(String message);

    void showErrorToast(String message);
}
