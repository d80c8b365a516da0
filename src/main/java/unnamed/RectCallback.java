package unnamed;

/**
 * Receives four int values in a fixed order a, b, c, d.
 */
public interface RectCallback {
    void onRect(int a, int b, int c, int d);
}
