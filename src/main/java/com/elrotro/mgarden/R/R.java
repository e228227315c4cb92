package com.elrotro.mgarden.R;

// Resource path constants, grouped by asset folder.
public class R {
	public static final String RESOURCE_ZIP                      = "resource.zip";
	public static final String VAD_0_1_BIN                       = "vad.0.1.bin";

	public static class window {

		public static class anim {

			public static final String WIN_JSON          = "window/anim/win.json";
			public static final String LIGHT_ATLAS       = "window/anim/light.atlas";
			public static final String WIN_PNG           = "window/anim/win.png";
			public static final String MA_DOG_ATLAS      = "window/anim/ma_dog.atlas";
			public static final String EXIT_JSON         = "window/anim/exit.json";
			public static final String RZ_BG_JSON        = "window/anim/rz_bg.json";
			public static final String MA_DOG_PNG        = "window/anim/ma_dog.png";
			public static final String LIGHT_JSON        = "window/anim/light.json";
			public static final String RZ_BG_PNG         = "window/anim/rz_bg.png";
			public static final String RZ_BG_ATLAS       = "window/anim/rz_bg.atlas";
			public static final String RZ_FG_JSON        = "window/anim/rz_fg.json";
			public static final String AGAIN_JSON        = "window/anim/again.json";
			public static final String STAR_ATLAS        = "window/anim/star.atlas";
			public static final String WIN_ATLAS         = "window/anim/win.atlas";
			public static final String RZ_FG_PNG         = "window/anim/rz_fg.png";
			public static final String MA_DOG_JSON       = "window/anim/ma_dog.json";
			public static final String AGAIN_PNG         = "window/anim/again.png";
			public static final String EXIT_ATLAS        = "window/anim/exit.atlas";
			public static final String EXIT_PNG          = "window/anim/exit.png";
			public static final String LIGHT_PNG         = "window/anim/light.png";
			public static final String AGAIN_ATLAS       = "window/anim/again.atlas";
			public static final String STAR_JSON         = "window/anim/star.json";
			public static final String RZ_FG_ATLAS       = "window/anim/rz_fg.atlas";
			public static final String STAR_PNG          = "window/anim/star.png";
		}
		public static class sound {

			public static final String SFX_EFFECT_MP3    = "window/sound/sfx_effect.mp3";
			public static final String SFX_MA_DOG_MP3    = "window/sound/sfx_ma_dog.mp3";
			public static final String SVO_DOG_WIN_MP3   = "window/sound/svo_dog_win.mp3";
		}
	}
	public static class vivounionsdk {

		public static final String VIVOUNIONSDK_RES  = "vivounionsdk/vivounionsdk.res";
		public static final String VIVOUNIONCHECKLIST_XML = "vivounionsdk/vivounionchecklist.xml";
		public static final String VIVOUNIONAPK_VUA  = "vivounionsdk/vivounionapk.vua";
	}
	public static class videos {

		public static final String TIME_OUT_MP4      = "videos/time_out.mp4";
		public static final String TIME_NOT_OK_MP4   = "videos/time_not_ok.mp4";
		public static final String FIVE_MINUTES_ATTENTION_MP4 = "videos/five_minutes_attention.mp4";
		public static final String BEGIN_MP4         = "videos/begin.mp4";
		public static final String STARTUP_MP4       = "videos/startup.mp4";
	}
	public static class parents {

		public static final String USER_PNG          = "parents/user.png";
		public static final String PL_TEXT_DES_PNG   = "parents/pl_text_des.png";
		public static final String BUTTON_UPDATE_PNG = "parents/button_update.png";
		public static final String PL_IC_POINT_SELECTED_PNG = "parents/pl_ic_point_selected.png";
		public static final String GENDER_SELECTED_PNG = "parents/gender_selected.png";
		public static final String PL_IC_POINT_UNSELECTED_PNG = "parents/pl_ic_point_unselected.png";
		public static final String TXT_NICKNAME_PNG  = "parents/txt_nickname.png";
		public static final String SIDEBAR_INFO_UNSELECTED_PNG = "parents/sidebar_info_unselected.png";
		public static final String PL_BG_PNG         = "parents/pl_bg.png";
		public static final String BG_SIDEBAR_PNG    = "parents/bg_sidebar.png";
		public static final String IC_BACK_PNG       = "parents/ic_back.png";
		public static final String SIDEBAR_VERSION_SELECTED_PNG = "parents/sidebar_version_selected.png";
		public static final String PL_BTN_MA_SELECTED_PNG = "parents/pl_btn_ma_selected.png";
		public static final String SIDEBAR_ACCOUNT_SELECTED_PNG = "parents/sidebar_account_selected.png";
		public static final String TXT_BIRTHDAY_PNG  = "parents/txt_birthday.png";
		public static final String PL_BTN_RZ_SELECTED_PNG = "parents/pl_btn_rz_selected.png";
		public static final String USER_ATLAS        = "parents/user.atlas";
		public static final String TXT_GENDER_GIRL_PNG = "parents/txt_gender_girl.png";
		public static final String BG_CONTENT_PNG    = "parents/bg_content.png";
		public static final String TITLE_PARENT_PNG  = "parents/title_parent.png";
		public static final String TXT_ABUT_PNG      = "parents/txt_abut.png";
		public static final String SIDEBAR_SET_UNSELECTED_PNG = "parents/sidebar_set_unselected.png";
		public static final String TXT_GENDER_PNG    = "parents/txt_gender.png";
		public static final String PL_BTN_LO_SELECTED_PNG = "parents/pl_btn_lo_selected.png";
		public static final String IC_CLASS_CENTRE_PNG = "parents/ic_class_centre.png";
		public static final String IC_TIME_30_PNG    = "parents/ic_time_30.png";
		public static final String PL_IC_LOCK_PNG    = "parents/pl_ic_lock.png";
		public static final String PL_BTN_PY_SELECTED_PNG = "parents/pl_btn_py_selected.png";
		public static final String PL_SWITCH_ON_PNG  = "parents/pl_switch_on.png";
		public static final String PL_IC_HOOK_PNG    = "parents/pl_ic_hook.png";
		public static final String IC_TIME_60_PNG    = "parents/ic_time_60.png";
		public static final String PL_BTN_EN_SELECTED_PNG = "parents/pl_btn_en_selected.png";
		public static final String TITLE_SETTING_PNG = "parents/title_setting.png";
		public static final String PL_BTN_LO_UNSELECTED_PNG = "parents/pl_btn_lo_unselected.png";
		public static final String IC_SELECTED_PNG   = "parents/ic_selected.png";
		public static final String TXT_TIME_PNG      = "parents/txt_time.png";
		public static final String TXT_MUSIC_PNG     = "parents/txt_music.png";
		public static final String PL_BTN_RZ_UNSELECTED_PNG = "parents/pl_btn_rz_unselected.png";
		public static final String PL_IC_PLACEHOLDER_PNG = "parents/pl_ic_placeholder.png";
		public static final String PL_SWITCH_OFF_PNG = "parents/pl_switch_off.png";
		public static final String BUTTON_SIGN_OUT_PNG = "parents/button_sign_out.png";
		public static final String IC_INFORMATION_PNG = "parents/ic_information.png";
		public static final String GENDER_UNSELECTED_PNG = "parents/gender_unselected.png";
		public static final String IC_CLASS_LOCK_PNG = "parents/ic_class_lock.png";
		public static final String SIDEBAR_TIME_SELECTED_PNG = "parents/sidebar_time_selected.png";
		public static final String SWITCH_ON_PNG     = "parents/switch_on.png";
		public static final String PL_BTN_LEFTBTN_PNG = "parents/pl_btn_leftbtn.png";
		public static final String IC_SETTING_PNG    = "parents/ic_setting.png";
		public static final String IC_ENTER_PNG      = "parents/ic_enter.png";
		public static final String SIDEBAR_VERSION_UNSELECTED_PNG = "parents/sidebar_version_unselected.png";
		public static final String SIDEBAR_ACCOUNT_UNSELECTED_PNG = "parents/sidebar_account_unselected.png";
		public static final String PL_BTN_PY_UNSELECTED_PNG = "parents/pl_btn_py_unselected.png";
		public static final String TXT_USER_MODIFY_PNG = "parents/txt_user_modify.png";
		public static final String PL_TITLE_COURSE_LOCK_PNG = "parents/pl_title_course_lock.png";
		public static final String TXT_PASSWORD_PNG  = "parents/txt_password.png";
		public static final String PL_BTN_EN_UNSELECTED_PNG = "parents/pl_btn_en_unselected.png";
		public static final String PL_BTN_MA_UNSELECTED_PNG = "parents/pl_btn_ma_unselected.png";
		public static final String SWITCH_OFF_PNG    = "parents/switch_off.png";
		public static final String IC_TIME_15_PNG    = "parents/ic_time_15.png";
		public static final String PL_TITLE_BG_PNG   = "parents/pl_title_bg.png";
		public static final String PL_BTN_RIGHTBTN_PNG = "parents/pl_btn_rightbtn.png";
		public static final String TXT_PASSWORD_MODIFY_PNG = "parents/txt_password_modify.png";
		public static final String TXT_TIME_SET_PNG  = "parents/txt_time_set.png";
		public static final String SIDEBAR_SET_SELECTED_PNG = "parents/sidebar_set_selected.png";
		public static final String TXT_USER_PNG      = "parents/txt_user.png";
		public static final String TXT_GENDER_BOY_PNG = "parents/txt_gender_boy.png";
		public static final String SIDEBAR_INFO_SELECTED_PNG = "parents/sidebar_info_selected.png";
		public static final String IC_TIME_45_PNG    = "parents/ic_time_45.png";

		public static class setting {

			public static final String PS_TXT_ABOUT_PNG = "parents/setting/ps_txt_about.png";
			public static final String PS_TXT_GENDER_PNG = "parents/setting/ps_txt_gender.png";
			public static final String PS_CLOCK_OPEN_PNG = "parents/setting/ps_clock_open.png";
			public static final String PS_IC_MODIFY_PASSWORD_PNG = "parents/setting/ps_ic_modify_password.png";
			public static final String PS_GENDER_UNSELECTED_PNG = "parents/setting/ps_gender_unselected.png";
			public static final String PS_SIDEBAR_VERSION_UNSELECTED_PNG = "parents/setting/ps_sidebar_version_unselected.png";
			public static final String PS_SIDEBAR_INFO_SELECTED_PNG = "parents/setting/ps_sidebar_info_selected.png";
			public static final String PS_BG_PNG         = "parents/setting/ps_bg.png";
			public static final String PS_BUTTON_SURE_PNG = "parents/setting/ps_button_sure.png";
			public static final String PS_TXT_SWITCH_PNG = "parents/setting/ps_txt_switch.png";
			public static final String PS_MUSIC_CLOSE_PNG = "parents/setting/ps_music_close.png";
			public static final String PS_SIDEBAR_ACCOUNT_UNSELECTED_PNG = "parents/setting/ps_sidebar_account_unselected.png";
			public static final String PS_TXT_USER_PNG   = "parents/setting/ps_txt_user.png";
			public static final String PS_IC_MUSIC_CLOSE_PNG = "parents/setting/ps_ic_music_close.png";
			public static final String PS_IC_PARENT_PASSWORD_CLOSE_PNG = "parents/setting/ps_ic_parent_password_close.png";
			public static final String PS_TXT_BIRTHDAY_PNG = "parents/setting/ps_txt_birthday.png";
			public static final String PS_CLOCK_CLOSE_PNG = "parents/setting/ps_clock_close.png";
			public static final String PS_TXT_NICKNAME_PNG = "parents/setting/ps_txt_nickname.png";
			public static final String PS_BUTTON_CHECK_UPDATE_PNG = "parents/setting/ps_button_check_update.png";
			public static final String PS_TEXTFIELD_LONG_PNG = "parents/setting/ps_textfield_long.png";
			public static final String PS_GENDER_SELECTED_PNG = "parents/setting/ps_gender_selected.png";
			public static final String PS_IC_PARENT_PASSWORD_OPEN_PNG = "parents/setting/ps_ic_parent_password_open.png";
			public static final String PS_SIDEBAR_SET_SELECTED_PNG = "parents/setting/ps_sidebar_set_selected.png";
			public static final String PS_TXT_MUSIC_PNG  = "parents/setting/ps_txt_music.png";
			public static final String PS_TEXTFIELD_SHORT_PNG = "parents/setting/ps_textfield_short.png";
			public static final String PS_BUTTON_CLOSE_PNG = "parents/setting/ps_button_close.png";
			public static final String PS_BG_MODIFY_PASSWORD_PNG = "parents/setting/ps_bg_modify_password.png";
			public static final String PS_IC_LOGOUT_PNG  = "parents/setting/ps_ic_logout.png";
			public static final String PS_SIDEBAR_SET_UNSELECTED_PNG = "parents/setting/ps_sidebar_set_unselected.png";
			public static final String PS_TXT_TIME_CONTRACT_PNG = "parents/setting/ps_txt_time_contract.png";
			public static final String PS_IC_MUSIC_OPEN_PNG = "parents/setting/ps_ic_music_open.png";
			public static final String PS_SIDEBAR_ACCOUNT_SELECTED_PNG = "parents/setting/ps_sidebar_account_selected.png";
			public static final String PS_TXT_TIME_SELECTION_PNG = "parents/setting/ps_txt_time_selection.png";
			public static final String PS_BUTTON_VCODE_UNCLICK_PNG = "parents/setting/ps_button_vcode_unclick.png";
			public static final String PS_TXT_GENDER_GIRL_PNG = "parents/setting/ps_txt_gender_girl.png";
			public static final String PS_SIDEBAR_INFO_UNSELECTED_PNG = "parents/setting/ps_sidebar_info_unselected.png";
			public static final String PS_SIDEBAR_TIME_CONTRACT_SELECTED_PNG = "parents/setting/ps_sidebar_time_contract_selected.png";
			public static final String PS_BUTTON_VCODE_CLICK_PNG = "parents/setting/ps_button_vcode_click.png";
			public static final String PS_TXT_GENDER_BOY_PNG = "parents/setting/ps_txt_gender_boy.png";
			public static final String PS_MUSIC_OPEN_PNG = "parents/setting/ps_music_open.png";
			public static final String PS_SIDEBAR_VERSION_SELECTED_PNG = "parents/setting/ps_sidebar_version_selected.png";
			public static final String PS_SIDEBAR_TIME_CONTRACT_UNSELECTED_PNG = "parents/setting/ps_sidebar_time_contract_unselected.png";
		}

		public static class main {

			public static final String PARENT_BG_PNG     = "parents/main/parent_bg.png";
			public static final String PARENT_IC_CLASS_CENTRE_PNG = "parents/main/parent_ic_class_centre.png";
			public static final String PARENT_IC_SETTING_PNG = "parents/main/parent_ic_setting.png";
			public static final String PARENT_ATLAS      = "parents/main/parent.atlas";
			public static final String PARENT_IC_INFORMATION_PNG = "parents/main/parent_ic_information.png";
			public static final String PARENT_IC_CLASS_LOCK_PNG = "parents/main/parent_ic_class_lock.png";
			public static final String PARENT_PNG        = "parents/main/parent.png";
		}
	}
	public static class nearme {

		public static final String OPPO_GAME_SERVICE_200906_SO = "nearme/oppo_game_service_200906.so";
	}

	public static class music {
        // home/courses: the math and pinyin voices are loaded one by one and unloaded as a group
        public static class ma {
        }
        public static class py {
        }

		public static class voice {

