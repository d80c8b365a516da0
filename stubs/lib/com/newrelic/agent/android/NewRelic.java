// Stand-in for New Relic's Android agent (not served here): the app only names its token.
package com.newrelic.agent.android;

public final class NewRelic {
    private NewRelic() {
    }

    /**
     * The token is ignored here; New Relic keeps it for start().
     */
    public static NewRelic withApplicationToken(String token) {
        return new NewRelic();
    }
}
