package com.elrotro.garden.network;

import android.os.Handler;
import android.os.Looper;

import com.google.common.io.Files;
import com.google.gson.Gson;
import com.elrotro.garden.GApplication;
import com.elrotro.garden.bean.BResponceBean;
import com.elrotro.mgarden.exception.ServerException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Reads a JSON response into the given bean class and hands it on on the main thread. With a cache
 * key the response text is also kept in the cache folder, where IOUtils.readCachedRequest finds it.
 */
public abstract class TextResponceCallback<T extends BResponceBean> implements Callback, ResponceCallback<T> {

    static final Handler H = new Handler(Looper.getMainLooper());

    final Class<T> clazz;

    final String cacheKey;

    public TextResponceCallback(Class<T> clazz) {
        this(clazz, null);
    }

    public TextResponceCallback(Class<T> clazz, String cacheKey) {
        this.clazz = clazz;
        this.cacheKey = cacheKey;
    }

    @Override
    public void onFailure(Call call, final IOException e) {
        H.post(new Runnable() {
            @Override
            public void run() {
                onFailure(e);
            }
        });
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (!response.isSuccessful()) {
            onFailure(call, new ServerException(response.code() + ":" + response.message()));
            return;
        }
        String text = response.body().string();
        final T bean;
        try {
            bean = new Gson().fromJson(text, clazz);
        } catch (RuntimeException e) {
            onFailure(call, new IOException(e));
            return;
        }
        if (cacheKey != null && bean != null && bean.getResult() == 1) {
            Files.asCharSink(new File(GApplication.instance.getCacheDir(), cacheKey), Charset.forName("UTF-8")).write(text);
        }
        H.post(new Runnable() {
            @Override
            public void run() {
                onResponse(bean);
            }
        });
    }
}
