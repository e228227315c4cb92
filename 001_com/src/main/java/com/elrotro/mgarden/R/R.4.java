package com.elrotro.mgarden.R;

// Asset path constants for the main images, the animation sets and the login resources.
public class R {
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
    }

}
