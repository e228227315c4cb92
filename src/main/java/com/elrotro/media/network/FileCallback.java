/*
 * Serves as the OkHttp callback for one download. It streams the response body into a file at a
 * fixed path, and appends to the existing file when the server replies with a Content-Range
 * header. Progress and status travel as messages to a shared main-thread Handler, which calls the
 * IDownload's notify methods, so views are touched only on the UI thread. After the data is
 * written, download.onAsyncSucceed records it, and then status 8 is posted. Both the finished and
 * failure paths call the optional OnDownloadFinish listener.
 */
package com.elrotro.media.network;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class FileCallback implements Callback {
    static final int BUFFER_SIZE = 2048;
    static final int H_MSG_WHAT_PROGRESS = 1;
    static final int H_MSG_WHAT_NOTIFY_STATUS = 2;
    /**
     * Shared by all callbacks. msg.obj carries the target IDownload, and arg1 and arg2 carry
     * status or max and progress.
     */
    final static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (H_MSG_WHAT_PROGRESS == msg.what) {
                ((IDownload) msg.obj).notifyProgress(msg.arg1, msg.arg2);
            } else if (H_MSG_WHAT_NOTIFY_STATUS == msg.what) {
                ((IDownload)msg.obj).notifyStatus(msg.arg1);
            }
        }
    };
    /**
     * Per-callback throttle timestamp. It starts at 0, so the first chunk read is always reported.
     */
    private long lastTime;
    private IDownload download;
    private String saveFilePath;
    public void setOnDownloadFinish(OnDownloadFinish onDownloadFinish) {
        this.onDownloadFinish = onDownloadFinish;
    }

    OnDownloadFinish onDownloadFinish;

    public FileCallback(String saveFilePath, IDownload download) {
        this.saveFilePath = saveFilePath;
        this.download = download;
    }

    /**
     * Calls the finish listener first, which lets the manager drop the tag, and then posts
     * beginStatus so bound views leave the downloading state.
     */
    @Override
    public void onFailure(Call call, IOException e) {
        if (onDownloadFinish != null) {
            onDownloadFinish.onFinish(download);
        }
        updateStatus(download.getBeginStatus());
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Status 4 is posted as soon as any response arrives. A non-successful response later
        // overwrites it with beginStatus.
        updateStatus(4);
        if (response.isSuccessful()) {
            OutputStream os = null;
            InputStream is = null;
            int startPos = 0;
            File file;
            try {
                boolean isBreakPoint = false;
                file = new File(saveFilePath);
                String breakPoint = response.header("Content-Range");
                // a Content-Range header means the server resumes, so append to the existing file
                if (TextUtils.isEmpty(breakPoint)) {
                    isBreakPoint = false;
                } else {
                    isBreakPoint = true;
                    if (file.exists()) {
                        // For example, with 1000 bytes already on disk and a body contentLength of
                        // 500, total becomes 1500 and progress starts counting from 1000.
                        startPos = (int) file.length();
                    } else {
                        isBreakPoint = true;
                    }
                }
                final long total = startPos + response.body().contentLength();
                os = new FileOutputStream(file, isBreakPoint);
                is = response.body().byteStream();
                byte[] buf = new byte[BUFFER_SIZE];
                int len = 0;
                long current = startPos;
                while ((len = is.read(buf)) != -1) {
                    os.write(buf, 0, len);
                    current += len;
                    if (System.currentTimeMillis() - lastTime >= 16) {// report progress at most every 16 ms
                        updateProgress((int) total, (int) current);
                        lastTime = System.currentTimeMillis();
                    }
                }
                os.flush();
                // Runs after the throttled loop so the final byte count is always reported, even
                // if the last chunk fell inside the 16 ms window.
                updateProgress((int) total, (int) current);
                if (download != null) {
                    download.onAsyncSucceed(handler, file);
                }
                // Posted only after onAsyncSucceed returns, so "finished" means the file is stored
                // and recorded. Through updateStatus it also calls the finish listener.
                updateStatus(8);
            } catch (Exception e) {
                // Any failure during writing or recording, including the IOException from
                // onAsyncSucceed, ends up in onFailure.
                onFailure(call, new IOException(e.getCause()));
            } finally {
                if (os != null) {
                    try
                    {
                        os.close();
                    }catch (IOException e)
                    {}

                }
                if (is != null) {
                    try
                    {
                        is.close();
                    }catch (IOException e)
                    {}

                }
            }
        } else {
            updateStatus(download.getBeginStatus());
        }
    }

    public void updateProgress(int max, int progress) {
        if (null != download) {
            Message msg = Message.obtain();
            msg.what = H_MSG_WHAT_PROGRESS;
            msg.arg1 = max;
            msg.arg2 = progress;
            msg.obj = download;
            handler.sendMessageDelayed(msg, 0);
        }
    }

    /**
     * The finish listener runs synchronously on the calling thread, usually the OkHttp worker,
     * before the status message is queued for the main thread.
     */
    public void updateStatus(int status) {
        if (null != download) {
            // finished (8) or cancelled (16)
            if ((status == 8 || status == 16) && onDownloadFinish != null) {
                onDownloadFinish.onFinish(download);
            }
            Message msg = Message.obtain();
            msg.what = H_MSG_WHAT_NOTIFY_STATUS;
            msg.arg1 = status;
            msg.obj = download;
            handler.sendMessageDelayed(msg, 0);
        }
    }
}
