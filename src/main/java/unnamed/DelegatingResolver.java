/*
 * Passes each resolve call straight to the wrapped Resolver and returns its list unchanged.
 * ResolutionException puts its messages into the exception text.
 */
package unnamed;

import android.text.TextUtils;

import java.util.List;

public final class DelegatingResolver implements Resolver {
  private final Resolver delegate;

  public DelegatingResolver(final Resolver delegate) {
    this.delegate = delegate;
  }

  @Override
  public final List<String> resolve(Request request) {
    return delegate.resolve(request);
  }

  public static final class ResolutionException extends RuntimeException {

    private final List<String> messages;

    public ResolutionException(final String message, final List<String> messages) {
      // join only adds the separator between items, so "Failed" with ["a", "b"] gives "Failed: a\n
      // - b".
      super(message + ": " + TextUtils.join("\n  - ", messages));
      this.messages = messages;
    }
  }
}
