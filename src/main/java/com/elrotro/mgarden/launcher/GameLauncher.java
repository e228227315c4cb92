/*
 * Runs the libGDX application lifecycle and owns the game's screens, of which only currentScreen
 * gets input, updates and drawing each frame. create builds the startup screens and either goes
 * straight to rootScreen or, unless an ad was requested in the last 30 minutes, shows a launch ad
 * whose finish callback fades into rootScreen. setScreen and onKeyBoardChanged share the keyboard
 * fields so that a focused actor below the keyboard value is lifted. As an Observer of
 * BaseLearningControl it backs out of a ClassOpenPopup screen on a "2" notice, and dispose tears
 * everything down and clears the static instance.
 */
package com.elrotro.mgarden.launcher;

import cn.mirato.algorithm.SqljetDatabaseOpenHelper;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.FocusListener;
import com.elrotro.mgarden.R.R;
import com.elrotro.mgarden.screens.login.LoginStage;
import com.elrotro.mgarden.popup.LaunchAdView;
import com.elrotro.mgarden.scene.video.LoadingScreen;
import com.elrotro.mgarden.scene.video.StartupVideoScreen;
import com.elrotro.mgarden.scene.video.ClassOpenPopup;
import com.elrotro.mgarden.parentlock.ProfileScreen;
import com.elrotro.mgarden.parentlock.SettingsScreen;
import com.elrotro.mgarden.parentlock.ParentPage;
import com.elrotro.mgarden.scene.download.PayWhitelist;
import com.elrotro.mgarden.scene.download.LessonPage;
import com.elrotro.mgarden.scene.english.EnglishScene;
import com.elrotro.mgarden.utils.lock.AdManager;
import com.elrotro.mgarden.utils.lock.AppSettings;
import com.elrotro.mgarden.utils.lock.PreferenceStore;
import com.elrotro.mgarden.utils.lock.PresetLoader;
import com.elrotro.mgarden.utils.ui.BaseStage2;
import com.elrotro.mgarden.utils.ui.Assets;
import com.elrotro.mgarden.utils.ui.Toaster;
import com.elrotro.mgarden.utils.ui.ResourceCleaner;
import com.elrotro.mgarden.utils.ui.SceneUtils;
import com.elrotro.mgarden.utils.AppFlavorFactory;
import com.elrotro.mgarden.data.LaunchADResponse;
import com.elrotro.mgarden.utils.netutils.AppAction;
import com.elrotro.mgarden.utils.netutils.UserInfo;
import com.elrotro.mgarden.utils.platform.BaseLearningControl;
import com.elrotro.mgarden.utils.platform.OnKeyboardChangeListener;
import com.elrotro.mgarden.utils.platform.Platform;

import java.io.File;
import java.util.Observable;
import java.util.Observer;

/**
 * This class is the launcher for game. <br/>
 */
public class GameLauncher implements ApplicationListener, OnKeyboardChangeListener, Observer {

    /**
     * Holds the last constructed launcher. It is set in the constructor and cleared in dispose, so
     * getInstance returns null before construction or after dispose.
     */
    private static GameLauncher instance;
    /**
     * Being static, this outlives a dispose and a later create in the same process. It turns true
     * once a launch ad has been requested.
     */
    static boolean adShown = false;
    /**
     * Marks the start of the current ad window, which create checks against a 30-minute limit.
     */
    static long adShownTime = System.currentTimeMillis();
    public EnglishScene overlay;
    public BaseStage2 dialog;
    public ClassOpenPopup loginScreen;
    public ProfileScreen mainScreen;
    public LoginStage loadingScreen;
    public LoadingScreen dataStore;
    public StartupVideoScreen rootScreen;
    public SettingsScreen stageScreen;
    public LaunchAdView adScreen;
    public BaseStage2 tutorialScreen;
    private BaseStage2 currentScreen;
    Assets assets = Assets.getInstance();
    /**
     * Written by onKeyBoardChanged and read by the focus listener that setScreen adds. The height
     * is passed as a screen-coordinate y value.
     */
    boolean keyboardShown = false;
    float keyboardHeight = 0;
    private Runnable onReady;

