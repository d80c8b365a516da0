// Stand-in for MPAndroidChart 3.0.3's DataRenderer (library not served here): holds the paint bars are drawn with.
package com.github.mikephil.charting.renderer;

import android.graphics.Paint;

public class DataRenderer {
    protected final Paint renderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Paint getPaintRender() {
        return renderPaint;
    }
}
