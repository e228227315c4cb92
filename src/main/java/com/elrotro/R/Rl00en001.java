package com.elrotro.R;

/**
 * Asset paths of lesson l00en001 (English, repeat after me), one nested class per folder; each
 * word of a chapter has its picture under $img and its voice under $sound, named after the word.
 */
public class Rl00en001 {
    public class cover {
        public static final String COVER_PNG = "cover/l00en001_cover.png";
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
        public class img {
            public static final String CAT_PNG = "ch1/img/cat.png";
        }
        public class sound {
            public static final String LVO_CAT_MP3 = "ch1/sound/lvo_cat.mp3";
        }
    }
}
