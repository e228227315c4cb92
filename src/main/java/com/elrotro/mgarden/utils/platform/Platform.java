/*
 * A static holder for one AppManager and an optional keyboard listener; get() returns null until
 * init has run.
 */
package com.elrotro.mgarden.utils.platform;

public class Platform{
    private AppManager appManager;

    private OnKeyboardChangeListener keyboardChangeListener;
    private static Platform instance;
    
    /**
     * Each call replaces the instance, which drops any keyboard listener set earlier.
     */
    public static void init(AppManager appManager){
        instance = new Platform();
        instance.appManager = appManager;
    }

    public static Platform get() {
        return instance;
    }

    public AppManager getAppManager() {
        return appManager;
    }

    public OnKeyboardChangeListener getKeyboardChangeListener() {
        return keyboardChangeListener;
    }

    public void setKeyboardChangeListener(OnKeyboardChangeListener keyboardChangeListener) {
        this.keyboardChangeListener = keyboardChangeListener;
    }

}
