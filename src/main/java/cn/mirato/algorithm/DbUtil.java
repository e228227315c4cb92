/*
 * Stores and reads a player's learning records through an Android ContentResolver, as the database
 * side of the BaseDb contract. Most methods first check BaseGame.EVENT.isProduct(); when it is
 * false, writes are skipped and reads return fixed values, empty beans or the superclass result.
 * Writers turn beans into ContentValues keyed by column name, and either insert a log row or
 * update a cumulative progress row and insert it if nothing matched. Readers query by uid and
 * upper-cased class id and fill beans from the first cursor row. The BaseAlgorithm set up in the
 * constructor turns stored counts into coin, completion and lock values.
 */
package cn.mirato.algorithm;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import cn.mirato.utils.BaseAlgorithm;
import cn.mirato.utils.BaseDb;
import cn.mirato.utils.BaseGame;

import com.mirato.bean.AlgorithmChBean;
import com.mirato.bean.AlgorithmSysBean;
import com.mirato.bean.PropConfigBean;
import com.mirato.bean.PropLogBean;
import com.mirato.bean.RecChapterBean;
import com.mirato.bean.RecClassBean;
import com.mirato.bean.RecWrongBean;
import com.mirato.bean.ScheduleChapterBean;
import com.mirato.bean.ScheduleClassBean;
import com.badlogic.gdx.Gdx;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Every provider URI is built the same way: the constant URI is used as is when isApk is true,
 * otherwise its authority is replaced by packageName + ".provider".
 */
public class DbUtil extends BaseDb {
	private ContentResolver contentResolver;
	private BaseAlgorithm algorithmOfPraise;
	/**
	 * Lower-cased with Locale.ENGLISH so the containment test in the constructor is
	 * case-insensitive and does not depend on the device locale.
	 */
	private String packageName;
	/**
	 * True when the package name contains the class id, ignoring case; it picks between the
	 * constant URIs and the package-based authority.
	 */
	private boolean isApk;

	/**
	 * Upper-cased in the constructor; the read queries use it as u_cls_id, so stored class ids are
	 * expected in upper case.
	 */
	private String classId = "";

	/**
	 * Example: a package name ending in "abc" with classId "Abc" gives isApk true and stores
	 * "ABC". The id is upper-cased before getInstance so the algorithm gets the same id used in
	 * queries, and init(this) runs last, once every field is set.
	 */
	public DbUtil(Context context, String classId) {
		super();
		packageName = context.getPackageName().toLowerCase(Locale.ENGLISH);
		if (packageName.contains(classId.toLowerCase(Locale.ENGLISH))) {
			isApk = true;
		}
		this.classId = classId.toUpperCase(Locale.ENGLISH);
		this.contentResolver = context.getContentResolver();
		this.algorithmOfPraise = AlgorithmOfPraise.getInstance(context, this.classId);
		init(this);
	}

	@Override
	public BaseAlgorithm getAlgorithmOfPraise() {
		return algorithmOfPraise;
	}

	@Override
	public AlgorithmSysBean getAlgorithmSysBean() {
		return algorithmOfPraise.getAlgorithmSysBean();
	}

	@Override
	public int queryChapterComp(String uid, String chapterId) {
		int result = 0;
		if (!BaseGame.EVENT.isProduct()) {
			return 1;
		}
		ScheduleChapterBean chUpdateBean = this.getScheduleChapterBean(uid, chapterId);
		if (chUpdateBean != null && chUpdateBean.getChTotalTimes() != 0) {
			result = algorithmOfPraise.getChapterComp(chUpdateBean);
		}
		return result;
	}

	@Override
	public int queryClassLock(ScheduleClassBean clsUpdateBean) {
		int result = 0;

		if (!BaseGame.EVENT.isProduct()) {
			return 0;
		}

		if (clsUpdateBean != null) {
			if (clsUpdateBean.getClsTotalTimes() != 0) {
				result = algorithmOfPraise.getClassLock(clsUpdateBean);
			}
		}

		return result;
	}

