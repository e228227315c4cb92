/*
 * Holds a user's profile and progress: sex, card count, medal level and info, alias, monster,
 * correct-answer and chapter counts, on top of the fields inherited from NetResult.
 */
package com.elrotro.mgarden.data;

import com.elrotro.mgarden.utils.netutils.NetResult;

public class UserBean extends NetResult {

    private int sex;
    private int countCard; // 获得的卡牌数量
    private int medalLevle;// 徽章等级
    private String alias;

    /**
     * Nested medal object; it stays null unless a setter or the response parsing fills it, since
     * nothing here creates one.
     */
    private MedalBean medalInfo;

    private int monsterNum;
    private int rightNum; // 答题正确数
    private int chapterNum; // 解锁的关卡数

    public int getMedalLevle() {
        return medalLevle;
    }

    public void setMedalLevle(int medalLevle) {
        this.medalLevle = medalLevle;
    }

    public String getAlias() {
        // A null or empty alias is never returned. Both cases give the fixed default name, so
        // callers can display the result without checking it.
        if (alias == null || alias.length() == 0) {
            return "麦宝";
        }
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public int getCountCard() {
        return countCard;
    }

    public void setCountCard(int countCard) {
        this.countCard = countCard;
    }

    public MedalBean getMedalInfo() {
        return medalInfo;
    }

    public void setMedalInfo(MedalBean medalInfo) {
        this.medalInfo = medalInfo;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getMonsterNum() {
        return monsterNum;
    }

    public void setMonsterNum(int monsterNum) {
        this.monsterNum = monsterNum;
    }

    public int getRightNum() {
        return rightNum;
    }

    public void setRightNum(int rightNum) {
        this.rightNum = rightNum;
    }

    public int getChapterNum() {
        return chapterNum;
    }

    public void setChapterNum(int chapterNum) {
        this.chapterNum = chapterNum;
    }
}
