package com.elrotro.l00zm001;

import cn.mirato.utils.BaseChapter;
import cn.mirato.utils.BaseScreen;

import com.badlogic.gdx.Gdx;
import com.elrotro.R.Rl00zm001;

public class ChapterManager extends com.elrotro.widget.ChapterManager {

    public static final String CH_1 = "ch1";

    /**
     * Chapter 1 writes the letters of ch1/json/game.json; any other number goes back.
     */
    public void gotoChapter(int chapter) {
        final BaseScreen screen = BaseScreen.getScreen();
        final BaseChapter cha;
        switch (chapter) {
            case 1:
                cha = new BaseChapter(CH_1);
                cha.addStage(LetterStage.class, cha.getChapterId(), Rl00zm001.ch1.class);
                break;
            default:
                screen.onBack(true);
                return;
        }
        // The writing screen opens chapter 1 from its constructor, before its loading stage is on
        // screen: the chapter is set on the next run of the render thread.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                screen.setChapter(cha);
            }
        });
    }
}
