/*
 * Estimates pulse from camera preview frames while a finger covers the lens, with the torch on
 * when the "flash" extra allows. Each frame's mean red value is compared with the average of up to
 * four earlier readings. Each switch into a falling trend counts one peak, and peaks divided by
 * elapsed seconds times 60 gives beats per minute. onResume opens the camera and surfaceCallback
 * wires it to the preview, which then feeds previewCallback. HeartRateTimerTask ticks once a
 * second and, through HeartRateUiUpdate, reads the shared fields redAverage, elapsedSeconds and
 * currentRate to draw the arc or abort. The log button posts currentRate through ApiRepository,
 * and onComplete or onError handles the reply.
 */
package com.dormelio.evo;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dormelio.evo.retrofitlib.models.beans.AddData;
import com.dormelio.evo.retrofitlib.models.beans.Data;
import com.dormelio.evo.retrofitlib.models.beans.DataBlob;
import com.dormelio.evo.retrofitlib.models.beans.HeartRate;
import com.dormelio.evo.retrofitlib.models.beans.Monitor;
import com.dormelio.evo.views.PulseRateCircleView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.ApiRepository;
import unnamed.ErrorCompleteCallback;
import unnamed.CommonUtils;
import unnamed.YuvConverter;

/**
 * This class extends Activity to handle a picture preview, process the preview
 */
public class HeartRateMonitorActivity extends BaseActivity implements View.OnClickListener, ErrorCompleteCallback {

    /**
     * Mean red value of the latest accepted frame, written by previewCallback and read by
     * HeartRateUiUpdate each second to decide whether to abort.
     */
    int redAverage;
    /**
     * Static so HeartRateUiUpdate can load strings and show toasts through it; set in onCreate.
     */
    static Context appContext;

    /**
     * Processing
     */
    static final AtomicBoolean processingFrame = new AtomicBoolean(
            false);

    private SurfaceView previewView = null;
    private SurfaceHolder previewHolder = null;
    /**
     * Opened in onResume and released and nulled in onStop; onResume treats a non-null camera as
     * already running.
     */
    Camera camera = null;

    /**
     * Stays null when onCreate returned early to ask for permission, and onResume and onStop then
     * do nothing.
     */
    private PowerManager.WakeLock wakeLock = null;

    private final int readingsCapacity = 4;
    /**
     * Ring buffer of recent red averages; slots still 0 count as empty and are skipped when
     * averaging.
     */
    private final int readings[] = new int[readingsCapacity];
    private int readingIndex = 0;

    /**
     * Starts RISING, so the first reading below the running average already counts as a peak.
     */
    private int trend = Trend.RISING;

    private final int ratesCapacity = 3;
    /**
     * Ring buffer of the last three per-measurement bpm values, written once 20 seconds have
     * passed.
     */
    private final int rates[] = new int[ratesCapacity];
    private int rateIndex = 0;
    public static final class Trend {
        public static final int RISING = 1;
        public static final int FALLING = 2;
        private static final int[] VALUES = new int[] { RISING, FALLING };

        protected Trend() {
        };
    }
    /**
     * Number of switches into FALLING since onCreate; a double so the rate division keeps
     * fractions.
     */
    private double peakCount = 0;
    private long startTime = 0;

    private boolean flashOn = true;
    ImageView closeImage;

    Toast toast;
    private TextView logView;

    TextView retakeView;

    PulseRateCircleView pulseCircle;

    TextView readingText;

