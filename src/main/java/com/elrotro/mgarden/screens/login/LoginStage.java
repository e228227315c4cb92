/*
 * Builds the login screen as a scene2d stage. It loads and draws one of several animated
 * backgrounds, wires a login entry button, and hands a successful login over to the next screen.
 * The constructor and onInit run the same ordered chain of package-name and folder checks, so the
 * assets queued in the constructor are the ones the chosen build method later fetches from Assets,
 * and the two chains must be kept in step. Clicking the login entry either opens a browser login
 * or slides a panel in through showPopup; switchPopup and hidePopup then move panels in and out
 * over one shared dimming overlay. Login results arrive through update as JSON text and are parsed
 * in onLoginResult. On success the stage moves to the flavor screen and disposes itself, and
 * loadUserData skips the login UI entirely when a stored token already exists.
 */
package com.elrotro.mgarden.screens.login;

import com.alibaba.fastjson.JSONObject;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.elrotro.mgarden.R.R;
import com.elrotro.mgarden.scene.download.PayWhitelist;
import com.elrotro.mgarden.scene.video.TipsDialog;
import com.elrotro.mgarden.launcher.GameLauncher;
import com.elrotro.mgarden.observer.login.LoginObservable;
import com.elrotro.mgarden.login.LoginPage;
import com.elrotro.mgarden.login.LoginPanel;
import com.elrotro.mgarden.login.LoginView;
import com.elrotro.mgarden.login.MenuBar;
import com.elrotro.mgarden.login.RegisterPanel;
import com.elrotro.mgarden.login.ResetPasswordPanel;
import com.elrotro.mgarden.popup.ScrollingBackground;
import com.elrotro.mgarden.utils.AppFlavorFactory;
import com.elrotro.mgarden.utils.lock.AdManager;
import com.elrotro.mgarden.utils.lock.AppSettings;
import com.elrotro.mgarden.utils.lock.LevelManager;
import com.elrotro.mgarden.utils.lock.PreferenceStore;
import com.elrotro.mgarden.utils.netutils.NetApi;
import com.elrotro.mgarden.utils.netutils.NetResult;
import com.elrotro.mgarden.utils.netutils.UserApi;
import com.elrotro.mgarden.utils.netutils.UserInfo;
import com.elrotro.mgarden.utils.netutils.UserResult;
import com.elrotro.mgarden.utils.platform.Platform;
import com.elrotro.mgarden.utils.ui.Assets;
import com.elrotro.mgarden.utils.ui.BaseStage2;
import com.elrotro.mgarden.utils.ui.DisposableImage;
import com.elrotro.mgarden.utils.ui.SceneTransition;
import com.elrotro.mgarden.utils.ui.SkeletonGroup;
import com.elrotro.mgarden.utils.ui.SpineActor;
import com.elrotro.mgarden.utils.ui.TouchDimButton;

import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ThreadLocalRandom;

import com.esotericsoftware.spine.SkeletonData;
import cn.mirato.utils.BaseSpine;
import com.elrotro.widget.SpineGroup;

/**
 * Login screen. The scene, the asset set and the login button are all chosen from a substring of
 * the app's package name, together with whether a matching folder exists under "login/". The stage
 * also observes LoginObservable so it can receive login results as JSON strings.
 */
public class LoginStage extends BaseStage2 implements Disposable, Observer {
    /**
     * Offsets for the five icons in buildBkScene, measured from the stage's left and top edges;
     * the build method converts each y to libGDX's bottom-up axis. Icon i (1 to 5) reads entry i -
     * 1, so adding an icon needs a sixth entry here and a matching loop bound.
     */
    static Vector2[] BK_POSITIONS = {
            new Vector2(73, 197),
            new Vector2(372, 428),
            new Vector2(727, 266),
            new Vector2(1055, 406),
            new Vector2(1100, 30),
    };
    public MenuBar menuBar;
    public LoginPanel rightPanel;
    public ResetPasswordPanel leftPanel;
    LoginView loginPanel;
    public RegisterPanel registerPanel;
    /**
     * Holds the huochegou skeleton once buildPyScene has run; no other method in this class
     * assigns it.
     */
    SkeletonGroup trainActor;
    /**
     * Last popup passed to showPopup or switchPopup. onBackPressed hides it while it is still
     * attached to a stage; it is not cleared on hide, so that attachment check is what separates
     * an open popup from a closed one.
     */
    Group currentPopup;
    public LoginPage phonePanel;
    /**
     * Set by dispose so a second call does nothing. onLoginResult also reads it, so a late login
     * result does not start a transition from a stage that is already torn down.
     */
    boolean disposed;
    /**
     * The anniu1052 skeleton button that onInit builds for every variant. bindLoginClick attaches
     * its click handler, so it must exist before that call. It is hidden for the N variants, which
     * draw their own anniu spine instead.
     */
    private SkeletonGroup loginButton;
    /**
     * Full-screen dimming layer, created on the first showPopup and reused after that. hidePopup
     * fades it out and removes it, so hidePopup needs an earlier showPopup or this is still null.
     */
    private DisposableImage overlay;
    /**
     * Set from outside before the stage is shown. When true, onInit opens the phone panel unless
     * login goes through the browser, and enableAllTouch also shows a warning dialog.
     */
    private boolean showPrompt;

    /**
     * Registers for login results first, then queues assets for the first matching pair of
     * package-name substring and folder under login/. For each substring the N folder is tried
     * before the plain one, so a build that ships both uses the N set. Packages containing .wk use
     * the xz folder. When nothing matches, R.login.anim and R.login.img are queued without
     * preloadAssets, which is the case onInit answers with buildSkyScene.
     */
    public LoginStage() {
        LoginObservable.getInstance().addObserver(this);
        if (Platform.get().getAppManager().getPackageName().contains(".rz") && Gdx.files.internal("login/rzN").exists()) {
            assets.load(R.login.rzN.class);
            preloadAssets();
        } else if (Platform.get().getAppManager().getPackageName().contains(".rz") && Gdx.files.internal("login/rz").exists()) {
            assets.load(R.login.rz.class);
            preloadAssets();
        } else if (Platform.get().getAppManager().getPackageName().contains(".en") && Gdx.files.internal("login/enN").exists()) {
            assets.load(R.login.enN.class);
            preloadAssets();
        } else if (Platform.get().getAppManager().getPackageName().contains(".en") && Gdx.files.internal("login/en").exists()) {
            assets.load(R.login.en.class);
            preloadAssets();
        } else if (Platform.get().getAppManager().getPackageName().contains(".pinyin") && Gdx.files.internal("login/pyN").exists()) {
            assets.load(R.login.pyN.class);
            preloadAssets();
        } else if (Platform.get().getAppManager().getPackageName().contains(".pinyin") && Gdx.files.internal("login/py").exists()) {
            assets.load(R.login.py.class);
            preloadAssets();
        } else if (Platform.get().getAppManager().getPackageName().contains(".ma") && Gdx.files.internal("login/maN").exists()) {
            assets.load(R.login.maN.class);
            preloadAssets();
        } else if (Platform.get().getAppManager().getPackageName().contains(".ma") && Gdx.files.internal("login/ma").exists()) {
            assets.load(R.login.ma.class);
            preloadAssets();
        } else if (Platform.get().getAppManager().getPackageName().contains(".lo") && Gdx.files.internal("login/loN").exists()) {
            assets.load(R.login.loN.class);
            preloadAssets();
        } else if (Platform.get().getAppManager().getPackageName().contains(".lo") && Gdx.files.internal("login/lo").exists()) {
            assets.load(R.login.lo.class);
            preloadAssets();
        } else if (Platform.get().getAppManager().getPackageName().contains(".bk") && Gdx.files.internal("login/bk").exists()) {
            assets.load(R.login.bk.class);
            preloadAssets();
        } else if (Platform.get().getAppManager().getPackageName().contains(".gx") && Gdx.files.internal("login/gx").exists()) {
            assets.load(R.login.gx.class);
            preloadAssets();
        } else if (Platform.get().getAppManager().getPackageName().contains(".ls") && Gdx.files.internal("login/ls").exists()) {
            assets.load(R.login.ls.class);
            preloadAssets();
        } else if (Platform.get().getAppManager().getPackageName().contains(".wk") && Gdx.files.internal("login/xz").exists()) {
            assets.load(R.login.xz.class);
            preloadAssets();
        } else if (Platform.get().getAppManager().getPackageName().contains(".ph") && Gdx.files.internal("login/ph").exists()) {
            assets.load(R.login.ph.class);
            preloadAssets();
        } else if (Platform.get().getAppManager().getPackageName().contains(".pb") && Gdx.files.internal("login/pb").exists()) {
            assets.load(R.login.pb.class);
            preloadAssets();
        } else {
            assets.load(R.login.anim.class);
            assets.load(R.login.img.class);

        }

    }

