/*
 * Builds each of the five lesson chapters on demand and hands it to the current screen. The
 * constructor first probes the framework by reflection to decide whether window study is
 * supported, and only in that case fills three maps from the lesson's character, word and sentence
 * ids to their study image paths. gotoChapter reads the same flag before copying one of those maps
 * into a chapter's study ids, so it never touches a map that was left null. Chapter numbers
 * outside one to five send the screen back instead of building a chapter.
 */
package com.elrotro.l00lz001;

import cn.mirato.utils.BaseChapter;
import cn.mirato.utils.BaseEvent;
import cn.mirato.utils.BaseGame;
import cn.mirato.utils.BaseScreen;

import com.elrotro.g023.Stage023;
import com.elrotro.g024.Stage024;
import com.elrotro.g025.Stage025;
import com.elrotro.g026.Stage026;
import com.elrotro.g027.Stage027;
import com.elrotro.g028.Stage028;
import com.elrotro.videoStage.VideoStage;
import com.elrotro.widget.BaseSplash;

import java.util.HashMap;
import java.util.Map;

public class ChapterManager extends com.elrotro.widget.ChapterManager {

    public static final String CLASS_ID = "";
    public static final String CH_1 = "ch1";
    public static final String CH_2 = "ch2";
    public static final String CH_3 = "ch3";
    public static final String CH_4 = "ch4";
    public static final String CH_5 = "ch5";

    /**
     * Splash background shared by chapters 1 and 5; chapters 2 to 4 pass their own background
     * images instead.
     */
    private String splashBg = "claz/splash/splash.png";
    /**
     * Title music passed to the splash stage of every chapter.
     */
    private String bgmPath = "claz/splash/lvo_bgm_rz_title.mp3";
    /**
     * Set once in the constructor; when false the three maps below stay null and gotoChapter skips
     * every study-id copy.
     */
    private boolean isFinishWindowStudy;
    /**
     * Id-to-image maps for characters, words and sentences, each filled with six entries keyed by
     * the LessonConfig constants.
     */
    private Map<String, String> cha, wrd, sen;

    public ChapterManager() {
        // 通过反射判断当前框架是否支持窗口学习
        try {
            // If BaseEvent declares isNeedFinishWindowStudy, the event is told to require it and
            // support is enabled; a NoSuchMethodException falls through to the second probe.
            BaseEvent.class.getDeclaredMethod("isNeedFinishWindowStudy");
            BaseGame.EVENT.setNeedFinishWindowStudy(true);
            isFinishWindowStudy = true;
        } catch (NoSuchMethodException e) {
            try {
                // Fallback probe: a BaseChapter that declares getStudyId is enough to enable
                // support, but in this path the event flag is not set.
                BaseChapter.class.getDeclaredMethod("getStudyId");
                isFinishWindowStudy = true;
            } catch (NoSuchMethodException e1) {
                isFinishWindowStudy = false;
            }
        }
        if (isFinishWindowStudy) {
            // 初始化字词句的id与图片路径
            cha = new HashMap<>();
            cha.put(LessonConfig.CHA_CLOUD, "claz/study/rz_cha0001.png");
            cha.put(LessonConfig.CHA_SUN, "claz/study/rz_cha0002.png");
            cha.put(LessonConfig.CHA_MOON, "claz/study/rz_cha0003.png");
            cha.put(LessonConfig.CHA_MOUNTAIN, "claz/study/rz_cha0004.png");
            cha.put(LessonConfig.CHA_WATER, "claz/study/rz_cha0005.png");
            cha.put(LessonConfig.CHA_FIRE, "claz/study/rz_cha0006.png");
            wrd = new HashMap<>();
            wrd.put(LessonConfig.WRD_CLOUD, "claz/study/rz_wrd0001.png");
            wrd.put(LessonConfig.WRD_SUN, "claz/study/rz_wrd0002.png");
            wrd.put(LessonConfig.WRD_MOON, "claz/study/rz_wrd0003.png");
            wrd.put(LessonConfig.WRD_MOUNTAIN, "claz/study/rz_wrd0004.png");
            wrd.put(LessonConfig.WRD_WATER, "claz/study/rz_wrd0005.png");
            wrd.put(LessonConfig.WRD_FIRE, "claz/study/rz_wrd0006.png");
            sen = new HashMap<>();
            sen.put(LessonConfig.SEN_CLOUD, "claz/study/rz_sen0001.png");
            sen.put(LessonConfig.SEN_SUN, "claz/study/rz_sen0002.png");
            sen.put(LessonConfig.SEN_MOON, "claz/study/rz_sen0003.png");
            sen.put(LessonConfig.SEN_MOUNTAIN, "claz/study/rz_sen0004.png");
            sen.put(LessonConfig.SEN_WATER, "claz/study/rz_sen0005.png");
            sen.put(LessonConfig.SEN_FIRE, "claz/study/rz_sen0006.png");
        }
    }

