/*
 * Displays the stored account string and keeps it current: on attach it reads the value from
 * preferences and registers itself as a change listener, and on detach it unregisters, with
 * isAttached pairing each registration with one removal.
 */
package com.elrotro.garden.ui.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.elrotro.garden.utils.PreferencesUtils;

public class Account extends TextView implements SharedPreferences.OnSharedPreferenceChangeListener {
    public Account(Context context)
    {
        super(context);
    }

    public Account(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public Account(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }
    /**
     * Stops a repeated attach from registering the listener twice; detach resets it so a
     * reattached view registers again.
     */
    boolean isAttached;
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isAttached){
            isAttached=true;
            setText(PreferencesUtils.getString(getContext(),"SP_ACCOUNT_KEY",""));
            PreferencesUtils.registerSharedPreferenceChangeListener(getContext(),this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (isAttached) {
            PreferencesUtils.unRegisterSharedPreferenceChangeListener(getContext(), this);
            isAttached = false;
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Every preference change reaches this listener, so only the account key is acted on; a
        // missing value reads back as the empty default.
        if (TextUtils.equals(key,"SP_ACCOUNT_KEY")) {
            setText(sharedPreferences.getString("SP_ACCOUNT_KEY", ""));
        }
    }
}
