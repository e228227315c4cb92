package com.elrotro.R;

/**
 * Asset paths of lesson l00xz001 (character writing), one nested class per folder.
 */
public class Rl00xz001 {
    public class cover {
        public static final String COVER_PNG = "cover/l00xz001_cover.png";
    }
    public static final String SYSTEMCONFIGURATION_JSON = "SystemConfiguration.json";
    public class ch1 {
        public class writing {
            public class img {
                public static final String BANKBG_YI_PNG = "ch1/writing/img/bankBg_yi.png";
                public static final String RGB888_BG_PNG = "ch1/writing/img/rgb888_bg.png";
                public static final String WEAPON_PNG = "ch1/writing/img/weapon.png";
                public static final String WORD_BLACK_YI_PNG = "ch1/writing/img/word_black_yi.png";
                public static final String WORD_FG_YI_PNG = "ch1/writing/img/word_fg_yi.png";
                public static final String WORD_RED_YI_PNG = "ch1/writing/img/word_red_yi.png";
                public static final String WORDINFO_YI_PNG = "ch1/writing/img/wordInfo_yi.png";
                public static final String WRITE_ATLAS = "ch1/writing/img/write.atlas";
                public static final String WRITE_PNG = "ch1/writing/img/write.png";
            }
            public class sound {
                public static final String LVO_WRITE_BEGIN_MP3 = "ch1/writing/sound/lvo_write_begin.mp3";
                public static final String LVO_WRITE_END_MP3 = "ch1/writing/sound/lvo_write_end.mp3";
                public static final String LVO_YI_FIRST_MP3 = "ch1/writing/sound/lvo_yi_first.mp3";
                public static final String LVO_YI_PROMPT_MP3 = "ch1/writing/sound/lvo_yi_prompt.mp3";
                public static final String SVO_YI_SUCCESS_MP3 = "ch1/writing/sound/svo_yi_success.mp3";
            }
            public class json {
                public static final String WRITE_JSON = "ch1/writing/json/write.json";
            }
            public class anim {
                public static final String YI_OK_ATLAS = "ch1/writing/anim/yi_ok.atlas";
                public static final String YI_OK_JSON = "ch1/writing/anim/yi_ok.json";
                public static final String YI_OK_PNG = "ch1/writing/anim/yi_ok.png";
            }
        }
    }
    public class ch2 {
        public class writing {
            public class img {
                public static final String BANKBG_YI_PNG = "ch2/writing/img/bankBg_yi.png";
                public static final String RGB888_BG_PNG = "ch2/writing/img/rgb888_bg.png";
                public static final String WEAPON_PNG = "ch2/writing/img/weapon.png";
                public static final String WORD_BLACK_YI_PNG = "ch2/writing/img/word_black_yi.png";
                public static final String WORD_FG_YI_PNG = "ch2/writing/img/word_fg_yi.png";
                public static final String WORD_RED_YI_PNG = "ch2/writing/img/word_red_yi.png";
                public static final String WORDINFO_YI_PNG = "ch2/writing/img/wordInfo_yi.png";
                public static final String WRITE_ATLAS = "ch2/writing/img/write.atlas";
                public static final String WRITE_PNG = "ch2/writing/img/write.png";
            }
            public class sound {
                public static final String LVO_WRITE_BEGIN_MP3 = "ch2/writing/sound/lvo_write_begin.mp3";
                public static final String LVO_WRITE_END_MP3 = "ch2/writing/sound/lvo_write_end.mp3";
                public static final String LVO_YI_FIRST_MP3 = "ch2/writing/sound/lvo_yi_first.mp3";
                public static final String LVO_YI_PROMPT_MP3 = "ch2/writing/sound/lvo_yi_prompt.mp3";
                public static final String SVO_YI_SUCCESS_MP3 = "ch2/writing/sound/svo_yi_success.mp3";
            }
            public class json {
                public static final String WRITE_JSON = "ch2/writing/json/write.json";
            }
            public class anim {
                public static final String YI_OK_ATLAS = "ch2/writing/anim/yi_ok.atlas";
                public static final String YI_OK_JSON = "ch2/writing/anim/yi_ok.json";
                public static final String YI_OK_PNG = "ch2/writing/anim/yi_ok.png";
            }
        }
    }
}
