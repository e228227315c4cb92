/*
 * Builds the second-level menu stage for the writing course. It shows a layered scene of sky,
 * scrolling clouds, a drifting plane and whale, four animated animal buttons that each open a
 * different screen, a top navigation row and a back button. On the first entry in a process, an
 * intro video covers the hidden content. finishIntro later reveals the content, starts music and
 * starts the button idle cycle; later entries go straight to that state. Every touch also spawns a
 * star particle at the touch point. Resources loaded in the constructor are unloaded in dispose,
 * which each outgoing transition triggers once it completes.
 */
package com.elrotro.mgarden.scene.writing;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Array;
import com.elrotro.mgarden.R.R;
import com.elrotro.mgarden.launcher.GameLauncher;
import com.elrotro.mgarden.screen.page.DrawingPage;
import com.elrotro.mgarden.scene.scene.it.MathLevelScreen;
import com.elrotro.mgarden.scene.math.MathScene;
import com.elrotro.mgarden.parentlock.MathPasswordDialog;
import com.elrotro.mgarden.popup.ScrollingBackground;
import com.elrotro.mgarden.utils.lock.ActionReporter;
import com.elrotro.mgarden.utils.lock.AppSettings;
import com.elrotro.mgarden.utils.lock.ClassManager;
import com.elrotro.mgarden.utils.lock.MediaTypeHolder;
import com.elrotro.mgarden.utils.lock.PreferenceStore;
import com.elrotro.mgarden.utils.particle.StarParticle;
import com.elrotro.mgarden.utils.particle.TexturePool;
import com.elrotro.mgarden.utils.platform.Platform;
import com.elrotro.mgarden.utils.ui.Assets;
import com.elrotro.mgarden.utils.ui.BaseStage2;
import com.elrotro.mgarden.utils.ui.DisposableImage;
import com.elrotro.mgarden.utils.ui.ResumableActor;
import com.elrotro.mgarden.utils.ui.SceneTransition;
import com.elrotro.mgarden.utils.ui.SkeletonGroup;
import com.elrotro.mgarden.utils.ui.SoundManager;
import com.elrotro.mgarden.utils.ui.TouchDimButton;

import java.util.LinkedHashMap;
import java.util.Map;

import net.mwplay.nativefont.NativeFont;

/**
 * Declares a BaseStage2 subclass whose setup happens in onInit, per-frame movement in act, and
 * touch feedback in the overridden touch methods.
 */
public class WritingKingScreen extends BaseStage2 {
    /**
     * This flag is static, so it is shared by every instance and survives disposal. Only the first
     * instance built in a process plays the intro; every later instance skips straight to the
     * interactive state.
     */
    private static boolean introShown = false;

    private Group contentGroup; // 主内容容器（背景/动画/按钮）
    private ResumableActor videoPlayer;       // 视频播放器
    private DisposableImage skipButton;           // 跳过按钮
    private HorizontalGroup navGroup;             // 顶部导航按钮组

    private SkeletonGroup planeAnim;              // 飞机动画
    private SkeletonGroup knifeAnim;              // 刀动画
    private TexturePool starPool;                 // 星星粒子池
    private SkeletonGroup whaleAnim;              // 鲸鱼动画

    /**
     * This vector is reused by all three touch handlers so that no new vector is allocated per
     * touch event.
     */
    private Vector2 touchPoint = new Vector2();
    private int planeDirection = -1;              // 飞机飞行方向（-1=左→右, 1=右→左）
    private int whaleDirection = -1;              // 鲸鱼游动方向
    private Array<SkeletonGroup> animalButtons = new Array<>(4); // 可点击的动物按钮列表
    /**
     * The index only ever increases and is reduced modulo animalButtons.size when read, so the
     * cycle wraps around the buttons in the order they were added.
     */
    private int cycleIndex = 0;                   // 动物循环动画当前索引

    /**
     * These loads are paired one-to-one with the unloads in dispose. The math atlas is needed
     * later by addBackButton.
     */
    public WritingKingScreen() {
        // 加载R.wk资源（骨骼动画、背景图等）
        Assets.getInstance().load(R.classes.wk.class);
        // 加载数学模块资源（按钮图标等）
        Assets.getInstance().loadAsset("classes/math/imgs/math.png");
        Assets.getInstance().loadAsset("classes/math/imgs/math.atlas");
    }

