package com.elrotro.mgarden.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.badlogic.gdx.Application;
import com.calnefen.drawinglib.RyDrawingManager;
import com.calnefen.drawinglib.interfaces.IScanListener;
import com.elrotro.mgarden.utils.platform.IConnectedListener;
import com.elrotro.mgarden.utils.platform.IDrawingBusinessListener;
import com.elrotro.mgarden.utils.platform.IDrawingDataListener;
import com.elrotro.mgarden.utils.platform.IDrawingServiceConnectionListener;
import com.elrotro.mgarden.utils.platform.IPushEventListener;
import com.elrotro.mgarden.utils.platform.IRyDrawingManager;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The main process's drawing pad: the pen library's RyDrawingManager, with its devices given as
 * maps ("name", "address"), several data and connection listeners at once, and the last connected
 * pad remembered for autoConnect.
 */
public class RyDrawingManagerWrap implements IRyDrawingManager {
    private static final String PREFS = "ry_drawing";
    private static final String KEY_LAST_DEVICE = "last_device_name";
    private static RyDrawingManagerWrap instance;

    private final Context context;
    private final RyDrawingManager manager;
    private final CopyOnWriteArraySet<IDrawingDataListener> dataListeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<IDrawingServiceConnectionListener> connectionListeners = new CopyOnWriteArraySet<>();
    private IConnectedListener iConnectedListener;

    public static synchronized RyDrawingManagerWrap getInstance(Context context) {
        if (instance == null) {
            instance = new RyDrawingManagerWrap(context.getApplicationContext());
        }
        return instance;
    }

    private RyDrawingManagerWrap(Context context) {
        this.context = context;
        this.manager = RyDrawingManager.getInstance();
    }

    static HashMap<String, String> toMap(BluetoothDevice device) {
        if (device == null) {
            return null;
        }
        HashMap<String, String> map = new HashMap<>(2);
        map.put("name", device.getName());
        map.put("address", device.getAddress());
        return map;
    }

    @Override
    public void init() {
        manager.init(context);
        manager.setDrawingDataListener(new IDrawingDataListener() {
            @Override
            public void onDrawingDataChange(int x, int y, int pressure, long time) {
                for (IDrawingDataListener listener : dataListeners) {
                    listener.onDrawingDataChange(x, y, pressure, time);
                }
            }
        });
        manager.setRyDrawingServiceConnectionListener(new IDrawingServiceConnectionListener() {
            @Override
            public void onNoDeviceFoundByMacError(String mac) {
                for (IDrawingServiceConnectionListener listener : connectionListeners) {
                    listener.onNoDeviceFoundByMacError(mac);
                }
            }

            @Override
            public void onDrawingServiceNotFoundError() {
                for (IDrawingServiceConnectionListener listener : connectionListeners) {
                    listener.onDrawingServiceNotFoundError();
                }
            }

            @Override
            public void onConnectDeviceByNameTimeout(String name) {
                for (IDrawingServiceConnectionListener listener : connectionListeners) {
                    listener.onConnectDeviceByNameTimeout(name);
                }
            }

            @Override
            public void onDrawingServiceStateChange(int oldState, int newState) {
                // State 2 is connected: remember the pad for the next autoConnect.
                BluetoothDevice device = manager.getConnectedDevice();
                if (newState == 2 && device != null && !TextUtils.isEmpty(device.getName())) {
                    prefs().edit().putString(KEY_LAST_DEVICE, device.getName()).apply();
                }
                for (IDrawingServiceConnectionListener listener : connectionListeners) {
                    listener.onDrawingServiceStateChange(oldState, newState);
                }
            }

            @Override
            public void onDrawingServiceConnectError(int errorCode) {
                for (IDrawingServiceConnectionListener listener : connectionListeners) {
                    listener.onDrawingServiceConnectError(errorCode);
                }
            }
        });
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Connects the pad that was connected last, when Bluetooth is on and nothing is connected.
     */
    public void autoConnect() {
        String name = prefs().getString(KEY_LAST_DEVICE, null);
        if (!TextUtils.isEmpty(name) && manager.isSupportBle() && manager.isBluetoothEnable()
                && manager.getConnectedDevice() == null) {
            manager.connectDeviceByName(name, 10000);
        }
    }

    @Override
    public void destroy() {
        manager.destroy();
    }

    @Override
    public int getRyConnectionState() {
        return manager.getRyConnectionState();
    }

    @Override
    public boolean startScanRyDrawingDevice() {
        return manager.startScanRyDrawingDevice();
    }

    @Override
    public boolean startScanRyDrawingDevice(int timeout) {
        return manager.startScanRyDrawingDevice(timeout);
    }

    @Override
    public boolean startScanAllLeDevice() {
        return manager.startScanAllLeDevice();
    }

    @Override
    public boolean startScanAllLeDevice(int timeout) {
        return manager.startScanAllLeDevice(timeout);
    }

    @Override
    public void stopLeScan() {
        manager.stopLeScan();
    }

    @Override
    public boolean isLeScanning() {
        return manager.isLeScanning();
    }

    @Override
    public void connectDevice(HashMap<String, String> device) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (device != null && adapter != null && BluetoothAdapter.checkBluetoothAddress(device.get("address"))) {
            manager.connectDevice(adapter.getRemoteDevice(device.get("address")));
        }
    }

