package com.elrotro.l00lo002;

import cn.mirato.utils.BaseChapter;
import cn.mirato.utils.BaseScreen;

import com.elrotro.videoStage.VideoStage;

public class ChapterManager extends com.elrotro.widget.ChapterManager {

    public static final String CH_1 = "ch1";

    /**
     * Chapter 1 plays its video (videos/l00lo002_ch1_0.mp4, with the English track
     * videos/l00lo002_ch1_0_en.mp4) with the language-switch bar; any other number goes back.
     */
    public void gotoChapter(int chapter) {
        BaseScreen screen = BaseScreen.getScreen();
        switch (chapter) {
            case 1: {
                BaseChapter cha1 = new BaseChapter(CH_1);
                cha1.addStage(VideoStage.class, cha1.getChapterId(), 0, VideoStage.VideoType.lauChangeBar);
                screen.setChapter(cha1);
            }
            break;
            default:
                screen.onBack(true);
                break;
        }
    }
}
