/*
 * Covers the signed-in user's profile and settings screens. It checks that the profile shows
 * stored values, that the editor screen saves names, passwords and limits to both the local server
 * and the device, and that the notification dialog syncs its toggles with server preferences and
 * starts or stops MusicService. It also covers MusicService's looping and shutdown, and that the
 * FAQ, device FAQ and privacy screens load pages from the local server. setUp signs in one user
 * and saves a matching local profile. Editors are always reached through ProfileActivity, so they
 * receive the same intent a real tap would build.
 */
package com.dormelio.evo;

import static com.dormelio.evo.ProfileSetupTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.dormelio.evo.localserver.ServerState;
import com.dormelio.evo.services.MusicService;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import unnamed.NotificationDialog;
import unnamed.PreferenceStore;
import unnamed.UserProfile;

@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest {
    /**
     * The Robolectric application, used for loading the profile, reading preferences and seeing
     * which services were started.
     */
    private Application app;
    /**
     * Server-side record for the signed-in user, whose profile, password and preferences the
     * assertions read directly.
     */
    private ServerState.User user;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        user = AppHost.signIn("ada@example.com", "Secret1!", true);
        UserProfile profile = new UserProfile();
        profile.firstName = "Ada";
        profile.lastName = "Lovelace";
        profile.email = "ada@example.com";
        profile.heightCm = 170;
        profile.weightKg = 60;
        // The local profile carries the server's id for this user, as a string.
        profile.userId = String.valueOf(user.userId);
        UserProfile.save(app, profile);
    }

    /** Starts EditProfileActivity the way the given profile row's icon does. */
    private EditProfileActivity openEditor(int rowId) {
        ProfileActivity profile = Robolectric.setupActivity(ProfileActivity.class);
        profile.findViewById(rowId).performClick();
        Intent intent = shadowOf(profile).getNextStartedActivity();
        assertEquals(EditProfileActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume, so the editor's fields exist before the test
        // reads them.
        return Robolectric.buildActivity(EditProfileActivity.class, intent).setup().get();
    }

    private void save(EditProfileActivity editor) {
        editor.findViewById(R.id.fragment_edit_button_save).performClick();
    }

    @Test
    public void profileShowsTheStoredValues() {
        ProfileActivity profile = Robolectric.setupActivity(ProfileActivity.class);
        // Each value is shown with a leading space, and the height is shown in centimetres from
        // heightCm.
        assertEquals(" Ada", text(profile, R.id.activity_your_profile_info_textView_firstName_value));
        assertEquals(" Lovelace", text(profile, R.id.activity_your_profile_info_textView_lastName_value));
        assertEquals(" ada@example.com", text(profile, R.id.activity_your_profile_info_textView_email_value));
        assertEquals(" 170 cm", text(profile, R.id.activity_your_profile_info_textView_height_value));
    }

    @Test
    public void editingTheLastNameSavesItOnTheServerAndTheProfile() {
        EditProfileActivity editor = openEditor(R.id.activity_your_profile_imageView_last_name);
        EditText field = editor.findViewById(R.id.fragment_edit_editText_value);
        assertEquals("Lovelace", field.getText().toString());
        field.setText("Byron");
        save(editor);
        assertTrue(AppHost.idleUntil(editor::isFinishing));
        assertEquals("Byron", user.profile.get("lastName").getAsString());
        // The first name must come through the save unchanged, so only the edited field changes on
        // the server.
        assertEquals("Ada", user.profile.get("firstName").getAsString());
        assertEquals("Byron", UserProfile.load(app).lastName);
    }

    @Test
    public void displayNameIconEditsTheDisplayName() {
        EditProfileActivity editor = openEditor(R.id.activity_your_profile_imageView_display_name);
        ((EditText) editor.findViewById(R.id.fragment_edit_editText_value)).setText("Countess");
        save(editor);
        assertTrue(AppHost.idleUntil(editor::isFinishing));
        assertEquals("Countess", user.profile.get("displayName").getAsString());
        // Editing the display name must not touch the first name stored on the device.
        assertEquals("Ada", UserProfile.load(app).firstName);
    }

    @Test
    public void emptyNameAndOutOfRangeHeightAreRefused() {
        EditProfileActivity editor = openEditor(R.id.activity_your_profile_imageView_first_name);
        ((EditText) editor.findViewById(R.id.fragment_edit_editText_value)).setText("");
        save(editor);
        // An empty value is refused before any request, with a toast, and the editor stays open.
        assertEquals("Please complete all fields.", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());

        editor = openEditor(R.id.activity_your_profile_imageView_height);
        ((EditText) editor.findViewById(R.id.fragment_edit_editText_value)).setText("230");
        save(editor);
        // A condition that is never true makes idleUntil run background work until its timeout.
        // That gives any request that should not happen the chance to reach the server before the
        // checks below.
        AppHost.idleUntil(() -> false, 300);
        assertFalse(editor.isFinishing());
        assertNull(user.profile.get("heightInCentimeters"));
        assertEquals(170, UserProfile.load(app).heightCm);
    }

    @Test
    public void editorIsAddedOnceAcrossAPause() {
        ProfileActivity profile = Robolectric.setupActivity(ProfileActivity.class);
        profile.findViewById(R.id.activity_your_profile_imageView_weight).performClick();
        ActivityController<EditProfileActivity> editor =
                Robolectric.buildActivity(EditProfileActivity.class, shadowOf(profile).getNextStartedActivity()).setup();
        // Stopping and restarting the editor must not add the editing view a second time to its
        // container.
        editor.pause().stop().restart().start().resume();
        assertEquals(1, ((ViewGroup) editor.get().findViewById(R.id.activity_edit_profile_frame_layout_container)).getChildCount());
    }

    @Test
    public void passwordChangeNeedsTheRuleAndTheRightOldPassword() {
        // The password row id belongs to the review screen layout but is clicked on
        // ProfileActivity.
        EditProfileActivity editor = openEditor(R.id.activity_review_profile_info_layout_password);
        EditText old = editor.findViewById(R.id.fragment_edit_password_old);
        EditText fresh = editor.findViewById(R.id.fragment_edit_password_new);
        EditText confirm = editor.findViewById(R.id.fragment_edit_password_confirm);
        old.setText("Secret1!");
        // "abcdefg1" has no uppercase letter, so it fails the rule before the old password is
        // checked.
        fresh.setText("abcdefg1");
        confirm.setText("abcdefg1");
        save(editor);
        assertEquals("Password does not satisfy the criteria", ShadowToast.getTextOfLatestToast());

        old.setText("Wrong1!");
        // "Better22" meets the rule, so this attempt goes to the server and fails only on the
        // wrong old password.
        fresh.setText("Better22");
        confirm.setText("Better22");
        save(editor);
        // The second toast appears only once the server's rejection arrives, so the test idles for
        // it.
        assertTrue(AppHost.idleUntil(() -> ShadowToast.shownToastCount() == 2));
        assertFalse(editor.isFinishing());
        assertEquals("Secret1!", user.password);

        // The new and confirm fields still hold "Better22" from the attempt before.
        old.setText("Secret1!");
        save(editor);
        assertTrue(AppHost.idleUntil(editor::isFinishing));
        assertEquals("Better22", user.password);
    }

    @Test
    public void notificationPreferencesLoadToggleRestoreAndPlaySound() {
        // Server preferences set before the screen opens, so the dialog must load alerts as on and
        // goals as off.
        user.preferences = new JsonObject();
        user.preferences.addProperty("appAlerts", true);
        user.preferences.addProperty("goalNotification", false);
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        settings.findViewById(R.id.activity_setting_notifications).performClick();
        NotificationDialog dialog = null;
        // Keeps the last NotificationDialog among all shown dialogs and skips any other kind, such
        // as a progress dialog.
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            dialog = shown instanceof NotificationDialog ? (NotificationDialog) shown : dialog;
        }
        ToggleButton alerts = dialog.findViewById(R.id.dialog_notification_toggle_button_alerts);
        ToggleButton goals = dialog.findViewById(R.id.dialog_notification_toggle_button);
        ToggleButton sound = dialog.findViewById(R.id.dialog_notification_toggle_button_sound);
        // The toggles are filled only after the server answers, so the test idles until they
        // match.
        assertTrue(AppHost.idleUntil(() -> alerts.isChecked() && !goals.isChecked()));

        alerts.setChecked(false);
        assertTrue(AppHost.idleUntil(() -> !user.preferences.get("appAlerts").getAsBoolean()));

        // Cleared so the next started or stopped service comes from the sound toggle alone.
        shadowOf(app).clearStartedServices();
        sound.setChecked(!sound.isChecked());
        boolean playing = sound.isChecked();
        // Turning sound on should start MusicService and turning it off should stop it, whichever
        // state the toggle began in.
        Intent service = playing ? shadowOf(app).getNextStartedService() : shadowOf(app).getNextStoppedService();
        assertEquals(MusicService.class.getName(), service.getComponent().getClassName());

        dialog.findViewById(R.id.dialog_notification_button_restore_default_settings).performClick();
        assertTrue(AppHost.idleUntil(() -> user.preferences.get("appAlerts").getAsBoolean()));
        assertTrue(user.preferences.get("goalNotification").getAsBoolean());
        // Restoring defaults sets alerts and goals on and sound off on the server. The toggles and
        // the local sound flag follow.
        assertFalse(user.preferences.get("sound").getAsBoolean());
        assertTrue(AppHost.idleUntil(() -> alerts.isChecked() && goals.isChecked() && !sound.isChecked()));
        assertFalse(new PreferenceStore(app).isSoundEnabled());

        dialog.findViewById(R.id.dialog_notification_imageView_close).performClick();
        assertFalse(dialog.isShowing());
        // Closing dismisses only the dialog, and the settings screen stays open.
        assertFalse(settings.isFinishing());
    }

    @Test
    public void soundTurnedOnAfterRestoringDefaultsStaysOnWhenAlertsChange() {
        Robolectric.setupActivity(SettingActivity.class).findViewById(R.id.activity_setting_notifications).performClick();
        android.app.Dialog dialog = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof NotificationDialog).findFirst().get();
        // True once no progress dialog is showing. Each server round trip the dialog makes shows
        // one.
        java.util.concurrent.Callable<Boolean> answered = () -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d instanceof android.app.ProgressDialog && d.isShowing());
        assertTrue(AppHost.idleUntil(answered));
        dialog.findViewById(R.id.dialog_notification_button_restore_default_settings).performClick();
        assertTrue(AppHost.idleUntil(answered));
        ToggleButton sound = dialog.findViewById(R.id.dialog_notification_toggle_button_sound);
        // Sound is switched on, then alerts off. The alerts change must not reset sound to the
        // restored default.
        sound.setChecked(true);
        ((ToggleButton) dialog.findViewById(R.id.dialog_notification_toggle_button_alerts)).setChecked(false);
        assertTrue(AppHost.idleUntil(answered));
        assertTrue(sound.isChecked());
        assertTrue(new PreferenceStore(app).isSoundEnabled());
    }

    @Test
    public void musicServiceLoopsTheTrack() throws ReflectiveOperationException {
        // Every media source reports a 2000 ms duration and prepares with no delay, so the player
        // can start at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        // startCommand with flags 0 and start id 1 runs the service's start path after create.
        org.robolectric.android.controller.ServiceController<MusicService> controller =
                Robolectric.buildService(MusicService.class).create().startCommand(0, 1);
        MusicService service = controller.get();
        // player and executor are private fields, so reflection reads them. The names must match
        // the declarations in MusicService.
        java.lang.reflect.Field field = MusicService.class.getDeclaredField("player");
        field.setAccessible(true);
        android.media.MediaPlayer player = (android.media.MediaPlayer) field.get(service);
        assertTrue(player.isLooping());
        ShadowMediaPlayer.State state = shadowOf(player).getState();
        // Either state is accepted, since starting on the worker thread may not have happened yet
        // or playback may already be paused.
        assertTrue(state.toString(), state == ShadowMediaPlayer.State.STARTED || state == ShadowMediaPlayer.State.PAUSED);

        // its worker thread ends with the service
        controller.destroy();
        java.lang.reflect.Field executor = MusicService.class.getDeclaredField("executor");
        executor.setAccessible(true);
        assertTrue(((java.util.concurrent.ExecutorService) executor.get(service)).isShutdown());
    }

    @Test
    public void faqDeviceFaqAndPrivacyPagesComeFromTheServer() {
        // Each page URL is this base followed by a path under pages/.
        String base = AppHost.start().baseUrl();
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        settings.findViewById(R.id.activity_setting_faq).performClick();
        Intent faq = shadowOf(settings).getNextStartedActivity();
        FAQWebViewActivity faqScreen = Robolectric.buildActivity(FAQWebViewActivity.class, faq).setup().get();
        assertEquals(base + "pages/faq.html", lastUrl(faqScreen));

        settings.findViewById(R.id.activity_setting_privacy).performClick();
        Intent privacy = shadowOf(settings).getNextStartedActivity();
        assertEquals(base + "pages/privacy.html",
                lastUrl(Robolectric.buildActivity(PrivacyPolicyWebViewActivity.class, privacy).setup().get()));

        // Without the EXTRA_URL extra the device FAQ screen loads its default page. With it, the
        // given relative path is appended to the same base.
        Intent device = new Intent(app, DeviceFAQWebViewActivity.class);
        assertEquals(base + "pages/device-faq.html", lastUrl(Robolectric.buildActivity(DeviceFAQWebViewActivity.class, device).setup().get()));
        device.putExtra("DeviceFAQWebViewActivity.EXTRA_URL", "pages/device-faq-sleep.html");
        assertEquals(base + "pages/device-faq-sleep.html", lastUrl(Robolectric.buildActivity(DeviceFAQWebViewActivity.class, device).setup().get()));
    }

    /**
     * All three web screens use the webview01 id. A screen without it fails here rather than with
     * a null pointer.
     */
    private static String lastUrl(android.app.Activity activity) {
        WebView webView = activity.findViewById(R.id.webview01);
        assertNotNull(webView);
        return shadowOf(webView).getLastLoadedUrl();
    }
}