    public GameLauncher(Runnable onReady) {
        this.onReady = onReady;
        instance = this;
    }

    public static GameLauncher getInstance() {
        return instance;
    }

    /**
     * Copies the bundled login music once into the app's absolute path and saves the final path in
     * settings preferences. The copy goes to a temp name and is then renamed, so the existence
     * check only sees a finished file and an interrupted copy is tried again on the next launch.
     */
    void copyLoginMusic() {
        try {
            if (!(new File(Platform.get().getAppManager().getAbsPath() + "bgm_login.mp3").exists())) {
                Gdx.files.internal("music/bgm/bgm_login.mp3").copyTo(Gdx.files.absolute(Platform.get().getAppManager().getAbsPath() + "bgm_login_temp.mp3"));
                Gdx.files.absolute(Platform.get().getAppManager().getAbsPath() + "bgm_login_temp.mp3").file().renameTo(new File(Platform.get().getAppManager().getAbsPath() + "bgm_login.mp3"));
                Preferences settings = PreferenceStore.getSettingsPreferences();
                settings.putString("LoginMusicPath", Gdx.files.absolute(Platform.get().getAppManager().getAbsPath() + "bgm_login.mp3").file().getAbsolutePath());
                settings.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void create() {
        onReady.run();
        AppAction.checkShowStatus();
        // Presets start loading here only on platforms other than Android, after checking that
        // Gdx.app exists.
        if (Gdx.app != null && Gdx.app.getType() != Application.ApplicationType.Android) {
            PresetLoader.startPresetLoad();
        }
        BaseLearningControl.getInstance(Gdx.app).addObserver(this);
        // The file copy runs on the ad manager's executor, so create does not wait for it on the
        // render thread.
        AdManager.executor.execute(new Runnable() {
            @Override
            public void run() {
                copyLoginMusic();
            }
        });

        assets.loadResources(R.common.class);
        assets.loadAtlas("login/img/login.atlas");
        AppFlavorFactory.getFlavor(Platform.get().getAppManager().getPackageName());

        Platform.get().setKeyboardChangeListener(this);
        UserInfo.init(null);
        AppAction.syncSubjects();
        AdManager.getInstance().requestLaunchAd();
        // These three screens must exist before rootScreen, because it takes them as constructor
        // arguments.
        dataStore = new LoadingScreen();
        loginScreen = new ClassOpenPopup("","");
        loadingScreen = new LoginStage();
        rootScreen = new StartupVideoScreen(loadingScreen,dataStore, loginScreen);
        // Math.abs keeps a clock that moved backward from freezing the window. For example, an ad
        // requested 31 minutes ago gives 1,860,000 ms, which is at least 1,800,000, so the flag
        // resets and a new ad may show.
        if (adShown && Math.abs(System.currentTimeMillis() - adShownTime) >= 30 * 60 * 1000) {
            adShown = false;
            adShownTime = System.currentTimeMillis();
        }
        // The ad is skipped when one was already requested in this window or when the iOS review
        // flag is on.
        if (adShown || isAdBlockedOnIos()) {
            setScreen(rootScreen);
        } else {
            if (!adShown) {
                // The flag is set before loading, so another create within 30 minutes skips the ad
                // even if this load returns nothing.
                adShown = true;
                AdManager.getInstance().loadLaunchAd(new AdManager.LaunchAdListener() {
                    @Override
                    public void onLaunchAd(final LaunchADResponse.LaunchADInfo info) {
                        // Screen changes are posted with postRunnable so they run on the render
                        // thread, whichever thread the listener is called on.
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                if (info != null) {
                                    try {
                                        adScreen = new LaunchAdView(info);
                                        adScreen.setFinishCallback(new Runnable() {
                                            @Override
                                            public void run() {
                                                // dispose can null adScreen before the ad finishes,
                                                // and this check stops work on a cleared screen.
                                                if (adScreen == null) {
                                                    return;
                                                }
                                                // The ad fades to 0.3 alpha over 0.3 seconds. Then
                                                // rootScreen starts with no delay, and the ad is
                                                // disposed and cleared.
                                                adScreen.addAction(Actions.sequence(
                                                        Actions.alpha(0.3f, 0.3f),
                                                        Actions.run(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                rootScreen.setStartDelay(0);
                                                                setScreen(rootScreen);
                                                                if (adScreen != null) {
                                                                    adScreen.dispose();
                                                                    adScreen = null;
                                                                }
                                                            }
                                                        })
                                                ));
                                            }
                                        });
                                        setScreen(adScreen);
                                    } catch (Exception e) {
                                        // If building or showing the ad throws, startup falls back
                                        // to rootScreen.
                                        setScreen(rootScreen);
                                    }
                                } else {
                                    // A null ad info also goes straight to rootScreen.
                                    setScreen(rootScreen);
                                }
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Returns true only on iOS while the review flag in AppSettings is set.
     */
    boolean isAdBlockedOnIos() {
        return Gdx.app.getType() == Application.ApplicationType.iOS && AppSettings.getInstance().isIosExamine();
    }

    /**
     * Leaving a LessonPage releases its music first, and a failure there is only printed so the
     * switch still happens. The new screen becomes the input processor, even when null, and gets a
     * focus listener that lifts newly focused actors the same way onKeyBoardChanged does. The
     * learning control is then told whether a ParentPage or SettingsScreen is current.
     */
    public void setScreen(BaseStage2 screen) {
        try {
            if (currentScreen != null) {
                if (currentScreen instanceof LessonPage) {
                    currentScreen.releaseMusic();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.currentScreen = screen;
        Gdx.input.setInputProcessor(currentScreen);
        if (currentScreen != null) {
            currentScreen.addListener(new FocusListener() {
                @Override
                public void keyboardFocusChanged(FocusEvent focusEvent, Actor actor, boolean focused) {
                    try {
                        if (focused && actor != null) {
                            if (keyboardShown) {
                                if (currentScreen != null) {
                                    // The lift happens only while the keyboard is shown and the
                                    // actor's stage origin lies below the converted keyboard
                                    // height.
                                    Vector2 newLocalPosition = currentScreen.screenToStageCoordinates(new Vector2(0, keyboardHeight));
                                    Vector2 newLocalPosition2 = actor.localToStageCoordinates(new Vector2(0, 0));
                                    Gdx.app.log("MT", newLocalPosition.y + "###" + newLocalPosition2.y);
                                    if (newLocalPosition2.y < newLocalPosition.y) {
                                        Group root = currentScreen.getRoot();
                                        float rootY = currentScreen.getRoot().getY();
                                        // Worked example: with the converted keyboard value at
                                        // stage y 300, the actor's origin at stage y 120 and root
                                        // y 0, root moves to 300 + 0 - 120 = 180. That puts the
                                        // actor's origin at y 300.
                                        root.setY(newLocalPosition.y + rootY - newLocalPosition2.y);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        if (currentScreen instanceof ParentPage || currentScreen instanceof SettingsScreen) {
            BaseLearningControl.getInstance(Gdx.app).setEntryParent(true);
        } else {
            BaseLearningControl.getInstance(Gdx.app).setEntryParent(false);
        }
    }

    public BaseStage2 getCurrentScreen() {
        return this.currentScreen;
    }

    @Override
    public void resize(int width, int height) {
        // Only the current screen's viewport is updated here.
        if (currentScreen != null) {
            currentScreen.getViewport().update(width, height);
        }
    }


    @Override
    public void render() {
        // The colour buffer is cleared every frame. assets.update runs even with no screen, so
        // queued loads keep advancing.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        if (currentScreen != null) {

            // Back handling stays inside the null check because handleBackKey uses currentScreen
            // directly.
            handleBackKey();
            currentScreen.act();
            currentScreen.draw();
        }

        assets.update();
    }

    /**
     * Either the back key or key code 131, each caught once per press, calls the current screen's
     * onBackPressed.
     */
    private void handleBackKey() {
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK) ||
                Gdx.input.isKeyJustPressed(131)) {
            currentScreen.onBackPressed();
        }
    }

    @Override
    public void pause() {
        if (currentScreen != null) {
            currentScreen.onEnter();
        }
    }

    @Override
    public void resume() {
        if (currentScreen != null) {
            Gdx.input.setInputProcessor(currentScreen);
            currentScreen.onLeave();
            // clearOnRelease is one-shot: touch is re-enabled once and the flag is cleared.
            if (currentScreen.clearOnRelease) {
                currentScreen.enableAllTouch();
                currentScreen.clearOnRelease = false;
            }
        }
    }

    /**
     * Stores the keyboard state for later focus changes and applies the same lift to the actor
     * focused now. When the keyboard hides, the root returns to (0, 0) whatever offset it had.
     * Both happen only when some actor holds keyboard focus.
     */
    @Override
    public void onKeyBoardChanged(boolean keyboardShown, float height) {
        try {
            this.keyboardHeight = height;
            this.keyboardShown = keyboardShown;
            if (currentScreen != null) {
                Actor keyboardFocus = currentScreen.getKeyboardFocus();
                if (keyboardFocus != null) {
                    if (keyboardShown) {
                        Vector2 newLocalPosition = currentScreen.screenToStageCoordinates(new Vector2(0, keyboardHeight));
                        Vector2 newLocalPosition2 = keyboardFocus.localToStageCoordinates(new Vector2(0, 0));
                        Gdx.app.log("MT", newLocalPosition.y + "###" + newLocalPosition2.y);
                        if (newLocalPosition2.y < newLocalPosition.y) {
                            Group root = currentScreen.getRoot();
                            float rootY = currentScreen.getRoot().getY();
                            root.setY(newLocalPosition.y + rootY - newLocalPosition2.y);
                        }
                    } else {
                        currentScreen.getRoot().setPosition(0, 0);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Observers are removed first, then each existing screen is disposed, with the current screen
     * last. Shared assets, user info, toasts and platform hooks follow, and instance is nulled at
     * the end.
     */
    @Override
    public void dispose() {
        BaseLearningControl.getInstance(Gdx.app).deleteObserver(this);
        AdManager.getInstance().deleteObservers();
        SqljetDatabaseOpenHelper.getInstance().deleteObservers();
        PayWhitelist.getInstance().deleteObservers();
        ResourceCleaner.cleanUp();
        SceneUtils.prepare();
        if (rootScreen != null) {
            rootScreen.dispose();
        }
        if (dataStore != null) {
            dataStore.dispose();
        }
        if (loadingScreen != null) {
            loadingScreen.dispose();
        }
        if (dialog != null) {
            dialog.dispose();
        }
        if (tutorialScreen != null) {
            tutorialScreen.dispose();
        }
        if (stageScreen != null) {
            stageScreen.dispose();
        }
        if (overlay != null) {
            overlay.dispose();
        }
        if (loginScreen != null) {
            loginScreen.dispose();
        }
        if (adScreen != null) {
            adScreen.dispose();
            adScreen = null;
        }
        try {
            // currentScreen may be one of the screens disposed above. Errors are printed so the
            // rest of teardown still runs.
            if (currentScreen != null) {
                currentScreen.dispose();
                currentScreen = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        rootScreen = null;
        dataStore = null;
        loadingScreen = null;
        dialog = null;
        tutorialScreen = null;
        stageScreen = null;
        overlay = null;
        loginScreen = null;
        assets.dispose();
        UserInfo.dispose();
        Toaster.dispose();
        // Clearing the input processor and the keyboard listener stops further input and keyboard
        // callbacks into this launcher.
        Gdx.input.setInputProcessor(null);
        Platform.get().setKeyboardChangeListener(null);
        instance = null;
    }

    @Override
    public void update(Observable observable, Object o) {
        // The notice is compared as text, so the string "2" and the Integer 2 both match, while
        // null becomes "null" and does not. Only a current ClassOpenPopup is backed out of.
        if ("2".equalsIgnoreCase(o + "")) {
            if (currentScreen instanceof ClassOpenPopup) {
                currentScreen.onBackPressed();
            }
        }
    }

}
