/*
 * A SurfaceView that sizes itself from the parent's measure specs and its suggested minimum size,
 * and that exposes a camera preview size through a getter.
 */
package com.dormelio.evo.heartrate;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class WrapperSurfaceView extends SurfaceView {
    public WrapperSurfaceView(Context context) {
        super(context);
    }

    public WrapperSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapperSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WrapperSurfaceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Package-private, so code in the same package can set it; getPreviewSize returns whatever was
     * last stored, or null if nothing was.
     */
    Camera.Size previewSize;

    public android.hardware.Camera.Size getPreviewSize() {
        return previewSize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // resolveSize gives the spec size for EXACTLY, the smaller of minimum and spec size for
        // AT_MOST, and the minimum for UNSPECIFIED; for example, AT_MOST 1080 with minimum 0
        // measures 0.
        setMeasuredDimension (
                resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }
}
