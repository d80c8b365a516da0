/*
 * Pairs a ViewModelStore with a Factory that creates a ViewModel for a requested class. Both are
 * fixed when the holder is built.
 */
package unnamed;

public final class ViewModelHolder {
    public final Factory factory;
    public final ViewModelStore store;

    public ViewModelHolder(ViewModelStore store, Factory factory) {
        this.factory = factory;
        this.store = store;
    }

    /**
     * Returns an instance of the class it is given.
     */
    public interface Factory {
        <T extends ViewModel> T create(Class<T> modelClass);
    }
}
