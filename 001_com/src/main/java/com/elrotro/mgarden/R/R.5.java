package com.elrotro.mgarden.R;

public class R {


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

    public static class login {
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
    }
}
