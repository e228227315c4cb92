/*
 * The first screen that drives all loading. The constructor picks the first stage and queues the
 * shared asset directories. Each render, while finishLoading is false, pumps the asset manager.
 * Once loading has gone past 0.8 seconds and updates report done on two frames in a row, one step
 * runs: start the current chapter's background load, or create MainStage and load it in the
 * background, or switch to MainStage when it is ready and any logo stage has finished. setChapter
 * restarts this loop for a chapter, setFinish chains the chapter's stages, and onBack leads back
 * to MainStage or exits.
 */
package com.elrotro.access;

import cn.mirato.utils.BaseChapter;
import cn.mirato.utils.BaseEvent;
import cn.mirato.utils.BaseGame;
import cn.mirato.utils.BaseScreen;
import cn.mirato.utils.BaseStage;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.async.AsyncTask;
import com.elrotro.R.R;
import com.elrotro.page.PageLoader;
import com.elrotro.videoStage.VideoStage;
import com.elrotro.widget.FinishWindow;
import com.elrotro.widget.ProgressStage;

import java.util.Locale;

public class MainScreen extends BaseScreen {
    private MainStage mainStage;

    public MainScreen(Config cfg) {
        super(cfg);
        // With no uid, and not on desktop, the logo video is skipped and the progress stage shown.
        if (BaseGame.EVENT.getUid() == null && Gdx.app.getType() != Application.ApplicationType.Desktop) {
            playStage(progressStage);
        } else {
            if (cfg.logoMp4Path != null) {
                LogoStage logoStage = new LogoStage(cfg.logoMp4Path);
                playStage(logoStage);
            } else {
                playStage(progressStage);
            }
        }
        mng.addDir(com.elrotro.R.R.common.mainStage.class);
        mng.addDir(com.elrotro.R.R.common.ui.game.class);
        mng.addDir(R.common.ui.progress.class);
        mng.addAll(config.loadPath());
        // Only the canvas assets for the current class type are queued; other types add none.
        if (BaseGame.EVENT.getClassType() == BaseEvent.ClassType.XZ) {
            mng.addDir(R.common.canvasXZ.class);
        } else if (BaseGame.EVENT.getClassType() == BaseEvent.ClassType.HH) {
            mng.addDir(R.common.canvasHH.class);
        } else if (BaseGame.EVENT.getClassType() == BaseEvent.ClassType.NM) {
            mng.addDir(R.common.canvasNM.class);
        } else if (BaseGame.EVENT.getClassType() == BaseEvent.ClassType.ZM) {
            mng.addDir(R.common.canvasZM.class);
        }
    }

    @Override
    public void resume() {

    }

    @Override
    public void setChapter(BaseChapter chapter) {
        super.setChapter(chapter);
        // The finish window is fetched once and then reused across chapters.
        if (finishWindow == null) {
            finishWindow = FinishWindow.getFinishWindow();
        }
        enterChapterTrack.put("current_page_name", BaseGame.EVENT.getClassData().get("class_type_name") + "\u7b2c" + BaseGame.EVENT.getClassData().get("class_index") + "\u8bfe\u4e09\u7ea7\u83dc\u5355");
        BaseGame.EVENT.track("enterChapter", enterChapterTrack);
        playStage(progressStage);
        // Clearing finishLoading makes render run the loading steps again for this chapter.
        finishLoading = false;
        PageLoader pageLoader = chapter.getPageLoader();
        if (pageLoader != null) {
            pageLoader.load(pageLoader.getStartIndex());
        } else {
            // The resource class name is built by concatenation: class id "ABC" and chapter id
            // "c1" give "com.elrotro.R.Rabc$c1", a nested class name.
            mng.addDir("com.elrotro.R.R" + BaseGame.EVENT.getClassId().toLowerCase(Locale.ENGLISH) + "$" + currentChapter().getChapterId());
        }
        // Resetting loadTime makes the progress stage stay at least 0.8 seconds.
        loadTime = 0;
    }

