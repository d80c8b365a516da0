/*
 * Checks where the launcher's splash screen sends the user by building SplashActivity with chosen
 * extras and server state, then reading the intent it starts. route steps the main looper and
 * AppHost's background work in small slices until the splash starts something or the rounds run
 * out. setUp starts the local server and WorkManager before any splash is built. The test that
 * changes the shared server state resets it in a finally block.
 */
package com.dormelio.evo;

import android.app.Activity;
import android.content.Intent;

import com.dormelio.evo.application.EvoApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import unnamed.RegistrationStageStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        AppHost.start();
        AppHost.startWorkManager();
    }

    @Test
    public void newUserIsTakenFromTheLauncherToTheLoginScreen() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof EvoApplication);
        // The running application must be the same object that EvoApplication exposes statically.
        assertSame(RuntimeEnvironment.getApplication(), EvoApplication.getInstance());
        Activity screen = AppStart.launch(SplashActivity.class, new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        assertEquals(LoginActivity.class, screen.getClass());
    }

    @Test
    public void signedInUserGoesOnByRegistrationStage() {
        // With the third argument true and no stage stored, a signed-in user goes straight to
        // home. With false, as in the terms test, the terms screen opens instead.
        AppHost.signIn("stage@example.com", "Secret1!", true);
        assertEquals(HomeActivity.class.getName(), route(new Intent()).getComponent().getClassName());
        // Each stored stage value picks a screen: 0x2000 terms, 2048 gender, 1024 review, while
        // 65536 leads back to login.
        RegistrationStageStore.getInstance().setStage(RuntimeEnvironment.getApplication(), 0x2000);
        Intent terms = route(new Intent());
        assertEquals(TermsAndConditionsActivity.class.getName(), terms.getComponent().getClassName());
        // BACKGROUND marks the terms screen as opened from the splash rather than from
        // registration.
        assertEquals(TermsAndConditionsActivity.TncFrom.BACKGROUND, terms.getSerializableExtra("TNCFrom.EXTRA_KEY_NAME"));
        RegistrationStageStore.getInstance().setStage(RuntimeEnvironment.getApplication(), 2048);
        assertEquals(GenderActivity.class.getName(), route(new Intent()).getComponent().getClassName());
        RegistrationStageStore.getInstance().setStage(RuntimeEnvironment.getApplication(), 1024);
        assertEquals(ReviewProfileInfoActivity.class.getName(), route(new Intent()).getComponent().getClassName());
        RegistrationStageStore.getInstance().setStage(RuntimeEnvironment.getApplication(), 65536);
        assertEquals(LoginActivity.class.getName(), route(new Intent()).getComponent().getClassName());
    }

    @Test
    public void unacceptedTermsOpenTheTermsScreenFromTheSplash() {
        AppHost.signIn("terms@example.com", "Secret1!", false);
        Intent terms = route(new Intent());
        assertEquals(TermsAndConditionsActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals(TermsAndConditionsActivity.TncFrom.BACKGROUND, terms.getSerializableExtra("TNCFrom.EXTRA_KEY_NAME"));
    }

    @Test
    public void tappedNotificationOpensItsScreen() {
        AppHost.signIn("push@example.com", "Secret1!", true);
        // The notification's actions extra is passed on to HomeActivity as notification_type.
        Intent home = route(new Intent().putExtra("actions", "DASHBOARD"));
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("DASHBOARD", home.getStringExtra("notification_type"));
    }

    @Test
    public void forcedUpgradeKeepsTheSplash() {
        AppHost.state().forceUpgrade = true;
        try {
            // With forceUpgrade set, the splash starts nothing, so route returns null. The finally
            // resets the flag on the shared state.
            assertNull(route(new Intent()));
        } finally {
            AppHost.state().forceUpgrade = false;
        }
    }

    /** Runs the launcher for a few seconds of its clock and returns the screen it opened, if any. */
    static Intent route(Intent extras) {
        // putExtras copies the given intent's extras onto the splash intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).putExtras(extras);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // Up to 30 rounds of 100 ms of main looper time, about three seconds of clock, stopping
        // once a start is pending. peek leaves the intent for the final get.
        for (int i = 0; i < 30 && shadowOf(splash).peekNextStartedActivity() == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // The condition never holds, so idleUntil waits out its limit of 50, giving background
            // work time between looper steps.
            AppHost.idleUntil(() -> false, 50);
        }
        // Returns null when the splash started nothing within the rounds.
        return shadowOf(splash).getNextStartedActivity();
    }
}
