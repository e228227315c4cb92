package com.elrotro.garden.bus;

import android.os.Handler;
import android.os.Looper;

/**
 * The app's one event bus (otto); events posted from any thread are delivered on the main thread.
 */
public class Bus {

    private static final com.squareup.otto.Bus BUS = new com.squareup.otto.Bus();

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void register(Object subscriber) {
        BUS.register(subscriber);
    }

    public static void unregister(Object subscriber) {
        BUS.unregister(subscriber);
    }

    public static void post(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            BUS.post(event);
        } else {
            HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    BUS.post(event);
                }
            });
        }
    }
}
