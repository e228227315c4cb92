package com.elrotro.mgarden.login;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.elrotro.mgarden.launcher.GameLauncher;
import com.elrotro.mgarden.screens.login.LoginStage;
import com.elrotro.mgarden.utils.AppFlavorFactory;
import com.elrotro.mgarden.utils.platform.Platform;
import com.elrotro.mgarden.utils.ui.Assets;
import com.elrotro.mgarden.utils.ui.DisposableImage;
import com.elrotro.mgarden.utils.ui.SceneTransition;
import com.elrotro.mgarden.utils.ui.SkeletonGroup;

import java.util.HashSet;

import net.mwplay.nativefont.NativeFont;
import net.mwplay.nativefont.NativeLabel;

/**
 * The panel shown after a registration has logged the new user in: it shows the registered phone
 * number and an enter button that leaves the login screen for the app.
 */
public class MenuBar extends Group implements Disposable {
    HashSet<NativeFont> fonts = new HashSet<>();
    Texture blankTexture;
    SkeletonGroup animation;
    NativeLabel phoneLabel;
    NativeLabel enterButton;

    public MenuBar(LoginStage stage, String phone) {
        setSize(stage.getWidth(), stage.getHeight());
        Pixmap pixmap = new Pixmap(3, 3, Pixmap.Format.RGBA8888);
        pixmap.setColor(new Color(0));
        pixmap.fill();
        NinePatch patch = new NinePatch(blankTexture = new Texture(pixmap), 1, 1, 1, 1);
        pixmap.dispose();
        DisposableImage background = new DisposableImage(new NinePatchDrawable(patch));
        background.setSize(getWidth(), getHeight());
        addActor(background);

        TextureAtlas atlas = (TextureAtlas) Assets.getInstance().load("login/img/login.atlas");
        animation = new SkeletonGroup("login/anim/denglu.json");
        animation.setPosition((1423 - animation.getWidth()) / 2F, 60);
        addActor(animation);
        animation.playAnimation("idle1", true);

        NativeFont titleFont = new NativeFont();
        titleFont.setSize(40);
        titleFont.setTextColor(new Color(Color.WHITE));
        titleFont.setBold(true);
        NativeLabel title = new NativeLabel("注册成功", titleFont, new Color(0x6c4e2dff));
        title.setPosition(animation.getX() + (animation.getWidth() - title.getWidth()) / 2F, 540);
        addActor(title);
        fonts.add(titleFont);

        NativeFont phoneFont = new NativeFont();
        phoneFont.setSize(30);
        phoneFont.setTextColor(new Color(Color.WHITE));
        phoneFont.appendText("您的账号：1234567890");
        phoneLabel = new NativeLabel("", phoneFont, new Color(0xffa800ff));
        phoneLabel.setAlignment(Align.center);
        phoneLabel.setSize(animation.getWidth(), 60);
        phoneLabel.setPosition(animation.getX(), 360);
        addActor(phoneLabel);
        fonts.add(phoneFont);
        setPhone(phone);

        NativeFont buttonFont = new NativeFont();
        buttonFont.setTextColor(Color.WHITE);
        buttonFont.setSize(38);
        buttonFont.setBold(true);
        Label.LabelStyle style = new Label.LabelStyle(buttonFont, Color.WHITE);
        style.background = new TextureRegionDrawable(atlas.findRegion("button_background"));
        enterButton = new NativeLabel("开始学习", style);
        enterButton.setAlignment(Align.center);
        enterButton.setSize(386, 86);
        enterButton.setPosition(animation.getX() + (animation.getWidth() - enterButton.getWidth()) / 2F, animation.getY() + 20);
        addActor(enterButton);
        fonts.add(buttonFont);
        enterButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                event.getListenerActor().getColor().r = 0.8f;
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                event.getListenerActor().getColor().r = 1f;
                MenuBar.this.enter();
            }
        });
    }

    public void setPhone(String phone) {
        phoneLabel.setText(phone == null || phone.length() == 0 ? "" : "您的账号：" + phone);
    }

    /**
     * Leaves the login screen the way a phone login does: to the data store with a new flavour, or
     * to the flavour that is still held. The login stage is disposed once the transition is done.
     */
    void enter() {
        if (!(getStage() instanceof LoginStage)) {
            return;
        }
        setTouchable(Touchable.disabled);
        final LoginStage stage = (LoginStage) getStage();
        if (GameLauncher.getInstance().dialog == null) {
            GameLauncher.getInstance().dialog = AppFlavorFactory.getFlavor(Platform.get().getAppManager().getPackageName());
            GameLauncher.getInstance().dataStore.setNextScreen(GameLauncher.getInstance().dialog);
            SceneTransition.transition(stage, GameLauncher.getInstance().dataStore, new Runnable() {
                @Override
                public void run() {
                    stage.dispose();
                }
            });
        } else {
            SceneTransition.transition(stage, GameLauncher.getInstance().dialog, new Runnable() {
                @Override
                public void run() {
                    stage.dispose();
                }
            });
        }
        Gdx.app.getInput().setOnscreenKeyboardVisible(false);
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
