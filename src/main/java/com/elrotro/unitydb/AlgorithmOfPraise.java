/*
 * Turns a loaded praise configuration (AlgorithmSysBean) into class unlock experience, current
 * experience, chapter completion flags and coin rewards. getAlgorithmSysBean(String) reads and
 * parses SystemConfiguration.json, and its result has to be passed to setAlgorithmSysBean before
 * any computing method runs, because each of them reads algorithmBean. One shared object lives in
 * a static field, and constructing it also registers it as BaseAlgorithm's instance through init.
 */
package com.elrotro.unitydb;

import com.mirato.bean.AlgorithmSysBean;
import com.mirato.bean.AlgorithmChBean;
import com.mirato.bean.ScheduleClassBean;
import com.mirato.bean.ScheduleChapterBean;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Locale;

/**
 * 表扬机制算法
 */
public class AlgorithmOfPraise extends BaseAlgorithm {
    /**
     * Hides BaseAlgorithm.instance: the two static fields are distinct, and getInstance here
     * checks only this one.
     */
    static AlgorithmOfPraise instance;

    private AlgorithmSysBean algorithmBean;
    private Context context;
    private String classId;

    /**
     * Once an object exists, later calls return it with its first context and classId, whatever
     * arguments they pass.
     */
    public static AlgorithmOfPraise getInstance(Context context, String classId) {
        if (instance == null) {
            instance = new AlgorithmOfPraise(context, classId);
        }
        return instance;
    }

    public AlgorithmOfPraise(Context context, String classId) {
        this.context = context;
        this.classId = classId;
        init(this);
    }

    /**
     * Both inputs are capped before weighting: whole minutes from getClsTotalTime()/60/1000 at
     * timeUpper, and the replay count at timesUpper. Example: score 80 × scoreExp 1; 750000 ms
     * gives 12 minutes, capped at timeUpper 10, × timeExp 2; 5 replays × timesExp 3. The total is
     * 80 + 20 + 15 = 115.
     */
    @Override
    public int getUnLockExp(ScheduleClassBean scheduleClassBean) {
        int totalExp = 0;
        int clsScoreAvg = scheduleClassBean.getClsScoreAvg();
        int clsTotalTime = (int) (scheduleClassBean.getClsTotalTime() / 60 / 1000) > algorithmBean.getTimeUpper()
                ? algorithmBean.getTimeUpper() : (int) (scheduleClassBean.getClsTotalTime() / 60 / 1000);
        int clsTotalTimes = scheduleClassBean.getClsTotalTimes() > algorithmBean.getTimesUpper()
                ? algorithmBean.getTimesUpper() : scheduleClassBean.getClsTotalTimes();
        totalExp = clsScoreAvg * algorithmBean.getScoreExp() + clsTotalTime * algorithmBean.getTimeExp()
                + clsTotalTimes * algorithmBean.getTimesExp();
        return totalExp;
    }

