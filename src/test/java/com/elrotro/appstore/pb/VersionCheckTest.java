package com.elrotro.appstore.pb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.elrotro.appstore.api.ApiInterface;
import com.elrotro.appstore.core.R;
import com.elrotro.appstore.core.network.ApiClient;
import com.elrotro.appstore.pb.ui.AppVersionActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The version screen asks the server; up to date, it offers no update, else it downloads the new one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VersionCheckTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    Application app;

    @Before
    public void setUp() throws Exception {
        PbTestSupport.server();
        app = RuntimeEnvironment.getApplication();
        PbTestSupport.host(app);
        PbTestSupport.signIn(app, PbTestSupport.newPhone());
    }

    @Test
    public void theCurrentVersionNeedsNoUpdate() throws Exception {
        AppVersionActivity version = Robolectric.buildActivity(AppVersionActivity.class).setup().get();
        version.findViewById(R.id.checkUpdateButton).performClick();
        PbTestSupport.await(() -> ShadowToast.getLatestToast() != null);
        // the server's answer is shown as it comes; an up-to-date version opens no update dialog
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof com.elrotro.appstore.pb.view.UpdateDialog);
    }

    @Test
    public void aNewerVersionDownloadsFromTheUpdateButton() throws Exception {
        // a server whose latest release is version 2 (the app says it is 1)
        com.alibaba.fastjson.JSONObject catalog = com.alibaba.fastjson.JSON.parseObject(new String(
                java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/appserver/catalog.json")), "UTF-8"));
        catalog.getJSONObject("pb").getJSONObject("appUpdate").put("appVersion", 2);
        java.io.File file = tmp.newFile("catalog.json");
        java.nio.file.Files.write(file.toPath(), catalog.toJSONString().getBytes("UTF-8"));
        java.nio.file.Files.copy(java.nio.file.Paths.get("stubs/appserver/pstory.json"), new java.io.File(tmp.getRoot(), "pstory.json").toPath());
        System.setProperty("appserver.catalog", file.getPath());
        appserver.AppServer newer = appserver.AppServer.start();
        System.clearProperty("appserver.catalog");
        ApiInterface shared = ApiClient.service;
        ApiClient.service = ApiClient.retrofit.newBuilder().baseUrl(newer.url()).build().create(ApiInterface.class);
        try {
            AppVersionActivity version = Robolectric.buildActivity(AppVersionActivity.class).setup().get();
            version.findViewById(R.id.checkUpdateButton).performClick();
            PbTestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof com.elrotro.appstore.pb.view.UpdateDialog);
            android.app.Dialog update = ShadowDialog.getLatestDialog();
            assertTrue(update.isShowing());
            // storage is allowed, as the user answered when asked
            shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
            update.findViewById(R.id.updateButton).performClick();

            String apk = newer.url() + "files/apk/pb.apk";
            long id = app.getSharedPreferences("download", 0).getLong(apk, -1);
            assertNotEquals(-1, id);
            android.app.DownloadManager downloads = (android.app.DownloadManager) app.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
            assertEquals(android.net.Uri.parse(apk), shadowOf(shadowOf(downloads).getRequest(id)).getUri());
            assertFalse(update.isShowing());
        } finally {
            ApiClient.service = shared;
            newer.stop();
        }
    }
}
