/*
 * Stores and reads a learner's progress for one class through a content provider, and feeds the
 * stored counters to the praise algorithm for unlock and coin values. The record tables (wrong
 * answers, chapter and class replays, coin details) only receive inserts. The chapter and class
 * schedule tables are upserted: an update on their key is tried, and a row is inserted when none
 * matched. Every call picks its URI the same way, using the built-in authority when isApk and
 * packageName + ".provider" otherwise. The constructor registers this object as BaseDb's instance
 * and obtains the shared AlgorithmOfPraise, whose configuration must be set before coin, average
 * or completion queries run.
 */
package com.elrotro.unitydb;

import com.mirato.bean.AlgorithmSysBean;
import com.mirato.bean.ScheduleClassBean;
import com.mirato.bean.ScheduleChapterBean;
import com.mirato.bean.RecClassBean;
import com.mirato.bean.RecChapterBean;
import com.mirato.bean.RecWrongBean;
import cn.mirato.algorithm.UserAction;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.List;
import java.util.Locale;

/**
 * 数据库操作类
 */
public class DbUtil extends BaseDb {
    /**
     * True when the lower-cased package name contains the lower-cased teacherId; it keeps every
     * provider URI on its built-in authority.
     */
    private boolean isApk;
    private String packageName;
    /**
     * The teacherId, upper-cased. Every read that filters by class uses it, except
     * allChapterComplete, which upper-cases its own argument.
     */
    private String classId;
    private ContentResolver contentResolver;
    private BaseAlgorithm algorithmOfPraise;

    /**
     * If the AlgorithmOfPraise singleton does not exist yet, it is created here with the
     * upper-cased id. A config read from external storage is then looked up under a directory
     * named by that upper-cased id.
     */
    public DbUtil(Context context, String teacherId) {
        this.packageName = context.getPackageName().toLowerCase(Locale.ENGLISH);
        if (packageName.contains(teacherId.toLowerCase(Locale.ENGLISH))) {
            isApk = true;
        }
        this.classId = teacherId.toUpperCase(Locale.ENGLISH);

        contentResolver = context.getContentResolver();
        algorithmOfPraise = AlgorithmOfPraise.getInstance(context, this.classId);
        init(this);
    }

	@Override
	public BaseAlgorithm getAlgorithmOfPraise() {
		return algorithmOfPraise;
	}

	@Override
	public AlgorithmSysBean getAlgorithmSysBean() {
		// Returns whatever config was last set on the shared algorithm, or null before
		// setAlgorithmSysBean has run.
		return algorithmOfPraise.getAlgorithmSysBean();
	}

	/**
	 * 查询章节的解锁
	 */
	@Override
	public int queryChapterComp(String uid, String u_ch_id) {
        // A chapter whose stored replay count is 0 reports 0 without consulting the algorithm's
        // lock score.
        int chapterComp = 0;
        ScheduleChapterBean scheduleChapterBean = getScheduleChapterBean(uid, u_ch_id);
        if (scheduleChapterBean != null && scheduleChapterBean.getChTotalTimes() != 0)
            chapterComp = algorithmOfPraise.getChapterComp(scheduleChapterBean);
        return chapterComp;
    }

	/**
	 * 查询课程的解锁
	 */
	@Override
	public int queryClassLock(ScheduleClassBean scheduleClassBean) {
        // Class lock stays 0 for a null bean or one with no replays. Otherwise AlgorithmOfPraise
        // compares the capped experience with the unlock threshold.
        int classLock = 0;
        if (scheduleClassBean != null && scheduleClassBean.getClsTotalTimes() != 0)
            classLock = algorithmOfPraise.getClassLock(scheduleClassBean);
        return classLock;
    }

    /**
     * 更新各个表的数据
     */
	@Override
	public void update(Object object) {
        // Dispatches on runtime type. A chapter replay record produces two rows, the replay itself
        // and its coin detail, and objects of any other type are ignored.
        if (object instanceof RecChapterBean) {
			updateChRec((RecChapterBean) object);
			updateChGetCoin((RecChapterBean) object);
        } else if (object instanceof ScheduleChapterBean) {
			updateChSchedule((ScheduleChapterBean) object);
        } else if (object instanceof RecClassBean) {
			updateClsRec((RecClassBean) object);
        } else if (object instanceof ScheduleClassBean) {
			updateClsSchedule((ScheduleClassBean) object);
        } else if (object instanceof RecWrongBean) {
			updateRecWrong((RecWrongBean) object);
        }
    }

