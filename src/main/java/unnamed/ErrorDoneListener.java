package unnamed;

/**
 * Shares onError with TncCallback, so TermsAndConditionsActivity answers both with one method.
 */
public interface ErrorDoneListener {
    void onError(String message);
    void onDone();
}
