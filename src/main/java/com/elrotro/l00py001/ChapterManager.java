package com.elrotro.l00py001;

import cn.mirato.utils.BaseChapter;
import cn.mirato.utils.BaseScreen;

import com.elrotro.R.Rl00py001;
import com.elrotro.pinyin.teachStage.TeachStagePY1;
import com.elrotro.pinyin.teachStage.TeachStagePY2;

public class ChapterManager extends com.elrotro.widget.ChapterManager {

    public static final String CH_1 = "ch1";
    public static final String CH_4 = "ch4";

    /**
     * Chapter 1 teaches the letter a from ch1/teach/teach.json (card, animation, tracing, repeat
     * after me, tones); chapter 4, the page's exercise, is the card box of ch4/box/box.json (the
     * page's letters a, o and e, each shown and then picked into the box); any other number goes
     * back.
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
            case 4: {
                BaseChapter cha4 = new BaseChapter(CH_4);
                cha4.addStage(TeachStagePY2.class, cha4.getChapterId(), Rl00py001.ch4.box.BOX_JSON);
                screen.setChapter(cha4);
            }
            break;
            default:
                screen.onBack(true);
                break;
        }
    }
}
