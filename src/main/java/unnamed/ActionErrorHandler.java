package unnamed;

/**
 * Success carries no value; an error carries only a message string.
 */
public interface ActionErrorHandler {
    void onSuccess();
    void onError(String message);
}
