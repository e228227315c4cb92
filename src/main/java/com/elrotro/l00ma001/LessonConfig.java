package com.elrotro.l00ma001;

import cn.mirato.utils.BaseGame;

import com.elrotro.R.Rl00ma001;
import com.elrotro.access.Config;

/**
 * 数学课程配置
 */
public class LessonConfig extends Config {

    public LessonConfig() {
        BaseGame.EVENT.setNew(true);
        BaseGame.WIDTH = 1423f;
        BaseGame.HEIGHT = 800f;
        bgPath = Rl00ma001.cover.COVER_PNG;
        // One entry per chapter: the chapter screen counts its chapters by this array.
        buttonPath = new String[]{Rl00ma001.cover.COVER_PNG};
    }
}
