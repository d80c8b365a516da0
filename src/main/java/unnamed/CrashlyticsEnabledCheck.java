/*
 * Tells the Crashlytics init provider whether to start, by loading settings for the context and
 * returning their enabled flag.
 */
package unnamed;

import android.content.Context;

import com.crashlytics.android.CrashlyticsInitProvider;

public final class CrashlyticsEnabledCheck implements CrashlyticsInitProvider.a {
  @Override
  public final boolean a(Context context) {
    CrashlyticsSettings settings = CrashlyticsSettingsReader.load(context);
    return settings.enabled;
  }
}
