/*
 * Shows a full-screen coupon popup over a translucent mask and lets the user claim the reward over
 * the network. Textures are loaded in the constructor, while layout, mask and listeners are built
 * when the group is attached; detaching it disposes the textures it owns. Tapping the coupon posts
 * a claim request, records the coupon as claimed in the beginner-reward preferences when the
 * server accepts it or reports it already claimed, and schedules dismissal plus a success or
 * failure popup. The overridden addAction turns any action given to the group into the coupon's
 * pop-in, so the class's own timed steps go through addActionDirect instead.
 */
package com.elrotro.mgarden.popup;

import com.alibaba.fastjson.JSONObject;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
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
import com.elrotro.mgarden.data.BeginnerRewardResponse;
import com.elrotro.mgarden.data.ReceiveBeginRewardResponse;
import com.elrotro.mgarden.utils.lock.PreferenceStore;
import com.elrotro.mgarden.utils.netutils.NetApi;
import com.elrotro.mgarden.utils.netutils.NetResult;
import com.elrotro.mgarden.utils.netutils.UserInfo;
import com.elrotro.mgarden.utils.platform.Platform;
import com.elrotro.mgarden.utils.ui.BaseStage2;
import com.elrotro.mgarden.utils.ui.DisposableImage;
import com.elrotro.mgarden.utils.ui.SceneUtils;
import com.elrotro.mgarden.utils.ui.TouchDimButton;
import com.elrotro.mgarden.utils.ui.Toaster;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class GiftRewardDialog extends Group implements Disposable {
    private Texture maskTexture, localImageTexture, successTexture;
    private DisposableImage maskImage, couponImage;
    private DisposableImage closeButton;
    private boolean dismissing, disposed;
    private BeginnerRewardResponse.CouponBean coupon;

    public GiftRewardDialog(BeginnerRewardResponse.CouponBean coupon) {
        // Both coupon images come from absolute file paths on the coupon and are loaded with
        // mipmaps; the success texture is not disposed here but is handed to ModalMaskGroup, which
        // disposes its content texture when it is removed.
        this.localImageTexture = new Texture(Gdx.files.absolute(coupon.getLocalImgPath()), Pixmap.Format.RGBA8888, true);
        this.successTexture = new Texture(Gdx.files.absolute(coupon.getLocalsuccessPath()), Pixmap.Format.RGBA8888, true);
        this.couponImage = new DisposableImage(localImageTexture);
        this.couponImage.setOrigin(Align.center);
        this.setOrigin(Align.center);
        this.closeButton = new TouchDimButton("main/imgs/ad_close.png");
        this.closeButton.getColor().a = .6f;
        // Starts untouchable; addAction enables it only when the coupon's pop-in sequence ends.
        this.closeButton.setTouchable(Touchable.disabled);
        this.coupon = coupon;
    }

    @Override
    protected void setStage(final Stage stage) {
        super.setStage(stage);
        if (stage != null) {
            this.setSize(stage.getWidth(), stage.getHeight());
            if (stage instanceof BaseStage2) {
                // Usable width between the stage's left and right insets.
                float contentWidth = ((BaseStage2) stage).getRightInset() - ((BaseStage2) stage).getLeftInset();
                // Shrinks the coupon to 100 less than that width, keeping its aspect ratio, then,
                // if it is still too tall, to 100 less than the height. Example: width 1000 and a
                // 1200x800 image give 900x600; with a height of 560 that becomes 690x460.
                if (couponImage.getWidth() >= contentWidth) {
                    couponImage.setSize(contentWidth - 100, (contentWidth - 100) * couponImage.getHeight() / couponImage.getWidth());
                    if (couponImage.getHeight() >= getHeight()) {
                        couponImage.setSize(couponImage.getWidth() * (getHeight() - 100) / couponImage.getHeight(), getHeight() - 100);
                    }
                }
            }
            // A 3x3 nine-patch with 1-pixel borders stretches one flat colour over the whole
            // group; Color(0x88) reads the int as RGBA8888, which gives black at partial alpha.
            Pixmap pixmap = new Pixmap(3, 3, Pixmap.Format.RGBA4444);
            pixmap.setColor(new Color(0x88));
            pixmap.fill();
            maskImage = new DisposableImage(new NinePatchDrawable(new NinePatch(maskTexture = new Texture(pixmap), 1, 1, 1, 1)));
            // Once uploaded into the texture, the pixmap is freed; maskTexture is kept so that
            // dispose can release it.
            pixmap.dispose();
            maskImage.setSize(getWidth(), getHeight());
            addActor(maskImage);
            // Swallows clicks on the mask so they don't reach actors underneath
            maskImage.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                }
            });

            // Centres the coupon on the stage after any resizing above.
            this.couponImage.setPosition((stage.getWidth() - couponImage.getWidth()) / 2, (stage.getHeight() - couponImage.getHeight()) / 2);
            addActor(couponImage);
            // Centres the close button on the coupon's top-right corner, so half of it overhangs
            // the image.
            this.closeButton.setPosition(couponImage.getX() + couponImage.getWidth() - closeButton.getWidth() / 2, couponImage.getY() + couponImage.getHeight() - closeButton.getHeight() / 2);
            addActor(closeButton);
            closeButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    dismiss();
                    Map<String, Object> addAsyMap = new LinkedHashMap<>(4);
                    addAsyMap.put("page_name", "主页");
                    addAsyMap.put("module_type", "礼品弹窗");
                    addAsyMap.put("module_index", "button1");
                    addAsyMap.put("module_name", "关闭弹窗");
                    Platform.get().getAppManager().track("moduleClick", addAsyMap);
                }
            });
            // claimListener removes itself on the first tap, so the coupon can start only one
            // claim.
            couponImage.addListener(claimListener);
        } else {
            // Detached: frees the owned textures.
            this.dispose();
        }
    }

    @Override
    public void dispose() {
        // The flag makes later calls do nothing.
        if (!disposed) {
            disposed = true;
            if (localImageTexture != null) {
                localImageTexture.dispose();
                localImageTexture = null;
            }
            if (maskTexture != null) {
                maskTexture.dispose();
                maskTexture = null;
            }
        }
    }

    private void dismiss() {
        try {
            // Guards against a second close tap, or a delayed dismissAction arriving during the
            // 0.5 s exit, queuing another animation and removal.
            if (!dismissing) {
                dismissing = true;
                closeButton.setVisible(false);
                maskImage.addAction(Actions.fadeOut(.5f));
                // This calls the image's own addAction, not the group's override, so the exit runs
                // without the pop-in; removing the group at the end detaches it, which triggers
                // dispose through setStage.
                couponImage.addAction(Actions.sequence(
                        Actions.parallel(
                                Actions.fadeOut(.5f),
                                Actions.scaleTo(0, 0, .5f)
                        ),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                GiftRewardDialog.this.remove();
                            }
                        }))
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scheduled 0.3 s after each network outcome to close the popup.
     */
    Runnable dismissAction = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };
    /**
     * Public so it can be attached to the coupon image; it tracks the tap, then either posts the
     * claim or, when there is no coupon, just dismisses.
     */
    public ClickListener claimListener = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            Map<String, Object> addAsyMap = new LinkedHashMap<>(4);
            addAsyMap.put("page_name", "主页");
            addAsyMap.put("module_type", "礼品弹窗");
            addAsyMap.put("module_index", "button2");
            addAsyMap.put("module_name", "点击打开弹窗");
            Platform.get().getAppManager().track("moduleClick", addAsyMap);
            // Removed before the request is sent, so repeated taps cannot send duplicate claims.
            couponImage.removeListener(this);
            if (coupon != null) {
                Toaster.show(getStage(), "领取中...");
                Map requestMap = new HashMap<>();
                requestMap.put("uid", coupon.getUid());
                requestMap.put("token", UserInfo.get().getToken());
                requestMap.put("appNames", Platform.get().getAppManager().getPackageName());
                requestMap.put("versions", Platform.get().getAppManager().versionCode() + "");
                requestMap.put("channels", Platform.get().getAppManager().getChannel());
                requestMap.put("deviceTypes", Platform.get().getAppManager().deviceType());
                requestMap.put("data", JSONObject.toJSONString(coupon));
                requestMap.put("resultType", coupon.getResultType() + "");
                // initBaseUrl runs first because the endpoint is chosen by whether baseUrl
                // contains the production host name; otherwise the test endpoint is used.
                NetApi.initBaseUrl();
                NetApi.postForResult(
                        NetApi.baseUrl.contains("www.garden-app.example") ?
                                "https://cloud.garden-app.example:7776/store/begin/receiveBeginReward" :
                                "http://test.garden-app.example:7777/store/begin/receiveBeginReward",
                        requestMap, new NetApi.ResultCallback2<ReceiveBeginRewardResponse>(SceneUtils.createLoadingOverlay(couponImage)) {
                            // On success, the coupon is marked claimed and its JSON is stored
                            // under a key built from uid, id and resultType, the same key the
                            // already-claimed branch in fail writes.
                            @Override
                            public void success(final ReceiveBeginRewardResponse result) {
                                final ReceiveBeginRewardResponse response = result;
                                Toaster.show(getStage(), "领取成功");
                                Preferences preferences = PreferenceStore.getBeginnerRewardPreferences();
                                coupon.setIsGet(1);
                                preferences.putString(coupon.getUid() + coupon.getId() + coupon.getResultType(), JSONObject.toJSONString(coupon));
                                preferences.flush();
                                // Both steps use the same 0.3 s delay and run in the order they
                                // were added: dismiss begins its 0.5 s exit first, and the group
                                // is still on the stage when the success popup reads getStage.
                                addActionDirect(Actions.delay(.3f, Actions.run(dismissAction)), true);
                                addActionDirect(Actions.delay(.3f, Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        // ModalMaskGroup adds itself to the stage; tapping its
                                        // image opens the in-app browser at baseUrl plus the link
                                        // path from the response.
                                        new ModalMaskGroup((BaseStage2) getStage(), successTexture, new Runnable() {
                                            @Override
                                            public void run() {
                                                Platform.get().getAppManager().gotoInteriorBrowser(Gdx.app, NetApi.baseUrl + response.getInfo().getLingUrl());
                                                if (getStage() != null && getStage() instanceof BaseStage2) {
                                                    ((BaseStage2) getStage()).releaseMedia(true);
                                                }
                                            }
                                        });
                                    }
                                })), true);
                            }

                            // Transport failure: shows a toast, closes the popup, then shows the
                            // failure alert, whose callback does nothing; error and cancelled
                            // below behave the same way, and the stored coupon is left unchanged.
                            @Override
                            public void failed(Throwable e) {
                                Toaster.show(getStage(), "领取失败");
                                addActionDirect(Actions.delay(.3f, Actions.run(dismissAction)), true);
                                addActionDirect(Actions.delay(.3f, Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        new AlertDialog2((BaseStage2) getStage(), "main/imgs/ic_receive_fail.png", new Runnable() {
                                            @Override
                                            public void run() {
                                            }
                                        });
                                    }
                                })), true);
                            }

                            @Override
                            public void fail(NetResult result) {
                                // A server refusal saying the reward was already taken is stored
                                // as claimed, just like a success, but shows no success popup; any
                                // other refusal shows its description and the failure alert.
                                if (result.getDescription() != null && result.getDescription().equalsIgnoreCase("您已经领取过该奖励！")) {
                                    Toaster.show(getStage(), "您已经领取过该奖励");
                                    Preferences preferences = PreferenceStore.getBeginnerRewardPreferences();
                                    coupon.setIsGet(1);
                                    preferences.putString(coupon.getUid() + coupon.getId() + coupon.getResultType(), JSONObject.toJSONString(coupon));
                                    preferences.flush();
                                } else {
                                    Toaster.show(getStage(), "领取失败:" + result.getDescription());
                                    addActionDirect(Actions.delay(.3f, Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            new AlertDialog2((BaseStage2) getStage(), "main/imgs/ic_receive_fail.png", new Runnable() {
                                                @Override
                                                public void run() {
                                                }
                                            });
                                        }
                                    })), true);
                                }
                                // Dismissal is scheduled in both branches.
                                addActionDirect(Actions.delay(.3f, Actions.run(dismissAction)), true);
                            }

                            @Override
                            public void error(NetResult result) {
                                Toaster.show(getStage(), "领取失败");
                                addActionDirect(Actions.delay(.3f, Actions.run(dismissAction)), true);
                                addActionDirect(Actions.delay(.3f, Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        new AlertDialog2((BaseStage2) getStage(), "main/imgs/ic_receive_fail.png", new Runnable() {
                                            @Override
                                            public void run() {
                                            }
                                        });
                                    }
                                })), true);
                            }

                            @Override
                            public void cancelled() {
                                Toaster.show(getStage(), "领取失败");
                                addActionDirect(Actions.delay(.3f, Actions.run(dismissAction)), true);
                                addActionDirect(Actions.delay(.3f, Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        new AlertDialog2((BaseStage2) getStage(), "main/imgs/ic_receive_fail.png", new Runnable() {
                                            @Override
                                            public void run() {
                                            }
                                        });
                                    }
                                })), true);
                            }
                        });
            } else {
                // No coupon to claim, so the popup just closes after the same 0.3 s delay.
                addActionDirect(Actions.delay(.3f, Actions.run(dismissAction)), true);
            }
        }
    };

    // Runs the action on the group itself, bypassing the pop-in animation of addAction
    public void addActionDirect(Action action, boolean stillRunning) {
        super.addAction(action);
    }

    // Plays the action as the coupon's pop-in animation, then shows the close button
    @Override
    public void addAction(Action action) {
        // Scale and alpha are reset before the given action runs, so that action must bring them
        // back up for the coupon to show.
        couponImage.setScale(0);
        couponImage.getColor().a = .3f;
        couponImage.addAction(Actions.sequence(
                action,
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        closeButton.setTouchable(Touchable.enabled);
                        closeButton.setVisible(true);
                    }
                })
        ));
        // Hidden now, and shown and made touchable again only when the sequence ends.
        closeButton.setVisible(false);
    }
}
