/*
 * Turns the error body of a failed Retrofit response into a GenericFailureResponseModel using the
 * converter registered on ApiClient's base-URL Retrofit, which is Gson there, so ApiClient.init
 * must have run first.
 */
package unnamed;

import com.dormelio.evo.retrofitlib.models.GenericFailureResponseModel;

import java.io.IOException;
import java.lang.annotation.Annotation;

import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

public class FailureResponseParser {

    private static FailureResponseParser instance;

    private FailureResponseParser() {
        if (instance != null) {
            throw new RuntimeException("Reflection not allowed");
        }
    }

    public static FailureResponseParser getInstance() {
        FailureResponseParser rv = instance;
        if (rv == null) {
            synchronized (FailureResponseParser.class) {
                rv = instance;
                if (rv == null) {
                    instance = rv = new FailureResponseParser();
                }
            }
        }
        return rv;
    }

    public static GenericFailureResponseModel parseFailure(Response<?> response) {
        Retrofit retrofit = ApiClient.getInstance().getRetrofit();
        Converter converter =
                retrofit.responseBodyConverter(GenericFailureResponseModel.class, new Annotation[0]);
        GenericFailureResponseModel error;

        try {
            // An IOException while reading or parsing yields an empty model instead of an
            // exception, so in that case callers still get an object back.
            error = (GenericFailureResponseModel) converter.convert(response.errorBody());
        } catch (IOException e) {
            //TODO handle generic error
            return new GenericFailureResponseModel();
        }

        return error;
    }
}
