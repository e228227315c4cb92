package com.elrotro.R;

/**
 * Asset paths of lesson l00en002 (English picture book), one nested class per folder; each page's
 * files are one class (p1, p2...), loaded as the reader turns to it.
 */
public class Rl00en002 {
    public class cover {
        public static final String COVER_PNG = "cover/l00en002_cover.png";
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
        public class pb001 {
            public static final String PAGE_JSON = "ch1/pb001/page.json";
            public class p1 {
                public class img {
                    public static final String RGB888_PAGE_PNG = "ch1/pb001/p1/img/rgb888_page.png";
                    public static final String TEXT_BG_PNG = "ch1/pb001/p1/img/text_bg.png";
                    public static final String WORD_1_PNG = "ch1/pb001/p1/img/word_1.png";
                    public static final String WORD_2_PNG = "ch1/pb001/p1/img/word_2.png";
                }
                public class sound {
                    public static final String BGM_PAGE_MP3 = "ch1/pb001/p1/sound/bgm_page.mp3";
                    public static final String LVO_TEXT_MP3 = "ch1/pb001/p1/sound/lvo_text.mp3";
                }
            }
            public class p2 {
                public class img {
                    public static final String RGB888_PAGE_PNG = "ch1/pb001/p2/img/rgb888_page.png";
                    public static final String TEXT_BG_PNG = "ch1/pb001/p2/img/text_bg.png";
                    public static final String WORD_1_PNG = "ch1/pb001/p2/img/word_1.png";
                    public static final String WORD_2_PNG = "ch1/pb001/p2/img/word_2.png";
                }
                public class sound {
                    public static final String BGM_PAGE_MP3 = "ch1/pb001/p2/sound/bgm_page.mp3";
                    public static final String LVO_TEXT_MP3 = "ch1/pb001/p2/sound/lvo_text.mp3";
                }
            }
        }
    }
}
