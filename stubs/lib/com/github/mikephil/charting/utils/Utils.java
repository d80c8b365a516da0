// Stand-in for MPAndroidChart 3.0.3's Utils (library not served here): text measuring only.
package com.github.mikephil.charting.utils;

import android.graphics.Paint;
import android.graphics.Rect;

public final class Utils {
    public static int calcTextWidth(Paint paint, String text) {
        return (int) paint.measureText(text);
    }

    public static int calcTextHeight(Paint paint, String text) {
        Rect r = new Rect();
        paint.getTextBounds(text, 0, text.length(), r);
        return r.height();
    }
}