    /**
     * Builds a fresh BaseChapter for the given number, adds a splash stage first and then its
     * other stages in order, copies in the matching study ids when supported, and makes it the
     * screen's chapter. For example, 3 yields chapter "ch3" with a splash stage, Stage027 and the
     * word map.
     */
    public void gotoChapter(int chapter) {
        BaseScreen screen = BaseScreen.getScreen();
        switch (chapter) {
            case 1: {
                BaseChapter cha1 = new BaseChapter(CH_1);
                cha1.addStage(BaseSplash.class, splashBg, "ch1/splash/renshihanzi.atlas", bgmPath);
                cha1.addStage(VideoStage.class, cha1.getChapterId(), 1, VideoStage.VideoType.videoBar);
                // The second video stage of chapter 1 uses the words bar type and also receives a
                // six-value Integer array.
                cha1.addStage(VideoStage.class, cha1.getChapterId(), 0, VideoStage.VideoType.wordsBar,
                        new Integer[]{0, 20300, 37000, 54400, 72000, 85500});
                cha1.addStage(Stage023.class, cha1.getChapterId());
                cha1.addStage(Stage024.class, cha1.getChapterId());
                // Chapters 1, 2 and 5 receive the character map, chapter 3 the word map and
                // chapter 4 the sentence map.
                if (isFinishWindowStudy) {
                    cha1.getStudyId().putAll(cha);
                }
                screen.setChapter(cha1);
            }
            break;
            case 2: {
                BaseChapter cha2 = new BaseChapter(CH_2);
                cha2.addStage(BaseSplash.class, "ch2/splash/rgb888_gc_2.png", "ch2/splash/bianzibianyin.atlas", bgmPath);
                cha2.addStage(Stage025.class, cha2.getChapterId());
                cha2.addStage(Stage026.class, cha2.getChapterId());
                if (isFinishWindowStudy) {
                    cha2.getStudyId().putAll(cha);
                }
                screen.setChapter(cha2);
            }
            break;
            case 3: {
                BaseChapter cha3 = new BaseChapter(CH_3);
                cha3.addStage(BaseSplash.class, "ch3/splash/rgb888_gc_1.png", "ch3/splash/zucitiankong.atlas", bgmPath);
                cha3.addStage(Stage027.class, cha3.getChapterId());
                if (isFinishWindowStudy) {
                    cha3.getStudyId().putAll(wrd);
                }
                screen.setChapter(cha3);
            }
            break;
            case 4: {
                BaseChapter cha4 = new BaseChapter(CH_4);
                cha4.addStage(BaseSplash.class, "ch4/splash/rgb888_gc_3.png", "ch4/splash/juzipaixu.atlas", bgmPath);
                cha4.addStage(Stage028.class, cha4.getChapterId());
                if (isFinishWindowStudy) {
                    cha4.getStudyId().putAll(sen);
                }
                screen.setChapter(cha4);
            }
            break;
            case 5: {
                BaseChapter cha5 = new BaseChapter(CH_5);
                String splashAtlas = "ch5/splash/youshengyuedu.atlas";
                cha5.addStage(BaseSplash.class, splashBg, splashAtlas, bgmPath);
                cha5.addStage(VideoStage.class, cha5.getChapterId(), 0, VideoStage.VideoType.videoBar);
                cha5.addStage(VideoStage.class, cha5.getChapterId(), 1, VideoStage.VideoType.videoBar);
                if (isFinishWindowStudy) {
                    cha5.getStudyId().putAll(cha);
                }
                screen.setChapter(cha5);
            }
            break;
            default:
                // Any other number, including 0 and negatives, calls onBack(true) and no chapter
                // is set on the screen.
                screen.onBack(true);
                break;
        }
    }
}
