package unnamed;

import android.Manifest;
import android.content.Context;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reports the outcome of the fit connection to the view and, through the messenger, to the other
 * side. Every callback starts with prepareView and ends with finishView, except the login failure,
 * whose notice ends the screen once the user confirms it.
 */
public class FitPermissionPresenter implements GoogleFitContract.ConnectView {
    public String[] permissions = new String[]{Manifest.permission.BODY_SENSORS};

    public GoogleFitContract.ConnectionListener connector;
    public GoogleFitContract.FitView view;

    private Messenger messenger;

    public FitPermissionPresenter(Messenger messenger, GoogleFitContract.FitView view, FragmentActivity activity) {
        this.view = view;
        this.messenger = messenger;
        // The connector gets this presenter as its callback, so the connection results arrive in
        // the methods below.
        this.connector = new GoogleFitConnector(activity, this);
    }

    @Override
    public final void showLoginFailureDialog(FragmentManager fm) {
        view.prepareView();
        NoticeDialogFragment notice = new NoticeDialogFragment();
        notice.show(fm, NoticeDialogFragment.class.getSimpleName());
    }

    @Override
    public final void onLoginSuccess(Context context) {
        view.prepareView();
        FitSession.start(context);

        SessionPreferences sessionPreferences = new SessionPreferences(context.getApplicationContext());
        sessionPreferences.setGoogleFitEnabled(true);

        // The receiver can tell the outcomes apart only by the arg pair: 200/111 on login, 201/111
        // on disconnect, 200/0 on suspension (LauncherFactory's Google Fit codes).
        Message message = Message.obtain();
        message.arg1 = 200;
        message.arg2 = 111;
        // A failed send is only printed, so finishView still runs even if the other side never
        // hears about it.
        try {
            messenger.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        view.finishView();
    }

    @Override
    public final void onDisconnected(Context context) {
        view.prepareView();
        SessionPreferences sessionPreferences = new SessionPreferences(context.getApplicationContext());
        sessionPreferences.setGoogleFitEnabled(false);

        Logger logger = LoggerFactory.getLogger(FitPermissionPresenter.class);
        logger.debug("onUserLogOut");
        FitSession.stop(context);

        Message message = Message.obtain();
        message.arg1 = 201;
        message.arg2 = 111;
        try {
            messenger.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        view.finishView();
    }

    @Override
    public final void onConnectionSuspended() {
        view.prepareView();

        Message message = Message.obtain();
        message.arg1 = 200;
        message.arg2 = 0;
        try {
            messenger.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        view.finishView();
    }
}
