package com.elrotro.appstore.pstory;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import appserver.AppServer;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The server replacement of the story tests, and a main-app account signed up on it. */
public class PstoryServer {
    /**
     * One client serves every request the tests send.
     */
    static final OkHttpClient HTTP = new OkHttpClient();

    public final AppServer server;
    public String uid;
    public String token;

    /**
     * The story tests' own server, started once: only pstory's two settings point at it, so the
     * main app's clients in other tests keep theirs. The partner client is built when its class
     * loads, so it is built again here, as IdaddyApiClient builds it, for this server.
     */
    private static AppServer own;

    public PstoryServer() throws IOException {
        // Started once per JVM; later instances reuse the same server.
        if (own == null) {
            own = AppServer.start();
        }
        server = own;
        // Set on every construction, so each instance points pstory at the shared server.
        System.setProperty(AppServer.PSTORY_PROPERTY, own.url());
        System.setProperty(AppServer.PSTORY_PARTNER_PROPERTY, own.url());
        com.elrotro.appstore.pstory.network.ApiClient.service = null;
        com.elrotro.appstore.pstory.network.IdaddyApiClient.service = new retrofit2.Retrofit.Builder()
                .baseUrl(own.url())
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .addCallAdapterFactory(retrofit2.adapter.rxjava.RxJavaCallAdapterFactory.create())
                .build()
                .create(com.elrotro.appstore.pstory.network.ApiService.class);
    }

    JSONObject post(String path, String... form) throws IOException {
        FormBody.Builder body = new FormBody.Builder();
        // The form comes as name and value pairs; an odd count throws on the last name.
        for (int i = 0; i < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        Request request = new Request.Builder().url(server.url() + path).post(body.build()).build();
        return JSON.parseObject(HTTP.newCall(request).execute().body().string());
    }

    /** Signs up a new account of the main app, as its register screen does. */
    public PstoryServer signUp(String phone) throws IOException {
        // The code must be requested first, or smsCode has nothing to return.
        post("myt_market/verificationAction_getVerificationCode.do", "phone", phone);
        JSONObject reply = post("myt_market/userAction_register.do", "user.phone", phone, "user.password", "secret1",
                "user.verificationCode", server.smsCode(phone));
        uid = reply.getString("uid");
        token = reply.getString("token");
        return this;
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 250 rounds of a 20 ms sleep plus 20 ms of looper time, about 5 s. On timeout it
        // returns silently, so callers assert afterwards.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
