/*
 * Receives a loaded ArrayList of AccelerometerSample items from its caller.
 */
package unnamed;

import java.util.ArrayList;

public interface ListCallback {
    void onItemsLoaded(ArrayList<AccelerometerSample> items);
}
