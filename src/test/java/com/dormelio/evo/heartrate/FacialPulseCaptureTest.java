/*
 * Robolectric tests of the facial pulse path and the maths beneath it. JpegYuvImage replaces
 * YuvImage.compressToJpeg for every test in the class, so NV21 frames can be encoded on the JVM.
 * The first test builds FacialPulseCaptureActivity and wraps HeartRateMonitor's screen listener to
 * catch the reported rate. It then gives the monitor a surface, a face and a run of frames, and
 * checks the rate. The other two tests check FrequencyEstimator's peak bin under an Arabic locale,
 * and how TaskExecutor.awaitAll passes a task failure or an interrupt back to its caller.
 */
package com.dormelio.evo.heartrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.dormelio.evo.R;
import com.dormelio.evo.retrofitlib.models.HeartRateData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;

import javax.imageio.ImageIO;

import unnamed.FrequencyEstimator;
import unnamed.HeartRateMonitor;
import unnamed.TaskExecutor;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = FacialPulseCaptureTest.JpegYuvImage.class)
public class FacialPulseCaptureTest {

    /** The device's NV21-to-JPEG encoder, which Robolectric lacks (its YuvImage compresses nothing). */
    @Implements(YuvImage.class)
    public static class JpegYuvImage {
        /**
         * The shadowed YuvImage; its NV21 bytes, width and height are read back through its own
         * getters.
         */
        @RealObject YuvImage real;

        @Implementation
        protected boolean compressToJpeg(Rect r, int quality, OutputStream out) throws IOException {
            byte[] d = real.getYuvData();
            int w = real.getWidth(), h = real.getHeight();
            BufferedImage image = new BufferedImage(r.width(), r.height(), BufferedImage.TYPE_INT_RGB);
            for (int y = r.top; y < r.bottom; y++) {
                for (int x = r.left; x < r.right; x++) {
                    // NV21 keeps w*h luma bytes, then one interleaved V,U pair per 2×2 pixel
                    // block. For w=640, h=480 and pixel (5, 3): 307200 + 1*640 + 4 = 307844 holds
                    // V and 307845 holds U, shared by pixels 4..5 of rows 2..3.
                    int uv = w * h + (y >> 1) * w + (x & ~1);
                    // Masking reads each byte as 0..255 and the chroma is centred on zero, so a
                    // stored 160 gives +32.
                    int lum = d[y * w + x] & 0xff, v = (d[uv] & 0xff) - 128, u = (d[uv + 1] & 0xff) - 128;
                    // These are the full-range YCbCr-to-RGB factors used by JPEG, packed as
                    // 0xRRGGBB. With every byte 160: red 160+44.864 → 204, green 160−11.008−22.848
                    // → 126, blue 160+56.704 → 216.
                    image.setRGB(x - r.left, y - r.top, rgb(lum + 1.402 * v) << 16 | rgb(lum - 0.344 * u - 0.714 * v) << 8 | rgb(lum + 1.772 * u));
                }
            }
            return ImageIO.write(image, "jpg", out);
        }

        private static int rgb(double c) {
            // Clamps to 0..255 and truncates, so 255.9 gives 255 and −3.2 gives 0.
            return (int) Math.max(0, Math.min(255, c));
        }
    }

