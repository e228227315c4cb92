/*
 * Holds one chapter as an ordered list of stage classes and their constructor arguments, builds
 * the stages by reflection, and scores and records a run when it ends or is quit. Callers register
 * stages with addStage, build them with loadStage, and later call getScore, either directly or
 * through exitOnMid. Study time builds up from start_time across onPause/onResume pairs and is
 * closed off in getScore. In product mode getScore fills the record, coin and schedule beans
 * through BaseDb and sends a tracking event; otherwise it only goes through calculateChapterExp.
 */
package cn.mirato.utils;

import com.mirato.bean.ChapterGetCoinBean;
import com.mirato.bean.RecChapterBean;
import com.mirato.bean.RecWrongBean;
import com.mirato.bean.ScheduleChapterBean;
import com.mirato.bean.ScheduleClassBean;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.elrotro.R.R;
import com.elrotro.access.MainStage;
import com.elrotro.net.UserActionUtil;
import com.elrotro.page.PageLoader;
import com.elrotro.page.PageStage;
import com.elrotro.pinyin.teachStage.TeachStage;
import com.elrotro.pinyin.teachStage.TeachStagePY1;
import com.elrotro.pinyin.teachStage.TeachStagePY2;
import com.elrotro.pinyin.teachStage.TeachStageTest;
import com.elrotro.record.RecordStage;
import com.elrotro.record.RecordStageEN;
import com.elrotro.record.RecordStageLZ;
import com.elrotro.record.RecordStageNZ;
import com.elrotro.record.RecordStageSZ;
import com.elrotro.utils.FormatUtil;
import com.elrotro.widget.BaseSplash;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class BaseChapter {
    /**
     * Per-user progress for this chapter, loaded in initDb only in product mode; getScore both
     * reads and updates it.
     */
    private ScheduleChapterBean scheduleChapterBean;
    private ChapterGetCoinBean chapterGetCoinBean;
    private RecChapterBean recChapterBean;
    private Array<BaseStage> stages;
    private String chapterId;
    private boolean isLoad;
    /**
     * classes and args are parallel lists: args at index i holds the constructor arguments for
     * classes at index i, and addStage always appends to both together.
     */
    private Array<Class<? extends BaseStage>> classes;
    private Array<Object[]> args;

    /**
     * Milliseconds studied so far; start_time marks the start of the interval that is currently
     * running.
     */
    private long study_time;
    private long start_time;

    /**
     * Random id made once per instance and stamped on the chapter record and on every wrong-answer
     * bean.
     */
    private String playId;
    /**
     * Sum of wrong counts, set as a side effect of wrongMap2WrongBeanList and zero until that
     * runs.
     */
    private int chapterWrongTimes;
    /**
     * Becomes 1 in exitOnMid and is otherwise 0; it selects the quit branch in getScore and is
     * stored on the record.
     */
    private int isExit = 0;
    private boolean isSkipMode;
    private boolean isGame = true;
    private PageLoader pageLoader;
    private Map<String, String> studyId = new HashMap<>();

    /**
     * initDb runs after setChapterId because the schedule lookup uses chapterId.
     */
    public BaseChapter(String chapterId, boolean isGame) {
        setChapterId(chapterId);
        this.isGame = isGame;
        stages = new Array<BaseStage>();
        classes = new Array<Class<? extends BaseStage>>();
        args = new Array<Object[]>();
        playId = UUID.randomUUID().toString();
        initDb();
    }

    public BaseChapter(String chapterId) {
        // Defaults isGame to true, so calculateChapterExp will update scores.
        this(chapterId, true);
    }

    /**
     * Outside product mode the three beans stay null, and getScore only touches them behind the
     * same product check.
     */
    public void initDb() {
        if (BaseGame.EVENT.isProduct()) {
            recChapterBean = new RecChapterBean();
            chapterGetCoinBean = new ChapterGetCoinBean();
            scheduleChapterBean = BaseDb.getInstance().getScheduleChapterBean(BaseGame.EVENT.getUid(), chapterId);
        }
    }

    /**
     * Queues a stage for loadStage and registers the resource directory its class needs; classes
     * not listed here add no directory.
     */
    public void addStage(Class<? extends BaseStage> clz, Object... arg) {
        classes.add(clz);
        args.add(arg);

        if (clz == RecordStage.class) {
            Resource.getResource().addDir(R.common.record_.recordStage.class);
        } else if (clz == RecordStageEN.class) {
            Resource.getResource().addDir(R.common.record_.recordStageEN.class);
        } else if (clz == RecordStageSZ.class) {
            Resource.getResource().addDir(R.common.record_.recordStageSZ.class);
        } else if (clz == RecordStageNZ.class || clz == RecordStageLZ.class) {
            Resource.getResource().addDir(R.common.record_.recordStageNZ.class);
        } else if (clz == PageStage.class) {
            Resource.getResource().addDir(R.common.page.class);
            // A PageStage needs at least one argument, and the last one must be a PageLoader,
            // otherwise this cast or index throws.
            pageLoader = (PageLoader) arg[arg.length - 1];
        } else if (clz == TeachStage.class || clz == TeachStageTest.class) {
            Resource.getResource().addDir(R.common.pinyin.teachStage.class);
        } else if (clz == TeachStagePY1.class) {
            Resource.getResource().addDir(R.common.pinyin.teachStagePY1.class);
        } else if (clz == TeachStagePY2.class) {
            Resource.getResource().addDir(R.common.pinyin.teachStagePY2.class);
        }
    }

    public PageLoader getPageLoader() {
        return pageLoader;
    }

    /**
     * Builds each queued stage in registration order.
     */
    public void loadStage() {
        BaseStage stage;
        int processId = 1;
        for (int i = 0; i < classes.size; i++) {
            // The constructor is looked up from the arguments' runtime classes, so arguments must
            // be non-null and a constructor declared with int or a supertype is not found; a
            // lookup or construction failure is logged and that stage is left out.
            Class<?>[] argTypes = new Class<?>[args.get(i).length];
            for (int j = 0; j < argTypes.length; j++) {
                argTypes[j] = args.get(i)[j].getClass();
            }
            try {
                stage = classes.get(i).getConstructor(argTypes).newInstance(args.get(i));
                stages.add(stage);
                // Splash stages get no process id and the others are numbered from 1, so [splash,
                // A, B] gives A 1 and B 2.
                if (!(stage instanceof BaseSplash)) {
                    stage.setProcessId(processId);
                    processId++;
                }
            } catch (Exception e) {
                System.out.println(chapterId + "-" + classes.get(i).getName() + " : " + args);
                e.printStackTrace();
            }
        }
        // Timing starts only after every stage exists, so construction time is not counted.
        onResume();
        if (BaseGame.EVENT.isProduct() && recChapterBean != null)
            recChapterBean.setChStartTime(start_time);
    }

    /**
     * Must follow loadStage, because the stage list is empty before it.
     */
    public void stageAsyncLoad() {
        for (int i = 0; i < stages.size; i++) {
            stages.get(i).asyncLoad();
        }
    }

    public boolean isLoad() {
        return isLoad;
    }

    public void setIsLoad(boolean isLoad) {
        this.isLoad = isLoad;
    }

    public Array<BaseStage> getStages() {
        return stages;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    /**
     * Parses everything after the first two characters, e.g. "ch12" gives 12; a suffix that is not
     * a number throws NumberFormatException.
     */
    public int getChapterIndex() {
        return Integer.parseInt(chapterId.substring(2));
    }

    /**
     * Identity check against the last built stage; Array.peek throws when no stages exist.
     */
    public boolean isLastStage() {
        return BaseScreen.getScreen().currentStage == stages.peek();
    }

    public Map<String, String> getStudyId() {
        return studyId;
    }

    public boolean isSkipMode() {
        return isSkipMode;
    }

    public void setSkipMode(boolean skipMode) {
        isSkipMode = skipMode;
    }

    public void dispose() {
        Gdx.app.log("currentChapter", getChapterId() + " dispose");
        for (BaseStage stage : stages) {
            if (stage != null) {
                stage.dispose();
            }
        }
        stages.clear();
        classes.clear();
        // For class id "A1" and chapter "ch3" this gives com.elrotro.R.Ra1$ch3.
        String filePathT = "com.elrotro.R.R" + BaseGame.EVENT.getClassId().toLowerCase(Locale.ENGLISH) + "$" + chapterId;
        Resource.getResource().removeDir(filePathT);
    }

    public long getStartTime() {
        return start_time;
    }

    /**
     * onResume has to run before the next onPause or getScore, otherwise the paused span is
     * counted again.
     */
    public void onPause() {
        study_time += System.currentTimeMillis() - start_time;
    }

    public void onResume() {
        start_time = System.currentTimeMillis();
    }

    /**
     * Marks the run as quit midway so that getScore takes its quit branch; the score it returns is
     * dropped.
     */
    public void exitOnMid() {
        System.out.println("中途退出！！！");
        isExit = 1;
        UserActionUtil.uploadUserAction(BaseGame.EVENT.getClassId(), getChapterId(), true);
        getScore();
    }

    /**
     * Averages the stages that report a non-negative score, each clamped to 0–100, using integer
     * division; e.g. 80, -1 and 150 give (80 + 100) / 2 = 90, and with no score counted the result
     * is 100.
     */
    public int getScore() {
        int score = 0, count = 0;
        for (BaseStage aStage : stages) {
            int s = aStage.getScore();
            System.out.println(aStage.getClass().getSimpleName() + "得分:" + s);
            if (s >= 0) {
                s = MathUtils.clamp(s, 0, 100);
                score += s;
                count++;
            }
        }
        if (count == 0) {
            score = 100;
        } else {
            score = score / count;
        }
        score = MathUtils.clamp(score, 0, 100);

        System.out.println(getChapterId() + "平均得分：" +score);

        long currentTime = System.currentTimeMillis();
        // Closes the running interval; calling getScore again without onResume adds the same span
        // a second time.
        study_time += currentTime - start_time;
        final long oneDay = 24 * 60 * 60 * 1000;

        // A start_time under one second is treated as unset; in that case, or after more than a
        // day of study, the session is replaced by a fixed ten minutes ending now.
        if (start_time < 1000 || study_time > oneDay) {
            start_time = currentTime - 10 * 60 * 1000;
            study_time = currentTime - start_time;
            if (BaseGame.EVENT.isProduct())
                recChapterBean.setChStartTime(start_time);
        }

        int last_highestScore = 0;
        if (BaseGame.EVENT.isProduct()) {
            last_highestScore = scheduleChapterBean.getChScoreHighest();
            String uid = BaseGame.EVENT.getUid();
            String clsId = BaseGame.EVENT.getClassId();
            chapterGetCoinBean.setUid(uid);
            chapterGetCoinBean.setClassId(clsId);
            chapterGetCoinBean.setChId(chapterId);
            chapterGetCoinBean.setGetTime(currentTime);
            recChapterBean.setChId(chapterId);
            recChapterBean.setClsId(clsId);
            recChapterBean.setUid(uid);
            recChapterBean.setChEndTime(currentTime);
            recChapterBean.setChIsExist(isExit);
            recChapterBean.setPlayId(playId);
            // putAll overwrites, so a key reported by several stages keeps the count of the later
            // stage rather than the sum.
            HashMap<String, Integer> tempWrongs = new HashMap<>();
            Array<String> data = new Array<>();
            for (BaseStage stage : stages) {
                tempWrongs.putAll(stage.getWrong());
            }
            // Repeats each key as often as its count, in the map's iteration order, stopping at
            // 100 entries; {a=2, b=1} gives a, a, b.
            for (Map.Entry<String, Integer> integerEntry : tempWrongs.entrySet()) {
                for (int j = 0; j < integerEntry.getValue() && data.size < 100; j++) {
                    data.add(integerEntry.getKey());
                }
            }
            // The quit branch grants no coins and updates neither the play counts nor the wrong
            // beans; skip mode still marks the chapter complete.
            if (isExit == 1) {
                if (isSkipMode) {
                    scheduleChapterBean.setChIsComp(1);
                    BaseDb.getInstance().update(scheduleChapterBean);
                }

                HashMap<String, Object> data1 = new HashMap<>();
                data1.put("is_free", BaseGame.EVENT.isFree());
                data1.putAll(BaseGame.EVENT.getClassData());
                data1.putAll(BaseGame.EVENT.getChapterData());
                // Gives the 1-based position of the current stage, found by identity; a stage
                // missing from the list gives -1 and so "game0".
                data1.put("game_id", "game" + (getStages().indexOf(BaseScreen.getScreen().currentStage(), true) + 1));
                data1.put("study_begin_time", FormatUtil.timeStamp2String(start_time));
                data1.put("study_end_time", FormatUtil.timeStamp2String(currentTime));
                data1.put("study_time", study_time / 1000);
                data1.put("study_score", score);
                data1.put("study_wrong_point", data.toArray());
                BaseGame.EVENT.track("quitChapter", data1);
            } else {
                // The coins for this run are looked up with the count before it; the next reward
                // uses count + 1 and is stored before the count is raised.
                int coin = BaseDb.getInstance().getChCanGetCoin(scheduleChapterBean.getChTotalTimes(), chapterId);
                chapterGetCoinBean.setChCoin(coin);
                recChapterBean.setChCoin(coin);
                BaseDb.getInstance().updateTotalCoin(uid, coin);
                scheduleChapterBean.setChCanGetCoin(BaseDb.getInstance().getChCanGetCoin(scheduleChapterBean.getChTotalTimes() + 1, chapterId));
                scheduleChapterBean.setChTotalTimes(scheduleChapterBean.getChTotalTimes() + 1);
                scheduleChapterBean.setChScoreHighest(MathUtils.clamp(Math.max(scheduleChapterBean.getChScoreHighest(), score), 0, 100));
                scheduleChapterBean.setChTotalTime(scheduleChapterBean.getChTotalTime() + study_time);
                scheduleChapterBean.setChIsComp(BaseDb.getInstance().getAlgorithmOfPraise().getChapterComp(scheduleChapterBean));
                BaseDb.getInstance().update(scheduleChapterBean);
                // This call also sets chapterWrongTimes, so it must come before setChWrongTimes
                // below.
                BaseDb.getInstance().updateWrongBean(wrongMap2WrongBeanList(clsId, uid));
                recChapterBean.setChScore(score);
                recChapterBean.setChWrongTimes(chapterWrongTimes);
                // Gets the best score read before this run's update, so only the improvement
                // counts toward the class average.
                calculateChapterExp(score, last_highestScore);

                HashMap<String, Object> data2 = new HashMap<>();
                data2.put("is_free", BaseGame.EVENT.isFree());
                data2.putAll(BaseGame.EVENT.getClassData());
                data2.putAll(BaseGame.EVENT.getChapterData());
                data2.put("study_begin_time", FormatUtil.timeStamp2String(start_time));
                data2.put("study_end_time", FormatUtil.timeStamp2String(currentTime));
                data2.put("study_time", study_time / 1000);
                data2.put("study_score", score);
                data2.put("study_wrong_point", data.toArray());
                BaseGame.EVENT.track("finishChapter", data2);
            }
            // The record is saved in both branches, and isExit tells the two apart.
            BaseDb.getInstance().update(recChapterBean);
        } else {
            calculateChapterExp(score, last_highestScore);
        }
        return score;
    }

    /**
     * Does nothing unless isGame. Market mode keeps each chapter's best score in local
     * preferences; product mode builds a class update from the cached class bean.
     */
    private void calculateChapterExp(int score, int last_highestScore) {
        if (isGame) {
            if (BaseGame.EVENT.isMarket()) {
                Preferences preferences = Gdx.app.getPreferences("elrotro_market_" + BaseGame.EVENT.getClassId());
                int s = preferences.getInteger(chapterId, 0);
                preferences.putInteger(chapterId, Math.max(score, s));
                preferences.flush();
            } else if (BaseGame.EVENT.isProduct()) {
                ScheduleClassBean scb = BaseGame.EVENT.getScheduleClassBean();
                ScheduleClassBean clsUpdateBean = new ScheduleClassBean();
                clsUpdateBean.setClsScoreAvg(scb.getClsScoreAvg());
                clsUpdateBean.setClsTotalTime(scb.getClsTotalTime());
                clsUpdateBean.setClsTotalTimes(scb.getClsTotalTimes() + 1);
                // Adds the improvement over the previous best divided by the number of chapters,
                // with integer division: a best of 70, a new 90 and 10 chapters add 2, and an
                // improvement smaller than the chapter count adds 0.
                clsUpdateBean.setClsScoreAvg(clsUpdateBean.getClsScoreAvg() + (Math.max(last_highestScore, score) - last_highestScore) / BaseDb.getInstance().getAlgorithmSysBean().getChMap().size());
                clsUpdateBean.setClsTotalTime(clsUpdateBean.getClsTotalTime() + study_time);
                if (BaseGame.EVENT.isMTOS()) {
                    // clsUpdateBean feeds only this experience total, which is pushed only in MTOS
                    // mode and only when a main stage exists.
                    int expUpdate = BaseDb.getInstance().getAlgorithmOfPraise().getCurrentTotalExp(clsUpdateBean);
                    if (MainStage.getInstance() != null)
                        MainStage.getInstance().setExp(getChapterId(), expUpdate);
                }
            }
        }
    }

    /**
     * 把wrongs的key转为wrongBeanList
     */
    private List<RecWrongBean> wrongMap2WrongBeanList(String clsId, String uid) {
        // Merges wrongs as getScore does, so a repeated key keeps its last count.
        Map<String, Integer> wrongs = new HashMap<>();
        for (BaseStage stage : stages) {
            wrongs.putAll(stage.getWrong());
        }
        List<RecWrongBean> wrongList = new ArrayList<>();
        Set<String> keySet = wrongs.keySet();
        Iterator<String> it = keySet.iterator();
        // Reset before summing so that repeated calls do not add up.
        chapterWrongTimes = 0;
        while (it.hasNext()) {
            RecWrongBean recWrongBean = new RecWrongBean();
            String key = it.next();
            recWrongBean.setChId(chapterId);
            recWrongBean.setStudyId(key);
            recWrongBean.setChWrongTimes(wrongs.get(key));
            recWrongBean.setPlayId(playId);
            recWrongBean.setUid(uid);
            recWrongBean.setClassId(clsId);
            recWrongBean.setWrongTime(System.currentTimeMillis());
            wrongList.add(recWrongBean);
            chapterWrongTimes += wrongs.get(key);
        }
        return wrongList;
    }
}
