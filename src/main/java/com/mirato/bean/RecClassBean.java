package com.mirato.bean;

/**
 * One class session: who studied which class, when it started and ended, and for how long (ms).
 */
public class RecClassBean {
    private String uid;
    private String classId;
    private long clsStartTime;
    private long clsEndTime;
    private long clsStudyTime;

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

    public long getClsStartTime() {
        return clsStartTime;
    }

    public void setClsStartTime(long clsStartTime) {
        this.clsStartTime = clsStartTime;
    }

    public long getClsEndTime() {
        return clsEndTime;
    }

    public void setClsEndTime(long clsEndTime) {
        this.clsEndTime = clsEndTime;
    }

    public long getClsStudyTime() {
        return clsStudyTime;
    }

    public void setClsStudyTime(long clsStudyTime) {
        this.clsStudyTime = clsStudyTime;
    }
}
