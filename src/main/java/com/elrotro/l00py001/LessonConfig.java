package com.elrotro.l00py001;

import cn.mirato.utils.BaseGame;

import com.badlogic.gdx.math.Vector2;
import com.elrotro.R.Rl00py001;
import com.elrotro.access.Config;

/**
 * 拼音课程配置
 */
public class LessonConfig extends Config {

    public LessonConfig() {
        BaseGame.EVENT.setNew(true);
        BaseGame.WIDTH = 1423f;
        BaseGame.HEIGHT = 800f;
        bgPath = Rl00py001.claz.mainStage.image.BG_PNG;
        bgmPath = Rl00py001.claz.mainStage.sound.LVO_BGM_MP3;
        // A letter card starts the lesson at its level and shows that letter's three chapters;
        // the page's exercise opens the last button, the card box.
        buttonPath = new String[]{
                Rl00py001.claz.mainStage.anim.ch1.A1_ATLAS,
                Rl00py001.claz.mainStage.anim.ch2.A2_ATLAS,
                Rl00py001.claz.mainStage.anim.ch3.A3_ATLAS,
                Rl00py001.claz.mainStage.anim.ch4.HEZI_ATLAS
        };
        chapterPos = new Vector2[]{
                new Vector2(300, 420),
                new Vector2(700, 420),
                new Vector2(1100, 420),
                new Vector2(700, 150)
        };
    }
}
