/*
 * Shows a prize image as a full-screen overlay with a translucent mask and a close button. The
 * textures load in the constructor, the layout and listeners are built when setStage receives a
 * stage, and setStage(null), reached through remove(), disposes everything. What a tap on the
 * image does depends on the prize: with a non-empty activity id it asks the server for share data
 * and passes a successful result to the platform share call, and otherwise it logs the click and
 * opens the prize URL. Either way the popup hides 0.3 s after that tap, while tapping the mask or
 * the close button hides it at once.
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
import com.elrotro.mgarden.data.PrizeBean;
import com.elrotro.mgarden.utils.ui.BaseStage2;
import com.elrotro.mgarden.utils.ui.DisposableImage;
import com.elrotro.mgarden.utils.netutils.NetApi;
import com.elrotro.mgarden.utils.netutils.NetResult;
import com.elrotro.mgarden.utils.netutils.ShareResult;
import com.elrotro.mgarden.utils.netutils.UserInfo;
import com.elrotro.mgarden.utils.platform.Platform;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class GiftPopup extends Group implements Disposable {
    /**
     * Texture with mipmaps generated from the prize's saved image, released in dispose.
     */
    private Texture giftTexture;
    /**
     * Built in setStage and null before the first stage is set, hence the null check in dispose.
     */
    Texture maskTexture;
    DisposableImage mask, closeButton;
    private DisposableImage giftImage;
    PrizeBean prize;
    /**
     * Guards hide so that the closing animation starts only once; it is never cleared.
     */
    private boolean closing;

    public GiftPopup(PrizeBean prize) {
        // Throws here if no file exists at getSaveImgPath, before any actor is created.
        giftTexture = new Texture(Gdx.files.absolute(prize.getSaveImgPath()),
                Pixmap.Format.RGBA8888, true);
        giftImage = new DisposableImage(giftTexture);
        // Centred origins make the shrink animation in hide collapse toward the image's middle.
        giftImage.setOrigin(Align.center);
        setOrigin(Align.center);
        closeButton = new DisposableImage("main/imgs/ad_close.png");
        closeButton.getColor().a = 0.6f;
        // Enabled only when the entry animation given to addAction completes.
        closeButton.setTouchable(Touchable.disabled);

        this.prize = prize;
    }

    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);
        if (stage != null) {
            // The group spans the stage so that the mask behind the image receives every outside
            // tap.
            setSize(stage.getWidth(), stage.getHeight());
            //保证广告图片不超出屏幕
            if (stage instanceof BaseStage2) {
                // Fits the image inside the inset width and then the group height, keeping its
                // proportions with a 100-unit margin. Example: an 800 inset width and a 1000x1000
                // image give 700x700, and a 600-high group then reduces it to 500x500.
                float screenWidth = ((BaseStage2) stage).getRightInset() - ((BaseStage2) stage).getLeftInset();
                if (giftImage.getWidth() >= screenWidth) {
                    giftImage.setSize(screenWidth - 100,
                            (screenWidth - 100) * giftImage.getHeight() / giftImage.getWidth());
                    if (giftImage.getHeight() >= getHeight()) {
                        giftImage.setSize(giftImage.getWidth() * (getHeight() - 100) / giftImage.getHeight(), getHeight() - 100);
                    }
                }
            }
            // A 3x3 nine-patch with 1-pixel borders stretches to cover the stage; Color(0x88) as
            // RGBA8888 is black at about 53% opacity.
            Pixmap pixmap = new Pixmap(3, 3, Pixmap.Format.RGBA4444);
            pixmap.setColor(new Color(0x88));
            pixmap.fill();
            mask = new DisposableImage(new NinePatchDrawable(new NinePatch(maskTexture = new Texture(pixmap), 1, 1, 1, 1)));
            // Only the pixmap is freed here; maskTexture stays in use by the mask until dispose.
            pixmap.dispose();
            mask.setSize(getWidth(), getHeight());
            addActor(mask);
            // Tapping the dimmed area closes the popup and logs the close event.
            mask.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    hide();

                    Map<String, Object> properties = new LinkedHashMap<>(4);
                    properties.put("page_name", "主页");
                    properties.put("module_type", "礼品弹窗");
                    properties.put("module_index", "button1");
                    properties.put("module_name", "关闭弹窗");
                    Platform.get().getAppManager().track("moduleClick", properties);
                }
            });
            // The image is centred on the stage, and the close button's centre lands on the
            // image's top-right corner.
            giftImage.setPosition((stage.getWidth() - giftImage.getWidth()) / 2, (stage.getHeight() - giftImage.getHeight()) / 2);
            addActor(giftImage);
            closeButton.setPosition(giftImage.getX() + giftImage.getWidth() - closeButton.getWidth() / 2, giftImage.getY() + giftImage.getHeight() - closeButton.getHeight() / 2);
            addActor(closeButton);
            // Red is dimmed to 0.8 while pressed as feedback; since touchDown returns true, the
            // release always reaches touchUp, which restores the colour, hides the popup and logs
            // the close.
            closeButton.addListener(new ClickListener() {
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    event.getListenerActor().getColor().r = 1;
                    hide();

                    Map<String, Object> properties = new LinkedHashMap<>(4);
                    properties.put("page_name", "主页");
                    properties.put("module_type", "礼品弹窗");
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

            //添加监听器
            if (prize.getActivityId() != null && prize.getActivityId().length() != 0) {
                giftImage.addListener(shareListener);
            } else {
                giftImage.addListener(linkListener);
            }
        } else {
            // Removal from the stage is the end of the popup: its children are cleared and both
            // textures are disposed.
            dispose();
        }
    }


    //隐藏广告
    void hide() {
        try {
            // Cancels pending group actions, such as the delayed hide queued by an image tap.
            clearActions();
            if (!closing) {
                closing = true;
                closeButton.setVisible(false);
                mask.addAction(Actions.fadeOut(.5f));
                // After the parallel 0.5 s fade and shrink, remove() detaches the group, which
                // leads to setStage(null) and dispose.
                giftImage.addAction(Actions.sequence(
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

    public ClickListener shareListener = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            // Removing itself stops repeated share requests from further taps; the hide is queued
            // 0.3 s later on the group itself.
            giftImage.removeListener(this);
            clearActions();
            addActionImmediately(Actions.delay(.3f, Actions.run(hideRunnable)) , true);
            // Without user info no request is sent, but the popup still hides.
            if (prize != null && UserInfo.get() != null) {
                Map<String, String> params = new HashMap<>();
                params.put("activityId", prize.getActivityId());
                params.put("uid", prize.getUid());
                params.put("token", UserInfo.get().getToken());
                // Sends the activity id, the prize uid and the user's token; only a result code of
                // 1 triggers sharing, after the prize uid is set on the result.
                NetApi.postQuiet("myt_activity/activityAction_shareActivity.do", params, new NetApi.ResultCallback2() {
                    @Override
                    public void success(NetResult result) {
                        // The cast throws if the callback delivers another NetResult type.
                        handleShareResult((ShareResult) result);
                    }

                    public void handleShareResult(ShareResult result) {
                        if (1 == result.getResult()) {
                            result.setUid(prize.getUid());
                            Platform.get().getAppManager().share(Gdx.app, result);
                        }
                    }
                });
            }
        }
    };

    public ClickListener linkListener = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {

            Map<String, Object> properties = new LinkedHashMap<>(4);
            properties.put("page_name", "主页");
            properties.put("module_type", "礼品弹窗");
            properties.put("module_index", "button2");
            properties.put("module_name", "点击打开弹窗");
            Platform.get().getAppManager().track("moduleClick", properties);

            // Removes itself so that one tap opens the link at most once, then queues hide 0.3 s
            // later on the group through addActionImmediately.
            giftImage.removeListener(this);
            clearActions();
            addActionImmediately(Actions.delay(.3f, Actions.run(hideRunnable)) , true);
            //打开广告
            if (prize != null && prize.getUrl() != null && prize.getUrl().length() != 0) {
                Map<String, String> eventMap = new HashMap<>();
                // Here the URL itself is logged as ad_id, together with the current time in
                // milliseconds.
                eventMap.put("ad_id", prize.getUrl());
                eventMap.put("time", "" + System.currentTimeMillis());
                Platform.get().getAppManager().putUmAgent(Gdx.app, "ad_click_event", eventMap);
                // Open modes 0 and 2 use the in-app browser and any other value uses gotoWeb; both
                // paths ask a BaseStage2 stage to release its media.
                if (prize.getOpenMode() == 0 || 2 == prize.getOpenMode()) {
                    Platform.get().getAppManager().gotoInteriorBrowser(Gdx.app, prize.getUrl());
                    if (GiftPopup.this.getStage() != null && GiftPopup.this.getStage() instanceof BaseStage2) {
                        ((BaseStage2) GiftPopup.this.getStage()).releaseMedia(true);
                    }
                } else {
                    Platform.get().getAppManager().gotoWeb(prize.getUrl());
                    if (GiftPopup.this.getStage() != null && GiftPopup.this.getStage() instanceof BaseStage2) {
                        ((BaseStage2) GiftPopup.this.getStage()).releaseMedia(true);
                    }
                }
            }
        }
    };

    Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    /**
     * Goes straight to the group's own action list, skipping the override below that reroutes
     * actions to the image.
     */
    public void addActionImmediately(Action action, boolean runNextRunnable) {
        super.addAction(action);
    }

    @Override
    public void addAction(Action action) {
        // Any action added to the popup becomes the image's entry animation, starting from scale 0
        // and 30% opacity; the close button stays hidden until that action ends and is then shown
        // and made touchable.
        giftImage.setScale(0);
        giftImage.getColor().a = 0.3f;
        giftImage.addAction(Actions.sequence(action, Actions.run(new Runnable() {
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
        // Group.clear removes children, actions and listeners before the textures are released.
        clear();
        if (null != giftTexture) {
            giftTexture.dispose();
        }
        if (maskTexture != null) {
            maskTexture.dispose();
        }
    }
}
