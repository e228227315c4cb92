/*
 * Turns the launching Intent into game settings and runs a libGDX game on Android. The constructor
 * reads Intent extras into an AndroidEvent, detects device and debug flags, picks a run mode
 * (market, MTOS or app) and a speech engine, then starts the game and, in product mode, opens the
 * per-class database. The host activity forwards its touch and lifecycle calls here. onResume and
 * onPause add up study time, and finish writes the class records and sends tracking events. A
 * static instance points at the newest launcher until onDestroy clears it.
 */
package com.elrotro.androidGdx;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.WindowManager;

import cn.mirato.algorithm.AlgorithmOfPraise;
import cn.mirato.algorithm.DbUtil;
import cn.mirato.debug.Debug;
import cn.mirato.debug.OnGestureAdapter;
import cn.mirato.utils.BaseEvent;
import cn.mirato.utils.BaseGame;
import cn.mirato.utils.BaseScreen;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mirato.bean.AlgorithmSysBean;
import com.mirato.bean.RecClassBean;
import com.mirato.bean.ScheduleClassBean;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.elrotro.utils.FormatUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

public abstract class BaseLauncher {
	protected AndroidApplicationConfiguration config;
	protected AndroidApplication app;

	protected DbUtil dbUtil;
	private AlgorithmSysBean algorithmSysBean;
	protected RecClassBean recClassBean;
	protected ScheduleClassBean scheduleClassBean;
	/**
	 * startTime marks the start of the current foreground span; studyTime sums every finished span
	 * across pauses, in milliseconds.
	 */
	protected long startTime, studyTime;

	protected AndroidEvent event;
	protected int baseCoin;// 初始币数量
	protected int baseCountExp;// 答题次数
	protected int baseTimeExp;// 答题时间
	protected int baseScoreExp;// 答题得分
	/**
	 * Stays -1 when the Intent has no userType; initEvent then infers it from the uid.
	 */
	protected int userType;// 1市场 2老师

	private GestureDetector detector;
	/**
	 * Set by the constructor and cleared in onDestroy, so get() returns null before construction
	 * and after destroy.
	 */
	private static BaseLauncher instance;

	public BaseLauncher(AndroidApplication app) {
		this.app = app;
		instance = this;

		initEvent();

		// Build.DISPLAY is read by reflection; any exception skips setMX20, leaving the event's
		// default.
		boolean isMX20 = false;
		try {
			Class<?> cl = Class.forName("android.os.Build");
			isMX20 = cl.getField("DISPLAY").get(cl).toString()
					.startsWith("MX20");
			event.setMX20(isMX20);
		} catch (Exception e) {
		}
		// If the application info cannot be read, debug mode is assumed on.
		try {
			ApplicationInfo info = app.getApplicationInfo();
			event.setDebug((info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
		} catch (Exception e) {
			event.setDebug(true);
		}
		// setMode and initSpeech both read values that initEvent stored on event, so they must run
		// after it.
		setMode();
		initSpeech();
		config = new AndroidApplicationConfiguration();
		// Asks the libGDX backend for 2-sample multisample antialiasing.
		config.numSamples = 2;
		detector = new GestureDetector(app, new OnGestureAdapter() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2,
					float distanceX, float distanceY) {
				try {
					// A three-finger drag where distanceY < -20 (the finger moved down more than
					// 20 pixels since the last scroll callback) opens the debug panel, outside
					// market and product modes only. If the call throws, a warning is logged and
					// the gesture is not consumed.
					if (!event.isMarket() && !event.isProduct() && e2.getPointerCount() == 3 && distanceY < -20) {
						return Debug.get().show();
					}
				} catch (Exception e) {
					Log.w("debug", "debug == null");
				}
				return false;
			}
		});
		// initGame is an abstract hook called from this constructor, so a subclass's own field
		// initializers have not run yet when it executes.
		app.initialize(initGame(), config);
		initDb();
		if (!event.isMarket() && !event.isProduct()) {
			Debug.init(app);// 开发者模式
		}
		MobclickAgent.setScenarioType(app,
				MobclickAgent.EScenarioType.E_UM_GAME);
	}

	protected abstract BaseGame initGame();

