package com.elrotro.mgarden.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import appserver.AppServer;
import com.elrotro.appstore.pstory.PstoryServer;
import com.elrotro.media.R;
import com.elrotro.media.player.MTPlayerManager;
import com.elrotro.media.ui.StoryActivity;
import com.elrotro.mgarden.StartExample;
import com.elrotro.mgarden.home.HomeRig;
import com.elrotro.mgarden.utils.AppManagerAndroid;
import com.elrotro.mgarden.utils.platform.Platform;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The story player from the main app's side: the home hub's story entry, through the Android side's
 * launcherStory, opens the story player on the server the app is set to, which lists that
 * server's stories and plays one through the player service.
 */
@RunWith(RobolectricTestRunner.class)
public class StoryEntryTest {
    AppServer server;

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    @Test
    public void storyEntryOpensThePlayerWhichPlaysAStoryFromTheServer() throws Exception {
        server = AppServer.startForApp();
        StartExample.actLikeTheSystem();
        HomeRig rig = new HomeRig();
        // each story plays for a minute and a half
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(90000, 0));
        String uid = rig.signUp(server, "13700000034").getUid();
        rig.externalAtlas("login/img/login.atlas", "avatar_choice01", "avatar_choice02", "avatar_choice03",
                "avatar_choice04", "avatar_choice05", "avatar_choice06");
        // the Android side, as the libGDX host activity hands it to the game
        Platform.init(new AppManagerAndroid());

        HomeScreen home = new HomeScreen();
        rig.show(home);
        home.onInit();
        home.enableAllTouch();
        rig.frames(5);
        home.onEnter(Subject.STORY, null);
        rig.frames(1);

        Intent started = shadowOf(rig.host).getNextStartedActivity();
        assertEquals(StoryActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(uid, started.getStringExtra("uid"));
        assertEquals(server.url(), started.getStringExtra("host"));

        StoryActivity story = Robolectric.buildActivity(StoryActivity.class, started).setup().get();
        RecyclerView list = story.findViewById(R.id.RecyclerView);
        MTPlayerManager player = MTPlayerManager.getInstance(story.getApplicationContext());
        PstoryServer.waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(3, list.getAdapter().getItemCount());

        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 1200);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.buttonLayout).performClick();
        PstoryServer.waitFor(player::isPlaying);
        assertTrue(player.isPlaying());
        assertEquals("s2", player.getCurTack().getClass_id());
        PstoryServer.waitFor(() -> "月亮船".equals(title(story)));
        assertEquals("月亮船", title(story));
        NotificationManager nm = (NotificationManager) story.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(nm).getNotification(6537));
    }

    static String title(StoryActivity story) {
        View player = story.getSupportFragmentManager().findFragmentById(R.id.storyPlayFragment).getView();
        return ((TextView) player.findViewById(R.id.titleTextView)).getText().toString();
    }
}
