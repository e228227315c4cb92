package com.elrotro.l00py002;

import cn.mirato.utils.BaseChapter;
import cn.mirato.utils.BaseScreen;

import com.elrotro.R.Rl00py002;
import com.elrotro.rabbitLesson.RabbitStage;

public class ChapterManager extends com.elrotro.widget.ChapterManager {

    public static final String CH_1 = "ch1";

    /**
     * Chapter 1 splits the syllables of ch1/rabbit/rabbit.json with the rabbit; any other number
     * goes back.
     */
    public void gotoChapter(int chapter) {
        BaseScreen screen = BaseScreen.getScreen();
        switch (chapter) {
            case 1: {
                BaseChapter cha1 = new BaseChapter(CH_1);
                cha1.addStage(RabbitStage.class, cha1.getChapterId(), Rl00py002.ch1.rabbit.RABBIT_JSON);
                screen.setChapter(cha1);
            }
            break;
            default:
                screen.onBack(true);
                break;
        }
    }
}
