/*
 * A two-call contract: the caller picks login or logout, and the implementation runs the rest.
 */
package unnamed;

/**
 * Starts the sign-in or sign-out flow of one tracker service.
 */
public interface LoginLauncher {
    void startLogin();

    void startLogout();
}
