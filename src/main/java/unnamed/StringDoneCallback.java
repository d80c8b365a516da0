/*
 * Reports an error message string, or a finished signal via onDone.
 */
package unnamed;

public interface StringDoneCallback {
    void onError(String message);
    void onDone();
}
