package unnamed;

import android.content.Context;

import com.dormelio.evo.feedback.model.UserFeedbackApiListener;

/**
 * Singleton holding the listener and context passed to init. init must run before sendFeedback.
 */
public class UserFeedbackManager {
    private static volatile UserFeedbackManager instance;
    private UserFeedbackApiListener listener;
    private Context context;

    private UserFeedbackManager() { // to prevent instantiating by Reflection call
        if (instance != null) {
            throw new RuntimeException("Reflection not allowed");
        }
    }

    public static UserFeedbackManager getInstance() {
        if (instance == null) // Double check locking
        {
            synchronized (UserFeedbackManager.class) {
                if (instance == null) {
                    instance = new UserFeedbackManager();
                }
            }
        }

        return instance;
    }

    /**
     * Sets listener instance
     */
    public final void init(Context context, UserFeedbackApiListener feedbackListener) {
        listener = feedbackListener;
        this.context = context;
    }

    public final void sendFeedback(String userName,String feedbackMsg, String email){
        // The listener is handed to the service, which reports the server's answer to it.
        new ApiRepository(context).sendUserFeedback(listener, userName,feedbackMsg,email);

    }

}
