// Stand-in for the Baidu LBS location SDK's LocationClient (com.baidu.location, not on Maven Central).
// There is no Baidu location service here: the client starts and stops, and no fix arrives unless a test
// says where the device is (setDeviceLocation); a started client then reports that address when asked.
package com.baidu.location;

import android.content.Context;

public class LocationClient {
    /** Where the device is, as the location service would resolve it; null = no fix. */
    private static String deviceAddress;

    public static void setDeviceLocation(String address) {
        deviceAddress = address;
    }

    private boolean started;
    private BDLocationListener listener;
    private LocationClientOption option;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        this.listener = listener;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    /** Without a device location no fix comes back, so the listener is not called. */
    public int requestLocation() {
        if (started && deviceAddress != null && listener != null) {
            BDLocation fix = new BDLocation();
            fix.setAddrStr(deviceAddress);
            listener.onReceiveLocation(fix);
        }
        return started ? 0 : 1;
    }

    /**
     * Always null here, even after a fix was reported; the SDK returns its last fix.
     */
    public BDLocation getLastKnownLocation() {
        return null;
    }
}
