package com.elrotro.unitydb;

import static org.junit.Assert.*;

import com.alibaba.fastjson.JSONObject;
import com.elrotro.starter.android.UnityBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Unity's calls through the bridge reach the DB bridge, which keeps the
 * schedule rows in the study-log provider and answers with the praise algorithm.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityDBTest {
    final UnityBridge bridge = UnityBridge.Instance();

    @Before
    public void setUp() throws Exception {
        java.lang.reflect.Field f = Class.forName("com.elrotro.mgarden.provider.LogContentProvider").getDeclaredField("logDbHelper");
        f.setAccessible(true);
        f.set(null, null);
        UnityDB.getInstance(RuntimeEnvironment.getApplication(), "l00xx001");
        JSONObject config = new JSONObject();
        config.put("scoreExp", 1);
        config.put("timeExp", 5);
        config.put("timesExp", 10);
        config.put("timeUpper", 60);
        config.put("timesUpper", 3);
        config.put("unLockExp", 100);
        assertEquals("1", bridge.sendMessage("setAlgorithmSysBean", config.toJSONString()));
    }

    static String classBean(int scoreAvg, long totalTimeMs, int totalTimes) {
        JSONObject o = new JSONObject();
        o.put("uid", "720001");
        o.put("classId", "l00xx001");
        o.put("clsScoreAvg", scoreAvg);
        o.put("clsTotalTime", totalTimeMs);
        o.put("clsTotalTimes", totalTimes);
        return o.toJSONString();
    }

    @Test
    public void unlockExperienceCapsPlaysAndDecidesTheLock() {
        // 80 * 1 + 2 minutes * 5 + min(5, 3) plays * 10
        assertEquals("120", bridge.sendMessage("getUnLockExp", classBean(80, 150000, 5)));
        assertEquals("1", bridge.sendMessage("getClassLock", classBean(80, 150000, 5)));
        assertEquals("0", bridge.sendMessage("getClassLock", classBean(50, 60000, 1)));
        assertEquals("0", bridge.sendMessage("getUnLockExp", "not json"));
    }

    @Test
    public void scheduleIsStoredAndReadBackThroughTheProvider() {
        assertEquals("1", bridge.sendMessage("updateClsSchedule", classBean(90, 120000, 2)));
        assertEquals("1", bridge.sendMessage("updateClsSchedule", classBean(95, 180000, 3)));
        JSONObject stored = JSONObject.parseObject(bridge.sendMessage("getScheduleClassBean", "{\"uid\":\"720001\"}"));
        assertEquals("L00XX001", stored.getString("classId"));
        assertEquals(95, stored.getIntValue("clsScoreAvg"));
        assertEquals(3, stored.getIntValue("clsTotalTimes"));
        assertEquals("1", bridge.sendMessage("queryClassLock", classBean(95, 180000, 3)));
        assertEquals("0", bridge.sendMessage("queryClassLock", classBean(95, 180000, 0)));
    }
}
