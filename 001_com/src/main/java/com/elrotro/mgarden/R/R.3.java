package com.elrotro.mgarden.R;

public class R {

	// Path constants for the English, Chinese and background music files.
	public static class music {
	
		public static class en {
		
			public final static String SVO_LETTER_10_MP3 = "music/en/svo_letter_10.mp3";
			public final static String SVO_LETTER_11_MP3 = "music/en/svo_letter_11.mp3";
			public final static String SVO_LETTER_12_MP3 = "music/en/svo_letter_12.mp3";
			public final static String SVO_LETTER_13_MP3 = "music/en/svo_letter_13.mp3";
			public final static String SVO_LETTER_14_MP3 = "music/en/svo_letter_14.mp3";
			public final static String SVO_LETTER_15_MP3 = "music/en/svo_letter_15.mp3";
			public final static String SVO_LETTER_16_MP3 = "music/en/svo_letter_16.mp3";
			public final static String SVO_LETTER_17_MP3 = "music/en/svo_letter_17.mp3";
			public final static String SVO_LETTER_18_MP3 = "music/en/svo_letter_18.mp3";
			public final static String SVO_LETTER_19_MP3 = "music/en/svo_letter_19.mp3";
			public final static String SVO_LETTER_1_MP3 = "music/en/svo_letter_1.mp3";
			public final static String SVO_LETTER_20_MP3 = "music/en/svo_letter_20.mp3";
			public final static String SVO_LETTER_21_MP3 = "music/en/svo_letter_21.mp3";
			public final static String SVO_LETTER_22_MP3 = "music/en/svo_letter_22.mp3";
			public final static String SVO_LETTER_23_MP3 = "music/en/svo_letter_23.mp3";
			public final static String SVO_LETTER_24_MP3 = "music/en/svo_letter_24.mp3";
			public final static String SVO_LETTER_2_MP3 = "music/en/svo_letter_2.mp3";
			public final static String SVO_LETTER_3_MP3 = "music/en/svo_letter_3.mp3";
			public final static String SVO_LETTER_4_MP3 = "music/en/svo_letter_4.mp3";
			public final static String SVO_LETTER_5_MP3 = "music/en/svo_letter_5.mp3";
			public final static String SVO_LETTER_6_MP3 = "music/en/svo_letter_6.mp3";
			public final static String SVO_LETTER_7_MP3 = "music/en/svo_letter_7.mp3";
			public final static String SVO_LETTER_8_MP3 = "music/en/svo_letter_8.mp3";
			public final static String SVO_LETTER_9_MP3 = "music/en/svo_letter_9.mp3";
			public final static String SVO_TITLE_01_MP3 = "music/en/svo_title_01.mp3";
			public final static String SVO_TITLE_02_MP3 = "music/en/svo_title_02.mp3";
			public final static String SVO_TITLE_03_MP3 = "music/en/svo_title_03.mp3";
			public final static String SVO_TITLE_04_MP3 = "music/en/svo_title_04.mp3";
			public final static String SVO_TITLE_05_MP3 = "music/en/svo_title_05.mp3";
			public final static String SVO_TITLE_06_MP3 = "music/en/svo_title_06.mp3";
			public final static String SVO_TITLE_07_MP3 = "music/en/svo_title_07.mp3";
			public final static String SVO_TITLE_08_MP3 = "music/en/svo_title_08.mp3";
			public final static String SVO_TITLE_09_MP3 = "music/en/svo_title_09.mp3";
			public final static String SVO_TITLE_10_MP3 = "music/en/svo_title_10.mp3";
			public final static String SVO_TITLE_11_MP3 = "music/en/svo_title_11.mp3";
			public final static String SVO_TITLE_12_MP3 = "music/en/svo_title_12.mp3";
			public final static String SVO_TITLE_13_MP3 = "music/en/svo_title_13.mp3";
			public final static String SVO_TITLE_14_MP3 = "music/en/svo_title_14.mp3";
			public final static String SVO_TITLE_15_MP3 = "music/en/svo_title_15.mp3";
			public final static String SVO_TITLE_16_MP3 = "music/en/svo_title_16.mp3";
			public final static String SVO_TITLE_17_MP3 = "music/en/svo_title_17.mp3";
			public final static String SVO_TITLE_18_MP3 = "music/en/svo_title_18.mp3";
			public final static String SVO_TITLE_19_MP3 = "music/en/svo_title_19.mp3";
			public final static String SVO_TITLE_20_MP3 = "music/en/svo_title_20.mp3";
			public final static String SVO_TITLE_21_MP3 = "music/en/svo_title_21.mp3";
			public final static String SVO_TITLE_22_MP3 = "music/en/svo_title_22.mp3";
			public final static String SVO_TITLE_23_MP3 = "music/en/svo_title_23.mp3";
			public final static String SVO_TITLE_24_MP3 = "music/en/svo_title_24.mp3";
			public final static String SVO_TITLE_25_MP3 = "music/en/svo_title_25.mp3";
			public final static String SVO_TITLE_26_MP3 = "music/en/svo_title_26.mp3";
			public final static String SVO_TITLE_27_MP3 = "music/en/svo_title_27.mp3";
			public final static String SVO_TITLE_28_MP3 = "music/en/svo_title_28.mp3";
			public final static String SVO_TITLE_29_MP3 = "music/en/svo_title_29.mp3";
			public final static String SVO_TITLE_30_MP3 = "music/en/svo_title_30.mp3";
			public final static String SVO_TITLE_31_MP3 = "music/en/svo_title_31.mp3";
			public final static String SVO_TITLE_32_MP3 = "music/en/svo_title_32.mp3";
			public final static String SVO_TITLE_33_MP3 = "music/en/svo_title_33.mp3";
			public final static String SVO_TITLE_34_MP3 = "music/en/svo_title_34.mp3";
			public final static String SVO_TITLE_35_MP3 = "music/en/svo_title_35.mp3";
			public final static String SVO_TITLE_36_MP3 = "music/en/svo_title_36.mp3";
			
