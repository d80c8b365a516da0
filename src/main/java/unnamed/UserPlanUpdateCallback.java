/*
 * Two-method result listener; success carries no data, and failure carries only the message text.
 */
package unnamed;

/**
 * Answers ApiRepository.setUserPlan: onUserPlanUpdated on success, onUserPlanUpdateError with the
 * reason on any failure.
 */
public interface UserPlanUpdateCallback {
    void onUserPlanUpdated();
    void onUserPlanUpdateError(String message);
}
