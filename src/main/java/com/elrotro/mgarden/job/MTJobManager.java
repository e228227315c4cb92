/*
 * Process-wide job queue that runs the background jobs and also starts them when the database
 * changes. On construction it watches the app's content provider authority and every URI below it.
 * Each change callback arrives on the main thread and maps the exact changed URI to an upload or
 * sync job for the uid stored in shared preferences. The three add methods are overridden so that
 * a job added from any thread other than the main one is posted to a main-looper handler and added
 * there.
 */
package com.elrotro.mgarden.job;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.mirato.algorithm.SqljetDatabaseOpenHelper;

import com.birbit.android.jobqueue.AsyncAddCallback;
import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.config.Configuration;
import com.birbit.android.jobqueue.log.CustomLogger;
import com.elrotro.mgarden.utils.SharedPrefs;
import com.orhanobut.logger.Logger;

public class MTJobManager extends JobManager {
    private static MTJobManager ourInstance;
    /**
     * Sends the queue's own log output to the Android log under the tag "Job", formatting each
     * message with String.format; debug output is reported as disabled.
     */
    static CustomLogger mCustomLogger = new CustomLogger() {
        @Override public boolean isDebugEnabled() {
            return false;
        }

        @Override public void d(String text, Object... args) {
            Log.d("Job", String.format(text, args));
        }

        @Override public void e(Throwable t, String text, Object... args) {
            Log.e("Job", t + "  " + String.format(text, args));
        }

        @Override public void e(String text, Object... args) {

            Log.e("Job", String.format(text, args));
        }

        @Override public void v(String text, Object... args) {
            Log.v("Job", String.format(text, args));
        }
    };
    /**
     * Shared main-looper handler that the add overrides use to move calls off background threads.
     */
    static Handler handler = new Handler(Looper.getMainLooper());
    private Context context;

    private MTJobManager(Context context) {
        // At least one consumer is kept. The upper bound is the core count but never below 3, so 2
        // cores give 3 and 8 cores give 8. A load factor of 3 waiting jobs per consumer decides
        // when another consumer starts, and idle consumers are kept for 120 seconds.
        super(new Configuration.Builder(context).minConsumerCount(1).maxConsumerCount(Math.max(Runtime.getRuntime().availableProcessors(), 3)).loadFactor(3).consumerKeepAlive
                (120).customLogger(mCustomLogger).build());
        this.context = context;
        // The observer field is already set here because field initializers run right after the
        // super call. notifyForDescendants is true, so changes on child paths also arrive.
        context.getContentResolver().registerContentObserver(Uri.parse("content://com.elrotro.mgarden.provider"),
                true, mLogContentObserver);
    }

    /**
     * Synchronized, so concurrent first calls create only one instance; the first context passed
     * is the one kept for the observer and its jobs.
     */
    public synchronized static MTJobManager getInstance(Context context) {
        if (ourInstance == null) {
            synchronized (MTJobManager.class) {
                ourInstance = new MTJobManager(context);
            }
        }

        return ourInstance;
    }

    ContentObserver mLogContentObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override public void onChange(boolean selfChange, Uri uri) {
            // Matching uses exact URI equality, so a changed URI with any extra path segment or id
            // matches no branch and is ignored.
            if (uri.equals(Uri.parse("content://com.elrotro.mgarden.provider/analyze_data"))) {
                Logger.i("统计数据变化");

            } else if (uri.equals(Uri.parse("content://com.elrotro.mgarden.provider/rec_ch")) || uri.equals(Uri.parse(
                    "content://com.elrotro.mgarden.provider/rec_class")) || uri.equals(Uri.parse(
                    "content://com.elrotro.mgarden.provider/rec_wrong"))) {
                /**
                 * 学习日志：当三张学习日志库有变化时，启动上传学习日志任务
                 */
                Logger.i("学习记录数据变化");
                // The upload job's per-uid single-instance id keeps repeated study-log changes
                // from piling up as separate waiting uploads.
                MTJobManager.getInstance(context)
                        .addJobInBackground(new UploadStudyLogJob(SharedPrefs.getString4(context, "SP_UID_KEY")));

            } else if (uri.equals(Uri.parse("content://com.elrotro.mgarden.provider/update_class").buildUpon()
                    .appendPath("update").build()) || uri.equals(Uri.parse(
                    "content://com.elrotro.mgarden.provider/update_ch").buildUpon().appendPath("update").build())) {
                /**
                 * 关卡进度：当关卡课程记录变化时，启动同步关卡课程进度数据任务
                 */
                Logger.i("关卡课程记录数据变化");
                // Which update URI fired decides the table name passed to the database helper's
                // observers; a progress sync job is queued in either case.
                if (uri.equals(Uri.parse("content://com.elrotro.mgarden.provider/update_class").buildUpon()
                        .appendPath("update").build())) {
                    SqljetDatabaseOpenHelper.getInstance().notifyObservers("update_class");
                } else {
                    SqljetDatabaseOpenHelper.getInstance().notifyObservers("update_ch");
                }
                MTJobManager.getInstance(context)
                        .addJobInBackground(new ClassProgressSyncJob(SharedPrefs.getString4(context, "SP_UID_KEY")));

            }else if(uri.equals(Uri.parse("content://com.elrotro.mgarden.provider/ch_coin"))){
                Logger.i("课程获取麦币记录变化");
                MTJobManager.getInstance(context).addJobInBackground(
                        new UploadCoinRecordsJob(SharedPrefs.getString4(context, "SP_UID_KEY")));
            } else if (uri.equals(Uri.parse("content://com.elrotro.mgarden.provider/prop_log").buildUpon()
                    .appendPath("update").build())
                    ||uri.equals(Uri.parse("content://com.elrotro.mgarden.provider/prop_log"))) {

                Logger.i("道具数据改变");
                MTJobManager.getInstance(context).addJobInBackground(
                        new PropLogUploadJob(SharedPrefs.getString4(context, "SP_UID_KEY")));

            }
        }
    };

    @Override public void addJobInBackground(final Job job) {
        // A thread with no looper gets null here and takes the posting branch, as does any other
        // looper thread.
        if (Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper()) {
            super.addJobInBackground(job);
        } else {
            // A zero delay still defers the add to a later turn of the main loop, so a background
            // caller returns before the job is queued.
            handler.postDelayed(new Runnable() {
                @Override public void run() {
                    MTJobManager.super.addJobInBackground(job);
                }
            }, 0);
        }
    }

    @Override public void addJobInBackground(final Job job, final AsyncAddCallback listener) {
        if (Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper()) {
            super.addJobInBackground(job, listener);
        } else {
            handler.postDelayed(new Runnable() {
                @Override public void run() {
                    MTJobManager.super.addJobInBackground(job, listener);
                }
            }, 0);
        }
    }

    @Override public void addJob(final Job job) {
        if (Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper()) {
            super.addJob(job);
        } else {
            handler.postDelayed(new Runnable() {
                @Override public void run() {
                    MTJobManager.super.addJob(job);
                }
            }, 0);
        }
    }

}
