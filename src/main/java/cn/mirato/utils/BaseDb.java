/*
 * Process-wide database access point whose methods here return fixed defaults (null, zero, true,
 * false or an empty list) and store nothing. init swaps in another BaseDb as the shared instance,
 * and every later getInstance call returns that object.
 */
package cn.mirato.utils;

import com.mirato.bean.AlgorithmSysBean;
import com.mirato.bean.PropConfigBean;
import com.mirato.bean.PropLogBean;
import com.mirato.bean.RecWrongBean;
import com.mirato.bean.ScheduleChapterBean;
import com.mirato.bean.ScheduleClassBean;
import com.badlogic.gdx.Gdx;

import java.util.ArrayList;
import java.util.List;

public class BaseDb {
    private static BaseDb instance;

    /**
     * Creates the default instance on first use if init has not set one.
     */
    public static BaseDb getInstance() {
        if (instance == null)
            instance = new BaseDb();
        return instance;
    }

    /**
     * Being an instance method, it is called on whatever getInstance currently returns.
     */
    public void init(BaseDb baseDb) {
        instance = baseDb;
    }

    public void update(Object o) {
    }

    public int queryClassLock(ScheduleClassBean clsUpdateBean) {
        return 0;
    }

    public int queryChapterComp(String clsId, String chId) {
        return 0;
    }

    public ScheduleChapterBean getScheduleChapterBean(String clsId, String chId) {
        return null;
    }

    public int getChCanGetCoin(int chTime, String chId) {
        return 0;
    }

    public int getChCanGetCoin(String clsId, String chId) {
        return 0;
    }

    public void updateTotalCoin(String clsId, int cointNum) {
    }

    public boolean allChapterComplete(String classId, String uid) {
        return true;
    }

    public boolean someChapterComplete(String clsId, String time, String uid) {
        return true;
    }

    public void updateWrongBean(List<RecWrongBean> list) {
    }

    public AlgorithmSysBean getAlgorithmSysBean() {
        return null;
    }

    public BaseAlgorithm getAlgorithmOfPraise() {
        return null;
    }

    /**
     * Clears the shared instance, so the next getInstance makes a fresh default and no longer
     * returns the one set by init.
     */
    public void dispose() {
        Gdx.app.log("BaseDb", "dispose");
        instance = null;
    }

    public List<PropConfigBean> queryPropConfigBean(String propType) {
        return new ArrayList<>();
    }

    public PropLogBean queryPropLogBean(String classId, String propId, String uid) {
        return null;
    }

    public boolean updatePropLogBean(PropLogBean propLogBeanUpdate) {
        return false;
    }

    public static enum QueryType {
        classlock, chapterlock, cionnum
    }
}
