package com.elrotro.mgarden.job;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.elrotro.mgarden.MGardenApplication;
import com.elrotro.mgarden.provider.LogContentProvider;
import com.elrotro.mgarden.utils.SharedPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import appserver.AppServer;

/**
 * Job 57: a new study-log row makes the provider's change notification queue the upload job,
 * which posts the user's logs to the server and then deletes exactly the uploaded rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = JobTestApplication.class)
public class UploadStudyLogJobTest {
    static final Uri BASE = Uri.parse("content://com.elrotro.mgarden.provider");
    AppServer server;
    AppServer.User user;
    ContentResolver resolver;

    @Before
    public void setUp() throws Exception {
        server = AppServer.startForApp();
        user = new AppServer.User();
        user.uid = "710001";
        user.token = "tok-710001";
        server.usersByUid.put(user.uid, user);
        java.lang.reflect.Field helper = LogContentProvider.class.getDeclaredField("logDbHelper");
        helper.setAccessible(true);
        helper.set(null, null);
        resolver = MGardenApplication.instance.getContentResolver();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    int count(String table) {
        try (Cursor c = resolver.query(Uri.withAppendedPath(BASE, table), null, null, null, null)) {
            return c.getCount();
        }
    }

    ContentValues classLog(String uid, String playId) {
        ContentValues v = new ContentValues();
        v.put("uid", uid);
        v.put("play_id", playId);
        v.put("u_cls_id", "l00lz001");
        v.put("u_be_start_time", "1600000000000");
        return v;
    }

    @Test
    public void newLogRowIsUploadedAndThenDeleted() throws Exception {
        MGardenApplication app = MGardenApplication.instance;
        SharedPrefs.putString(app, "SP_UID_KEY", user.uid);
        SharedPrefs.putString(app, "SP_TOKEN_KEY", user.token);
        MTJobManager.getInstance(app);

        resolver.insert(Uri.withAppendedPath(BASE, "rec_class"), classLog(user.uid, "p-1"));
        resolver.insert(Uri.withAppendedPath(BASE, "rec_class"), classLog("710002", "p-2"));

        waitFor(() -> count("rec_class") == 1 && !user.studyLogs.isEmpty());
        assertFalse(user.studyLogs.isEmpty());
        assertTrue(user.studyLogs.get(0).toString().contains("p-1"));
        assertFalse(user.studyLogs.get(0).toString().contains("p-2"));
        try (Cursor c = resolver.query(Uri.withAppendedPath(BASE, "rec_class"), null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("710002", c.getString(c.getColumnIndexOrThrow("uid")));
        }
    }
}
