/*
 * Shows a full-screen activity over the lock screen and closes it on the first touch. onCreate
 * adds window flags that let the window appear while locked and dismiss the keyguard, and onResume
 * reapplies system UI flags that hide the status and navigation bars.
 */
package com.elrotro.media.ui;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class LockScreenActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window win = getWindow();
        win.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean bRet;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch-down ends the activity and is reported as consumed; every other action
                // gets the default handling.
                finish();//close the activity
                bRet = true;
                break;
            default:
                bRet = super.onTouchEvent(event);
                break;
        }
        return bRet;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on each resume because the system can clear the hide-navigation flags when the
        // window loses focus or the user touches the screen.
        setHideVirtualKey(getWindow());
    }

    private void setHideVirtualKey(Window window) {
        int uiOptions;
        // KitKat and later get sticky immersive mode, so bars swiped into view hide again; older
        // versions fall back to low-profile dimming.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        window.getDecorView().setSystemUiVisibility(uiOptions);
    }
}
