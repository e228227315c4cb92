package com.elrotro.l00ma001;

import cn.mirato.utils.BaseEvent;
import cn.mirato.utils.BaseGame;

import com.elrotro.access.MainScreen1;

public class MainGame extends BaseGame {
    public MainGame(BaseEvent event) {
        super(event);
    }

    @Override
    public void create() {
        super.create();
        ChapterManager.init(new ChapterManager());
        // The math course starts its lessons from a chapter card, with that chapter's index: the
        // chapter screen opens it without the lesson menu.
        setScreen(new MainScreen1(new LessonConfig()));
    }
}
