// Stand-ins for the parts of Crashlytics' Answers analytics (not served here) that its decompiled
// pieces in this package name: the event worker, storage and device-info types, with only the
// members those pieces call. There is no analytics server: events are kept, never sent.
package unnamed;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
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
    final String installationId, executionId, androidId, appBundleId, appVersion, osVersion, deviceModel, buildType;
    final Boolean limitAdTracking;
    final long installedAt;

    SessionInfo(String installationId, String executionId, String androidId, Boolean limitAdTracking, String appBundleId,
                String appVersion, String osVersion, String deviceModel, String buildType, long installedAt) {
        this.installationId = installationId;
        this.executionId = executionId;
        this.androidId = androidId;
        this.limitAdTracking = limitAdTracking;
        this.appBundleId = appBundleId;
        this.appVersion = appVersion;
        this.osVersion = osVersion;
        this.deviceModel = deviceModel;
        this.buildType = buildType;
        this.installedAt = installedAt;
    }
}

class EventTransform {
}

class JsonSerializer {
}

class EventStorage {
    final File dir;
    final String workingName, targetName;

    EventStorage(Context context, File dir, String workingName, String targetName) {
        this.dir = dir;
        this.workingName = workingName;
        this.targetName = targetName;
    }
}

class EventManager {
    final List<Object> events = new ArrayList<>();
    EventSender sender;

    EventManager(Context context, EventTransform transform, JsonSerializer serializer, EventStorage storage) {
    }

    void start(EventSender sender) {
        this.sender = sender;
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
    private final EventManager manager;

    SessionEventWorker(Kit kit, Context context, ScheduledExecutorService executor, EventManager manager,
                       TimeProvider timeProvider, SessionInfo session, SettingsProvider settings) {
        this.manager = manager;
    }

    @Override
    void process(AnalyticsEvents.Event event) {
        manager.events.add(event);
    }

    @Override
    void processWithLabel(EventPayload event, String label) {
        manager.events.add(event);
    }

    @Override
    void reset() {
        manager.events.clear();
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