	/**
	 * The host activity must forward touches here for the debug gesture to work; the return value
	 * says whether the detector consumed the event.
	 */
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return detector.onTouchEvent(ev);
	}

	private void initEvent() {
		Intent i = app.getIntent();

		// Defaults apply when an extra is absent: 100 coins, 50 for count, 10 for time and 10 for
		// score.
		baseCoin = i.getIntExtra("sp_base_number_coin", 100);
		baseCountExp = i.getIntExtra("sp_base_number_count", 50);
		baseTimeExp = i.getIntExtra("sp_base_number_time", 10);
		baseScoreExp = i.getIntExtra("sp_base_number_score", 10);
		userType = i.getIntExtra("userType", -1);

		event = new AndroidEvent();
		event.setAppNames(app.getPackageName());
		// classInfo may be missing from a launch that carries extras; the free flag then keeps
		// its default.
		if ((i != null) && (i.getExtras() != null)) {
			event.init(1423, 800, i.getStringExtra("classId"));
			event.setUid(i.getStringExtra("uid"));
			event.setAbsPath(i.getStringExtra("classPath"));
			event.setPyLevel(i.getIntExtra("pyLevel", -1));
			event.setJsonData(i.getStringExtra("data"));
			String classInfo = i.getStringExtra("classInfo");
			JSONObject jo = JSON.parseObject(classInfo);
			if (jo != null)
				event.setFree(jo.getBooleanValue("is_free"));
			event.setToken(i.getStringExtra("token"));
			event.setPhone(i.getStringExtra("phone"));
			event.setPropPath(i.getStringExtra("propPath"));
			event.setLoginOrRegisterChId(i.getStringExtra("loginOrRegisterChId"));
		}
		// Inference only runs when the Intent gave no type: an empty uid gives 1, and a
		// nine-character uid starting with "21" (e.g. "210000001") gives 2. Any other uid leaves
		// -1.
		if (userType == -1) {
			if (isEmpty(event.getUid())) {
				userType = 1;// 市场版
			} else if (event.getUid().length() == 9
					&& event.getUid().startsWith("21")) {
				userType = 2;// 老师
			}
		}
		// Without a classPath extra, files go to external app storage when it is mounted,
		// otherwise to internal storage, always with a trailing separator.
		if (isEmpty(event.getAbsPath())) {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED))
				event.setAbsPath(app.getExternalFilesDir(null)
						.getAbsolutePath() + File.separator);
			else
				event.setAbsPath(app.getFilesDir().getAbsolutePath()
						+ File.separator);

		}
	}

	/**
	 * 若存在 SingEngine，EN、FZ 及 12 之后的 LZ 课程使用 SingEngineSpeech，其余使用 AndroidSpeech
	 */
	private void initSpeech() {
		try {
			Class.forName("com.xs.SingEngine");
			if (event.getClassType() == BaseEvent.ClassType.EN
					|| (event.getClassType() == BaseEvent.ClassType.LZ && event
							.getClassIndex() > 12)
					|| event.getClassType() == BaseEvent.ClassType.FZ) {
				SingEngineSpeech.init(new SingEngineSpeech(app));
			} else {
				AndroidSpeech.init(new AndroidSpeech(app));
			}
		} catch (ClassNotFoundException ex) {
			AndroidSpeech.init(new AndroidSpeech(app));
		}
	}

	/**
	 * Only product mode opens the database, so dbUtil stays null otherwise; updateData and
	 * onDestroy rely on that null check. Class ids are upper-cased with Locale.ENGLISH so the
	 * device locale cannot change letters such as "i".
	 */
	protected void initDb() {
		if (event.isProduct()) {
			startTime = System.currentTimeMillis();
			// 初始化数据库
			dbUtil = new DbUtil(app, event.getClassId().toUpperCase(
					Locale.ENGLISH));
			algorithmSysBean = dbUtil.getAlgorithmSysBean();
			recClassBean = new RecClassBean();
			scheduleClassBean = dbUtil.getScheduleClassBean(event.getUid());
			recClassBean.setUid(event.getUid());
			recClassBean.setClassId(event.getClassId().toUpperCase(
					Locale.ENGLISH));
			recClassBean.setClsStartTime(startTime);
			event.setScheduleClassBean(scheduleClassBean);
			event.setRecClassBean(recClassBean);
			// The Intent's base values overwrite those loaded from the database.
			algorithmSysBean.setCoin(baseCoin);
			algorithmSysBean.setTimesExp(baseCountExp);
			algorithmSysBean.setScoreExp(baseScoreExp);
			algorithmSysBean.setTimeExp(baseTimeExp);
		}
	}

	protected void setMode() {
		// userType 0 or 2 grants super-user rights, but only 2 marks a teacher.
		event.setSuperUser(userType == 0 || userType == 2);
		event.setTeacher(userType == 2);
		if (isEmpty(event.getUid())) {
			Log.d("启动模式", ">>>>>市场模式<<<<<");
			event.setMarket(true);
			event.setProduct(false);
			event.setMTOS(false);
		} else {
			// MTOS mode applies when the package name contains the class id (case-insensitive) or
			// is exactly com.elrotro.mtos.
			if (app.getPackageName().toLowerCase()
					.contains(event.getClassId().toLowerCase())
					|| app.getPackageName().equals("com.elrotro.mtos")) {
				Log.d("启动模式", ">>>>>麦宝模式<<<<<");
				event.setMarket(false);
				event.setProduct(true);
				event.setMTOS(true);
			} else {
				Log.d("启动模式", ">>>>>App模式<<<<<");
				event.setMarket(false);
				event.setProduct(true);
				event.setMTOS(false);
			}
		}
	}

	public void onResume() {
		MobclickAgent.onResume(app);
		// Resetting the start here keeps paused time out of studyTime.
		startTime = System.currentTimeMillis();
		if (BaseScreen.getScreen() != null
				&& BaseScreen.getScreen().currentChapter() != null)
			BaseScreen.getScreen().currentChapter().onResume();
	}

	public void onPause() {
		MobclickAgent.onPause(app);
		wake(false);
		// Adds the span since the last resume and lets the screen sleep again.
		studyTime += System.currentTimeMillis() - startTime;
		if (BaseScreen.getScreen() != null
				&& BaseScreen.getScreen().currentChapter() != null)
			BaseScreen.getScreen().currentChapter().onPause();
	}

	public void onBackPressed() {
		if (BaseScreen.getScreen() != null)
			BaseScreen.getScreen().onBack(false);
	}

	public void finish() {
		System.out.println("BaseLauncher finish");
		// Records are written here, before the activity goes away, rather than in onDestroy.
		updateData();
	}

	public void onDestroy() {
		System.out.println("BaseLauncher onDestroy");
		wake(false);
		if (dbUtil != null)
			dbUtil.dispose();
		// Releases the database first, then drops the static reference so get() no longer returns
		// a dead launcher.
		instance = null;
	}

	private void updateData() {
		System.out.println("isProduct==" + event.isProduct() + "==="
				+ (dbUtil == null));
		if (event.isProduct() && dbUtil != null) {
			long endTime = System.currentTimeMillis();
			studyTime += endTime - startTime;
			// A start below 1000 ms means it was never set, and over 86,400,000 ms (24 hours) is
			// treated as bogus. Both are replaced by a 30-minute session (1,800,000 ms) ending
			// now, e.g. endTime 10,000,000 gives startTime 8,200,000 and studyTime 1,800,000.
			if (startTime < 1000 || studyTime > 86400000) {
				startTime = endTime - 1800000;
				studyTime = endTime - startTime;
				if (BaseGame.EVENT.isProduct())
					recClassBean.setClsStartTime(startTime);
			}
			recClassBean.setClsStudyTime(studyTime);
			recClassBean.setClsEndTime(endTime);
			scheduleClassBean = event.getScheduleClassBean();
			boolean isComp = dbUtil.allChapterComplete(event.getClassId(), event.getUid());
			System.out.println("isPlay==" + event.isPlay() + "===allComplete==" + isComp);
			// Total time and study count grow only when the class was played and every chapter is
			// complete.
			if (event.isPlay()&&isComp) {
				scheduleClassBean.setClsTotalTime(scheduleClassBean.getClsTotalTime() + studyTime);
				scheduleClassBean.setClsTotalTimes(scheduleClassBean.getClsTotalTimes() + 1);// 记录该课程学习总次数
			}
			// The stored average never drops: the larger of the old and the current average is
			// kept.
			scheduleClassBean.setClsScoreAvg(Math.max(scheduleClassBean.getClsScoreAvg(),dbUtil.getClsAvgScore(event.getUid())));// 记录该课程学习中,平均得分
			// MTOS mode takes completion from the lock query; other modes store 1 or 0 from the
			// chapter check.
			if (event.isMTOS()) {
				int clsIsComp = dbUtil.queryClassLock(scheduleClassBean);
				scheduleClassBean.setClsIsComp(clsIsComp);
			} else {
				scheduleClassBean.setClsIsComp(isComp ? 1: 0);
			}
			
			// Obtainable experience is the sum of each base value times its upper bound, e.g.
			// score 10×3, time 10×2 and count 50×1 give 100.
			int averExp = algorithmSysBean.getScoreExp()* algorithmSysBean.getScoreUpper()
					+ algorithmSysBean.getTimeExp()* algorithmSysBean.getTimeUpper()
					+ algorithmSysBean.getTimesExp()* algorithmSysBean.getTimesUpper();
			scheduleClassBean.setClsTotalExp(averExp);// 该课程可获得的总经验
			scheduleClassBean.setClsCurrentTotalExp(AlgorithmOfPraise.getInstance(
							app,event.getClassId().toUpperCase(Locale.ENGLISH))
							.getCurrentTotalExp(scheduleClassBean));// 当前总经验
			scheduleClassBean.setClsUnlockExp(AlgorithmOfPraise.getInstance(
							app,event.getClassId().toUpperCase(Locale.ENGLISH))
							.getUnLockExp(scheduleClassBean));// 经验解锁比例
			int coin = dbUtil.getClsCanGetCoin(event.getUid());// 该课程可以获得的币总数
			scheduleClassBean.setClsCanGetCoin(coin);
			// Both beans are saved before any tracking event is sent.
			dbUtil.update(scheduleClassBean);
			dbUtil.update(recClassBean);
			// finishClass is reported only when the class was not marked complete beforehand but
			// every chapter is complete now; durations are sent in seconds.
			if (!BaseGame.EVENT.isClassComplete() && isComp) {
				HashMap<String, Object> finishClassTrack = new HashMap<>();
				finishClassTrack.putAll(BaseGame.EVENT.getClassData());
				finishClassTrack.put("study_begin_time",FormatUtil.timeStamp2String(startTime));
				finishClassTrack.put("study_end_time",FormatUtil.timeStamp2String(endTime));
				finishClassTrack.put("all_study_time",scheduleClassBean.getClsTotalTime()/ 1000);// 本课累计时长
				finishClassTrack.put("study_time",studyTime/ 1000);// 本次学习时长
				finishClassTrack.put("is_free",BaseGame.EVENT.isFree());// 是否是免费课程
				finishClassTrack.put("study_score",scheduleClassBean.getClsScoreAvg());// 本课平均得分
				BaseGame.EVENT.track("finishClass", finishClassTrack);
			}
			
			// quitClass is sent on every product-mode exit that reaches this point, whether or not
			// the class was finished.
			HashMap<String, Object> quitClassTrack = new HashMap<>();
			quitClassTrack.putAll(BaseGame.EVENT.getClassData());
			quitClassTrack.put("study_begin_time", FormatUtil.timeStamp2String(startTime));
			quitClassTrack.put("study_end_time",FormatUtil.timeStamp2String(endTime));
			quitClassTrack.put("study_time", studyTime / 1000);// 本次学习时长
			quitClassTrack.put("is_free", BaseGame.EVENT.isFree());
			BaseGame.EVENT.track("quitClass", quitClassTrack);
		}
	}

	private boolean isEmpty(String uid) {
		// The literal strings "null" and "<null>" count as empty, as well as null and zero length.
		return uid == null || uid.length() == 0 || uid.equals("null")
				|| uid.equals("<null>");
	}

	public static final BaseLauncher get() {
		return instance;
	}

	public void wake(final boolean on) {
		// Window flags are changed on the UI thread, because callers may be on the game thread.
		app.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (on) {
					app.getWindow().addFlags(
							WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				} else {
					app.getWindow().clearFlags(
							WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				}
			}
		});
	}

	public AndroidApplication app() {
		return app;
	}

}
