package com.elrotro.R;

/**
 * Asset paths of lesson l00py002 (pinyin, the rabbit's syllable split), one nested class per folder.
 */
public class Rl00py002 {
    public class cover {
        public static final String COVER_PNG = "cover/l00py002_cover.png";
    }
    public static final String SYSTEMCONFIGURATION_JSON = "SystemConfiguration.json";
    public class claz {
        public class mainStage {
            public class anim {
                public class ch1 {
                    public static final String MAOBI_ATLAS = "claz/mainStage/anim/ch1/maobi.atlas";
                    public static final String MAOBI_JSON = "claz/mainStage/anim/ch1/maobi.json";
                    public static final String MAOBI_PNG = "claz/mainStage/anim/ch1/maobi.png";
                }
                public class ch2 {
                    public static final String ERDUO_ATLAS = "claz/mainStage/anim/ch2/erduo.atlas";
                    public static final String ERDUO_JSON = "claz/mainStage/anim/ch2/erduo.json";
                    public static final String ERDUO_PNG = "claz/mainStage/anim/ch2/erduo.png";
                }
            }
            public class image {
                public static final String BG_PNG = "claz/mainStage/image/bg.png";
            }
            public class sound {
                public static final String LVO_BGM_MP3 = "claz/mainStage/sound/lvo_bgm.mp3";
            }
        }
    }
    public class ch1 {
        public class rabbit {
            public static final String RABBIT_JSON = "ch1/rabbit/rabbit.json";
            public class img {
                public static final String A_PNG = "ch1/rabbit/img/a.png";
                public static final String B_PNG = "ch1/rabbit/img/b.png";
                public static final String M_PNG = "ch1/rabbit/img/m.png";
                public static final String P_B_A_PNG = "ch1/rabbit/img/p_b_a.png";
            }
            public class sound {
                public static final String SVO_B_A_MP3 = "ch1/rabbit/sound/svo_b_a.mp3";
                public static final String SVO_M_A_MP3 = "ch1/rabbit/sound/svo_m_a.mp3";
            }
        }
    }
}
