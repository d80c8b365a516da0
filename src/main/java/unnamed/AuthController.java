package unnamed;

import java.util.HashSet;

public final class AuthController
{

    public boolean hasCredentials = false;
    public AuthenticationConfiguration configuration;

    /**
     * Starts with empty scope sets, so these fields are not null.
     */
    public AuthController()
    {
        configuration = new AuthenticationConfiguration();
        configuration.requiredScopes = new HashSet<>();
        configuration.optionalScopes = new HashSet<>();
        configuration.useRefreshTokens = false;
    }
}
