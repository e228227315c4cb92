package com.elrotro.mgarden.huaweipush;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * After the app's start, HMS push's broadcasts (token, pass-through message, state) reach
 * the app's receiver through the manifest. The code ignores the token and leaves messages to the
 * SDK (onPushMsg answers not handled), so nothing is stored, shown or started.
 */
@RunWith(RobolectricTestRunner.class)
public class HuaweiPushReceiverTest {

    @Test
    public void pushBroadcastsReachTheReceiverAndChangeNothing() {
        Application app = RuntimeEnvironment.getApplication();
        Map<String, ?> prefsBefore = new HashMap<>(app.getSharedPreferences("mgarden", Context.MODE_PRIVATE).getAll());

        Intent token = new Intent("com.huawei.android.push.intent.REGISTRATION").setPackage(app.getPackageName());
        token.putExtra("device_token", "hw-token-1".getBytes());
        Intent message = new Intent("com.huawei.android.push.intent.RECEIVE").setPackage(app.getPackageName());
        message.putExtra("msg_data", "main".getBytes());
        Intent state = new Intent("com.huawei.intent.action.PUSH_STATE").setPackage(app.getPackageName());
        state.putExtra("push_state", true);
        for (Intent intent : new Intent[]{token, message, state}) {
            List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
            assertEquals(intent.getAction(), 1, receivers.size());
            assertEquals(HuaweiPushReceiver.class.getName(), receivers.get(0).activityInfo.name);
            app.sendBroadcast(intent);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(new HuaweiPushReceiver().onPushMsg(app, "main".getBytes(), message.getExtras()));

        assertEquals(prefsBefore, app.getSharedPreferences("mgarden", Context.MODE_PRIVATE).getAll());
        assertNull(shadowOf(app).getNextStartedActivity());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }
}
