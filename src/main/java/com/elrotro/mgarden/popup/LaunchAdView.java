/*
 * Shows a full-screen launch ad from a local image, cropped to the view's aspect ratio, and ends
 * by running the finish callback. On a launch page a timed stage action runs the callback after
 * the delay. Otherwise the image takes clicks and a countdown widget is shown; setFinishCallback,
 * called after construction, hands the countdown a listener. The click path and the countdown path
 * share adHandled, so the first one to fire wins. dispose frees the ad texture that the
 * constructor loads.
 */
package com.elrotro.mgarden.popup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.elrotro.mgarden.utils.ui.Assets;
import com.elrotro.mgarden.utils.ui.BaseStage2;
import com.elrotro.mgarden.utils.ui.CountdownWidget;
import com.elrotro.mgarden.utils.ui.DisposableImage;
import com.elrotro.mgarden.utils.platform.Platform;

import java.util.HashMap;
import java.util.Map;

public class LaunchAdView extends BaseStage2 {
    CountdownWidget countdown;
    Runnable finishCallback;
    com.badlogic.gdx.graphics.Texture adTexture;
    com.elrotro.mgarden.data.LaunchADResponse.LaunchADInfo adInfo;
    /**
     * Set by whichever of the click handler or the countdown finish listener fires first; the
     * other then does nothing.
     */
    private boolean adHandled;

    public LaunchAdView(com.elrotro.mgarden.data.LaunchADResponse.LaunchADInfo adInfo) {
        this.adInfo = adInfo;
        // A default ad ships with the app and is read from internal files; any other ad was saved
        // to an absolute path on the device.
        if (adInfo.isDefaultAD()) {
            adTexture = new com.badlogic.gdx.graphics.Texture(Gdx.files.internal(adInfo.getLocalPath()), com.badlogic.gdx.graphics.Pixmap.Format.RGB888, true);
            adTexture.setFilter(com.badlogic.gdx.graphics.Texture.TextureFilter.Linear, com.badlogic.gdx.graphics.Texture.TextureFilter.Linear);
        } else {
            adTexture = new com.badlogic.gdx.graphics.Texture(Gdx.files.absolute(adInfo.getLocalPath()), com.badlogic.gdx.graphics.Pixmap.Format.RGB888, true);
            adTexture.setFilter(com.badlogic.gdx.graphics.Texture.TextureFilter.Linear, com.badlogic.gdx.graphics.Texture.TextureFilter.Linear);
        }
        // crop the image to the view's aspect ratio
        float pixelRatio = 1.0f * (float) adTexture.getHeight() / (float) adTexture.getWidth() * 1.f;
        float viewRatio = getHeight() / getWidth();
        com.badlogic.gdx.graphics.g2d.TextureRegion region;
        // Crops equally from both sides of the longer texture axis. For example, a 1000x1000
        // texture (ratio 1.0) in a 1280x720 view (ratio 0.5625) takes this branch: finalHeight =
        // 562 and top = (1000-562)/2 = 219, so rows 219 to 780 are kept.
        if (pixelRatio > viewRatio) {
            int finalHeight = (int) (adTexture.getWidth() * viewRatio);
            int top = (adTexture.getHeight() - finalHeight) / 2;
            region = new com.badlogic.gdx.graphics.g2d.TextureRegion(adTexture, 0, top, adTexture.getWidth(), finalHeight);
        } else if (pixelRatio < viewRatio) {
            // For example, a 1920x1080 texture in a 720x1280 view (ratio about 1.78) gives
            // finalWidth = 607 and left = 656.
            int finalWidth = (int) (adTexture.getHeight() / viewRatio);
            int left = (adTexture.getWidth() - finalWidth) / 2;
            region = new com.badlogic.gdx.graphics.g2d.TextureRegion(adTexture, left, 0, finalWidth, adTexture.getHeight());
        } else {
            region = new com.badlogic.gdx.graphics.g2d.TextureRegion(adTexture);
        }
        DisposableImage bg = new DisposableImage(region);
        bg.setSize(getWidth(), getHeight());
        addActor(bg);

        // Whatever the configured delay, the image stays opaque for at least 3 seconds, then dims
        // to 30% alpha over one second.
        bg.addAction(Actions.sequence(
                Actions.delay(adInfo.getDelay() < 3 ? 3 : adInfo.getDelay()),
                Actions.alpha(0.3f, 1)));
        if (!adInfo.isLaunchPage()) {
            bg.addListener(clickListener);

            countdown = new CountdownWidget();
            // The countdown takes the configured delay as given, without the 3-second minimum
            // applied to the fade.
            countdown.setCount(adInfo.getDelay());
            addActor(countdown);
            countdown.setPosition(getRightInset() - countdown.getWidth() * 1.3f, getHeight() - countdown.getHeight() * 1.3f);
        } else {
            // A launch page has no countdown, so this action alone ends the view; like the fade,
            // it waits at least 3 seconds.
            addAction(Actions.delay(adInfo.getDelay() >= 3 ? adInfo.getDelay() : 3,
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            if (finishCallback != null) {
                                finishCallback.run();
                            }
                        }
                    })));
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        Assets.getInstance().update();
    }

    ClickListener clickListener = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            if (adHandled) {
                return;
            }
            adHandled = true;
            // Open mode 0 opens the ad URL in the in-app browser; any other mode hands it to the
            // external web handler.
            if (adInfo.getOpen_mode() == 0) {
                Platform.get().getAppManager().gotoInteriorBrowser(Gdx.app, adInfo.getAd_url());
                releaseMedia(true);
            } else {
                Platform.get().getAppManager().gotoWeb(adInfo.getAd_url());
                releaseMedia(true);
            }
            // Reports the click with the ad id and the click time in milliseconds.
            Map<String, String> map = new HashMap<String, String>();
            map.put("ad_id", adInfo.getId() + "");
            map.put("time", System.currentTimeMillis() + "");
            Platform.get().getAppManager().putUmAgent(Gdx.app, "ad_click_event", map);


            releaseMedia(true);
            // The 0.3-second delay lets the click effects start before the view is finished;
            // stopping the countdown first keeps it from firing as well.
            addAction(Actions.delay(0.3f, Actions.run(new Runnable() {
                @Override
                public void run() {
                    if (countdown != null) {
                        countdown.stopCountdown();
                    }
                    if (finishCallback != null) {
                        finishCallback.run();
                    }
                }
            })));
        }
    };

    @Override
    public void onInit() {
    }

    @Override
    public void releaseMusic() {
        super.releaseMusic();
        // Stops the countdown so that its finish listener cannot run after media is released.
        if (countdown != null) {
            countdown.stopCountdown();
        }
    }

    @Override
    public void dispose() {
        releaseMusic();
        super.dispose();
        // Nulling the field keeps a second dispose call from freeing the texture again.
        if (adTexture != null) {
            adTexture.dispose();
            adTexture = null;
        }
    }

    public void setFinishCallback(Runnable finishCallback) {
        this.finishCallback = finishCallback;
        if (countdown != null) {
            // Null clears the countdown's listener. The wrapper reads the finishCallback field
            // when it runs, and it does nothing if a click has already set adHandled.
            countdown.setFinishListener(finishCallback == null ? null : new Runnable() {
                @Override
                public void run() {
                    if (!adHandled) {
                        adHandled = true;
                        LaunchAdView.this.finishCallback.run();
                    }
                }
            });
        }
    }
}