			public static class hihello {
			
				public final static String SVO_HIHELLO01_MP3 = "music/en/hihello/svo_hihello01.mp3";
				public final static String SVO_HIHELLO02_MP3 = "music/en/hihello/svo_hihello02.mp3";
				public final static String SVO_HIHELLO03_MP3 = "music/en/hihello/svo_hihello03.mp3";
				public final static String SVO_HIHELLO04_MP3 = "music/en/hihello/svo_hihello04.mp3";
				public final static String SVO_HIHELLO05_MP3 = "music/en/hihello/svo_hihello05.mp3";
			
			}
			public static class iam {
			
				public final static String SVO_IAM01_MP3 = "music/en/iam/svo_iam01.mp3";
				public final static String SVO_IAM02_MP3 = "music/en/iam/svo_iam02.mp3";
				public final static String SVO_IAM03_MP3 = "music/en/iam/svo_iam03.mp3";
				public final static String SVO_IAM04_MP3 = "music/en/iam/svo_iam04.mp3";
				public final static String SVO_IAM05_MP3 = "music/en/iam/svo_iam05.mp3";
			
			}
			public static class info {
			
				public final static String SVO_13_36_01_MP3 = "music/en/info/svo_13_36_01.mp3";
				public final static String SVO_13_36_02_MP3 = "music/en/info/svo_13_36_02.mp3";
				public final static String SVO_13_36_03_MP3 = "music/en/info/svo_13_36_03.mp3";
				public final static String SVO_1_12_01_MP3 = "music/en/info/svo_1_12_01.mp3";
				public final static String SVO_1_12_02_MP3 = "music/en/info/svo_1_12_02.mp3";
				public final static String SVO_1_12_03_MP3 = "music/en/info/svo_1_12_03.mp3";
				public final static String SVO_1_12_04_MP3 = "music/en/info/svo_1_12_04.mp3";
				public final static String SVO_1_12_05_MP3 = "music/en/info/svo_1_12_05.mp3";
				public final static String SVO_1_12_06_MP3 = "music/en/info/svo_1_12_06.mp3";
			
			}
		
		}
		public static class bgm {
		
			public final static String BGM_CLASS_MP3 = "music/bgm/bgm_class.mp3";
			public final static String BGM_ENGLISH_MP3 = "music/bgm/bgm_english.mp3";
			public final static String BGM_LOGIC_MP3 = "music/bgm/bgm_logic.mp3";
			public final static String BGM_LOGIN_MP3 = "music/bgm/bgm_login.mp3";
			public final static String BGM_MAIN_MP3 = "music/bgm/bgm_main.mp3";
			public final static String BGM_MATH_MP3 = "music/bgm/bgm_math.mp3";
			public final static String BGM_MP3 = "music/bgm/bgm.mp3";
			public final static String BGM_RENZI_2JICAIDAN_MP3 = "music/bgm/bgm_renzi_2jicaidan.mp3";
		
		}
		public static class chinese {
		
