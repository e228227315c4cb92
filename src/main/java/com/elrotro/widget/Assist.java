/*
 * Shows a helper button in the top-right corner of a stage and a dog character that appears when
 * the button is clicked. Each reaction first disables the button, plays button or dog animations
 * and a voice, then enables the button and calls finish when it ends. The BaseMusic form of show
 * ends a reaction when the music's completion callback runs. The BaseSound form ends it after a
 * fixed delay, and show(AssistType, float) animates the button alone. A click uses the music,
 * start and finish stored by the constructor and setters, while showComboWrong and showSingleRight
 * pick a random voice line and pass it to show.
 */
package com.elrotro.widget;

import cn.mirato.utils.BaseGame;
import cn.mirato.utils.BaseGroup;
import cn.mirato.utils.BaseMusic;
import cn.mirato.utils.BaseSound;
import cn.mirato.utils.BaseStage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

/**
 * Helper widget with a clickable button and a dog character that plays show, right, wrong and
 * praise reactions with voice lines.
 */
public class Assist extends BaseGroup {

    /**
     * Selects the branch each show method takes; praise is handled only by show(AssistType,
     * float), which hands it to showSingleRight.
     */
    public enum AssistType {
        show, right, wrong, praise
    }


    /**
     * Voice played when the button is clicked; set by the constructor or setMusic and read by
     * showClick.
     */
    private BaseMusic music;
    /**
     * The button sets the size of the whole group, while the dog is a second child that stays
     * invisible until a show reaction fades it in.
     */
    private SpineGroup button, dog;
    /**
     * Callbacks passed to show on a button click; they may stay null, and every show path checks
     * finish before running it.
     */
    private Runnable start, finish;

    /**
     * Holds the "show" entrance effect and the praise1 to praise4 voices shared by every reaction.
     */
    private BaseSound assistSound;

    /**
     * Without music, clicks on the button do nothing until setMusic is called.
     */
    public Assist(BaseStage stage) {
        this(stage, null);
    }

