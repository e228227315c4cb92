package com.elrotro.l00nm001;

import cn.mirato.utils.BaseGame;

import com.elrotro.R.Rl00nm001;
import com.elrotro.access.Config;

/**
 * 数字书写课程配置
 */
public class LessonConfig extends Config {

    public LessonConfig() {
        BaseGame.EVENT.setNew(true);
        BaseGame.WIDTH = 1423f;
        BaseGame.HEIGHT = 800f;
        bgPath = Rl00nm001.cover.COVER_PNG;
        // One entry per chapter: the writing screen counts its chapters by this array.
        buttonPath = new String[]{Rl00nm001.cover.COVER_PNG};
    }
}
