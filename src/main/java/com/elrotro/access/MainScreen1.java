/*
 * Runs a chapter-based session. An optional logo video stage plays first, then a progress stage
 * while a chapter's resources load, then the chapter's stages one after another. The constructor
 * queues common resource directories, and render polls mng until they are ready; once no chapter
 * is set and the logo is done, render requests chapter config.pyLevel + 1 from ChapterManager.
 * setChapter queues that chapter's resources and shows the progress stage, and render then loads
 * the stages on the executor, where setFinish links each stage's finish callback to the next. The
 * last stage shows the finish window with the score, or goes through onBack when the user is a
 * teacher.
 */
package com.elrotro.access;

import cn.mirato.utils.BaseChapter;
import cn.mirato.utils.BaseGame;
import cn.mirato.utils.BaseScreen;
import cn.mirato.utils.BaseStage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.async.AsyncTask;
import com.elrotro.R.R;
import com.elrotro.page.PageLoader;
import com.elrotro.widget.ChapterManager;
import com.elrotro.widget.FinishWindow;
import com.elrotro.widget.ProgressStage;

import java.util.Locale;

public class MainScreen1 extends BaseScreen {
    /**
     * Set only when config.logoMp4Path is non-null; hide disposes it and clears it back to null.
     */
    private LogoStage logoStage;

    public MainScreen1(Config cfg) {
        super(cfg);

        mng.addDir(R.common.ui.game.class);
        mng.addDir(R.common.ui.progress.class);
        if (config.logoMp4Path != null) {
            logoStage = new LogoStage(config.logoMp4Path);
            playStage(logoStage);
        } else playStage(progressStage);
        // Starts above the 0.8 second threshold that render checks, so the first resource check
        // does not wait; setChapter resets it to 0 so each chapter's progress stage shows for at
        // least 0.8 seconds.
        loadTime = 0.81f;
    }

    @Override
    public void resume() {

    }

    @Override
    public void setChapter(BaseChapter chapter) {
        super.setChapter(chapter);
        finishLoading = false;
        // The finish window is fetched once and reused across chapters.
        if (finishWindow == null) finishWindow = FinishWindow.getFinishWindow();
        enterChapterTrack.put("current_page_name", BaseGame.EVENT.getClassData().get("class_type_name") + "二级菜单");
        BaseGame.EVENT.track("enterChapter", enterChapterTrack);
        PageLoader pageLoader = chapter.getPageLoader();
        // A chapter with a page loader loads from its start index instead of queueing a resource
        // directory. Otherwise the directory name joins the lowercased class id and the chapter
        // id, so class id "ABC" and chapter id "c3" give "com.elrotro.R.Rabc$c3". Locale.ENGLISH
        // keeps the lowercasing the same whatever the device locale is.
        if (pageLoader != null) pageLoader.load(pageLoader.getStartIndex());
        else
            mng.addDir("com.elrotro.R.R" + (BaseGame.EVENT.getClassId().toLowerCase(Locale.ENGLISH) + "$" + currentChapter().getChapterId()));
        playStage(progressStage);
        loadTime = 0.0f;
    }

    @Override
    public void render(float delta) {
        if (!finishLoading) {
            loadTime += delta;
            // Both conditions must hold on two consecutive frames. The first such frame only sets
            // finishResource, the next one acts, and any frame that fails clears it.
            if (mng.update() && loadTime > 0.8f) {
                if (finishResource) {
                    finishResource = false;
                    if (currentChapter() != null) {
                        if (!currentChapter().isLoad()) {
                            // The load flag is set before the task is submitted, so later frames
                            // do not queue the same chapter twice.
                            currentChapter().setIsLoad(true);
                            currentChapter().loadStage();
                            // Async stage loading, callback wiring and the switch to the first
                            // stage run on the executor; finishLoading is set last and stops
                            // render from polling again.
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
                        // The finish window's own loading is submitted once, guarded by its load
                        // flag.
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
                    } else {
                        // With no chapter yet, this waits for the logo video, if there is one, to
                        // finish. It then sets the stage fields directly to swap from the logo to
                        // the progress stage, and requests the configured chapter.
                        if (logoStage == null || logoStage.isFinish()) {
                            lastStage = logoStage;
                            currentStage = progressStage;
                            ChapterManager.getInstance().gotoChapter(config.pyLevel + 1);
                        }
                    }
                } else finishResource = true;
            } else finishResource = false;
        }
        super.render(delta);
    }

    private void setFinish() {
        // Gives each stage exactly one finish callback: iteration i points stage i-1 at stage i,
        // and the last iteration gives the final stage the end-of-chapter callback. For three
        // stages, 0 plays 1, 1 plays 2, and 2 ends the chapter; a single stage gets only the end
        // callback.
        for (int i = 0; i < currentChapter().getStages().size; i++) {
            final BaseStage stage = currentChapter().getStages().get(i);
            if (i > 0) {
                final BaseStage last = currentChapter().getStages().get(i - 1);
                last.setOnfinish(new Runnable() {
                    public void run() {
                        // Marks the finished stage complete and tracks it before the next stage
                        // plays.
                        last.setProcessComplete(true);
                        last.trackStage();
                        playStage(stage);
                    }
                });
            }
            if (i == currentChapter().getStages().size - 1)
                stage.setOnfinish(new Runnable() {
                    public void run() {
                        // Does nothing once some other stage has become current.
                        if (currentStage() == stage) {
                            stage.setProcessComplete(true);
                            stage.trackStage();
                            if (BaseGame.EVENT.isTeacher()) onBack(true);
                            else
                                finishWindow.show(currentChapter().getScore());
                        }
                    }
                });
        }
    }

    @Override
    public void onBack(boolean force) {
        // Back is handled only when neither the current nor the previous stage root has running
        // actions, and the stage accepts back or force is set. Every handled path exits the
        // application; the branches only decide what is recorded first.
        if (currentStage().getRoot().getActions().size == 0 && (lastStage() == null || lastStage().getRoot().getActions().size == 0) && (currentStage().onBack() || force)) {
            if (currentStage() instanceof ProgressStage) {
                if (currentChapter() == null) {
                    Gdx.app.exit();
                    return;
                }
                // Stops the loading branch in render before the exit below.
                finishLoading = true;
            } else if (finishWindow != null && !finishWindow.isShow()) {
                // Leaving mid-chapter records tracking and reports it through exitOnMid.
                currentStage.trackStudyPoint();
                currentStage.trackStage();
                currentChapter().exitOnMid();
            } else if (finishWindow != null) {
                // When the finish window is showing, tracking is recorded and the window is hidden
                // instead.
                currentStage.trackStudyPoint();
                currentStage.trackStage();
                finishWindow.hide();
            }
            Gdx.app.exit();
        }
    }

    /**
     * A value above 0.8 lets render skip the minimum progress wait.
     */
    public void setLoadTime(float loadTime) {
        this.loadTime = loadTime;
    }

    @Override
    public void hide() {
        Gdx.app.log("MainScreen1", "hide");
        // The null check covers a screen with no logo and a second hide.
        if (logoStage != null) {
            logoStage.dispose();
            logoStage = null;
        }
        super.hide();
    }
}
