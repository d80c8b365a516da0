package unnamed;

/**
 * The error method is named onError4, unlike onError in sibling callbacks.
 */
public interface ErrorDoneListener {
    void onError(String message);
    void onDone();
}
