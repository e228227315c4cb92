/*
 * Holds one chapter's starting values for the dynamic setting: ids, difficulty, unlock score and
 * time, study count and coin bounds, each read and written through a plain getter and setter.
 * Nothing is validated: fields start as null or zero, and the setters store whatever they are
 * given.
 */
package com.mirato.bean;

/**
 * 动态环境下的初始值---章节
 */
public class AlgorithmChBean {

    private String id;  //id
    private String sysClsId; // 所属类目id(老班可用)
    private int sysChDifficultyCoin; // 章节难度系数(老班可用)
    private String sysChId; // 章节id(老班可用)
    private float sysChDifficulty; //  章节的难度值
    private int sysChLockScore; // 章节的解锁分数值
    /**
     * The only long field, so it can hold values beyond int range.
     */
    private long sysLockTimeChStudy; // 解锁3颗星
    private int sysChStudyTimes; // 章节的学习次数
    /**
     * Min and max are separate floats; no code here keeps sysChMinCoin at or below sysChMaxCoin.
     */
    private float sysChMinCoin; //每天起始可获得金币基数。
    private float sysChMaxCoin; // 最大金币获取基数

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSysClsId() {
        return sysClsId;
    }

    public void setSysClsId(String sysClsId) {
        this.sysClsId = sysClsId;
    }

    /**
     * Unlike the float difficulty value, this difficulty coin factor is an int, so fractional
     * factors cannot be stored.
     */
    public int getSysChDifficultyCoin() {
        return sysChDifficultyCoin;
    }

    public void setSysChDifficultyCoin(int sysChDifficultyCoin) {
        this.sysChDifficultyCoin = sysChDifficultyCoin;
    }


    public String getSysChId() {
        return sysChId;
    }

    public void setSysChId(String sysChId) {
        this.sysChId = sysChId;
    }

    public float getSysChDifficulty() {
        return sysChDifficulty;
    }

    public void setSysChDifficulty(float sysChDifficulty) {
        this.sysChDifficulty = sysChDifficulty;
    }

    public int getSysChLockScore() {
        return sysChLockScore;
    }

    public void setSysChLockScore(int sysChLockScore) {
        this.sysChLockScore = sysChLockScore;
    }

    public long getSysLockTimeChStudy() {
        return sysLockTimeChStudy;
    }

    public void setSysLockTimeChStudy(long sysLockTimeChStudy) {
        this.sysLockTimeChStudy = sysLockTimeChStudy;
    }

    public int getSysChStudyTimes() {
        return sysChStudyTimes;
    }

    public void setSysChStudyTimes(int sysChStudyTimes) {
        this.sysChStudyTimes = sysChStudyTimes;
    }

    public float getSysChMinCoin() {
        return sysChMinCoin;
    }

    public void setSysChMinCoin(float sysChMinCoin) {
        this.sysChMinCoin = sysChMinCoin;
    }

    public float getSysChMaxCoin() {
        return sysChMaxCoin;
    }

    public void setSysChMaxCoin(float sysChMaxCoin) {
        this.sysChMaxCoin = sysChMaxCoin;
    }
}
