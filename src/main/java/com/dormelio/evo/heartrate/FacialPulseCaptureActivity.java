/*
 * Wires the camera preview to the shared HeartRateMonitor while the screen is in the foreground,
 * and draws what it reports. onResume checks the camera permission, points the monitor's fields at
 * this screen and starts it, and onPause stops it. The monitor calls back with face detection,
 * progress in degrees and finally the heart rate. These update the status text and the arc.
 */
package com.dormelio.evo.heartrate;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.dormelio.evo.BaseActivity;
import com.dormelio.evo.R;
import com.dormelio.evo.retrofitlib.models.HeartRateData;
import com.dormelio.evo.views.PulseRateCircleView;

import java.io.IOException;

import unnamed.HeartRateMonitor;

/**
 * Measures the pulse from the face with the front camera: HeartRateMonitor previews into a
 * WrapperSurfaceView, reports face found, progress (0-360) and the bpm, shown on the arc.
 */
public class FacialPulseCaptureActivity extends BaseActivity implements HeartRateMonitor.Listener, View.OnClickListener {

    /**
     * Main-thread handler that StatusClickListener posts to.
     */
    Handler handler;
    private WrapperSurfaceView preview;
    private TextView statusText;
    private PulseRateCircleView pulseCircle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facial_pulse_capture);
        handler = new Handler(Looper.getMainLooper());
        preview = findViewById(R.id.facial_pulse_preview);
        statusText = findViewById(R.id.facial_pulse_status);
        statusText.setOnClickListener(new StatusClickListener(this));
        pulseCircle = findViewById(R.id.facial_pulse_arc);
        // The arguments are arc degrees, colour and bpm, as in the callbacks below. The arc starts
        // empty at 0 bpm.
        pulseCircle.update(0, "#ff0000", 0);
        findViewById(R.id.fragment_edit_gender_imageView_close_image).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Without permission the monitor is not started, and the result handler below restarts
            // or closes the screen.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0);
            return;
        }
        // The monitor is a single shared instance, so its view, context and listener are
        // reassigned on every resume.
        HeartRateMonitor monitor = HeartRateMonitor.INSTANCE;
        monitor.previewView = preview;
        monitor.context = this;
        monitor.listener = this;
        // Resetting the sample index makes each resume start a fresh measurement.
        monitor.sampleIndex = 0;
        try {
            monitor.start(preview);
        } catch (IOException e) {
            // If the camera preview cannot start, the screen closes.
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The preview's surface may already be up, so the screen starts over to get its callbacks.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            recreate();
        else
            finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping on every pause pairs with the start in onResume.
        HeartRateMonitor.INSTANCE.stop();
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void onFaceFound(boolean found) {
        statusText.setText(found ? R.string.text_logging_face_found : R.string.text_logging_face_searching);
    }

    @Override
    public void onProgress(int degrees) {
        pulseCircle.update(degrees, "#ff0000", 0);
        pulseCircle.invalidate();
    }

    @Override
    public void onHeartRate(HeartRateData data) {
        // The arc is shown full along with the result. The cast to int drops any fraction, so 72.9
        // shows as 72.
        pulseCircle.update(360, "#ff0000", (int) data.heartRate);
        pulseCircle.invalidate();
    }

    /**
     * Click listener bound to one activity; each click posts a no-op callback to that activity's
     * handler.
     */
    static final class StatusClickListener implements View.OnClickListener
    {
        /**
         * Gives the listener access to the activity's handler.
         */
        final FacialPulseCaptureActivity activity;

        StatusClickListener(FacialPulseCaptureActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public final void onClick(View view)
        {
            activity.handler.post(new Runnable() {

                @Override
                public final void run() {
                    // The posted callback does no work.
                }
            });
        }
    }
}