    /**
     * The face's colour swings at a known rate; after 60 samples the screen shows a bpm, also where
     * decimals take a comma. The front camera (id 1, after the back one) turns the preview by its
     * own orientation.
     */
    @Test
    @Config(qualifiers = "de")
    public void faceFramesGiveAHeartRateOnTheArc() throws Exception {
        // The permission is granted before the activity is built, so it is already held when setup
        // runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // A default CameraInfo faces back, so id 0 is the back camera and the front one takes id
        // 1.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 90;
        ShadowCamera.addCameraInfo(1, front);
        ActivityController<FacialPulseCaptureActivity> controller = Robolectric.buildActivity(FacialPulseCaptureActivity.class).setup();
        HeartRateMonitor monitor = HeartRateMonitor.INSTANCE;
        // Starts at −1 so that a rate which never arrives fails the 40–150 check below.
        final int[] reported = {-1};
        // Keeps the activity's own listener and forwards every callback to it, so the screen still
        // updates while the rate is captured.
        final HeartRateMonitor.Listener screen = monitor.listener;
        monitor.listener = new HeartRateMonitor.Listener() {
            public void onFaceFound(boolean flag) { screen.onFaceFound(flag); }
            public void onProgress(int degrees) { screen.onProgress(degrees); }
            public void onHeartRate(HeartRateData data) { reported[0] = (int) data.heartRate; screen.onHeartRate(data); }
        };

        // the window's surface comes up (Robolectric's own holder has no Surface)
        final Surface surface = new Surface(new SurfaceTexture(0));
        // Only getSurface answers. Every other call returns null, which would throw on unboxing
        // for a method with a primitive result.
        SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
                new Class<?>[]{SurfaceHolder.class}, (p, m, a) -> m.getName().equals("getSurface") ? surface : null);
        // Format 0, width 480, height 640: a portrait surface matching the 640×480 frames below.
        monitor.surfaceChanged(holder, 0, 480, 640);
        // The monitor's camera field is private, so it is read by reflection to check the
        // orientation it was given.
        java.lang.reflect.Field camera = HeartRateMonitor.class.getDeclaredField("camera");
        camera.setAccessible(true);
        // The front camera's 90° is mirrored with the display unrotated: (360 − 90) % 360 = 270.
        assertEquals(270, shadowOf((Camera) camera.get(monitor)).getDisplayOrientation());
        // the front camera sees a face and delivers frames of it (NV21, every byte alike)
        Camera.Face face = new Camera.Face();
        // Face rectangles use the camera's −1000..1000 space, so this box covers the middle half
        // of the view in each direction.
        face.rect = new Rect(-500, -500, 500, 500);
        monitor.onFaceDetection(new Camera.Face[]{face}, null);
        // i runs 0..60, so 61 frames arrive, one more than the 60 samples, spaced 50 ms apart on
        // SystemClock.
        for (int i = 0; i <= 60; i++) {
            // 20 frames a second, the face's colour swinging at 1.25 Hz (75 beats a minute)
            byte[] frame = new byte[640 * 480 * 3 / 2];
            // Values swing between 100 and 160. The cast keeps the low 8 bits, so 160 is stored as
            // −96 and read back as 160 once masked. Y, U and V are all equal, so brightness and
            // colour swing together.
            Arrays.fill(frame, (byte) (130 + 30 * Math.sin(2 * Math.PI * 1.25 * i / 20.0)));
            monitor.onPreviewFrame(frame, null);
            SystemClock.sleep(50);
        }
        // The band around 75 is loose because 60 samples at 20 a second span only 3 s, which is
        // 3.75 cycles.
        assertTrue(reported[0] > 40 && reported[0] < 150);
        controller.pause();
    }

    /** 60 samples holding 5 cycles: the strongest bin is 5, whatever the phase, offset and the locale's digits. */
    @Test
    @Config(qualifiers = "ar-rEG")
    public void dominantFrequencyIsTheCycleCount() {
        double[] samples = new double[60];
        // Each sample is an offset of 90, plus 5 cycles of amplitude 3 at a 0.7 rad phase, plus 17
        // cycles of amplitude 1.
        for (int i = 0; i < 60; i++) {
            samples[i] = 90 + 3 * Math.sin(2 * Math.PI * 5 * i / 60.0 + 0.7) + Math.sin(2 * Math.PI * 17 * i / 60.0);
        }
        // With 60 samples at a rate of 60, bin k is k Hz, so the 5-cycle wave lands exactly on bin
        // 5 and the result must be exactly 5.0. The far larger offset of 90 sits in bin 0, so this
        // holds only if that bin is passed over.
        assertEquals(5.0, FrequencyEstimator.dominantFrequency(samples, 60), 0);
    }

    /** The FFT's parallel halves: a half that fails, or a wait that is interrupted, reaches the caller. */
    @Test
    public void aFailedOrInterruptedFftWaitReachesTheCaller() {
        // The task throws as soon as it runs. awaitAll must raise a RuntimeException whose cause
        // carries the task's own message.
        Future<?> failed = TaskExecutor.submit(() -> { throw new IllegalStateException("half failed"); });
        assertEquals("half failed", assertThrows(RuntimeException.class,
                () -> TaskExecutor.awaitAll(new Future<?>[] {failed})).getCause().getMessage());

        CountDownLatch release = new CountDownLatch(1);
        // Blocks until release counts down, so the wait below cannot end because the task
        // finished.
        Future<?> running = TaskExecutor.submit(() -> { try { release.await(); } catch (InterruptedException e) { } });
        // The flag is set before awaitAll, so its wait is interrupted at once.
        Thread.currentThread().interrupt();
        assertThrows(RuntimeException.class, () -> TaskExecutor.awaitAll(new Future<?>[] {running}));
        // Thread.interrupted checks that the flag survived and also clears it, so later tests on
        // this thread start uninterrupted.
        assertTrue(Thread.interrupted());
        // Unblocks the task so no executor thread stays parked on the latch.
        release.countDown();
    }
}
