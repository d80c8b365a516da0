package unnamed;

/**
 * Both methods are prefixed with Retry, so implementers can also take other error callbacks.
 */
public interface ErrorRetryCallback {
    void onRetry();
    void onRetryError(String message);
}
