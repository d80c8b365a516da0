/*
 * Turns three-axis sensor events into shake callbacks. Each event moves the last reading into prev
 * and stores the new one, and isShakeDetected compares the two. isShaking carries state between
 * events, so the listener's onShake fires only while movement persists over consecutive
 * detections, never on the first one.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Detects phone shaking
 */

public class ShakeDetector implements SensorEventListener {

    private Logger logger = LoggerFactory.getLogger(ShakeDetector.class);

    private static final String TAG = ShakeDetector.class.getSimpleName();

    public SensorManager sensorManager;
    private float lastX, lastY, lastZ;
    private float prevX, prevY, prevZ;
    private boolean isFirstSample = true;
    private boolean isShaking = false;

    public Context context;
    private ShakeListener listener;

    public ShakeDetector(Context context, ShakeListener listener){
        this.context = context;
        this.listener = listener;
    }

    public final void logMessage(String text) {
        logger.debug(text);
    }

    /**
     * True when at least two of the three axes moved by more than 0.5 between the previous and
     * latest reading; for example diffs of 0.6, 0.7 and 0.1 count, while 0.9, 0.2 and 0.1 do not.
     */
    private boolean isShakeDetected(){
        float diffX = Math.abs(prevX - lastX);
        float diffY = Math.abs(prevY - lastY);
        float diffZ = Math.abs(prevZ - lastZ);
        float threshold = 0.5f;

        return (diffX > threshold && diffY > threshold) || (diffX > threshold && diffZ > threshold) || (diffY > threshold && diffZ > threshold);
    }

    @Override
    public void onSensorChanged(SensorEvent evt) {

        float x = evt.values[0];
        float y = evt.values[1];
        float z = evt.values[2];

        // The first event seeds both readings with the same values, so every difference is zero
        // and no shake can be reported from it.
        if(isFirstSample) {
            isFirstSample=false;
            lastX = x;
            lastY = y;
            lastZ = z;
            prevX = x;
            prevY = y;
            prevZ = z;
        }else {
            prevX = lastX;
            prevY = lastY;
            prevZ = lastZ;

            lastX = x;
            lastY = y;
            lastZ = z;
        }

        if(!isShaking && isShakeDetected()){
            isShaking = true;
        }else if(isShaking && isShakeDetected()){
            listener.onShake();
        }else if(isShaking && !isShakeDetected()){
            isShaking = false;
        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
