package com.elrotro.media.network;

import android.os.Handler;

import java.io.File;
import java.io.IOException;

/**
 * A download and the views that show it. Status values are those of android.app.DownloadManager:
 * 1 pending, 2 running, 4 paused, 8 successful (downloaded), 16 failed or cancelled.
 */
public interface IDownload {

    void notifyProgress(int max, int progress);

    void notifyStatus(int status);

    int getBeginStatus();

    void bindView(IDownload view);

    void setTag(Object tag);

    Object getTag();

    void setUrl(String url);

    String getUrl();

    /**
     * Called on the download thread once the whole body is in file.
     */
    void onAsyncSucceed(Handler handler, File file) throws IOException;
}
