/*
 * Checks the rules behind the sign-up screens: password strength on the password screen, clamping
 * of the birth date to an allowed age range, unit switching on the height and weight dials, and
 * where the terms screen sends the user after acceptance. Each test opens screens through
 * SignUpTest and ProfileSetupTest helpers and reads the outcome from three places: the local
 * server's ServerState, the UserProfile stored on the device, and the next activity Robolectric
 * recorded. setUp stores a named profile under a fresh address first, because the password screen
 * registers that stored address.
 */
package com.dormelio.evo;

import static com.dormelio.evo.ProfileSetupTest.dial;
import static com.dormelio.evo.ProfileSetupTest.frame;
import static com.dormelio.evo.ProfileSetupTest.text;
import static com.dormelio.evo.ProfileSetupTest.touch;
import static com.dormelio.evo.SignUpTest.open;
import static com.dormelio.evo.SignUpTest.settle;
import static com.dormelio.evo.SignUpTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.DatePicker;

import com.dormelio.evo.localserver.ServerState;

import org.joda.time.LocalDate;
import org.joda.time.Years;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import unnamed.RegistrationStageStore;
import unnamed.HeightDialView;
import unnamed.PreferenceStore;
import unnamed.UserProfile;
import unnamed.WeightDialView;

/** The rules the sign-up screens rest on: password strength, age limits, dial units, terms routes. */
@RunWith(RobolectricTestRunner.class)
public class OnboardRulesTest {
    /**
     * Local server state from AppHost, read to see whether an account for the address was created.
     */
    ServerState state;
    /**
     * nanoTime makes the address unique per test instance, so findUser returning null cannot come
     * from an account made under the same address elsewhere.
     */
    final String email = "rules" + System.nanoTime() + "@example.com";

    @Before
    public void setUp() {
        // Fetched before the work manager starts so every assertion reads the same server state
        // object.
        state = AppHost.state();
        AppHost.startWorkManager();
        UserProfile profile = new UserProfile();
        profile.email = email;
        profile.firstName = "Rule";
        profile.lastName = "Maker";
        // The password screen registers the stored profile's email, so it must be saved before any
        // screen opens.
        UserProfile.save(RuntimeEnvironment.getApplication(), profile);
    }

    @Test
    public void passwordNeedsSevenCharactersAnUppercaseAndADigitOrSymbol() {
        // The client code extra is what the password screen is started with in the normal flow. It
        // is reused for every attempt.
        Intent intent = new Intent().putExtra("EmailActivity.EXTRA_CLIENT_CODE", "AB123");
        for (String weak : new String[] {"abcdef1", "Abcdefg", "Abc1!"}) {
            // A fresh screen per attempt, so no text or state carries over from the attempt
            // before.
            PasswordIntakeActivity screen = open(PasswordIntakeActivity.class, intent);
            type(screen, R.id.password_edit_text, weak);
            type(screen, R.id.retype_password_edit_text, weak);
            screen.findViewById(R.id.password_submit_button).performClick();
            assertEquals(weak, "Password does not satisfy the criteria", ShadowToast.getTextOfLatestToast());
            // A refused password must never reach the server, so no account exists yet for the
            // address.
            assertNull(state.findUser(email));
        }
        PasswordIntakeActivity screen = open(PasswordIntakeActivity.class, intent);
        type(screen, R.id.password_edit_text, "Abcdef!");
        type(screen, R.id.retype_password_edit_text, "Abcdef!");
        screen.findViewById(R.id.password_submit_button).performClick();
        // Registration goes to the server asynchronously, so the test idles until the account
        // appears rather than checking once.
        assertTrue(AppHost.idleUntil(() -> state.findUser(email) != null));
    }

    @Test
    public void birthDateStaysBetween18And110Years() {
        DOBActivity dob = open(DOBActivity.class, new Intent());
        DatePicker picker = dob.findViewById(R.id.datePicker);
        LocalDate today = LocalDate.now();
        // The month argument is zero-based, so this picks 1 January ten years ago.
        picker.updateDate(today.getYear() - 10, 0, 1);
        dob.findViewById(R.id.dob_submit_button).performClick();
        assertEquals(18, yearsOld());

        dob = open(DOBActivity.class, new Intent());
        picker = dob.findViewById(R.id.datePicker);
        picker.updateDate(today.getYear() - 130, 0, 1);
        dob.findViewById(R.id.dob_submit_button).performClick();
        int age = yearsOld();
        // Either 109 or 110 is accepted, so the check does not depend on exactly where within the
        // year the limit lands relative to today.
        assertTrue("age " + age, age >= 109 && age <= 110);
    }

    /**
     * Reads the stored display birth date and returns whole years up to today. LocalDate.parse
     * needs it in ISO yyyy-MM-dd form.
     */
    static int yearsOld() {
        String born = UserProfile.load(RuntimeEnvironment.getApplication()).birthDateDisplay;
        return Years.yearsBetween(LocalDate.parse(born), LocalDate.now()).getYears();
    }

    /** Taps the middle of the dial's own hit box for a unit label. */
    static void tapLabel(View dial, String box) throws Exception {
        int left = field(dial, box + "Left"), right = field(dial, box + "Right");
        int top = field(dial, box + "Top"), bottom = field(dial, box + "Bottom");
        assertTrue(box + " not laid out", right > left && bottom > top);
        touch(dial, MotionEvent.ACTION_DOWN, (left + right) / 2.0, (top + bottom) / 2.0);
        touch(dial, MotionEvent.ACTION_UP, (left + right) / 2.0, (top + bottom) / 2.0);
        frame(dial);
    }

