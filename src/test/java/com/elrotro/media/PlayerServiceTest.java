package com.elrotro.media;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;

import com.elrotro.media.player.MTPlayerManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.elrotro.media.player.Playback;
import com.elrotro.media.player.RemotePlaybackService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The story player service plays and pauses through MTPlayerManager. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerServiceTest {
    Application app;
    ServiceController<RemotePlaybackService> service;
    MTPlayerManager manager;
    final List<Integer> states = new ArrayList<>();

    static Track track(String id, String url) {
        Track t = new Track();
        t.setId(id);
        t.setClass_id(id);
        t.setClass_name("story " + id);
        t.setUrl(url);
        t.setClass_cover("http://127.0.0.1/" + id + ".png");
        return t;
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the host application initialises Fresco (MGardenApplication)
        if (!Fresco.hasBeenInitialized()) {
            app.getApplicationInfo().nativeLibraryDir = app.getFilesDir().getAbsolutePath();
            Fresco.initialize(app);
        }
        resetSingleton(MTPlayerManager.class, "instance");
        resetSingleton(com.elrotro.media.utils.StoryContentProviderMapper.class, "instance");
        for (String u : Arrays.asList("http://127.0.0.1/a.mp3", "http://127.0.0.1/b.mp3")) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(u)), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        service = Robolectric.buildService(RemotePlaybackService.class).create();
        IBinder binder = service.get().onBind(new Intent(app, RemotePlaybackService.class));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RemotePlaybackService.class), binder);
        manager = MTPlayerManager.getInstance(app);
        manager.addCallbacks(new Playback.Callback() {
            public void setCurrentMediaId(String mediaId) { }
            public void onCompletion() { }
            public void onPlaybackStatusChanged(String trackId, int state) { states.add(state); }
            public void onError(String error) { }
            public void updatePosition(int position, int duration) { }
            public void playModeChanged(int playMode) { }
        });
        idle();
    }

    @After
    public void tearDown() {
        service.destroy();
    }

    static void resetSingleton(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    @Test
    public void playsAndPausesThroughManagerWithNotification() {
        manager.play(Arrays.asList(track("a", "http://127.0.0.1/a.mp3"), track("b", "http://127.0.0.1/b.mp3")), 0);
        idle();
        assertTrue(manager.isPlaying());
        assertEquals(3, manager.getStatus());
        assertEquals("a", manager.getCurTack().getId());
        assertEquals(Integer.valueOf(3), states.get(states.size() - 1));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(nm).getNotification(6537));

        manager.pause();
        idle();
        assertFalse(manager.isPlaying());
        assertEquals(2, manager.getStatus());
        assertEquals(Integer.valueOf(2), states.get(states.size() - 1));
        assertNull(shadowOf(nm).getNotification(6537));

        manager.playNext();
        idle();
        assertEquals("b", manager.getCurTack().getId());
        assertTrue(manager.isPlaying());
    }

    @Test
    public void notificationPauseCommandReachesService() {
        manager.play(Arrays.asList(track("a", "http://127.0.0.1/a.mp3")), 0);
        idle();
        service.withIntent(new Intent(app, RemotePlaybackService.class).putExtra("EXTRA_CMD_NAME", "pause")).startCommand(0, 1);
        idle();
        assertFalse(manager.isPlaying());
    }

    @Test
    public void screenOffWhilePlayingOpensLockScreen() {
        manager.play(Arrays.asList(track("a", "http://127.0.0.1/a.mp3")), 0);
        idle();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("com.elrotro.media.ui.LockScreenActivity", next.getComponent().getClassName());
    }

    @Test
    public void listCycleWrapsAtBothEndsAndSingleCycleRepeats() {
        manager.play(Arrays.asList(track("a", "http://127.0.0.1/a.mp3"), track("b", "http://127.0.0.1/b.mp3")), 1);
        idle();
        assertEquals("b", manager.getCurTack().getId());
        // the last track ends: list cycle goes back to the first
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("a", manager.getCurTack().getId());
        assertTrue(manager.isPlaying());
        manager.playPre();
        idle();
        assertEquals("b", manager.getCurTack().getId());

        manager.setPlayMode(RemotePlaybackService.PLAY_MODE_SINGLE_CYCLE);
        assertEquals(RemotePlaybackService.PLAY_MODE_SINGLE_CYCLE, manager.getPlayMode());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("b", manager.getCurTack().getId());
        assertTrue(manager.isPlaying());
    }

    @Test
    public void unplayableTrackReportsError() {
        final List<String> errors = new ArrayList<>();
        manager.addCallbacks(new Playback.Callback() {
            public void setCurrentMediaId(String mediaId) { }
            public void onCompletion() { }
            public void onPlaybackStatusChanged(String trackId, int state) { }
            public void onError(String error) { errors.add(error); }
            public void updatePosition(int position, int duration) { }
            public void playModeChanged(int playMode) { }
        });
        // no media behind this url
        manager.play(Arrays.asList(track("x", "http://127.0.0.1/missing.mp3")), 0);
        idle();
        assertFalse(manager.isPlaying());
        assertEquals(7, manager.getStatus());
        assertEquals(1, errors.size());
    }
}
