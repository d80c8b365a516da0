package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Keeps the api client configured with the urls and tokens from the preference store.
 */
public class ApiManager {
  private static volatile ApiManager instance;
  private Logger logger = LoggerFactory.getLogger(ApiManager.class);

  //constructor
  private ApiManager() {
    //guards the singleton against reflection
    if (instance != null) {
      throw new RuntimeException("Reflection not allowed");
    }
  }

  /**
   * Returns the singleton instance of ApiManager.
   */
  public static ApiManager getInstance() {
    //double-checked locking
    if (instance == null) {
      synchronized (ApiManager.class) {
        if (instance == null) {
          instance = new ApiManager();
        }
      }
    }
    return instance;
  }

  /**
   *  @param context {to get the preferences store}
   *  This method reads the api urls and tokens from the preference store, sets them on the
   * ApiClient and rebuilds its http client and retrofit instances  */
  public final synchronized void refreshTokens(Context context) {
    logger.info("refreshTokens");
    // A new store is built on each call, so the values read are the ones current at call time.
    PreferenceStore mStore = new PreferenceStore(context);
    // get the api urls from the preferences
    String appNotificationUrl = mStore.sharedPreferences.getString(PreferenceStore.NOTIFICATION_URL_KEY,
            mStore.sharedPreferences.getString(PreferenceStore.DEFAULT_NOTIFICATION_URL_KEY, "https://restapi.health-app.example/notification/"));
    String appBaseUrl = mStore.sharedPreferences.getString(PreferenceStore.BASE_URL_KEY,
            mStore.sharedPreferences.getString(PreferenceStore.DEFAULT_BASE_URL_KEY, "https://restapi.health-app.example/core/mobileapi/"));
    // Only the URLs are logged; the tokens are not.
    logger.info("appNotificationUrl:" + appNotificationUrl);
    logger.info("appBaseUrl:" + appBaseUrl);
    ApiClient client = ApiClient.getInstance();
    ApiClientConfig auth = new ApiClientConfig.Builder()
            .baseUrl(appBaseUrl)
            .notificationUrl(appNotificationUrl)
            .sessionToken(mStore.getSessionToken())
            .fcmToken(mStore.getFcmToken())
            .build();
    // auth is replaced before init, so the rebuilt clients see the new URLs and tokens.
    client.auth = auth;
    client.init(context);
  }
}
