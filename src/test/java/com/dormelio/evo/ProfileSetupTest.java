/*
 * Drives a newly registered user through the whole onboarding: terms, introduction, gender, birth
 * date, height and weight dials, review and tracker choice, ending at the home screen. It then
 * checks what reached the local server. Other tests cover editing from the review screen and
 * returning to it. setUp signs the user in, saves a named profile and sets the registration stage,
 * so each screen behaves as it does during registration. The static helpers here (dial, frame,
 * touch, text) find dials, draw frames, send raw touches and read labels, and OnboardRulesTest
 * imports them.
 */
package com.dormelio.evo;

import static com.dormelio.evo.SignUpTest.next;
import static com.dormelio.evo.SignUpTest.open;
import static com.dormelio.evo.SignUpTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dormelio.evo.localserver.ServerState;

import org.joda.time.LocalDate;
import org.joda.time.Years;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.RegistrationStageStore;
import unnamed.ArchetypeQuestionsDialog;
import unnamed.HeightDialView;
import unnamed.PreferenceStore;
import unnamed.UserProfile;
import unnamed.WeightDialView;

/** A newly registered user accepts the terms, enters the profile screen after screen, picks a tracker and lands home. */
@RunWith(RobolectricTestRunner.class)
public class ProfileSetupTest {
    /**
     * Server-side record of the signed-in user, read to see what the review confirmation sent.
     */
    ServerState.User user;

    @Before
    public void setUp() {
        AppHost.startWorkManager();
        user = AppHost.signIn("new@example.com", "Abcdef1", false);
        UserProfile profile = new UserProfile();
        profile.firstName = "Ada";
        profile.lastName = "Lovelace";
        profile.displayName = "ada";
        profile.email = "new@example.com";
        UserProfile.save(RuntimeEnvironment.getApplication(), profile);
        // The same stage value OnboardRulesTest uses to have background terms acceptance lead to
        // the introduction screen.
        RegistrationStageStore.getInstance().setStage(RuntimeEnvironment.getApplication(), 0x2000);
    }

