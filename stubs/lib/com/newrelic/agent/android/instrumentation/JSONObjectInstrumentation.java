// Stand-in for New Relic's JSONObject wrapper (agent not served here): plain toString.
package com.newrelic.agent.android.instrumentation;

import org.json.JSONObject;

public final class JSONObjectInstrumentation {
    public static String toString(JSONObject object) {
        return object.toString();
    }
}
