/*
 * A singleton that provides lyric files cached under the app's external "Lyric" directory, each
 * named by the MD5 of its URL. loadLyric registers the listener through a weak reference. If the
 * file already exists it notifies listeners at once; otherwise it downloads the file through a
 * one-thread OkHttp client. The download converts GB2312 text to UTF-8 in a temporary file and
 * renames it into place. Most outcomes are sent to every registered listener, not only the one
 * that asked; a network failure reaches only the requesting listener.
 */
package com.elrotro.appstore.pb.util;

import android.content.Context;
import android.text.TextUtils;

import com.elrotro.appstore.pb.base.AppContext;
import com.elrotro.media.utils.MD5Utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.Util;

public class LyricLoader {

    public interface LyricListener {
        void onLyricReady(File lyricFile);

        void onLyricError(Exception e);
    }

    /**
     * The dispatcher runs on a single-thread pool with an unbounded queue, so downloads run one at
     * a time in order; the idle thread ends after 60 seconds.
     */
    static OkHttpClient client = new OkHttpClient.Builder()
            .dispatcher(new Dispatcher(new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                    Util.threadFactory("OkHttp Dispatcher", false)))).build();

    static LyricLoader instance;

    /**
     * Creation is synchronized on the class; only the first caller's context is used, and only to
     * create the directory.
     */
    public static LyricLoader getInstance(Context context) {
        synchronized (LyricLoader.class) {
            if (instance == null) {
                instance = new LyricLoader(context);
            }
        }
        return instance;
    }

    private LyricLoader(Context context) {
        // The constructor only makes sure the directory exists; later paths are rebuilt from
        // AppContext.context.
        File dir = new File(context.getExternalFilesDir("Lyric").getAbsolutePath() + File.separator);
        dir.mkdirs();
    }

    /**
     * WeakReference uses identity equality, so adding the same listener twice gives two entries.
     * Cleared references are skipped when notifying but stay in the set.
     */
    final Set<WeakReference<LyricListener>> listeners
            = Collections.synchronizedSet(new HashSet<WeakReference<LyricListener>>());

    /**
     * Callbacks run on the OkHttp dispatcher thread, so listeners are called off the main thread.
     */
    void downloadLyric(final String url, final LyricListener listener) {
        Request request = new Request.Builder().url(url).get().build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure goes only to the listener passed in, and a null listener means
                // nobody hears about it.
                if (listener != null) {
                    listener.onLyricError(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A non-successful HTTP status notifies no listener.
                if (response.isSuccessful()) {
                    BufferedReader reader = null;
                    BufferedWriter writer = null;
                    try {
                        // Writing to a "_temp" sibling first means the final path, which loadLyric
                        // tests for existence, never holds a half-written file.
                        File file = new File(AppContext.context.getExternalFilesDir("Lyric").getAbsolutePath() + File.separator + MD5Utils.MD5(url));
                        File fileTemp = new File(AppContext.context.getExternalFilesDir("Lyric").getAbsolutePath() + File.separator + MD5Utils.MD5(url) + "_temp");

                        // readLine strips line terminators, so each line is rewritten with "\n";
                        // CRLF input ends up with LF line endings.
                        reader = new BufferedReader(new InputStreamReader(response.body().byteStream(), "gb2312"));
                        String line;

                        writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileTemp), "UTF-8"));
                        while ((line = reader.readLine()) != null) {
                            line += "\n";
                            writer.write(line);
                        }
                        writer.flush();

                        //读取完 修改文件名称 副本更新至目标文件
                        if (fileTemp.renameTo(file)) {
                            for (WeakReference<LyricListener> reference : listeners) {
                                if (reference.get() != null) {
                                    reference.get().onLyricReady(file);
                                }
                            }
                        } else {
                            for (WeakReference<LyricListener> reference : listeners) {
                                if (reference.get() != null) {
                                    reference.get().onLyricError(new Exception("rename fail!"));
                                }
                            }
                        }

                    } catch (Exception e) {
                        for (WeakReference<LyricListener> reference : listeners) {
                            if (reference.get() != null) {
                                reference.get().onLyricError(e);
                            }
                        }
                    } finally {
                        // Both streams are closed whatever the outcome; the writer was already
                        // flushed on success.
                        FileCache.closeQuietly(reader);
                        FileCache.closeQuietly(writer);
                    }
                }
            }
        });
    }

    /**
     * Each non-matching entry resets reference to null, so after the loop it is non-null only when
     * a live entry equal to listener was found. Only that first match is removed.
     */
    public void removeListener(LyricListener listener) {
        if (listener != null) {
            WeakReference reference = null;
            Set<WeakReference<LyricListener>> set = listeners;
            Iterator<WeakReference<LyricListener>> iterator = set.iterator();
            while (iterator.hasNext()) {
                reference = iterator.next();
                if (reference.get() != null) {
                    if (listener.equals(reference.get())) {
                        break;
                    }
                }
                reference = null;
            }
            if (reference != null) {
                listeners.remove(reference);
            }
        }
    }

    /**
     * Synchronized on the instance. The listener is added before the cache check, so it is
     * included in the immediate notification, which runs synchronously on the caller's thread when
     * the file exists.
     */
    public synchronized void loadLyric(String url, LyricListener listener) {
        File file = new File(AppContext.context.getExternalFilesDir("Lyric").getAbsolutePath() + File.separator + MD5Utils.MD5(url));
        if (listener != null) {
            listeners.add(new WeakReference<LyricListener>(listener));
        }
        if (file.exists()) {
            for (WeakReference<LyricListener> reference : listeners) {
                if (reference.get() != null) {
                    reference.get().onLyricReady(file);
                }
            }
        } else {
            // An empty or null URL reports an error to every registered listener instead of
            // downloading.
            if (!TextUtils.isEmpty(url)) {
                downloadLyric(url, listener);
            } else {
                for (WeakReference<LyricListener> reference : listeners) {
                    if (reference.get() != null) {
                        reference.get().onLyricError(new Exception("url is null"));
                    }
                }
            }
        }
    }
}
