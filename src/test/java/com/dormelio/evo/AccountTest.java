/*
 * Drives the account screens under Robolectric against the local server, whose ServerState each
 * test seeds and inspects directly. The helpers click through the screens, and every wait goes
 * through AppHost.idleUntil, which idles the main looper until the server's answer has shown up as
 * a toast, a dialog or a started activity. Tests check both sides: what the screen shows and what
 * the server now holds, such as the user's password, device id, sessions and data sources.
 */
package com.dormelio.evo;

import static com.dormelio.evo.SignUpTest.next;
import static com.dormelio.evo.SignUpTest.open;
import static com.dormelio.evo.SignUpTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dormelio.evo.localserver.ServerState;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.RegistrationStageStore;
import unnamed.DeviceIdProvider;
import unnamed.PreferenceStore;
import unnamed.UserMigrateDialog;

/** Forgot password, moving the account to this device, and the way out on an ended session. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    ServerState state;
    PreferenceStore prefs;

    @Before
    public void setUp() {
        // state() also starts the server and sets the app's URLs, so it has to run before any
        // screen is opened.
        state = AppHost.state();
        // WorkManager is started for this test's application, so the work the screens schedule
        // runs here.
        AppHost.startWorkManager();
        prefs = new PreferenceStore(RuntimeEnvironment.getApplication());
    }

    /**
     * Writes the text into the first field, used for both the address and the code, and clicks
     * submit. The toast is reset first so the wait sees only this submission's answer, and the
     * wait ends on a toast or once the new-password step shows.
     */
    static void submit(ForgotPasswordActivity screen, String text) {
        ((EditText) screen.findViewById(R.id.email_edit_text)).setText(text);
        ShadowToast.reset();
        screen.findViewById(R.id.forgot_password_submit_button).performClick();
        assertTrue(AppHost.idleUntil(() -> ShadowToast.getLatestToast() != null || screen.findViewById(R.id.retype_password_edit_text) != null));
    }

    /**
     * Returns right after the click; callers wait for the next screen or dialog themselves.
     */
    static LoginActivity logIn(String email, String password) {
        LoginActivity login = open(LoginActivity.class, new Intent());
        type(login, R.id.login_email_edit_text, email);
        type(login, R.id.login_password_edit_text, password);
        login.findViewById(R.id.login_button).performClick();
        return login;
    }

    @Test
    public void forgottenPasswordIsResetWithTheMailedCode() {
        // The account is bound to this device's id, so the later login reaches home without the
        // move dialog that a different id brings up.
        ServerState.User user = state.addUser("forgot@example.com", "Oldpass1", new DeviceIdProvider(RuntimeEnvironment.getApplication()).getDeviceId());
        user.tncAccepted = true;
        LoginActivity login = open(LoginActivity.class, new Intent());
        login.findViewById(R.id.login_forgot_password).performClick();
        // The forgot screen is built from the intent the login screen started, and kept as a
        // controller so its lifecycle can be ended below.
        ActivityController<ForgotPasswordActivity> left = Robolectric.buildActivity(ForgotPasswordActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        submit(left.get(), "forgot@example.com");
        // The second submit sends the code the server recorded as mailed to that address.
        submit(left.get(), state.lastEmailedCode("forgot@example.com"));
        // Back after the code step leaves the user logged out, as before the reset began.
        left.get().onBackPressed();
        // The screen is destroyed before the check, so everything it does on the way out has run.
        left.pause().stop().destroy();
        assertEquals("", prefs.getEvoSessionToken());

        ForgotPasswordActivity forgot = open(ForgotPasswordActivity.class, new Intent());
        submit(forgot, "forgot@example.com");
        // A wrong code leaves the screen on the code step with a toast.
        submit(forgot, "000000");
        assertEquals("The code is not valid.", ShadowToast.getTextOfLatestToast());
        submit(forgot, state.lastEmailedCode("forgot@example.com"));

        // Mismatched entries show the mismatch text and keep submit disabled; retyping to match
        // lets the click go through.
        type(forgot, R.id.password_edit_text, "Newpass1");
        type(forgot, R.id.retype_password_edit_text, "Newpass2");
        TextView message = forgot.findViewById(R.id.password_match_missmatch_text);
        assertEquals(forgot.getString(R.string.text_not_quiet_right), message.getText().toString());
        assertFalse(forgot.findViewById(R.id.password_submit_button).isEnabled());
        type(forgot, R.id.retype_password_edit_text, "Newpass1");
        forgot.findViewById(R.id.password_submit_button).performClick();
        // The screen finishes only after the server accepts, and the server's stored password is
        // then the new one.
        assertTrue(AppHost.idleUntil(forgot::isFinishing));
        assertEquals("Newpass1", user.password);

        LoginActivity again = logIn("forgot@example.com", "Newpass1");
        assertTrue(AppHost.idleUntil(() -> shadowOf(again).peekNextStartedActivity() != null));
        assertEquals(HomeActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Fills the five single-digit boxes from the first five characters of code, so code must be at
     * least five long; the toast is reset so a later wait sees only this answer.
     */
    static void enterCode(Dialog dialog, String code) {
        int[] boxes = {R.id.group_edit1, R.id.group_edit2, R.id.group_edit3, R.id.group_edit4, R.id.group_edit5};
        for (int i = 0; i < 5; i++) {
            ((EditText) dialog.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
        ShadowToast.reset();
        dialog.findViewById(R.id.code_submit_button).performClick();
    }

    /** Waits for the dialog's notice and presses its button. */
    static void okNotice() {
        // The latest dialog is looked up again each round, so a notice opened after the call still
        // counts.
        assertTrue(AppHost.idleUntil(() -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.ok_text) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_text).performClick();
    }

    @Test
    public void accountMovesToThisDeviceWithTheMailedCode() {
        // The account is bound to another device id and holds a Fitbit link, so logging in here
        // brings up the move dialog instead of home.
        ServerState.User user = state.addUser("moved@example.com", "Abcdef1", "old-phone");
        user.tncAccepted = true;
        JsonObject fitbit = new JsonObject();
        fitbit.addProperty("dataSource", "FitBit");
        fitbit.addProperty("oauthToken", "old-phone-token");
        fitbit.addProperty("oauthSecret", "old-phone-secret");
        user.dataSources.add(fitbit);
        LoginActivity login = logIn("moved@example.com", "Abcdef1");
        assertTrue(AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof UserMigrateDialog));
        Dialog migrate = ShadowDialog.getLatestDialog();
        migrate.findViewById(R.id.request_code_button).performClick();
        okNotice();

        // A wrong code keeps the dialog open with a toast, while the right one leads to a notice
        // and then the tracker screen.
        enterCode(migrate, "00000");
        assertTrue(AppHost.idleUntil(() -> ShadowToast.getLatestToast() != null));
        assertEquals("The access code is not valid.", ShadowToast.getTextOfLatestToast());
        enterCode(migrate, state.lastEmailedCode("moved@example.com"));
        okNotice();
        assertTrue(AppHost.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null));

        Intent tracker = shadowOf(login).getNextStartedActivity();
        assertEquals(TrackerActivity.class.getName(), tracker.getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), tracker.getStringExtra("CLASS_NAME"));
        // On the server, the account now carries this device's id, and the stored session token
        // maps to this very user object.
        assertEquals(new DeviceIdProvider(login).getDeviceId(), user.deviceId);
        assertTrue(state.sessions.get(prefs.getEvoSessionToken()) == user);
        // The old phone's Fitbit link is logged out, here and on the server.
        assertTrue(AppHost.idleUntil(() -> fitbitToken(user).equals("dummy")));
        assertFalse(prefs.isFitBitEnabled());
    }

    /**
     * Returns the oauthToken of the first FitBit source, or "" when there is none.
     */
    static String fitbitToken(ServerState.User user) {
        for (com.google.gson.JsonElement source : user.dataSources) {
            if ("FitBit".equals(source.getAsJsonObject().get("dataSource").getAsString())) {
                return source.getAsJsonObject().get("oauthToken").getAsString();
            }
        }
        return "";
    }

    @Test
    public void endedSessionReturnsToTheLoginScreenAndLoggingInAgainSticks() {
        AppHost.signIn("ended@example.com", "Abcdef1", false);
        // Clearing the server's sessions makes the stored token unknown, so the next call is
        // refused as an ended session.
        state.sessions.clear();
        // Opening the terms screen as if from login and accepting makes the call that gets
        // refused.
        Intent intent = new Intent().putExtra("TNCFrom.EXTRA_KEY_NAME", TermsAndConditionsActivity.TncFrom.LOGIN);
        TermsAndConditionsActivity terms = open(TermsAndConditionsActivity.class, intent);
        terms.findViewById(R.id.activity_terms_and_conditions_button_accept).performClick();
        assertTrue(AppHost.idleUntil(() -> shadowOf(terms).peekNextStartedActivity() != null));
        Intent loginIntent = shadowOf(terms).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());
        // The refusal starts login with the task cleared, clears the logged-in flag and sets the
        // registration stage asserted below.
        assertTrue((loginIntent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(prefs.isUserLoggedIn());
        assertEquals(65536, RegistrationStageStore.getInstance().getStage(terms));

        // Logging in again sticks: later starts open home.
        LoginActivity login = logIn("ended@example.com", "Abcdef1");
        assertTrue(AppHost.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null));
        // The account's terms are still unaccepted, so login goes to the terms screen before home.
        TermsAndConditionsActivity again = next(login, TermsAndConditionsActivity.class);
        again.findViewById(R.id.activity_terms_and_conditions_button_accept).performClick();
        assertTrue(AppHost.idleUntil(again::isFinishing));
        assertEquals(HomeActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // StartTest.route with an empty intent shows where a fresh start now leads.
        assertEquals(HomeActivity.class.getName(), StartTest.route(new Intent()).getComponent().getClassName());
    }
}
