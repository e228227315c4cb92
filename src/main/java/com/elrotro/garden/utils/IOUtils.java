/*
 * Static file helpers that close streams and cursors quietly, copy a stream into a file, extract a
 * zip archive into a folder, delete files recursively, and read a cached JSON file into an object.
 * unZip relies on resolveEntry to map each entry name to a file inside the target folder, and on
 * closeQuietly to release every entry stream and the archive. readCachedRequest uses the shared
 * executor to read and parse in the background. It then uses the main-thread handler to hand the
 * result or error to the caller on the UI thread.
 */
package com.elrotro.garden.utils;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;

import com.google.common.io.ByteSource;
import com.google.common.io.Closeables;
import com.google.common.io.Files;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.gson.Gson;
import com.elrotro.garden.GApplication;
import com.orhanobut.logger.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * IOUtils has some functions to do io operation
 */
public class IOUtils {

    /**
     * Wraps the platform's shared AsyncTask thread pool so that submitted tasks return
     * ListenableFutures, which callbacks can be attached to.
     */
    static ListeningExecutorService mExecutorService = MoreExecutors.listeningDecorator((ExecutorService)
            AsyncTask.THREAD_POOL_EXECUTOR);

    /**
     * Bound to the main looper; readCachedRequest posts its callbacks through it so they run on
     * the UI thread.
     */
    static Handler H = new Handler(Looper.getMainLooper());

    private IOUtils() {
        //no instance
    }

    /**
     * Chunk size for writeFile's copy loop; unZip uses its own 1024-byte buffer instead.
     */
    static int BUFFER_SIZE = 2048;

