/*
 * Streams one HTTP response body into a local file and reports how it goes. The constructor
 * measures any partial file so DownloadManager can request only the remaining bytes. onResponse
 * runs on an OkHttp worker thread: it writes the body, sends throttled progress to the main thread
 * through handler, hands the finished file to IDownload.onAsyncSucceed, and finally unregisters
 * the call. When downloadID is set, headers, sizes, progress and the final status are also written
 * to a download provider row. A failure restores the task's begin status and may show a toast.
 */
package com.elrotro.garden.network.download;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.elrotro.mgarden.exception.ServerException;
import com.elrotro.garden.utils.IOUtils;
import com.elrotro.media.utils.MD5Utils;
import com.elrotro.garden.utils.ToastUtils;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.UnknownHostException;

import okhttp3.Call;
import okhttp3.Response;

public class FileResponceCallback implements okhttp3.Callback {

    protected Context context;

    final static int BUFFER_SIZE = 2048;
    /**
     * In a progress message, arg1 is the total and arg2 is the bytes written so far.
     */
    static int MSG_WHAT_PROGRESS = 0x0110;
    static Uri updateUri = Uri.parse("content://com.elrotro.mgarden.download/download/update");
    static Uri updateProgressUri = Uri.parse("content://com.elrotro.mgarden.download/download/progress");

    /**
     * Id of the provider row. When it is null or empty, every provider write is skipped.
     */
    String downloadID;

    File mFile;
    IDownload download;
    long current = 0;
    boolean append = false;

