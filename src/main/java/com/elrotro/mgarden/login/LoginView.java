package com.elrotro.mgarden.login;

import com.alibaba.fastjson.JSONObject;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Disposable;
import com.elrotro.mgarden.launcher.GameLauncher;
import com.elrotro.mgarden.screens.login.LoginStage;
import com.elrotro.mgarden.utils.AppFlavorFactory;
import com.elrotro.mgarden.utils.lock.AdManager;
import com.elrotro.mgarden.utils.lock.PreferenceStore;
import com.elrotro.mgarden.utils.netutils.UserInfo;
import com.elrotro.mgarden.utils.netutils.UserResult;
import com.elrotro.mgarden.utils.platform.AppManager;
import com.elrotro.mgarden.utils.platform.Platform;
import com.elrotro.mgarden.utils.ui.BaseStage2;
import com.elrotro.mgarden.utils.ui.DisposableImage;
import com.elrotro.mgarden.utils.ui.SceneTransition;
import com.elrotro.mgarden.utils.ui.SceneUtils;
import com.elrotro.mgarden.utils.ui.SkeletonGroup;
import com.elrotro.mgarden.utils.ui.Toaster;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Login-method chooser, the first popup of the login screen. With Huawei ID sign-in open, the first
 * step offers the Huawei direct login and a way on to the other methods; the next step (or the only
 * step otherwise) offers phone login, registration and, where it is open, WeChat.
 */
public class LoginView extends Group implements Disposable {
    Texture blankTexture;
    DisposableImage background;
    SkeletonGroup animation;
    Actor cancelButton;
    Group huaweiStep;
    Group otherStep;
    /**
     * The loading overlay shown over the Huawei button while a sign-in is pending.
     */
    Actor pendingDialog;

    public LoginView(Stage stage) {
        setSize(stage.getWidth(), stage.getHeight());
        // background
        Pixmap pixmap = new Pixmap(3, 3, Pixmap.Format.RGBA8888);
        pixmap.setColor(new Color(0x00000000));
        pixmap.fill();
        NinePatch pixel = new NinePatch(blankTexture = new Texture(pixmap), 1, 1, 1, 1);
        pixmap.dispose();
        background = new DisposableImage(new NinePatchDrawable(pixel));
        background.setSize(getWidth(), getHeight());
        addActor(background);
        background.addListener(new ClickListener() {
            /**
             * Tapping the view's background hides the soft keyboard, so a text field losing focus does not
             * leave the keyboard covering the panel.
             */
            public void clicked(InputEvent event, float x, float y) {
                Platform.get().getAppManager().hideSoftInputFromWindow(Gdx.app);
            }
        });
        // panel
        animation = new SkeletonGroup("login/anim/denglu.json");
        animation.setPosition((1423f - animation.getWidth()) / 2, 60);
        addActor(animation);
        animation.playAnimation("idle1", true);
        // x
        cancelButton = new DisposableImage("login/img/ic_cancel.png");
        cancelButton.setPosition(animation.getX() + 804f, 544);
        addActor(cancelButton);
        cancelButton.addListener(new ClickListener() {
            /**
             * The red channel is dimmed while the button is held. Returning true claims the touch so that
             * touchUp is delivered.
             */
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                event.getListenerActor().getColor().r = 0.8F;
                return true;
            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // The panel closes on any release, even one outside the button, because touchUp does not
                // check the position.
                event.getListenerActor().getColor().r = 1.0F;
                closePanel();
            }
        });

