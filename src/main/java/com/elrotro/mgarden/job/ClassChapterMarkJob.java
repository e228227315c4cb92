/*
 * Clears the sync flag on class and chapter progress rows after the server has accepted them,
 * using the same map that ClassProgressSyncJob uploaded. The "cls" list is applied to one provider
 * path and the "ch" list to another, each setting is_need_sync to 0 through the ContentResolver.
 * It is a local-only job with no network requirement, and it is never retried.
 */
package com.elrotro.mgarden.job;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

public class ClassChapterMarkJob extends Job {

    /**
     * Keyed by "cls" and "ch". Each entry holds one row's column values as read by loadUnsynced,
     * so a column that was empty has no key.
     */
    Map<String, ArrayList<Map<String, String>>> logs;

    protected ClassChapterMarkJob(Map<String, ArrayList<Map<String, String>>> logs) {
        // A fresh random single-instance id per job means every enqueued instance is kept, one per
        // successful upload, rather than being collapsed.
        super(new Params(0)
                .persist()
                .singleInstanceBy(UUID.randomUUID().toString()));
        this.logs = logs;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        if (logs != null) {

            ContentResolver contentResolver = getApplicationContext().getContentResolver();
            ContentValues values = new ContentValues();
            values.put("is_need_sync", Integer.valueOf(0));

            ArrayList<Map<String, String>> logCls = logs.get("cls");
            if (logCls != null && logCls.size() > 0) {
                for (Map<String, String> logCl : logCls) {
                    // The modification_time <= bound leaves a row flagged if it was changed after
                    // being read for upload, because its stored time is then later. That change
                    // goes out in the next sync.
                    contentResolver.update(Uri.parse(
                            "content://com.elrotro.mgarden.provider/update_class/init"),
                            values,
                            "uid = ? AND u_cls_id = ? AND modification_time <= ?",
                            new String[]{
                                    logCl.get("uid"),
                                    logCl.get("u_cls_id"),
                                    logCl.get("modification_time")
                            });
                }
            }

            ArrayList<Map<String, String>> logChs = logs.get("ch");
            if (logChs != null && logChs.size() > 0) {
                for (Map<String, String> logCh : logChs) {
                    // Chapter rows are matched on u_ch_id as well as the class, so only that
                    // chapter's row is cleared.
                    contentResolver.update(Uri.parse(
                            "content://com.elrotro.mgarden.provider/update_ch/init"),
                            values,
                            "uid = ? AND u_cls_id = ? AND u_ch_id = ? AND modification_time <= ?",
                            new String[]{
                                    logCh.get("uid"),
                                    logCh.get("u_cls_id"),
                                    logCh.get("u_ch_id"),
                                    logCh.get("modification_time")
                            });
                }
            }
        }
    }

    @Override
    protected int getRetryLimit() {
        return 1;
    }

    @Override
    protected void onCancel(int cancelReason, Throwable e) {

    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable e, int runCount, int maxRunCount) {
        // With one allowed run and CANCEL, a failed update is dropped. The rows stay flagged and
        // are sent again by the next ClassProgressSyncJob.
        return RetryConstraint.CANCEL;
    }
}
