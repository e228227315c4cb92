/*
 * Builds a login popup as a scene2d Group with a transparent full-screen background, a skeleton
 * animation panel, phone and password inputs, a login button and a forgot-password link. Tapping
 * login checks the input locally, then calls UserApi.loginUser. On success it saves the phone
 * number, initializes UserInfo, stores levels on a background executor and moves to the next
 * screen. Each time the page is attached, setStage restores the saved phone, clears the password
 * and resets the sibling panels of a LoginStage. back and forgotPassword disable touch and ask the
 * LoginStage to hide or swap this popup. Every NativeFont created in the constructor is collected
 * in fonts, and dispose releases those fonts together with the blank background texture.
 */
package com.elrotro.mgarden.login;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.FocusListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.elrotro.mgarden.screens.login.LoginStage;
import com.elrotro.mgarden.launcher.GameLauncher;
import com.elrotro.mgarden.utils.PhoneValidator;
import com.elrotro.mgarden.utils.AppFlavorFactory;
import com.elrotro.mgarden.utils.lock.AdManager;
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
import com.elrotro.mgarden.utils.ui.PasswordField;
import com.elrotro.mgarden.utils.ui.SceneUtils;
import com.elrotro.mgarden.utils.ui.SceneTransition;
import com.elrotro.mgarden.utils.ui.SkeletonGroup;
import com.elrotro.mgarden.utils.ui.Toaster;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

import net.mwplay.nativefont.NativeFont;
import net.mwplay.nativefont.NativeLabel;

/**
 * Login page.
 */
public class LoginPage extends Group implements Disposable {
    /**
     * All four NativeFonts made in the constructor are added here so dispose can release them. A
     * new font that is not added would never be freed.
     */
    HashSet<NativeFont> fonts = new HashSet<>();

