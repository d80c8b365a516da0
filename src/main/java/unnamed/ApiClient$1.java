package unnamed;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import java.util.Locale;

public final class ApiClient$1 implements Interceptor {

    final ApiClient apiClient;

    public ApiClient$1(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request original = chain.request();

        Request request = original.newBuilder()
                .addHeader("User-Agent", System.getProperty("http.agent", ""))
                .addHeader("Accept-Language", Locale.getDefault().getLanguage())
                .build();
        return chain.proceed(request);
    }
}
