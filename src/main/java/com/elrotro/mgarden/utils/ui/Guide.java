/*
 * Shows a full-screen tutorial overlay that dims everything except one rectangle, marks that
 * rectangle with the highlight image and a hand animation, and plays narration chosen by the guide
 * type. All building happens in setStage once the group joins a stage. The dimmed background is
 * drawn into a pixmap and turned into a texture, and a 0.5 s delayed action starts playVoice,
 * which after a further per-type delay attaches clickListener to the hand and target. A tap fades
 * the group out, calls the ClickCallback and removes it; removal calls setStage(null), which runs
 * dispose and then onDismiss. GUIDEPOST and BACK also accept background taps that record a flag in
 * the settings preferences, while MAIN_SLIDE waits for markDone.
 */
package com.elrotro.mgarden.utils.ui;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Disposable;

import com.elrotro.mgarden.utils.lock.PreferenceStore;

public class Guide extends Group implements Disposable {

    /**
     * Receives the tap that dismissed the guide, with the event and the coordinates the click
     * listener saw; it runs after the 0.3 s fade, just before removal.
     */
    public interface ClickCallback {
        void onClicked(InputEvent event, float x, float y);
    }

    /**
     * May stay null; a hand or target tap then still fades and removes the guide, just without a
     * callback.
     */
    ClickCallback listener;

    /**
     * Created in setStage, so it is null until the guide has been added to a stage.
     */
    SkeletonGroup hand;
    /**
     * Image of the highlight texture placed over the undimmed hole; together with hand it is what
     * becomes tappable.
     */
    Image target;

    /**
     * Dimmed full-screen texture created by this guide and released in dispose.
     */
    Texture backgroundTexture;
    /**
     * Top-left corner of the highlight hole in pixmap coordinates, with y counted down from the
     * top edge.
     */
    Vector2 offset;
    Texture highlight;
    GuideType type = GuideType.HOUSE;
    /**
     * Last narration clip started, kept so dispose can stop it; the house sequence overwrites it
     * with each part.
     */
    Sound voice;
    /**
     * Runs once the guide leaves the stage, after dispose.
     */
    Runnable onDismiss;

    public enum GuideType {
        HOUSE,
        GUIDEPOST,
        CLASS,
        BACK,
        MAIN_SLIDE
    }

    public Guide(Vector2 offset, Texture highlight, GuideType guideType, Runnable onDismiss) {
        // Only a MAIN_SLIDE guide gets a name, so only that kind can be looked up by this name.
        if(guideType == GuideType.MAIN_SLIDE){
            setName("GuideGroup");
        }
        // Each coordinate is truncated to an int and, if odd, lowered by one: 37.8 becomes 36 and
        // 40.5 becomes 40. A negative odd value also moves down, so -3 becomes -4.
        this.offset = new Vector2();
        if ((int) offset.x % 2 != 0) {
            this.offset.x = (int) offset.x - 1;
        } else {
            this.offset.x = (int) offset.x;
        }
        if ((int) offset.y % 2 != 0) {
            this.offset.y = (int) offset.y - 1;
        } else {
            this.offset.y = (int) offset.y;
        }
        this.highlight = highlight;
        this.type = guideType;
        this.onDismiss = onDismiss;
    }

    public GuideType getType() {
        return type;
    }

