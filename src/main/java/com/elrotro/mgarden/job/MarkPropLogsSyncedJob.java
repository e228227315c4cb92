/*
 * Marks prop usage logs as synced after PropLogUploadJob's upload was accepted, and keeps the
 * upload going when a full batch was sent. It sets isNeedSync to 0 for each uploaded row, matched
 * on all four uploaded fields. It then enqueues another upload if the batch hit the 20-row cap.
 * Together the two jobs drain the pending logs 20 at a time.
 */
package com.elrotro.mgarden.job;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.elrotro.mgarden.utils.SharedPrefs;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

public class MarkPropLogsSyncedJob extends Job {


    /**
     * The map built by queryPropLogs. Only its "propLogs" list is used.
     */
    private Map<String, ArrayList<Map<String, String>>> logs;

    public MarkPropLogsSyncedJob(Map<String, ArrayList<Map<String, String>>> logs) {
        // A random single-instance id keeps every instance distinct, so back-to-back batches are
        // never merged.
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
        if (logs != null && logs.containsKey("propLogs")) {
            ArrayList<Map<String, String>> propLogs = logs.get("propLogs");
            if (propLogs != null && propLogs.size() != 0) {
                ContentResolver contentResolver = getApplicationContext().getContentResolver();
                ContentValues values = new ContentValues(1);
                values.put("isNeedSync", "0");
                if (contentResolver != null) {
                    Uri uri = Uri.parse("content://com.elrotro.mgarden.provider/prop_log/init");
                    for (Map<String, String> propLog : propLogs) {
                        try {
                            // Rows are found by value because no row id is uploaded, so several
                            // rows with identical values are all marked at once. Each update's
                            // exception is swallowed so that one failure does not stop the rest.
                            contentResolver.update(uri, values, "" +
                                            "propCount = ? AND " +
                                            "uid = ? AND " +
                                            "propId = ? AND " +
                                            "clzId = ?",
                                    new String[]{
                                            propLog.get("propCount"),
                                            propLog.get("uid"),
                                            propLog.get("propId"),
                                            propLog.get("clzId")
                                    });
                        } catch (Exception ignore) {
                        }
                    }
                }

                // a full batch of 20 means more unsynced logs may be waiting
                if (20 == propLogs.size()) {
                    // Example: 45 pending logs go out as 20, 20 and 5. The first two batches each
                    // trigger a new upload, and the batch of 5 ends the chain. The new upload uses
                    // the currently stored uid.
                    MTJobManager.getInstance(getApplicationContext())
                            .addJobInBackground(new PropLogUploadJob(SharedPrefs.getString(getApplicationContext(), "SP_UID_KEY")));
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
        // No retry here. Rows that were not marked keep isNeedSync 1 and are picked up by a later
        // upload.
        return RetryConstraint.CANCEL;
    }
}
