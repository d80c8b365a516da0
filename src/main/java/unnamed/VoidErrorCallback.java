/*
 * Signals success with no data, or gives an error message string.
 */
package unnamed;

public interface VoidErrorCallback {
    void onSuccess();
    void onError(String error);
}
