/*
 * Gives the whole process one Lifecycle. It moves to started when the first activity starts and to
 * resumed when the first resumes, and back down after the last pauses and stops. init builds the
 * Handler, moves the registry to created and registers activity callbacks that count pauses and
 * stops. When an activity is created, its HiddenLifecycleFragment, which must already be injected,
 * is given fragmentCallbacks, which count starts and resumes. Pause is held back 700 ms, and stop
 * waits for that pause, so a quick switch between activities emits neither.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;

/**
 * Provides a lifecycle for the whole application process.
 */
public final class ProcessLifecycleTracker implements LifecycleOwner {
    /**
     * Grace period after the last activity pauses; for example, a new activity resuming 300 ms
     * after the old one paused removes the pending runnable, and the process stays resumed.
     */
    static final long TIMEOUT_MS = 700;

    private static final ProcessLifecycleTracker instance = new ProcessLifecycleTracker();

    public static void init(Context context) {
        instance.handler = new Handler();
        // The registry moves to CREATED once, in init.
        instance.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        Application app = (Application) context.getApplicationContext();
        app.registerActivityLifecycleCallbacks(new ActivityCallbacksAdapter() {
            @Override
            public final void onActivityPaused(Activity activity) {
                instance.resumedActivityCount--;
                // Reaching 0 schedules the pause rather than sending it.
                if (instance.resumedActivityCount == 0) {
                    instance.handler.postDelayed(instance.delayedPauseRunnable, TIMEOUT_MS);
                }
            }

            @Override
            public final void onActivityStopped(Activity activity) {
                instance.startedActivityCount--;
                // An immediate ON_STOP happens only if the delayed pause has already run;
                // otherwise the runnable sends it.
                instance.dispatchStopIfIdle();
            }

            @Override
            public final void onActivityCreated(Activity activity, Bundle bundle) {
                HiddenLifecycleFragment.get(activity).callbacks = instance.fragmentCallbacks;
            }
        });
    }

    int startedActivityCount = 0;
    int resumedActivityCount = 0;
    /**
     * True while no ON_RESUME is outstanding, so the next first resume sends ON_RESUME; set back
     * to true when ON_PAUSE is sent.
     */
    boolean firstResume = true;
    /**
     * True while the registry is not started, so the next first start sends ON_START.
     */
    boolean stopDispatched = true;
    final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
    Handler handler;
    Runnable delayedPauseRunnable = new Runnable() {
        @Override
        public final void run() {
            // Re-checked when the runnable fires, so ON_PAUSE goes out only if no activity is
            // resumed.
            if (resumedActivityCount == 0) {
                firstResume = true;
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
            }
            dispatchStopIfIdle();
        }
    };

    final void dispatchStopIfIdle() {
        // For example, if the last activity stops 100 ms after pausing, firstResume is still false
        // and nothing happens; 700 ms after the pause the runnable sets it and sends ON_PAUSE,
        // then ON_STOP.
        if (startedActivityCount == 0 && firstResume) {
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
            stopDispatched = true;
        }
    }

    private ProcessLifecycleTracker() {  }

    @Override
    public final Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    HiddenLifecycleFragment.FragmentCallbacks fragmentCallbacks =
            new HiddenLifecycleFragment.FragmentCallbacks() {
                @Override
                public final void onStarted() {
                    instance.startedActivityCount++;
                    if (instance.startedActivityCount == 1 && instance.stopDispatched) {
                        instance.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
                        instance.stopDispatched = false;
                    }
                }

                @Override
                public final void onResumed() {
                    instance.resumedActivityCount++;
                    if (instance.resumedActivityCount == 1) {
                        if (instance.firstResume) {
                            instance.lifecycleRegistry.handleLifecycleEvent(
                                    Lifecycle.Event.ON_RESUME);
                            instance.firstResume = false;
                        } else {
                            // A resume within the grace period cancels the pending pause, so no
                            // ON_PAUSE and ON_RESUME pair is sent.
                            instance.handler.removeCallbacks(instance.delayedPauseRunnable);
                        }
                    }
                }
            };
}
