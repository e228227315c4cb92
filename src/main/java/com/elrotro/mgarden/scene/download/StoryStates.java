package com.elrotro.mgarden.scene.download;

import com.badlogic.gdx.Gdx;
import com.elrotro.mgarden.utils.HashUtils;
import com.elrotro.mgarden.utils.lock.ClassManager;
import com.elrotro.mgarden.utils.lock.LockManager;
import com.elrotro.mgarden.utils.lock.ZipUtils;
import com.elrotro.mgarden.utils.netutils.ClassResult;
import com.elrotro.mgarden.utils.netutils.NetApi;
import com.elrotro.mgarden.utils.platform.Platform;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 课程的下载/购买/锁状态，课程卡片、目录栏和课程按钮共用。
 */
public class StoryStates {

    public enum DownloadState {
        NOT_CAN_DOWNLOAD, // 服务器目录里没有这个课程
        UNBUY, // 未购买
        BUY_UNDOWNLOAD_LOCK, // 已购买，未下载，自然锁
        BUY_UNDOWNLOAD_UNLOCK, // 已购买，未下载，已解锁
        BUY_DOWNLOAD_LOCK, // 已购买，已下载，自然锁
        BUY_DOWNLOAD_UNLOCK_LATEST, // 已购买，已下载，已解锁，是最新版本
        BUY_DOWNLOAD_UNLOCK_NOLATEST, // 已购买，已下载，已解锁，有新版本
        PARENTS_LOCK // 家长锁
    }

    /**
     * One rule for every course entry: the catalogue entry decides whether it can be had at all and
     * whether it is paid (or on the pay whitelist), the lock decides whether it may be opened, and
     * the installed file plus the update flags decide the download part.
     */
    public static DownloadState resolve(ClassResult.ClassInfo info, String className, File installed, LockManager.LockState lock) {
        if (info == null) {
            return DownloadState.NOT_CAN_DOWNLOAD;
        }
        if (info.getIs_pay() != 1 && !PayWhitelist.getInstance().getIds().contains(className)) {
            return DownloadState.UNBUY;
        }
        if (lock == LockManager.LockState.PARENTS_LOCK) {
            return DownloadState.PARENTS_LOCK;
        }
        boolean downloaded = installed != null && installed.exists();
        if (lock == LockManager.LockState.NATURE_LOCK) {
            return downloaded ? DownloadState.BUY_DOWNLOAD_LOCK : DownloadState.BUY_UNDOWNLOAD_LOCK;
        }
        if (!downloaded) {
            return DownloadState.BUY_UNDOWNLOAD_UNLOCK;
        }
        return info.getZip_update() != 1 && info.getDex_update() != 1
                ? DownloadState.BUY_DOWNLOAD_UNLOCK_LATEST : DownloadState.BUY_DOWNLOAD_UNLOCK_NOLATEST;
    }

    /** Told on the GL thread whether a class download ended with the class installed. */
    public interface Installed {
        void done(boolean ok);
    }

    /** The catalogue entry of the class among the lessons of type, null when the catalogue lacks it. */
    public static ClassResult.ClassInfo classInfo(ClassManager.ClassType type, String className) {
        Map<String, ClassResult.ClassInfo> lessons = ClassManager.getInstance().getLessonMap(type);
        return lessons == null ? null : lessons.get(className);
    }

    /** The class's code as the app keeps it once downloaded: classes/&lt;name&gt;/&lt;name&gt;.dex. */
    public static File installed(String className) {
        return new File(Platform.get().getAppManager().getAbsPath() + "classes" + File.separator + className + File.separator + className + ".dex");
    }

    /**
     * Downloads the class package (or only its dex when nothing else changed), unpacks it into
     * classes/&lt;name&gt;/ and marks the catalogue entry as current, then tells done on the GL
     * thread whether the class is installed. Returns the download (to cancel), null when the
     * catalogue lacks the class.
     */
    public static okhttp3.Call download(final ClassManager.ClassType type, final String className, final Installed done) {
        final ClassResult.ClassInfo info = classInfo(type, className);
        if (info == null) {
            return null;
        }
        final File dex = installed(className);
        final boolean dexOnly = info.getZip_update() != 1 && info.getDex_update() == 1 && dex.getParentFile().exists();
        final String url = dexOnly ? info.getDex_url() : info.getZip_url();
        final File target = new File(Platform.get().getAppManager().getCachePath() + className + File.separator
                + HashUtils.md5(url) + (dexOnly ? ".dex" : ".zip"));
        return NetApi.downloadResumable(url, target, new NetApi.DownloadListener2() {
            @Override
            public void onSuccess(okhttp3.Call call, File file) {
                if (dexOnly) {
                    finished((!dex.exists() || dex.delete()) && file.renameTo(dex));
                    return;
                }
                ZipUtils.unzipFile(file, dex.getParentFile(), true, new ZipUtils.ProgressCallback() {
                    @Override
                    public void onFinish() {
                        ZipUtils.deleteDir(target.getParentFile());
                        finished(true);
                    }

                    @Override
                    public void onError(String error) {
                        ZipUtils.deleteDir(target.getParentFile());
                        finished(false);
                    }
                });
            }

            @Override
            public void onFailure2(okhttp3.Call call, String response) {
                finished(false);
            }

            private void finished(final boolean ok) {
                if (ok) {
                    info.setZip_update(0);
                    info.setDex_update(0);
                    ClassManager.getInstance().updateCacheEntry(type, className, false);
                }
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        done.done(ok);
                    }
                });
            }
        });
    }

    /**
     * Lock of a numbered class from the progress level: classes up to one past the highest
     * completed class are open, later ones wait for the earlier ones.
     */
    public static LockManager.LockState lockOf(int classNumber, int progressLevel) {
        return classNumber <= progressLevel + 1 ? LockManager.LockState.UNLOCK : LockManager.LockState.NATURE_LOCK;
    }

    /**
     * Highest completed chapter ("ch3" gives 3) of one class in the progress map, 0 when none.
     */
    public static int latestChapter(Map<String, List<Map<String, String>>> progress, String className) {
        int latest = 0;
        if (progress == null || className == null) {
            return latest;
        }
        List<Map<String, String>> chs = progress.get("chs");
        if (chs == null) {
            return latest;
        }
        for (Map<String, String> ch : chs) {
            if (className.equalsIgnoreCase(ch.get("u_cls_id")) && "1".equals(ch.get("u_ch_is_comp"))) {
                String chId = ch.get("u_ch_id");
                try {
                    latest = Math.max(latest, Integer.parseInt(chId.substring(2)));
                } catch (Exception ignored) {
                }
            }
        }
        return latest;
    }

    /**
     * Number at the end of a class name: "l00ma012" gives 12.
     */
    public static int numberOf(String className) {
        try {
            return Integer.parseInt(className.substring(className.length() - 3));
        } catch (Exception e) {
            return 0;
        }
    }
}
