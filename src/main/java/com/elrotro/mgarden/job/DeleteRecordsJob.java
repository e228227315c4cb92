/*
 * Deletes the study-log rows captured in one upload snapshot, issuing one content-provider delete
 * per row keyed by play_id, table by table through rec_class, rec_ch and rec_wrong. The job is
 * persisted, runs once and is never retried.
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

/**
 * Removes uploaded study rows from the three log tables by play_id.
 */
public class DeleteRecordsJob extends Job {
    /**
     * Each row map's play_id value selects the rows to delete; a row lacking play_id passes null
     * as the argument.
     */
    Map<String, List<Map<String, String>>> recordGroups;

    protected DeleteRecordsJob(Map<String, List<Map<String, String>>> records) {
        // The random single-instance id keeps this job from merging with any other delete job.
        super(new Params(0).singleInstanceBy(UUID.randomUUID().toString()).persist());
        this.recordGroups = records;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {

        // Expects all of "cls", "ch" and "errs" present, as collectRecords always provides.
        if (recordGroups != null) {
            ContentResolver resolver = getApplicationContext().getContentResolver();
            // Deleting notifies the observer for these tables, which queues another upload that
            // finds only rows added since.
            for (Map<String, String> map : recordGroups.get("cls")) {
                resolver.delete(Uri.parse("content://com.elrotro.mgarden.provider/rec_class"),
                        "play_id = ?", new String[]{map.get("play_id")});
            }
            // If a delete throws, onRun stops and the job is cancelled, so tables later in this
            // order keep their rows.
            for (Map<String, String> map : recordGroups.get("ch")) {
                resolver.delete(Uri.parse("content://com.elrotro.mgarden.provider/rec_ch"),
                        "play_id = ?", new String[]{map.get("play_id")});
            }
            for (Map<String, String> map : recordGroups.get("errs")) {
                resolver.delete(Uri.parse("content://com.elrotro.mgarden.provider/rec_wrong"),
                        "play_id = ?", new String[]{map.get("play_id")});
            }
        }

    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {

    }

    @Override
    protected int getRetryLimit() {
        // Together with CANCEL below, a failed run leaves its rows in place for a later upload.
        return 1;
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        return RetryConstraint.CANCEL;
    }
}
