// Stand-in for New Relic's marker annotation left on instrumented classes (agent not served here).
package com.newrelic.agent.android.instrumentation;

public @interface Instrumented {
}
