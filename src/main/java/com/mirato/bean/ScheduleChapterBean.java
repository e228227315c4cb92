package com.mirato.bean;

/**
 * A user's progress in one chapter (table update_ch): completion, best score, plays, time and the coins the next play can get.
 */
public class ScheduleChapterBean {
    private String uid;
    private String classId;
    private String chId;
    private int chCanGetCoin;
    private int chIsComp;
    private int chScoreHighest;
    private long chTotalTime;
    private int chTotalTimes;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getChId() {
        return chId;
    }

    public void setChId(String chId) {
        this.chId = chId;
    }

    public int getChCanGetCoin() {
        return chCanGetCoin;
    }

    public void setChCanGetCoin(int chCanGetCoin) {
        this.chCanGetCoin = chCanGetCoin;
    }

    public int getChIsComp() {
        return chIsComp;
    }

    public void setChIsComp(int chIsComp) {
        this.chIsComp = chIsComp;
    }

    public int getChScoreHighest() {
        return chScoreHighest;
    }

    public void setChScoreHighest(int chScoreHighest) {
        this.chScoreHighest = chScoreHighest;
    }

    public long getChTotalTime() {
        return chTotalTime;
    }

    public void setChTotalTime(long chTotalTime) {
        this.chTotalTime = chTotalTime;
    }

    public int getChTotalTimes() {
        return chTotalTimes;
    }

    public void setChTotalTimes(int chTotalTimes) {
        this.chTotalTimes = chTotalTimes;
    }
}
