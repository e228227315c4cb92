/*
 * Maps symbolic constant names to relative asset paths, so other code can name each video, image,
 * sound, animation and configuration file by a compile-time constant instead of a literal string.
 * Nested classes follow the directory tree: each class adds one path segment, so a constant
 * reached through a chain of class names points at a file under the matching folders. The file
 * holds no state and no methods, so no calls have to happen in any order; every member is a static
 * final String. Within each class the constants are kept in alphabetical order of their names.
 */
package com.elrotro.R;

/**
 * Container class for every asset path in the package; code reads a path as
 * Rl00lz001.claz.splash.SPLASH_PNG, by qualified name, without any instance of this class or of
 * the inner classes.
 */
public class Rl00lz001 {
    /**
     * Paths under the videos folder; the class name equals the folder name, the same rule every
     * nested class here follows.
     */
    public class videos {
        /**
         * Video names carry a chapter number and a part index, so CH1_0_MP4 and CH1_1_MP4 are
         * parts 0 and 1 of one chapter; only chapters 1 and 5 have video constants.
         */
        public static final String CH1_0_MP4 = "videos/l00lz001_ch1_0.mp4";
        public static final String CH1_1_MP4 = "videos/l00lz001_ch1_1.mp4";
        public static final String CH5_0_MP4 = "videos/l00lz001_ch5_0.mp4";
        public static final String CH5_1_MP4 = "videos/l00lz001_ch5_1.mp4";
        /**
         * Unlike the chapter videos, this one has no chapter or part index in its name.
         */
        public static final String INTRO_MP4 = "videos/l00lz001_intro.mp4";
    }
    /**
     * Holds a single image path under the knapsack folder.
     */
    public class knapsack {
        /**
         * The file name carries the l00lz001_ prefix, which is left out of the constant name:
         * l00lz001_bag.png becomes BAG_PNG.
         */
        public static final String BAG_PNG = "knapsack/l00lz001_bag.png";
    }
    /**
     * Holds the single cover image path under the cover folder.
     */
    public class cover {
        /**
         * Same naming rule as the knapsack image: the l00lz001_ prefix is dropped and the
         * extension becomes a _PNG suffix.
         */
        public static final String COVER_PNG = "cover/l00lz001_cover.png";
    }
    /**
     * Groups paths under the claz folder; the inner classes study, splash and mainStage each add
     * their own subfolder after it.
     */
    public class claz {
        /**
         * Eighteen images in three families, cha, sen and wrd, each numbered 0001 to 0006, all in
         * claz/study.
         */
        public class study {
            /**
             * The constant name keeps the rz_ prefix and the four-digit number, unlike the
             * l00lz001_ prefix, which is dropped elsewhere; a rename has to keep the string and
             * the name in step by hand.
             */
            public static final String RZ_CHA0001_PNG = "claz/study/rz_cha0001.png";
            public static final String RZ_CHA0002_PNG = "claz/study/rz_cha0002.png";
            public static final String RZ_CHA0003_PNG = "claz/study/rz_cha0003.png";
            public static final String RZ_CHA0004_PNG = "claz/study/rz_cha0004.png";
            public static final String RZ_CHA0005_PNG = "claz/study/rz_cha0005.png";
            public static final String RZ_CHA0006_PNG = "claz/study/rz_cha0006.png";
            /**
             * Second family of six, numbered like the cha images above.
             */
            public static final String RZ_SEN0001_PNG = "claz/study/rz_sen0001.png";
            public static final String RZ_SEN0002_PNG = "claz/study/rz_sen0002.png";
            public static final String RZ_SEN0003_PNG = "claz/study/rz_sen0003.png";
            public static final String RZ_SEN0004_PNG = "claz/study/rz_sen0004.png";
            public static final String RZ_SEN0005_PNG = "claz/study/rz_sen0005.png";
            public static final String RZ_SEN0006_PNG = "claz/study/rz_sen0006.png";
            /**
             * Third family of six; code that builds these names from a counter would need the
             * four-digit zero padding, for example 0003 and not 3.
             */
            public static final String RZ_WRD0001_PNG = "claz/study/rz_wrd0001.png";
            public static final String RZ_WRD0002_PNG = "claz/study/rz_wrd0002.png";
            public static final String RZ_WRD0003_PNG = "claz/study/rz_wrd0003.png";
            public static final String RZ_WRD0004_PNG = "claz/study/rz_wrd0004.png";
            public static final String RZ_WRD0005_PNG = "claz/study/rz_wrd0005.png";
            public static final String RZ_WRD0006_PNG = "claz/study/rz_wrd0006.png";
        }
        /**
         * Paths in claz/splash: one sound and one image.
         */
        public class splash {
            /**
             * The name is the file name upper-cased, with the dot before the extension turned into
             * an underscore: lvo_bgm_rz_title.mp3 becomes LVO_BGM_RZ_TITLE_MP3.
             */
            public static final String LVO_BGM_RZ_TITLE_MP3 = "claz/splash/lvo_bgm_rz_title.mp3";
            /**
             * Sits in the same folder as the title sound above.
             */
            public static final String SPLASH_PNG = "claz/splash/splash.png";
        }
        /**
         * Three more levels below claz: sound, image and anim, each a folder inside
         * claz/mainStage.
         */
        public class mainStage {
            /**
             * A single sound path in claz/mainStage/sound.
             */
            public class sound {
                /**
                 * Same file name as LVO_BGM_MP3 in ch4.g028.sound and ch2.g026.sound would be
                 * without their prefix, but this one has no l00lz001_ prefix and sits in its own
                 * folder, so the three are separate files.
                 */
                public static final String LVO_BGM_MP3 = "claz/mainStage/sound/lvo_bgm.mp3";
            }
            /**
             * A single background image in claz/mainStage/image.
             */
            public class image {
                /**
                 * Shares the name BG_PNG with constants in other classes; the enclosing class path
                 * tells them apart, so a static import of more than one such class makes the
                 * simple name ambiguous.
                 */
                public static final String BG_PNG = "claz/mainStage/image/bg.png";
            }
            /**
             * One subfolder per chapter, ch5 down to ch1, each with one animation made of three
             * files.
             */
            public class anim {
                /**
                 * Animation for chapter 5 of the main stage.
                 */
                public class ch5 {
                    /**
                     * The atlas, json and png files share one base name and one folder; renaming
                     * or moving one of the three means changing all three constants together.
                     */
                    public static final String DIANSHI_ATLAS = "claz/mainStage/anim/ch5/dianshi.atlas";
                    public static final String DIANSHI_JSON = "claz/mainStage/anim/ch5/dianshi.json";
                    public static final String DIANSHI_PNG = "claz/mainStage/anim/ch5/dianshi.png";
                }
                /**
                 * Animation for chapter 4 of the main stage, with the same three-file layout.
                 */
                public class ch4 {
                    /**
                     * Path ends in .atlas; the json and png that follow share the base name guatu.
                     */
                    public static final String GUATU_ATLAS = "claz/mainStage/anim/ch4/guatu.atlas";
                    public static final String GUATU_JSON = "claz/mainStage/anim/ch4/guatu.json";
                    public static final String GUATU_PNG = "claz/mainStage/anim/ch4/guatu.png";
                }
                /**
                 * Animation for chapter 3 of the main stage, with the same three-file layout.
                 */
                public class ch3 {
                    /**
                     * Path ends in .atlas; the json and png that follow share the base name
                     * fangti.
                     */
                    public static final String FANGTI_ATLAS = "claz/mainStage/anim/ch3/fangti.atlas";
                    public static final String FANGTI_JSON = "claz/mainStage/anim/ch3/fangti.json";
                    public static final String FANGTI_PNG = "claz/mainStage/anim/ch3/fangti.png";
                }
                /**
                 * Animation for chapter 2 of the main stage, with the same three-file layout.
                 */
                public class ch2 {
                    /**
                     * Path ends in .atlas; the json and png that follow share the base name erduo.
                     */
                    public static final String ERDUO_ATLAS = "claz/mainStage/anim/ch2/erduo.atlas";
                    public static final String ERDUO_JSON = "claz/mainStage/anim/ch2/erduo.json";
                    public static final String ERDUO_PNG = "claz/mainStage/anim/ch2/erduo.png";
                }
                /**
                 * Animation for chapter 1 of the main stage, with the same three-file layout.
                 */
                public class ch1 {
                    /**
                     * Path ends in .atlas; the json and png that follow share the base name maobi.
                     */
                    public static final String MAOBI_ATLAS = "claz/mainStage/anim/ch1/maobi.atlas";
                    public static final String MAOBI_JSON = "claz/mainStage/anim/ch1/maobi.json";
                    public static final String MAOBI_PNG = "claz/mainStage/anim/ch1/maobi.png";
                }
            }
        }
    }
    /**
     * Top-level chapter folder ch5; it holds only a splash folder and no numbered game folder,
     * unlike ch1 to ch4.
     */
    public class ch5 {
        /**
         * Splash assets for chapter 5: one sound plus an animation of three files.
         */
        public class splash {
            /**
             * The sound shares the base name youshengyuedu with the animation below, with the svo_
             * prefix kept in the constant name.
             */
            public static final String SVO_YOUSHENGYUEDU_MP3 = "ch5/splash/svo_youshengyuedu.mp3";
            /**
             * First of the three files of the splash animation; all three are in ch5/splash.
             */
            public static final String YOUSHENGYUEDU_ATLAS = "ch5/splash/youshengyuedu.atlas";
            public static final String YOUSHENGYUEDU_JSON = "ch5/splash/youshengyuedu.json";
            public static final String YOUSHENGYUEDU_PNG = "ch5/splash/youshengyuedu.png";
        }
    }
    /**
     * Chapter 4 folder: a splash folder and one game folder, g028.
     */
    public class ch4 {
        /**
         * Splash assets for chapter 4: one image, one three-file animation and one sound.
         */
        public class splash {
            /**
             * The file name starts with rgb888_, which the constant name drops: rgb888_gc_3.png
             * becomes GC_3_PNG, so the path cannot be rebuilt from the constant name alone.
             */
            public static final String GC_3_PNG = "ch4/splash/rgb888_gc_3.png";
            /**
             * Three-file animation with the base name juzipaixu.
             */
            public static final String JUZIPAIXU_ATLAS = "ch4/splash/juzipaixu.atlas";
            public static final String JUZIPAIXU_JSON = "ch4/splash/juzipaixu.json";
            public static final String JUZIPAIXU_PNG = "ch4/splash/juzipaixu.png";
            /**
             * The sound and the animation share the base name juzipaixu; the sound adds the svo_
             * prefix.
             */
            public static final String SVO_JUZIPAIXU_MP3 = "ch4/splash/svo_juzipaixu.mp3";
        }
        /**
         * Game folder g028 in chapter 4, split into sound, image and anim subfolders.
         */
        public class g028 {
            /**
             * Sound paths in ch4/g028/sound; file names mix plain names with l00lz001_-prefixed
             * ones, and only the prefixed ones lose the prefix in the constant name.
             */
            public class sound {
                /**
                 * Begin, fail and success sounds share the lvo_ prefix; the same four lvo_ names
                 * recur in the g023 to g027 game folders, as separate files in each folder.
                 */
                public static final String LVO_BEGIN_MP3 = "ch4/g028/sound/lvo_begin.mp3";
                /**
                 * The file is l00lz001_lvo_bgm.mp3 but the constant is LVO_BGM_MP3: the prefix is
                 * dropped, so searching the assets by constant name finds nothing.
                 */
                public static final String LVO_BGM_MP3 = "ch4/g028/sound/l00lz001_lvo_bgm.mp3";
                public static final String LVO_FAIL_MP3 = "ch4/g028/sound/lvo_fail.mp3";
                public static final String LVO_SUCCESS_MP3 = "ch4/g028/sound/lvo_success.mp3";
                /**
                 * sfx_ constants are kept alphabetically, so this one comes before
                 * SFX_FROGJUMP_MP3 and not in the order the sounds might be played.
                 */
                public static final String SFX_FANGRUWUXIAOWEIZHI_MP3 = "ch4/g028/sound/sfx_fangruwuxiaoweizhi.mp3";
                /**
                 * Prefixed file: l00lz001_sfx_frogjump.mp3 maps to SFX_FROGJUMP_MP3.
                 */
                public static final String SFX_FROGJUMP_MP3 = "ch4/g028/sound/l00lz001_sfx_frogjump.mp3";
                public static final String SFX_IMPLANT_MP3 = "ch4/g028/sound/l00lz001_sfx_implant.mp3";
                /**
                 * The underscore inside into_water stays in the constant name, giving
                 * SFX_INTO_WATER_MP3 with three underscores before the extension.
                 */
                public static final String SFX_INTO_WATER_MP3 = "ch4/g028/sound/l00lz001_sfx_into_water.mp3";
                public static final String SFX_PICKUP_MP3 = "ch4/g028/sound/l00lz001_sfx_pickup.mp3";
                public static final String SFX_QINGWATIAOCHU_MP3 = "ch4/g028/sound/sfx_qingwatiaochu.mp3";
                /**
                 * Same name as SFX_RIGHT_MP3 in ch3.g027.sound and ch1.g024.sound, but each class
                 * points at its own folder.
                 */
                public static final String SFX_RIGHT_MP3 = "ch4/g028/sound/l00lz001_sfx_right.mp3";
                public static final String SFX_SHOW_MP3 = "ch4/g028/sound/l00lz001_sfx_show.mp3";
                public static final String SFX_WRONG_MP3 = "ch4/g028/sound/l00lz001_sfx_wrong.mp3";
                /**
                 * Six svo_ sounds named cloud, fire, moon, mountain, sun and water; the same six
                 * names recur in the g024 to g027 sound classes, each set in its own folder.
                 */
                public static final String SVO_CLOUD_MP3 = "ch4/g028/sound/svo_cloud.mp3";
                public static final String SVO_FIRE_MP3 = "ch4/g028/sound/svo_fire.mp3";
                public static final String SVO_MOON_MP3 = "ch4/g028/sound/svo_moon.mp3";
                public static final String SVO_MOUNTAIN_MP3 = "ch4/g028/sound/svo_mountain.mp3";
                /**
                 * A prompt sound with the svo_ prefix; g024 to g027 each have one in their own
                 * folder too.
                 */
                public static final String SVO_PROMPT_MP3 = "ch4/g028/sound/svo_prompt.mp3";
                /**
                 * Numbered variants start at 1 and go up to 2 here; g027, g026 and g024 go up to 3
                 * and g025 up to 4, so code that picks a variant by number must keep within this
                 * game's range.
                 */
                public static final String SVO_RIGHT1_MP3 = "ch4/g028/sound/svo_right1.mp3";
                public static final String SVO_RIGHT2_MP3 = "ch4/g028/sound/svo_right2.mp3";
                public static final String SVO_SUN_MP3 = "ch4/g028/sound/svo_sun.mp3";
                public static final String SVO_WATER_MP3 = "ch4/g028/sound/svo_water.mp3";
                /**
                 * Wrong variants here also stop at 2, one per right variant.
                 */
                public static final String SVO_WRONG1_MP3 = "ch4/g028/sound/svo_wrong1.mp3";
                public static final String SVO_WRONG2_MP3 = "ch4/g028/sound/svo_wrong2.mp3";
            }
            /**
             * Image paths in ch4/g028/image.
             */
            public class image {
                /**
                 * File rgb888_bg.png maps to BG_PNG, dropping the rgb888_ prefix as in the splash
                 * images.
                 */
                public static final String BG_PNG = "ch4/g028/image/rgb888_bg.png";
                /**
                 * Two numbered variants of the same base name, dao_1 and dao_2.
                 */
                public static final String DAO_1_PNG = "ch4/g028/image/dao_1.png";
                public static final String DAO_2_PNG = "ch4/g028/image/dao_2.png";
                public static final String JU_PNG = "ch4/g028/image/ju.png";
                /**
                 * Same file name as LOTUS_LEAF_PNG in the anim class but a different folder, so
                 * the two constants hold different paths though their simple names match.
                 */
                public static final String LOTUS_LEAF_PNG = "ch4/g028/image/l00lz001_lotus_leaf.png";
                /**
                 * Sentence images take two indices, SENTENCE_row_column: rows run 0 to 5, and each
                 * row has columns 0, 1, 3 and 4, so SENTENCE_3_4_PNG is
                 * ch4/g028/image/l00lz001_sentence_3_4.png.
                 */
                public static final String SENTENCE_0_0_PNG = "ch4/g028/image/l00lz001_sentence_0_0.png";
                public static final String SENTENCE_0_1_PNG = "ch4/g028/image/l00lz001_sentence_0_1.png";
                public static final String SENTENCE_0_3_PNG = "ch4/g028/image/l00lz001_sentence_0_3.png";
                public static final String SENTENCE_0_4_PNG = "ch4/g028/image/l00lz001_sentence_0_4.png";
                public static final String SENTENCE_1_0_PNG = "ch4/g028/image/l00lz001_sentence_1_0.png";
                public static final String SENTENCE_1_1_PNG = "ch4/g028/image/l00lz001_sentence_1_1.png";
                public static final String SENTENCE_1_3_PNG = "ch4/g028/image/l00lz001_sentence_1_3.png";
                public static final String SENTENCE_1_4_PNG = "ch4/g028/image/l00lz001_sentence_1_4.png";
                public static final String SENTENCE_2_0_PNG = "ch4/g028/image/l00lz001_sentence_2_0.png";
                public static final String SENTENCE_2_1_PNG = "ch4/g028/image/l00lz001_sentence_2_1.png";
                public static final String SENTENCE_2_3_PNG = "ch4/g028/image/l00lz001_sentence_2_3.png";
                public static final String SENTENCE_2_4_PNG = "ch4/g028/image/l00lz001_sentence_2_4.png";
                /**
                 * Row 3 follows the same column pattern, 0, 1, 3 and 4, as every other row in this
                 * class.
                 */
                public static final String SENTENCE_3_0_PNG = "ch4/g028/image/l00lz001_sentence_3_0.png";
                public static final String SENTENCE_3_1_PNG = "ch4/g028/image/l00lz001_sentence_3_1.png";
                public static final String SENTENCE_3_3_PNG = "ch4/g028/image/l00lz001_sentence_3_3.png";
                public static final String SENTENCE_3_4_PNG = "ch4/g028/image/l00lz001_sentence_3_4.png";
                public static final String SENTENCE_4_0_PNG = "ch4/g028/image/l00lz001_sentence_4_0.png";
                public static final String SENTENCE_4_1_PNG = "ch4/g028/image/l00lz001_sentence_4_1.png";
                public static final String SENTENCE_4_3_PNG = "ch4/g028/image/l00lz001_sentence_4_3.png";
                public static final String SENTENCE_4_4_PNG = "ch4/g028/image/l00lz001_sentence_4_4.png";
                /**
                 * Last row, 5; the class has 24 sentence constants, six rows of four.
                 */
                public static final String SENTENCE_5_0_PNG = "ch4/g028/image/l00lz001_sentence_5_0.png";
                public static final String SENTENCE_5_1_PNG = "ch4/g028/image/l00lz001_sentence_5_1.png";
                public static final String SENTENCE_5_3_PNG = "ch4/g028/image/l00lz001_sentence_5_3.png";
                public static final String SENTENCE_5_4_PNG = "ch4/g028/image/l00lz001_sentence_5_4.png";
                /**
                 * Keeps the underscore from shui_mian, giving SHUI_MIAN_PNG; it sorts after the
                 * SENTENCE constants by name.
                 */
                public static final String SHUI_MIAN_PNG = "ch4/g028/image/shui_mian.png";
            }
            /**
             * Animation paths in ch4/g028/anim: six animations, each an atlas, json and png with
             * one shared base name.
             */
            public class anim {
                /**
                 * First of the three frog files.
                 */
                public static final String FROG_ATLAS = "ch4/g028/anim/frog.atlas";
                public static final String FROG_JSON = "ch4/g028/anim/frog.json";
                public static final String FROG_PNG = "ch4/g028/anim/frog.png";
                /**
                 * The lotus and lotus_leaf constants interleave because of alphabetical order:
                 * LOTUS_ATLAS and LOTUS_JSON come first, then the three LOTUS_LEAF ones, and
                 * LOTUS_PNG comes last.
                 */
                public static final String LOTUS_ATLAS = "ch4/g028/anim/l00lz001_lotus.atlas";
                public static final String LOTUS_JSON = "ch4/g028/anim/l00lz001_lotus.json";
                /**
                 * Shares its png's file name with LOTUS_LEAF_PNG in the image class, but the
                 * folder differs.
                 */
                public static final String LOTUS_LEAF_ATLAS = "ch4/g028/anim/l00lz001_lotus_leaf.atlas";
                public static final String LOTUS_LEAF_JSON = "ch4/g028/anim/l00lz001_lotus_leaf.json";
                public static final String LOTUS_LEAF_PNG = "ch4/g028/anim/l00lz001_lotus_leaf.png";
                public static final String LOTUS_PNG = "ch4/g028/anim/l00lz001_lotus.png";
                /**
                 * SHUI2 sorts before SHUI_ because the digit 2 comes before the underscore in
                 * character order, so the shui2 group is listed above the shui group.
                 */
                public static final String SHUI2_ATLAS = "ch4/g028/anim/shui2.atlas";
                public static final String SHUI2_JSON = "ch4/g028/anim/shui2.json";
                public static final String SHUI2_PNG = "ch4/g028/anim/shui2.png";
                /**
                 * Base animation shui; the shui2 group above is a separate set of three files.
                 */
                public static final String SHUI_ATLAS = "ch4/g028/anim/shui.atlas";
                public static final String SHUI_JSON = "ch4/g028/anim/shui.json";
                public static final String SHUI_PNG = "ch4/g028/anim/shui.png";
                /**
                 * Same base name as SUN_ATLAS in ch3.g027.anim, but each lives under its own game
                 * folder.
                 */
                public static final String SUN_ATLAS = "ch4/g028/anim/sun.atlas";
                public static final String SUN_JSON = "ch4/g028/anim/sun.json";
                public static final String SUN_PNG = "ch4/g028/anim/sun.png";
            }
        }
    }
    /**
     * Chapter 3 folder: a splash folder and one game folder, g027.
     */
    public class ch3 {
        /**
         * Splash assets for chapter 3, with the same layout as chapter 4: an image, a three-file
         * animation and a sound.
         */
        public class splash {
            /**
             * rgb888_gc_1.png maps to GC_1_PNG; the number matches neither the chapter folder ch3
             * nor the gc_3 image in chapter 4.
             */
            public static final String GC_1_PNG = "ch3/splash/rgb888_gc_1.png";
            /**
             * Shares the base name zucitiankong with the animation constants.
             */
            public static final String SVO_ZUCITIANKONG_MP3 = "ch3/splash/svo_zucitiankong.mp3";
            public static final String ZUCITIANKONG_ATLAS = "ch3/splash/zucitiankong.atlas";
            public static final String ZUCITIANKONG_JSON = "ch3/splash/zucitiankong.json";
            public static final String ZUCITIANKONG_PNG = "ch3/splash/zucitiankong.png";
        }
        /**
         * Game folder g027 in chapter 3, with sound, image and anim subfolders.
         */
        public class g027 {
            /**
             * Sound paths in ch3/g027/sound.
             */
            public class sound {
                /**
                 * Prefixed file l00lz001_bgm_ch3.mp3 maps to BGM_CH3_MP3, and the name carries the
                 * chapter number; in ch1.g024 the same kind of name has no prefix.
                 */
                public static final String BGM_CH3_MP3 = "ch3/g027/sound/l00lz001_bgm_ch3.mp3";
                public static final String LVO_BEGIN_MP3 = "ch3/g027/sound/lvo_begin.mp3";
                public static final String LVO_FAIL_MP3 = "ch3/g027/sound/lvo_fail.mp3";
                public static final String LVO_SUCCESS_MP3 = "ch3/g027/sound/lvo_success.mp3";
                /**
                 * Unprefixed sfx_ files keep their whole name: sfx_click.mp3 becomes
                 * SFX_CLICK_MP3.
                 */
                public static final String SFX_CLICK_MP3 = "ch3/g027/sound/sfx_click.mp3";
                public static final String SFX_FIRE_MP3 = "ch3/g027/sound/sfx_fire.mp3";
                public static final String SFX_IN_MP3 = "ch3/g027/sound/sfx_in.mp3";
                /**
                 * Prefixed l00lz001_sfx_right.mp3 sits among unprefixed sfx_ files; both map to
                 * the SFX_ name form, so the constant alone does not show which file name carries
                 * the prefix.
                 */
                public static final String SFX_RIGHT_MP3 = "ch3/g027/sound/l00lz001_sfx_right.mp3";
                public static final String SFX_SHOW_MP3 = "ch3/g027/sound/sfx_show.mp3";
                public static final String SFX_WATER_MP3 = "ch3/g027/sound/sfx_water.mp3";
                public static final String SFX_WRONG_MP3 = "ch3/g027/sound/l00lz001_sfx_wrong.mp3";
                /**
                 * The six svo_ subject sounds, in their own folder for this game.
                 */
                public static final String SVO_CLOUD_MP3 = "ch3/g027/sound/svo_cloud.mp3";
                public static final String SVO_FIRE_MP3 = "ch3/g027/sound/svo_fire.mp3";
                public static final String SVO_MOON_MP3 = "ch3/g027/sound/svo_moon.mp3";
                public static final String SVO_MOUNTAIN_MP3 = "ch3/g027/sound/svo_mountain.mp3";
                public static final String SVO_PROMPT_MP3 = "ch3/g027/sound/svo_prompt.mp3";
                public static final String SVO_RIGHT1_MP3 = "ch3/g027/sound/svo_right1.mp3";
                public static final String SVO_RIGHT2_MP3 = "ch3/g027/sound/svo_right2.mp3";
                /**
                 * Right and wrong variants run 1 to 3 here, one more than in g028.
                 */
                public static final String SVO_RIGHT3_MP3 = "ch3/g027/sound/svo_right3.mp3";
                public static final String SVO_SUN_MP3 = "ch3/g027/sound/svo_sun.mp3";
                public static final String SVO_WATER_MP3 = "ch3/g027/sound/svo_water.mp3";
                public static final String SVO_WRONG1_MP3 = "ch3/g027/sound/svo_wrong1.mp3";
                public static final String SVO_WRONG2_MP3 = "ch3/g027/sound/svo_wrong2.mp3";
                public static final String SVO_WRONG3_MP3 = "ch3/g027/sound/svo_wrong3.mp3";
            }
            /**
             * Image paths in ch3/g027/image: buttons, day and night scenes and numbered quiz
             * images.
             */
            public class image {
                /**
                 * Six button images, one for each of the six subjects that also have svo_ sounds
                 * in this game.
                 */
                public static final String BTN_CLOUD_PNG = "ch3/g027/image/btn_cloud.png";
                public static final String BTN_FIRE_PNG = "ch3/g027/image/btn_fire.png";
                public static final String BTN_MOON_PNG = "ch3/g027/image/btn_moon.png";
                public static final String BTN_MOUNTAIN_PNG = "ch3/g027/image/btn_mountain.png";
                public static final String BTN_SUN_PNG = "ch3/g027/image/btn_sun.png";
                public static final String BTN_WATER_PNG = "ch3/g027/image/btn_water.png";
                /**
                 * The day and night backgrounds carry the rgb888_ prefix, which is dropped in the
                 * constant names, while the ground images have no prefix at all.
                 */
                public static final String DAY_BG_PNG = "ch3/g027/image/rgb888_day_bg.png";
                public static final String DAY_GROUND_PNG = "ch3/g027/image/day_ground.png";
                /**
                 * Keeps the fg_ prefix in the constant name, unlike rgb888_ and l00lz001_.
                 */
                public static final String FG_BAITIAN_PNG = "ch3/g027/image/fg_baitian.png";
                public static final String NIGHT_BG_PNG = "ch3/g027/image/rgb888_night_bg.png";
                public static final String NIGHT_GROUND_PNG = "ch3/g027/image/night_ground.png";
                /**
                 * Quiz images come in pairs numbered 1 and 2 for each of the six subjects, twelve
                 * in all; QUIZ_CLOUD1_PNG and QUIZ_CLOUD2_PNG are the cloud pair.
                 */
                public static final String QUIZ_CLOUD1_PNG = "ch3/g027/image/quiz_cloud1.png";
                public static final String QUIZ_CLOUD2_PNG = "ch3/g027/image/quiz_cloud2.png";
                public static final String QUIZ_FIRE1_PNG = "ch3/g027/image/quiz_fire1.png";
                public static final String QUIZ_FIRE2_PNG = "ch3/g027/image/quiz_fire2.png";
                public static final String QUIZ_MOON1_PNG = "ch3/g027/image/quiz_moon1.png";
                public static final String QUIZ_MOON2_PNG = "ch3/g027/image/quiz_moon2.png";
                public static final String QUIZ_MOUNTAIN1_PNG = "ch3/g027/image/quiz_mountain1.png";
                public static final String QUIZ_MOUNTAIN2_PNG = "ch3/g027/image/quiz_mountain2.png";
                public static final String QUIZ_SUN1_PNG = "ch3/g027/image/quiz_sun1.png";
                public static final String QUIZ_SUN2_PNG = "ch3/g027/image/quiz_sun2.png";
                public static final String QUIZ_WATER1_PNG = "ch3/g027/image/quiz_water1.png";
                public static final String QUIZ_WATER2_PNG = "ch3/g027/image/quiz_water2.png";
            }
            /**
             * Animation paths in ch3/g027/anim: nine animations with three files each, 27
             * constants.
             */
            public class anim {
                /**
                 * Same base name as SFX_FIRE_MP3 in the sound class, but the animation files are
                 * in the anim folder.
                 */
                public static final String FIRE_ATLAS = "ch3/g027/anim/fire.atlas";
                public static final String FIRE_JSON = "ch3/g027/anim/fire.json";
                public static final String FIRE_PNG = "ch3/g027/anim/fire.png";
                public static final String HE_ATLAS = "ch3/g027/anim/he.atlas";
                public static final String HE_JSON = "ch3/g027/anim/he.json";
                public static final String HE_PNG = "ch3/g027/anim/he.png";
                /**
                 * Three files with the base name lanmao, in the same layout as the rest of this
                 * class.
                 */
                public static final String LANMAO_ATLAS = "ch3/g027/anim/lanmao.atlas";
                public static final String LANMAO_JSON = "ch3/g027/anim/lanmao.json";
                public static final String LANMAO_PNG = "ch3/g027/anim/lanmao.png";
                public static final String MAIMAI_ATLAS = "ch3/g027/anim/maimai.atlas";
                public static final String MAIMAI_JSON = "ch3/g027/anim/maimai.json";
                public static final String MAIMAI_PNG = "ch3/g027/anim/maimai.png";
                public static final String MOON_ATLAS = "ch3/g027/anim/moon.atlas";
                public static final String MOON_JSON = "ch3/g027/anim/moon.json";
                public static final String MOON_PNG = "ch3/g027/anim/moon.png";
                /**
                 * Same base name as RABBIT in other classes is not repeated here exactly;
                 * ch2.g025.anim uses rabbit_radish instead, so the two are separate files.
                 */
                public static final String RABBIT_ATLAS = "ch3/g027/anim/rabbit.atlas";
                public static final String RABBIT_JSON = "ch3/g027/anim/rabbit.json";
                public static final String RABBIT_PNG = "ch3/g027/anim/rabbit.png";
                public static final String SHAN_ATLAS = "ch3/g027/anim/shan.atlas";
                public static final String SHAN_JSON = "ch3/g027/anim/shan.json";
                public static final String SHAN_PNG = "ch3/g027/anim/shan.png";
                public static final String SUN_ATLAS = "ch3/g027/anim/sun.atlas";
                public static final String SUN_JSON = "ch3/g027/anim/sun.json";
                public static final String SUN_PNG = "ch3/g027/anim/sun.png";
                /**
                 * Same base name yun as in ch2.g026.anim and ch1.g023.anim, each in its own game
                 * folder.
                 */
                public static final String YUN_ATLAS = "ch3/g027/anim/yun.atlas";
                public static final String YUN_JSON = "ch3/g027/anim/yun.json";
                public static final String YUN_PNG = "ch3/g027/anim/yun.png";
            }
        }
    }
    /**
     * Chapter 2 folder: a splash folder and two game folders, g026 and g025, listed in descending
     * order.
     */
    public class ch2 {
        /**
         * Splash assets for chapter 2: a three-file animation, an image and a sound.
         */
        public class splash {
            public static final String BIANZIBIANYIN_ATLAS = "ch2/splash/bianzibianyin.atlas";
            public static final String BIANZIBIANYIN_JSON = "ch2/splash/bianzibianyin.json";
            public static final String BIANZIBIANYIN_PNG = "ch2/splash/bianzibianyin.png";
            /**
             * rgb888_gc_2.png maps to GC_2_PNG; it sorts after the BIANZIBIANYIN constants, so
             * here the image is not the first constant of the splash class.
             */
            public static final String GC_2_PNG = "ch2/splash/rgb888_gc_2.png";
            public static final String SVO_BIANZIBIANYIN_MP3 = "ch2/splash/svo_bianzibianyin.mp3";
        }
        /**
         * Game folder g026 in chapter 2, with sound, image and anim subfolders.
         */
        public class g026 {
            /**
             * Sound paths in ch2/g026/sound.
             */
            public class sound {
                public static final String LVO_BEGIN_MP3 = "ch2/g026/sound/lvo_begin.mp3";
                /**
                 * Same file name as LVO_BGM_MP3 in g025 and g028, prefix included, but each sits
                 * in its own game folder.
                 */
                public static final String LVO_BGM_MP3 = "ch2/g026/sound/l00lz001_lvo_bgm.mp3";
                public static final String LVO_FAIL_MP3 = "ch2/g026/sound/lvo_fail.mp3";
                public static final String LVO_SUCCESS_MP3 = "ch2/g026/sound/lvo_success.mp3";
                public static final String SFX_LABEL_MP3 = "ch2/g026/sound/sfx_label.mp3";
                /**
                 * Prefixed file: l00lz001_sfx_shanggou.mp3 maps to SFX_SHANGGOU_MP3; sfx_label and
                 * sfx_show around it have no prefix.
                 */
                public static final String SFX_SHANGGOU_MP3 = "ch2/g026/sound/l00lz001_sfx_shanggou.mp3";
                public static final String SFX_SHOW_MP3 = "ch2/g026/sound/sfx_show.mp3";
                public static final String SFX_TAOLI_MP3 = "ch2/g026/sound/l00lz001_sfx_taoli.mp3";
                public static final String SVO_CLOUD_MP3 = "ch2/g026/sound/svo_cloud.mp3";
                public static final String SVO_FIRE_MP3 = "ch2/g026/sound/svo_fire.mp3";
                public static final String SVO_MOON_MP3 = "ch2/g026/sound/svo_moon.mp3";
                public static final String SVO_MOUNTAIN_MP3 = "ch2/g026/sound/svo_mountain.mp3";
                public static final String SVO_PROMPT_MP3 = "ch2/g026/sound/svo_prompt.mp3";
                /**
                 * Right and wrong variants run 1 to 3 in this game.
                 */
                public static final String SVO_RIGHT1_MP3 = "ch2/g026/sound/svo_right1.mp3";
                public static final String SVO_RIGHT2_MP3 = "ch2/g026/sound/svo_right2.mp3";
                public static final String SVO_RIGHT3_MP3 = "ch2/g026/sound/svo_right3.mp3";
                public static final String SVO_SUN_MP3 = "ch2/g026/sound/svo_sun.mp3";
                public static final String SVO_WATER_MP3 = "ch2/g026/sound/svo_water.mp3";
                public static final String SVO_WRONG1_MP3 = "ch2/g026/sound/svo_wrong1.mp3";
                public static final String SVO_WRONG2_MP3 = "ch2/g026/sound/svo_wrong2.mp3";
                public static final String SVO_WRONG3_MP3 = "ch2/g026/sound/svo_wrong3.mp3";
            }
            /**
             * Image paths in ch2/g026/image: scene pieces, five numbered fish, six subject fish
             * and six subject labels.
             */
            public class image {
                /**
                 * Scene image with no prefix; the file name and the lower-cased constant name
                 * match.
                 */
                public static final String BANK_PNG = "ch2/g026/image/bank.png";
                /**
                 * FISH1 to FISH5 are numbered images; anim holds FISH1 to FISH5 animations with
                 * the same base names in a different folder.
                 */
                public static final String FISH1_PNG = "ch2/g026/image/fish1.png";
                public static final String FISH2_PNG = "ch2/g026/image/fish2.png";
                public static final String FISH3_PNG = "ch2/g026/image/fish3.png";
                public static final String FISH4_PNG = "ch2/g026/image/fish4.png";
                public static final String FISH5_PNG = "ch2/g026/image/fish5.png";
                /**
                 * FISH_BOX sorts after FISH5 because the digit comes before the underscore in
                 * character order.
                 */
                public static final String FISH_BOX_PNG = "ch2/g026/image/fish_box.png";
                /**
                 * Six subject fish images, one per subject also voiced by the svo_ sounds in this
                 * game.
                 */
                public static final String FISH_CLOUD_PNG = "ch2/g026/image/fish_cloud.png";
                public static final String FISH_FIRE_PNG = "ch2/g026/image/fish_fire.png";
                public static final String FISH_MOON_PNG = "ch2/g026/image/fish_moon.png";
                public static final String FISH_MOUNTAIN_PNG = "ch2/g026/image/fish_mountain.png";
                public static final String FISH_SUN_PNG = "ch2/g026/image/fish_sun.png";
                public static final String FISH_WATER_PNG = "ch2/g026/image/fish_water.png";
                public static final String ISLAND_PNG = "ch2/g026/image/island.png";
                /**
                 * Six subject label images; together with the subject fish they form two sets of
                 * six that share the subject names.
                 */
                public static final String LABEL_CLOUD_PNG = "ch2/g026/image/label_cloud.png";
                public static final String LABEL_FIRE_PNG = "ch2/g026/image/label_fire.png";
                public static final String LABEL_MOON_PNG = "ch2/g026/image/label_moon.png";
                public static final String LABEL_MOUNTAIN_PNG = "ch2/g026/image/label_mountain.png";
                public static final String LABEL_SUN_PNG = "ch2/g026/image/label_sun.png";
                public static final String LABEL_WATER_PNG = "ch2/g026/image/label_water.png";
                /**
                 * Background images for seabed and sky, listed last by name.
                 */
                public static final String SEABED_PNG = "ch2/g026/image/seabed.png";
                public static final String SKY_PNG = "ch2/g026/image/sky.png";
            }
            /**
             * Animation paths in ch2/g026/anim: thirteen animations, three files each, 39
             * constants.
             */
            public class anim {
                /**
                 * The bubble and qipao animations are separate base names and so separate file
                 * sets.
                 */
                public static final String BUBBLE_ATLAS = "ch2/g026/anim/bubble.atlas";
                public static final String BUBBLE_JSON = "ch2/g026/anim/bubble.json";
                public static final String BUBBLE_PNG = "ch2/g026/anim/bubble.png";
                /**
                 * Same base names as the FISH1 to FISH5 images, told apart only by the anim folder
                 * and the atlas and json files.
                 */
                public static final String FISH1_ATLAS = "ch2/g026/anim/fish1.atlas";
                public static final String FISH1_JSON = "ch2/g026/anim/fish1.json";
                public static final String FISH1_PNG = "ch2/g026/anim/fish1.png";
                public static final String FISH2_ATLAS = "ch2/g026/anim/fish2.atlas";
                public static final String FISH2_JSON = "ch2/g026/anim/fish2.json";
                public static final String FISH2_PNG = "ch2/g026/anim/fish2.png";
                public static final String FISH3_ATLAS = "ch2/g026/anim/fish3.atlas";
                public static final String FISH3_JSON = "ch2/g026/anim/fish3.json";
                public static final String FISH3_PNG = "ch2/g026/anim/fish3.png";
                public static final String FISH4_ATLAS = "ch2/g026/anim/fish4.atlas";
                public static final String FISH4_JSON = "ch2/g026/anim/fish4.json";
                public static final String FISH4_PNG = "ch2/g026/anim/fish4.png";
                public static final String FISH5_ATLAS = "ch2/g026/anim/fish5.atlas";
                public static final String FISH5_JSON = "ch2/g026/anim/fish5.json";
                public static final String FISH5_PNG = "ch2/g026/anim/fish5.png";
                public static final String HAI_ATLAS = "ch2/g026/anim/hai.atlas";
                public static final String HAI_JSON = "ch2/g026/anim/hai.json";
                public static final String HAI_PNG = "ch2/g026/anim/hai.png";
                /**
                 * hc1 and hc2 are two numbered variants, each with its own three files.
                 */
                public static final String HC1_ATLAS = "ch2/g026/anim/hc1.atlas";
                public static final String HC1_JSON = "ch2/g026/anim/hc1.json";
                public static final String HC1_PNG = "ch2/g026/anim/hc1.png";
                public static final String HC2_ATLAS = "ch2/g026/anim/hc2.atlas";
                public static final String HC2_JSON = "ch2/g026/anim/hc2.json";
                public static final String HC2_PNG = "ch2/g026/anim/hc2.png";
                /**
                 * The base name lianmao_fish keeps its underscore in the constant name.
                 */
                public static final String LIANMAO_FISH_ATLAS = "ch2/g026/anim/lianmao_fish.atlas";
                public static final String LIANMAO_FISH_JSON = "ch2/g026/anim/lianmao_fish.json";
                public static final String LIANMAO_FISH_PNG = "ch2/g026/anim/lianmao_fish.png";
                public static final String QIPAO_ATLAS = "ch2/g026/anim/qipao.atlas";
                public static final String QIPAO_JSON = "ch2/g026/anim/qipao.json";
                public static final String QIPAO_PNG = "ch2/g026/anim/qipao.png";
                public static final String SHU_ATLAS = "ch2/g026/anim/shu.atlas";
                public static final String SHU_JSON = "ch2/g026/anim/shu.json";
                public static final String SHU_PNG = "ch2/g026/anim/shu.png";
                public static final String YUN_ATLAS = "ch2/g026/anim/yun.atlas";
                public static final String YUN_JSON = "ch2/g026/anim/yun.json";
                public static final String YUN_PNG = "ch2/g026/anim/yun.png";
            }
        }
        /**
         * Game folder g025 in chapter 2, listed after g026 by the descending order used for these
         * folders.
         */
        public class g025 {
            /**
             * Sound paths in ch2/g025/sound.
             */
            public class sound {
                public static final String LVO_BEGIN_MP3 = "ch2/g025/sound/lvo_begin.mp3";
                public static final String LVO_BGM_MP3 = "ch2/g025/sound/l00lz001_lvo_bgm.mp3";
                public static final String LVO_FAIL_MP3 = "ch2/g025/sound/lvo_fail.mp3";
                public static final String LVO_SUCCESS_MP3 = "ch2/g025/sound/lvo_success.mp3";
                /**
                 * Two prefixed baluobo sounds, right and wrong; the prefix is dropped and the
                 * suffix word is kept.
                 */
                public static final String SFX_BALUOBO_RIGHT_MP3 = "ch2/g025/sound/l00lz001_sfx_baluobo_right.mp3";
                public static final String SFX_BALUOBO_WRONG_MP3 = "ch2/g025/sound/l00lz001_sfx_baluobo_wrong.mp3";
                /**
                 * No prefix: sfx_huanhu.mp3 maps to SFX_HUANHU_MP3.
                 */
                public static final String SFX_HUANHU_MP3 = "ch2/g025/sound/sfx_huanhu.mp3";
                public static final String SVO_CLOUD_MP3 = "ch2/g025/sound/svo_cloud.mp3";
                public static final String SVO_FIRE_MP3 = "ch2/g025/sound/svo_fire.mp3";
                public static final String SVO_MOON_MP3 = "ch2/g025/sound/svo_moon.mp3";
                public static final String SVO_MOUNTAIN_MP3 = "ch2/g025/sound/svo_mountain.mp3";
                public static final String SVO_PROMPT_MP3 = "ch2/g025/sound/svo_prompt.mp3";
                /**
                 * This game has the most right variants, 1 to 4, so a caller that picks one by
                 * number can use up to 4 here.
                 */
                public static final String SVO_RIGHT1_MP3 = "ch2/g025/sound/svo_right1.mp3";
                public static final String SVO_RIGHT2_MP3 = "ch2/g025/sound/svo_right2.mp3";
                public static final String SVO_RIGHT3_MP3 = "ch2/g025/sound/svo_right3.mp3";
                public static final String SVO_RIGHT4_MP3 = "ch2/g025/sound/svo_right4.mp3";
                public static final String SVO_SUN_MP3 = "ch2/g025/sound/svo_sun.mp3";
                public static final String SVO_WATER_MP3 = "ch2/g025/sound/svo_water.mp3";
                /**
                 * Wrong variants also run 1 to 4, matching the right ones.
                 */
                public static final String SVO_WRONG1_MP3 = "ch2/g025/sound/svo_wrong1.mp3";
                public static final String SVO_WRONG2_MP3 = "ch2/g025/sound/svo_wrong2.mp3";
                public static final String SVO_WRONG3_MP3 = "ch2/g025/sound/svo_wrong3.mp3";
                public static final String SVO_WRONG4_MP3 = "ch2/g025/sound/svo_wrong4.mp3";
            }
            /**
             * Image paths in ch2/g025/image: a background, a foreground and one image per subject.
             */
            public class image {
                /**
                 * Same constant name BG_PNG as elsewhere, but this file name has no rgb888_
                 * prefix.
                 */
                public static final String BG_PNG = "ch2/g025/image/bg.png";
                /**
                 * Six subject images, cloud, fire, moon, mountain, sun and water, named without a
                 * prefix or suffix.
                 */
                public static final String CLOUD_PNG = "ch2/g025/image/cloud.png";
                public static final String FIRE_PNG = "ch2/g025/image/fire.png";
                public static final String FRONT_PNG = "ch2/g025/image/front.png";
                public static final String MOON_PNG = "ch2/g025/image/moon.png";
                public static final String MOUNTAIN_PNG = "ch2/g025/image/mountain.png";
                public static final String SUN_PNG = "ch2/g025/image/sun.png";
                public static final String WATER_PNG = "ch2/g025/image/water.png";
            }
            /**
             * Animation paths in ch2/g025/anim: seven animations, three files each.
             */
            public class anim {
                /**
                 * cao1 and cao2 are two numbered variants with separate files.
                 */
                public static final String CAO1_ATLAS = "ch2/g025/anim/cao1.atlas";
                public static final String CAO1_JSON = "ch2/g025/anim/cao1.json";
                public static final String CAO1_PNG = "ch2/g025/anim/cao1.png";
                public static final String CAO2_ATLAS = "ch2/g025/anim/cao2.atlas";
                public static final String CAO2_JSON = "ch2/g025/anim/cao2.json";
                public static final String CAO2_PNG = "ch2/g025/anim/cao2.png";
                /**
                 * The base name rabbit_radish differs from the radish animation below; they are
                 * two separate file sets.
                 */
                public static final String RABBIT_RADISH_ATLAS = "ch2/g025/anim/rabbit_radish.atlas";
                public static final String RABBIT_RADISH_JSON = "ch2/g025/anim/rabbit_radish.json";
                public static final String RABBIT_RADISH_PNG = "ch2/g025/anim/rabbit_radish.png";
                public static final String RADISH_ATLAS = "ch2/g025/anim/radish.atlas";
                public static final String RADISH_JSON = "ch2/g025/anim/radish.json";
                public static final String RADISH_PNG = "ch2/g025/anim/radish.png";
                public static final String SCARECROW_ATLAS = "ch2/g025/anim/scarecrow.atlas";
                public static final String SCARECROW_JSON = "ch2/g025/anim/scarecrow.json";
                public static final String SCARECROW_PNG = "ch2/g025/anim/scarecrow.png";
                public static final String SHU1_ATLAS = "ch2/g025/anim/shu1.atlas";
                public static final String SHU1_JSON = "ch2/g025/anim/shu1.json";
                public static final String SHU1_PNG = "ch2/g025/anim/shu1.png";
                public static final String SHU2_ATLAS = "ch2/g025/anim/shu2.atlas";
                public static final String SHU2_JSON = "ch2/g025/anim/shu2.json";
                public static final String SHU2_PNG = "ch2/g025/anim/shu2.png";
            }
        }
    }
    /**
     * Chapter 1 folder: a splash folder and two game folders, g024 and g023.
     */
    public class ch1 {
        /**
         * Splash assets for chapter 1: a three-file animation and a sound, with no gc image,
         * unlike chapters 2 to 4.
         */
        public class splash {
            /**
             * Three files with the base name renshihanzi; the sound below shares that base name
             * with the svo_ prefix.
             */
            public static final String RENSHIHANZI_ATLAS = "ch1/splash/renshihanzi.atlas";
            public static final String RENSHIHANZI_JSON = "ch1/splash/renshihanzi.json";
            public static final String RENSHIHANZI_PNG = "ch1/splash/renshihanzi.png";
            public static final String SVO_RENSHIHANZI_MP3 = "ch1/splash/svo_renshihanzi.mp3";
        }
        /**
         * Game folder g024 in chapter 1, with sound and anim subfolders only and no image folder.
         */
        public class g024 {
            /**
             * Sound paths in ch1/g024/sound.
             */
            public class sound {
                /**
                 * Unprefixed file bgm_ch1.mp3; compare the prefixed l00lz001_bgm_ch3.mp3 in g027,
                 * which maps to a name of the same form.
                 */
                public static final String BGM_CH1_MP3 = "ch1/g024/sound/bgm_ch1.mp3";
                public static final String LVO_BEGIN_MP3 = "ch1/g024/sound/lvo_begin.mp3";
                public static final String LVO_FAIL_MP3 = "ch1/g024/sound/lvo_fail.mp3";
                public static final String LVO_SUCCESS_MP3 = "ch1/g024/sound/lvo_success.mp3";
                public static final String SFX_IN_MP3 = "ch1/g024/sound/sfx_in.mp3";
                public static final String SFX_OUT_MP3 = "ch1/g024/sound/sfx_out.mp3";
                /**
                 * Unprefixed sfx_right.mp3, while g027 and g028 use the l00lz001_ form; the
                 * constant SFX_RIGHT_MP3 is the same in all three.
                 */
                public static final String SFX_RIGHT_MP3 = "ch1/g024/sound/sfx_right.mp3";
                public static final String SFX_WRONG_MP3 = "ch1/g024/sound/sfx_wrong.mp3";
                public static final String SVO_CLOUD_MP3 = "ch1/g024/sound/svo_cloud.mp3";
                public static final String SVO_FIRE_MP3 = "ch1/g024/sound/svo_fire.mp3";
                public static final String SVO_MOON_MP3 = "ch1/g024/sound/svo_moon.mp3";
                public static final String SVO_MOUNTAIN_MP3 = "ch1/g024/sound/svo_mountain.mp3";
                public static final String SVO_PROMPT_MP3 = "ch1/g024/sound/svo_prompt.mp3";
                /**
                 * Right and wrong variants run 1 to 3 in this game.
                 */
                public static final String SVO_RIGHT1_MP3 = "ch1/g024/sound/svo_right1.mp3";
                public static final String SVO_RIGHT2_MP3 = "ch1/g024/sound/svo_right2.mp3";
                public static final String SVO_RIGHT3_MP3 = "ch1/g024/sound/svo_right3.mp3";
                public static final String SVO_SUN_MP3 = "ch1/g024/sound/svo_sun.mp3";
                public static final String SVO_WATER_MP3 = "ch1/g024/sound/svo_water.mp3";
                public static final String SVO_WRONG1_MP3 = "ch1/g024/sound/svo_wrong1.mp3";
                public static final String SVO_WRONG2_MP3 = "ch1/g024/sound/svo_wrong2.mp3";
                public static final String SVO_WRONG3_MP3 = "ch1/g024/sound/svo_wrong3.mp3";
            }
            /**
             * One animation in ch1/g024/anim, made of three files with the base name guang.
             */
            public class anim {
                /**
                 * Path ends in .atlas; the json and png that follow share the base name.
                 */
                public static final String GUANG_ATLAS = "ch1/g024/anim/guang.atlas";
                public static final String GUANG_JSON = "ch1/g024/anim/guang.json";
                public static final String GUANG_PNG = "ch1/g024/anim/guang.png";
            }
        }
        /**
         * Game folder g023 in chapter 1, with sound, image and anim subfolders.
         */
        public class g023 {
            /**
             * Sound paths in ch1/g023/sound; unlike the other game folders, there are no fail,
             * success, prompt or wrong sounds here.
             */
            public class sound {
                /**
                 * The file name uses hyphens, bgm-ch1-gendu.mp3, and the constant turns them into
                 * underscores, so BGM_CH1_GENDU_MP3 does not spell the file name back.
                 */
                public static final String BGM_CH1_GENDU_MP3 = "ch1/g023/sound/bgm-ch1-gendu.mp3";
                public static final String LVO_BEGIN_MP3 = "ch1/g023/sound/lvo_begin.mp3";
                /**
                 * Two sfx_ sounds, mic and next, neither with the l00lz001_ prefix.
                 */
                public static final String SFX_MIC_MP3 = "ch1/g023/sound/sfx_mic.mp3";
                public static final String SFX_NEXT_MP3 = "ch1/g023/sound/sfx_next.mp3";
                public static final String SVO_CLOUD_MP3 = "ch1/g023/sound/svo_cloud.mp3";
                public static final String SVO_FIRE_MP3 = "ch1/g023/sound/svo_fire.mp3";
                public static final String SVO_MOON_MP3 = "ch1/g023/sound/svo_moon.mp3";
                public static final String SVO_MOUNTAIN_MP3 = "ch1/g023/sound/svo_mountain.mp3";
                /**
                 * Only right variants 1 to 3 exist here, with no matching wrong variants.
                 */
                public static final String SVO_RIGHT1_MP3 = "ch1/g023/sound/svo_right1.mp3";
                public static final String SVO_RIGHT2_MP3 = "ch1/g023/sound/svo_right2.mp3";
                public static final String SVO_RIGHT3_MP3 = "ch1/g023/sound/svo_right3.mp3";
                public static final String SVO_SUN_MP3 = "ch1/g023/sound/svo_sun.mp3";
                public static final String SVO_WATER_MP3 = "ch1/g023/sound/svo_water.mp3";
            }
            /**
             * Image paths in ch1/g023/image.
             */
            public class image {
                /**
                 * rgb888_bg.png maps to BG_PNG, as in ch4.g028.image, but in a different folder.
                 */
                public static final String BG_PNG = "ch1/g023/image/rgb888_bg.png";
                /**
                 * BLANK_2_PNG sorts before BLANK_PNG because the digit 2 comes before the letter
                 * P; the file names are blank_2.png and blank.png.
                 */
                public static final String BLANK_2_PNG = "ch1/g023/image/blank_2.png";
                public static final String BLANK_PNG = "ch1/g023/image/blank.png";
                /**
                 * Six word images, one per subject, named after a base name with the _word suffix.
                 */
                public static final String HUO_WORD_PNG = "ch1/g023/image/huo_word.png";
                /**
                 * The file mao_zi.png keeps its underscore in MAO_ZI_PNG.
                 */
                public static final String MAO_ZI_PNG = "ch1/g023/image/mao_zi.png";
                public static final String RI_WORD_PNG = "ch1/g023/image/ri_word.png";
                public static final String SHAN_WORD_PNG = "ch1/g023/image/shan_word.png";
                public static final String SHUI_WORD_PNG = "ch1/g023/image/shui_word.png";
                public static final String YUE_WORD_PNG = "ch1/g023/image/yue_word.png";
                public static final String YUN_WORD_PNG = "ch1/g023/image/yun_word.png";
            }
            /**
             * Animation paths in ch1/g023/anim: seven animations, three files each.
             */
            public class anim {
                /**
                 * Prefixed files l00lz001_magic.* map to MAGIC_*, dropping the prefix in all three
                 * names.
                 */
                public static final String MAGIC_ATLAS = "ch1/g023/anim/l00lz001_magic.atlas";
                public static final String MAGIC_JSON = "ch1/g023/anim/l00lz001_magic.json";
                public static final String MAGIC_PNG = "ch1/g023/anim/l00lz001_magic.png";
                /**
                 * Same base name yun as in ch3.g027.anim and ch2.g026.anim, in this game's own
                 * folder.
                 */
                public static final String YUN_ATLAS = "ch1/g023/anim/yun.atlas";
                public static final String YUN_JSON = "ch1/g023/anim/yun.json";
                public static final String YUN_PNG = "ch1/g023/anim/yun.png";
                /**
                 * Five zi-prefixed animations follow, ziri, zishan, zishui, ziyue and zihuo, each
                 * kept as an atlas, json and png triple.
                 */
                public static final String ZIHUO_ATLAS = "ch1/g023/anim/zihuo.atlas";
                public static final String ZIHUO_JSON = "ch1/g023/anim/zihuo.json";
                public static final String ZIHUO_PNG = "ch1/g023/anim/zihuo.png";
                public static final String ZIRI_ATLAS = "ch1/g023/anim/ziri.atlas";
                public static final String ZIRI_JSON = "ch1/g023/anim/ziri.json";
                public static final String ZIRI_PNG = "ch1/g023/anim/ziri.png";
                public static final String ZISHAN_ATLAS = "ch1/g023/anim/zishan.atlas";
                public static final String ZISHAN_JSON = "ch1/g023/anim/zishan.json";
                public static final String ZISHAN_PNG = "ch1/g023/anim/zishan.png";
                public static final String ZISHUI_ATLAS = "ch1/g023/anim/zishui.atlas";
                public static final String ZISHUI_JSON = "ch1/g023/anim/zishui.json";
                public static final String ZISHUI_PNG = "ch1/g023/anim/zishui.png";
                public static final String ZIYUE_ATLAS = "ch1/g023/anim/ziyue.atlas";
                public static final String ZIYUE_JSON = "ch1/g023/anim/ziyue.json";
                public static final String ZIYUE_PNG = "ch1/g023/anim/ziyue.png";
            }
        }
    }
    /**
     * The only constant directly in the outer class; its path has no folder, so it names a file at
     * the root the other paths are relative to. Like every constant here it is a compile-time
     * constant, so classes that use it copy its value in when they compile, and changing the
     * string means recompiling them too.
     */
    public static final String SYSTEMCONFIGURATION_JSON = "SystemConfiguration.json";
}
