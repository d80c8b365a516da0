/*
 * Holds one process-wide ApiClient whose init builds a shared OkHttpClient and two Retrofit
 * objects kept in static fields, so every caller of getServices, getRetrofit or getSecureRetrofit
 * sees whatever the last init built. The auth field must be set before init, which reads its URLs
 * at once. It must also be set before any request runs, because the auth interceptor reads the
 * token from it on each call, so a new token applies to the next request without rebuilding
 * anything. Before init the static Retrofit fields are still null.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dormelio.evo.retrofitlib.retrofit.RetrofitServices;

import java.io.IOException;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    /**
     * The double-checked locking in getInstance relies on volatile; without it another thread
     * could see the reference before the constructor's writes are visible.
     */
    private static volatile ApiClient instance;
    public static Retrofit retrofit;
    public static Retrofit secureRetrofit;
    public Logger logger = LoggerFactory.getLogger(ApiClient.class);

    public ApiClientConfig auth;
    public static OkHttpClient httpClient;

    /**
     * The guard only rejects a second construction once getInstance has stored an instance; a
     * reflective call made before that still succeeds.
     */
    private ApiClient() {
        if (instance != null) {
            throw new RuntimeException("Reflection not allowed. Use getinstance method");
        }
    }

    /**
     * The unlocked read serves every call after the first; the second read under the class lock
     * makes two threads racing on the first call create only one object.
     */
    public static ApiClient getInstance() {
        ApiClient rv = instance;
        if (rv == null) {
            synchronized (ApiClient.class) {
                rv = instance;
                if (rv == null) {
                    instance = rv = new ApiClient();
                }
            }
        }
        return rv;
    }

    /**
     * Builds the http client and both Retrofit instances from auth: retrofit on the base URL,
     * secureRetrofit on the notification URL. Answers are delivered on the main thread, as
     * Retrofit does by itself on a device.
     */
    public void init(Context context) {
        httpClient = new OkHttpClient.Builder().addInterceptor(new AuthHeadersInterceptor(this)).build();
        Handler mainThread = new Handler(Looper.getMainLooper());
        // Retrofit rejects a base URL whose path does not end in "/", so both URLs in auth must
        // keep that form or this line throws.
        retrofit = new Retrofit.Builder().baseUrl(auth.baseUrl).client(httpClient).callbackExecutor(mainThread::post)
                .addConverterFactory(GsonConverterFactory.create()).build();
        secureRetrofit = new Retrofit.Builder().baseUrl(auth.notificationUrl).client(httpClient).callbackExecutor(mainThread::post)
                .addConverterFactory(GsonConverterFactory.create()).build();
    }

    /**
     * Creates a new service proxy on every call; while retrofit is still null this throws
     * NullPointerException.
     */
    public static RetrofitServices getServices() {
        return retrofit.create(RetrofitServices.class);
    }

    public static Retrofit getRetrofit() {
        return retrofit;
    }

    public static Retrofit getSecureRetrofit() {
        return secureRetrofit;
    }

    public static final class DefaultHeadersInterceptor implements Interceptor {

        final ApiClient apiClient;

        public DefaultHeadersInterceptor(ApiClient apiClient) {
            this.apiClient = apiClient;
        }

        @Override
        public final Response intercept(Interceptor.Chain chain) throws IOException {
            Request original = chain.request();

            // With no "http.agent" property the User-Agent is sent empty, and Accept-Language
            // carries only the language code, such as "en", not the country.
            Request request = original.newBuilder()
                    .addHeader("User-Agent", System.getProperty("http.agent", ""))
                    .addHeader("Accept-Language", Locale.getDefault().getLanguage())
                    .build();
            return chain.proceed(request);
        }
    }

    public static final class AuthHeadersInterceptor implements Interceptor {

        final ApiClient apiClient;


        public AuthHeadersInterceptor(ApiClient apiClient) {
            this.apiClient = apiClient;
        }

        @Override
        public final Response intercept(Interceptor.Chain chain) throws IOException {
            Request original = chain.request();

            Request newRequest;
            // The test is a substring match on the whole URL, query included, so any address
            // containing "uploadLogs" also gets the multipart Content-Type.
            if (original.url().toString().contains("uploadLogs")) {
                newRequest = original.newBuilder()
                        .addHeader("Content-Type", "multipart/form-data")
                        .addHeader("User-Agent", System.getProperty("http.agent", ""))
                        .addHeader("Accept-Language", Locale.getDefault().getLanguage())
                        .addHeader("Authorization", apiClient.auth.authToken)
                        .build();
            } else {
                newRequest = original.newBuilder()
                        .addHeader("User-Agent", System.getProperty("http.agent", ""))
                        .addHeader("Accept-Language", Locale.getDefault().getLanguage())
                        .addHeader("Authorization", apiClient.auth.authToken)
                        .build();
            }
            return chain.proceed(newRequest);
        }
    }
}
