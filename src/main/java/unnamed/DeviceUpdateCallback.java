/*
 * The two outcomes of a device-data update; neither carries a value.
 */
package unnamed;

/**
 * Result of ApiRepository.updateDeviceData: success or failure, without an error text.
 */
public interface DeviceUpdateCallback {
    void onSuccess();

    void onFailure();
}
