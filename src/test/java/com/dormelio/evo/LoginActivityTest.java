/*
 * Logs in through the login screen against the local server and checks where each server answer
 * leads: home with a stored session, the terms screen, the device-migration dialog with an emailed
 * code, or a toast with no session. Each test seeds its own account with a nanoTime-based email
 * and the device id this phone reports. nextScreen polls the application for the activity the
 * login started.
 */
package com.dormelio.evo;

import static com.dormelio.evo.AccountTest.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.dormelio.evo.localserver.ServerState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.DeviceIdProvider;
import unnamed.PreferenceStore;
import unnamed.UserMigrateDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private Application app;
    private ServerState.User user;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ServerState state = AppHost.state();
        // The device id matches this phone, so login is not treated as coming from another device;
        // the migration test overrides it to get the dialog.
        user = state.addUser("login" + System.nanoTime() + "@example.com", "Secret12", new DeviceIdProvider(app).getDeviceId());
    }

    private Intent nextScreen() {
        // A one-element array lets the lambda keep the intent it polled; getNextStartedActivity
        // consumes the intent, so it is stored rather than asked for twice. On timeout the result
        // is null.
        final Intent[] next = new Intent[1];
        AppHost.idleUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void goodPasswordStoresTheSessionAndOpensHome() {
        // Accepted terms are what send this login to home; without them the next test lands on the
        // terms screen.
        user.tncAccepted = true;
        user.profile.addProperty("firstName", "Ada");
        LoginActivity activity = logIn(user.email, "Secret12");
        Intent next = nextScreen();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        String token = new PreferenceStore(app).getEvoSessionToken();
        // Identity comparison: the token saved in preferences must map to this very server-side
        // user object.
        assertTrue(AppHost.state().sessions.get(token) == user);
        assertEquals("Ada", unnamed.UserProfile.load(app).firstName);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void termsNotAcceptedYetLeadToTheTermsFromLogin() {
        logIn(user.email, "Secret12");
        Intent next = nextScreen();
        assertEquals(TermsAndConditionsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(TermsAndConditionsActivity.TncFrom.LOGIN, next.getSerializableExtra("TNCFrom.EXTRA_KEY_NAME"));
    }

    @Test
    public void accountOnAnotherDeviceAsksForTheEmailedAccessCode() {
        user.deviceId = "previous-phone";
        logIn(user.email, "Secret12");
        assertTrue(AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof UserMigrateDialog));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(AppHost.state().lastEmailedCode(user.email));
        // An empty token means no session was stored while the access code is pending.
        assertEquals("", new PreferenceStore(app).getEvoSessionToken());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() {
        logIn(user.email, "Wrong123");
        assertTrue(AppHost.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("The email or password is incorrect.", ShadowToast.getTextOfLatestToast());
        // The failed login must start no activity at all.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("", new PreferenceStore(app).getEvoSessionToken());
    }

    @Test
    public void emptyPasswordKeepsTheButtonDisabled() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_email_edit_text)).setText(user.email);
        // With only the email filled in the button stays off; a one-character password is enough
        // to enable it.
        assertFalse(activity.findViewById(R.id.login_button).isEnabled());
        ((EditText) activity.findViewById(R.id.login_password_edit_text)).setText("x");
        assertTrue(activity.findViewById(R.id.login_button).isEnabled());
    }
}
