/*
 * Labels a chart's x axis from a list of daily exercise entries. The axis value becomes a list
 * index, and that entry's integer date is parsed as yyyyMMdd. The first and last entries show
 * month/day and the others a one-letter weekday; an index outside the list gets "O".
 */
package unnamed;

import com.dormelio.evo.retrofitlib.models.wellness.daily.DailyExerciseModel;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DailyExerciseAxisFormatter implements IAxisValueFormatter {

    private static final String tag = DailyExerciseAxisFormatter.class.getSimpleName();
    protected SimpleDateFormat weekdayFormat = new SimpleDateFormat("EEE");
    protected SimpleDateFormat shortDateFormat = new SimpleDateFormat("M/dd");
    private DateFormat apiDateFormat = new SimpleDateFormat("yyyyMMdd");
    private DecimalFormat integerFormat = new DecimalFormat("######");
    private ArrayList<DailyExerciseModel> exercises;

    public DailyExerciseAxisFormatter(ArrayList<DailyExerciseModel> exercises) {
        this.exercises = exercises;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // The cast truncates, so 2.7 labels entry 2; a negative value or one past the end makes
        // get throw, and "O" is returned.
        int index = (int) value;
        Date dt = null;
        String day = "O";
        DailyExerciseModel exercise;
        try {
            exercise = this.exercises.get(index);
        } catch (IndexOutOfBoundsException e) {
            return day;
        }

        try {
            int date = exercise.getDate();
            // The ###### pattern prints the int without grouping separators, so the digits reach
            // apiDateFormat as one yyyyMMdd string.
            String strDate = integerFormat.format(date);
            dt = apiDateFormat.parse(strDate);
        } catch (ParseException pe) {
            pe.printStackTrace();
        }

        // Only the two ends show month/day, so the axis shows the span the chart covers.
        if (index == 0 || index == exercises.size() - 1) {
            day = shortDateFormat.format(dt);
        } else {
            try {
                day = "";
                String weekday = this.weekdayFormat.format(dt);
                // Thursday is written R so that it differs from Tuesday's T.
                if (weekday.startsWith("Thu")) {
                    day = "R";
                } else {
                    day = weekday.substring(0, 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return day;
    }

}