	@Override
	public void update(Object object) {
		if (!BaseGame.EVENT.isProduct()) {
			return;
		}
		if (object instanceof RecChapterBean) {
			// 记录章节历史记录，并单独记录本次章节获得的金币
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

	/**
	 * 记录错题集统计信息
	 */
	@Override
	public void updateWrongBean(List<RecWrongBean> wrongs) {
		if (!BaseGame.EVENT.isProduct()) {
			return;
		}
		for (RecWrongBean recWrongBean : wrongs) {
			updateRecWrong(recWrongBean);
		}
	}

	/**
	 * 记录错题集统计信息
	 */
	public void updateRecWrong(RecWrongBean recWrongBean) {
		if (!BaseGame.EVENT.isProduct()) {
			return;
		}
		Uri uri = UserAction.RecWrong.CONTENT_URI;
		if (!isApk) {
			uri = uri.buildUpon().authority(packageName + ".provider").build();
		}
		ContentValues values = new ContentValues();
		values.put("uid", recWrongBean.getUid());
		values.put("play_id", recWrongBean.getPlayId());
		values.put("u_cls_id", recWrongBean.getClassId().toUpperCase(Locale.ENGLISH));
		values.put("u_ch_id", recWrongBean.getChId());
		values.put("study_id", recWrongBean.getStudyId());
		values.put("u_study_wrong_times", recWrongBean.getChWrongTimes());

		contentResolver.insert(uri, values);
	}

	/**
	 * 记录章节游戏时间统计信息
	 */
	public void updateChRec(RecChapterBean recChapterBean) {
		if (!BaseGame.EVENT.isProduct()) {
			return;
		}
		Uri uri = UserAction.RecChapter.CONTENT_URI;
		if (!isApk) {
			uri = uri.buildUpon().authority(packageName + ".provider").build();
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

		contentResolver.insert(uri, values);
	}

	/**
	 * 记录章节获得的金币
	 */
	public void updateChGetCoin(RecChapterBean recChapterBean) {
		if (!BaseGame.EVENT.isProduct()) {
			return;
		}
		Uri uri = UserAction.ChapterGetCoin.CONTENT_URI;
		if (!isApk) {
			uri = uri.buildUpon().authority(packageName + ".provider").build();
		}
		ContentValues values = new ContentValues();
		values.put("uid", recChapterBean.getUid());
		values.put("u_ch_id", recChapterBean.getChId());
		values.put("u_cls_id", recChapterBean.getClsId());
		values.put("u_time", recChapterBean.getChEndTime());
		values.put("u_ch_coin", recChapterBean.getChCoin());

		contentResolver.insert(uri, values);
	}

	/**
	 * 章节进度累计统计信息
	 */
	public void updateChSchedule(ScheduleChapterBean scheduleChapterBean) {
		if (!BaseGame.EVENT.isProduct()) {
			return;
		}
		Uri uri = UserAction.ScheduleChapter.CONTENT_URI;
		if (!isApk) {
			uri = uri.buildUpon().authority(packageName + ".provider").build();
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

		String where = "uid =? AND u_cls_id =? AND u_ch_id =?";
		String[] selectionArgs = { scheduleChapterBean.getUid(), scheduleChapterBean.getClassId().toUpperCase(Locale.ENGLISH), scheduleChapterBean.getChId() };

		int result = contentResolver.update(uri, values, where, selectionArgs);
		if (result == 0) {
			contentResolver.insert(uri, values);
		}
	}

	/**
	 * 记录类课程游戏时间统计信息
	 */
	public void updateClsRec(RecClassBean recClassBean) {
		if (!BaseGame.EVENT.isProduct()) {
			return;
		}
		Uri uri = UserAction.RecClass.CONTENT_URI;
		if (!isApk) {
			uri = uri.buildUpon().authority(packageName + ".provider").build();
		}
		ContentValues values = new ContentValues();

		values.put("uid", recClassBean.getUid());
		values.put("u_cls_id", recClassBean.getClassId().toUpperCase(Locale.ENGLISH));
		values.put("u_cls_study_time", recClassBean.getClsStudyTime());
		values.put("u_be_start_time", recClassBean.getClsStartTime());
		values.put("u_be_end_time", recClassBean.getClsEndTime());

		contentResolver.insert(uri, values);
	}

	/**
	 * 类课程进度累计统计信息
	 */
	public void updateClsSchedule(ScheduleClassBean scheduleClassBean) {
		if (!BaseGame.EVENT.isProduct()) {
			return;
		}
		Uri uri = UserAction.ScheduleClass.CONTENT_URI;
		if (!isApk) {
			uri = uri.buildUpon().authority(packageName + ".provider").build();
		}
		ContentValues values = new ContentValues();
		values.put("uid", scheduleClassBean.getUid());
		values.put("u_cls_id", scheduleClassBean.getClassId().toUpperCase(Locale.ENGLISH));

		values.put("u_cls_is_comp", scheduleClassBean.getClsIsComp());
		values.put("u_cls_total_time", scheduleClassBean.getClsTotalTime());
		values.put("u_cls_total_times", scheduleClassBean.getClsTotalTimes());

		values.put("u_cls_score_avg", scheduleClassBean.getClsScoreAvg());
		values.put("u_cls_coin_can_get", scheduleClassBean.getClsCanGetCoin());

		values.put("u_cls_score_avg", scheduleClassBean.getClsScoreAvg());
		values.put("u_cls_unlock_exp", scheduleClassBean.getClsUnlockExp());
		values.put("u_cls_current_total_exp", scheduleClassBean.getClsCurrentTotalExp());
		values.put("u_cls_medal_exp", scheduleClassBean.getClsMedalExp());
		values.put("u_cls_max_exp", scheduleClassBean.getClsTotalExp());

		String where = "uid =? AND u_cls_id =?";
		String[] selectionArgs = { scheduleClassBean.getUid(), scheduleClassBean.getClassId().toUpperCase(Locale.ENGLISH) };

		int result = contentResolver.update(uri, values, where, selectionArgs);
		if (result == 0) {
			contentResolver.insert(uri, values);
		}
	}

	@Override
	public ScheduleChapterBean getScheduleChapterBean(String uid, String chapterId) {
		ScheduleChapterBean scheduleChapterBean;
		if (!BaseGame.EVENT.isProduct()) {
			scheduleChapterBean = new ScheduleChapterBean();
		} else {
			Uri uri = UserAction.ScheduleChapter.CONTENT_URI;
			if (!isApk) {
				uri = uri.buildUpon().authority(packageName + ".provider").build();
			}
			String[] projection = new String[] { "u_ch_is_comp", "u_ch_score_highest", "u_ch_coin_can_get",
					"u_ch_total_time", "u_ch_total_times" };
			String selection = "uid =? AND u_cls_id =? AND u_ch_id =?";
			String[] selectionArgs = { uid, classId.toUpperCase(Locale.ENGLISH), chapterId };
			Cursor cursor = contentResolver.query(uri, projection, selection, selectionArgs, null);
			scheduleChapterBean = new ScheduleChapterBean();
			scheduleChapterBean.setUid(uid);
			scheduleChapterBean.setClassId(classId.toUpperCase(Locale.ENGLISH));
			scheduleChapterBean.setChId(chapterId);
			// Only the first row is read, and the cursor is closed whether or not a row was found.
			if (cursor != null && cursor.moveToFirst()) {
				int isComp = cursor.getInt(cursor.getColumnIndex("u_ch_is_comp"));
				int heighestScore = cursor.getInt(cursor.getColumnIndex("u_ch_score_highest"));
				long totalTime = cursor.getLong(cursor.getColumnIndex("u_ch_total_time"));
				int totalTimes = cursor.getInt(cursor.getColumnIndex("u_ch_total_times"));
				int canGetCoin = cursor.getInt(cursor.getColumnIndex("u_ch_coin_can_get"));
				scheduleChapterBean.setChIsComp(isComp);
				scheduleChapterBean.setChScoreHighest(heighestScore);
				scheduleChapterBean.setChTotalTime(totalTime);
				scheduleChapterBean.setChTotalTimes(totalTimes);
				scheduleChapterBean.setChCanGetCoin(canGetCoin);
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return scheduleChapterBean;
	}

	/**
	 * Same pattern as the chapter read. It reads eight progress and experience columns from the
	 * first matching row, and keys the query on the instance classId.
	 */
	public ScheduleClassBean getScheduleClassBean(String uid) {
		ScheduleClassBean scheduleClassBean;
		if (!BaseGame.EVENT.isProduct()) {
			scheduleClassBean = new ScheduleClassBean();
		} else {
			Uri uri = UserAction.ScheduleClass.CONTENT_URI;
			if (!isApk) {
				uri = uri.buildUpon().authority(packageName + ".provider").build();
			}
			String[] projection = new String[] { "u_cls_is_comp", "u_cls_score_avg", "u_cls_coin_can_get", "u_cls_total_time",
					"u_cls_total_times", "u_cls_current_total_exp", "u_cls_medal_exp", "u_cls_unlock_exp" };
			String selection = "uid =? AND u_cls_id =?";
			String[] selectionArgs = { uid, classId.toUpperCase(Locale.ENGLISH) };
			Cursor cursor = contentResolver.query(uri, projection, selection, selectionArgs, null);
			scheduleClassBean = new ScheduleClassBean();
			scheduleClassBean.setUid(uid);
			scheduleClassBean.setClassId(classId.toUpperCase(Locale.ENGLISH));
			if (cursor != null && cursor.moveToFirst()) {
				int isComp = cursor.getInt(cursor.getColumnIndex("u_cls_is_comp"));
				int avgScore = cursor.getInt(cursor.getColumnIndex("u_cls_score_avg"));
				long totalTime = cursor.getLong(cursor.getColumnIndex("u_cls_total_time"));
				int totalTimes = cursor.getInt(cursor.getColumnIndex("u_cls_total_times"));

				int currentTotalExp = cursor.getInt(cursor.getColumnIndex("u_cls_current_total_exp"));
				int unLockExp = cursor.getInt(cursor.getColumnIndex("u_cls_unlock_exp"));
				int medalExp = cursor.getInt(cursor.getColumnIndex("u_cls_medal_exp"));

				int canGetCoin = cursor.getInt(cursor.getColumnIndex("u_cls_coin_can_get"));
				scheduleClassBean.setClsIsComp(isComp);
				scheduleClassBean.setClsScoreAvg(avgScore);
				scheduleClassBean.setClsTotalTime(totalTime);
				scheduleClassBean.setClsTotalTimes(totalTimes);
				scheduleClassBean.setClsMedalExp(medalExp);
				scheduleClassBean.setClsCurrentTotalExp(currentTotalExp);
				scheduleClassBean.setClsUnlockExp(unLockExp);
				scheduleClassBean.setClsCanGetCoin(canGetCoin);
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return scheduleClassBean;
	}

	/**
	 * 获取类课程各章节可获得金币的总数
	 */
	public int getClsCanGetCoin(String uid) {
		int coin = 0;
		if (!BaseGame.EVENT.isProduct()) {
			return 0;
		}
		Map<String, AlgorithmChBean> map = algorithmOfPraise.getAlgorithmSysBean().getChMap();
		Set<String> keySet = map.keySet();
		for (Iterator<String> iterator = keySet.iterator(); iterator.hasNext();) {
			String chId = iterator.next();
			coin += getChCanGetCoin(uid, chId);
		}
		return coin;
	}

	/**
	 * 获取章节可获得金币
	 */
	@Override
	public int getChCanGetCoin(String uid, String chId) {
		int coin;
		if (!BaseGame.EVENT.isProduct()) {
			return 0;
		}
		int times = 0;
		Uri uri = UserAction.ScheduleChapter.CONTENT_URI;
		if (!isApk) {
			uri = uri.buildUpon().authority(packageName + ".provider").build();
		}
		String[] projection;
		// 直接查询游戏次数
		projection = new String[] { "u_ch_total_times" };
		String selection = "uid =? AND u_cls_id =? AND u_ch_id =?";
		String[] selectionArgs = { uid, classId.toUpperCase(Locale.ENGLISH), chId };
		Cursor cursor = contentResolver.query(uri, projection, selection, selectionArgs, null);
		if (cursor != null && cursor.moveToFirst()) {
			times = cursor.getInt(cursor.getColumnIndex("u_ch_total_times"));
		}
		if (cursor != null) {
			cursor.close();
		}
		coin = algorithmOfPraise.getCoinNum(times, chId);

		return coin;
	}

	@Override
	public int getChCanGetCoin(int times, String chId) {

		return BaseGame.EVENT.isProduct() ? algorithmOfPraise.getCoinNum(times, chId) : 0;
	}

	/**
	 * 获取类课程各章节最高分的平均分
	 */
	public int getClsAvgScore(String uid) {
		int avgScore = 0;
		if (!BaseGame.EVENT.isProduct()) {
			return 0;
		}
		int score = 0;
		// Checked before the loop because getChMap is dereferenced both for iteration and for the
		// divisor.
		if (algorithmOfPraise == null || algorithmOfPraise.getAlgorithmSysBean() == null || algorithmOfPraise.getAlgorithmSysBean().getChMap() == null)
			return 0;
		Map<String, AlgorithmChBean> map = algorithmOfPraise.getAlgorithmSysBean().getChMap();
		Set<String> keySet = map.keySet();
		for (Iterator<String> iterator = keySet.iterator(); iterator.hasNext();) {
			String chId = iterator.next();
			score += getChHighestScore(uid, chId);
		}
		avgScore = score / algorithmOfPraise.getAlgorithmSysBean().getChMap().size();
		return avgScore;
	}

	/**
	 * 获取章节最高分
	 */
	public int getChHighestScore(String uid, String chapterId) {
		if (!BaseGame.EVENT.isProduct()) {
			return 0;
		}
		return getScheduleChapterBean(uid, chapterId).getChScoreHighest();
	}

	@Override
	public boolean allChapterComplete(String classId, String uid) {
		boolean complete = true;
		if (BaseGame.EVENT.isProduct()) {
			int isComplete = 0;
			Uri uri = UserAction.ScheduleChapter.CONTENT_URI;
			if (!isApk) {
				uri = uri.buildUpon().authority(packageName + ".provider").build();
			}
			String[] projection = new String[] { "u_ch_is_comp" };
			String selection = "u_cls_id =? AND uid =? AND u_ch_id =?";
			String[] selectionArgs = { classId.toUpperCase(Locale.ENGLISH), uid, "ch" + algorithmOfPraise.getAlgorithmSysBean().getChMap().size() };

			Cursor cursor = contentResolver.query(uri, projection, selection, selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {
				isComplete = cursor.getInt(cursor.getColumnIndex("u_ch_is_comp"));
			}
			if (cursor != null) {
				cursor.close();
			}
			complete = isComplete == 1;
		}
		return complete;
	}

	@Override
	public boolean someChapterComplete(String classId, String chId, String uid) {
		boolean complete = true;
		if (BaseGame.EVENT.isProduct()) {
			int isComplete = 0;
			Uri uri = UserAction.ScheduleChapter.CONTENT_URI;
			if (!isApk) {
				uri = uri.buildUpon().authority(packageName + ".provider").build();
			}
			String[] projection = new String[] { "u_ch_is_comp" };
			String selection = "u_cls_id =? AND uid =? AND u_ch_id =?";
			String[] selectionArgs = { classId.toUpperCase(Locale.ENGLISH), uid, chId };

			Cursor cursor = contentResolver.query(uri, projection, selection, selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {
				isComplete = cursor.getInt(cursor.getColumnIndex("u_ch_is_comp"));
			}
			if (cursor != null) {
				cursor.close();
			}
			complete = isComplete == 1;
		}
		return complete;
	}

	@Override
	public void updateTotalCoin(String uid, int coin) {
		if (BaseGame.EVENT.isProduct()) {
			Uri uri = UserAction.BabyInfo.CONTENT_URI;
			if (!isApk) {
				uri = uri.buildUpon().authority(packageName + ".provider").build();
			}
			ContentValues values = new ContentValues();
			values.put("coin_total", getTotalCoin(uid) + coin);

			String where = "uid =?";
			String[] selectionArgs = { uid };
			contentResolver.update(uri, values, where, selectionArgs);
		}
	}

	/**
	 * Returns 0 when no row matches the uid or outside product mode.
	 */
	public int getTotalCoin(String uid) {
		int total = 0;
		if (!BaseGame.EVENT.isProduct()) {
			return 0;
		}
		Uri uri = UserAction.BabyInfo.CONTENT_URI;
		if (!isApk) {
			uri = uri.buildUpon().authority(packageName + ".provider").build();
		}
		String[] projection = new String[] { "coin_total" };
		String selection = "uid =?";
		String[] selectionArgs = { uid };
		Cursor cursor = contentResolver.query(uri, projection, selection, selectionArgs, null);
		if (cursor != null && cursor.moveToFirst()) {
			total = cursor.getInt(cursor.getColumnIndex("coin_total"));
		}
		if (cursor != null) {
			cursor.close();
		}
		return total;
	}

	@Override
	public void dispose() {
		Gdx.app.log("DbUtil-android", "dispose");
		algorithmOfPraise.dispose();
		super.dispose();
	}

	/**
	 * 道具配置
	 */
	@Override
	public List<PropConfigBean> queryPropConfigBean(String clzId) {
		List<PropConfigBean> list;
		if (!BaseGame.EVENT.isProduct()) {
			list = super.queryPropConfigBean(clzId);
		} else {
			Uri uri = Uri.parse("content://com.elrotro.mtos.provider/prop_config");
			if (!isApk) {
				uri = uri.buildUpon().authority(packageName + ".provider").build();
			}
			Cursor cur = contentResolver.query(uri, null, "clzId = ? AND status != ?", new String[] { clzId.toUpperCase(), "0" }, null);
			if (cur == null || cur.getCount() == 0) {
				// Close failures are swallowed so the fallback still runs.
				try {
					if (cur != null) {
						cur.close();
					}
				} catch (Exception e) {
				}
				list = super.queryPropConfigBean(clzId);
			} else {
				// The list is sized to the row count. The cursor starts before the first row, so
				// moveToNext visits every row once.
				list = new ArrayList<PropConfigBean>(cur.getCount());
				PropConfigBean propConfigBean = null;
				while (cur.moveToNext()) {
					propConfigBean = new PropConfigBean();
					propConfigBean.setClzId(cur.getString(cur.getColumnIndex("clzId")));
					propConfigBean.setPropId(cur.getString(cur.getColumnIndex("propId")));
					propConfigBean.setLimitCount(cur.getInt(cur.getColumnIndex("limitCount")));
					propConfigBean.setStatus(cur.getInt(cur.getColumnIndex("status")));
					propConfigBean.setResType(cur.getInt(cur.getColumnIndex("resType")));
					list.add(propConfigBean);
				}
				try {
					cur.close();
				} catch (Exception e) {
				}
			}
		}
		return list;
	}

	/**
	 * 道具使用信息
	 */
	@Override
	public PropLogBean queryPropLogBean(String clzId, String propId, String uid) {
		PropLogBean bean;
		if (!BaseGame.EVENT.isProduct()) {
			bean = super.queryPropLogBean(clzId, propId, uid);
		} else {
			Uri uri = Uri.parse("content://com.elrotro.mtos.provider/prop_log");
			if (!isApk) {
				uri = uri.buildUpon().authority(packageName + ".provider").build();
			}
			Cursor cur = contentResolver.query(uri, null, "clzId = ? AND uid = ? AND propId = ?", new String[] { clzId.toUpperCase(), uid, propId }, null);
			if (cur == null || cur.getCount() == 0 || !cur.moveToNext()) {
				try {
					if (cur != null) {
						cur.close();
					}
				} catch (Exception e) {
				}
				bean = super.queryPropLogBean(clzId, propId, uid);
			} else {
				bean = new PropLogBean();
				bean.setClzId(cur.getString(cur.getColumnIndex("clzId")));
				bean.setUid(cur.getString(cur.getColumnIndex("uid")));
				bean.setPropId(cur.getString(cur.getColumnIndex("propId")));
				bean.setPropCount(cur.getInt(cur.getColumnIndex("propCount")));
				try {
					cur.close();
				} catch (Exception e) {
				}
			}
		}
		return bean;
	}

	/**
	 * 更新出场道具的使用次数
	 */
	@Override
	public boolean updatePropLogBean(PropLogBean bean) {
		boolean result = true;
		if (!BaseGame.EVENT.isProduct()) {
			result = super.updatePropLogBean(bean);
		} else {
			if (bean != null && bean.getPropId() != null && bean.getUid() != null && bean.getClzId() != null && bean.getPropCount() >= 0) {
				Uri uri = Uri.parse("content://com.elrotro.mtos.provider/prop_log");
				if (!isApk) {
					uri = uri.buildUpon().authority(packageName + ".provider").build();
				}
				try {
					// The capacity of 1 is only an initial size; the map grows as the key columns
					// are added.
					ContentValues mContentValues = new ContentValues(1);

					mContentValues.put("propCount", bean.getPropCount() + 1);
					if (bean.getPropCount() == 0) {
						mContentValues.put("clzId", bean.getClzId().toUpperCase());
						mContentValues.put("uid", bean.getUid());
						mContentValues.put("propId", bean.getPropId());
						// Insert returning null is treated as failure, and so is an update that
						// changes no rows.
						if (contentResolver.insert(uri, mContentValues) == null) {
							result = false;
						}
					} else {
						mContentValues.put("isNeedSync", 1);
						if (contentResolver.update(uri, mContentValues, "clzId = ? AND uid = ? AND propId = ?",
								new String[] { bean.getClzId().toUpperCase(), bean.getUid(), bean.getPropId() }) <= 0) {
							result = false;
						}
					}
				} catch (Exception e) {
					// Any exception during the provider write hands the same bean to the
					// superclass and returns its result.
					result = super.updatePropLogBean(bean);
				}
			} else {
				result = false;
			}
		}
		return result;
	}
}
