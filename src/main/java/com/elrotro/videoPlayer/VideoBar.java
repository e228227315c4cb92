/*
 * Draws and drives the controls laid over a VideoPlayer: back, skip, play/pause/replay, a language
 * toggle, a progress bar and, for word videos, a row of word images that jump to time points. The
 * constructor builds and lays out the actors, picks which to add from the video type, and
 * registers the player's finish callback. initListener wires a shared button listener, a tap
 * listener on the player that toggles the bar, and listener1 for the word images. Each frame act
 * reads the player position to update the bar and move the highlighted word. When points is set,
 * act also indexes wordImg, so setWordPath goes with setPoints.
 */
package com.elrotro.videoPlayer;

import cn.mirato.utils.Base;
import cn.mirato.utils.BaseGame;
import cn.mirato.utils.BaseGroup;
import cn.mirato.utils.BaseImage;
import cn.mirato.utils.BaseScreen;
import cn.mirato.utils.BaseStage;
import cn.mirato.utils.Resource;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.elrotro.videoStage.VideoStage;

public class VideoBar extends BaseGroup{
    private BaseStage stage;
    private ProgressBar progressBar;
    private BaseImage back;
    private BaseImage btnNext;
    private BaseImage btnPlay;
    private BaseImage barBg;
    private TextureRegion barFg;
    /**
     * Time points compared with player.currentPosition(); word i spans points[i] to points[i+1],
     * so the last entry marks the end of the last word.
     */
    private Integer[] points;
    private VideoPlayer player;
    /**
     * Lets the shared button listener handle one click at a time; each branch decides when to set
     * it back, and the back and non-word skip branches hand off to the stage without doing so.
     */
    private boolean clickEnable = true;
    /**
     * 1-based index of the highlighted word, so wordImg[crtProgress - 1] is the current word; 0
     * means points[0] has not been passed yet.
     */
    private int crtProgress = 0;
    private BaseImage btnLanguage;
    private String[] videoPaths;
    /**
     * True once playback has ended; while true, taps on the player no longer toggle the bar.
     */
    private boolean finish;
    private String[] wordPath;
    private BaseImage[] wordImg;
    private ClickListener listener1;
    private VideoStage.VideoType type;
    /**
     * Highest progress fraction (0 to 1) reached, read through getMaxProgress; the non-word skip
     * forces it to 1.
     */
    private float maxProgress;
    /**
     * Set when the current chapter is not recorded complete and this is not a writing lesson; it
     * hides skip and greys out the word images so they ignore clicks.
     */
    private boolean firstPlay;
    /**
     * These hex strings are also stored as each word image's user object, which listener1 reads to
     * tell grey (unclickable) words apart.
     */
    private static final String GREEN = "3fe718";
    private static final String ORANGE = "d9881f";
    private static final String GRAY = "9B9B9B";

    public VideoBar(BaseStage stage, VideoPlayer player, VideoStage.VideoType videoType) {
        this.stage = stage;
        this.player = player;
        this.type = videoType;
        setSize(BaseGame.WIDTH, BaseGame.HEIGHT);
        // On desktop the bar starts visible and the local videoType is forced to videoBar, which
        // only changes which actors the switch below adds; the type field keeps the passed value.
        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            videoType = VideoStage.VideoType.videoBar;
            setVisible(true);
        } else {
            setVisible(false);
        }
        String chapterId = BaseScreen.getScreen().currentChapter().getChapterId();
        if (!BaseScreen.getScreen().queryChapterComp(chapterId) && !BaseGame.EVENT.isWritingLesson()) {
            firstPlay = true;
        }
        // The full-screen group itself does not catch touches; only its children do.
        setTouchable(Touchable.childrenOnly);
        back = new BaseImage("common/ui/game/back.png");
        btnNext = new BaseImage("common/ui/game/next.png");
        btnPlay = new BaseImage("common/ui/game/stop.png");
        btnPlay.setName("pause");
        btnLanguage = new BaseImage();

