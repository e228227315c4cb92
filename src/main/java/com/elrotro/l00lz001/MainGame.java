/*
 * Starts the lesson: after the base setup it registers a ChapterManager, then opens the main
 * screen with this lesson's configuration.
 */
package com.elrotro.l00lz001;

import cn.mirato.utils.BaseEvent;
import cn.mirato.utils.BaseGame;

import com.elrotro.access.MainScreen;

public class MainGame extends BaseGame {
    public MainGame(BaseEvent event) {
        super(event);
    }

    @Override
    public void create() {
        super.create();
        ChapterManager.init(new ChapterManager());
        setScreen(new MainScreen(new LessonConfig()));
    }
}
