// Stand-in for Huawei HMS 2.x (com.huawei.hms.api, not on Maven Central). There is no HMS core here: connecting
// fails with SERVICE_MISSING, reported to the failure listeners, so nobody is ever signed in; only after a test's own
// call to HuaweiId.signInForTest / cancelForTest does connecting succeed.
package com.huawei.hms.api;

import android.app.Activity;
import android.content.Context;

import com.huawei.hms.support.api.client.Scope;

import java.util.ArrayList;
import java.util.List;

public class HuaweiApiClient {

    public interface ConnectionCallbacks {
        void onConnected();

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final List<ConnectionCallbacks> callbacks;
    private final List<OnConnectionFailedListener> failedListeners;
    private boolean connected;

    HuaweiApiClient(Builder builder) {
        callbacks = builder.callbacks;
        failedListeners = builder.failedListeners;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isConnecting() {
        return false;
    }

    public void connect(Activity activity) {
        // Listeners run before connect returns, unlike HMS, which reports later.
        if (com.huawei.hms.support.api.hwid.HuaweiId.hmsCorePresent()) {
            connected = true;
            for (ConnectionCallbacks callback : new ArrayList<ConnectionCallbacks>(callbacks)) {
                callback.onConnected();
            }
            return;
        }
        ConnectionResult result = new ConnectionResult(ConnectionResult.SERVICE_MISSING);
        for (OnConnectionFailedListener listener : new ArrayList<OnConnectionFailedListener>(failedListeners)) {
            listener.onConnectionFailed(result);
        }
    }

    public void connect() {
        connect(null);
    }

    public void disconnect() {
        connected = false;
    }

    public static class Builder {
        final List<ConnectionCallbacks> callbacks = new ArrayList<ConnectionCallbacks>();
        final List<OnConnectionFailedListener> failedListeners = new ArrayList<OnConnectionFailedListener>();

        public Builder(Context context) {
        }

        public Builder addApi(Api<?> api) {
            return this;
        }

        public <O> Builder addApi(Api<O> api, O options) {
            return this;
        }

        public Builder addScope(Scope scope) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callback) {
            callbacks.add(callback);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListeners.add(listener);
            return this;
        }

        public HuaweiApiClient build() {
            return new HuaweiApiClient(this);
        }
    }
}
