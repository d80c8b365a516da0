/*
 * Turns accelerometer and magnetometer readings into timestamped samples, then splits stored
 * samples into batches and uploads each batch on a background handler. onSensorChanged keeps the
 * latest accelerometer values. On each magnetometer event it combines both readings into an
 * orientation and appends a sample. StopMotionCaptureTask saves those samples to FitDataStore and
 * has them loaded back into onItemsLoaded, which cuts them into 50-entry maps keyed by timestamp
 * and posts one MotionDataSyncWorker per map. After a successful upload, a worker deletes its keys
 * from the store on a new thread. setEnabled does not register for sensor events; it stores the
 * preference and schedules or cancels the hourly work, alarms and boot receiver.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import com.dormelio.evo.accelerometer.AccelerometerBootReceiver;
import com.dormelio.evo.accelerometer.AccelerometerSchedulingService;
import com.dormelio.evo.retrofitlib.models.beans.AddData;
import com.dormelio.evo.retrofitlib.models.beans.Data;
import com.dormelio.evo.retrofitlib.models.beans.DataBlob;
import com.dormelio.evo.retrofitlib.models.beans.Monitor;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * MotionDetector class that handles motion sensor events
 */
public class MotionDetector implements SensorEventListener, ListCallback {

    private static final String TAG = MotionDetector.class.getSimpleName();

    /**
     * Lazily created by getInstance; the private constructor makes getInstance the way to obtain
     * one.
     */
    private static MotionDetector instance;

    public Logger logger = LoggerFactory.getLogger(MotionDetector.class);

    /**
     * context, handler and sensorManager are public and not assigned in this class; they must be
     * set before onItemsLoaded, the workers or StopMotionCaptureTask use them.
     */
    public Context context;
    public Handler handler;
    /**
     * Created at construction but not started in this class, and handler is not built from it
     * here.
     */
    public HandlerThread handlerThread = new HandlerThread("motion_detection", Process.THREAD_PRIORITY_BACKGROUND);
    public SensorManager sensorManager;

    /**
     * Latest raw readings; accelValues is reused for each sample until the next accelerometer
     * event overwrites it.
     */
    private volatile float[] accelValues = new float[3];
    private volatile float[] magnetValues = new float[3];
    private volatile float[] rotationMatrix = new float[9];
    private volatile float[] orientationValues = new float[3];

    /**
     * Samples captured since the last stop, appended by onSensorChanged and copied, then cleared,
     * by StopMotionCaptureTask.
     */
    volatile List<AccelerometerSample> samples = new ArrayList<>();

    /**
     * Working maps reused across onItemsLoaded calls; both are cleared before that method returns.
     */
    private TreeMap<Long, AccelerometerSample> sampleMap = new TreeMap<>();
    private ArrayList<TreeMap<Long, AccelerometerSample>> batches = new ArrayList<>();

    /**
     * Once instance is set, any further construction, for example through reflection, throws
     * instead of producing a second detector.
     */
    private MotionDetector() {
        // Prevent form the reflection api.
        if (instance != null) {
            throw new RuntimeException("Reflection not allowed");
        }
    }

