/*
 * Default storage layer: every query returns 0, null or true, and every write does nothing. It
 * holds a static instance slot that a subclass registers through init and dispose clears.
 */
package com.elrotro.unitydb;

import com.mirato.bean.AlgorithmSysBean;
import com.mirato.bean.ScheduleClassBean;
import com.mirato.bean.ScheduleChapterBean;
import com.mirato.bean.RecWrongBean;

import java.util.List;

public class BaseDb {
    private static BaseDb instance;

    /**
     * Falls back to a plain BaseDb when no subclass has registered, so callers receive the
     * defaults rather than null.
     */
    public static BaseDb getInstance() {
        if (instance == null)
            instance = new BaseDb();
        return instance;
    }

    public void init(BaseDb db) {
        instance = db;
    }

    public void update(Object object) {
    }

    public int queryClassLock(ScheduleClassBean scheduleClassBean) {
        return 0;
    }

    public int queryChapterComp(String chId, String classId) {
        return 0;
    }

    public ScheduleChapterBean getScheduleChapterBean(String classId, String chapterId) {
        return null;
    }

    public int getChCanGetCoin(int totalTime, String chapterId) {
        return 0;
    }

    public int getChCanGetCoin(String classId, String chapterId) {
        return 0;
    }

    public void updateTotalCoin(String uid, int totalTime) {

    }

    /**
     * Defaults to true, so without a registered subclass all chapters count as complete.
     */
    public boolean allChapterComplete(String u_cls_id, String uid) {
        return true;
    }

    public static enum QueryType {
        classlock, chapterlock, cionnum
    }

    public void updateWrongBean(List<RecWrongBean> recWrongBeans) {
    }

    public AlgorithmSysBean getAlgorithmSysBean() {
        return null;
    }

    public BaseAlgorithm getAlgorithmOfPraise() {
        return null;
    }

    public void dispose() {
        instance = null;
    }
}
