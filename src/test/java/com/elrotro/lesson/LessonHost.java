package com.elrotro.lesson;

import android.os.Bundle;
import android.view.MotionEvent;

import com.badlogic.gdx.backends.android.AndroidApplication;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stands for the app's GameActivity while that class cannot join the build (it needs the app's
 * Application and share screens): the same loading of com.elrotro.market.AndroidLauncher by name
 * through a DexClassLoader on classes/common/common.dex, the same declared-method lookups and
 * forwarding, and the static track that AndroidEvent reaches by reflection.
 */
public class LessonHost extends AndroidApplication {
    static final List<String> tracked = new ArrayList<>();
    Object launcher;
    private Method resumeMethod, pauseMethod, destroyMethod, backPressedMethod, touchEventMethod, finishMethod;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String classPath = getIntent().getStringExtra("classPath") + "common" + File.separator + "common.dex";
        try {
            DexClassLoader classLoader = new DexClassLoader(classPath, getDir("dexCache", 0).getAbsolutePath(), null,
                    getClassLoader());
            Class<?> launcherClass = classLoader.loadClass("com.elrotro.market.AndroidLauncher");
            launcher = launcherClass.getConstructors()[0].newInstance(this);
            resumeMethod = launcherClass.getDeclaredMethod("onResume");
            pauseMethod = launcherClass.getDeclaredMethod("onPause");
            destroyMethod = launcherClass.getDeclaredMethod("onDestroy");
            backPressedMethod = launcherClass.getDeclaredMethod("onBackPressed");
            touchEventMethod = launcherClass.getDeclaredMethod("dispatchTouchEvent", MotionEvent.class);
            finishMethod = launcherClass.getDeclaredMethod("finish");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void invoke(Method method) {
        try {
            method.invoke(launcher);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        invoke(resumeMethod);
    }

    @Override
    protected void onPause() {
        super.onPause();
        invoke(pauseMethod);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        invoke(destroyMethod);
    }

    @Override
    public void onBackPressed() {
        invoke(backPressedMethod);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        try {
            if ((Boolean) touchEventMethod.invoke(launcher, event)) return true;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void finish() {
        invoke(finishMethod);
        super.finish();
    }

    public static void track(String name, Map<String, Object> properties) {
        tracked.add(name + " " + properties);
    }
}
