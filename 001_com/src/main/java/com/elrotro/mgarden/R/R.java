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
	}

}
