/*
 * Fills a grid with one cell per daily sleep record. Each cell is colored by its total minutes
 * against the sleep goal and labeled with a one-letter weekday and an MM/dd date. The context is
 * held weakly and fetched on every getView call. If it has been collected, getView throws rather
 * than inflating without it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormelio.evo.R;
import com.dormelio.evo.retrofitlib.models.wellness.daily.DailySleepModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public final class SleepDayAdapter extends BaseAdapter {
    /**
     * Parses the record's date, which must be digits laid out as yyyyMMdd.
     */
    DateTimeFormatter sourceFormat = DateTimeFormat.forPattern("yyyyMMdd");
    /**
     * EEE gives a short weekday name in the default locale; the "thu" check below depends on
     * English names.
     */
    DateTimeFormatter labelFormat = DateTimeFormat.forPattern("EEE MM/dd");
    private WeakReference<Context> contextRef;
    private ArrayList<DailySleepModel> sleepDays;

    public SleepDayAdapter(WeakReference<Context> context, ArrayList<DailySleepModel> sleepDays) {
        contextRef = context;
        this.sleepDays = sleepDays;
    }

    @Override
    public final int getCount() {
        return sleepDays.size();
    }

    @Override
    public final Object getItem(int index) {
        return sleepDays.get(index);
    }

    @Override
    public final long getItemId(int index) {
        return 0;
    }

    @Override
    public final View getView(int index, View itemView, ViewGroup viewGroup) {
        final Context context = contextRef.get();
        if (context == null) throw new IllegalStateException("Context already lost");

        ViewHolder holder;
        if (itemView == null) {
            // Inflated with a null parent, so layout params declared on the XML root are not
            // applied.
            itemView = LayoutInflater.from(context).inflate(
                    R.layout.grid_item_glow_day, null
            );

            holder = new ViewHolder();
            holder.dayCheckBox = (ImageView) itemView.findViewById(R.id.dayCheckBox);
            holder.dateText = (TextView) itemView.findViewById(R.id.dateSleepCheckBoxText);
            holder.dateText.setTypeface(FontLoader.loadRegular(context));

            itemView.setTag(holder);
        } else {
            holder = (ViewHolder) itemView.getTag();
        }

        // The cast drops any fractional minutes before the comparisons.
        int totalMinutes = (int) sleepDays.get(index).totalMinutes;
        // Three bands: zero or negative minutes, at or above the goal, and anything in between;
        // e.g. with a goal of 480, 0 takes the first, 500 the second and 300 the third.
        if (totalMinutes <= 0) {
            holder.dayCheckBox.setBackgroundColor(Color.parseColor("#FFFFFF"));
        } else if (totalMinutes >= WellnessRingManager.getInstance().sleepGoal) {
            holder.dayCheckBox.setBackgroundColor(Color.parseColor("#3588d9"));
        } else {
            holder.dayCheckBox.setBackgroundColor(Color.parseColor("#b13f9c"));
        }

        // getDate is turned into a string before parsing; a value that does not fit yyyyMMdd makes
        // parseDateTime throw.
        DateTime date = sourceFormat.parseDateTime("" + sleepDays.get(index).getDate());
        String[] formattedDate = labelFormat.print(date).split(" ");
        // Thursday shows R so it differs from Tuesday's T; every other day shows its first letter,
        // so Saturday and Sunday both show S.
        SpannableString labelSpannable = new SpannableString((formattedDate[0].equalsIgnoreCase("thu") ? "R" :
                formattedDate[0].substring(0, 1)) + " " + formattedDate[1]);
        holder.dateText.setText(labelSpannable);

        return itemView;
    }

    public final class ViewHolder {
        ImageView dayCheckBox;
        TextView dateText;
    }
}
