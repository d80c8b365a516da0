package unnamed;

import java.io.IOException;
import java.util.Locale;

public final class ApiClient$1 implements RequestInterceptor {

    final ApiClient apiClient;

    public ApiClient$1(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    @Override
    public final HttpResponse intercept(RequestInterceptor.Chain chain) throws IOException {
        HttpRequest original = chain.request();

        HttpRequest request = original.newBuilder()
                .addHeader("User-Agent", System.getProperty("http.agent"))
                .addHeader("Accept-Language", Locale.getDefault().getLanguage())
                .build();
        return chain.proceed(request);
    }
}
