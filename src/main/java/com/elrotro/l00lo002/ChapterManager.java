package com.elrotro.l00lo002;

import cn.mirato.utils.BaseChapter;
import cn.mirato.utils.BaseScreen;

import com.elrotro.videoStage.VideoStage;

public class ChapterManager extends com.elrotro.widget.ChapterManager {

    public static final String CH_1 = "ch1";
    public static final String CH_2 = "ch2";

    /**
     * Chapter 1 plays its video (videos/l00lo002_ch1_0.mp4, with the English track
     * videos/l00lo002_ch1_0_en.mp4) with the language-switch bar, chapter 2 its video
     * (videos/l00lo002_ch2_0.mp4) with the bare control bar; any other number goes back.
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
            case 2: {
                BaseChapter cha2 = new BaseChapter(CH_2);
                cha2.addStage(VideoStage.class, cha2.getChapterId(), 0, VideoStage.VideoType.controlBar);
                screen.setChapter(cha2);
            }
            break;
            default:
                screen.onBack(true);
                break;
        }
    }
}
