package com.elrotro.appstore.pb.util;

import android.content.Context;

import com.elrotro.appstore.pb.model.SplashAd;
import com.google.gson.Gson;

/**
 * The splash ad kept from an earlier start, in the preferences file "mkb.xml" under
 * SP_KEY_SPLASH_AD as JSON. An ad without an image is not shown. Each new cache asks the server
 * for the current cover (findCoverByPop) in the background, for the next start.
 */
public class SplashCache {

    private static SplashCache instance;
    private final Context context;

    private SplashCache(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        refresh();
    }

    /** Stores the server's current cover, or drops the kept one when the server has none. */
    private void refresh() {
        com.elrotro.appstore.core.network.ApiClient.apiService.findCoverByPop("android")
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new rx.functions.Action1<Object>() {
                    @Override
                    public void call(Object reply) {
                        com.google.gson.JsonObject o = new Gson().toJsonTree(reply).getAsJsonObject();
                        if (o.has("result") && 1 == o.get("result").getAsInt()) {
                            if (o.has("info") && o.get("info").isJsonObject()) {
                                SpUtils.putString(context, "SP_KEY_SPLASH_AD", o.get("info").toString());
                            } else {
                                SpUtils.remove2(context, "SP_KEY_SPLASH_AD");
                            }
                        }
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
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
