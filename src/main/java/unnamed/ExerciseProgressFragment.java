/*
 * Shows exercise history as a bar chart of active minutes per day, with a line giving the share of
 * active days. When the view is created, the chart and the three range buttons are wired up, the
 * fragment registers itself with the ExerciseDataLoader singleton and asks for 7 days. Every range
 * request goes through that same loader, including the custom range, because DateRangeDialog is
 * handed the loader. The loader answers through showExerciseData or showError. showExerciseData
 * reads the loader's activeDayPercent at that moment, so that value must already match the data
 * being delivered.
 */
package unnamed;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dormelio.evo.R;
import com.dormelio.evo.retrofitlib.models.wellness.daily.DailyExerciseModel;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Exercise history in GoalProgressActivity: active minutes per day over 7 or 14 days or a range
 * picked in DateRangeDialog, and the share of days that reached the goal.
 */
public class ExerciseProgressFragment extends Fragment implements ExerciseDataListener, View.OnClickListener {
    private BarChart chart;
    private TextView activeDaysText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exercise_progress, container, false);
        activeDaysText = view.findViewById(R.id.exercise_progress_active_days);
        chart = view.findViewById(R.id.exercise_progress_chart);
        // An empty no-data text means an empty chart shows nothing rather than the chart library's
        // default message.
        chart.setNoDataText("");
        // The left axis labels go through ExerciseAxisFormatter, which is given this fragment.
        chart.getAxisLeft().setValueFormatter(new ExerciseAxisFormatter(this));
        chart.getAxisLeft().setTextColor(Color.WHITE);
        chart.getXAxis().setTextColor(Color.WHITE);
        view.findViewById(R.id.exercise_progress_7_days).setOnClickListener(this);
        view.findViewById(R.id.exercise_progress_14_days).setOnClickListener(this);
        view.findViewById(R.id.exercise_progress_custom).setOnClickListener(this);
        // init runs before the first loadRange, so the loader has the activity and this listener
        // when the first range is asked for. Each newly created view registers again with the
        // singleton.
        ExerciseDataLoader.getInstance().init(getActivity(), this);
        ExerciseDataLoader.getInstance().loadRange(7);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exercise_progress_7_days:
                ExerciseDataLoader.getInstance().loadRange(7);
                break;
            case R.id.exercise_progress_14_days:
                ExerciseDataLoader.getInstance().loadRange(14);
                break;
            case R.id.exercise_progress_custom:
                new DateRangeDialog(getActivity(), ExerciseDataLoader.getInstance()).show();
                break;
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void showError(String string) {
        Toast.makeText(getActivity(), string, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showExerciseData(ArrayList<DailyExerciseModel> arrayList, boolean noData) {
        // The percentage is updated even when noData is true.
        activeDaysText.setText(getString(R.string.text_active_days_percent, ExerciseDataLoader.getInstance().activeDayPercent));
        ArrayList<BarEntry> entries = new ArrayList<>();
        // Each bar's x is its list index, so 7 models give bars at x = 0..6, in list order.
        for (int i = 0; i < arrayList.size(); i++) {
            entries.add(new BarEntry(i, arrayList.get(i).activeMinutes, null));
        }
        // The x-axis formatter gets the same list, so it can turn each index back into that
        // entry's day.
        chart.getXAxis().setValueFormatter(new DailyExerciseAxisFormatter(arrayList));
        // With noData, the chart data is cleared to null and the empty no-data text shows instead
        // of bars. Otherwise there is one unlabeled data set.
        chart.setData(noData ? null : new BarData(Collections.<IBarDataSet>singletonList(new BarDataSet(entries, ""))));
        // Redraws with the new data and the new axis formatter.
        chart.invalidate();
    }
}
