package com.mirato.bean;

/**
 * How often one study point was answered wrong in one chapter play (table rec_wrong).
 */
public class RecWrongBean {
    private String uid;
    private String classId;
    private String chId;
    private String studyId;
    private int chWrongTimes;
    private String playId;
    private long wrongTime;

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

    public String getStudyId() {
        return studyId;
    }

    public void setStudyId(String studyId) {
        this.studyId = studyId;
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

    public long getWrongTime() {
        return wrongTime;
    }

    public void setWrongTime(long wrongTime) {
        this.wrongTime = wrongTime;
    }
}
