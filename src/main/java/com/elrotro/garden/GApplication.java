/*
 * Runs app-wide setup only in the main process: image loading, a cached login token kept in step
 * with shared preferences, a static map of lesson download records copied from a content provider,
 * and cancelling downloads on mobile networks. Provider change notifications call refreshRecord,
 * which rebuilds RECORD on a pool thread and then posts a RecordUpdateEvent on the main thread. On
 * the startup refresh it also reads the cached "common" lesson and passes it to downloadCommon,
 * which compares versions against RECORD to queue a zip or dex download. saveCommon writes a newer
 * common bean to the cache file so a later startup can make that comparison.
 */
package com.elrotro.garden;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.elrotro.garden.bean.GetKernelNumResponceBean;
import com.elrotro.garden.bean.LessonBean;
import com.elrotro.garden.bean.RecordBean;
import com.elrotro.garden.bus.Bus;
import com.elrotro.garden.bus.RecordUpdateEvent;
import com.elrotro.garden.db.ClazzColumns;
import com.elrotro.garden.network.Network;
import com.elrotro.garden.network.TextResponceCallback;
import com.elrotro.garden.network.download.DexDownload;
import com.elrotro.garden.network.download.DownloadManager;
import com.elrotro.garden.network.download.ZipDownload;
import com.elrotro.garden.ui.MainActivity;
import com.elrotro.garden.utils.AsyncTask;
import com.elrotro.garden.utils.IOUtils;
import com.elrotro.garden.utils.PreferencesUtils;
import com.elrotro.garden.utils.SystemUtils;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class GApplication extends MultiDexApplication implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Set in onCreate and used by getWheatNumber and downloadCommon as their Context, so those
     * must not run before onCreate.
     */
    public static GApplication instance;
    /**
     * Keyed by class id (the provider's pkgName column); synchronized because pool threads fill
     * it; refreshRecord clears it before refilling, so a reader can briefly see it empty or partly
     * filled.
     */
    public static Map<String, RecordBean> RECORD = Collections.synchronizedMap(new HashMap<String, RecordBean>());
    static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Empty until onCreate; afterwards it ends with a separator, like
     * ".../Documents/ElrotroGames/".
     */
    public static String PATH_PARENT_GAMES = "";
    /**
     * Only logout reads it; if it is null or its activity has been collected, logout clears
     * preferences without starting MainActivity.
     */
    public WeakReference<Activity> mTopActivity;
    /**
     * Volatile because readCommon and saveCommon assign it on pool threads while saveCommon
     * compares against it on its caller's thread.
     */
    public volatile LessonBean mCommon;
    public static boolean isGuide;
    /**
     * Any notification on the insert, delete or update URIs rebuilds RECORD without reading the
     * common lesson again.
     */
    ContentObserver mContentObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            refreshRecord(false);
        }

    };
    /**
     * Copy of SP_TOKEN_KEY, loaded in onCreate and refreshed by the preference listener; isLogin
     * depends on it alone.
     */
    private String token;
    BroadcastReceiver mConnectivityListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mActiveNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
                // With no active network, or one that is unavailable, nothing is cancelled.
                if (mActiveNetworkInfo != null && mActiveNetworkInfo.isAvailable()) {
                    int mActiveNetworkType = mActiveNetworkInfo.getType();
                    // Stop all downloads once the device is on a mobile network
                    switch (mActiveNetworkType) {
                        // Only the mobile network types cancel downloads; Wi-Fi and other types
                        // leave queued downloads running.
                        case ConnectivityManager.TYPE_MOBILE:
                        case ConnectivityManager.TYPE_MOBILE_DUN:
                        case ConnectivityManager.TYPE_MOBILE_HIPRI:
                        case ConnectivityManager.TYPE_MOBILE_MMS:
                        case ConnectivityManager.TYPE_MOBILE_SUPL:
                            DownloadManager.getInstance(context).cancelAll();
                            break;
                    }
                }
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        PATH_PARENT_GAMES = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + File.separator + "ElrotroGames" + File.separator;
        // All setup below runs only when the process name equals the package id; any other process
        // gets only the path and the logger.
        if (TextUtils.equals("com.elrotro.mgarden", SystemUtils.getCurProcessName(this))) {
            Fresco.initialize(this);
            token = PreferencesUtils.getString(this, "SP_TOKEN_KEY");
            PreferencesUtils.registerSharedPreferenceChangeListener(this, this);
            getContentResolver().registerContentObserver(ClazzColumns.URI_INSERT, true, mContentObserver);
            getContentResolver().registerContentObserver(ClazzColumns.URI_DELETE, true, mContentObserver);
            getContentResolver().registerContentObserver(ClazzColumns.URI_UPDATE, true, mContentObserver);
            // Creates the games folder off the main thread; mkdirs also creates missing parent
            // folders.
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    if (!new File(PATH_PARENT_GAMES).exists())
                        new File(PATH_PARENT_GAMES).mkdirs();
                }
            });
            setupConnectivityListener(this);
            // true makes this first refresh also load the cached common lesson and check it for
            // download.
            refreshRecord(true);
        }
    }

    void refreshRecord(final boolean isReadCommon) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Cursor cursor = GApplication.this.getContentResolver().query(ClazzColumns.URI_QUERY, null, null, null, null);
                // Clearing first means rows deleted from the provider also disappear from the map.
                RECORD.clear();
                while (cursor.moveToNext()) {
                    RecordBean bean = new RecordBean();
                    bean.setClass_id(cursor.getString(cursor.getColumnIndex("pkgName")));
                    bean.setDex_version(cursor.getInt(cursor.getColumnIndex("dexVersion")));
                    bean.setZip_version(cursor.getInt(cursor.getColumnIndex("zipVersion")));
                    RECORD.put(bean.getClass_id(), bean);
                    // readCommon runs once for every row here, and each call schedules its own
                    // read task; with zero rows the common lesson is not read at all.
                    if (isReadCommon) {
                        readCommon();
                    }
                }
                // Posted only after the map is filled, so main-thread subscribers see the rebuilt
                // RECORD.
                handler.post(new RecordUpdateRunnable());
                IOUtils.closeQuietly(cursor);
            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set up here, before onCreate, so logging is configured in every process.
        setupLogger("MT");
    }

    static void setupLogger(String TAG) {
        // Each log shows three stack frames, skipping two; isLoggable returns false, so this
        // adapter prints nothing.
        Logger.addLogAdapter(new AndroidLogAdapter(PrettyFormatStrategy.newBuilder().tag(TAG).methodCount(3).methodOffset(2).build()) {
            @Override
            public boolean isLoggable(int priority, String tag) {
                return false;
            }
        });
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the token key matters; a non-empty new token fetches the kernel count, while a
        // cleared token (read as "") only updates the cached copy.
        if (TextUtils.equals(key, "SP_TOKEN_KEY")) {
            token = sharedPreferences.getString("SP_TOKEN_KEY", "");
            if (!TextUtils.isEmpty(token)) {
                getWheatNumber();
            }
        }
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(token);
    }

    /**
     * The token field is not cleared here; isLogin turns false only when onSharedPreferenceChanged
     * sees SP_TOKEN_KEY change.
     */
    public void logout() {
        PreferencesUtils.remove(this, "SP_TOKEN_KEY");
        PreferencesUtils.remove(this, "SP_UID_KEY");
        PreferencesUtils.remove(this, "SP_KERNEL_KEY");
        PreferencesUtils.remove(this, "SP_ACCOUNT_KEY");
        PreferencesUtils.remove(this, "SP_AVATAR_URI_KEY");
        PreferencesUtils.remove(this, "SP_BIRTHDAY_KEY");
        PreferencesUtils.remove(this, "SP_NICKNAME_KEY");
        if (mTopActivity != null && mTopActivity.get() != null)
            mTopActivity.get().startActivity(new Intent(mTopActivity.get(), MainActivity.class));
    }

    void setupConnectivityListener(@NonNull Context context) {
        // The receiver stays registered for the life of the context it is given, here the
        // application.
        IntentFilter mFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(mConnectivityListener, mFilter);
    }

    public void getWheatNumber() {
        // Reads uid and token from preferences, not from the cached field.
        Map<String, String> params = new HashMap<>();
        params.put("uid", PreferencesUtils.getString(instance, "SP_UID_KEY"));
        params.put("token", PreferencesUtils.getString(instance, "SP_TOKEN_KEY"));
        Network.doPost("http://" + BuildConfig.DOMAIN + ":" + BuildConfig.PORT + "/myt_market/" + "userAction_getUserKernelNum.do", params, new TextResponceCallback<GetKernelNumResponceBean>(GetKernelNumResponceBean.class) {
            @Override
            public void onFailure(IOException e) {
            }

            @Override
            public void onResponse(GetKernelNumResponceBean bean) {
                // Only result 1 updates SP_KERNEL_KEY; any other result leaves it as it was.
                if (bean.getResult() == 1) {
                    PreferencesUtils.putInt(instance, "SP_KERNEL_KEY", bean.getKernel_num());
                }
            }
        });
    }

    public void downloadCommon(LessonBean mCommonBean) {
        if (mCommonBean != null) {
            // Forcing the id to "common" makes the tag match both the RECORD key and the
            // isDownloading check.
            mCommonBean.setClass_id("common");
            mCommonBean.setApk_name("common");
            // If a common download is already running, nothing is queued, even if this bean is
            // newer.
            if (!DownloadManager.getInstance(instance).isDownloading("common")) {
                if (RECORD.containsKey("common")) {
                    RecordBean mRecordBean = RECORD.get("common");
                    // A newer zip wins over a newer dex: with record zip 3, dex 5, bean zip 3, dex
                    // 6 queues a dex download, but bean zip 4, dex 6 queues only the zip.
                    if (mCommonBean.getZip_version() > mRecordBean.getZip_version() || mCommonBean.getDex_version() > mRecordBean.getDex_version()) {
                        if (mCommonBean.getZip_version() > mRecordBean.getZip_version()) {
                            ZipDownload download = new ZipDownload();
                            download.setTag(mCommonBean.getClass_id());
                            download.setBean(mCommonBean);
                            download.setUrl(mCommonBean.getZip_url());
                            DownloadManager.getInstance(instance).put(download);
                        } else {
                            DexDownload download = new DexDownload();
                            download.setTag(mCommonBean.getClass_id());
                            download.setBean(mCommonBean);
                            download.setUrl(mCommonBean.getDex_url());
                            DownloadManager.getInstance(instance).put(download);
                        }
                    }
                } else {
                    // With no record at all, the full zip is downloaded.
                    ZipDownload download = new ZipDownload();
                    download.setTag(mCommonBean.getClass_id());
                    download.setBean(mCommonBean);
                    download.setUrl(mCommonBean.getZip_url());
                    DownloadManager.getInstance(instance).put(download);
                }
            }
        }
    }

    void readCommon() {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                ObjectInputStream ois = null;
                try {
                    // The file saveCommon writes; if it is missing or unreadable the error is
                    // printed, mCommon stays as it was, and nothing is downloaded.
                    ois = new ObjectInputStream(new FileInputStream(getCacheDir().getAbsolutePath() + File.separator + "common.data"));
                    mCommon = (LessonBean) ois.readObject();
                    downloadCommon(mCommon);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    IOUtils.closeQuietly(ois);
                }
            }
        });
    }

    public void saveCommon(final LessonBean mCommonBean) {
        if (mCommonBean != null) {
            // Writes only when nothing is cached yet or either version is higher: cached zip 2,
            // dex 4 against a new zip 2, dex 5 is written.
            if (mCommon == null ||
                    mCommon.getZip_version() < mCommonBean.getZip_version()
                    || mCommon.getDex_version() < mCommonBean.getDex_version()) {
                AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        ObjectOutputStream oos = null;
                        try {
                            oos = new ObjectOutputStream(new FileOutputStream(getCacheDir().getAbsolutePath() + File.separator + "common.data"));
                            oos.writeObject(mCommonBean);
                            oos.flush();
                            // Assigned only after the write succeeds, so a failed write leaves the
                            // older bean to compare against.
                            mCommon = mCommonBean;
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            IOUtils.closeQuietly(oos);
                        }
                    }
                });
            }
        }
    }

    /**
     * Posts the record event from the main handler once refreshRecord has filled RECORD.
     */
    class RecordUpdateRunnable implements Runnable {
        @Override
        public void run() {
            Bus.post(new RecordUpdateEvent());
        }
    }
}
