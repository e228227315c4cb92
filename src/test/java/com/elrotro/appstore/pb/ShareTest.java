package com.elrotro.appstore.pb;

import static org.junit.Assert.*;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.elrotro.appstore.core.R;
import com.elrotro.appstore.pb.ui.AudioDetailsActivity;
import com.elrotro.appstore.pb.view.ShareDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 24: sharing an album asks the server for a share code, offers WeChat, and without WeChat ends unshared. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareTest {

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

    @Test
    public void anAlbumShareWithoutWechatFailsAndIsNotCounted() throws Exception {
        AudioDetailsActivity album = Robolectric.buildActivity(AudioDetailsActivity.class,
                new Intent(app, AudioDetailsActivity.class).putExtra("bean", AlbumAndDownloadTest.storyAlbum())).setup().get();
        RecyclerView list = album.findViewById(R.id.RecyclerView);
        PbTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);

        album.findViewById(R.id.toolbarShare).performClick();
        PbTestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof ShareDialog);
        share.findViewById(R.id.wechat).performClick();
        PbTestSupport.await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("分享失败"));

        assertEquals("分享失败：Wechat client not installed", ShadowToast.getTextOfLatestToast());
        assertFalse(share.isShowing());
        // the server gave the share its code before the dialog opened
        java.lang.reflect.Field code = com.elrotro.appstore.pb.base.BaseActivity.class.getDeclaredField("shareInfo");
        code.setAccessible(true);
        assertTrue(String.valueOf(code.get(album)).startsWith("pbshare"));
    }
}
