/*
 * Receives a feedback call's outcome: success, error message, or cancellation.
 */
package com.dormelio.evo.feedback.model;

public interface UserFeedbackApiListener {

    void onSuccess();
    void onError(String message);
    void onCancel();
}