    /** The dial the screen hosts in the given container. */
    static <T extends View> T dial(Activity a, int container, Class<T> cls) {
        ViewGroup group = a.findViewById(container);
        for (int i = 0; i < group.getChildCount(); i++) {
            if (cls.isInstance(group.getChildAt(i))) {
                return cls.cast(group.getChildAt(i));
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** Draws the window once, as the screen does after each change. */
    static void frame(View any) {
        View root = any.getRootView();
        // Bitmap.createBitmap throws for zero width or height, so the root must already be laid
        // out with a size.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /**
     * Builds a single-pointer event whose down and event times are both now, with no meta state.
     * It is recycled after dispatch because MotionEvent instances are pooled.
     */
    static void touch(View v, int action, double x, double y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, (float) x, (float) y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Drags the knob, now at (x, y), around the dial's centre to the given screen angle. */
    static void drag(View dial, int x, int y, double toDegrees) {
        // The knob path is a circle of radius 0.35 × width around the view's centre. Angles use
        // screen coordinates, where 0° points right and angles grow clockwise because y grows
        // downwards.
        double cx = dial.getWidth() / 2.0, cy = dial.getHeight() / 2.0, r = dial.getWidth() * 0.35;
        double from = Math.toDegrees(Math.atan2(y - cy, x - cx));
        touch(dial, MotionEvent.ACTION_DOWN, x, y);
        // Moves in steps of at most 3°, so the dial sees a continuous drag. For example, from −90°
        // to 75.7° is 165.7°, which gives ceil(55.2) = 56 moves.
        int steps = (int) Math.ceil(Math.abs(toDegrees - from) / 3);
        for (int i = 1; i <= steps; i++) {
            double a = Math.toRadians(from + (toDegrees - from) * i / steps);
            touch(dial, MotionEvent.ACTION_MOVE, cx + r * Math.cos(a), cy + r * Math.sin(a));
        }
        // Releasing at the centre ends the drag without adding a further move along the circle.
        touch(dial, MotionEvent.ACTION_UP, cx, cy);
        frame(dial);
    }

    @Test
    public void termsIntroAndProfileReachTheServer() {
        Intent termsIntent = new Intent().putExtra("TNCFrom.EXTRA_KEY_NAME", TermsAndConditionsActivity.TncFrom.REGISTRATION);
        new PreferenceStore(RuntimeEnvironment.getApplication()).setTncHtmlLink(AppHost.start().baseUrl() + "pages/tnc.html");
        TermsAndConditionsActivity terms = open(TermsAndConditionsActivity.class, termsIntent);
        WebView page = terms.findViewById(R.id.webview_terms);
        // The terms screen loads the link stored in preferences, served by the local server.
        assertEquals(AppHost.start().baseUrl() + "pages/tnc.html", shadowOf(page).getLastLoadedUrl());
        terms.findViewById(R.id.activity_terms_and_conditions_button_accept).performClick();
        // Acceptance is confirmed with the server before the next screen starts, so the test idles
        // until an activity has been started.
        assertTrue(AppHost.idleUntil(() -> shadowOf(terms).peekNextStartedActivity() != null));
        assertTrue(user.tncAccepted);

        EvoAppIntroductionActivity intro = next(terms, EvoAppIntroductionActivity.class);
        settle();
        intro.findViewById(R.id.introduction_ready_button).performClick();

        GenderActivity gender = next(intro, GenderActivity.class);
        settle();
        assertEquals(View.VISIBLE, gender.findViewById(R.id.gender_submit_button).getVisibility());
        gender.findViewById(R.id.fragment_edit_gender_button_female).performClick();
        gender.findViewById(R.id.gender_submit_button).performClick();

        DOBActivity dob = next(gender, DOBActivity.class);
        settle();
        android.widget.DatePicker picker = dob.findViewById(R.id.datePicker);
        // The day and year labels together must read as day, comma, year of the picker's date.
        assertEquals(picker.getDayOfMonth() + "," + picker.getYear(), text(dob, R.id.bday_date) + text(dob, R.id.bday_year));
        dob.findViewById(R.id.dob_submit_button).performClick();

        HeightActivity height = next(dob, HeightActivity.class);
        settle();
        UserProfile profile = UserProfile.load(height);
        HeightDialView heightDial = dial(height, R.id.activity_layout_view_height, HeightDialView.class);
        frame(heightDial);
        // 152 cm is the starting height, matching 5 ft 0 in.
        assertEquals(152, profile.heightCm);
        // 170 cm lies 165.7 degrees clockwise from the top of the dial.
        drag(heightDial, profile.activityLevel, profile.stepGoal, 75.7);
        assertTrue("height " + profile.heightCm, Math.abs(profile.heightCm - 170) <= 1);
        height.findViewById(R.id.height_submit_button).performClick();

        WeightActivity weight = next(height, WeightActivity.class);
        settle();
        WeightDialView weightDial = dial(weight, R.id.activity_layout_view_weight, WeightDialView.class);
        frame(weightDial);
        // 59 kg is the starting weight, matching 130 lb.
        assertEquals(59, profile.weightKg);
        // 80 kg lies 115.6 degrees clockwise from the top.
        drag(weightDial, profile.exerciseGoal, profile.sleepGoal, 25.6);
        assertTrue("weight " + profile.weightKg, Math.abs(profile.weightKg - 80) <= 1);
        weight.findViewById(R.id.weight_submit_button).performClick();

        ReviewProfileInfoActivity review = next(weight, ReviewProfileInfoActivity.class);
        // Captured before confirming, so the server values can be compared with what the dials
        // actually set, within the tolerance above.
        int cm = profile.heightCm, kg = profile.weightKg;
        assertEquals(" Female", text(review, R.id.activity_review_profile_info_textView_gender_value));
        assertEquals(" " + profile.getWeightText(), text(review, R.id.activity_review_profile_info_textView_weight_value));
        settle();
        review.findViewById(R.id.activity_review_profile_info_button_confirm).performClick();
        assertTrue(AppHost.idleUntil(() -> shadowOf(review).peekNextStartedActivity() != null));

        assertEquals("F", user.profile.get("gender").getAsString());
        assertEquals(cm, user.profile.get("heightInCentimeters").getAsInt());
        assertEquals(kg, user.profile.get("weightInKilograms").getAsInt());
        // The unit system sent stays "I" because no unit label was tapped on either dial.
        assertEquals("I", user.profile.get("uom").getAsString());
        LocalDate born = LocalDate.parse(user.profile.get("dateOfBirth").getAsString());
        // The birth date was left at the picker's default, which gives exactly 18 full years.
        assertEquals(18, Years.yearsBetween(born, LocalDate.now()).getYears());
        TrackerActivity tracker = next(review, TrackerActivity.class);
        // CLASS_NAME tells the tracker screen which screen opened it.
        assertEquals(ReviewProfileInfoActivity.class.getName(), tracker.getIntent().getStringExtra("CLASS_NAME"));
        tracker.findViewById(R.id.activity_tracker_button_phone).performClick();
        assertTrue(AppHost.idleUntil(tracker::isFinishing));
        next(tracker, HomeActivity.class);
        assertTrue(AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ArchetypeQuestionsDialog));
        // Once onboarding is complete, the start route for an empty intent leads straight to
        // HomeActivity.
        assertEquals(HomeActivity.class.getName(), StartTest.route(new Intent()).getComponent().getClassName());
    }

    /**
     * Fails with a ClassCastException if the id is not a TextView.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void reviewRowsOpenTheirScreensToEditAndComeBack() {
        UserProfile profile = UserProfile.load(RuntimeEnvironment.getApplication());
        profile.genderLabel = "Female";
        profile.gender = "F";
        profile.setBirthDateStrings(new org.joda.time.DateTime(1990, 5, 4, 0, 0));
        ReviewProfileInfoActivity review = open(ReviewProfileInfoActivity.class, new Intent());
        // A birth date of 4 May 1990 is shown month first, as 05/04/1990.
        assertEquals(" 05/04/1990", text(review, R.id.activity_review_profile_info_textView_dob_value));
        // On the host's small screen the last row scrolls clear of Confirm.
        settle();
        View weightRow = review.findViewById(R.id.activity_review_profile_info_layout_weight);
        // Scrolls the weight row into view. On the small default screen it then has to sit
        // entirely above the Confirm button.
        weightRow.requestRectangleOnScreen(new Rect(0, 0, weightRow.getWidth(), weightRow.getHeight()), true);
        int[] row = new int[2], confirm = new int[2];
        weightRow.getLocationInWindow(row);
        review.findViewById(R.id.activity_review_profile_info_button_confirm).getLocationInWindow(confirm);
        assertTrue(row[1] + " " + confirm[1], weightRow.getHeight() > 0 && row[1] + weightRow.getHeight() <= confirm[1]);

        review.findViewById(R.id.activity_review_profile_info_layout_firstName).performClick();
        UserNameEnterActivity names = next(review, UserNameEnterActivity.class);
        assertEquals(View.VISIBLE, names.findViewById(R.id.closeBtn).getVisibility());
        // Opened from the review screen, the name screen has a close button and allows only the
        // first name to change.
        assertTrue(!names.findViewById(R.id.last_name_edit_text).isEnabled());
        SignUpTest.type(names, R.id.first_name_edit_text, "Augusta");
        names.findViewById(R.id.name_submit_button).performClick();
        review = next(names, ReviewProfileInfoActivity.class);
        assertEquals(" Augusta", text(review, R.id.activity_review_profile_info_textView_firstName_value));

        review.findViewById(R.id.activity_review_profile_info_layout_gender).performClick();
        GenderActivity gender = next(review, GenderActivity.class);
        // Opened from the review screen, the gender screen's button reads as the update label
        // rather than the registration one.
        assertEquals(gender.getString(R.string.text_update), text(gender, R.id.gender_submit_button));
        gender.findViewById(R.id.fragment_edit_gender_button_male).performClick();
        gender.findViewById(R.id.gender_submit_button).performClick();
        review = next(gender, ReviewProfileInfoActivity.class);
        assertEquals(" Male", text(review, R.id.activity_review_profile_info_textView_gender_value));

        review.findViewById(R.id.activity_review_profile_info_layout_dob).performClick();
        DOBActivity dob = next(review, DOBActivity.class);
        ((android.widget.DatePicker) dob.findViewById(R.id.datePicker)).updateDate(1985, 0, 2);
        dob.findViewById(R.id.dob_submit_button).performClick();
        review = next(dob, ReviewProfileInfoActivity.class);
        assertEquals(" 01/02/1985", text(review, R.id.activity_review_profile_info_textView_dob_value));

        review.findViewById(R.id.activity_review_profile_info_layout_height).performClick();
        HeightActivity height = next(review, HeightActivity.class);
        assertEquals(View.VISIBLE, height.findViewById(R.id.closeBtn).getVisibility());
        // Submitting the height or weight screen unchanged still returns to the review screen.
        height.findViewById(R.id.height_submit_button).performClick();
        review = next(height, ReviewProfileInfoActivity.class);

        review.findViewById(R.id.activity_review_profile_info_layout_weight).performClick();
        WeightActivity weight = next(review, WeightActivity.class);
        weight.findViewById(R.id.weight_submit_button).performClick();
        next(weight, ReviewProfileInfoActivity.class);
    }

    @Test
    public void reviewReturnedToSendsTheEditOnceWhateverIsTapped() {
        // The controller is kept so the review screen can later be taken through stop and restart.
        ActivityController<ReviewProfileInfoActivity> screen = Robolectric.buildActivity(ReviewProfileInfoActivity.class, new Intent()).setup();
        ReviewProfileInfoActivity review = screen.get();
        review.findViewById(R.id.activity_review_profile_info_layout_firstName).performClick();
        UserNameEnterActivity names = next(review, UserNameEnterActivity.class);
        SignUpTest.type(names, R.id.first_name_edit_text, "Augusta");
        names.findViewById(R.id.name_submit_button).performClick();
        // Back from the review the name screen opened, and from the name screen, to this one.
        screen.pause().stop().restart().start().resume();
        assertEquals(" Augusta", text(review, R.id.activity_review_profile_info_textView_firstName_value));
        // Confirm is tapped after the next arrow, and the server must end up with the edited first
        // name.
        review.findViewById(R.id.next_image).performClick();
        review.findViewById(R.id.activity_review_profile_info_button_confirm).performClick();
        assertTrue(AppHost.idleUntil(() -> shadowOf(review).peekNextStartedActivity() != null));
        assertEquals("Augusta", user.profile.get("firstName").getAsString());
        // No progress dialog may be left showing once the review has been sent.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof android.app.ProgressDialog && d.isShowing()));
    }
}