			public static final String LVO_GUIDE_MAIN_SLIDE_MP3 = "music/voice/lvo_guide_main_slide.mp3";
			public static final String LVO_SPACE_LACK_MP3 = "music/voice/lvo_space_lack.mp3";
			public static final String SFX_GOUDAHA_XIN_MP3 = "music/voice/sfx_goudaha_xin.mp3";
			public static final String SVO_SH_MP3        = "music/voice/svo_sh.mp3";
			public static final String SVO_WELCOME_MA_MP3 = "music/voice/svo_welcome_ma.mp3";
			public static final String SFX_JISUANQI_SHUZIANJIAN_MP3 = "music/voice/sfx_jisuanqi_shuzianjian.mp3";
			public static final String SFX_GOUJIAO_XIN_MP3 = "music/voice/sfx_goujiao_xin.mp3";
			public static final String SVO_WELCOME_SO_MP3 = "music/voice/svo_welcome_so.mp3";
			public static final String LVO_GUIDE_CLASS_MP3 = "music/voice/lvo_guide_class.mp3";
			public static final String SVO_FL_GUIDE3_MP3 = "music/voice/svo_fl_guide3.mp3";
			public static final String SVO_LJ_MP3        = "music/voice/svo_lj.mp3";
			public static final String SVO_FL_GUIDE11_MP3 = "music/voice/svo_fl_guide11.mp3";
			public static final String SVO_FL_GUIDE12_MP3 = "music/voice/svo_fl_guide12.mp3";
			public static final String SVO_FL_GUIDE2_MP3 = "music/voice/svo_fl_guide2.mp3";
			public static final String SVO_KXTS_MP3      = "music/voice/svo_kxts.mp3";
			public static final String SVO_WELCOME_PH_MP3 = "music/voice/svo_welcome_ph.mp3";
			public static final String LVO_GUIDE_GUIDEPOST_MP3 = "music/voice/lvo_guide_guidepost.mp3";
			public static final String SFX_KAIGUAN_PARENTSLOCK_MP3 = "music/voice/sfx_kaiguan_parentsLock.mp3";
			public static final String SVO_WELCOME_PY_MP3 = "music/voice/svo_welcome_py.mp3";
			public static final String SVO_WELCOME_EN_MP3 = "music/voice/svo_welcome_en.mp3";
			public static final String SFX_GOUTUSHE_MP3  = "music/voice/sfx_goutushe.mp3";
			public static final String SFX_BUTTON_IN_MP3 = "music/voice/sfx_button_in.mp3";
			public static final String LVO_CZW_MP3       = "music/voice/lvo_czw.mp3";
			public static final String SFX_JISUANQI_CUOWU_MP3 = "music/voice/sfx_jisuanqi_cuowu.mp3";
			public static final String SFX_KAIMEN_MP3    = "music/voice/sfx_kaimen.mp3";
			public static final String SFX_KAIMENHOU_PAOJINQU_MP3 = "music/voice/sfx_kaimenhou_paojinqu.mp3";
			public static final String LVO_GUIDE_HOUSE_1_MP3 = "music/voice/lvo_guide_house_1.mp3";
			public static final String SVO_LOCK_4_MP3    = "music/voice/svo_lock_4.mp3";
			public static final String SVO_SPACE_LACK_MP3 = "music/voice/svo_space_lack.mp3";
			public static final String SFX_JISUANQI_ZHENGQUE_MP3 = "music/voice/sfx_jisuanqi_zhengque.mp3";
			public static final String LVO_UNPAY_MP3     = "music/voice/lvo_unpay.mp3";
			public static final String SFX_GOU_WULIPAOCHULAI_MP3 = "music/voice/sfx_gou_wulipaochulai.mp3";
			public static final String SFX_GOU_HUANCHANGJING_PAO_MP3 = "music/voice/sfx_gou_huanchangjing_pao.mp3";
			public static final String SVO_WELCOME_ST_MP3 = "music/voice/svo_welcome_st.mp3";
			public static final String SFX_GUANMEN_MP3   = "music/voice/sfx_guanmen.mp3";
			public static final String SVO_LS_MP3        = "music/voice/svo_ls.mp3";
			public static final String SVO_UNPAY_MP3     = "music/voice/svo_unpay.mp3";
			public static final String SVO_WELCOME_LO_MP3 = "music/voice/svo_welcome_lo.mp3";
			public static final String SVO_WELCOME_BK_LEFT_MP3 = "music/voice/svo_welcome_bk_left.mp3";
			public static final String SVO_LOCK_MP3      = "music/voice/svo_lock.mp3";
			public static final String LVO_GUIDE_HOUSE_3_MP3 = "music/voice/lvo_guide_house_3.mp3";
			public static final String SVO_WELCOME_PB_MP3 = "music/voice/svo_welcome_pb.mp3";
			public static final String SFX_GOU_CHUXIAN_MP3 = "music/voice/sfx_gou_chuxian.mp3";
			public static final String LVO_GUIDE_HOUSE_2_MP3 = "music/voice/lvo_guide_house_2.mp3";
			public static final String LVO_LOCK_4_MP3    = "music/voice/lvo_lock_4.mp3";
			public static final String SVO_WELCOME_WK_MP3 = "music/voice/svo_welcome_wk.mp3";
			public static final String SVO_CH_MP3        = "music/voice/svo_ch.mp3";
			public static final String SVO_WELCOME_BK_RIGHT_MP3 = "music/voice/svo_welcome_bk_right.mp3";
			public static final String SFX_DIANJI_PARENTSLOCK_MP3 = "music/voice/sfx_dianji_parentsLock.mp3";
			public static final String LVO_LOCK_MP3      = "music/voice/lvo_lock.mp3";
			public static final String SVO_WELCOME_RZ_MP3 = "music/voice/svo_welcome_rz.mp3";
			public static final String LVO_GUIDE_BACK_MP3 = "music/voice/lvo_guide_back.mp3";
			public static final String SFX_DIANJI_ZHISHIPAI_MP3 = "music/voice/sfx_dianji_zhishipai.mp3";
		}
        public static class lo {
            public static final String SVO_TITLE_01_MP3 = "music/lo/svo_title_01.mp3";
            public static final String SVO_TITLE_07_MP3 = "music/lo/svo_title_07.mp3";
            public static final String SVO_TITLE_02_MP3 = "music/lo/svo_title_02.mp3";
            public static final String SVO_TITLE_08_MP3 = "music/lo/svo_title_08.mp3";
            public static final String SVO_TITLE_03_MP3 = "music/lo/svo_title_03.mp3";
            public static final String SVO_TITLE_09_MP3 = "music/lo/svo_title_09.mp3";
            public static final String SVO_TITLE_04_MP3 = "music/lo/svo_title_04.mp3";
            public static final String SVO_TITLE_10_MP3 = "music/lo/svo_title_10.mp3";
            public static final String SVO_TITLE_05_MP3 = "music/lo/svo_title_05.mp3";
            public static final String SVO_TITLE_11_MP3 = "music/lo/svo_title_11.mp3";
            public static final String SVO_TITLE_06_MP3 = "music/lo/svo_title_06.mp3";
            public static final String SVO_TITLE_12_MP3 = "music/lo/svo_title_12.mp3";
            public static final String SVO_TITLE_13_MP3 = "music/lo/svo_title_13.mp3";
            public static final String SVO_TITLE_19_MP3 = "music/lo/svo_title_19.mp3";
            public static final String SVO_TITLE_25_MP3 = "music/lo/svo_title_25.mp3";
            public static final String SVO_TITLE_31_MP3 = "music/lo/svo_title_31.mp3";
            public static final String SVO_TITLE_14_MP3 = "music/lo/svo_title_14.mp3";
            public static final String SVO_TITLE_20_MP3 = "music/lo/svo_title_20.mp3";
            public static final String SVO_TITLE_26_MP3 = "music/lo/svo_title_26.mp3";
            public static final String SVO_TITLE_32_MP3 = "music/lo/svo_title_32.mp3";
            public static final String SVO_TITLE_15_MP3 = "music/lo/svo_title_15.mp3";
            public static final String SVO_TITLE_21_MP3 = "music/lo/svo_title_21.mp3";
            public static final String SVO_TITLE_27_MP3 = "music/lo/svo_title_27.mp3";
            public static final String SVO_TITLE_33_MP3 = "music/lo/svo_title_33.mp3";
            public static final String SVO_TITLE_16_MP3 = "music/lo/svo_title_16.mp3";
            public static final String SVO_TITLE_22_MP3 = "music/lo/svo_title_22.mp3";
            public static final String SVO_TITLE_28_MP3 = "music/lo/svo_title_28.mp3";
            public static final String SVO_TITLE_34_MP3 = "music/lo/svo_title_34.mp3";
            public static final String SVO_TITLE_17_MP3 = "music/lo/svo_title_17.mp3";
            public static final String SVO_TITLE_23_MP3 = "music/lo/svo_title_23.mp3";
            public static final String SVO_TITLE_29_MP3 = "music/lo/svo_title_29.mp3";
            public static final String SVO_TITLE_35_MP3 = "music/lo/svo_title_35.mp3";
            public static final String SVO_TITLE_18_MP3 = "music/lo/svo_title_18.mp3";
            public static final String SVO_TITLE_24_MP3 = "music/lo/svo_title_24.mp3";
            public static final String SVO_TITLE_30_MP3 = "music/lo/svo_title_30.mp3";
            public static final String SVO_TITLE_36_MP3 = "music/lo/svo_title_36.mp3";
            public static final String SVO_CH_0101_MP3 = "music/lo/svo_ch_0101.mp3";
            public static final String SVO_CH_0102_MP3 = "music/lo/svo_ch_0102.mp3";
            public static final String SVO_CH_0103_MP3 = "music/lo/svo_ch_0103.mp3";
            public static final String SVO_CH_0201_MP3 = "music/lo/svo_ch_0201.mp3";
            public static final String SVO_CH_0202_MP3 = "music/lo/svo_ch_0202.mp3";
            public static final String SVO_CH_0203_MP3 = "music/lo/svo_ch_0203.mp3";
            public static final String SVO_CH_0301_MP3 = "music/lo/svo_ch_0301.mp3";
            public static final String SVO_CH_0302_MP3 = "music/lo/svo_ch_0302.mp3";
            public static final String SVO_CH_0303_MP3 = "music/lo/svo_ch_0303.mp3";
            public static final String SVO_CH_0401_MP3 = "music/lo/svo_ch_0401.mp3";
            public static final String SVO_CH_0402_MP3 = "music/lo/svo_ch_0402.mp3";
            public static final String SVO_CH_0403_MP3 = "music/lo/svo_ch_0403.mp3";
            public static final String SVO_CH_0501_MP3 = "music/lo/svo_ch_0501.mp3";
            public static final String SVO_CH_0502_MP3 = "music/lo/svo_ch_0502.mp3";
            public static final String SVO_CH_0503_MP3 = "music/lo/svo_ch_0503.mp3";
            public static final String SVO_CH_0601_MP3 = "music/lo/svo_ch_0601.mp3";
            public static final String SVO_CH_0602_MP3 = "music/lo/svo_ch_0602.mp3";
            public static final String SVO_CH_0603_MP3 = "music/lo/svo_ch_0603.mp3";
            public static final String SVO_CH_0701_MP3 = "music/lo/svo_ch_0701.mp3";
            public static final String SVO_CH_0702_MP3 = "music/lo/svo_ch_0702.mp3";
            public static final String SVO_CH_0703_MP3 = "music/lo/svo_ch_0703.mp3";
            public static final String SVO_CH_0801_MP3 = "music/lo/svo_ch_0801.mp3";
            public static final String SVO_CH_0802_MP3 = "music/lo/svo_ch_0802.mp3";
            public static final String SVO_CH_0803_MP3 = "music/lo/svo_ch_0803.mp3";
            public static final String SVO_CH_0901_MP3 = "music/lo/svo_ch_0901.mp3";
            public static final String SVO_CH_0902_MP3 = "music/lo/svo_ch_0902.mp3";
            public static final String SVO_CH_0903_MP3 = "music/lo/svo_ch_0903.mp3";
            public static final String SVO_CH_1001_MP3 = "music/lo/svo_ch_1001.mp3";
            public static final String SVO_CH_1002_MP3 = "music/lo/svo_ch_1002.mp3";
            public static final String SVO_CH_1003_MP3 = "music/lo/svo_ch_1003.mp3";
            public static final String SVO_CH_1101_MP3 = "music/lo/svo_ch_1101.mp3";
            public static final String SVO_CH_1102_MP3 = "music/lo/svo_ch_1102.mp3";
            public static final String SVO_CH_1103_MP3 = "music/lo/svo_ch_1103.mp3";
            public static final String SVO_CH_1201_MP3 = "music/lo/svo_ch_1201.mp3";
            public static final String SVO_CH_1202_MP3 = "music/lo/svo_ch_1202.mp3";
            public static final String SVO_CH_1203_MP3 = "music/lo/svo_ch_1203.mp3";
            public static final String SVO_CH_1301_MP3 = "music/lo/svo_ch_1301.mp3";
            public static final String SVO_CH_1302_MP3 = "music/lo/svo_ch_1302.mp3";
            public static final String SVO_CH_1303_MP3 = "music/lo/svo_ch_1303.mp3";
            public static final String SVO_CH_1401_MP3 = "music/lo/svo_ch_1401.mp3";
            public static final String SVO_CH_1402_MP3 = "music/lo/svo_ch_1402.mp3";
            public static final String SVO_CH_1403_MP3 = "music/lo/svo_ch_1403.mp3";
            public static final String SVO_CH_1501_MP3 = "music/lo/svo_ch_1501.mp3";
            public static final String SVO_CH_1502_MP3 = "music/lo/svo_ch_1502.mp3";
            public static final String SVO_CH_1503_MP3 = "music/lo/svo_ch_1503.mp3";
            public static final String SVO_CH_1601_MP3 = "music/lo/svo_ch_1601.mp3";
            public static final String SVO_CH_1602_MP3 = "music/lo/svo_ch_1602.mp3";
            public static final String SVO_CH_1603_MP3 = "music/lo/svo_ch_1603.mp3";
            public static final String SVO_CH_1701_MP3 = "music/lo/svo_ch_1701.mp3";
            public static final String SVO_CH_1702_MP3 = "music/lo/svo_ch_1702.mp3";
            public static final String SVO_CH_1703_MP3 = "music/lo/svo_ch_1703.mp3";
            public static final String SVO_CH_1801_MP3 = "music/lo/svo_ch_1801.mp3";
            public static final String SVO_CH_1802_MP3 = "music/lo/svo_ch_1802.mp3";
            public static final String SVO_CH_1803_MP3 = "music/lo/svo_ch_1803.mp3";
            public static final String SVO_CH_1901_MP3 = "music/lo/svo_ch_1901.mp3";
            public static final String SVO_CH_1902_MP3 = "music/lo/svo_ch_1902.mp3";
            public static final String SVO_CH_1903_MP3 = "music/lo/svo_ch_1903.mp3";
            public static final String SVO_CH_2001_MP3 = "music/lo/svo_ch_2001.mp3";
            public static final String SVO_CH_2002_MP3 = "music/lo/svo_ch_2002.mp3";
            public static final String SVO_CH_2003_MP3 = "music/lo/svo_ch_2003.mp3";
            public static final String SVO_CH_2101_MP3 = "music/lo/svo_ch_2101.mp3";
            public static final String SVO_CH_2102_MP3 = "music/lo/svo_ch_2102.mp3";
            public static final String SVO_CH_2103_MP3 = "music/lo/svo_ch_2103.mp3";
            public static final String SVO_CH_2201_MP3 = "music/lo/svo_ch_2201.mp3";
            public static final String SVO_CH_2202_MP3 = "music/lo/svo_ch_2202.mp3";
            public static final String SVO_CH_2203_MP3 = "music/lo/svo_ch_2203.mp3";
            public static final String SVO_CH_2301_MP3 = "music/lo/svo_ch_2301.mp3";
            public static final String SVO_CH_2302_MP3 = "music/lo/svo_ch_2302.mp3";
            public static final String SVO_CH_2303_MP3 = "music/lo/svo_ch_2303.mp3";
            public static final String SVO_CH_2401_MP3 = "music/lo/svo_ch_2401.mp3";
            public static final String SVO_CH_2402_MP3 = "music/lo/svo_ch_2402.mp3";
            public static final String SVO_CH_2403_MP3 = "music/lo/svo_ch_2403.mp3";
            public static final String SVO_CH_2501_MP3 = "music/lo/svo_ch_2501.mp3";
            public static final String SVO_CH_2502_MP3 = "music/lo/svo_ch_2502.mp3";
            public static final String SVO_CH_2503_MP3 = "music/lo/svo_ch_2503.mp3";
            public static final String SVO_CH_2601_MP3 = "music/lo/svo_ch_2601.mp3";
            public static final String SVO_CH_2602_MP3 = "music/lo/svo_ch_2602.mp3";
            public static final String SVO_CH_2603_MP3 = "music/lo/svo_ch_2603.mp3";
            public static final String SVO_CH_2701_MP3 = "music/lo/svo_ch_2701.mp3";
            public static final String SVO_CH_2702_MP3 = "music/lo/svo_ch_2702.mp3";
            public static final String SVO_CH_2703_MP3 = "music/lo/svo_ch_2703.mp3";
            public static final String SVO_CH_2801_MP3 = "music/lo/svo_ch_2801.mp3";
            public static final String SVO_CH_2802_MP3 = "music/lo/svo_ch_2802.mp3";
            public static final String SVO_CH_2803_MP3 = "music/lo/svo_ch_2803.mp3";
            public static final String SVO_CH_2901_MP3 = "music/lo/svo_ch_2901.mp3";
            public static final String SVO_CH_2902_MP3 = "music/lo/svo_ch_2902.mp3";
            public static final String SVO_CH_2903_MP3 = "music/lo/svo_ch_2903.mp3";
            public static final String SVO_CH_3001_MP3 = "music/lo/svo_ch_3001.mp3";
            public static final String SVO_CH_3002_MP3 = "music/lo/svo_ch_3002.mp3";
            public static final String SVO_CH_3003_MP3 = "music/lo/svo_ch_3003.mp3";
            public static final String SVO_CH_3101_MP3 = "music/lo/svo_ch_3101.mp3";
            public static final String SVO_CH_3102_MP3 = "music/lo/svo_ch_3102.mp3";
            public static final String SVO_CH_3103_MP3 = "music/lo/svo_ch_3103.mp3";
            public static final String SVO_CH_3201_MP3 = "music/lo/svo_ch_3201.mp3";
            public static final String SVO_CH_3202_MP3 = "music/lo/svo_ch_3202.mp3";
            public static final String SVO_CH_3203_MP3 = "music/lo/svo_ch_3203.mp3";
            public static final String SVO_CH_3301_MP3 = "music/lo/svo_ch_3301.mp3";
            public static final String SVO_CH_3302_MP3 = "music/lo/svo_ch_3302.mp3";
            public static final String SVO_CH_3303_MP3 = "music/lo/svo_ch_3303.mp3";
            public static final String SVO_CH_3401_MP3 = "music/lo/svo_ch_3401.mp3";
            public static final String SVO_CH_3402_MP3 = "music/lo/svo_ch_3402.mp3";
            public static final String SVO_CH_3403_MP3 = "music/lo/svo_ch_3403.mp3";
            public static final String SVO_CH_3501_MP3 = "music/lo/svo_ch_3501.mp3";
            public static final String SVO_CH_3502_MP3 = "music/lo/svo_ch_3502.mp3";
            public static final String SVO_CH_3503_MP3 = "music/lo/svo_ch_3503.mp3";
            public static final String SVO_CH_3601_MP3 = "music/lo/svo_ch_3601.mp3";
            public static final String SVO_CH_3602_MP3 = "music/lo/svo_ch_3602.mp3";
            public static final String SVO_CH_3603_MP3 = "music/lo/svo_ch_3603.mp3";
        }
        public static class hh {
            public static final String LVO_WELCOME2_PS_MP3 = "music/hh/lvo_welcome2_ps.mp3";
            public static final String LVO_WELCOME_PS_MP3 = "music/hh/lvo_welcome_ps.mp3";
            public static final String LESSON1_JSON = "music/hh/lesson1.json";
            public static final String SVO_LESSON1_OK_MP3 = "music/hh/svo_lesson1_ok.mp3";
            public static final String SVO_LESSON1_PART1_MP3 = "music/hh/svo_lesson1_part1.mp3";
            public static final String SVO_LESSON1_PART2_MP3 = "music/hh/svo_lesson1_part2.mp3";
            public static final String SVO_LESSON1_PART3_MP3 = "music/hh/svo_lesson1_part3.mp3";
            public static final String SVO_LESSON1_MP3 = "music/hh/svo_lesson1.mp3";
            public static final String LESSON2_JSON = "music/hh/lesson2.json";
            public static final String SVO_LESSON2_OK_MP3 = "music/hh/svo_lesson2_ok.mp3";
            public static final String SVO_LESSON2_PART1_MP3 = "music/hh/svo_lesson2_part1.mp3";
            public static final String SVO_LESSON2_PART2_MP3 = "music/hh/svo_lesson2_part2.mp3";
            public static final String SVO_LESSON2_MP3 = "music/hh/svo_lesson2.mp3";
            public static final String LESSON3_JSON = "music/hh/lesson3.json";
            public static final String SVO_LESSON3_OK_MP3 = "music/hh/svo_lesson3_ok.mp3";
            public static final String SVO_LESSON3_PART1_MP3 = "music/hh/svo_lesson3_part1.mp3";
            public static final String SVO_LESSON3_PART2_MP3 = "music/hh/svo_lesson3_part2.mp3";
            public static final String SVO_LESSON3_PART3_MP3 = "music/hh/svo_lesson3_part3.mp3";
            public static final String SVO_LESSON3_MP3 = "music/hh/svo_lesson3.mp3";
            public static final String LESSON4_JSON = "music/hh/lesson4.json";
            public static final String SVO_LESSON4_OK_MP3 = "music/hh/svo_lesson4_ok.mp3";
            public static final String SVO_LESSON4_PART1_MP3 = "music/hh/svo_lesson4_part1.mp3";
            public static final String SVO_LESSON4_PART2_MP3 = "music/hh/svo_lesson4_part2.mp3";
            public static final String SVO_LESSON4_PART3_MP3 = "music/hh/svo_lesson4_part3.mp3";
            public static final String SVO_LESSON4_MP3 = "music/hh/svo_lesson4.mp3";
            public static final String LESSON5_JSON = "music/hh/lesson5.json";
            public static final String SVO_LESSON5_PART1_MP3 = "music/hh/svo_lesson5_part1.mp3";
            public static final String SVO_LESSON5_PART2_MP3 = "music/hh/svo_lesson5_part2.mp3";
            public static final String SVO_ZYH_PROMAT_MP3 = "music/hh/svo_zyh_promat.mp3";
            public static final String SVO_LESSON5_OK_MP3 = "music/hh/svo_lesson5_ok.mp3";
            public static final String SVO_LESSON5_PART3_MP3 = "music/hh/svo_lesson5_part3.mp3";
            public static final String SVO_LESSON5_PART4_MP3 = "music/hh/svo_lesson5_part4.mp3";
            public static final String SVO_LESSON5_PART5_MP3 = "music/hh/svo_lesson5_part5.mp3";
            public static final String SVO_LESSON5_MP3 = "music/hh/svo_lesson5.mp3";
        }
	// Path constants for the English, Chinese and background music files.
	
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
// Asset path constants for the main images, the animation sets and the login resources.
    public static class main{
        public static class anims{
            public static class others{
                public static final String GOU_ATLAS = "main/anims/others/gou.atlas";
                public static final String GOU_JSON = "main/anims/others/gou.json";
                public static final String GOU_PNG = "main/anims/others/gou.png";
                public static final String DOG_SIDE_ATLAS = "main/anims/others/dog_side.atlas";
                public static final String DOG_SIDE_JSON = "main/anims/others/dog_side.json";
                public static final String DOG_SIDE_PNG = "main/anims/others/dog_side.png";
                public static final String LUBIAO_ATLAS = "main/anims/others/lubiao.atlas";
                public static final String LUBIAO_JSON = "main/anims/others/lubiao.json";
                public static final String LUBIAO_PNG = "main/anims/others/lubiao.png";
                public static final String HAND_ATLAS = "main/anims/others/hand.atlas";
                public static final String HAND_JSON = "main/anims/others/hand.json";
                public static final String HAND_PNG = "main/anims/others/hand.png";
                public static final String ERGE_ATLAS = "main/anims/others/erge.atlas";
                public static final String ERGE_JSON = "main/anims/others/erge.json";
                public static final String ERGE_PNG = "main/anims/others/erge.png";
                public static final String GUSHI_ATLAS = "main/anims/others/gushi.atlas";
                public static final String GUSHI_JSON = "main/anims/others/gushi.json";
                public static final String GUSHI_PNG = "main/anims/others/gushi.png";
                public static final String MAODOU_ATLAS = "main/anims/others/maodou.atlas";
                public static final String MAODOU_JSON = "main/anims/others/maodou.json";
                public static final String MAODOU_PNG = "main/anims/others/maodou.png";
                public static final String CIWEI_ATLAS = "main/anims/others/ciwei.atlas";
                public static final String CIWEI_JSON = "main/anims/others/ciwei.json";
                public static final String CIWEI_PNG = "main/anims/others/ciwei.png";
                public static final String QINIAO_ATLAS = "main/anims/others/qiniao.atlas";
                public static final String QINIAO_JSON = "main/anims/others/qiniao.json";
                public static final String QINIAO_PNG = "main/anims/others/qiniao.png";
                public static final String PINYIN_JIANZHU_ATLAS = "main/anims/others/pinyin_jianzhu.atlas";
                public static final String PINYIN_JIANZHU_JSON = "main/anims/others/pinyin_jianzhu.json";
                public static final String PINYIN_JIANZHU_PNG = "main/anims/others/pinyin_jianzhu.png";
                public static final String QIAOQIAOB_ATLAS = "main/anims/others/qiaoqiaob.atlas";
                public static final String QIAOQIAOB_JSON = "main/anims/others/qiaoqiaob.json";
                public static final String QIAOQIAOB_PNG = "main/anims/others/qiaoqiaob.png";
                public static final String ZIMUN_ATLAS = "main/anims/others/zimuN.atlas";
                public static final String ZIMUN_JSON = "main/anims/others/zimuN.json";
                public static final String ZIMUN_PNG = "main/anims/others/zimuN.png";
                public static final String YUEDUFZ_ATLAS = "main/anims/others/yueduFZ.atlas";
                public static final String YUEDUFZ_JSON = "main/anims/others/yueduFZ.json";
                public static final String YUEDUFZ_PNG = "main/anims/others/yueduFZ.png";
                public static final String JIANZ_ATLAS = "main/anims/others/jianz.atlas";
                public static final String JIANZ_JSON = "main/anims/others/jianz.json";
                public static final String JIANZ_PNG = "main/anims/others/jianz.png";
                public static final String ZIMUE_ATLAS = "main/anims/others/zimuE.atlas";
                public static final String ZIMUE_JSON = "main/anims/others/zimuE.json";
                public static final String ZIMUE_PNG = "main/anims/others/zimuE.png";
                public static final String PLAN_ATLAS = "main/anims/others/plan.atlas";
                public static final String PLAN_JSON = "main/anims/others/plan.json";
                public static final String PLAN_PNG = "main/anims/others/plan.png";
                public static final String YINGYU_JIANZHU_ATLAS = "main/anims/others/yingyu_jianzhu.atlas";
                public static final String YINGYU_JIANZHU_JSON = "main/anims/others/yingyu_jianzhu.json";
                public static final String YINGYU_JIANZHU_PNG = "main/anims/others/yingyu_jianzhu.png";
                public static final String SHUXUE_ATLAS = "main/anims/others/shuxue.atlas";
                public static final String SHUXUE_JSON = "main/anims/others/shuxue.json";
                public static final String SHUXUE_PNG = "main/anims/others/shuxue.png";
                public static final String JIQI1_ATLAS = "main/anims/others/jiqi1.atlas";
                public static final String JIQI1_JSON = "main/anims/others/jiqi1.json";
                public static final String JIQI1_PNG = "main/anims/others/jiqi1.png";
                public static final String PINDU_ATLAS = "main/anims/others/pindu.atlas";
                public static final String PINDU_JSON = "main/anims/others/pindu.json";
                public static final String PINDU_PNG = "main/anims/others/pindu.png";
                public static final String LUOJI_ATLAS = "main/anims/others/luoji.atlas";
                public static final String LUOJI_JSON = "main/anims/others/luoji.json";
                public static final String LUOJI_PNG = "main/anims/others/luoji.png";
                public static final String SHUZI8_ATLAS = "main/anims/others/shuzi8.atlas";
                public static final String SHUZI8_JSON = "main/anims/others/shuzi8.json";
                public static final String SHUZI8_PNG = "main/anims/others/shuzi8.png";
                public static final String TV_ATLAS = "main/anims/others/tv.atlas";
                public static final String TV_JSON = "main/anims/others/tv.json";
                public static final String TV_PNG = "main/anims/others/tv.png";
                public static final String QIGAN_ATLAS = "main/anims/others/qigan.atlas";
                public static final String QIGAN_JSON = "main/anims/others/qigan.json";
                public static final String QIGAN_PNG = "main/anims/others/qigan.png";
                public static final String TANGTANG_ATLAS = "main/anims/others/tangtang.atlas";
                public static final String TANGTANG_JSON = "main/anims/others/tangtang.json";
                public static final String TANGTANG_PNG = "main/anims/others/tangtang.png";
                public static final String FANGZI_ATLAS = "main/anims/others/fangzi.atlas";
                public static final String FANGZI_JSON = "main/anims/others/fangzi.json";
                public static final String FANGZI_PNG = "main/anims/others/fangzi.png";
                public static final String PINYINGO_ATLAS = "main/anims/others/pinyingO.atlas";
                public static final String PINYINGO_JSON = "main/anims/others/pinyingO.json";
                public static final String PINYINGO_PNG = "main/anims/others/pinyingO.png";
                public static final String SHUZI3_ATLAS = "main/anims/others/shuzi3.atlas";
                public static final String SHUZI3_JSON = "main/anims/others/shuzi3.json";
                public static final String SHUZI3_PNG = "main/anims/others/shuzi3.png";
                public static final String SHUZI6_ATLAS = "main/anims/others/shuzi6.atlas";
                public static final String SHUZI6_JSON = "main/anims/others/shuzi6.json";
                public static final String SHUZI6_PNG = "main/anims/others/shuzi6.png";
            }
            public static class v3_6_52_1{
                public static final String CZW_ATLAS = "main/anims/v3_6_52_1/CZW.atlas";
                public static final String CZW_JSON = "main/anims/v3_6_52_1/CZW.json";
                public static final String CZW_PNG = "main/anims/v3_6_52_1/CZW.png";
                public static final String GUSHI_ATLAS = "main/anims/v3_6_52_1/gushi.atlas";
                public static final String GUSHI_JSON = "main/anims/v3_6_52_1/gushi.json";
                public static final String GUSHI_PNG = "main/anims/v3_6_52_1/gushi.png";
                public static final String TIAOZHAN_ATLAS = "main/anims/v3_6_52_1/tiaozhan.atlas";
                public static final String TIAOZHAN_JSON = "main/anims/v3_6_52_1/tiaozhan.json";
                public static final String TIAOZHAN_PNG = "main/anims/v3_6_52_1/tiaozhan.png";
            }
        }

