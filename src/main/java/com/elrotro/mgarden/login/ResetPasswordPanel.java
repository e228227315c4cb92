/*
 * Builds a full-screen password-reset popup for the login screen. It stacks a transparent
 * click-catching mask, a skeleton animation, a title, hint labels, two masked password fields and
 * a submit button, all placed relative to the animation. The phone number and code must be stored
 * with setPhoneAndCode before submit, because requestReset sends both. Submit checks the two
 * entries locally and then calls UserApi.resetPassword. On success the fields are cleared and the
 * LoginStage swaps to its phonePanel, while cancel swaps to rightPanel. Touch is disabled at each
 * swap and turned back on when the panel is next added to a stage.
 */
package com.elrotro.mgarden.login;

import com.badlogic.gdx.Gdx;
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
import com.elrotro.mgarden.utils.netutils.NetApi;
import com.elrotro.mgarden.utils.netutils.NetResult;
import com.elrotro.mgarden.utils.netutils.UserApi;
import com.elrotro.mgarden.utils.platform.Platform;
import com.elrotro.mgarden.utils.ui.Assets;
import com.elrotro.mgarden.utils.ui.DisposableImage;
import com.elrotro.mgarden.utils.ui.PasswordField;
import com.elrotro.mgarden.utils.ui.SceneUtils;
import com.elrotro.mgarden.utils.ui.SkeletonGroup;
import com.elrotro.mgarden.utils.ui.Toaster;

import java.util.HashSet;

import net.mwplay.nativefont.NativeFont;
import net.mwplay.nativefont.NativeLabel;

public class ResetPasswordPanel extends Group implements Disposable {

