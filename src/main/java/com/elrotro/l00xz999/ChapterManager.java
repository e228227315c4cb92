package com.elrotro.l00xz999;

import cn.mirato.utils.BaseChapter;
import cn.mirato.utils.BaseGame;
import cn.mirato.utils.BaseScreen;
import cn.mirato.utils.Resource;

import com.alibaba.fastjson.JSON;
import com.badlogic.gdx.Gdx;
import com.elrotro.WriteLibrary.WordLibrary;
import com.mirato.bean.Word;

import java.io.File;

public class ChapterManager extends com.elrotro.widget.ChapterManager {

    public static final String XZ_1 = "xz1";

    /**
     * Chapter 1 writes the words the character garden sent (the JSON word list in the event's
     * data); any other number goes back.
     */
    public void gotoChapter(int chapter) {
        final BaseScreen screen = BaseScreen.getScreen();
        switch (chapter) {
            case 1: {
                String json = BaseGame.EVENT.getJsonData();
                // Each word's writing atlas lives in its own lesson's folder; WordLibrary reads it
                // from the loaded resources when it is built, so it is queued with the chapter.
                for (Word word : JSON.parseArray(json, Word.class)) {
                    Resource.getResource().add(BaseGame.EVENT.getAbsPath() + word.getClassId() + File.separator + "ch2"
                            + File.separator + "writing" + File.separator + "img" + File.separator + "write.atlas");
                }
                final BaseChapter xz1 = new BaseChapter(XZ_1);
                xz1.addStage(WordLibrary.class, xz1.getChapterId(), json);
                // The writing screen opens this chapter from its constructor, before its loading
                // stage is on screen, and the chapter's finish window reads the current stage: the
                // chapter is set once that stage is on, on the next run of the render thread.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        screen.setChapter(xz1);
                    }
                });
            }
            break;
            default:
                screen.onBack(true);
                break;
        }
    }
}
