/*
 * Runs the app's start-up path under Robolectric against the local REST server and the app's
 * background work manager. It then follows every screen the splash screen starts until one stays
 * open. That screen is reported by class name and its visible texts and hints are printed
 * depth-first. Its decor view is also drawn into a bitmap saved as target/start.png. launch drives
 * the main looper in step with wall-clock time so delayed posts fire, and printTexts walks the
 * view tree recursively.
 */
package com.dormelio.evo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would, with Robolectric as the host (README: mvn test -Dtest=AppStart).
 * The host's part only: the local REST server and the app's base-URL setting pointed at it, the
 * manifest's content provider, the launcher, the looper; the rest is the app's own code.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The server comes up before any screen is built, so the splash screen's first request
        // already reaches it.
        System.out.println("Local REST server: " + AppHost.start().baseUrl());
        AppHost.startWorkManager();
        Activity screen = launch(SplashActivity.class, new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        System.out.println("Screen: " + screen.getClass().getName());
        printTexts(screen.getWindow().getDecorView());
        View decor = screen.getWindow().getDecorView();
        // The decor has its laid-out size only because setup ran the activity to visible; a width
        // or height of zero would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is resolved against the working directory, and the target folder must already
        // exist or FileOutputStream throws.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }

    /** Launches an activity and follows the activities it starts until one stays. */
    static Activity launch(Class<? extends Activity> type, Intent intent) throws Exception {
        // setup runs create, start, resume and visible, so the first screen is live before the
        // loop watches it.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        while (true) {
            // the looper's clock moves on with real time, so posted and delayed work runs as on a device
            for (int i = 0; i < 50 && !activity.isFinishing() && shadowOf(activity).peekNextStartedActivity() == null; i++) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Thread.sleep(100);
            }
            // getNextStartedActivity also consumes the intent, so the same start is never followed
            // twice.
            Intent next = shadowOf(activity).getNextStartedActivity();
            // If no new screen was started within the wait, this one is returned, even when it is
            // finishing.
            if (next == null) {
                return activity;
            }
            // The next screen is built from the class named in the intent's component, so every
            // start it follows must carry an explicit component.
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    /**
     * Prints each visible TextView's text, or its hint when the text is empty, with a two-space
     * indent; a view that is not VISIBLE hides its whole subtree.
     */
    static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText().length() > 0 ? ((TextView) view).getText() : ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                System.out.println("  " + text);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
