/*
 * Builds the rings page with RingsLayoutBuilder, which is handed this fragment as its completion
 * callback, and passes that completion on to the hosting activity.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * First page of the app introduction: the four rings with their legend. When the legend has faded
 * in, the host (a ReadyCallback) is told it is ready.
 */
public class IntroductionFragment extends Fragment implements CompleteCallback {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new RingsLayoutBuilder().createLayout(getActivity(), this, false);
    }

    @Override
    public void onComplete() {
        // A host that is not a ReadyCallback, or a null activity once the fragment is detached,
        // fails the instanceof check, so the completion is quietly dropped.
        if (getActivity() instanceof ReadyCallback) {
            ((ReadyCallback) getActivity()).onReady();
        }
    }
}
