/*
 * Wraps one public, reassignable Path field that starts as a new empty Path.
 */
package unnamed;

import android.graphics.Path;

public final class PathHolder {
    public Path path = new Path();
}
