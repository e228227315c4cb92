// Stand-in for the Getui push SDK's service (com.igexin.sdk), which is not available here: the
// app subclasses it only to name its push process.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
