/*
 * Builds the server's data-source list, one entry per known tracker service, and sends it through
 * ApiRepository.setProvisionData. record fills in real credentials only for the linked service.
 * recordAndReply wraps record for a sign-in activity, turning the server's answer into a Messenger
 * reply followed by finish(). clear records no link at all.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.dormelio.evo.retrofitlib.models.DataSourceModel;
import com.dormelio.evo.retrofitlib.models.SetDataSourcesModel;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Records the user's tracker links on the server (provision data): the linked service with its
 * token and secret, the others as "dummy", which counts as not linked (see UserMigrateDialog).
 * The tracker sign-in screens report through it to LauncherFactory's handler.
 */
public final class TrackerSource {
    /**
     * Server identifiers of the three services; record always sends all three, in this order.
     */
    public static final String GOOGLE_FIT = "GoogleFit";
    public static final String FITBIT = "FitBit";
    public static final String GARMIN = "Garmin-OAUTH";

    private static final Logger logger = LoggerFactory.getLogger(TrackerSource.class);

    private TrackerSource() {
    }

    /** Records linked (null: none, the phone is the tracker) and unlinks the other services. */
    public static void record(Context context, String linked, String token, String secret, VoidErrorCallback callback) {
        List<DataSourceModel> list = new ArrayList<>();
        // Every service is sent on each call, so linking one of them unlinks the others in the
        // same request.
        for (String dataSource : new String[]{GOOGLE_FIT, FITBIT, GARMIN}) {
            DataSourceModel.Builder source = new DataSourceModel.Builder();
            source.mDataSource = dataSource;
            // Calling equals on the constant tolerates a null linked value: nothing matches, and
            // all three entries get the placeholder credentials.
            boolean isLinked = dataSource.equals(linked);
            source.mOauthToken = isLinked ? token : "dummy";
            source.mOauthSecret = isLinked ? secret : "dummy";
            list.add(source.build());
        }
        SetDataSourcesModel.Builder sources = new SetDataSourcesModel.Builder();
        sources.mDataSourceModels = list;
        // The callback is handed unchanged to setProvisionData, so it hears the server's answer to
        // this list.
        new ApiRepository(context).setProvisionData(callback, sources.build());
    }

    /** Records the sign-in's link, then replies 111 (linked) or RESULT_CANCELED (the server refused). */
    static void recordAndReply(final Activity activity, String linked, String token, String secret, final Messenger messenger, final int code) {
        // activity, messenger and code are final so the anonymous callback can still use them
        // after record returns.
        record(activity, linked, token, secret, new VoidErrorCallback() {
            @Override
            public void onSuccess() {
                reply(activity, messenger, code, 111);
            }

            @Override
            public void onError(String error) {
                reply(activity, messenger, code, Activity.RESULT_CANCELED);
            }
        });
    }

    /** Sends code/result to LauncherFactory's handler through the messenger, then finishes the activity. */
    public static void reply(Activity activity, Messenger messenger, int code, int result) {
        try {
            // Message.obtain with a null target sets what to 0, arg1 to the request code and arg2
            // to the result. For example, code 5 with a successful link arrives as arg1 5 and arg2
            // 111.
            messenger.send(Message.obtain(null, 0, code, result));
        } catch (RemoteException e) {
            // A failed send is only logged, and the activity still finishes below.
            e.printStackTrace();
        }
        // Runs whether or not the send succeeded, so the sign-in screen always closes.
        activity.finish();
    }

    /** Marks every service as unlinked on the server (after a logout). */
    public static void clear(Context context, String loggedOut) {
        // loggedOut is only logged; the list sent is the same whichever service was named.
        logger.debug("unlinking " + loggedOut);
        // A null linked value gives every service the placeholder credentials. An
        // AppConfigProvisionCallback over a fresh AppConfig receives the server's answer.
        record(context, null, null, null, new AppConfigProvisionCallback(new AppConfig(context)));
    }
}
