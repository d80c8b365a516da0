/*
 * Turns a Request into a list of strings; DelegatingResolver implements it by forwarding.
 */
package unnamed;

import java.util.List;

public interface Resolver {
  List<String> resolve(Request request);
}