        public static class imgs {
            public static final String BACKGROUND_PNG = "main/imgs/background.png";
            public static final String BACKGROUND_HOME_PNG = "main/imgs/background_home.png";
            public static final String STAR_PNG = "main/imgs/star.png";
            public static final String STAR_PLIST = "main/imgs/star.plist";
            public static final String SLIDE_GUIDE_PNG = "main/imgs/slide_guide.png";
            public static final String CLOUD_PNG = "main/imgs/cloud.png";
            public static final String HALO_SMALL_PNG = "main/imgs/halo_small.png";
            public static final String HALO_BIG_PNG = "main/imgs/halo_big.png";
            public static final String BG_CLOUD_PNG = "main/imgs/bg_cloud.png";
            public static final String BG_PROSPECT_PNG = "main/imgs/bg_prospect.png";
            public static final String BG_SKY_PNG = "main/imgs/bg_sky.png";
            public static final String BG_ROAD_PNG = "main/imgs/bg_road.png";
            public static final String LEVEL_TITLE_PNG = "main/imgs/level_title.png";
            public static final String LEVEL_TITLE_FNT = "main/imgs/level_title.fnt";
            public static final String LEVEL_CONTENT_PNG = "main/imgs/level_content.png";
            public static final String LEVEL_CONTENT_FNT = "main/imgs/level_content.fnt";
            public static final String RATING_BAR_FULL_PNG = "main/imgs/rating_bar_full.png";
            public static final String RATING_BAR_NULL_PNG = "main/imgs/rating_bar_null.png";
            public static final String IC_STUDY_PNG = "main/imgs/ic_study.png";
            public static final String IC_TIGAO_PNG = "main/imgs/ic_tigao.png";
            public static final String IC_PARENT_PNG = "main/imgs/ic_parent.png";
            public static final String IC_CURRICULUM_PNG = "main/imgs/ic_curriculum.png";
            public static final String IC_CLASS_LOCK_PNG = "main/imgs/ic_class_lock.png";
            public static final String IC_CLASS_EDIT_PNG = "main/imgs/ic_class_edit.png";
            public static final String BG_LO_PNG = "main/imgs/bg_lo.png";
            public static final String IC_RECEIVE_SUCCESS_PNG = "main/imgs/ic_receive_success.png";
            public static final String BG_YUN_PNG = "main/imgs/bg_yun.png";
            public static final String IC_ACTIVITY_PNG = "main/imgs/ic_activity.png";
            public static final String BG_MA_PNG = "main/imgs/bg_ma.png";
            public static final String BUTTON_YES_PNG = "main/imgs/button_yes.png";
            public static final String BUTTON_CANCEL_PNG = "main/imgs/button_cancel.png";
            public static final String UI_6_1_PNG = "main/imgs/UI_6_1.png";
            public static final String PASSWORD_ATLAS = "main/imgs/password.atlas";
            public static final String PASSWORD_PNG = "main/imgs/password.png";
            public static final String UPDATE_ATLAS = "main/imgs/update.atlas";
            public static final String UPDATE_PNG = "main/imgs/update.png";
            public static final String AVATAR_ATLAS = "main/imgs/avatar.atlas";
            public static final String AVATAR_PNG = "main/imgs/avatar.png";
            public static final String SELECT_HEAD_ATLAS = "main/imgs/select_head.atlas";
            public static final String SELECT_HEAD_PNG = "main/imgs/select_head.png";
            public static final String BAO_CUN_TAN_CHUANG_PNG = "main/imgs/bao_cun_tan_chuang.png";
            public static final String QUE_DING_AN_NIU_PNG = "main/imgs/que_ding_an_niu.png";
            public static final String CUO_WU_UI_PNG = "main/imgs/cuo_wu_ui.png";
            public static final String LAN_GAN_PNG = "main/imgs/lan_gan.png";
            public static final String IC_SELECTED_PNG = "main/imgs/ic_selected.png";
            public static final String FENGSHAN_PNG = "main/imgs/fengshan.png";
            public static final String IC_CHANGE_PNG = "main/imgs/ic_change.png";
            public static final String BG_PY_PNG = "main/imgs/bg_py.png";
            public static final String AD_CLOSE_PNG = "main/imgs/ad_close.png";
            public static final String IC_RECEIVE_FAIL_PNG = "main/imgs/ic_receive_fail.png";
            public static final String IC_ELROTRO_PNG = "main/imgs/ic_elrotro.png";
            public static final String JU_2_PNG = "main/imgs/ju_2.png";
            public static final String JU_3_PNG = "main/imgs/ju_3.png";
            public static final String BK_BUILDING_PNG = "main/imgs/bk_building.png";
            public static final String BG_BK_PNG = "main/imgs/bg_bk.png";
            public static final String BG_BK_PROSPECT_PNG = "main/imgs/bg_bk_prospect.png";
            public static final String IC_DETERMINE_PNG = "main/imgs/ic_determine.png";
            public static final String BG_XZ_PNG = "main/imgs/bg_xz.png";
            public static final String BG_EN_PNG = "main/imgs/bg_en.png";
            public static final String BG_EN_PROSPECT_PNG = "main/imgs/bg_en_prospect.png";
            public static final String IC_JICHU_PNG = "main/imgs/ic_jichu.png";
            public static final String IC_JINJIE_PNG = "main/imgs/ic_jinjie.png";
            public static final String IC_SYNC_PNG = "main/imgs/ic_sync.png";
            public static final String BG_RZ_PNG = "main/imgs/bg_rz.png";
            public static final String BG_RZ_PROSPECT_PNG = "main/imgs/bg_rz_prospect.png";
            public static final String IC_LEARN_REPORT_PNG = "main/imgs/ic_learn_report.png";
            public static class LevelSelect {
                public static final String TITLE_PNG = "main/imgs/LevelSelect/title.png";
                public static final String TITLE_ATLAS = "main/imgs/LevelSelect/title.atlas";
                public static final String DETAIL_PNG = "main/imgs/LevelSelect/detail.png";
                public static final String DETAIL_ATLAS = "main/imgs/LevelSelect/detail.atlas";
                public static final String CARD_PNG = "main/imgs/LevelSelect/card.png";
                public static final String CARD_ATLAS = "main/imgs/LevelSelect/card.atlas";
                public static final String LEVEL_PNG = "main/imgs/LevelSelect/level.png";
                public static final String LEVEL_ATLAS = "main/imgs/LevelSelect/level.atlas";
                public static final String STAGE_CHANGE_PIC_BLOCK_PNG = "main/imgs/LevelSelect/stage_change_pic_block.png";
                public static final String STAGE_CHANGE_PIC_TITLE_PNG = "main/imgs/LevelSelect/stage_change_pic_title.png";
                public static final String STAGE_CHANGE_IC_CHECK_PNG = "main/imgs/LevelSelect/stage_change_ic_check.png";
                public static final String STAGE_CHANGE_PIC_BG_PNG = "main/imgs/LevelSelect/stage_change_pic_bg.png";
                public static final String STAGE_CHANGE_PIC_CARD_BORDER_PNG = "main/imgs/LevelSelect/stage_change_pic_card_border.png";
                public static final String STAGE_CHANGE_IC_ENTER_PNG = "main/imgs/LevelSelect/stage_change_ic_enter.png";
            }
        }
    }

    public static class login{
        // Login screen groups: the default scene's images, and the flavour sets (their files are
        // only loaded under a flavour package with its folder present).
        public static class img{
            public static final String BG_INPUT_PNG = "login/img/bg_input.png";
            public static final String BUTTON_LOGIN_VISITOR_PNG = "login/img/button_login_visitor.png";
            public static final String CLOUD_PNG = "login/img/cloud.png";
            public static final String GROUND_PNG = "login/img/ground.png";
            public static final String HUAWEI_DIRECT_LOGIN_PNG = "login/img/huawei_direct_login.png";
            public static final String HUAWEI_DIRECT_LOGIN_PRESS_PNG = "login/img/huawei_direct_login_press.png";
            public static final String IC_CANCEL_PNG = "login/img/ic_cancel.png";
            public static final String IC_CODE_DEFAULT_PNG = "login/img/ic_code_default.png";
            public static final String IC_ENTER_PNG = "login/img/ic_enter.png";
            public static final String IC_HUAWEI_FONT_PNG = "login/img/ic_huawei_font.png";
            public static final String IC_HUAWEI_REGISTER_PNG = "login/img/ic_huawei_register.png";
            public static final String IC_LOGIN_PNG = "login/img/ic_login.png";
            public static final String IC_LOGIN_WEIXIN_PNG = "login/img/ic_login_weixin.png";
            public static final String IC_PASSWORD_DEFAULT_PNG = "login/img/ic_password_default.png";
            public static final String IC_PHONE_DEFAULT_PNG = "login/img/ic_phone_default.png";
            public static final String IC_PHONE_HUAWEI_SIGN_PNG = "login/img/ic_phone_huawei_sign.png";
            public static final String IC_REGISTER_PNG = "login/img/ic_register.png";
            public static final String IC_SEE_PNG = "login/img/ic_see.png";
            public static final String IC_SEE_NO_PNG = "login/img/ic_see_no.png";
            public static final String LOGIN_ATLAS = "login/img/login.atlas";
            public static final String ROOTER_PNG = "login/img/rooter.png";
            public static final String SKY_PNG = "login/img/sky.png";
        }
        public static class en{}
        public static class enN{}
        public static class py{}
        public static class pyN{}
        public static class ma{}
        public static class maN{}
        public static class lo{}
        public static class loN{}
        public static class rz{}
        public static class bk{}
        public static class gx{}
        public static class ls{}
        public static class ph{}
        public static class pb{}
        public static class xz{
            public static class imgs{
                public static final String BG_LANDING_PNG = "login/xz/imgs/rgb565_bg_landing.png";
            }
        }
        public static class rzN{
            public static class imgs{
                public static final String BEIJING_PNG = "login/rzN/imgs/beijing.png";
                public static final String FEICHUAN_PNG = "login/rzN/imgs/feichuan.png";
            }
            public static class anims{
                public static class v3_6_52_1{
                    public static final String STAR_ATLAS = "login/rzN/anims/v3_6_52_1/star.atlas";
                    public static final String STAR_PNG = "login/rzN/anims/v3_6_52_1/star.png";
                    public static final String STAR_SKEL = "login/rzN/anims/v3_6_52_1/star.skel";
                    public static final String HULI_ATLAS = "login/rzN/anims/v3_6_52_1/huli.atlas";
                    public static final String HULI_PNG = "login/rzN/anims/v3_6_52_1/huli.png";
                    public static final String HULI_SKEL = "login/rzN/anims/v3_6_52_1/huli.skel";
                    public static final String FEIJI_ATLAS = "login/rzN/anims/v3_6_52_1/feiji.atlas";
                    public static final String FEIJI_PNG = "login/rzN/anims/v3_6_52_1/feiji.png";
                    public static final String FEIJI_SKEL = "login/rzN/anims/v3_6_52_1/feiji.skel";
                    public static final String ANNIU_ATLAS = "login/rzN/anims/v3_6_52_1/anniu.atlas";
                    public static final String ANNIU_PNG = "login/rzN/anims/v3_6_52_1/anniu.png";
                    public static final String ANNIU_SKEL = "login/rzN/anims/v3_6_52_1/anniu.skel";
                    public static final String YUN2_ATLAS = "login/rzN/anims/v3_6_52_1/yun2.atlas";
                    public static final String YUN2_PNG = "login/rzN/anims/v3_6_52_1/yun2.png";
                    public static final String YUN2_SKEL = "login/rzN/anims/v3_6_52_1/yun2.skel";
                    public static final String YUN1_ATLAS = "login/rzN/anims/v3_6_52_1/yun1.atlas";
                    public static final String YUN1_PNG = "login/rzN/anims/v3_6_52_1/yun1.png";
                    public static final String YUN1_SKEL = "login/rzN/anims/v3_6_52_1/yun1.skel";
                    public static final String TU_ATLAS = "login/rzN/anims/v3_6_52_1/tu.atlas";
                    public static final String TU_PNG = "login/rzN/anims/v3_6_52_1/tu.png";
                    public static final String TU_SKEL = "login/rzN/anims/v3_6_52_1/tu.skel";
                    public static final String MAIMAI_ATLAS = "login/rzN/anims/v3_6_52_1/maimai.atlas";
                    public static final String MAIMAI_PNG = "login/rzN/anims/v3_6_52_1/maimai.png";
                    public static final String MAIMAI_SKEL = "login/rzN/anims/v3_6_52_1/maimai.skel";
                    public static final String ROBOT1_ATLAS = "login/rzN/anims/v3_6_52_1/robot1.atlas";
                    public static final String ROBOT1_PNG = "login/rzN/anims/v3_6_52_1/robot1.png";
                    public static final String ROBOT1_SKEL = "login/rzN/anims/v3_6_52_1/robot1.skel";
                    public static final String ROBOT2_ATLAS = "login/rzN/anims/v3_6_52_1/robot2.atlas";
                    public static final String ROBOT2_PNG = "login/rzN/anims/v3_6_52_1/robot2.png";
                    public static final String ROBOT2_SKEL = "login/rzN/anims/v3_6_52_1/robot2.skel";
                    public static final String NIAO_ATLAS = "login/rzN/anims/v3_6_52_1/niao.atlas";
                    public static final String NIAO_PNG = "login/rzN/anims/v3_6_52_1/niao.png";
                    public static final String NIAO_SKEL = "login/rzN/anims/v3_6_52_1/niao.skel";
                    public static final String BIAOTI_ATLAS = "login/rzN/anims/v3_6_52_1/biaoti.atlas";
                    public static final String BIAOTI_PNG = "login/rzN/anims/v3_6_52_1/biaoti.png";
                    public static final String BIAOTI_SKEL = "login/rzN/anims/v3_6_52_1/biaoti.skel";
                }
            }
            public static class sound{
                public static final String LVO_LOGIN_RZ_BGM_MP3 = "login/rzN/sound/lvo_login_rz_bgm.mp3";
                public static final String SFX_DIANJI_RZ_LOGIN_MP3 = "login/rzN/sound/sfx_dianji_rz_login.mp3";
            }
        }
        /*动画*/
        public static class anim {
            /*登录精灵动画*/
            public static final String DENGLU_ATLAS = "login/anim/denglu.atlas";//登录图集
            public static final String DENGLU_JSON = "login/anim/denglu.json";//登录json文件
            public static final String DENGLU_PNG = "login/anim/denglu.png";//登录图片

