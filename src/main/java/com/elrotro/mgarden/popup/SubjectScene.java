/*
 * Builds and animates the home-screen panel for one course subject. Once the group joins a stage,
 * setStage adds a road background, a subject-specific building with decorations, a dog character
 * and an optional signpost mascot. Taps on the ground make the dog run to the touched spot, and
 * taps on the dog play a random reaction. A tap on the idle building opens the door, sends the
 * side-view dog running to the subject's anchor, then tells the enter listener which course to
 * open. Callers bring the dog on with greet or a walk-in method, call returnDog when a course
 * closes, and call reset or onFocusChanged to stop every recorded sound and this group's pending
 * actions.
 */
package com.elrotro.mgarden.popup;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.elrotro.mgarden.chinese.lesson.ChineseLessonHub;
import com.elrotro.mgarden.scene.english.EnglishScene;

import com.elrotro.mgarden.level.math.MathStage;
import com.elrotro.mgarden.scene.course.phonics.PhonicsSpellingPage;
import com.elrotro.mgarden.course.navbar.PinyinScreen;
import com.elrotro.mgarden.ui.MessageDialog;
import com.elrotro.mgarden.utils.lock.ClassManager.ClassType;
import com.elrotro.mgarden.utils.lock.LevelManager;
import com.elrotro.mgarden.utils.lock.PreferenceStore;
import com.elrotro.mgarden.utils.netutils.UserInfo;
import com.elrotro.mgarden.utils.platform.Platform;
import com.elrotro.mgarden.utils.ui.Assets;
import com.elrotro.mgarden.utils.ui.BaseStage2;
import com.elrotro.mgarden.utils.ui.DisposableImage;
import com.elrotro.mgarden.utils.ui.SkeletonGroup;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.repeat;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.elrotro.mgarden.popup.Subject.EN;
import static com.elrotro.mgarden.popup.Subject.LO;
import static com.elrotro.mgarden.popup.Subject.MA;
import static com.elrotro.mgarden.popup.Subject.PB;
import static com.elrotro.mgarden.popup.Subject.PH;
import static com.elrotro.mgarden.popup.Subject.PY;
import static com.elrotro.mgarden.popup.Subject.RZ;
import static com.elrotro.mgarden.popup.Subject.SONG;
import static com.elrotro.mgarden.popup.Subject.STORY;
import static com.elrotro.mgarden.popup.Subject.VIDEO;
import static com.elrotro.mgarden.popup.Subject.XZ;

/**
 * Group sized to its stage. subject chooses the building and the welcome voice; variant chooses
 * the mascot skin and whether a mascot exists at all.
 */
public class SubjectScene extends Group {
    /**
     * Shared by all instances. dogClick shuffles it in place on every tap and plays element 0, so
     * each of the three reactions has an equal chance.
     */
    static final Array<String> moods = new Array<>(new String[]{"bark", "full", "greed"});
    /**
     * Notified once the dog reaches the building and a course should open. When it is null the
     * entry animation still runs but nothing opens.
     */
    SubjectScene.EnterListener enterListener;
    /**
     * Notified when the mascot is tapped; the scene passes itself.
     */
    SubjectScene.ExitListener exitListener;
    /**
     * Created only when a non-null variant is given and stays null otherwise, which clickMascot,
     * dogWalkInRight and getDoorPosition check for.
     */
    SkeletonGroup mascot;
    /**
     * Side-view running dog used whenever the dog moves. It is shown while the front-facing dog is
     * hidden and is swapped back on arrival.
     */
    SkeletonGroup dogSide;

    /**
     * Decides which building, decorations and welcome clip setStage and greet use.
     */
    Subject subject;
    /**
     * Passed only to addMascot, where it picks the signpost skin; null means no signpost.
     */
    Subject variant;
    /**
     * Front-facing dog that rests at (829, 65) and reacts to taps. It is created hidden in
     * setStage and revealed by greet or a walk-in method.
     */
    SkeletonGroup dog;
    /**
     * Last sound fetched from Assets; each one played is also appended to sounds.
     */
    Sound sound;
    /**
     * Tappable building for every subject except VIDEO, for which it stays null.
     */
    SkeletonGroup house;
    /**
     * Created only for VIDEO, where it replaces the house and reports its own selection.
     */
    SubjectBuildingGroup door;
    /**
     * Set when the enter listener fires and cleared by returnDog and reset. returnDog plays the
     * walk-out only while it is true.
     */
    boolean returnPending = false;

