package com.elrotro.mgarden.utils.platform;

import java.util.HashMap;

/**
 * Told about a Bluetooth LE scan for drawing pads: its start and end and each device found.
 */
public interface IScanListener {
    void onLeScanStart();

    void onLeScanEnd();

    void onDeviceFound(HashMap<String, String> device, int rssi, byte[] scanRecord);

    void onBluetoothConnectionStateChange(int connectionState, int state);
}
