package com.elrotro.mgarden.utils.platform;

import com.badlogic.gdx.Application;

import java.util.HashMap;

/**
 * The Bluetooth drawing pad as the lessons and the app see it: scanning, connecting, its state and
 * the listeners that get its pen data.
 */
public interface IRyDrawingManager {
    void init();

    void destroy();

    int getRyConnectionState();

    boolean startScanRyDrawingDevice();

    boolean startScanRyDrawingDevice(int duration);

    boolean startScanAllLeDevice();

    boolean startScanAllLeDevice(int duration);

    void stopLeScan();

    boolean isLeScanning();

    void connectDevice(HashMap<String, String> deviceInfo);

    void connectDeviceByName(String deviceName, int duration);

    void disconnectDevice();

    boolean isSupportBle();

    boolean isBluetoothEnable();

    void getBatteryInfo();

    void getDeviceDescInfo();

    void setPushEventListener(IPushEventListener listener);

    void setDrawingDataListener(IDrawingDataListener listener);

    void setDrawingBusinessListener(IDrawingBusinessListener listener);

    void setLeScanListener(IScanListener listener);

    void setRyDrawingServiceConnectionListener(IDrawingServiceConnectionListener listener);

    HashMap<String, String> getConnectedDevice();

    boolean setCouldUserUuidFilter(boolean couldUserUuidFilter);

    int getDeviceWidth();

    int getDeviceHeight();

    void prepareDevice();

    void showConnectDialog(Application application);

    void showParentConnectDialog(Application application);

    void didFinishConnect(IConnectedListener listener);
}
