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
 * A new study-log, progress or coin row makes the provider's change notification queue the upload job,
 * which posts the user's rows to the server and then deletes or marks exactly the uploaded rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = JobTestApplication.class)
public class MTJobManagerTest {
    static final String[] PROPERTIES = {AppServer.MGARDEN_PROPERTY, AppServer.APPSTORE_PROPERTY,
            AppServer.PSTORY_PROPERTY, AppServer.PSTORY_PARTNER_PROPERTY};
    static final java.util.Map<String, String> savedProperties = new java.util.HashMap<>();
    static final Uri BASE = Uri.parse("content://com.elrotro.mgarden.provider");
    AppServer server;
    AppServer.User user;
    ContentResolver resolver;

    @Before
    public void setUp() throws Exception {
        for (String p : PROPERTIES) {
            savedProperties.put(p, System.getProperty(p));
        }
        server = AppServer.startForApp();
        user = new AppServer.User();
        user.uid = "710001";
        user.token = "tok-710001";
        server.usersByUid.put(user.uid, user);
        setStatic(LogContentProvider.class, "logDbHelper");
        resolver = MGardenApplication.instance.getContentResolver();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        // Other tests' servers may have set these before; they get their values back.
        for (String p : PROPERTIES) {
            if (savedProperties.get(p) == null) {
                System.clearProperty(p);
            } else {
                System.setProperty(p, savedProperties.get(p));
            }
        }
        MTJobManager.getInstance(MGardenApplication.instance).stop();
        setStatic(MTJobManager.class, "ourInstance");
        setStatic(LogContentProvider.class, "logDbHelper");
        MGardenApplication.instance = null;
    }

    static void setStatic(Class<?> c, String field) throws Exception {
        java.lang.reflect.Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000 && !done.call(); i++) {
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

    void login() {
        SharedPrefs.putString(MGardenApplication.instance, "SP_UID_KEY", user.uid);
        SharedPrefs.putString(MGardenApplication.instance, "SP_TOKEN_KEY", user.token);
        MTJobManager.getInstance(MGardenApplication.instance);
    }

    int needSync(String clsId) {
        try (Cursor c = resolver.query(Uri.withAppendedPath(BASE, "update_class"), null, "u_cls_id = ?",
                new String[]{clsId}, null)) {
            return c.moveToFirst() ? c.getInt(c.getColumnIndexOrThrow("is_need_sync")) : -1;
        }
    }

    @Test
    public void progressRowIsSyncedThenMarkedAndScreensAreTold() throws Exception {
        login();
        final java.util.List<Object> told = new java.util.concurrent.CopyOnWriteArrayList<>();
        java.util.Observer screen = (o, arg) -> told.add(arg);
        cn.mirato.algorithm.SqljetDatabaseOpenHelper.getInstance().addObserver(screen);
        try {
            ContentValues v = new ContentValues();
            v.put("uid", user.uid);
            v.put("u_cls_id", "L00LZ001");
            v.put("u_cls_total_times", 2);
            resolver.insert(Uri.withAppendedPath(BASE, "update_class"), v);

            waitFor(() -> needSync("L00LZ001") == 0);
            assertEquals(0, needSync("L00LZ001"));
            assertEquals("2", user.cls.get("L00LZ001/").get("u_cls_total_times"));
            assertTrue(told.contains("update_class"));
        } finally {
            cn.mirato.algorithm.SqljetDatabaseOpenHelper.getInstance().deleteObserver(screen);
        }
    }

    @Test
    public void coinRecordsAreUploadedAndZeroRowsDropped() throws Exception {
        login();
        for (Object[] row : new Object[][]{{"1600000000001", 5}, {"1600000000002", 0}}) {
            ContentValues v = new ContentValues();
            v.put("uid", user.uid);
            v.put("u_cls_id", "L00LZ001");
            v.put("u_ch_id", "ch1");
            v.put("u_time", (String) row[0]);
            v.put("u_ch_coin", (Integer) row[1]);
            resolver.insert(Uri.withAppendedPath(BASE, "ch_coin"), v);
        }

        waitFor(() -> !user.coinRecords.isEmpty() && count("ch_coin") == 0);
        assertEquals(1, user.coinRecords.size());
        assertTrue(user.coinRecords.get(0).toString().contains("1600000000001"));
        assertFalse(user.coinRecords.get(0).toString().contains("1600000000002"));
        assertEquals(0, count("ch_coin"));
    }

    @Test
    public void shareAndActivationAreReported() throws Exception {
        login();
        MTJobManager jobs = MTJobManager.getInstance(MGardenApplication.instance);
        jobs.addJobInBackground(new ShareSuccessJob(user.uid, "order7", new java.util.HashMap<String, String>()));
        jobs.addJobInBackground(new ShareSuccessJob("710002", "order8", null));
        jobs.addJobInBackground(new ActivateJob());

        waitFor(() -> !user.shares.isEmpty()
                && SharedPrefs.getBoolean3(MGardenApplication.instance, "activate", false));
        assertEquals(java.util.Collections.singletonList("order7"), user.shares);
        assertEquals("0", server.activations.get(0).get("activateType"));
        assertTrue(SharedPrefs.getBoolean3(MGardenApplication.instance, "activate", false));
    }

    int propNeedSync(String propId) {
        try (Cursor c = resolver.query(Uri.withAppendedPath(BASE, "prop_log"), null, "propId = ?",
                new String[]{propId}, null)) {
            return c.moveToFirst() ? c.getInt(c.getColumnIndexOrThrow("isNeedSync")) : -1;
        }
    }

    @Test
    public void propLogIsUploadedThenMarkedSynced() throws Exception {
        login();
        ContentValues v = new ContentValues();
        v.put("uid", user.uid);
        v.put("propId", "hat");
        v.put("clzId", "L00LZ001");
        v.put("propCount", 2);
        resolver.insert(Uri.withAppendedPath(BASE, "prop_log"), v);

        waitFor(() -> propNeedSync("hat") == 0);
        assertEquals(0, propNeedSync("hat"));
        assertEquals(1, user.propLogs.size());
        assertTrue(user.propLogs.get(0).toString().contains("hat"));
    }
}
