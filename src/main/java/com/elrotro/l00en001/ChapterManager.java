package com.elrotro.l00en001;

import cn.mirato.utils.BaseChapter;
import cn.mirato.utils.BaseScreen;

import com.elrotro.R.Rl00en001;
import com.elrotro.record.RecordStageEN;

public class ChapterManager extends com.elrotro.widget.ChapterManager {

    public static final String CH_1 = "ch1";

    /**
     * Chapter 1: the child says each word of ch1 after its voice and the scorer marks it (picture
     * and voice under Rl00en001$ch1$img/$sound); any other number goes back.
     */
    public void gotoChapter(int chapter) {
        BaseScreen screen = BaseScreen.getScreen();
        switch (chapter) {
            case 1: {
                BaseChapter cha1 = new BaseChapter(CH_1);
                cha1.addStage(RecordStageEN.class, cha1.getChapterId(), Rl00en001.ch1.class, new String[]{"cat"});
                screen.setChapter(cha1);
            }
            break;
            default:
                screen.onBack(true);
                break;
        }
    }
}
