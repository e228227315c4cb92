/*
 * Static helpers for closing resources quietly and for keeping API responses as UTF-8 JSON files
 * in the app's cache directory. readCache and writeCache build the same path, the cache dir plus a
 * separator plus the given name. Writing a file and reading it back with the same name therefore
 * round-trips a response through Gson. The class also holds a buffer size, a Guava listening
 * executor and a main-thread handler for shared use.
 */
package com.elrotro.appstore.pb.util;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.google.common.util.concurrent.MoreExecutors;
import com.google.gson.Gson;
import com.elrotro.appstore.pb.base.AppContext;
import com.elrotro.appstore.pb.model.ApiResponse;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;

public class FileCache {

    private static Gson gson = new Gson();

    /**
     * Skips null and swallows any Throwable from close, so it can run in finally blocks without
     * hiding an earlier exception.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Throwable unused) {
        }
    }

    public static void closeCursor(Cursor cursor) {
        try {
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable unused) {
        }
    }

    /**
     * Throws IOException when the file is missing or unreadable; Gson maps the JSON onto cls.
     */
    public static <E> E readCache(String filename, Class<E> cls) throws IOException {
        return gson.fromJson(com.google.common.io.Files.asByteSource(new File(AppContext.context.getCacheDir().getAbsolutePath() + File.separator + filename)).asCharSource(Charset.forName("utf-8")).read(), cls);
    }

    public static void writeCache(final String fileName, final ApiResponse response) {
        try {
            // Only a response whose result is 1 is written, replacing any earlier file; any other
            // result leaves the existing cache untouched. Exceptions are printed, not thrown.
            if (1 == response.getResult()) {
                com.google.common.io.Files.write(gson.toJson(response).getBytes(Charset.forName("utf-8")), new File(AppContext.context.getCacheDir().getAbsolutePath() + File.separator + fileName));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 16 × 128 = 2048.
     */
    static int bufferSize = 16 * 128;

    /**
     * Wraps AsyncTask's shared thread pool as a Guava ListeningExecutorService; the cast works
     * because that pool is an ExecutorService at runtime.
     */
    static com.google.common.util.concurrent.ListeningExecutorService executor = MoreExecutors.listeningDecorator((ExecutorService) AsyncTask.THREAD_POOL_EXECUTOR);

    static Handler mainHandler = new Handler(Looper.getMainLooper());

}
