/*
 * Treats chapter 1 as a home chapter. The screen opens it first, leaving or finishing any other
 * chapter returns to it, and back on chapter 1 exits the application. setChapter shows the
 * progress stage and queues the chapter's resources. render loads the stages on the executor once
 * resources are ready past 0.8 seconds on two consecutive frames. setFinish links the stages, and
 * the last stage marks the chapter complete and calls onBack(true) to report and return.
 */
package com.elrotro.access;

import cn.mirato.utils.BaseChapter;
import cn.mirato.utils.BaseGame;
import cn.mirato.utils.BaseScreen;
import cn.mirato.utils.BaseStage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.async.AsyncTask;
import com.elrotro.videoStage.VideoStage;
import com.elrotro.widget.ChapterManager;
import com.elrotro.widget.ProgressStage;

import java.util.Locale;

public class MainScreen4 extends BaseScreen {


    private boolean chapterComplete;
    /**
     * Declared here, so every read in this class uses this field rather than the inherited one of
     * the same name.
     */
    private boolean finishLoading;

    public MainScreen4(Config cfg) {
        super(cfg);
        ChapterManager.getInstance().gotoChapter(1);
    }


    @Override
    public void resume() {

    }

    @Override
    public void setChapter(BaseChapter chapter) {
        super.setChapter(chapter);
        playStage(progressStage);
        chapterComplete = false;
        finishLoading = false;
        mng.addDir("com.elrotro.R.R" + (BaseGame.EVENT.getClassId().toLowerCase(Locale.ENGLISH) + "$" + currentChapter().getChapterId()));
        loadTime = 0.0f;
    }

    @Override
    public void render(float delta) {
        if (!finishLoading) {
            loadTime += delta;
            // finishResource makes the load wait for a second consecutive frame on which both
            // conditions hold.
            if (mng.update() && loadTime > 0.8f) {
                if (finishResource) {
                    finishResource = false;
                    if (currentChapter() != null && !currentChapter().isLoad()) {
                        currentChapter().setIsLoad(true);
                        currentChapter().loadStage();
                        // Stages load on the executor; finishLoading is set after the first stage
                        // plays, which ends the polling.
                        exe.submit(new AsyncTask<Boolean>() {
                            @Override
                            public Boolean call() throws Exception {
                                currentChapter().stageAsyncLoad();
                                setFinish();
                                playStage(currentChapter().getStages().first());
                                finishLoading = true;
                                return true;
                            }
                        });
                    }
                } else finishResource = true;
            } else finishResource = false;
        }
        super.render(delta);
    }

    private void setFinish() {
        for (int i = 0; i < currentChapter().getStages().size; i++) {
            final BaseStage stage = currentChapter().getStages().get(i);
            if (i > 0) {
                final BaseStage last = currentChapter().getStages().get(i - 1);
                last.setOnfinish(new Runnable() {
                    public void run() {
                        playStage(stage);
                    }
                });
            }
            if (i == currentChapter().getStages().size - 1)
                stage.setOnfinish(new Runnable() {
                    public void run() {
                        // Acts only while the final stage is current. Teachers leave directly; for
                        // everyone else it flags a video stage's hasRunOnFinish, marks the chapter
                        // complete and goes back with force.
                        if (currentStage() == stage) {
                            if (BaseGame.EVENT.isTeacher()) onBack(true);
                            else {
                                if (currentStage() instanceof VideoStage) {
                                    ((VideoStage) currentStage()).hasRunOnFinish = true;
                                }
                                System.out.println("onFinish run");
                                chapterComplete = true;
                                onBack(true);
                            }
                        }
                    }
                });
        }
    }

    @Override
    public void onBack(boolean force) {
        // Back is ignored on the progress stage and while either stage root has running actions,
        // even when forced, so the completion callback's onBack(true) then does nothing.
        if (currentStage().getRoot().getActions().size == 0 && (lastStage() == null || lastStage().getRoot().getActions().size == 0) && (currentStage().onBack() || force) && !(currentStage() instanceof ProgressStage)) {
            if (currentChapter().getChapterIndex() == 1) {
                Gdx.app.exit();
            } else {
                // A completed chapter reports its score and sets play, and an unfinished one calls
                // exitOnMid; either way chapter 1 is opened again.
                if (chapterComplete) {
                    currentChapter().getScore();
                    BaseGame.EVENT.setPlay(true);
                } else {
                    currentChapter().exitOnMid();
                }
                ChapterManager.getInstance().gotoChapter(1);
            }
        }
    }


    @Override
    public void hide() {
        Gdx.app.log("MainScreen4", "hide");
        super.hide();
    }

}
