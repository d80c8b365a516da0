// Stand-ins for the parts of Crashlytics' Answers analytics (not served here) that the classes
// in this package name: the event worker, storage and device-info types, with only the
// members those classes call. There is no analytics server: events go nowhere.
package unnamed;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

interface EventSender {
    void sendEvents();
}

class Kit {
}

interface TimeProvider {
}

interface SettingsProvider {
}

class EventPayload {
}

class AnalyticsEvents {
    static class Event {
    }
}

abstract class AnalyticsEvent<T extends AnalyticsEvent> {
    abstract String getEventName();
}

class AdvertisingInfo {
    Boolean limitAdTracking;
}

class TextChecks {
    static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }
}

class AppUtils {
    static String getAppIdentifier(Context context) {
        return context.getPackageName();
    }
}

class DeviceInfoProvider {
    enum Key { FONT_TOKEN }

    boolean enabled;
    String apiKey;
    String installerId;
    private final Context context;

    DeviceInfoProvider(Context context) {
        this.context = context;
    }

    Map<Key, String> getFontTokens() {
        return new EnumMap<>(Key.class);
    }

    String getDeviceId() {
        return new DeviceIdProvider(context).getDeviceId();
    }

    AdvertisingInfo getAdvertisingInfo() {
        return null;
    }

    static String sanitize(String s) {
        return s.replaceAll("/", "");
    }

    static String getDeviceType() {
        return sanitize(Build.MANUFACTURER) + "/" + sanitize(Build.MODEL);
    }
}

class SessionMetadataHolder {
    Context context;
    DeviceInfoProvider deviceInfo;
    String buildType;
    long appInstallTime;
}

class FileStoreProvider {
    interface DirProvider {
        File getFilesDir();
    }

    Context context;
    DirProvider dirProvider;
}

class SessionInfo {
    SessionInfo(String installationId, String executionId, String androidId, Boolean limitAdTracking, String appBundleId,
                String appVersion, String osVersion, String deviceModel, String buildType, long installedAt) {
    }
}

class EventTransform {
}

class JsonSerializer {
}

class EventStorage {
    EventStorage(Context context, File dir, String workingName, String targetName) {
    }
}

class EventManager {
    EventManager(Context context, EventTransform transform, JsonSerializer serializer, EventStorage storage) {
    }

    void start(EventSender sender) {
    }
}

class EventWorker {
    void sendPending() {
    }

    void process(AnalyticsEvents.Event event) {
    }

    void processWithLabel(EventPayload event, String label) {
    }

    void flush() {
    }

    void reset() {
    }
}

class DefaultEventWorker extends EventWorker {
}

class SessionEventWorker extends EventWorker {
    SessionEventWorker(Kit kit, Context context, ScheduledExecutorService executor, EventManager manager,
                       TimeProvider timeProvider, SessionInfo session, SettingsProvider settings) {
    }
}

class CrashlyticsSettings {
    boolean enabled;
}

class CrashlyticsSettingsReader {
    static CrashlyticsSettings load(Context context) {
        CrashlyticsSettings settings = new CrashlyticsSettings();
        settings.enabled = true;
        return settings;
    }
}
