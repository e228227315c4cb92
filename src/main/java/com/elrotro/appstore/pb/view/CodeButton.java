/*
 * Replaces a get-code button with a seconds countdown for 60 seconds after a code is sent. The
 * send time is static, so every instance, including ones created later, shows the same remaining
 * time. A runnable reposts itself every second until the 60 seconds have passed and then shows the
 * button again; attaching the view resumes it and detaching stops it.
 */
package com.elrotro.appstore.pb.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.elrotro.appstore.core.R;

public class CodeButton extends FrameLayout {
    AppCompatTextView countdownText;
    AppCompatButton codeButton;
    /**
     * Zero means no code has been sent yet, which always reads as more than 60 seconds ago.
     */
    public static long lastSendTime = 0;

    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            if (System.currentTimeMillis() - lastSendTime >= 60 * 1000) {
                countdownText.setVisibility(INVISIBLE);
                codeButton.setVisibility(VISIBLE);
            } else {
                countdownText.setVisibility(VISIBLE);
                // Remaining seconds use long integer division: a code sent 12.5 s ago gives 60 -
                // 12 = 48.
                countdownText.setText(60 - (System.currentTimeMillis() - lastSendTime) / 1000 + "s后可重新获取验证码");
                codeButton.setVisibility(INVISIBLE);
                postDelayed(this, 1000);
            }
        }
    };

    public CodeButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_code, this, true);
        countdownText = findViewById(R.id.countdownText);
        codeButton = findViewById(R.id.codeButton);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restores the right state when the view is attached again within the 60 seconds, for
        // example on another screen.
        if (System.currentTimeMillis() - lastSendTime >= 60 * 1000) {
            countdownText.setVisibility(INVISIBLE);
            codeButton.setVisibility(VISIBLE);
        } else {
            countdownText.setVisibility(VISIBLE);
            countdownText.setText(60 - (System.currentTimeMillis() - lastSendTime) / 1000 + "后可重新获取验证码");
            codeButton.setVisibility(INVISIBLE);
            postDelayed(countdownRunnable, 0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the self-reposting runnable so it does not keep ticking while the view is off
        // screen.
        removeCallbacks(countdownRunnable);
    }

    public void startCountdown() {
        // Cancels any running chain first, so only one runnable ticks after repeated sends.
        removeCallbacks(countdownRunnable);
        lastSendTime = System.currentTimeMillis();
        postDelayed(countdownRunnable, 0);
    }

    public AppCompatTextView getCountdownTextView() {
        return countdownText;
    }

    public AppCompatButton getCodeButton() {
        return codeButton;
    }
}
