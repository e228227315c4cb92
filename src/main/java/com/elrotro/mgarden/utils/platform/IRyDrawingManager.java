package com.elrotro.mgarden.utils.platform;

import com.badlogic.gdx.Application;

import java.util.HashMap;

/**
 * The drawing pad (Bluetooth pen tablet) as the game and the lessons see it; a device is a map
 * with "name" and "address".
 */
public interface IRyDrawingManager {
    void init();

    void destroy();

    int getRyConnectionState();

    boolean startScanRyDrawingDevice();

    boolean startScanRyDrawingDevice(int timeout);

    boolean startScanAllLeDevice();

    boolean startScanAllLeDevice(int timeout);

    void stopLeScan();

    boolean isLeScanning();

    void connectDevice(HashMap<String, String> device);

    void connectDeviceByName(String name, int timeout);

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

    boolean setCouldUserUuidFilter(boolean couldUse);

    int getDeviceWidth();

    int getDeviceHeight();

    void prepareDevice();

    void showConnectDialog(Application application);

    void showParentConnectDialog(Application application);

    void didFinishConnect(IConnectedListener listener);
}
