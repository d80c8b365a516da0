/*
 * Supplies list rows for a list of answer strings, each with a label and a ring image showing
 * whether that answer is chosen. getView uses one of two selection modes. When selectedPositions
 * holds any entry, the chosen row is the value stored under selectedIndex. When the map is empty,
 * the chosen row is the one whose position equals selectedAnswer. The public fields are read on
 * each getView call, so a caller that changes them must have the list redraw before the change
 * shows.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormelio.evo.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class AnswerSelectAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, not copied, so the caller's later edits to the list change the row count
     * and the labels at the next redraw.
     */
    public ArrayList<String> answers;
    /**
     * Row index treated as chosen when selectedPositions is empty; a value outside 0..count-1
     * leaves every ring inactive.
     */
    public int selectedAnswer;
    /**
     * Key looked up in selectedPositions, and only while that map is non-empty.
     */
    public int selectedIndex;
    /**
     * Maps a key, matched against selectedIndex, to the chosen row position; any entry at all
     * switches getView to this mode.
     */
    public HashMap<Integer, Integer> selectedPositions = new HashMap<>();

    public AnswerSelectAdapter(Context context, ArrayList<String> answers, int selectedAnswer) {
        this.context = context;
        this.answers = answers;
        this.selectedAnswer = selectedAnswer;
    }

    @Override
    public final int getCount() {
        return answers.size();
    }

    @Override
    public final Object getItem(int i) {
        return null;
    }

    @Override
    public final long getItemId(int i) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a freshly inflated row gets a new holder; a recycled row keeps the one stored in
        // its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.question_answer_item, parent, false);
            holder = new ViewHolder();
            holder.textView = convertView.findViewById(R.id.answer_select_text);
            holder.textView.setTypeface(FontLoader.loadLight(context));
            holder.imageView = convertView.findViewById(R.id.answer_select_image);
            convertView.setTag(holder);
        }
        // Read back for both new and recycled rows, so the binding below works the same on either.
        holder = (ViewHolder) convertView.getTag();

        holder.textView.setText(answers.get(position));
        holder.textView.setTypeface(FontLoader.loadLight(context));

        // Check if this is a multiple choice question or a normal one.
        if (selectedPositions.size() > 0) {
            // multiple choice question type
            if (selectedPositions.containsKey(selectedIndex)) {
                // highlight the answer selected for this question
                if (position == selectedPositions.get(selectedIndex)) {
                    // The chosen ring has zero padding, so it fills the image view; e.g. with
                    // selectedPositions {2→1} and selectedIndex 2, only row 1 takes this branch.
                    holder.imageView.setImageDrawable(context.getDrawable(R.drawable.active_ring));
                    holder.imageView.setPadding((int) CommonUtils.dpToPx(context, 0), (int) CommonUtils
                            .dpToPx(context, 0), (int) CommonUtils.dpToPx(context, 0), (int) CommonUtils.dpToPx(context, 0));
                } else {
                    // Unchosen rings are inset by 6dp on every side, so they draw smaller than the
                    // active ring.
                    holder.imageView.setImageDrawable(context.getDrawable(R.drawable.inactive_ring));
                    holder.imageView.setPadding((int) CommonUtils.dpToPx(context, 6), (int) CommonUtils
                            .dpToPx(context, 6), (int) CommonUtils.dpToPx(context, 6), (int) CommonUtils.dpToPx(context, 6));
                }
            } else {
                // No entry for selectedIndex means no row is chosen in this mode, even though
                // other keys exist.
                holder.imageView.setImageDrawable(context.getDrawable(R.drawable.inactive_ring));
                holder.imageView.setPadding((int) CommonUtils.dpToPx(context, 6), (int) CommonUtils
                        .dpToPx(context, 6), (int) CommonUtils.dpToPx(context, 6), (int) CommonUtils.dpToPx(context, 6));
            }
        } else {
            // normal one
            if (position == selectedAnswer) {
                // Example: selectedAnswer 0 marks the first row active and every other row
                // inactive.
                holder.imageView.setImageDrawable(context.getDrawable(R.drawable.active_ring));
                holder.imageView.setPadding((int) CommonUtils.dpToPx(context, 0), (int) CommonUtils
                        .dpToPx(context, 0),(int) CommonUtils.dpToPx(context, 0), (int) CommonUtils.dpToPx(context, 0));
            } else {
                holder.imageView.setImageDrawable(context.getDrawable(R.drawable.inactive_ring));
                holder.imageView.setPadding((int) CommonUtils.dpToPx(context, 6), (int) CommonUtils
                        .dpToPx(context, 6),(int) CommonUtils.dpToPx(context, 6),(int) CommonUtils.dpToPx(context, 6));
            }
            holder.textView.setText(answers.get(position));
            holder.textView.setTypeface(FontLoader.loadLight(context));
        }


        return convertView;
    }

    /**
     * Caches the two child views found at inflation, so recycled rows skip findViewById.
     */
    public static final class ViewHolder {
        TextView textView;
        ImageView imageView;
    }
}
