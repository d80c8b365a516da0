/*
 * Reports an error message string, or a finished signal via onDone.
 */
package unnamed;

public interface ErrorDoneCallback {
    void onError(String err);
    void onDone();
}
