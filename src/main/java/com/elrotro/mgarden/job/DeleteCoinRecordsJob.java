/*
 * Persisted job that runs after a coin upload is acknowledged and deletes from the ch_coin table
 * each row whose u_time matches a record in the map's "cls_coin" list. A null map, or one without
 * that key, deletes nothing.
 */
package com.elrotro.mgarden.job;

import android.content.ContentResolver;
import android.net.Uri;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;

import java.util.List;
import java.util.Map;
import java.util.UUID;

public class DeleteCoinRecordsJob extends Job {
    Map<String, List<Map<String, String>>> coinRecords;

    protected DeleteCoinRecordsJob(Map<String, List<Map<String, String>>> coinRecords) {
        // A fresh random UUID as the single-instance id means no two of these jobs are merged, so
        // each acknowledged batch gets its own delete.
        super(new Params(0).singleInstanceBy(UUID.randomUUID().toString()).persist());
        this.coinRecords = coinRecords;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        if (coinRecords != null && coinRecords.containsKey("cls_coin")) {
            ContentResolver resolver = getApplicationContext().getContentResolver();
            for (Map<String, String> map : coinRecords.get("cls_coin")) {
                // One delete per record, matched on u_time alone.
                resolver.delete(Uri.parse("content://com.elrotro.mgarden.provider/ch_coin"),
                        "u_time = ?", new String[]{map.get("u_time")});
            }
        }
    }

    @Override
    protected int getRetryLimit() {
        return 1;
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {

    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        // Failures are not rerun under this constraint, and getRetryLimit() allows one run only.
        return RetryConstraint.CANCEL;
    }
}
