/*
 * Provides one process-wide entry point for the drawing-device connection API. Every
 * IConnectionManager call made on the shared instance is passed unchanged to a
 * DrawingConnectionManager, which the private constructor builds once. The class keeps no state of
 * its own beyond that delegate, so scan, connection, listener and device-size results all come
 * from the delegate. Listeners registered here are registered on the delegate, and init and
 * destroy reach it the same way. Nothing in this class checks that init ran before the other
 * calls.
 */
package com.calnefen.drawinglib;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.calnefen.drawinglib.data.PointData;
import com.calnefen.drawinglib.interfaces.IConnectionManager;
import com.elrotro.mgarden.utils.platform.IDrawingBusinessListener;
import com.elrotro.mgarden.utils.platform.IDrawingDataListener;
import com.elrotro.mgarden.utils.platform.IDrawingServiceConnectionListener;
import com.elrotro.mgarden.utils.platform.IPushEventListener;
import com.calnefen.drawinglib.interfaces.IScanListener;

import java.util.List;

public class RyDrawingManager implements IConnectionManager {
    public static final String TAG = "ConnectionManager";

    /**
     * Created lazily by getInstance and never reset, so after destroy the same instance and the
     * same delegate are still used by later calls.
     */
    private static RyDrawingManager sInstance = null;
    /**
     * Assigned once in the constructor and never replaced, so every forwarding method below
     * reaches the same object.
     */
    private IConnectionManager mManager;

    /**
     * Double-checked creation: the outer null test skips locking once the instance exists, and the
     * inner test under the class lock stops two threads that both saw null from each building a
     * manager.
     */
    public static RyDrawingManager getInstance() {
        if (null == sInstance) {
            synchronized (RyDrawingManager.class) {
                if (null == sInstance) {
                    sInstance = new RyDrawingManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Private, so instances only come from getInstance; the concrete delegate is chosen here and
     * is never taken from callers.
     */
    private RyDrawingManager() {
        mManager = new DrawingConnectionManager();
    }

    @Override
    public void init(Context context) {
        // Passes the context straight through; this class keeps no reference to it.
        mManager.init(context);

    }

    @Override
    public void destroy() {
        // Only the delegate is torn down; the singleton and its delegate field stay set.
        mManager.destroy();
    }

    @Override
    public int getRyConnectionState() {
        return this.mManager.getRyConnectionState();
    }

    @Override
    public boolean startScanRyDrawingDevice() {
        return this.mManager.startScanRyDrawingDevice();
    }

    @Override
    public boolean startScanRyDrawingDevice(int scanDelay) {
        // scanDelay is passed on as given; its unit and meaning are decided by the delegate.
        return this.mManager.startScanRyDrawingDevice(scanDelay);
    }

    @Override
    public boolean startScanAllLeDevice() {
        return this.mManager.startScanAllLeDevice();
    }

    @Override
    public boolean startScanAllLeDevice(int scanDelay) {
        return this.mManager.startScanAllLeDevice(scanDelay);
    }

    @Override
    public boolean isLeScanning() {
        return this.mManager.isLeScanning();
    }

    @Override
    public void connectDevice(BluetoothDevice device) {
        mManager.connectDevice(device);
    }

    @Override
    public void disconnectDevice() {
        mManager.disconnectDevice();
    }

    @Override
    public void stopLeScan() {
        this.mManager.stopLeScan();
    }

    @Override
    public boolean isSupportBle() {
        return this.mManager.isSupportBle();
    }

    @Override
    public boolean isBluetoothEnable() {
        return mManager.isBluetoothEnable();
    }

    @Override
    public void connectDeviceByName(String name, int delay) {
        this.mManager.connectDeviceByName(name, delay);
    }

    @Override
    public void getBatteryInfo() {
        mManager.getBatteryInfo();
    }

    @Override
    public void getDeviceDescInfo() {
        mManager.getDeviceDescInfo();
    }

    @Override
    public void setPushEventListener(IPushEventListener listener) {
        mManager.setPushEventListener(listener);
    }

    @Override
    public void setDrawingBusinessListener(IDrawingBusinessListener listener) {
        this.mManager.setDrawingBusinessListener(listener);
    }

    @Override
    public void setLeScanListener(IScanListener listener) {
        this.mManager.setLeScanListener(listener);
    }

    @Override
    public void setDrawingDataListener(IDrawingDataListener listener) {
        this.mManager.setDrawingDataListener(listener);
    }

    @Override
    public void setRyDrawingServiceConnectionListener(IDrawingServiceConnectionListener listener) {
        this.mManager.setRyDrawingServiceConnectionListener(listener);
    }

    @Override
    public List<PointData.Point> parseRawDataToPointList(byte[] rawData) {
        // Returns the delegate's result directly, whether it is a list, an empty list or null.
        return this.mManager.parseRawDataToPointList(rawData);
    }

    @Override
    public BluetoothDevice getConnectedDevice() {
        return this.mManager.getConnectedDevice();
    }

    @Override
    public boolean setCouldUserUuidFilter(boolean couldUse) {
        return this.mManager.setCouldUserUuidFilter(couldUse);
    }

    @Override
    public int getDeviceWidth() {
        return this.mManager.getDeviceWidth();
    }

    @Override
    public int getDeviceHeight() {
        return this.mManager.getDeviceHeight();
    }

    @Override
    public void prepareDevice() {
        this.mManager.prepareDevice();
    }
}
