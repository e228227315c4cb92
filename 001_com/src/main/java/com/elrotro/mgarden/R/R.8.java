package com.elrotro.mgarden.R;

public class R {
    public static class classes {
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
    }
}
