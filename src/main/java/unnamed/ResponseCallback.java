/*
 * Two-outcome listener; the success payload is untyped and must be cast by the receiver.
 */
package unnamed;

/**
 * Answer of an OAuth request made in the background.
 */
public interface ResponseCallback {
    void onSuccess(Object data);

    void onError();
}
