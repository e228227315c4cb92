/*
 * Names the tables of a content provider reached under one base URI, and the column keys of each
 * table. Each table gets a table-name string, a full URI string formed by prefixing BASECONTENT,
 * and usually a nested holder with the parsed Uri. A nested Columns class implementing BaseColumns
 * lists the table's column names. All string constants are compile-time constants, because they
 * are literals or concatenations of literals. The Uri fields are not, and are built when their
 * nested class is first initialized.
 */
package cn.mirato.algorithm;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Callers reach a table by passing a nested class's CONTENT_URI or one of the URI strings to a
 * ContentResolver. They pick columns with the matching Columns class, which also inherits the _ID
 * and _COUNT names from BaseColumns.
 */
public class UserAction {
	/*
	 * ContentProvider的基础Uri
	 */
	public static final String BASECONTENT = "content://com.elrotro.mtos.provider/";
	/*
	 * 用户课程章节更新表（rec_ch）名
	 */
	public static final String RECCHAPTER = "rec_ch";
	/**
	 * Evaluates to BASECONTENT followed by rec_ch. RecChapter parses it into its CONTENT_URI, and
	 * RecChapterColumns lists its columns, including the play_id ordering key and the per-chapter
	 * score, coin and wrong-answer counts.
	 */
	public static final String RECCHAPTERURI = BASECONTENT + RECCHAPTER;
	/*
	 * 章信息数据表
	 */
	public static final String SCHEDULECHAPTER = "update_ch";
	/**
	 * The constant is named for schedules, but the table it addresses is update_ch.
	 * ScheduleChapter parses this string, and ScheduleChapterColumns holds the completion flag,
	 * highest score and totals.
	 */
	public static final String SCHEDULECHAPTERURI = BASECONTENT + SCHEDULECHAPTER;
	/*
	 * 课程信息数据表
	 */
	public static final String SCHEDULECLASS = "update_class";
	/**
	 * Addresses update_class, the table behind ScheduleClass. Per the column notes, its total time
	 * and total times are sums over the matching update_ch columns.
	 */
	public static final String SCHEDULECLASSURI = BASECONTENT + SCHEDULECLASS;
	/*
	 * 章节获得coin表
	 */
	public static final String CHAPTERGETCOIN = "ch_coin";
	/**
	 * Addresses ch_coin, parsed by ChapterGetCoin. Its ChapterGetCoinColumns record a coin amount
	 * per user, class and chapter, with a time column.
	 */
	public static final String CHAPTERGETCOINURI = BASECONTENT + CHAPTERGETCOIN;
	/*
	 * 宝贝信息（baby_info）表名
	 */
	public static final String BOBYINFO = "baby_info";
	/**
	 * Addresses baby_info. BabyInfo parses it, and BabyInfoColumns adds profile fields and the
	 * coin total.
	 */
	public static final String BOBYINFOURI = BASECONTENT + BOBYINFO;

	/**
	 * 道具表(prop_config)
	 */
	public static final String PROPCONFIG = "prop_config";
	/**
	 * Only the string form of the prop_config address is declared in this class, so a caller that
	 * needs a Uri must parse this string itself.
	 */
	public static final String PROPCONFIGURI = BASECONTENT + PROPCONFIG;
	/**
	 * 道具修改log表(prop_log)
	 */
	public static final String PROPLOG = "prop_log";
	/**
	 * As with prop_config, prop_log has only this string address and no column class here. Callers
	 * build their own Uri and column names.
	 */
	public static final String PROPLOGURI = BASECONTENT + PROPLOG;
	/**
	 * 用户课程章节行为分析表(analyze_data)
	 */
	public static final String ANALYZEDATA = "analyze_data";
	/**
	 * Addresses analyze_data, parsed by AnalyzeData. AnalyzeDataColumns records click counts and
	 * the first and last click times for a screen element.
	 */
	public static final String ANALYZEDATAURI = BASECONTENT + ANALYZEDATA;

	/**
	 * 用户做错题目记录表(rec_wrong)
	 */
	public static final String RECWRONG = "rec_wrong";
	/**
	 * Addresses rec_wrong, parsed by RecWrong. Note that its U_CH_WRONG_TIMES key maps to the
	 * column u_study_wrong_times, not u_ch_wrong_times as in rec_ch.
	 */
	public static final String RECWRONGURI = BASECONTENT + RECWRONG;

	/**
	 * 用户课程章节更新表（rec_ch）
	 */
	public static class RecChapter {
		/**
		 * 固定访问的Uri --> 访问rec_ch表单内容
		 */
		public static final Uri CONTENT_URI = Uri
				.parse(RECCHAPTERURI);
	}

	/**
	 * 用户课程更新表（rec_class）
	 */
	public static final String RECCLASS = "rec_class";
	/**
	 * Declared after RecChapter but still usable from RecClass: it is a compile-time constant, so
	 * its value is fixed regardless of where it appears. Changing any of these strings needs the
	 * code that reads them to be recompiled, since constant values are copied into that code.
	 */
	public static final String RECCLASSURI = BASECONTENT + RECCLASS;

