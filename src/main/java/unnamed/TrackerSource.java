package unnamed;

import android.content.Context;

import com.dormelio.evo.retrofitlib.models.DataSourceModel;
import com.dormelio.evo.retrofitlib.models.SetDataSourcesModel;

import java.util.Collections;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Records the user's tracker link on the server (provision data). A link whose token and secret
 * are "dummy" counts as not linked (see UserMigrateDialog).
 */
public final class TrackerSource {
    public static final String GOOGLE_FIT = "GoogleFit";
    public static final String FITBIT = "FitBit";
    public static final String GARMIN = "Garmin-OAUTH";

    private static final Logger logger = LoggerFactory.getLogger(TrackerSource.class);

    private TrackerSource() {
    }

    public static void record(Context context, String dataSource, String token, String secret, VoidErrorCallback callback) {
        DataSourceModel.Builder source = new DataSourceModel.Builder();
        source.mDataSource = dataSource;
        source.mOauthToken = token;
        source.mOathSecret = secret;
        SetDataSourcesModel.Builder sources = new SetDataSourcesModel.Builder();
        sources.mDataSourceModels = Collections.singletonList(source.build());
        new ApiRepository(context).setProvisionData(callback, sources.build());
    }

    /** Marks the link as removed on the server. */
    public static void clear(Context context, final String dataSource) {
        record(context, dataSource, "dummy", "dummy", new VoidErrorCallback() {
            @Override
            public void onSuccess() {
                logger.debug(dataSource + " unlinked on the server");
            }

            @Override
            public void onError(String error) {
                logger.error(dataSource + " could not be unlinked on the server: " + error);
            }
        });
    }
}
