package unnamed;

import android.os.Build;
import android.os.Looper;

import java.io.File;
import java.util.Map;
import java.util.UUID;

final class InitRunnable implements Runnable {
  final AnalyticsController controller;

  InitRunnable(AnalyticsController controller) {
    this.controller = controller;
  }

  /** Initializes the event worker. */
  @Override
  public final void run() {
    try {
      final SessionMetadataHolder h = controller.sessionMetadata;

      Map<DeviceInfoProvider.Key, String> fontTokens = h.deviceInfo.getFontTokens();
      String systemInstallerId = h.deviceInfo.installerId;
      String androidId = h.deviceInfo.getDeviceId();
      Boolean isLat = null;
      DeviceInfoProvider di = h.deviceInfo;
      // Limit-ad-tracking is looked up only when enabled and an API key is set; otherwise it stays
      // null.
      if (di.enabled && !TextChecks.isNullOrEmpty(di.apiKey)) {
        AdvertisingInfo info = di.getAdvertisingInfo();
        if (info != null) isLat = info.limitAdTracking;
      }
      String appInstallIdentifier = fontTokens.get(DeviceInfoProvider.Key.FONT_TOKEN);
      String appIdentifier = AppUtils.getAppIdentifier(h.context);
      // Format is release/incremental, each part sanitized.
      String osVersion = DeviceInfoProvider.sanitize(Build.VERSION.RELEASE) + "/" + DeviceInfoProvider.sanitize(Build.VERSION.INCREMENTAL);
      String deviceMake = DeviceInfoProvider.getDeviceType();
      // A fresh random id on each run makes every initialization a separate instance.
      String instanceId = UUID.randomUUID().toString();
      SessionInfo session = new SessionInfo(systemInstallerId, instanceId, androidId, isLat, appInstallIdentifier, appIdentifier, osVersion, deviceMake, h.buildType, h.appInstallTime);

      FileStoreProvider p = controller.fileStore;
      // Must run off the main thread. On the main thread the exception is caught below and the
      // previous worker stays in place.
      if (Looper.myLooper() == Looper.getMainLooper()) {
        throw new IllegalStateException("AnswersFilesManagerProvider cannot be called on the main thread");
      } else {
        EventTransform t = new EventTransform();
        JsonSerializer s = new JsonSerializer();
        File dir = p.dirProvider.getFilesDir();
        EventStorage storage = new EventStorage(p.context, dir, "session_analytics.tap", "session_analytics_to_send");
        EventManager manager = new EventManager(p.context, t, s, storage);
        // The manager is started before the session worker replaces the current one.
        manager.start(controller);
        controller.worker = new SessionEventWorker(controller.kit, controller.context, controller.executor, manager, controller.timeProvider, session, controller.settings);
      }
    } catch (Exception e) {
      ServiceInitializer.logException();
    }
  }
}
