/*
 * Loads a JSON system configuration into an AlgorithmSysBean and scores a learner's progress with
 * its weights and limits. The class score combines average score, minutes studied and study count,
 * and is compared with a threshold to give a lock flag. It also decides whether a chapter is
 * complete and how many coins a chapter pays. The constructor loads the bean first, and every
 * scoring method reads it. getInstance hands out one shared instance.
 */
package cn.mirato.algorithm;

import android.content.Context;
import android.os.Environment;

import cn.mirato.utils.BaseAlgorithm;
import cn.mirato.utils.BaseGame;

import com.alibaba.fastjson.JSONObject;
import com.mirato.bean.AlgorithmChBean;
import com.mirato.bean.AlgorithmSysBean;
import com.mirato.bean.ScheduleChapterBean;
import com.mirato.bean.ScheduleClassBean;
import com.badlogic.gdx.Gdx;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.util.Locale;

/**
 * Android 系统设置 算法加载
 * 从assets或 资源目录/classId/SystemConfiguration.json 读取系统设置配置文件
 */
public class AlgorithmOfPraise extends BaseAlgorithm {

	private Context context;
	private String classId;
	private  final String filePath = Environment.getExternalStorageDirectory() +"/elrotro/";
	/*
	 * 系统参数对象
	 */
	private AlgorithmSysBean algorithmBean;

	public AlgorithmOfPraise(Context mContext, String classId) {
		this.context = mContext;
		this.classId = classId;
		// Loaded before init(this), so the bean is in place when the base class receives the
		// instance; it is null if reading or parsing threw, because getAlgorithmSysBean catches
		// every exception.
		algorithmBean = this.getAlgorithmSysBean(classId);
		this.init(this);
	}

	public static BaseAlgorithm getInstance(Context context, String classId) {
		// instance is a static shared through BaseAlgorithm; once it is set, later calls return it
		// and ignore their context and classId.
		if (instance == null) {
			instance = new AlgorithmOfPraise(context, classId);
		}
		return instance;
	}

	/**
	 * 计算解锁exp值
	 * 
	 * 计算规则：
	 * 解锁exp值= 本课平均成绩×K1 + 本课时间×K2  + 本课学习次数×K3
	 * 
	 * @param scheduleClassBean
	 * @return 解锁exp
	 */
	@Override
	public int getUnLockExp(ScheduleClassBean scheduleClassBean) {
		int avgScore = scheduleClassBean.getClsScoreAvg();
		// Total time is in milliseconds, and integer division truncates it to whole minutes, e.g.
		// 185000 ms gives 3. With score 80, weights 2/5/1, 3 minutes and 12 sessions capped to an
		// upper limit of 10, the result is 160+15+10=185.
		int avgTime = (int) (scheduleClassBean.getClsTotalTime() / 60L / 1000L);
		int totalTimes = scheduleClassBean.getClsTotalTimes();
		if (avgTime > algorithmBean.getTimeUpper()) {
			avgTime = algorithmBean.getTimeUpper();
		}
		if (totalTimes > algorithmBean.getTimesUpper()) {
			totalTimes = algorithmBean.getTimesUpper();
		}
		int unLockExp = avgScore * algorithmBean.getScoreExp() + avgTime * algorithmBean.getTimeExp() + totalTimes
				* algorithmBean.getTimesExp();
		return unLockExp;
	}

