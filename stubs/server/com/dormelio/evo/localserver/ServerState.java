// Local replacement of the app's REST server (part of stubs/server): the in-memory state it keeps
// (accounts, sessions, device changes, profiles, plans, preferences, messages, stored wellness
// data, uploads, feedback). Tests read and seed it through the public members below.
package com.dormelio.evo.localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class ServerState {

    /** One account. */
    public static final class User {
        public final int userId;
        public final String email;
        public String password;
        public String deviceId;
        public boolean tncAccepted;
        public String registrationCode;
        public JsonObject profile = new JsonObject();
        public JsonObject goalTopic;
        public JsonObject preferences;
        public JsonArray dataSources = new JsonArray();
        public JsonObject plan;
        public JsonArray archetypeAnswers;
        public JsonObject device;
        public final List<JsonObject> addData = Collections.synchronizedList(new ArrayList<JsonObject>());
        public final List<JsonObject> messages = Collections.synchronizedList(new ArrayList<JsonObject>());
        public final List<JsonObject> pushDevices = Collections.synchronizedList(new ArrayList<JsonObject>());

        User(int userId, String email, String password) {
            this.userId = userId;
            this.email = email;
            this.password = password;
        }
    }

    /** A code "emailed" to a user (password reset or device change). */
    public static final class EmailedCode {
        public final String email;
        public final String code;

        EmailedCode(String email, String code) {
            this.email = email;
            this.code = code;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private int nextUserId = 1;
    private int nextMessageId = 1;

    public final Map<String, User> usersByEmail = new ConcurrentHashMap<>();
    public final Map<String, User> sessions = new ConcurrentHashMap<>();
    /** Device-change transactions: PTO -> {email, code}. */
    final Map<String, EmailedCode> pendingDeviceChanges = new ConcurrentHashMap<>();
    /** Password-reset codes: email -> code. */
    final Map<String, String> resetCodes = new ConcurrentHashMap<>();
    public final List<EmailedCode> emailedCodes = Collections.synchronizedList(new ArrayList<EmailedCode>());
    public final List<JsonObject> feedback = Collections.synchronizedList(new ArrayList<JsonObject>());
    /** Uploaded log files: file name -> bytes. */
    public final Map<String, byte[]> uploadedLogs = new ConcurrentHashMap<>();
    public final List<String> licenceCodesTried = Collections.synchronizedList(new ArrayList<String>());
    public volatile String latestVersion = "1.8.21";
    public volatile boolean forceUpgrade = false;

    private String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    private static String key(String email) {
        return email == null ? "" : email.trim().toLowerCase();
    }

    public User findUser(String email) {
        return usersByEmail.get(key(email));
    }

    /** Creates an account (registration, or seeding from a test). */
    public synchronized User addUser(String email, String password, String deviceId) {
        User user = new User(nextUserId++, email.trim(), password);
        user.deviceId = deviceId;
        usersByEmail.put(key(email), user);
        return user;
    }

    /** Opens a session for the user and returns its token. */
    public String openSession(User user) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, user);
        return token;
    }

    String emailCode(String email, String purpose, int digits) {
        String code = randomDigits(digits);
        emailedCodes.add(new EmailedCode(email, code));
        System.out.println("[local REST server] email to " + email + " (" + purpose + "): code " + code);
        return code;
    }

    /** The last code "emailed" to this address, or null. */
    public String lastEmailedCode(String email) {
        synchronized (emailedCodes) {
            for (int i = emailedCodes.size() - 1; i >= 0; i--) {
                if (emailedCodes.get(i).email.equalsIgnoreCase(email)) {
                    return emailedCodes.get(i).code;
                }
            }
        }
        return null;
    }

    /** Adds a message for the user (as the notification service would) and returns its id. */
    public synchronized String addMessage(User user, String storageType, String title, String text, String type) {
        JsonObject message = new JsonObject();
        String id = "msg-" + (nextMessageId++);
        message.addProperty("messageId", id);
        message.addProperty("notificationTitle", title);
        message.addProperty("notificationMessage", text);
        message.addProperty("dateTime", System.currentTimeMillis());
        message.addProperty("type", type);
        message.addProperty("read", false);
        message.addProperty("storageType", storageType);
        message.addProperty("deliveryStatus", "SENT");
        // The app opens a message through its first action, a NotificationType name: the type.
        JsonArray actions = new JsonArray();
        actions.add(type);
        message.add("actions", actions);
        JsonArray data = new JsonArray();
        if ("LIBRARY".equals(storageType)) {
            // A library message links to its article, a page of this server (relative to the base URL).
            JsonObject url = new JsonObject();
            url.addProperty("key", "url");
            url.addProperty("value", "pages/library/" + id + ".html");
            data.add(url);
        }
        message.add("data", data);
        user.messages.add(message);
        return id;
    }

    /** The stored addData bodies of all users, oldest first. */
    public List<JsonObject> allAddData() {
        List<JsonObject> all = new ArrayList<>();
        for (User user : usersByEmail.values()) {
            synchronized (user.addData) {
                all.addAll(user.addData);
            }
        }
        return all;
    }

    static JsonObject defaultPlan() {
        JsonObject plan = new JsonObject();
        plan.addProperty("ultimateStepsGoal", 10000L);
        plan.addProperty("weeklyStepsGoal", 7000L);
        plan.addProperty("ultimateSleepGoal", 480L);
        plan.addProperty("weeklySleepGoal", 420L);
        plan.addProperty("ultimateExerciseGoal", 30L);
        plan.addProperty("weeklyExerciseGoal", 20L);
        plan.addProperty("ultimateStressGoal", 33L);
        plan.addProperty("weeklyStressGoal", 50L);
        plan.addProperty("planType", "MANUAL");
        plan.addProperty("focusArea", "steps");
        JsonObject nonFocused = new JsonObject();
        nonFocused.addProperty("Exercise", "MANUAL");
        nonFocused.addProperty("Sleep", "MANUAL");
        nonFocused.addProperty("Stress", "MANUAL");
        nonFocused.addProperty("Steps", "MANUAL");
        plan.add("nonFocusedPlanTypes", nonFocused);
        return plan;
    }

    JsonObject plan(User user) {
        if (user.plan == null) {
            user.plan = defaultPlan();
        }
        return user.plan;
    }

    /** Applies a POSTed SetUserPlanModel: non-zero goals replace both goal levels. */
    void updatePlan(User user, JsonObject body) {
        JsonObject plan = plan(user);
        String[][] goals = {{"stepsGoal", "Steps"}, {"sleepGoal", "Sleep"}, {"exerciseGoal", "Exercise"}, {"stressGoal", "Stress"}};
        for (String[] goal : goals) {
            long value = body.has(goal[0]) ? body.get(goal[0]).getAsLong() : 0L;
            if (value > 0) {
                plan.addProperty("ultimate" + goal[1] + "Goal", value);
                plan.addProperty("weekly" + goal[1] + "Goal", value);
            }
        }
        if (body.has("focus") && !body.get("focus").isJsonNull()) {
            plan.addProperty("focusArea", body.get("focus").getAsString().toLowerCase());
        }
        if (body.has("planType") && !body.get("planType").isJsonNull()) {
            // SWITCHTOEVO hands the plan to the coach, which then works on it.
            String type = body.get("planType").getAsString();
            String stored = "SWITCHTOEVO".equals(type) ? "EVOINPROGRESS" : type;
            plan.addProperty("planType", stored);
            JsonObject nonFocused = plan.getAsJsonObject("nonFocusedPlanTypes");
            for (String metric : new ArrayList<>(nonFocused.keySet())) {
                nonFocused.addProperty(metric, stored);
            }
        }
    }

    /** Current daily goal of a metric from the user's plan: steps, sleep, exercise or stress. */
    long dailyGoal(User user, String metric) {
        return plan(user).get("ultimate" + metric + "Goal").getAsLong();
    }
}
