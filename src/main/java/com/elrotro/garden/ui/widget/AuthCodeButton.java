/*
 * Runs a 60-second cooldown button for requesting a verification code. A click stamps the static
 * lastGetAuthCodeTime and starts run(), which disables the button and re-posts itself each second
 * until the interval ends. getAuthCode posts the phone number to the server behind a loading
 * dialog. On an empty number or a rejected result it zeroes the timestamp, so the next tick
 * re-enables the button. Because the timestamp is static, all instances and any recreated button
 * share one countdown.
 */
package com.elrotro.garden.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.Button;

import com.elrotro.garden.bean.BResponceBean;
import com.elrotro.garden.network.Network;
import com.elrotro.garden.network.TextResponceCallback;
import com.elrotro.garden.ui.loading.Loading;
import com.elrotro.garden.utils.ToastUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class AuthCodeButton extends Button implements Runnable {
    public AuthCodeButton(Context context) {
        super(context);
    }

    public AuthCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AuthCodeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Kept across detach, so a button reattached mid-countdown resumes from the same point.
     */
    public static long lastGetAuthCodeTime = 0;

    static long INTERVAL = 60 * 1000;

    /**
     * Removing pending callbacks first keeps only one ticker queued.
     */
    void beginCountDown() {
        lastGetAuthCodeTime = SystemClock.elapsedRealtime();
        removeCallbacks(this);
        postDelayed(this, 0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Ticks were dropped on detach, so attaching restarts them at once to show the current
        // state.
        removeCallbacks(this);
        postDelayed(this, 0);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(this);
    }

    // Shows the remaining seconds and re-posts itself every second until the interval has passed
    @Override
    public void run() {
        if (SystemClock.elapsedRealtime() - lastGetAuthCodeTime < INTERVAL) {
            setEnabled(false);
            // Remaining time is truncated to whole seconds, e.g. 14,500 ms left shows 14.
            setText(" " + (INTERVAL - (SystemClock.elapsedRealtime() - lastGetAuthCodeTime)) / 1000 + " ″");
            // With one second or less left, the button is re-enabled now instead of waiting for
            // another tick.
            if (INTERVAL - (SystemClock.elapsedRealtime() - lastGetAuthCodeTime) > 1000) {
                postDelayed(this, 1000);
            } else {
                setEnabled(true);
                setText("获取验证码");
            }
        } else {
            setEnabled(true);
            setText("获取验证码");
        }
    }

    @Override
    public boolean performClick() {
        // Starts the cooldown before the click listeners run, so a listener that calls getAuthCode
        // finds the button already disabled.
        beginCountDown();
        return super.performClick();
    }

    void sendAuthCodeFail() {
        // With the timestamp zeroed, elapsed time is measured from boot, so the next tick
        // re-enables the button unless the device booted less than a minute ago.
        lastGetAuthCodeTime = 0;
    }

    Loading mLoading;

    public void getAuthCode(@NonNull String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("请输入手机号(>﹏<。)");
            sendAuthCodeFail();
        } else {
            if (mLoading == null) {
                mLoading = new Loading(getContext());
                // A dialog needs an Activity's window token; for any other context the window is
                // typed as a system alert instead.
                if (!(getContext() instanceof Activity)) {
                    mLoading.getWindow().getAttributes().type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                }
            }
            mLoading.show("获取验证码···");
            Map<String, String> params = new HashMap<>();
            params.put("phone", phone);
            Network.doPost("http://www.garden-shop.example:80/market/verificationAction_getVerificationCode.do", params, new TextResponceCallback<BResponceBean>(BResponceBean.class) {
                @Override
                public void onResponse(BResponceBean result) {
                    mLoading.dismiss();
                    // A result of 1 means the code was sent; any other value ends the cooldown and
                    // shows the server's description.
                    if (result.getResult() == 1) {
                        ToastUtils.show("验证码已发送到您的手机o((≧▽≦)o");
                    } else {
                        ToastUtils.show("发送验证码失败重新发送(>﹏<。)");
                        sendAuthCodeFail();
                        ToastUtils.show(result.getDescription());
                    }
                }

                @Override
                public void onFailure(IOException e) {
                    mLoading.dismiss();
                    ToastUtils.show(e.getMessage());
                }
            });
        }
    }
}
