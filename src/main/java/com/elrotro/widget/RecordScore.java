/*
 * Shows a speaking-test score as a dimmed overlay with a Spine scoreboard whose digit attachments
 * are swapped for atlas regions that match the score and its grade. score plays a random voice
 * line, and a ribbon from 80 up, then scoreShow sets the digits, plays the entry animation and
 * fades the overlay in. Below 60, replay and continue buttons pop in after one second and wait for
 * a click. From 60 up, the panel fades out by itself after three seconds and runs the exit
 * callback, so setExit and setAgain must be called before these paths run.
 */
package com.elrotro.widget;

import cn.mirato.utils.Base;
import cn.mirato.utils.BaseGroup;
import cn.mirato.utils.BaseImage;
import cn.mirato.utils.BaseSound;
import cn.mirato.utils.BaseStage;
import cn.mirato.utils.Resource;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

/**
 * 口语评测分数
 */
public class RecordScore extends BaseGroup {

    private SpineGroup scoreSpine;
    private TextureAtlas scoreAtlas;

    private BaseImage black, btnAgain, btnExit;
    private Runnable exit, again;
    private BaseSound sound;

    private BaseStage stage;

    public RecordScore(BaseStage stage) {
        this.stage = stage;
        setSize(stage.getWidth(), stage.getHeight());
        scoreAtlas = (TextureAtlas) Resource.getResource().get("common/record/recordStageEN/img/score.atlas");

        // black is a 1x1 image scaled to the group size and starting fully transparent; scoreShow
        // fades it to half alpha as a dimming layer, and touch stays disabled so it never catches
        // clicks.
        black = new BaseImage(1, 1);
        black.setScale(getWidth(), getHeight());
        black.setColor(0, 0, 0, 0);
        black.setTouchable(Touchable.disabled);
        addActor(black);

        scoreSpine = new SpineGroup("common/record/recordScore/fenshu.atlas");
        scoreSpine.setSizeToSpine();
        scoreSpine.setPosition(getWidth() / 2 + 10, getHeight() / 2 + 60, Align.center);
        scoreSpine.playAnim("idle2", true);
        scoreSpine.setTouchable(Touchable.disabled);
        // The scoreboard starts transparent and untouchable; both buttons are its children, so
        // they can only be clicked after buttonIn re-enables touch.
        scoreSpine.setColor(1, 1, 1, 0);
        Base.intPos(scoreSpine);

        btnAgain = new BaseImage("common/ui/game/replay.png");
        // Button positions are relative to scoreSpine: 24% and 70% across its width, 50 units
        // below its bottom.
        btnAgain.setPosition(scoreSpine.getWidth() * 0.24f, -50, Align.center);
        btnAgain.setScale(0.3f);
        btnAgain.setColor(1, 1, 1, 0);
        btnAgain.setOrigin(Align.center);
        btnAgain.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Only the first pointer, index 0 or lower, is handled, so a second finger on a
                // touch screen does not fire the button.
                if (event.getPointer() <= 0) {
                    // Touch is disabled first so the buttons cannot be pressed again during the
                    // 0.5-second fade; again runs only once the dimming layer has finished fading.
                    scoreSpine.setTouchable(Touchable.disabled);
                    scoreSpine.addAction(Actions.fadeOut(0.5f));
                    black.addAction(Actions.sequence(Actions.fadeOut(0.5f),
                            Actions.run(again)));
                }
            }
        });
        Base.intPos(btnAgain);

        btnExit = new BaseImage("common/ui/game/play.png");
        btnExit.setPosition(scoreSpine.getWidth() * 0.7f, -50, Align.center);
        btnExit.setScale(0.3f);
        btnExit.setColor(1, 1, 1, 0);
        btnExit.setOrigin(Align.center);
        Base.intPos(btnExit);
        btnExit.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (event.getPointer() <= 0) {
                    scoreSpine.setTouchable(Touchable.disabled);
                    scoreSpine.addAction(Actions.fadeOut(0.5f));
                    black.addAction(Actions.fadeOut(0.5f));
                    // Unlike replay, exit runs immediately while the fade is still in progress.
                    exit.run();
                }
            }
        });

        scoreSpine.addActors(btnAgain, btnExit);
        addActor(scoreSpine);

        initSound();
    }

    private void initSound() {
        // Sounds are registered on the stage's shared sound set under the keys that score and
        // scoreShow build by name.
        sound = stage.getSounds();
        sound.add("record_in", "common/record/recordStageEN/sound/sfx_in.mp3");
        sound.add("record_fail", "common/record/recordStageEN/sound/sfx_fail.mp3");

        sound.add("record_excellent1", "common/record/recordStageEN/sound/svo_excellent1.mp3");
        sound.add("record_excellent2", "common/record/recordStageEN/sound/svo_excellent2.mp3");
        sound.add("record_good1", "common/record/recordStageEN/sound/svo_good1.mp3");
        sound.add("record_failure1", "common/record/recordStageEN/sound/svo_encourage1.mp3");
        sound.add("record_failure2", "common/record/recordStageEN/sound/svo_encourage2.mp3");
    }

    public void score(int score) {
        // Three tiers: below 60 plays an encouraging line, 80 and up adds a ribbon plus an
        // excellent line, and 60 to 79 plays the good line. MathUtils.random(1, 2) includes both
        // ends, so it picks suffix 1 or 2, while random(1, 1) always gives record_good1.
        if (score < 60) {
            sound.play("record_failure" + MathUtils.random(1, 2), false);
            scoreShow(score);
        } else {
            if (score >= 80) {
                Ribbon.show(stage);
                sound.play("record_excellent" + MathUtils.random(1, 2), false);
            } else {
                sound.play("record_good" + MathUtils.random(1, 1), false);
            }
            scoreShow(score);
        }
    }

    public void setExit(Runnable exit) {
        this.exit = exit;
    }

    public void setAgain(Runnable again) {
        this.again = again;
    }

    private void scoreShow(int score) {
        // Buttons are reset to transparent and 0.3 scale so buttonIn can animate them in again on
        // every showing.
        btnExit.setColor(1, 1, 1, 0);
        btnExit.setScale(0.3f);

        btnAgain.setColor(1, 1, 1, 0);
        btnAgain.setScale(0.3f);

        System.out.println("scoreShow : " + score);

        String regionName, anim1, anim2;
        if (score >= 80) {
            // 不小于80 表示优秀状态
            regionName = "l";
        } else if (score >= 60) {
            // 60 到 80 之间 表示良好状态
            regionName = "c";
        } else {
            // 小于60 表示不合格
            regionName = "h";
        }

        // For 100, all three digit attachments are replaced: "6" with the grade's 1 region and "5"
        // and "0" with its 0 region, e.g. l1, l0, l0.
        if (score == 100) {
            // 满分
            scoreSpine.getSpine().changeAttachment("6", "5", scoreAtlas.findRegion(regionName + "1"), 1, new Vector2(0, 0));
            scoreSpine.getSpine().changeAttachment("5", "5", scoreAtlas.findRegion(regionName + "0"), 1, new Vector2(0, 0));
            scoreSpine.getSpine().changeAttachment("0", "0", scoreAtlas.findRegion(regionName + "0"), 1, new Vector2(0, 0));
            anim1 = "right2";
            anim2 = "idle3";
            scoreSpine.playAnim(anim1, false, 0, scoreSpine.animRun(anim2, true));
        } else if(score < 10){
            System.out.println(regionName + score);
            scoreSpine.getSpine().changeAttachment("5", "5", scoreAtlas.findRegion(regionName + score), 1, new Vector2(0, 0));
            anim1 = "wrong2";
            anim2 = "idle4";
        } else {
            // 设置十位数和个位数
            int tens = score / 10;
            int units = score % 10;

            // 判断是否及格，决定播放的动画
            boolean pass = score >= 60;

            scoreSpine.getSpine().changeAttachment("5", "5", scoreAtlas.findRegion(regionName + tens), 1, new Vector2(0, 0));
            scoreSpine.getSpine().changeAttachment("0", "0", scoreAtlas.findRegion(regionName + units), 1, new Vector2(0, 0));
            // 选择要播放的动作
            if (pass) {
                anim1 = "right";
            } else {
                anim1 = "wrong";
            }

            if (pass) {
                anim2 = "idle2";
            } else {
                anim2 = "idle1";
            }
        }

        // 播放分数动画
        sound.play("record_in", false);
        // anim1 plays once, then animRun switches the scoreboard to looping anim2.
        scoreSpine.playAnim(anim1, false, 0, scoreSpine.animRun(anim2, true));
        // Failing scores wait 1 second and then bring in the buttons; passing scores show no
        // buttons, fade everything after 3 seconds and run exit when black's fade ends.
        if (score < 60) {
            sound.play("record_fail", false);
            scoreSpine.addAction(Actions.delay(1, Actions.run(new Runnable() {
                @Override
                public void run() {
                    buttonIn();
                }
            })));
        } else {
            scoreSpine.addAction(Actions.delay(3, Actions.run(new Runnable() {
                @Override
                public void run() {
                    scoreSpine.addAction(Actions.fadeOut(0.5f));
                    black.addAction(Actions.sequence(Actions.fadeOut(0.5f),
                            Actions.run(exit)));
                }
            })));
        }
        // The scoreboard jumps to full opacity after 0.2 seconds, while the black layer fades to
        // half alpha over 0.5 seconds.
        scoreSpine.addAction(Actions.delay(0.2f, Actions.alpha(1)));
        black.addAction(Actions.alpha(0.5f, 0.5f));
    }

    /**
     * Each button grows to 1.1 scale while fading in over 0.3 seconds, then settles to 1 in 0.2;
     * btnExit starts 0.2 seconds later, so touch on scoreSpine is enabled about 0.7 seconds after
     * buttonIn begins.
     */
    private void buttonIn() {
        btnAgain.addAction(Actions.sequence(
                Actions.parallel(
                        Actions.scaleTo(1.1f, 1.1f, 0.3f),
                        Actions.alpha(1, 0.3f)
                ),
                Actions.scaleTo(1f, 1f, 0.2f)
        ));

        btnExit.addAction(Actions.sequence(
                Actions.delay(0.2f),
                Actions.parallel(
                        Actions.scaleTo(1.1f, 1.1f, 0.3f),
                        Actions.alpha(1, 0.3f)
                ),
                Actions.scaleTo(1f, 1f, 0.2f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        scoreSpine.setTouchable(Touchable.enabled);
                    }
                })
        ));
    }
}
