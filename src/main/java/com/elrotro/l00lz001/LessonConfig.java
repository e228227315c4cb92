/*
 * Configures the lesson's main screen: it marks the event as new, sets the game's logical size,
 * and fills the inherited background, music, chapter-button and chapter-position fields used by
 * the screen that MainGame builds from it. It also decides whether to play an intro video before
 * window study, using the firstStudy preference so the intro is set up only until one lookup
 * succeeds.
 */
package com.elrotro.l00lz001;

import cn.mirato.utils.BaseGame;

import com.badlogic.gdx.math.Vector2;
import com.elrotro.access.Config;

/**
 * 课程配置
 */
public class LessonConfig extends Config {
    public static final String CHA_CLOUD = "rz_cha0001";
    public static final String CHA_SUN = "rz_cha0002";
    public static final String CHA_MOON = "rz_cha0003";
    public static final String CHA_MOUNTAIN = "rz_cha0004";
    public static final String CHA_WATER = "rz_cha0005";
    public static final String CHA_FIRE = "rz_cha0006";

    public static final String WRD_CLOUD = "rz_wrd0001";
    public static final String WRD_SUN = "rz_wrd0002";
    public static final String WRD_MOON = "rz_wrd0003";
    public static final String WRD_MOUNTAIN = "rz_wrd0004";
    public static final String WRD_WATER = "rz_wrd0005";
    public static final String WRD_FIRE = "rz_wrd0006";

    public static final String SEN_CLOUD = "rz_sen0001";
    public static final String SEN_SUN = "rz_sen0002";
    public static final String SEN_MOON = "rz_sen0003";
    public static final String SEN_MOUNTAIN = "rz_sen0004";
    public static final String SEN_WATER = "rz_sen0005";
    public static final String SEN_FIRE = "rz_sen0006";

    public LessonConfig() {
        BaseGame.EVENT.setNew(true);

        // These static sizes are assigned while the config is being constructed, which happens
        // before the MainScreen that receives it is constructed.
        BaseGame.WIDTH = 1423f;
        BaseGame.HEIGHT = 800f;
        bgPath = "claz/mainStage/image/bg.png";
        bgmPath = "claz/mainStage/sound/lvo_bgm.mp3";
        // Five button atlases, one per chapter folder ch1 to ch5, matched by position to the five
        // entries of chapterPos.
        buttonPath = new String[]{
                "claz/mainStage/anim/ch1/maobi.atlas",
                "claz/mainStage/anim/ch2/erduo.atlas",
                "claz/mainStage/anim/ch3/fangti.atlas",
                "claz/mainStage/anim/ch4/guatu.atlas",
                "claz/mainStage/anim/ch5/dianshi.atlas"
        };
        chapterPos = new Vector2[]{
                new Vector2(121, 420),
                new Vector2(412, 681),
                new Vector2(817, 567),
                new Vector2(1245, 479),
                new Vector2(1601, 617)
        };

        // 当首次进行窗口学习时，播放片头动画
        if (pyLevel != -1 && BaseGame.PREF.getBoolean("firstStudy", true)) {
            try {
                // Looks up a public logoMp4Path field, inherited ones included, on the
                // LessonConfig class named after the current class id, loaded through the lesson
                // loader. Only if that lookup succeeds is the intro path set and firstStudy
                // cleared and flushed; either exception leaves the preference true, so the check
                // runs again on the next construction.
                BaseGame.getLessonLoader().loadClass("com.elrotro." + BaseGame.EVENT.getClassId() + ".LessonConfig").getField("logoMp4Path");
                logoMp4Path = "videos/l00lz001_intro.mp4";
                BaseGame.PREF.putBoolean("firstStudy", false);
                BaseGame.PREF.flush();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
    }
}
