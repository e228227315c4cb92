/*
 * Plays one video on a stage behind a VideoBar and reports it as a study point. Every constructor
 * chains down to the last one, which builds the player and bar, picks the file and sets volume.
 * Playback starts in the prepare callback, but it is paused again unless show() has already run.
 * act() scales the video once its size is known. onBack() runs the finish callback once when this
 * is the last stage of the chapter.
 */
package com.elrotro.videoStage;

import cn.mirato.utils.Base;
import cn.mirato.utils.BaseEvent;
import cn.mirato.utils.BaseGame;
import cn.mirato.utils.BaseScreen;
import cn.mirato.utils.BaseStage;
import cn.mirato.utils.Resource;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Align;
import com.elrotro.videoPlayer.VideoBar;
import com.elrotro.videoPlayer.VideoPlayer;

import java.util.HashMap;

public class VideoStage extends BaseStage {

    public enum VideoType {none, videoBar, controlBar, wordsBar, lauChangeBar}

    /**
     * Set by show() and read by the prepare callback, so a video that finishes preparing before
     * the stage is shown stays paused.
     */
    private boolean isShow;
    protected VideoPlayer video;
    protected VideoBar bar;
    /**
     * Set before the finish callback runs in onBack(), so later back presses on the last stage
     * only return false.
     */
    public boolean hasRunOnFinish;
    /**
     * Becomes true after the one scaling pass in act().
     */
    private boolean isScale;

    public VideoStage(String chId, Integer name) {
        this(chId, name, VideoType.none, null, (String[]) null);
    }

    public VideoStage(String chId, Integer name, VideoType type) {
        this(chId, name, type, null, (String[]) null);
    }

    public VideoStage(String chId, Integer name, VideoType type, Integer[] points) {
        this(chId, name, VideoType.videoBar, null, null, 0.8f);
    }

    public VideoStage(String chId, Integer name, VideoType type, Integer[] points, String[] wordPath) {
        this(chId, name, type, points, wordPath, 0.8f);
    }

    public VideoStage(String chId, Integer name, VideoType type, Integer[] points, String[] wordPath, float volume) {
        this(chId, name, type, points, wordPath, volume, null);
    }

    public VideoStage(String chId, Integer name, HashMap<String, Object> track) {
        this(chId, name, VideoType.none, null, null, track);
    }

    public VideoStage(String chId, Integer name, VideoType type, HashMap<String, Object> track) {
        this(chId, name, type, null, null, track);
    }

    public VideoStage(String chId, Integer name, VideoType type, Integer[] points, HashMap<String, Object> track) {
        this(chId, name, VideoType.videoBar, null, null, 0.8f, track);
    }

    public VideoStage(String chId, Integer name, VideoType type, Integer[] points, String[] wordPath, HashMap<String, Object> track) {
        this(chId, name, type, points, wordPath, 0.8f, track);
    }

    public VideoStage(String chId, Integer name, VideoType type, Integer[] points, String[] wordPath, float volume, HashMap<String, Object> track) {
        super(chId);
        if (track != null) {
            processType = "视频";
            processName = (String) track.get("videoName");
            studyPoint.put("chapter_process_point_id", 1);
            // substring(2) drops the first two characters of chId and name + 1 counts from one, so
            // chId "ab3" with name 0 gives "…关卡3视频1".
            studyPoint.put("chapter_process_point_name", BaseGame.EVENT.getClassTypeName() + "第" + BaseGame.EVENT.getClassIndex() + "课关卡" + chId.substring(2) + "视频" + (name + 1));
        }
        video = BaseGame.EVENT.createVideoPlayer();
        bar = new VideoBar(this, video, type);
        bar.setPoints(points);
        bar.setWordPath(wordPath);
        addActors(video, bar);

        if (type == VideoType.lauChangeBar) {
            bar.setVideoPaths(getVideoPath(chId, name, 0), getVideoPath(chId, name, 1));
            // The language button is moved just after the bar in the root, so the button is drawn
            // above the bar.
            getRoot().addActorAfter(bar, bar.getBtnLanguage());
            if (BaseGame.EVENT.isAppMode()) {
                // In app mode, setting 1 labels the button "en" and loads the plain file. Any
                // other setting, and every non-app run, labels it "ch" and loads the "_en" file.
                if (BaseGame.EVENT.getDefaultLanguageSetting() == 1) {
                    bar.getBtnLanguage().setDrawable("common/ui/game/btn_en.png");
                    bar.getBtnLanguage().setName("en");
                    video.prepare(Resource.getFile(getVideoPath(chId, name, 0)));
                } else {
                    bar.getBtnLanguage().setDrawable("common/ui/game/btn_ch.png");
                    bar.getBtnLanguage().setName("ch");
                    video.prepare(Resource.getFile(getVideoPath(chId, name, 1)));
                }
            } else {
                bar.getBtnLanguage().setDrawable("common/ui/game/btn_ch.png");
                bar.getBtnLanguage().setName("ch");
                video.prepare(Resource.getFile(getVideoPath(chId, name, 1)));
            }
        } else {
            video.prepare(Resource.getFile(getVideoPath(chId, name, 0)));
        }
        video.setVolume(volume);
        // The callback plays and then pauses if the stage is hidden. show() later resumes
        // playback.
        video.setOnPrepare(new Runnable() {
            @Override
            public void run() {
                video.play();
                if (!isShow) video.pause();
            }
        });
    }

