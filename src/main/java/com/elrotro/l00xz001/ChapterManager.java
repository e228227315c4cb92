package com.elrotro.l00xz001;

import cn.mirato.utils.BaseChapter;
import cn.mirato.utils.BaseScreen;

import com.badlogic.gdx.Gdx;
import com.elrotro.R.Rl00xz001;
import com.elrotro.canvasXZDemo.WriteStage;

public class ChapterManager extends com.elrotro.widget.ChapterManager {

    public static final String CH_1 = "ch1";
    public static final String CH_2 = "ch2";

    /**
     * Chapters 1 and 2 each write their characters (the stroke data and pictures under
     * ch&lt;n&gt;/writing/); any other number goes back.
     */
    public void gotoChapter(int chapter) {
        final BaseScreen screen = BaseScreen.getScreen();
        final BaseChapter cha;
        switch (chapter) {
            case 1:
                cha = new BaseChapter(CH_1);
                cha.addStage(WriteStage.class, cha.getChapterId(), Rl00xz001.ch1.writing.class);
                break;
            case 2:
                cha = new BaseChapter(CH_2);
                cha.addStage(WriteStage.class, cha.getChapterId(), Rl00xz001.ch2.writing.class);
                break;
            default:
                screen.onBack(true);
                return;
        }
        // The writing screen opens chapter 1 from its constructor, before its loading stage is on
        // screen, and the chapter's finish window reads the current stage: the chapter is set once
        // that stage is on, on the next run of the render thread.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                screen.setChapter(cha);
            }
        });
    }
}
