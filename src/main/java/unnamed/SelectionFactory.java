/*
 * Creates Selection objects only after checking their arguments, and shares one AllSelection as
 * ALL.
 */
package unnamed;

import java.util.List;

public final class SelectionFactory {

  public static final Selection.AllSelection ALL = new Selection.AllSelection();

  public static Selection.RangeSelection range(int start, int end) {

    // Together the two checks keep 0 <= start <= end: range(3, 3) passes, while range(-1, 2) and
    // range(5, 2) throw.
    if (start < 0) {
      throw new IllegalArgumentException("Window start can't be less than 0");
    }

    if (end < start) {
      throw new IllegalArgumentException("Window end can't be less than window start");
    }

    return new Selection.RangeSelection(start, end);
  }

  public static Selection.UriSelection uris(List<UriEntry> uris) {

    // An empty list is rejected as well as null, so a UriSelection always has at least one entry.
    if (uris == null || uris.isEmpty()) {
      throw new IllegalArgumentException("Uris must not be null or empty.");
    }

    return new Selection.UriSelection(uris);
  }

}
