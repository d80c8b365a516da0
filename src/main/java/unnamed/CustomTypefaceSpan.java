/*
 * A text span that draws and measures its text with one fixed Typeface, and fakes bold or italic
 * when the paint's current face has a style the new face lacks.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public final class CustomTypefaceSpan extends TypefaceSpan {
    private final Typeface typeface;
    private final int textSize;

    public CustomTypefaceSpan(String family, Typeface type) {
        super(family);
        typeface = type;
        textSize = 12;
    }

    /**
     * fakeStyle keeps the style bits the old face has and the new one lacks. For example, an old
     * BOLD_ITALIC face (3) replaced by a plain face (0) gives 3, so fake bold is set and the text
     * is skewed by -0.25. A null old face counts as style 0, so nothing is faked.
     */
    private static void applyTypeface(Paint paint, Typeface tf) {
        try {
            Typeface oldTf = paint.getTypeface();
            int oldStyle = oldTf == null ? 0 : oldTf.getStyle();
            int fakeStyle = oldStyle & ~tf.getStyle();
            if((fakeStyle & Typeface.BOLD) != 0) {
                paint.setFakeBoldText(true);
            }

            if((fakeStyle & Typeface.ITALIC) != 0) {
                paint.setTextSkewX(-0.25F);
            }

            paint.setTypeface(tf);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        applyTypeface(paint, typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        // Running the same change during measuring makes measured widths match the drawn text.
        applyTypeface(paint, typeface);
    }
}
