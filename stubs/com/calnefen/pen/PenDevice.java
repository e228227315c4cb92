// Stand-in for the Bluetooth drawing pad (pen tablet), which is not available here: it plays the
// pad's side of a connection and notifies the app's GATT callback with real-time point packets in
// the pad's format (10 bytes each: x, y, pressure as big-endian unsigned shorts, then a 4-byte
// time stamp) on the real-time data characteristic.
package com.calnefen.pen;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;

import com.calnefen.drawinglib.Constant;

public class PenDevice {
    private final BluetoothGatt gatt;
    private final BluetoothGattCallback callback;

    public PenDevice(BluetoothGatt gatt, BluetoothGattCallback callback) {
        this.gatt = gatt;
        this.callback = callback;
    }

    /** Sends one sample; pressure 0 means the pen is lifted. */
    public void sendPoint(int x, int y, int pressure, long time) {
        byte[] value = new byte[]{
                (byte) (x >> 8), (byte) x, (byte) (y >> 8), (byte) y, (byte) (pressure >> 8), (byte) pressure,
                (byte) (time >> 24), (byte) (time >> 16), (byte) (time >> 8), (byte) time};
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(
                Constant.ServiceUUID.TRANSFER_CHARACTERISTIC_UUID_REALTIME_DATA_NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        characteristic.setValue(value);
        callback.onCharacteristicChanged(gatt, characteristic);
    }
}