    @Override
    public void render(float delta) {
        if (!finishLoading) {
            loadTime += delta;
            // mng.update() is called every frame whether or not the time check passes.
            if (mng.update() && loadTime > 0.8f) {
                // finishResource is set on the first frame that qualifies and acted on at the next
                // one; any frame that fails resets it, so two frames in a row are needed.
                if (finishResource) {
                    finishResource = false;
                    if (currentChapter() != null) {
                        if (!currentChapter().isLoad()) {
                            currentChapter().setIsLoad(true);
                            currentChapter().loadStage();
                            // The chapter's first stage is played on the render thread once the
                            // async task's stageAsyncLoad finishes, unless loading was left
                            // meanwhile. isLoad guards against submitting it again.
                            final BaseChapter chapter = currentChapter();
                            exe.submit(new AsyncTask<Boolean>() {
                                @Override
                                public Boolean call() throws Exception {
                                    chapter.stageAsyncLoad();
                                    setFinish();
                                    Gdx.app.postRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!finishLoading && currentChapter() == chapter) {
                                                playStage(chapter.getStages().first());
                                                finishLoading = true;
                                            }
                                        }
                                    });
                                    return true;
                                }
                            });
                        }
                        // The finish window is loaded once in the background, next to the first
                        // chapter load.
                        if (!finishWindow.isLoad()) {
                            finishWindow.setLoad(true);
                            exe.submit(new AsyncTask<Boolean>() {
                                @Override
                                public Boolean call() throws Exception {
                                    finishWindow.asyncLoad();
                                    return true;
                                }
                            });
                        }
                    } else if (mainStage == null) {
                        // MainStage is built on the render thread, but its asyncLoad runs on the
                        // executor.
                        mainStage = new MainStage(config);
                        exe.submit(new AsyncTask<Boolean>() {
                            @Override
                            public Boolean call() throws Exception {
                                mainStage.asyncLoad();
                                return true;
                            }
                        });
                    } else {
                        // If a logo stage is showing, the switch waits until its video or skip
                        // button has finished it.
                        if (mainStage.loadFinish()
                                && (!(currentStage instanceof LogoStage)
                                || ((LogoStage) currentStage).isFinish())) {
                            lastStage = currentStage;
                            // The switch sets the fields and the input processor directly, without
                            // playStage.
                            currentStage = mainStage;
                            Gdx.input.setInputProcessor(mainStage);
                            finishLoading = true;
                        }
                    }
                } else {
                    finishResource = true;
                }

            } else {
                finishResource = false;
            }
        }
        super.render(delta);
    }

    /**
     * Runs on the executor thread after stageAsyncLoad. Stage i-1's finish is wired to mark it
     * complete, track it and play stage i. The last stage, when it is still current, either
     * returns for a teacher or shows the finish window with the chapter score. A single-stage
     * chapter only gets that final callback.
     */
    private void setFinish() {
        for (int i = 0; i < currentChapter().getStages().size; ++i) {
            final BaseStage stage = currentChapter().getStages().get(i);
            if (i > 0) {
                final BaseStage last = currentChapter().getStages().get(i - 1);
                last.setOnfinish(new Runnable() {
                    @Override
                    public void run() {
                        last.setProcessComplete(true);
                        last.trackStage();
                        playStage(stage);
                    }
                });
            }
            if (i == currentChapter().getStages().size - 1) {
                stage.setOnfinish(new Runnable() {
                    @Override
                    public void run() {
                        if (currentStage() == stage) {
                            stage.setProcessComplete(true);
                            stage.trackStage();
                            if (BaseGame.EVENT.isTeacher()) {
                                onBack(true);
                            } else {
                                finishWindow.show(currentChapter().getScore());
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onBack(boolean force) {
        // Back works only when neither the current nor the last stage root has running actions;
        // currentStage.onBack() is always called, and force can override a false result.
        if (currentStage().getRoot().getActions().size == 0
                && (lastStage() == null || lastStage().getRoot().getActions().size == 0)
                && (currentStage().onBack() || force)) {
            // Back from a video before the main stage has loaded tracks the stage and quits, since
            // there is no menu to return to.
            if (currentStage instanceof VideoStage
                    && (mainStage == null || !mainStage.loadFinish())) {
                //主界面未加载时在视频中返回则直接退出
                currentStage.trackStudyPoint();
                currentStage.trackStage();
                currentStage.dispose();
                Gdx.app.exit();
            } else {
                // From the progress stage with no chapter the app quits; with a chapter, setting
                // finishLoading stops the load loop before the return to the menu.
                if (currentStage() instanceof ProgressStage) {
                    if (currentChapter() == null) {
                        Gdx.app.exit();
                        return;
                    }
                    finishLoading = true;
                } else {
                    // With the finish window hidden, the chapter is left midway; if it is showing,
                    // it is hidden instead.
                    if (finishWindow != null && !finishWindow.isShow()) {
                        currentStage.trackStudyPoint();
                        currentStage.trackStage();
                        currentChapter().exitOnMid();
                    } else if (finishWindow != null) {
                        currentStage.trackStudyPoint();
                        currentStage.trackStage();
                        finishWindow.hide();
                    }
                }
                playStage(mainStage);
            }
        }
    }

    public void setLoadTime(float loadTime) {
        this.loadTime = loadTime;
    }

    @Override
    public void hide() {
        Gdx.app.log("MainScreen", "hide");
        // Disposing and clearing mainStage means a later render of this screen builds and loads a
        // new one.
        if (mainStage != null) {
            mainStage.dispose();
            mainStage = null;
        }
        super.hide();
    }
}
