/*
 * Returns a device identifier. It reads the value stored under the uuid key in PreferenceStore,
 * and when that is empty it takes the Android ID from secure settings and stores it, so later
 * calls get the stored value.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

public final class DeviceIdProvider {
    private String deviceId;
    private PreferenceStore preferences;
    private Context context;

    public DeviceIdProvider(Context context)
    {
        this.context = context;
        this.preferences = new PreferenceStore(context);
    }
    
     public String getDeviceId() {
            // An empty stored string counts as no stored id.
            if(preferences.getUuid().equals("")) {
                deviceId =  Settings.Secure.getString(
                        context.getContentResolver(), Settings.Secure.ANDROID_ID);
                SharedPreferences.Editor editor = preferences.sharedPreferences.edit();
                editor.putString(PreferenceStore.uuidKey, deviceId);
                // commit writes synchronously, so the id is saved before the method returns.
                editor.commit();
            } else {
                deviceId = preferences.getUuid();
            }

            return deviceId;
  }
}
