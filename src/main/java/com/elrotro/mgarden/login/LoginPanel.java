package com.elrotro.mgarden.login;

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
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.elrotro.mgarden.screens.login.LoginStage;
import com.elrotro.mgarden.utils.ui.Assets;
import com.elrotro.mgarden.utils.ui.DisposableImage;
import com.elrotro.mgarden.utils.ui.PasswordField;
import com.elrotro.mgarden.utils.ui.SkeletonGroup;
import com.elrotro.mgarden.utils.ui.VerifyCodeField;

import java.util.HashSet;

import net.mwplay.nativefont.NativeFont;
import net.mwplay.nativefont.NativeLabel;

/**
 * First step of "forgot password": the phone number and the SMS code. Its next button hands both
 * to the ResetPasswordPanel (the stage's leftPanel), where the new password is entered.
 */
public class LoginPanel extends Group implements Disposable {
    HashSet<NativeFont> fonts = new HashSet<>();
    Texture blankTexture;
    TextureAtlas atlas;
    SkeletonGroup animation;
    Actor cancelButton;
    TextField.TextFieldStyle fieldStyle;
    PasswordField phoneInput;
    VerifyCodeField codeInput;
    NativeLabel nextButton;

    public LoginPanel(Stage stage) {
        setSize(stage.getWidth(), stage.getHeight());
        atlas = (TextureAtlas) Assets.getInstance().load("login/img/login.atlas");
        buildUi();
    }

    void buildUi() {
        Pixmap pixmap = new Pixmap(3, 3, Pixmap.Format.RGBA8888);
        pixmap.setColor(new Color(0));
        pixmap.fill();
        NinePatch patch = new NinePatch(blankTexture = new Texture(pixmap), 1, 1, 1, 1);
        pixmap.dispose();
        DisposableImage background = new DisposableImage(new NinePatchDrawable(patch));
        background.setSize(getWidth(), getHeight());
        addActor(background);
        background.addListener(new LoginPanelKeyboardListener(this));

        animation = new SkeletonGroup("login/anim/denglu.json");
        animation.setPosition((1423 - animation.getWidth()) / 2F, 60);
        addActor(animation);
        animation.playAnimation("idle1", true);

        cancelButton = new DisposableImage("login/img/ic_cancel.png");
        cancelButton.setPosition(animation.getX() + 804, 544);
        addActor(cancelButton);
        cancelButton.addListener(new LoginPanelRefreshListener(this));

        NativeFont titleFont = new NativeFont();
        titleFont.setSize(40);
        titleFont.setTextColor(new Color(Color.WHITE));
        titleFont.setBold(true);
        NativeLabel title = new NativeLabel("找回密码", titleFont, new Color(0x6c4e2dff));
        title.setPosition(animation.getX() + (animation.getWidth() - title.getWidth()) / 2F, 540);
        addActor(title);
        fonts.add(titleFont);

        NativeFont hintFont = new NativeFont();
        hintFont.setTextColor(Color.WHITE);
        hintFont.setSize(20);
        hintFont.setBold(true);
        NativeLabel hint = new NativeLabel("请输入注册手机号，我们将发送验证码", hintFont, new Color(0x949494ff));
        hint.setPosition(animation.getX() + (animation.getWidth() - hint.getWidth()) / 2F, title.getY() - hint.getHeight() - 12);
        addActor(hint);
        fonts.add(hintFont);

        NativeFont fieldFont = new NativeFont();
        fieldFont.setSize(25);
        fieldFont.setTextColor(new Color(Color.WHITE));
        fieldFont.appendText("请输入手机号验证码1234567890");
        fieldStyle = new TextField.TextFieldStyle();
        fieldStyle.messageFont = fieldFont;
        fieldStyle.messageFontColor = new Color(0x949494ff);
        fieldStyle.font = fieldFont;
        fieldStyle.cursor = DisposableImage.createColorBlock(Color.BROWN, 2, 32);
        fieldStyle.selection = DisposableImage.createColorBlock(Color.GRAY, 2, 40);
        fieldStyle.fontColor = new Color(0xffa800ff);
        fonts.add(fieldFont);

        phoneInput = new PasswordField(new TextureRegion((Texture) Assets.getInstance().load("login/img/ic_phone_default.png")),
                new TextureRegion((Texture) Assets.getInstance().load("login/img/bg_input.png")), fieldStyle, false);
        phoneInput.setPosition(animation.getX() + (animation.getWidth() - phoneInput.getWidth()) / 2F, hint.getY() - 45 - phoneInput.getHeight());
        phoneInput.textField.setTextFieldFilter(new TextField.TextFieldFilter.DigitsOnlyFilter());
        phoneInput.textField.setMessageText("请输入注册手机号");
        phoneInput.textField.setMaxLength(11);
        addActor(phoneInput);

        codeInput = new VerifyCodeField(new TextureRegion((Texture) Assets.getInstance().load("login/img/bg_input.png")), fieldStyle, "");
        codeInput.setPosition(animation.getX() + (animation.getWidth() - codeInput.getWidth()) / 2F, phoneInput.getY() - 27 - codeInput.getHeight());
        codeInput.phoneField.setTextFieldFilter(new TextField.TextFieldFilter.DigitsOnlyFilter());
        codeInput.phoneField.setMessageText("请输入验证码");
        codeInput.phoneField.setMaxLength(11);
        codeInput.setOnSend(new LoginPanelPhoneSync(this));
        addActor(codeInput);

        NativeFont buttonFont = new NativeFont();
        buttonFont.setTextColor(Color.WHITE);
        buttonFont.setSize(38);
        buttonFont.setBold(true);
        Label.LabelStyle style = new Label.LabelStyle(buttonFont, Color.WHITE);
        style.background = new TextureRegionDrawable(atlas.findRegion("button_background"));
        nextButton = new NativeLabel("下一步", style);
        nextButton.setAlignment(Align.center);
        nextButton.setSize(386, 86);
        nextButton.setPosition(animation.getX() + (animation.getWidth() - nextButton.getWidth()) / 2F, animation.getY() + 20);
        addActor(nextButton);
        fonts.add(buttonFont);
        nextButton.addListener(new LoginPanelLoginListener(this));
    }

    /**
     * Puts the panel back to its starting state: both inputs empty.
     */
    public void back() {
        if (phoneInput != null) {
            phoneInput.textField.setText("");
        }
        if (codeInput != null) {
            codeInput.phoneField.setText("");
        }
    }

    /**
     * Returns to the phone login panel. Touch stays off until the panel is shown again.
     */
    public void goBack() {
        if (getStage() != null && getStage() instanceof LoginStage) {
            setTouchable(Touchable.disabled);
            ((LoginStage) getStage()).switchPopup(this, ((LoginStage) getStage()).phonePanel);
        }
    }

    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);
        if (stage != null) {
            setTouchable(Touchable.enabled);
        }
    }

    @Override
    public void dispose() {
        for (NativeFont font : fonts) {
            try {
                font.dispose();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        fonts.clear();
        if (blankTexture != null) {
            blankTexture.dispose();
            blankTexture = null;
        }
    }
}
