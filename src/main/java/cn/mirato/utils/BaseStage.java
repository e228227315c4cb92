/*
 * A scene2d Stage base that owns background music and sounds, counts wrong answers per study id,
 * and keeps two analytics maps sent through BaseGame.EVENT. The constructor chooses the viewport
 * and seeds both maps from class and chapter data; trackStage and trackStudyPoint add the process
 * fields and send them. hide and show flip isHide and release music between visits. dispose walks
 * the actor tree, disposing or removing actors, then releases all audio before the Stage itself.
 */
package cn.mirato.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.elrotro.widget.BaseSplash;
import com.elrotro.widget.FinishWindow;
import com.elrotro.widget.RecordIcon;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class BaseStage extends Stage {
    private BaseMusic bgm;
    private String stageName;
    private Runnable onFinish;
    public boolean isHide;//是否在隐藏
    /**
     * Music registered through addmusic; hide and dispose dispose every entry.
     */
    private Array<BaseMusic> baseMusics = new Array<BaseMusic>();
    /**
     * Raw Music objects of the same entries, kept alongside baseMusics.
     */
    private Array<Music> musics = new Array<Music>();
    private BaseSound sounds;
    private Object userData;//用户自定义数据
    /**
     * Count per study id, built by setWrong and cleared on dispose.
     */
    private Map<String, Integer> wrongs = new HashMap<String, Integer>();
    private int processId;//studyProcess
    protected String processName;//studyProcess
    protected String processType = "游戏";//studyProcess

    /**
     * Sent as the studyProcess event by trackStage; the same map object is reused for every send.
     */
    private HashMap<String, Object> studyProcess;
    /**
     * trackStudyPoint sends a copy of this map and then resets its completion flag.
     */
    protected HashMap<String, Object> studyPoint;

    public BaseStage(String stageName, float width, float height, Object userData) {
        // EVENT.isNew selects a ScalingViewport with fillY, which keeps the full height and crops
        // or extends the sides; otherwise a StretchViewport fills the screen by distorting.
        super((BaseGame.EVENT.isNew()) ? new ScalingViewport(Scaling.fillY, width, height) : new StretchViewport(width, height));
        setName(stageName);
        this.userData = userData;

        studyProcess = new HashMap<>();
        // Chapter data is added after class data, so it wins on any shared key.
        studyProcess.putAll(BaseGame.EVENT.getClassData());
        studyProcess.putAll(BaseGame.EVENT.getChapterData());
        studyProcess.put("chapter_process_is_complete", false);

        studyPoint = new HashMap<>();
        studyPoint.putAll(BaseGame.EVENT.getClassData());
        studyPoint.putAll(BaseGame.EVENT.getChapterData());
        studyPoint.put("chapter_process_point_is_complete", false);
    }

    public BaseStage(String stageName) {
        this(stageName, BaseGame.WIDTH, BaseGame.HEIGHT);
    }

    public BaseStage(String stageName, float width, float height) {
        this(stageName, width, height, null);
    }

    protected void fitScreen() {
        float w = Gdx.graphics.getWidth();
        float h = Gdx.graphics.getHeight();
        float ratio = w / h;
        // The camera shows the stage's full width when the screen is wider than the stage, and
        // otherwise its full height: a 1280x720 stage on a 2400x1080 screen gives w 1280 and h
        // 576.
        if (ratio > getWidth() / getHeight()) {
            w = getWidth();
            h = w / ratio;
        }
        else {
            h = getHeight();
            w = h * ratio;
        }
        OrthographicCamera camera = (OrthographicCamera)getCamera();
        camera.setToOrtho(false, w, h);
        // setToOrtho centres on (w/2, h/2); translating by half the leftover, (0, 72) in that
        // example, centres the view on the stage.
        camera.translate(new Vector2((getWidth() - w) / 2, (getHeight() - h) / 2));
        camera.update();
    }

    public float getOffset(int align) {
        float offset = 0;
        float w = Gdx.graphics.getWidth();
        float h = Gdx.graphics.getHeight();
        float radio = w / h;
        float stageRatio = getWidth() / getHeight();
        // True when the screen is narrower than the stage, so fillY crops the sides.
        boolean cutX = radio < stageRatio;
        switch (align) {
        case Align.top:
            offset = getHeight();
            break;
        case Align.left:
            // Left and right edges move inward by the width cropped per side: a 1280x720 stage on
            // a 4:3 screen gives 720 * (1.778 - 1.333) / 2 = 160, so left is 160 and right is
            // 1120.
            if (cutX && BaseGame.EVENT.isNew()) {
                offset = getHeight() * (stageRatio - radio) / 2f;
            }
            break;
        case Align.right:
            offset = getWidth();
            if (cutX && BaseGame.EVENT.isNew()) {
                offset -= getHeight() * (stageRatio - radio) / 2f;
            }
            break;
        }
        // Other alignments, bottom among them, return 0.
        return offset;
    }

    public void asyncLoad() {
    }

    public void addActors(Actor... actors) {
        for (Actor actor : actors) {
            addActor(actor);
        }
    }

    //播放背景声
    public void playBgm(String bgmName, float volume) {
        // A negative volume falls back to 0.45; the music is built with this stage and plays
        // looping.
        bgm = new BaseMusic(this, bgmName, volume < 0 ? 0.45f : volume);
        bgm.play(true);
    }

    public void playBgm(String bgmName) {
        playBgm(bgmName, 0.45f);
    }

    public BaseMusic getBgm() {
        return bgm;
    }

    //暂停背景声
    public void bgmPause() {
        if (null != bgm) {
			bgm.pause();
		}
    }

    public Object getUserData() {
        return userData;
    }

    @Override
    public void dispose() {
        // Breadth-first walk: the list grows as groups are found, and the index loop reaches each
        // appended group in turn.
        LinkedList<Group> groupArray = new LinkedList<Group>();
        groupArray.add(getRoot());
        for (int i = 0; i < groupArray.size(); i++) {
            Group group = groupArray.get(i);
            // Children are copied first because removing actors changes the live child array
            // during the loop.
            for (Actor actor : new Array<Actor>(group.getChildren())) {
                // A FinishWindow is neither removed nor walked into, so it and its children stay
                // attached.
                if (actor instanceof FinishWindow) {
                    // 完成窗口保留不处理
                }
                else if (actor instanceof RecordIcon) {
                    actor.remove();
                }
                else if (actor instanceof BaseGroup) {
                    ((BaseGroup)actor).dispose();
                }
                else {
                    // Failures from either dispose interface are printed and skipped, so one
                    // failing actor does not stop the teardown of the rest.
                    if (actor instanceof Disposable) {
                        try {
                            ((Disposable)actor).dispose();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                    else if (actor instanceof Dispose) {
                        try {
                            ((Dispose)actor).dispose();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                    // Groups are queued so their children get the same treatment and are removed
                    // afterwards; other actors leave the tree now.
                    if (actor instanceof Group) {
                        groupArray.add(((Group)actor));
                    }
                    else {
                        actor.remove();
                    }
                }
            }
        }
        // Removes every queued group, the root included, once all children have been handled.
        for (Group actor : groupArray) {
            actor.remove();
        }
        groupArray.clear();
        //声音方面
        if (null != bgm) {
			// bgm joins the list so it is disposed with the other music in one pass.
			baseMusics.add(bgm);
		}
        for (BaseMusic music : baseMusics) {
			music.dispose();
		}
        baseMusics.clear();
        if (null != sounds) {
            sounds.dispose();
            sounds = null;
        }
        wrongs.clear();
        // The Stage's own dispose comes last, after actors and audio are released.
        super.dispose();
    }

    public String getName() {
        return stageName;
    }

    public void setName(String name) {
        this.stageName = name;
    }

    public boolean onBack() {
        return true;
    }

    public void hide() {
        // Registered music is disposed, not just paused, and the list is emptied; sounds are only
        // stopped and stay set.
        for (BaseMusic bm : baseMusics) {
			bm.dispose();
		}
        baseMusics.clear();
        if (null != sounds) {
			sounds.stop();
		}
        isHide = true;
    }

    public void show() {
        isHide = false;
    }

    /**
     * -1 is the default when a stage does not report a score.
     */
    public int getScore() {
        return -1;
    }

    public void setOnfinish(Runnable onFinish) {
        this.onFinish = onFinish;
    }

    public Runnable getOnFinish() {
        return onFinish;
    }

    public String getGameId() {
        // Last segment of the class's package name: a class in a.b.quiz gives "quiz".
        String[] strs = getClass().getPackage().getName().split("\\.");
        return strs[strs.length - 1];
    }

    public void addmusic(BaseMusic baseMusic) {
        baseMusics.add(baseMusic);
        musics.add(baseMusic.getMusic());
    }

    public Array<Music> getMusics() {
        return musics;
    }

    public Array<BaseMusic> getBaseMusics() {
        return baseMusics;
    }

    public void setSounds(BaseSound sounds) {
        this.sounds = sounds;
    }

    public BaseSound getSounds() {
        return sounds;
    }

    //记录错误次数
    public void setWrong(String studyId) {

        // The first wrong answer for an id stores 1, and each later one adds 1.
        int times = 1;
        if (wrongs.containsKey(studyId)) {
            times += wrongs.get(studyId);
        }
        wrongs.put(studyId, times);
    }

    public Map<String, Integer> getWrong() {
        return wrongs;
    }

    public void trackStage() {
        System.out.println("trackStage : " + BaseGame.EVENT.getConfig().trackProcess);
        // Nothing is sent for a splash stage or when process tracking is off in the config.
        if (this instanceof BaseSplash || !BaseGame.EVENT.getConfig().trackProcess) return;
        studyProcess.put("is_free", BaseGame.EVENT.isFree());
        studyProcess.put("chapter_process_id", processId);
        studyProcess.put("chapter_process_name", processName);
        studyProcess.put("chapter_process_type", processType);

        // The live map is passed, and changes made through setProcess go out with the next call.
        BaseGame.EVENT.track("studyProcess", studyProcess);
    }

    public void trackStudyPoint() {
        if (this instanceof BaseSplash || !BaseGame.EVENT.getConfig().trackProcess) return;
        studyPoint.put("is_free", BaseGame.EVENT.isFree());
        studyPoint.put("chapter_process_id", processId);
        studyPoint.put("chapter_process_name", processName);
        studyPoint.put("chapter_process_type", processType);

        // A copy is sent because the completion flag is reset right after, so each point is
        // reported complete once unless it is set again.
        BaseGame.EVENT.track("studyPoint", new HashMap<>(studyPoint));
        studyPoint.put("chapter_process_point_is_complete", false);
    }

    public HashMap<String, Object> getProcess() {
        return studyProcess;
    }

    public void setProcess(String key, Object data) {
        studyProcess.put(key, data);
    }

    public int getProcessId() {
        return processId;
    }

    public void setProcessId(int processId) {
        this.processId = processId;
    }

    public String getProcessName() {
        return processName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public void setProcessComplete(boolean complete) {
        // Sent with the next trackStage call.
        studyProcess.put("chapter_process_is_complete", complete);
    }

    public void setStudyPointComplete(boolean complete) {
        // Stays set until the next trackStudyPoint resets it.
        studyPoint.put("chapter_process_point_is_complete", complete);
    }

    public void setStudyPoint(int processPointId, String processPointName) {
        // Both keys stay in the map and go out with every later study point until replaced.
        studyPoint.put("chapter_process_point_id", processPointId);
        studyPoint.put("chapter_process_point_name", processPointName);
    }

    public void setVideoProgress(int progress) {
        // Also sent with every later trackStudyPoint call until overwritten.
        studyPoint.put("video_play_progress", progress);
    }

}
