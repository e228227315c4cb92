/*
 * Runs a libGDX screen that shows one chapter's stages one at a time. It keeps a current stage and
 * a previous stage and draws both each frame, so StageAnim can blend between them. The constructor
 * stores a static self-reference that dispose clears, and other classes reach the active screen
 * through getScreen. Stage switches go through playStage, which swaps the stages later on the
 * render thread. replay moves the chapter's stages into lastStages, shows the progress stage and
 * restarts loading; clearLast later disposes them. hide releases the chapter, the shared caches
 * and the singletons, and ends by calling dispose.
 */
package cn.mirato.utils;

import cn.mirato.stageAnim.SpineAnim;
import cn.mirato.stageAnim.StageAnim;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.Array;
import com.elrotro.R.R;
import com.elrotro.UI.ParentController;
import com.elrotro.access.Config;
import com.elrotro.page.PageLoader;
import com.elrotro.videoPlayer.VideoPlayer;
import com.elrotro.videoStage.VideoStage;
import com.elrotro.widget.ChapterManager;
import com.elrotro.widget.FinishWindow;
import com.elrotro.widget.PraiseVoice;
import com.elrotro.widget.ProgressStage;
import com.elrotro.widget.TitleEffect;

import java.util.HashMap;
import java.util.Locale;

public class BaseScreen implements Screen {
    private static BaseScreen screen;
    /**
     * Holds stages taken from the chapter by replay. They are disposed later by clearLast or by
     * the next replay, not at once, because the current stage may be one of them and becomes
     * lastStage during the switch to the progress stage.
     */
    private final Array<BaseStage> lastStages = new Array<BaseStage>();
    protected ParentController parentController;
    protected BaseChapter currentChapter;
    protected BaseStage currentStage;
    protected BaseStage lastStage;
    protected boolean finishLoading;
    protected ProgressStage progressStage;
    protected FinishWindow finishWindow;
    protected HashMap<String, Object> enterClassTrack, enterChapterTrack;
    protected int chapterLength;
    protected boolean finishResource;
    protected float loadTime;
    protected Config config;
    protected BaseAsyncExe exe;
    protected Resource mng;
    /**
     * When true, renderStage draws the current stage first and the previous stage over it; when
     * false, the current stage is drawn on top.
     */
    private boolean stageOrderBack;
    private boolean paused;
    /**
     * Holds only the music that setPaused stopped because it was playing, so unpausing does not
     * start tracks that were already silent.
     */
    private Array<Music> musics = new Array<Music>();

    public BaseScreen(Config cfg) {
        screen = this;
        BaseGame.EVENT.setConfig(cfg);

        this.config = cfg;
        // PY classes get one chapter fewer than there are button paths. For example, 5 paths give
        // 4 for PY and 5 for any other type.
        if (BaseGame.EVENT.getClassType() == BaseEvent.ClassType.PY) {
            chapterLength = config.buttonPath.length - 1;
        } else {
            chapterLength = config.buttonPath.length;
        }

        enterClassTrack = new HashMap<String, Object>();
        enterClassTrack.put("is_free", BaseGame.EVENT.isFree());
        // The page name is the class type name with a fixed suffix. The putAll that follows can
        // overwrite is_free or current_page_name if the class data holds those keys.
        enterClassTrack.put("current_page_name", BaseGame.EVENT.getClassData().get("class_type_name") + "二级菜单");
        enterClassTrack.putAll(BaseGame.EVENT.getClassData());
        BaseGame.EVENT.track("enterClass", enterClassTrack);
        enterClassTrack.clear();

        // exe is disposed and set to null in hide, so getExe returns null after hide.
        exe = new BaseAsyncExe(10);
        progressStage = new ProgressStage();
        SpineAnim.initSpineType();

        mng = Resource.getResource();
        mng.addDir(R.common.sound.class);
        // LZ classes qualify when their class id, parsed from index 5 onward, is above 12: a tail
        // of "13" adds the assets, "12" does not. An id of 5 or fewer characters, or a non-numeric
        // tail, throws here.
        if (BaseGame.EVENT.getClassType() == BaseEvent.ClassType.SZ || BaseGame.EVENT.getClassType() == BaseEvent.ClassType.FZ
                || (BaseGame.EVENT.getClassType() == BaseEvent.ClassType.LZ && Integer.parseInt(BaseGame.EVENT.getClassId().substring(5)) > 12))
            mng.addDir(R.common.dogAssist.class);
    }