	@Override
	public void updateWrongBean(List<RecWrongBean> recWrongBeanList) {
        // Inserts one row per element in list order; a null list throws NullPointerException.
        for (RecWrongBean recWrongBean : recWrongBeanList) {
			updateRecWrong(recWrongBean);
        }
    }

    /**
	 * 章节错题记录
	 */
	public void updateRecWrong(RecWrongBean recWrongBean) {
        // buildUpon().authority(...) swaps only the authority and keeps the scheme and path, so
        // the same table is reached through this package's own provider.
        Uri CONTENT_URI = UserAction.RecWrong.CONTENT_URI;
        if (!isApk) {
            CONTENT_URI = UserAction.RecWrong.CONTENT_URI.buildUpon()
                    .authority(packageName + ".provider").build();
        }

        ContentValues values = new ContentValues();
        values.put("uid", recWrongBean.getUid());
		values.put("play_id", recWrongBean.getPlayId());
		// The class id is upper-cased, matching the upper-cased class ids that the reads in this
		// class filter on.
		values.put("u_cls_id", recWrongBean.getClassId().toUpperCase(Locale.ENGLISH));
		values.put("u_ch_id", recWrongBean.getChId());
		values.put("study_id", recWrongBean.getStudyId());
		values.put("u_study_wrong_times", recWrongBean.getChWrongTimes());
        // Plain insert: each call appends a row, so repeating a call duplicates the record.
        contentResolver.insert(CONTENT_URI, values);

    }

    /**
	 * 章节复听记录
	 */
	public void updateChRec(RecChapterBean recChapterBean) {
        Uri CONTENT_URI = UserAction.RecChapter.CONTENT_URI;
        if (!isApk) {
            CONTENT_URI = UserAction.RecChapter.CONTENT_URI.buildUpon()
                    .authority(packageName + ".provider").build();
        }

        ContentValues values = new ContentValues();
        values.put("uid", recChapterBean.getUid());
		values.put("u_cls_id", recChapterBean.getClsId());
		values.put("play_id", recChapterBean.getPlayId());
		values.put("u_ch_id", recChapterBean.getChId());
		values.put("u_be_start_time", recChapterBean.getChStartTime());
		values.put("u_be_end_time", recChapterBean.getChEndTime());
		values.put("u_be_ch_is_exist", recChapterBean.getChIsExist());
		values.put("u_ch_score", recChapterBean.getChScore());
		values.put("u_ch_wrong_times", recChapterBean.getChWrongTimes());
		values.put("u_ch_coin", recChapterBean.getChCoin());
        contentResolver.insert(CONTENT_URI, values);
    }

    /**
     * 复听章节获得的金币详情
     */
    public void updateChGetCoin(RecChapterBean recChapterBean){
        Uri CONTENT_URI = UserAction.ChapterGetCoin.CONTENT_URI;
        if (!isApk) {
            CONTENT_URI = UserAction.ChapterGetCoin.CONTENT_URI.buildUpon()
                    .authority(packageName + ".provider").build();
        }

        ContentValues values = new ContentValues();
        values.put("uid", recChapterBean.getUid());
		values.put("u_ch_id", recChapterBean.getChId());
		values.put("u_cls_id", recChapterBean.getClsId());
		// The coin detail row is timestamped with the chapter's end time.
		values.put("u_time", recChapterBean.getChEndTime());
		values.put("u_ch_coin", recChapterBean.getChCoin());
        contentResolver.insert(CONTENT_URI, values);
    }

