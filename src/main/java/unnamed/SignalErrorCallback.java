/*
 * Receives an argument-free signal, or an error message string.
 */
package unnamed;

public interface SignalErrorCallback {
    void onSignal();
    void onError(String message);
}