    /**
     * Any Throwable from close is swallowed, so a call in a finally block cannot replace the
     * exception already being thrown; null is a no-op.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable ignored) {

            }
        }
    }

    /**
     * Same quiet close for a Cursor, which is handled by its own overload here.
     */
    public static void closeQuietly(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Copies in BUFFER_SIZE chunks until read returns -1; only the output stream is closed here,
     * so the caller still owns and must close the input stream.
     */
    public static void writeFile(@Nullable InputStream is, @Nullable File file) throws IOException {
        FileOutputStream os = null;
        try {
            byte[] buffer = new byte[BUFFER_SIZE];
            int n;
            os = new FileOutputStream(file);
            while (-1 != (n = is.read(buffer))) {
                os.write(buffer, 0, n);
            }
            os.flush();
        } finally {
            // Closeables.close with swallow set to true suppresses an IOException from close, so a
            // failed close does not mask an error from the copy.
            Closeables.close(os, true);
        }
    }

    /**
     * 解压缩一个文件
     *
     * @param zipFile    压缩文件
     * @param folderPath 解压缩的目标目录
     * @return 是否解压成功
     */
    @SuppressWarnings("rawtypes")
    public static final boolean unZip(File zipFile, File folderPath) {
        ZipFile zf = null;
        try {
            zf = new ZipFile(zipFile);
            Enumeration entries = zf.entries();
            ZipEntry entry;
            while (entries.hasMoreElements()) {
                entry = (ZipEntry) entries.nextElement();
                // A directory entry only creates its folder; an existing directory is left as is,
                // and a failed mkdirs aborts the whole extraction.
                if (entry.isDirectory()) {
                    File current = resolveEntry(folderPath, entry.getName());
                    if ((!current.exists() || !current.isDirectory()) && !current.mkdirs()) {
                        throw new IOException("\u521b\u5efa\u76ee\u5f55\u5931\u8d25\uff01");
                    }
                    continue;
                }
                // The entry stream is opened before the path check, so it is closed explicitly
                // when resolveEntry rejects the name.
                BufferedInputStream bis = new BufferedInputStream(zf.getInputStream(entry));
                File entryFile;
                try {
                    entryFile = resolveEntry(folderPath, entry.getName());
                } catch (IOException e) {
                    closeQuietly(bis);
                    throw e;
                }
                // Missing parents are created, because an archive may list a file before its
                // directory entry, or with no directory entry at all.
                File parent = entryFile.getParentFile();
                if (parent != null && !parent.exists()) {
                    if (!parent.mkdirs()) {
                        throw new IOException("\u521b\u5efa\u76ee\u5f55\u5931\u8d25\uff01");
                    }
                }

                BufferedOutputStream bufferedOutputStream = null;
                try {
                    FileOutputStream fos = new FileOutputStream(entryFile);
                    bufferedOutputStream = new BufferedOutputStream(fos, 1024);
                    byte[] buffer = new byte[1024];
                    int count = 0;
                    // Copies in 1024-byte chunks; both streams are closed in the finally block
                    // whether the copy succeeds or throws.
                    while ((count = bis.read(buffer, 0, buffer.length)) != -1) {
                        bufferedOutputStream.write(buffer, 0, count);
                    }
                    bufferedOutputStream.flush();
                } catch (IOException e) {
                    throw e;
                } finally {
                    closeQuietly(bufferedOutputStream);
                    closeQuietly(bis);
                }
            }
            // Reached only after every entry is extracted; any IOException is logged and becomes
            // false instead, and the archive is closed in both cases.
            return true;
        } catch (IOException e) {
            Logger.i("\u89e3\u538b%s\u5931\u8d25\uff1a%s", zipFile.getAbsolutePath(), e.getMessage());
        } finally {
            closeQuietly(zf);
        }
        return false;
    }

    /**
     * Compares canonical paths, which resolve ".." and links. Example: folder /data/out with name
     * "../x" resolves to /data/x, which neither equals /data/out nor starts with /data/out/, so it
     * throws. Appending the separator stops a sibling such as /data/out2 from passing a bare
     * prefix test.
     */
    private static File resolveEntry(File folderPath, String name) throws IOException {
        File entryFile = new File(folderPath.getPath() + File.separator + name);
        String basePath = folderPath.getCanonicalPath();
        String entryPath = entryFile.getCanonicalPath();
        if (!entryPath.equals(basePath) && !entryPath.startsWith(basePath.endsWith(File.separator)
                ? basePath : basePath + File.separator)) {
            throw new IOException("Entry is outside of the target dir: " + name);
        }
        return entryFile;
    }

    /**
     * Deletes depth-first, children before the directory, so that the directory is empty when it
     * is deleted. The result reflects only the top-level delete, and it is false for null or a
     * missing file.
     */
    public static boolean deleteFile(File file) {
        if (file != null && file.exists()) {
            if (file.isDirectory()) {
                for (File child : file.listFiles()) {
                    deleteFile(child);
                }
            }
            return file.delete();
        }
        return false;
    }

    /**
     * 读取已缓存的网络请求结果
     * @param cachedKey key值
     * @param clazz class
     * @param callback 回调接口
     */
    public static <E> ListenableFuture<E> readCachedRequest(final String cachedKey, final Class<E> clazz, final FutureCallback<E> callback) {
        // Runs on the pool: reads the file named cachedKey in the app cache directory as UTF-8 and
        // parses it with Gson into clazz.
        ListenableFuture<E> mListenableFuture = mExecutorService.submit(new Callable<E>() {
            @Override public E call() throws Exception {
                ByteSource mByteSource = Files.asByteSource(new File(GApplication.instance.getCacheDir()
                        .getAbsolutePath() + File.separator + cachedKey));
                return new Gson().fromJson(mByteSource.asCharSource(Charset.forName("UTF-8")).read(), clazz);
            }
        });
        // directExecutor runs this listener on whichever thread completes the future, and posting
        // to H then moves the caller's callback onto the main thread. A missing file or bad JSON
        // reaches onFailure.
        Futures.addCallback(mListenableFuture, new FutureCallback<E>() {
            @Override public void onSuccess(@Nullable final E result) {
                H.post(new Runnable() {
                    @Override public void run() {
                        callback.onSuccess(result);
                    }
                });
            }

            @Override public void onFailure(final Throwable t) {
                H.post(new Runnable() {
                    @Override public void run() {
                        callback.onFailure(t);
                    }
                });
            }
        }, MoreExecutors.directExecutor());
        // The returned future lets the caller cancel or block on get; the callback is still
        // delivered through H.
        return mListenableFuture;
    }

}
