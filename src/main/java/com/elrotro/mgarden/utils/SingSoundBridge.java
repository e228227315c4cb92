package com.elrotro.mgarden.utils;

import android.content.Context;

/**
 * The lesson process's handle on the speech scorer: made once, when the ":lesson" process starts,
 * and kept with the application context for the lessons that score reading aloud.
 */
public class SingSoundBridge {
    private static SingSoundBridge instance;

    private final Context context;

    private SingSoundBridge(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized SingSoundBridge getInstance(Context context) {
        if (instance == null) {
            instance = new SingSoundBridge(context);
        }
        return instance;
    }

}
