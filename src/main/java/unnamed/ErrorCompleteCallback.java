package unnamed;

/**
 * The error method is named onError3, unlike onError in sibling callbacks.
 */
public interface ErrorCompleteCallback {
    void onError3(String err);
    void onComplete();
}
