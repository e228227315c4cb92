package com.elrotro.l00py001;

import cn.mirato.utils.BaseChapter;
import cn.mirato.utils.BaseScreen;

import com.elrotro.R.Rl00py001;
import com.elrotro.pinyin.teachStage.TeachStagePY1;

public class ChapterManager extends com.elrotro.widget.ChapterManager {

    public static final String CH_1 = "ch1";

    /**
     * Chapter 1 teaches the letter a from ch1/teach/teach.json (card, animation, tracing, repeat
     * after me, tones); any other number goes back.
     */
    public void gotoChapter(int chapter) {
        BaseScreen screen = BaseScreen.getScreen();
        switch (chapter) {
            case 1: {
                BaseChapter cha1 = new BaseChapter(CH_1);
                cha1.addStage(TeachStagePY1.class, cha1.getChapterId(), Rl00py001.ch1.teach.TEACH_JSON);
                screen.setChapter(cha1);
            }
            break;
            default:
                screen.onBack(true);
                break;
        }
    }
}
