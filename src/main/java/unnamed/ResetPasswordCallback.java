/*
 * Two-outcome listener that ResetPasswordResponseHandler calls once per request.
 */
package unnamed;

/**
 * Success carries no value; an error carries only a message string.
 */
public interface ResetPasswordCallback {
    void onSuccess();
    void onError(String message);
}