    public static BaseScreen getScreen() {
        return screen;
    }

    public void setChapter(BaseChapter chapter) {
        // The old chapter is disposed only when it still holds stages, because replay empties that
        // list after moving the stages into lastStages.
        if (currentChapter != null && currentChapter.getStages().size != 0)
            currentChapter.dispose();
        this.currentChapter = chapter;

        // The chapter payload is only prepared here, from class and chapter data; no event is
        // sent.
        enterChapterTrack = new HashMap<String, Object>();
        enterChapterTrack.put("is_free", BaseGame.EVENT.isFree());
        enterChapterTrack.putAll(BaseGame.EVENT.getClassData());
        enterChapterTrack.putAll(BaseGame.EVENT.getChapterData());
    }

    public void replay() {
        if (lastStages != null && lastStages.size > 0) {
            for (int i = 0; i < lastStages.size; i++)
                lastStages.get(i).dispose();
            lastStages.clear();
        }

        // The stages are moved to lastStages rather than disposed, because currentStage is still
        // one of them until the posted switch to the progress stage runs.
        lastStages.addAll(currentChapter().getStages());
        currentChapter().getStages().clear();
        currentChapter().setIsLoad(false);
        currentChapter().initDb();

        finishLoading = false;
        loadTime = 0;
        playStage(progressStage);

        // With a page loader, loading restarts at its start index. Otherwise a nested R class is
        // added by name: R's class name, the class id lower-cased in a fixed locale, "$", and the
        // chapter id.
        PageLoader pageLoader = currentChapter().getPageLoader();
        if (pageLoader != null)
            pageLoader.load(pageLoader.getStartIndex());
        else
            mng.addDir(R.class.getName() + BaseGame.EVENT.getClassId().toLowerCase(Locale.ENGLISH) + "$" + currentChapter().getChapterId());
    }