			public final static String SFX_NEIRONGX_CHUXIAN2_MP3 = "music/chinese/sfx_neirongx_chuxian2.mp3";
			public final static String SFX_NEIRONGX_CHUXIAN_MP3 = "music/chinese/sfx_neirongx_chuxian.mp3";
			public final static String SVO_BAOWEIZHAN_MP3 = "music/chinese/svo_baoweizhan.mp3";
			public final static String SVO_BIANZIBIANYIN_MP3 = "music/chinese/svo_bianzibianyin.mp3";
			public final static String SVO_BUYUNENGSHOU_MP3 = "music/chinese/svo_buyunengshou.mp3";
			public final static String SVO_CAIZHAIGUOSHI_MP3 = "music/chinese/svo_caizhaiguoshi.mp3";
			public final static String SVO_CHONGJIANCHENGBAO_MP3 = "music/chinese/svo_chongjianchengbao.mp3";
			public final static String SVO_CHUANGUANHUIJIA_MP3 = "music/chinese/svo_chuanguanhuijia.mp3";
			public final static String SVO_CUIQIQIU_MP3 = "music/chinese/svo_cuiqiqiu.mp3";
			public final static String SVO_ERGE_MP3 = "music/chinese/svo_erge.mp3";
			public final static String SVO_GONGYUAN_MP3 = "music/chinese/svo_gongyuan.mp3";
			public final static String SVO_GUANXISHI_MP3 = "music/chinese/svo_guanxishi.mp3";
			public final static String SVO_GUOSHANCHE_MP3 = "music/chinese/svo_guoshanche.mp3";
			public final static String SVO_HAIDAOCHUAN_MP3 = "music/chinese/svo_haidaochuan.mp3";
			public final static String SVO_HAIZICHENGBAOTANXIAN_MP3 = "music/chinese/svo_haizichengbaotanxian.mp3";
			public final static String SVO_HANZIJIANGTANG_MP3 = "music/chinese/svo_hanzijiangtang.mp3";
			public final static String SVO_HANZIMIAOHONG_MP3 = "music/chinese/svo_hanzimiaohong.mp3";
			public final static String SVO_JUZIPIPEI_MP3 = "music/chinese/svo_juzipipei.mp3";
			public final static String SVO_LIANLIANKAN_MP3 = "music/chinese/svo_lianliankan.mp3";
			public final static String SVO_MOFAXUERENGONGDIAN_MP3 = "music/chinese/svo_mofaxuerengongdian.mp3";
			public final static String SVO_MOGUDUN_MP3 = "music/chinese/svo_mogudun.mp3";
			public final static String SVO_PINGPINGLE_MP3 = "music/chinese/svo_pingpingle.mp3";
			public final static String SVO_QIXIANGGUAN_MP3 = "music/chinese/svo_qixiangguan.mp3";
			public final static String SVO_RENSHIHANZI_MP3 = "music/chinese/svo_renshihanzi.mp3";
			public final static String SVO_SECAIWANGGUO_MP3 = "music/chinese/svo_secaiwangguo.mp3";
			public final static String SVO_SHENJIANGJI_MP3 = "music/chinese/svo_shenjiangji.mp3";
			public final static String SVO_SHUCAIBIANSHENG_MP3 = "music/chinese/svo_shucaibiansheng.mp3";
			public final static String SVO_SHUCAITUSE_MP3 = "music/chinese/svo_shucaituse.mp3";
			public final static String SVO_SIJIGUAN_MP3 = "music/chinese/svo_sijiguan.mp3";
			public final static String SVO_TIANPINGZHAN_MP3 = "music/chinese/svo_tianpingzhan.mp3";
			public final static String SVO_TINGCHECHANG_MP3 = "music/chinese/svo_tingchechang.mp3";
			public final static String SVO_TINGGUSHI_MP3 = "music/chinese/svo_tinggushi.mp3";
			public final static String SVO_TITLE_01_MP3 = "music/chinese/svo_title_01.mp3";
			public final static String SVO_TITLE_02_MP3 = "music/chinese/svo_title_02.mp3";
			public final static String SVO_TITLE_03_MP3 = "music/chinese/svo_title_03.mp3";
			public final static String SVO_TITLE_04_MP3 = "music/chinese/svo_title_04.mp3";
			public final static String SVO_TITLE_05_MP3 = "music/chinese/svo_title_05.mp3";
			public final static String SVO_TITLE_06_MP3 = "music/chinese/svo_title_06.mp3";
			public final static String SVO_TITLE_07_MP3 = "music/chinese/svo_title_07.mp3";
			public final static String SVO_TITLE_08_MP3 = "music/chinese/svo_title_08.mp3";
			public final static String SVO_TITLE_09_MP3 = "music/chinese/svo_title_09.mp3";
			public final static String SVO_TITLE_10_MP3 = "music/chinese/svo_title_10.mp3";
			public final static String SVO_TITLE_11_MP3 = "music/chinese/svo_title_11.mp3";
			public final static String SVO_TITLE_12_MP3 = "music/chinese/svo_title_12.mp3";
			public final static String SVO_TITLE_13_MP3 = "music/chinese/svo_title_13.mp3";
			public final static String SVO_TITLE_14_MP3 = "music/chinese/svo_title_14.mp3";
			public final static String SVO_TITLE_15_MP3 = "music/chinese/svo_title_15.mp3";
			public final static String SVO_TITLE_16_MP3 = "music/chinese/svo_title_16.mp3";
			public final static String SVO_TITLE_17_MP3 = "music/chinese/svo_title_17.mp3";
			public final static String SVO_TITLE_18_MP3 = "music/chinese/svo_title_18.mp3";
			public final static String SVO_TITLE_19_MP3 = "music/chinese/svo_title_19.mp3";
			public final static String SVO_TITLE_20_MP3 = "music/chinese/svo_title_20.mp3";
			public final static String SVO_TITLE_21_MP3 = "music/chinese/svo_title_21.mp3";
			public final static String SVO_TITLE_22_MP3 = "music/chinese/svo_title_22.mp3";
			public final static String SVO_TITLE_23_MP3 = "music/chinese/svo_title_23.mp3";
			public final static String SVO_TITLE_24_MP3 = "music/chinese/svo_title_24.mp3";
			public final static String SVO_TITLE_25_MP3 = "music/chinese/svo_title_25.mp3";
			public final static String SVO_TITLE_26_MP3 = "music/chinese/svo_title_26.mp3";
			public final static String SVO_TITLE_27_MP3 = "music/chinese/svo_title_27.mp3";
			public final static String SVO_TITLE_28_MP3 = "music/chinese/svo_title_28.mp3";
			public final static String SVO_TITLE_29_MP3 = "music/chinese/svo_title_29.mp3";
			public final static String SVO_TITLE_30_MP3 = "music/chinese/svo_title_30.mp3";
			public final static String SVO_TITLE_31_MP3 = "music/chinese/svo_title_31.mp3";
			public final static String SVO_TITLE_32_MP3 = "music/chinese/svo_title_32.mp3";
			public final static String SVO_TITLE_33_MP3 = "music/chinese/svo_title_33.mp3";
			public final static String SVO_TITLE_34_MP3 = "music/chinese/svo_title_34.mp3";
			public final static String SVO_TITLE_35_MP3 = "music/chinese/svo_title_35.mp3";
			public final static String SVO_TITLE_36_MP3 = "music/chinese/svo_title_36.mp3";
			public final static String SVO_WANJUXIAOZHENFENGBO_MP3 = "music/chinese/svo_wanjuxiaozhenfengbo.mp3";
			public final static String SVO_XIAOXIAOLE_MP3 = "music/chinese/svo_xiaoxiaole.mp3";
			public final static String SVO_XINGFUYIJIA_MP3 = "music/chinese/svo_xingfuyijia.mp3";
			public final static String SVO_XUANZHEWUPING_MP3 = "music/chinese/svo_xuanzhewuping.mp3";
			public final static String SVO_XUANZHUANMUMA_MP3 = "music/chinese/svo_xuanzhuanmuma.mp3";
			public final static String SVO_XUZHAOSECAI_MP3 = "music/chinese/svo_xuzhaosecai.mp3";
			public final static String SVO_ZHENLIGUOYUAN_MP3 = "music/chinese/svo_zhenliguoyuan.mp3";
			public final static String SVO_ZHISHIGONGGU_MP3 = "music/chinese/svo_zhishigonggu.mp3";
			public final static String SVO_ZHIWUGOUZAO_MP3 = "music/chinese/svo_zhiwugouzao.mp3";
			public final static String SVO_ZHUANGBANSIJI_MP3 = "music/chinese/svo_zhuangbansiji.mp3";
			public final static String SVO_ZHUCITIANKONG_MP3 = "music/chinese/svo_zhucitiankong.mp3";
		
		}
	
	}

}
