package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dormelio.evo.retrofitlib.retrofit.RetrofitServices;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Singleton. getServices throws NullPointerException, and the getters return null, until the
 * static Retrofit fields are assigned.
 */
public class ApiClient {
    /**
     * Volatile so the double-checked lock publishes a fully constructed instance.
     */
    private static volatile ApiClient instance;
    public static Retrofit retrofit;
    public static Retrofit secureRetrofit;
    public Logger logger = LoggerFactory.getLogger(ApiClient.class);

    public AuthState2 auth;
    public static OkHttpClient httpClient;

    private ApiClient() {
        if (instance != null) {
            throw new RuntimeException("Reflection not allowed. Use getinstance method");
        }
    }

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
        httpClient = new OkHttpClient.Builder().addInterceptor(new ApiClient$2(this)).build();
        Handler mainThread = new Handler(Looper.getMainLooper());
        retrofit = new Retrofit.Builder().baseUrl(auth.baseUrl).client(httpClient).callbackExecutor(mainThread::post)
                .addConverterFactory(GsonConverterFactory.create()).build();
        secureRetrofit = new Retrofit.Builder().baseUrl(auth.notificationUrl).client(httpClient).callbackExecutor(mainThread::post)
                .addConverterFactory(GsonConverterFactory.create()).build();
    }

    public static RetrofitServices getServices() {
        return retrofit.create(RetrofitServices.class);
    }

    public static Retrofit getRetrofit() {
        return retrofit;
    }

    public static Retrofit getSecureRetrofit() {
        return secureRetrofit;
    }
}
