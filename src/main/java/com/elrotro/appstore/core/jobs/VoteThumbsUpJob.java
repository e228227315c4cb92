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
 * Reports a like of one picture book or audio item (voteBannerDetail) in the background.
 */
public class VoteThumbsUpJob extends Job {

    private final int bannerType;
    private final String classId;
    private final String uid;

    public VoteThumbsUpJob(int bannerType, String classId, String uid) {
        super(new Params(JobManagerHolder.priority).requireNetwork().persist().groupBy("VoteThumbsUpJob"));
        this.bannerType = bannerType;
        this.classId = classId;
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
        Response<ApiResponse> response = ApiClient.apiService.voteBannerDetail(bannerType, classId).execute();
        if (!response.isSuccessful()) {
            throw new RuntimeException("voteBannerDetail " + response.code());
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
