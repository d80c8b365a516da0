/*
 * Drives the sign-up screens in turn under Robolectric. It clicks their views and reads the
 * toasts, dialogs and started intents, then checks what the local server recorded in the shared
 * ServerState. Each screen hands the next one an intent, which next takes from the previous
 * activity and opens, so extras such as the client code travel along. setUp stores an empty
 * UserProfile before each test, so the name screen starts without a display name.
 */
package com.dormelio.evo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dormelio.evo.localserver.ServerState;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import unnamed.RegistrationCodeDialog;
import unnamed.UserProfile;

/** Sign-up as a new user goes through it: name, registration code, email, password. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
    ServerState state;

    @Before
    public void setUp() {
        // ServerState comes from AppHost rather than being built here, so the tests read what the
        // local server actually received.
        state = AppHost.state();
        // Saving an empty profile clears any display name an earlier test stored, so the first
        // submit on the name screen is refused.
        UserProfile.save(RuntimeEnvironment.getApplication(), new UserProfile());
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start and resume, so views exist and
        // listeners are attached before the test clicks.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The screen the given one started, opened as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the intent from the shadow's queue, so a later call on
        // the same activity sees the following start or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Opening with the started intent itself keeps its extras for the new screen.
        return open(cls, intent);
    }

    /** Lets the screen's fade-in animations run to their end. */
    static void settle() {
        // Ten rounds of 500 ms move the main looper clock five seconds ahead.
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void nameThenRegistrationCodeIsRefused() {
        UserNameEnterActivity names = open(UserNameEnterActivity.class, new Intent());
        type(names, R.id.first_name_edit_text, "Ada");
        type(names, R.id.last_name_edit_text, "Lovelace");
        names.findViewById(R.id.name_submit_button).performClick();
        // The display name is still empty, so submit shows this toast and starts nothing.
        assertEquals("Please complete all fields.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(names).getNextStartedActivity());
        type(names, R.id.display_name_edit_text, "ada");
        names.findViewById(R.id.name_submit_button).performClick();
        // The display name is saved to the profile on submit, before the next screen is checked.
        assertEquals("ada", UserProfile.load(names).displayName);

        GroupCodeVerificationActivity code = next(names, GroupCodeVerificationActivity.class);
        // The help link opens a RegistrationCodeDialog; dismissing it leaves the code screen in
        // front for typing.
        code.findViewById(R.id.activity_group_code_verification_layout_what_is_this).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RegistrationCodeDialog);
        ShadowDialog.getLatestDialog().dismiss();

        int[] boxes = {R.id.group_edit1, R.id.group_edit2, R.id.group_edit3, R.id.group_edit4, R.id.group_edit5};
        // Focus starts in the first box, and each one-character entry must move it on to the next
        // box, which the loop checks before typing.
        code.findViewById(boxes[0]).requestFocus();
        for (int i = 0; i < 5; i++) {
            EditText box = code.findViewById(boxes[i]);
            assertTrue(box.isFocused());
            box.setText("GUEST".substring(i, i + 1));
        }
        View submit = code.findViewById(R.id.code_submit_button);
        // With all five boxes filled, submit must be enabled.
        assertTrue(submit.isEnabled());
        submit.performClick();
        // The code GUEST brings up an AlertDialog. Choosing its dont_allow option must clear the
        // boxes, starting with the first.
        Dialog guestDialog = ShadowDialog.getLatestDialog();
        assertTrue(guestDialog instanceof AlertDialog && guestDialog.isShowing());
        guestDialog.findViewById(R.id.dont_allow_text).performClick();
        assertEquals("", ((EditText) code.findViewById(R.id.group_edit1)).getText().toString());

        for (int i = 0; i < 5; i++) {
            // type sets the text without checking focus, filling every box with 7.
            type(code, boxes[i], "7");
        }
        submit.performClick();
        // The server answers asynchronously, so the test idles until the error text shows. The
        // server must have logged 77777 as tried, and no next screen may start.
        assertTrue(AppHost.idleUntil(() -> code.findViewById(R.id.activity_group_code_verification_textView_error_message).getVisibility() == View.VISIBLE));
        assertEquals("This registration code is not valid.", ShadowToast.getTextOfLatestToast());
        assertTrue(state.licenceCodesTried.contains("77777"));
        assertNull(shadowOf(code).getNextStartedActivity());
    }

    @Test
    public void emailIsCheckedThenPasswordRegisters() {
        // An existing account on another device makes this address taken on the server.
        state.addUser("taken@example.com", "Secret1", "other-device");
        // The client code extra is what the server must later store as the new user's
        // registrationCode.
        Intent intent = new Intent().putExtra("EmailActivity.EXTRA_CLIENT_CODE", "AB123");
        EmailActivity email = open(EmailActivity.class, intent);
        // The email field fades in, so the animations are run out before its visibility is
        // checked.
        settle();
        EditText field = email.findViewById(R.id.email_edit_text);
        View submit = email.findViewById(R.id.email_submit_button);
        assertEquals(View.VISIBLE, field.getVisibility());
        field.setText("not-an-address");
        // An address the screen rejects keeps submit disabled.
        assertTrue(!submit.isEnabled());
        field.setText("taken@example.com");
        submit.performClick();
        assertTrue(AppHost.idleUntil(() -> ShadowToast.getLatestToast() != null));
        assertEquals("An account with this email already exists.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(email).getNextStartedActivity());
        // nanoTime gives an address that no other user in the shared server state holds.
        String free = "ada" + System.nanoTime() + "@example.com";
        field.setText(free);
        submit.performClick();
        // peek leaves the intent queued so that next can take it and check its class.
        assertTrue(AppHost.idleUntil(() -> shadowOf(email).peekNextStartedActivity() != null));

        PasswordIntakeActivity password = next(email, PasswordIntakeActivity.class);
        type(password, R.id.password_edit_text, "Abcdef1");
        type(password, R.id.retype_password_edit_text, "Abcdef2");
        TextView match = password.findViewById(R.id.password_match_missmatch_text);
        // Two different passwords show text_not_quiet_right, and retyping the same one switches
        // the text to text_its_match.
        assertEquals(password.getString(R.string.text_not_quiet_right), match.getText().toString());
        type(password, R.id.retype_password_edit_text, "Abcdef1");
        assertEquals(password.getString(R.string.text_its_match), match.getText().toString());
        // The token set here must end up both in preferences and as the user's push device. It is
        // set back to null afterwards so later tests see no token.
        FirebaseInstanceId.getInstance().setToken("fcm-ada");
        password.findViewById(R.id.password_submit_button).performClick();
        assertTrue(AppHost.idleUntil(() -> shadowOf(password).peekNextStartedActivity() != null));

        ServerState.User user = state.findUser(free);
        unnamed.PreferenceStore prefs = new unnamed.PreferenceStore(password);
        // The device token is registered; the app stores it once the server has it.
        assertTrue(AppHost.idleUntil(() -> "fcm-ada".equals(prefs.getFcmToken())));
        FirebaseInstanceId.getInstance().setToken(null);
        // The new user has one push device, the typed password and the client code from the email
        // screen's intent.
        assertEquals(1, user.pushDevices.size());
        assertEquals("Abcdef1", user.password);
        assertEquals("AB123", user.registrationCode);
        Intent terms = shadowOf(password).getNextStartedActivity();
        assertEquals(TermsAndConditionsActivity.class.getName(), terms.getComponent().getClassName());
        // The terms screen opens with REGISTRATION as its origin, unlike the BACKGROUND origin the
        // splash uses in StartTest.
        assertEquals(TermsAndConditionsActivity.TncFrom.REGISTRATION, terms.getSerializableExtra("TNCFrom.EXTRA_KEY_NAME"));
        // The session token kept in preferences must be one the server issued.
        assertTrue(state.sessions.containsKey(prefs.getEvoSessionToken()));
        // Registration leaves stage 0x2000 stored, the value StartTest routes to the terms screen.
        assertEquals(0x2000, unnamed.RegistrationStageStore.getInstance().getStage(password));
    }

    @Test
    public void closingARegistrationScreenLeavesOnlyTheLoginScreen() {
        // Both flags together make login start in a new task with the old one cleared, so back
        // cannot return to the sign-up screens.
        int freshTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        for (Class<? extends Activity> cls : Arrays.asList(GroupCodeVerificationActivity.class, EmailActivity.class, PasswordIntakeActivity.class)) {
            Activity screen = open(cls, new Intent().putExtra("EmailActivity.EXTRA_CLIENT_CODE", "AB123"));
            // All three screens use the same close view id, so one loop covers them.
            screen.findViewById(R.id.fragment_edit_gender_imageView_close_image).performClick();
            Intent login = shadowOf(screen).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
            // The class name is the failure message, naming the screen that lost a flag. The mask
            // ignores other flags the intent may carry.
            assertEquals(cls.getSimpleName(), freshTask, login.getFlags() & freshTask);
        }
    }
}
