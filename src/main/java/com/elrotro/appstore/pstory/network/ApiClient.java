/*
 * Builds one lazily created Retrofit ApiService whose requests all get user and device query
 * parameters appended by an OkHttp interceptor. getService must run first: it stores the
 * application context that the interceptor reads SharedPreferences from, picks the base URL and
 * caches the service in a static field under a class lock. Responses are adapted to RxJava
 * Observables that subscribe on the io scheduler.
 */
package com.elrotro.appstore.pstory.network;

import rx.schedulers.Schedulers;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.elrotro.appstore.pb.util.DeviceInfo2;

import java.io.IOException;
import java.lang.reflect.Field;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    private static Context appContext;
    public static ApiService service;
    private static Retrofit retrofit;
    private static final String tag = ApiClient.class.getSimpleName();

    /**
     * Read by reflection from a BuildConfig class in getService; stays false if that class or
     * field cannot be read.
     */
    public static boolean debugMode = false;

    private static OkHttpClient httpClient = new OkHttpClient.Builder()
            .addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    // appContext is null until getService has run; this client is reached only
                    // through the Retrofit built there, after the context is stored.
                    SharedPreferences shared = appContext.getSharedPreferences("elrotro_sp", Context.MODE_PRIVATE);
                    String uid = shared.getString("mt_uid", "");
                    String appToken = shared.getString("mt_token", "");
                    // Per-user values sit under keys suffixed with the stored mt_uid, e.g. uid
                    // "42" reads "package_name42" and "mt_uid42"; an empty uid reads the
                    // unsuffixed keys, and missing entries become empty strings.
                    String packageName = shared.getString("package_name" + uid, "");
                    String appUid = shared.getString("mt_uid" + uid, "");
                    Log.i("MTNetwork", "uid" + "                " + appUid);
                    Log.i("MTNetwork", "token" + "                " + (appToken.isEmpty() ? "" : "***"));
                    Log.i("MTNetwork", "packageName" + "            " + packageName);

                    // addQueryParameter appends rather than replaces, so the request's existing
                    // query parameters are kept alongside the added ones.
                    Request oldRequest = chain.request();

                    // 添加新的参数
                    HttpUrl.Builder urlBuilder = oldRequest.url()
                            .newBuilder()
                            .addQueryParameter("uid", appUid)
                            .addQueryParameter("token", appToken)
                            .addQueryParameter("deviceTypes", "android")
                            .addQueryParameter("appNames", appContext.getPackageName())
                            .addQueryParameter("versions", "1")
                            .addQueryParameter("channels", DeviceInfo2.getChannel(appContext))
                            .addQueryParameter("deviceImei", DeviceInfo2.getDeviceId(appContext));

                    // 新的请求

                    HttpUrl newUrl = urlBuilder.build();
                    Request newRequest = oldRequest.newBuilder()
                            .url(newUrl)
                            .build();
                    // 日志中隐去token
                    String loggedUrl = newRequest.url().toString();
                    // The token is masked only when non-empty, since replacing an empty target
                    // would scatter *** between every character of the URL.
                    if (!appToken.isEmpty()) {
                        loggedUrl = loggedUrl.replace(appToken, "***");
                    }
                    Log.i("MTNetwork", "newUrl" + "                " + loggedUrl);
                    return chain.proceed(newRequest);
                }
            }).build();

    public static ApiService getService(Context context) {
        // The class lock makes concurrent first calls build the service only once; later calls
        // still take the lock but find service already set.
        synchronized (ApiClient.class) {
            if (service == null) {
                // Stored only on the first call; a later call with another context does not change
                // it.
                appContext = context.getApplicationContext();
                Retrofit.Builder builder = new Retrofit.Builder();

                try {
                    // Looks up DEBUG on a BuildConfig class by name; any failure, such as the
                    // class being absent, leaves debugMode false and selects the non-test host.
                    Field debug = Class.forName("com.elrotro.mgarden.BuildConfig").getField("DEBUG");
                    debug.setAccessible(true);
                    debugMode = debug.getBoolean(null);
                } catch (Exception e) {
                    debugMode = false;
                }

                // Debug builds use the test host unless the system property is set; the io
                // scheduler makes each returned Observable run its call off the subscribing
                // thread.
                retrofit = builder
                        // The setting pstory.api.base points the client at a replacement server.
                        .baseUrl(System.getProperty("pstory.api.base", debugMode ? "https://test.api-server.example:7776" : "https://cloud.api-server.example:7776"))
                        .client(httpClient)
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                        .build();
                service = retrofit.create(ApiService.class);
            }
        }
        return service;
    }

}
