/*
 * Drives the fingertip heart-rate screen under Robolectric against the local server with a freshly
 * signed-in user. Synthetic camera preview frames produce a reading, Log posts it, and the stress
 * screen follows. Other cases cover the no-finger cutoff and Retake, pause and resume keeping one
 * camera and wake lock, a failed post, and a refused camera permission. Every screen built through
 * open is recorded in opened and torn down after each test, so its 1 s timer does not outlive the
 * test.
 */
package com.dormelio.evo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.dormelio.evo.localserver.ServerState;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HeartRateMonitorTest {
    /**
     * Controllers that stopScreens will destroy; a test that destroys one itself removes it first
     * so it is not destroyed twice.
     */
    private final java.util.List<ActivityController<HeartRateMonitorActivity>> opened = new java.util.ArrayList<>();

    private ServerState.User user;

    @Before
    public void signIn() {
        AppHost.start();
        // Each test signs in again, and the posted reading is read back from this user's record on
        // the server.
        user = AppHost.signIn("pulse@example.com", "Secret123", true);
    }

    /**
     * 20 s of fingertip frames whose red swings 75 times a minute: the reading is 75, Log sends it
     * (source 6000) and the stress screen follows.
     */
    @Test
    public void fingertipPulseIsMeasuredAndLogged() throws InterruptedException {
        HeartRateMonitorActivity activity = open().get();
        // the preview surface comes up
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) activity.findViewById(R.id.preview)).getFakeSurfaceHolder();
        // Calling each registered callback as a real surface would, created and then changed to
        // 176×144, lets the screen start its preview.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 0, 176, 144);
        }
        // Frames are sized from the preview size the screen set on the camera, so each buffer
        // matches what its callback expects.
        android.hardware.Camera.Size size = activity.camera.getParameters().getPreviewSize();
        // 20 s of frames in real time, as the camera sends them: luma 190..234 gives red 202..254,
        // swinging 75 times a minute
        long start = System.currentTimeMillis();
        View log = activity.findViewById(R.id.log_heart_rate);
        // Frames are fed until the Log button appears, at most 25 s, which leaves room for the 20
        // s of samples the reading needs.
        while (log.getVisibility() != View.VISIBLE && System.currentTimeMillis() - start < 25000) {
            double seconds = (System.currentTimeMillis() - start) / 1000.0;
            // Luma swings 212 ± 22 at 1.25 Hz, which is 1.25 × 60 = 75 beats a minute; at 0.2 s
            // the sine is 1, giving 234.
            int luma = (int) (212 + 22 * Math.sin(2 * Math.PI * 1.25 * seconds));
            shadowOf(activity.camera).invokePreviewCallback(frame(size.width, size.height, luma));
            // Idling after every frame lets the screen's posted work and 1 s ticks run between
            // frames, and the 30 ms sleep paces frames at roughly 30 a second.
            ShadowLooper.idleMainLooper();
            Thread.sleep(30);
        }
        // A delta of 2 accepts any reading from 73 to 77.
        assertEquals(75, activity.currentRate, 2);
        assertEquals(View.VISIBLE, log.getVisibility());

        log.performClick();
        // Reads the heartRate entry the server received for this user, so the value that was sent
        // is checked, not just the button.
        JsonObject rate = LogEntriesTest.posted(user, "heartRate");
        assertEquals(activity.currentRate, rate.get("heartRate").getAsInt());
        // Finishing follows the server's reply, so the test polls for it rather than checking
        // once.
        assertTrue(AppHost.idleUntil(() -> activity.isFinishing()));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StressActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Without a finger on the lens the reading stops after 3 s with a hint; Retake starts over. */
    @Test
    public void noFingerStopsTheReadingAndRetakeStartsOver() throws InterruptedException {
        ActivityController<HeartRateMonitorActivity> controller = open();
        HeartRateMonitorActivity activity = controller.get();
        View retake = activity.findViewById(R.id.retake_heart_rate);
        long start = System.currentTimeMillis();
        // No frames are fed, so the camera sees no finger; the 8 s cap leaves room for the 3 s
        // cutoff.
        while (retake.getVisibility() != View.VISIBLE && System.currentTimeMillis() - start < 8000) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(activity.getString(R.string.text_place_finger), ShadowToast.getTextOfLatestToast());

        retake.performClick();
        ShadowLooper.idleMainLooper();
        // Retake recreates the screen on the same controller, so get now returns a new instance
        // that holds a camera while the old one has released its own.
        HeartRateMonitorActivity again = controller.get();
        assertTrue(again != activity && !again.isFinishing());
        assertTrue(again.camera != null && activity.camera == null);
    }

    /** A dialog over the screen pauses it and resumes it: it keeps its camera and holds its wake lock once. */
    @Test
    public void pauseAndResumeKeepTheCameraAndOneWakeLock() {
        ActivityController<HeartRateMonitorActivity> controller = open();
        android.hardware.Camera camera = controller.get().camera;
        // Pausing and then resuming is what a dialog over the screen does to it; the camera field
        // must still be the same object afterwards.
        controller.pause().resume();
        assertTrue(controller.get().camera == camera);
        // Removed from opened before the manual teardown, so stopScreens does not pause and
        // destroy this screen a second time.
        opened.remove(controller);
        controller.pause().stop().destroy();
        // After destroy the latest wake lock must no longer be held, so resume must not have left
        // a second one taken.
        assertTrue(!ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    /** A reading the server can't take is not dropped in silence: the screen says why and stays. */
    @Test
    public void failedLogSaysWhyAndStays() {
        HeartRateMonitorActivity activity = open().get();
        // Both base URLs are pointed at port 1 on the loopback address, so the Log request fails,
        // and the toast must name that address.
        AppHost.pointAt("http://127.0.0.1:1/", "http://127.0.0.1:1/");
        activity.findViewById(R.id.log_heart_rate).performClick();
        assertTrue(AppHost.idleUntil(() -> ShadowToast.getLatestToast() != null));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("127.0.0.1:1"));
        assertTrue(!activity.isFinishing());
    }

    /** Without the camera permission the screen asks for it, leaves the camera shut, and goes if refused. */
    @Test
    public void withoutPermissionTheScreenAsksForTheCamera() {
        // Built directly rather than through open, so the camera permission is never granted and
        // the screen is not added to opened.
        HeartRateMonitorActivity activity = Robolectric.buildActivity(HeartRateMonitorActivity.class).setup().get();
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(activity.camera == null);
        // -1 is PackageManager.PERMISSION_DENIED, the answer a user gives by refusing the request.
        activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.CAMERA}, new int[]{-1});
        assertTrue(activity.isFinishing());
    }

    /** The screens stop as on a device, so their 1 s timers end with the test. */
    @After
    public void stopScreens() {
        // Pause, stop and destroy run in that order, as on a device, so each screen's timer is
        // cancelled.
        for (ActivityController<HeartRateMonitorActivity> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    private ActivityController<HeartRateMonitorActivity> open() {
        // Granted before the screen is created, so it goes straight to opening the camera instead
        // of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // a first screen warms Robolectric up, so this one comes up within the timer's first
        // second as on a device
        Robolectric.buildActivity(StressActivity.class).setup();
        // Only create has run at this point, so the arc can be drawn before start and resume set
        // the timer going.
        ActivityController<HeartRateMonitorActivity> controller = Robolectric.buildActivity(HeartRateMonitorActivity.class).create();
        // the arc is drawn at once, before the first tick (Robolectric draws nothing by itself)
        controller.get().pulseCircle.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
        opened.add(controller);
        // visible attaches the window, so views are laid out and clicks and visibility checks
        // behave as on screen.
        return controller.start().resume().visible();
    }

    /**
     * Builds a YUV 4:2:0 frame: width×height luma bytes set to luma, then half as many chroma
     * bytes set to the neutral value 128, so only brightness varies; for 176×144 that is 25344 +
     * 12672 = 38016 bytes. The byte cast wraps values above 127 to negatives, but the low eight
     * bits are still the intended unsigned value.
     */
    private static byte[] frame(int width, int height, int luma) {
        byte[] data = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(data, 0, width * height, (byte) luma);
        java.util.Arrays.fill(data, width * height, data.length, (byte) 128);
        return data;
    }
}
