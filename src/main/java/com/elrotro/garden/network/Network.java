package com.elrotro.garden.network;

import java.io.File;
import java.net.URI;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Form posts to the garden servers. The system property "garden.server" (scheme://host:port), when
 * set, stands in for the scheme, host and port of every URL.
 */
public class Network {

    static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    static String resolve(String url) {
        String server = System.getProperty("garden.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        URI uri = URI.create(url);
        return server + uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
    }

    public static Call doPost(String url, Map<String, String> params, TextResponceCallback<?> callback) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                body.add(entry.getKey(), entry.getValue());
            }
        }
        Call call = CLIENT.newCall(new Request.Builder().url(resolve(url)).post(body.build()).build());
        call.enqueue(callback);
        return call;
    }

    public static Call doPostMultipart(String url, File file, Map<String, String> params, TextResponceCallback<?> callback) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                body.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }
        Call call = CLIENT.newCall(new Request.Builder().url(resolve(url)).post(body.build()).build());
        call.enqueue(callback);
        return call;
    }
}
