/*
 * Runs HTTP file downloads through one shared OkHttp client, keyed by each download's tag. put
 * names the target file after the URL's last path segment, resumes from the bytes the callback
 * reports with a Range header, records the call and download under the tag, takes a partial wake
 * lock and enqueues the call. The static calls and downloads maps hold the active downloads: find
 * and isDownloading read them, and the cancel methods clear them, report finish on the main thread
 * and release the wake lock once no call remains.
 */
package com.elrotro.garden.network.download;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.support.annotation.NonNull;

import com.elrotro.garden.GApplication;
import com.elrotro.garden.bus.Bus;
import com.elrotro.garden.bus.NewDownloadEvnent;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class DownloadManager {

    static OkHttpClient mHttpClient;
    static DownloadManager INSTANCE;

    /**
     * A tag's presence here is what find, isDownloading and put take to mean a download is in
     * progress; the wrapper synchronizes each single map operation.
     */
    static Map<Object, Call> calls = Collections.synchronizedMap(new HashMap<Object, Call>());
    static Map<Object, IDownload> downloads = Collections.synchronizedMap(new HashMap<Object, IDownload>());
    /**
     * Bound to the main looper, so every notifyStatus posted through it runs on the UI thread.
     */
    static Handler handler = new Handler(Looper.getMainLooper());

    PowerManager.WakeLock mWakeLock;

    Context context;

    public File mParentDir;

    /**
     * Creates the lock lazily and makes it non-reference-counted, so a single release frees it
     * however many times it was acquired.
     */
    private void beginWakeLock(Context context) {
        if (mWakeLock == null) {
            final PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, DownloadManager.class.getName());
            mWakeLock.setReferenceCounted(false);
            mWakeLock.acquire();
        } else if (!mWakeLock.isHeld()) {
            mWakeLock.acquire();
        }
    }

    /**
     * Does nothing before beginWakeLock has created the lock; cancel paths pass false once calls
     * is empty.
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

    /**
     * Only the first caller's context is used; later contexts are ignored once INSTANCE exists.
     */
    public static DownloadManager getInstance(Context context) {
        synchronized (DownloadManager.class) {
            if (INSTANCE == null) {
                INSTANCE = new DownloadManager(context);
            }
        }
        return INSTANCE;
    }

    private DownloadManager(Context context) {
        this.context = context.getApplicationContext();
        setupHttpClient();
        mParentDir = new File(GApplication.PATH_PARENT_GAMES);
        if (!mParentDir.exists()) {
            if (mParentDir.mkdirs()) {
                Logger.i("创建文件下载目录成功：" + mParentDir.getAbsolutePath());
            }
        } else {
            Logger.i("文件下载目录：" + mParentDir.getAbsolutePath());
        }
    }

    /**
     * A fixed pool of two threads with an unbounded queue means at most two calls run at once and
     * the rest wait; the pool keeps up to three idle connections for three seconds.
     */
    static void setupHttpClient() {
        mHttpClient = new OkHttpClient.Builder()
                .followRedirects(true)
                .retryOnConnectionFailure(true)
                .dispatcher(new Dispatcher(new ThreadPoolExecutor(2, 2, 3, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>())))
                .connectionPool(new ConnectionPool(3, 3, TimeUnit.SECONDS))
                .build();
    }

    /**
     * A download left in downloads but no longer in calls is not returned.
     */
    public IDownload find(Object tag) {
        return calls.containsKey(tag) ? downloads.get(tag) : null;
    }

    /**
     * If the tag is already active, the existing download is returned and no second request is
     * made; null means no client or an exception while building the request.
     */
    public IDownload put(@NonNull final IDownload download) {
        if (mHttpClient != null) {
            if (calls.containsKey(download.getTag())) {
                return downloads.get(download.getTag());
            }
            try {
                // For a URL ending in /files/game.apk the file is mParentDir/game.apk, so two URLs
                // with the same last segment share one file.
                File mFile = new File(mParentDir, Uri.parse(download.getUrl()).getLastPathSegment());
                FileResponceCallback mCallback = new FileResponceCallback(mFile, download);
                mCallback.setContext(context);

                // If the callback reports 1024 bytes already present, the header is "bytes=1024-",
                // resuming from there.
                Request mRequest = new Request.Builder()
                        .addHeader("Range", "bytes=" + mCallback.getCurrent() + "-")
                        .tag(download.getTag()).get().url(download.getUrl()).build();

                Call call = mHttpClient.newCall(mRequest);
                //notify
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        download.notifyStatus(IDownload.STATUS_PREPARE);
                    }
                });
                // The request tag is the download's tag, so these keys match the containsKey check
                // above.
                calls.put(mRequest.tag(), call);
                downloads.put(mRequest.tag(), download);
                beginWakeLock(context);
                // enqueued last, so a request that ends at once finds its tag and releases the wake lock
                call.enqueue(mCallback);
                return download;
            } catch (Exception e) {
                //ignore
            }
        }
        return null;
    }

    /**
     * Same flow as put(IDownload), but hands downloadID to the callback and posts
     * NewDownloadEvnent once the download is registered.
     */
    public IDownload put(@NonNull final IDownload iDownload, String downloadID) {
        if (mHttpClient != null) {
            if (calls.containsKey(iDownload.getTag())) {
                return downloads.get(iDownload.getTag());
            }
            try {
                File mFile = new File(mParentDir, Uri.parse(iDownload.getUrl()).getLastPathSegment());
                FileResponceCallback mCallback = new FileResponceCallback(mFile, iDownload);
                mCallback.downloadID = downloadID;
                mCallback.setContext(context);

                Request mRequest = new Request.Builder()
                        .addHeader("Range", "bytes=" + mCallback.getCurrent() + "-")
                        .tag(iDownload.getTag()).get().url(iDownload.getUrl()).build();

                Call call = mHttpClient.newCall(mRequest);
                //notify
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        iDownload.notifyStatus(IDownload.STATUS_PREPARE);
                    }
                });
                calls.put(mRequest.tag(), call);
                downloads.put(mRequest.tag(), iDownload);

                Bus.post(new NewDownloadEvnent());

                beginWakeLock(context);
                // enqueued last, so a request that ends at once finds its tag and releases the wake lock
                call.enqueue(mCallback);
                return iDownload;
            } catch (Exception e) {
                //ignore
            }
        }
        return null;
    }

    public boolean isDownloading(Object tag) {
        if (tag == null) {
            return false;
        }
        return calls.containsKey(tag);
    }

    /**
     * The call leaves calls at once, while its download leaves downloads only later in the posted
     * runnable, just before it is told it finished.
     */
    public void cancelByTag(final Object tag) {
        if (calls.containsKey(tag)) {
            calls.remove(tag).cancel();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    downloads.remove(tag).notifyStatus(IDownload.STATUS_FINISH);
                }
            });
        }
        stayAwake(!calls.isEmpty());
    }

    public void cancelAll() {
        // Iterates over a copy of the keys so removing entries from calls does not disturb the
        // loop.
        Set<Object> tags = new HashSet<>(calls.keySet());
        for (final Object tag : tags) {
            calls.remove(tag).cancel();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    downloads.remove(tag).notifyStatus(IDownload.STATUS_FINISH);
                }
            });
        }
        stayAwake(!calls.isEmpty());
    }
}
