package com.elrotro.l00xz999;

import cn.mirato.utils.BaseGame;

import com.elrotro.R.Rl00xz999;
import com.elrotro.access.Config;

/**
 * 字库课程配置：一关，写小朋友自己挑选的字
 */
public class LessonConfig extends Config {

    public LessonConfig() {
        BaseGame.EVENT.setNew(true);
        BaseGame.WIDTH = 1423f;
        BaseGame.HEIGHT = 800f;
        bgPath = Rl00xz999.cover.COVER_PNG;
        // One entry per chapter: the writing screen counts its chapters by this array.
        buttonPath = new String[]{Rl00xz999.cover.COVER_PNG};
    }
}