            /*maitian精灵动画*/
            public static final String MAITIAN052_ATLAS = "login/anim/maitian052.atlas";//精灵动画图集
            public static final String MAITIAN052_JSON = "login/anim/maitian052.json";//精灵动画json文件
            public static final String MAITIAN052_PNG = "login/anim/maitian052.png";//精灵动画图片

            /*猫狗精灵动画*/
            public static final String MAOGOU_ATLAS = "login/anim/maogou.atlas";//猫狗精灵动画图集
            public static final String MAOGOU_JSON = "login/anim/maogou.json";//猫狗精灵动画json文件
            public static final String MAOGOU_PNG = "login/anim/maogou.png";//猫狗精灵动画图片

            /*按钮精灵动画*/
            public static final String ANNIU1052_ATLAS = "login/anim/anniu1052.atlas";//按钮精灵动画图集
            public static final String ANNIU1052_JSON = "login/anim/anniu1052.json";//按钮json文件
            public static final String ANNIU1052_PNG = "login/anim/anniu1052.png";//按钮精灵动画图片

            /*动画*/
            public static final String DC_ATLAS = "login/anim/dc.atlas";//动画图集
            public static final String DC_JSON = "login/anim/dc.json";//动画json文件
            public static final String DC_PNG = "login/anim/dc.png";//动画图片

            /*cao1精灵动画*/
            public static final String CAO1_ATLAS = "login/anim/cao1.atlas";//精灵动画图集
            public static final String CAO1_JSON = "login/anim/cao1.json";//精灵动画json文件
            public static final String CAO1_PNG = "login/anim/cao1.png";//精灵动画图片

            /*cao2精灵动画*/
            public static final String CAO2_ATLAS = "login/anim/cao2.atlas";//精灵动画图集2
            public static final String CAO2_JSON = "login/anim/cao2.json";//精灵动画json文件2
            public static final String CAO2_PNG = "login/anim/cao2.png";//精灵动画图片2

            /*cao3精灵动画*/
            public static final String CAO3_ATLAS = "login/anim/cao3.atlas";//精灵动画图集3
            public static final String CAO3_JSON = "login/anim/cao3.json";//精灵动画json文件3
            public static final String CAO3_PNG = "login/anim/cao3.png";//精灵动画图片3

            /*cao4精灵动画*/
            public static final String CAO4_ATLAS = "login/anim/cao4.atlas";//精灵动画图集4
            public static final String CAO4_JSON = "login/anim/cao4.json";//精灵动画json文件4
            public static final String CAO4_PNG = "login/anim/cao4.png";//精灵动画图片4

            /*熊精灵动画*/
            public static final String XIONG1_ATLAS = "login/anim/xiong1.atlas";//熊精灵动画图集
            public static final String XIONG1_JSON = "login/anim/xiong1.json";//熊精灵动画json文件
            public static final String XIONG1_PNG = "login/anim/xiong1.png";//熊精灵动画图片

            /*shu1精灵动画*/
            public static final String SHU1_ATLAS = "login/anim/shu1.atlas";//精灵动画图集
            public static final String SHU1_JSON = "login/anim/shu1.json";//精灵动画json文件
            public static final String SHU1_PNG = "login/anim/shu1.png";//精灵动画图片

            /*狐狸精灵动画*/
            public static final String HULI_22052_ATLAS = "login/anim/huli_22052.atlas";//狐狸精灵动画图集
            public static final String HULI_22052_JSON = "login/anim/huli_22052.json";//狐狸精灵动画json文件
            public static final String HULI_22052_PNG = "login/anim/huli_22052.png";//狐狸精灵动画图片

            /*兔子精灵动画*/
            public static final String TUZI_22052_ATLAS = "login/anim/tuzi_22052.atlas";//兔子精灵动画图集
            public static final String TUZI_22052_JSON = "login/anim/tuzi_22052.json";//兔子精灵动画json文件
            public static final String TUZI_22052_PNG = "login/anim/tuzi_22052.png";//兔子精灵动画图片

        }
    }


    public static class loading {
        /*loading界面*/

        public static class imgs {
            public static final String BACKGROUND_PNG = "loading/imgs/rgb888_background.png";//loading页背景图

            public static final String STARRY_SKY_PNG = "loading/imgs/starry_sky.png";//星空图集
            public static final String STARRY_SKY_PLIST = "loading/imgs/starry_sky.plist";//星空图集坐标文件

            public static final String STAR_L_PNG = "loading/imgs/star_L.png";//L星星图集
            public static final String STAR_L_PLIST = "loading/imgs/star_L.plist";//L星星图集坐标文件

            public static final String STAR_NEW_PNG = "loading/imgs/star_new.png";//新星星图集
            public static final String STAR_NEW_PLIST = "loading/imgs/star_new.plist";//新星星图集坐标文件
        }

        /*动画*/
        public static class anim {
            /*loading_zm精灵动画*/
            public static final String LOADING_ZM_ATLAS = "loading/anim/loading_zm.atlas";//精灵动画图集
            public static final String LOADING_ZM_JSON = "loading/anim/loading_zm.json";//精灵动画json文件
            public static final String LOADING_ZM_PNG = "loading/anim/loading_zm.png";//精灵动画png图集

            /*wai精灵动画*/
            public static final String WAI_ATLAS = "loading/anim/wai.atlas";//精灵动画图集
            public static final String WAI_JSON = "loading/anim/wai.json";//精灵动画json文件
            public static final String WAI_PNG = "loading/anim/wai.png";//精灵动画png图片

            /*mai精灵动画*/
            public static final String MAI_ATLAS = "loading/anim/mai.atlas";//精灵动画图集
            public static final String MAI_JSON = "loading/anim/mai.json";//精灵动画json文件
            public static final String MAI_PNG = "loading/anim/mai.png";//精灵动画png图片

        }


    }

    public static class common {

        /*提示框背景*/
        public static final String BG_TIPS_GREEN_PNG = "common/bg_tips_green.png";//绿色背景
        public static final String BG_TIPS_WHITE_PNG = "common/bg_tips_white.png";//白色背景
        /*提示框按钮*/
        public static final String BUTTON_TIPS_DETERMINE_PNG = "common/button_tips_determine.png";//提示框确定按钮
        public static final String IC_LOADING_PNG = "common/ic_loading.png";    //加载图标
        public static final String IC_PROGRESS_PNG = "common/ic_progress.png";  //进度图标
        public static final String IC_TIPS_BACK_PNG = "common/ic_tips_back.png";

    }

    public static class classes {
        // home/courses: the files the course pages load
        public static class common {
            public static class anims {
                public static final String FUFEI_A_ATLAS = "classes/common/anims/fufei_a.atlas";
                public static final String FUFEI_A_JSON = "classes/common/anims/fufei_a.json";
                public static final String FUFEI_A_PNG = "classes/common/anims/fufei_a.png";
                public static final String FUFEI_B_ATLAS = "classes/common/anims/fufei_b.atlas";
                public static final String FUFEI_B_JSON = "classes/common/anims/fufei_b.json";
                public static final String FUFEI_B_PNG = "classes/common/anims/fufei_b.png";
                public static final String GOU_ATLAS = "classes/common/anims/gou.atlas";
                public static final String GOU_JSON = "classes/common/anims/gou.json";
                public static final String GOU_PNG = "classes/common/anims/gou.png";
                public static final String HU_ATLAS = "classes/common/anims/hu.atlas";
                public static final String HU_JSON = "classes/common/anims/hu.json";
                public static final String HU_PNG = "classes/common/anims/hu.png";
                public static final String MAO_ATLAS = "classes/common/anims/mao.atlas";
                public static final String MAO_JSON = "classes/common/anims/mao.json";
                public static final String MAO_PNG = "classes/common/anims/mao.png";
                public static final String TU_ATLAS = "classes/common/anims/tu.atlas";
                public static final String TU_JSON = "classes/common/anims/tu.json";
                public static final String TU_PNG = "classes/common/anims/tu.png";
            }
            public static class imgs {
                public static final String IC_CLOSE_PNG = "classes/common/imgs/ic_close.png";
                public static final String IC_LOCK_BIG_PNG = "classes/common/imgs/ic_lock_big.png";
                public static final String IC_LOCK_SMALL_PNG = "classes/common/imgs/ic_lock_small.png";
                public static final String IC_SHOPPING_CART_BIG_PNG = "classes/common/imgs/ic_shopping_cart_big.png";
                public static final String IC_SHOPPING_CART_SMALL_PNG = "classes/common/imgs/ic_shopping_cart_small.png";
                public static final String PIC_BOOK_CLOSE_BOTTOM_PNG = "classes/common/imgs/pic_book_close_bottom.png";
                public static final String PIC_BOOK_CLOSE_COVER_PNG = "classes/common/imgs/pic_book_close_cover.png";
                public static final String PIC_BOOK_OPEN_BOTTOM_PNG = "classes/common/imgs/pic_book_open_bottom.png";
                public static final String PIC_BOOK_OPEN_COVER_PNG = "classes/common/imgs/pic_book_open_cover.png";
                public static final String PIC_BOOK_OPEN_SHOW_PNG = "classes/common/imgs/pic_book_open_show.png";
            }
            public static class sound {
                public static final String SFX_DIAJI_UI_MP3 = "classes/common/sound/sfx_diaji_ui.mp3";
                public static final String SFX_PAIZIDIAOXIALAI_MP3 = "classes/common/sound/sfx_paizidiaoxialai.mp3";
            }
        }
        public static class enlish {
            public static class anims {
                public static final String _13_36_JUSHIDUIHUA_ATLAS = "classes/enlish/anims/13_36_jushiduihua.atlas";
                public static final String _13_36_JUSHIDUIHUA_JSON = "classes/enlish/anims/13_36_jushiduihua.json";
                public static final String _13_36_JUSHIDUIHUA_PNG = "classes/enlish/anims/13_36_jushiduihua.png";
                public static final String _13_36_TINGGUSHIDANCI_ATLAS = "classes/enlish/anims/13_36_tinggushidanci.atlas";
                public static final String _13_36_TINGGUSHIDANCI_JSON = "classes/enlish/anims/13_36_tinggushidanci.json";
                public static final String _13_36_TINGGUSHIDANCI_PNG = "classes/enlish/anims/13_36_tinggushidanci.png";
                public static final String _13_36_ZIMUDUXIE_ATLAS = "classes/enlish/anims/13_36_zimuduxie.atlas";
                public static final String _13_36_ZIMUDUXIE_JSON = "classes/enlish/anims/13_36_zimuduxie.json";
                public static final String _13_36_ZIMUDUXIE_PNG = "classes/enlish/anims/13_36_zimuduxie.png";
                public static final String _1_12_CHANGGE_ATLAS = "classes/enlish/anims/1_12_changge.atlas";
                public static final String _1_12_CHANGGE_JSON = "classes/enlish/anims/1_12_changge.json";
                public static final String _1_12_CHANGGE_PNG = "classes/enlish/anims/1_12_changge.png";
                public static final String _1_12_DUIHUA_ATLAS = "classes/enlish/anims/1_12_duihua.atlas";
                public static final String _1_12_DUIHUA_JSON = "classes/enlish/anims/1_12_duihua.json";
                public static final String _1_12_DUIHUA_PNG = "classes/enlish/anims/1_12_duihua.png";
                public static final String _1_12_FUXI_ATLAS = "classes/enlish/anims/1_12_fuxi.atlas";
                public static final String _1_12_FUXI_JSON = "classes/enlish/anims/1_12_fuxi.json";
                public static final String _1_12_FUXI_PNG = "classes/enlish/anims/1_12_fuxi.png";
                public static final String _1_12_GUSHISHU_ATLAS = "classes/enlish/anims/1_12_gushishu.atlas";
                public static final String _1_12_GUSHISHU_JSON = "classes/enlish/anims/1_12_gushishu.json";
                public static final String _1_12_GUSHISHU_PNG = "classes/enlish/anims/1_12_gushishu.png";
                public static final String _1_12_JUSHI_ATLAS = "classes/enlish/anims/1_12_jushi.atlas";
                public static final String _1_12_JUSHI_JSON = "classes/enlish/anims/1_12_jushi.json";
                public static final String _1_12_JUSHI_PNG = "classes/enlish/anims/1_12_jushi.png";
                public static final String _1_12_XUEDANCI_ATLAS = "classes/enlish/anims/1_12_xuedanci.atlas";
                public static final String _1_12_XUEDANCI_JSON = "classes/enlish/anims/1_12_xuedanci.json";
                public static final String _1_12_XUEDANCI_PNG = "classes/enlish/anims/1_12_xuedanci.png";
            }
            public static class imgs {
                public static final String CONTENT_ATLAS = "classes/enlish/imgs/content.atlas";
                public static final String CONTENT_PNG = "classes/enlish/imgs/content.png";
                public static final String ENGLISH_ATLAS = "classes/enlish/imgs/english.atlas";
                public static final String ENGLISH_PNG = "classes/enlish/imgs/english.png";
                public static final String IC_PAGE_BREAK_SELECTED_PNG = "classes/enlish/imgs/ic_page_break_selected.png";
                public static final String IC_PAGE_BREAK_UNSELECTED_PNG = "classes/enlish/imgs/ic_page_break_unselected.png";
                public static final String OPTION_ATLAS = "classes/enlish/imgs/option.atlas";
                public static final String OPTION_PNG = "classes/enlish/imgs/option.png";
                public static final String RGB4444_BG_CLOUD_PNG = "classes/enlish/imgs/rgb4444_bg_cloud.png";
                public static final String RGB4444_BG_PROSPECT_PNG = "classes/enlish/imgs/rgb4444_bg_prospect.png";
                public static final String RGB4444_BG_YUANJING01_PNG = "classes/enlish/imgs/rgb4444_bg_yuanjing01.png";
                public static final String RGB4444_BG_YUANJING02_PNG = "classes/enlish/imgs/rgb4444_bg_yuanjing02.png";
                public static final String RGB888_BG_ROAD_PNG = "classes/enlish/imgs/rgb888_bg_road.png";
                public static final String TITLE_ATLAS = "classes/enlish/imgs/title.atlas";
                public static final String TITLE_PNG = "classes/enlish/imgs/title.png";
            }
        }
        public static class chinese {
            public static class anims {
                public static final String T_0106_ATLAS = "classes/chinese/anims/t_0106.atlas";
                public static final String T_0106_JSON = "classes/chinese/anims/t_0106.json";
                public static final String T_0106_PNG = "classes/chinese/anims/t_0106.png";
                public static final String T_0405_ATLAS = "classes/chinese/anims/t_0405.atlas";
                public static final String T_0405_JSON = "classes/chinese/anims/t_0405.json";
                public static final String T_0405_PNG = "classes/chinese/anims/t_0405.png";
                public static final String T_06_ATLAS = "classes/chinese/anims/t_06.atlas";
                public static final String T_06_JSON = "classes/chinese/anims/t_06.json";
                public static final String T_06_PNG = "classes/chinese/anims/t_06.png";
                public static final String T_07_ATLAS = "classes/chinese/anims/t_07.atlas";
                public static final String T_07_JSON = "classes/chinese/anims/t_07.json";
                public static final String T_07_PNG = "classes/chinese/anims/t_07.png";
                public static final String T_08_ATLAS = "classes/chinese/anims/t_08.atlas";
                public static final String T_08_JSON = "classes/chinese/anims/t_08.json";
                public static final String T_08_PNG = "classes/chinese/anims/t_08.png";
                public static final String T_09_ATLAS = "classes/chinese/anims/t_09.atlas";
                public static final String T_09_JSON = "classes/chinese/anims/t_09.json";
                public static final String T_09_PNG = "classes/chinese/anims/t_09.png";
                public static final String T_10_ATLAS = "classes/chinese/anims/t_10.atlas";
                public static final String T_10_JSON = "classes/chinese/anims/t_10.json";
                public static final String T_10_PNG = "classes/chinese/anims/t_10.png";
                public static final String T_11_ATLAS = "classes/chinese/anims/t_11.atlas";
                public static final String T_11_JSON = "classes/chinese/anims/t_11.json";
                public static final String T_11_PNG = "classes/chinese/anims/t_11.png";
                public static final String T_12_ATLAS = "classes/chinese/anims/t_12.atlas";
                public static final String T_12_JSON = "classes/chinese/anims/t_12.json";
                public static final String T_12_PNG = "classes/chinese/anims/t_12.png";
                public static final String T_1336_ATLAS = "classes/chinese/anims/t_1336.atlas";
                public static final String T_1336_JSON = "classes/chinese/anims/t_1336.json";
                public static final String T_1336_PNG = "classes/chinese/anims/t_1336.png";
            }
            public static class imgs {
                public static final String IC_PAGE_BREAK_SELECTED_PNG = "classes/chinese/imgs/ic_page_break_selected.png";
                public static final String IC_PAGE_BREAK_UNSELECTED_PNG = "classes/chinese/imgs/ic_page_break_unselected.png";
                public static final String OPTION_ATLAS = "classes/chinese/imgs/option.atlas";
                public static final String OPTION_PNG = "classes/chinese/imgs/option.png";
                public static final String RGB4444_BG_CLOUD_PNG = "classes/chinese/imgs/rgb4444_bg_cloud.png";
                public static final String RGB4444_BG_QIANJING01_PNG = "classes/chinese/imgs/rgb4444_bg_qianjing01.png";
                public static final String RGB4444_BG_QIANJING02_PNG = "classes/chinese/imgs/rgb4444_bg_qianjing02.png";
                public static final String RGB4444_BG_QIANJING03_PNG = "classes/chinese/imgs/rgb4444_bg_qianjing03.png";
                public static final String RGB4444_BG_QIANJING04_PNG = "classes/chinese/imgs/rgb4444_bg_qianjing04.png";
                public static final String RGB4444_BG_YUANJING01_PNG = "classes/chinese/imgs/rgb4444_bg_yuanjing01.png";
                public static final String RGB4444_BG_YUANJING02_PNG = "classes/chinese/imgs/rgb4444_bg_yuanjing02.png";
                public static final String RGB4444_BG_YUANJING03_PNG = "classes/chinese/imgs/rgb4444_bg_yuanjing03.png";
                public static final String RGB4444_BG_YUANJING04_PNG = "classes/chinese/imgs/rgb4444_bg_yuanjing04.png";
                public static final String RGB565_BG_LUDI_PNG = "classes/chinese/imgs/rgb565_bg_ludi.png";
                public static final String SINOLOGY_ATLAS = "classes/chinese/imgs/sinology.atlas";
                public static final String SINOLOGY_PNG = "classes/chinese/imgs/sinology.png";
                public static final String TITLE_ATLAS = "classes/chinese/imgs/title.atlas";
                public static final String TITLE_PNG = "classes/chinese/imgs/title.png";
            }
        }
        public static class gallery {
            public static class imgs {
                public static final String BAI_BAN_PNG = "classes/gallery/imgs/bai_ban.png";
                public static final String BG_PNG = "classes/gallery/imgs/bg.png";
                public static final String JU_1_PNG = "classes/gallery/imgs/ju_1.png";
                public static final String LEFT_PNG = "classes/gallery/imgs/left.png";
                public static final String RIGHT_PNG = "classes/gallery/imgs/right.png";
                public static final String ZUO_JIAN_PNG = "classes/gallery/imgs/zuo_jian.png";
            }
        }
        public static class fp {
            public static class imgs {
                public static final String BACK_PNG = "classes/fp/imgs/back.png";
                public static final String BEN_ZI_PNG = "classes/fp/imgs/ben_zi.png";
                public static final String CLOSE_PNG = "classes/fp/imgs/close.png";
                public static final String IC_CONNECT_NO_PNG = "classes/fp/imgs/ic_connect_no.png";
                public static final String IC_ERASER_PNG = "classes/fp/imgs/ic_eraser.png";
                public static final String IC_PAINT_PNG = "classes/fp/imgs/ic_paint.png";
                public static final String OK_PNG = "classes/fp/imgs/ok.png";
                public static final String SAVE_PNG = "classes/fp/imgs/save.png";
                public static final String UI_SHANG_PNG = "classes/fp/imgs/ui_shang.png";
                public static final String UI_XIA_PNG = "classes/fp/imgs/ui_xia.png";
                public static final String YING_YIN_PNG = "classes/fp/imgs/ying_yin.png";
            }
        }