    /**
     * Queues the extras shared by every matched variant: the anniu1052 skeleton that onInit always
     * builds as loginButton, a set of login images, and the click sound that the spine buttons
     * play. The fallback branch of the constructor does not call this.
     */
    private void preloadAssets() {
        assets.load("login/anim/anniu1052.json");
        assets.load("login/img/ic_login_weixin.png");
        assets.load("login/img/ic_register.png");
        assets.load("login/img/ic_enter.png");
        assets.load("login/img/ic_phone_huawei_sign.png");
        assets.load("login/img/huawei_direct_login.png");
        assets.load("login/img/huawei_direct_login_press.png");
        assets.load("login/img/ic_huawei_font.png");
        assets.load("login/img/ic_huawei_register.png");
        assets.load("login/img/ic_login.png");
        assets.load("music/voice/sfx_button_in.mp3");
    }

    public void setShowPrompt(boolean showPrompt) {
        this.showPrompt = showPrompt;
    }

    /**
     * Default scene, used when no variant matches. The addActors order is the draw order, from sky
     * at the back to maitian in front. The cloud texture is fetched with Assets.getInstance().get
     * rather than loaded here, so it must already be loaded. Every spine actor except tuzi loops
     * idle through playIdleAll; tuzi loops idle1 instead.
     */
    void buildSkyScene() {
        DisposableImage sky = new DisposableImage("login/img/sky.png");
        DisposableImage ground = new DisposableImage("login/img/ground.png");
        DisposableImage rooter = new DisposableImage("login/img/rooter.png");
        ScrollingBackground cloud = new ScrollingBackground((Texture) Assets.getInstance().get("login/img/cloud.png"));

        SpineActor dc = new SpineActor("login/anim/dc.json");

        // Puts the sky's top-left corner at the stage's top-left, so a sky taller than the stage
        // is cut off at the bottom rather than at the top.
        sky.setPosition(0, getHeight(), Align.topLeft);
        rooter.setPosition(254, 137);
        dc.setPosition(1032, 402);

        SpineActor cao1 = new SpineActor("login/anim/cao1.json");
        SpineActor cao2 = new SpineActor("login/anim/cao2.json");
        SpineActor cao3 = new SpineActor("login/anim/cao3.json");
        SpineActor cao4 = new SpineActor("login/anim/cao4.json");
        SpineActor shu1 = new SpineActor("login/anim/shu1.json");

        cao1.setPosition(242, 400);
        cao2.setPosition(1188, 405);
        cao3.setPosition(360, 385);
        cao4.setPosition(65, 333);
        shu1.setPosition(745, 368);

        SpineActor maogou = new SpineActor("login/anim/maogou.json");
        SpineActor xiong1 = new SpineActor("login/anim/xiong1.json");
        SpineActor tuzi = new SpineActor("login/anim/tuzi_22052.json");
        SpineActor huli = new SpineActor("login/anim/huli_22052.json");

        maogou.setPosition(713, 401);
        xiong1.setPosition(503, 258);
        tuzi.setPosition(408, 115);
        huli.setPosition(960, 110);
        tuzi.playAnimation("idle1", true);

        SpineActor maitian = new SpineActor("login/anim/maitian052.json");
        // Centred horizontally and placed 330 below the top edge; on a 720-high stage that gives y
        // = 390.
        maitian.setPosition(getWidth() * 0.5f, getHeight() - 330);

        addActors(sky, cloud, cao1, cao2,
                dc, ground, cao3, cao4, shu1, rooter,
                maogou, xiong1, tuzi, huli,
                maitian);

        playIdleAll(dc, cao1, cao2, cao3, cao4, shu1, maogou, xiong1, huli, maitian);
    }

    /**
     * Static background with three looping skeletons. The title is centred horizontally 61 units
     * below the top: on a 1280-wide stage a 400-wide title sits at x = 440. wxr loops idle2, and
     * every 3 seconds it plays idle1 once before going back to idle2.
     */
    void buildLoScene() {
        addActor(new DisposableImage("login/lo/imgs/rgb888_background.png"));

        SkeletonGroup title = new SkeletonGroup("login/lo/anims/biaoti.json");
        title.setPosition((getWidth() - title.getWidth()) / 2f, getHeight() - title.getHeight() - 61);
        addActor(title);
        title.playAnimation("idle1", true);

        SkeletonGroup cat = new SkeletonGroup("login/lo/anims/cat.json");
        cat.setPosition(312, -10);
        addActor(cat);
        cat.playAnimation("idle1", true);

        SkeletonGroup wxr = new SkeletonGroup("login/lo/anims/wxr.json");
        wxr.setPosition(812, -20);
        addActor(wxr);
        wxr.playAnimation("idle2", true);

        // repeat(-1, ...) repeats without end. Each cycle waits 3 seconds and then only starts the
        // one-shot, so the wait is counted from the start of the previous one-shot, not from its
        // end; a one-shot longer than 3 seconds is restarted by the next cycle.
        wxr.addAction(Actions.repeat(-1, Actions.delay(3, Actions.run(new Runnable() {
            @Override
            public void run() {
                wxr.playAnimationThen("idle1", false, new Runnable() {
                    @Override
                    public void run() {
                        wxr.playAnimation("idle2", true);
                    }
                });
            }
        }))));
    }

