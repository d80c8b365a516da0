/*
 * Gathers device and app details into a SessionInfo, then sets up file-backed EventStorage and an
 * EventManager and installs a SessionEventWorker on the controller. It must run off the main
 * thread: on the main looper it throws, and the catch logs that. Any exception before the final
 * assignment leaves the controller's existing worker in place.
 */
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
      final SessionMetadataHolder metadata = controller.sessionMetadata;

      Map<DeviceInfoProvider.Key, String> fontTokens = metadata.deviceInfo.getFontTokens();
      String systemInstallerId = metadata.deviceInfo.installerId;
      String androidId = metadata.deviceInfo.getDeviceId();
      // isLat stays null unless device info is enabled, has a non-empty apiKey and returns
      // advertising info.
      Boolean isLat = null;
      DeviceInfoProvider deviceInfo = metadata.deviceInfo;
      if (deviceInfo.enabled && !TextChecks.isNullOrEmpty(deviceInfo.apiKey)) {
        AdvertisingInfo info = deviceInfo.getAdvertisingInfo();
        if (info != null) isLat = info.limitAdTracking;
      }
      String appInstallIdentifier = fontTokens.get(DeviceInfoProvider.Key.FONT_TOKEN);
      String appIdentifier = AppUtils.getAppIdentifier(metadata.context);
      String osVersion = DeviceInfoProvider.sanitize(Build.VERSION.RELEASE) + "/" + DeviceInfoProvider.sanitize(Build.VERSION.INCREMENTAL);
      String deviceMake = DeviceInfoProvider.getDeviceType();
      // Each run gets a new random instance id.
      String instanceId = UUID.randomUUID().toString();
      SessionInfo session = new SessionInfo(systemInstallerId, instanceId, androidId, isLat, appInstallIdentifier, appIdentifier, osVersion, deviceMake, metadata.buildType, metadata.appInstallTime);

      FileStoreProvider fileStore = controller.fileStore;
      // The throw is caught below and only logged, so no worker is installed when run on the main
      // thread.
      if (Looper.myLooper() == Looper.getMainLooper()) {
        throw new IllegalStateException("AnswersFilesManagerProvider cannot be called on the main thread");
      } else {
        EventTransform transform = new EventTransform();
        JsonSerializer serializer = new JsonSerializer();
        File dir = fileStore.dirProvider.getFilesDir();
        EventStorage storage = new EventStorage(fileStore.context, dir, "session_analytics.tap", "session_analytics_to_send");
        EventManager manager = new EventManager(fileStore.context, transform, serializer, storage);
        manager.start(controller);
        // The worker is replaced last, after the manager has been started with the controller.
        controller.worker = new SessionEventWorker(controller.kit, controller.context, controller.executor, manager, controller.timeProvider, session, controller.settings);
      }
    } catch (Exception e) {
      ServiceInitializer.logException();
    }
  }
}
