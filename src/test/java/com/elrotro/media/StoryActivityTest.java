package com.elrotro.media;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elrotro.media.player.MTPlayerManager;
import com.elrotro.media.player.RemotePlaybackService;
import com.elrotro.media.ui.StoryActivity;
import com.elrotro.media.utils.StoryContentProviderMapper;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;

import appserver.AppServer;
import com.elrotro.appstore.pstory.PstoryServer;

/** The main app's story entry opens StoryActivity, lists the stories from the server and plays one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StoryActivityTest {
    Application app;
    AppServer server;
    PstoryServer account;
    ServiceController<RemotePlaybackService> service;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        if (!Fresco.hasBeenInitialized()) {
            app.getApplicationInfo().nativeLibraryDir = app.getFilesDir().getAbsolutePath();
            Fresco.initialize(app);
        }
        for (Class<?> c : new Class<?>[]{MTPlayerManager.class, StoryContentProviderMapper.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        account = new PstoryServer().signUp("1390000" + (System.nanoTime() % 9000 + 1000));
        server = account.server;
        for (int i = 1; i <= 3; i++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(server.url() + "files/audio/s" + i + ".mp3")),
                    new ShadowMediaPlayer.MediaInfo(90000, 0));
        }
        service = Robolectric.buildService(RemotePlaybackService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RemotePlaybackService.class),
                service.get().onBind(new Intent(app, RemotePlaybackService.class)));
    }

    @After
    public void tearDown() {
        service.destroy();
    }

    /** What AppManagerAndroid.launcherStory sends. */
    Intent launchIntent(String token) {
        return new Intent(app, StoryActivity.class)
                .putExtra("uid", account.uid)
                .putExtra("token", token)
                .putExtra("host", server.url())
                .putExtra("channel", "test")
                .putExtra("versionCode", 7);
    }

    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        PstoryServer.waitFor(done);
    }

    @Test
    public void storyListLoadsAndPlaysThroughThePlayer() throws Exception {
        ActivityController<StoryActivity> controller = Robolectric.buildActivity(StoryActivity.class, launchIntent(account.token)).setup();
        StoryActivity activity = controller.get();
        final RecyclerView list = activity.findViewById(R.id.RecyclerView);
        final MTPlayerManager player = MTPlayerManager.getInstance(app);
        waitFor(() -> list.getAdapter().getItemCount() == 3 && player.getCurTrackList() != null && player.getCurTrackList().size() == 3);
        assertEquals(3, list.getAdapter().getItemCount());
        // the first season seeds the player without starting it
        assertEquals(3, player.getCurTrackList().size());
        assertFalse(player.isPlaying());

        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 1200);
        RecyclerView.ViewHolder second = list.findViewHolderForAdapterPosition(1);
        second.itemView.findViewById(R.id.buttonLayout).performClick();
        waitFor(player::isPlaying);
        assertTrue(player.isPlaying());
        assertEquals("s2", player.getCurTack().getClass_id());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals("月亮船", ((TextView) activity.getSupportFragmentManager().findFragmentById(R.id.storyPlayFragment).getView()
                .findViewById(R.id.titleTextView)).getText().toString());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(nm).getNotification(6537));

        // the player's play/pause button pauses it
        View playerView = activity.getSupportFragmentManager().findFragmentById(R.id.storyPlayFragment).getView();
        playerView.findViewById(R.id.controlButton).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertFalse(player.isPlaying());

        // leaving the story screen pauses the player
        controller.pause().stop().destroy();
    }

    @Test
    public void endedSessionClosesTheStoryScreen() throws Exception {
        ActivityController<StoryActivity> controller = Robolectric.buildActivity(StoryActivity.class, launchIntent("stale")).setup();
        final StoryActivity activity = controller.get();
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        // the finished screen goes, as the system takes it down: the other seasons' late answers find no screen
        controller.pause().stop().destroy();
    }

    @Test
    public void downloadedStoryOfTheSavedListCanBeDeleted() throws Exception {
        // first visit: the list comes from the server and is saved; the player screen downloads the first story
        ActivityController<StoryActivity> first = Robolectric.buildActivity(StoryActivity.class, launchIntent(account.token)).setup();
        final RecyclerView list = first.get().findViewById(R.id.RecyclerView);
        final MTPlayerManager player = MTPlayerManager.getInstance(app);
        waitFor(() -> list.getAdapter().getItemCount() == 3 && player.getCurTrackList() != null && player.getCurTrackList().size() == 3);
        first.get().getSupportFragmentManager().findFragmentById(R.id.storyPlayFragment).getView().findViewById(R.id.downloadLayout).performClick();
        final StoryContentProviderMapper mapper = StoryContentProviderMapper.getInstance(app);
        waitFor(() -> mapper.getDownloadStoryM().containsKey("s1"));
        first.pause().stop().destroy();

        // second visit with no network: the saved list shows, and the downloaded story is deleted by a long press
        ActivityController<StoryActivity> second = Robolectric.buildActivity(StoryActivity.class,
                launchIntent(account.token).putExtra("host", "http://127.0.0.1:1/")).setup();
        final RecyclerView saved = second.get().findViewById(R.id.RecyclerView);
        waitFor(() -> saved.getAdapter().getItemCount() == 3);
        saved.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        saved.layout(0, 0, 800, 1200);
        View row = saved.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, row.findViewById(R.id.alreadyDownload).getVisibility());
        row.performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        try (Cursor c = app.getContentResolver().query(Uri.parse("content://" + app.getPackageName() + ".story.provider/track"),
                null, "class_id=?", new String[]{"s1"}, null)) {
            assertEquals(0, c.getCount());
        }
        second.pause().stop().destroy();
    }
}
