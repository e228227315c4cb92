package cn.mirato.algorithm.sync;

import static org.junit.Assert.*;

import cn.mirato.algorithm.SqljetDatabaseOpenHelper;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.tmatesoft.sqljet.core.SqlJetTransactionMode;
import org.tmatesoft.sqljet.core.table.ISqlJetCursor;
import org.tmatesoft.sqljet.core.table.SqlJetDb;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import appserver.AppServer;

/**
 * The non-Android log sync reads log.sqlite through SQLJet, posts to the
 * server and then clears or deletes exactly the rows it sent.
 */
public class ClassProgressSyncTest {
    static final String[] PROPERTIES = {AppServer.MGARDEN_PROPERTY, AppServer.APPSTORE_PROPERTY,
            AppServer.PSTORY_PROPERTY, AppServer.PSTORY_PARTNER_PROPERTY};
    static final java.util.Map<String, String> savedProperties = new java.util.HashMap<>();
    static AppServer server;
    static final Map<String, String> userPrefs = new HashMap<>();
    static AppServer.User user;

    @BeforeClass
    public static void setUp() throws Exception {
        for (String p : PROPERTIES) {
            savedProperties.put(p, System.getProperty(p));
        }
        server = AppServer.startForApp();
        user = new AppServer.User();
        user.uid = "700001";
        user.token = "tok-700001";
        server.usersByUid.put(user.uid, user);

        final File dir = java.nio.file.Files.createTempDirectory("sync").toFile();
        Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class[]{Files.class},
                (p, m, a) -> m.getName().equals("local") ? new FileHandle(new File(dir, (String) a[0])) : null);
        final Preferences prefs = (Preferences) Proxy.newProxyInstance(Preferences.class.getClassLoader(),
                new Class[]{Preferences.class}, (p, m, a) -> m.getName().equals("getString")
                        ? userPrefs.getOrDefault((String) a[0], a.length > 1 ? (String) a[1] : "") : null);
        Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class[]{Application.class},
                (p, m, a) -> {
                    if (m.getName().equals("getPreferences")) {
                        return prefs;
                    }
                    if (m.getName().equals("postRunnable")) {
                        ((Runnable) a[0]).run();
                    }
                    return null;
                });

        SqlJetDb db = SqljetDatabaseOpenHelper.getHelper();
        db.beginTransaction(SqlJetTransactionMode.WRITE);
        db.createTable("CREATE TABLE update_class(_id INTEGER PRIMARY KEY, uid TEXT NOT NULL, u_cls_id TEXT NOT NULL,"
                + " u_cls_is_comp INTEGER DEFAULT 0, u_cls_total_time LONG, u_cls_total_times INTEGER DEFAULT 0,"
                + " u_cls_coin_can_get INTEGER, u_cls_score_avg INTEGER, is_need_sync INTEGER DEFAULT 1,"
                + " modification_time LONG DEFAULT 0, u_cls_unlock_exp INTEGER DEFAULT 0,"
                + " u_cls_current_total_exp INTEGER DEFAULT 0, u_cls_medal_exp INTEGER DEFAULT 0)");
        db.createTable("CREATE TABLE update_ch(_id INTEGER PRIMARY KEY, uid TEXT NOT NULL, u_cls_id TEXT NOT NULL,"
                + " u_ch_id TEXT NOT NULL, u_ch_is_comp INTEGER DEFAULT 0, u_ch_total_time LONG,"
                + " u_ch_total_times INTEGER DEFAULT 0, u_ch_coin_can_get INTEGER, modification_time LONG DEFAULT 0,"
                + " u_ch_score_highest INTEGER, is_need_sync INTEGER DEFAULT 1)");
        db.createTable("CREATE TABLE ch_coin(_id INTEGER PRIMARY KEY, uid TEXT, u_cls_id TEXT, u_ch_id TEXT,"
                + " u_time TEXT, u_ch_coin INTEGER DEFAULT 0)");
        db.createTable("CREATE TABLE rec_class(_id INTEGER PRIMARY KEY, uid TEXT, u_cls_id TEXT, time INTEGER,"
                + " u_be_start_time TEXT, u_be_end_time TEXT, u_cls_study_time TEXT)");
        db.createTable("CREATE TABLE rec_ch(_id INTEGER PRIMARY KEY, uid TEXT, u_cls_id TEXT, u_ch_id TEXT,"
                + " u_be_start_time TEXT, u_be_end_time TEXT, u_be_ch_is_exist TEXT, u_ch_score TEXT, u_ch_coin TEXT,"
                + " u_ch_wrong_times TEXT, u_ch_wrong_time TEXT, play_id TEXT, time TEXT)");
        db.createTable("CREATE TABLE rec_wrong(_id INTEGER PRIMARY KEY, uid TEXT, time TEXT, u_cls_id TEXT,"
                + " u_ch_id TEXT, play_id TEXT, u_study_wrong_times TEXT, study_id TEXT)");
        db.commit();
    }

    @AfterClass
    public static void tearDown() {
        server.stop();
        // Other tests' servers may have set these before; they get their values back.
        for (String p : PROPERTIES) {
            if (savedProperties.get(p) == null) {
                System.clearProperty(p);
            } else {
                System.setProperty(p, savedProperties.get(p));
            }
        }
        Gdx.app = null;
        Gdx.files = null;
    }

    @Before
    public void clearRows() throws Exception {
        SqlJetDb db = SqljetDatabaseOpenHelper.getHelper();
        db.beginTransaction(SqlJetTransactionMode.WRITE);
        for (String table : new String[]{"update_class", "update_ch", "ch_coin"}) {
            ISqlJetCursor c = db.getTable(table).open();
            while (!c.eof()) {
                c.delete();
            }
            c.close();
        }
        db.commit();
        user.cls.clear();
        user.ch.clear();
        user.coinRecords.clear();
    }

    static void insertClass(String uid, String clsId, int needSync) throws Exception {
        SqlJetDb db = SqljetDatabaseOpenHelper.getHelper();
        db.beginTransaction(SqlJetTransactionMode.WRITE);
        Map<String, Object> row = new HashMap<>();
        row.put("uid", uid);
        row.put("u_cls_id", clsId);
        row.put("u_cls_is_comp", 1);
        row.put("u_cls_total_times", 3);
        row.put("is_need_sync", needSync);
        db.getTable("update_class").insertByFieldNames(row);
        db.commit();
    }

    static Map<String, Long> needSyncByClass(String uid) throws Exception {
        // The sync's own lock: its write of the flags may still be running after it returns.
        synchronized (Object.class) {
            return readFlags(uid);
        }
    }

    static Map<String, Long> readFlags(String uid) throws Exception {
        Map<String, Long> flags = new HashMap<>();
        SqlJetDb db = SqljetDatabaseOpenHelper.getHelper();
        db.beginTransaction(SqlJetTransactionMode.READ_ONLY);
        ISqlJetCursor c = db.getTable("update_class").open();
        while (!c.eof()) {
            if (uid.equals(c.getString("uid"))) {
                flags.put(c.getString("u_cls_id"), c.getInteger("is_need_sync"));
            }
            c.next();
        }
        c.close();
        db.commit();
        return flags;
    }

    static void insert(String table, Object... kv) throws Exception {
        SqlJetDb db = SqljetDatabaseOpenHelper.getHelper();
        db.beginTransaction(SqlJetTransactionMode.WRITE);
        Map<String, Object> row = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            row.put((String) kv[i], kv[i + 1]);
        }
        db.getTable(table).insertByFieldNames(row);
        db.commit();
    }

    static int count(String table) throws Exception {
        synchronized (Object.class) {
            SqlJetDb db = SqljetDatabaseOpenHelper.getHelper();
            db.beginTransaction(SqlJetTransactionMode.READ_ONLY);
            ISqlJetCursor c = db.getTable(table).open();
            int n = 0;
            while (!c.eof()) {
                n++;
                c.next();
            }
            c.close();
            db.commit();
            return n;
        }
    }

    /** The sync round the class popup starts uploads coins and study logs, then deletes what it sent. */
    @Test
    public void syncRoundUploadsCoinsAndStudyLogsThenDeletesThem() throws Exception {
        userPrefs.put("uid", user.uid);
        userPrefs.put("token", user.token);
        insert("ch_coin", "uid", user.uid, "u_cls_id", "l00lz001", "u_ch_id", "ch1", "u_time", "1600000000001", "u_ch_coin", 3);
        insert("ch_coin", "uid", user.uid, "u_cls_id", "l00lz001", "u_ch_id", "ch2", "u_time", "1600000000002", "u_ch_coin", 0);
        insert("rec_class", "uid", user.uid, "u_cls_id", "l00lz001", "time", 5, "u_be_start_time", "1600000000100",
                "u_be_end_time", "1600000000200", "u_cls_study_time", "100");
        insert("rec_ch", "uid", user.uid, "u_cls_id", "l00lz001", "u_ch_id", "ch1", "u_be_start_time", "1600000000110",
                "u_be_end_time", "1600000000190", "u_ch_score", "90", "play_id", "p1", "time", "80");

        // The first round runs 10 s after the start, as on the device.
        LogSyncManager.getInstance().startSync();
        for (int i = 0; i < 400 && (user.coinRecords.isEmpty() || user.studyLogs.isEmpty()
                || count("rec_class") > 0 || count("ch_coin") > 0); i++) {
            Thread.sleep(100);
        }
        assertEquals(1, user.coinRecords.size());
        assertTrue(user.coinRecords.get(0).toString().contains("1600000000001"));
        assertFalse(user.coinRecords.get(0).toString().contains("1600000000002"));
        assertEquals(1, user.studyLogs.size());
        assertTrue(user.studyLogs.get(0).toString().contains("p1"));
        assertEquals(0, count("ch_coin"));
        assertEquals(0, count("rec_class"));
        assertEquals(0, count("rec_ch"));
    }

    /** A chapter finished without coins does not keep the next chapters' coins from the upload. */
    @Test
    public void coinsAfterAChapterWithoutCoinsAreUploadedAndDeleted() throws Exception {
        userPrefs.put("uid", user.uid);
        userPrefs.put("token", user.token);
        insert("ch_coin", "uid", user.uid, "u_cls_id", "l00lz001", "u_ch_id", "ch1", "u_time", "1600000000011", "u_ch_coin", 0);
        insert("ch_coin", "uid", user.uid, "u_cls_id", "l00lz001", "u_ch_id", "ch2", "u_time", "1600000000012", "u_ch_coin", 2);
        insert("ch_coin", "uid", user.uid, "u_cls_id", "l00lz001", "u_ch_id", "ch3", "u_time", "1600000000013", "u_ch_coin", 3);

        new CoinSync().run();

        assertEquals(1, user.coinRecords.size());
        assertTrue(user.coinRecords.get(0).toString().contains("1600000000012"));
        assertTrue(user.coinRecords.get(0).toString().contains("1600000000013"));
        assertEquals(0, count("ch_coin"));
    }

    @Test
    public void uploadsThisUsersFlaggedRowsAndClearsTheirFlag() throws Exception {
        userPrefs.put("uid", user.uid);
        userPrefs.put("token", user.token);
        insertClass(user.uid, "l00lz001", 1);
        insertClass(user.uid, "l00lz002", 0);
        insertClass("700002", "l00lz001", 1);

        new ClassProgressSync(user.uid).run();

        assertEquals(1, user.cls.size());
        assertEquals("3", user.cls.values().iterator().next().get("u_cls_total_times"));
        assertEquals(Long.valueOf(0), needSyncByClass(user.uid).get("l00lz001"));
        assertEquals(Long.valueOf(1), needSyncByClass("700002").get("l00lz001"));
    }

    @Test
    public void refusedUploadKeepsRowsFlagged() throws Exception {
        userPrefs.put("uid", user.uid);
        userPrefs.put("token", "stale");
        insertClass(user.uid, "l00lz003", 1);

        new ClassProgressSync(user.uid).run();

        assertTrue(user.cls.isEmpty());
        assertEquals(Long.valueOf(1), needSyncByClass(user.uid).get("l00lz003"));
    }

    @Test
    public void otherLoggedInUserSendsNothing() throws Exception {
        userPrefs.put("uid", "700002");
        userPrefs.put("token", user.token);
        insertClass(user.uid, "l00lz004", 1);

        assertNotNull(new ClassProgressSync(user.uid).collectUnsyncedProgress());
        new ClassProgressSync(user.uid).run();

        assertTrue(user.cls.isEmpty());
        assertEquals(Long.valueOf(1), needSyncByClass(user.uid).get("l00lz004"));
    }
}
