/*
 * Calls ApiRepository against the local server that AppHost runs, then checks what comes back and
 * what the server or the preferences hold afterwards. Every callback writes its answer, or "error
 * " plus the message, into the shared result reference. await idles the main looper until that
 * reference is set, then empties it so the next call in the same test starts fresh. The last two
 * tests work offline, checking model equality and Parcel round trips.
 */
package com.dormelio.evo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.dormelio.evo.plan.UserPlanListener;
import com.dormelio.evo.retrofitlib.models.Calories;
import com.dormelio.evo.retrofitlib.models.ExerciseData;
import com.dormelio.evo.retrofitlib.models.GetTNCResponse;
import com.dormelio.evo.retrofitlib.models.HeartRateData;
import com.dormelio.evo.retrofitlib.models.Library;
import com.dormelio.evo.retrofitlib.models.Nutrition;
import com.dormelio.evo.retrofitlib.models.PatchNotificationModel;
import com.dormelio.evo.retrofitlib.models.SetUserPlanModel;
import com.dormelio.evo.retrofitlib.models.SleepAnalysisData;
import com.dormelio.evo.retrofitlib.models.StepCountData;
import com.dormelio.evo.retrofitlib.models.StepDataResponse;
import com.dormelio.evo.retrofitlib.models.UserPlan;
import com.dormelio.evo.retrofitlib.models.beans.AddData;
import com.dormelio.evo.retrofitlib.models.beans.Data;
import com.dormelio.evo.retrofitlib.models.beans.DataBlob;
import com.dormelio.evo.retrofitlib.models.beans.Monitor;
import com.dormelio.evo.retrofitlib.models.beans.SleepAnalysis;
import com.dormelio.evo.retrofitlib.models.beans.StepCount;
import com.dormelio.evo.retrofitlib.models.wellness.StepDataCallback;
import com.dormelio.evo.retrofitlib.models.wellness.StepDataModel;
import com.dormelio.evo.retrofitlib.models.wellness.WellnessRingRequest;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import unnamed.ApiRepository;
import unnamed.ErrorCompleteCallback;
import unnamed.UserPlanUpdateCallback;
import unnamed.PreferenceStore;
import unnamed.SignalErrorCallback;
import unnamed.TncCallback;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ApiRepositoryTest {
    private Application app;
    /**
     * Holds at most one pending answer; callbacks set it on the main looper and await takes it.
     */
    private final AtomicReference<Object> result = new AtomicReference<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Starts the server and sets the app's URLs; tests that need an account sign in
        // themselves.
        AppHost.start();
    }

    /**
     * Fails the test after the five seconds idleUntil allows; getAndSet(null) returns the answer
     * and clears the slot in one step.
     */
    private Object await() {
        assertTrue("no answer from the server", AppHost.idleUntil(() -> result.get() != null));
        return result.getAndSet(null);
    }

    private final ErrorCompleteCallback dataPosted = new ErrorCompleteCallback() {
        @Override public void onError(String err) { result.set("error " + err); }
        @Override public void onComplete() { result.set("posted"); }
    };

    @Test
    public void stepsPostedWithAddDataComeBackInTheStepRead() {
        AppHost.signIn("steps@example.com", "Secret12", true);
        ApiRepository api = new ApiRepository(app);
        long now = System.currentTimeMillis();
        Monitor monitor = new Monitor();
        monitor.stepCount = new ArrayList<>();
        // Two readings of 1200 and 800 steps at the same instant are posted together.
        monitor.stepCount.add(new StepCount(now, now, "phone", 1200));
        monitor.stepCount.add(new StepCount(now, now, "phone", 800));
        ArrayList<Monitor> monitors = new ArrayList<>();
        monitors.add(monitor);
        ArrayList<Data> data = new ArrayList<>();
        data.add(new Data(3000, monitors));
        api.addNewDataAsync(dataPosted, new AddData(new DataBlob(data)));
        assertEquals("posted", await());

        api.getStepData(new StepDataCallback() {
            @Override public void onSuccess(StepDataModel model) { result.set(model); }
            @Override public void onError(String error) { result.set("error " + error); }
        }, new WellnessRingRequest(now, now));
        StepDataModel steps = (StepDataModel) await();
        // The read covers only the instant posted, so both readings fall into one day: one daily
        // entry of 1200 + 800 = 2000, and an average of 2000 over that single day.
        assertEquals(1, steps.daily.size());
        assertEquals(2000, steps.daily.get(0).count);
        assertEquals(2000, steps.averageCount);
    }

    @Test
    public void planSwitchedToTheCoachIsReadBack() {
        AppHost.signIn("plan@example.com", "Secret12", true);
        ApiRepository api = new ApiRepository(app);
        SetUserPlanModel.Builder builder = new SetUserPlanModel.Builder();
        // The plan type is set on the builder's field directly, while the goals go through its
        // setters.
        builder.mPlanType = "SWITCHTOEVO";
        api.setUserPlan(new UserPlanUpdateCallback() {
            @Override public void onUserPlanUpdated() { result.set("saved"); }
            @Override public void onUserPlanUpdateError(String message) { result.set("error " + message); }
        }, builder.setStepsGoal(12000L).setStressGoal(40L).build());
        assertEquals("saved", await());

        // The plan read back shows the switch as EVOINPROGRESS, for the plan and for its sleep
        // part alike, and keeps both goals.
        api.getUserPlan(new UserPlanListener() {
            @Override public void onUserPlanReceived(UserPlan plan) { result.set(plan); }
            @Override public void onUserPlanError(String message) { result.set("error " + message); }
        }, false);
        UserPlan plan = (UserPlan) await();
        assertEquals("EVOINPROGRESS", plan.mPlanType);
        assertEquals(12000L, plan.mUltimateStepsGoal);
        assertEquals(40L, plan.mUltimateStressGoal);
        assertEquals("EVOINPROGRESS", plan.mNonFocusedPlanTypes.mSleep);
    }

    private final TncCallback tnc = new TncCallback() {
        @Override public void onSuccess(GetTNCResponse response) { result.set(response); }
        @Override public void onError(String error) { result.set("error " + error); }
    };

    @Test
    public void rejectedSessionLogsTheUserOutToTheLoginScreen() {
        // No signIn here: the server never issued this token, so the first call is refused.
        PreferenceStore prefs = new PreferenceStore(app);
        prefs.setEvoSessionToken("token-the-server-never-issued");
        prefs.setUserLoggedIn(true);
        new ApiRepository(app).getTnc(tnc);
        assertEquals("error Your session has expired. Please log in again.", await());
        assertFalse(prefs.isUserLoggedIn());
        // The refusal clears the logged-in flag and starts LoginActivity from the application
        // context.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void fieldErrorOfARefusedCallIsTheMessageShown() {
        AppHost.signIn("pw@example.com", "Secret12", true);
        // The old password given is wrong, so the server refuses with both a top-level message and
        // a field message.
        new ApiRepository(app).changePassword(new SignalErrorCallback() {
            @Override public void onSignal() { result.set("changed"); }
            @Override public void onError(String message) { result.set("error " + message); }
        }, "NewSecret3", "WrongOld1");
        // The server's top-level message is "Please check the highlighted fields."; the field's wins.
        assertEquals("error The current password is incorrect.", await());
        // The refused call leaves the server's password as it was.
        assertEquals("Secret12", AppHost.state().findUser("pw@example.com").password);
    }

    @Test
    public void transportFailureReachesTheCallerWithoutLoggingOut() throws Exception {
        AppHost.signIn("offline@example.com", "Secret12", true);
        int closedPort;
        // Port 0 takes a free port, and closing the socket at once leaves nothing listening there.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Both URLs point at the closed port, so the call fails in transport rather than with a
        // server answer.
        AppHost.pointAt("http://127.0.0.1:" + closedPort + "/core/mobileapi/", "http://127.0.0.1:" + closedPort + "/notification/");
        new ApiRepository(app).getTnc(tnc);
        Object answer = await();
        assertTrue(String.valueOf(answer), String.valueOf(answer).startsWith("error "));
        // Unlike a refused session, a failed connection keeps the user logged in.
        assertTrue(new PreferenceStore(app).isUserLoggedIn());
    }

    @Test
    public void readingsEqualTheirCopiesAndNothingElse() {
        Gson gson = new Gson();
        // The same JSON, with a time and a start and end, is parsed into each reading type.
        String json = "{\"dTime\":1700000000000,\"StartTime\":1700000000000,\"EndTime\":1700003600000}";
        for (Class<?> type : new Class<?>[] {Calories.class, ExerciseData.class, HeartRateData.class, Nutrition.class,
                StepCountData.class, SleepAnalysisData.class}) {
            Object reading = gson.fromJson(json, type);
            // Two separate parses of the same JSON must be equal, and no reading may equal null.
            assertTrue(type.getSimpleName(), reading.equals(gson.fromJson(json, type)));
            assertFalse(type.getSimpleName(), reading.equals(null));
        }
        StepCount morning = new StepCount(1000, 3000, "phone", 500);
        // Readings with the same source and count but different times are not equal, and neither
        // is a sleep reading with the same times.
        assertFalse(morning.equals(new StepCount(2000, 2000, "phone", 500)));
        assertFalse(morning.equals(new SleepAnalysis(1000, 3000, "phone", 33, "asleep")));
        assertFalse(morning.equals(null));
    }

    /**
     * Writes model, then the string "next", rewinds and rebuilds a copy with creator. Reading
     * "next" afterwards proves the copy read exactly what writeToParcel wrote, no more and no
     * less.
     */
    private static <T> T parcelled(Parcelable model, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        model.writeToParcel(parcel, 0);
        parcel.writeString("next");
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel);
        assertEquals("next", parcel.readString());
        parcel.recycle();
        return copy;
    }

    @Test
    public void modelsComeBackWholeFromAParcel() {
        Gson gson = new Gson();
        StepDataResponse steps = gson.fromJson("{\"totalSteps\":900,\"dailyTotals\":[{\"date\":20240101,\"value\":900.0}]}", StepDataResponse.class);
        // Equal Gson output before and after shows that every serialized field survives the round
        // trip.
        assertEquals(gson.toJson(steps), gson.toJson(parcelled(steps, StepDataResponse.CREATOR)));
        Library item = gson.fromJson("{\"url\":\"https://example.com/a\",\"title\":\"Sleep well\"}", Library.class);
        assertEquals(gson.toJson(item), gson.toJson(parcelled(item, Library.CREATOR)));
        PatchNotificationModel patch = new PatchNotificationModel(PatchNotificationModel.MESSAGE_STATUS_DELIVERED);
        Object copy = parcelled(patch, PatchNotificationModel.CREATOR);
        // The copy must be exactly a PatchNotificationModel, not some other type the creator could
        // build.
        assertEquals(PatchNotificationModel.class, copy.getClass());
        assertEquals(gson.toJson(patch), gson.toJson(copy));
        // Checks only that Gson can parse a Monitor with a nested activeCalories list.
        assertNotNull(gson.fromJson("{\"activeCalories\":[{\"activeCalories\":120}]}", Monitor.class));
    }
}