    /**
     * 章节数据动态插入
     *
     * @param scheduleChapterBean 动态展示的章节表数据
     */
    public void updateChSchedule(ScheduleChapterBean scheduleChapterBean) {
        // Keeps one row per user, class and chapter holding running totals, unlike the append-only
        // record tables.
        Uri CONTENT_URI = UserAction.ScheduleChapter.CONTENT_URI;
        if (!isApk) {
            CONTENT_URI = UserAction.ScheduleChapter.CONTENT_URI.buildUpon()
                    .authority(packageName + ".provider").build();
        }

        ContentValues values = new ContentValues();
        values.put("uid", scheduleChapterBean.getUid());
		values.put("u_cls_id", scheduleChapterBean.getClassId().toUpperCase(Locale.ENGLISH));
		values.put("u_ch_id", scheduleChapterBean.getChId());
		values.put("u_ch_is_comp", scheduleChapterBean.getChIsComp());
		values.put("u_ch_total_time", scheduleChapterBean.getChTotalTime());
		values.put("u_ch_total_times", scheduleChapterBean.getChTotalTimes());
        values.put("u_ch_score_highest", scheduleChapterBean.getChScoreHighest());
		values.put("u_ch_coin_can_get", scheduleChapterBean.getChCanGetCoin());

        // 先尝试更新，没有更新到数据再插入
        String selection = "uid =? AND u_cls_id =? AND u_ch_id =?";
        // The key is uid, upper-cased class id and chapter id. The values also carry these key
        // columns, so the update leaves them unchanged and the fallback insert creates a complete
        // row.
        String[] args = new String[]{scheduleChapterBean.getUid(), scheduleChapterBean.getClassId().toUpperCase(Locale.ENGLISH), scheduleChapterBean.getChId()};
        int i = contentResolver.update(CONTENT_URI, values, selection, args);
        if (i == 0) {
            contentResolver.insert(CONTENT_URI, values);
        }
    }

    /**
     * 课程复听记录插入
     *
     * @param recClassBean 复听记录表数据
     */
    public void updateClsRec(RecClassBean recClassBean) {
        Uri CONTENT_URI = UserAction.RecClass.CONTENT_URI;
        if (!isApk) {
            CONTENT_URI = UserAction.RecClass.CONTENT_URI.buildUpon()
                    .authority(packageName + ".provider").build();
        }

        ContentValues values = new ContentValues();
        values.put("uid", recClassBean.getUid());
		values.put("u_cls_id", recClassBean.getClassId().toUpperCase(Locale.ENGLISH));
		values.put("u_cls_study_time", recClassBean.getClsStudyTime());
		values.put("u_be_start_time", recClassBean.getClsStartTime());
		values.put("u_be_end_time", recClassBean.getClsEndTime());

        // Each class replay is appended as a new row.
        contentResolver.insert(CONTENT_URI, values);

    }

    /**
     * 课程数据动态插入
     *
     * @param scheduleClassBean 动态展示的课程表数据
     */
    public void updateClsSchedule(ScheduleClassBean scheduleClassBean) {
        // Keeps one row per user and class with the counters and experience values the caller
        // already computed; nothing is calculated here.
        Uri CONTENT_URI = UserAction.ScheduleClass.CONTENT_URI;
        if (!isApk) {
            CONTENT_URI = UserAction.ScheduleClass.CONTENT_URI.buildUpon()
                    .authority(packageName + ".provider").build();
        }

        ContentValues values = new ContentValues();
        values.put("uid", scheduleClassBean.getUid());
		values.put("u_cls_id", scheduleClassBean.getClassId().toUpperCase(Locale.ENGLISH));
		values.put("u_cls_is_comp", scheduleClassBean.getClsIsComp());
		values.put("u_cls_total_time", scheduleClassBean.getClsTotalTime());
		values.put("u_cls_total_times", scheduleClassBean.getClsTotalTimes());
        values.put("u_cls_score_avg", scheduleClassBean.getClsScoreAvg());
        values.put("u_cls_coin_can_get", scheduleClassBean.getClsCanGetCoin());
        values.put("u_cls_unlock_exp", scheduleClassBean.getClsUnlockExp());
        values.put("u_cls_current_total_exp", scheduleClassBean.getClsCurrentTotalExp());
        values.put("u_cls_medal_exp", scheduleClassBean.getClsMedalExp());
		// The u_cls_max_exp column is filled from getClsTotalExp.
		values.put("u_cls_max_exp", scheduleClassBean.getClsTotalExp());

        // 先尝试更新，没有更新到数据再插入
        String selection = "uid =? AND u_cls_id =?";
        // Upsert keyed on uid and upper-cased class id, following the same pattern as
        // updateChSchedule.
        String[] args = new String[]{scheduleClassBean.getUid(), scheduleClassBean.getClassId().toUpperCase(Locale.ENGLISH)};
        int i = contentResolver.update(CONTENT_URI, values, selection, args);
        if (i == 0) {
            contentResolver.insert(CONTENT_URI, values);
        }
    }

