// Stand-in for RxPermissions 2 (tbruyelle; not on Maven Central): asks for runtime permissions and
// emits whether all of them are granted.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import io.reactivex.Observable;

public class RxPermissions {

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public boolean isGranted(String permission) {
        return Build.VERSION.SDK_INT < 23 || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public Observable<Boolean> request(String... permissions) {
        boolean granted = true;
        java.util.List<String> missing = new java.util.ArrayList<>();
        if (permissions != null) {
            for (String p : permissions) {
                if (!isGranted(p)) {
                    granted = false;
                    missing.add(p);
                }
            }
        }
        if (!missing.isEmpty() && Build.VERSION.SDK_INT >= 23) {
            activity.requestPermissions(missing.toArray(new String[0]), 0x5e1);
        }
        // Emits before the user answers; RxPermissions waits for the answer.
        return Observable.just(granted);
    }
}
