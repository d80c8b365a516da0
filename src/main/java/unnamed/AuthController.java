package unnamed;

import java.util.HashSet;

public final class AuthController
{

    public boolean enabled = false;
    public AuthState state;

    /**
     * Starts with empty scope sets and an EmptyResponse, so these fields are not null.
     */
    public AuthController()
    {
        state = new AuthState();
        state.scopes = new HashSet<>();
        state.grantedScopes = new HashSet<>();
        state.response = new EmptyResponse();
        state.consumed = false;
    }
}