    /**
     * Reflection on getClass() finds only fields declared by the object's own runtime class, not
     * inherited ones, and getInt needs an int-typed field.
     */
    static int field(Object o, String name) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.getInt(o);
    }

    @Test
    @Config(qualifiers = "w411dp-h820dp-xxhdpi")
    public void dialsSwitchUnits() throws Exception {
        HeightActivity height = open(HeightActivity.class, new Intent());
        settle();
        HeightDialView heightDial = dial(height, R.id.activity_layout_view_height, HeightDialView.class);
        frame(heightDial);
        // The same profile object is read after every tap, so these assertions expect the dial to
        // update the instance that load returned.
        UserProfile profile = UserProfile.load(height);
        assertEquals("I", profile.unitSystem);
        assertEquals("5' 0\"", profile.getHeightText());
        tapLabel(heightDial, "centimeters");
        assertEquals("M", profile.unitSystem);
        // 5 ft 0 in is 60 inches, and 60 × 2.54 = 152.4, shown rounded as 152 cm.
        assertEquals("152 cm", profile.getHeightText());
        tapLabel(heightDial, "feet");
        assertEquals("I", profile.unitSystem);

        WeightActivity weight = open(WeightActivity.class, new Intent());
        settle();
        WeightDialView weightDial = dial(weight, R.id.activity_layout_view_weight, WeightDialView.class);
        frame(weightDial);
        assertEquals("130 lbs", profile.getWeightText());
        tapLabel(weightDial, "kilogram");
        // 130 lb × 0.4536 ≈ 58.97 kg, shown as 59 kg.
        assertEquals("59 kg", profile.getWeightText());
        weight.findViewById(R.id.weight_submit_button).performClick();
        ReviewProfileInfoActivity review = open(ReviewProfileInfoActivity.class, new Intent());
        // The review screen prefixes each value with a space, and it keeps the metric units chosen
        // on the dials.
        assertEquals(" 59 kg", text(review, R.id.activity_review_profile_info_textView_weight_value));
        assertEquals(" 152 cm", text(review, R.id.activity_review_profile_info_textView_height_value));
        tapLabel(weightDial, "pounds");
        assertEquals("130 lbs", profile.getWeightText());
        // The right end of the pounds button is pounds too.
        touch(weightDial, MotionEvent.ACTION_DOWN, field(weightDial, "poundsRight") - 2,
                (field(weightDial, "poundsTop") + field(weightDial, "poundsBottom")) / 2.0);
        // Only a down event is sent, with no up, to check that pressing inside the button's right
        // edge does not switch to kilograms.
        frame(weightDial);
        assertEquals("130 lbs", profile.getWeightText());
    }

    /** Accepts the terms opened from the given source and returns the screen that follows, if any. */
    static Intent accept(TermsAndConditionsActivity.TncFrom from) {
        Intent intent = new Intent().putExtra("TNCFrom.EXTRA_KEY_NAME", from);
        TermsAndConditionsActivity terms = open(TermsAndConditionsActivity.class, intent);
        terms.findViewById(R.id.activity_terms_and_conditions_button_accept).performClick();
        // Acceptance reports to the server before the screen finishes, so the test idles until
        // isFinishing is true.
        assertTrue(AppHost.idleUntil(() -> terms.isFinishing()));
        return shadowOf(terms).getNextStartedActivity();
    }

    @Test
    public void termsOpenedFromTheSplashLoadTheStoredPage() {
        // AppHost.start() supplies the local server's base URL. The stored terms link points at a
        // page it serves.
        String link = AppHost.start().baseUrl() + "pages/tnc.html";
        new PreferenceStore(RuntimeEnvironment.getApplication()).setTncHtmlLink(link);
        TermsAndConditionsActivity terms = open(TermsAndConditionsActivity.class,
                new Intent().putExtra("TNCFrom.EXTRA_KEY_NAME", TermsAndConditionsActivity.TncFrom.SPLASH));
        assertEquals(link, shadowOf((WebView) terms.findViewById(R.id.webview_terms)).getLastLoadedUrl());
    }

    @Test
    public void acceptedTermsGoWhereTheyWereOpenedFrom() {
        // The signed-in user is the one whose tncAccepted flag acceptance must set.
        ServerState.User user = AppHost.signIn("terms@example.com", "Abcdef1", false);
        PreferenceStore prefs = new PreferenceStore(RuntimeEnvironment.getApplication());
        Intent next = accept(TermsAndConditionsActivity.TncFrom.LOGIN);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // true is passed as the default, so this fails both when the extra is missing and when it
        // is true.
        assertFalse(next.getBooleanExtra("isIntermediate", true));
        assertTrue(user.tncAccepted);

        prefs.setDeviceChanged(true);
        next = accept(TermsAndConditionsActivity.TncFrom.DEVICE_CHANGED);
        assertEquals(TrackerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(HomeActivity.class.getName(), next.getStringExtra("CLASS_NAME"));
        // Accepting from DEVICE_CHANGED clears the stored deviceChanged flag. The default of true
        // makes a missing key fail as well.
        assertFalse(prefs.sharedPreferences.getBoolean("deviceChanged", true));

        // From NOTIFICATION the screen only finishes and starts nothing.
        assertNull(accept(TermsAndConditionsActivity.TncFrom.NOTIFICATION));

        // From BACKGROUND the destination depends on the stored registration stage. This stage
        // leads to the introduction screen, while the stage set below leads back to the splash
        // screen.
        RegistrationStageStore.getInstance().setStage(RuntimeEnvironment.getApplication(), 0x2000);
        next = accept(TermsAndConditionsActivity.TncFrom.BACKGROUND);
        assertEquals(EvoAppIntroductionActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("IsFromRegistration", false));

        RegistrationStageStore.getInstance().setStage(RuntimeEnvironment.getApplication(), 1024);
        next = accept(TermsAndConditionsActivity.TncFrom.BACKGROUND);
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
    }
}
