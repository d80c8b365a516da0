package unnamed;

/**
 * Same shape as ActionErrorCallback but a distinct type, so they are not interchangeable.
 */
public interface ActionErrorListener {
    void onSuccess();
    void onError(String error);
}
