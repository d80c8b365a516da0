// Local replacement of the app's REST server (part of stubs/server): computes the auth/v2 reads
// (wellnessRing, step, exercise, sleep, stress) from the addData bodies the server has stored for
// the user. Dates are yyyyMMdd integers, both ends included; an entry belongs to the day of its
// startTime (sleep: of its endTime) in the time zone its dataBlob names. Stress: each day's
// fifteenMinutes maps the quarter's start "HH:mm" to its level, 1 low, 2 moderate, 3 high.
package com.dormelio.evo.localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class WellnessData {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    /** Stress bands: a score up to the threshold has the label. */
    static final String[] STRESS_LABELS = {"low", "moderate", "high"};
    static final int[] STRESS_THRESHOLDS = {33, 66, 100};

    /** One stored reading of a monitor list. */
    private static final class Entry {
        String kind;
        JsonObject item;
        ZoneId zone;
    }

    private final ServerState state;
    private final ServerState.User user;
    private final List<LocalDate> days = new ArrayList<>();
    private final List<Entry> entries = new ArrayList<>();

    WellnessData(ServerState state, ServerState.User user, String startDate, String endDate) {
        this.state = state;
        this.user = user;
        LocalDate start = LocalDate.parse(startDate, DAY);
        LocalDate end = LocalDate.parse(endDate, DAY);
        for (LocalDate d = start; !d.isAfter(end); d = d.plusDays(1)) {
            days.add(d);
        }
        synchronized (user.addData) {
            for (JsonObject body : user.addData) {
                collect(body);
            }
        }
    }

    private void collect(JsonObject body) {
        JsonObject blob = body.getAsJsonObject("dataBlob");
        if (blob == null || !blob.has("data")) {
            return;
        }
        ZoneId zone = ZoneId.systemDefault();
        if (blob.has("timeZone") && !blob.get("timeZone").isJsonNull()) {
            try {
                zone = ZoneId.of(blob.get("timeZone").getAsString());
            } catch (RuntimeException ignored) {
                // an unknown zone name falls back to the server's zone
            }
        }
        for (JsonElement data : blob.getAsJsonArray("data")) {
            JsonArray monitors = data.getAsJsonObject().getAsJsonArray("monitor");
            if (monitors == null) {
                continue;
            }
            for (JsonElement monitor : monitors) {
                for (Map.Entry<String, JsonElement> list : monitor.getAsJsonObject().entrySet()) {
                    if (!list.getValue().isJsonArray()) {
                        continue;
                    }
                    for (JsonElement item : list.getValue().getAsJsonArray()) {
                        if (item.isJsonObject()) {
                            Entry e = new Entry();
                            e.kind = list.getKey();
                            e.item = item.getAsJsonObject();
                            e.zone = zone;
                            entries.add(e);
                        }
                    }
                }
            }
        }
    }

    private static long num(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsLong() : 0L;
    }

    private static LocalDate dayOf(Entry e, String timeField) {
        return Instant.ofEpochMilli(num(e.item, timeField)).atZone(e.zone).toLocalDate();
    }

    private static int dateInt(LocalDate d) {
        return Integer.parseInt(d.format(DAY));
    }

    /** Per-day sum of a numeric field of one monitor list. */
    private Map<LocalDate, Long> dailySum(String kind, String field) {
        Map<LocalDate, Long> sums = new LinkedHashMap<>();
        for (LocalDate d : days) {
            sums.put(d, 0L);
        }
        for (Entry e : entries) {
            if (e.kind.equals(kind)) {
                LocalDate d = dayOf(e, "startTime");
                if (sums.containsKey(d)) {
                    sums.put(d, sums.get(d) + num(e.item, field));
                }
            }
        }
        return sums;
    }

    private static float percent(double value, long goal) {
        return goal <= 0 ? 0f : (float) (value * 100.0 / goal);
    }

    private String planState(String metric) {
        JsonObject plan = state.plan(user);
        if (plan.get("focusArea").getAsString().equalsIgnoreCase(metric)) {
            return plan.get("planType").getAsString();
        }
        JsonObject nonFocused = plan.getAsJsonObject("nonFocusedPlanTypes");
        return nonFocused.has(metric) ? nonFocused.get(metric).getAsString() : plan.get("planType").getAsString();
    }

    private JsonObject ring(String metric, long goal, float percentage) {
        JsonObject ring = new JsonObject();
        ring.addProperty("ringState", Math.min(10, Math.round(percentage / 10f)));
        ring.addProperty("currentDailyGoal", goal);
        ring.addProperty("planState", planState(metric));
        ring.addProperty("percentage", percentage);
        return ring;
    }

    /** Per-day sums of a monitor field against the metric's daily goal, and their total. */
    private JsonObject dailyTotals(String metric, String kind, String field, String valueKey, String percentKey, String totalKey) {
        long goal = state.dailyGoal(user, metric);
        JsonArray daily = new JsonArray();
        long total = 0;
        for (Map.Entry<LocalDate, Long> e : dailySum(kind, field).entrySet()) {
            JsonObject day = new JsonObject();
            day.addProperty("date", dateInt(e.getKey()));
            day.addProperty("goal", goal);
            day.addProperty(valueKey, e.getValue());
            day.addProperty(percentKey, percent(e.getValue(), goal));
            daily.add(day);
            total += e.getValue();
        }
        JsonObject out = new JsonObject();
        out.addProperty(totalKey, total);
        out.addProperty("currentDailyGoal", goal);
        out.add("daily", daily);
        return out;
    }

    JsonObject steps() {
        JsonObject out = dailyTotals("Steps", "stepCount", "stepCount", "count", "percentage", "totalCount");
        out.addProperty("averageCount", out.get("totalCount").getAsLong() / days.size());
        return out;
    }

    JsonObject exercise() {
        return dailyTotals("Exercise", "exercise", "exerciseTime", "activeMinutes", "dailyPercentage", "totalActiveMinutes");
    }

    JsonObject sleep() {
        long goal = state.dailyGoal(user, "Sleep");
        Map<LocalDate, long[]> perDay = new LinkedHashMap<>();
        for (LocalDate d : days) {
            // light, deep, awake, other asleep, start, end
            perDay.put(d, new long[]{0, 0, 0, 0, 0, 0});
        }
        for (Entry e : entries) {
            if (!e.kind.equals("sleepAnalysis")) {
                continue;
            }
            long[] v = perDay.get(dayOf(e, "endTime"));
            if (v == null) {
                continue;
            }
            long minutes = num(e.item, "durationInMinutes");
            String sleepState = e.item.has("sleepState") ? e.item.get("sleepState").getAsString() : "";
            int slot = "light".equalsIgnoreCase(sleepState) ? 0 : "deep".equalsIgnoreCase(sleepState) ? 1
                    : "awake".equalsIgnoreCase(sleepState) ? 2 : 3;
            v[slot] += minutes;
            long start = num(e.item, "startTime");
            long end = num(e.item, "endTime");
            v[4] = v[4] == 0 ? start : Math.min(v[4], start);
            v[5] = Math.max(v[5], end);
        }
        JsonArray daily = new JsonArray();
        long total = 0;
        for (Map.Entry<LocalDate, long[]> e : perDay.entrySet()) {
            long[] v = e.getValue();
            long asleep = v[0] + v[1] + v[3];
            JsonObject day = new JsonObject();
            day.addProperty("date", dateInt(e.getKey()));
            day.addProperty("goal", goal);
            day.addProperty("totalMinutes", asleep);
            day.addProperty("startTime", v[4]);
            day.addProperty("endTime", v[5]);
            day.addProperty("awakeMinutes", v[2]);
            day.addProperty("lightMinutes", v[0]);
            day.addProperty("deepMinutes", v[1]);
            day.addProperty("achieved", goal > 0 && asleep >= goal);
            daily.add(day);
            total += asleep;
        }
        JsonObject out = new JsonObject();
        out.addProperty("currentDailyGoal", goal);
        out.addProperty("averageMinutes", (float) total / days.size());
        out.add("daily", daily);
        return out;
    }

    /** A stress reading: a number, or a band label standing for the middle of its band. */
    private static int stressValue(JsonObject item) {
        String value = item.has("stress") && !item.get("stress").isJsonNull() ? item.get("stress").getAsString() : "";
        for (int i = 0; i < STRESS_LABELS.length; i++) {
            if (STRESS_LABELS[i].equalsIgnoreCase(value)) {
                int low = i == 0 ? 0 : STRESS_THRESHOLDS[i - 1];
                return (low + STRESS_THRESHOLDS[i]) / 2;
            }
        }
        try {
            return (int) Math.round(Double.parseDouble(value));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static int levelIndex(int score) {
        for (int i = 0; i < STRESS_THRESHOLDS.length; i++) {
            if (score <= STRESS_THRESHOLDS[i]) {
                return i;
            }
        }
        return STRESS_THRESHOLDS.length - 1;
    }

    JsonObject stress() {
        Map<LocalDate, TreeMap<String, int[]>> perDay = new LinkedHashMap<>();
        for (LocalDate d : days) {
            perDay.put(d, new TreeMap<String, int[]>());
        }
        long sum = 0;
        int count = 0;
        for (Entry e : entries) {
            if (!e.kind.equals("stress")) {
                continue;
            }
            int value = stressValue(e.item);
            ZonedDateTime at = Instant.ofEpochMilli(num(e.item, "startTime")).atZone(e.zone);
            TreeMap<String, int[]> quarters = perDay.get(at.toLocalDate());
            if (value < 0 || quarters == null) {
                continue;
            }
            String quarter = String.format("%02d:%02d", at.getHour(), at.getMinute() / 15 * 15);
            int[] acc = quarters.get(quarter);
            if (acc == null) {
                quarters.put(quarter, acc = new int[2]);
            }
            acc[0] += value;
            acc[1]++;
            sum += value;
            count++;
        }
        JsonArray daily = new JsonArray();
        for (Map.Entry<LocalDate, TreeMap<String, int[]>> e : perDay.entrySet()) {
            JsonObject day = new JsonObject();
            day.addProperty("date", dateInt(e.getKey()));
            JsonObject fifteen = new JsonObject();
            for (Map.Entry<String, int[]> q : e.getValue().entrySet()) {
                fifteen.addProperty(q.getKey(), levelIndex(q.getValue()[0] / q.getValue()[1]) + 1);
            }
            day.add("fifteenMinutes", fifteen);
            daily.add(day);
        }
        int score = count == 0 ? 0 : (int) (sum / count);
        JsonObject out = new JsonObject();
        out.addProperty("score", score);
        if (count > 0) {
            out.addProperty("level", STRESS_LABELS[levelIndex(score)]);
        }
        out.add("daily", daily);
        return out;
    }

    JsonObject wellnessRing() {
        JsonObject steps = steps();
        long stepGoal = steps.get("currentDailyGoal").getAsLong();
        long avgSteps = steps.get("averageCount").getAsLong();
        JsonObject step = ring("Steps", stepGoal, percent(avgSteps, stepGoal));
        step.addProperty("totalSteps", steps.get("totalCount").getAsLong());
        step.addProperty("averageSteps", avgSteps);

        JsonObject ex = exercise();
        long exGoal = ex.get("currentDailyGoal").getAsLong();
        long exTotal = ex.get("totalActiveMinutes").getAsLong();
        JsonObject exercise = ring("Exercise", exGoal, percent((double) exTotal / days.size(), exGoal));
        exercise.addProperty("totalActiveMinutes", exTotal);
        exercise.addProperty("averageActiveMinutes", exTotal / days.size());

        JsonObject sl = sleep();
        long sleepGoal = sl.get("currentDailyGoal").getAsLong();
        float avgSleep = sl.get("averageMinutes").getAsFloat();
        JsonObject sleep = ring("Sleep", sleepGoal, percent(avgSleep, sleepGoal));
        sleep.addProperty("totalSleepMinutes", (long) (avgSleep * days.size()));
        sleep.addProperty("averageSleepMinutes", (int) avgSleep);

        JsonObject st = stress();
        int score = st.get("score").getAsInt();
        // Calm is the goal: the ring fills as the average stress score stays low.
        JsonObject stress = ring("Stress", state.dailyGoal(user, "Stress"), st.has("level") ? 100f - score : 0f);
        if (st.has("level")) {
            stress.addProperty("level", st.get("level").getAsString());
        }
        stress.addProperty("score", score);

        JsonObject out = new JsonObject();
        out.add("step", step);
        out.add("exercise", exercise);
        out.add("sleep", sleep);
        out.add("stress", stress);
        return out;
    }
}
