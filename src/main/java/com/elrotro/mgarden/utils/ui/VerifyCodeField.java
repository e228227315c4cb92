/*
 * A login-form row that lays out a background, icon, phone text field, countdown label, separator
 * and a send-code label from left to right, and requests a verification code when the send label
 * is tapped. A tap runs onSend, checks the phone string, stamps the static lastSendTime and calls
 * updateCountdown before posting through UserApi. Each server outcome is shown as a toast. Because
 * the cooldown time is static and setStage re-runs updateCountdown, a field added to a stage again
 * resumes any cooldown still running, including one started by another instance.
 */
package com.elrotro.mgarden.utils.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.FocusListener;
import com.elrotro.mgarden.utils.netutils.NetApi;
import com.elrotro.mgarden.utils.netutils.NetResult;
import com.elrotro.mgarden.utils.netutils.UserApi;

import net.mwplay.nativefont.NativeFont;
import net.mwplay.nativefont.NativeLabel;
import net.mwplay.nativefont.NativeTextField;

public class VerifyCodeField extends Group {
    Actor iconActor;
    public NativeTextField phoneField;
    NativeLabel sendCodeLabel;
    DisposableImage separatorImage;
    NativeLabel countdownLabel;
    /**
     * The value is in seconds and is multiplied by 1000 wherever it is compared with millisecond
     * clocks; it is public, static and non-final, so a change affects every instance.
     */
    public static long COOLDOWN_SECONDS = 60;
    /**
     * Starts sixty cooldowns in the past, so the button is enabled on first use; static, so the
     * cooldown is shared by every field instance.
     */
    public static long lastSendTime = System.currentTimeMillis() - (COOLDOWN_SECONDS * 60 * 1000);
    /**
     * This is optional and is set through setOnSend; touchUp skips it when it is null.
     */
    Runnable onSend;

    /**
     * Every x position is derived from the actor before it, and all heights follow the background
     * region. For example, if the icon is 40 wide, the field spans 108 to 308, the countdown spans
     * 326 to 386, the separator sits at 398, and the send label starts at 412.
     */
    public VerifyCodeField(TextureRegion txr, TextField.TextFieldStyle fieldStyle, String phone) {
        DisposableImage backImage = new DisposableImage(txr);

        setSize(backImage.getWidth(), backImage.getHeight());
        addActor(backImage);

        iconActor = new DisposableImage("login/img/ic_code_default.png");
        iconActor.setPosition(34, (getHeight() - iconActor.getHeight()) / 2);
        addActor(iconActor);

        phoneField = new NativeTextField("", fieldStyle);
        // Alignment 1 is libGDX's center flag.
        phoneField.setAlignment(1);
        phoneField.setSize(200, getHeight());
        phoneField.setPosition(68 + iconActor.getWidth(), 0);
        addActor(phoneField);

        // Initial text is replaced by updateCountdown before it is ever shown.
        countdownLabel = new NativeLabel("30s", (NativeFont) fieldStyle.font, new Color(0x585858FF));
        countdownLabel.setAlignment(1);
        countdownLabel.setSize(60, getHeight());
        countdownLabel.setVisible(false);
        countdownLabel.setX(phoneField.getX() + phoneField.getWidth() + 18);
        addActor(countdownLabel);

        // The separator is half the row's height and is centered vertically; createColorBlock
        // builds a new texture for each instance.
        separatorImage = new DisposableImage(DisposableImage.createColorBlock(new Color(0xFFAB0BFF), 2, (int) (getHeight() * 0.5f)));
        separatorImage.setPosition(countdownLabel.getX() + countdownLabel.getWidth() + 12, (getHeight() - separatorImage.getHeight()) / 2);
        addActor(separatorImage);

        sendCodeLabel = new NativeLabel("获取验证码", (NativeFont) fieldStyle.font, new Color(0x585858FF));
        sendCodeLabel.setWidth(170);
        sendCodeLabel.setAlignment(1);
        sendCodeLabel.setHeight(getHeight());
        sendCodeLabel.setX(separatorImage.getX() + separatorImage.getWidth() + 12);
        addActor(sendCodeLabel);
        // Only the send label listens for taps, so updateCountdown can block sending simply by
        // making that label untouchable.
        sendCodeLabel.addListener(clickListener);

        this.phone = phone;
    }

