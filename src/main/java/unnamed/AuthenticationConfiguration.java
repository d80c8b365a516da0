/*
 * Mutable holder whose fields are set directly. The constructor and intent are package-private, so
 * only code in this package creates it or sets the intent. expiresIn is a boxed Long and may stay
 * null.
 */
package unnamed;

import android.content.Intent;

import java.util.Set;

/**
 * Plain mutable holder (the Fitbit auth library's configuration); AuthController fills in its sets
 * and refresh-token flag.
 */
public final class AuthenticationConfiguration
{
    public ClientCredentials clientCredentials;
    public Set<OAuthScope> requiredScopes;
    public Set<OAuthScope> optionalScopes;
    Intent intent;
    public boolean useRefreshTokens;
    public String encryptionKey;
    public Long expiresIn;

    AuthenticationConfiguration(){}
}
