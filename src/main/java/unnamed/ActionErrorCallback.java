package unnamed;

/**
 * Success carries no value; an error carries only a message string.
 */
public interface ActionErrorCallback {
    void onSuccess();
    void onError(String error);
}
