/*
 * Static helpers that let an activity draw under the status bar: one makes the bar transparent,
 * one grows a header view by the bar's height and one sets the bar colour. Each does nothing below
 * API 21.
 */
package com.evmerel.account.oauth.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.vivo.utils.DeviceInfo;

import java.lang.reflect.Method;

public class StatusBarActivity extends Activity {
    @SuppressLint({"NewApi"})
    public static void setStatusBarFullScreen(Activity activity) {
        StatusBarHelper.applyStatusBarFullScreen(activity);
    }

    public static void setStatusBarViewLayout(View statusBarView) {
        if (Build.VERSION.SDK_INT >= 21) {
            ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
            statusBarView.setVisibility(0);
            // The height grows by the status bar height and the same amount is added as top
            // padding, so the content stays below the bar; e.g. a 48 px view with a 24 px status
            // bar becomes 72 px with 24 px more top padding.
            int height = DeviceInfo.getDeviceStatusBarHeight();
            if (params.height > 0) {
                params.height += height;
            } else {
                params.height = height;
            }
            statusBarView.setPadding(statusBarView.getPaddingStart(), statusBarView.getPaddingTop() + height, statusBarView.getPaddingEnd(), statusBarView.getPaddingBottom());
        }
    }

    @SuppressLint({"NewApi"})
    public static void setStatusBarColor(Context c, int color) {
        // The colour is set through reflection, and any failure is ignored, leaving the bar's
        // current colour.
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                ((Activity) c).getWindow().addFlags(Integer.MIN_VALUE);
                if (Build.VERSION.SDK_INT >= 23) {
                    ((Activity) c).getWindow().getDecorView().setSystemUiVisibility(8192);
                }
                Method method = Window.class.getDeclaredMethod("setStatusBarColor", new Class[]{Integer.TYPE});
                method.setAccessible(true);
                method.invoke(((Activity) c).getWindow(), new Object[]{Integer.valueOf(color)});
            } catch (Exception e) {
            }
        }
    }
}
