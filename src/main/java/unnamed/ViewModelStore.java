/*
 * Holds view models by key; clearAll calls onCleared on each, then empties the map.
 */
package unnamed;

import java.util.HashMap;

public final class ViewModelStore {

  public final HashMap<String, ViewModel> viewModels = new HashMap<String, ViewModel>();

  public final void clearAll() {
    for (ViewModel vm : viewModels.values()) {
      vm.onCleared();
    }
    viewModels.clear();
  }
}
