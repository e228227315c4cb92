package com.evmerel.account.oauth.utils;

import android.app.Activity;
import android.content.ComponentName;

/**
 * Stand-in for the vivo account SDK's caller check (the SDK can't be had here): the authorisation page may be
 * opened by this app itself, or with no known caller; another app's call is refused.
 */
public class CallerChecker {
    public boolean check(Activity activity) {
        ComponentName caller = activity.getCallingActivity();
        return caller == null || activity.getPackageName().equals(caller.getPackageName());
    }
}
