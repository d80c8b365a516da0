/*
 * Subclasses supply the two token URLs; both retrieve methods queue their work on one
 * single-thread executor. Requests therefore run one at a time, in the order they were submitted,
 * off the caller's thread. Callbacks are called on that background thread. request posts the
 * parameters and parses the form-encoded reply into a map, and any exception becomes a null map,
 * which the retrieve methods turn into onError. After close, no new requests are accepted; queued
 * ones still run.
 */
package unnamed;

import android.net.Uri;

import com.garmin.connect.GarminConnectStandIn;

import java.io.Closeable;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * An OAuth 1 service: its token endpoints, and the two token requests made in the background.
 * Closing it ends its background thread.
 */
public abstract class BaseOAuthProvider implements Closeable {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public abstract String getRequestTokenUrl();

    public abstract String getAccessTokenUrl();

    /** Answers a GarminRequestToken or an error. */
    public void retrieveRequestToken(final ResponseCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> answer = request(getRequestTokenUrl(), new HashMap<String, String>());
                if (answer == null) {
                    callback.onError();
                } else {
                    callback.onSuccess(new GarminRequestToken(answer.get("oauth_token"), answer.get("oauth_token_secret")));
                }
            }
        });
    }

    /** Answers a GarminDevice or an error. */
    public void retrieveAccessToken(final GarminRequestToken requestToken, final String verifier, final ResponseCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                // The request token and the verifier are sent as oauth_token and oauth_verifier.
                params.put("oauth_token", requestToken.getToken());
                params.put("oauth_verifier", verifier);
                Map<String, String> answer = request(getAccessTokenUrl(), params);
                if (answer == null) {
                    callback.onError();
                } else {
                    callback.onSuccess(new GarminDevice(answer.get("oauth_token"), answer.get("oauth_token_secret")));
                }
            }
        });
    }

    /** The form-encoded answer as a map; null when the service refuses. */
    private static Map<String, String> request(String url, Map<String, String> params) {
        try {
            // Prefixing "?" lets the reply parse as a URI query:
            // "oauth_token=a&oauth_token_secret=b" gives the map {oauth_token=a,
            // oauth_token_secret=b}.
            Uri body = Uri.parse("?" + GarminConnectStandIn.post(url, params));
            Map<String, String> answer = new HashMap<>();
            for (String name : body.getQueryParameterNames()) {
                // For a repeated name, getQueryParameter returns its first value.
                answer.put(name, body.getQueryParameter(name));
            }
            return answer;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void close() {
        // Queued tasks finish, but execute after this throws RejectedExecutionException.
        executor.shutdown();
    }
}
