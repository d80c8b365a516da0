/*
 * Turns each chart axis value into a label by passing it to formatPercent on the shared
 * ExerciseDataLoader instance; the axis argument is ignored.
 */
package unnamed;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

final class ExerciseAxisFormatter implements IAxisValueFormatter {
    final ExerciseProgressFragment fragment;

    ExerciseAxisFormatter(ExerciseProgressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final String getFormattedValue(float value, AxisBase unusedAxis) {
        return ExerciseDataLoader.getInstance().formatPercent(value);
    }
}