    private String getVideoPath(String chId, int name, int index) {
        // Index 0 gives the plain name and any other index adds "_en". For example, class id "c1",
        // chId "s2", name 3 and index 1 give "videos/c1_s2_3_en.mp4".
        return "videos/" + BaseGame.EVENT.getClassId() + "_" + chId + "_" + name + (index == 0 ? "" : "_en") + ".mp4";

    }

    @Override
    public void asyncLoad() {

    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // A zero width or height means the video size is not known yet, so the check is retried
        // every frame until both are non-zero.
        if (isScale || video == null || video.getWidth() * video.getHeight() == 0) return;
        isScale = true;

        video.setOrigin(Align.center);
        Base.setPosInt(video, getWidth() / 2, getHeight() / 2, Align.center);

        // The usable width leaves getOffset(Align.left) free on both sides.
        float screenW = Gdx.graphics.getWidth(), screenH = Gdx.graphics.getHeight(), videoW = getWidth() - getOffset(Align.left) * 2, videoH = getHeight();

        // Uniform fit: if the area is at least as wide as the video's aspect, the height fills it,
        // otherwise the width does. A 1600x900 area with a 1280x720 video gives a scale of 900/720
        // = 1.25.
        if (BaseGame.EVENT.isNew()) {
            if (videoW / videoH >= video.getWidth() / video.getHeight()) {
                video.setScale(videoH / video.getHeight());
            } else {
                video.setScale(videoW / video.getWidth());
            }
        } else {
            // k is the screen aspect divided by the area aspect, rounded to two decimals, and it
            // corrects one axis. A 2400x1080 screen and a 1600x900 area give k = 1.25, a 1280x720
            // video gets scale 1.25, and scaleX becomes 1.25/1.25 = 1.0.
            float k = screenW * videoH / screenH / videoW;
            k = MathUtils.round(k * 100) / 100f;
            if (k >= 1) {
                video.setScale(videoH / video.getHeight());
                video.setScaleX(video.getScaleX() / k);
            } else {
                video.setScale(videoW / video.getWidth());
                video.setScaleY(video.getScaleY() * k);
            }
        }

        System.out.println("screenWidth:" + screenW + "\tscreenHeight:" + screenH + "\tstageWidth:" + videoW + "\tstageHeight:" + videoH + "\tvideo.scaleX:" + video.getScaleX() + "\tvideo.scaleY:" + video.getScaleY());
    }

    @Override
    public void show() {
        super.show();
        isShow = true;
        video.play();
    }

    @Override
    public void hide() {
        video.pause();
        super.hide();
    }

    @Override
    public int getScore() {
        return 100;
    }

    public VideoPlayer getVideo() {
        return video;
    }

    @Override
    public boolean onBack() {
        // Recorded on every back press, before any branch.
        trackStudyPoint();
        if (BaseScreen.getScreen().getFinishWindow() != null && BaseScreen.getScreen().getFinishWindow().isShow()) {
            return super.onBack();
        }
        int size = BaseScreen.getScreen().currentChapter().getStages().size;
        // An empty stage list falls back to the default and avoids get(-1).
        if (size == 0) return super.onBack();
        // The default back is used unless this is both the current stage and the chapter's last
        // stage, and the class type is not XZ.
        if (this != BaseScreen.getScreen().currentStage() || this != BaseScreen.getScreen().currentChapter().getStages().get(size - 1) || BaseGame.EVENT.getClassType() == BaseEvent.ClassType.XZ) {
            return super.onBack();
        }
        // The finish callback is run without a null check, so the last stage needs one set.
        if (!hasRunOnFinish) {
            video.pause();
            hasRunOnFinish = true;
            getOnFinish().run();
        }
        return false;
    }

}
