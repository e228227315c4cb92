package com.elrotro.mgarden.utils.platform;

/**
 * Answers of the drawing pad to the version and battery queries.
 */
public interface IDrawingBusinessListener {
    void onGetDeviceVersionResponse(int result, String deviceName, String version, int hardwareCode, int firmwareCode);

    void onGetBatteryInfoResponse(int result, int power, int charging);
}