    Timer timer;
    /**
     * Incremented on the timer thread and reset to 0 in onStop or when HeartRateUiUpdate aborts.
     */
    int elapsedSeconds = 0;
    /**
     * Latest in-progress bpm estimate; it is the value drawn on the arc and the value sent when
     * logging.
     */
    int currentRate = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the camera permission the screen is built only once it is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0);
            return;
        }
        setContentView(R.layout.main);
        readingText = findViewById(R.id.text_reading);
        retakeView = findViewById(R.id.retake_heart_rate);
        logView= findViewById(R.id.log_heart_rate);
        logView.setOnClickListener(this);
        retakeView.setOnClickListener(this);
        closeImage = findViewById(R.id.fragment_edit_gender_imageView_close_image);
        closeImage.setOnClickListener(this);

        pulseCircle = findViewById(R.id.pulse_rate_arc);

        previewView = null;
        previewHolder = null;
        camera = null;
        wakeLock = null;
        readingIndex = 0;
        rateIndex = 0;
        peakCount = 0;
        startTime = 0;
        flashOn = true;
        startTime = 0;
        appContext = getApplicationContext();
        // The intent extra decides whether surfaceChanged switches on the torch; it defaults to
        // on.
        flashOn = getIntent().getBooleanExtra("flash", true);

        previewView = findViewById(R.id.preview);
        previewHolder = previewView.getHolder();
        // The callback attaches the camera only once the surface exists, which is after onResume
        // has opened it.
        previewHolder.addCallback(surfaceCallback);
        previewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        pulseCircle = findViewById(R.id.pulse_rate_arc);
        // Brings the overlay and arc in front of the preview surface so they stay visible over it.
        findViewById(R.id.top).bringToFront();
        pulseCircle.bringToFront();

        timer = new Timer();
        // First tick after one second, then every second, until onStop or an abort cancels the
        // timer.
        timer.scheduleAtFixedRate(new HeartRateTimerTask(this), 1000, 1000);

        // A full wake lock keeps the screen on while measuring; onResume acquires it and onStop
        // releases it.
        wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNotDimScreen");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // recreate() reruns onCreate, which now passes the permission check; a denial or empty
        // result closes the screen.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            recreate();
        else
            finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A pause without a stop (a dialog over the screen) keeps the camera, wake lock and timing.
        if (wakeLock == null || camera != null) return;

        wakeLock.acquire();

        // startTime is taken right after opening, so elapsed seconds count from camera start, not
        // from onCreate.
        camera = Camera.open();

        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (wakeLock == null) return;

        wakeLock.release();

        // The frame callback is cleared before stopping and releasing, so no frame reaches
        // previewCallback for a released camera.
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
        // Resetting the counter and cancelling the timer stops HeartRateUiUpdate from touching
        // views after the camera is gone.
        elapsedSeconds = 0;
        if(timer!=null)
            timer.cancel();

        // The activity never resumes after leaving the foreground, so every measurement starts
        // from onCreate. Retake's recreate() stops it too, and must not finish it.
        if (!isChangingConfigurations())
            finish();
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    /**
     * Picks the smallest supported preview size that fits inside the given bounds.
     */
    static Camera.Size getSmallestPreviewSize(int width, int height, Camera.Parameters parameters) {
        Camera.Size result = null;

        // Keeps the in-bounds size with the fewest pixels. For example, with bounds 1080x1920 and
        // sizes 1920x1080, 640x480 and 320x240, the first fails on width and 320x240 (76,800 px)
        // beats 640x480 (307,200 px). Returns null when none fit.
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            if (size.width <= width && size.height <= height) {
                if (result == null) {
                    result = size;
                } else if (size.width * size.height < result.width * result.height) {
                    result = size;
                }
            }
        }

        return result;
    }


    private Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        /**
         * {@inheritDoc}
         */
        @Override
        public void onPreviewFrame(byte[] data, Camera cam) {
            if (data == null) throw new NullPointerException();
            Camera.Size size = cam.getParameters().getPreviewSize();
            if (size == null) throw new NullPointerException();

            // Drops frames while another is in progress; both branches below clear the flag, and
            // HeartRateUiUpdate clears it when aborting.
            if (!processingFrame.compareAndSet(false, true)) return;

            int width = size.width;
            int height = size.height;

            // The value from yuvToRedSum is divided by the pixel count to get a per-pixel average;
            // it works on a copy of the frame buffer.
            redAverage = YuvConverter.yuvToRedSum(data.clone(), width, height) / (height * width);
            // A frame averaging exactly 0 or 255 stores no reading and changes neither the trend
            // nor the rate; only the flag is cleared.
            if (redAverage != 0 && redAverage != 255) {
                int avg = 0;
                int count = 0, sum = 0, last = 0;

                // Only positive slots count, so early frames average fewer than four readings, and
                // the very first frame gets avg 0.
                for (int n = 0; n < readings.length; n++) { //sum + check of previous values
                    if (readings[n] > 0) { //there exists a previous reading larger than 0
                        sum += readings[n];
                        count++;
                        last = readings[n];
                    }
                }

                if (count > 0) {
                    avg = sum / count;
                }

                int newTrend = trend;
                // Example: stored readings 180, 182, 184 and 186 average 183, so a new 181 gives
                // FALLING and adds a peak if the trend was RISING. A value equal to the average
                // keeps the current trend.
                if (redAverage < avg) { //pixels becoming darker
                    newTrend = Trend.FALLING;
                    if (newTrend != trend) peakCount++;
                } else if (redAverage > avg)
                    newTrend = Trend.RISING;

                // The index wraps before writing, so the newest reading always replaces the oldest
                // of the four.
                if (readingIndex == readingsCapacity) readingIndex = 0;
                readings[readingIndex] = redAverage;
                readingIndex++;

                if (newTrend != trend) { //if there's a change of trend
                    trend = newTrend;

                    pulseCircle.postInvalidate();
                }

                // Elapsed time since onResume, in fractional seconds.
                double seconds = (System.currentTimeMillis() - startTime) / 1000.0;  //convert to secs
                if (seconds >= 20) { // if we've got 20 secs worth of data
                    PulseRateCircleView.hideKeepStill = true;

                    // Example: 25 peaks over 20.4 s gives 25 / 20.4 * 60 = 73.5, truncated to 73.
                    // This value only goes into rates, not into currentRate.
                    int bpm = (int) (peakCount / seconds * 60.0);
                    if (rateIndex == ratesCapacity) rateIndex = 0;
                    rates[rateIndex] = bpm;
                    rateIndex++;


                    // Stopping the preview ends frame delivery, so currentRate keeps the last
                    // value from before 20 seconds.
                    camera.stopPreview();
                    // The retake and log buttons appear only when the final red average is above
                    // 199; otherwise the views stay as they are.
                    if (redAverage > 199) {

                        readingText.setVisibility(View.INVISIBLE);
                        retakeView.setVisibility(View.VISIBLE);
                        logView.setVisibility(View.VISIBLE);

                    }

                } else {
                    // Example: 7 peaks after 5.0 s gives 7 / 5.0 * 60 = 84 bpm, the value the arc
                    // shows next tick.
                    int beatsPerMin = (int) (peakCount / seconds * 60.0);
                    currentRate = beatsPerMin;
                }

                processingFrame.set(false);
            } else {
                processingFrame.set(false);
            }
        }

    };

    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            try {
                camera.setPreviewDisplay(previewHolder);
                camera.setPreviewCallback(previewCallback);
            } catch (Throwable t) {
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // The torch is enabled, the smallest preview size within the surface is chosen, and
            // only then is the preview started, which begins frame delivery.
            Camera.Parameters parameters = camera.getParameters();
            if (flashOn)
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            Camera.Size size = getSmallestPreviewSize(width, height, parameters);
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
            }
            camera.setParameters(parameters);
            camera.startPreview();
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
        }
    };


    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.fragment_edit_gender_imageView_close_image:
                finish();
                break;
            case  R.id.retake_heart_rate:
                // recreate() builds a new instance, so the peaks, readings, timer and startTime
                // all begin again.
                recreate();
                break;

            case  R.id.log_heart_rate:
                  if(!CommonUtils.isNetworkConnected(this))
                  {
                      Toast.makeText(this,getString(R.string.errormsg_netwrork),Toast.LENGTH_SHORT).show();
                      return;
                  }

                // Builds a one-entry payload: a HeartRate stamped twice with the current time and
                // carrying currentRate, wrapped in Monitor, Data, DataBlob and AddData.
                final ArrayList<com.dormelio.evo.retrofitlib.models.beans.HeartRate> heartRates=new ArrayList<>();
                heartRates.add(new com.dormelio.evo.retrofitlib.models.beans.HeartRate(System.currentTimeMillis(),System.currentTimeMillis(),"userEntry",currentRate));

                final Monitor monitor= new Monitor();
                monitor.heartRate=heartRates;
                final ArrayList<Monitor> monitors=new ArrayList<>();
                monitors.add(monitor);
                final ArrayList<Data> dataList=new ArrayList<>();
                dataList.add(new Data(6000,monitors));
                final DataBlob blob=new DataBlob(dataList);
                final AddData addData=new AddData(blob);
                ApiRepository apiRepository=new ApiRepository(this);
                // The result comes back through this activity's onComplete or onError.
                apiRepository.addNewDataAsync(this,addData);
                break;
            default:
                break;

        }
    }

    @Override
    public void onComplete() {

        // After a successful upload, StressActivity is opened and this screen is closed.
        Intent mainIntent =new Intent(this,StressActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mainIntent);
        finish();
    }

    @Override
    public void onError(String errorMsg) {
        // On failure the screen stays open, so the user can tap log again.
        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
    }
}
