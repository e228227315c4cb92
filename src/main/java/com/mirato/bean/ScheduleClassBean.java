package com.mirato.bean;

/**
 * A user's progress in one class (table update_class): completion, plays, time, average score, coins still to get and the experience values.
 */
public class ScheduleClassBean {
    private String uid;
    private String classId;
    private int clsCanGetCoin;
    private int clsCurrentTotalExp;
    private int clsIsComp;
    private int clsMedalExp;
    private int clsScoreAvg;
    private int clsTotalExp;
    private long clsTotalTime;
    private int clsTotalTimes;
    private int clsUnlockExp;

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

    public int getClsCanGetCoin() {
        return clsCanGetCoin;
    }

    public void setClsCanGetCoin(int clsCanGetCoin) {
        this.clsCanGetCoin = clsCanGetCoin;
    }

    public int getClsCurrentTotalExp() {
        return clsCurrentTotalExp;
    }

    public void setClsCurrentTotalExp(int clsCurrentTotalExp) {
        this.clsCurrentTotalExp = clsCurrentTotalExp;
    }

    public int getClsIsComp() {
        return clsIsComp;
    }

    public void setClsIsComp(int clsIsComp) {
        this.clsIsComp = clsIsComp;
    }

    public int getClsMedalExp() {
        return clsMedalExp;
    }

    public void setClsMedalExp(int clsMedalExp) {
        this.clsMedalExp = clsMedalExp;
    }

    public int getClsScoreAvg() {
        return clsScoreAvg;
    }

    public void setClsScoreAvg(int clsScoreAvg) {
        this.clsScoreAvg = clsScoreAvg;
    }

    public int getClsTotalExp() {
        return clsTotalExp;
    }

    public void setClsTotalExp(int clsTotalExp) {
        this.clsTotalExp = clsTotalExp;
    }

    public long getClsTotalTime() {
        return clsTotalTime;
    }

    public void setClsTotalTime(long clsTotalTime) {
        this.clsTotalTime = clsTotalTime;
    }

    public int getClsTotalTimes() {
        return clsTotalTimes;
    }

    public void setClsTotalTimes(int clsTotalTimes) {
        this.clsTotalTimes = clsTotalTimes;
    }

    public int getClsUnlockExp() {
        return clsUnlockExp;
    }

    public void setClsUnlockExp(int clsUnlockExp) {
        this.clsUnlockExp = clsUnlockExp;
    }
}
