/*
 * Keeps the list of Uri passed at construction in a private final field.
 */
package unnamed;

import android.net.Uri;

import java.util.List;

public final class UriListHolder {
  private final List<Uri> uris;

  public UriListHolder(List<Uri> uris) {
    this.uris = uris;
  }
}
