package com.elrotro.R;

/**
 * Asset paths of lesson l00zm001 (letter writing), one nested class per folder.
 */
public class Rl00zm001 {
    public class cover {
        public static final String COVER_PNG = "cover/l00zm001_cover.png";
    }
    public static final String SYSTEMCONFIGURATION_JSON = "SystemConfiguration.json";
    public class ch1 {
        public static final String GAME_JSON = "ch1/json/game.json";
        public class img {
            public static final String BANKBG_L_L_PNG = "ch1/img/bankBg_l_l.png";
            public static final String BANKBG_L_U_PNG = "ch1/img/bankBg_l_u.png";
            public static final String BG_L_PNG = "ch1/img/bg_l.png";
            public static final String BG_LOWER_L_PNG = "ch1/img/bg_lower_l.png";
            public static final String BG_UPPER_L_PNG = "ch1/img/bg_upper_l.png";
            public static final String FG_LOWER_L_PNG = "ch1/img/fg_lower_l.png";
            public static final String FG_UPPER_L_PNG = "ch1/img/fg_upper_l.png";
            public static final String ITEM_LEAF_PNG = "ch1/img/item_leaf.png";
            public static final String LETTER_ATLAS = "ch1/img/letter.atlas";
            public static final String LETTER_PNG = "ch1/img/letter.png";
        }
        public class sound {
            public static final String LVO_BEGIN_MP3 = "ch1/sound/lvo_begin.mp3";
            public static final String LVO_LEARN_L_MP3 = "ch1/sound/lvo_learn_l.mp3";
            public static final String LVO_PROMPT_L_L_MP3 = "ch1/sound/lvo_prompt_l_l.mp3";
            public static final String LVO_PROMPT_L_U_MP3 = "ch1/sound/lvo_prompt_l_u.mp3";
            public static final String LVO_SUCCESS_L_MP3 = "ch1/sound/lvo_success_l.mp3";
            public static final String SVO_BEGIN_L_L_MP3 = "ch1/sound/svo_begin_l_l.mp3";
            public static final String SVO_BEGIN_L_U_MP3 = "ch1/sound/svo_begin_l_u.mp3";
        }
    }
}
