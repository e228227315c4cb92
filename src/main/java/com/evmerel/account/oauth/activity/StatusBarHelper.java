/*
 * Makes the activity's status bar see-through so the layout can extend beneath it.
 */
package com.evmerel.account.oauth.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.view.Window;

import java.lang.reflect.Method;

public class StatusBarHelper {

    @SuppressLint({"NewApi"})
    public static void applyStatusBarFullScreen(Activity activity) {
        if (Build.VERSION.SDK_INT >= 21) {
            // Window flags are added and colour 0, which is fully transparent, is set through
            // reflection; any failure is ignored.
            try {
                activity.getWindow().addFlags(33554432);
                Method method = Window.class.getDeclaredMethod("setStatusBarColor", new Class[]{Integer.TYPE});
                method.setAccessible(true);
                activity.getWindow().addFlags(Integer.MIN_VALUE);
                method.invoke(activity.getWindow(), new Object[]{Integer.valueOf(0)});
            } catch (Exception e) {
            }
        }
    }
}
