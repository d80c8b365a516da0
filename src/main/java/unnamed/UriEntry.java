/*
 * Pairs a non-null Uri with int flags, and two entries are equal when both parts match.
 */
package unnamed;

import android.net.Uri;

public final class UriEntry {

  final Uri uri;
  final int flags;

  public UriEntry(Uri uri, int flags) {

    // Rejecting null here lets equals and hashCode call uri methods without null checks.
    if (uri == null) {
      throw new IllegalArgumentException("URI must not be null.");
    }

    this.uri = uri;
    this.flags = flags;
  }

  @Override
  public final boolean equals(final Object o) {

    if (this == o) {
      return true;
    }

    if (!(o instanceof UriEntry)) {
      return false;
    }

    final UriEntry rhs = (UriEntry) o;

    return flags == rhs.flags && uri.equals(rhs.uri);

  }

  @Override
  public final int hashCode() {
    // Equal entries share uri and flags, so their XOR hashes are equal too.
    return uri.hashCode() ^ flags;
  }
}
