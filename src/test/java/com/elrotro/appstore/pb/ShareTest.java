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

/**
 * Sharing an album asks the server for a share code and offers WeChat; without WeChat it ends
 * unshared, and a share the user completes is counted on the server (the share-count job).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareTest {

    Application app;
    ServiceController<?> player;
    String uid;

    @Before
    public void setUp() throws Exception {
        PbTestSupport.server();
        app = RuntimeEnvironment.getApplication();
        PbTestSupport.host(app);
        PbTestSupport.fresco(app);
        player = PbTestSupport.player(app);
        PbTestSupport.jobs(app);
        uid = PbTestSupport.signIn(app, PbTestSupport.newPhone()).getString("uid");
    }

    @After
    public void tearDown() throws Exception {
        PbTestSupport.jobs(app);
        player.destroy();
    }

    @Test
    public void anAlbumShareWithoutWechatFailsAndIsNotCountedACompletedOneIsCounted() throws Exception {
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
        String first = String.valueOf(code.get(album));
        assertTrue(first.startsWith("pbshare"));
        assertTrue(PbTestSupport.server().user(uid).getJSONArray("shares").isEmpty());

        // the user shares again and completes the share in WeChat: the share-count job reports its code
        album.findViewById(R.id.toolbarShare).performClick();
        PbTestSupport.await(() -> share.isShowing());
        String second = String.valueOf(code.get(album));
        assertNotEquals("a new share order", first, second);
        cn.sharesdk.framework.Platform.userSharesNext(true);
        share.findViewById(R.id.wechat).performClick();
        PbTestSupport.await(() -> {
            try {
                return !PbTestSupport.server().user(uid).getJSONArray("shares").isEmpty();
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertEquals(java.util.Collections.singletonList(second), PbTestSupport.server().user(uid).getJSONArray("shares"));
    }
}
