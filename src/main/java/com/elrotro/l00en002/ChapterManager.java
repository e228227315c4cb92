package com.elrotro.l00en002;

import cn.mirato.utils.BaseChapter;
import cn.mirato.utils.BaseScreen;

import com.elrotro.R.Rl00en002;
import com.elrotro.page.PageLoader;
import com.elrotro.page.PageStage;

public class ChapterManager extends com.elrotro.widget.ChapterManager {

    public static final String CH_1 = "ch1";
    public static final String PB_001 = "pb001";

    /**
     * Chapter 1 reads the picture book of ch1/pb001 page by page (pages com.elrotro.pb001.Page1..,
     * their files under Rl00en002$ch1$pb001$p1..); any other number goes back.
     */
    public void gotoChapter(int chapter) {
        BaseScreen screen = BaseScreen.getScreen();
        switch (chapter) {
            case 1: {
                BaseChapter cha1 = new BaseChapter(CH_1);
                cha1.addStage(PageStage.class, cha1.getChapterId(), Rl00en002.ch1.pb001.PAGE_JSON,
                        new PageLoader(cha1.getChapterId(), PB_001));
                screen.setChapter(cha1);
            }
            break;
            default:
                screen.onBack(true);
                break;
        }
    }
}