    /**
     * Five clickable icons from one skeleton file, told apart by skins named "1" to "5" built from
     * the loop index. Each y is flipped from a top offset: for i = 1, with a 100-high icon on a
     * 720-high stage, y = 720 - 197 - 100 = 423. A click plays click once and then returns to the
     * idle loop. Each listener captures its own icon, so a tap animates only that icon.
     */
    void buildBkScene() {
        addActor(new DisposableImage("login/bk/imgs/bg_baike.png"));

        for (int i = 1; i < 6; i++) {
            SkeletonGroup icon = new SkeletonGroup("login/bk/anims/FMtubiao.json");
            icon.getSkeleton().setSkin("" + i);
            icon.playAnimation("idle", true);
            icon.setPosition(BK_POSITIONS[i - 1].x, getHeight() - BK_POSITIONS[i - 1].y - icon.getHeight());
            addActor(icon);
            icon.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    icon.playAnimationThen("click", false, new Runnable() {
                        @Override
                        public void run() {
                            icon.playAnimation("idle", true);
                        }
                    });
                }
            });
        }
        // Added after the icons so it draws over them; x is fixed and the image's top edge sits 96
        // below the stage top.
        DisposableImage titleImage = new DisposableImage("login/bk/imgs/ic_title_bk.png");
        titleImage.setPosition(425, getHeight() - 96 - titleImage.getHeight());
        addActor(titleImage);
    }

    /**
     * addActor order sets depth here. zhimua1 and zhimua3 are added after the train and gaizi, so
     * they draw in front of them, while zhimua2 and zhimua4 draw behind. All four zhimua actors
     * share one skeleton file and differ only by skins a1 to a4. The two rear ones are rotated by
     * -15 and 15 degrees around their centres, which is why their origin is set before the
     * rotation.
     */
    void buildPyScene() {
        addActor(new DisposableImage("login/py/imgs/rgb888_bg_py.png"));

        SkeletonGroup lipao = new SkeletonGroup("login/py/anims/lipao.json");
        lipao.setPosition(165, getHeight() - lipao.getHeight() - 280);
        addActor(lipao);
        lipao.getSkeleton().getSkeleton().setFlipX(true);
        lipao.playAnimation("idle", true);
        // Every 3 seconds lipao plays atk once and then resumes its idle loop.
        lipao.addAction(Actions.repeat(-1, Actions.delay(3, Actions.run(new Runnable() {
            @Override
            public void run() {
                lipao.playAnimationThen("atk", false, new Runnable() {
                    @Override
                    public void run() {
                        lipao.playAnimation("idle", true);
                    }
                });
            }
        }))));

        SkeletonGroup zhimua2 = new SkeletonGroup("login/py/anims/zhimua.json");
        zhimua2.getSkeleton().setSkin("a2");
        zhimua2.setOrigin(Align.center);
        zhimua2.setPosition(261, getHeight() - 287 - zhimua2.getHeight());
        addActor(zhimua2);
        zhimua2.playAnimation("idle", true);
        zhimua2.setRotation(-15);

        SkeletonGroup zhimua4 = new SkeletonGroup("login/py/anims/zhimua.json");
        zhimua4.getSkeleton().setSkin("a4");
        zhimua4.setOrigin(Align.center);
        zhimua4.setPosition(1081, getHeight() - 252 - zhimua4.getHeight());
        addActor(zhimua4);
        zhimua4.playAnimation("idle", true);
        zhimua4.setRotation(15);

        SkeletonGroup train = new SkeletonGroup("login/py/anims/huochegou.json");
        train.setPosition(330, getHeight() - 614);
        addActor(train);
        train.playAnimation("idle", true);
        // Kept in the trainActor field so the train stays reachable after this method returns.
        trainActor = train;

        SkeletonGroup gaizi = new SkeletonGroup("login/py/anims/gaizi.json");
        gaizi.setPosition(685, getHeight() - 417);
        addActor(gaizi);
        gaizi.playAnimation("idle", true);

        SkeletonGroup zhimua1 = new SkeletonGroup("login/py/anims/zhimua.json");
        zhimua1.getSkeleton().setSkin("a1");
        zhimua1.setPosition(181, getHeight() - 489 - zhimua1.getHeight());
        addActor(zhimua1);
        zhimua1.playAnimation("idle", true);

        SkeletonGroup zhimua3 = new SkeletonGroup("login/py/anims/zhimua.json");
        zhimua3.getSkeleton().setSkin("a3");
        zhimua3.setPosition(1049, getHeight() - 445 - zhimua3.getHeight());
        addActor(zhimua3);
        zhimua3.playAnimation("idle", true);


        SkeletonGroup kaiguan = new SkeletonGroup("login/py/anims/kaiguan.json");
        kaiguan.setPosition(1186, getHeight() - 662);
        addActor(kaiguan);
        kaiguan.playAnimation("idle", true);

        // Chains two skeletons. Every 3 seconds kaiguan plays kai once; only when that ends does
        // gaizi play kai, and when gaizi's one-shot ends both go back to idle. gaizi is declared
        // earlier in the method so this callback can reach it.
        kaiguan.addAction(Actions.repeat(-1, Actions.delay(3, Actions.run(new Runnable() {
            @Override
            public void run() {
                kaiguan.playAnimationThen("kai", false, new Runnable() {
                    @Override
                    public void run() {
                        gaizi.playAnimationThen("kai", false, new Runnable() {
                            @Override
                            public void run() {
                                kaiguan.playAnimation("idle", true);
                                gaizi.playAnimation("idle", true);
                            }
                        });

                    }
                });
            }
        }))));

        // Added last, so the title draws above every other actor in this scene.
        SkeletonGroup biaoti = new SkeletonGroup("login/py/anims/biaoti.json");
        biaoti.setPosition((getWidth() - biaoti.getWidth()) / 2f, getHeight() - biaoti.getHeight() - 61);
        addActor(biaoti);
        biaoti.playAnimation("idle", true);
    }

    /**
     * jiem is added first with no position, so it sits at the stage origin behind the rest.
     * maimaiz plays happy and tuzi plays right1 once every 3 seconds, each on its own repeat
     * action, so their cycles run independently; shuzi only loops idle1.
     */
    void buildMaScene() {
        SkeletonGroup jiem = new SkeletonGroup("login/ma/anims/jiem.json");
        addActor(jiem);
        jiem.playAnimation("idle", true);
        SkeletonGroup maimaiz = new SkeletonGroup("login/ma/anims/maimaiz.json");
        addActor(maimaiz);
        maimaiz.setPosition(512, getHeight() - 404 - maimaiz.getHeight());
        maimaiz.playAnimation("idle", true);

        maimaiz.addAction(Actions.repeat(-1, Actions.delay(3, Actions.run(new Runnable() {
            @Override
            public void run() {
                maimaiz.playAnimationThen("happy", false, new Runnable() {
                    @Override
                    public void run() {
                        maimaiz.playAnimation("idle", true);
                    }
                });
            }
        }))));

        SkeletonGroup tuzi = new SkeletonGroup("login/ma/anims/tuzi.json");
        addActor(tuzi);
        tuzi.setPosition(728, getHeight() - 380 - tuzi.getHeight());
        tuzi.playAnimation("idle", true);

        tuzi.addAction(Actions.repeat(-1, Actions.delay(3, Actions.run(new Runnable() {
            @Override
            public void run() {
                tuzi.playAnimationThen("right1", false, new Runnable() {
                    @Override
                    public void run() {
                        tuzi.playAnimation("idle", true);
                    }
                });
            }
        }))));
        SkeletonGroup shuzi = new SkeletonGroup("login/ma/anims/shuzi.json");
        addActor(shuzi);
        shuzi.playAnimation("idle1", true);

    }

    /**
     * Layers a background pinned to the top edge, a scrolling cloud band and a scene image, then
     * four characters and a title. Each character starts or restarts its idle loop after a short
     * random delay so the loops are not in step. A stage-level action makes all four play hello
     * together every 4 seconds, after which each drops back to idle.
     */
    void buildRzScene() {
        DisposableImage background = new DisposableImage("login/rz/imgs/rgb888_background.png");
        // Pins the image's top edge to the stage top: a 760-high background on a 720-high stage
        // gets y = -40, so the overflow is cut off at the bottom.
        background.setPosition(0, getHeight() - background.getHeight());
        addActor(background);
        ScrollingBackground cloud = new ScrollingBackground((Texture) Assets.getInstance().get("login/rz/imgs/rgb4444_bg_cloud.png"));
        addActor(cloud);
        DisposableImage scene = new DisposableImage("login/rz/imgs/rgb4444_bg_scene.png");
        addActor(scene);
        SkeletonGroup maimai = new SkeletonGroup("login/rz/anims/maimai.json");
        maimai.setPosition(483, getHeight() - maimai.getHeight() - 344);
        maimai.setFlipX2(true);
        addActor(maimai);
        // nextFloat returns a value in [0, 1), so the delay falls between 0 and just under 0.5
        // seconds.
        maimai.addAction(Actions.delay(ThreadLocalRandom.current().nextFloat() * 0.5f, Actions.run(new Runnable() {
            @Override
            public void run() {
                maimai.playAnimation("idle", true);
            }
        })));

        SkeletonGroup duoduo = new SkeletonGroup("login/rz/anims/duoduo.json");
        duoduo.setPosition(420, getHeight() - duoduo.getHeight() - 400);
        duoduo.setFlipX2(true);
        addActor(duoduo);
        duoduo.addAction(Actions.delay(ThreadLocalRandom.current().nextFloat() * 0.5f, Actions.run(new Runnable() {
            @Override
            public void run() {
                duoduo.playAnimation("idle", true);
            }
        })));

        SkeletonGroup nanlaoshi = new SkeletonGroup("login/rz/anims/nanlaoshi.json");
        nanlaoshi.setPosition(723, getHeight() - nanlaoshi.getHeight() - 202);
        addActor(nanlaoshi);
        nanlaoshi.playAnimation("idle", true);
        nanlaoshi.addAction(Actions.delay(ThreadLocalRandom.current().nextFloat() * 0.5f, Actions.run(new Runnable() {
            @Override
            public void run() {
                nanlaoshi.playAnimation("idle", true);
            }
        })));

        SkeletonGroup nvlaoshi = new SkeletonGroup("login/rz/anims/nvlaoshi.json");
        nvlaoshi.setPosition(845, getHeight() - nvlaoshi.getHeight() - 215);
        addActor(nvlaoshi);
        nvlaoshi.playAnimation("idle", true);
        nvlaoshi.addAction(Actions.delay(ThreadLocalRandom.current().nextFloat() * 0.5f, Actions.run(new Runnable() {
            @Override
            public void run() {
                nvlaoshi.playAnimation("idle", true);
            }
        })));

        // Attached to the stage rather than to one character, so the four hello one-shots start on
        // the same frame. Each callback restores only its own character's idle loop.
        addAction(Actions.repeat(-1, Actions.delay(4, Actions.run(new Runnable() {
            @Override
            public void run() {
                maimai.playAnimationThen("hello", false, new Runnable() {
                    @Override
                    public void run() {
                        maimai.playAnimation("idle", true);
                    }
                });
                duoduo.playAnimationThen("hello", false, new Runnable() {
                    @Override
                    public void run() {
                        duoduo.playAnimation("idle", true);
                    }
                });
                nanlaoshi.playAnimationThen("hello", false, new Runnable() {
                    @Override
                    public void run() {
                        nanlaoshi.playAnimation("idle", true);
                    }
                });
                nvlaoshi.playAnimationThen("hello", false, new Runnable() {
                    @Override
                    public void run() {
                        nvlaoshi.playAnimation("idle", true);
                    }
                });
            }
        }))));

        SkeletonGroup myrz = new SkeletonGroup("login/rz/anims/myrz.json");
        // The scale is set before positioning, and the position uses the scaled size. A 1000 by
        // 300 skeleton becomes 520 by 156. On a 1280 by 720 stage that gives x = (1280 - 520) / 2
        // - 30 = 350 and y = 720 - 156 - 61 = 503.
        myrz.setScale(.52f);
        myrz.setPosition((getWidth() - myrz.getWidth() * myrz.getScaleX()) / 2f - 30, getHeight() - myrz.getHeight() * myrz.getScaleY() - 61);
        myrz.playAnimation("idle", true);
        addActor(myrz);

        SkeletonGroup qianj = new SkeletonGroup("login/rz/anims/qianj.json");
        qianj.setPosition(200, 0);
        addActor(qianj);
        qianj.playAnimation("idle2", true);
    }

    /**
     * The whole pyN scene is one skeleton. addSpineGroup first shifts its origin onto the stage
     * centre; setPosition then re-centres the group by its own bounds, which replaces that shift.
     */
    void buildPyNScene() {
        SpineGroup group = addSpineGroup("login/pyN/anims/v3_6_52_1/zhujiemian.skel");
        group.playAnim("idle", true);

        group.setPosition(getWidth() / 2f, getHeight() / 2f, Align.center);
    }

    /**
     * Each layer is a BaseSpine whose root bone, read with getBoneVector2ToStage before the actor
     * is added, is moved onto the stage centre. chilun is then pulled 60 left and 108 down from
     * there, and huojian 400 left and 150 down. For example, a root read at (30, 40) on a 1280 by
     * 720 stage gives the position (610, 320). Add order is draw order, so di_mian covers
     * everything added before it and lies under faguangqiu, xuanfujiqiren and biaoti.
     */
    void buildLoNScene() {
        DisposableImage bg = new DisposableImage("login/loN/imgs/bg.png");
        addActor(bg);
        bg.setPosition(getWidth() / 2f, getHeight() / 2f, Align.center);

        BaseSpine yun = new BaseSpine((SkeletonData) Assets.getInstance().get("login/loN/anims/v3_6_52_1/yun.skel"));
        yun.playAnim("idle", true);
        Vector2 yunRoot = yun.getBoneVector2ToStage("root");
        yun.setPosition(getWidth() / 2f - yunRoot.x, getHeight() / 2 - yunRoot.y);
        addActor(yun);

        BaseSpine huoche = new BaseSpine((SkeletonData) Assets.getInstance().get("login/loN/anims/v3_6_52_1/huoche.skel"));
        huoche.playAnim("animation", true);
        Vector2 huocheRoot = huoche.getBoneVector2ToStage("root");
        huoche.setPosition(getWidth() / 2f - huocheRoot.x, getHeight() / 2f - huocheRoot.y);
        addActor(huoche);

        BaseSpine chilun = new BaseSpine((SkeletonData) Assets.getInstance().get("login/loN/anims/v3_6_52_1/chilun.skel"));
        chilun.playAnim("animation", true);
        Vector2 chilunRoot = chilun.getBoneVector2ToStage("root");
        chilun.setPosition(getWidth() / 2f - 60 - chilunRoot.x, getHeight() / 2f - 108 - chilunRoot.y);
        addActor(chilun);

        BaseSpine jiqiren = new BaseSpine((SkeletonData) Assets.getInstance().get("login/loN/anims/v3_6_52_1/jiqiren.skel"));
        jiqiren.playAnim("idle", true);
        Vector2 jiqirenRoot = jiqiren.getBoneVector2ToStage("root");
        jiqiren.setPosition(getWidth() / 2f - jiqirenRoot.x, getHeight() / 2f - jiqirenRoot.y);
        addActor(jiqiren);

        BaseSpine huojian = new BaseSpine((SkeletonData) Assets.getInstance().get("login/loN/anims/v3_6_52_1/huojian.skel"));
        huojian.playAnim("idle", true);
        Vector2 huojianRoot = huojian.getBoneVector2ToStage("root");
        huojian.setPosition(getWidth() / 2f - 400 - huojianRoot.x, getHeight() / 2f - 150 - huojianRoot.y);
        addActor(huojian);

        BaseSpine fiedie = new BaseSpine((SkeletonData) Assets.getInstance().get("login/loN/anims/v3_6_52_1/fiedie.skel"));
        fiedie.playAnim("animation", true);
        Vector2 fiedieRoot = fiedie.getBoneVector2ToStage("root");
        fiedie.setPosition(getWidth() / 2f - fiedieRoot.x, getHeight() / 2f - fiedieRoot.y);
        addActor(fiedie);

        BaseSpine tuzi = new BaseSpine((SkeletonData) Assets.getInstance().get("login/loN/anims/v3_6_52_1/tuzi.skel"));
        tuzi.playAnim("animation", true);
        Vector2 tuziRoot = tuzi.getBoneVector2ToStage("root");
        tuzi.setPosition(getWidth() / 2f - tuziRoot.x, getHeight() / 2f - tuziRoot.y);
        addActor(tuzi);

        BaseSpine maimai = new BaseSpine((SkeletonData) Assets.getInstance().get("login/loN/anims/v3_6_52_1/maimai.skel"));
        maimai.playAnim("idle", true);
        Vector2 maimaiRoot = maimai.getBoneVector2ToStage("root");
        maimai.setPosition(getWidth() / 2f - maimaiRoot.x, getHeight() / 2f - maimaiRoot.y);
        addActor(maimai);

        BaseSpine jiantou = new BaseSpine((SkeletonData) Assets.getInstance().get("login/loN/anims/v3_6_52_1/jiantou.skel"));
        jiantou.playAnim("animation", true);
        Vector2 jiantouRoot = jiantou.getBoneVector2ToStage("root");
        jiantou.setPosition(getWidth() / 2f - jiantouRoot.x, getHeight() / 2f - jiantouRoot.y);
        addActor(jiantou);

        DisposableImage diMian = new DisposableImage("login/loN/imgs/di_mian.png");
        diMian.setPosition(0, 0);
        addActor(diMian);

        BaseSpine faguangqiu = new BaseSpine((SkeletonData) Assets.getInstance().get("login/loN/anims/v3_6_52_1/faguangqiu.skel"));
        faguangqiu.playAnim("animation", true);
        Vector2 faguangqiuRoot = faguangqiu.getBoneVector2ToStage("root");
        faguangqiu.setPosition(getWidth() / 2f - faguangqiuRoot.x, getHeight() / 2f - faguangqiuRoot.y);
        addActor(faguangqiu);
        BaseSpine xuanfujiqiren = new BaseSpine((SkeletonData) Assets.getInstance().get("login/loN/anims/v3_6_52_1/xuanfujiqiren.skel"));
        xuanfujiqiren.playAnim("idle", true);
        Vector2 xuanfuRoot = xuanfujiqiren.getBoneVector2ToStage("root");
        xuanfujiqiren.setPosition(getWidth() / 2f - xuanfuRoot.x, getHeight() / 2f - xuanfuRoot.y);
        addActor(xuanfujiqiren);
        BaseSpine biaoti = new BaseSpine((SkeletonData) Assets.getInstance().get("login/loN/anims/v3_6_52_1/biaoti.skel"));
        biaoti.playAnim("idle", true);
        Vector2 biaotiRoot = biaoti.getBoneVector2ToStage("root");
        biaoti.setPosition(getWidth() / 2f - biaotiRoot.x, getHeight() / 2f - biaotiRoot.y);
        addActor(biaoti);
    }

    /**
     * Two centred images and a stack of skeletons. addSpineGroup puts each skeleton's origin at
     * the stage centre, so the skeletons carry their own layout. Call order is draw order:
     * feichuan lies over yun2, yun1, star, feiji and niao, and under biaoti and the skeletons
     * added after it.
     */
    void buildRzNScene() {

        DisposableImage diMian = new DisposableImage("login/rzN/imgs/beijing.png");
        addActor(diMian);
        diMian.setPosition(getWidth() / 2f, getHeight() / 2f, Align.center);
        addSpineGroup("login/rzN/anims/v3_6_52_1/yun2.skel").playAnim("idle", true);
        addSpineGroup("login/rzN/anims/v3_6_52_1/yun1.skel").playAnim("idle", true);
        addSpineGroup("login/rzN/anims/v3_6_52_1/star.skel").playAnim("idle2", true);
        addSpineGroup("login/rzN/anims/v3_6_52_1/feiji.skel").playAnim("idle", true);
        addSpineGroup("login/rzN/anims/v3_6_52_1/niao.skel").playAnim("idle", true);

        DisposableImage feichuan = new DisposableImage("login/rzN/imgs/feichuan.png");
        addActor(feichuan);
        feichuan.setPosition(getWidth() / 2f, getHeight() / 2f, Align.center);
        addSpineGroup("login/rzN/anims/v3_6_52_1/biaoti.skel").playAnim("idle", true);
        addSpineGroup("login/rzN/anims/v3_6_52_1/tu.skel").playAnim("idle", true);
        addSpineGroup("login/rzN/anims/v3_6_52_1/maimai.skel").playAnim("idle", true);

        addSpineGroup("login/rzN/anims/v3_6_52_1/huli.skel").playAnim("idle", true);
        addSpineGroup("login/rzN/anims/v3_6_52_1/robot1.skel").playAnim("idle", true);
        addSpineGroup("login/rzN/anims/v3_6_52_1/robot2.skel").playAnim("animation", true);


    }

    /**
     * Scratch vector for addSpineGroup. It is zeroed at the start of every call, and its content
     * means something only during that call.
     */
    private Vector2 tmpPos = new Vector2();

    // Adds the skeleton and shifts it so its origin lands on the stage centre.
    SpineGroup addSpineGroup(String path) {
        // The SkeletonData is fetched from Assets, not loaded here, so it must already be loaded.
        SpineGroup group = new SpineGroup((SkeletonData) Assets.getInstance().get(path));
        tmpPos.setZero();
        // Converts the spine's local (0, 0) upward while the group is not yet attached, so tmpPos
        // is that origin's offset measured with the group at its current position.
        group.getSpine().localToAscendantCoordinates(getRoot(), tmpPos);
        addActor(group);
        // The shift is the centre minus that offset: an origin at (100, 50) on a 1280 by 720 stage
        // gives moveBy(540, 310).
        group.moveBy(getWidth() / 2f - tmpPos.x, getHeight() / 2f - tmpPos.y);
        return group;
    }

    /**
     * Sky pinned to the top edge, a scrolling cloud band and a ground image, then four skeletons
     * placed at fixed offsets from the top. huli scales to 0.52 around its bottom centre, so that
     * point stays put while the skeleton shrinks.
     */
    void buildEnScene() {
        DisposableImage bg = new DisposableImage("login/en/imgs/rgb888_bg_sky.png");
        bg.setPosition(0, getHeight() - bg.getHeight());
        addActor(bg);
        addActor(new ScrollingBackground((Texture) Assets.getInstance().get("login/en/imgs/bg_cloud.png")));
        addActor(new DisposableImage("login/en/imgs/bg.png"));

        SkeletonGroup maimai = new SkeletonGroup("login/en/anims/maimai.json");
        maimai.setPosition(474, getHeight() - 645);
        addActor(maimai);
        maimai.getSkeleton().getSkeleton().setFlipX(true);
        maimai.playAnimation("idle", true);

        SkeletonGroup huli = new SkeletonGroup("login/en/anims/huli.json");
        huli.setPosition(240, getHeight() - 646);
        addActor(huli);
        huli.setOrigin(Align.bottom | Align.center);
        huli.setScale(.52f);
        huli.playAnimation("idle", true);

        SkeletonGroup children = new SkeletonGroup("login/en/anims/children.json");
        children.setPosition(737, getHeight() - 650);
        addActor(children);
        children.playAnimation("idle", true);

        SkeletonGroup letterG = new SkeletonGroup("login/en/anims/g.json");
        letterG.setPosition(913, getHeight() - 653);
        addActor(letterG);
        letterG.playAnimation("idle", true);

        // Every 3 seconds children plays hello once. In the same cycle a separate one-shot action
        // is added to the stage and makes maimai play hello 0.8 seconds later, so the two
        // greetings overlap but are staggered. Each cycle adds a fresh delayed action, which
        // scene2d drops once it has run.
        addAction(Actions.repeat(-1, Actions.delay(3, Actions.run(new Runnable() {
            @Override
            public void run() {
                children.playAnimationThen("hello", false, new Runnable() {
                    @Override
                    public void run() {
                        children.playAnimation("idle", true);
                    }
                });
                addAction(Actions.delay(0.8f, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        maimai.playAnimationThen("hello", false, new Runnable() {
                            @Override
                            public void run() {
                                maimai.playAnimation("idle", true);
                            }
                        });
                    }
                })));
            }
        }))));

        SkeletonGroup title = new SkeletonGroup("login/en/anims/biaoti.json");
        title.setPosition((getWidth() - title.getWidth() * title.getScaleX()) / 2f - 30, getHeight() - title.getHeight() * title.getScaleY() - 61);
        // Plays idle1 once as an intro and then loops idle2 for as long as the scene lives.
        title.playAnimationThen("idle1", false, new Runnable() {
            @Override
            public void run() {
                title.playAnimation("idle2", true);
            }
        });
        addActor(title);
    }

    void buildGxScene() {
        addActor(new DisposableImage("login/gx/imgs/gxBg.png"));
    }

    void buildLsScene() {
        addActor(new DisposableImage("login/ls/imgs/lsBg.png"));
    }

    /**
     * Chosen for packages containing .wk when login/xz exists; like the gx, ls and pb scenes, it
     * is a single background image.
     */
    void buildXzScene() {
        addActor(new DisposableImage("login/xz/imgs/rgb565_bg_landing.png"));
    }

    /**
     * Background plus four skeletons. jiqi, pingdu and piaocong each break their idle loop with a
     * one-shot, every 2, 2.5 and 1.5 seconds respectively, so their triggers drift apart over
     * time. mayi only loops idle and is mirrored.
     */
    void buildPhScene() {
        addActor(new DisposableImage("login/ph/imgs/rgb565_background.png"));


        SkeletonGroup jiqi = new SkeletonGroup("login/ph/anims/jiqi1.json");
        jiqi.playAnimation("idle", true);
        addActor(jiqi);
        jiqi.setPosition(396, 85);
        jiqi.addAction(Actions.repeat(-1, Actions.sequence(Actions.delay(2f), Actions.run(new Runnable() {
            @Override
            public void run() {
                jiqi.playAnimationThen("happy", false, new Runnable() {
                    @Override
                    public void run() {
                        jiqi.playAnimation("idle", true);
                    }
                });
            }
        }))));

        SkeletonGroup pingdu = new SkeletonGroup("login/ph/anims/pingduDL.json");
        pingdu.playAnimation("idle", true);
        addActor(pingdu);
        // Centred by its own bounds, then raised 20 units above the centre.
        pingdu.setPosition(getWidth() / 2f, getHeight() / 2f, Align.center);
        pingdu.setY(pingdu.getY() + 20);

        pingdu.addAction(Actions.repeat(-1, Actions.sequence(Actions.delay(2.5f), Actions.run(new Runnable() {
            @Override
            public void run() {
                pingdu.playAnimationThen("idle2", false, new Runnable() {
                    @Override
                    public void run() {
                        pingdu.playAnimation("idle", true);
                    }
                });
            }
        }))));

        SkeletonGroup mayi = new SkeletonGroup("login/ph/anims/mayi3.json");
        mayi.playAnimation("idle", true);
        addActor(mayi);
        mayi.getSkeleton().getSkeleton().setFlipX(true);
        mayi.setPosition(1013, 14);

        SkeletonGroup piaocong = new SkeletonGroup("login/ph/anims/piaocong.json");
        piaocong.playAnimation("idle", true);
        addActor(piaocong);
        piaocong.setPosition(137, 37);
        piaocong.getSkeleton().getAnimations();
        piaocong.addAction(Actions.repeat(-1, Actions.sequence(Actions.delay(1.5f), Actions.run(new Runnable() {
            @Override
            public void run() {
                piaocong.playAnimationThen("idle2", false, new Runnable() {
                    @Override
                    public void run() {
                        piaocong.playAnimation("idle", true);
                    }
                });
            }
        }))));

    }

    private void buildPbScene() {
        addActor(new DisposableImage("login/pb/imgs/rgb565_background.png"));
    }

    /**
     * Picks the scene with the same ordered chain as the constructor, so the assets queued there
     * match what the build methods fetch. The order of the later steps matters: loginButton must
     * exist before bindLoginClick, and loadUserData creates the panels that showPopup(phonePanel)
     * and the spine button callbacks open.
     */
    @Override
    public void onInit() {
        AppSettings.getInstance().setExamine(AppSettings.getInstance().isServerExamine());
        if (Platform.get().getAppManager().getPackageName().contains(".rz") && Gdx.files.internal("login/rzN").exists()) {
            buildRzNScene();
        } else if (Platform.get().getAppManager().getPackageName().contains(".rz") && Gdx.files.internal("login/rz").exists()) {
            buildRzScene();
        } else if (Platform.get().getAppManager().getPackageName().contains(".en") && Gdx.files.internal("login/enN").exists()) {
            buildEnNScene();
        } else if (Platform.get().getAppManager().getPackageName().contains(".en") && Gdx.files.internal("login/en").exists()) {
            buildEnScene();
        } else if (Platform.get().getAppManager().getPackageName().contains(".pinyin") && Gdx.files.internal("login/pyN").exists()) {
            buildPyNScene();
        } else if (Platform.get().getAppManager().getPackageName().contains(".pinyin") && Gdx.files.internal("login/py").exists()) {
            buildPyScene();
        } else if (Platform.get().getAppManager().getPackageName().contains(".ma") && Gdx.files.internal("login/maN").exists()) {
            buildMaNScene();
        } else if (Platform.get().getAppManager().getPackageName().contains(".ma") && Gdx.files.internal("login/ma").exists()) {
            buildMaScene();
        } else if (Platform.get().getAppManager().getPackageName().contains(".lo") && Gdx.files.internal("login/loN").exists()) {
            buildLoNScene();
        } else if (Platform.get().getAppManager().getPackageName().contains(".lo") && Gdx.files.internal("login/lo").exists()) {
            buildLoScene();
        } else if (Platform.get().getAppManager().getPackageName().contains(".bk") && Gdx.files.internal("login/bk").exists()) {
            buildBkScene();
        } else if (Platform.get().getAppManager().getPackageName().contains(".gx") && Gdx.files.internal("login/gx").exists()) {
            buildGxScene();
        } else if (Platform.get().getAppManager().getPackageName().contains(".ls") && Gdx.files.internal("login/ls").exists()) {
            buildLsScene();
        } else if (Platform.get().getAppManager().getPackageName().contains(".wk") && Gdx.files.internal("login/xz").exists()) {
            buildXzScene();
        } else if (Platform.get().getAppManager().getPackageName().contains(".ph") && Gdx.files.internal("login/ph").exists()) {
            buildPhScene();
        } else if (Platform.get().getAppManager().getPackageName().contains(".pb") && Gdx.files.internal("login/pb").exists()) {
            buildPbScene();
        } else {
            buildSkyScene();
        }
        // Built for every variant but hidden further down for the N variants, which use their own
        // anniu skeleton as the button.
        loginButton = new SkeletonGroup("login/anim/anniu1052.json");
        loginButton.playAnimation("idle", true);
        // The N variants each add an anniu spine button from their own folder. These checks mirror
        // the scene chain, except that the pyN branch also accepts .py in the package name. Each
        // click plays the sound if it is present and locks touch until the click animation ends.
        // It records clickPass, then returns the button to idle and opens either the browser login
        // or the login panel.
        if (Platform.get().getAppManager().getPackageName().contains(".rz") && Gdx.files.internal("login/rzN").exists()) {
            SpineGroup anniu = addSpineGroup("login/rzN/anims/v3_6_52_1/anniu.skel");
            anniu.playAnim("idle", true);
            anniu.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // only the visible button area reacts
                    if (x < 176) {
                        return;
                    }
                    if (x > 385) {
                        return;
                    }
                    if (y > 283) {
                        return;
                    }
                    if (y < 82) {
                        return;
                    }
                    // Reached only for x in [176, 385] and y in [82, 283], ends included, in the
                    // listener's local coordinates; a tap at (200, 300) fails the y check and does
                    // nothing. When get yields no sound, the null check lets the click go on
                    // silently.
                    Sound sound = (Sound) Assets.getInstance().get("music/voice/sfx_button_in.mp3");
                    if (sound != null) {
                        sound.play();
                    }
                    // Touch is disabled before the one-shot so extra taps during the click
                    // animation are ignored; the callback turns it back on.
                    anniu.setTouchable(Touchable.disabled);
                    Platform.get().getAppManager().track("clickPass", null);
                    // When click ends: touch is re-enabled and idle resumes. Then the browser
                    // login opens if the platform reports H5 login; otherwise the loginPanel popup
                    // opens, which loadUserData has created by then.
                    anniu.playAnim("click", false, new Runnable() {
                        @Override
                        public void run() {
                            anniu.setTouchable(Touchable.enabled);
                            anniu.playAnim("idle", true);
                            if (Platform.get().getAppManager().isH5Login(Gdx.app)) {
                                openH5Login();
                            } else {
                                showPopup(loginPanel);
                            }
                        }
                    });
                }
            });

        } else if ((Platform.get().getAppManager().getPackageName().contains(".py") || Platform.get().getAppManager().getPackageName().contains(".pinyin")) && Gdx.files.internal("login/pyN").exists()) {
            SpineGroup anniu = addSpineGroup("login/pyN/anims/v3_6_52_1/anniu.skel");
            anniu.playAnim("idle", true);
            anniu.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
            anniu.setY(anniu.getY() - 40);
            anniu.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    Sound sound = (Sound) Assets.getInstance().get("music/voice/sfx_button_in.mp3");
                    if (sound != null) {
                        sound.play();
                    }
                    anniu.setTouchable(Touchable.disabled);
                    Platform.get().getAppManager().track("clickPass", null);
                    anniu.playAnim("click", false, new Runnable() {
                        @Override
                        public void run() {
                            anniu.setTouchable(Touchable.enabled);
                            anniu.playAnim("idle", true);
                            if (Platform.get().getAppManager().isH5Login(Gdx.app)) {
                                openH5Login();
                            } else {
                                showPopup(loginPanel);
                            }
                        }
                    });
                }
            });
        } else if (Platform.get().getAppManager().getPackageName().contains(".en") && Gdx.files.internal("login/enN").exists()) {
            SpineGroup anniu = addSpineGroup("login/enN/anims/v3_6_52_1/anniu.skel");
            anniu.playAnim("idle", true);

            anniu.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
            anniu.setY(49.34757f);
            anniu.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    Sound sound = (Sound) Assets.getInstance().get("music/voice/sfx_button_in.mp3");
                    if (sound != null) {
                        sound.play();
                    }
                    anniu.setTouchable(Touchable.disabled);
                    Platform.get().getAppManager().track("clickPass", null);
                    anniu.playAnim("click", false, new Runnable() {
                        @Override
                        public void run() {
                            anniu.setTouchable(Touchable.enabled);
                            anniu.playAnim("idle", true);
                            if (Platform.get().getAppManager().isH5Login(Gdx.app)) {
                                openH5Login();
                            } else {
                                showPopup(loginPanel);
                            }
                        }
                    });
                }
            });
        } else if (Platform.get().getAppManager().getPackageName().contains(".ma") && Gdx.files.internal("login/maN").exists()) {
            SpineGroup anniu = addSpineGroup("login/maN/anims/v3_6_52_1/anniu.skel");
            anniu.playAnim("idle", true);
            anniu.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
            anniu.setY(61.68446f);
            anniu.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    Sound sound = (Sound) Assets.getInstance().get("music/voice/sfx_button_in.mp3");
                    if (sound != null) {
                        sound.play();
                    }
                    anniu.setTouchable(Touchable.disabled);
                    Platform.get().getAppManager().track("clickPass", null);
                    anniu.playAnim("click", false, new Runnable() {
                        @Override
                        public void run() {
                            anniu.setTouchable(Touchable.enabled);
                            anniu.playAnim("idle", true);
                            if (Platform.get().getAppManager().isH5Login(Gdx.app)) {
                                openH5Login();
                            } else {
                                showPopup(loginPanel);
                            }
                        }
                    });
                }
            });
        } else if (Platform.get().getAppManager().getPackageName().contains(".lo") && Gdx.files.internal("login/loN").exists()) {
            // The loN button keeps the position addSpineGroup gives it, with no further placement.
            SpineGroup anniu = addSpineGroup("login/loN/anims/v3_6_52_1/anniu.skel");
            anniu.playAnim("idle", true);
            anniu.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    Sound sound = (Sound) Assets.getInstance().get("music/voice/sfx_button_in.mp3");
                    if (sound != null) {
                        sound.play();
                    }
                    anniu.setTouchable(Touchable.disabled);
                    Platform.get().getAppManager().track("clickPass", null);
                    anniu.playAnim("click", false, new Runnable() {
                        @Override
                        public void run() {
                            anniu.setTouchable(Touchable.enabled);
                            anniu.playAnim("idle", true);
                            if (Platform.get().getAppManager().isH5Login(Gdx.app)) {
                                openH5Login();
                            } else {
                                showPopup(loginPanel);
                            }
                        }
                    });
                }
            });
        }
        // In iOS examine mode both buttons share a baseline 50 above the bottom, with login at one
        // third of the width and the visitor button at two thirds. On a 1280-wide stage their
        // bottom centres are at about x = 426.7 and x = 853.3.
        if (AppSettings.getInstance().isIosExamine()) {
            loginButton.setPosition(getWidth() * 0.33333334f, 50, Align.bottom);
            TouchDimButton visitorButton = new TouchDimButton("login/img/button_login_visitor.png");
            visitorButton.setPosition(getWidth() * 0.6666667f, loginButton.getY(), Align.bottom);
            visitorButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // On iOS, loginTestAccount fills UserInfo with a token synchronously, so the
                    // loadUserData call right after it finds a token and leaves for the flavor
                    // screen. The server login started inside loginTestAccount replaces that user
                    // later, when it answers.
                    AppSettings.getInstance().setSynced(true);
                    loginTestAccount();
                    loadUserData();
                }
            });
            visitorButton.setSize(255, 85);
            addActor(visitorButton);
        } else if ((Platform.get().getAppManager().getPackageName().contains(".rz") && Gdx.files.internal("login/rz").exists()) ||
                (Platform.get().getAppManager().getPackageName().contains(".ma") && Gdx.files.internal("login/ma").exists()) ||
                (Platform.get().getAppManager().getPackageName().contains(".lo") && Gdx.files.internal("login/lo").exists()) ||
                (Platform.get().getAppManager().getPackageName().contains(".pinyin") && Gdx.files.internal("login/py").exists()) && Platform.get().getAppManager().getPackageName().contains(".en") && Gdx.files.internal("login/en").exists()) {
            // Placed by a top offset: a 40-high button on a 720-high stage gets its bottom edge at
            // y = 720 - 40 - 656 = 24, and x centres it by its width.
            loginButton.setPosition((getWidth() - loginButton.getWidth()) / 2f, getHeight() - loginButton.getHeight() - 656);
        } else {
            // Bottom centre at half the stage width, 100 above the bottom edge.
            loginButton.setPosition(getWidth() * 0.5f, 100, Align.bottom);
        }
        addActor(loginButton);
        // Hidden for every N variant. scene2d hit detection skips invisible actors, so the
        // listener bound next never fires there and the anniu spine takes the taps.
        if ((((Platform.get().getAppManager().getPackageName().contains(".rz") && Gdx.files.internal("login/rzN").exists()) ||
                (Platform.get().getAppManager().getPackageName().contains(".lo") && Gdx.files.internal("login/loN").exists())) ||
                ((Platform.get().getAppManager().getPackageName().contains(".pinyin") || Platform.get().getAppManager().getPackageName().contains(".py")) && Gdx.files.internal("login/pyN").exists())) ||
                ((Platform.get().getAppManager().getPackageName().contains(".ma") && Gdx.files.internal("login/maN").exists())) ||
                (Platform.get().getAppManager().getPackageName().contains(".en") && Gdx.files.internal("login/enN").exists())) {
            if (loginButton != null) {
                loginButton.setVisible(false);
            }
        }
        bindLoginClick();
        loadUserData();
        // phonePanel exists only after loadUserData, so this check must stay after that call; it
        // is skipped when login runs in the browser.
        if (showPrompt && !Platform.get().getAppManager().isH5Login(Gdx.app)) {
            showPopup(phonePanel);
        }
        // Any exception from the platform's third-party login setup is swallowed, so onInit still
        // finishes.
        try {
            Platform.get().getAppManager().initThirdPartyLogin(Gdx.app);
        } catch (Exception e) {
        }
    }

    /**
     * One skeleton plays seven looping animations at once, one on each track from 1 to 7; this
     * method sets nothing on track 0. Its root bone is read before the actor is added and then
     * used to move that bone onto the stage centre, as in buildLoNScene.
     */
    private void buildMaNScene() {
        DisposableImage bg = new DisposableImage("login/maN/imgs/bg.png");
        bg.setPosition(getWidth() / 2f, getHeight() / 2f, Align.center);
        addActor(bg);
        BaseSpine shuxue = new BaseSpine((SkeletonData) Assets.getInstance().get("login/maN/anims/v3_6_52_1/shuxue.skel"));
        shuxue.getState().addAnimation(1, "fangkuai", true, 0);
        shuxue.getState().addAnimation(2, "logo", true, 0);
        shuxue.getState().addAnimation(3, "maimai", true, 0);
        shuxue.getState().addAnimation(4, "shuzi5", true, 0);
        shuxue.getState().addAnimation(5, "shuzi6", true, 0);
        shuxue.getState().addAnimation(6, "shuzi37", true, 0);
        shuxue.getState().addAnimation(7, "tiantian", true, 0);
        Vector2 shuxueRoot = shuxue.getBoneVector2ToStage("root");
        addActor(shuxue);
        shuxue.setPosition(getWidth() / 2f - shuxueRoot.x, getHeight() / 2f - shuxueRoot.y);
    }

    /**
     * The two background skeletons play whichever animation is listed first, looked up by index
     * rather than by name. beijing then gets three more looping animations on tracks 2 to 4, with
     * start delays of 0.2, 0.4 and 0.1 seconds. The remaining skeletons are placed by
     * addSpineGroup and loop idle.
     */
    private void buildEnNScene() {
        SpineGroup yingyu = addSpineGroup("login/enN/anims/v3_6_52_1/yingyu-bg.skel");
        yingyu.playAnim(yingyu.getSpine().getAnims().get(0).getName(), true);

        SpineGroup beijing = addSpineGroup("login/enN/anims/v3_6_52_1/beijing.skel");
        beijing.playAnim(beijing.getSpine().getAnims().get(0).getName(), true);

        beijing.getSpine().getState().addAnimation(2, "xrz", true, .2f);
        beijing.getSpine().getState().addAnimation(3, "xrz1", true, .4f);
        beijing.getSpine().getState().addAnimation(4, "zimu-a", true, .1f);


        addSpineGroup("login/enN/anims/v3_6_52_1/che.skel").playAnim("idle", true);
        addSpineGroup("login/enN/anims/v3_6_52_1/yybiaoti.skel").playAnim("idle", true);
        addSpineGroup("login/enN/anims/v3_6_52_1/star.skel").playAnim("idle", true);


    }

    /**
     * Does nothing unless running on iOS in examine mode. It first installs a user with a fixed
     * token and uid, so callers that check UserInfo right away find a token. It then logs in a
     * fixed account; on success it replaces UserInfo with the server's token and uid, syncs that
     * user to the platform and saves the returned cls and ch. A failed login leaves the first user
     * in place.
     */
    private void loginTestAccount() {
        if (Gdx.app.getType() != Application.ApplicationType.iOS || !AppSettings.getInstance().isIosExamine()) {
            return;
        }
        UserInfo.init(new UserInfo());
        UserInfo.get().setToken("TOKEN_PLACEHOLDER");
        UserInfo.get().setUid("000000000");
        AppSettings.getInstance().setPending(true);
        UserApi.loginUser("00000000000", "PASSWORD_PLACEHOLDER", new NetApi.ResultCallback2() {
            @Override
            public void success(NetResult result) {
                onLoginSuccess((UserResult.LoginResult) result);
            }

            // Not an override. success casts its result to LoginResult, so a success carrying
            // another NetResult type would throw a ClassCastException there.
            public void onLoginSuccess(UserResult.LoginResult result) {
                UserInfo.init(new UserInfo());
                UserInfo.get().setToken(result.getInfo().getToken());
                UserInfo.get().setUid(result.getInfo().getUid());
                Platform.get().getAppManager().syncIOSUserInfo(UserInfo.get());
                Platform.get().getAppManager().saveClsAndCh(result.getCh(), result.getCls());
            }

            @Override
            public void fail(NetResult result) {

            }
        });
    }

    /**
     * Always rebuilds the panels first, so every call replaces loginPanel and the others with new
     * instances. With a non-empty token it moves to the flavor screen for this package through
     * dataStore. Otherwise, if the launcher still shows its root screen, it moves onto this stage.
     * In both cases the root screen is disposed and cleared once the transition finishes; in any
     * other state nothing moves.
     */
    private void loadUserData() {
        createPanels();
        if (UserInfo.get() != null && UserInfo.get().getToken() != null && UserInfo.get().getToken().length() > 0) {
            // AppFlavorFactory picks the next screen from the package name. It is stored on the
            // launcher as dialog, which enableAllTouch and onLoginResult check later.
            GameLauncher.getInstance().dialog = AppFlavorFactory.getFlavor(Platform.get().getAppManager().getPackageName());
            GameLauncher.getInstance().dataStore.setNextScreen(GameLauncher.getInstance().dialog);
            SceneTransition.transition(GameLauncher.getInstance().getCurrentScreen(), GameLauncher.getInstance().dataStore, new Runnable() {
                @Override
                public void run() {
                    if (GameLauncher.getInstance().rootScreen != null) {
                        GameLauncher.getInstance().rootScreen.dispose();
                        GameLauncher.getInstance().rootScreen = null;
                    }
                }
            });
        } else if (GameLauncher.getInstance().getCurrentScreen() == GameLauncher.getInstance().rootScreen) {
            SceneTransition.transition(GameLauncher.getInstance().getCurrentScreen(), this, new Runnable() {
                @Override
                public void run() {
                    if (GameLauncher.getInstance().rootScreen != null) {
                        GameLauncher.getInstance().rootScreen.dispose();
                        GameLauncher.getInstance().rootScreen = null;
                    }
                }
            });
        }
    }

    /**
     * Each panel gets this stage as its owner. Below a scale factor of 0.8, all six panels shrink
     * around their centres to that factor, so 0.75 draws them at three quarters of their size. At
     * 0.8 and above they keep the scale they were created with.
     */
    private void createPanels() {
        loginPanel = new LoginView(this);
        registerPanel = new RegisterPanel(this);
        phonePanel = new LoginPage(this);
        menuBar = new MenuBar(this, "");
        rightPanel = new LoginPanel(this);
        leftPanel = new ResetPasswordPanel(this);
        if (getScaleFactor() < 0.8f) {
            loginPanel.setOrigin(Align.center);
            loginPanel.setScale(getScaleFactor());
            registerPanel.setOrigin(Align.center);
            registerPanel.setScale(getScaleFactor());
            phonePanel.setOrigin(Align.center);
            phonePanel.setScale(getScaleFactor());
            menuBar.setOrigin(Align.center);
            menuBar.setScale(getScaleFactor());
            rightPanel.setOrigin(Align.center);
            rightPanel.setScale(getScaleFactor());
            leftPanel.setOrigin(Align.center);
            leftPanel.setScale(getScaleFactor());
        }
    }

    /**
     * Clears PayWhitelist's observers. Outside browser-login mode it shows the warning dialog and
     * phone panel for a pending prompt, or the phone panel alone when a phone number is saved. A
     * flavor screen left from an earlier login is disposed, and loading of R.main.class is queued
     * 2 seconds later. It then starts the login music and resets the synced flag.
     */
    @Override
    public void enableAllTouch() {
        Gdx.app.debug("调试loginStage", "调用show()");
        super.enableAllTouch();
        PayWhitelist.getInstance().deleteObservers();
        if (!Platform.get().getAppManager().isH5Login(Gdx.app)) {
            if (showPrompt) {
                // A fixed warning text, disposed when the dialog closes. The phone panel then
                // opens unless the channel equals the one excluded value, which is compared
                // ignoring case.
                new TipsDialog().setMessage("您的账号在其他设备登录，如非您本人所为，\n\n可能密码已经泄露，请及时修改密码")
                        .setDisposeOnClose().show(this, null, null);
                if (phonePanel != null) {
                    if (!"huaweiap".equalsIgnoreCase(Platform.get().getAppManager().getChannel())) {
                        showPopup(phonePanel);
                    }
                }
            } else {
                // Without a pending prompt, the phone panel opens only when the saved phone
                // preference is non-empty; a missing or empty value leaves the stage with no
                // popup.
                if (PreferenceStore.getUserPreferences().getString("phone", null) != null && PreferenceStore.getUserPreferences().getString("phone", null).length() != 0) {
                    if (phonePanel != null) {
                        if (!"huaweiap".equalsIgnoreCase(Platform.get().getAppManager().getChannel())) {
                            showPopup(phonePanel);
                        }
                    }
                }
            }
        }

        // Clearing dialog means the next successful login in onLoginResult builds a new flavor
        // screen instead of reusing a disposed one.
        if (GameLauncher.getInstance().dialog != null) {
            GameLauncher.getInstance().dialog.dispose();
            GameLauncher.getInstance().dialog = null;
            addAction(Actions.delay(2, Actions.run(new Runnable() {
                @Override
                public void run() {
                    Assets.getInstance().load(R.main.class);
                }
            })));
        }
        if (Platform.get().getAppManager().getPackageName().contains(".rz") && Gdx.files.internal("login/rzN").exists()) {
            playMusic("login/rzN/sound/lvo_login_rz_bgm.mp3", true, 1.0f, 1.0f);
        } else {
            playMusic("music/bgm/bgm_login.mp3", true, 1.0f, 1.0f);
        }

        AppSettings.getInstance().setSynced(false);
    }

    /**
     * Gives loginButton the same outcome as the spine buttons, minus the sound and the touch lock:
     * record clickPass, then open the browser login or the loginPanel popup. loginButton must
     * already exist, which is why onInit calls this after building it.
     */
    private void bindLoginClick() {
        ClickListener listener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Platform.get().getAppManager().track("clickPass", null);
                if (Platform.get().getAppManager().isH5Login(Gdx.app)) {
                    openH5Login();
                } else {
                    showPopup(loginPanel);
                }
            }
        };
        loginButton.addListener(listener);
    }

    /**
     * The overlay is created once as a clear 1x1 image and stretched to the stage; each call fades
     * it to 60% opacity over 0.5 s. The popup starts with its bottom centre on the top edge, just
     * out of view, and slides to the centre in 0.5 s with circleOut. Adding overlay before popup
     * keeps the dimming under the panel.
     */
    public void showPopup(Group popup) {
        if (overlay == null) {
            overlay = new DisposableImage(1, 1);
            overlay.setColor(Color.CLEAR);
        }
        overlay.setSize(getWidth(), getHeight());
        overlay.addAction(Actions.alpha(0.6f, 0.5f));
        popup.setPosition(getWidth() * 0.5f, getHeight(), Align.bottom);
        popup.addAction(Actions.moveToAligned(getWidth() * 0.5f, getHeight() * 0.5f, Align.center, 0.5f, Interpolation.circleOut));
        addActors(overlay, popup);
        currentPopup = popup;
    }

    /**
     * Slides the old panel up out of view over 0.5 s and removes it. The new panel starts from the
     * same spot after 0.48 s, so its slide begins 0.02 s before the old one finishes. The overlay
     * is left as it is, so the dimming carries over unchanged.
     */
    public void switchPopup(Group oldPopup, Group newPopup) {
        Gdx.app.getInput().setOnscreenKeyboardVisible(false);
        oldPopup.addAction(Actions.sequence(Actions.moveToAligned(getWidth() * 0.5f, getHeight(), Align.bottom, 0.5f, Interpolation.circleIn), Actions.removeActor()));
        newPopup.setPosition(getWidth() * 0.5f, getHeight(), Align.bottom);
        newPopup.addAction(Actions.delay(0.48f, Actions.moveToAligned(getWidth() * 0.5f, getHeight() * 0.5f, Align.center, 0.5f, Interpolation.circleOut)));
        addActor(newPopup);
        currentPopup = newPopup;
    }

    /**
     * Reverses showPopup: the overlay fades to transparent over 0.5 s and is removed, and the
     * panel slides back above the top edge and is removed. overlay is created only in showPopup,
     * so this must follow a showPopup call.
     */
    public void hidePopup(Group popup) {
        Gdx.app.getInput().setOnscreenKeyboardVisible(false);
        overlay.addAction(Actions.sequence(Actions.alpha(0, 0.5f), Actions.removeActor()));
        popup.addAction(Actions.sequence(Actions.moveToAligned(getWidth() * 0.5f, getHeight(), Align.bottom, 0.5f, Interpolation.circleIn), Actions.removeActor()));
    }

    private void playIdleAll(SpineActor... actors) {
        for (SpineActor actor : actors) {
            actor.playAnimation("idle", true);
        }
    }

    /**
     * Seconds counted since act first ran. It is set to -1 once the permission request fires,
     * which stops the counting for good.
     */
    float elapsed = 0;
    int index = -1;

    @Override
    public void act(float delta) {
        super.act(delta);

        // request runtime permissions once, half a second after the stage starts acting
        if (0 <= elapsed && 0.5f <= (elapsed += delta)) {
            // With elapsed at -1, the 0 <= elapsed test fails first on later frames, so the sum is
            // never updated again. At 60 fps the request fires on about the 30th frame.
            elapsed = -1;
            // Exceptions from the platform's permission call are swallowed, so act keeps running.
            try {
                Platform.get().getAppManager().dynamicPermission(Gdx.app);
            } catch (Exception e) {
            }

        }
    }

    /**
     * Runs its body once. It stops listening for login results before anything else is torn down,
     * disposes the stage and each panel that was created, then unloads the login asset sets and
     * single images. Last, it clears the launcher's loadingScreen and calls releaseStaleTextures.
     * onLoginResult calls this when its transition completes.
     */
    @Override
    public void dispose() {
        if (!disposed) {
            disposed = true;
            LoginObservable.getInstance().deleteObserver(this);
            super.dispose();
            if (loginPanel != null) loginPanel.dispose();
            if (registerPanel != null) registerPanel.dispose();
            if (phonePanel != null) phonePanel.dispose();
            if (menuBar != null) menuBar.dispose();
            if (rightPanel != null) rightPanel.dispose();
            if (leftPanel != null) leftPanel.dispose();
            if (overlay != null) overlay.dispose();
            assets.unload(R.login.anim.class);
            assets.unload(R.login.rz.class);
            assets.unload(R.login.ma.class);
            assets.unload(R.login.lo.class);
            assets.unload(R.login.py.class);
            assets.unload(R.login.en.class);
            assets.unload(R.login.bk.class);
            assets.unload(R.login.gx.class);
            assets.unload(R.login.ls.class);
            assets.unload(R.login.xz.class);
            assets.unload("login/img/cloud.png");
            assets.unload("login/img/ground.png");
            assets.unload("login/img/huawei_direct_login.png");
            assets.unload("login/img/huawei_direct_login_press.png");
            assets.unload("login/img/ic_enter.png");
            assets.unload("login/img/ic_huawei_font.png");
            assets.unload("login/img/ic_huawei_register.png");
            assets.unload("login/img/ic_login.png");
            assets.unload("login/img/ic_login_weixin.png");
            assets.unload("login/img/ic_phone_huawei_sign.png");
            assets.unload("login/img/ic_register.png");
            assets.unload("login/img/rooter.png");
            assets.unload("login/img/sky.png");
            GameLauncher.getInstance().loadingScreen = null;
            releaseStaleTextures();
        }
    }

    /**
     * Back closes an open popup first. The getStage check treats a popup already removed by
     * hidePopup or switchPopup as closed, which lets back reach the base stage.
     */
    @Override
    public void onBackPressed() {
        if (currentPopup != null && currentPopup.getStage() != null) {
            hidePopup(currentPopup);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Parses the text with fastjson into a LoginResult and acts only when result is 1; any other
     * result is ignored. Malformed text, or text that parses to null, throws inside the try and is
     * only printed.
     */
    public void onLoginResult(String json) {
        try {
            UserResult.LoginResult loginResult = JSONObject.parseObject(json, UserResult.LoginResult.class);
            if (loginResult.getResult() == 1) {
                // Posted with postRunnable so that UserInfo and the transition are handled on the
                // libGDX render thread, whichever thread delivered the result.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        UserInfo.init(loginResult.getInfo());
                        // Saving levels and cls/ch goes to AdManager's executor, so it runs off
                        // the render thread and may finish after the transition has started.
                        AdManager.executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                LevelManager.getInstance().saveLoginLevels(loginResult);
                                Platform.get().getAppManager().saveClsAndCh(loginResult.getCh(), loginResult.getCls());
                            }
                        });
                        // A stage that is already disposed skips the transition. Without a flavor
                        // screen, one is built for this package and reached through dataStore, as
                        // in loadUserData; with one, the stage goes straight to it. Either way
                        // lastTransitionTime is zeroed first, and the stage disposes itself when
                        // the transition completes.
                        if (!disposed) {
                            if (GameLauncher.getInstance().dialog == null) {
                                GameLauncher.getInstance().dialog = AppFlavorFactory.getFlavor(Platform.get().getAppManager().getPackageName());
                                GameLauncher.getInstance().dataStore.setNextScreen(GameLauncher.getInstance().dialog);
                                SceneTransition.lastTransitionTime = 0;
                                SceneTransition.transition(LoginStage.this, GameLauncher.getInstance().dataStore, new Runnable() {
                                    @Override
                                    public void run() {
                                        dispose();
                                    }
                                });
                            } else {
                                SceneTransition.lastTransitionTime = 0;
                                SceneTransition.transition(LoginStage.this, GameLauncher.getInstance().dialog, new Runnable() {
                                    @Override
                                    public void run() {
                                        dispose();
                                    }
                                });
                            }
                        }
                    }
                });


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only String payloads from LoginObservable are handled. Any other sender or payload type is
     * ignored.
     */
    @Override
    public void update(Observable observable, Object o) {
        if (observable instanceof LoginObservable) {
            if (o != null && o instanceof String) {
                onLoginResult((String) o);
            }
        }
    }

    /**
     * initBaseUrl runs first so baseUrl is set before the fixed page path is appended; the page
     * opens in the platform's in-app browser.
     */
    public void openH5Login() {
        NetApi.initBaseUrl();
        Platform.get().getAppManager().gotoInteriorBrowser(Gdx.app, NetApi.baseUrl + "myt_market/h5LoginView/html/index.html");
    }
}