    /**
     * Bound to the main looper, so onProgress and the posted callbacks run on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_WHAT_PROGRESS) {
                onProgress(msg.arg1, msg.arg2);
            }
        }
    };

    public FileResponceCallback(File file, IDownload download) {
        this.mFile = file;
        this.download = download;
        // A missing or unwritable file leaves current at 0 and append false. The request then
        // starts at byte 0 and the file is overwritten.
        if (mFile.exists() && mFile.canWrite()) {
            this.current = file.length();
            if (this.current > 0) {
                this.append = true;
            }
        }
    }

    public long getCurrent() {
        return current;
    }

    @Override
    public void onFailure(Call call, final IOException e) {
        Logger.i("onFailure:" + e.getMessage());
        if (!TextUtils.isEmpty(downloadID)) {
            ContentValues values = new ContentValues();
            values.put("downloadStatus", IDownload.STATUS_FINISH);
            context.getContentResolver().update(updateUri.buildUpon()
                    .appendPath(downloadID).build(), values, "id=?", new String[]{downloadID});
        }
        // The FINISH posted by cancelByTag is queued on the main looper before the runnable below,
        // so listeners see FINISH (stored as INIT) first and the begin status last.
        DownloadManager.getInstance(context).cancelByTag(call.request().tag());
        //回调
        handler.post(new Runnable() {
            @Override
            public void run() {
                onFailure(e);
            }
        });
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        Logger.d(response.headers());
        ContentValues values = new ContentValues();
        if (!TextUtils.isEmpty(downloadID)) {
            values.clear();
            String eTag = response.header("ETag");
            if (eTag != null) {
                values.put("md5", eTag.replaceAll("\"", ""));
            }
            values.put("mimeType", response.header("Content-Type"));
            values.put("savePath", mFile.getAbsolutePath());
            context.getContentResolver().update(updateUri.buildUpon()
                    .appendPath(downloadID).build(), values, "id=?", new String[]{downloadID});
        }

        //notify
        InputStream is = null;
        FileOutputStream os = null;
        if (download != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    download.notifyStatus(IDownload.STATUS_DOWNLOADING);
                }
            });
        }
        try {
            if (response.isSuccessful()) {
                // Without Content-Range the server sent the whole body, for example a 200 answer
                // to a ranged request, so the file is rewritten from the start. With it, the body
                // follows the bytes already on disk.
                if (TextUtils.isEmpty(response.header("Content-Range"))) {
                    // 不支持断点续传，从头写入
                    append = false;
                    current = 0;
                }
                os = new FileOutputStream(mFile, append);

                is = response.body().byteStream();
                byte[] buffer = new byte[BUFFER_SIZE];
                int cache;

                // Total is the remaining body length plus the bytes on disk. For example, 5000 on
                // disk and a 3000-byte body give 8000. An unknown length (-1) gives current minus
                // one.
                long all = response.body().contentLength() + current;
                if (!TextUtils.isEmpty(downloadID)) {
                    values.put("downloadStatus", IDownload.STATUS_DOWNLOADING);
                    values.put("totalBytes", all);
                    values.put("size", all);
                    context.getContentResolver().update(updateUri.buildUpon()
                            .appendPath(downloadID).build(), values, "id=?", new String[]{downloadID});
                }

                long progress = current;
                long timeStamp = System.currentTimeMillis();
                long timeStampDB = System.currentTimeMillis();

                while (-1 != (cache = is.read(buffer))) {
                    os.write(buffer, 0, cache);
                    progress += cache;
                    // Progress goes to the main thread at most about every 16 ms, and to the
                    // provider about once a second, which bounds the traffic per chunk read.
                    if (System.currentTimeMillis() - timeStamp >= 16) {
                        // Both values are cast to int, so they are exact only up to
                        // Integer.MAX_VALUE bytes.
                        handler.sendMessage(Message.obtain(handler, MSG_WHAT_PROGRESS, (int) all, (int) progress));
                        timeStamp = System.currentTimeMillis();
                    }
                    if (System.currentTimeMillis() - timeStampDB >= 1000) {
                        if (!TextUtils.isEmpty(downloadID)) {
                            values.clear();
                            values.put("downloadStatus", IDownload.STATUS_DOWNLOADING);
                            values.put("currentBytes", progress);
                            context.getContentResolver().update(updateProgressUri.buildUpon()
                                    .appendPath(downloadID).build(), values, "id=?", new String[]{downloadID});
                        }
                        timeStampDB = System.currentTimeMillis();
                    }
                }

                values.clear();
                if (!TextUtils.isEmpty(downloadID)) {
                    values.put("downloadStatus", IDownload.STATUS_SUCCEED);
                    values.put("currentBytes", progress);
                    values.put("totalBytes", all);
                    context.getContentResolver().update(updateUri.buildUpon()
                            .appendPath(downloadID).build(), values, "id=?", new String[]{downloadID});
                }

                // Always sent after the loop, so listeners see progress equal to the total even
                // when the last throttled update was skipped.
                handler.sendMessage(Message.obtain(handler, MSG_WHAT_PROGRESS, (int) all, (int) progress));
                os.flush();

                if (download != null) {
                    // Runs on this worker thread. If it throws, for example because the copy or
                    // unzip failed, the catch reports a failure and onSucceed is never posted.
                    download.onAsyncSucceed(handler, mFile);
                }
                // Posted after onAsyncSucceed's INSTALLING post, so on the main thread SUCCEED
                // follows INSTALLING and the final progress.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onSucceed(mFile);
                    }
                }, 0);
            } else {
                // Non-2xx answers take the same failure path, with a message such as the code and
                // reason phrase.
                onFailure(call, new ServerException(response.code() + ":" + response.message()));
            }
        } catch (Exception ex) {
            onFailure(call, new IOException(ex.getMessage(), ex));
        } finally {
            IOUtils.closeQuietly(is);
            IOUtils.closeQuietly(os);
        }

        // Runs after success and failure alike. After a success, its FINISH arrives after SUCCEED,
        // so a Download ends in INIT and its LibraryViewHolder rows are refreshed. After a
        // failure, the tag is already gone, so only the wake lock is updated.
        DownloadManager.getInstance(context).cancelByTag(call.request().tag());
    }

    public void onProgress(int max, int progress) {
        if (download != null) {
            download.notifyProgress(max, progress);
        }
    }

    public void onSucceed(File file) {
        if (download != null) {
            download.notifyStatus(IDownload.STATUS_SUCCEED);
        }
    }

    /**
     * Toasts are shown only for an unknown host or a server error; other IO errors only restore
     * the status.
     */
    public void onFailure(IOException e) {
        if (download != null) {
            download.notifyStatus(download.getBeginStatus());
        }
        if (e instanceof UnknownHostException) {
            ToastUtils.show("网络不可用，请检查网络设置");
        } else if (e instanceof ServerException) {
            ToastUtils.show("网络异常[" + e.getMessage() + "]");
        }
    }

    void md5(File file, String md5) throws IOException {
        Logger.i("md5--> %s", md5);
        String md5Local = MD5Utils.getMd5ByFile(file).toUpperCase();
        // Compares the uppercase local digest with the uppercase expected value using contains, so
        // the expected value only has to appear somewhere inside it.
        if (md5Local.contains(md5.toUpperCase())) {
            Logger.i("MD5验证成功！");
        } else {
            throw new IOException("MD5 验证失败！");
        }
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
