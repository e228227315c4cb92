package com.elrotro.lesson;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import cn.mirato.algorithm.AlgorithmOfPraise;
import cn.mirato.utils.BaseAlgorithm;
import cn.mirato.utils.BaseEvent;
import cn.mirato.utils.BaseGame;

import com.mirato.bean.ScheduleChapterBean;
import com.mirato.bean.ScheduleClassBean;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Experience, unlocking, chapter completion and coins, from l00lz001's SystemConfiguration.json. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PraiseAlgorithmTest {
    BaseAlgorithm algorithm;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File classes = new File(context.getFilesDir(), "classes");
        LessonRun.unzip(context, "preset/l00lz001.zip", new File(classes, "l00lz001"));
        BaseGame.EVENT = new BaseEvent();
        BaseGame.EVENT.setAbsPath(classes.getAbsolutePath() + File.separator);
        BaseAlgorithm.instance = null;
        // The lesson host asks with the upper-case class id, as DbUtil does.
        algorithm = AlgorithmOfPraise.getInstance(context, "L00LZ001");
    }

    static ScheduleClassBean classProgress(int scoreAvg, long totalTimeMs, int times) {
        ScheduleClassBean bean = new ScheduleClassBean();
        bean.setClsScoreAvg(scoreAvg);
        bean.setClsTotalTime(totalTimeMs);
        bean.setClsTotalTimes(times);
        return bean;
    }

    @Test
    public void unlockExperienceCapsTimeAndPlaysButTotalExperienceDoesNot() {
        // 80 points, 45 minutes, 5 plays: unlock 80*10 + min(45,30)*10 + min(5,3)*50 = 1250,
        // total 80*10 + 45*10 + 5*50 = 1500.
        ScheduleClassBean bean = classProgress(80, 45 * 60_000L, 5);
        assertEquals(1250, algorithm.getUnLockExp(bean));
        assertEquals(1500, algorithm.getCurrentTotalExp(bean));
        assertEquals(1, algorithm.getClassLock(bean));
        // 50 points, 2.5 minutes (whole minutes only), 1 play: 500 + 20 + 50 = 570, below 1000.
        ScheduleClassBean low = classProgress(50, 150_000L, 1);
        assertEquals(570, algorithm.getUnLockExp(low));
        assertEquals(0, algorithm.getClassLock(low));
    }

    @Test
    public void chapterIsCompleteFromItsLockScore() {
        ScheduleChapterBean bean = new ScheduleChapterBean();
        bean.setChId("ch2");
        bean.setChScoreHighest(59);
        assertEquals(0, algorithm.getChapterComp(bean));
        bean.setChScoreHighest(60);
        assertEquals(1, algorithm.getChapterComp(bean));
    }

    @Test
    public void coinsHalveWithEachPlayDownToTheChapterMinimum() {
        // 100 coins times 0.5 per earlier play, never below 0.1 * 100.
        assertEquals(100, algorithm.getCoinNum(0, "ch1"));
        assertEquals(50, algorithm.getCoinNum(1, "ch1"));
        assertEquals(25, algorithm.getCoinNum(2, "ch1"));
        assertEquals(10, algorithm.getCoinNum(4, "ch1"));
    }
}