    /**
     * This class never reads the number from phoneField. It must arrive through the constructor,
     * setPhone, or an onSend callback that runs before validation.
     */
    public String phone;
    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);
        // Restarts the countdown each time the field is shown, from the shared lastSendTime; on
        // removal pending tick actions are dropped so they don't run detached.
        if (stage != null) {
            updateCountdown();
            // Registered on the stage, not the field, to see focus moving to phoneField; it is
            // never removed here.
            stage.addListener(focusListener);
        } else {
            clearActions();
        }
    }

    /**
     * Both branches set the label's visibility, alpha and touchability, so the shown state matches
     * lastSendTime at the moment of the call. Callers are setStage and a successful validation in
     * touchUp.
     */
    void updateCountdown() {
        if (System.currentTimeMillis() < (lastSendTime + (COOLDOWN_SECONDS * 1000))) {
            // Capped at COOLDOWN_SECONDS; division rounds up, e.g. 59.7 s left shows 60.
            int leftSeconds = (int) Math.min((lastSendTime + (COOLDOWN_SECONDS * 1000) - System.currentTimeMillis() + 999) / 1000, COOLDOWN_SECONDS);
            // The label's user object carries the remaining seconds between ticks.
            countdownLabel.setUserObject(leftSeconds);
            countdownLabel.setVisible(true);
            countdownLabel.postText(leftSeconds + "s");
            sendCodeLabel.getColor().a = 0.8f;
            sendCodeLabel.setTouchable(Touchable.disabled);
            // Runs leftSeconds ticks one second apart; the last tick reaches 0 and re-enables
            // sending.
            addAction(Actions.repeat(leftSeconds, Actions.sequence(Actions.delay(1), Actions.run(new Runnable() {
                @Override
                public void run() {
                    // Each tick decrements the stored count. Starting from 3, it shows 2s, then
                    // 1s, then 0s, and then hides the label; the user object is not written on
                    // that last tick.
                    int nextSeconds = (Integer) countdownLabel.getUserObject() - 1;
                    countdownLabel.postText(nextSeconds + "s");
                    if (nextSeconds > 0) {
                        countdownLabel.setUserObject(nextSeconds);
                    } else {
                        sendCodeLabel.getColor().a = 1;
                        sendCodeLabel.setTouchable(Touchable.enabled);
                        countdownLabel.setVisible(false);
                    }
                }
            }))));
        } else {
            countdownLabel.setVisible(false);
            sendCodeLabel.getColor().a = 1;
            sendCodeLabel.setTouchable(Touchable.enabled);
        }
    }

    /**
     * Because it is attached to the stage, it hears every keyboard focus change there. The icon
     * turns orange only when phoneField gains focus, and any other change, including phoneField
     * losing focus, resets it to white.
     */
    FocusListener focusListener = new FocusListener() {
        @Override
        public void keyboardFocusChanged(FocusEvent event, Actor actor, boolean focused) {
            if (actor == phoneField && focused) {
                iconActor.setColor(new Color(0xFFA800FF));
            } else {
                iconActor.setColor(Color.WHITE);
            }
        }
    };

    /**
     * touchDown lowers the red channel as press feedback and returns true so that touchUp is
     * delivered to this listener.
     */
    ClickListener clickListener = new ClickListener() {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            event.getListenerActor().getColor().r = 0.8f;
            return true;
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            event.getListenerActor().getColor().r = 1f;
            // onSend runs before validation, so a caller can copy the typed number into phone
            // first.
            if (onSend != null)
                onSend.run();
            // Only emptiness and a minimum length of 11 are checked. A 10-character string gets
            // the format-error toast, while anything of 11 or more characters is sent as is.
            if (phone == null || phone.length() == 0) {
                com.elrotro.mgarden.utils.ui.Toaster.show(getStage(), "手机号不为空");
            } else if (phone.length() < 11) {
                com.elrotro.mgarden.utils.ui.Toaster.show(getStage(), "手机号格式错误");
            } else {
                com.elrotro.mgarden.utils.ui.Toaster.show(getStage(), "发送验证码...");
                // Cooldown starts before the request, so it runs even if sending fails.
                lastSendTime = System.currentTimeMillis();
                updateCountdown();
                // fail and error show the server's description, failed shows a network-error toast
                // for a thrown exception, and success shows a confirmation toast.
                UserApi.requestVerificationCode(phone, new NetApi.ResultCallback2<NetResult>(SceneUtils.createLoadingOverlay(sendCodeLabel)) {
                    @Override
                    public void success(NetResult netResult) {
                        com.elrotro.mgarden.utils.ui.Toaster.show(getStage(), "发送验证码成功");
                    }

                    @Override
                    public void fail(NetResult result) {
                        com.elrotro.mgarden.utils.ui.Toaster.show(getStage(), result.getDescription());
                    }

                    @Override
                    public void failed(Throwable e) {
                        com.elrotro.mgarden.utils.ui.Toaster.show(getStage(), "网络异常");
                    }

                    @Override
                    public void error(NetResult errorResult) {
                        com.elrotro.mgarden.utils.ui.Toaster.show(getStage(), errorResult.getDescription());
                    }
                });

            }
        }
    };

    /**
     * Loaded with each instance but not used in the shown code.
     */
    TextureAtlas atlas = (TextureAtlas) Assets.getInstance().load("login/img/login.atlas");

    /**
     * This replaces any earlier runnable; passing null stops touchUp from running one.
     */
    public void setOnSend(Runnable onSend) {
        this.onSend = onSend;
    }
}
