/*
 * Holds one category's starting values for the dynamic setting: ids, difficulty and keynote
 * factors, an unlock score, growth factors with upper limits, coin settings, nine flags, a leave
 * time and a map of chapter beans keyed by string. All of it is plain storage through getters and
 * setters with no checks. chMap is handed in and out as the same reference, so a map a caller
 * keeps editing after setChMap, or one obtained from getChMap, is the one this bean holds.
 */
package com.mirato.bean;

import java.util.Map;

/**
 * 动态环境下的初始值--系统
 */
public class AlgorithmSysBean {

    private String id;  //id
    private String sysClsId; // 所属类目id
    private int sysClsStudyTimes; // 类目的学习次数
    private float sysDifficulty; //  章节的难度值
    private float sysKeynote; // 主音的难度系数
    private int sysClsLockScore; // 列表的解锁分
    /**
     * Factors and their upper limits are stored side by side; nothing here applies a limit to its
     * factor.
     */
    private int timeExp; // 类目开始学习到现在的系数
    private int timesExp; // 类的学习次数系数
    private int scoreExp; // 得分系数
    private int timeUpper; // 类目开始学习到现在的上限
    private int timesUpper; // 类目的学习次数系数上限
    private int scoreUpper; // 得分系数上限
    private long sysLockTimeClsStudy;  //能力系数
    private double sysCoinX;           //能力系数
    private int coin;      //一个钻石可购买分数
    private int unLockExp;     //解锁3颗星能力系数
    /**
     * Null until setChMap runs, and getChMap then returns null.
     */
    private Map<String, AlgorithmChBean> chMap;

    /**
     * Nine independent flags, each false until its setter runs; nothing in this class reads them.
     */
    private boolean k1;
    private boolean k2;
    private boolean k3;
    private boolean k4;
    private boolean k5;
    private boolean k6;
    private boolean k7;
    private boolean k8;
    private boolean k9;

    /**
     * 获取最后离开App的时间错
     */
    private long sysLeaveTime;


    public int getTimeExp() {
        return timeExp;
    }

    public void setTimeExp(int timeExp) {
        this.timeExp = timeExp;
    }

    public int getTimesExp() {
        return timesExp;
    }

    public void setTimesExp(int timesExp) {
        this.timesExp = timesExp;
    }

    public int getScoreExp() {
        return scoreExp;
    }

    public void setScoreExp(int scoreExp) {
        this.scoreExp = scoreExp;
    }

    public int getTimeUpper() {
        return timeUpper;
    }

    public void setTimeUpper(int timeUpper) {
        this.timeUpper = timeUpper;
    }

    public int getTimesUpper() {
        return timesUpper;
    }

    public void setTimesUpper(int timesUpper) {
        this.timesUpper = timesUpper;
    }

    public int getScoreUpper() {
        return scoreUpper;
    }

    public void setScoreUpper(int scoreUpper) {
        this.scoreUpper = scoreUpper;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Map<String, AlgorithmChBean> getChMap() {
        return chMap;
    }

    public void setChMap(Map<String, AlgorithmChBean> chMap) {
        this.chMap = chMap;
    }

    public long getSysLeaveTime() {
        return sysLeaveTime;
    }

    public void setSysLeaveTime(long sysLeaveTime) {
        this.sysLeaveTime = sysLeaveTime;
    }

    public String getSysClsId() {
        return sysClsId;
    }

    public void setSysClsId(String sysClsId) {
        this.sysClsId = sysClsId;
    }

    public float getSysDifficulty() {
        return sysDifficulty;
    }

    public void setSysDifficulty(float sysDifficulty) {
        this.sysDifficulty = sysDifficulty;
    }

    public float getSysKeynote() {
        return sysKeynote;
    }

    public void setSysKeynote(float sysKeynote) {
        this.sysKeynote = sysKeynote;
    }

    public int getSysClsLockScore() {
        return sysClsLockScore;
    }

    public void setSysClsLockScore(int sysClsLockScore) {
        this.sysClsLockScore = sysClsLockScore;
    }

    public long getSysLockTimeClsStudy() {
        return sysLockTimeClsStudy;
    }

    public void setSysLockTimeClsStudy(long sysLockTimeClsStudy) {
        this.sysLockTimeClsStudy = sysLockTimeClsStudy;
    }

    public int getSysClsStudyTimes() {
        return sysClsStudyTimes;
    }

    public void setSysClsStudyTimes(int sysClsStudyTimes) {
        this.sysClsStudyTimes = sysClsStudyTimes;
    }

    /**
     * Returns whichever overload last wrote the field, always as a double.
     */
    public double getSysCoinX() {
        return sysCoinX;
    }

    /**
     * Int overload: the argument widens to double. A call with an int picks this one and a float
     * or double picks setSysCoinX(double); both write the same field.
     */
    public void setSysCoinX(int sysCoinX) {
        this.sysCoinX = sysCoinX;
    }

    public boolean isK1() {
        return k1;
    }

    public void setK1(boolean k1) {
        this.k1 = k1;
    }

    public boolean isK2() {
        return k2;
    }

    public void setK2(boolean k2) {
        this.k2 = k2;
    }

    public boolean isK3() {
        return k3;
    }

    public void setK3(boolean k3) {
        this.k3 = k3;
    }

    public boolean isK4() {
        return k4;
    }

    public void setK4(boolean k4) {
        this.k4 = k4;
    }

    public boolean isK5() {
        return k5;
    }

    public void setK5(boolean k5) {
        this.k5 = k5;
    }

    public boolean isK6() {
        return k6;
    }

    public void setK6(boolean k6) {
        this.k6 = k6;
    }

    public boolean isK7() {
        return k7;
    }

    public void setK7(boolean k7) {
        this.k7 = k7;
    }

    public boolean isK8() {
        return k8;
    }

    public void setK8(boolean k8) {
        this.k8 = k8;
    }

    public boolean isK9() {
        return k9;
    }

    public void setK9(boolean k9) {
        this.k9 = k9;
    }

    /**
     * Double overload writing the same field as the int version, so the later call of either wins.
     */
    public void setSysCoinX(double sysCoinX) {
        this.sysCoinX = sysCoinX;
    }

    /**
     * coin and unLockExp are plain ints with no range checks here.
     */
    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getUnLockExp() {
        return unLockExp;
    }

    public void setUnLockExp(int unLockExp) {
        this.unLockExp = unLockExp;
    }
}
