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
 * Tells the server that the share order with this code was shared, so the share counts.
 */
public class ShareInfoJob extends Job {

    private final String shareCode;

    public ShareInfoJob(String shareCode) {
        super(new Params(JobManagerHolder.priority).requireNetwork().persist().groupBy("ShareInfoJob"));
        this.shareCode = shareCode;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        if (TextUtils.isEmpty(shareCode)) {
            return;
        }
        Response<ApiResponse> response = ApiClient.apiService.updateShareInfo(shareCode).execute();
        if (!response.isSuccessful()) {
            throw new RuntimeException("updateShareInfo " + response.code());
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
