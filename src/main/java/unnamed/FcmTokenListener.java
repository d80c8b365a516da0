/*
 * Told when the FCM token was sent, or given the error message.
 */
package unnamed;

public interface FcmTokenListener {
    void onTokenSent();
    void onTokenError(String message);
}
