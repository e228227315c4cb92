/*
 * Builds and runs a full-screen registration popup: a transparent tap-catching background, a
 * skeleton animation, phone, verification-code and password fields, and a register button, all
 * centered on the animation. Pressing the button validates the trimmed inputs and registers
 * through UserApi. It then logs in with the same phone and password and switches the LoginStage
 * popup to its menu bar. Focus changes on the stage swap the animation loop, close() hides the
 * popup, and dispose() releases the background and the fonts gathered in buildUi.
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
import com.elrotro.mgarden.utils.PhoneValidator;
import com.elrotro.mgarden.utils.lock.LevelManager;
import com.elrotro.mgarden.utils.lock.PreferenceStore;
import com.elrotro.mgarden.utils.netutils.AppAction;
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
import com.elrotro.mgarden.utils.ui.SkeletonGroup;
import com.elrotro.mgarden.utils.ui.Toaster;
import com.elrotro.mgarden.utils.ui.VerifyCodeField;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

import net.mwplay.nativefont.NativeFont;
import net.mwplay.nativefont.NativeLabel;

public class RegisterPanel extends Group implements Disposable {
    DisposableImage background;
    PasswordField phoneInput;
    PasswordField passwordInput;
    SkeletonGroup animation;
    NativeLabel registerButton;
    TextField.TextFieldStyle fieldStyle;
    Group content;
    Actor closeButton;
    private VerifyCodeField codeInput;

    /**
     * Every NativeFont created in buildUi is added here so dispose() can release them; because
     * this is a set, a font added twice is disposed once.
     */
    HashSet<NativeFont> fonts = new HashSet<>();

    /**
     * Press tints the red channel to 0.8; release restores it and closes the panel. Because
     * touchDown returns true, touchUp runs when that pointer is released even if it has slid off
     * the icon.
     */
    ClickListener closeListener = new ClickListener() {

        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            event.getListenerActor().getColor().r = 0.8f;
            return true;
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            event.getListenerActor().getColor().r = 1;
            close();
        }
    };

    /**
     * Listens on the whole stage: focus moving into the password text field loops idle2, and any
     * other focus change, including the password field losing focus, goes back to idle1.
     */
    FocusListener focusListener = new FocusListener() {

        @Override
        public void keyboardFocusChanged(FocusEvent event, Actor actor, boolean focused) {
            if (passwordInput != null && animation != null && actor == passwordInput.textField && focused) {
                animation.playAnimation("idle2", true);
            } else {
                animation.playAnimation("idle1", true);
            }
        }
    };

    /**
     * The atlas is loaded before buildUi because buildUi reads the button_background region from
     * it; the panel takes the stage's full size so the background covers the screen.
     */
    public RegisterPanel(BaseStage2 stage) {
        setSize(stage.getWidth(), stage.getHeight());
        atlas = (TextureAtlas) Assets.getInstance().load("login/img/login.atlas");

        buildUi();
    }

    /**
     * Does nothing unless the panel sits on a LoginStage. Touch is disabled first so taps during
     * the hide are ignored; setStage turns it back on the next time the panel is added to a stage.
     */
    public void close() {
        if (getStage() != null && getStage() instanceof LoginStage) {
            setTouchable(Touchable.disabled);
            ((LoginStage) getStage()).hidePopup(this);
        }
    }

    /**
     * Runs both when the panel is added to a stage and when it is removed; only on add does it
     * re-enable touch and attach focusListener to that stage.
     */
    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);
        if (stage != null) {
            setTouchable(Touchable.enabled);
            stage.addListener(focusListener);
        }
    }

    private void buildUi() {
        content = new Group();
        content.setSize(getWidth(), getHeight());

        // A 3x3 pixmap filled with fully transparent black becomes a nine-patch with one-pixel
        // borders, so it stretches over the whole panel as an invisible hit area; the pixmap is
        // disposed once the texture has been made from it.
        Pixmap pixmap = new Pixmap(3, 3, Pixmap.Format.RGBA4444);
        pixmap.setColor(new Color(0));
        pixmap.fill();
        background = new DisposableImage(new NinePatchDrawable(new NinePatch(new Texture(pixmap), 1, 1, 1, 1)));
        pixmap.dispose();
        background.setSize(getWidth(), getHeight());
        content.addActor(background);

        // Tapping any empty part of the panel hides the soft keyboard.
        background.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                Platform.get().getAppManager().hideSoftInputFromWindow(Gdx.app);
            }
        });

        animation = new SkeletonGroup("login/anim/denglu.json");
        // The animation is placed first because later widgets are centered on it with x =
        // animation.getX() + (animation.getWidth() - w) / 2; for an animation 900 wide at x 261.5
        // and a 386-wide button this gives 261.5 + 257 = 518.5.
        animation.setPosition((1423 - animation.getWidth()) / 2, 60);
        content.addActor(animation);
        animation.playAnimation("idle1", true);

        closeButton = new DisposableImage("login/img/ic_cancel.png");
        // The close icon sits at a fixed offset from the animation's left edge, so it moves with
        // the animation.
        closeButton.setPosition(animation.getX() + 804, 544);
        content.addActor(closeButton);
        closeButton.addListener(closeListener);

        NativeFont font = new NativeFont();
        font.setSize(40);
        font.setTextColor(new Color(Color.WHITE));
        font.setBold(true);

        NativeLabel title = new NativeLabel("注册", font, new Color(0.42352942f, 0.30588236f, 0.1764706f, 1f));
        title.setPosition(animation.getX() + (animation.getWidth() - title.getWidth()) / 2, 540);
        content.addActor(title);
        fonts.add(font);

        NativeFont font4 = new NativeFont();
        font4.setTextColor(Color.WHITE);
        font4.setSize(20);
        font4.setBold(true);

        NativeLabel label1 = new NativeLabel("请输入您的手机号码。您将会收到验证身份的", font4, new Color(0.5803922f, 0.5803922f, 0.5803922f, 1f));
        label1.setPosition(animation.getX() + (animation.getWidth() - label1.getWidth()) / 2, title.getY() - label1.getHeight() - 8);

        NativeLabel label2 = new NativeLabel("短信，但我们绝不会发送垃圾消息", font4, new Color(0.5803922f, 0.5803922f, 0.5803922f, 1f));
        label2.setPosition(animation.getX() + (animation.getWidth() - label2.getWidth()) / 2, label1.getY() - label2.getHeight() - 2);

        content.addActor(label1);
        content.addActor(label2);

        NativeFont font8 = new NativeFont();
        font8.setSize(25);
        font8.setTextColor(new Color(Color.WHITE));
        font8.appendText("请输入手机号密码1234567890");


        // One style is shared by all three inputs, so a change here alters the phone, code and
        // password fields together; font8 serves as both placeholder and text font.
        fieldStyle = new TextField.TextFieldStyle();
        fieldStyle.messageFont = font8;
        fieldStyle.messageFontColor = new Color(0x949494ff);
        fieldStyle.font = font8;
        fieldStyle.cursor = DisposableImage.createColorBlock(Color.BROWN, 2, 32);
        fieldStyle.selection = DisposableImage.createColorBlock(Color.GRAY, 2, 40);
        fieldStyle.fontColor = new Color(0xffa800ff);

        phoneInput = new PasswordField(new TextureRegion((Texture) Assets.getInstance().load("login/img/ic_phone_default.png"))
                , new TextureRegion((Texture) Assets.getInstance().load("login/img/bg_input.png")), fieldStyle, false);//reg input

        phoneInput.setPosition(animation.getX() + (animation.getWidth() - phoneInput.getWidth()) / 2, label2.getY() - 25 - phoneInput.getHeight());
        // The phone field accepts digits only, at most 11 of them; PhoneValidator still checks the
        // format on submit.
        phoneInput.textField.setTextFieldFilter(new TextField.TextFieldFilter.DigitsOnlyFilter());
        phoneInput.textField.setMessageText("请输入注册手机号");
        phoneInput.textField.setMaxLength(11);
        content.addActor(phoneInput);

        codeInput = new VerifyCodeField(new TextureRegion((Texture) Assets.getInstance().load("login/img/bg_input.png"))
                , fieldStyle, "");//reg code

        codeInput.setPosition(animation.getX() + (animation.getWidth() - codeInput.getWidth()) / 2, phoneInput.getY() - 8 - codeInput.getHeight());
        codeInput.phoneField.setTextFieldFilter(new TextField.TextFieldFilter.DigitsOnlyFilter());
        codeInput.phoneField.setMessageText("请输入注册验证码");
        codeInput.phoneField.setMaxLength(11);
        content.addActor(codeInput);
        // When codeInput runs its send callback, it first receives the trimmed phone text through
        // setPhone, read at that moment rather than when the panel was built.
        codeInput.setOnSend(new Runnable() {
            @Override
            public void run() {
                codeInput.setPhone(phoneInput.textField.getText().trim());
            }
        });

        passwordInput = new PasswordField(new TextureRegion((Texture) Assets.getInstance().load("login/img/ic_password_default.png"))
                , new TextureRegion((Texture) Assets.getInstance().load("login/img/bg_input.png")), fieldStyle, true);//reg password

        passwordInput.setPosition(animation.getX() + (animation.getWidth() - passwordInput.getWidth()) / 2, codeInput.getY() - 8 - passwordInput.getHeight());
        // Only characters for which Character.isLetter or isDigit is true are accepted, which
        // includes non-Latin letters; the 6-character minimum is enforced in registerListener, the
        // 16 maximum here.
        passwordInput.textField.setTextFieldFilter(new TextField.TextFieldFilter() {
            @Override
            public boolean acceptChar(TextField textField, char c) {
                return Character.isDigit(c) || Character.isLetter(c);
            }
        });
        passwordInput.textField.setPasswordCharacter('\u2022');
        passwordInput.textField.setMessageText("密码仅支持6-16位数字及英文字符");
        passwordInput.textField.setPasswordMode(true);
        passwordInput.textField.setMaxLength(16);
        content.addActor(passwordInput);
        fonts.add(font8);
        fonts.add(font4);

        NativeFont font12 = new NativeFont();
        font12.setTextColor(Color.WHITE);
        font12.setSize(38);
        font12.setBold(true);

        Label.LabelStyle labelStyle = new Label.LabelStyle(font12, Color.WHITE);
        // The register label draws the atlas's button_background region behind its centered text
        // and is sized 386 by 86.
        labelStyle.background = new TextureRegionDrawable(atlas.findRegion("button_background"));
        registerButton = new NativeLabel("立即注册", labelStyle);
        registerButton.setAlignment(Align.center);
        registerButton.setSize(386, 86);
        registerButton.setPosition(animation.getX() + (animation.getWidth() - registerButton.getWidth()) / 2, animation.getY() + 20);
        content.addActor(registerButton);
        fonts.add(font12);
        registerButton.addListener(registerListener);

        addActor(content);

        Label.LabelStyle style = new Label.LabelStyle(fieldStyle.font, Color.RED);
        style.background = new TextureRegionDrawable(atlas.findRegion("button_background")).tint(Color.CLEAR);

        NativeLabel label3 = new NativeLabel("注册即代表同意《用户协议》", (NativeFont) fieldStyle.font, new Color(0xffffffee));
        // The agreement line is centered under the password field and placed 15 below the
        // animation's bottom edge.
        label3.setPosition(passwordInput.getX() + passwordInput.getWidth() / 2 - label3.getWidth() / 2, animation.getY() - label3.getHeight() - 15);
        content.addActor(label3);

        label3.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

            }
        });
    }

    /**
     * Assigned in the constructor before buildUi runs, since buildUi reads regions from it.
     */
    TextureAtlas atlas;


    ClickListener registerListener = new ClickListener() {

        // Same pressed tint as the close icon: red 0.8 while held, back to 1 on release.
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            event.getListenerActor().getColor().r = 0.8f;
            return true;
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            //注册按钮
            Map<String,Object> property = new LinkedHashMap<>();
            property.put("page_name","登录页");
            property.put("module_type","注册");
            property.put("module_index","button1");
            property.put("module_name","注册");
            // The moduleClick event is sent before any validation, so every release is tracked,
            // even one rejected below.
            Platform.get().getAppManager().track("moduleClick",property);

            event.getListenerActor().getColor().r = 1;
            // Inputs are trimmed, so a field holding only spaces counts as empty. Checks then run
            // in order (phone empty, phone format, code empty, password empty, password under 6)
            // and only the first failure is toasted; with a valid phone, an empty code and
            // password abc, only the empty code is reported.
            String phone = phoneInput.textField.getText().trim();
            String password = passwordInput.textField.getText().trim();
            String codePassword = codeInput.phoneField.getText().trim();

            //手机号码、注册验证码、密码
            if (phone.length() == 0) {
                Toaster.show(getStage(), "手机号不能为空");
            } else if (!PhoneValidator.isValidPhone(phone)) {
                Toaster.show(getStage(), "手机号格式错误");
            } else if (codePassword.length() == 0) {
                Toaster.show(getStage(), "验证码不能为空");
            } else if (password.length() == 0) {
                Toaster.show(getStage(), "密码不能为空");
            } else if (password.length() < 6) {
                Toaster.show(getStage(), "密码太短");
            } else {
                // The code is checked only for emptiness and is passed as the third argument.
                register(phone, password, codePassword);
            }
        }
    };

    /**
     * Shows a progress toast, then sends phone, password and the code (received as
     * generatedPassword) to UserApi.registerUser; each of the four callbacks below sends one
     * register tracking event with a success flag and a failure reason.
     */
    void register(final String phone, final String password, String generatedPassword) {
        Toaster.show(getStage(), "注册...");
        UserApi.registerUser(phone, password, generatedPassword, new NetApi.ResultCallback2(SceneUtils.createLoadingOverlay(registerButton)) {


            @Override
            public void success(NetResult result) {
                onRegisterSuccess((UserResult.RegisterResult) result);
            }

            public void onRegisterSuccess(UserResult.RegisterResult result) {
                Toaster.show(getStage(), "注册成功");
                // Auto-login with the same phone and password only happens while the panel is
                // still on a stage; otherwise success just shows the toast and is tracked.
                if (getStage() != null) {
                    login(phone, password);
                    AppAction.activateApp("1");
                }

                Map<String,Object> property = new LinkedHashMap<>();
                property.put("is_register_success",true);
                property.put("register_fail_reason","");
                Platform.get().getAppManager().track("register",property);
            }

            @Override
            public void fail(NetResult result) {
                Toaster.show(getStage(), result.getDescription());

                Map<String,Object> property = new LinkedHashMap<>();
                property.put("is_register_success",false);
                // The tracked reason falls back to an empty string when the result or its
                // description is null.
                property.put("register_fail_reason",result != null && result.getDescription() != null ? result.getDescription() : "");
                Platform.get().getAppManager().track("register",property);
            }

            @Override
            public void failed(Throwable t) {
                // This path covers a thrown exception rather than a server reply, so it shows a
                // fixed network toast and tracks the exception message.
                Toaster.show(getStage(), "网络异常");

                Map<String,Object> property = new LinkedHashMap<>();
                property.put("is_register_success",false);
                property.put("register_fail_reason",t != null && t.getMessage() != null ? t.getMessage() : "");
                Platform.get().getAppManager().track("register",property);
            }

            @Override
            public void error(NetResult result) {
                Toaster.show(getStage(), result.getDescription());

                Map<String,Object> property = new LinkedHashMap<>();
                property.put("is_register_success",false);
                property.put("register_fail_reason",result != null && result.getDescription() != null ? result.getDescription() : "");
                Platform.get().getAppManager().track("register",property);
            }
        });
    }

    void login(final String phone, final String password) {
        // Only success is overridden in this callback, and it acts only while the panel is on a
        // stage.
        UserApi.loginUser(phone, password, new NetApi.ResultCallback2(SceneUtils.createLoadingOverlay(registerButton)) {

            @Override
            public void success(NetResult result) {
                onLoginSuccess((UserResult.LoginResult) result);
            }

            public void onLoginSuccess(UserResult.LoginResult result) {
                if (getStage() != null) {
                    // User info, the stored phone and the level data are saved before the popup
                    // changes; flush writes the phone to the user preferences at once.
                    UserInfo.init(result.getInfo());
                    Preferences preferences = PreferenceStore.getUserPreferences();
                    preferences.putString("phone", phone);
                    preferences.flush();
                    LevelManager.getInstance().saveLoginLevels(result);

                    Platform.get().getAppManager().saveClsAndCh(result.getCh(),result.getCls());

                    // On a LoginStage, touch is disabled, the menu bar gets the phone, and the
                    // popup switches from this panel to the menu bar.
                    if (getStage() != null && getStage() instanceof LoginStage) {
                        setTouchable(Touchable.disabled);
                        ((LoginStage) getStage()).menuBar.setPhone(phone);
                        ((LoginStage) getStage()).switchPopup(RegisterPanel.this, ((LoginStage) getStage()).menuBar);
                    }
                }
            }
        });
    }

    @Override
    public void dispose() {
        // Only the background and the collected fonts are released here.
        if (background != null) {
            background.dispose();
        }

        for (NativeFont font : fonts) {
            // Each font is disposed in its own try, so one failing font does not stop the rest;
            // clearing the set afterwards keeps a second dispose from touching the fonts again.
            try {
                font.dispose();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        fonts.clear();
    }
}