    @Override
    public void connectDeviceByName(String name, int timeout) {
        manager.connectDeviceByName(name, timeout);
    }

    @Override
    public void disconnectDevice() {
        manager.disconnectDevice();
    }

    @Override
    public boolean isSupportBle() {
        return manager.isSupportBle();
    }

    @Override
    public boolean isBluetoothEnable() {
        return manager.isBluetoothEnable();
    }

    @Override
    public void getBatteryInfo() {
        manager.getBatteryInfo();
    }

    @Override
    public void getDeviceDescInfo() {
        manager.getDeviceDescInfo();
    }

    @Override
    public void setPushEventListener(IPushEventListener listener) {
        manager.setPushEventListener(listener);
    }

    @Override
    public void setDrawingDataListener(IDrawingDataListener listener) {
        if (listener != null) {
            dataListeners.add(listener);
        }
    }

    public void removeDrawingDataListener(IDrawingDataListener listener) {
        dataListeners.remove(listener);
    }

    @Override
    public void setDrawingBusinessListener(IDrawingBusinessListener listener) {
        manager.setDrawingBusinessListener(listener);
    }

    @Override
    public void setLeScanListener(final com.elrotro.mgarden.utils.platform.IScanListener listener) {
        manager.setLeScanListener(listener == null ? null : new IScanListener() {
            @Override
            public void onLeScanStart() {
                listener.onLeScanStart();
            }

            @Override
            public void onLeScanEnd() {
                listener.onLeScanEnd();
            }

            @Override
            public void onDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecord) {
                listener.onDeviceFound(toMap(device), rssi, scanRecord);
            }

            @Override
            public void onBluetoothConnectionStateChange(int oldState, int newState) {
                listener.onBluetoothConnectionStateChange(oldState, newState);
            }
        });
    }

    @Override
    public void setRyDrawingServiceConnectionListener(IDrawingServiceConnectionListener listener) {
        if (listener != null) {
            connectionListeners.add(listener);
        }
    }

    public void removeRyDrawingServiceConnectionListener(IDrawingServiceConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    @Override
    public HashMap<String, String> getConnectedDevice() {
        return toMap(manager.getConnectedDevice());
    }

    @Override
    public boolean setCouldUserUuidFilter(boolean couldUse) {
        return manager.setCouldUserUuidFilter(couldUse);
    }

    @Override
    public int getDeviceWidth() {
        return manager.getDeviceWidth();
    }

    @Override
    public int getDeviceHeight() {
        return manager.getDeviceHeight();
    }

    @Override
    public void prepareDevice() {
        manager.prepareDevice();
    }

    @Override
    public void showConnectDialog(Application application) {
        Intent intent = new Intent(context, RyConnectActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void showParentConnectDialog(Application application) {
        showConnectDialog(application);
    }

    @Override
    public void didFinishConnect(IConnectedListener listener) {
        this.iConnectedListener = listener;
    }

    public IConnectedListener getiConnectedListener() {
        return iConnectedListener;
    }
}