    /**
     * May hold the same Sound more than once; stopSounds stops each entry and then empties the
     * list.
     */
    Array<Sound> sounds = new Array<>();
    /**
     * Registered on the whole group, so x and y arrive in this group's coordinates. These match
     * the dog's getX and getY because the dog is a direct child.
     */
    ClickListener backgroundClick = new ClickListener() {
        @Override
        public void clicked(final InputEvent event, final float x, final float y) {
            // test if it is dog
            if (x >= dog.getX() && x <= dog.getX() + dog.getWidth() && y >= dog.getY() && y <= dog.getY() + dog.getHeight()) {
                // A tap inside the dog's bounding box is handled exactly like a tap on the dog
                // itself.
                dogClick.clicked(event, x, y);
            } else if (y < 140f && dog != null && dog.isVisible() && dog.getSkeleton().getCurrentAnimationName().equalsIgnoreCase("idle")) {
                // The dog's left edge is compared with x minus half its width, the left edge that
                // would centre it on the tap. If the two are equal, neither branch runs and the
                // dog stays put.
                float fromX = dog.getX();
                // Target to the right, so the side runner plays unflipped, which is the rightward
                // pose throughout this class.
                if (fromX < x - dog.getWidth() / 2) {
                    // The front dog is hidden while the side runner stands in for it during the
                    // move.
                    dog.setVisible(false);
                    // Clearing first drops any move still running from an earlier tap, so the
                    // runner never follows two paths.
                    dogSide.clearActions();
                    dogSide.playAnimation("run", true);
                    dogSide.getSkeleton().getSkeleton().setFlipX(false);
                    dogSide.setVisible(true);
                    sound = Assets.getInstance().get("music/voice/sfx_gou_huanchangjing_pao.mp3");
                    if (sound != null) {
                        sound.play();
                        sounds.add(sound);
                    }
                    // Duration is distance over 400 pixels per second. Example: fromX = 100, a
                    // 200-wide dog and a tap at x = 700 give a target of 600 and a run of 500 /
                    // 400 = 1.25 s.
                    dogSide.addAction(sequence(moveTo(x - dog.getWidth() / 2, dog.getY(), Math.abs(x - dog.getWidth() / 2 - fromX) / 400f), run(new Runnable() {
                        @Override
                        public void run() {
                            // On arrival the front dog is placed where the runner stopped and
                            // shown again. The tap is then replayed through dogClick, so the dog
                            // reacts once it gets there.
                            dog.setPosition(x - dog.getWidth() / 2, dog.getY());
                            dog.setVisible(true);
                            // stop sound
                            stopSounds();
                            dogSide.setVisible(false);
                            dogClick.clicked(event, x, y);
                        }
                    })));
                } else if (fromX > x - dog.getWidth() / 2) {
                    dog.setVisible(false);
                    dogSide.clearActions();
                    dogSide.playAnimation("run", true);
                    dogSide.getSkeleton().getSkeleton().setFlipX(true);
                    dogSide.setVisible(true);
                    sound = Assets.getInstance().get("music/voice/sfx_gou_huanchangjing_pao.mp3");
                    if (sound != null) {
                        sound.play();
                        sounds.add(sound);
                    }
                    // Same 400 px/s timing as the rightward run, measured from the front dog's
                    // starting x.
                    dogSide.addAction(sequence(moveTo(x - dog.getWidth() / 2, dog.getY(), Math.abs(x - dog.getWidth() / 2 - fromX) / 400f), run(new Runnable() {
                        @Override
                        public void run() {
                            stopSounds();
                            dog.setPosition(x - dog.getWidth() / 2, dog.getY());
                            dog.setVisible(true);
                            dogSide.setVisible(false);
                            dogClick.clicked(event, x, y);
                        }
                    })));
                }
            }
        }
    };
    /**
     * Plays a random reaction when the idle dog is tapped.
     */
    ClickListener dogClick = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            // Shuffling the static array and reading index 0 yields bark, full or greed; the
            // switch below plays the matching sound.
            moods.shuffle();
            // Reacts only from idle, so taps while a reaction plays do nothing and sounds do not
            // stack.
            if (dog.getSkeleton().getCurrentAnimationName().equals("idle")) {
                // A four-entry map, kept in insertion order by LinkedHashMap, is sent with the
                // moduleClick track call on each accepted tap.
                Map<String, Object> props = new LinkedHashMap<>();
                props.put("page_name", "主页");
                props.put("module_type", "形象");
                props.put("module_index", "character1");
                props.put("module_name", "麦麦狗形象");
                Platform.get().getAppManager().track("moduleClick", props);
                // Each mood has its own sound; a null from Assets only skips playback, and the
                // animation still runs.
                switch (moods.get(0)) {
                    case "bark":
                        sound = Assets.getInstance().get("music/voice/sfx_goujiao_xin.mp3");
                        if (sound != null) {
                            sound.play();
                            sounds.add(sound);
                        }
                        break;
                    case "full":
                        sound = Assets.getInstance().get("music/voice/sfx_goudaha_xin.mp3");
                        if (sound != null) {
                            sound.play();
                            sounds.add(sound);
                        }
                        break;
                    case "greed":
                        sound = Assets.getInstance().get("music/voice/sfx_goutushe.mp3");
                        if (sound != null) {
                            sound.play();
                            sounds.add(sound);
                        }
                        break;
                    default:
                        break;
                }
                // The mood animation is queued on track 0 and then played with a callback that
                // returns the dog to a looping idle when it ends.
                dog.getSkeleton().getAnimationState().addAnimation(0, moods.get(0), false, 0);
                dog.playAnimationThen(moods.get(0), false, new Runnable() {
                    @Override
                    public void run() {
                        dog.playAnimation("idle", true);
                        dog.getSkeleton().getAnimationState().addAnimation(0, "idle", false, 0);
                    }
                });
            }
        }
    };

    /**
     * Only the road image and the background tap listener are set up here. Everything measured
     * from the stage size is built later in setStage.
     */
    public SubjectScene(Subject subject, Subject variant) {
        this.subject = subject;
        this.variant = variant;
        // Added first so it stays behind every later child, except images that are explicitly sent
        // to the back.
        addActor(new Image(new Texture("main/imgs/bg_road.png")));
        addListener(backgroundClick);
    }

    /**
     * Returns this so the two setters can be chained after construction.
     */
    public SubjectScene setExitListener(ExitListener exitListener) {
        this.exitListener = exitListener;
        return this;
    }

    public SubjectScene setEnterListener(EnterListener enterListener) {
        this.enterListener = enterListener;
        return this;
    }

    /**
     * Builds the signpost only for a non-null type, places it near the bottom-right corner, and
     * wires its tap to play a sound and report exit.
     */
    private void addMascot(Subject type) {
        if (type != null) {
            mascot = new SkeletonGroup("main/anims/others/lubiao.json");
            addActor(mascot);
            // Each subject maps to its own skin; STORY and any unlisted value fall back to the RZ
            // skin.
            mascot.getSkeleton().setSkin(
                    type == Subject.RZ ? "renzi" :
                    type == Subject.MA ? "shuxue" :
                    type == Subject.EN ? "yingyu" :
                    type == Subject.LO ? "siwei" :
                    type == Subject.VIDEO ? "baike" :
                    type == Subject.SONG ? "erge" :
                    type == Subject.PY ? "pinyin" :
                    type == Subject.XZ ? "xieziwang" :
                    type == Subject.PB ? "yuedu" :
                    type == Subject.PH ? "pindu" : "renzi"
            );
            mascot.playAnimation("idle3", true);
            // Sized before positioning because the x offsets below are computed from the mascot's
            // width.
            mascot.fitSize();
            // On a BaseStage2 the anchor depends on the scale factor: below 0.8 it uses the stage
            // width, otherwise the stage's right inset, minus 1.3 mascot widths in both cases.
            // Example: a 100-wide mascot on a 1280-wide stage at scale 0.7 lands at x = 1280 - 130
            // = 1150.
            if (getStage() != null && getStage() instanceof BaseStage2) {
                if (((BaseStage2) getStage()).getScaleFactor() < 0.8) {
                    mascot.setPosition(getStage().getWidth() - mascot.getWidth() * 1.3f, 21);
                } else {
                    mascot.setPosition(((BaseStage2) getStage()).getRightInset() - mascot.getWidth() * 1.3f, 21);
                }
            } else {
                // Fixed fallback used when the stage is not a BaseStage2.
                mascot.setPosition(1126, 21);
            }
            mascot.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    Sound question = Assets.getInstance().get("music/voice/sfx_dianji_zhishipai.mp3");
                    question.play();
                    if (exitListener != null) {
                        exitListener.onExit(SubjectScene.this);
                    }
                }
            });
        }
    }

    /**
     * Lets outside code trigger the mascot as if it had been tapped. The event's listener actor is
     * set to the mascot, then every ClickListener on it is called directly with the given
     * coordinates. Does nothing when there is no mascot.
     */
    public void clickMascot(InputEvent event, float x, float y) {
        if (mascot != null) {
            event.setListenerActor(mascot);
            for (EventListener listener : mascot.getListeners()) {
                if (listener instanceof ClickListener) {
                    ((ClickListener) listener).clicked(event, x, y);
                }
            }
        }
    }

    /**
     * Same forwarding for the building: every ClickListener on the house is invoked, so the entry
     * starts only if the house is idle. For VIDEO, where house is null, the call goes to the door
     * group's clickChineseTile instead.
     */
    public void clickHouse(InputEvent event, float x, float y) {
        if (house != null) {
            for (EventListener listener : house.getListeners()) {
                if (listener instanceof ClickListener) {
                    event.setListenerActor(house);
                    ((ClickListener) listener).clicked(event, x, y);
                }
            }
        } else if (door != null) {
            door.clickChineseTile(event, x, y);
        }
    }

    /**
     * Sound.stop in libGDX halts all playing instances of that sound, so a clip recorded here is
     * silenced wherever it was started.
     */
    void stopSounds() {
        for (Sound soundz : sounds) {
            soundz.stop();
        }
        sounds.clear();
    }

    /**
     * Scene2d calls this when the group is added to or removed from a stage. The scene is built
     * only on add, when stage is non-null, because many positions are measured from the stage
     * height.
     */
    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);
        if (stage != null) {
            setSize(stage.getWidth(), stage.getHeight());
            // Origin at bottom centre, so the shrink applied on small-scale stages keeps the group
            // on the ground line and centred horizontally.
            setOrigin(Align.center | Align.bottom);
            // Only scale factors below 0.8 are applied; larger ones leave the scale at 1.
            if (stage instanceof BaseStage2 && ((BaseStage2) stage).getScaleFactor() < 0.8) {
                setScale(((BaseStage2) stage).getScaleFactor());
            }
            // Every subject but VIDEO gets a tappable house and decorations; VIDEO gets a static
            // building with the selectable door group in the else branch.
            if (subject != VIDEO) {
                switch (subject) {
                    case RZ:
                        DisposableImage bg_rz = new DisposableImage("main/imgs/bg_rz.png");
                        addActor(bg_rz);
                        // Positions of the form getHeight() minus image height minus offset are
                        // counted from the top, so the image's top edge sits offset pixels below
                        // the group's top.
                        bg_rz.setPosition(155, getHeight() - bg_rz.getHeight() - 310);

                        house = new SkeletonGroup("main/anims/others/jianz.json");
                        addActor(house);

                        // Decorations override hit to return null so taps pass through them to the
                        // house or the background listener.
                        SkeletonGroup qigan = new SkeletonGroup("main/anims/others/qigan.json") {
                            @Override
                            public Actor hit(float x, float y, boolean touchable) {
                                return null;
                            }
                        };
                        qigan.setPosition(291, getHeight() - 405 - qigan.getHeight());
                        addActor(qigan);
                        qigan.playAnimation("idle3", true);
                        final SkeletonGroup bird = new SkeletonGroup("main/anims/others/qiniao.json") {
                            @Override
                            public Actor hit(float x, float y, boolean touchable) {
                                return null;
                            }
                        };
                        bird.setPosition(700, getHeight() - 340 - bird.getHeight());
                        addActor(bird);
                        bird.playAnimation("idle", true);

                        // repeat(-1) loops forever. Every 3 s the bird plays jump1 or jump2 with
                        // even odds, since nextInt(10) is even for 5 of its 10 values, then goes
                        // back to idle.
                        bird.addAction(Actions.repeat(-1, Actions.delay(3, Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                bird.playAnimationThen(new Random().nextInt(10) % 2 == 0 ? "jump1" : "jump2", false, new Runnable() {
                                    @Override
                                    public void run() {
                                        bird.playAnimation("idle", true);
                                    }
                                });
                            }
                        }))));

                        // Foreground image added after the house so it draws in front, with hit
                        // returning null so it never blocks taps on the house.
                        DisposableImage prospect = new DisposableImage("main/imgs/bg_rz_prospect.png") {
                            @Override
                            public Actor hit(float x, float y, boolean touchable) {
                                return null;
                            }
                        };
                        addActor(prospect);
                        prospect.setPosition(67, getHeight() - prospect.getHeight() - 569);
                        break;
                    case MA:
                        DisposableImage bg_ma = new DisposableImage("main/imgs/bg_ma.png");
                        addActor(bg_ma);
                        bg_ma.setPosition(79, 160);
                        house = new SkeletonGroup("main/anims/others/shuxue.json");
                        addActor(house);
                        break;
                    case XZ:

                        DisposableImage bg_xz = new DisposableImage("main/imgs/bg_xz.png");
                        addActor(bg_xz);
                        bg_xz.setPosition(85, 120);
                        // toBack moves this image behind every earlier child, including the road
                        // image added in the constructor.
                        bg_xz.toBack();
                        house = new SkeletonGroup("main/anims/others/fangzi.json");
                        addActor(house);
                        SkeletonGroup zimuE = new SkeletonGroup("main/anims/others/zimuE.json");
                        zimuE.playAnimation("idle", true);
                        zimuE.setPosition(300, 180);
                        addActor(zimuE);
                        SkeletonGroup zimuN = new SkeletonGroup("main/anims/others/zimuN.json");
                        zimuN.playAnimation("idle", true);
                        zimuN.setPosition(500, 140);
                        addActor(zimuN);
                        // Two copies of the same image, placed 160 pixels in from the left and
                        // right edges.
                        DisposableImage lan_gan_1 = new DisposableImage("main/imgs/lan_gan.png");
                        lan_gan_1.setPosition(160, 130);
                        addActor(lan_gan_1);
                        DisposableImage lan_gan_2 = new DisposableImage("main/imgs/lan_gan.png");
                        lan_gan_2.setPosition(getWidth() - 160 - lan_gan_2.getWidth(), 130);
                        addActor(lan_gan_2);
                        SkeletonGroup shuzi8 = new SkeletonGroup("main/anims/others/shuzi8.json");
                        shuzi8.playAnimation("idle", true);
                        shuzi8.setPosition(820, 140);
                        addActor(shuzi8);
                        SkeletonGroup shuzi6 = new SkeletonGroup("main/anims/others/shuzi6.json");
                        shuzi6.playAnimation("idle", true);
                        shuzi6.setPosition(950, 190);
                        addActor(shuzi6);
                        SkeletonGroup shuzi3 = new SkeletonGroup("main/anims/others/shuzi3.json");
                        shuzi3.playAnimation("idle", true);
                        shuzi3.setPosition(1050, 160);
                        addActor(shuzi3);
                        break;
                    case EN:
                        DisposableImage bg_en = new DisposableImage("main/imgs/bg_en.png");
                        addActor(bg_en);
                        bg_en.setPosition(91, getHeight() - bg_en.getHeight() - 408);
                        house = new SkeletonGroup("main/anims/others/yingyu_jianzhu.json");
                        addActor(house);
                        DisposableImage prospect_en = new DisposableImage("main/imgs/bg_en_prospect.png");
                        addActor(prospect_en);
                        prospect_en.setPosition(168, getHeight() - prospect_en.getHeight() - 532);
                        break;
                    case LO:
                        DisposableImage bg_lo = new DisposableImage("main/imgs/bg_lo.png");
                        addActor(bg_lo);
                        bg_lo.setPosition(109, getHeight() - bg_lo.getHeight() - 385);
                        house = new SkeletonGroup("main/anims/others/luoji.json");
                        addActor(house);
                        break;
                    case SONG:
                        // SONG uses a MessageDialog instance as its house; the entry code checks
                        // for this type to split the building into a left and a right door.
                        house = new MessageDialog("main/anims/others/erge.json");
                        addActor(house);
                        break;
                    case STORY:
                        house = new SkeletonGroup("main/anims/others/gushi.json");
                        addActor(house);
                        break;
                    case PY:
                        DisposableImage bg_py = new DisposableImage("main/imgs/bg_py.png");
                        addActor(bg_py);
                        bg_py.setPosition(136, getHeight() - bg_py.getHeight() - 289);
                        house = new SkeletonGroup("main/anims/others/pinyin_jianzhu.json");
                        addActor(house);

                        SkeletonGroup qiaoqiaob = new SkeletonGroup("main/anims/others/qiaoqiaob.json");
                        qiaoqiaob.setPosition(119, getHeight() - qiaoqiaob.getHeight() - 457);
                        addActor(qiaoqiaob);
                        qiaoqiaob.playAnimation("idle1", true);

                        // Same 3-second loop as the bird, but always plays idle2 before returning
                        // to idle1.
                        qiaoqiaob.addAction(Actions.repeat(-1, Actions.delay(3, Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                qiaoqiaob.playAnimationThen("idle2", false, new Runnable() {
                                    @Override
                                    public void run() {
                                        qiaoqiaob.playAnimation("idle1", true);
                                    }
                                });
                            }
                        }))));

                        SkeletonGroup pinyingO = new SkeletonGroup("main/anims/others/pinyingO.json") {
                            @Override
                            public Actor hit(float x, float y, boolean touchable) {
                                return null;
                            }
                        };
                        pinyingO.setPosition(692, getHeight() - pinyingO.getHeight() - 322);
                        addActor(pinyingO);
                        pinyingO.playAnimation("idle1", true);

                        pinyingO.addAction(Actions.repeat(-1, Actions.delay(3, Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                // happy or idle2 with even odds, by the same even-number test as
                                // the bird.
                                pinyingO.playAnimationThen(new Random().nextInt(10) % 2 == 0 ? "happy" : "idle2", false, new Runnable() {
                                    @Override
                                    public void run() {
                                        pinyingO.playAnimation("idle1", true);
                                    }
                                });
                            }
                        }))));
                        break;
                    case PB:
                        house = new SkeletonGroup("main/anims/others/yueduFZ.json");
                        addActor(house);

                        SkeletonGroup ciwei = new SkeletonGroup("main/anims/others/ciwei.json");
                        ciwei.playAnimation("idle", true);
                        ciwei.setPosition(900, 140);
                        addActor(ciwei);

                        SkeletonGroup maodou = new SkeletonGroup("main/anims/others/maodou.json");
                        maodou.playAnimation("idle", true);
                        maodou.setPosition(480, 140);
                        addActor(maodou);

                        SkeletonGroup tangtang = new SkeletonGroup("main/anims/others/tangtang.json");
                        tangtang.playAnimation("idle", true);
                        tangtang.setPosition(340, 140);
                        addActor(tangtang);

                        // The delay is nextInt(5) times nextFloat, drawn once when the action is
                        // built, so each character keeps one delay below 4 s for every loop.
                        // Example: 3 × 0.5 gives a cycle of 1.5 s wait, happy, 1 s wait, idle.
                        ciwei.addAction(repeat(-1, sequence(delay(new Random().nextInt(5) * new Random().nextFloat(), run(new Runnable() {
                            @Override
                            public void run() {
                                ciwei.playAnimation("happy", false);
                            }
                        })), delay(1, run(new Runnable() {
                            @Override
                            public void run() {
                                ciwei.playAnimation("idle", true);
                            }
                        })))));
                        // Independent random delay, so the three characters fall out of step with
                        // each other.
                        maodou.addAction(repeat(-1, sequence(delay(new Random().nextInt(5) * new Random().nextFloat(), run(new Runnable() {
                            @Override
                            public void run() {
                                maodou.playAnimation("happy", false);
                            }
                        })), delay(1, run(new Runnable() {
                            @Override
                            public void run() {
                                maodou.playAnimation("idle", true);
                            }
                        })))));
                        // Third independent delay, built the same way.
                        tangtang.addAction(repeat(-1, sequence(delay(new Random().nextInt(5) * new Random().nextFloat(), run(new Runnable() {
                            @Override
                            public void run() {
                                tangtang.playAnimation("happy", false);
                            }
                        })), delay(1, run(new Runnable() {
                            @Override
                            public void run() {
                                tangtang.playAnimation("idle", true);
                            }
                        })))));
                        break;
                    case PH:
                        house = new SkeletonGroup("main/anims/others/pindu.json");
                        addActor(house);
                        SkeletonGroup machine = new SkeletonGroup("main/anims/others/jiqi1.json");
                        machine.setPosition(959, 140);
                        addActor(machine);
                        machine.playAnimation("idle", true);
                        // Tapping the machine plays happy once unless it is already playing, then
                        // returns it to a looping idle.
                        machine.addListener(new ClickListener() {
                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                if (!"happy".equals(machine.getSkeleton().getCurrentAnimationName())) {
                                    machine.playAnimationThen("happy", false, new Runnable() {
                                        @Override
                                        public void run() {
                                            machine.playAnimation("idle", true);
                                        }
                                    });
                                }
                            }
                        });
                        break;
                }
                // Common setup for whichever house the switch created; the Subject constant
                // carries the offset that places it.
                house.setName("house");
                house.setPosition(subject.offset.x, subject.offset.y);
                house.playAnimation("idle", true);
                // Entry begins only while the house loops idle, so taps during the door animation
                // or while the dog is inside are ignored.
                house.addListener(new ClickListener() {
                    @Override
                    public void clicked(final InputEvent event, final float x, final float y) {
                        if ("idle".equals(house.getSkeleton().getCurrentAnimationName())) {
                            // Music is released, the dog is settled to idle and earlier sounds are
                            // stopped before the button sound plays.
                            Assets.getInstance().releaseMusic();
                            if (dog != null) {
                                dog.playAnimation("idle", true);
                                dog.getSkeleton().getAnimationState().addAnimation(0, "idle", true, 0);
                            }
                            stopSounds();
                            sound = Assets.getInstance().get("music/voice/sfx_button_in.mp3");
                            if (sound != null) {
                                sound.play();
                                sounds.add(sound);
                            }
                            final Preferences preferences = PreferenceStore.getSettingsPreferences();
                            // The flag key joins mainSelectPrefKey, the user's uid and the subject
                            // name, so the first-visit prompt is tracked per user and per subject.
                            boolean promptShown = preferences.getBoolean(PreferenceStore.mainSelectPrefKey + UserInfo.get().getUid() + subject.name(), false);
                            // Only MA and LO can show a prompt before entering; every other
                            // subject goes straight to the door animation below.
                            if (subject == MA || subject == LO) {
                                if (!promptShown) {
                                    // show prompt but don't enter
                                    preferences.putBoolean(PreferenceStore.mainSelectPrefKey + UserInfo.get().getUid() + subject.name(), true);
                                    preferences.flush();
                                    setTouchable(Touchable.disabled);
                                    if (subject == MA) {
                                        // math
                                        final StageChangeDialog dialog = new StageChangeDialog(ClassType.MA);
                                        getStage().addActor(dialog);
                                        // Dismissing continues with enterWithDog, which plays the
                                        // door animation and the run without checking the flag
                                        // again.
                                        dialog.setDismissCallback(new Runnable() {
                                            @Override
                                            public void run() {
                                                enterWithDog(ClassType.MA, x);
                                            }
                                        });
                                        // Backing out of the MA dialog clears the flag and
                                        // re-enables touch, so the prompt shows again on the next
                                        // tap.
                                        dialog.setExitCallback(new Runnable() {
                                            @Override
                                            public void run() {
                                                preferences.putBoolean(PreferenceStore.mainSelectPrefKey + UserInfo.get().getUid() + subject.name(), false);
                                                preferences.flush();
                                                setTouchable(Touchable.enabled);
                                            }
                                        });
                                    } else {
                                        // logic
                                        final PromptDialog dialog = new PromptDialog(subject == MA ? ClassType.MA : ClassType.LO);
                                        getStage().addActor(dialog);
                                        dialog.setDismissCallback(new Runnable() {
                                            @Override
                                            public void run() {
                                                enterWithDog(dialog.type, x);
                                            }
                                        });
                                    }
                                    // Returning here means a first tap only shows the prompt; the
                                    // door opens later from the dialog callback.
                                    return;
                                }
                            }
                            // Input on the whole stage stays blocked for the rest of the entry
                            // until returnDog or greet re-enables the root.
                            getStage().getRoot().setTouchable(Touchable.disabled);
                            // Per-subject preparation before the course opens: PH, PY and RZ load
                            // their course assets, while MA, EN and LO call disposeFont on their
                            // course classes.
                            if (subject == PH) {
                                PhonicsSpellingPage.loadAssets();
                            }
                            if (subject == MA) {
                                MathStage.disposeFont();
                            }
                            if (subject == PY) {
                                PinyinScreen.loadPinyinAssets();
                            }
                            if (subject == RZ) {
                                ChineseLessonHub.loadAssets();
                            }
                            if (subject == EN) {
                                EnglishScene.disposeFont();
                            }
                            if (subject == LO) {
                                com.elrotro.mgarden.scene.course.math.MathStage.disposeFont();
                            }
                            sound = Assets.getInstance().get("music/voice/sfx_kaimen.mp3");
                            if (sound != null) {
                                sound.play();
                                sounds.add(sound);
                            }
                            final String idleName;
                            // For the MessageDialog house the door animation depends on which half
                            // was tapped; x is in the house's own coordinates because the listener
                            // sits on the house. Example: on an 800-wide house a tap at x = 300
                            // plays idle_L and one at x = 500 plays idle_R.
                            if (house instanceof MessageDialog) {
                                idleName = x <= house.getWidth() / 2f ? "idle_L" : "idle_R";
                            } else {
                                idleName = "idle2";
                            }
                            // The run starts only after the door animation ends, inside its
                            // completion callback.
                            house.playAnimationThen(idleName, false, new Runnable() {
                                @Override
                                public void run() {
                                    sound = Assets.getInstance().get("music/voice/sfx_kaimenhou_paojinqu.mp3");
                                    if (sound != null) {
                                        sound.play();
                                        sounds.add(sound);
                                    }
                                    // The front dog is hidden and its pending actions cancelled;
                                    // the side runner, created here if missing, takes over.
                                    if (dog != null) {
                                        dog.setVisible(false);
                                        dog.clearActions();
                                    }
                                    if (dogSide == null) {
                                        dogSide = new SkeletonGroup("main/anims/others/dog_side.json");
                                        dogSide.setOrigin(Align.center);
                                        addActor(dogSide);
                                    }
                                    dogSide.clearActions();
                                    dogSide.playAnimation("run", true);
                                    dogSide.setVisible(true);
                                    dogSide.getSkeleton().getSkeleton().setFlipX(true);
                                    // The runner shrinks to 0.8 over one second as it runs in;
                                    // returnDog scales it back to 1.
                                    dogSide.addAction(Actions.scaleTo(0.8f, 0.8f, 1f));
                                    // For the MessageDialog house the target is written into the
                                    // Subject constant's anchor: 96 or 645 pixels from the house's
                                    // left edge and 30 above its bottom. Later reads of that
                                    // anchor see this door's value.
                                    if (SubjectScene.this.house instanceof MessageDialog) {
                                        if (x <= house.getWidth() / 2f) {
                                            subject.anchor.x = 96 + house.getX();
                                            subject.anchor.y = house.getY() + 30;
                                        } else {
                                            subject.anchor.x = 645 + house.getX();
                                            subject.anchor.y = house.getY() + 30;
                                        }
                                    }
                                    // The runner starts flipped to face left and is unflipped only
                                    // when the anchor lies to the right of the front dog.
                                    if (subject.anchor.x > dog.getX()) {
                                        dogSide.getSkeleton().getSkeleton().setFlipX(false);
                                    }
                                    // Run time is distance over 300 pixels per second, measured
                                    // from the front dog's x rather than the runner's. Example:
                                    // anchor x 400 and dog x 829 give 429 / 300 ≈ 1.43 s.
                                    dogSide.addAction(Actions.sequence(Actions.moveTo(subject.anchor.x, subject.anchor.y, Math.abs(subject.anchor.x - dog.getX()) / 300f), Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Slows the house animation to a fifth of normal speed
                                            // while the course is open; returnDog restores 1.
                                            house.getSkeleton().setTimeScale(0.2f);
                                            if (enterListener != null) {
                                                // Marks that the dog went inside, so returnDog knows
                                                // to play the walk-out.
                                                returnPending = true;
                                                // The MessageDialog house reports EGZH for the left
                                                // half and EGEN for the right half; other houses
                                                // pass null.
                                                if (house instanceof MessageDialog) {
                                                    if (x <= house.getWidth() / 2f) {
                                                        enterListener.onEnter(subject, ClassType.EGZH);
                                                    } else {
                                                        enterListener.onEnter(subject, ClassType.EGEN);
                                                    }
                                                } else {
                                                    enterListener.onEnter(subject, null);
                                                }
                                            }
                                        }
                                    })));
                                }
                            });
                        }
                    }
                });
            } else {
                // VIDEO has no house: a static building, the door group that offers the choices,
                // and a foreground image.
                DisposableImage building = new DisposableImage("main/imgs/bg_bk.png");
                addActor(building);
                building.setPosition(61, getHeight() - building.getHeight() - 512);
                door = new SubjectBuildingGroup();
                door.setPosition(94, getHeight() - door.getHeight() - 86);
                addActor(door);
                // A choice in the door group cancels this group's own pending actions, such as the
                // delayed second book-welcome clip. It then idles the dog and forwards the chosen
                // type, with no door animation or dog run.
                door.setListener(new SubjectBuildingGroup.SubjectListener() {
                    @Override
                    public void onSelect(ClassType type) {
                        SubjectScene.this.clearActions();
                        if (dog != null) {
                            dog.playAnimation("idle", true);
                            dog.getSkeleton().getAnimationState().addAnimation(0, "idle", true, 0);
                        }
                        if (enterListener != null) {
                            enterListener.onEnter(subject, type);
                        }
                    }
                });
                DisposableImage prospect_bk = new DisposableImage("main/imgs/bg_bk_prospect.png");
                addActor(prospect_bk);
                prospect_bk.setPosition(65, getHeight() - prospect_bk.getHeight() - 567);
            }
            // Created after all scenery so it draws above it, and hidden until greet or a walk-in
            // reveals it.
            dog = new SkeletonGroup("main/anims/others/gou.json");
            dog.setName("main/anims/others/gou.json");
            dog.setOrigin(Align.center);
            dog.setVisible(false);
            addActor(dog);

            // The side runner is added after the dog, so it draws on top of it, and starts hidden.
            dogSide = new SkeletonGroup("main/anims/others/dog_side.json");
            dogSide.setName("main/anims/others/dog_side.json");
            dogSide.setOrigin(Align.center);
            dogSide.setVisible(false);
            addActor(dogSide);

            // Mascot added last, above everything else in the scene.
            addMascot(variant);
        }
    }

    /**
     * Door-and-run sequence used after the MA or LO prompt is dismissed. It mirrors the house
     * listener but always plays idle2, uses a y offset of 130 for the MessageDialog anchor, and
     * leaves the house time scale unchanged. type only decides which level record is checked.
     */
    private void enterWithDog(final ClassType type, final float x) {
        if (getStage() != null) {
            Preferences preferences = PreferenceStore.getSettingsPreferences();
            if (UserInfo.get() != null) {
                // Uploads the level when the integer stored under levelPrefKey, the type name and
                // the uid equals bitOne. A missing key also reads as bitOne, so a user with no
                // stored value triggers an upload too.
                if (PreferenceStore.bitOne == preferences.getInteger(PreferenceStore.levelPrefKey + type.name() + UserInfo.get().getUid(), PreferenceStore.bitOne)) {
                    LevelManager.getInstance().uploadLevel(type, UserInfo.get().getUid());
                }
            }
            // Stage-wide input stays blocked until returnDog or greet re-enables the root.
            getStage().getRoot().setTouchable(Touchable.disabled);
            sound = Assets.getInstance().get("music/voice/sfx_kaimen.mp3");
            if (sound != null) {
                sound.play();
                sounds.add(sound);
            }
            house.playAnimationThen("idle2", false, new Runnable() {
                @Override
                public void run() {
                    sound = Assets.getInstance().get("music/voice/sfx_kaimenhou_paojinqu.mp3");
                    if (sound != null) {
                        sound.play();
                        sounds.add(sound);
                    }
                    if (dog != null) {
                        dog.setVisible(false);
                        dog.clearActions();
                    }
                    if (dogSide == null) {
                        dogSide = new SkeletonGroup("main/anims/others/dog_side.json");
                        dogSide.setOrigin(Align.center);
                        addActor(dogSide);
                    }
                    dogSide.clearActions();
                    dogSide.playAnimation("run", true);
                    dogSide.setVisible(true);
                    dogSide.getSkeleton().getSkeleton().setFlipX(true);
                    dogSide.addAction(Actions.scaleTo(0.8f, 0.8f, 1f));
                    if (SubjectScene.this.house instanceof MessageDialog) {
                        if (x <= house.getWidth() / 2f) {
                            subject.anchor.x = 96 + house.getX();
                            subject.anchor.y = house.getY() + 130;
                        } else {
                            subject.anchor.x = 645 + house.getX();
                            subject.anchor.y = house.getY() + 130;
                        }
                    }
                    if (subject.anchor.x > dog.getX()) {
                        dogSide.getSkeleton().getSkeleton().setFlipX(false);
                    }
                    dogSide.addAction(Actions.sequence(Actions.moveTo(subject.anchor.x, subject.anchor.y, Math.abs(subject.anchor.x - dog.getX()) / 300f), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            if (enterListener != null) {
                                returnPending = true;
                                if (house instanceof MessageDialog) {
                                    if (x <= house.getWidth() / 2f) {
                                        enterListener.onEnter(subject, ClassType.EGZH);
                                    } else {
                                        enterListener.onEnter(subject, ClassType.EGEN);
                                    }
                                } else {
                                    enterListener.onEnter(subject, null);
                                }
                            }
                        }
                    })));
                }
            });
        }
    }

    /**
     * Only losing focus does anything: the dog returns to idle, sounds stop, this group's own
     * actions are cleared, and for VIDEO the door group stops.
     */
    public void onFocusChanged(boolean gainFocus) {
        if (!gainFocus) {
            if (dog != null) {
                dog.playAnimation("idle", true);
            }
            stopSounds();
            // Cancels only actions added to this group itself, such as the delayed book-welcome
            // clip or autoplay restart; actions on the dog and other children keep running.
            clearActions();
            if (subject == VIDEO && door != null) {
                door.stopAll();
            }
        }
    }

    /**
     * Called when a course closes. It re-enables touch on this group and the stage root, restores
     * the house speed, and restarts the door autoplay for VIDEO when the door is on screen.
     */
    public void returnDog() {
        setTouchable(Touchable.enabled);
        if (house != null) {
            house.getSkeleton().setTimeScale(1f);
        }
        getStage().getRoot().setTouchable(Touchable.enabled);
        if (subject == VIDEO && door != null) {
            Vector2 doorOrigin = door.localToStageCoordinates(new Vector2(0, 0));
            // Autoplay restarts only when the door's bottom-left corner maps to positive stage
            // coordinates on both axes.
            if (0 < doorOrigin.x && 0 < doorOrigin.y) {
                door.startAutoPlay();
            }
        }
        // The walk-out plays only if the dog actually entered; otherwise the house just returns to
        // idle.
        if (dog != null && dogSide != null && returnPending) {
            dogSide.clearActions();
            dog.clearActions();
            returnPending = false;
            dog.setVisible(false);
            dogSide.setVisible(true);
            dogSide.playAnimation("run", true);
            // 829 is the dog's resting x; the runner faces right when it is left of that spot and
            // faces left otherwise.
            if (dogSide.getX() < 829) {
                dogSide.getSkeleton().getSkeleton().setFlipX(false);
            } else {
                dogSide.getSkeleton().getSkeleton().setFlipX(true);
            }
            sound = Assets.getInstance().get("music/voice/sfx_guanmen.mp3");
            if (sound != null) {
                sound.play();
                sounds.add(sound);
            }
            sound = Assets.getInstance().get("music/voice/sfx_gou_wulipaochulai.mp3");
            if (sound != null) {
                sound.play();
                sounds.add(sound);
            }
            // Over one second the runner grows back to full scale and, in parallel, runs to the
            // resting spot (829, 65).
            dogSide.addAction(parallel(Actions.scaleTo(1f, 1f, 1f), sequence(moveTo(829, 65, 1f), run(new Runnable() {
                @Override
                public void run() {
                    // The front dog replaces the runner only if the runner is still visible on
                    // arrival; the house returns to idle either way.
                    if (dogSide.isVisible()) {
                        dogSide.setVisible(false);
                        // A missing dog is created and added; an existing one is moved to the
                        // resting spot.
                        if (dog == null) {
                            dog = new SkeletonGroup("main/anims/others/gou.json");
                            addActor(dog);
                        } else {
                            dog.setPosition(829, 65);
                        }
                        dog.setVisible(true);
                        dog.playAnimation("idle", true);
                        dog.getSkeleton().getAnimationState().addAnimation(0, "idle", true, 0);
                    }
                    if (house != null) {
                        house.playAnimation("idle", true);
                    }
                }
            }))));
        } else {
            if (house != null) {
                house.playAnimation("idle", true);
            }
        }
    }

    /**
     * Drops the dog in from above: it starts one dog height above the group's top, fully
     * transparent, and falls to (829, 65) in 0.5 s while fading in. It then chains jump_b, the
     * hello animation with the mouth loop, and for first visits the welcome voice.
     */
    public void greet(boolean isRegresh, boolean hasRecord) {
        preloadWelcomeSound();
        // Re-enables the stage root that an entry sequence may have left disabled.
        getStage().getRoot().setTouchable(Touchable.enabled);
        if (house != null) {
            house.playAnimation("idle", true);
        }
        dog.addListener(dogClick);
        sound = Assets.getInstance().get("music/voice/sfx_gou_chuxian.mp3");
        if (sound != null) {
            sound.play();
            sounds.add(sound);
        }
        // The runner is parked at the resting spot and hidden.
        dogSide.setVisible(false);
        dogSide.setPosition(829, 65);
        dog.setVisible(true);
        dog.setPosition(829, getHeight() + dog.getHeight());
        dog.playAnimation("jump_a", false);
        // Alpha is zeroed so the fadeIn running in parallel with the drop brings it to full
        // opacity.
        dog.getColor().a = 0f;
        dog.addAction(Actions.parallel(sequence(Actions.moveTo(829, 65, 0.5f), Actions.run(new Runnable() {
            @Override
            public void run() {
                dog.playAnimationThen("jump_b", false, new Runnable() {
                    @Override
                    public void run() {
                        // VIDEO always plays the two-part book welcome. Other subjects play their
                        // welcome voice only when isRegresh is false and otherwise just say hello
                        // silently.
                        if (subject == VIDEO) {
                            dog.getSkeleton().getAnimationState().addAnimation(0, "mouth", true, 0);
                            dog.playAnimationThen("hello", false, new Runnable() {
                                @Override
                                public void run() {
                                    dog.playAnimation("idle", true);
                                }
                            });
                            playBookWelcome();
                        } else if (!isRegresh) {
                            // Ternary chain maps each subject to its welcome clip, with the RZ
                            // clip as the fallback.
                            sound = Assets.getInstance().get(subject == EN ? "music/voice/svo_welcome_en.mp3" :
                                    subject == RZ ? "music/voice/svo_welcome_rz.mp3" :
                                            subject == LO ? "music/voice/svo_welcome_lo.mp3" :
                                                    subject == MA ? "music/voice/svo_welcome_ma.mp3" :
                                                            subject == SONG ? "music/voice/svo_welcome_so.mp3" :
                                                                    subject == STORY ? "music/voice/svo_welcome_st.mp3" :
                                                                            subject == PY ? "music/voice/svo_welcome_py.mp3" :
                                                                                    subject == XZ ? "music/voice/svo_welcome_wk.mp3" :
                                                                                            subject == PB ? "music/voice/svo_welcome_pb.mp3" :
                                                                                                    subject == PH ? "music/voice/svo_welcome_ph.mp3" :
                                                                                                            "music/voice/svo_welcome_rz.mp3");
                            if (sound != null) {
                                sound.play();
                                sounds.add(sound);
                            }
                            dog.getSkeleton().getAnimationState().addAnimation(0, "mouth", true, 0);
                            dog.playAnimationThen("hello", false, new Runnable() {
                                @Override
                                public void run() {
                                    dog.playAnimation("idle", true);
                                }
                            });
                        } else {
                            dog.getSkeleton().getAnimationState().addAnimation(0, "mouth", true, 0);
                            dog.playAnimationThen("hello", false, new Runnable() {
                                @Override
                                public void run() {
                                    dog.playAnimation("idle", true);
                                }
                            });
                        }
                        // Delay before touch is re-enabled: 8.7 s when isRegresh is true without a
                        // record, 4 s whenever hasRecord is true, otherwise 7 s for VIDEO, 3.5 s
                        // for PH and 3 s for the rest. Example: isRegresh and hasRecord both true
                        // skip the first case and give 4 s.
                        dog.addAction(sequence(delay(isRegresh && !hasRecord ? 8.7f : hasRecord ? 4f : subject == VIDEO ? 7f : subject == PH ? 3.5f : 3f), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                dog.playAnimation("idle", true);
                                dog.getSkeleton().getAnimationState().addAnimation(0, "idle", true, 0);
                                SubjectScene.this.setTouchable(Touchable.enabled);

                                // For VIDEO the door autoplay starts only after this delay, once
                                // the welcome has finished.
                                if (subject == VIDEO && door != null) {
                                    door.startAutoPlay();
                                }
                            }
                        })));
                    }
                });
            }
        })), fadeIn(0.5f)));
    }

    /**
     * Plays the left clip at once and the right clip 3.5 s later, each only when isBusy is false
     * at that moment. The delay is an action on this group, so reset, onFocusChanged and a door
     * selection cancel the second clip.
     */
    void playBookWelcome() {
        if (!isBusy()) {
            // Earlier sounds are stopped so the clips do not overlap the dog's running or greeting
            // sounds.
            stopSounds();
            sound = Assets.getInstance().get("music/voice/svo_welcome_bk_left.mp3");
            if (sound != null) {
                sound.play();
                sounds.add(sound);
            }
            addAction(Actions.delay(3.5f, run(new Runnable() {
                @Override
                public void run() {
                    if (!isBusy()) {
                        sound = Assets.getInstance().get("music/voice/svo_welcome_bk_right.mp3");
                        if (sound != null) {
                            sound.play();
                            sounds.add(sound);
                        }
                    }
                }
            })));
        }
    }

    /**
     * Requests the same per-subject clips as preloadWelcomeSound, but through Assets.load; only
     * reset calls it, and an unlisted subject requests nothing.
     */
    private void loadWelcomeSound() {
        if (EN == subject) {
            Assets.getInstance().load("music/voice/svo_welcome_en.mp3");
        } else if (MA == subject) {
            Assets.getInstance().load("music/voice/svo_welcome_ma.mp3");
        } else if (RZ == subject) {
            Assets.getInstance().load("music/voice/svo_welcome_rz.mp3");
        } else if (LO == subject) {
            Assets.getInstance().load("music/voice/svo_welcome_lo.mp3");
        } else if (PY == subject) {
            Assets.getInstance().load("music/voice/svo_welcome_py.mp3");
        } else if (SONG == subject) {
            Assets.getInstance().load("music/voice/svo_welcome_so.mp3");
        } else if (STORY == subject) {
            Assets.getInstance().load("music/voice/svo_welcome_st.mp3");
        } else if (VIDEO == subject) {
            // video has a left and a right welcome sound
            Assets.getInstance().load("music/voice/svo_welcome_bk_left.mp3");
            Assets.getInstance().load("music/voice/svo_welcome_bk_right.mp3");
        } else if (XZ == subject) {
            Assets.getInstance().load("music/voice/svo_welcome_wk.mp3");
        } else if (PB == subject) {
            Assets.getInstance().load("music/voice/svo_welcome_pb.mp3");
        } else if (PH == subject) {
            Assets.getInstance().load("music/voice/svo_welcome_ph.mp3");
        }
    }

    /**
     * Called at the start of greet and of both walk-in methods, before the clip is fetched with
     * get; an unlisted subject requests nothing.
     */
    private void preloadWelcomeSound() {
        if (EN == subject) {
            Assets.getInstance().preload("music/voice/svo_welcome_en.mp3");
        } else if (MA == subject) {
            Assets.getInstance().preload("music/voice/svo_welcome_ma.mp3");
        } else if (RZ == subject) {
            Assets.getInstance().preload("music/voice/svo_welcome_rz.mp3");
        } else if (LO == subject) {
            Assets.getInstance().preload("music/voice/svo_welcome_lo.mp3");
        } else if (PY == subject) {
            Assets.getInstance().preload("music/voice/svo_welcome_py.mp3");
        } else if (SONG == subject) {
            Assets.getInstance().preload("music/voice/svo_welcome_so.mp3");
        } else if (STORY == subject) {
            Assets.getInstance().preload("music/voice/svo_welcome_st.mp3");
        } else if (VIDEO == subject) {
            // video has a left and a right welcome sound
            Assets.getInstance().preload("music/voice/svo_welcome_bk_left.mp3");
            Assets.getInstance().preload("music/voice/svo_welcome_bk_right.mp3");
        } else if (XZ == subject) {
            Assets.getInstance().preload("music/voice/svo_welcome_wk.mp3");
        } else if (PB == subject) {
            Assets.getInstance().preload("music/voice/svo_welcome_pb.mp3");
        } else if (PH == subject) {
            Assets.getInstance().preload("music/voice/svo_welcome_ph.mp3");
        }
    }

    /**
     * Prepares the scene to be shown again. It requests the welcome clip, silences recorded
     * sounds, cancels this group's pending actions and clears a pending return so returnDog will
     * not walk the dog out. For VIDEO it also stops the door group.
     */
    public void reset() {
        loadWelcomeSound();
        stopSounds();
        clearActions();
        returnPending = false;
        if (subject == VIDEO && door != null) {
            door.stopAll();
        }
    }

    /**
     * True only when the stage is a HomeScreen whose hasGuide reports true. While it holds, the
     * running sound, the welcome voices and the book welcome are skipped.
     */
    boolean isBusy() {
        return getStage() != null && getStage() instanceof HomeScreen && ((HomeScreen) getStage()).hasGuide();
    }

    /**
     * Brings the dog in from beyond the right edge: the runner starts two of its widths past the
     * group's width and runs left to (829, 65) at 600 px/s. Example: a 1280-wide group and a
     * 150-wide runner start it at 1580, so the run lasts 751 / 600 ≈ 1.25 s.
     */
    public void dogWalkInRight() {
        preloadWelcomeSound();
        // Clears any greeting delay still queued on the front dog so it cannot fire mid-walk.
        dog.clearActions();
        if (house != null) {
            house.playAnimation("idle", true);
        }
        if (mascot != null) {
            // Raised to the top of the draw order so the incoming runner passes behind it.
            mascot.toFront();
        }
        dogSide.clearActions();
        dogSide.setPosition(getWidth() + dogSide.getWidth() * 2, 65);
        dogSide.setVisible(true);
        // Scale reset to 1 because a door entry leaves the runner at 0.8.
        dogSide.setScale(1f);
        dogSide.getSkeleton().getSkeleton().setFlipX(true);
        dogSide.playAnimation("run", true);
        if (!isBusy()) {
            sound = Assets.getInstance().get("music/voice/sfx_gou_huanchangjing_pao.mp3");
            if (sound != null) {
                sound.play();
                sounds.add(sound);
            }
        }
        dogSide.addAction(sequence(Actions.moveTo(829, 65, Math.abs(829 - dogSide.getX()) / 600f), run(new Runnable() {
            @Override
            public void run() {
                // The front dog replaces the runner only if the runner is still visible on
                // arrival.
                if (dogSide.isVisible()) {
                    dogSide.setVisible(false);
                    dog.clearActions();
                    dog.setVisible(true);
                    dog.addListener(dogClick);
                    dog.setPosition(829, 65);
                    // For VIDEO when not busy, hello plays with the book welcome, and touch and
                    // door autoplay return 5 s after hello ends. When busy, hello plays alone and
                    // touch returns as soon as it ends, with no autoplay.
                    if (subject == VIDEO) {
                        if (!isBusy()) {
                            dog.getSkeleton().getAnimationState().addAnimation(0, "mouth", true, 0);
                            dog.playAnimationThen("hello", false, new Runnable() {
                                @Override
                                public void run() {
                                    dog.playAnimation("idle", true);
                                    addAction(Actions.delay(5f, Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (subject == VIDEO && door != null) {
                                                door.startAutoPlay();
                                            }
                                            dog.getSkeleton().getAnimationState().addAnimation(0, "idle", true, 0);
                                            setTouchable(Touchable.enabled);
                                        }
                                    })));
                                }
                            });
                            playBookWelcome();
                        } else {
                            dog.getSkeleton().getAnimationState().addAnimation(0, "mouth", true, 0);
                            dog.playAnimationThen("hello", false, new Runnable() {
                                @Override
                                public void run() {
                                    setTouchable(Touchable.enabled);
                                    dog.getSkeleton().getAnimationState().addAnimation(0, "idle", true, 0);
                                    dog.playAnimation("idle", true);
                                }
                            });
                        }
                    } else {
                        // Other subjects: hello with the mouth loop, touch back after 3 s (3.5 s
                        // for PH), and the welcome voice only when not busy.
                        dog.playAnimationThen("hello", false, new Runnable() {
                            @Override
                            public void run() {
                                dog.playAnimation("idle", true);
                            }
                        });
                        dog.getSkeleton().getAnimationState().addAnimation(0, "mouth", true, 0);
                        dog.addAction(Actions.delay(subject == PH ? 3.5f : 3f, Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                dog.playAnimation("idle", true);
                                dog.getSkeleton().getAnimationState().addAnimation(0, "idle", true, 0);
                                setTouchable(Touchable.enabled);
                            }
                        })));
                        if (!isBusy()) {
                            sound = Assets.getInstance().get(subject == EN ? "music/voice/svo_welcome_en.mp3" :
                                    subject == RZ ? "music/voice/svo_welcome_rz.mp3" :
                                            subject == LO ? "music/voice/svo_welcome_lo.mp3" :
                                                    subject == MA ? "music/voice/svo_welcome_ma.mp3" :
                                                            subject == SONG ? "music/voice/svo_welcome_so.mp3" :
                                                                    subject == STORY ? "music/voice/svo_welcome_st.mp3" :
                                                                            subject == PY ? "music/voice/svo_welcome_py.mp3" :
                                                                                    subject == XZ ? "music/voice/svo_welcome_wk.mp3" :
                                                                                            subject == PB ? "music/voice/svo_welcome_pb.mp3" :
                                                                                                    subject == PH ? "music/voice/svo_welcome_ph.mp3" :
                                                                                                            "music/voice/svo_welcome_rz.mp3"
                            );
                            if (sound != null) {
                                sound.play();
                                sounds.add(sound);
                            }
                        }
                    }
                }
            }
        })));
    }

    /**
     * Mirror of dogWalkInRight from the left edge: the runner starts two of its widths left of 0,
     * unflipped, and runs right to (829, 65) at 600 px/s. The mascot is not raised here. Example:
     * a 150-wide runner starts at -300, a 1129-pixel run of about 1.88 s.
     */
    public void dogWalkInLeft() {
        preloadWelcomeSound();
        if (house != null) {
            house.playAnimation("idle", true);
        }
        dog.clearActions();
        dogSide.clearActions();
        dogSide.setPosition(-dogSide.getWidth() * 2, 65);
        dogSide.setVisible(true);
        dogSide.setScale(1f);
        dogSide.getSkeleton().getSkeleton().setFlipX(false);
        dogSide.playAnimation("run", true);
        if (!isBusy()) {
            sound = Assets.getInstance().get("music/voice/sfx_gou_huanchangjing_pao.mp3");
            if (sound != null) {
                sound.play();
                sounds.add(sound);
            }
        }
        dogSide.addAction(sequence(Actions.moveTo(829, 65, Math.abs(829 - dogSide.getX()) / 600f), run(new Runnable() {
            @Override
            public void run() {
                // Same arrival handling as the right-hand walk-in: swap to the front dog only if
                // the runner is still visible.
                if (dogSide.isVisible()) {
                    dogSide.setVisible(false);
                    dog.clearActions();
                    dog.setPosition(829, 65);
                    dog.setVisible(true);
                    dog.addListener(dogClick);
                    // VIDEO timing and busy handling match dogWalkInRight: a 5 s wait before
                    // autoplay when not busy, immediate touch after hello when busy.
                    if (subject == VIDEO) {
                        if (!isBusy()) {
                            dog.getSkeleton().getAnimationState().addAnimation(0, "mouth", true, 0);
                            dog.playAnimationThen("hello", false, new Runnable() {
                                @Override
                                public void run() {
                                    dog.playAnimation("idle", true);
                                    addAction(Actions.delay(5f, Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (subject == VIDEO && door != null) {
                                                door.startAutoPlay();
                                            }
                                            dog.getSkeleton().getAnimationState().addAnimation(0, "idle", true, 0);
                                            setTouchable(Touchable.enabled);
                                        }
                                    })));
                                }
                            });
                            playBookWelcome();
                        } else {
                            dog.getSkeleton().getAnimationState().addAnimation(0, "mouth", true, 0);
                            dog.playAnimationThen("hello", false, new Runnable() {
                                @Override
                                public void run() {
                                    setTouchable(Touchable.enabled);
                                    dog.getSkeleton().getAnimationState().addAnimation(0, "idle", true, 0);
                                    dog.playAnimation("idle", true);
                                }
                            });
                        }
                    } else {
                        // Non-VIDEO subjects get the same 3 s or 3.5 s touch delay and the same
                        // busy-gated welcome voice as the right-hand walk-in.
                        dog.playAnimationThen("hello", false, new Runnable() {
                            @Override
                            public void run() {
                                dog.playAnimation("idle", true);
                            }
                        });
                        dog.getSkeleton().getAnimationState().addAnimation(0, "mouth", true, 0);
                        dog.addAction(Actions.delay(subject == PH ? 3.5f : 3f, Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                dog.playAnimation("idle", true);
                                dog.getSkeleton().getAnimationState().addAnimation(0, "idle", true, 0);
                                setTouchable(Touchable.enabled);
                            }
                        })));
                        if (!isBusy()) {
                            sound = Assets.getInstance().get(subject == EN ? "music/voice/svo_welcome_en.mp3" :
                                    subject == RZ ? "music/voice/svo_welcome_rz.mp3" :
                                            subject == LO ? "music/voice/svo_welcome_lo.mp3" :
                                                    subject == MA ? "music/voice/svo_welcome_ma.mp3" :
                                                            subject == SONG ? "music/voice/svo_welcome_so.mp3" :
                                                                    subject == STORY ? "music/voice/svo_welcome_st.mp3" :
                                                                            subject == PY ? "music/voice/svo_welcome_py.mp3" :
                                                                                    subject == XZ ? "music/voice/svo_welcome_wk.mp3" :
                                                                                            subject == PB ? "music/voice/svo_welcome_pb.mp3" :
                                                                                                    subject == PH ? "music/voice/svo_welcome_ph.mp3" :
                                                                                                            "music/voice/svo_welcome_rz.mp3"
                            );
                            if (sound != null) {
                                sound.play();
                                sounds.add(sound);
                            }
                        }
                    }
                }
            }
        })));
    }

    /**
     * Returns a stage position derived from the mascot's location, or a fixed default when there is no mascot.
     */
    public Vector2 getDoorPosition(float scaleFac) {
        Vector2 oriPos;
        if (mascot != null) {
            // The mascot's local origin converted to stage coordinates.
            oriPos = mascot.localToStageCoordinates(new Vector2(0, 0));
            // Odd integer parts are lowered by one so both coordinates become even, and the
            // fractional part is dropped. Example: (1103.4, 21.0) becomes (1102, 20).
            if ((int) oriPos.x % 2 != 0) {
                oriPos.x = (int) oriPos.x - 1;
            }
            if ((int) oriPos.y % 2 != 0) {
                oriPos.y = (int) oriPos.y - 1;
            }
            // Below scale 0.8, x shifts left by (2 - scaleFac) × 100 and y becomes (2 - scaleFac)
            // × 380, ignoring the mascot's y. Example: scaleFac 0.5 turns x 1102 into 952 and
            // gives y = 570. Otherwise x moves 100 left and y is fixed at 400.
            if (scaleFac < 0.8f) {
                oriPos = new Vector2((int) (oriPos.x - (2f - scaleFac) * 100f), (int) ((2 - scaleFac) * 380f));
            } else {
                oriPos = new Vector2((int) (oriPos.x - 100), 400);
            }
        } else {
            // Fixed fallback used when no mascot was created.
            oriPos = new Vector2(1030, 400);
        }
        return oriPos;
    }

    /**
     * Implemented by the owner to react to a mascot tap.
     */
    public interface ExitListener {
        public void onExit(SubjectScene scene);
    }

    /**
     * The second argument is EGZH or EGEN for the two halves of the MessageDialog house built for
     * SONG, the chosen type for VIDEO, and null for the other houses.
     */
    public interface EnterListener {
        public void onEnter(Subject subject, ClassType variant);
    }

}
