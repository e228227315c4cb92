package com.elrotro.mgarden.R;

public class R {

    public static class videos {

        public final static String BEGIN_MP4 = "videos/begin.mp4";
        public final static String FIVE_MINUTES_ATTENTION_MP4 = "videos/five_minutes_attention.mp4";
        public final static String STARTUP_MP4 = "videos/startup.mp4";
        public final static String TIME_NOT_OK_MP4 = "videos/time_not_ok.mp4";
        public final static String TIME_OUT_MP4 = "videos/time_out.mp4";
    }

    public static class classes {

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
    }

}
