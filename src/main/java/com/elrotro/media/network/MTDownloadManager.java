/*
 * Works as a process-wide entry point for starting and stopping downloads. The first getInstance
 * call captures the context and creates the storyDownload directory under app-specific external
 * storage. putDownload names each file by the MD5 of its URL, wires a FileCallback back to this
 * manager, and enqueues the request on a single-threaded OkHttp client, so downloads run one after
 * another. While calls are registered, a partial wake lock is held. Cancellation, removal and
 * FileCallback's onFinish unregister tags, and the lock is released once nothing is pending.
 */
package com.elrotro.media.network;

import android.content.Context;
import android.os.PowerManager;
import android.text.TextUtils;

import com.elrotro.media.utils.MD5Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Process-wide download registry keyed by tag; pendingCalls, downloads and callbacks are kept in
 * step for each tag.
 */
public class MTDownloadManager implements OnDownloadFinish {
    static MTDownloadManager instance;
    static final Map<Object, Call> pendingCalls = Collections.synchronizedMap(new HashMap<Object, Call>());
    public static final Map<Object, IDownload> downloads = Collections.synchronizedMap(new HashMap<Object, IDownload>());
    static final Map<Object, FileCallback> callbacks = Collections.synchronizedMap(new HashMap<Object, FileCallback>());
    /**
     * Ends with a separator so a file name can be appended directly.
     */
    static String saveFileParentPath;
    private static Context context;
    public static Context context() {
        return context;
    }

    private MTDownloadManager(Context context) {
        this.context = context;
        if (TextUtils.isEmpty(saveFileParentPath)) {
            saveFileParentPath = context.getExternalFilesDir("storyDownload").getAbsolutePath() + File.separator;
            new File(saveFileParentPath).mkdirs();
        }
    }

    /**
     * Only the first call's context is used. Later calls return the existing instance whatever
     * context they pass.
     */
    public static MTDownloadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (MTDownloadManager.class) {
                instance = new MTDownloadManager(context);
            }
        }
        return instance;
    }

    /**
     * A single-thread executor means enqueued calls execute one at a time. The pool keeps at most
     * one idle connection, for one minute.
     */
    static final OkHttpClient downloadHttpClient = new OkHttpClient.Builder()
            .dispatcher(new Dispatcher(Executors.newSingleThreadExecutor()))
            .connectionPool(new ConnectionPool(1, 1L, TimeUnit.MINUTES))
            .build();

    public IDownload putDownload(IDownload download) {
        if (downloadHttpClient != null) {
            // A tag already pending returns the registered download and starts nothing, so the
            // argument is not bound to any request.
            if (pendingCalls.containsKey(download.getTag())) {
                return downloads.get(download.getTag());
            }
            try {
                // The same URL always maps to the same file path.
                String saveFilePath = saveFileParentPath + MD5Utils.MD5(download.getUrl());
                FileCallback fileCallback = new FileCallback(saveFilePath, download);
                fileCallback.setOnDownloadFinish(this);
                Request.Builder builder = new Request.Builder();
                Request request = builder.tag(download.getTag()).get().url(download.getUrl()).build();
                Call call = downloadHttpClient.newCall(request);
                // Status 2 is posted to bound views before the call is enqueued.
                fileCallback.updateStatus(2);
                pendingCalls.put(request.tag(), call);
                call.enqueue(fileCallback);
                downloads.put(request.tag(), download);
                callbacks.put(request.tag(), fileCallback);
                // Keeps the CPU running while downloads are pending.
                beginWakeLock(context);
                return download;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Changes the lock only when its held state differs from the request, and does nothing if
     * beginWakeLock never ran.
     */
    private void stayAwake(boolean awake) {
        if (mWakeLock != null) {
            if (awake && !mWakeLock.isHeld()) {
                mWakeLock.acquire();
            } else if (!awake && mWakeLock.isHeld()) {
                mWakeLock.release();
            }
        }
    }

    PowerManager.WakeLock mWakeLock;

    private void beginWakeLock(Context context) {
        if (mWakeLock == null) {
            PowerManager pm = (PowerManager) context.getSystemService(
                    Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    MTDownloadManager.class.getName());
            // Not reference-counted, so one release frees the lock however many times acquire was
            // called.
            mWakeLock.setReferenceCounted(false);
            mWakeLock.acquire();
        } else {
            if (!mWakeLock.isHeld()) {
                mWakeLock.acquire();
            }
        }
    }

    /**
     * Unlike removeByTag, this posts status 16 to bound views. That status also calls onFinish,
     * which finds the tag already removed.
     */
    public void cancelByTag(Object tag) {
        if (pendingCalls.containsKey(tag)) {
            pendingCalls.remove(tag).cancel();
            downloads.remove(tag);
            FileCallback callback = callbacks.remove(tag);
            callback.updateStatus(16);
        }
        stayAwake(!pendingCalls.isEmpty());
    }

    public void removeByTag(Object tag) {
        if (pendingCalls.containsKey(tag)) {
            pendingCalls.remove(tag).cancel();
            downloads.remove(tag);
            callbacks.remove(tag);
        }
        stayAwake(!pendingCalls.isEmpty());
    }

    public void cancelAll() {
        // Iterates over a copy of the keys because each pass removes entries from the map.
        for (Object tag : new ArrayList<>(pendingCalls.keySet())) {
            pendingCalls.remove(tag).cancel();
            downloads.remove(tag);
            FileCallback callback = callbacks.remove(tag);
            callback.updateStatus(16);
        }
        stayAwake(!pendingCalls.isEmpty());
    }

    public boolean isDownloading(Object tag) {
        if (null == tag) return false;
        return pendingCalls.containsKey(tag);
    }

    public IDownload find(Object tag) {
        if (pendingCalls.containsKey(tag)) {
            return downloads.get(tag);
        } else {
            return null;
        }
    }

    /**
     * Called by FileCallback when a download finishes, is cancelled, or fails. It unregisters the
     * tag without posting any status of its own.
     */
    @Override
    public void onFinish(IDownload download) {
        if (download != null) {
            removeByTag(download.getTag());
        }
    }
}
