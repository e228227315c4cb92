/*
 * Shows a full-screen advertisement overlay made of a translucent mask, the ad image loaded from a
 * local file, and a close button at the image's top-right corner. The constructor only loads the
 * image and the close button; the mask, the layout and the listeners are built in setStage when
 * the group joins a stage, and setStage(null), reached through remove(), disposes the textures.
 * Any action added through addAction is redirected to the image as its entry animation, after
 * which the close button becomes visible and touchable. Tapping the mask or the close button runs
 * hide, which fades and shrinks the image and then removes the group, while tapping the image logs
 * the click, opens the ad link and hides after a short delay.
 */
package com.elrotro.mgarden.popup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.elrotro.mgarden.data.PopupADResponse;
import com.elrotro.mgarden.utils.ui.BaseStage2;
import com.elrotro.mgarden.utils.ui.DisposableImage;
import com.elrotro.mgarden.utils.platform.Platform;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class AdPopup extends Group implements Disposable {
    /**
     * Texture with mipmaps generated, owned by this popup and released in dispose.
     */
    private Texture adTexture;
    /**
     * Created in setStage from a 3x3 pixmap and null until the popup first joins a stage, which is
     * why dispose checks it.
     */
    Texture maskTexture;
    DisposableImage mask, closeButton;
    private DisposableImage adImage;
    PopupADResponse.PopupADInfo adInfo;
    /**
     * Set once by hide so that repeated taps start the closing animation only one time; it is
     * never reset.
     */
    private boolean closing;

    public AdPopup(PopupADResponse.PopupADInfo adInfo) {
        // Reads the image from an absolute path, so a missing file makes the Texture constructor
        // throw before any actor exists.
        adTexture = new Texture(Gdx.files.absolute(adInfo.getLocalPath()),
                Pixmap.Format.RGBA8888, true);
        adImage = new DisposableImage(adTexture);
        // Centred origins make the scale-to-zero animation shrink the image toward its middle.
        adImage.setOrigin(Align.center);
        setOrigin(Align.center);
        closeButton = new DisposableImage("main/imgs/ad_close.png");
        closeButton.getColor().a = 0.6f;
        // The button stays untouchable until the entry animation passed through addAction
        // finishes.
        closeButton.setTouchable(Touchable.disabled);

        this.adInfo = adInfo;
    }

    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);
        if (stage != null) {
            // Covers the whole stage so that the mask catches every tap outside the image.
            setSize(stage.getWidth(), stage.getHeight());
            //保证广告图片不超出屏幕
            if (stage instanceof BaseStage2) {
                // Usable width is the span between the stage's insets, and each step keeps the
                // aspect ratio with a 100-unit margin. Example: a width of 1000 and a 1200x600
                // image give 900x450, and if the group is only 400 high the second step makes it
                // 600x300.
                float screenWidth = ((BaseStage2) stage).getRightInset() - ((BaseStage2) stage).getLeftInset();
                if (adImage.getWidth() >= screenWidth) {
                    adImage.setSize(screenWidth - 100,
                            (screenWidth - 100) * adImage.getHeight() / adImage.getWidth());
                    if (adImage.getHeight() >= getHeight()) {
                        adImage.setSize(adImage.getWidth() * (getHeight() - 100) / adImage.getHeight(), getHeight() - 100);
                    }
                }
            }
            // A 3x3 nine-patch with 1-pixel borders stretches to any size; Color(0x88) is read as
            // RGBA8888, which gives black at about 53% opacity.
            Pixmap pixmap = new Pixmap(3, 3, Pixmap.Format.RGBA4444);
            pixmap.setColor(new Color(0x88));
            pixmap.fill();
            mask = new DisposableImage(new NinePatchDrawable(new NinePatch(maskTexture = new Texture(pixmap), 1, 1, 1, 1)));
            // The pixmap can go once its pixels are uploaded into maskTexture, but that texture
            // must live until dispose.
            pixmap.dispose();
            mask.setSize(getWidth(), getHeight());
            addActor(mask);
            // A tap anywhere on the mask closes the popup and logs the same close event as the
            // close button.
            mask.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    hide();

                    Map<String, Object> properties = new LinkedHashMap<>(4);
                    properties.put("page_name", "主页");
                    properties.put("module_type", "活动弹窗");
                    properties.put("module_index", "button1");
                    properties.put("module_name", "关闭弹窗");
                    Platform.get().getAppManager().track("moduleClick", properties);
                }
            });
            // Centres the image, possibly resized above, on the stage, and places the close button
            // so that its centre sits on the image's top-right corner.
            adImage.setPosition((stage.getWidth() - adImage.getWidth()) / 2, (stage.getHeight() - adImage.getHeight()) / 2);
            addActor(adImage);
            closeButton.setPosition(adImage.getX() + adImage.getWidth() - closeButton.getWidth() / 2, adImage.getY() + adImage.getHeight() - closeButton.getHeight() / 2);
            addActor(closeButton);
            // Darkens the red channel while pressed and restores it on release; because touchDown
            // claims the touch, any release after a press on the button runs hide and logs the
            // close event, even if the finger moved off it.
            closeButton.addListener(new ClickListener() {

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    event.getListenerActor().getColor().r = 1;
                    hide();

                    Map<String, Object> properties = new LinkedHashMap<>(4);
                    properties.put("page_name", "主页");
                    properties.put("module_type", "活动弹窗");
                    properties.put("module_index", "button1");
                    properties.put("module_name", "关闭弹窗");
                    Platform.get().getAppManager().track("moduleClick", properties);
                }

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    event.getListenerActor().getColor().r = 0.8f;
                    return true;
                }
            });

            // Only the image opens the ad link, and its listener removes itself on first use.
            adImage.addListener(adClickListener);
        } else {
            // Removing the popup from its stage disposes it: children are cleared and both
            // textures are released.
            dispose();
        }
    }


    //隐藏广告
    void hide() {
        try {
            // Drops any pending group action, such as the delayed hide scheduled by an image tap.
            clearActions();
            if (!closing) {
                closing = true;
                closeButton.setVisible(false);
                mask.addAction(Actions.fadeOut(.5f));
                // Fade and shrink run together for 0.5 s, and only after both finish is the group
                // removed, which calls setStage(null) and so dispose.
                adImage.addAction(Actions.sequence(
                        Actions.parallel(
                                Actions.fadeOut(.5f),
                                Actions.scaleTo(0, 0, .5f)),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                remove();
                            }
                        })));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs the open click, removes itself so that further taps do nothing, and schedules hide 0.3
     * s later on the group through addActionImmediately, which avoids the addAction override that
     * would reset the image.
     */
    public ClickListener adClickListener = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {

            Map<String, Object> properties = new LinkedHashMap<>(4);
            properties.put("page_name", "主页");
            properties.put("module_type", "活动弹窗");
            properties.put("module_index", "button2");
            properties.put("module_name", "点击打开弹窗");
            Platform.get().getAppManager().track("moduleClick", properties);

            adImage.removeListener(this);
            clearActions();
            addActionImmediately(Actions.delay(.3f, Actions.run(hideRunnable)) , true);
            //打开广告
            if (adInfo != null && adInfo.getAd_url() != null && adInfo.getAd_url().length() != 0) {
                Map<String, String> eventMap = new HashMap<>();
                eventMap.put("ad_id", "" + adInfo.getId());
                eventMap.put("time", "" + System.currentTimeMillis());
                Platform.get().getAppManager().putUmAgent(Gdx.app, "ad_click_event", eventMap);
                if (adInfo.getOpen_mode() == 0) {
                    Platform.get().getAppManager().gotoInteriorBrowser(Gdx.app, adInfo.getAd_url());
                    if (AdPopup.this.getStage() != null && AdPopup.this.getStage() instanceof BaseStage2) {
                        ((BaseStage2) AdPopup.this.getStage()).releaseMedia(true);
                    }
                } else {
                    Platform.get().getAppManager().gotoWeb(adInfo.getAd_url());
                    if (AdPopup.this.getStage() != null && AdPopup.this.getStage() instanceof BaseStage2) {
                        ((BaseStage2) AdPopup.this.getStage()).releaseMedia(true);
                    }
                }
            }
        }
    };

    /**
     * Adds the action to the group itself rather than to the image, going around the override
     * below.
     */
    public void addActionImmediately(Action action, boolean runNextRunnable) {
        super.addAction(action);
    }

    /**
     * Lets a delayed Actions.run step call hide.
     */
    Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    /**
     * Treats any action added to the popup as the image's entry animation: the image starts at
     * scale 0 and 30% opacity, plays the action, and only then shows and enables the close button,
     * which stays hidden meanwhile.
     */
    @Override
    public void addAction(Action action) {
        adImage.setScale(0);
        adImage.getColor().a = 0.3f;
        adImage.addAction(Actions.sequence(action, Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                closeButton.setTouchable(Touchable.enabled);
                            closeButton.setVisible(true);
                            }
                        })));
        closeButton.setVisible(false);
    }

    @Override
    public void dispose() {
        // clear removes children, actions and listeners before the textures are freed.
        clear();
        if (null != adTexture) {
            adTexture.dispose();
        }
        if (maskTexture != null) {
            maskTexture.dispose();
        }
    }
}
