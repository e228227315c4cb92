package com.elrotro.mgarden.getui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.igexin.sdk.PushManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A Getui pass-through message "main" brings the launcher to the front; others do nothing. */
@RunWith(RobolectricTestRunner.class)
public class MTGTIntentServiceTest {
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PushManager.getInstance().initialize(app, GTPushService.class);
        PushManager.getInstance().registerPushIntentService(app, MTGTIntentService.class);
    }

    @Test
    public void mainMessageOpensTheLauncher() throws Exception {
        PushManager.getInstance().deliverMessage(app, "main".getBytes());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.elrotro.mgarden.Launcher", started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void otherMessageStartsNothing() throws Exception {
        PushManager.getInstance().deliverMessage(app, "news".getBytes());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
