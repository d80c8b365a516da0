/*
 * Two argument-free signals, onReady and onDone, for the implementer to act on.
 */
package unnamed;

public interface ReadyCallback {
    void onReady();
    void onDone();
}
