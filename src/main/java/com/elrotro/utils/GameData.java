/*
 * Tracks answer streaks across levels. right() and wrong() update the totals and three streak
 * counters, and each isCombo method reports and consumes a streak once it reaches its limit. Level
 * streaks move only when the level passed in exceeds lastLevel, which every call updates. As a
 * result, a level counts once however many answers it gets.
 */
package com.elrotro.utils;

public class GameData {
    /**
     * 总共答对题目数量
     */
    private int totalRight;
    /**
     * 当前连续答对题目数量
     */
    private int comboLevelRight;
    /**
     * 总共答错题目数量
     */
    private int totalWrong;
    /**
     * 当前连续答错题目数量
     */
    private int comboWrong;
    /**
     * 当前连续答错关卡数量
     */
    private int comboLevelWrong;
    /**
     * 上次答题关卡
     */
    private int lastLevel = -1;

    /**
     * 最大连续答对题目数量
     */
    private int maxComboLevelRightCount;
    /**
     * 最大连续答错关卡数量
     */
    private int maxComboLevelWrongCount;
    /**
     * 最大连续答错题目数量
     */
    private int maxComboWrongCount;

    /**
     * Each limit is the count at which the matching isCombo method returns true; the no-argument
     * form uses 3 for all three.
     */
    public GameData(int maxComboLevelRightCount, int maxComboLevelWrongCount, int maxComboWrongCount) {
        this.maxComboLevelRightCount = maxComboLevelRightCount;
        this.maxComboLevelWrongCount = maxComboLevelWrongCount;
        this.maxComboWrongCount = maxComboWrongCount;
    }

    public GameData() {
        this(3, 3, 3);
    }

    /**
     * A right answer in the same level as the previous call leaves comboLevelWrong alone, so
     * wrong(2) then right(2) keeps it at 1.
     */
    public void right(int level) {
        //totalRight 总是加，不需要管关卡数，只管个数
        totalRight++;
        //答对就清空连续答错次数
        comboWrong = 0;
        //只有不小于0才加
        if (comboLevelRight >= 0)
            ++comboLevelRight;
        //关卡的连续答错只有不小于0，且当前的关卡大于上次答题的关卡才清空
        if (comboLevelWrong >= 0 && level > lastLevel)
            comboLevelWrong = 0;
        lastLevel = level;

        print();
    }

    public void wrong(int level) {
        // Every wrong answer raises comboWrong, but comboLevelWrong rises only on a new level:
        // wrong at levels 1, 1, 2, 3 gives 1, 1, 2, 3.
        totalWrong++;
        ++comboWrong;

        //只有不小于0且进入新关卡才加
        if (comboLevelWrong >= 0 && level > lastLevel)
            ++comboLevelWrong;
        if (comboLevelRight != 0) {
            //答错直接清空连续答对
            comboLevelRight = 0;
        }
        lastLevel = level;

        print();
    }

    private void print() {
        System.out.println("totalRight:" + totalRight + "\t" + "comboLevelRight:" + comboLevelRight
                + "\t" + "totalWrong:" + totalWrong + "\t" + "comboWrong:" + comboWrong + "\t" + "comboLevelWrong:" + comboLevelWrong + "\t" + "lastLevel:" + lastLevel);
    }

    /**
     * 判断是否达到连续答对
     */
    public boolean isComboLevelRight() {
        if (comboLevelRight >= maxComboLevelRightCount) {
            // After it is reported, -1 stops right() from incrementing, so this fires once until
            // wrong() sets it back to 0.
            comboLevelRight = -1;
            return true;
        }
        return false;
    }

    public boolean isComboLevelWrong() {
        if (comboLevelWrong >= maxComboLevelWrongCount) {
            // Neither right() nor wrong() changes a -1 here, so after reporting it stays -1 until
            // setComboLevelWrong is called.
            comboLevelWrong = -1;
            return true;
        }
        return false;
    }

    public boolean isComboWrong() {
        if (comboWrong >= maxComboWrongCount) {
            // Resets to 0 rather than -1, so the next run of wrong answers reaching the limit
            // reports again.
            comboWrong = 0;
            return true;
        }
        return false;
    }

    public int getTotalRight() {
        return totalRight;
    }

    public void setTotalRight(int totalRight) {
        this.totalRight = totalRight;
    }

    public int getComboLevelRight() {
        return comboLevelRight;
    }

    public void setComboLevelRight(int comboLevelRight) {
        this.comboLevelRight = comboLevelRight;
    }

    public int getTotalWrong() {
        return totalWrong;
    }

    public void setTotalWrong(int totalWrong) {
        this.totalWrong = totalWrong;
    }

    public int getComboWrong() {
        return comboWrong;
    }

    public void setComboWrong(int comboWrong) {
        this.comboWrong = comboWrong;
    }

    public int getComboLevelWrong() {
        return comboLevelWrong;
    }

    public void setComboLevelWrong(int comboLevelWrong) {
        this.comboLevelWrong = comboLevelWrong;
    }
}
