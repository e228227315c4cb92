/*
 * Default praise algorithm whose calculations return 0 and whose config accessors return null or
 * do nothing. It holds a static instance slot that a subclass fills through init and dispose
 * empties.
 */
package com.elrotro.unitydb;

import com.mirato.bean.AlgorithmSysBean;
import com.mirato.bean.ScheduleClassBean;
import com.mirato.bean.ScheduleChapterBean;

/**
 * 表扬算法基类
 *
 */
public class BaseAlgorithm {
	public static BaseAlgorithm instance;

	/**
	 * When nothing has been registered, creates a plain BaseAlgorithm, so callers get these zero
	 * defaults.
	 */
	public static BaseAlgorithm getInstance() {
		if (instance == null) {
			instance = new BaseAlgorithm();
		}
		return instance;
	}

	public void init(BaseAlgorithm algorithmOfPraise) {
		instance = algorithmOfPraise;
	}

	public int getUnLockExp(ScheduleClassBean scheduleClassBean) {
		return 0;
	}

	public AlgorithmSysBean getAlgorithmSysBean(String config) {
		return null;
	}

	public int getClassLock(ScheduleClassBean scheduleClassBean) {
		return 0;
	}

	public int getCurrentTotalExp(ScheduleClassBean scheduleClassBean) {
		return 0;
	}

	public int getChapterComp(ScheduleChapterBean scheduleChapterBean) {
		return 0;
	}

	public int getCoinNum(int totalTimes, String sysClsId) {
		return 0;
	}

	public AlgorithmSysBean getAlgorithmSysBean() {
		return null;
	}

	public void setAlgorithmSysBean(AlgorithmSysBean algorithmSysBean) {

	}

	public void dispose() {
		instance = null;
	}
}
