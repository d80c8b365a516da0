// Stand-in for New Relic's gesture observer (agent not served here): no gestures are reported.
package com.newrelic.agent.android.gestures;

public final class GestureObserver {
    private static final GestureObserver INSTANCE = new GestureObserver();

    public static GestureObserver getInstance() {
        return INSTANCE;
    }

    public void onActivityOrFragmentStarted(Object component) {
    }

    public void onActivityOrFragmentStopped(Object component) {
    }
}
