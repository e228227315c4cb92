package com.elrotro.R;

/**
 * Asset paths of lesson l00hh001 (drawing and colouring), one nested class per folder.
 */
public class Rl00hh001 {
    public class cover {
        public static final String COVER_PNG = "cover/l00hh001_cover.png";
    }
    public static final String SYSTEMCONFIGURATION_JSON = "SystemConfiguration.json";
    public class ch1 {
        public class json {
            public static final String GAME_JSON = "ch1/json/game.json";
        }
        public class img {
            public static final String BG_PNG = "ch1/img/bg.png";
            public static final String TASK_PNG = "ch1/img/task.png";
            public static final String TARGET_PNG = "ch1/img/target.png";
        }
        public class anims {
            public static final String TARGET_ATLAS = "ch1/anims/target.atlas";
            public static final String TARGET_JSON = "ch1/anims/target.json";
            public static final String TARGET_PNG = "ch1/anims/target.png";
            public static final String PARTS_ATLAS = "ch1/anims/parts.atlas";
            public static final String PARTS_JSON = "ch1/anims/parts.json";
            public static final String PARTS_PNG = "ch1/anims/parts.png";
        }
        public class sound {
            public static final String SVO_PART_MP3 = "ch1/sound/svo_part.mp3";
            public static final String LVO_SUCCESS_MP3 = "ch1/sound/lvo_success.mp3";
        }
    }
}
