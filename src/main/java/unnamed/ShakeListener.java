/*
 * Carries no strength or count of the shake, only the event.
 */
package unnamed;

/**
 * Told by ShakeDetector each time it sees the phone shaking.
 */
public interface ShakeListener {
    void onShake();
}
