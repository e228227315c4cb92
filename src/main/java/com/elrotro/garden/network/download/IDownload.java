/*
 * Contract between download tasks and the views showing them: status codes, progress and status
 * notification, listener binding, tag and URL identity, and a hook run on the worker thread once
 * the file is fully written.
 */
package com.elrotro.garden.network.download;

import android.os.Handler;
import android.support.annotation.NonNull;

import java.io.File;
import java.io.IOException;

public interface IDownload {

    int STATUS_INIT = 0;
    int STATUS_PREPARE = 1;
    int STATUS_DOWNLOADING = 2;
    int STATUS_SUCCEED = 3;
    int STATUS_FINISH = 4;
    int STATUS_INSTALLING = 5;
    int STATUS_UPGRADE = 6;
    int STATUS_COMPLETE = 7;

    void notifyProgress(int max, int progress);

    void notifyStatus(int status);

    int getBeginStatus();

    void bindView(IDownload download);

    void setTag(Object tag);

    Object getTag();

    void setUrl(String url);

    String getUrl();

    void onAsyncSucceed(@NonNull Handler handler, @NonNull File file) throws IOException;
}
