/*
 * Renders StressDataModel.daily as an adapter-backed list with one recycled row per day. Each row
 * shows the day's integer date reformatted for display. Next to it is a 96-by-1 bitmap in which
 * each pixel takes the colour of that quarter hour's stress level. The bitmap is drawn unfiltered,
 * so scaling keeps hard edges between quarters.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormelio.evo.R;
import com.dormelio.evo.retrofitlib.models.wellness.StressDataModel;
import com.dormelio.evo.retrofitlib.models.wellness.daily.DailyStressModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Map;

/**
 * One row a day of the stress recap: the day, and its 96 quarter hours coloured by stress level.
 */
public class StressListAdapter extends BaseAdapter {
    /**
     * The index is the stress level: 0 is the background for quarters without data, and 1 to 3 run
     * from low to high.
     */
    private static final int[] LEVEL_COLORS = {Color.parseColor("#33FFFFFF"), Color.parseColor("#3DA7DB"),
            Color.parseColor("#B13F9C"), Color.parseColor("#E92C7C")};
    private final Context context;
    /**
     * keyFormat parses the day's integer date key, and dayFormat prints it with weekday and
     * month/day. Both use the default locale and time zone.
     */
    private final SimpleDateFormat keyFormat = new SimpleDateFormat("yyyyMMdd");
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("EEE M/dd");
    public StressDataModel data;

    public StressListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Zero rows while data or its daily list is null, so the list stays empty until data is
        // set.
        return data == null || data.daily == null ? 0 : data.daily.size();
    }

    @Override
    public Object getItem(int position) {
        // Expects data and its daily list to be set; the list asks only for positions below
        // getCount.
        return data.daily.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Reuses a recycled row when the list offers one, so every field of the row is set again
        // below on each call.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_weekly_stress, parent, false);
        }
        DailyStressModel day = data.daily.get(position);
        TextView dateText = view.findViewById(R.id.item_weekly_stress_date);
        try {
            // String.valueOf turns the int date into the yyyyMMdd text that keyFormat parses.
            dateText.setText(dayFormat.format(keyFormat.parse(String.valueOf(day.date))));
        } catch (ParseException e) {
            // An unparseable date shows the raw number instead of failing the row.
            dateText.setText(String.valueOf(day.date));
        }
        // A pixel a quarter hour, key "HH:mm" of the quarter's start, value the level (1 low .. 3 high).
        Bitmap strip = Bitmap.createBitmap(96, 1, Bitmap.Config.ARGB_8888);
        // createBitmap starts fully transparent, so every quarter is first filled with the
        // background colour; quarters absent from the map keep it.
        strip.eraseColor(LEVEL_COLORS[0]);
        if (day.fifteenMinutes != null) {
            for (Map.Entry<String, Integer> quarter : day.fifteenMinutes.entrySet()) {
                String[] time = quarter.getKey().split(":");
                // Maps "HH:mm" to a quarter index: "13:45" gives 13*4 + 45/15 = 55. Minutes round
                // down, so "13:50" also lands on 55. Hours 0 to 23 cover 0 to 95; an hour of 24 or
                // more gives 96 or more, and setPixel throws.
                int index = Integer.parseInt(time[0]) * 4 + Integer.parseInt(time[1]) / 15;
                // A null level counts as the background. Other levels are clamped to 0..3, so 5
                // draws as 3 and -1 as the background.
                int level = quarter.getValue() == null ? 0 : Math.max(0, Math.min(3, quarter.getValue()));
                strip.setPixel(index, 0, LEVEL_COLORS[level]);
            }
        }
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), strip);
        // Turning off filtering keeps the stretched strip's quarter boundaries sharp instead of
        // blending neighbouring colours.
        drawable.setFilterBitmap(false);
        ((ImageView) view.findViewById(R.id.item_weekly_stress_levels)).setImageDrawable(drawable);
        return view;
    }
}
