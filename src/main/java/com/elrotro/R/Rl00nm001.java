package com.elrotro.R;

/**
 * Asset paths of lesson l00nm001 (number writing), one nested class per folder.
 */
public class Rl00nm001 {
    public class cover {
        public static final String COVER_PNG = "cover/l00nm001_cover.png";
    }
    public static final String SYSTEMCONFIGURATION_JSON = "SystemConfiguration.json";
    public class ch1 {
        public static final String GAME_JSON = "ch1/json/game.json";
        public class img {
            public static final String BG1_PNG = "ch1/img/bg1.png";
            public static final String BG_NUM1_PNG = "ch1/img/bg_num1.png";
            public static final String FG_NUM1_PNG = "ch1/img/fg_num1.png";
            public static final String ITEM_APPLE_PNG = "ch1/img/item_apple.png";
        }
        public class sound {
            public static final String LVO_BEGIN_MP3 = "ch1/sound/lvo_begin.mp3";
            public static final String LVO_LEARN_1_MP3 = "ch1/sound/lvo_learn_1.mp3";
            public static final String LVO_BEGIN_1_MP3 = "ch1/sound/lvo_begin_1.mp3";
            public static final String LVO_PROMPT_1_MP3 = "ch1/sound/lvo_prompt_1.mp3";
            public static final String LVO_SUCCESS_1_MP3 = "ch1/sound/lvo_success_1.mp3";
        }
    }
}
