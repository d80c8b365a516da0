package unnamed;

import android.content.Intent;

import java.util.Set;

/**
 * Plain mutable holder; AuthController fills in its sets, response and consumed flag.
 */
public final class AuthState
{
    public AuthRequest request;
    public Set<OAuthScope> scopes;
    public Set<OAuthScope> grantedScopes;
    Intent intent;
    public boolean consumed;
    AuthResponse response;
    public String accountName;
    public Long timestamp;

    AuthState(){}
}
