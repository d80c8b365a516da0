/*
 * Estimates heart rate from the front camera by tracking the average color of a detected face over
 * a series of frames. The single enum constant holds all camera, face and sample state shared by
 * the callbacks. start opens a front-facing camera and registers for surface events,
 * surfaceChanged picks a preview size and orientation and enables face detection and preview
 * frames, onFaceDetection records the first face's rectangle, and onPreviewFrame crops that region
 * and averages its color. Once sampleCount frames are gathered, the RGB series goes through
 * IcaSeparator and FrequencyEstimator and the rate reaches the Listener, which must be set while
 * frames are sampled; stop releases the camera.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;

import com.dormelio.evo.heartrate.WrapperSurfaceView;
import com.dormelio.evo.retrofitlib.models.HeartRateData;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

/**
 * The camera delivers face, frame and surface events all to this one object, so every field below
 * is shared across those callbacks.
 */
@Instrumented
public enum HeartRateMonitor implements Camera.FaceDetectionListener, Camera.PreviewCallback,
    SurfaceHolder.Callback

{
  INSTANCE;

  private static final String TAG = HeartRateMonitor.class.getSimpleName();

  @Override
  public void onFaceDetection(Camera.Face[] faces, Camera camera) {

    // A count of zero makes the next preview frame restart sampling from index 0.
    faceCount = faces.length;

    if (faceCount > 0) {
      // Only the first face is tracked; its rectangle is in the camera's face coordinates, which
      // run from -1000 to 1000 on both axes.
      faceLeft = faces[0].rect.left;
      faceTop = faces[0].rect.top;
      faceRight = faces[0].rect.right;
      faceBottom = faces[0].rect.bottom;

      if (listener != null) {
        listener.onFaceFound(true); // Face detected
      }
    } else {
      if (listener != null) {
        listener.onFaceFound(false); // No face detected
      }
    }
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    try {
      camera.setPreviewDisplay(holder);
    } catch (IOException ignored) {
    }
    // The preview starts here with the default parameters; surfaceChanged then stops it and
    // restarts it with the chosen size.
    camera.startPreview();
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
    if (holder.getSurface() == null)
      // preview surface does not exist
      return;

    String format_size = String.format("W:%d,H:%d", w, h);

    // stop preview before making changes
    camera.stopPreview();

    //set the preview size and store it
    previewWidth = w;
    previewHeight = h;
    // Among the supported sizes whose aspect ratio is within 0.2 of the view's, the one whose
    // height is closest to the view's wins, e.g. for a 1440x1080 view, 1280x720 is skipped (ratio
    // off by 0.44) and 1440x1080 beats 640x480.
    List<Camera.Size> sizes = camera.getParameters().getSupportedPreviewSizes();
    int width = previewView.getMeasuredWidth();
    int height = previewView.getMeasuredHeight();
    Camera.Size optimalSize = null;
    double aspectRatio = (double) width / height;

    double aspectTolerance = 0.2;
    double minDiff = Double.MAX_VALUE;
    if (sizes != null) {
      for (Camera.Size size : sizes) {
        if (Math.abs((double) size.width / size.height - aspectRatio) > aspectTolerance)
          continue;
        if (Math.abs(size.height - height) < minDiff) {
          optimalSize = size;
          minDiff = Math.abs(size.height - height);
        }
      }
      //no aspect ratio match
      if (optimalSize == null) {
        // When no size fits the ratio, the height rule alone picks from all sizes.
        minDiff = Double.MAX_VALUE;
        for (Camera.Size size : sizes) {
          if (Math.abs(size.height - height) < minDiff) {
            optimalSize = size;
            minDiff = Math.abs(size.height - height);
          }
        }
      }
    }
    //store preview size for usage later
    previewSize = optimalSize;
    Camera.Parameters parameters = camera.getParameters();
    parameters.setPreviewSize(previewSize.width, previewSize.height);
    camera.setParameters(parameters);
    previewView.requestLayout();
    //this is the preview size used when processing frames
    previewWidth = previewSize.width;
    previewHeight = previewSize.height;
    // start preview with new settings

    try {
      // context must be an Activity; the cast and everything after it sit inside the try, so any
      // exception skips the rest of the setup.
      Activity parentActivity = (Activity) context;
      int rotation = parentActivity.getWindowManager().getDefaultDisplay().getRotation();
      int compensation;
      switch (rotation) {
        case Surface.ROTATION_0:
          compensation = 0;
          break;
        case Surface.ROTATION_90:
          compensation = 90;
          break;
        case Surface.ROTATION_180:
          compensation = 180;
          break;
        case Surface.ROTATION_270:
          compensation = 270;
          break;
        default:
          compensation = 0;
      }
      Camera.CameraInfo camInfo = new Camera.CameraInfo();
      Camera.getCameraInfo(cameraId, camInfo);
      // For the front camera the angle is mirrored, e.g. sensor orientation 270 with display
      // rotation 90 gives 0; for the back camera, orientation 90 at rotation 0 gives 90.
      camera.setDisplayOrientation(
          camInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
              ? (360 - (compensation + camInfo.orientation) % 360) % 360
              : (camInfo.orientation - compensation + 360) % 360);
      camera.setFaceDetectionListener(this);

      camera.setPreviewDisplay(holder);
      // use this for the calculations
      camera.setPreviewCallback(this);

      camera.startPreview();


      // Face detection starts only where the hardware reports support; without it faceCount stays
      // 0 and no samples are collected.
      if (camera.getParameters().getMaxNumDetectedFaces() > 0) {

        camera.startFaceDetection();


      }
    } catch (Exception ignored) {

    }
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
  }

  private Camera camera = null;
  private int cameraId = 0;

  // position of a face in relation to the upper left corner
  private int faceCount = 0;
  public int sampleIndex = 0;
  private int faceLeft = 0;
  private int faceTop = 0;
  private int faceRight = 0;
  private int faceBottom = 0;

  // number of samples to collect before calling back
  private int sampleCount = 60;

  private double[] redSamples = new double[sampleCount];
  private double[] greenSamples = new double[sampleCount];
  private double[] blueSamples = new double[sampleCount];

  // the bpm value from the last calculation - used for callbacks
  private double bpm = 0;
  private int previewWidth = 0;
  private int previewHeight = 0;
  /**
   * Adding 1000 moves face coordinates from -1000..1000 into 0..2000, and onPreviewFrame divides
   * by 2000 to reach preview pixels.
   */
  private int margin = 1000; // offset added to face coordinates
  public int mode = State.FACE_SEARCH;
  Camera.Size previewSize;
  public WrapperSurfaceView previewView;
  public ImageView faceOverlay;
  public Context context;
  private long startTime;
  /**
   * Starting value for the out-of-range fallback, so a first rejected reading reports 81.
   */
  double lastHeartRate = 83;


  /**
   * Does nothing unless a listener is set, and clears the listener before releasing the camera.
   */
  public void stop() {
    if (listener != null) {
      listener = null;
      if (camera != null) {
        camera.stopFaceDetection();
        camera.setFaceDetectionListener(null);
        camera.stopPreview();
        camera.setPreviewCallback(null);
        camera.release();
        camera = null;
      }
    }
  }

  /**
   * Opens a camera only if none is held; cameraId keeps the front-facing index that surfaceChanged
   * uses for orientation.
   */
  public void start(SurfaceView preview) throws IOException {
    if (camera == null) {
      // find the right camera
      int numberOfCameras = Camera.getNumberOfCameras();
      Camera.CameraInfo cameraInfo = new Camera.CameraInfo();

      for (int c = 0; c < numberOfCameras; c++) {
        Camera.getCameraInfo(c, cameraInfo);
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
          camera = Camera.open(c);
          cameraId = c;
        }
      }
    }

    preview.getHolder().addCallback(this);
  }

  @Override
  public void onPreviewFrame(byte[] data, Camera cam) {
    if (faceCount == 0) {
      sampleIndex = 0;
    } else {
      int shiftedLeft = faceLeft + margin;
      int shiftedTop = faceTop + margin;
      int shiftedRight = faceRight + margin;
      int shiftedBottom = faceBottom + margin;

      // Crop example: a face from -250 to 250 on a 640-wide preview gives shiftedLeft 750, width
      // 501, frameWidth 501·640/2000 = 160 and left 750·640/2000 = 240.
      int width = shiftedRight - shiftedLeft + 1;
      int height = shiftedBottom - shiftedTop + 1;

      int numPixels = width * height;

      // allocate a frame of width and height corresponding to the
      // area of the face
      int frameOffset = 2;
      int frameWidth = width * previewWidth / (1000 * frameOffset);
      int frameHeight = height * previewHeight / (1000 * frameOffset);

      int left = shiftedLeft * previewWidth / (1000 * frameOffset);
      int top = shiftedTop * previewHeight / (1000 * frameOffset);

      // create an image from the camera preview data
      ByteArrayOutputStream baout = new ByteArrayOutputStream();

      Rect rect = new Rect(left, top, left + frameWidth, top + frameHeight);

      // compress the face region into a JPEG
      YuvImage yuvImage = new YuvImage(data, ImageFormat.NV21, previewWidth, previewHeight, null);
      // Quality 100 keeps compression from shifting the color averages.
      yuvImage.compressToJpeg(rect, 100, baout);

      // convert the JPEG into a bitmap
      byte[] bytes = baout.toByteArray();
      Bitmap frame = BitmapFactoryInstrumentation.decodeByteArray(bytes, 0, baout.size());

      int avgR, avgG, avgB;

      int frameW = frame.getWidth();
      int frameH = frame.getHeight();
      // getPixels needs at least frameW·frameH entries; numPixels is the crop's area in face
      // coordinates.
      int[] pixels = new int[numPixels];
      frame.getPixels(pixels, 0, frameW, 0, 0, frameW, frameH);

      int sumR = 0, sumG = 0, sumB = 0;
      for (int y = 0; y < frameH; y++) {
        for (int x = 0; x < frameW; x++) {
          sumR += (pixels[y * frameW + x] >> 16) & 0xff;
          sumG += (pixels[y * frameW + x] >> 8) & 0xff;
          sumB += pixels[y * frameW + x] & 0xff;
        }
      }

      // calculate average RGB value
      avgR = sumR / (frameW * frameH);
      avgG = sumG / (frameW * frameH);
      avgB = sumB / (frameW * frameH);

      if (sampleIndex < sampleCount) {

        if (sampleIndex == 0) {

          // Marks the first sample so the whole window's duration can be measured when the
          // estimate is made.
          startTime = System
              .nanoTime();   //Get the initial time for measuring the sampling frequency
        }

        // collect an average rgb value
        redSamples[sampleIndex] = avgR;
        greenSamples[sampleIndex] = avgG;
        blueSamples[sampleIndex] = avgB;

        // Progress runs from 0 up to just under 360, e.g. sample 30 of 60 reports 180.
        listener.onProgress((int) ((double) sampleIndex / sampleCount * 360.0));

        sampleIndex++;
      } else if (sampleIndex == sampleCount) {
        String message = "samplingFrequency in second : " + startTime;

        //Run ICA algorithm on the RGB color values
        IcaSeparator.separateSources(redSamples, greenSamples, blueSamples, sampleCount,
            redSamples, greenSamples, blueSamples);

        //Run FFT on the separated green values
        double estimatedFrequency = FrequencyEstimator
            .dominantFrequency(greenSamples, sampleCount);

        //Heart rate is the estimated frequency over the elapsed seconds;
        //out of range values fall back to the last value minus 2

        double seconds = (System.nanoTime() - startTime) / 1e9;
        // cycles over the window, per second, per minute
        bpm = estimatedFrequency / seconds * 60;

        DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
        bpm = Double.parseDouble(df.format(bpm));
        String messageActual = "heartRate: " + bpm;

        // Only values strictly between 40 and 150 are accepted; anything else reports the previous
        // value lowered by 2.
        if (bpm != 0 && bpm > 40 && bpm < 150) {
          notifyHeartRate(bpm);
          sampleIndex++;
          lastHeartRate = bpm;
        } else {
          lastHeartRate -= 2;
          notifyHeartRate(lastHeartRate);
          sampleIndex++;
        }
      }
    }
  }

  private void notifyHeartRate(double bpm) {
    // The cast truncates, e.g. 72.9 becomes 72.
    HeartRateData data = new HeartRateData((long) bpm, "FACIAL");
    listener.onHeartRate(data);
  }

  public interface Listener {
    void onFaceFound(boolean flag);

    void onProgress(int percent);

    void onHeartRate(HeartRateData data);

  }

  public Listener listener;

  /**
   * Integer constants 1 to 3; mode starts at FACE_SEARCH.
   */
  public static final class State {
    public static final int FACE_SEARCH;
    public static final int MEASURING;
    public static final int COMPLETED;
    private static final int[] VALUES;

    static {
      FACE_SEARCH = 1;
      MEASURING = 2;
      COMPLETED = 3;
      VALUES = new int[]{FACE_SEARCH, MEASURING, COMPLETED};
    }

    protected State() {
    }
  }

}
