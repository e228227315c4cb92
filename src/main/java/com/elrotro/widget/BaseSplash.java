/*
 * Shows a background image and a Spine title while a matching voice clip plays. Loading and show()
 * each start one of two completions: the animation's end callback and a 6-second timer on the
 * background. The stage finishes only after both have fired. finish() then clears both flags and
 * runs the finish callback.
 */
package com.elrotro.widget;

import cn.mirato.utils.Base;
import cn.mirato.utils.BaseImage;
import cn.mirato.utils.BaseSound;
import cn.mirato.utils.BaseSpine;
import cn.mirato.utils.BaseStage;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class BaseSplash extends BaseStage {
    private String spinePath, animName, skinName;
    private BaseImage bg;
    private BaseSpine title;
    private BaseSound sounds;
    /**
     * Both flags must be true before finish() runs the callback.
     */
    private boolean musicEnd, animEnd;


    public BaseSplash(String bg, String spine, String bgm) {
        this(bg, spine, "default", bgm);
    }

    public BaseSplash(String bg, String spine, String skin, String bgm) {
        this(bg, spine, skin, "idle", bgm);
    }

    public BaseSplash(String bg, String spine, Float scale, String skin, String animName, String bgm) {
        super("splash");
        spinePath = spine;
        this.bg = new BaseImage(bg);
        this.title = new BaseSpine(spine, scale.floatValue());
        sounds = new BaseSound(this);
        this.animName = animName;
        this.skinName = skin;
    }

    public BaseSplash(String bg, String spine, String skin, String animName, String bgm) {
        this(bg, spine, 1f, skin, animName, bgm);
    }

    @Override
    public void asyncLoad() {
        addActor(bg);
        // The voice sits beside the atlas with "svo_" before its file name and ".mp3" in place of
        // ".atlas", so "spine/title.atlas" gives "spine/svo_title.mp3".
        String voicePath = spinePath.substring(spinePath.lastIndexOf("/") + 1, spinePath.length());
        voicePath = spinePath.replace(voicePath, "svo_" + voicePath).replace(".atlas", ".mp3");
        sounds.add("voice", voicePath, 1f);

        title.setSkin(skinName);
        title.setPosition(Base.w2px(0.5f), Base.h2px(0.6f));
        // The boolean argument is true when the first animation listed is shorter than 2 seconds.
        title.playAnim(animName, title.getAnims().get(0).getDuration() < 2, 0f, new Runnable() {
            @Override
            public void run() {
                if (!animEnd) {
                    animEnd = true;
                    finish();
                }
            }
        });

    }

    @Override
    public void show() {
        sounds.play("voice", false);
        addActor(title);
        // The timer fires 6 seconds after show() whatever the length of the voice clip.
        bg.addAction(Actions.delay(6f, Actions.run(new Runnable() {
            @Override
            public void run() {
                musicEnd = true;
                finish();
            }
        })));
    }

    @Override
    public boolean onBack() {
        // Back presses are ignored while the splash is showing.
        return false;
    }

    private void finish() {
        // The flags are cleared before the callback runs, so one pair of completions fires it
        // once.
        if (musicEnd && animEnd) {
            musicEnd = false;
            animEnd = false;
            if (getOnFinish() != null) {
                getOnFinish().run();
            }
        }
    }
}
