package com.elrotro.appstore.core.network;

import android.content.Context;

import com.elrotro.appstore.api.ApiInterface;
import com.elrotro.appstore.pb.base.AppContext;
import com.elrotro.appstore.pb.util.DeviceInfo2;
import com.elrotro.appstore.pb.util.SpUtils;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.schedulers.Schedulers;

/**
 * The one Retrofit client of the picture-book app. It is built when the class loads (the host
 * preloads the class on a background thread); every request gets the signed-in user's uid and
 * token, and the device and channel values, appended to its URL, so ApiInterface methods do not
 * declare them.
 * <p>
 * The base URL is {@link ApiInterface#baseUrl}; the system property {@code appstore.api.base}
 * overrides it (the tests point it at the local server replacement).
 */
public class ApiClient {

    public static final String BASE_URL_PROPERTY = "appstore.api.base";

    public static boolean debugMode;
    public static Retrofit retrofit;
    public static ApiInterface apiService;
    public static ApiInterface service;

    private static OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request oldRequest = chain.request();
                    Context context = AppContext.context;
                    if (context == null) {
                        return chain.proceed(oldRequest);
                    }
                    HttpUrl.Builder urlBuilder = oldRequest.url().newBuilder()
                            .addQueryParameter("uid", SpUtils.getString3(context, "SP_KEY_USER_ID"))
                            .addQueryParameter("token", SpUtils.getString3(context, "SP_KEY_USER_TOKEN"))
                            .addQueryParameter("deviceTypes", "android")
                            .addQueryParameter("appNames", context.getPackageName())
                            .addQueryParameter("versions", "1")
                            .addQueryParameter("channels", DeviceInfo2.getChannel(context));
                    return chain.proceed(oldRequest.newBuilder().url(urlBuilder.build()).build());
                }
            }).build();

    static {
        try {
            Field debug = Class.forName("com.elrotro.mgarden.BuildConfig").getField("DEBUG");
            debugMode = debug.getBoolean(null);
        } catch (Exception e) {
            debugMode = false;
        }
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, ApiInterface.baseUrl))
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build();
        apiService = retrofit.create(ApiInterface.class);
        service = apiService;
    }
}
