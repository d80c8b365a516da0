/*
 * Drives focus through a row of single-character boxes. Each box gets its own watcher. Middle
 * boxes use the constructor that takes the next box; the last box uses the one that takes the
 * submit button and the arrow. Only afterTextChanged reacts, and only when the box is not empty.
 */
package unnamed;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.dormelio.evo.R;

/**
 * Watches one box of a five-box code. Once a character is typed, focus moves to the next box; on
 * the last box the submit button and the next arrow are enabled instead.
 */
public final class DigitInputWatcher implements TextWatcher {
    private final Context context;
    private final View next;
    private final View submit;
    private final View nextArrow;

    /**
     * next must not be null: with a null next, afterTextChanged falls into the last-box branch,
     * where submit is null.
     */
    public DigitInputWatcher(Context context, EditText field, EditText next) {
        this.context = context;
        this.next = next;
        this.submit = null;
        this.nextArrow = null;
    }

    /**
     * submit and nextArrow must both be non-null, because the last-box branch uses them without
     * checks.
     */
    public DigitInputWatcher(Context context, EditText field, View submit, View nextArrow) {
        this.context = context;
        this.next = null;
        this.submit = submit;
        this.nextArrow = nextArrow;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Clearing a box does nothing, so controls enabled earlier stay enabled.
        if (s.length() < 1) {
            return;
        }
        if (next != null) {
            next.requestFocus();
        } else {
            submit.setEnabled(true);
            // This replaces the button's background drawable, so any earlier styling of that
            // background is lost.
            submit.setBackground(context.getResources().getDrawable(R.drawable.rectangle_blue));
            nextArrow.setEnabled(true);
            // Focus moves to the submit button, so the keyboard no longer types into the code
            // boxes.
            submit.requestFocus();
        }
    }
}