	/**
	 * rec_class表
	 */
	public static class RecClass {
		/**
		 * 固定访问的Uri --> 访问rec_class表单内容
		 */
		public static final Uri CONTENT_URI = Uri
				.parse(UserAction.RECCLASSURI);

	}

	/**
	 * rec_ch的列字段
	 */
	public static class RecChapterColumns implements BaseColumns {

		/**
		 * 用户Id
		 */
		public static final String UID = "uid";
		/**
		 * 学习编号（每两人用户都不同，各种排序都按照此编号排，第一次ID为1，防止两次插入的数据换位置）
		 */
		public static final String PLAY_ID = "play_id";
		/**
		 * 课程id
		 */
		public static final String U_CLS_ID = "u_cls_id";
		/**
		 * 章id（格式为0.1,0.2,0.5,1.1）
		 */
		public static final String U_CH_ID = "u_ch_id";
		/**
		 * 学习开始时间(时间戳,timestamp,NULL) int(11)
		 */
		public static final String U_BE_START_TIME = "u_be_start_time";

		/**
		 * 学习结束时间(时间戳,timestamp,NULL) int(11)
		 */
		public static final String U_BE_END_TIME = "u_be_end_time";

		/**
		 * 本章是否存在学习行为,默认为1 ,在学习中如果存在学习行为则为2
		 */
		public static final String U_BE_CH_IS_EXIST = "u_be_ch_is_exist";
		/**
		 * 得分
		 */
		public static final String U_CH_SCORE = "u_ch_score";
		/**
		 * 获得coin
		 */
		public static final String U_CH_COIN = "u_ch_coin";
		/**
		 * 章内错误次数
		 */
		public static final String U_CH_WRONG_TIMES = "u_ch_wrong_times";
	}

	/**
	 * rec_class的列字段
	 */
	public static class RecClassColumns implements BaseColumns {
		/**
		 * 用户Id
		 */
		public static final String UID = "uid";
		/**
		 * 课程Id （格式为0.1,0.2,1.1）
		 */
		public static final String U_CLS_ID = "u_cls_id";
		/**
		 * 学习开始时间(时间戳,timestamp,NULL) int(11)
		 */
		public static final String U_BE_START_TIME = "u_be_start_time";
		/**
		 * 学习结束时间(时间戳,timestamp,NULL) int(11)
		 */
		public static final String U_BE_END_TIME = "u_be_end_time";
		/**
		 * 本次课程学习时长，单位s
		 */
		public static final String U_CLS_STUDY_TIME = "u_cls_study_time";
	}

	/**
	 * update_ch表
	 */
	public static class ScheduleChapter {
		/**
		 * 固定访问的Uri --> 访问update_ch表单内容
		 */
		public static final Uri CONTENT_URI = Uri.parse(SCHEDULECHAPTERURI);
	}

	/**
	 * update_ch的列字段
	 */
	public static class ScheduleChapterColumns implements BaseColumns {
		/**
		 * 用户Id
		 */
		public static final String UID = "uid";
		/**
		 * 课程id （格式为0.1,0.2,1.1）
		 */
		public static final String U_CLS_ID = "u_cls_id";
		/**
		 * 章id （格式为0.1,0.2,0.5,1.1）
		 */
		public static final String U_CH_ID = "u_ch_id";
		/**
		 * 是否完成 整数1 完成 0 没完成
		 */
		public static final String U_CH_IS_COMP = "u_ch_is_comp";
		/**
		 * 历史最高分
		 */
		public static final String U_CH_SCORE_HIGHEST = "u_ch_score_highest";
		/**
		 * 本章可以获得的最高ch_coin值
		 */
		public static final String U_CH_COIN_CAN_GET = "u_ch_coin_can_get";
		/**
		 * 本章总时长 如果是算法，转成秒数，如果不是，固定值
		 */
		public static final String U_CH_TOTAL_TIME = "u_ch_total_time";
		/**
		 * 本章总次数 如果是算法，固定值，如果不是，固定值
		 */
		public static final String U_CH_TOTAL_TIMES = "u_ch_total_times";
	}

	/**
	 * ch_coin表
	 */
	public static class ChapterGetCoin {
		/**
		 * 固定访问的Uri --> 访问ch_coin表单内容
		 */
		public static final Uri CONTENT_URI = Uri.parse(CHAPTERGETCOINURI);
	}

	/**
	 * ch_coin的列字段
	 */
	public static class ChapterGetCoinColumns implements BaseColumns {
		/**
		 * 用户Id
		 */
		public static final String UID = "uid";

		/**
		 * 课程id （格式为0.1,0.2,1.1）
		 */
		public static final String U_CLS_ID = "u_cls_id";
		/**
		 * 章id （格式为0.1,0.2,0.5,1.1）
		 */
		public static final String U_CH_ID = "u_ch_id";
		/**
		 * coin数量
		 */
		public static final String U_CH_COIN = "u_ch_coin";
		/**
		 * 时间
		 */
		public static final String U_TIME = "u_time";

	}

	/**
	 * update_class表
	 */
	public static class ScheduleClass {
		/**
		 * 固定访问的Uri --> 访问update_class表单内容
		 */
		public static final Uri CONTENT_URI = Uri
				.parse(UserAction.SCHEDULECLASSURI);
	}

