package com.elrotro.market;

import android.view.MotionEvent;

import cn.mirato.utils.BaseGame;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.elrotro.androidGdx.BaseLauncher;

/**
 * The lesson host inside the main app: the app's GameActivity loads this class by name, builds it
 * with itself, and forwards its lifecycle, back key and touches to the methods declared here (it
 * looks them up with getDeclaredMethod, so each one is declared in this class). The game is the
 * market MainGame, which reads the lesson from the class path given by the app.
 */
public class AndroidLauncher extends BaseLauncher {

    public AndroidLauncher(AndroidApplication app) {
        super(app);
    }

    @Override
    protected BaseGame initGame() {
        return new MainGame(event);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        super.finish();
    }
}