    /**
     * The equality check runs at call time, but the swap runs on a later frame, so two calls in
     * one frame both post a switch. The first stage shown becomes the input processor directly.
     * Each later stage inherits the previous stage's debug flag, and StageAnim runs the
     * transition.
     */
    public void playStage(final BaseStage stage) {
        if (currentStage != stage) {
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    if (currentStage != null) {
                        lastStage = currentStage;
                        currentStage = stage;
                        currentStage.setDebugAll(lastStage.getRoot().getDebug());
                        StageAnim.anim(lastStage, currentStage);
                    } else {
                        currentStage = stage;
                        Gdx.input.setInputProcessor(currentStage);
                    }
                }
            });
        }
    }

    /**
     * Releases what a transition leaves behind. It disposes the previous stage's video if that
     * stage is a VideoStage, clears lastStage so render stops drawing it, and disposes the stages
     * kept by replay.
     */
    public void clearLast() {
        if (lastStage instanceof VideoStage) {
            VideoPlayer vp = ((VideoStage) lastStage).getVideo();
            if (vp != null)
                vp.dispose();
        }
        this.lastStage = null;

        if (lastStages != null && lastStages.size > 0) {
            for (int i = 0; i < lastStages.size; i++)
                lastStages.get(i).dispose();
            lastStages.clear();
        }
    }

    public void next() {
        // If currentStage is not in the chapter's list, indexOf gives -1, so the first stage is
        // played.
        if (currentStage() != currentChapter.getStages().peek())
            playStage(currentChapter.getStages().get(currentChapter.getStages().indexOf(currentStage, true) + 1));
    }

    public void nextChapter() {
    }

    public void lastChapter() {
    }

    public boolean isLastChapter() {
        // With a chapterLength of 5, indices 5 and above count as last.
        return currentChapter.getChapterIndex() >= chapterLength;
    }

    public BaseStage lastStage() {
        return lastStage;
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Back and Escape are read only on desktop. onBack is empty here, so nothing happens
        // unless a subclass overrides it.
        if (Gdx.app.getType() == Application.ApplicationType.Desktop)
            if (Gdx.input.isKeyJustPressed(Input.Keys.BACK) || Gdx.input.isKeyJustPressed(Input.Keys.ESCAPE))
                onBack(false);

        renderStage(delta, false);
    }

    /**
     * render always passes force as false, so neither stage acts while paused; both are still
     * drawn, and the one drawn later appears on top.
     */
    private void renderStage(float delta, boolean force) {
        if (stageOrderBack) {
            if (currentStage() != null) {
                if (!paused || force)
                    currentStage().act(delta);
                currentStage().draw();
            }

            if (lastStage != null) {
                lastStage.draw();
                if (!paused || force)
                    lastStage.act(delta);
            }
        } else {
            if (lastStage != null) {
                lastStage.draw();
                if (!paused || force)
                    lastStage.act(delta);
            }

            if (currentStage() != null) {
                if (!paused || force)
                    currentStage().act(delta);
                currentStage().draw();
            }
        }
    }

    public void setStageOrderBack(boolean stageOrderBack) {
        this.stageOrderBack = stageOrderBack;
    }

    @Override
    public void resize(int width, int height) {
        // Only the current stage's viewport is resized. Other stages keep their old size until
        // they become current and the window is resized again.
        if (currentStage != null)
            currentStage.getViewport().update(width, height);
    }

    @Override
    public void pause() {
        // A finger still down when the app pauses gets a touchUp with pointer 0 and button 0. This
        // requires a non-null currentStage.
        if (Gdx.input.isTouched())
            currentStage.touchUp(Gdx.input.getX(), Gdx.input.getY(), 0, 0);
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
        // Releases the screen's own objects first, then the static caches, then the resource
        // manager and singletons. After hide, exe is null and getScreen returns null.
        Gdx.app.log("BaseScreen", "hide");
        currentStage = null;

        if (currentChapter != null) {
            currentChapter.dispose();
            currentChapter = null;
        }

        if (progressStage != null) {
            progressStage.dispose();
            progressStage = null;
        }

        if (finishWindow != null) {
            finishWindow.dispose();
            finishWindow = null;
        }

        if (parentController != null) {
            parentController.dispose();
            parentController = null;
        }

        exe.dispose();
        exe = null;

        SpineAnim.disposeAll();

        PraiseVoice.dispose();
        TitleEffect.dispose();
        FilterImage.disposeFilterShader();
        BaseSound.disposeAll();
        BaseSpine.disposeBatch();

        mng = null;
        Resource.getResource().dispose();
        ChapterManager.dispose();
        BaseSpeech.getInstance().dispose();

        dispose();
    }

    public void dispose() {
        screen = null;
    }

    public void onBack(boolean force) {
    }

    public BaseChapter currentChapter() {
        return currentChapter;
    }

    @Override
    public void show() {
    }

    public BaseStage currentStage() {
        return currentStage;
    }

    /**
     * Requires a non-null currentStage, and a VideoStage with a video. On resume, each stored
     * track plays only if the current stage still lists that exact object, so a stage switched in
     * while paused does not replay the old stage's music.
     */
    public void setPaused(boolean paused) {
        this.paused = paused;

        if (paused) {
            musics.clear();
            for (Music m : currentStage.getMusics()) {
                if (m.isPlaying()) {
                    musics.add(m);
                    m.pause();
                }
            }

            if (currentStage instanceof VideoStage)
                ((VideoStage) currentStage).getVideo().pause();
        } else {
            for (Music music : musics)
                if (currentStage().getMusics().contains(music, false))
                    music.play();
            musics.clear();

            if (currentStage instanceof VideoStage)
                ((VideoStage) currentStage).getVideo().play();
        }
    }

    public boolean isPaused() {
        return paused;
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }

    public FinishWindow getFinishWindow() {
        return finishWindow;
    }

    public ParentController getParentController() {
        // Created on first request; hide disposes it and sets it to null, so a later call builds a
        // new one.
        if (parentController == null)
            parentController = new ParentController();
        return parentController;
    }

    public BaseAsyncExe getExe() {
        return exe;
    }

    public boolean queryChapterComp(String chId) {
        // Outside product mode every chapter counts as complete. In product mode the database
        // lookup for the user and chapter must return non-zero.
        return !BaseGame.EVENT.isProduct() || BaseDb.getInstance().queryChapterComp(BaseGame.EVENT.getUid(), chId) != 0;
    }

    public int getChapterLength() {
        return chapterLength;
    }
}
