package com.elrotro.mgarden.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.friends.Wechat;

import com.elrotro.appstore.core.R;
import com.elrotro.mgarden.MGardenApplication;
import com.elrotro.mgarden.job.JobTestApplication;
import com.elrotro.mgarden.job.MTJobManager;
import com.elrotro.mgarden.ui.h5.H5WebView;
import com.elrotro.mgarden.utils.SharedPrefs;
import com.elrotro.mgarden.widget.ShareDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;

/**
 * The course centre's share link opens the share dialog; a share the user completes in
 * WeChat is reported to the server and told to the page, a cancelled one only shows its message.
 * A lesson's share goes through the lesson runner to the share host activity, which reports a
 * completed share to the server and tells the lesson.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = JobTestApplication.class)
public class ShareFlowTest {
    String savedProperty;
    AppServer server;
    AppServer.User user;
    CourseCenterActivity center;
    WebView web;

    @Before
    public void setUp() throws Exception {
        savedProperty = System.getProperty(AppServer.MGARDEN_PROPERTY);
        server = AppServer.start();
        System.setProperty(AppServer.MGARDEN_PROPERTY, server.url());
        user = new AppServer.User();
        user.uid = "750001";
        user.token = "tok-750001";
        server.usersByUid.put(user.uid, user);
        SharedPrefs.putString(MGardenApplication.instance, "SP_UID_KEY", user.uid);
        SharedPrefs.putString(MGardenApplication.instance, "SP_TOKEN_KEY", user.token);
        // The app's start initialises the image pipeline that the report picture is drawn with;
        // the JVM has no Fresco native libraries, so it keeps its buffers on the Java heap.
        com.facebook.drawee.backends.pipeline.Fresco.initialize(MGardenApplication.instance,
                com.facebook.imagepipeline.core.ImagePipelineConfig.newBuilder(MGardenApplication.instance)
                        .setMemoryChunkType(com.facebook.imagepipeline.core.MemoryChunkType.BUFFER_MEMORY)
                        .experiment().setNativeCodeDisabled(true).build());
        Intent page = new Intent(RuntimeEnvironment.getApplication(), CourseCenterActivity.class);
        page.putExtra(H5WebView.EXTRA_URL, "https://www.lessons.example:443/app_market/CourseCenter/index.html");
        center = Robolectric.buildActivity(CourseCenterActivity.class, page).setup().get();
        web = center.findViewById(R.id.web_view);
    }

    @After
    public void tearDown() throws Exception {
        // The job manager and the provider's database belong to this test's application.
        MTJobManager.getInstance(MGardenApplication.instance).stop();
        for (String[] f : new String[][]{{"com.elrotro.mgarden.job.MTJobManager", "ourInstance"},
                {"com.elrotro.mgarden.provider.LogContentProvider", "logDbHelper"}}) {
            java.lang.reflect.Field field = Class.forName(f[0]).getDeclaredField(f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        server.stop();
        if (savedProperty == null) {
            System.clearProperty(AppServer.MGARDEN_PROPERTY);
        } else {
            System.setProperty(AppServer.MGARDEN_PROPERTY, savedProperty);
        }
    }

    static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The page asks to share, and the user picks WeChat friends in the dialog that shows. */
    void shareToWeChat() {
        String shareUrl = "https://www.lessons.example:443/app_market/activity/share.html?uid=" + user.uid + "&activityId=a5";
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "intent://com.elrotro.share?title=Garden&content=come"
                + "&image=https%3A%2F%2Fwww.lessons.example%2Fa.png&shareUrl=" + Uri.encode(shareUrl));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShareDialog);
        dialog.getWindow().getDecorView().findViewWithTag(Wechat.NAME).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void completedShareIsReportedToTheServer() throws Exception {
        Platform.userSharesNext(true);
        shareToWeChat();
        waitFor(() -> !user.shares.isEmpty());
        // Shares outside an order are recorded with an empty order id.
        assertEquals(java.util.Collections.singletonList(""), user.shares);
        assertEquals("分享成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("shareComplete(1)", shadowOf(web).getLastEvaluatedJavascript());
    }

    @Test
    public void giftShareIsReportedWithItsOrder() throws Exception {
        // A gift's share as the home hands it on: the server's share activity gave an order id.
        com.elrotro.mgarden.AndroidLauncher launcher = Robolectric.buildActivity(com.elrotro.mgarden.AndroidLauncher.class).create().get();
        com.elrotro.mgarden.utils.netutils.ShareResult result = new com.elrotro.mgarden.utils.netutils.ShareResult();
        result.setShareType(1);
        result.setOrderId("share1");
        result.setUid(user.uid);
        Platform.userSharesNext(true);
        new com.elrotro.mgarden.utils.AppManagerAndroid().share(launcher, result);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShareDialog);
        dialog.getWindow().getDecorView().findViewWithTag(Wechat.NAME).performClick();
        waitFor(() -> !user.shares.isEmpty());
        assertEquals(java.util.Collections.singletonList("share1"), user.shares);
    }

    @Test
    public void lessonShareIsReportedAndTheLessonIsTold() throws Exception {
        com.elrotro.lesson.LessonRun run = new com.elrotro.lesson.LessonRun(
                com.elrotro.mgarden.utils.GameActivity.class, "l00lz001", user.uid);
        assertTrue(run.framesUntil(600, () -> run.stage() instanceof com.elrotro.access.MainStage));
        // What the lesson's finish window asks to share: its study report picture.
        java.util.HashMap<String, Object> params = new java.util.HashMap<>();
        params.put("shareType", 2);
        params.put("title", "title");
        params.put("text", "text");
        params.put("imageUrl", "https://www.lessons.example/report.png");
        params.put("studyReportUrl", "https://www.lessons.example/report.png");
        final boolean[] told = new boolean[2];
        cn.mirato.utils.BaseGame.EVENT.showShareDialog(com.badlogic.gdx.Gdx.app, params,
                () -> told[0] = true, () -> told[1] = true);
        shadowOf(Looper.getMainLooper()).idle();
        Intent host = shadowOf(run.app).getNextStartedActivity();
        assertEquals(com.elrotro.mgarden.WhitespaceActivity.class.getName(), host.getComponent().getClassName());

        Platform.userSharesNext(true);
        Robolectric.buildActivity(com.elrotro.mgarden.WhitespaceActivity.class, host).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof com.elrotro.mgarden.widget.ShareImageDialog);
        dialog.getWindow().getDecorView().findViewWithTag(Wechat.NAME).performClick();
        waitFor(() -> !user.shares.isEmpty() && told[0]);
        // The lesson gives no order id: the code sends the text "null".
        assertEquals(java.util.Collections.singletonList("null"), user.shares);
        assertEquals("分享成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(told[0]);
        assertFalse(told[1]);
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // windows show, so pictures load
    public void lessonShareShowsTheServersReportPicture() throws Exception {
        com.elrotro.lesson.LessonRun run = new com.elrotro.lesson.LessonRun(
                com.elrotro.mgarden.utils.GameActivity.class, "l00lz001", user.uid);
        assertTrue(run.framesUntil(600, () -> run.stage() instanceof com.elrotro.access.MainStage));
        // What the lesson's finish window asks to share: the chapter's share picture as the server gives it.
        String report = server.url() + "files/share/l00lz001_ch1.png";
        java.util.HashMap<String, Object> params = new java.util.HashMap<>();
        params.put("shareType", 2);
        params.put("title", "title");
        params.put("text", "text");
        params.put("imageUrl", report);
        params.put("studyReportUrl", report);
        cn.mirato.utils.BaseGame.EVENT.showShareDialog(com.badlogic.gdx.Gdx.app, params, () -> { }, () -> { });
        shadowOf(Looper.getMainLooper()).idle();
        Intent host = shadowOf(run.app).getNextStartedActivity();

        Robolectric.buildActivity(com.elrotro.mgarden.WhitespaceActivity.class, host).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof com.elrotro.mgarden.widget.ShareImageDialog);
        // The picture sits above the platform buttons.
        android.view.View picture = ((android.view.ViewGroup) dialog.getWindow().getDecorView()
                .findViewWithTag(Wechat.NAME).getParent().getParent()).getChildAt(0);
        waitFor(() -> picture instanceof com.facebook.drawee.view.SimpleDraweeView
                && ((com.facebook.drawee.view.SimpleDraweeView) picture).getHierarchy().hasImage());
        assertTrue("the report picture shows: " + picture, picture instanceof com.facebook.drawee.view.SimpleDraweeView
                && ((com.facebook.drawee.view.SimpleDraweeView) picture).getHierarchy().hasImage());
    }

    @Test
    public void cancelledShareShowsItsMessageOnly() throws Exception {
        Platform.userSharesNext(false);
        shareToWeChat();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("取消分享！", ShadowToast.getTextOfLatestToast());
        assertEquals("shareComplete(3)", shadowOf(web).getLastEvaluatedJavascript());
        assertTrue(user.shares.isEmpty());
    }
}
