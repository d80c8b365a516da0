/*
 * Reports completion, or an error message string in its place.
 */
package unnamed;

public interface CompleteListener {
    void onError(String message);
    void onComplete();
}