    /**
     * Every NativeFont made in the constructor is gathered here so dispose can free them; being a
     * set, a font added twice is still freed only once.
     */
    HashSet<NativeFont> fonts = new HashSet<>();
    /**
     * Cancel handler: the press tints the red channel to 0.8 as feedback. Returning true from
     * touchDown makes scene2d send the matching touchUp here, which restores the colour and calls
     * goBack. touchUp does not check the pointer position, so a release anywhere after pressing
     * the button still goes back.
     */
    ClickListener cancelListener = new ClickListener() {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            event.getListenerActor().getColor().r = 0.8F;
            return true;
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            event.getListenerActor().getColor().r = 1;
            goBack();
        }
    };
    /**
     * Picks the character animation by keyboard focus: idle2 while either password field gains
     * focus, and idle1 for any other focus change, including a field losing focus. It is added to
     * the stage in setStage, so it sees focus events from every actor there.
     */
    FocusListener focusListener = new FocusListener() {
        @Override
        public void keyboardFocusChanged(FocusEvent event, Actor actor, boolean focused) {
            if (confirmInput != null && actor == confirmInput.textField && focused) {
                loginAnimation.playAnimation("idle2", true);
            } else if (passwordInput != null && loginAnimation != null && actor == passwordInput.textField && focused) {
                loginAnimation.playAnimation("idle2", true);
            } else {
                loginAnimation.playAnimation("idle1", true);
            }
        }
    };
    /**
     * Submit handler; it uses the same press tint and release logic as cancel.
     */
    ClickListener submitListener = new ClickListener() {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            event.getListenerActor().getColor().r = 0.8F;
            return true;
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            event.getListenerActor().getColor().r = 1;
            String newPassword = passwordInput.textField.getText();
            String confirmPassword = confirmInput.textField.getText();
            // Checks run in this order, and only the first failure is toasted. For example, "abc"
            // in the first field reports too short without looking at the second field, while
            // "abcdef" and "abcdeg" pass the length checks and report a mismatch. The
            // six-character minimum is enforced here; the sixteen-character cap comes from
            // setMaxLength on both fields.
            if (newPassword.length() == 0) {
                Toaster.show(getStage(), "密码不能为空");
            } else if (newPassword.length() < 6) {
                Toaster.show(getStage(), "密码太短");
            } else if (confirmPassword.length() == 0) {
                Toaster.show(getStage(), "密码不能为空");
            } else if (confirmPassword.length() < 6) {
                Toaster.show(getStage(), "密码太短");
            } else if (!newPassword.equals(confirmPassword)) {
                Toaster.show(getStage(), "两次输入密码不一致");
            } else {
                // 正常
                requestReset(phone, confirmPassword);
            }
        }
    };
    /**
     * Made from the mask pixmap in the constructor and freed in dispose.
     */
    Texture backgroundTexture;
    DisposableImage backgroundMask;
    TextureAtlas atlas;
    SkeletonGroup loginAnimation;
    Actor cancelButton;
    TextField.TextFieldStyle inputStyle;
    PasswordField passwordInput;
    PasswordField confirmInput;
    /**
     * Both are set by setPhoneAndCode and read when the reset request is sent.
     */
    String phone;
    String verifyCode;
    NativeLabel submitLabel;

    public ResetPasswordPanel(Stage stage) {
        super();

        setSize(stage.getWidth(), stage.getHeight());

        // Color(0) sets all four channels to zero, so the 3x3 fill is fully transparent. The
        // one-pixel nine-patch borders let it stretch to the whole panel, and the pixmap can be
        // freed once the texture is built from it.
        Pixmap pixmap = new Pixmap(3, 3, Pixmap.Format.RGBA8888);
        pixmap.setColor(new Color(0));
        pixmap.fill();
        NinePatch patch = new NinePatch(backgroundTexture = new Texture(pixmap), 1, 1, 1, 1);
        pixmap.dispose();
        backgroundMask = new DisposableImage(new NinePatchDrawable(patch));
        backgroundMask.setSize(getWidth(), getHeight());
        // Added first so it lies under every other actor and catches taps on empty space, which
        // hide the soft keyboard.
        addActor(backgroundMask);
        backgroundMask.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // 隐藏软键盘
                Platform.get().getAppManager().hideSoftInputFromWindow(Gdx.app);
            }
        });

        atlas = (TextureAtlas) Assets.get().load("login/img/login.atlas");

        /**************************************************/
        // 中央panel
        /**************************************************/

        loginAnimation = new SkeletonGroup("login/anim/denglu.json");
        // Centres the animation within a width of 1423; for example, an animation 823 wide lands
        // at x = (1423 - 823) / 2 = 300. Every later actor is positioned from this x and y.
        loginAnimation.setPosition((1423 - loginAnimation.getWidth()) / 2F, 60);
        addActor(loginAnimation);

        loginAnimation.playAnimation("idle1", true);

        //关闭按钮
        cancelButton = new DisposableImage("login/img/ic_cancel.png");
        // The close button sits 804 to the right of the animation's left edge, at y 544.
        cancelButton.setPosition(loginAnimation.getX() + 804, 544);
        addActor(cancelButton);
        cancelButton.addListener(cancelListener);

        //面板标题
        NativeFont titleFont = new NativeFont();
        titleFont.setSize(40);
        titleFont.setTextColor(new Color(Color.WHITE));
        titleFont.setBold(true);
        String title = "找回密码（重置密码）";
        NativeLabel titleLabel = new NativeLabel(title, titleFont, new Color(0x6c4e2dff));
        // The title is centred over the animation at y 540. Each later label and field is centred
        // the same way and placed below the one before: 12 under the title, 2 more, then 45, 27,
        // and 9 for the hint.
        titleLabel.setPosition(loginAnimation.getX() + (loginAnimation.getWidth() - titleLabel.getWidth()) / 2F, 540);
        addActor(titleLabel);

        fonts.add(titleFont);

        NativeFont hintFont = new NativeFont();
        hintFont.setTextColor(Color.WHITE);
        hintFont.setSize(20);
        hintFont.setBold(true);
        NativeLabel privacyLabel = new NativeLabel("我们将绝对保密您的个人信息", hintFont, new Color(0x949494ff));
        privacyLabel.setPosition(loginAnimation.getX() + (loginAnimation.getWidth() - privacyLabel.getWidth()) / 2F, titleLabel.getY() - privacyLabel.getHeight() - 12);

        NativeLabel usageLabel = new NativeLabel("仅用于麦田账户管理", hintFont, new Color(0x949494ff));
        usageLabel.setPosition(loginAnimation.getX() + (loginAnimation.getWidth() - usageLabel.getWidth()) / 2F, privacyLabel.getY() - usageLabel.getHeight() - 2);

        addActor(privacyLabel);
        addActor(usageLabel);


        //输入框
        NativeFont inputFont = new NativeFont();
        inputFont.setSize(25);
        inputFont.setTextColor(new Color(Color.WHITE));
        // Appends this string's characters to the input font up front; this font and style are
        // shared by both fields.
        inputFont.appendText("请输入手机号密码1234567890");

        inputStyle = new TextField.TextFieldStyle();
        inputStyle.messageFont = inputFont;
        inputStyle.messageFontColor = new Color(0x949494ff);
        inputStyle.font = inputFont;
        // A 2x32 brown block serves as the caret, and a gray block serves as the selection
        // highlight.
        inputStyle.cursor = DisposableImage.createColorBlock(Color.BROWN, 2, 32);
        inputStyle.selection = DisposableImage.createColorBlock(Color.GRAY, 2, 40);
        inputStyle.fontColor = new Color(0xffa800ff);


        //密码框
        passwordInput = new PasswordField(
                new TextureRegion((Texture) Assets.get().load("login/img/ic_password_default.png")),
                new TextureRegion((Texture) Assets.get().load("login/img/bg_input.png")),
                inputStyle,
                true
        );
        // Placed 45 units below the usage label.
        passwordInput.setPosition(loginAnimation.getX() + (loginAnimation.getWidth() - passwordInput.getWidth()) / 2F,
                usageLabel.getY() - 45 - passwordInput.getHeight());
        passwordInput.textField.setPasswordCharacter('•');
        passwordInput.textField.setMessageText("请输入密码");
        passwordInput.textField.setMaxLength(16);
        addActor(passwordInput);

        //确认框
        confirmInput = new PasswordField(
                new TextureRegion((Texture) Assets.get().load("login/img/ic_password_default.png")),
                new TextureRegion((Texture) Assets.get().load("login/img/bg_input.png")),
                inputStyle,
                true
        );
        // Centred using passwordInput's width and stacked 27 units below it.
        confirmInput.setPosition(loginAnimation.getX() + (loginAnimation.getWidth() - passwordInput.getWidth()) / 2F,
                passwordInput.getY() - 27 - confirmInput.getHeight());
        confirmInput.textField.setPasswordCharacter('•');
        confirmInput.textField.setMessageText("请再次输入密码");
        confirmInput.textField.setPasswordMode(true);
        confirmInput.textField.setMaxLength(16);
        addActor(confirmInput);

        //字体
        fonts.add(inputFont);
        NativeLabel passwordHintLabel = new NativeLabel("密码仅支持6-16位数字及英文字符", hintFont, new Color(0x949494dd));
        addActor(passwordHintLabel);

        passwordHintLabel.setPosition(confirmInput.getX() + (confirmInput.getWidth() - passwordHintLabel.getWidth()) / 2F, confirmInput.getY() - 9 - passwordHintLabel.getHeight());
        addActor(passwordHintLabel);

        //字体
        fonts.add(hintFont);

        //提交按钮
        NativeFont buttonFont = new NativeFont();
        buttonFont.setTextColor(Color.WHITE);
        buttonFont.setSize(38);
        buttonFont.setBold(true);
        Label.LabelStyle style = new Label.LabelStyle(buttonFont, Color.WHITE);
        style.background = new TextureRegionDrawable(atlas.findRegion("button_background"));
        submitLabel = new NativeLabel("完    成", style);
        submitLabel.setAlignment(Align.center);
        submitLabel.setSize(386, 86);
        // Sits 20 units above the animation's bottom edge, so y is 80 when the animation stays at
        // y 60.
        submitLabel.setPosition(loginAnimation.getX() + (loginAnimation.getWidth() - submitLabel.getWidth()) / 2F, loginAnimation.getY() + 20);
        addActor(submitLabel);

        fonts.add(buttonFont);
        submitLabel.addListener(submitListener);
    }

    /**
     * Must be called before submit; otherwise requestReset sends whatever values are already
     * stored, which may be null.
     */
    public void setPhoneAndCode(String phone, String verifyCode) {
        this.phone = phone;
        this.verifyCode = verifyCode;
    }

    /**
     * Acts only when the panel is on a LoginStage. Touch is disabled before the switch so further
     * taps are ignored, and setStage turns it back on when the panel is shown again.
     */
    public void goBack() {
        if (getStage() != null && getStage() instanceof LoginStage) {
            setTouchable(Touchable.disabled);
            ((LoginStage) getStage()).switchPopup(this, ((LoginStage) getStage()).rightPanel);
        }
    }

    /**
     * The null checks let this run even before the fields exist.
     */
    public void clearInputs() {
        if (passwordInput != null) {
            passwordInput.textField.setText("");
        }
        if (confirmInput != null) {
            confirmInput.textField.setText("");
        }
    }

    /**
     * Shows a request toast, then passes the stored phone, the confirmed password as the second
     * argument, and the stored verifyCode. The callback is built around a loading overlay made on
     * the submit button.
     */
    void requestReset(String phone, String code) {
        Toaster.show(getStage(), "请求...");
        UserApi.resetPassword(
                phone,
                code,
                verifyCode,
                new NetApi.ResultCallback2<NetResult>(SceneUtils.createLoadingOverlay(submitLabel)) {

                    @Override
                    public void success(NetResult netResult) {
                        // If the panel is on a LoginStage, the inputs are cleared so a reopened
                        // panel starts empty. Touch is then disabled before the swap to
                        // phonePanel.
                        Toaster.show(getStage(), "请求成功...");
                        if (getStage() != null) {
                            if (getStage() != null && getStage() instanceof LoginStage) {
                                clearInputs();
                                setTouchable(Touchable.disabled);
                                ((LoginStage) getStage()).switchPopup(ResetPasswordPanel.this, ((LoginStage) getStage()).phonePanel);
                            }
                        }
                    }

                    @Override
                    public void fail(NetResult netResult) {
                        // Both fail and error toast the description carried in the server result.
                        Toaster.show(getStage(), netResult.getDescription());
                    }

                    @Override
                    public void failed(Throwable t) {
                        // A thrown exception yields a fixed network-error toast instead of a
                        // server message.
                        Toaster.show(getStage(), "网络异常");
                    }

                    @Override
                    public void error(NetResult netResult) {
                        Toaster.show(getStage(), netResult.getDescription());
                    }
                }
        );
    }

    @Override
    protected void setStage(Stage stage) {
        // This runs on both add and remove; removal passes null and skips the rest. Each addition
        // to a stage turns touch back on and adds focusListener to that stage.
        super.setStage(stage);
        if (stage != null) {
            setTouchable(Touchable.enabled);
            stage.addListener(focusListener);
        }
    }


    @Override
    public void dispose() {
        // Each font is freed inside its own try, so one failing font does not stop the others. The
        // set is cleared afterwards, so a later dispose finds no fonts to free.
        for (NativeFont font : fonts) {
            try {
                font.dispose();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (backgroundTexture != null) {
            backgroundTexture.dispose();
        }
        fonts.clear();
    }

}
