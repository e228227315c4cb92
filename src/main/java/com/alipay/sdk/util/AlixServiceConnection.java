/*
 * Links an Android service binding to its LoginStage owner: on connect it stores the IAlixPay
 * proxy in owner.service and wakes one thread waiting on owner.userInfoGroup, and on disconnect it
 * clears that field.
 */
package com.alipay.sdk.util;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.alipay.android.app.IAlixPay;

final class AlixServiceConnection implements ServiceConnection {
    AlixServiceConnection(LoginStage loginStage) {
        this.owner = loginStage;
    }

    final LoginStage owner;

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        this.owner.service = null;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        // The proxy is set and the notify is sent under the same monitor, so a woken waiter sees
        // the new service.
        synchronized (this.owner.userInfoGroup) {
            this.owner.service = IAlixPay.Stub.asInterface(binder);
            this.owner.userInfoGroup.notify();
        }
        return;
    }
}
