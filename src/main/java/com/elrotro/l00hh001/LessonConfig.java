package com.elrotro.l00hh001;

import cn.mirato.utils.BaseGame;

import com.elrotro.R.Rl00hh001;
import com.elrotro.access.Config;

/**
 * 绘画课程配置
 */
public class LessonConfig extends Config {

    public LessonConfig() {
        BaseGame.EVENT.setNew(true);
        BaseGame.WIDTH = 1423f;
        BaseGame.HEIGHT = 800f;
        bgPath = Rl00hh001.cover.COVER_PNG;
        // One entry per chapter: the writing screen counts its chapters by this array.
        buttonPath = new String[]{Rl00hh001.cover.COVER_PNG};
    }
}
