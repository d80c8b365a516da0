/*
 * Kinds of push notification, each carrying a fixed integer code from 0 to 28 that matches its
 * declaration order.
 */
package unnamed;

public enum NotificationType {
    LOG_EXERCISE(0),
    SLEEP_LOG(1),
    WELCOME_NOTIFICATION(2),
    DASHBOARD(3),
    NOTIFICATIONS(4),
    LIBRARY_CONTENT_DETAIL(5),
    PSYCHOGRAPHIC_QUESTION(6),
    PLAN_READY(7),
    SLEEP_GOAL_SUCCESS(8),
    STEPS_GOAL_SUCCESS(9),
    EXERCISE_GOAL_SUCCESS(10),
    STRESS_GOAL_SUCCESS(11),
    STRESS_HEART_RATE_LOG(12),
    SLEEP_SELF_QUALITY(13),
    GOAL_FAIL(14),
    DAILY_RECAP_STRESS(15),

    WEEKLY_RECAP_SLEEP(16),
    WEEKLY_RECAP_STRESS(17),
    WEEKLY_RECAP_EXERCISE(18),
    WEEKLY_RECAP_STEPS(19),
    DATA_ANOMALY(20),
    DATA_MISSING(21),
    SLEEP_DATA_FLAG(22),
    STRESS_HIGH_WARNING(23),
    MISSING_AUTH(24),

    TERMS_AND_CONDITIONS(25),
    UPGRADE_APP_VERSION(26),
    TRACKER_SELECTION(27),
    LEADER_BOARD(28);


    /**
     * The codes are given explicitly, so reordering the constants leaves each code unchanged; the
     * field is package-private.
     */
    final int code;

    private NotificationType(int code) {
        this.code = code;
    }
}
