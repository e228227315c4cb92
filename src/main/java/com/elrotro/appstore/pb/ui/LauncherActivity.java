/*
 * Startup screen, shown full-screen, that decides where the app goes first. It waits a short time,
 * then either shows the splash ad fragment or moves on. Moving on means the user guide, the main
 * screen when logged in, or the account screen when not. A "mgarden" deep link stores the user id
 * and token it carries and shortens the wait.
 */
package com.elrotro.appstore.pb.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.elrotro.appstore.pb.base.AppContext;
import com.elrotro.appstore.pb.base.BaseActivity;
import com.elrotro.appstore.pb.util.SplashCache;
import com.elrotro.appstore.pb.util.SpUtils;

/**
 * Launcher屏
 */
public class LauncherActivity extends BaseActivity {
    private Runnable launchRunnable = new Runnable() {
        @Override
        public void run() {
            // Removes any other pending copy of this runnable so the launch decision runs only
            // once.
            mainHandler.removeCallbacks(launchRunnable);
            // The splash ad is shown only if it has not already run and an active ad is cached;
            // otherwise the app moves straight on.
            if (!SplashFragment.resumed) {
                if (SplashCache.getInstance(AppContext.context).getActiveAd() != null) {
                    getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new SplashFragment(), SplashFragment.class.getName()).commit();
                } else {
                    launchNext();
                }
            } else {
                launchNext();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features are requested before super.onCreate, while the window has no content
        // yet.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        super.onCreate(savedInstanceState);
        // A "mgarden" link signs the user in by storing its uid and token extras before the login
        // check in launchNext.
        if (getIntent().getData() != null && getIntent().getData().getScheme().equalsIgnoreCase("mgarden")) {
            SpUtils.putString(AppContext.context, "SP_KEY_USER_ID", getIntent().getStringExtra("uid"));
            SpUtils.putString(AppContext.context, "SP_KEY_USER_TOKEN", getIntent().getStringExtra("token"));
        }

        // resumed
        if (SplashFragment.resumed) {
            launchNext();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing first keeps each resume from stacking a second delayed launch.
        mainHandler.removeCallbacks(launchRunnable);
        if (!SplashFragment.resumed) {
            boolean isFromMgarden = getIntent().getData() != null && getIntent().getData().getScheme().equalsIgnoreCase("mgarden");
            // Waits 150 ms for a "mgarden" link and 1500 ms otherwise.
            mainHandler.postDelayed(launchRunnable, isFromMgarden ? 150 : 1500);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels the pending launch so the app does not navigate while this screen is in the
        // background.
        mainHandler.removeCallbacks(launchRunnable);
    }

    public void launchNext() {
        // When isShowUserGuide is false, the guide fragment replaces the content and this activity
        // stays open. Otherwise the app goes to MainActivity or AccountMainActivity, closes the
        // launcher and fades between the two.
        if (!isShowUserGuide()) {
            showGuide();
        } else {
            boolean isLogin = isUserLogin();
            if (isLogin) {
                startActivity(new Intent(this, MainActivity.class));
            } else {
                startActivity(new Intent(this, AccountMainActivity.class));
            }
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    private void showGuide() {
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new GuideFragment(), GuideFragment.class.getName()).commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Swallows the back key so startup cannot be left halfway.
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}
