package com.elrotro.l00en001;

import cn.mirato.utils.BaseGame;

import com.badlogic.gdx.math.Vector2;
import com.elrotro.R.Rl00en001;
import com.elrotro.access.Config;

/**
 * 英语课程配置
 */
public class LessonConfig extends Config {

    public LessonConfig() {
        BaseGame.EVENT.setNew(true);
        BaseGame.WIDTH = 1423f;
        BaseGame.HEIGHT = 800f;
        bgPath = Rl00en001.claz.mainStage.image.BG_PNG;
        bgmPath = Rl00en001.claz.mainStage.sound.LVO_BGM_MP3;
        buttonPath = new String[]{Rl00en001.claz.mainStage.anim.ch1.MAOBI_ATLAS};
        chapterPos = new Vector2[]{new Vector2(300, 420)};
    }
}
