// Stand-in for the architecture components' ViewModel, whose onCleared() is not public in the
// served android.arch.lifecycle:viewmodel: the store that clears it sits in this package.
package unnamed;

public abstract class ViewModel {
    protected void onCleared() {
    }
}
