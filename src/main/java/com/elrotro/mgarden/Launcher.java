/*
 * Shows a white screen, stores the launching intent's data URI in a static field, starts
 * AndroidLauncher with no transition animation and finishes. For channels whose name starts with
 * the checked prefix, the start waits until external storage reports "mounted", polling through
 * storageCheckTask on a main-thread handler. onDestroy cancels any pending poll.
 */
package com.elrotro.mgarden;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.elrotro.mgarden.utils.DeviceInfo2;

public class Launcher extends Activity {

    /**
     * Kept in a static field so it outlives this activity; each onCreate overwrites it, and it is
     * null when the intent carries no data.
     */
    public static Uri launchUri;

    static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Set by launchMain and read by onResume.
     */
    private boolean launched;

    /**
     * Polling delay in milliseconds.
     */
    public int retryDelay = 50;

    Runnable storageCheckTask = new Runnable() {
        @Override
        public void run() {
            if ("mounted".equalsIgnoreCase(Environment.getExternalStorageState())) {
                launchMain();
            } else {
                // Each failed check lowers the delay by 10 until it reaches 10. Starting from 50
                // in onCreate, the delays are 50, 40, 30, 20, 10, 10 and so on.
                if (retryDelay > 10) {
                    retryDelay -= 10;
                }
                mainHandler.postDelayed(storageCheckTask, Launcher.this.retryDelay);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView view = new ImageView(this);
        view.setImageDrawable(new ColorDrawable(0xFFFFFFFF));
        setContentView(view);
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                hideSystemUi(getWindow());
            }
        });

        launchUri = getIntent().getData();

        // Only the matching channels wait for storage; every other channel launches at once.
        if (DeviceInfo2.getChannel(getApplicationContext()).startsWith("xiaomi")) {
            if ("mounted".equalsIgnoreCase(Environment.getExternalStorageState())) {
                launchMain();
            } else {
                mainHandler.postDelayed(storageCheckTask, retryDelay);
            }
        } else {
            launchMain();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideSystemUi(getWindow());
        // If this activity is resumed after it has started AndroidLauncher, it finishes itself.
        if (launched) {
            finish();
        }
    }

    void launchMain() {
        startActivity(new Intent(this, AndroidLauncher.class));
        // Both arguments set to 0 turn off the transition animation.
        overridePendingTransition(0, 0);
        launched = true;
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the polling if the activity is destroyed while still waiting for storage.
        mainHandler.removeCallbacks(storageCheckTask);
    }

    /**
     * Uses the same immersive flags as AndroidLauncher.hideSystemUi.
     */
    public void hideSystemUi(Window window) {
        int uiFlags;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                    View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        window.getDecorView().setSystemUiVisibility(uiFlags);
    }
}
