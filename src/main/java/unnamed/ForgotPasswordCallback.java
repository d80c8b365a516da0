/*
 * Receives the outcome of a request with no payload: onSuccess, or onError with a message.
 */
package unnamed;

/**
 * Same shape as ArchetypeAnswerCallback but a distinct type, so they are not interchangeable.
 */
public interface ForgotPasswordCallback {
    void onSuccess();
    void onError(String error);
}
