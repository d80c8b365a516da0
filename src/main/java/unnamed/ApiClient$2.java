package unnamed;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import java.util.Locale;

public final class ApiClient$2 implements Interceptor {

    final ApiClient apiClient;


    public ApiClient$2(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request original = chain.request();

        Request newRequest;
        // This matches "uploadLogs" anywhere in the URL string, query included. Matching requests
        // also get a multipart/form-data Content-Type header.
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
