/*
 * Cancels the unique WorkManager work named by workName and logs the call at debug level; changing
 * workName before stopWorkManager changes which work is cancelled.
 */
package unnamed;

import androidx.work.WorkManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GoogleFitWorkManager {
    public String workName = "GoogleFitWorkManager";

    public Logger logger;

    public GoogleFitWorkManager() {
        this.logger = LoggerFactory.getLogger(GoogleFitWorkManager.class);
    }


    // Cancels the Google Fit work
    public final void stopWorkManager() {
        // The no-argument getInstance needs WorkManager to be initialized already.
        WorkManager.getInstance().cancelUniqueWork(this.workName);
        this.logger.debug("stopWorkManager");
    }


}
