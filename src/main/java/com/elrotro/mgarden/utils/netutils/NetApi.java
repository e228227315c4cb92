package com.elrotro.mgarden.utils.netutils;

import com.alibaba.fastjson.JSON;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The libGDX side's HTTP layer: form posts to the app server that come back as NetResult beans,
 * and file downloads. Paths are relative to baseUrl unless they are full URLs.
 */
public class NetApi {

    /**
     * Root of the app server, ending in "/". The system property "mgarden.server.url" (for example
     * "http://127.0.0.1:8080/") replaces it, and then every request of this class and of
     * HttpClient goes to that server, whatever host the caller names.
     */
    public static String baseUrl = "https://www.lessons.example:443/";

    public static final ConnectionPool connectionPool = new ConnectionPool(5, 5, TimeUnit.MINUTES);

    static final OkHttpClient client = new OkHttpClient.Builder()
            .connectionPool(connectionPool)
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .addInterceptor(serverRedirect())
            .build();

    public static void initBaseUrl() {
        String server = System.getProperty("mgarden.server.url");
        if (server != null && server.length() > 0) {
            baseUrl = server.endsWith("/") ? server : server + "/";
        }
    }

    /**
     * Sends every request to the server named by "mgarden.server.url" when it is set, keeping the
     * path and query, so full URLs written in the code reach it too.
     */
    public static Interceptor serverRedirect() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                String server = System.getProperty("mgarden.server.url");
                HttpUrl target = server == null || server.length() == 0 ? null : HttpUrl.parse(server);
                if (target != null && !(request.url().host().equals(target.host()) && request.url().port() == target.port())) {
                    // Empty path segments ("//pay/buyGoods") are dropped on the way.
                    HttpUrl url = request.url().newBuilder().scheme(target.scheme()).host(target.host()).port(target.port())
                            .encodedPath(request.url().encodedPath().replaceAll("/{2,}", "/")).build();
                    request = request.newBuilder().url(url).build();
                }
                return chain.proceed(request);
            }
        };
    }

    static String toUrl(String path) {
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        initBaseUrl();
        return baseUrl + (path.startsWith("/") ? path.substring(1) : path);
    }

    static Request buildPost(String url, Map<String, String> params) {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    body.add(e.getKey(), e.getValue());
                }
            }
        }
        return new Request.Builder().url(url).post(body.build()).build();
    }

    /**
     * Posts params to path and hands the parsed reply to cb, with the request and reply logged.
     */
    public static <T extends NetResult> Call postForResult(String path, Map<String, String> params, ResultCallback2<T> cb) {
        return post(path, params, cb, true);
    }

    /**
     * Like postForResult, without logging.
     */
    public static <T extends NetResult> Call postQuiet(String path, Map<String, String> params, ResultCallback2<T> cb) {
        return post(path, params, cb, false);
    }

    static <T extends NetResult> Call post(String path, Map<String, String> params, final ResultCallback2<T> cb, final boolean log) {
        final String url = toUrl(path);
        if (log && Gdx.app != null) {
            Gdx.app.log("NetApi", url + " " + params);
        }
        Call call = client.newCall(buildPost(url, params));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (call.isCanceled()) {
                    cb.deliverCancelled();
                } else {
                    cb.deliverFailed(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body;
                try {
                    ResponseBody b = response.body();
                    body = b == null ? "" : b.string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                } finally {
                    response.close();
                }
                if (log && Gdx.app != null) {
                    Gdx.app.log("NetApi", url + " -> " + response.code() + " " + body);
                }
                if (!response.isSuccessful()) {
                    NetResult error = new NetResult();
                    error.setResult(response.code());
                    error.setDescription(response.code() + ":" + response.message());
                    cb.deliverError(error);
                    return;
                }
                T data;
                try {
                    data = JSON.parseObject(body, cb.resultType());
                } catch (Exception e) {
                    data = null;
                }
                if (data == null) {
                    NetResult error = new NetResult();
                    error.setResult(0);
                    error.setDescription("bad reply: " + body);
                    cb.deliverError(error);
                } else if (data.getResult() == 1) {
                    cb.deliverSuccess(data);
                } else {
                    cb.deliverFail(data);
                }
            }
        });
        return call;
    }

    /**
     * Posts params to url and hands the raw reply to callback.
     */
    public static Call enqueueRequest(String url, Map<String, String> params, Callback callback) {
        Call call = client.newCall(buildPost(toUrl(url), params));
        call.enqueue(callback);
        return call;
    }

    /**
     * Downloads url into file, from the start.
     */
    public static Call download(String url, File file, DownloadListener2 listener) {
        if (file.exists()) {
            file.delete();
        }
        return downloadResumable(url, file, listener);
    }

    /**
     * Downloads url into file; bytes already in file are kept and only the rest is asked for.
     * The listener is called on the network thread.
     */
    public static Call downloadResumable(String url, final File file, final DownloadListener2 listener) {
        final long have = file.exists() ? file.length() : 0;
        Request.Builder builder = new Request.Builder().url(toUrl(url)).get();
        if (have > 0) {
            builder.header("Range", "bytes=" + have + "-");
        }
        Call call = client.newCall(builder.build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (call.isCanceled()) {
                    listener.onCancelled(call);
                } else {
                    listener.onFailure2(call, e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.code() == 416 && have > 0) {
                        // Nothing left to fetch: the file is already complete.
                        listener.onProgress(call, 1f);
                        listener.onSuccess(call, file);
                        return;
                    }
                    if (!response.isSuccessful() || response.body() == null) {
                        listener.onFailure2(call, response.code() + ":" + response.message());
                        return;
                    }
                    boolean append = have > 0 && response.code() == 206;
                    long done = append ? have : 0;
                    long contentLength = response.body().contentLength();
                    long total = contentLength < 0 ? -1 : done + contentLength;
                    if (file.getParentFile() != null && !file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    InputStream in = response.body().byteStream();
                    OutputStream out = new FileOutputStream(file, append);
                    try {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                            done += n;
                            if (total > 0) {
                                listener.onProgress(call, done / (float) total);
                            }
                        }
                    } finally {
                        out.close();
                        in.close();
                    }
                    listener.onProgress(call, 1f);
                    listener.onSuccess(call, file);
                } catch (IOException e) {
                    onFailure(call, e);
                } finally {
                    response.close();
                }
            }
        });
        return call;
    }

    /**
     * Receives the reply of postForResult/postQuiet. success gets result 1; fail gets a reply with
     * any other result; error gets an HTTP error or an unreadable reply; failed gets a network
     * error; cancelled is called when the call was cancelled. By default they are run on the
     * libGDX thread; ResultCallback2(false) runs them on the network thread.
     */
    public static abstract class ResultCallback2<T extends NetResult> {
        private final boolean onGdxThread;
        private final Actor loadingOverlay;

        public ResultCallback2() {
            this(true);
        }

        public ResultCallback2(boolean onGdxThread) {
            this.onGdxThread = onGdxThread;
            this.loadingOverlay = null;
        }

        /**
         * Shows loadingOverlay (from SceneUtils.createLoadingOverlay, whose user object is the
         * group to add it to) until the reply comes.
         */
        public ResultCallback2(Actor loadingOverlay) {
            this.onGdxThread = true;
            this.loadingOverlay = loadingOverlay;
            if (loadingOverlay != null && loadingOverlay.getUserObject() instanceof Group) {
                ((Group) loadingOverlay.getUserObject()).addActor(loadingOverlay);
            }
        }

        public abstract void success(T data);

        public void fail(NetResult result) {
            if (Gdx.app != null) {
                Gdx.app.log("NetApi", "fail: " + result.getResult() + " " + result.getDescription());
            }
        }

        public void error(NetResult result) {
            if (Gdx.app != null) {
                Gdx.app.log("NetApi", "error: " + result.getDescription());
            }
        }

        public void failed(Throwable t) {
            if (Gdx.app != null) {
                Gdx.app.log("NetApi", "failed: " + t);
            }
        }

        public void cancelled() {
        }

        /**
         * The bean type to parse: the type argument of the callback's class; for a raw callback,
         * the NetResult subclass that its own one-argument handler method takes.
         */
        @SuppressWarnings("unchecked")
        Class<T> resultType() {
            for (Class<?> c = getClass(); c != null && c != ResultCallback2.class; c = c.getSuperclass()) {
                Type type = c.getGenericSuperclass();
                if (type instanceof ParameterizedType) {
                    Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                    if (arg instanceof Class) {
                        return (Class<T>) arg;
                    }
                    if (arg instanceof ParameterizedType) {
                        return (Class<T>) ((ParameterizedType) arg).getRawType();
                    }
                }
            }
            for (Method m : getClass().getDeclaredMethods()) {
                Class<?>[] p = m.getParameterTypes();
                if (p.length == 1 && p[0] != NetResult.class && NetResult.class.isAssignableFrom(p[0])) {
                    return (Class<T>) p[0];
                }
            }
            return (Class<T>) NetResult.class;
        }

        private void deliver(final Runnable r) {
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    if (loadingOverlay != null) {
                        loadingOverlay.remove();
                    }
                    r.run();
                }
            };
            if (onGdxThread && Gdx.app != null) {
                Gdx.app.postRunnable(run);
            } else {
                run.run();
            }
        }

        void deliverSuccess(final T data) {
            deliver(new Runnable() {
                @Override
                public void run() {
                    success(data);
                }
            });
        }

        void deliverFail(final NetResult data) {
            deliver(new Runnable() {
                @Override
                public void run() {
                    fail(data);
                }
            });
        }

        void deliverError(final NetResult data) {
            deliver(new Runnable() {
                @Override
                public void run() {
                    error(data);
                }
            });
        }

        void deliverFailed(final Throwable t) {
            deliver(new Runnable() {
                @Override
                public void run() {
                    failed(t);
                }
            });
        }

        void deliverCancelled() {
            deliver(new Runnable() {
                @Override
                public void run() {
                    cancelled();
                }
            });
        }
    }

    /**
     * Receives the progress and end of a download, on the network thread.
     */
    public static abstract class DownloadListener2 {
        public abstract void onSuccess(Call call, File file);

        public void onFailure2(Call call, String message) {
        }

        public void onCancelled(Call call) {
        }

        public void onProgress(Call call, float progress) {
        }
    }
}