    @Override
    public void onInit() {
        // Marks the current media type before anything else is built.
        MediaTypeHolder.getInstance().setType(ClassManager.ClassType.XZ);
        // The sound must be registered before any click handler calls play2 on screenCache.
        initSoundEffect();
        // 内容容器（背景、动画、按钮）
        contentGroup = new Group() {
            // Group.hit returns the deepest actor under the point. When that actor is knifeAnim
            // itself, null is returned, so the central overlay never receives touches.
            @Override
            public com.badlogic.gdx.scenes.scene2d.Actor hit(float x, float y, boolean touchable) {
                com.badlogic.gdx.scenes.scene2d.Actor hitActor = super.hit(x, y, touchable);
                // 刀动画不拦截点击事件
                if (hitActor == knifeAnim) return null;
                return hitActor;
            }
        };
        // Filling the whole stage gives the hit test a full-screen area.
        contentGroup.setSize(getWidth(), getHeight());
        // 淡蓝色背景
        Pixmap pixmap = new Pixmap(3, 3, Pixmap.Format.RGB565);
        pixmap.setColor(0.45882353f, 0.9490196f, 0.95686275f, 1.0f);
        pixmap.fill();
        DisposableImage sky=new DisposableImage(new NinePatchDrawable(new NinePatch(new Texture(pixmap),1,1,1,1)));
        // The Texture has already been created from the pixmap, so the pixmap itself is no longer
        // needed.
        pixmap.dispose();
        // The sky covers the top 40% of the stage, anchored at the top edge.
        sky.setSize(getWidth(),getHeight()*0.4f);
        sky.setPosition(0,getHeight()-sky.getHeight());
        contentGroup.addActor(sky);
        // 滚动云朵背景
        contentGroup.addActor(new ScrollingBackground(new Texture("main/imgs/bg_cloud.png")));
        // 飞机飞行动画
        planeAnim = new SkeletonGroup("classes/wk/anims/feiji.json");
        planeAnim.playAnimation("animation", true);
        // The plane starts at x = 400 with planeDirection = -1, so act moves it rightwards one
        // unit per frame from there.
        planeAnim.setPosition(400, 700);
        contentGroup.addActor(planeAnim);
        // 背景图
        contentGroup.addActor(new DisposableImage("classes/wk/imgs/background.png"));

        // 鲸鱼游动动画
        whaleAnim = new SkeletonGroup("classes/wk/anims/whale.json");
        whaleAnim.playAnimation("idle", true);
        whaleAnim.setPosition(50, 8);
        contentGroup.addActor(whaleAnim);
        // 刀动画（中央覆盖层）
        knifeAnim = new SkeletonGroup("classes/wk/anims/dao.json");
        knifeAnim.playAnimation("idle", true);
        // Centres the knife horizontally and then nudges it 10 units right.
        knifeAnim.setPosition(((getWidth() - knifeAnim.getWidth()) / 2) + 10, 5);
        contentGroup.addActor(knifeAnim);
        // 可点击的动物按钮
        SkeletonGroup miaohongButton = new SkeletonGroup("classes/wk/anims/miaohong.json");
        miaohongButton.playAnimation("idle1", true);
        miaohongButton.setPosition(132, getHeight() - 470);
        // Each animal button follows the same pattern. It sends a moduleClick tracking event,
        // disables touch on the root to block further taps during the transition, and plays the
        // button sound. It then stores a new target screen in dataStore and starts a transition
        // whose callback disposes this stage. Any exception is caught and ignored, which leaves
        // the root untouchable if the failure happens after setTouchable.
        miaohongButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                try {
                    Map<String, Object> map = new LinkedHashMap<>();
                    map.put("page_name", "2级界面");
                    map.put("module_type", "课程类型");
                    map.put("module_index", "button1");
                    map.put("module_name", "写字王-写字");
                    Platform.get().getAppManager().track("moduleClick", map);
                    getRoot().setTouchable(Touchable.disabled);
                    screenCache.play2("music/voice/sfx_button_in.mp3");
                    WriteMedalScreen writeMedalScreen = new WriteMedalScreen();
                    GameLauncher.getInstance().dataStore.setNextScreen(writeMedalScreen);
                    SceneTransition.transition(WritingKingScreen.this, GameLauncher.getInstance().dataStore, new Runnable() {
                        @Override
                        public void run() {
                            WritingKingScreen.this.dispose();
                        }
                    });
                } catch (Exception e) {
                }
            }
        });
        contentGroup.addActor(miaohongButton);
        // Only the four animal buttons go into animalButtons. qiantingAnim below is decorative and
        // is excluded from the idle cycle.
        animalButtons.add(miaohongButton);
        SkeletonGroup huihuaButton = new SkeletonGroup("classes/wk/anims/huihua.json");
        huihuaButton.playAnimation("idle1", true);
        huihuaButton.setPosition(780, getHeight() - 468);
        // Same flow as the first button, but the target is DrawingPage.
        huihuaButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                try {
                    Map<String, Object> map = new LinkedHashMap<>();
                    map.put("page_name", "2级界面");
                    map.put("module_type", "课程类型");
                    map.put("module_index", "button2");
                    map.put("module_name", "写字王-绘画");
                    Platform.get().getAppManager().track("moduleClick", map);
                    getRoot().setTouchable(Touchable.disabled);
                    screenCache.play2("music/voice/sfx_button_in.mp3");
                    DrawingPage drawPage = new DrawingPage();
                    GameLauncher.getInstance().dataStore.setNextScreen(drawPage);
                    SceneTransition.transition(WritingKingScreen.this, GameLauncher.getInstance().dataStore, new Runnable() {
                        @Override
                        public void run() {
                            WritingKingScreen.this.dispose();
                        }
                    });
                } catch (Exception e) {
                }
            }
        });
        contentGroup.addActor(huihuaButton);
        animalButtons.add(huihuaButton);
        SkeletonGroup shuziButton = new SkeletonGroup("classes/wk/anims/shuziMH.json");
        shuziButton.playAnimation("idle1", true);
        shuziButton.setPosition(243, getHeight() - 739);
        // Same flow, but the target is MathScene.
        shuziButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                try {
                    Map<String, Object> map = new LinkedHashMap<>();
                    map.put("page_name", "2级界面");
                    map.put("module_type", "课程类型");
                    map.put("module_index", "button3");
                    map.put("module_name", "写字王-数字");
                    Platform.get().getAppManager().track("moduleClick", map);
                    getRoot().setTouchable(Touchable.disabled);
                    screenCache.play2("music/voice/sfx_button_in.mp3");
                    MathScene mathScene = new MathScene();
                    GameLauncher.getInstance().dataStore.setNextScreen(mathScene);
                    SceneTransition.transition(WritingKingScreen.this, GameLauncher.getInstance().dataStore, new Runnable() {
                        @Override
                        public void run() {
                            WritingKingScreen.this.dispose();
                        }
                    });
                } catch (Exception e) {
                }
            }
        });
        contentGroup.addActor(shuziButton);
        animalButtons.add(shuziButton);
        SkeletonGroup abcButton = new SkeletonGroup("classes/wk/anims/abcmiaomo.json");
        abcButton.playAnimation("idle1", true);
        abcButton.setPosition(823, getHeight() - 743);
        // Same flow, but the target is MathLevelScreen.
        abcButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                try {
                    Map<String, Object> map = new LinkedHashMap<>();
                    map.put("page_name", "2级界面");
                    map.put("module_type", "课程类型");
                    map.put("module_index", "button4");
                    map.put("module_name", "写字王-字母");
                    Platform.get().getAppManager().track("moduleClick", map);
                    getRoot().setTouchable(Touchable.disabled);
                    screenCache.play2("music/voice/sfx_button_in.mp3");
                    MathLevelScreen mathLevelScreen = new MathLevelScreen();
                    GameLauncher.getInstance().dataStore.setNextScreen(mathLevelScreen);
                    SceneTransition.transition(WritingKingScreen.this, GameLauncher.getInstance().dataStore, new Runnable() {
                        @Override
                        public void run() {
                            WritingKingScreen.this.dispose();
                        }
                    });
                } catch (Exception e) {
                }
            }
        });
        contentGroup.addActor(abcButton);
        animalButtons.add(abcButton);
        SkeletonGroup qiantingAnim = new SkeletonGroup("classes/wk/anims/qianting.json");
        qiantingAnim.playAnimation("idle", true);
        qiantingAnim.setPosition(1246, 0);
        contentGroup.addActor(qiantingAnim);
        // Shrinks the backing array to the four stored buttons. The cycle only reads size, so this
        // does not change which button plays next.
        animalButtons.shrink();
        addActor(contentGroup);
        // When the iOS restriction applies, no navigation row is created and navGroup stays null.
        // That is why every later use of navGroup checks for null.
        if (!isIosRestricted()) {
            addNavIcons();
        }
        // On the first entry, content and navigation stay hidden until finishIntro makes them
        // visible. The back button and the idle cycle are also set up only there.
        if (!introShown) {
            // 首次进入：隐藏内容容器+导航栏，播放开场视频
            if (navGroup != null) {
                navGroup.setVisible(false);
            }
            contentGroup.setVisible(false);
            introShown = true;
            playIntroVideo();
        } else {
            // 二次进入：直接显示动画+按钮，启动5秒循环动画
            contentGroup.addAction(Actions.repeat(-1, Actions.sequence(Actions.delay(5), Actions.run(new Runnable() {
                @Override
                public void run() {
                    // 依次播放动物循环动画（idle2 → idle1）
                    SkeletonGroup button = animalButtons.get(cycleIndex++ % animalButtons.size);
                    button.playAnimationThen("idle2", false, new Runnable() {
                        @Override
                        public void run() {
                            button.playAnimation("idle1", true);
                        }
                    });
                }
            }))));
            addBackButton();
        }
    }

    private void playIntroVideo() {
        // The player comes from the platform app manager and covers the whole stage.
        videoPlayer = Platform.get().getAppManager().createVideo();
        // Preferences.getBoolean returns false when the key is missing. On a first install,
        // tapping the video therefore does nothing; only the skip button or the start callback
        // ends the intro.
        boolean isFirst = PreferenceStore.getSettingsPreferences().getBoolean("isFirst");
        if (isFirst)
            videoPlayer.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                finishIntro();
            }
        });
        // When playback is reported done, the player is told to resume.
        videoPlayer.setOnDone(new Runnable() {
            @Override
            public void run() {
                videoPlayer.onResume();
            }
        });
        // As soon as the player reports that it has started, the flag is persisted as true (only
        // if it was false) and finishIntro runs. finishIntro removes and disposes the player.
        videoPlayer.setOnStart(new Runnable() {
            @Override
            public void run() {
                if (!isFirst) {
                    PreferenceStore.getSettingsPreferences().putBoolean("isFirst", !isFirst).flush();
                }
                finishIntro();
            }
        });
        videoPlayer.loadFromFile(Assets.getInstance().getPath("videos/begin.mp4"));
        videoPlayer.setSize(getWidth(), getHeight());
        // The player height equals the stage height here, so the computed y is 0.
        videoPlayer.setPosition(0, (getHeight() - videoPlayer.getHeight()) / 2f);
        addActor(videoPlayer);
        // 跳过按钮 - 3秒后淡入
        skipButton = new DisposableImage("classes/wk/imgs/ic_skip.png");
        // The skip button is placed 20 units left of the right inset and 50 units up, starting
        // fully transparent. It fades in over 0.3 s after a 3 s delay, but it can already be
        // tapped while invisible.
        skipButton.setPosition(getRightInset() - skipButton.getWidth() - 20, 50);
        skipButton.getColor().a = 0;
        skipButton.addAction(Actions.sequence(Actions.delay(3), Actions.fadeIn(0.3f)));
        skipButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!isFirst) {
                    // Writes !isFirst, which is always true inside this branch, and flushes so the
                    // next launch allows tapping the video to skip.
                    PreferenceStore.getSettingsPreferences().putBoolean("isFirst", !isFirst).flush();
                }
                finishIntro();
            }
        });
        addActor(skipButton);
    }

    private boolean isIosRestricted() {
        // This is true only on iOS and only while the app settings report examine mode.
        return Gdx.app.getType() == Application.ApplicationType.iOS && AppSettings.getInstance().isIosExamine();
    }

    private void spawnStar(float x, float y) {
        try {
            if (starPool == null) {
                // The pool is created lazily on the first touch, using the star texture that must
                // already be in Assets. Any failure, including a missing texture or a wrong cast,
                // is printed and swallowed, so touch handling goes on without a star.
                starPool = new TexturePool(16, 40, "main/imgs/star.plist", (Texture) Assets.getInstance().get("main/imgs/star.png"));
            }
            StarParticle starParticle = (StarParticle) starPool.obtain();
            starParticle.setActive(true);
            starParticle.setPosition(x, y);
            addActor(starParticle);
            starParticle.toFront();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // The position is read from Gdx.input rather than the passed screenX and screenY.
        // screenToStageCoordinates then flips y and applies the viewport, so the star lands under
        // the finger. The event is still passed to super afterwards, so actors keep getting input.
        touchPoint.set(Gdx.input.getX(), Gdx.input.getY());
        screenToStageCoordinates(touchPoint);
        spawnStar(touchPoint.x, touchPoint.y);
        return super.touchDown(screenX, screenY, pointer, button);
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        // This is the same star spawn as touchDown. A drag spawns one star per drag event, so fast
        // movement leaves a trail.
        touchPoint.set(Gdx.input.getX(), Gdx.input.getY());
        screenToStageCoordinates(touchPoint);
        spawnStar(touchPoint.x, touchPoint.y);
        return super.touchDragged(screenX, screenY, pointer);
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        // A final star is spawned at the release point before the usual handling runs.
        touchPoint.set(Gdx.input.getX(), Gdx.input.getY());
        screenToStageCoordinates(touchPoint);
        spawnStar(touchPoint.x, touchPoint.y);
        return super.touchUp(screenX, screenY, pointer, button);
    }

    /**
     * 结束开场动画，进入正常内容状态
     */
    private void finishIntro() {
        // 移除跳过按钮
        if (skipButton != null && skipButton.getParent() != null) {
            // Checking the parent keeps a second call from removing the button twice.
            skipButton.remove();
        }
        // 释放视频播放器
        if (videoPlayer != null) {
            // Setting videoPlayer to null afterwards is what lets playBgmIfEnabled start music,
            // because that method only plays when no player exists.
            videoPlayer.onEnter();
            videoPlayer.remove();
            videoPlayer.dispose();
            videoPlayer = null;
        }
        // 显示内容容器和导航栏
        if (contentGroup != null) {
            // This reveals the content that onInit hid on the first entry.
            contentGroup.setVisible(true);
        }
        if (navGroup != null) {
            navGroup.setVisible(true);
        }
        playBgmIfEnabled();
        // 启动动物按钮循环动画（每5秒依次播放idle2→idle1）
        contentGroup.addAction(Actions.repeat(-1, Actions.sequence(Actions.delay(5), Actions.run(new Runnable() {
            @Override
            public void run() {
                SkeletonGroup button = animalButtons.get(cycleIndex++ % animalButtons.size);
                button.playAnimationThen("idle2", false, new Runnable() {
                    @Override
                    public void run() {
                        button.playAnimation("idle1", true);
                    }
                });
            }
        }))));
        // The back button is added last, so it draws above the content and the navigation row.
        addBackButton();
    }

    private void playBgmIfEnabled() {
        // The music setting defaults to true when it is unset. The videoPlayer check keeps
        // enableAllTouch from starting music underneath a playing intro.
        if (PreferenceStore.getSettingsPreferences().getBoolean("sp_bg_music_enable", true) && videoPlayer == null) {
            playMusic("music/bgm/bgm.mp3", true,0.5f,1f);
        }
    }

    /**
     * 屏幕销毁，释放资源
     */
    @Override
    public void dispose() {
        // The superclass dispose runs first, then the resources loaded in the constructor are
        // unloaded.
        super.dispose();
        Assets.getInstance().unload(R.classes.wk.class);
        Assets.getInstance().unloadAsset("classes/math/imgs/math.png");
        Assets.getInstance().unloadAsset("classes/math/imgs/math.atlas");
    }

    @Override
    public void enableAllTouch() {
        // This restores the root touch that the click handlers disabled before a transition. It
        // also retries the music and calls ensureLoggedIn.
        super.enableAllTouch();
        getRoot().setTouchable(com.badlogic.gdx.scenes.scene2d.Touchable.enabled);
        playBgmIfEnabled();
        ensureLoggedIn();
    }

    private void initSoundEffect() {
        // screenCache is created only if the superclass has not already provided one. Registering
        // the same key again simply maps the path to itself.
        if (screenCache == null) {
            screenCache = new SoundManager();
        }
        screenCache.register("music/voice/sfx_button_in.mp3", "music/voice/sfx_button_in.mp3");
    }

    private void checkParentPasswordThen(Runnable onSuccess) {
        // Both preference defaults are chosen so that an unset store shows the password dialog.
        // The callback is skipped only when the keyboard setting is false or the status is
        // anything other than 1. On the dialog path, onSuccess is handed to the dialog instead of
        // being run here.
        if (PreferenceStore.getSettingsPreferences().getBoolean("sp_parent_pwd_keyboard_enable", true) && 1 == PreferenceStore.getSettingsPreferences().getInteger("PARENT_PASSWORD_STATUS", 1)) {
            Window.WindowStyle dialogStyle = new Window.WindowStyle();
            dialogStyle.titleFont = new NativeFont();
            new MathPasswordDialog("", dialogStyle, onSuccess).show(this);
            return;
        }
        onSuccess.run();
    }

    void openActivityCenter() {
        // Media is released after handing control to the platform activity centre, and the
        // tracking event is sent last.
        Platform.get().getAppManager().gotoActivityCenter(Gdx.app);
        releaseMedia(true);
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("page_name", "2级界面");
        map.put("module_type", "icon导航");
        map.put("module_index", "icon2");
        map.put("module_name", "活动");
        Platform.get().getAppManager().track("moduleClick", map);
    }

    private void openCourseCenter() {
        // The course centre is opened only from inside the password callback. The tracking below
        // runs straight away, whether or not the password is later entered.
        checkParentPasswordThen(new Runnable() {
            @Override
            public void run() {
                ActionReporter.reportAction("" + ActionReporter.ACTION_ID_1);
                Platform.get().getAppManager().gotoCourseCenter(Gdx.app, "1");
                releaseMedia(true);
            }
        });
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("page_name", "2级界面");
        map.put("module_type", "icon导航");
        map.put("module_index", "icon3");
        map.put("module_name", "商店");
        Platform.get().getAppManager().track("moduleClick", map);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Each sprite moves one unit per act call, regardless of delta. Once x reaches -width, the
        // direction becomes -1 and the sprite moves right, unflipped. Once x reaches stage width
        // plus its own width, the direction becomes 1 and it is flipped and moves left. With a
        // 200-unit-wide plane on a 1280 stage, for example, it turns back at x = 1480 and again at
        // x = -200.
        if (planeAnim != null && planeAnim.getX() <= -planeAnim.getWidth()) {
            planeAnim.getSkeleton().getSkeleton().setFlipX(false);
            planeDirection = -1;
        } else if (planeAnim != null && planeAnim.getX() >= getWidth() + planeAnim.getWidth()) {
            planeAnim.getSkeleton().getSkeleton().setFlipX(true);
            planeDirection = 1;
        }
        if (planeAnim != null) {
            planeAnim.setX(planeAnim.getX() - planeDirection);
        }
        // The whale uses the same bounce rule as the plane. Starting at x = 50 with direction -1,
        // it first drifts right.
        if (whaleAnim != null && whaleAnim.getX() <= -whaleAnim.getWidth()) {
            whaleAnim.getSkeleton().getSkeleton().setFlipX(false);
            whaleDirection = -1;
        } else if (whaleAnim != null && whaleAnim.getX() >= getWidth() + whaleAnim.getWidth()) {
            whaleAnim.getSkeleton().getSkeleton().setFlipX(true);
            whaleDirection = 1;
        }
        if (whaleAnim != null) {
            whaleAnim.setX(whaleAnim.getX() - whaleDirection);
        }
    }

    protected void addBackButton() {
        // The atlas must still be loaded from the constructor when this runs. Otherwise the cast
        // fails or findRegion cannot be called.
        TextureAtlas atlas = (TextureAtlas) Assets.getInstance().get("classes/math/imgs/math.atlas");
        TouchDimButton backBtn = new TouchDimButton(atlas.findRegion("ic_back"));
        backBtn.setName("backButton");
        backBtn.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                onBackPressed();
            }
        });
        // Origin alignment 1 is Align.center, so the 0.6 scale shrinks the button around its
        // middle. Alignment 10 is Align.top | Align.left, which pins the button's top-left corner
        // 20 units in from the left inset and 20 below the top.
        backBtn.setOrigin(1);
        backBtn.setScale(0.6f);
        backBtn.setPosition(getLeftInset() + 20f, getHeight() - 20f, 10);
        addActor(backBtn);
    }

    private void addNavIcons() {
        boolean visible = true;
        navGroup = new HorizontalGroup();
        TouchDimButton activityBtn = new TouchDimButton("main/imgs/ic_activity.png");
        TouchDimButton courseCenterBtn = new TouchDimButton("main/imgs/ic_curriculum.png");
        TouchDimButton rouYuBtn = new TouchDimButton("classes/wk/imgs/ic_rouyu.png");
        // For two particular channel values, activityBtn is hidden and moved to the front, and
        // rouYuBtn comes second. For every other channel, rouYuBtn comes first.
        if (!"huaweiap".equals(Platform.get().getAppManager().getChannel()) && !"xxj-fwh".equals(Platform.get().getAppManager().getChannel())) {
            navGroup.addActor(rouYuBtn);
            navGroup.addActor(activityBtn);
        } else {
            activityBtn.setVisible(false);
            navGroup.addActor(activityBtn);
            navGroup.addActor(rouYuBtn);
        }
        navGroup.addActor(courseCenterBtn);
        // The width is the sum of the three button widths plus 90, which covers the two 45-unit
        // gaps set by space(45) below. For example, three 100-wide buttons give 390. The height is
        // that of the tallest button.
        navGroup.setSize(rouYuBtn.getWidth() + activityBtn.getWidth() + courseCenterBtn.getWidth() + 90, Math.max(Math.max(activityBtn.getHeight(), courseCenterBtn.getHeight()), rouYuBtn.getHeight()));
        addActor(navGroup);
        // The row's right edge sits 30 units left of the right inset, and its top touches the top
        // of the stage.
        navGroup.setPosition((getRightInset() - navGroup.getWidth()) - 30, getHeight() - navGroup.getHeight());
        // Origin alignment 18 is Align.top | Align.right, so the optional scale shrinks the row
        // towards its top-right corner and keeps it in place there.
        navGroup.setOrigin(18);
        navGroup.space(45);
        // The row is scaled down only when the stage scale factor is below 0.8. Otherwise it stays
        // at its natural size.
        if (getScaleFactor() < 0.8f) {
            navGroup.setScale(getScaleFactor());
        }
        // 活动按钮 - 带缩放 + 变色的无限循环动画
        activityBtn.addListener(new ActorGestureListener() {
            @Override
            public void tap(InputEvent event, float x, float y, int count, int button) {
                screenCache.play2("music/voice/sfx_button_in.mp3");
                openActivityCenter();
            }
        });
        activityBtn.setOrigin(1);
        // Each loop takes 2 seconds: the button grows to 1.05 and shrinks to 0.95 while its tint
        // goes to coral and back to white, both running in parallel.
        activityBtn.addAction(Actions.repeat(-1, Actions.parallel(Actions.sequence(Actions.scaleTo(1.05f, 1.05f, 1), Actions.scaleTo(0.95f, 0.95f, 1)), Actions.sequence(Actions.color(Color.CORAL, 1), Actions.color(Color.WHITE, 1)))));
        courseCenterBtn.addListener(new ActorGestureListener() {
            @Override
            public void tap(InputEvent event, float x, float y, int count, int button) {
                screenCache.play2("music/voice/sfx_button_in.mp3");
                openCourseCenter();
            }
        });
        rouYuBtn.addListener(new ActorGestureListener() {
            @Override
            public void tap(InputEvent event, float x, float y, int count, int button) {
                screenCache.play2("music/voice/sfx_button_in.mp3");
                // The popup is shown first and the tracking event follows.
                showSynopsisPopup();
                Map<String, Object> map = new LinkedHashMap<>();
                map.put("page_name", "2级界面");
                map.put("module_type", "icon导航");
                map.put("module_index", "icon4");
                map.put("module_name", "柔宇");
                Platform.get().getAppManager().track("moduleClick", map);
            }
        });
        // rouYuBtn is hidden whenever the channel contains the given substring, whatever button
        // order was chosen above.
        if (Platform.get().getAppManager().getChannel().contains("nearmeco")) {
            visible = false;
        }
        rouYuBtn.setVisible(visible);
    }

    /**
     * 返回键处理
     */
    @Override
    public void onBackPressed() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("page_name", "2级界面");
        map.put("module_type", "icon导航");
        map.put("module_index", "icon1");
        map.put("module_name", "返回");
        Platform.get().getAppManager().track("moduleClick", map);
        // The target is the dialog stage held by GameLauncher. This stage is disposed only after
        // the transition completes.
        SceneTransition.transition(this, GameLauncher.getInstance().dialog, new Runnable() {
            @Override
            public void run() {
                WritingKingScreen.this.dispose();
            }
        });
    }

    private void showSynopsisPopup() {
        final BaseStage2 mCurrentStage = this;
        // A full-stage dim image sits behind the popup content. It is built from a 3x3 pixmap
        // stretched through a NinePatch, the same way as the sky.
        final DisposableImage synopsisDim = new DisposableImage();
        Pixmap pixColor = new Pixmap(3, 3, Pixmap.Format.RGBA8888);
        pixColor.setColor(new Color(102));
        pixColor.fill();
        synopsisDim.setDrawable(new NinePatchDrawable(new NinePatch(new Texture(pixColor), 1, 1, 1, 1)));
        synopsisDim.setSize(getWidth(), getHeight());
        pixColor.dispose();
        final com.badlogic.gdx.scenes.scene2d.Group synopsisOverlay = new com.badlogic.gdx.scenes.scene2d.Group();
        final com.badlogic.gdx.scenes.scene2d.Group synopsisContent = new com.badlogic.gdx.scenes.scene2d.Group();
        DisposableImage synopsisBg = new DisposableImage("classes/wk/imgs/rgb888_ry_synopsis.png", Texture.TextureFilter.Linear);
        final TouchDimButton closeBtn = new TouchDimButton("classes/wk/imgs/ic_pop_close.png");
        // The content is made larger than the background by half the close button in each
        // direction. The close button placed at the top-right corner therefore hangs half outside
        // the background image.
        synopsisContent.setSize(synopsisBg.getWidth() + closeBtn.getWidth() / 2.0f, synopsisBg.getHeight() + closeBtn.getHeight() / 2.0f);
        synopsisContent.addActor(synopsisBg);
        closeBtn.setPosition(synopsisContent.getWidth() - closeBtn.getWidth(), synopsisContent.getHeight() - closeBtn.getHeight());
        synopsisContent.addActor(closeBtn);
        closeBtn.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Touch is disabled first so a second tap cannot start the closing animation
                // again. The content fades out and rises 100 units over 0.5 s, then removes
                // itself. The overlay is removed after the same 0.5 s, and the dim fades out in
                // parallel.
                synopsisContent.setTouchable(com.badlogic.gdx.scenes.scene2d.Touchable.disabled);
                synopsisContent.addAction(Actions.sequence(Actions.parallel(Actions.alpha(0.0f, 0.5f), Actions.moveBy(0.0f, 100.0f, 0.5f, Interpolation.circleIn)), Actions.removeActor()));
                synopsisOverlay.addAction(Actions.delay(0.5f, Actions.removeActor()));
                synopsisDim.addAction(Actions.fadeOut(0.5f));
            }
        });
        TouchDimButton downloadBtn = new TouchDimButton("classes/wk/imgs/ic_download.png");
        // The download button is centred horizontally and vertically within the bottom 100 units
        // of the content.
        downloadBtn.setPosition(((synopsisContent.getWidth() - downloadBtn.getWidth()) / 2.0f), ((100.0f - downloadBtn.getHeight()) / 2.0f));
        downloadBtn.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                synopsisContent.setTouchable(com.badlogic.gdx.scenes.scene2d.Touchable.disabled);
                screenCache.play2("music/voice/sfx_button_in.mp3");
                synopsisContent.addAction(Actions.sequence(Actions.parallel(Actions.alpha(0.0f, 0.5f), Actions.moveBy(0.0f, 100.0f, 0.5f, Interpolation.circleIn)), Actions.removeActor()));
                synopsisOverlay.addAction(Actions.delay(0.5f, Actions.removeActor()));
                synopsisDim.addAction(Actions.fadeOut(0.5f));
                // This runs the same close animation as the close button, then calls
                // launcherRYWAppDownload and releases media.
                Platform.get().getAppManager().launcherRYWAppDownload(Gdx.app);
                releaseMedia(true);
            }
        });
        synopsisContent.addActor(downloadBtn);
        // Alignment 1 centres the content 100 units above the stage centre. It starts transparent,
        // then slides down those 100 units while fading in over 0.5 s, ending exactly at the
        // centre.
        synopsisContent.setPosition((mCurrentStage.getWidth() * 0.5f), (mCurrentStage.getHeight() * 0.5f) + 100.0f, 1);
        synopsisContent.getColor().a = 0.0f;
        synopsisContent.addAction(Actions.parallel(Actions.alpha(1.0f, 0.5f), Actions.moveBy(0.0f, -100.0f, 0.5f, Interpolation.circleOut)));
        synopsisOverlay.setSize(mCurrentStage.getWidth(), mCurrentStage.getHeight());
        synopsisOverlay.addActor(synopsisDim);
        synopsisOverlay.addActor(synopsisContent);
        // The overlay is added to the stage last, so it draws above every existing actor,
        // including the navigation row and the back button.
        mCurrentStage.addActor(synopsisOverlay);
    }


}
