package com.elrotro.appstore.pb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.elrotro.appstore.core.R;
import com.elrotro.appstore.pb.model.BannerItem;
import com.elrotro.appstore.pb.ui.AudioDetailsActivity;
import com.elrotro.appstore.pb.ui.DownloadActivity;
import com.elrotro.media.network.MTDownloadManager;
import com.elrotro.media.utils.StoryContentProviderMapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/** An audio album opens with its tracks, "download all" fetches what may be had, and my downloads list it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlbumAndDownloadTest {

    Application app;
    ServiceController<?> player;

    @Before
    public void setUp() throws Exception {
        PbTestSupport.server();
        app = RuntimeEnvironment.getApplication();
        PbTestSupport.host(app);
        PbTestSupport.fresco(app);
        player = PbTestSupport.player(app);
        PbTestSupport.signIn(app, PbTestSupport.newPhone());
    }

    @After
    public void tearDown() {
        player.destroy();
    }

    static BannerItem storyAlbum() {
        BannerItem item = new BannerItem();
        item.setBannerType(7);
        item.setSortNo(7);
        item.setTitle("晚安故事");
        return item;
    }

    @Test
    public void anUnboughtAlbumDownloadsOnlyItsFreeTrackIntoMyDownloads() throws Exception {
        AudioDetailsActivity album = Robolectric.buildActivity(AudioDetailsActivity.class,
                new Intent(app, AudioDetailsActivity.class).putExtra("bean", storyAlbum())).setup().get();
        RecyclerView list = album.findViewById(R.id.RecyclerView);
        PbTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        // title header, album details, two tracks and the list footer
        assertEquals(5, list.getAdapter().getItemCount());

        PbTestSupport.layOut(list);
        album.findViewById(R.id.downloadAllButton).performClick();
        PbTestSupport.await(() -> StoryContentProviderMapper.getInstance(app).getDownloadStoryM().containsKey("701")
                && !MTDownloadManager.getInstance(app).isDownloading("701"));
        assertTrue(StoryContentProviderMapper.getInstance(app).getDownloadStoryM().containsKey("701"));
        assertFalse("the paid track is not fetched", StoryContentProviderMapper.getInstance(app).getDownloadStoryM().containsKey("702"));

        DownloadActivity downloads = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        PbTestSupport.await(() -> {
            RecyclerView l = downloads.findViewById(R.id.swipe_target);
            return l != null && l.getAdapter() != null && l.getAdapter().getItemCount() > 0;
        });
        RecyclerView downloaded = downloads.findViewById(R.id.swipe_target);
        assertEquals(1, downloaded.getAdapter().getItemCount());
    }

    /** A link to the album screen whose type is no number names no album: the screen closes instead of crashing. */
    @Test
    public void aLinkWithoutANumericTypeClosesTheAlbumScreen() throws Exception {
        Intent link = new Intent(app, AudioDetailsActivity.class).setData(android.net.Uri.parse("elrotro://com.elrotro.appstore.pb/audio?title=A"));
        assertTrue(Robolectric.buildActivity(AudioDetailsActivity.class, link).setup().get().isFinishing());
    }
}
