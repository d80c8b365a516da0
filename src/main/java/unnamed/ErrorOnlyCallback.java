package unnamed;

/**
 * Single-method interface, so a lambda can implement it.
 */
public interface ErrorOnlyCallback {
    void onError(String err) ;
}
