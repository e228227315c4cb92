/*
 * Runs a sequence of chapters starting from a given index, with moves to the next and previous
 * chapter and a finish window. The constructor queues shared resources plus one canvas directory
 * chosen by class type (XZ, HH, NM or ZM; other types add none). setChapter shows the progress
 * stage and queues the chapter's resources. render then loads the chapter's stages on the executor
 * once, and the finish window's assets once. setFinish links the stages, and the last stage's
 * callback decides by class type whether to show the finish window, advance to the next chapter,
 * or leave through onBack.
 */
package com.elrotro.access;

import cn.mirato.utils.BaseChapter;
import cn.mirato.utils.BaseEvent;
import cn.mirato.utils.BaseGame;
import cn.mirato.utils.BaseScreen;
import cn.mirato.utils.BaseStage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.async.AsyncTask;
import com.elrotro.R.R;
import com.elrotro.videoStage.VideoStage;
import com.elrotro.widget.ChapterManager;
import com.elrotro.widget.FinishWindow;
import com.elrotro.widget.ProgressStage;

import java.util.Locale;

public class MainScreen3 extends BaseScreen {

    private boolean chapterComplete;

    public MainScreen3(Config cfg, int chapterIndex) {
        super(cfg);
        Gdx.app.log("temp", "MainScreen3");
        playStage(progressStage);
        mng.addDir(R.common.mainStage.class);
        mng.addDir(R.common.ui.game.class);
        mng.addDir(R.common.ui.progress.class);
        if (BaseGame.EVENT.getClassType() == BaseEvent.ClassType.XZ)
            mng.addDir(R.common.canvasXZ.class);
        else if (BaseGame.EVENT.getClassType() == BaseEvent.ClassType.HH)
            mng.addDir(R.common.canvasHH.class);
        else if (BaseGame.EVENT.getClassType() == BaseEvent.ClassType.NM)
            mng.addDir(R.common.canvasNM.class);
        else if (BaseGame.EVENT.getClassType() == BaseEvent.ClassType.ZM)
            mng.addDir(R.common.canvasZM.class);
        mng.addDir(R.common.wk.class);
        ChapterManager.getInstance().gotoChapter(chapterIndex);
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
        // The finish window is fetched once; on later chapters it is hidden so the previous
        // chapter's window is not left open.
        if (finishWindow == null) finishWindow = FinishWindow.getFinishWindow();
        else finishWindow.hide();
        enterChapterTrack.put("current_page_name", BaseGame.EVENT.getClassData().get("class_type_name") + "二级菜单");
        BaseGame.EVENT.track("enterChapter", enterChapterTrack);
    }


    @Override
    public void nextChapter() {
        // Moving forward from the last chapter leaves through onBack(true); otherwise the chapter
        // index goes up by one, so chapter 3 of 5 moves to 4.
        if (isLastChapter()) onBack(true);
        else {
            ChapterManager.getInstance().gotoChapter(currentChapter().getChapterIndex() + 1);
        }
    }

    @Override
    public void lastChapter() {
        String chapterId = currentChapter().getChapterId();
        // Takes the trailing digits of the chapter id as the index, so "c3" gives 3; going
        // back from 1 does nothing.
        int chapterIndex = Integer.parseInt(chapterId.replaceAll(".*?(\\d+)$", "$1"));
        if (chapterIndex != 1)
            ChapterManager.getInstance().gotoChapter(chapterIndex - 1);
    }

    @Override
    public void render(float delta) {
        if (!finishLoading) {
            loadTime += delta;
            if (mng.update() && loadTime > 0.8f) {
                // Resources must be ready past 0.8 seconds on two consecutive frames; the first
                // such frame only sets finishResource, and any failing frame clears it.
                if (finishResource) {
                    finishResource = false;
                    if (currentChapter() != null) {
                        // Each load flag is set before its task is submitted, so repeated frames
                        // never queue the chapter or the finish window twice.
                        if (!currentChapter().isLoad()) {
                            currentChapter().setIsLoad(true);
                            currentChapter().loadStage();
                            // On the executor, this loads the stages, wires the callbacks and
                            // plays the first stage, and only then sets finishLoading to stop
                            // polling.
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
                    }
                } else finishResource = true;
            } else finishResource = false;
        }
        super.render(delta);
    }

    private void setFinish() {
        // Iteration i sets stage i-1's callback to play stage i, and the last iteration gives the
        // final stage the end callback, so each stage has exactly one. With a single stage, only
        // the end callback is set.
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
                        // Ignored unless the final stage is still current.
                        if (currentStage() == stage) {
                            if (BaseGame.EVENT.isTeacher()) {
                                onBack(true);
                            } else {
                                // For HH, the score is taken and the window is marked as shown
                                // without being displayed, so a later onBack hides it instead of
                                // calling exitOnMid. A final video stage leaves at once.
                                if (BaseGame.EVENT.getClassType() == BaseEvent.ClassType.HH) {
                                    currentChapter().getScore();
                                    finishWindow.setShow(true);
                                    BaseGame.EVENT.setPlay(true);
                                    if (stage instanceof VideoStage) onBack(true);
                                } else if (BaseGame.EVENT.getClassType() == BaseEvent.ClassType.XZ) {
                                    currentChapter().getScore();
                                    String chapterId = currentChapter().getChapterId();
                                    // XZ chapter ids are read as a number after their first two
                                    // characters, so "ch4" gives 4. The finish window is shown
                                    // only when that number equals chapterLength; otherwise the
                                    // chapter counts as played and the next one starts.
                                    int chapterIndex = Integer.parseInt(chapterId.substring(2));
                                    if (chapterIndex == chapterLength)
                                        finishWindow.show(currentChapter().getScore());
                                    else {
                                        finishWindow.setShow(true);
                                        BaseGame.EVENT.setPlay(true);
                                        nextChapter();
                                    }
                                } else {
                                    // All other class types show the finish window with the
                                    // chapter's score.
                                    finishWindow.show(currentChapter().getScore());
                                }
                                chapterComplete = true;
                            }
                        }
                    }
                });
        }
    }

    @Override
    public void onBack(boolean force) {
        // Runs only when no actions are running on the current or previous stage root and the
        // stage accepts back or force is set. Every handled path exits, but first a progress stage
        // stops loading, a mid-chapter exit is reported, or a shown finish window is hidden.
        if (currentStage().getRoot().getActions().size == 0 && (lastStage() == null || lastStage().getRoot().getActions().size == 0) && (currentStage().onBack() || force)) {
            if (currentStage() instanceof ProgressStage) {
                if (currentChapter() != null) finishLoading = true;
            } else if (finishWindow != null && !finishWindow.isShow()) {
                currentChapter().exitOnMid();
            } else if (finishWindow != null) {
                finishWindow.hide();
            }
            Gdx.app.exit();
        }
    }


    @Override
    public void hide() {
        Gdx.app.log("MainScreen2", "hide");
        super.hide();
    }
}