	/**
	 * update_class的列字段
	 */
	public static class ScheduleClassColumns implements BaseColumns {
		/**
		 * 用户Id
		 */
		public static final String UID = "uid";
		/**
		 * 课程Id （格式为0.1,0.2,1.1）
		 */
		public static final String U_CLS_ID = "u_cls_id";
		/**
		 * 当前总的经验值
		 */
		public static final String U_CLS_CURRENT_TOTAL_EXP = "u_cls_current_total_exp";

		/**
		 * 最大经验值
		 */
		public static final String U_CLS_MAX_EXP = "u_cls_max_exp";
		/**
		 * 勋章经验值
		 */
		public static final String U_CLS_MEDAL_EXP = "u_cls_medal_exp";
		/**
		 * 解锁EXP值
		 */
		public static final String U_CLS_UNLOCK_EXP = "u_cls_unlock_exp";
		/**
		 * 本课程平均成绩
		 */
		public static final String U_CLS_SCORE_AVG = "u_cls_score_avg";
		/**
		 * 本课程总时长(s) u_cls_total_time = sum（UPDATE_CH.U_CH_TOTAL_TIME）
		 */
		public static final String U_CLS_TOTAL_TIME = "u_cls_total_time";
		/**
		 * 本课程总次数(次)- u_cls_total_times = sum（UPDATE_CH.U_CH_TOTAL_TIMES）
		 */
		public static final String U_CLS_TOTAL_TIMES = "u_cls_total_times";
		/**
		 * 是否完成 整数1 完成 0 没完成
		 */
		public static final String U_CLS_IS_COMP = "u_cls_is_comp";
		/**
		 * 本课程可以获得的最高ch_coin值
		 */
		public static final String U_CLS_COIN_CAN_GET = "u_cls_coin_can_get";// 可获取
	}

	/**
	 * rec_wrong表
	 */
	public static class RecWrong {
		/**
		 * 固定访问的Uri --> 访问rec_wrong表单内容
		 */
		public static final Uri CONTENT_URI = Uri
				.parse(UserAction.RECWRONGURI);
	}

	/**
	 * rec_wrong的列字段
	 */
	public static class RecWrongColumns implements BaseColumns {
		/**
		 * 用户Id
		 */
		public static final String UID = "uid";
		/**
		 * 学习编号（每两人用户都不同，各种排序都按照此编号排，第一次ID为1，防止两次插入的数据换位置）
		 */
		public static final String PLAY_ID = "play_id";
		/**
		 * 课程Id （格式为0.1,0.2,1.1）
		 */
		public static final String U_CLS_ID = "u_cls_id";
		/**
		 * 章id（格式为0.1,0.2,0.5,1.1）
		 */
		public static final String U_CH_ID = "u_ch_id";
		/**
		 * 答题编号
		 */
		public static final String STUDY_ID = "study_id";
		/**
		 * 答题错误次数
		 */
		public static final String U_CH_WRONG_TIMES = "u_study_wrong_times";
	}

	/**
	 * baby_info
	 */
	public static class BabyInfo {
		/**
		 * 固定访问的Uri --> 访问baby_info表单内容
		 */
		public static final Uri CONTENT_URI = Uri
				.parse(UserAction.BOBYINFOURI);
	}

	/**
	 * baby_info的列字段
	 */
	public static class BabyInfoColumns implements BaseColumns {
		/**
		 * 用户Id
		 */
		public static final String UID = "uid";
		/**
		 * 宝贝昵称
		 */
		public static final String NICKNAME = "nickname";
		/**
		 * 宝贝名字
		 */
		public static final String NAME = "name";
		/**
		 * 性别
		 */
		public static final String SEX = "sex";
		/**
		 * 生日
		 */
		public static final String BIRTHDAY = "birthday";
		/**
		 * 头像
		 */
		public static final String PORTRAIT = "portrait";
		/**
		 * 总金币数
		 */
		public static final String COIN_TOTAL = "coin_total";
	}

	/**
	 * 用户行为分析表(analyze_data)
	 */
	public static class AnalyzeData {
		/**
		 * 固定访问的Uri --> 访问analyze_data表单内容
		 */
		public static final Uri CONTENT_URI = Uri
				.parse(UserAction.ANALYZEDATAURI);
	}

	/**
	 * 用户行为分析表(analyze_data)
	 */
	public static class AnalyzeDataColumns implements BaseColumns {
		/**
		 * 表Id
		 */
		public static final String UID = "uid";
		/**
		 * 界面元素ID
		 */
		public static final String U_BE_CLICK_ID = "u_be_click_id";
		/**
		 * 第一次点击开始时间
		 */
		public static final String U_BE_CLICK_START_TIME = "u_be_click_start_time";
		/**
		 * 最后一次点击结束时间
		 */
		public static final String U_BE_CLICK_END_TIME = "u_be_click_end_time";
		/**
		 * 停留期间点击的次数
		 */
		public static final String U_BE_CLICK_TIMES = "u_be_click_times";
	}
}
