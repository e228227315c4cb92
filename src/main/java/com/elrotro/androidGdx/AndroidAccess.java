/*
 * Hosts a libGDX application in an Android activity and forwards lifecycle, back-button, finish
 * and touch events to an AndroidLauncher built from this activity. On create and on every resume,
 * Gdx.audio is replaced with a dynamic proxy around the backend audio. Any AndroidMusic the proxy
 * returns gets a MediaPlayer error listener that reports completion instead of failing.
 */
package com.elrotro.androidGdx;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidMusic;
import com.calnefen.drawinglib.RyDrawingManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class AndroidAccess extends AndroidApplication {

    private AndroidLauncher launcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        RyDrawingManager.getInstance().init(getApplicationContext());
        super.onCreate(savedInstanceState);
        // Takes the last package segment, so a package "a.b.demo" yields "demo", and puts it on
        // the intent before the launcher is constructed.
        String[] packnames = getPackageName().split("\\.");
        String classId = packnames[packnames.length - 1];
        getIntent().putExtra("classId", classId);
        launcher = new AndroidLauncher(this);
        // Every Audio call goes through the handler to the backend object from getAudio().
        Audio audio = (Audio) Proxy.newProxyInstance(Audio.class.getClassLoader(), new Class[]{Audio.class},
                new AndroidAudioProxyHandler(getAudio()));
        Gdx.audio = audio;
    }

    @Override
    protected void onPause() {
        launcher.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        launcher.onResume();
        super.onResume();
        // Rebuilt after super.onResume, wrapping whatever getAudio() returns at that point.
        Audio audio = (Audio) Proxy.newProxyInstance(Audio.class.getClassLoader(), new Class[]{Audio.class},
                new AndroidAudioProxyHandler(getAudio()));
        Gdx.audio = audio;
    }

    @Override
    protected void onDestroy() {
        launcher.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back handling rests entirely with the launcher.
        launcher.onBackPressed();
    }

    @Override
    public void finish() {
        // null while the launcher is built, when a class without a game finishes the screen
        if (launcher != null) launcher.finish();
        super.finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = launcher.dispatchTouchEvent(ev);
        // The activity's default dispatch runs only when the launcher reports the event unhandled.
        if (!result) result = super.dispatchTouchEvent(ev);
        return result;
    }

    // Wraps created music so that a MediaPlayer error is treated as playback completion.
    private class AndroidAudioProxyHandler implements InvocationHandler {

        private Object receiver;

        public AndroidAudioProxyHandler(Object receiver) {
            this.receiver = receiver;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // Results that are not AndroidMusic, including null, are returned unchanged.
            Object music = method.invoke(receiver, args);
            if (music != null && music instanceof AndroidMusic) {
                // Reads the private "player" field by reflection; if the field is absent,
                // NoSuchFieldException escapes invoke.
                Field playerField = AndroidMusic.class.getDeclaredField("player");
                playerField.setAccessible(true);
                Object player = playerField.get(music);
                if (player != null && player instanceof MediaPlayer) {
                    ((MediaPlayer) player).setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            ((AndroidMusic) music).onCompletion(mp);
                            // Returning true marks the error handled, so MediaPlayer does not also
                            // fire its own completion callback.
                            return true;
                        }
                    });
                }
            }
            return music;
        }

    }

}
