package com.calnefen.drawinglib.interfaces;

import android.bluetooth.BluetoothDevice;

/**
 * Bluetooth scan events as the pen library reports them.
 */
public interface IScanListener {
    void onLeScanStart();

    void onLeScanEnd();

    void onDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecord);

    void onBluetoothConnectionStateChange(int oldState, int newState);
}
