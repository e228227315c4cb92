/*
 * Holds a second ApiService, built eagerly when the class loads, that targets a fixed partner host
 * and sends requests unchanged. Its interceptor only logs each URL and its query parameter count.
 * Unlike ApiClient, it needs no Context and adds no user parameters.
 */
package com.elrotro.appstore.pstory.network;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class IdaddyApiClient {
    private static final String tag = IdaddyApiClient.class.getSimpleName();

    private static OkHttpClient httpClient = new OkHttpClient.Builder()
            .addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    Log.i(tag, "url        " + request.url());
                    Log.i(tag, "intercept            " + request.url().querySize());
                    return chain.proceed(request);
                }
            }).build();

    /**
     * RxJavaCallAdapterFactory.create() sets no scheduler, so each call runs on whichever thread
     * subscribes and callers must choose the scheduler themselves.
     */
    public static ApiService service = new Retrofit.Builder()
            // The setting pstory.partner.base points the client at a replacement server.
            .baseUrl(System.getProperty("pstory.partner.base", "https://open.idaddy.cn"))
            .client(httpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .build()
            .create(ApiService.class);

}
