// Stand-in for New Relic's trace record (agent not served here); the agent fills it, nothing reads it.
package com.newrelic.agent.android.tracing;

public class Trace {
}
