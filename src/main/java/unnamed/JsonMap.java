/*
 * Renders its map as JSON text. The object is always a JSONObject, so the instanceof test sends it
 * through the New Relic instrumentation helper.
 */
package unnamed;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.Map;

import org.json.JSONObject;

@Instrumented
final class JsonMap {
  Map<String, Object> values;

  @Override
  public final String toString() {
    JSONObject jsonObject = new JSONObject(values);
    return !(jsonObject instanceof JSONObject) ? jsonObject.toString()
            : JSONObjectInstrumentation.toString(jsonObject);
  }
}
