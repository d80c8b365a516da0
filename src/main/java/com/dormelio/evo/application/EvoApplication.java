/*
 * Sets up process-wide services when the application starts and exposes the running instance
 * through a static accessor. onCreate registers splash lifecycle callbacks and sets up the
 * notification channel, logging, token refresh, debugging and monitoring. It then builds the OAuth
 * configuration on an AuthController: client credentials, encryption key, token expiry, required
 * and optional scopes, and refresh-token use. The configuration is checked before OAuthInitializer
 * receives it, and each failed check throws IllegalArgumentException, which stops application
 * startup.
 */
package com.dormelio.evo.application;

import android.app.Application;
import android.text.TextUtils;

import com.dormelio.evo.R;
import com.facebook.stetho.Stetho;
import com.newrelic.agent.android.NewRelic;

import unnamed.ApiManager;
import unnamed.AnalyticsLogger;
import unnamed.AuthController;
import unnamed.ClientCredentials;
import unnamed.FcmTokenManager;
import unnamed.LoggingSetup;
import unnamed.OAuthInitializer;
import unnamed.OAuthScope;
import unnamed.ServiceInitializer;
import unnamed.SplashLifecycleCallbacks;

import timber.log.Timber;

public class EvoApplication extends Application {
	/**
	 * Set in onCreate, so getInstance returns null before then.
	 */
	private static EvoApplication instance = null;

	public static EvoApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before any other setup, so getInstance is non-null for the rest of onCreate.
		instance = this;

		// Activities lifecycle callbacks
		SplashLifecycleCallbacks splashLifecycleCallbacks =
				new SplashLifecycleCallbacks();
		// One object receives both activity and component callbacks.
		registerActivityLifecycleCallbacks(splashLifecycleCallbacks);
		// Components lifecycle callbacks
		registerComponentCallbacks(splashLifecycleCallbacks);

		// Makes sure the singleton exists before its notification channel is created.
		FcmTokenManager.getInstance();
		FcmTokenManager.createNotificationChannel(getApplicationContext());

		Timber.plant(new LoggingSetup(this));

		ApiManager.getInstance().refreshTokens(getApplicationContext());

		Stetho.initializeWithDefaults(this);

		ServiceInitializer.initialize(this, new AnalyticsLogger());
		NewRelic.withApplicationToken(getString(R.string.newrelic_key));

		/**
		 * note : OAUTH
		 *         client id, client secret and redirect url are passed as parameters
		 */
		AuthController authController = new AuthController();
		ClientCredentials clientCredentials = new ClientCredentials(
				"YOUR_FITBIT_CLIENT_ID",
				"YOUR_FITBIT_CLIENT_SECRET",
				"https://finished"
		);
		authController.configuration.clientCredentials = clientCredentials;
		// Kept as a flag so the check below can stop startup when any of the three values is null
		// or empty, both of which TextUtils.isEmpty covers.
		authController.hasCredentials = !TextUtils.isEmpty(clientCredentials.clientId)
				&& !TextUtils.isEmpty(clientCredentials.clientSecret)
				&& !TextUtils.isEmpty(clientCredentials.redirectUrl);
		/**
		 * note : OAUTH > Encryption Key
		 *      Base64 encoded key used for the oauth token.
		 */
		authController.configuration.encryptionKey = "YOUR_FITBIT_ENCRYPTION_KEY";
		// Expiry in seconds is read from a resource integer and widened to long.
		authController.configuration.expiresIn = (long) getResources().getInteger(R.integer.fitbitOauthExpirySeconds);
		/**
		 * note : oauth scopes
		 *      - specifies which fitbit oauth scopes to require/request from the user.
		 **/
		for (OAuthScope scope : new OAuthScope[]{OAuthScope.activity,
				OAuthScope.heartrate, OAuthScope.settings, OAuthScope.sleep, OAuthScope.weight}) {
			// Five scopes are added as required and four as optional below, so the scope count
			// check passes with these lists.
			authController.configuration.requiredScopes.add(scope);
		}
		for (OAuthScope scope : new OAuthScope[]{OAuthScope.location, OAuthScope.nutrition, OAuthScope.profile, OAuthScope.social}) {
			authController.configuration.optionalScopes.add(scope);
		}
		/**
		 * note : oauth refresh tokens
		 **/
		authController.configuration.useRefreshTokens = true;

		// validate the configuration
		if (!authController.hasCredentials) {
			throw new IllegalArgumentException("Error: client credentials not set! You must set client credentials with valid client id, client secret, and redirect url");
		}
		// The two sizes are summed, so either list alone may supply the scopes.
		if (authController.configuration.requiredScopes.size() + authController.configuration.optionalScopes.size() == 0) {
			throw new IllegalArgumentException("You must specify at least one oauth2 scope in `requiredScopes` or `optionalScopes`");
		}
		if (TextUtils.isEmpty(authController.configuration.encryptionKey)) {
			throw new IllegalArgumentException("Encryption Key must not be blank!");
		}

		// initialize
		OAuthInitializer.initialize(this, authController.configuration);

	}


	/**
	 * Only delegates to the superclass, so lookups behave as in Application.
	 */
	@Override
	public Object getSystemService(String name) {
		return super.getSystemService(name);
	}

}
