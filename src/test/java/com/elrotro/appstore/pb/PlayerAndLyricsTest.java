package com.elrotro.appstore.pb;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.elrotro.appstore.core.R;
import com.elrotro.appstore.pb.ui.MusicPlayActivity;
import com.elrotro.media.player.MTPlayerManager;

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

import me.wcy.lrcview.LrcView;

/** Jobs 12 and 13: the full player loads an album, plays what the listener may hear, and shows its lyrics. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerAndLyricsTest {

    Application app;
    ServiceController<?> player;

    @Before
    public void setUp() throws Exception {
        String base = PbTestSupport.server().url() + "files/pb/";
        app = RuntimeEnvironment.getApplication();
        PbTestSupport.host(app);
        PbTestSupport.fresco(app);
        player = PbTestSupport.player(app);
        PbTestSupport.signIn(app, PbTestSupport.newPhone());
        for (String id : new String[]{"5_1", "5_2"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(base + "audio" + id + ".mp3")), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
    }

    @After
    public void tearDown() {
        player.destroy();
    }

    @Test
    public void anUnboughtAlbumPlaysItsFreeTrackWithItsLyrics() throws Exception {
        MusicPlayActivity screen = Robolectric.buildActivity(MusicPlayActivity.class,
                new Intent(app, MusicPlayActivity.class).setData(Uri.parse("mgarden://com.elrotro.appstore.pb/play?type=5&id=5-1"))).setup().get();
        MTPlayerManager manager = MTPlayerManager.getInstance(app);
        PbTestSupport.await(() -> manager.getCurTack() != null && manager.isPlaying());
        assertEquals("5-1", manager.getCurTack().getClass_id());
        assertEquals("only the free track is queued", 1, manager.getCurTrackList().size());

        LrcView lyrics = screen.findViewById(R.id.LrcView);
        PbTestSupport.await(lyrics::hasLrc);
        assertTrue(lyrics.hasLrc());
        lyrics.updateTime(2500);
        assertEquals("第一句", lyrics.getCurrentLineText());
    }
}
