package com.elrotro.appstore.pb;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.elrotro.appstore.core.R;
import com.elrotro.appstore.pb.ui.MusicPlayActivity;
import com.elrotro.appstore.pb.util.SpUtils;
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

/** The full player plays what the listener may hear, shows its lyrics, and records the plays in the audio history. */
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
        PbTestSupport.jobs(app);
        PbTestSupport.signIn(app, PbTestSupport.newPhone());
        for (String id : new String[]{"801", "802"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(base + "audio" + id + ".mp3")), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
    }

    @After
    public void tearDown() throws Exception {
        PbTestSupport.jobs(app);
        player.destroy();
    }

    @Test
    public void thePlayerStartsTheWhispersFreeTrackWithItsLyricsAndRecordsIt() throws Exception {
        // the suspended play button (MusicPlayActivity.start) with nothing playing: the parents' whispers (sortNo 8)
        MusicPlayActivity screen = Robolectric.buildActivity(MusicPlayActivity.class, new Intent(app, MusicPlayActivity.class)).setup().get();
        MTPlayerManager manager = MTPlayerManager.getInstance(app);
        PbTestSupport.await(() -> manager.getCurTack() != null && manager.isPlaying());
        assertEquals("801", manager.getCurTack().getClass_id());
        assertEquals("only the free track is queued", 1, manager.getCurTrackList().size());

        LrcView lyrics = screen.findViewById(R.id.LrcView);
        PbTestSupport.await(lyrics::hasLrc);
        assertTrue(lyrics.hasLrc());
        lyrics.updateTime(2500);
        assertEquals("第一句", lyrics.getCurrentLineText());

        // the play is in the audio reading history
        String history = "/book/findCateGoryDetailLog";
        String form = "uid=" + SpUtils.getString3(app, "SP_KEY_USER_ID") + "&token=" + SpUtils.getString3(app, "SP_KEY_USER_TOKEN") + "&type=2";
        PbTestSupport.await(() -> {
            try {
                return PbTestSupport.post(history, form).getJSONObject("info").getJSONArray("list").size() == 1;
            } catch (Exception e) {
                return false;
            }
        });
        com.alibaba.fastjson.JSONArray list = PbTestSupport.post(history, form).getJSONObject("info").getJSONArray("list");
        assertEquals(1, list.size());
        assertEquals("801", list.getJSONObject(0).getString("id"));
    }
}