    /**
     * Get instance of motion detector
     *
     * @return motion detector instance const
     */
    public static MotionDetector getInstance() {
        // The unlocked check skips locking after the first call; the second check inside the lock
        // stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (MotionDetector.class) {
                if (instance == null) {
                    instance = new MotionDetector();
                }
            }
        }
        return instance;
    }

    /**
     * Public method to enable or disable motion data capture
     *
     * @param enable boolean to capture(true) or stop capture(false)
     * @param context context const
     */
    public final void setEnabled(boolean enable, Context context) {
        logger.debug("enableMotionCapture: " + enable);
        PreferenceStore store = new PreferenceStore(context);

        SharedPreferences.Editor editor = store.sharedPreferences.edit();
        editor.putBoolean("USE_MY_PHONE", enable);
        // commit writes synchronously, so the flag is stored before scheduling starts.
        editor.commit();

        // Repeats hourly; built on both paths but enqueued only when enabling.
        PeriodicWorkRequest periodicSyncRequest =
                new PeriodicWorkRequest.Builder(AccelerometerSchedulingService.class, 1, TimeUnit.HOURS).build();

        if (enable) {
            SnifferAlarmScheduler.getInstance().scheduleSnifferAlarms(context);
            // KEEP leaves an already enqueued job with this name in place, so repeated
            // setEnabled(true) calls do not restart the hourly schedule.
            WorkManager.getInstance().enqueueUniquePeriodicWork(
                    AccelerometerSchedulingService.TAG,
                    ExistingPeriodicWorkPolicy.KEEP,
                    periodicSyncRequest
            );
            ComponentName receiver = new ComponentName(context, AccelerometerBootReceiver.class);
            PackageManager pm = context.getPackageManager();

            // DONT_KILL_APP keeps the running app alive while the boot receiver component is
            // switched on.
            pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        } else {
            SnifferAlarmScheduler.getInstance().cancelSnifferAlarms(context);
            WorkManager.getInstance().cancelUniqueWork(AccelerometerSchedulingService.TAG);
            if (handler != null) {
                // A null token removes every pending callback and message, dropping upload workers
                // that have not yet run.
                handler.removeCallbacksAndMessages(null);
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Accelerometer events only refresh accelValues; samples are made only on magnetometer
        // events, so the sample rate follows the magnetic sensor.
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            System.arraycopy(event.values, 0, accelValues, 0, accelValues.length);
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            System.arraycopy(event.values, 0, magnetValues, 0, magnetValues.length);

            // When getRotationMatrix cannot compute a matrix it returns false and leaves
            // rotationMatrix as it was, so the sample carries the previous orientation.
            SensorManager.getRotationMatrix(rotationMatrix, null, accelValues, magnetValues);

            SensorManager.getOrientation (rotationMatrix, orientationValues);

            AccelerometerSample sample = new AccelerometerSample();
            // Wall-clock milliseconds, not event.timestamp; this becomes the batch map key, so two
            // samples in the same millisecond collide there.
            sample.timestamp = System.currentTimeMillis();
            sample.accelX = accelValues[0];
            sample.accelY = accelValues[1];
            sample.accelZ = accelValues[2];
            // getOrientation gives azimuth (yaw), pitch, roll in that order
            sample.yaw = orientationValues[0];
            sample.pitch = orientationValues[1];
            sample.roll = orientationValues[2];

            samples.add(sample);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {}

    @Override
    public final void onItemsLoaded(ArrayList<AccelerometerSample> sampleData) {
        // Starts from an empty map in case an earlier call left entries behind.
        sampleMap.clear();

        logger.debug("onDataRetrieve : size = " + sampleData.size());
        for (AccelerometerSample sample : sampleData) {
            // put returns the sample it replaced, so a duplicate timestamp keeps only the later
            // sample in the batch.
            AccelerometerSample oldSample = sampleMap.put(sample.timestamp, sample);

            if (oldSample != null) {
                new StringBuilder("Duplicate : ").append(sample.timestamp);
            }

            // A batch is cut at exactly 50 distinct timestamps; e.g. 120 samples with unique times
            // give batches of 50, 50 and 20.
            if (sampleMap.size() == 50) {
                // Copied before clearing, because the posted worker keeps a reference to the map
                // it is given.
                batches.add(new TreeMap<>(sampleMap));
                sampleMap.clear();
            }
        }

        // the worker needs at least one sample for its start time
        if (!sampleMap.isEmpty()) {
            batches.add(new TreeMap<>(sampleMap));
        }
        sampleMap.clear();

        for (TreeMap<Long, AccelerometerSample> batch : batches) {
            // Batches run later on handler's thread in posting order; handler must be non-null
            // here.
            handler.post(new MotionDataSyncWorker(batch));
        }

        // Cleared after posting; each worker already holds its own map.
        batches.clear();
    }

    /**
     * Runnable class that uploads one batch of samples to the server
     */
    final class MotionDataSyncWorker implements Runnable {
        /**
         * TreeMap iterates in ascending timestamp order, so the uploaded rows come out
         * time-sorted.
         */
        private TreeMap<Long, AccelerometerSample> samples;
        private long startTime = -1;

        public MotionDataSyncWorker(TreeMap<Long, AccelerometerSample> samples) {
            this.samples = samples;
            // The earliest timestamp in the batch, logged after a successful upload.
            startTime = samples.firstKey();
            logger.debug("MotionDetectionDataSyncWorker constructed");
        }

        @Override
        public final void run() {
            logger.debug("MotionDetectionDataSyncWorker run");

            ArrayList<List> accelerometerValues = new ArrayList<>();

            // Each sample becomes a seven-value row: timestamp, accel x, y and z, then roll, yaw
            // and pitch, an angle order that differs from the sample's field order.
            for (AccelerometerSample sample : samples.values()) {
                List sampleValues = new ArrayList<>();
                sampleValues.add(Long.valueOf(sample.timestamp));
                sampleValues.add(Double.valueOf(sample.accelX));
                sampleValues.add(Double.valueOf(sample.accelY));
                sampleValues.add(Double.valueOf(sample.accelZ));
                sampleValues.add(Double.valueOf(sample.roll));
                sampleValues.add(Double.valueOf(sample.yaw));
                sampleValues.add(Double.valueOf(sample.pitch));

                accelerometerValues.add(sampleValues);
            }

            // The rows are wrapped as Monitor, Data, DataBlob and then AddData, with each list
            // level holding a single element.
            Monitor monitor = new Monitor();
            monitor.accelerometer = accelerometerValues;

            ArrayList<Monitor> monitorList = new ArrayList<>();
            monitorList.add(monitor);

            Data data = new Data(5000, monitorList);

            ArrayList<Data> dataList = new ArrayList<>();
            dataList.add(data);

            DataBlob dataBlob = new DataBlob(dataList);

            AddData addData = new AddData(dataBlob);
            Boolean uploaded = false;

            try {
                ApiRepository repository = new ApiRepository(context);
                // The upload runs on this handler thread, and its result decides the cleanup:
                // false or an exception leaves the samples in the store.
                uploaded = repository.addNewData(addData);

                if (uploaded) {
                    logger.info("Start time : " + startTime);
                    final FitDataStore fitDataStore = FitDataStore.getInstance(context);
                    // A live view of this worker's own map, which nothing else holds after
                    // onItemsLoaded has posted it.
                    final Set<Long> keySet = samples.keySet();

                    //Run on Background thread
                    new Thread(new DeleteAccelerometerRunnable(fitDataStore, keySet)).start();
                }
            } catch (Exception e) {
                // Errors are logged and swallowed, so one failed batch does not stop the handler
                // from running later ones.
                logger.error(e.getMessage(), e);
            }
        }
    }
}