	/**
	 * 获取系统系统参数对象
	 * @return AlgorithmSysBean
	 */
	@Override
	public AlgorithmSysBean getAlgorithmSysBean(String classId) {
		AlgorithmSysBean mAlgorithmSysBean = null;
		try {
			String jsonFromFile = readTextFromSDCard();
			mAlgorithmSysBean = JSONObject.parseObject(jsonFromFile, AlgorithmSysBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mAlgorithmSysBean;
	}

	/**
	 * 获取此期的教材锁状态
	 * 解锁规则:获得的解锁Exp是否>=系统配置的解锁Exp
	 * 返回<code>0</code>为锁住
	 * 返回<code>1</code>为解锁
	 * 
	 * @param scheduleClassBean
	 * @return
	 */
	@Override
	public int getClassLock(ScheduleClassBean scheduleClassBean) {
		// 1 means unlocked and 0 locked; reaching the threshold exactly unlocks.
		int classLock = this.getUnLockExp(scheduleClassBean) >= algorithmBean.getUnLockExp() ? 1 : 0;
		return classLock;
	}

	/**
	 * 获取本课学的最高exp值
	 * 
	 * 计算规则：
	 * exp值= 本课平均成绩×K1 + 本课时间×K2  + 本课学习次数×K3
	 * 
	 * @param scheduleClassBean
	 * @return
	 */
	@Override
	public int getCurrentTotalExp(ScheduleClassBean scheduleClassBean) {
		int avgScore = scheduleClassBean.getClsScoreAvg();
		// Unlike getUnLockExp, minutes keep their fraction and nothing is capped: 185000 ms is
		// about 3.08 minutes, which with weight 5 gives 15.4, truncated to 15 before the sum.
		float avgTime = scheduleClassBean.getClsTotalTime() / 60F / 1000F ;
		int totalTimes = scheduleClassBean.getClsTotalTimes();

		int currentTotalExp = avgScore * algorithmBean.getScoreExp() + (int) (avgTime * algorithmBean.getTimeExp()) + totalTimes
				* algorithmBean.getTimesExp();
		return currentTotalExp;
	}

	/**
	 * 判断章是否完成
	 * 判断规则：根据该章的历史最高分score是否大于等于该章的完成分数completionScore，如果是，则返回1，否则返回0
	 * 
	 * @param scheduleChapterBean
	 * @return
	 */
	@Override
	public int getChapterComp(Object scheduleChapterBean) {
		String chId = ((ScheduleChapterBean) scheduleChapterBean).getChId();
		int chScoreHighest = ((ScheduleChapterBean) scheduleChapterBean).getChScoreHighest();
		// 取出算法配置参数
		int completionScore = algorithmBean.getChMap().get(chId).getSysChLockScore();
		// A highest score equal to the configured completion score counts as complete.
		int chapterComp = chScoreHighest >= completionScore ? 1 : 0;
		return chapterComp;
	}

	/**
	 * 根据章节学习次数获取Coin值
	 * 计算规则：每学习一次，coin=coin*K5^学习次数
	 * 
	 * @param chStudyTimes
	 * @param chId
	 * @return
	 */
	@Override
	public int getCoinNum(int chStudyTimes, String chId) {
		int coinNum = 0;
		// 根据算法：coin=coin*K5^学习次数
		double wek5 = 1;
		// With isK6 the base coin is scaled by the chapter difficulty; otherwise the factor stays
		// 1.
		if (algorithmBean.isK6()) {
			wek5 = algorithmBean.getChMap().get(chId).getSysChDifficulty();
		}
		double coinTemp = (wek5 * algorithmBean.getCoin());
		// With isK7 the coin decays geometrically by sysCoinX per study: coin 100, difficulty 1.5,
		// sysCoinX 0.8 and 2 studies give 150*0.64=96.
		if (algorithmBean.isK7()) {
			coinNum = (int) (coinTemp * Math.pow(algorithmBean.getSysCoinX(), chStudyTimes));
		} else {
			coinNum = (int) coinTemp;
		}
		// The chapter's minimum-coin ratio times coin sets a floor, so a ratio of 0.5 with coin
		// 100 lifts any smaller result to 50.
		coinNum = Math.max(coinNum, (int) (algorithmBean.getChMap().get(chId).getSysChMinCoin()
				* algorithmBean.getCoin()));

		return coinNum;
	}

	@Override
	public AlgorithmSysBean getAlgorithmSysBean() {
		return algorithmBean;
	}

	/**
	 * 读取SD卡中文本文件
	 * 
	 * @return
	 * @throws Exception
	 */
	private String readTextFromSDCard() throws Exception {
		InputStreamReader inputStreamReader;
		// If the package name contains the class id, ignoring case, the bundled asset is read;
		// otherwise the file is read from the lower-cased class-id folder under the event path.
		if(context.getPackageName().toLowerCase(Locale.ENGLISH).contains(classId.toLowerCase(Locale.ENGLISH))){
			inputStreamReader = new InputStreamReader(context.getAssets().open("SystemConfiguration.json"));
		}else {
			inputStreamReader = new InputStreamReader(new FileInputStream(BaseGame.EVENT.getAbsPath()
					+ File.separator + classId.toLowerCase(Locale.ENGLISH) + File.separator
					+ "SystemConfiguration.json"));
		}
		BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
		StringBuffer buffer = new StringBuffer("");
		String str;
		// readLine strips line ends, so each line gets a newline appended again.
		while ((str = bufferedReader.readLine()) != null) {
			buffer.append(str);
			buffer.append("\n");
		}
		return buffer.toString();
	}


	public String file2String(String clsId){
		String encoding = "";
		try {
			BufferedReader br = new BufferedReader(new FileReader(new File(filePath + clsId + ".json")));// 构造一个BufferedReader类来读取文件
			String s = null;
			while ((s = br.readLine()) != null) {// 使用readLine方法，一次读一行
				// Each line is prefixed with a newline, so any non-empty result starts with one.
				encoding +="\n"+ s;
			}
			br.close();
			return encoding;
		} catch (Exception e) {
			// On failure the text gathered so far is returned, which is an empty string if the
			// file could not be opened.
			e.printStackTrace();
			try {
				readTextFromSDCard();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		return encoding;
	}

	/**
	 * 清除对象资源
	 */
	@Override
	public void dispose() {
		Gdx.app.log("AlgorithmOfPraise-android", "dispose");
		// The Context is cleared here, so readTextFromSDCard cannot run after dispose.
		context = null;
		super.dispose();
	}

}
