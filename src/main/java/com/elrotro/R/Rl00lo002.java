package com.elrotro.R;

/**
 * Asset paths of lesson l00lo002 (logic, two video chapters), one nested class per folder.
 */
public class Rl00lo002 {
    public class cover {
        public static final String COVER_PNG = "cover/l00lo002_cover.png";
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
    public class videos {
        public static final String L00LO002_CH1_0_MP4 = "videos/l00lo002_ch1_0.mp4";
        public static final String L00LO002_CH1_0_EN_MP4 = "videos/l00lo002_ch1_0_en.mp4";
        public static final String L00LO002_CH2_0_MP4 = "videos/l00lo002_ch2_0.mp4";
    }
}