        public static class wm {
            public static class imgs {
                public static final String AN_NIU_FAN_HUI_PNG = "classes/wm/imgs/an_niu_fan_hui.png";//返回按钮
                public static final String AN_NIU_HONG_PNG = "classes/wm/imgs/an_niu-hong.png";//红色按钮
                public static final String AN_NIU_HUANG_PNG = "classes/wm/imgs/an_niu-huang.png";//黄色按钮
                public static final String BG_LAN_PNG = "classes/wm/imgs/bg_lan.png";//蓝色背景
                public static final String BG_PNG = "classes/wm/imgs/bg.png";//背景图
                public static final String BIAO_TI1_PNG = "classes/wm/imgs/biao_ti1.png";//标题
                public static final String FSNG_DA_JING_PNG = "classes/wm/imgs/fsng_da_jing.png";//放大镜
                public static final String LAN_KUANG_PNG = "classes/wm/imgs/lan_kuang.png";//蓝色框
                public static final String MM1_PNG = "classes/wm/imgs/mm1.png";
                public static final String MM2_PNG = "classes/wm/imgs/mm2.png";
                public static final String MM_FNT = "classes/wm/imgs/mm.fnt";//位图字体
                public static final String SHU_GANG_PNG = "classes/wm/imgs/shu_gang.png";

                public static final String R1_KE_PNG = "classes/wm/imgs/1_ke.png";//1课图片
                public static final String R2_KE_PNG = "classes/wm/imgs/2_ke.png";//2课图片
                public static final String R3_KE_PNG = "classes/wm/imgs/3_ke.png";//3课图片
                public static final String R4_KE_PNG = "classes/wm/imgs/4_ke.png";//4课图片
                public static final String R5_KE_PNG = "classes/wm/imgs/5_ke.png";//5课图片
                public static final String R6_KE_PNG = "classes/wm/imgs/6_ke.png";//6课图片
                public static final String R7_KE_PNG = "classes/wm/imgs/7_ke.png";//7课图片
                public static final String R8_KE_PNG = "classes/wm/imgs/8_ke.png";//8课图片
                public static final String R9_KE_PNG = "classes/wm/imgs/9_ke.png";//9课图片
                public static final String R10_KE_PNG = "classes/wm/imgs/10_ke.png";//10课图片
                public static final String R11_KE_PNG = "classes/wm/imgs/11_ke.png";//11课图片
                public static final String R12_KE_PNG = "classes/wm/imgs/12_ke.png";//12课图片
                public static final String R13_KE_PNG = "classes/wm/imgs/13_ke.png";//13课图片
                public static final String R14_KE_PNG = "classes/wm/imgs/14_ke.png";//14课图片
                public static final String R15_KE_PNG = "classes/wm/imgs/15_ke.png";//15课图片
                public static final String R16_KE_PNG = "classes/wm/imgs/16_ke.png";//16课图片
                public static final String R17_KE_PNG = "classes/wm/imgs/17_ke.png";//17课图片
                public static final String R18_KE_PNG = "classes/wm/imgs/18_ke.png";//18课图片
                public static final String R19_KE_PNG = "classes/wm/imgs/19_ke.png";//19课图片
                public static final String R20_KE_PNG = "classes/wm/imgs/20_ke.png";//20课图片
                public static final String R21_KE_PNG = "classes/wm/imgs/21_ke.png";//21课图片
                public static final String R22_KE_PNG = "classes/wm/imgs/22_ke.png";//22课图片
                public static final String R23_KE_PNG = "classes/wm/imgs/23_ke.png";//23课图片
                public static final String R24_KE_PNG = "classes/wm/imgs/24_ke.png";//24课图片
                public static final String R25_KE_PNG = "classes/wm/imgs/25_ke.png";//25课图片
                public static final String R26_KE_PNG = "classes/wm/imgs/26_ke.png";//26课图片
                public static final String R27_KE_PNG = "classes/wm/imgs/27_ke.png";//27课图片
                public static final String R28_KE_PNG = "classes/wm/imgs/28_ke.png";//28课图片
                public static final String R29_KE_PNG = "classes/wm/imgs/29_ke.png";//29课图片
                public static final String R30_KE_PNG = "classes/wm/imgs/30_ke.png";//30课图片
                public static final String R31_KE_PNG = "classes/wm/imgs/31_ke.png";//31课图片
                public static final String R32_KE_PNG = "classes/wm/imgs/32_ke.png";//32课图片
                public static final String R33_KE_PNG = "classes/wm/imgs/33_ke.png";//33课图片
                public static final String R34_KE_PNG = "classes/wm/imgs/34_ke.png";//34课图片
                public static final String R35_KE_PNG = "classes/wm/imgs/35_ke.png";//35课图片
                public static final String R36_KE_PNG = "classes/wm/imgs/36_ke.png";//36课图片
                public static final String R37_KE_PNG = "classes/wm/imgs/37_ke.png";//37课图片
                public static final String R38_KE_PNG = "classes/wm/imgs/38_ke.png";//38课图片
                public static final String R39_KE_PNG = "classes/wm/imgs/39_ke.png";//39课图片
                public static final String R40_KE_PNG = "classes/wm/imgs/40_ke.png";//40课图片
                public static final String UI_XIAO_PNG = "classes/wm/imgs/ui_xiao.png";//小ui图
                public static final String ZI_YI_HUANG_DI_PNG = "classes/wm/imgs/zi_yi_huang-di.png";//黄底图片
                public static final String ZI_YI_XUAN_ZHONG_PNG = "classes/wm/imgs/zi_yi_xuan_zhong.png";//选中图片
                public static final String ZOU_SUO_KUANG_PNG = "classes/wm/imgs/zou_suo_kuang.png";//框图片
            }
        }

        public static class zm {

            public static class imgs {
                /*background*/
                public static final String BJ_1_PNG = "classes/zm/imgs/rgb888_bj_1.png";
                public static final String BJ_2_PNG = "classes/zm/imgs/rgb888_bj_2.png";

                /*math atlas*/
                public static final String MATH_PNG = "classes/zm/imgs/math.png";
                public static final String MATH_ATLAS = "classes/zm/imgs/math.atlas";

                /*connection icons*/
                public static final String IC_CONNECT_NO_PNG = "classes/zm/imgs/ic_connect_no.png";
                public static final String IC_CONNECT_YES_PNG = "classes/zm/imgs/ic_connect_yes.png";
            }

            public static class anims {
                /*按钮动画*/
                public static final String ANNIU_PNG = "classes/zm/anims/anniu.png";
                public static final String ANNIU_ATLAS = "classes/zm/anims/anniu.atlas";
                public static final String ANNIU_JSON = "classes/zm/anims/anniu.json";
            }
        }


        public static class write {
            public static class imgs {
                /*background*/
                public static final String BG_MEDAL_CONDITION_PNG = "classes/write/imgs/bg_medal_condition.png";
                //退出按钮
                public static final String BTN_EXIT_PNG = "classes/write/imgs/btn_exit.png";
                public static final String IC_WORDS_PNG = "classes/write/imgs/ic_words.png";
                public static final String BG_XZ_1_PNG = "classes/write/imgs/rgb565_bg_xz_1.png";//背景图1
                public static final String BG_XZ_2_PNG = "classes/write/imgs/rgb565_bg_xz_2.png";//背景图2
                public static final String BG_XZ_3_PNG = "classes/write/imgs/rgb565_bg_xz_3.png";//背景图3
                public static final String BG_XZ_4_PNG = "classes/write/imgs/rgb565_bg_xz_4.png";//背景图4
                public static final String BG_XZ_5_PNG = "classes/write/imgs/rgb565_bg_xz_5.png";//背景图5
                public static final String BG_XZ_6_PNG = "classes/write/imgs/rgb565_bg_xz_6.png";//背景图6
                public static final String BG_XZ_7_PNG = "classes/write/imgs/rgb565_bg_xz_7.png";//背景图7
                public static final String BG_XZ_8_PNG = "classes/write/imgs/rgb565_bg_xz_8.png";//背景图8
                public static final String BTN_MEDAL_CHECKED_PNG = "classes/write/imgs/btn_medal_checked.png";//选中奖章按钮
                public static final String BTN_MEDAL_UNCHECKED_PNG = "classes/write/imgs/btn_medal_unchecked.png";//未选中奖章按钮
                public static final String BTN_USER_CHECKED_PNG = "classes/write/imgs/btn_user_checked.png";//选中用户按钮
                public static final String BTN_USER_UNCHECKED_PNG = "classes/write/imgs/btn_user_unchecked.png";//未选中用户按钮
                public static final String IC_MEDAL_NEXT_PNG = "classes/write/imgs/ic_medal_next.png";
                public static final String IC_MEDAL_PREVIOUS_PNG = "classes/write/imgs/ic_medal_previous.png";
                public static final String IMG_MEDAL_00_SMALL_PNG = "classes/write/imgs/img_medal_00_small.png";
                public static final String IMG_MEDAL_01_NO_PNG = "classes/write/imgs/img_medal_01_no.png";
                public static final String IMG_MEDAL_01_PNG = "classes/write/imgs/img_medal_01.png";
                public static final String IMG_MEDAL_01_SMALL_PNG = "classes/write/imgs/img_medal_01_small.png";
                public static final String IMG_MEDAL_02_NO_PNG = "classes/write/imgs/img_medal_02_no.png";
                public static final String IMG_MEDAL_02_PNG = "classes/write/imgs/img_medal_02.png";
                public static final String IMG_MEDAL_02_SMALL_PNG = "classes/write/imgs/img_medal_02_small.png";
                public static final String IMG_MEDAL_03_NO_PNG = "classes/write/imgs/img_medal_03_no.png";
                public static final String IMG_MEDAL_03_PNG = "classes/write/imgs/img_medal_03.png";
                public static final String IMG_MEDAL_03_SMALL_PNG = "classes/write/imgs/img_medal_03_small.png";
                public static final String IMG_MEDAL_04_NO_PNG = "classes/write/imgs/img_medal_04_no.png";
                public static final String IMG_MEDAL_04_PNG = "classes/write/imgs/img_medal_04.png";
                public static final String IMG_MEDAL_04_SMALL_PNG = "classes/write/imgs/img_medal_04_small.png";
                public static final String IMG_MEDAL_05_NO_PNG = "classes/write/imgs/img_medal_05_no.png";
                public static final String IMG_MEDAL_05_PNG = "classes/write/imgs/img_medal_05.png";
                public static final String IMG_MEDAL_05_SMALL_PNG = "classes/write/imgs/img_medal_05_small.png";
                public static final String IMG_MEDAL_06_NO_PNG = "classes/write/imgs/img_medal_06_no.png";
                public static final String IMG_MEDAL_06_PNG = "classes/write/imgs/img_medal_06.png";
                public static final String IMG_MEDAL_06_SMALL_PNG = "classes/write/imgs/img_medal_06_small.png";
                public static final String IMG_MEDAL_07_NO_PNG = "classes/write/imgs/img_medal_07_no.png";
                public static final String IMG_MEDAL_07_PNG = "classes/write/imgs/img_medal_07.png";
                public static final String IMG_MEDAL_07_SMALL_PNG = "classes/write/imgs/img_medal_07_small.png";
                public static final String IMG_MEDAL_08_NO_PNG = "classes/write/imgs/img_medal_08_no.png";
                public static final String IMG_MEDAL_08_PNG = "classes/write/imgs/img_medal_08.png";
                public static final String IMG_MEDAL_08_SMALL_PNG = "classes/write/imgs/img_medal_08_small.png";
                public static final String IMG_MEDAL_09_NO_PNG = "classes/write/imgs/img_medal_09_no.png";
                public static final String IMG_MEDAL_09_PNG = "classes/write/imgs/img_medal_09.png";
                public static final String IMG_MEDAL_09_SMALL_PNG = "classes/write/imgs/img_medal_09_small.png";
                public static final String IMG_MEDAL_10_NO_PNG = "classes/write/imgs/img_medal_10_no.png";
                public static final String IMG_MEDAL_10_PNG = "classes/write/imgs/img_medal_10.png";
                public static final String IMG_MEDAL_10_SMALL_PNG = "classes/write/imgs/img_medal_10_small.png";
                public static final String IMG_MEDAL_CONDITION_01_PNG = "classes/write/imgs/img_medal_condition_01.png";
                public static final String IMG_MEDAL_CONDITION_02_PNG = "classes/write/imgs/img_medal_condition_02.png";
                public static final String IMG_MEDAL_CONDITION_03_PNG = "classes/write/imgs/img_medal_condition_03.png";
                public static final String IMG_MEDAL_CONDITION_04_PNG = "classes/write/imgs/img_medal_condition_04.png";
                public static final String IMG_MEDAL_CONDITION_05_PNG = "classes/write/imgs/img_medal_condition_05.png";
                public static final String IMG_MEDAL_CONDITION_06_PNG = "classes/write/imgs/img_medal_condition_06.png";
                public static final String IMG_MEDAL_CONDITION_07_PNG = "classes/write/imgs/img_medal_condition_07.png";
                public static final String IMG_MEDAL_CONDITION_08_PNG = "classes/write/imgs/img_medal_condition_08.png";
                public static final String IMG_MEDAL_CONDITION_09_PNG = "classes/write/imgs/img_medal_condition_09.png";
                public static final String IMG_MEDAL_CONDITION_10_PNG = "classes/write/imgs/img_medal_condition_10.png";

                //用户弹窗背景
                public static final String BG_USER_POP_PNG = "classes/write/imgs/bg_user_pop.png";

                /*用户信息*/
                public static final String BG_XZ_USER_PNG = "classes/write/imgs/bg_xz_user.png";
                public static final String IMG_USER_MAIMAI_PNG = "classes/write/imgs/img_user_maimai.png";
                public static final String IMG_MAIMAI_HEADER_PNG = "classes/write/imgs/img_maimai_header.png";
                public static final String BG_USER_CHALLENGE_PNG = "classes/write/imgs/bg_user_challenge.png";
                public static final String IC_CONNECT_NO_PNG = "classes/write/imgs/ic_connect_no.png";
                public static final String IC_CONNECT_YES_PNG = "classes/write/imgs/ic_connect_yes.png";

                /*math atlas*/
                public static final String MATH_PNG = "classes/write/imgs/math.png";
                public static final String MATH_ATLAS = "classes/write/imgs/math.atlas";


                //蓝色背景
                public static final String BG_USER_BLUE_PNG = "classes/write/imgs/bg_user_blue.png";
            }

            public static class anims {
                /*按钮动画*/
                public static final String ANNIU_PNG = "classes/write/anims/anniu.png";
                public static final String ANNIU_ATLAS = "classes/write/anims/anniu.atlas";
                public static final String ANNIU_JSON = "classes/write/anims/anniu.json";
                public static final String XZHUODEGUANG_PNG = "classes/write/anims/XZhuodeguang.png";
                public static final String XZHUODEGUANG_ATLAS = "classes/write/anims/XZhuodeguang.atlas";
                public static final String XZHUODEGUANG_JSON = "classes/write/anims/XZhuodeguang.json";
                /*勋章动画*/
                public static final String XUNZHANG_PNG = "classes/write/anims/xunzhang.png";
                public static final String XUNZHANG_ATLAS = "classes/write/anims/xunzhang.atlas";
                public static final String XUNZHANG_JSON = "classes/write/anims/xunzhang.json";

            }
        }

        public static class wk {

