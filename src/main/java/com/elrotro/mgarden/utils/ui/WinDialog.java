/*
 * Plays a full-screen win celebration. When added to a stage, it sizes itself to the stage, starts
 * sound effects, builds skeleton animations over a dimmed black overlay and reveals them on a
 * short timeline. The exit and again buttons play a release animation, ask a VideoScreen stage to
 * go back or restart, and then fade the dialog out. Removing the dialog from a stage runs dispose,
 * which clears children and actions, frees the overlay texture and stops all sounds. Actors are
 * rebuilt on every attach.
 */
package com.elrotro.mgarden.utils.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;

import com.elrotro.mgarden.scene.video.VideoScreen;

public class WinDialog extends Group implements Disposable {
    private SkeletonGroup againButton;
    private SkeletonGroup backgroundAnim;
    private SkeletonGroup foregroundAnim;
    DisposableImage fadeOverlay;
    private SkeletonGroup winAnim;
    private SkeletonGroup maDogAnim;
    private SkeletonGroup exitButton;
    private Texture texture;
    SoundManager soundPlayer;
    private SkeletonGroup lightAnim;
    private SkeletonGroup starAnim;
    private SkeletonGroup secondStarAnim;

    public WinDialog() {
    }

    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);
        if (stage != null) {
            // Sizing must come before setupActors because positions there are derived from this
            // width and height; for example, a 1280-wide stage puts the buttons at x 576 and 704.
            setSize(stage.getWidth(), stage.getHeight());

            // 初始化音效管理器
            soundPlayer = new SoundManager();
            soundPlayer.register("window/sound/sfx_ma_dog.mp3", "window/sound/sfx_ma_dog.mp3");
            soundPlayer.register("window/sound/sfx_effect.mp3", "window/sound/sfx_effect.mp3");
            soundPlayer.register("window/sound/svo_dog_win.mp3","window/sound/svo_dog_win.mp3");

            soundPlayer.play2("window/sound/sfx_ma_dog.mp3");
            soundPlayer.play2("window/sound/sfx_effect.mp3");

            setupActors();
        } else {
            // Leaving the stage frees resources here, so a dialog that is removed and added again
            // rebuilds them in the branch above.
            dispose();
        }
    }

    private void setupActors() {
        winAnim = new SkeletonGroup("window/anim/win.json");
        // The win banner and the two buttons use fixed y values (360 and 220), while most other
        // animations are centred on the dialog, so only their x follows the stage size.
        winAnim.setPosition(getWidth() * 0.5f, 360, Align.center);
        backgroundAnim = new SkeletonGroup("window/anim/rz_bg.json");
        backgroundAnim.setPosition(getWidth() * 0.5f, getHeight() * 0.5f, Align.center);
        foregroundAnim = new SkeletonGroup("window/anim/rz_fg.json");
        foregroundAnim.setPosition(getWidth() * 0.5f, getHeight() * 0.5f, Align.center);
        lightAnim = new SkeletonGroup("window/anim/light.json");
        lightAnim.setPosition(getWidth() * 0.5f, getHeight() * 0.5f, Align.center);

        exitButton = new SkeletonGroup("window/anim/exit.json");
        exitButton.setPosition(getWidth() * 0.45f, 220, Align.center);
        againButton = new SkeletonGroup("window/anim/again.json");
        againButton.setPosition(getWidth() * 0.55f, 220, Align.center);

        starAnim = new SkeletonGroup("window/anim/star.json");
        starAnim.setPosition(getWidth() * 0.5f, getHeight() * 0.5f, Align.center);

        secondStarAnim = new SkeletonGroup("window/anim/star.json");
        secondStarAnim.setPosition(getWidth() * 0.5f, getHeight() * 0.5f, Align.center);

        // The dog is created and placed here but is only added to the group during playIntro.
        setupMaDog();

        fadeOverlay = new DisposableImage();
        // The pixmap is filled after setColor, so the overlay takes this colour.
        Pixmap pixmap = new Pixmap(3,3, Pixmap.Format.RGBA8888);
        Color color = new Color(0x000000ff);
        pixmap.setColor(color);
        pixmap.fill();
        // The texture is kept in a field so dispose can release it; the 1-unit borders let the 3x3
        // black patch stretch to any size.
        NinePatchDrawable drawable = new NinePatchDrawable(new NinePatch(texture = new Texture(pixmap),1,1,1,1));
        pixmap.dispose();
        fadeOverlay.setDrawable(drawable);

        // Add order sets draw order: overlay at the back, then light, both stars, background and
        // foreground. The banner and buttons are added later and so draw on top, while the dog is
        // inserted right after the background.
        addActor(fadeOverlay);

        addActor(lightAnim); 
        addActor(starAnim); // 动画1
        addActor(secondStarAnim); // 动画2
        addActor(backgroundAnim);
        addActor(foregroundAnim);

        exitButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Both buttons wait until the non-looping touch_up animation finishes before
                // acting, so the press is visible before the screen reacts.
                exitButton.playAnimationThen("touch_up", false,
                        new Runnable() {
                            @Override
                            public void run() {
                                // The stage is only notified when it is a VideoScreen; in either
                                // case the dialog then fades out.
                                if (getStage()!=null && getStage() instanceof VideoScreen) {
                                    ((VideoScreen) getStage()).onBackPressed();
                                }
                                fadeOutAndRemove();
                            }
                        });
            }
        });

        againButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                againButton.playAnimationThen("touch_up", false,
                        new Runnable() {
                            @Override
                            public void run() {
                                if (getStage()!=null && getStage() instanceof VideoScreen) {
                                    ((VideoScreen) getStage()).restart();
                                }
                                fadeOutAndRemove();
                            }
                        });
            }
        });

        playIntro();
    }

    private void fadeOutAndRemove() {
        // Fading takes 0.3 s, then the group removes itself from its parent, which takes it off
        // the stage and so runs dispose through setStage.
        addAction(Actions.sequence(
                        Actions.fadeOut(0.3f),
                        Actions.removeActor()
                )
        );
    }

    private void setupMaDog() {
        maDogAnim = new SkeletonGroup("window/anim/ma_dog.json");
        maDogAnim.setOrigin(Align.bottom);
        maDogAnim.setPosition(getWidth() * 0.5f, 560, Align.center);
    }

    private void playIntro() {
        // 第一个动画不使用延迟
        starAnim.playAnimation("idle", true);

        // 第二个动画延迟 0.8 秒播放
        secondStarAnim.addAction(Actions.delay(0.8f,
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        secondStarAnim.playAnimation("idle", true);
                    }
                }))
        );

        // The light's "in" animation plays at normal speed; its completion callback halves the
        // time scale so the looping idle runs at half speed.
        lightAnim.getSkeleton().setTimeScale(1);
        lightAnim.playAnimationAt("in", false, 0, new Runnable() {
            @Override
            public void run() {
                lightAnim.getSkeleton().setTimeScale(0.5f);
                lightAnim.playAnimation("idle", true);
            }
        });

        backgroundAnim.playAnimationAt("in", false, 0, new Runnable() {
            @Override
            public void run() {
                backgroundAnim.playAnimation("idle", true);
            }
        });
        foregroundAnim.playAnimationAt("in", false, 0, new Runnable() {
            @Override
            public void run() {
                foregroundAnim.playAnimation("idle", true);
            }
        });

        // The overlay goes to 60% opacity over 0.3 s; 0.2 s later, at about 0.5 s, the dog appears
        // directly above the background, starts its looping idle and the win voice plays.
        fadeOverlay.addAction(Actions.sequence(
                Actions.alpha(0.6f,0.3f),
                Actions.delay(0.2f,
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                addActorAfter(backgroundAnim,maDogAnim);
                                maDogAnim.playAnimationAt("idle", true,0,null);

                                soundPlayer.play2("window/sound/svo_dog_win.mp3");
                            }
                        })
                )
            )
        );

        // These delays run one after another on the group: the banner appears at 0.7 s, the again
        // button at 1.0 s and the exit button at 1.3 s, each playing its animation once.
        addAction(Actions.sequence(
                Actions.delay(0.7f,
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                addActor(winAnim);
                                winAnim.playAnimation("idle", false);
                            }
                        })
                ),
                Actions.delay(0.3f,
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                addActor(againButton);
                                againButton.playAnimation("in", false);
                            }
                        })
                ),
                Actions.delay(0.3f,
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                addActor(exitButton);
                                exitButton.playAnimation("in", false);
                            }
                        })
                )
        ));
    }

    @Override
    public void dispose() {
        // clear removes all children, actions and listeners of this group, so pending timeline
        // steps no longer run.
        clear();
        if (texture!=null) {
            try {
                texture.dispose();
            } catch (Exception ignored) {

            }
        }
        if (soundPlayer!=null) {
            // Sounds are stopped but the manager object stays; a new one is made on the next
            // attach.
            soundPlayer.stopAll();
        }
    }
}
