/*
 * Shows a shared on-screen hint while speech is recorded or played back: a microphone Spine
 * animation slides up from below during recording, and two mirrored horns slide in from the stage
 * edges during playback. One lazily created instance attaches itself to the current screen's stage
 * whenever it has none. record, playBack and showScore each begin with hide, which animates active
 * parts out or snaps idle parts off-screen. The isRecord and isPlayBack flags track which parts
 * are showing and so decide how hide removes them.
 */
package com.elrotro.widget;

import cn.mirato.utils.BaseGame;
import cn.mirato.utils.BaseGroup;
import cn.mirato.utils.BaseScreen;
import cn.mirato.utils.BaseSpine;
import cn.mirato.utils.BaseStage;
import cn.mirato.utils.Resource;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

/**
 * 开口录音时屏幕上跟随录音状态的提示
 */
public class RecordIcon extends BaseGroup{


    /**
     * Single shared instance, created by getInstance on first use and kept even after it is
     * removed from its stage.
     */
    private static RecordIcon instance;

    /**
     * horn_left is built by the field initializer, which runs before the constructor body flips
     * its skeleton so the two horns face each other.
     */
    private BaseSpine
            horn_left = new BaseSpine("common/record/recordIcon/laba.atlas"),
            horn_right,
            mic;

    public static final RecordIcon getInstance(){
        if(instance == null){
            instance = new RecordIcon();
        }
        return instance;
    }

    private RecordIcon(){
        // 创建三个spine动画
        horn_left.getSkeleton().setFlipX(true);
        horn_right = new BaseSpine("common/record/recordIcon/laba.atlas");
        mic = new BaseSpine("common/record/recordIcon/micro.atlas");
        // 修改他们之间的混合时间没有动作融合
        horn_left.setMixTime(0);
        horn_right.setMixTime(0);
        mic.setMixTime(0);
        addActors(horn_left,horn_right,mic);
        isRecord = false;
        isPlayBack = false;
        hide();
    }

    private boolean isRecord,isPlayBack;

    private Sound micSound;

    /**
     * 让喇叭动起来
     */
    public void playBack(){
        hide();
        isPlayBack = true;
        // When the icon is on no stage yet, or was detached by showScore(-1), it joins the current
        // screen's stage; toFront keeps it above that stage's other actors.
        BaseStage stage = (BaseStage) getStage();
        if(stage == null){
            stage = BaseScreen.getScreen().currentStage();
            stage.addActor(this);
        }
        toFront();
        horn_left.setVisible(true);
        horn_right.setVisible(true);
        horn_left.playAnim("idle",false);
        horn_right.playAnim("idle",false);
        // Each horn starts 110 units beyond its stage edge, slides to 75 units inside it over 0.3
        // seconds, then loops its ok animation.
        horn_left.setPosition(stage.getOffset(Align.left) - 110,10);
        horn_right.setPosition(stage.getOffset(Align.right) + 110,10);
        // Clearing actions drops any slide-out that hide just queued, so a repeated call restarts
        // from the edge.
        horn_left.clearActions();
        horn_right.clearActions();
        horn_left.addAction(Actions.sequence(
                Actions.moveTo(stage.getOffset(Align.left) + 75,10,0.3f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        horn_left.playAnim("ok",true);
                    }
                })
        ));
        horn_right.addAction(Actions.sequence(
                Actions.moveTo(stage.getOffset(Align.right) - 75,10,0.3f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        horn_right.playAnim("ok",true);
                    }
                })
        ));
    }

    /**
     * 结束录音提示并执行回调
     * @param score 为 -1 时从舞台移除，否则只隐藏
     */
    public void showScore(int score,Runnable run){
        // A score of -1 detaches the whole group, so the next record or playBack re-adds it to
        // whichever stage is current; in both branches the callback runs at once without waiting
        // for hide's animation.
        if(score == -1){
            remove();
            run.run();
        } else {
            hide();
            run.run();
        }
    }

    /**
     * 显示录音动画
     */
    public void record(final Runnable run){
        // 显示的时候关闭之前的状态
        hide();
        isRecord = true;
        BaseStage stage = (BaseStage) getStage();
        if(stage == null){
            stage = BaseScreen.getScreen().currentStage();
            stage.addActor(this);
        }
        toFront();
        mic.setVisible(true);
        mic.playAnim("idle",false);
        // The mic starts 250 units below the stage, centered horizontally, and rises into view in
        // 0.3 seconds; the callback runs 0.2 seconds after the click sound, about 0.5 seconds
        // after record is called.
        mic.setPosition(stage.getWidth() / 2,-250);
        mic.clearActions();
        mic.addAction(Actions.sequence(
                Actions.moveBy(0,250,0.3f, Interpolation.sineOut),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // The Sound is loaded once and reused for every recording.
                        if(micSound == null){
                            micSound = Gdx.audio.newSound(Resource.getFile("common/sound/sfx_mic.mp3"));
                        }
                        micSound.play();
                    }
                }),
                Actions.delay(0.2f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // The caller's callback runs before the mic switches to its looping idle2
                        // animation.
                        run.run();
                        mic.playAnim("idle2",true);
                    }
                })
        ));
    }

    public void hide(){
        // An active part slides off over 0.3 seconds and then turns invisible, while an inactive
        // part has its actions cleared and is moved invisible to (-300,-300) at once.
        if(isRecord){
            isRecord = false;
            mic.addAction(Actions.sequence(
                    Actions.moveTo(mic.getX(),-250,0.3f,Interpolation.sineOut),
                    Actions.visible(false)
            ));
        } else {
            mic.clearActions();
            mic.setVisible(false);
            mic.setPosition(-300,-300);
        }
        if(isPlayBack){
            isPlayBack = false;
            horn_left.addAction(Actions.sequence(
                    Actions.moveTo(-110,  10,0.3f,Interpolation.sineOut),
                    Actions.visible(false)
            ));
            horn_right.addAction(Actions.sequence(
                    Actions.moveTo(BaseGame.WIDTH + 110,10,0.3f,Interpolation.sineOut),
                    Actions.visible(false)
            ));
        } else {
            horn_left.clearActions();
            horn_right.clearActions();
            horn_left.setVisible(false);
            horn_right.setVisible(false);
            horn_left.setPosition(-300,-300);
            horn_right.setPosition(-300,-300);
        }

    }
}