            public static class imgs {
                public final static String BACKGROUND_PNG = "classes/wk/imgs/background.png";
                public final static String IC_DOWNLOAD_PNG = "classes/wk/imgs/ic_download.png";
                public final static String IC_POP_CLOSE_PNG = "classes/wk/imgs/ic_pop_close.png";
                public final static String IC_ROUYU_PNG = "classes/wk/imgs/ic_rouyu.png";
                public final static String IC_SKIP_PNG = "classes/wk/imgs/ic_skip.png";
                public final static String RY_SYNOPSIS_PNG = "classes/wk/imgs/rgb888_ry_synopsis.png";
            }
            public static class anims {
                public final static String ABCMIAOMO_PNG = "classes/wk/anims/abcmiaomo.png";
                public final static String ABCMIAOMO_ATLAS = "classes/wk/anims/abcmiaomo.atlas";
                public final static String ABCMIAOMO_JSON = "classes/wk/anims/abcmiaomo.json";
                public final static String DAO_PNG = "classes/wk/anims/dao.png";
                public final static String DAO_ATLAS = "classes/wk/anims/dao.atlas";
                public final static String DAO_JSON = "classes/wk/anims/dao.json";
                public final static String FEIJI_PNG = "classes/wk/anims/feiji.png";
                public final static String FEIJI_ATLAS = "classes/wk/anims/feiji.atlas";
                public final static String FEIJI_JSON = "classes/wk/anims/feiji.json";
                public final static String HUIHUA_PNG = "classes/wk/anims/huihua.png";
                public final static String HUIHUA_ATLAS = "classes/wk/anims/huihua.atlas";
                public final static String HUIHUA_JSON = "classes/wk/anims/huihua.json";
                public final static String MIAOHONG_PNG = "classes/wk/anims/miaohong.png";
                public final static String MIAOHONG_ATLAS = "classes/wk/anims/miaohong.atlas";
                public final static String MIAOHONG_JSON = "classes/wk/anims/miaohong.json";
                public final static String QIANTING_PNG = "classes/wk/anims/qianting.png";
                public final static String QIANTING_ATLAS = "classes/wk/anims/qianting.atlas";
                public final static String QIANTING_JSON = "classes/wk/anims/qianting.json";
                public final static String SHUZIMH_PNG = "classes/wk/anims/shuziMH.png";
                public final static String SHUZIMH_ATLAS = "classes/wk/anims/shuziMH.atlas";
                public final static String SHUZIMH_JSON = "classes/wk/anims/shuziMH.json";
                public final static String WHALE_PNG = "classes/wk/anims/whale.png";
                public final static String WHALE_ATLAS = "classes/wk/anims/whale.atlas";
                public final static String WHALE_JSON = "classes/wk/anims/whale.json";
            }
        }
        public static class videos {
            public final static String BG_CH_PNG = "classes/videos/rgb888_bg_CH.png";
            public final static String BG_EG_PNG = "classes/videos/rgb888_bg_EG.png";
            public final static String BG_GE_PNG = "classes/videos/rgb888_bg_GE.png";
            public final static String BG_HI_PNG = "classes/videos/rgb888_bg_HI.png";
            public final static String BG_LI_PNG = "classes/videos/rgb888_bg_LI.png";
            public final static String BG_SE_PNG = "classes/videos/rgb888_bg_SE.png";
            public final static String BITMAPFONT_FNT = "classes/videos/bitmapfont.fnt";
            public final static String BITMAPFONT_PNG = "classes/videos/bitmapfont.png";
            public final static String VIDEO_PNG = "classes/videos/video.png";
            public final static String VIDEO_ATLAS = "classes/videos/video.atlas";
        }
        public static class sz {
            public static class imgs {
                public final static String BJ_PNG = "classes/sz/imgs/rgb565_bj.png";
                public final static String IC_CONNECT_NO_PNG = "classes/sz/imgs/ic_connect_no.png";
                public final static String IC_CONNECT_YES_PNG = "classes/sz/imgs/ic_connect_yes.png";
                public final static String R1_PNG = "classes/sz/imgs/1.png";
                public final static String R2_PNG = "classes/sz/imgs/2.png";
                public final static String R3_PNG = "classes/sz/imgs/3.png";
                public final static String R4_PNG = "classes/sz/imgs/4.png";
                public final static String R5_PNG = "classes/sz/imgs/5.png";
                public final static String R6_PNG = "classes/sz/imgs/6.png";
                public final static String MATH_PNG = "classes/sz/imgs/math.png";
                public final static String MATH_ATLAS = "classes/sz/imgs/math.atlas";
            }
            public static class anims {
                public final static String ANNIU_PNG = "classes/sz/anims/anniu.png";
                public final static String ANNIU_ATLAS = "classes/sz/anims/anniu.atlas";
                public final static String ANNIU_JSON = "classes/sz/anims/anniu.json";
            }
        }
        public static class pinyin {
            public static class imgs {
                public final static String BG_CLOUD_PNG = "classes/pinyin/imgs/bg_cloud.png";
                public final static String BG_GRASS_PNG = "classes/pinyin/imgs/bg_grass.png";
                public final static String BG_LAND_PNG = "classes/pinyin/imgs/bg_land.png";
                public final static String IC_FUXI_PNG = "classes/pinyin/imgs/ic_fuxi.png";
                public final static String IC_PAGE_BREAK_SELECTED_PNG = "classes/pinyin/imgs/ic_page_break_selected.png";
                public final static String IC_PAGE_BREAK_UNSELECTED_PNG = "classes/pinyin/imgs/ic_page_break_unselected.png";
                public final static String OPTION_PNG = "classes/pinyin/imgs/option.png";
                public final static String OPTION_ATLAS = "classes/pinyin/imgs/option.atlas";
                public final static String PAN_PNG = "classes/pinyin/imgs/pan.png";
                public final static String PIC_TABLE_FIRST_3_PNG = "classes/pinyin/imgs/pic_table_first_3.png";
                public final static String PIC_TABLE_FIRST_4_PNG = "classes/pinyin/imgs/pic_table_first_4.png";
                public final static String PIC_TABLE_FIRST_5_PNG = "classes/pinyin/imgs/pic_table_first_5.png";
                public final static String PIC_TABLE_FOURTH_4_PNG = "classes/pinyin/imgs/pic_table_fourth_4.png";
                public final static String PIC_TABLE_FOURTH_5_PNG = "classes/pinyin/imgs/pic_table_fourth_5.png";
                public final static String PIC_TABLE_SECOND_4_PNG = "classes/pinyin/imgs/pic_table_second_4.png";
                public final static String PIC_TABLE_SECOND_5_PNG = "classes/pinyin/imgs/pic_table_second_5.png";
                public final static String PIC_TABLE_THIRD_4_PNG = "classes/pinyin/imgs/pic_table_third_4.png";
                public final static String PINYIN_PNG = "classes/pinyin/imgs/pinyin.png";
                public final static String PINYIN_ATLAS = "classes/pinyin/imgs/pinyin.atlas";
                public final static String TITLE_01_PNG = "classes/pinyin/imgs/title_01.png";
                public final static String TITLE_02_PNG = "classes/pinyin/imgs/title_02.png";
                public final static String TITLE_03_PNG = "classes/pinyin/imgs/title_03.png";
                public final static String TITLE_04_PNG = "classes/pinyin/imgs/title_04.png";
                public final static String TITLE_05_PNG = "classes/pinyin/imgs/title_05.png";
                public final static String TITLE_06_PNG = "classes/pinyin/imgs/title_06.png";
                public final static String TITLE_07_PNG = "classes/pinyin/imgs/title_07.png";
                public final static String TITLE_08_PNG = "classes/pinyin/imgs/title_08.png";
                public final static String TITLE_09_PNG = "classes/pinyin/imgs/title_09.png";
                public final static String TITLE_10_PNG = "classes/pinyin/imgs/title_10.png";
                public final static String TITLE_11_PNG = "classes/pinyin/imgs/title_11.png";
                public final static String TITLE_12_PNG = "classes/pinyin/imgs/title_12.png";
                public final static String TITLE_13_PNG = "classes/pinyin/imgs/title_13.png";
                public final static String TITLE_14_PNG = "classes/pinyin/imgs/title_14.png";
                public final static String TITLE_15_PNG = "classes/pinyin/imgs/title_15.png";
                public final static String TITLE_16_PNG = "classes/pinyin/imgs/title_16.png";
                public final static String TITLE_17_PNG = "classes/pinyin/imgs/title_17.png";
                public final static String TITLE_18_PNG = "classes/pinyin/imgs/title_18.png";
                public final static String UI_LOCK_PNG = "classes/pinyin/imgs/ui_lock.png"; 
            }
            public static class anims {
                public final static String ZHIMU2_PNG = "classes/pinyin/anims/zhimu2.png";
                public final static String ZHIMU_PNG = "classes/pinyin/anims/zhimu.png";
                public final static String ZHIMU_ATLAS = "classes/pinyin/anims/zhimu.atlas";
                public final static String ZHIMU_JSON = "classes/pinyin/anims/zhimu.json";
            }
        }
        public static class phonics {
            public static class imgs {
                public final static String BJ2_PNG = "classes/phonics/imgs/rgb565_bj2.png";
                public final static String BJ_PNG = "classes/phonics/imgs/rgb565_bj.png";
                public final static String ENGLIH_1_PNG = "classes/phonics/imgs/Englih_1.png";
                public final static String GOU_1_PNG = "classes/phonics/imgs/gou_1.png";
                public final static String IC_LOCK_BIG_PNG = "classes/phonics/imgs/ic_lock_big.png";
                public final static String IC_SHOPPING_CART_BIG_PNG = "classes/phonics/imgs/ic_shopping_cart_big.png";
                public final static String KUANG_1_PNG = "classes/phonics/imgs/kuang_1.png";
                public final static String QD_1_PNG = "classes/phonics/imgs/qd_1.png";
                public final static String QX_1_PNG = "classes/phonics/imgs/qx_1.png";
                public final static String YINGWEN_1_PNG = "classes/phonics/imgs/yingwen_1.png";
                public final static String ZHONGWEN_1_PNG = "classes/phonics/imgs/zhongwen_1.png";
                public final static String ZHONGWEN_2_PNG = "classes/phonics/imgs/zhongwen_2.png";
                public final static String ZYQH_1_PNG = "classes/phonics/imgs/zyqh_1.png";
            }
            public static class anims {
                public final static String A_PNG = "classes/phonics/anims/A.png";
                public final static String A_ATLAS = "classes/phonics/anims/A.atlas";
                public final static String A_JSON = "classes/phonics/anims/A.json";
                public final static String B_PNG = "classes/phonics/anims/B.png";
                public final static String B_ATLAS = "classes/phonics/anims/B.atlas";
                public final static String B_JSON = "classes/phonics/anims/B.json";
                public final static String C_PNG = "classes/phonics/anims/C.png";
                public final static String C_ATLAS = "classes/phonics/anims/C.atlas";
                public final static String C_JSON = "classes/phonics/anims/C.json";
                public final static String D_PNG = "classes/phonics/anims/D.png";
                public final static String D_ATLAS = "classes/phonics/anims/D.atlas";
                public final static String D_JSON = "classes/phonics/anims/D.json";
                public final static String E_PNG = "classes/phonics/anims/E.png";
                public final static String E_ATLAS = "classes/phonics/anims/E.atlas";
                public final static String E_JSON = "classes/phonics/anims/E.json";
                public final static String F_PNG = "classes/phonics/anims/f.png";
                public final static String F_ATLAS = "classes/phonics/anims/f.atlas";
                public final static String F_JSON = "classes/phonics/anims/f.json";
                public final static String G_PNG = "classes/phonics/anims/g.png";
                public final static String G_ATLAS = "classes/phonics/anims/g.atlas";
                public final static String G_JSON = "classes/phonics/anims/g.json";
                public final static String H_PNG = "classes/phonics/anims/h.png";
                public final static String H_ATLAS = "classes/phonics/anims/h.atlas";
                public final static String H_JSON = "classes/phonics/anims/h.json";
                public final static String I_PNG = "classes/phonics/anims/i.png";
                public final static String I_ATLAS = "classes/phonics/anims/i.atlas";
                public final static String I_JSON = "classes/phonics/anims/i.json";
                public final static String J_PNG = "classes/phonics/anims/j.png";
                public final static String J_ATLAS = "classes/phonics/anims/j.atlas";
                public final static String J_JSON = "classes/phonics/anims/j.json";
                public final static String K_PNG = "classes/phonics/anims/k.png";
                public final static String K_ATLAS = "classes/phonics/anims/k.atlas";
                public final static String K_JSON = "classes/phonics/anims/k.json";
                public final static String L_PNG = "classes/phonics/anims/l.png";
                public final static String L_ATLAS = "classes/phonics/anims/l.atlas";
                public final static String L_JSON = "classes/phonics/anims/l.json";
                public final static String M_PNG = "classes/phonics/anims/m.png";
                public final static String M_ATLAS = "classes/phonics/anims/m.atlas";
                public final static String M_JSON = "classes/phonics/anims/m.json";
                public final static String N_PNG = "classes/phonics/anims/n.png";
                public final static String N_ATLAS = "classes/phonics/anims/n.atlas";
                public final static String N_JSON = "classes/phonics/anims/n.json";
                public final static String O_PNG = "classes/phonics/anims/o.png";
                public final static String O_ATLAS = "classes/phonics/anims/o.atlas";
                public final static String O_JSON = "classes/phonics/anims/o.json";
                public final static String P_PNG = "classes/phonics/anims/p.png";
                public final static String P_ATLAS = "classes/phonics/anims/p.atlas";
                public final static String P_JSON = "classes/phonics/anims/p.json";
                public final static String Q_PNG = "classes/phonics/anims/q.png";
                public final static String Q_ATLAS = "classes/phonics/anims/q.atlas";
                public final static String Q_JSON = "classes/phonics/anims/q.json";
                public final static String R_PNG = "classes/phonics/anims/r.png";
                public final static String R_ATLAS = "classes/phonics/anims/r.atlas";
                public final static String R_JSON = "classes/phonics/anims/r.json";
                public final static String S_PNG = "classes/phonics/anims/s.png";
                public final static String S_ATLAS = "classes/phonics/anims/s.atlas";
                public final static String S_JSON = "classes/phonics/anims/s.json";
                public final static String T_PNG = "classes/phonics/anims/t.png";
                public final static String T_ATLAS = "classes/phonics/anims/t.atlas";
                public final static String T_JSON = "classes/phonics/anims/t.json";
                public final static String U_PNG = "classes/phonics/anims/u.png";
                public final static String U_ATLAS = "classes/phonics/anims/u.atlas";
                public final static String U_JSON = "classes/phonics/anims/u.json";
                public final static String V_PNG = "classes/phonics/anims/v.png";
                public final static String V_ATLAS = "classes/phonics/anims/v.atlas";
                public final static String V_JSON = "classes/phonics/anims/v.json";
                public final static String W_PNG = "classes/phonics/anims/w.png";
                public final static String W_ATLAS = "classes/phonics/anims/w.atlas";
                public final static String W_JSON = "classes/phonics/anims/w.json";
                public final static String X_PNG = "classes/phonics/anims/x.png";
                public final static String X_ATLAS = "classes/phonics/anims/x.atlas";
                public final static String X_JSON = "classes/phonics/anims/x.json";
                public final static String Y_PNG = "classes/phonics/anims/y.png";
                public final static String Y_ATLAS = "classes/phonics/anims/y.atlas";
                public final static String Y_JSON = "classes/phonics/anims/y.json";
                public final static String Z_PNG = "classes/phonics/anims/z.png";
                public final static String Z_ATLAS = "classes/phonics/anims/z.atlas";
                public final static String Z_JSON = "classes/phonics/anims/z.json";
            }
        }
        public static class math{
            public static class imgs{
                public static final String MATH_ATLAS = "classes/math/imgs/math.atlas";
                public static final String MATH_PNG = "classes/math/imgs/math.png";
                public static final String CONTENT2_PNG = "classes/math/imgs/content2.png";
                public static final String TITLE2_PNG = "classes/math/imgs/title2.png";
                public static final String CONTENT3_PNG = "classes/math/imgs/content3.png";
                public static final String TITLE3_PNG = "classes/math/imgs/title3.png";
                public static final String CONTENT_ATLAS = "classes/math/imgs/content.atlas";
                public static final String CONTENT_PNG = "classes/math/imgs/content.png";
                public static final String TITLE_ATLAS = "classes/math/imgs/title.atlas";
                public static final String TITLE_PNG = "classes/math/imgs/title.png";
                public static final String OPTION_PNG = "classes/math/imgs/option.png";
                public static final String MA_BG_QIANJING01_PNG = "classes/math/imgs/rgb4444_ma_bg_qianjing01.png";
                public static final String MA_BG_QIANJING02_PNG = "classes/math/imgs/rgb4444_ma_bg_qianjing02.png";
                public static final String MA_BG_QIANJING03_PNG = "classes/math/imgs/rgb4444_ma_bg_qianjing03.png";
                public static final String MA_BG_QIANJING04_PNG = "classes/math/imgs/rgb4444_ma_bg_qianjing04.png";
                public static final String MA_BG_YUANJING01_PNG = "classes/math/imgs/rgb4444_ma_bg_yuanjing01.png";
                public static final String MA_BG_YUANJING02_PNG = "classes/math/imgs/rgb4444_ma_bg_yuanjing02.png";
                public static final String MA_BG_YUANJING03_PNG = "classes/math/imgs/rgb4444_ma_bg_yuanjing03.png";
                public static final String MA_BG_YUANJING04_PNG = "classes/math/imgs/rgb4444_ma_bg_yuanjing04.png";
                public static final String MA_LUDI_1_3_PNG = "classes/math/imgs/rgb888_ma_ludi_1_3.png";
                public static final String MA_LUDI_4_36_PNG = "classes/math/imgs/rgb888_ma_ludi_4_36.png";
                public static final String OPTION_ATLAS = "classes/math/imgs/option.atlas";
                public static final String IC_PAGE_BREAK_SELECTED_PNG = "classes/math/imgs/ic_page_break_selected.png";
                public static final String IC_PAGE_BREAK_UNSELECTED_PNG = "classes/math/imgs/ic_page_break_unselected.png";
            }
           public static class anims{
               public static final String L11L30LCH1L19L26CH2_ATLAS = "classes/math/anims/L11L30Lch1L19L26ch2.atlas";
               public static final String L11L30LCH1L19L26CH2_JSON = "classes/math/anims/L11L30Lch1L19L26ch2.json";
               public static final String L11L30LCH1L19L26CH2_PNG = "classes/math/anims/L11L30Lch1L19L26ch2.png";
               public static final String L12CH1CH2_ATLAS = "classes/math/anims/L12ch1ch2.atlas";
               public static final String L12CH1CH2_JSON = "classes/math/anims/L12ch1ch2.json";
               public static final String L12CH1CH2_PNG = "classes/math/anims/L12ch1ch2.png";
               public static final String L14CH1CH2_ATLAS = "classes/math/anims/L14ch1ch2.atlas";
               public static final String L14CH1CH2_JSON = "classes/math/anims/L14ch1ch2.json";
               public static final String L14CH1CH2_PNG = "classes/math/anims/L14ch1ch2.png";
               public static final String L15CH2_ATLAS = "classes/math/anims/L15ch2.atlas";
               public static final String L15CH2_JSON = "classes/math/anims/L15ch2.json";
               public static final String L15CH2_PNG = "classes/math/anims/L15ch2.png";
               public static final String L16CH2CH3_ATLAS = "classes/math/anims/L16ch2ch3.atlas";
               public static final String L16CH2CH3_JSON = "classes/math/anims/L16ch2ch3.json";
               public static final String L16CH2CH3_PNG = "classes/math/anims/L16ch2ch3.png";
               public static final String L16L26CH1_ATLAS = "classes/math/anims/L16L26ch1.atlas";
               public static final String L16L26CH1_JSON = "classes/math/anims/L16L26ch1.json";
               public static final String L16L26CH1_PNG = "classes/math/anims/L16L26ch1.png";
               public static final String L17CH2_ATLAS = "classes/math/anims/L17ch2.atlas";
               public static final String L17CH2_JSON = "classes/math/anims/L17ch2.json";
               public static final String L17CH2_PNG = "classes/math/anims/L17ch2.png";
               public static final String L18CH1_ATLAS = "classes/math/anims/L18ch1.atlas";
               public static final String L18CH1_JSON = "classes/math/anims/L18ch1.json";
               public static final String L18CH1_PNG = "classes/math/anims/L18ch1.png";
               public static final String L18CH2_ATLAS = "classes/math/anims/L18ch2.atlas";
               public static final String L18CH2_JSON = "classes/math/anims/L18ch2.json";
               public static final String L18CH2_PNG = "classes/math/anims/L18ch2.png";
               public static final String L23CH1_ATLAS = "classes/math/anims/L23ch1.atlas";
               public static final String L23CH1_JSON = "classes/math/anims/L23ch1.json";
               public static final String L23CH1_PNG = "classes/math/anims/L23ch1.png";
               public static final String L25CH3L35CH1_ATLAS = "classes/math/anims/L25ch3L35ch1.atlas";
               public static final String L25CH3L35CH1_JSON = "classes/math/anims/L25ch3L35ch1.json";
               public static final String L25CH3L35CH1_PNG = "classes/math/anims/L25ch3L35ch1.png";
               public static final String L29CH1_ATLAS = "classes/math/anims/L29ch1.atlas";
               public static final String L29CH1_JSON = "classes/math/anims/L29ch1.json";
               public static final String L29CH1_PNG = "classes/math/anims/L29ch1.png";
               public static final String L33CH2_ATLAS = "classes/math/anims/L33ch2.atlas";
               public static final String L33CH2_JSON = "classes/math/anims/L33ch2.json";
               public static final String L33CH2_PNG = "classes/math/anims/L33ch2.png";
               public static final String L5CH3_ATLAS = "classes/math/anims/L5ch3.atlas";
               public static final String L5CH3_JSON = "classes/math/anims/L5ch3.json";
               public static final String L5CH3_PNG = "classes/math/anims/L5ch3.png";
               public static final String L5CH3L25CH3L35CH1_ATLAS = "classes/math/anims/L5ch3L25ch3L35ch1.atlas";
               public static final String L5CH3L25CH3L35CH1_JSON = "classes/math/anims/L5ch3L25ch3L35ch1.json";
               public static final String L5CH3L25CH3L35CH1_PNG = "classes/math/anims/L5ch3L25ch3L35ch1.png";
               public static final String L7CH1L15L18L19CH3L11L13L22CH2_ATLAS = "classes/math/anims/L7ch1L15L18L19ch3L11L13L22ch2.atlas";
               public static final String L7CH1L15L18L19CH3L11L13L22CH2_JSON = "classes/math/anims/L7ch1L15L18L19ch3L11L13L22ch2.json";
               public static final String L7CH1L15L18L19CH3L11L13L22CH2_PNG = "classes/math/anims/L7ch1L15L18L19ch3L11L13L22ch2.png";
               public static final String L7L20CH2L9L13L15L17L19L36CH1L30CH3_ATLAS = "classes/math/anims/L7L20ch2L9L13L15L17L19L36ch1L30ch3.atlas";
               public static final String L7L20CH2L9L13L15L17L19L36CH1L30CH3_JSON = "classes/math/anims/L7L20ch2L9L13L15L17L19L36ch1L30ch3.json";
               public static final String L7L20CH2L9L13L15L17L19L36CH1L30CH3_PNG = "classes/math/anims/L7L20ch2L9L13L15L17L19L36ch1L30ch3.png";
               public static final String L7L9L20L22CH3_ATLAS = "classes/math/anims/L7L9L20L22ch3.atlas";
               public static final String L7L9L20L22CH3_JSON = "classes/math/anims/L7L9L20L22ch3.json";
               public static final String L7L9L20L22CH3_PNG = "classes/math/anims/L7L9L20L22ch3.png";
               public static final String R22CH124CH125CH123CH3_ATLAS = "classes/math/anims/22ch124ch125ch123ch3.atlas";
               public static final String R22CH124CH125CH123CH3_JSON = "classes/math/anims/22ch124ch125ch123ch3.json";
               public static final String R22CH124CH125CH123CH3_PNG = "classes/math/anims/22ch124ch125ch123ch3.png";
               public static final String L10CH1CH3_ATLAS = "classes/math/anims/L10ch1ch3.atlas";
               public static final String L10CH1CH3_JSON = "classes/math/anims/L10ch1ch3.json";
               public static final String L10CH1CH3_PNG = "classes/math/anims/L10ch1ch3.png";
               public static final String L10CH2L12CH3_ATLAS = "classes/math/anims/L10ch2L12ch3.atlas";
               public static final String L10CH2L12CH3_JSON = "classes/math/anims/L10ch2L12ch3.json";
               public static final String L10CH2L12CH3_PNG = "classes/math/anims/L10ch2L12ch3.png";
               public static final String L11CH3L33CH1_ATLAS = "classes/math/anims/L11ch3L33ch1.atlas";
               public static final String L11CH3L33CH1_JSON = "classes/math/anims/L11ch3L33ch1.json";
               public static final String L11CH3L33CH1_PNG = "classes/math/anims/L11ch3L33ch1.png";
               public static final String L1CH2CH5_ATLAS = "classes/math/anims/L1ch2ch5.atlas";
               public static final String L1CH2CH5_JSON = "classes/math/anims/L1ch2ch5.json";
               public static final String L1CH2CH5_PNG = "classes/math/anims/L1ch2ch5.png";
               public static final String L21CH3_ATLAS = "classes/math/anims/L21ch3.atlas";
               public static final String L21CH3_JSON = "classes/math/anims/L21ch3.json";
               public static final String L21CH3_PNG = "classes/math/anims/L21ch3.png";
               public static final String L24CH2_ATLAS = "classes/math/anims/L24ch2.atlas";
               public static final String L24CH2_JSON = "classes/math/anims/L24ch2.json";
               public static final String L24CH2_PNG = "classes/math/anims/L24ch2.png";
               public static final String L28L33CH3_ATLAS = "classes/math/anims/L28L33ch3.atlas";
               public static final String L28L33CH3_JSON = "classes/math/anims/L28L33ch3.json";
               public static final String L28L33CH3_PNG = "classes/math/anims/L28L33ch3.png";
               public static final String L29CH3_ATLAS = "classes/math/anims/L29ch3.atlas";
               public static final String L29CH3_JSON = "classes/math/anims/L29ch3.json";
               public static final String L29CH3_PNG = "classes/math/anims/L29ch3.png";
               public static final String L31CH1_ATLAS = "classes/math/anims/L31ch1.atlas";
               public static final String L31CH1_JSON = "classes/math/anims/L31ch1.json";
               public static final String L31CH1_PNG = "classes/math/anims/L31ch1.png";
               public static final String L31CH3_ATLAS = "classes/math/anims/L31ch3.atlas";
               public static final String L31CH3_JSON = "classes/math/anims/L31ch3.json";
               public static final String L31CH3_PNG = "classes/math/anims/L31ch3.png";
               public static final String L36CH3_ATLAS = "classes/math/anims/L36ch3.atlas";
               public static final String L36CH3_JSON = "classes/math/anims/L36ch3.json";
               public static final String L36CH3_PNG = "classes/math/anims/L36ch3.png";
               public static final String L4CH2_ATLAS = "classes/math/anims/L4ch2.atlas";
               public static final String L4CH2_JSON = "classes/math/anims/L4ch2.json";
               public static final String L4CH2_PNG = "classes/math/anims/L4ch2.png";
               public static final String L6CH2CH3L26CH3_ATLAS = "classes/math/anims/L6ch2ch3L26ch3.atlas";
               public static final String L6CH2CH3L26CH3_JSON = "classes/math/anims/L6ch2ch3L26ch3.json";
               public static final String L6CH2CH3L26CH3_PNG = "classes/math/anims/L6ch2ch3L26ch3.png";
               public static final String L8CH3L32CH2_ATLAS = "classes/math/anims/L8ch3L32ch2.atlas";
               public static final String L8CH3L32CH2_JSON = "classes/math/anims/L8ch3L32ch2.json";
               public static final String L8CH3L32CH2_PNG = "classes/math/anims/L8ch3L32ch2.png";
               public static final String R32CH1CH3_ATLAS = "classes/math/anims/32ch1ch3.atlas";
               public static final String R32CH1CH3_JSON = "classes/math/anims/32ch1ch3.json";
               public static final String R32CH1CH3_PNG = "classes/math/anims/32ch1ch3.png";
               public static final String L1CH4L5CH2_ATLAS = "classes/math/anims/L1ch4L5ch2.atlas";
               public static final String L1CH4L5CH2_JSON = "classes/math/anims/L1ch4L5ch2.json";
               public static final String L1CH4L5CH2_PNG = "classes/math/anims/L1ch4L5ch2.png";
               public static final String L21CH1L27CH2L28CH2L34CH3_ATLAS = "classes/math/anims/L21ch1L27ch2L28ch2L34ch3.atlas";
               public static final String L21CH1L27CH2L28CH2L34CH3_JSON = "classes/math/anims/L21ch1L27ch2L28ch2L34ch3.json";
               public static final String L21CH1L27CH2L28CH2L34CH3_PNG = "classes/math/anims/L21ch1L27ch2L28ch2L34ch3.png";
               public static final String L25L29L31L35CH2L24CH3_ATLAS = "classes/math/anims/L25L29L31L35ch2L24ch3.atlas";
               public static final String L25L29L31L35CH2L24CH3_JSON = "classes/math/anims/L25L29L31L35ch2L24ch3.json";
               public static final String L25L29L31L35CH2L24CH3_PNG = "classes/math/anims/L25L29L31L35ch2L24ch3.png";
               public static final String L9CH2L13L14L17CH3_ATLAS = "classes/math/anims/L9ch2L13L14L17ch3.atlas";
               public static final String L9CH2L13L14L17CH3_JSON = "classes/math/anims/L9ch2L13L14L17ch3.json";
               public static final String L9CH2L13L14L17CH3_PNG = "classes/math/anims/L9ch2L13L14L17ch3.png";
               public static final String L21CH2L23CH2L27CH3L34CH1L36CH2_ATLAS = "classes/math/anims/L21ch2L23ch2L27ch3L34ch1L36ch2.atlas";
               public static final String L21CH2L23CH2L27CH3L34CH1L36CH2_JSON = "classes/math/anims/L21ch2L23ch2L27ch3L34ch1L36ch2.json";
               public static final String L21CH2L23CH2L27CH3L34CH1L36CH2_PNG = "classes/math/anims/L21ch2L23ch2L27ch3L34ch1L36ch2.png";
               public static final String L30CH2_ATLAS = "classes/math/anims/L30ch2.atlas";
               public static final String L30CH2_JSON = "classes/math/anims/L30ch2.json";
               public static final String L30CH2_PNG = "classes/math/anims/L30ch2.png";
               public static final String L2CH5L3CH5L5CH4_ATLAS = "classes/math/anims/L2ch5L3ch5L5ch4.atlas";
               public static final String L2CH5L3CH5L5CH4_JSON = "classes/math/anims/L2ch5L3ch5L5ch4.json";
               public static final String L2CH5L3CH5L5CH4_PNG = "classes/math/anims/L2ch5L3ch5L5ch4.png";
               public static final String L1L2L3L4L5L6CH1_ATLAS = "classes/math/anims/L1L2L3L4L5L6ch1.atlas";
               public static final String L1L2L3L4L5L6CH1_JSON = "classes/math/anims/L1L2L3L4L5L6ch1.json";
               public static final String L1L2L3L4L5L6CH1_PNG = "classes/math/anims/L1L2L3L4L5L6ch1.png";
               public static final String L1L3CH3_ATLAS = "classes/math/anims/L1L3ch3.atlas";
               public static final String L1L3CH3_JSON = "classes/math/anims/L1L3ch3.json";
               public static final String L1L3CH3_PNG = "classes/math/anims/L1L3ch3.png";
               public static final String L2L4CH3_ATLAS = "classes/math/anims/L2L4ch3.atlas";
               public static final String L2L4CH3_JSON = "classes/math/anims/L2L4ch3.json";
               public static final String L2L4CH3_PNG = "classes/math/anims/L2L4ch3.png";
               public static final String L2L4CH4_ATLAS = "classes/math/anims/L2L4ch4.atlas";
               public static final String L2L4CH4_JSON = "classes/math/anims/L2L4ch4.json";
               public static final String L2L4CH4_PNG = "classes/math/anims/L2L4ch4.png";
               public static final String L3CH2CH4_ATLAS = "classes/math/anims/L3ch2ch4.atlas";
               public static final String L3CH2CH4_JSON = "classes/math/anims/L3ch2ch4.json";
               public static final String L3CH2CH4_PNG = "classes/math/anims/L3ch2ch4.png";
               public static final String L8CH1CH2_ATLAS = "classes/math/anims/L8ch1ch2.atlas";
               public static final String L8CH1CH2_JSON = "classes/math/anims/L8ch1ch2.json";
               public static final String L8CH1CH2_PNG = "classes/math/anims/L8ch1ch2.png";
               public static final String L20CH1L27CH1L28CH1L34CH2L35CH3_ATLAS = "classes/math/anims/L20ch1L27ch1L28ch1L34ch2L35ch3.atlas";
               public static final String L20CH1L27CH1L28CH1L34CH2L35CH3_JSON = "classes/math/anims/L20ch1L27ch1L28ch1L34ch2L35ch3.json";
               public static final String L20CH1L27CH1L28CH1L34CH2L35CH3_PNG = "classes/math/anims/L20ch1L27ch1L28ch1L34ch2L35ch3.png";
               public static final String L2CH2_ATLAS = "classes/math/anims/L2ch2.atlas";
               public static final String L2CH2_JSON = "classes/math/anims/L2ch2.json";
               public static final String L2CH2_PNG = "classes/math/anims/L2ch2.png";
           }
        }
        public static class hhxt {
            public static class anims {
                public static final String CAT_ATLAS = "classes/hhxt/anims/cat.atlas";
                public static final String CAT_JSON = "classes/hhxt/anims/cat.json";
                public static final String CAT_PNG = "classes/hhxt/anims/cat.png";
                public static final String MANGO_ATLAS = "classes/hhxt/anims/mango.atlas";
                public static final String MANGO_JSON = "classes/hhxt/anims/mango.json";
                public static final String MANGO_PNG = "classes/hhxt/anims/mango.png";
                public static final String OPENER_ATLAS = "classes/hhxt/anims/opener.atlas";
                public static final String OPENER_JSON = "classes/hhxt/anims/opener.json";
                public static final String OPENER_PNG = "classes/hhxt/anims/opener.png";
                public static final String PEAR_ATLAS = "classes/hhxt/anims/pear.atlas";
                public static final String PEAR_JSON = "classes/hhxt/anims/pear.json";
                public static final String PEAR_PNG = "classes/hhxt/anims/pear.png";
                public static final String PLIER_ATLAS = "classes/hhxt/anims/plier.atlas";
                public static final String PLIER_JSON = "classes/hhxt/anims/plier.json";
                public static final String PLIER_PNG = "classes/hhxt/anims/plier.png";
            }

