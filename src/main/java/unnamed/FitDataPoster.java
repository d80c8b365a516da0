/*
 * Sends one AddData record to the server through ApiClient's services, blocking until the reply,
 * and reports whether the server answered with a success status.
 */
package unnamed;

import com.dormelio.evo.retrofitlib.models.beans.AddData;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;
import retrofit2.Response;

public class FitDataPoster {
    private String TAG = "APIWorker";
    private Logger logger;

    public FitDataPoster() {
        logger = LoggerFactory.getLogger(FitDataPoster.class);
    }

    /**
     * Returns false when the response is unsuccessful, whose error body is logged at debug level,
     * or when execute throws IOException.
     */
    public final boolean postData(AddData data) {
        boolean postResult = false;

        ApiClient.getInstance();
        Call<Void> call = ApiClient.getServices().getAddNewDataResponse(false, data);
        try {
            // Retrofit's execute runs the request on the calling thread, so on Android this must
            // be called off the main thread.
            Response<Void> response = call.execute();
            if (response.isSuccessful()) {
                postResult = true;
            } else {
                logger.debug(TAG + " Failed due to addDataApi was unsuccessful " + response.errorBody().string());
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return postResult;
    }
}
