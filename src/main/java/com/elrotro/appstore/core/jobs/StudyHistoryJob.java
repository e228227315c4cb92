package com.elrotro.appstore.core.jobs;

import android.text.TextUtils;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.elrotro.appstore.core.network.ApiClient;
import com.elrotro.appstore.pb.model.ApiResponse;
import com.elrotro.appstore.pb.util.JobManagerHolder;
import com.elrotro.appstore.pb.util.SpUtils;

import retrofit2.Response;

/**
 * Adds an item to the reading history (type "1" picture book, "2" audio) in the background.
 */
public class StudyHistoryJob extends Job {

    private final String type;
    private final String id;
    private final String uid;

    public StudyHistoryJob(String type, String id, String uid) {
        super(new Params(JobManagerHolder.priority).requireNetwork().persist().groupBy("StudyHistoryJob"));
        this.type = type;
        this.id = id;
        this.uid = uid;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        // Sent only while the user who liked it is still the one signed in.
        if (TextUtils.isEmpty(uid) || !TextUtils.equals(uid, SpUtils.getString3(getApplicationContext(), "SP_KEY_USER_ID"))) {
            return;
        }
        Response<ApiResponse> response = ApiClient.apiService.addReadHistory(type, id).execute();
        if (!response.isSuccessful()) {
            throw new RuntimeException("addReadHistory " + response.code());
        }
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        return RetryConstraint.createExponentialBackoff(runCount, 5000L);
    }

    @Override
    protected int getRetryLimit() {
        return 3;
    }
}
