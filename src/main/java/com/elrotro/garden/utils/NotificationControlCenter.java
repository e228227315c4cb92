/*
 * Keeps one process-wide wrapper around the system notification manager, created lazily by
 * getInstance and reused after that. Callers build a NotificationCompat.Builder themselves and
 * pass it with an id to post or remove a notification. A null builder makes both calls do nothing.
 */
package com.elrotro.garden.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;

/**
 * 通知栏通知管理工具，通过getInstance获取，做累加通知或者新通知直接build一个NotificationCompat.Builder并传递给
 * 控制中心
 */
public class NotificationControlCenter {
    /**
     * 通知管理器
     */
    NotificationManager mNotificationManager;

    static NotificationControlCenter INSTANCE;
    private Context context;

    private NotificationControlCenter(@NonNull Context context) {
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Only the application context is stored, so the long-lived singleton does not keep the
        // caller's context.
        this.context = context.getApplicationContext();
    }

    public static NotificationControlCenter getInstance(@NonNull Context context) {
        // The lock makes the null check and the creation one step, so concurrent first calls still
        // share one instance. Later calls ignore their context argument.
        synchronized (NotificationControlCenter.class) {
            if (INSTANCE == null) {
                INSTANCE = new NotificationControlCenter(context);
            }
        }
        return INSTANCE;
    }

    /**
     * 发送通知
     *
     * @param ID      通知id
     * @param builder 通知builder
     */
    public void notification(int ID, NotificationCompat.Builder builder) {
        if (builder != null) {
            mNotificationManager.notify(ID, builder.build());
        }
    }

    /**
     * 取消通知
     *
     * @param ID      取消的通知id
     * @param builder 通知builder
     */
    public void cancel(int ID, NotificationCompat.Builder builder) {
        if (builder != null) {
            // The builder is only tested for null; the notification is removed by its id alone.
            mNotificationManager.cancel(ID);
        }
    }

}
