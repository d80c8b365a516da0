/*
 * Receives the adapter position of a row swiped away, so the implementer can remove it.
 */
package unnamed;

public interface SwipeCallback {
    void onItemSwiped(int swipedPosition);
}