            public static class imgs {
                public static final String AN_NIU_JU_PNG = "classes/hhxt/imgs/an_niu_ju.png";
                public static final String BAI_BAN_PNG = "classes/hhxt/imgs/bai_ban.png";
                public static final String BG_PNG = "classes/hhxt/imgs/bg.png";
                public static final String IC_CONNECT_NO_PNG = "classes/hhxt/imgs/ic_connect_no.png";
                public static final String JU5_PNG = "classes/hhxt/imgs/ju5.png";
                public static final String KUANG_1_PNG = "classes/hhxt/imgs/kuang_1.png";
                public static final String KUANG_2_PNG = "classes/hhxt/imgs/kuang_2.png";
                public static final String TU_DING_PNG = "classes/hhxt/imgs/tu_ding.png";
                public static final String XING_XING1_PNG = "classes/hhxt/imgs/xing_xing1.png";
                public static final String XING_XING2_PNG = "classes/hhxt/imgs/xing_xing2.png";
                public static final String ZUO_JIAN_PNG = "classes/hhxt/imgs/zuo_jian.png";
            }

            public static class lesson1 {
                public static class imgs {
                    public static final String B_PNG = "classes/hhxt/lesson1/imgs/b.png";
                    public static final String F_PNG = "classes/hhxt/lesson1/imgs/f.png";
                }
            }

            public static class lesson2 {
                public static class imgs {
                    public static final String B_PNG = "classes/hhxt/lesson2/imgs/b.png";
                    public static final String F_PNG = "classes/hhxt/lesson2/imgs/f.png";
                }
            }

            public static class lesson3 {
                public static class imgs {
                    public static final String B_PNG = "classes/hhxt/lesson3/imgs/b.png";
                    public static final String F_PNG = "classes/hhxt/lesson3/imgs/f.png";
                }
            }

            public static class lesson4 {
                public static class imgs {
                    public static final String B_PNG = "classes/hhxt/lesson4/imgs/b.png";
                    public static final String F_PNG = "classes/hhxt/lesson4/imgs/f.png";
                }
            }

            public static class lesson5 {
                public static class imgs {
                    public static final String B_PNG = "classes/hhxt/lesson5/imgs/b.png";
                    public static final String F_PNG = "classes/hhxt/lesson5/imgs/f.png";
                }
            }
        }

