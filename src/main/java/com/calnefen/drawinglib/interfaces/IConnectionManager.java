package com.calnefen.drawinglib.interfaces;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.calnefen.drawinglib.data.PointData;
import com.elrotro.mgarden.utils.platform.IDrawingBusinessListener;
import com.elrotro.mgarden.utils.platform.IDrawingDataListener;
import com.elrotro.mgarden.utils.platform.IDrawingServiceConnectionListener;
import com.elrotro.mgarden.utils.platform.IPushEventListener;

import java.util.List;

/**
 * The pen library's connection to one drawing pad over Bluetooth LE.
 */
public interface IConnectionManager {
    void init(Context context);

    void destroy();

    int getRyConnectionState();

    boolean startScanRyDrawingDevice();

    boolean startScanRyDrawingDevice(int scanDelay);

    boolean startScanAllLeDevice();

    boolean startScanAllLeDevice(int scanDelay);

    boolean isLeScanning();

    void connectDevice(BluetoothDevice device);

    void disconnectDevice();

    void stopLeScan();

    boolean isSupportBle();

    boolean isBluetoothEnable();

    void connectDeviceByName(String name, int delay);

    void getBatteryInfo();

    void getDeviceDescInfo();

    void setPushEventListener(IPushEventListener listener);

    void setDrawingBusinessListener(IDrawingBusinessListener listener);

    void setLeScanListener(IScanListener listener);

    void setDrawingDataListener(IDrawingDataListener listener);

    void setRyDrawingServiceConnectionListener(IDrawingServiceConnectionListener listener);

    List<PointData.Point> parseRawDataToPointList(byte[] rawData);

    BluetoothDevice getConnectedDevice();

    boolean setCouldUserUuidFilter(boolean couldUse);

    int getDeviceWidth();

    int getDeviceHeight();

    void prepareDevice();
}
