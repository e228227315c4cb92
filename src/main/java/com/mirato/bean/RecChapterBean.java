package com.mirato.bean;

/**
 * One chapter play (table rec_ch): its times, whether it was left midway, score, wrong answers, coins and the play id that links its wrong records.
 */
public class RecChapterBean {
    private String uid;
    private String clsId;
    private String chId;
    private int chCoin;
    private long chStartTime;
    private long chEndTime;
    private int chIsExist;
    private int chScore;
    private int chWrongTimes;
    private String playId;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getClsId() {
        return clsId;
    }

    public void setClsId(String clsId) {
        this.clsId = clsId;
    }

    public String getChId() {
        return chId;
    }

    public void setChId(String chId) {
        this.chId = chId;
    }

    public int getChCoin() {
        return chCoin;
    }

    public void setChCoin(int chCoin) {
        this.chCoin = chCoin;
    }

    public long getChStartTime() {
        return chStartTime;
    }

    public void setChStartTime(long chStartTime) {
        this.chStartTime = chStartTime;
    }

    public long getChEndTime() {
        return chEndTime;
    }

    public void setChEndTime(long chEndTime) {
        this.chEndTime = chEndTime;
    }

    public int getChIsExist() {
        return chIsExist;
    }

    public void setChIsExist(int chIsExist) {
        this.chIsExist = chIsExist;
    }

    public int getChScore() {
        return chScore;
    }

    public void setChScore(int chScore) {
        this.chScore = chScore;
    }

    public int getChWrongTimes() {
        return chWrongTimes;
    }

    public void setChWrongTimes(int chWrongTimes) {
        this.chWrongTimes = chWrongTimes;
    }

    public String getPlayId() {
        return playId;
    }

    public void setPlayId(String playId) {
        this.playId = playId;
    }
}
