package com.elrotro.mgarden.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.elrotro.mgarden.job.JobTestApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The lesson process asks the drawing-pad service for the pad's state (274, answered with
 * 275), registers for state pushes (277, pushed as 273) and asks for the connect screen (272).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = JobTestApplication.class)
public class RyConnectServiceTest {

    @Test
    public void answersStateAndOpensTheConnectScreen() throws Exception {
        RyConnectService service = Robolectric.setupService(RyConnectService.class);
        IBinder binder = service.onBind(new Intent("com.elrotro.mgarden.RY_CONNECT_SERVICE"));
        Messenger toService = new Messenger(binder);
        final List<int[]> replies = new ArrayList<>();
        Messenger client = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                replies.add(new int[]{msg.what, msg.arg1});
            }
        });

        Message ask = Message.obtain(null, 274);
        ask.replyTo = client;
        toService.send(ask);
        Message register = Message.obtain(null, 277);
        register.replyTo = client;
        toService.send(register);
        toService.send(Message.obtain(null, 272));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, replies.size());
        assertArrayEquals(new int[]{275, 0}, replies.get(0));
        assertArrayEquals(new int[]{273, 0}, replies.get(1));
        Intent started = shadowOf(service).getNextStartedActivity();
        assertEquals(RyConnectActivity.class.getName(), started.getComponent().getClassName());
    }
}
