/*
 * Shows the stored integer count as text and follows changes to it through a preference listener
 * that is registered on attach and removed on detach.
 */
package com.elrotro.garden.ui.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.elrotro.garden.utils.PreferencesUtils;

public class Kernel extends TextView implements SharedPreferences.OnSharedPreferenceChangeListener {
    public Kernel(Context context) {
        super(context);
    }

    public Kernel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Kernel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A missing value shows as "0".
        setText(Integer.toString(PreferencesUtils.getInt(getContext(), "SP_KERNEL_KEY", 0)));
        PreferencesUtils.registerSharedPreferenceChangeListener(getContext(), this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        PreferencesUtils.unRegisterSharedPreferenceChangeListener(getContext(), this);
    }

    @Override
    public void onSharedPreferenceChanged(@NonNull final SharedPreferences sharedPreferences, @NonNull final String key) {
        // Changes to other keys are ignored.
        if (TextUtils.equals(key,"SP_KERNEL_KEY")) {
            // The text update is posted to the view's message queue rather than applied inside the
            // callback; key is final so the runnable can read it, and here it always equals the
            // kernel key.
            post(new Runnable() {
                @Override
                public void run() {
                    setText(Integer.toString(sharedPreferences.getInt(key, 0)));
                }
            });
        }
    }
}
