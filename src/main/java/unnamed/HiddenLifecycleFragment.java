/*
 * Headless fragment that turns the platform fragment's lifecycle callbacks into Lifecycle events
 * on its activity's registry, and forwards start and resume to a FragmentCallbacks set from
 * outside. inject adds it under a fixed tag unless a fragment with that tag exists, and get looks
 * it up by the same tag. It also reports start and stop to New Relic's GestureObserver and keeps
 * the trace handed to it.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.arch.lifecycle.LifecycleRegistryOwner;

import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.gestures.GestureObserver;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;

@Instrumented
public final class HiddenLifecycleFragment extends Fragment implements TraceFieldInterface {

    /**
     * inject and get both key on this tag, so inject adds at most one fragment under it per
     * activity.
     */
    private static final String REPORT_FRAGMENT_TAG = "android.arch.lifecycle.LifecycleDispatcher.report_fragment_tag";

    FragmentCallbacks callbacks;

    public static void inject(Activity activity) {
        FragmentManager manager = activity.getFragmentManager();
        if (manager.findFragmentByTag(REPORT_FRAGMENT_TAG) == null) {
            manager.beginTransaction().add(new HiddenLifecycleFragment(),
                    REPORT_FRAGMENT_TAG).commit();
            // Runs the add at once, so get finds the fragment as soon as inject returns.
            manager.executePendingTransactions();
        }
    }

    /**
     * Returns null if nothing was added under the tag; a fragment of another class under it makes
     * the cast throw ClassCastException.
     */
    final static HiddenLifecycleFragment get(Activity activity) {
        return (HiddenLifecycleFragment) activity.getFragmentManager()
                .findFragmentByTag(REPORT_FRAGMENT_TAG);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // ON_CREATE is sent once the host activity has been created, not from the fragment's own
        // onCreate.
        dispatch(Lifecycle.Event.ON_CREATE);
    }

    @Override
    public final void onStart() {
        GestureObserver.getInstance().onActivityOrFragmentStarted(this);
        super.onStart();
        // Null until set from outside, as ProcessLifecycleTracker does in onActivityCreated; then
        // only the Lifecycle event is sent.
        if (callbacks != null) {
            callbacks.onStarted();
        }
        dispatch(Lifecycle.Event.ON_START);
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (callbacks != null) {
            callbacks.onResumed();
        }
        dispatch(Lifecycle.Event.ON_RESUME);
    }

    @Override
    public final void onPause() {
        super.onPause();
        dispatch(Lifecycle.Event.ON_PAUSE);
    }

    @Override
    public final void onStop() {
        GestureObserver.getInstance().onActivityOrFragmentStopped(this);
        super.onStop();
        dispatch(Lifecycle.Event.ON_STOP);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        dispatch(Lifecycle.Event.ON_DESTROY);
        // Cleared after ON_DESTROY so the fragment stops holding the callbacks.
        callbacks = null;
    }

    private void dispatch(Lifecycle.Event event) {
        Activity activity = getActivity();
        // A LifecycleRegistryOwner's registry is driven directly. Other LifecycleOwners get the
        // event only if their lifecycle is a LifecycleRegistry, and any other activity gets
        // nothing.
        if (activity instanceof LifecycleRegistryOwner) {
            ((LifecycleRegistryOwner) activity).getLifecycle().handleLifecycleEvent(event);
            return;
        }

        if (activity instanceof LifecycleOwner) {
            Lifecycle lifecycle = ((LifecycleOwner) activity).getLifecycle();
            if (lifecycle instanceof LifecycleRegistry) {
                ((LifecycleRegistry) lifecycle).handleLifecycleEvent(event);
            }
        }
    }

    /**
     * Covers only start and resume; pause and stop reach observers only as Lifecycle events.
     */
    interface FragmentCallbacks {
        void onStarted();

        void onResumed();
    }

    public Trace _nr_trace;

    @Override
    public void _nr_setTrace(Trace trace) {
        _nr_trace = trace;
    }
}
