/*
 * Keeps a downloaded prop resource package up to date. requestUpdate sends the recorded
 * propVersion, or 0 when the recorded propPath directory is missing, and syncs the returned prop
 * configs and logs. If a newer package is offered, downloadZip fetches it into propZip/ and
 * installProp extracts it into a propRes directory named by a hash of its URL and version. The
 * settings preferences hold propVersion, propPath and propPathOld; each install moves the previous
 * path into propPathOld, and the next construction deletes it. Failed queries and downloads retry
 * through one shared Timer with growing delays.
 */
package com.elrotro.mgarden.utils.lock;

import com.alibaba.fastjson.JSONObject;
import com.elrotro.mgarden.data.PropResBean;
import com.elrotro.mgarden.data.PropResourceResponseBean;
import com.elrotro.mgarden.utils.HashUtils;
import com.elrotro.mgarden.utils.netutils.NetApi;
import com.elrotro.mgarden.utils.netutils.UserInfo;
import com.elrotro.mgarden.utils.platform.Platform;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class PropResourceManager {
    private static PropResourceManager instance;

    private Timer timer;

    /**
     * Never reset, so failures accumulate across every download on this instance.
     */
    private int downloadRetries;

    /**
     * Never reset either, so the ten-attempt limit spans all update requests made by this
     * instance.
     */
    private int queryRetries;

    private Call downloadCall;

    /**
     * Creates the instance on the first call, and creating it runs the cleanup in the constructor.
     */
    public static PropResourceManager getInstance() {
        if (instance == null) {
            synchronized (PropResourceManager.class) {
                instance = new PropResourceManager();
            }
        }
        return instance;
    }

    /**
     * Every new instance, not just the singleton, runs the cleanup.
     */
    public PropResourceManager() {
        cleanOldProps();
    }

    /**
     * 清除旧的道具资源目录和已下载的道具压缩包
     */
    void cleanOldProps() {
        final String oldPath = PreferenceStore.getSettingsPreferences().getString("propPathOld", "");
        // If the current path equals the old one (ignoring case, including both empty), only the
        // marker is cleared. Otherwise an existing old directory is deleted on the executor, and
        // the marker is cleared only if that succeeds, so a failed deletion is attempted again at
        // the next construction.
        if (PreferenceStore.getSettingsPreferences().getString("propPath", "").equalsIgnoreCase(oldPath)) {
            PreferenceStore.getSettingsPreferences().putString("propPathOld", "").flush();
        } else if (null != oldPath && 0 != oldPath.length() && new File(oldPath).exists()) {
            AdManager.executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (ZipUtils.deleteRecursively(new File(oldPath))) {
                        PreferenceStore.getSettingsPreferences().putString("propPathOld", "").flush();
                    }
                }
            });
        }
        AdManager.executor.execute(new Runnable() {
            @Override
            public void run() {
                // Leftover downloaded archives are always wiped at construction, whatever state
                // they were left in.
                ZipUtils.deleteRecursively(new File(Platform.get().getAppManager().getAbsPath() + File.separator + "propZip" + File.separator));
            }
        });
    }

    /**
     * 在计时器上延迟执行任务
     * @param delay 距离执行任务的等待时间 (毫秒单位)
     * @param task 要执行的任务
     */
    private void scheduleRetry(long delay, TimerTask task) {
        // The class lock is shared with cancelTimer because retries are scheduled from network
        // callback threads.
        synchronized (PropResourceManager.class) {
            if (null == timer) {
                timer = new Timer("PropResourceManagerTimer");
            }
            timer.schedule(task, delay);
        }
    }

    void cancelTimer() {
        synchronized (PropResourceManager.class) {
            if (null != timer) {
                // A cancelled Timer accepts no new tasks, so it is dropped and scheduleRetry
                // creates a fresh one.
                timer.cancel();
                timer = null;
            }
        }
    }

    public void requestUpdate() {
        // Without a logged-in uid no request is made and no retry is scheduled.
        if (null == UserInfo.get() || null == UserInfo.get().getUid() || 0 == UserInfo.get().getUid().length()) {
            return;
        }
        final float localCurrentVersion = PreferenceStore.getSettingsPreferences().getFloat("propVersion", 0);
        final String propPath = PreferenceStore.getSettingsPreferences().getString("propPath", "");
        final Map<String, String> params = new HashMap<String, String>();
        // Example: with propVersion 1.5 and an existing propPath this sends "1.5"; with an empty
        // or deleted propPath it sends "0", so the server treats the client as having nothing.
        params.put("clientVersion", "" + (!new File(propPath).exists() ? 0 : localCurrentVersion));
        params.put("uid", "" + UserInfo.get().getUid());
        params.put("token", "" + UserInfo.get().getToken());
        // The endpoint is chosen by whether NetApi.baseUrl contains the given host.
        NetApi.enqueueRequest((NetApi.baseUrl.contains("www.vendor-site.example")
                        ? "http://growth.vendor-api.example:8500/growth/downloadZipUrl"
                        : "http://10.0.1.75:8500/growth/downloadZipUrl"),
                params, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        ++queryRetries;
                        if (queryRetries < 10) {
                            // The delay grows linearly: 10 s after the first failure, 20 s after
                            // the second, up to 90 s after the ninth; the tenth failure cancels
                            // the timer instead.
                            scheduleRetry(10000 * queryRetries, new TimerTask() {
                                @Override
                                public void run() {
                                    requestUpdate();
                                }
                            });
                        } else {
                            cancelTimer();
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        if (response.isSuccessful()) {
                            try {
                                PropResourceResponseBean propResourceResponseBean = JSONObject.parseObject(response.body().string(), PropResourceResponseBean.class);
                                if (null != propResourceResponseBean && 1 == propResourceResponseBean.getResult()) {
                                    // Configs and logs are synced on every successful response,
                                    // before deciding whether to download.
                                    Platform.get().getAppManager().syncPropConfigAndLog(propResourceResponseBean.getInfo().getPropConfigs(),
                                            propResourceResponseBean.getInfo().getPropLogs());
                                    // A package is fetched only when a zip URL is present and
                                    // either the local directory is missing or the server version
                                    // is strictly higher.
                                    if (null != propResourceResponseBean.getInfo().getZipUrl()
                                            && (!new File(propPath).exists()
                                            || propResourceResponseBean.getInfo().getZipUrl().getClientVersion() > localCurrentVersion)) {
                                        downloadZip(propResourceResponseBean.getInfo().getZipUrl());
                                    } else {
                                        cancelTimer();
                                    }
                                } else {
                                    cancelTimer();
                                }
                            } catch (Exception e) {
                                cancelTimer();
                            }
                        } else {
                            cancelTimer();
                        }
                    }
                });
    }

    static void cancelCall(Call call) {
        if (null != call) {
            try {
                call.cancel();
            } catch (Exception ignore) {
            }
        }
    }

    void downloadZip(final PropResBean bean) {
        if (null == bean || null == bean.getZipUrl() || 0 == bean.getZipUrl().length())
            return;

        // Any earlier in-flight download is cancelled, so only one downloadCall is active at a
        // time.
        cancelCall(downloadCall);
        // The archive name hashes the URL concatenated with the float version, for example the URL
        // followed by "2.0".
        final File zipFile = new File(Platform.get().getAppManager().getAbsPath() + File.separator + "propZip" + File.separator +
                HashUtils.md5(bean.getZipUrl() + bean.getClientVersion()));
        downloadCall = NetApi.download(bean.getZipUrl(), zipFile, new NetApi.DownloadListener2() {
            @Override
            public void onSuccess(Call call, File file) {
                installProp(bean, file);
            }

            @Override
            public void onFailure2(Call call, String err) {
                // This deletes the whole propZip directory, not just this archive.
                ZipUtils.deleteRecursively(zipFile.getParentFile());
                ++downloadRetries;
                if (downloadRetries < 4) {
                    // Delays of 5, 10 and 15 s for retries one to three; the fourth failure stops
                    // without cancelling the timer.
                    scheduleRetry(downloadRetries * 5000, new TimerTask() {
                        @Override
                        public void run() {
                            downloadZip(bean);
                        }
                    });
                }
            }
        });
    }

    void installProp(final PropResBean bean, final File zipFile) {
        // No separator between "propRes" and the hash, so the directory name is propRes
        // immediately followed by the hash.
        final File propDir = new File(Platform.get().getAppManager().getAbsPath() + File.separator + "propRes" +
                HashUtils.md5(bean.getZipUrl() + bean.getClientVersion()));
        ZipUtils.unzipFile(zipFile, propDir, true, new ZipUtils.ProgressCallback() {
            @Override
            public void onFinish() {
                try {
                    String oldPath = PreferenceStore.getSettingsPreferences().getString("propPath", "");
                    // Preferences change only after a successful extraction, so a failed one
                    // leaves the previous version in use. The replaced path is kept for cleanup at
                    // the next construction.
                    PreferenceStore.getSettingsPreferences()
                            .putFloat("propVersion", bean.getClientVersion())
                            .putString("propPath", propDir.getAbsolutePath())
                            .putString("propPathOld", oldPath)
                            .flush();
                } catch (Exception ignore) {
                } finally {
                    // Runs even if saving the preferences threw, so the archive is always removed
                    // and pending retries are dropped.
                    ZipUtils.deleteRecursively(zipFile.getParentFile());
                    cancelTimer();
                }
            }

            @Override
            public void onError(String err) {
                ZipUtils.deleteRecursively(zipFile.getParentFile());
                cancelTimer();
            }
        });
    }
}