    ClickListener cancelListener = new ClickListener() {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // Lowering the red channel to 0.8 tints the actor while it is held. Returning true
            // from touchDown is what makes scene2d send the matching touchUp to this listener.
            event.getListenerActor().getColor().r = 0.8f;
            return true;
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            event.getListenerActor().getColor().r = 1f;
            // This override replaces ClickListener's default touchUp, so back runs on any release
            // without checking whether the pointer is still over the button.
            back();
        }
    };

    FocusListener focusListener = new FocusListener() {
        @Override
        public void keyboardFocusChanged(FocusEvent event, Actor actor, boolean focused) {
            // Only the password field gaining focus plays idle2. Every other focus change,
            // including the password field losing focus, returns to idle1. The null check covers a
            // focus event that arrives before passwordField exists.
            if (passwordField != null && actor == passwordField.textField && focused) {
                animation.playAnimation("idle2", true);
            } else {
                animation.playAnimation("idle1", true);
            }
        }
    };

    ClickListener loginClickListener = new ClickListener() {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            event.getListenerActor().getColor().r = 0.8f;
            return true;
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

            // The click is tracked before validation, so every tap is reported even when the input
            // is then rejected.
            Map<String, Object> moduleClickExtra = new LinkedHashMap<>();
            moduleClickExtra.put("page_name", "登录页");
            moduleClickExtra.put("module_type", "登录");
            moduleClickExtra.put("module_index", "button1");
            moduleClickExtra.put("module_name", "正常登录");
            Platform.get().getAppManager().track("moduleClick", moduleClickExtra);

            event.getListenerActor().getColor().r = 1f;
            String phone = phoneField.textField.getText();
            String password = passwordField.textField.getText();
            // Rules are checked in order: empty phone, phone format through PhoneValidator, empty
            // password, then password shorter than 6. Only the first failure is toasted. For
            // example, an empty phone with the password "12345" reports only the empty phone, and
            // a valid phone with "12345" reports the password as too short.
            if (phone.length() == 0) {
                Toaster.show(getStage(), "手机号不能为空");
            } else if (!PhoneValidator.isValidPhone(phone)) {
                Toaster.show(getStage(), "手机号格式错误");
            } else if (password.length() == 0) {
                Toaster.show(getStage(), "密码不能为空");
            } else if (password.length() < 6) {
                Toaster.show(getStage(), "密码太短");
            } else {
                login(phone, password);
            }
        }
    };

    /**
     * Kept as a field because the background nine-patch draws from this texture until dispose
     * frees it.
     */
    Texture blankTexture;
    DisposableImage background;

    TextureAtlas atlas;

    SkeletonGroup animation;
    Actor cancelButton;

    TextField.TextFieldStyle fieldStyle;
    PasswordField phoneField, passwordField;
    NativeLabel loginButton;

    public LoginPage(Stage stage) {
        setSize(stage.getWidth(), stage.getHeight());
        // background
        Pixmap pixmap = new Pixmap(3, 3, Pixmap.Format.RGBA8888);
        // A 3x3 fully transparent pixmap stretched as a nine-patch with 1-pixel borders gives an
        // invisible, full-size background that still receives clicks. The pixmap can be disposed
        // once the Texture has been built from it.
        pixmap.setColor(new Color(0x00000000));
        pixmap.fill();
        NinePatch pixel = new NinePatch(blankTexture = new Texture(pixmap), 1, 1, 1, 1);
        pixmap.dispose();
        background = new DisposableImage(new NinePatchDrawable(pixel));
        background.setSize(getWidth(), getHeight());
        addActor(background);
        background.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Tapping anywhere outside the other actors hides the soft keyboard.
                Platform.get().getAppManager().hideSoftInputFromWindow(Gdx.app);
            }
        });
        // panel
        atlas = (TextureAtlas) Assets.getInstance().load("login/img/login.atlas");
        // animation
        animation = new SkeletonGroup("login/anim/denglu.json");
        // The animation is centred within a fixed width of 1423 units rather than the group's
        // width. The cancel button and the tip are then placed relative to animation.getX(), so
        // they move with the panel.
        animation.setPosition((1423f - animation.getWidth()) / 2, 60);
        addActor(animation);
        animation.playAnimation("idle1", true);
        // x
        cancelButton = new DisposableImage("login/img/ic_cancel.png");
        cancelButton.setPosition(animation.getX() + 804f, 544);
        addActor(cancelButton);
        cancelButton.addListener(cancelListener);
        // title
        NativeFont titleFont = new NativeFont();
        titleFont.setSize(40);
        titleFont.setTextColor(new Color(Color.WHITE));
        titleFont.setBold(true);
        NativeLabel title = new NativeLabel("登录", titleFont, new Color(0x6c4e2dff));
        // The title is centred on the group's width, while the tip below is centred on the
        // animation's width.
        title.setPosition((getWidth() - title.getWidth()) / 2, 540);
        addActor(title);
        fonts.add(titleFont);
        // tip
        NativeFont tipFont = new NativeFont();
        tipFont.setTextColor(Color.WHITE);
        tipFont.setSize(20);
        tipFont.setBold(true);
        NativeLabel tip = new NativeLabel("我们将绝对保密您的个人信息,仅用于禾苗帐户管理", tipFont, new Color(0x949494ff));
        tip.setPosition(animation.getX() + (animation.getWidth() - tip.getWidth()) / 2, title.getY() - tip.getHeight() - 12f);
        addActor(tip);
        // input field
        NativeFont fieldFont = new NativeFont();
        fieldFont.setSize(25);
        fieldFont.setTextColor(new Color(Color.WHITE));
        fieldFont.appendText("请输入手机号登录密码1234567890");
        fieldStyle = new TextField.TextFieldStyle();
        // A single style and font are shared by both input fields and, through fieldStyle.font, by
        // the forgot link, so changing them changes all three.
        fieldStyle.messageFont = fieldFont;
        fieldStyle.messageFontColor = new Color(0x949494ff);
        fieldStyle.font = fieldFont;
        fieldStyle.cursor = DisposableImage.createColorBlock(Color.BROWN, 2, 32);
        fieldStyle.selection = DisposableImage.createColorBlock(Color.GRAY, 2, 40);
        fieldStyle.fontColor = new Color(0xffa800ff);
        phoneField = new PasswordField(
                new TextureRegion((Texture) Assets.getInstance().load("login/img/ic_phone_default.png")),
                new TextureRegion((Texture) Assets.getInstance().load("login/img/bg_input.png")),
                fieldStyle,
                false
        );
        phoneField.setPosition((getWidth() - phoneField.getWidth()) / 2, tip.getY() - 45 - phoneField.getHeight());
        // The phone field accepts digits only and at most 11 characters.
        phoneField.textField.setTextFieldFilter(new TextField.TextFieldFilter.DigitsOnlyFilter());
        phoneField.textField.setMessageText("请输入登录手机号");
        phoneField.textField.setMaxLength(11);
        addActor(phoneField);
        passwordField = new PasswordField(
                new TextureRegion((Texture) Assets.getInstance().load("login/img/ic_password_default.png")),
                new TextureRegion((Texture) Assets.getInstance().load("login/img/bg_input.png")),
                fieldStyle,
                true
        );
        passwordField.setPosition((getWidth() - passwordField.getWidth()) / 2, phoneField.getY() - 11 - passwordField.getHeight());
        // The password is masked with the bullet character and limited to 16 characters.
        passwordField.textField.setPasswordCharacter('•');
        passwordField.textField.setMessageText("密码仅支持6-16位数字及英文字符");
        passwordField.textField.setPasswordMode(true);
        passwordField.textField.setMaxLength(16);
        addActor(passwordField);
        fonts.add(fieldFont);
        fonts.add(tipFont);
        // button
        NativeFont buttonFont = new NativeFont();
        buttonFont.setTextColor(Color.WHITE);
        buttonFont.setSize(38);
        buttonFont.setBold(true);
        Label.LabelStyle buttonStyle = new Label.LabelStyle(buttonFont, Color.WHITE);
        buttonStyle.background = new TextureRegionDrawable(atlas.findRegion("button_background"));
        loginButton = new NativeLabel("登    录", buttonStyle);
        loginButton.setAlignment(Align.center);
        loginButton.setSize(386, 86);
        // The x position is absolute, but the y position follows the animation, 20 units above its
        // bottom.
        loginButton.setPosition(519, animation.getY() + 20);
        addActor(loginButton);
        fonts.add(buttonFont);
        loginButton.addListener(loginClickListener);
        // forgot
        Label.LabelStyle forgotStyle = new Label.LabelStyle(fieldStyle.font, new Color(0x949494ff));
        // This keeps a background drawable but tints it fully transparent, so the link shows only
        // its text.
        forgotStyle.background = new TextureRegionDrawable(atlas.findRegion("button_background")).tint(Color.CLEAR);
        NativeLabel forgot = new NativeLabel("忘记密码?", forgotStyle);
        forgot.setSize(135f, 35);
        forgot.setAlignment(Align.center);
        addActor(forgot);
        // The link is right-aligned with the password field and sits 30 units below it.
        forgot.setPosition(passwordField.getX() + passwordField.getWidth() - forgot.getWidth(), passwordField.getY() - 30 - forgot.getHeight());
        forgot.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                event.getListenerActor().getColor().r = 0.8f;
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                event.getListenerActor().getColor().r = 1f;
                forgotPassword();
            }
        });
    }

    @Override
    protected void setStage(Stage stage) {
        // scene2d calls setStage with null when the group is removed, and only the non-null branch
        // restores state.
        super.setStage(stage);
        if (stage != null) {
            // The saved phone is filled in only when the field is empty, so a number typed earlier
            // but not submitted survives reopening the page. A stored value equal to the literal
            // shown here is displayed as an empty field.
            if (phoneField.textField.getText().length() == 0) {
                String savedPhone = PreferenceStore.getUserPreferences().getString("phone", "");
                phoneField.textField.setText(savedPhone.equals("19900000000") ? "" : savedPhone);
            }
            // The password is cleared every time the page is attached, and touch disabled by back
            // or forgotPassword is turned back on.
            passwordField.textField.setText("");
            setTouchable(Touchable.enabled);
            // The other panels of a LoginStage are reset so that only this popup keeps leftover
            // state.
            if (getStage() instanceof LoginStage) {
                if (((LoginStage) getStage()).leftPanel != null) {
                    ((LoginStage) getStage()).leftPanel.clearInputs();
                }
                if (((LoginStage) getStage()).rightPanel != null) {
                    ((LoginStage) getStage()).rightPanel.back();
                }
            }
            // The animation-switching focus listener is registered on the stage on each attach.
            stage.addListener(focusListener);
        }
    }

    public void back() {
        if (getStage() != null && getStage() instanceof LoginStage) {
            // Touch is disabled before hiding so no further taps reach the page during the hide.
            // Nothing happens outside a LoginStage.
            setTouchable(Touchable.disabled);
            ((LoginStage) getStage()).hidePopup(LoginPage.this);
        }
    }

    void forgotPassword() {
        if (getStage() != null && getStage() instanceof LoginStage) {
            // As with back, touch is disabled first, then the LoginStage swaps this popup for its
            // rightPanel.
            setTouchable(Touchable.disabled);
            ((LoginStage) getStage()).switchPopup(LoginPage.this, ((LoginStage) getStage()).rightPanel);
        }
    }

    void login(final String phone, String password) {
        // The toast appears before the request starts. The callback receives a loading overlay
        // built over loginButton.
        Toaster.show(getStage(), "登录中...");

        UserApi.loginUser(phone, password, new NetApi.ResultCallback2(SceneUtils.createLoadingOverlay(loginButton)) {
            @Override
            public void success(NetResult result) {
                // The success result is cast to LoginResult.
                onLoginSuccess((UserResult.LoginResult) result);
            }

            public void onLoginSuccess(final UserResult.LoginResult result) {
                Toaster.show(getStage(), "登录成功...");

                Map<String, Object> loginExtra = new LinkedHashMap<>();
                loginExtra.put("is_login_success", true);
                loginExtra.put("login_fail_reason", "");
                Platform.get().getAppManager().track("login", loginExtra);

                // If the page was removed while the request was in flight, the success is still
                // tracked, but the phone is not saved and no transition happens.
                if (getStage() != null) {
                    // save phone
                    Preferences preferences = PreferenceStore.getUserPreferences();
                    // The phone is flushed immediately so setStage can read it back the next time
                    // the page opens.
                    preferences.putString("phone", phone);
                    preferences.flush();
                    // user info
                    UserInfo.init(result.getInfo());
                    // levels
                    AdManager.executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            LevelManager.getInstance().saveLoginLevels(result);
                            Platform.get().getAppManager().saveClsAndCh(result.getCh(), result.getCls());
                        }
                    });
                    // next
                    if (GameLauncher.getInstance().dialog == null) {
                        GameLauncher.getInstance().dialog = AppFlavorFactory.getFlavor(Platform.get().getAppManager().getPackageName());
                        GameLauncher.getInstance().dataStore.setNextScreen(GameLauncher.getInstance().dialog);
                        SceneTransition.transition((BaseStage2) getStage(), GameLauncher.getInstance().dataStore, new Runnable() {
                            @Override
                            public void run() {
                                getStage().dispose();
                            }
                        });
                    } else {
                        SceneTransition.transition((BaseStage2) getStage(), GameLauncher.getInstance().dialog, new Runnable() {
                            @Override
                            public void run() {
                                getStage().dispose();
                            }
                        });
                    }
                }
            }

            @Override
            public void fail(NetResult result) {
                // fail and error handle the same way: they toast the server description and track
                // it as the failure reason, using an empty string when it is missing.
                Toaster.show(getStage(), result.getDescription());

                Map<String, Object> objectMap = new LinkedHashMap<>();
                objectMap.put("is_login_success", false);
                objectMap.put("login_fail_reason", (result != null && result.getDescription() != null) ? result.getDescription() : "");
                Platform.get().getAppManager().track("login", objectMap);
            }

            @Override
            public void failed(Throwable t) {
                // failed covers a thrown exception. It shows a generic network-error toast and
                // tracks the throwable's message, or an empty string when there is none.
                Toaster.show(getStage(), "网络异常");

                Map<String, Object> objectMap = new LinkedHashMap<>();
                objectMap.put("is_login_success", false);
                objectMap.put("login_fail_reason", (t != null && t.getMessage() != null) ? t.getMessage() : "");
                Platform.get().getAppManager().track("login", objectMap);
            }

            @Override
            public void error(NetResult result) {
                Toaster.show(getStage(), result.getDescription());

                Map<String, Object> objectMap = new LinkedHashMap<>();
                objectMap.put("is_login_success", false);
                objectMap.put("login_fail_reason", (result != null && result.getDescription() != null) ? result.getDescription() : "");
                Platform.get().getAppManager().track("login", objectMap);
            }
        });
    }

    @Override
    public void dispose() {
        // Each font is disposed in its own try block so one failure does not stop the rest.
        // Clearing the set afterwards means a second dispose call skips the fonts.
        for (NativeFont font : fonts) {
            try {
                font.dispose();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (blankTexture != null) {
            blankTexture.dispose();
        }
        fonts.clear();
    }
}
