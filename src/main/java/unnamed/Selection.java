/*
 * Base type with three kinds: a list of UriEntry, a start-end range, or all. Their constructors
 * are package-private, and SelectionFactory builds them after checking the inputs.
 */
package unnamed;

import java.util.List;

public class Selection {

  public static final class UriSelection extends Selection {

    final List<UriEntry> uris;

    UriSelection(List<UriEntry> uris) {
      this.uris = uris;
    }
  }

  public static final class RangeSelection extends Selection {

    final int start;
    final int end;

    RangeSelection(int start, int end) {
      this.start = start;
      this.end = end;
    }
  }

  public static final class AllSelection extends Selection {

    AllSelection() {}
  }
}
