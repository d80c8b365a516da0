/*
 * Same labeling as the exercise formatter, but over daily step entries. The axis value is cast to
 * an index into steps and the entry's integer date is read as yyyyMMdd. The label is month/day at
 * the first and last index and a weekday initial elsewhere; a missing index yields "O".
 */
package unnamed;

import com.dormelio.evo.retrofitlib.models.wellness.daily.DailyStepsModel;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DailyStepsAxisFormatter implements IAxisValueFormatter {

    private static final String tag = DailyStepsAxisFormatter.class.getSimpleName();
    protected SimpleDateFormat weekdayFormat = new SimpleDateFormat("EEE");
    protected SimpleDateFormat shortDateFormat = new SimpleDateFormat("M/dd");
    private DateFormat apiDateFormat = new SimpleDateFormat("yyyyMMdd");
    private DecimalFormat integerFormat = new DecimalFormat("######");
    private ArrayList<DailyStepsModel> steps;

    public DailyStepsAxisFormatter(ArrayList<DailyStepsModel> steps) {
        this.steps = steps;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        String day = "O";
        // (int) drops the fraction, so 0.9 gives index 0 and a month/day label.
        int index = (int) value;
        Date dt = null;
        DailyStepsModel entry;
        try {
            entry = this.steps.get(index);
        } catch (IndexOutOfBoundsException e) {
            return day;
        }
        try {
            int date = entry.getDate();
            // ###### adds no grouping separators, so the digits stay one run that apiDateFormat
            // can parse.
            String strDate = this.integerFormat.format(date);
            dt = this.apiDateFormat.parse(strDate);
        } catch (ParseException pe) {
            pe.printStackTrace();
        }
        // An inner index, such as 3 in a 7-entry list, falls to the weekday branch.
        if (index == 0 || index == this.steps.size() - 1) {
            day = shortDateFormat.format(dt);
        } else {
            try {
                day = "";
                String weekday = weekdayFormat.format(dt);
                // Tuesday and Thursday both start with T, so Thursday becomes R.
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
