package unnamed;

/**
 * Outcome of ApiRepository.addNewDataAsync; an error delivers only a message string.
 */
public interface ErrorCompleteCallback {
    void onError(String err);
    void onComplete();
}