        if (Platform.get().getAppManager().isOpenHWLogin(Gdx.app)) {
            buildHuaweiStep();
        }
        buildOtherStep();
        resetSteps();
    }

    /**
     * The Huawei step: the direct-login button, and two ways on to the other login methods.
     */
    private void buildHuaweiStep() {
        huaweiStep = new Group();
        huaweiStep.setSize(getWidth(), getHeight());
        huaweiStep.setTouchable(Touchable.childrenOnly);
        final DisposableImage huaweiButton = new DisposableImage("login/img/huawei_direct_login.png");
        huaweiButton.setPosition(animation.getX() + (animation.getWidth() - huaweiButton.getWidth()) / 2, 300);
        huaweiStep.addActor(huaweiButton);
        huaweiButton.addListener(new ClickListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                huaweiButton.setTexturePath("login/img/huawei_direct_login_press.png");
                return true;
            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                huaweiButton.setTexturePath("login/img/huawei_direct_login.png");
                if (pendingDialog != null) {
                    return;
                }
                if (Platform.get().getAppManager().sendHWOAuthRequest(Gdx.app, oauthCallback)) {
                    pendingDialog = SceneUtils.createLoadingOverlay(huaweiButton);
                    if (pendingDialog != null) {
                        huaweiStep.addActor(pendingDialog);
                    }
                } else {
                    Toaster.show(getStage(), "开发中...");
                }
            }
        });
        DisposableImage huaweiFont = new DisposableImage("login/img/ic_huawei_font.png");
        huaweiFont.setPosition(animation.getX() + (animation.getWidth() - huaweiFont.getWidth()) / 2, huaweiButton.getY() + huaweiButton.getHeight() + 20);
        huaweiStep.addActor(huaweiFont);
        DisposableImage enter = new DisposableImage("login/img/ic_enter.png");
        enter.setPosition(animation.getX() + animation.getWidth() / 2 + 20, huaweiButton.getY() - enter.getHeight() - 40);
        huaweiStep.addActor(enter);
        enter.addListener(new ClickListener() {
            /**
             * Advances to the next step, the same action that the phone sign does.
             */
            public void clicked(InputEvent event, float x, float y) {
                showNextStep();
            }
        });
        DisposableImage phoneSign = new DisposableImage("login/img/ic_phone_huawei_sign.png");
        phoneSign.setPosition(animation.getX() + animation.getWidth() / 2 - phoneSign.getWidth() - 20, enter.getY());
        huaweiStep.addActor(phoneSign);
        phoneSign.addListener(new ClickListener() {
            /**
             * Advances to the next step, the same action that the enter button does.
             */
            public void clicked(InputEvent event, float x, float y) {
                showNextStep();
            }
        });
        addActor(huaweiStep);
    }

    /**
     * The other login methods. After the Huawei step they use the Huawei register icon and track the
     * choice before the stage check.
     */
    private void buildOtherStep() {
        otherStep = new Group();
        otherStep.setSize(getWidth(), getHeight());
        otherStep.setTouchable(Touchable.childrenOnly);
        boolean afterHuawei = huaweiStep != null;
        boolean withWeixin = Platform.get().getAppManager().isOpenWXLogin();
        DisposableImage phoneLogin = new DisposableImage("login/img/ic_login.png");
        DisposableImage register = new DisposableImage(afterHuawei ? "login/img/ic_huawei_register.png" : "login/img/ic_register.png");
        DisposableImage weixin = withWeixin ? new DisposableImage("login/img/ic_login_weixin.png") : null;
        float gap = 40;
        float width = phoneLogin.getWidth() + gap + register.getWidth() + (weixin != null ? gap + weixin.getWidth() : 0);
        float x = animation.getX() + (animation.getWidth() - width) / 2;
        phoneLogin.setPosition(x, 250);
        register.setPosition(phoneLogin.getX() + phoneLogin.getWidth() + gap, 250);
        otherStep.addActor(phoneLogin);
        otherStep.addActor(register);
        if (weixin != null) {
            weixin.setPosition(register.getX() + register.getWidth() + gap, 250);
            otherStep.addActor(weixin);
            weixin.addListener(new ClickListener() {
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    event.getListenerActor().getColor().r = 0.8F;
                    return true;
                }

                /**
                 * The release always closes the panel and tracks a login choice, even when the WeChat request
                 * fails.
                 */
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    event.getListenerActor().getColor().r = 1.0F;

                    // A false result means the WeChat request could not be sent. The user then sees a toast,
                    // and no module click is tracked.
                    if (Platform.get().getAppManager().sendWXOAuthRequest(Gdx.app)) {
                        Map<String,Object> data=new LinkedHashMap<>();
                        data.put("page_name","登录页");
                        data.put("module_type","登录");
                        data.put("module_index","button4");
                        data.put("module_name","微信登录");
                        Platform.get().getAppManager().track("moduleClick",data);
                    } else {
                        Toaster.show(getStage(), "开发中...");
                    }
                    closePanel();
                    Map<String, Object> track_data = new LinkedHashMap<>(1);
                    track_data.put("login_or_register", "登录");
                    Platform.get().getAppManager().track("loginOrRegister", track_data);
                }
            });
        }
        if (!afterHuawei) {
            phoneLogin.addListener(new ClickListener() {
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    event.getListenerActor().getColor().r = 0.8F;
                    return true;
                }

                /**
                 * The red tint is restored on release. Outside a LoginStage the release does nothing further.
                 */
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    event.getListenerActor().getColor().r = 1.0F;
                    if ((getStage() != null) && ((getStage() instanceof LoginStage))) {
                        // The view stops taking input so that a second tap cannot start another switch while
                        // the popup changes.
                        setTouchable(Touchable.disabled);
                        Map<String, Object> track_data = new LinkedHashMap<>(1);
                        track_data.put("login_or_register", "登录");
                        // This login-choice event is tracked only when the switch to the phone panel really
                        // happens.
                        Platform.get().getAppManager().track("loginOrRegister", track_data);
                        ((LoginStage) getStage()).switchPopup(LoginView.this, ((LoginStage) getStage()).phonePanel);
                    }
                }
            });
            register.addListener(new ClickListener() {
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    event.getListenerActor().getColor().r = 0.8F;
                    return true;
                }

                /**
                 * The red tint is restored on release. Outside a LoginStage the release does nothing further.
                 */
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    event.getListenerActor().getColor().r = 1.0F;
                    if ((getStage() != null) && ((getStage() instanceof LoginStage))) {
                        // The view stops taking input so that a second tap cannot start another switch while
                        // the popup changes.
                        setTouchable(Touchable.disabled);
                        Map<String, Object> track_data = new LinkedHashMap<>(1);
                        track_data.put("login_or_register", "注册");
                        // This register-choice event is tracked only when the switch to the register panel
                        // really happens.
                        Platform.get().getAppManager().track("loginOrRegister", track_data);
                        ((LoginStage) getStage()).switchPopup(LoginView.this, ((LoginStage) getStage()).registerPanel);
                    }
                }
            });
        } else {
            /**
             * This listener opens the phone panel like the one of the plain step, but it tracks the login
             * choice before the stage check.
             */
            phoneLogin.addListener(new ClickListener() {
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    event.getListenerActor().getColor().r = 0.8F;
                    return true;
                }

                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    event.getListenerActor().getColor().r = 1.0F;
                    Map<String, Object> track_data = new LinkedHashMap<>(1);
                    track_data.put("login_or_register", "登录");
                    // The event is tracked even when the view is no longer on a LoginStage and no switch
                    // follows.
                    Platform.get().getAppManager().track("loginOrRegister", track_data);
                    if ((getStage() != null) && ((getStage() instanceof LoginStage))) {
                        setTouchable(Touchable.disabled);
                        ((LoginStage) getStage()).switchPopup(LoginView.this, ((LoginStage) getStage()).phonePanel);
                    }
                }
            });
            register.addListener(new ClickListener() {
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    event.getListenerActor().getColor().r = 0.8F;
                    return true;
                }

                /**
                 * The register choice is tracked before the tint is reset and before the stage check, so it is
                 * recorded even with no switch.
                 */
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    Map<String, Object> track_data = new LinkedHashMap<>(1);
                    track_data.put("login_or_register", "注册");
                    Platform.get().getAppManager().track("loginOrRegister", track_data);
                    event.getListenerActor().getColor().r = 1.0F;
                    if ((getStage() != null) && ((getStage() instanceof LoginStage))) {
                        // The view stops taking input so that a second tap cannot start another switch while
                        // the popup changes.
                        setTouchable(Touchable.disabled);
                        ((LoginStage) getStage()).switchPopup(LoginView.this, ((LoginStage) getStage()).registerPanel);
                    }
                }
            });
        }
        addActor(otherStep);
    }

    /**
     * Called back when a Huawei sign-in has been exchanged with the server.
     */
    final AppManager.OAuthLoginSucceedCallback oauthCallback = new AppManager.OAuthLoginSucceedCallback() {
        /**
         * The callback may come from a platform thread, so the work is posted to the libGDX render
         * thread before any stage or UI is touched.
         */
        public void onLoginSucceed(HashMap<String, String> params, final String loginJson) {
            Gdx.app.postRunnable(new Runnable() {
                /**
                 * Runs on the render thread. If the view has already left its stage, the login result is
                 * dropped and nothing is saved.
                 */
                public void run() {
                    if (getStage() == null) {
                        return;
                    }

                    // A JSON string that cannot be parsed stops this runnable before UserInfo or the
                    // preferences change.
                    final UserResult.LoginResult loginResult = JSONObject.parseObject(
                            loginJson,
                            UserResult.LoginResult.class
                    );
                    UserInfo.init(loginResult.getInfo());

                    Preferences preferences = PreferenceStore.getSettingsPreferences();
                    // This records that the last login used the OAuth path, and the flush writes it to storage
                    // at once.
                    preferences.putInteger("otherTypeLoginType", 3);
                    preferences.flush();

                    AdManager.executor.execute(new Runnable() {
                        /**
                         * Runs on the AdManager executor rather than the render thread, so saving channel and class
                         * values never stalls a frame.
                         */
                        public void run() {
                            // The channel comes first and the class second, which is the reverse of the order in the
                            // method name.
                            Platform.get().getAppManager().saveClsAndCh(loginResult.getCh(), loginResult.getCls());
                        }
                    });

                    // On the first login the flavor is built from the package name, saved into the data store,
                    // and the transition goes there. Later logins reuse the existing dialog.
                    if (GameLauncher.getInstance().dialog == null) {
                        // Created lazily from the app's package name
                        GameLauncher.getInstance().dialog = AppFlavorFactory.getFlavor(Platform.get().getAppManager().getPackageName());
                        GameLauncher.getInstance().dataStore.setNextScreen(GameLauncher.getInstance().dialog);
                        SceneTransition.transition(
                                (BaseStage2) getStage(),
                                GameLauncher.getInstance().dataStore,
                                new Runnable() {
                                    /**
                                     * Runs once the transition has finished, then disposes the login stage and clears the pending
                                     * dialog.
                                     */
                                    public void run() {
                                        getStage().dispose();
                                        pendingDialog = null;
                                    }
                                }
                        );
                    } else {
                        SceneTransition.transition(
                                (BaseStage2) getStage(),
                                GameLauncher.getInstance().dialog,
                                new Runnable() {
                                    /**
                                     * Does the same cleanup as the data-store branch and runs after the transition to the existing
                                     * dialog.
                                     */
                                    public void run() {
                                        getStage().dispose();
                                        pendingDialog = null;
                                    }
                                }
                        );
                    }
                }
            });
        }

        /**
         * The sign-in failed or was refused: the loading overlay goes, so the next tap asks again.
         */
        public void onLoginFailed() {
            Gdx.app.postRunnable(new Runnable() {
                public void run() {
                    if (pendingDialog != null) {
                        pendingDialog.remove();
                        pendingDialog = null;
                    }
                }
            });
        }
    };

    /**
     * Leaves the Huawei step for the other login methods.
     */
    public void showNextStep() {
        if (huaweiStep != null) {
            huaweiStep.setVisible(false);
        }
        otherStep.setVisible(true);
    }

    void resetSteps() {
        if (huaweiStep != null) {
            huaweiStep.setVisible(true);
            otherStep.setVisible(false);
        } else {
            otherStep.setVisible(true);
        }
    }

    public void closePanel() {
        if (getStage() != null && getStage() instanceof LoginStage) {
            setTouchable(Touchable.disabled);
            ((LoginStage) getStage()).hidePopup(this);
        }
    }

    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);
        if (stage != null) {
            // Each time the chooser opens it starts again at its first step and takes input again.
            setTouchable(Touchable.enabled);
            resetSteps();
            if (pendingDialog != null) {
                pendingDialog.remove();
                pendingDialog = null;
            }
        }
    }

    @Override
    public void dispose() {
        if (blankTexture != null) {
            blankTexture.dispose();
            blankTexture = null;
        }
    }
}
