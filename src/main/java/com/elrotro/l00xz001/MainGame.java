package com.elrotro.l00xz001;

import cn.mirato.utils.BaseEvent;
import cn.mirato.utils.BaseGame;

import com.elrotro.access.MainScreen3;

public class MainGame extends BaseGame {
    public MainGame(BaseEvent event) {
        super(event);
    }

    @Override
    public void create() {
        super.create();
        // The chapter manager is registered before the screen is built: the writing screen opens
        // chapter 1 from its constructor.
        ChapterManager.init(new ChapterManager());
        setScreen(new MainScreen3(new LessonConfig(), 1));
    }
}
