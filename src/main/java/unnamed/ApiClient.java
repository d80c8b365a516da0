package unnamed;

import com.dormelio.evo.retrofitlib.retrofit.RetrofitServices;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Retrofit;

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

    public AuthState auth;
    public RequestTags tags = new RequestTags();
    public static HttpClient httpClient;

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