    /**
     * initMusic runs first so assistSound exists before any listener can start a reaction.
     */
    public Assist(BaseStage stage, BaseMusic music) {
        this.music = music;
        initMusic();
        button = new SpineGroup("common/dogAssist/anniu.atlas");
        button.setSizeToSpine();
        // Sizing the group to the button means the alignment below places the button, not the dog.
        setSize(button.getWidth(), button.getHeight());
        // The right and top edges are aligned, 50 units in from the stage's right offset and 10
        // units below its top.
        setPosition(stage.getOffset(Align.right) - 50, stage.getHeight() - 10, Align.right | Align.top);

        button.playAnim("idle1", true);
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Only the first pointer (or a mouse click, pointer value below zero) triggers the
                // helper; extra touches are ignored.
                if (event.getPointer() <= 0) {
                    // The click is tracked before the reaction starts, so it is recorded even when
                    // music is null and nothing plays.
                    BaseGame.EVENT.trackModuleClick("游戏栏", "button2", "小助手");
                    showClick();
                }

            }
        });
        addActor(button);

        dog = new SpineGroup("common/dogAssist/xiaozhushou.atlas");
        // The dog sits far below and left of the button in group coordinates, so it appears over
        // the scene rather than inside the button area.
        dog.setPosition(-170, -700);
        dog.playAnim("idle1", true);
        // Alpha 0 hides the dog while it keeps looping idle1; fadeIn(0) in a show reaction makes
        // it visible.
        dog.setColor(1, 1, 1, 0);
        addActor(dog);
    }

    private void initMusic() {
        // The BaseSound is created at full volume; each clip is registered under a short key that
        // reactions play by name.
        assistSound = new BaseSound(1f);
        assistSound.add("show", "common/dogAssist/sfx_show.mp3");
        for (int i = 0; i < 4; i++) {
            // This registers praise1 to praise4, the same range that showSingleRight picks from.
            assistSound.add("praise" + (i + 1), "common/dogAssist/sound/svo_praise1.mp3".replace("praise1", "praise" + (i + 1)));
        }
    }

    public void showClick() {
        // A click does nothing until a BaseMusic has been set.
        if (music != null) {
            // The stored start and finish are passed through, so setStart and setFinish change
            // what the next click runs.
            show(AssistType.show, music, start, finish);
        }
    }

    /**
     * Same as the four-argument form with no start callback.
     */
    public void show(AssistType type, BaseMusic music, Runnable finish) {
        show(type, music, null, finish);
    }

    /**
     * The button is disabled at the start of every reaction and enabled again when the reaction
     * ends; clearActions drops any pending re-enable left by an earlier reaction.
     */
    public void show(AssistType type, final BaseMusic music, Runnable start, final Runnable finish) {
        // start runs synchronously, before the button is disabled or any animation begins.
        if (start != null) start.run();
        button.setTouchable(Touchable.disabled);
        button.clearActions();
        switch (type) {
            case show:
                button.playAnim("out", false);
                // The 0.2-second delay lets the button's "out" animation begin before the dog
                // appears.
                dog.addAction(Actions.sequence(Actions.delay(0.2f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // A zero-length fade sets the dog's alpha to 1 at once.
                        dog.addAction(Actions.fadeIn(0));
                        assistSound.play("show", false);
                        dog.playAnim("appear", false, new Runnable() {
                            @Override
                            public void run() {
                                // The next animation is posted to the next frame rather than
                                // started inside the "appear" completion callback.
                                Gdx.app.postRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        // animRun chains idle1 to loop after "hi" finishes.
                                        dog.playAnim("hi", false, dog.animRun("idle1", true));
                                        // Track 1 loops the mouth animation while the voice plays
                                        // and is cleared when the voice ends.
                                        dog.getSpine().getState().addAnimation(1, "mouth", true, 0);

                                        // With no music the dog stays visible and finish runs at
                                        // once.
                                        if (music != null) {
                                            // The reaction ends only when this music completion
                                            // callback runs.
                                            music.play(new Runnable() {
                                                @Override
                                                public void run() {
                                                    dog.getSpine().getState().clearTrack(1);
                                                    button.playAnim("idle1", true);
                                                    button.setTouchable(Touchable.enabled);
                                                    // The 0.3-second fade is followed by fadeOut(0) so
                                                    // alpha ends at exactly 0, and only then does finish
                                                    // run.
                                                    dog.addAction(Actions.sequence(Actions.fadeOut(0.3f, Interpolation.sineOut), Actions.fadeOut(0), Actions.run(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (finish != null) finish.run();
                                                        }
                                                    })));
                                                }
                                            });
                                        } else {
                                            button.setTouchable(Touchable.enabled);
                                            button.playAnim("idle1", true);
                                            if (finish != null) finish.run();
                                        }
                                    }
                                });
                            }
                        });
                    }
                })));
                break;
            case right:
                // idle3 loops for as long as the music plays.
                button.playAnim("idle3", true);
                // Unlike wrong, this branch does not check music for null, so it must be non-null.
                music.play(new Runnable() {
                    @Override
                    public void run() {
                        button.playAnim("idle1", true);
                        button.setTouchable(Touchable.enabled);
                        if (finish != null) finish.run();
                    }
                });
                break;
            case wrong:
                if (music != null) {
                    // idle2 plays once and then idle1 loops, while the music's completion callback
                    // ends the reaction.
                    button.playAnim("idle2", false, button.animRun("idle1", true));
                    music.play(new Runnable() {
                        @Override
                        public void run() {
                            // Resets the button animation even if idle2 is still playing when the
                            // music ends.
                            button.playAnim("idle1", true, null);
                            button.setTouchable(Touchable.enabled);
                            if (finish != null) finish.run();
                        }
                    });
                } else {
                    // With no music, a wrong answer plays a random encouragement voice instead.
                    showComboWrong(null, finish);
                }
                break;
        }
    }

    public void show(AssistType type, BaseSound sound, String name, Runnable finish) {
        show(type, sound, name, 1, finish);
    }

    /**
     * Same as the six-argument form with no start callback.
     */
    public void show(AssistType type, BaseSound sound, String name, float delay, Runnable finish) {
        show(type, sound, name, delay, null, finish);
    }

    /**
     * Sound-based variant: a clip has no completion callback here, so delay seconds stands in for
     * its length before the reaction ends.
     */
    public void show(AssistType type, final BaseSound sound, final String name, final float delay, Runnable start, final Runnable finish) {
        if (start != null) start.run();
        button.setTouchable(Touchable.disabled);
        button.clearActions();
        switch (type) {
            case show:
                button.playAnim("out", false);
                dog.addAction(Actions.sequence(Actions.delay(0.2f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        dog.addAction(Actions.fadeIn(0));
                        assistSound.play("show", false);
                        dog.playAnim("appear", false, new Runnable() {
                            @Override
                            public void run() {
                                Gdx.app.postRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The dog reaction matches the music form, but the voice
                                        // comes from the given BaseSound key.
                                        dog.playAnim("hi", false, dog.animRun("idle1", true));
                                        dog.getSpine().getState().addAnimation(1, "mouth", true, 0);
                                        sound.play(name, false);
                                        // The delay starts when the voice starts, after the appear
                                        // animation, not when show is called.
                                        dog.addAction(Actions.delay(delay, Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                dog.getSpine().getState().clearTrack(1);
                                                button.playAnim("idle1", true);
                                                button.setTouchable(Touchable.enabled);
                                                dog.addAction(Actions.sequence(Actions.fadeOut(0.3f, Interpolation.sineOut), Actions.fadeOut(0), Actions.run(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (finish != null) finish.run();
                                                    }
                                                })));
                                            }
                                        })));
                                    }
                                });
                            }
                        });
                    }
                })));
                break;
            case right:
                button.playAnim("idle3", true);
                // name must be a key already added to sound.
                sound.play(name, false);
                // The timer is attached to the dog, so button.clearActions() at the start of a
                // later reaction does not cancel it.
                dog.addAction(Actions.delay(delay, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        button.playAnim("idle1", true);
                        button.setTouchable(Touchable.enabled);
                        if (finish != null) finish.run();
                    }
                })));
                break;
            case wrong:
                // idle2 plays once before idle1 loops; the reaction still ends after delay
                // seconds.
                button.playAnim("idle2", false, button.animRun("idle1", true));
                sound.play(name, false);
                dog.addAction(Actions.delay(delay, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        button.playAnim("idle1", true);
                        button.setTouchable(Touchable.enabled);
                        if (finish != null) finish.run();
                    }
                })));
                break;
        }
    }

    /**
     * Animates the button only, with no sound and no callbacks. Types with no branch here just
     * enable the button again.
     */
    public void show(AssistType type, float delay) {
        // These timers are attached to the button, so a later reaction's clearActions() cancels
        // them.
        button.setTouchable(Touchable.disabled);
        button.clearActions();
        switch (type) {
            case right:
                button.playAnim("idle3", true);
                // The reaction ends after delay seconds, since no sound is involved.
                button.addAction(Actions.delay(delay, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        button.playAnim("idle1", true);
                        button.setTouchable(Touchable.enabled);
                    }
                })));
                break;
            case wrong:
                button.playAnim("idle2", false, button.animRun("idle1", true));
                button.addAction(Actions.delay(delay, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        button.playAnim("idle1", true);
                        button.setTouchable(Touchable.enabled);
                    }
                })));
                break;
            case praise:
                // Starts a full praise reaction, which disables the button again and enables it
                // after 2 seconds.
                showSingleRight(null, null);
                break;
            default:
                // The show type is not animated here, so the button is only enabled again.
                button.setTouchable(Touchable.enabled);
                break;
        }
    }

    /**
     * 答错时播放随机鼓励语音
     */
    public void showComboWrong(Runnable start, Runnable finish) {
        // Picks one of lvo_encourage1 to lvo_encourage5 (MathUtils.random includes both ends) and
        // plays it at 0.5 volume.
        show(AssistType.wrong, new BaseMusic("common/dogAssist/sound/lvo_encourage1.mp3".replace("lvo_encourage1", "lvo_encourage" + MathUtils.random(1, 5)), 0.5f), start, finish);
    }

    /**
     * 答对时播放随机表扬语音
     */
    public void showSingleRight(Runnable start, Runnable finish) {
        // Uses a fixed 2-second delay as the length of the praise clip.
        show(AssistType.right, assistSound, "praise" + MathUtils.random(1, 4), 2, start, finish);
    }


    /**
     * Takes effect on the next click; null makes clicks do nothing again.
     */
    public void setMusic(BaseMusic music) {
        this.music = music;
    }

    /**
     * Runs at the start of the next clicked reaction.
     */
    public void setStart(Runnable start) {
        this.start = start;
    }

    /**
     * Runs at the end of the next clicked reaction, after the dog has faded out.
     */
    public void setFinish(Runnable finish) {
        this.finish = finish;
    }
}
