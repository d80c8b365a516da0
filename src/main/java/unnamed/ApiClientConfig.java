/*
 * Immutable set of client settings; every field is final and fixed when build() copies the
 * builder. Builder setters return the builder for chaining. A setter never called leaves its field
 * null, and build() does no checks. The builder's sessionToken becomes the config's authToken.
 * Each build() call takes the builder's current values, so one builder can produce several
 * configs.
 */
package unnamed;

/**
 * The URLs and tokens ApiClient is configured with; ApiManager.refreshTokens builds one from the
 * preference store. authToken is the session token, sent as it is in the Authorization header.
 */
public final class ApiClientConfig {
    public final String baseUrl;
    public final String notificationUrl;
    public final String fcmToken;
    public final String authToken;

    private ApiClientConfig(Builder builder) {
        this.baseUrl = builder.baseUrl;
        this.notificationUrl = builder.notificationUrl;
        this.fcmToken = builder.fcmToken;
        this.authToken = builder.sessionToken;
    }

    public static final class Builder {
        private String baseUrl;
        private String notificationUrl;
        private String sessionToken;
        private String fcmToken;

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder notificationUrl(String notificationUrl) {
            this.notificationUrl = notificationUrl;
            return this;
        }

        public Builder sessionToken(String sessionToken) {
            this.sessionToken = sessionToken;
            return this;
        }

        public Builder fcmToken(String fcmToken) {
            this.fcmToken = fcmToken;
            return this;
        }

        public ApiClientConfig build() {
            return new ApiClientConfig(this);
        }
    }
}
