/*
 * Runs one chapter chosen by index. A progress stage shows while common and chapter resources
 * load, the chapter's stages then play in a chain, and back exits the application. render needs
 * mng ready past 0.8 seconds on two consecutive frames before it loads the stages on the executor,
 * where setFinish links each stage to the next. chapterComplete records whether the last stage
 * ended, and onBack uses it to choose between reporting the score and calling exitOnMid.
 */
package com.elrotro.access;

import cn.mirato.utils.BaseChapter;
import cn.mirato.utils.BaseGame;
import cn.mirato.utils.BaseScreen;
import cn.mirato.utils.BaseStage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.async.AsyncTask;
import com.elrotro.R.R;
import com.elrotro.videoStage.VideoStage;
import com.elrotro.widget.ChapterManager;
import com.elrotro.widget.ProgressStage;

import java.util.Locale;

public class MainScreen2 extends BaseScreen {

    private boolean chapterComplete;
    /**
     * Declared here, so render, setChapter and onBack in this class read this field rather than
     * the inherited one of the same name.
     */
    private boolean finishLoading;

    public MainScreen2(Config cfg, int chapterIndex) {
        super(cfg);
        playStage(progressStage);
        mng.addDir(R.common.ui.game.class);
        mng.addDir(R.common.ui.progress.class);
        ChapterManager.getInstance().gotoChapter(chapterIndex);
    }


    @Override
    public void resume() {

    }

    @Override
    public void setChapter(BaseChapter chapter) {
        super.setChapter(chapter);
        chapterComplete = false;
        // Both flags are reset so a new chapter starts unloaded and incomplete; resetting loadTime
        // restarts the 0.8 second minimum.
        finishLoading = false;
        enterChapterTrack.put("current_page_name", BaseGame.EVENT.getClassData().get("class_type_name") + "二级菜单");
        BaseGame.EVENT.track("enterChapter", enterChapterTrack);
        mng.addDir("com.elrotro.R.R" + (BaseGame.EVENT.getClassId().toLowerCase(Locale.ENGLISH) + "$" + currentChapter().getChapterId()));
        loadTime = 0.0f;
    }

    @Override
    public void render(float delta) {
        if (!finishLoading) {
            loadTime += delta;
            // finishResource makes the load wait for a second consecutive frame on which resources
            // are ready past 0.8 seconds; any failing frame clears it.
            if (mng.update() && loadTime > 0.8f) {
                if (finishResource) {
                    finishResource = false;
                    if (currentChapter() != null && !currentChapter().isLoad()) {
                        currentChapter().setIsLoad(true);
                        currentChapter().loadStage();
                        // Stage loading, callback wiring and the first stage's start happen on the
                        // executor; finishLoading is set last to stop the polling.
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
        // Iteration i sets stage i-1's callback to play stage i, and the final stage gets the end
        // callback, so each stage has exactly one.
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
                        // Only while the final stage is still current: teachers leave through
                        // onBack(true), and everyone else only has the chapter marked complete,
                        // which then waits for a back press.
                        if (currentStage() == stage) {
                            if (BaseGame.EVENT.isTeacher()) onBack(true);
                            else chapterComplete = true;
                        }
                    }
                });
        }
    }

    @Override
    public void onBack(boolean force) {
        if (currentStage().getRoot().getActions().size == 0 && (lastStage() == null || lastStage().getRoot().getActions().size == 0) && (currentStage().onBack() || force)) {
            // A video stage is disposed before exiting. Other stages record an outcome first: a
            // progress stage stops loading, a completed chapter reports its score and sets play,
            // and an unfinished one calls exitOnMid.
            if (currentStage instanceof VideoStage) {
                currentStage.dispose();
                Gdx.app.exit();
            } else {
                if (currentStage() instanceof ProgressStage) {
                    if (currentChapter() != null) finishLoading = true;
                } else if (chapterComplete) {
                    currentChapter().getScore();
                    BaseGame.EVENT.setPlay(true);
                } else currentChapter().exitOnMid();
                Gdx.app.exit();
            }
        }


    }

    @Override
    public void hide() {
        Gdx.app.log("MainScreen2", "hide");
        super.hide();
    }
}