        // Class ids containing "lo" use a different bar skin.
        if (BaseGame.EVENT.getClassId().contains("lo")) {
            barBg = new BaseImage("common/ui/game/lo_bar_bg.png");
            barFg = new TextureRegion((Texture) Resource.getResource().get("common/ui/game/lo_bar_fg.png"));
        } else {
            barBg = new BaseImage("common/ui/game/bar_bg.png");
            barFg = new TextureRegion((Texture) Resource.getResource().get("common/ui/game/bar_fg.png"));
        }
        progressBar = new ProgressBar();
        Base.setPosInt(back, stage.getOffset(Align.left) + 30, getHeight() - 120, Align.bottomLeft);
        Base.setPosInt(barBg, getWidth() * 0.5f, getHeight() - 30, Align.top);
        // The progress actor is sized to the full foreground texture; setProgress later narrows
        // barFg's region width to show the share played.
        progressBar.setSize(barFg.getRegionWidth(), barFg.getRegionHeight());
        Base.setPosInt(progressBar, barBg.getX(Align.center), barBg.getY(Align.center), Align.center);
        Base.setPosInt(btnNext, stage.getOffset(Align.right) - 30, getHeight() - 30, Align.topRight);
        Base.setPosInt(btnLanguage, stage.getOffset(Align.left), 100, Align.bottomLeft);
        Base.setPosInt(btnPlay, getWidth() * 0.5f, 30, Align.bottom);
        if (firstPlay) {
            btnNext.setVisible(false);
        }
        initListener();
        // controlBar and none show only the back button; wordsBar hides play until the video ends.
        switch (videoType) {
            case videoBar:
                addActors(back, barBg, progressBar, btnNext, btnPlay);
                break;
            case wordsBar:
                addActors(back, barBg, progressBar, btnNext, btnPlay);
                btnPlay.setVisible(false);
                break;
            case lauChangeBar:
                addActors(back, barBg, progressBar, btnNext, btnPlay, btnLanguage);
                break;
            case controlBar:
            case none:
                addActor(back);
                break;
        }
        // On end: stop the time count, clear any pending auto-hide so the bar stays up, hide the
        // word row or show skip, fill the bar, then after 3 seconds report the study point
        // complete and run the stage's finish callback.
        player.setOnFinish(new Runnable() {
            @Override
            public void run() {
                player.timeStop();
                finish = true;
                clearActions();
                setVisible(true);
                if (type == VideoStage.VideoType.wordsBar) {
                    for (int i = 0; i < wordImg.length; i++) {
                        wordImg[i].setVisible(false);
                    }
                } else {
                    btnNext.setVisible(true);
                }
                btnLanguage.setVisible(true);
                setProgress(1);
                // The play button becomes a replay button on the next frame; the click listener
                // recognises it by the name "replay".
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        btnPlay.setVisible(true);
                        btnPlay.setDrawable("common/ui/game/replay.png");
                        btnPlay.setName("replay");
                    }
                });
                addAction(Actions.delay(3, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        stage.setStudyPointComplete(true);
                        // Total watch time in milliseconds is reported in whole seconds; the int
                        // cast applies before the division, e.g. 95400 gives 95.
                        stage.setVideoProgress((int) player.getTotalTime() / 1000);
                        stage.trackStudyPoint();
                        stage.getOnFinish().run();
                    }
                })));
            }
        });
    }

    /**
     * Builds one image per word path, centred across the width with 100 between centres, e.g. 3
     * words on a width of 1280 give startX 540 and centres at 540, 640, 740. The images start
     * hidden until act passes points[0], and they use listener1, which the constructor has already
     * created through initListener.
     */
    private void initWordImages() {
        float margin = 100;
        wordImg = new BaseImage[wordPath.length];
        float startX = (getWidth() - (wordPath.length - 1) * margin) / 2;
        for (int i = 0; i < wordImg.length; i++) {
            wordImg[i] = new BaseImage(wordPath[i]);
            wordImg[i].setPosition(i * margin + startX, 10, Align.bottom);
            if (firstPlay) {
                wordImg[i].setColor(Color.valueOf(GRAY));
                wordImg[i].setUserObject(GRAY);
            } else {
                wordImg[i].setColor(Color.valueOf(ORANGE));
                wordImg[i].setUserObject(ORANGE);
            }
            Base.intPos(wordImg[i]);
            // The index is kept as the name so listener1 can map a click back to its word and its
            // time point.
            wordImg[i].setName(i + "");
            wordImg[i].addListener(listener1);
            wordImg[i].setVisible(false);
            addActor(wordImg[i]);
        }
    }

    private void initListener() {
        ClickListener listener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Each handled click cancels pending auto-hides and locks further clicks.
                if (clickEnable) {
                    Actor actor = event.getListenerActor();
                    clearActions();
                    clickEnable = false;
                    if (actor == back) {
                        BaseGame.EVENT.trackModuleClick("视频工具", "button1", "返回");
                        if (player.isPlaying()) {
                            player.timeStop();
                        }
                        // Time played so far is added first, so the stage receives the total in
                        // seconds.
                        stage.setVideoProgress((int) player.getTotalTime() / 1000);
                        BaseScreen.getScreen().onBack(false);
                    } else if (actor == btnNext) {
                        BaseGame.EVENT.trackModuleClick("视频工具", "button2", "跳过");
                        // For word videos, skip jumps to the first word's time point instead of
                        // ending the video.
                        if (type == VideoStage.VideoType.wordsBar) {
                            actor.setVisible(false);
                            player.seekTo(points[0]);
                            clickEnable = true;
                        } else {
                            // Otherwise skip counts as watching to the end: progress is forced to
                            // 1 and the stage's finish callback runs without waiting for the
                            // player.
                            player.pause();
                            maxProgress = 1;
                            stage.setVideoProgress((int) player.getTotalTime() / 1000);
                            stage.trackStudyPoint();
                            stage.getOnFinish().run();
                        }
                    } else if (actor == btnPlay) {
                        // The name tracks the button state: "replay" after the end, "stop" while
                        // playing, "play" while paused.
                        if (btnPlay.getName().equals("replay")) {
                            BaseGame.EVENT.trackModuleClick("视频工具", "button5", "重播");
                            finish = false;
                            player.seekTo(0);
                            player.play();
                            if (type == VideoStage.VideoType.wordsBar) {
                                btnPlay.setVisible(false);
                                btnNext.setVisible(true);
                                // Resetting crtProgress lets act repeat the first-word step,
                                // showing the word row again once points[0] is passed.
                                crtProgress = 0;
                            } else {
                                btnPlay.setDrawable("common/ui/game/stop.png");
                                btnPlay.setName("stop");
                            }
                            addAction(delayHide());
                        } else if (player.isPlaying()) {
                            BaseGame.EVENT.trackModuleClick("视频工具", "button3", "暂停");
                            player.pause();
                            btnPlay.setDrawable("common/ui/game/play.png");
                            btnPlay.setName("play");
                        } else {
                            BaseGame.EVENT.trackModuleClick("视频工具", "button4", "播放");
                            player.play();
                            btnPlay.setDrawable("common/ui/game/stop.png");
                            btnPlay.setName("stop");
                            addAction(delayHide());
                        }
                        clickEnable = true;
                    } else if (actor == btnLanguage) {
                        BaseGame.EVENT.trackModuleClick("视频工具", "button6", "中英文切换");
                        finish = false;
                        // Resume position for the other language file: restart from 0 if over 95%
                        // was watched, e.g. 58000 of 60000 gives 0.967 and restarts; otherwise
                        // keep the current position.
                        int i = player.currentPosition() * 1.0f / player.duration() > 0.95f ? 0 : player.currentPosition();
                        // Once the new file is prepared, play, seek to the saved position, then
                        // re-enable clicks half a second later.
                        player.setOnPrepare(new Runnable() {
                            @Override
                            public void run() {
                                player.play();
                                player.seekTo(i);
                                btnLanguage.clearActions();
                                btnLanguage.addAction(Actions.delay(0.5f, Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        clickEnable = true;
                                    }
                                })));
                            }
                        });
                        // Re-enables clicks after 1.5 seconds even if the prepare callback has not
                        // run by then.
                        btnLanguage.addAction(Actions.delay(1.5f, Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                clickEnable = true;
                            }
                        })));
                        // The name holds the language in use: "ch" loads videoPaths[0], renames to
                        // "en" and saves setting 1; any other name loads videoPaths[1], renames to
                        // "ch" and saves setting 0.
                        if (btnLanguage.getName().equals("ch")) {
                            player.prepare(Resource.getFile(videoPaths[0]));
                            btnLanguage.setName("en");
                            btnLanguage.setDrawable("common/ui/game/btn_en.png");
                            BaseGame.EVENT.setDefaultLanguageSetting(1);
                        } else {
                            player.prepare(Resource.getFile(videoPaths[1]));
                            btnLanguage.setName("ch");
                            btnLanguage.setDrawable("common/ui/game/btn_ch.png");
                            BaseGame.EVENT.setDefaultLanguageSetting(0);
                        }


                        btnPlay.setDrawable("common/ui/game/stop.png");
                        btnPlay.setName("stop");
                        addAction(delayHide());
                    }
                }
            }
        };
        back.addListener(listener);
        btnNext.addListener(listener);
        btnPlay.addListener(listener);
        btnLanguage.addListener(listener);
        // While the video has not finished, tapping it toggles the bar; showing it schedules an
        // auto-hide.
        player.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!finish) {
                    if (isVisible()) {
                        setVisible(false);
                    } else {
                        setVisible(true);
                        addAction(delayHide());
                    }
                }
            }
        });
        // Grey words ignore clicks; otherwise the current word turns orange, the clicked one
        // green, and the player seeks to its time point, e.g. clicking image "2" sets crtProgress
        // to 3 and seeks to points[2].
        listener1 = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                BaseImage image = (BaseImage) event.getListenerActor();
                if (!((String) image.getUserObject()).equals(GRAY)) {
                    BaseGame.EVENT.trackModuleClick("视频工具", "button7", "认字视频进度切换");
                    int progress = Integer.parseInt(image.getName());
                    finish = false;
                    wordImg[crtProgress - 1].setColor(Color.valueOf(ORANGE));
                    wordImg[crtProgress - 1].setUserObject(ORANGE);
                    wordImg[progress].setColor(Color.valueOf(GREEN));
                    wordImg[progress].setUserObject(GREEN);
                    crtProgress = progress + 1;
                    player.seekTo(points[progress]);
                }
            }
        };
    }

    /**
     * Cancels every other pending action on the bar so only the newest hide timer runs, then
     * returns a 2.5-second delay that hides the bar only if the video is still playing; callers
     * add it with addAction.
     */
    private Action delayHide() {
        clearActions();
        return Actions.delay(2.5f, Actions.run(new Runnable() {
            @Override
            public void run() {
                if (player.isPlaying()) {
                    setVisible(false);
                }
            }
        }));
    }

    /**
     * Null is ignored and the previous array stays; otherwise the array is stored by reference.
     */
    public void setPoints(Integer... points) {
        if (points != null) {
            this.points = points;
        }
    }

    /**
     * Null is ignored; otherwise the word images are built right away from the paths.
     */
    public void setWordPath(String[] wordPath) {
        if (wordPath != null) {
            this.wordPath = wordPath;
            initWordImages();
        }
    }

    /**
     * Progress is a fraction from 0 to 1; the foreground region is cut to that share of the bar
     * width, e.g. 0.25 on a 400-wide bar draws 100 pixels. maxProgress only grows here.
     */
    public void setProgress(float progress) {
        if (progress > maxProgress) {
            maxProgress = progress;
        }
        barFg.setRegionWidth((int) (progressBar.getWidth() * progress));
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // The bar moves only while playing, so a paused or ended video keeps its last position.
        if (player.isPlaying()) {
            int current = player.currentPosition();
            setProgress((current * 1.0f / player.duration()));
            // highlight the word whose time point the video has reached
            if (points != null) {
                // The first time the position passes points[0], skip is hidden, the word row
                // appears and word 0 is highlighted.
                if (current > points[0] && crtProgress == 0) {
                    btnNext.setVisible(false);
                    for (int i = 0; i < wordImg.length; i++) {
                        wordImg[i].setVisible(true);
                    }
                    crtProgress = 1;
                    wordImg[crtProgress - 1].setColor(Color.valueOf(GREEN));
                    wordImg[crtProgress - 1].setUserObject(GREEN);
                }
                // Past the current word's end point the highlight moves on; for the last word
                // (crtProgress equals points.length - 1) it only turns orange and crtProgress
                // stays, so no index past points is read.
                if (crtProgress > 0 && current > points[crtProgress]) {
                    if (crtProgress == points.length - 1) {
                        wordImg[crtProgress - 1].setColor(Color.valueOf(ORANGE));
                        wordImg[crtProgress - 1].setUserObject(ORANGE);
                    } else {
                        crtProgress += 1;
                        wordImg[crtProgress - 1].setColor(Color.valueOf(GREEN));
                        wordImg[crtProgress - 1].setUserObject(GREEN);
                        wordImg[crtProgress - 2].setColor(Color.valueOf(ORANGE));
                        wordImg[crtProgress - 2].setUserObject(ORANGE);
                    }
                }
            }
        }
    }

    public BaseImage getBtnLanguage() {
        return btnLanguage;
    }

    public void setVideoPaths(String... videoPaths) {
        this.videoPaths = videoPaths;
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    public float getMaxProgress() {
        return maxProgress;
    }

    /**
     * Draws barFg at this actor's position; the region width set by setProgress decides how much
     * shows.
     */
    private class ProgressBar extends Actor {
        @Override
        public void draw(Batch batch, float parentAlpha) {
            batch.draw(barFg, getX(), getY());
        }
    }

}
