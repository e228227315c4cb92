package com.elrotro.appstore.pstory;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.elrotro.appstore.pb.base.AppContext;
import com.elrotro.appstore.pstory.network.ApiClient;
import com.elrotro.media.player.MTPlayerManager;
import com.elrotro.media.player.RemotePlaybackService;
import com.elrotro.media.utils.StoryContentProviderMapper;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;

/**
 * What the host gives pstory: the main app's application context (AppContext), the player
 * service bound, the phone-state permission granted, and an account signed up on the shared
 * server replacement.
 */
abstract class PstoryTestBase {
    Application app;
    PstoryServer server;
    ServiceController<RemotePlaybackService> player;

    @Before
    public void setUpHost() throws Exception {
        // Robolectric gives each test a new Application, so every static below is reset to keep
        // nothing tied to the previous test's one.
        app = RuntimeEnvironment.getApplication();
        AppContext.context = app;
        // Gives the test device a native library folder that exists.
        app.getApplicationInfo().nativeLibraryDir = app.getFilesDir().getAbsolutePath();
        // Both classes keep their "instance" across tests. Clearing it makes getInstance build new
        // ones on this test's application.
        for (Class<?> c : new Class<?>[]{MTPlayerManager.class, StoryContentProviderMapper.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        ApiClient.service = null;
        // A fresh account for every test: "1380000" plus four digits from 1000 to 9999, e.g.
        // 13800004711.
        server = new PstoryServer().signUp("1380000" + (System.nanoTime() % 9000 + 1000));
        player = Robolectric.buildService(RemotePlaybackService.class).create();
        // Robolectric binds nothing by itself. Any bind to RemotePlaybackService gets the binder
        // of the service created above.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RemotePlaybackService.class),
                player.get().onBind(new Intent(app, RemotePlaybackService.class)));
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // pstory stores this id as "device_id", which StoryHomeTest checks.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
    }

    @After
    public void tearDownHost() {
        // Ends the service created in setUpHost.
        player.destroy();
    }

    /** Starts pstory from the main app, authorises with the partner and waits for the story grid. */
    MainActivity authorise() throws InterruptedException {
        MainActivity activity = org.robolectric.Robolectric.buildActivity(MainActivity.class, launchIntent()).setup().get();
        activity.findViewById(R.id.btn_oauth_login).performClick();
        final android.support.v7.widget.RecyclerView grid = activity.findViewById(R.id.rcv_story);
        // The grid fills only after the server answers, so this polls instead of asserting at
        // once.
        PstoryServer.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        return activity;
    }

    /** Lays out a list so that its rows exist, and returns the row at position. */
    static android.view.View row(android.support.v7.widget.RecyclerView list, int position) {
        // Rows exist only after measure and layout. On this 1000 x 2000 box, a position beyond
        // what fits has no holder and itemView throws.
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1000, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(2000, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The main app's "<package>.launcher.ed" intent for the signed-up account. */
    Intent launchIntent() {
        // The action must match MainActivity's intent filter. An empty token makes pstory log out
        // and finish, as StorySessionTest shows.
        return new Intent("com.elrotro.mgarden.launcher.ed")
                .setClass(app, MainActivity.class)
                .putExtra("uid", server.uid)
                .putExtra("token", server.token)
                .putExtra("package_name", app.getPackageName());
    }
}