    /**
     * Reads the file through readTextFromSDCard and binds it with fastjson. Any I/O or parse
     * exception is printed and null is returned. The result is not stored, so callers hand it to
     * setAlgorithmSysBean.
     */
    @Override
    public AlgorithmSysBean getAlgorithmSysBean(String configJson) {
        AlgorithmSysBean algorithmSysBean = null;
        try {
            String fileJson = readTextFromSDCard();
            algorithmSysBean = JSONObject.parseObject(fileJson, AlgorithmSysBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return algorithmSysBean;
    }

    /**
     * Returns 1 once the capped experience from getUnLockExp reaches the configured unLockExp
     * threshold, else 0.
     */
    @Override
    public int getClassLock(ScheduleClassBean scheduleClassBean) {
        return getUnLockExp(scheduleClassBean) >= algorithmBean.getUnLockExp() ? 1 : 0;
    }

    /**
     * Uses the same weighting as getUnLockExp, but without caps and with fractional minutes. For
     * example, 750000 ms is 12.5 minutes, and × timeExp 2 gives 25.
     */
    @Override
    public int getCurrentTotalExp(ScheduleClassBean scheduleClassBean) {
        int exp = 0;
        exp = scheduleClassBean.getClsScoreAvg() * algorithmBean.getScoreExp()
                + (int) ((scheduleClassBean.getClsTotalTime() / 60.0f / 1000) * algorithmBean.getTimeExp())
                + scheduleClassBean.getClsTotalTimes() * algorithmBean.getTimesExp();
        return exp;
    }

    /**
     * chId must be a key of the config's chMap, because the lookup result is dereferenced. Returns
     * 1 when the chapter's best score reaches its sysChLockScore.
     */
    @Override
    public int getChapterComp(ScheduleChapterBean scheduleChapterBean) {

        String u_ch_id = scheduleChapterBean.getChId();
        AlgorithmChBean algorithmChBean = algorithmBean.getChMap().get(u_ch_id);
        int lockScore = algorithmChBean.getSysChLockScore();
        int highestScore = scheduleChapterBean.getChScoreHighest();

        return highestScore >= lockScore ? 1 : 0;
    }

    /**
     * The base is coin, scaled by the chapter difficulty when isK6. With isK7 it is multiplied by
     * sysCoinX raised to the replay count, otherwise by 1. Example: coin 10 and difficulty 1.5
     * give 15; with sysCoinX 0.5 and 2 replays, 15 × 0.25 = 3.75 truncates to 3, so a floor of 5
     * would win. chId must be in chMap even without isK6, because the floor always looks it up.
     */
    @Override
    public int getCoinNum(int totalTimes, String chId) {
        double baseCoin = algorithmBean.getCoin();
        if (algorithmBean.isK6()) {
            //难度
            AlgorithmChBean algorithmChBean = algorithmBean.getChMap().get(chId);
            float sysChDifficulty = algorithmChBean.getSysChDifficulty();
            baseCoin = algorithmBean.getCoin() * sysChDifficulty;

        }
        int num = 0;
        double pow = algorithmBean.isK7() ? algorithmBean.getSysCoinX() : 1;

        // pow 为底数，复听次数为指数
        num = (int) (Math.pow(pow, totalTimes) * baseCoin);
        int minCion = (int) (algorithmBean.getChMap().get(chId).getSysChMinCoin() * algorithmBean.getCoin());

        return Math.max(num, minCion);
    }

    @Override
    public AlgorithmSysBean getAlgorithmSysBean() {
        return algorithmBean;
    }

    @Override
    public void setAlgorithmSysBean(AlgorithmSysBean algorithmSysBean) {
        algorithmBean = algorithmSysBean;
    }

    /**
     * 读取配置文件：包名含课程id时从assets读取，否则从外部存储的课程目录读取
     */
    private String readTextFromSDCard() throws Exception {
        InputStreamReader inputStreamReader = null;
        if (context.getPackageName().toLowerCase(Locale.ENGLISH).contains(classId.toLowerCase(Locale.ENGLISH))) {
            inputStreamReader = new InputStreamReader(context.getAssets().open("SystemConfiguration.json"));
        } else {
            inputStreamReader = new InputStreamReader(new FileInputStream(context.getExternalFilesDir("").getAbsolutePath() + File.separator + classId + File.separator + "SystemConfiguration.json"));
        }

        BufferedReader bufReader = new BufferedReader(inputStreamReader);
        StringBuffer buffer = new StringBuffer("");
        String str = "";
        // Each line read gets a "\n" appended, including the last, so the text always ends with a
        // newline.
        while ((str = bufReader.readLine()) != null) {
            buffer.append(str);
            buffer.append("\n");
        }
        if (bufReader != null) {
            bufReader.close();
        }
        return buffer.toString();
    }

    @Override
    public void dispose() {
        // Drops the context reference, then super.dispose() clears the shared instance. The static
        // AlgorithmOfPraise instance is reset, so a later getInstance call creates a new object.
        context = null;
        if (instance == this) {
            instance = null;
        }
        super.dispose();
    }
}
