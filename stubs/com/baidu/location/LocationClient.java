// Stand-in for the Baidu LBS location SDK's LocationClient (com.baidu.location, not on Maven Central).
// There is no Baidu location service here: the client starts and stops, and no fix ever arrives.
package com.baidu.location;

import android.content.Context;

public class LocationClient {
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

    /** No fix comes back, so the listener is not called. */
    public int requestLocation() {
        return started ? 0 : 1;
    }

    public BDLocation getLastKnownLocation() {
        return null;
    }
}
