package com.elrotro.R;

/**
 * Asset paths of lesson l00py001 (pinyin: the letter a's teaching and the page's card box), one nested class per folder.
 */
public class Rl00py001 {
    public static final String SYSTEMCONFIGURATION_JSON = "SystemConfiguration.json";
    public class claz {
        public class mainStage {
            public class anim {
                public class ch1 {
                    public static final String A1_ATLAS = "claz/mainStage/anim/ch1/a1.atlas";
                    public static final String A1_JSON = "claz/mainStage/anim/ch1/a1.json";
                    public static final String A1_PNG = "claz/mainStage/anim/ch1/a1.png";
                }
                public class ch2 {
                    public static final String A2_ATLAS = "claz/mainStage/anim/ch2/a2.atlas";
                    public static final String A2_JSON = "claz/mainStage/anim/ch2/a2.json";
                    public static final String A2_PNG = "claz/mainStage/anim/ch2/a2.png";
                }
                public class ch3 {
                    public static final String A3_ATLAS = "claz/mainStage/anim/ch3/a3.atlas";
                    public static final String A3_JSON = "claz/mainStage/anim/ch3/a3.json";
                    public static final String A3_PNG = "claz/mainStage/anim/ch3/a3.png";
                }
                public class ch4 {
                    public static final String HEZI_ATLAS = "claz/mainStage/anim/ch4/hezi.atlas";
                    public static final String HEZI_JSON = "claz/mainStage/anim/ch4/hezi.json";
                    public static final String HEZI_PNG = "claz/mainStage/anim/ch4/hezi.png";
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
        public class teach {
            public static final String TEACH_JSON = "ch1/teach/teach.json";
            public class anim {
                public static final String CARD_ATLAS = "ch1/teach/anim/card.atlas";
                public static final String CARD_JSON = "ch1/teach/anim/card.json";
                public static final String CARD_PNG = "ch1/teach/anim/card.png";
                public static final String PY_ATLAS = "ch1/teach/anim/py.atlas";
                public static final String PY_JSON = "ch1/teach/anim/py.json";
                public static final String PY_PNG = "ch1/teach/anim/py.png";
            }
            public class img {
                public static final String A_PNG = "ch1/teach/img/a.png";
                public static final String A_BG_PNG = "ch1/teach/img/a_bg.png";
                public static final String A_FG_PNG = "ch1/teach/img/a_fg.png";
            }
            public class sound {
                public static final String LVO_CARD_MP3 = "ch1/teach/sound/lvo_card.mp3";
                public static final String LVO_END_MP3 = "ch1/teach/sound/lvo_end.mp3";
                public static final String SVO_A_MP3 = "ch1/teach/sound/svo_a.mp3";
                public static final String SVO_A1_MP3 = "ch1/teach/sound/svo_a1.mp3";
                public static final String SVO_A2_MP3 = "ch1/teach/sound/svo_a2.mp3";
                public static final String SVO_A3_MP3 = "ch1/teach/sound/svo_a3.mp3";
                public static final String SVO_A4_MP3 = "ch1/teach/sound/svo_a4.mp3";
            }
        }
    }
    public class ch4 {
        public class box {
            public static final String BOX_JSON = "ch4/box/box.json";
            public class anim {
                public static final String CARD_ATLAS = "ch4/box/anim/card.atlas";
                public static final String CARD_JSON = "ch4/box/anim/card.json";
                public static final String CARD_PNG = "ch4/box/anim/card.png";
            }
            public class sound {
                public static final String LVO_END_MP3 = "ch4/box/sound/lvo_end.mp3";
                public static final String SVO_A_MP3 = "ch4/box/sound/svo_a.mp3";
                public static final String SVO_A_RECORD_MP3 = "ch4/box/sound/svo_a_record.mp3";
                public static final String SVO_A_WORD_MP3 = "ch4/box/sound/svo_a_word.mp3";
                public static final String SVO_O_MP3 = "ch4/box/sound/svo_o.mp3";
                public static final String SVO_O_RECORD_MP3 = "ch4/box/sound/svo_o_record.mp3";
                public static final String SVO_O_WORD_MP3 = "ch4/box/sound/svo_o_word.mp3";
                public static final String SVO_E_MP3 = "ch4/box/sound/svo_e.mp3";
                public static final String SVO_E_RECORD_MP3 = "ch4/box/sound/svo_e_record.mp3";
                public static final String SVO_E_WORD_MP3 = "ch4/box/sound/svo_e_word.mp3";
            }
        }
    }
    public class videos {
        public static final String L00PY001_CH1_A_MP4 = "videos/l00py001_ch1_a.mp4";
    }
}