    /**
     * 查询章节数据
     *
     * @param uid 用户id
     * @param u_cls_id 章节id
     * @return 章节表数据
     */
    @Override
    public ScheduleChapterBean getScheduleChapterBean(String uid, String u_cls_id) {

        Uri CONTENT_URI = UserAction.ScheduleChapter.CONTENT_URI;
        if (!isApk)
            CONTENT_URI = UserAction.ScheduleChapter.CONTENT_URI.buildUpon()
                    .authority(packageName + ".provider").build();
        String[] PROJECTION = {
			"u_ch_is_comp", // scheduleChapterBean.getChIsComp()
			"u_ch_score_highest", // scheduleChapterBean.getChScoreHighest()
			"u_ch_coin_can_get", // scheduleChapterBean.getChCanGetCoin()
			"u_ch_total_time", // scheduleChapterBean.getChTotalTime()
			"u_ch_total_times", // scheduleChapterBean.getChTotalTimes()
        };
        String selection = "uid =? AND u_cls_id =? AND u_ch_id =?";
        // The class id comes from this object's classId, so only rows of the class given at
        // construction are found. The second parameter is used as the chapter id.
        String[] args = new String[]{uid, classId.toUpperCase(Locale.ENGLISH), u_cls_id};
        Cursor cursor = contentResolver.query(CONTENT_URI, PROJECTION, selection, args, null);
        // The bean is created before the cursor is read and is always returned, with uid, class
        // and chapter set. When the cursor is null or empty, its counters keep the bean's
        // defaults.
        ScheduleChapterBean scheduleChapterBean = new ScheduleChapterBean();
        scheduleChapterBean.setUid(uid);
        scheduleChapterBean.setClassId(classId.toUpperCase(Locale.ENGLISH));
        scheduleChapterBean.setChId(u_cls_id);
        if (cursor != null) {
            // Only the first matching row is read.
            if (cursor.moveToFirst()) {
                int chIsComp = cursor.getInt(cursor.getColumnIndex("u_ch_is_comp"));
                int chScoreHighest = cursor.getInt(cursor.getColumnIndex("u_ch_score_highest"));
                long chTotalTime = cursor.getLong(cursor.getColumnIndex("u_ch_total_time"));
                int chTotalTimes = cursor.getInt(cursor.getColumnIndex("u_ch_total_times"));
                int chCanGetCoin = cursor.getInt(cursor.getColumnIndex("u_ch_coin_can_get"));

                scheduleChapterBean.setChIsComp(chIsComp);
                scheduleChapterBean.setChScoreHighest(chScoreHighest);
                scheduleChapterBean.setChTotalTime(chTotalTime);
                scheduleChapterBean.setChTotalTimes(chTotalTimes);
                scheduleChapterBean.setChCanGetCoin(chCanGetCoin);
            }

        }
        if (cursor != null)
            cursor.close();
        return scheduleChapterBean;
    }

