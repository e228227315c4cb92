package com.elrotro.l00py002;

import cn.mirato.utils.BaseGame;

import com.badlogic.gdx.math.Vector2;
import com.elrotro.R.Rl00py002;
import com.elrotro.access.Config;

/**
 * 拼音课程配置
 */
public class LessonConfig extends Config {

    public LessonConfig() {
        BaseGame.EVENT.setNew(true);
        BaseGame.WIDTH = 1423f;
        BaseGame.HEIGHT = 800f;
        bgPath = Rl00py002.claz.mainStage.image.BG_PNG;
        bgmPath = Rl00py002.claz.mainStage.sound.LVO_BGM_MP3;
        // One button, the rabbit's chapter: started at any level the pinyin page passes (a letter
        // card's or the exercise's), the lesson opens the chapter numbered by its button count.
        buttonPath = new String[]{
                Rl00py002.claz.mainStage.anim.ch1.MAOBI_ATLAS
        };
        chapterPos = new Vector2[]{
                new Vector2(300, 420)
        };
    }
}