    public boolean isHouse() {
        return type == GuideType.HOUSE;
    }

    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);

        // A non-null stage means the guide was just added; null means it was removed, which leads
        // to the cleanup branch below.
        if (stage != null) {
            setSize(stage.getWidth(), stage.getHeight());

            // The pixmap matches the stage size in whole pixels, so the background has one texel
            // per stage unit.
            Pixmap pixmap = new Pixmap((int) stage.getWidth(), (int) stage.getHeight(),
                    Pixmap.Format.RGBA4444);
            // Every pixel outside the highlight rectangle is painted, while pixels inside stay
            // transparent and leave the hole. With offset (100, 40) and a 64x64 highlight, pixels
            // with x in 100..163 and y in 40..103 are skipped.
            if (type != GuideType.MAIN_SLIDE) {
                pixmap.setColor(new Color(153));
                for (int x = 0; x < pixmap.getWidth(); ++x) {
                    for (int y = 0; y < pixmap.getHeight(); ++y) {
                        if (!(x >= offset.x && x < offset.x + highlight.getWidth() &&
                                y >= offset.y && y < offset.y + highlight.getHeight()
                        ))
                            pixmap.drawPixel(x, y);
                    }
                }
            } else {
                // A slide guide dims the whole screen, with no hole.
                pixmap.setColor(new Color(153));
                pixmap.fill();
            }

            backgroundTexture = new Texture(pixmap);

            Image backgroundImg = new Image(new TextureRegion(backgroundTexture));
            backgroundImg.setSize(stage.getWidth(), stage.getHeight());
            // playVoice looks up the name "background" to attach dismiss taps, so a slide
            // background never gets one.
            if (type == GuideType.MAIN_SLIDE) {
                backgroundImg.setName("backgroundSlide");
            }
            else {
                backgroundImg.setName("background");
            }
            // The texture already holds the pixel data, so the pixmap can be freed here.
            pixmap.dispose();

            addActor(backgroundImg);

            // Stage y grows upwards, so the top-down offset is flipped: with stage height 720,
            // offset.y 40 and a 64-pixel highlight, the image sits at y = 720 - 40 - 64 = 616,
            // exactly over the hole.
            target = new Image(new TextureRegion(this.highlight));
            target.setSize(this.highlight.getWidth(), highlight.getHeight());
            target.setPosition(offset.x,
                    getHeight() - offset.y - target.getHeight());
            addActor(target);

            hand = new SkeletonGroup("main/anims/others/hand.json");
            addActor(hand);
            if (type == GuideType.HOUSE) {//先不显示
                // It becomes visible 4.9 s into the house narration, when the third clip starts.
                hand.setVisible(false);
            }
            // Places the hand 20 units right of the target's center, with its top edge at the
            // target's vertical center.
            hand.setPosition(target.getX() + target.getWidth() / 2 + 20,
                    target.getY() + target.getHeight() / 2 - hand.getHeight());

            // The start position is captured once, so every pass of the sweep below returns to the
            // same spot.
            final float x = hand.getX(), y = hand.getY();
            // A slide guide sweeps the hand 100 units left, back, 100 right and back, one second
            // per move, in a four-second loop that never ends.
            if (type == GuideType.MAIN_SLIDE) {
                hand.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(
                        Actions.moveTo(x - 100, y, 1f),
                        Actions.moveTo(x, y, 1f),
                        Actions.moveTo(x + 100, y, 1f),
                        Actions.moveTo(x, y, 1f))));
            } else {
                hand.playAnimation("idle", true);
            }

            // The action belongs to this group, so the clearActions call in dispose cancels it if
            // the guide is removed within the first 0.5 s.
            addAction(Actions.delay(0.5f, Actions.run(new Runnable() {
                @Override
                public void run() {
                    playVoice();
                }
            })));
        } else {
            // Removal releases the texture, stops audio and unloads assets before the dismiss
            // callback runs.
            dispose();

            if (null != onDismiss) {
                onDismiss.run();
            }
        }
    }

    /**
     * Plays the narration for the current type and schedules when the guide becomes tappable;
     * until those delayed steps run, taps on the hand and target do nothing.
     */
    void playVoice() {
        if (GuideType.GUIDEPOST == type) {
            voice = (Sound) Assets.getInstance().get("music/voice/lvo_guide_guidepost.mp3");
            voice.play();

            // Taps are enabled 3 s after the clip starts.
            addAction(Actions.delay(3f, Actions.run(new Runnable() {
                @Override
                public void run() {
                    hand.addListener(clickListener);
                    target.addListener(clickListener);
                    // Only the non-slide background carries this name, so the lookup succeeds
                    // here; a background tap dismisses without calling the ClickCallback but
                    // records the guidepost flag.
                    Actor groundActor = findActor("background");
                    if (groundActor != null) {
                        ClickListener backgoundClickLister = new ClickListener() {
                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                addAction(Actions.sequence(Actions.fadeOut(0.3f),
                                                Actions.run(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // The flag is written and flushed after the fade and
                                                        // before removal.
                                                        Preferences settingsPreferences = PreferenceStore.getSettingsPreferences();
                                                        settingsPreferences.putBoolean(PreferenceStore.guidepostGuideKey, true);
                                                        settingsPreferences.flush();
                                                    }
                                                }),
                                                Actions.removeActor())
                                );
                            }
                        };
                        groundActor.addListener(backgoundClickLister);
                    }
                }
            })));
        } else if (GuideType.CLASS == type) {
            voice = (Sound) Assets.getInstance().get("music/voice/lvo_guide_class.mp3");
            voice.play();

            // The class guide enables only the hand and target, so background taps never dismiss
            // it.
            addAction(Actions.delay(3f, Actions.run(new Runnable() {
                @Override
                public void run() {
                    hand.addListener(clickListener);
                    target.addListener(clickListener);
                }
            })));
        } else if (GuideType.HOUSE == type) {
            voice = (Sound) Assets.getInstance().get("music/voice/lvo_guide_house_1.mp3");
            voice.play();

            // Delays in a sequence add up: part two starts 2.2 s after part one, part three and
            // the hand appear at 4.9 s, and taps are enabled at 4.9 + 3.8 = 8.7 s, which is 9.2 s
            // after the guide reached the stage.
            final float time1 = 2.2f, time2 = 2.7f;
            SequenceAction action = Actions.sequence(
                    Actions.delay(time1, Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            voice = (Sound) Assets.getInstance().get("music/voice/lvo_guide_house_2.mp3");
                            voice.play();
                        }
                    })),
                    Actions.delay(time2, Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            hand.setVisible(true);
                            voice = (Sound) Assets.getInstance().get("music/voice/lvo_guide_house_3.mp3");
                            voice.play();
                        }
                    })),
                    Actions.delay(3.8f, Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            hand.addListener(clickListener);
                            target.addListener(clickListener);
                        }
                    }))
            );
            addAction(action);
        } else if (GuideType.BACK == type) {
            voice = (Sound) Assets.getInstance().get("music/voice/lvo_guide_back.mp3");
            voice.play();

            // Waits only 1 s, then behaves like the guidepost guide but records backGuideKey.
            addAction(Actions.delay(1f, Actions.run(new Runnable() {
                @Override
                public void run() {
                    hand.addListener(clickListener);
                    target.addListener(clickListener);
                    Actor groundActor = findActor("background");
                    if (groundActor != null) {
                        ClickListener backgoundClickLister = new ClickListener() {
                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                addAction(
                                        Actions.sequence(
                                                Actions.fadeOut(0.3f),
                                                Actions.run(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Preferences settingsPreferences = PreferenceStore.getSettingsPreferences();
                                                        settingsPreferences.putBoolean(PreferenceStore.backGuideKey, true);
                                                        settingsPreferences.flush();
                                                    }
                                                }),
                                                Actions.removeActor()
                                        )
                                );
                            }
                        };
                        groundActor.addListener(backgoundClickLister);
                    }
                }
            })));
        } else if (GuideType.MAIN_SLIDE == type) {
            // A slide guide adds no tap listeners; it stays until markDone is called.
            voice = (Sound) Assets.getInstance().get("music/voice/lvo_guide_main_slide.mp3");
            voice.play();
        }
    }

    /**
     * Fades the guide out, records the main-slide flag and removes it, which triggers the dispose
     * and onDismiss path in setStage; it does not check the type.
     */
    public void markDone(){
        addAction(
                Actions.sequence(
                        Actions.fadeOut(0.3f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                Preferences settingsPreferences = PreferenceStore.getSettingsPreferences();
                                settingsPreferences.putBoolean(PreferenceStore.mainSlideGuideKey, true);
                                settingsPreferences.flush();
                            }
                        }),
                        Actions.removeActor()
                )
        );
    }

    @Override
    public void dispose() {
        // Any exception from disposing the texture is ignored, so the rest of the cleanup still
        // runs.
        try {
            if (backgroundTexture != null) {
                backgroundTexture.dispose();
            }
        } catch (Exception e) {
        }
        if (voice != null) {
            voice.stop();
        }
        // Cancels this group's pending delayed steps, so no narration starts and no listener is
        // attached after removal.
        clearActions();
        // Each type unloads its own narration clips; house and slide guides also unload one image
        // each.
        if (type == GuideType.HOUSE) {
            Assets.getInstance().unload("music/voice/lvo_guide_house_1.mp3");
            Assets.getInstance().unload("music/voice/lvo_guide_house_2.mp3");
            Assets.getInstance().unload("music/voice/lvo_guide_house_3.mp3");

            Assets.getInstance().unload("main/imgs/halo_big.png");
        } else if (type == GuideType.GUIDEPOST) {
            Assets.getInstance().unload("music/voice/lvo_guide_guidepost.mp3");
        } else if (type == GuideType.MAIN_SLIDE) {
            Assets.getInstance().unload("music/voice/lvo_guide_main_slide.mp3");
            Assets.getInstance().unload("main/imgs/slide_guide.png");
        } else if (type == GuideType.BACK) {
            Assets.getInstance().unload("music/voice/lvo_guide_back.mp3");
        }else if(type == GuideType.CLASS) {
            Assets.getInstance().unload("music/voice/lvo_guide_class.mp3");
        }
    }

    /**
     * Shared by hand and target: a tap fades the guide over 0.3 s, forwards the event and
     * coordinates to the ClickCallback, then removes the guide.
     */
    ClickListener clickListener = new ClickListener() {
        @Override
        public void clicked(final InputEvent event, final float x, final float y) {
            addAction(Actions.sequence(
                    Actions.fadeOut(0.3f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onClicked(event, x, y);
                            }
                        }
                    }),
                    Actions.removeActor()
            ));
        }
    };

    public void setListener(ClickCallback listener) {
        this.listener = listener;
    }

    /**
     * Created by the first showCharacter call and reused afterwards.
     */
    private SkeletonGroup character;

    /**
     * Drops the character from above the guide's top edge to x 829, y 65 over 0.5 s while fading
     * it in, then chains jump_b, a looping mouth track and hello, ending in the idle loop. Calling
     * it again restarts the drop with the same actor.
     */
    public void showCharacter(){
        if(character == null){
            character = new SkeletonGroup("main/anims/others/gou.json");
            addActor(character);
        }

        final float y = 65;
        character.setPosition(829, getHeight() + character.getHeight());

        character.playAnimation("jump_a", false);
        character.addAction(Actions.parallel(
                Actions.sequence(
                        Actions.moveTo(829, y, 0.5f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                // Everything after this runs only when jump_b finishes.
                                character.playAnimationThen("jump_b", false, new Runnable() {
                                    @Override
                                    public void run() {
                                        character.addAction(Actions.sequence
                                                (Actions.delay(8.7f),Actions.run(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        character.getSkeleton().getAnimationState().addAnimation(0, "idle", true, 0);
                                                    }
                                                }))
                                        );
                                        character.getSkeleton().getAnimationState().addAnimation(0, "mouth", true, 0);
                                        character.playAnimationThen("hello", false, new Runnable() {
                                            @Override
                                            public void run() {
                                                character.playAnimation("idle", true);
                                            }
                                        });
                                    }
                                });
                            }
                        })
                ),
                Actions.fadeIn(0.5f)
        ));
    }

}