        public static class logic {
            public static class anims {
                public static final String BAOSHI_ATLAS = "classes/logic/anims/baoshi.atlas";
                public static final String BAOSHI_JSON = "classes/logic/anims/baoshi.json";
                public static final String BAOSHI_PNG = "classes/logic/anims/baoshi.png";
                public static final String GAOAI_JQR_ATLAS = "classes/logic/anims/gaoai_jqr.atlas";
                public static final String GAOAI_JQR_JSON = "classes/logic/anims/gaoai_jqr.json";
                public static final String GAOAI_JQR_PNG = "classes/logic/anims/gaoai_jqr.png";
                public static final String IC30_3ZUQIU_ATLAS = "classes/logic/anims/ic30_3zuqiu.atlas";
                public static final String IC30_3ZUQIU_JSON = "classes/logic/anims/ic30_3zuqiu.json";
                public static final String IC30_3ZUQIU_PNG = "classes/logic/anims/ic30_3zuqiu.png";
                public static final String IC31_1JIMU_ATLAS = "classes/logic/anims/ic31_1jimu.atlas";
                public static final String IC31_1JIMU_JSON = "classes/logic/anims/ic31_1jimu.json";
                public static final String IC31_1JIMU_PNG = "classes/logic/anims/ic31_1jimu.png";
                public static final String IC32_3SHAICHE_ATLAS = "classes/logic/anims/ic32_3shaiche.atlas";
                public static final String IC32_3SHAICHE_JSON = "classes/logic/anims/ic32_3shaiche.json";
                public static final String IC32_3SHAICHE_PNG = "classes/logic/anims/ic32_3shaiche.png";
                public static final String IC33_1SHUZISUO_ATLAS = "classes/logic/anims/ic33_1shuzisuo.atlas";
                public static final String IC33_1SHUZISUO_JSON = "classes/logic/anims/ic33_1shuzisuo.json";
                public static final String IC33_1SHUZISUO_PNG = "classes/logic/anims/ic33_1shuzisuo.png";
                public static final String IC33_2CHAIHONGTA_ATLAS = "classes/logic/anims/ic33_2chaihongta.atlas";
                public static final String IC33_2CHAIHONGTA_JSON = "classes/logic/anims/ic33_2chaihongta.json";
                public static final String IC33_2CHAIHONGTA_PNG = "classes/logic/anims/ic33_2chaihongta.png";
                public static final String IC33_3MOFANG_ATLAS = "classes/logic/anims/ic33_3mofang.atlas";
                public static final String IC33_3MOFANG_JSON = "classes/logic/anims/ic33_3mofang.json";
                public static final String IC33_3MOFANG_PNG = "classes/logic/anims/ic33_3mofang.png";
                public static final String IC35_3DUOBI_ATLAS = "classes/logic/anims/ic35_3duobi.atlas";
                public static final String IC35_3DUOBI_JSON = "classes/logic/anims/ic35_3duobi.json";
                public static final String IC35_3DUOBI_PNG = "classes/logic/anims/ic35_3duobi.png";
                public static final String IC36_DIANLIANG_ATLAS = "classes/logic/anims/ic36_dianliang.atlas";
                public static final String IC36_DIANLIANG_JSON = "classes/logic/anims/ic36_dianliang.json";
                public static final String IC36_DIANLIANG_PNG = "classes/logic/anims/ic36_dianliang.png";
                public static final String IC_10_2_ATLAS = "classes/logic/anims/ic_10_2.atlas";
                public static final String IC_10_2_JSON = "classes/logic/anims/ic_10_2.json";
                public static final String IC_10_2_PNG = "classes/logic/anims/ic_10_2.png";
                public static final String IC_12_1_ATLAS = "classes/logic/anims/ic_12_1.atlas";
                public static final String IC_12_1_JSON = "classes/logic/anims/ic_12_1.json";
                public static final String IC_12_1_PNG = "classes/logic/anims/ic_12_1.png";
                public static final String IC_13_1_ATLAS = "classes/logic/anims/ic_13_1.atlas";
                public static final String IC_13_1_JSON = "classes/logic/anims/ic_13_1.json";
                public static final String IC_13_1_PNG = "classes/logic/anims/ic_13_1.png";
                public static final String IC_13_3_ATLAS = "classes/logic/anims/ic_13_3.atlas";
                public static final String IC_13_3_JSON = "classes/logic/anims/ic_13_3.json";
                public static final String IC_13_3_PNG = "classes/logic/anims/ic_13_3.png";
                public static final String IC_15_2_ATLAS = "classes/logic/anims/ic_15_2.atlas";
                public static final String IC_15_2_JSON = "classes/logic/anims/ic_15_2.json";
                public static final String IC_15_2_PNG = "classes/logic/anims/ic_15_2.png";
                public static final String IC_18_3_ATLAS = "classes/logic/anims/ic_18_3.atlas";
                public static final String IC_18_3_JSON = "classes/logic/anims/ic_18_3.json";
                public static final String IC_18_3_PNG = "classes/logic/anims/ic_18_3.png";
                public static final String IC_20_1_ATLAS = "classes/logic/anims/ic_20_1.atlas";
                public static final String IC_20_1_JSON = "classes/logic/anims/ic_20_1.json";
                public static final String IC_20_1_PNG = "classes/logic/anims/ic_20_1.png";
                public static final String IC_20_2_ATLAS = "classes/logic/anims/ic_20_2.atlas";
                public static final String IC_20_2_JSON = "classes/logic/anims/ic_20_2.json";
                public static final String IC_20_2_PNG = "classes/logic/anims/ic_20_2.png";
                public static final String IC_21_3_ATLAS = "classes/logic/anims/ic_21_3.atlas";
                public static final String IC_21_3_JSON = "classes/logic/anims/ic_21_3.json";
                public static final String IC_21_3_PNG = "classes/logic/anims/ic_21_3.png";
                public static final String IC_23_2_ATLAS = "classes/logic/anims/ic_23_2.atlas";
                public static final String IC_23_2_JSON = "classes/logic/anims/ic_23_2.json";
                public static final String IC_23_2_PNG = "classes/logic/anims/ic_23_2.png";
                public static final String IC_23_3_ATLAS = "classes/logic/anims/ic_23_3.atlas";
                public static final String IC_23_3_JSON = "classes/logic/anims/ic_23_3.json";
                public static final String IC_23_3_PNG = "classes/logic/anims/ic_23_3.png";
                public static final String IC_24_2_ATLAS = "classes/logic/anims/ic_24_2.atlas";
                public static final String IC_24_2_JSON = "classes/logic/anims/ic_24_2.json";
                public static final String IC_24_2_PNG = "classes/logic/anims/ic_24_2.png";
                public static final String IC_26_1_ATLAS = "classes/logic/anims/ic_26_1.atlas";
                public static final String IC_26_1_JSON = "classes/logic/anims/ic_26_1.json";
                public static final String IC_26_1_PNG = "classes/logic/anims/ic_26_1.png";
                public static final String IC_26_3_ATLAS = "classes/logic/anims/ic_26_3.atlas";
                public static final String IC_26_3_JSON = "classes/logic/anims/ic_26_3.json";
                public static final String IC_26_3_PNG = "classes/logic/anims/ic_26_3.png";
                public static final String IC_28_1_ATLAS = "classes/logic/anims/ic_28_1.atlas";
                public static final String IC_28_1_JSON = "classes/logic/anims/ic_28_1.json";
                public static final String IC_28_1_PNG = "classes/logic/anims/ic_28_1.png";
                public static final String IC_29_2_ATLAS = "classes/logic/anims/ic_29_2.atlas";
                public static final String IC_29_2_JSON = "classes/logic/anims/ic_29_2.json";
                public static final String IC_29_2_PNG = "classes/logic/anims/ic_29_2.png";
                public static final String IC_30_1_ATLAS = "classes/logic/anims/ic_30_1.atlas";
                public static final String IC_30_1_JSON = "classes/logic/anims/ic_30_1.json";
                public static final String IC_30_1_PNG = "classes/logic/anims/ic_30_1.png";
                public static final String IC_30_2_ATLAS = "classes/logic/anims/ic_30_2.atlas";
                public static final String IC_30_2_JSON = "classes/logic/anims/ic_30_2.json";
                public static final String IC_30_2_PNG = "classes/logic/anims/ic_30_2.png";
                public static final String IC_35_2_ATLAS = "classes/logic/anims/ic_35_2.atlas";
                public static final String IC_35_2_JSON = "classes/logic/anims/ic_35_2.json";
                public static final String IC_35_2_PNG = "classes/logic/anims/ic_35_2.png";
                public static final String JINJIE_XL_ATLAS = "classes/logic/anims/jinjie_xl.atlas";
                public static final String JINJIE_XL_JSON = "classes/logic/anims/jinjie_xl.json";
                public static final String JINJIE_XL_PNG = "classes/logic/anims/jinjie_xl.png";
                public static final String LJ_FANGDJ_ATLAS = "classes/logic/anims/lj_fangdj.atlas";
                public static final String LJ_FANGDJ_JSON = "classes/logic/anims/lj_fangdj.json";
                public static final String LJ_FANGDJ_PNG = "classes/logic/anims/lj_fangdj.png";
                public static final String LJ_FX_ATLAS = "classes/logic/anims/lj_fx.atlas";
                public static final String LJ_FX_JSON = "classes/logic/anims/lj_fx.json";
                public static final String LJ_FX_PNG = "classes/logic/anims/lj_fx.png";
                public static final String LJ_XIANGZ_ATLAS = "classes/logic/anims/lj_xiangz.atlas";
                public static final String LJ_XIANGZ_JSON = "classes/logic/anims/lj_xiangz.json";
                public static final String LJ_XIANGZ_PNG = "classes/logic/anims/lj_xiangz.png";
                public static final String MAO_ATLAS = "classes/logic/anims/mao.atlas";
                public static final String MAO_JSON = "classes/logic/anims/mao.json";
                public static final String MAO_PNG = "classes/logic/anims/mao.png";
                public static final String MI_GONG_ATLAS = "classes/logic/anims/mi_gong.atlas";
                public static final String MI_GONG_JSON = "classes/logic/anims/mi_gong.json";
                public static final String MI_GONG_PNG = "classes/logic/anims/mi_gong.png";
                public static final String PINYP_ATLAS = "classes/logic/anims/pinyp.atlas";
                public static final String PINYP_JSON = "classes/logic/anims/pinyp.json";
                public static final String PINYP_PNG = "classes/logic/anims/pinyp.png";
                public static final String SHIZ_ATLAS = "classes/logic/anims/shiz.atlas";
                public static final String SHIZ_JSON = "classes/logic/anims/shiz.json";
                public static final String SHIZ_PNG = "classes/logic/anims/shiz.png";
                public static final String TUP_ATLAS = "classes/logic/anims/tup.atlas";
                public static final String TUP_JSON = "classes/logic/anims/tup.json";
                public static final String TUP_PNG = "classes/logic/anims/tup.png";
                public static final String TUX_JQR_ATLAS = "classes/logic/anims/tux_jqr.atlas";
                public static final String TUX_JQR_JSON = "classes/logic/anims/tux_jqr.json";
                public static final String TUX_JQR_PNG = "classes/logic/anims/tux_jqr.png";
                public static final String XUANZ_MM_ATLAS = "classes/logic/anims/xuanz_mm.atlas";
                public static final String XUANZ_MM_JSON = "classes/logic/anims/xuanz_mm.json";
                public static final String XUANZ_MM_PNG = "classes/logic/anims/xuanz_mm.png";
                public static final String ZUZH_XNS_ATLAS = "classes/logic/anims/zuzh_xns.atlas";
                public static final String ZUZH_XNS_JSON = "classes/logic/anims/zuzh_xns.json";
                public static final String ZUZH_XNS_PNG = "classes/logic/anims/zuzh_xns.png";
            }

            public static class imgs {
                public static final String IC_OPTION_LO2_PNG = "classes/logic/imgs/ic_option_lo2.png";
                public static final String IC_OPTION_LO3_PNG = "classes/logic/imgs/ic_option_lo3.png";
                public static final String IC_OPTION_LO_ATLAS = "classes/logic/imgs/ic_option_lo.atlas";
                public static final String IC_OPTION_LO_PNG = "classes/logic/imgs/ic_option_lo.png";
                public static final String LOGIC_ATLAS = "classes/logic/imgs/logic.atlas";
                public static final String LOGIC_PNG = "classes/logic/imgs/logic.png";
                public static final String LO_CONTENT2_PNG = "classes/logic/imgs/lo_content2.png";
                public static final String LO_CONTENT_ATLAS = "classes/logic/imgs/lo_content.atlas";
                public static final String LO_CONTENT_PNG = "classes/logic/imgs/lo_content.png";
                public static final String LO_TITLE2_PNG = "classes/logic/imgs/lo_title2.png";
                public static final String LO_TITLE3_PNG = "classes/logic/imgs/lo_title3.png";
                public static final String LO_TITLE_ATLAS = "classes/logic/imgs/lo_title.atlas";
                public static final String LO_TITLE_PNG = "classes/logic/imgs/lo_title.png";

                public static class bg {
                    public static final String BG_01_PNG = "classes/logic/imgs/bg/bg_01.png";
                    public static final String BG_02_PNG = "classes/logic/imgs/bg/bg_02.png";
                    public static final String BG_03_PNG = "classes/logic/imgs/bg/bg_03.png";
                    public static final String BG_04_PNG = "classes/logic/imgs/bg/bg_04.png";
                    public static final String BG_CLOUD_PNG = "classes/logic/imgs/bg/bg_cloud.png";
                    public static final String BG_ROAD_PNG = "classes/logic/imgs/bg/bg_road.png";
                    public static final String BG_SKY_PNG = "classes/logic/imgs/bg/bg_sky.png";
                }
            }
        }
        public static class hh {
            public static class imgs {
                public static final String BUTTON_PAINTING_01_PNG = "classes/hh/imgs/button_painting_01.png";
                public static final String BUTTON_PAINTING_02_PNG = "classes/hh/imgs/button_painting_02.png";
                public static final String BUTTON_PAINTING_03_PNG = "classes/hh/imgs/button_painting_03.png";
                public static final String BUTTON_PAINTING_04_PNG = "classes/hh/imgs/button_painting_04.png";
                public static final String BUTTON_PAINTING_05_PNG = "classes/hh/imgs/button_painting_05.png";
                public static final String BUTTON_PAINTING_06_PNG = "classes/hh/imgs/button_painting_06.png";
                public static final String BUTTON_PAINTING_07_PNG = "classes/hh/imgs/button_painting_07.png";
                public static final String BUTTON_PAINTING_08_PNG = "classes/hh/imgs/button_painting_08.png";
                public static final String BUTTON_PAINTING_09_PNG = "classes/hh/imgs/button_painting_09.png";
                public static final String BUTTON_PAINTING_010_PNG = "classes/hh/imgs/button_painting_010.png";
                public static final String BUTTON_PAINTING_011_PNG = "classes/hh/imgs/button_painting_011.png";
                public static final String BUTTON_PAINTING_012_PNG = "classes/hh/imgs/button_painting_012.png";
                public static final String BUTTON_PAINTING_013_PNG = "classes/hh/imgs/button_painting_013.png";
                public static final String BUTTON_PAINTING_014_PNG = "classes/hh/imgs/button_painting_014.png";
                public static final String BUTTON_PAINTING_015_PNG = "classes/hh/imgs/button_painting_015.png";
                public static final String BUTTON_PAINTING_016_PNG = "classes/hh/imgs/button_painting_016.png";
                public static final String BUTTON_PAINTING_017_PNG = "classes/hh/imgs/button_painting_017.png";
                public static final String BUTTON_PAINTING_018_PNG = "classes/hh/imgs/button_painting_018.png";
                public static final String BUTTON_PAINTING_019_PNG = "classes/hh/imgs/button_painting_019.png";
                public static final String BUTTON_PAINTING_020_PNG = "classes/hh/imgs/button_painting_020.png";
                public static final String BUTTON_PAINTING_021_PNG = "classes/hh/imgs/button_painting_021.png";
                public static final String BUTTON_PAINTING_022_PNG = "classes/hh/imgs/button_painting_022.png";
                public static final String BUTTON_PAINTING_023_PNG = "classes/hh/imgs/button_painting_023.png";
                public static final String BUTTON_PAINTING_024_PNG = "classes/hh/imgs/button_painting_024.png";
                public static final String BUTTON_PAINTING_025_PNG = "classes/hh/imgs/button_painting_025.png";
                public static final String BUTTON_PAINTING_026_PNG = "classes/hh/imgs/button_painting_026.png";
                public static final String BUTTON_PAINTING_027_PNG = "classes/hh/imgs/button_painting_027.png";
                public static final String BUTTON_PAINTING_028_PNG = "classes/hh/imgs/button_painting_028.png";
                public static final String BUTTON_PAINTING_029_PNG = "classes/hh/imgs/button_painting_029.png";
                public static final String BUTTON_PAINTING_030_PNG = "classes/hh/imgs/button_painting_030.png";
                public static final String BUTTON_PAINTING_031_PNG = "classes/hh/imgs/button_painting_031.png";
                public static final String BUTTON_PAINTING_032_PNG = "classes/hh/imgs/button_painting_032.png";
                public static final String BUTTON_PAINTING_033_PNG = "classes/hh/imgs/button_painting_033.png";
                public static final String BUTTON_PAINTING_034_PNG = "classes/hh/imgs/button_painting_034.png";
                public static final String BUTTON_PAINTING_035_PNG = "classes/hh/imgs/button_painting_035.png";
                public static final String BUTTON_PAINTING_036_PNG = "classes/hh/imgs/button_painting_036.png";
                public static final String BUTTON_PAINTING_037_PNG = "classes/hh/imgs/button_painting_037.png";
                public static final String BUTTON_PAINTING_038_PNG = "classes/hh/imgs/button_painting_038.png";
                public static final String BUTTON_PAINTING_039_PNG = "classes/hh/imgs/button_painting_039.png";
                public static final String BUTTON_PAINTING_040_PNG = "classes/hh/imgs/button_painting_040.png";
                public static final String BUTTON_PAINTING_041_PNG = "classes/hh/imgs/button_painting_041.png";
                public static final String BUTTON_PAINTING_042_PNG = "classes/hh/imgs/button_painting_042.png";
                public static final String BUTTON_PAINTING_043_PNG = "classes/hh/imgs/button_painting_043.png";
                public static final String BUTTON_PAINTING_044_PNG = "classes/hh/imgs/button_painting_044.png";
                public static final String BUTTON_PAINTING_045_PNG = "classes/hh/imgs/button_painting_045.png";
                public static final String BUTTON_PAINTING_046_PNG = "classes/hh/imgs/button_painting_046.png";
                public static final String BUTTON_PAINTING_047_PNG = "classes/hh/imgs/button_painting_047.png";
                public static final String BUTTON_PAINTING_048_PNG = "classes/hh/imgs/button_painting_048.png";
                public static final String BUTTON_PAINTING_049_PNG = "classes/hh/imgs/button_painting_049.png";
                public static final String BUTTON_PAINTING_050_PNG = "classes/hh/imgs/button_painting_050.png";
                public static final String BUTTON_PAINTING_051_PNG = "classes/hh/imgs/button_painting_051.png";
                public static final String BUTTON_PAINTING_052_PNG = "classes/hh/imgs/button_painting_052.png";
                public static final String BUTTON_PAINTING_053_PNG = "classes/hh/imgs/button_painting_053.png";
                public static final String BUTTON_PAINTING_054_PNG = "classes/hh/imgs/button_painting_054.png";
                public static final String BUTTON_PAINTING_055_PNG = "classes/hh/imgs/button_painting_055.png";
                public static final String BUTTON_PAINTING_056_PNG = "classes/hh/imgs/button_painting_056.png";
                public static final String BUTTON_PAINTING_057_PNG = "classes/hh/imgs/button_painting_057.png";
                public static final String BUTTON_PAINTING_058_PNG = "classes/hh/imgs/button_painting_058.png";
                public static final String BUTTON_PAINTING_059_PNG = "classes/hh/imgs/button_painting_059.png";
                public static final String BUTTON_PAINTING_060_PNG = "classes/hh/imgs/button_painting_060.png";
                public static final String MATH_PNG = "classes/hh/imgs/math.png";
                public static final String MATH_ATLAS = "classes/hh/imgs/math.atlas";
                public static final String FHH_PNG = "classes/hh/imgs/fhh.png";
                public static final String HHXT_PNG = "classes/hh/imgs/hhxt.png";
                public static final String WDZP_PNG = "classes/hh/imgs/wdzp.png";
                public static final String BG_HH_01_PNG = "classes/hh/imgs/bg_hh_01.png";
                public static final String BG_HH_02_PNG = "classes/hh/imgs/bg_hh_02.png";
                public static final String BG_HH_03_PNG = "classes/hh/imgs/bg_hh_03.png";
                public static final String LOCKED_PNG = "classes/hh/imgs/locked.png";
                public static final String IC_BUY_PNG = "classes/hh/imgs/ic_buy.png";
            }
        }
    }

}
