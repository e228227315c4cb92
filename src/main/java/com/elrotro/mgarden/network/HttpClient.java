/*
 * Sends form POSTs, blocking, queued or multipart upload, through one shared OkHttpClient. Each
 * call first adds the device and app fields from addCommonParams to the caller's map. It then tags
 * the request with its URL and sets a User-Agent built once at class load. An interceptor rebuilds
 * every FormBody request, adding "ts" (current millis) and a "sign" field from buildSign.
 * Multipart uploads are not signed.
 */
package com.elrotro.mgarden.network;

import android.os.Build;
import android.text.TextUtils;

import com.elrotro.mgarden.MGardenApplication;
import com.elrotro.mgarden.utils.AppStartupHelper;
import com.elrotro.mgarden.utils.Bootstrap;
import com.elrotro.mgarden.utils.DeviceInfo2;
import com.elrotro.mgarden.utils.netutils.NetApi;
import com.elrotro.sign.SignUtils;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpClient {

    /**
     * One client for all helpers: 20-second connect, read and write timeouts, the connection pool
     * from NetApi, redirects followed and retries on connection failure.
     */
    static OkHttpClient httpClient = new OkHttpClient.Builder()
            .retryOnConnectionFailure(true)
            .connectionPool(NetApi.connectionPool)
            .followRedirects(true)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Interceptor.Chain chain) throws IOException {
                    Request request = chain.request();
                    RequestBody body = request.body();
                    // Only form bodies are signed; the multipart body from uploadFile and requests
                    // without a body pass through as built.
                    if (body != null && body instanceof FormBody) {
                        HashMap<String, Object> signParam = new HashMap<>();
                        // The body is rebuilt because FormBody cannot be changed; the original
                        // fields keep their order, and ts and sign are appended last.
                        FormBody.Builder builder = new FormBody.Builder();
                        for (int i = 0; i < ((FormBody) body).size(); i++) {
                            String name = ((FormBody) body).name(i);
                            String value = ((FormBody) body).value(i);
                            signParam.put(value, name);
                            builder.add(name, value);
                        }
                        // ts enters the signed map too, so the signature covers the timestamp; it
                        // also means the map is never empty here.
                        String ts = "" + System.currentTimeMillis();
                        builder.add("ts", ts);
                        signParam.put("ts", ts);
                        builder.add("sign", buildSign(signParam));
                        // The rebuilt body replaces the original on a copy of the request, with
                        // method POST.
                        request = request.newBuilder().post(builder.build()).build();
                    }
                    return chain.proceed(request);
                }
            })
            // With the system property "mgarden.server.url" set, requests go to that server.
            .addInterceptor(NetApi.serverRedirect())
            .hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                }
            })
            .connectTimeout(20, TimeUnit.SECONDS)
            .build();

    /**
     * A null or empty map signs to ""; otherwise SignUtils joins the map entries and signs them
     * with the key.
     */
    static String buildSign(HashMap<String, Object> paramMap) {
        return paramMap == null || paramMap.size() == 0 ? "" : SignUtils.sign(SignUtils.joinParams(paramMap),
                "YOUR_SIGN_KEY");
    }

    /**
     * Blocks on execute(), so it must not run on the Android main thread. With null params the
     * form is empty and no common fields are added, yet the interceptor still adds ts and sign.
     */
    public static Response get(String url, Map<String, String> params) throws IOException {
        Logger.i("请求地址：%s", url);
        FormBody.Builder bodyBuilder = new FormBody.Builder();
        if (params != null) {
            addCommonParams(params);
            for (String key : params.keySet()) {
                bodyBuilder.add(key, params.get(key));
            }
        }
        Request request = new Request.Builder().url(url).post(bodyBuilder.build()).tag(url).addHeader("User-Agent", userAgent).build();
        return httpClient.newCall(request).execute();
    }

    /**
     * Same request as get, but queued; the returned Call can cancel it, and results arrive through
     * the BeanCallback.
     */
    public static Call getAsync(String url, Map<String, String> params, BeanCallback callback) {
        Logger.i("请求地址：%s", url);
        FormBody.Builder bodyBuilder = new FormBody.Builder();
        if (params != null) {
            addCommonParams(params);
            for (String key : params.keySet()) {
                bodyBuilder.add(key, params.get(key));
            }
        }
        Request request = new Request.Builder().url(url).post(bodyBuilder.build()).tag(url).addHeader("User-Agent", userAgent).build();
        Call call = httpClient.newCall(request);
        call.enqueue(callback);
        return call;
    }

    /**
     * Same as getAsync for any OkHttp Callback, with no bean parsing or main-thread delivery.
     */
    public static Call getAsyncWithCallback(String url, Map<String, String> params, Callback callback) {
        Logger.i("请求地址：%s", url);
        FormBody.Builder bodyBuilder = new FormBody.Builder();
        if (params != null) {
            addCommonParams(params);
            for (String key : params.keySet()) {
                bodyBuilder.add(key, params.get(key));
            }
        }
        Request request = new Request.Builder().url(url).post(bodyBuilder.build()).tag(url).addHeader("User-Agent", userAgent).build();
        Call call = httpClient.newCall(request);
        call.enqueue(callback);
        return call;
    }

    /**
     * Cached channel, looked up again on each call while it is still empty.
     */
    private static String channel;

    /**
     * Puts the fields into the caller's map and returns it, so the map must be mutable. Caller
     * values under the same keys are overwritten, and callers add the fields before iterating so
     * they reach the body.
     */
    static Map<String, String> addCommonParams(Map<String, String> params) {
        if (TextUtils.isEmpty(channel)) {
            channel = DeviceInfo2.getChannel(MGardenApplication.instance);
        }
        params.put("app_pkg_name", nonNull("com.elrotro.mgarden"));
        params.put("app_channel", nonNull(channel));
        params.put("mac", nonNull(DeviceInfo2.getMacAddress()));
        params.put("deviceImei", nonNull(DeviceInfo2.getImei(MGardenApplication.instance)));
        params.put("Location", nonNull(AppStartupHelper.getAddress()));
        params.put("location", nonNull(AppStartupHelper.getAddress()));
        params.put("versions", nonNull("88"));
        params.put("appNames", nonNull("com.elrotro.mgarden"));
        params.put("channels", nonNull(channel));
        params.put("client_version", nonNull("88"));
        params.put("accountType", nonNull("50"));
        // Concatenation turns a null Build.PRODUCT into "null" before nonNull sees it.
        params.put("deviceVersion", nonNull("" + Build.PRODUCT));
        params.put("diviceId", nonNull(Bootstrap.deviceId));
        params.put("deviceType", "Android");
        params.put("deviceTypes", "Android");
        params.put("client_type", "2");
        Logger.i(params.toString());
        return params;
    }

    /**
     * Maps null to "", so none of these fields is null when added to a form body.
     */
    static String nonNull(String data) {
        return TextUtils.isEmpty(data) ? "" : data;
    }

    /**
     * The file goes in the "headPortrait" part as application/octet-stream after the form fields;
     * the multipart body is left unsigned by the interceptor.
     */
    public static Call uploadFile(String url, File file, Map<String, String> params, BeanCallback callback) {
        Logger.i("请求地址：%s", url);
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
        bodyBuilder.setType(MultipartBody.FORM);
        if (params != null) {
            addCommonParams(params);
            for (String key : params.keySet()) {
                bodyBuilder.addFormDataPart(key, params.get(key));
            }
        }
        bodyBuilder.addFormDataPart("headPortrait", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
        Request request = new Request.Builder().url(url).post(bodyBuilder.build()).tag(url).addHeader("User-Agent", userAgent).build();
        Call call = httpClient.newCall(request);
        call.enqueue(callback);
        return call;
    }

    /**
     * Stays "" if encoding fails in the static block below, and requests then carry an empty
     * User-Agent.
     */
    static String userAgent = "";

    static {
        try {
            // URL-encoding keeps spaces and other characters from the device model and product
            // inside the header value.
            userAgent = URLEncoder.encode(Build.MODEL + "_" + Build.PRODUCT + "_" + Build.VERSION.SDK_INT + "_3.2.3.190507_88", "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
