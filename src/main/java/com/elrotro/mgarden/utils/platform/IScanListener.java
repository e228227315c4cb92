package com.elrotro.mgarden.utils.platform;

import java.util.HashMap;

/**
 * Bluetooth scan events; a device is given as a map with "name" and "address".
 */
public interface IScanListener {
    void onLeScanStart();

    void onLeScanEnd();

    void onDeviceFound(HashMap<String, String> device, int rssi, byte[] scanRecord);

    void onBluetoothConnectionStateChange(int oldState, int newState);
}