    /**
     * 查询课程数据
     *
     * @param uid 用户id
     * @return 课程表数据
     */
    public ScheduleClassBean getScheduleClassBean(String uid) {

        Uri CONTENT_URI = UserAction.ScheduleClass.CONTENT_URI;
        if (!isApk)
            CONTENT_URI = UserAction.ScheduleClass.CONTENT_URI.buildUpon()
                    .authority(packageName + ".provider").build();
        // u_cls_max_exp is not in the projection, so the returned bean's total exp is not loaded
        // from storage.
        String[] PROJECTION = {
			"u_cls_is_comp", // scheduleClassBean.getClsIsComp()
			"u_cls_score_avg", // scheduleClassBean.getClsScoreAvg()
			"u_cls_coin_can_get", // scheduleClassBean.getClsCanGetCoin()
			"u_cls_total_time", // scheduleClassBean.getClsTotalTime()
			"u_cls_total_times", // scheduleClassBean.getClsTotalTimes()
			"u_cls_current_total_exp", // scheduleClassBean.getClsCurrentTotalExp()
			"u_cls_medal_exp", // scheduleClassBean.getClsMedalExp()
			"u_cls_unlock_exp", // scheduleClassBean.getClsUnlockExp()
        };
        String selection = "uid =? AND u_cls_id =?";
        // Uses the same constructor class id, with no chapter filter.
        String[] args = new String[]{uid, classId.toUpperCase(Locale.ENGLISH)};
        Cursor cursor = contentResolver.query(CONTENT_URI, PROJECTION, selection, args, null);
        // Always returned non-null; its fields stay at the bean's defaults when no row matches.
        ScheduleClassBean scheduleClassBean = new ScheduleClassBean();
        scheduleClassBean.setUid(uid);
        scheduleClassBean.setClassId(classId.toUpperCase(Locale.ENGLISH));
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int clsIsComp = cursor.getInt(cursor.getColumnIndex("u_cls_is_comp"));
                int clsScoreAvg = cursor.getInt(cursor.getColumnIndex("u_cls_score_avg"));
                long clsTotalTime = cursor.getLong(cursor.getColumnIndex("u_cls_total_time"));
                int clsTotalTimes = cursor.getInt(cursor.getColumnIndex("u_cls_total_times"));
                int clsCurrentTotalExp = cursor.getInt(cursor.getColumnIndex("u_cls_current_total_exp"));
                int clsUnlockExp = cursor.getInt(cursor.getColumnIndex("u_cls_unlock_exp"));
                int clsMedalExp = cursor.getInt(cursor.getColumnIndex("u_cls_medal_exp"));
                int clsCanGetCoin = cursor.getInt(cursor.getColumnIndex("u_cls_coin_can_get"));

                scheduleClassBean.setClsIsComp(clsIsComp);
                scheduleClassBean.setClsScoreAvg(clsScoreAvg);
                scheduleClassBean.setClsTotalTime(clsTotalTime);
                scheduleClassBean.setClsTotalTimes(clsTotalTimes);
                scheduleClassBean.setClsMedalExp(clsMedalExp);
                scheduleClassBean.setClsCurrentTotalExp(clsCurrentTotalExp);
                scheduleClassBean.setClsUnlockExp(clsUnlockExp);
                scheduleClassBean.setClsCanGetCoin(clsCanGetCoin);

            }

        }
        if (cursor != null)
            cursor.close();
        return scheduleClassBean;
    }

    /**
     * Sums getChCanGetCoin over every chapter key in the config's chMap, with one provider query
     * per chapter. The config must be set, because getChMap is called on it directly.
     */
    public int getClsCanGetCoin(String uid) {
        int clsCanGetCoin = 0;
        for (String chapterId : algorithmOfPraise.getAlgorithmSysBean().getChMap().keySet()) {
            clsCanGetCoin += getChCanGetCoin(uid, chapterId);
        }
        return clsCanGetCoin;
    }

    /**
     * Reads the chapter's stored replay count, or 0 when no row matches, and converts it with
     * getCoinNum. A chapter never replayed therefore gets sysCoinX to the power 0, which is the
     * full base coin, still subject to the minimum.
     */
    @Override
    public int getChCanGetCoin(String uid, String chapterId) {
        int chTotalTimes = 0;
        Uri CONTENT_URI = UserAction.ScheduleChapter.CONTENT_URI;
        if (!isApk)
            CONTENT_URI = UserAction.ScheduleChapter.CONTENT_URI.buildUpon()
                    .authority(packageName + ".provider").build();
        String[] PROJECTION = {
                "u_ch_total_times", // scheduleChapterBean.getChTotalTimes()
        };
        String selection = "uid =? AND u_cls_id =? AND u_ch_id =?";
        String[] args = new String[]{uid, classId.toUpperCase(Locale.ENGLISH), chapterId};
        Cursor cursor = contentResolver.query(CONTENT_URI, PROJECTION, selection, args, null);
        if (cursor != null && cursor.moveToFirst()) {
            chTotalTimes = cursor.getInt(cursor.getColumnIndex("u_ch_total_times"));
        }
        if (cursor != null)
            cursor.close();
        return algorithmOfPraise.getCoinNum(chTotalTimes, chapterId);
    }

    /**
     * Computes from a caller-supplied replay count without touching the provider.
     */
    @Override
    public int getChCanGetCoin(int chTotalTimes, String chapterId) {
        return algorithmOfPraise.getCoinNum(chTotalTimes, chapterId);
    }

    public int getClsAvgScore(String uid) {
        int score = 0;
        // Adds each chapter's highest score and divides by the chapter count with integer
        // division, so 90, 85 and 70 give 245 / 3 = 81. Returns 0 when the algorithm, its config
        // or chMap is null. An empty chMap makes the division throw ArithmeticException.
        if (algorithmOfPraise != null && algorithmOfPraise.getAlgorithmSysBean() != null
                && algorithmOfPraise.getAlgorithmSysBean().getChMap() != null) {
            for (String key : algorithmOfPraise.getAlgorithmSysBean().getChMap().keySet()) {
                score += getChHighestScore(uid, key);
            }
            score = score / algorithmOfPraise.getAlgorithmSysBean().getChMap().size();
        }
        return score;
    }

    /**
     * Costs one provider query per call through getScheduleChapterBean.
     */
    public int getChHighestScore(String uid, String chId) {
        return getScheduleChapterBean(uid, chId).getChScoreHighest();
    }

    /**
     * 判断所有章节的完成（以最后一章的完成状态为准）
     */
    @Override
    public boolean allChapterComplete(String u_cls_id, String uid) {
        Uri CONTENT_URI = UserAction.ScheduleChapter.CONTENT_URI;
        if (!isApk)
            CONTENT_URI = UserAction.ScheduleChapter.CONTENT_URI.buildUpon()
                    .authority(packageName + ".provider").build();
        String[] PROJECTION = {
			"u_ch_is_comp",
        };
        String selection = "u_cls_id =? AND uid =? AND u_ch_id =?";
        // The last chapter's id is built as "ch" plus the chapter count, so with 5 chapters the
        // row for "ch5" decides. This matches the final chapter only when chapter ids run ch1 to
        // chN. No matching row gives false.
        String[] args = new String[]{u_cls_id.toUpperCase(Locale.ENGLISH), uid, "ch" + algorithmOfPraise.getAlgorithmSysBean().getChMap().size()};
        Cursor cursor = contentResolver.query(CONTENT_URI, PROJECTION, selection, args, null);
        int isComp = 0;
        if (cursor != null && cursor.moveToFirst()) {
            isComp = cursor.getInt(cursor.getColumnIndex("u_ch_is_comp"));
        }
        if (cursor != null)
            cursor.close();
        return isComp == 1;
    }

    @Override
    public void updateTotalCoin(String uid, int coin) {
        Uri CONTENT_URI = UserAction.BabyInfo.CONTENT_URI;
        if (!isApk) {
            CONTENT_URI = UserAction.BabyInfo.CONTENT_URI.buildUpon()
                    .authority(packageName + ".provider").build();
        }

        ContentValues values = new ContentValues();
        // Read-modify-write: the stored coin_total plus coin is written back, so 120 stored plus
        // 15 becomes 135. Only an update is issued, so a uid without a BabyInfo row gets nothing
        // written.
        values.put("coin_total", getTotalCoin(uid) + coin);
        String where = "uid =?";
        String[] args = new String[]{uid};
        contentResolver.update(CONTENT_URI, values, where, args);
    }

    /**
     * Reads coin_total for the uid from BabyInfo without any class filter, returning 0 when no row
     * matches or the cursor is null.
     */
    public int getTotalCoin(String uid) {
        Uri CONTENT_URI = UserAction.BabyInfo.CONTENT_URI;
        if (!isApk)
            CONTENT_URI = UserAction.BabyInfo.CONTENT_URI.buildUpon()
                    .authority(packageName + ".provider").build();
        String[] PROJECTION = {
                "coin_total",
        };
        String selection = "uid =?";
        String[] args = new String[]{uid};
        Cursor cursor = contentResolver.query(CONTENT_URI, PROJECTION, selection, args, null);
        int coinTotal = 0;
        if (cursor != null && cursor.moveToFirst()) {
            coinTotal = cursor.getInt(cursor.getColumnIndex("coin_total"));
        }
        if (cursor != null)
            cursor.close();
        return coinTotal;
    }

    @Override
    public void dispose() {
        // The algorithm is disposed first, clearing its static instances and context. A later
        // DbUtil then gets a new AlgorithmOfPraise whose config stays null until
        // setAlgorithmSysBean is called.
        algorithmOfPraise.dispose();
        super.dispose();
    }

}
