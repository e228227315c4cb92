package com.elrotro.appstore.pb.util;

import android.content.Context;

import com.elrotro.appstore.pb.model.SplashAd;
import com.google.gson.Gson;

/**
 * The splash ad kept from an earlier start, in the preferences file "mkb.xml" under
 * SP_KEY_SPLASH_AD as JSON. An ad without an image is not shown.
 */
public class SplashCache {

    private static SplashCache instance;
    private final Context context;

    private SplashCache(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized SplashCache getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new SplashCache(context);
        }
        return instance;
    }

    public SplashAd getActiveAd() {
        String json = SpUtils.getString3(context, "SP_KEY_SPLASH_AD");
        if (json.isEmpty()) {
            return null;
        }
        try {
            SplashAd ad = new Gson().fromJson(json, SplashAd.class);
            return ad != null && ad.getImgUrl() != null && !ad.getImgUrl().isEmpty() ? ad : null;
        } catch (Exception e) {
            return null;
        }
    }
}
