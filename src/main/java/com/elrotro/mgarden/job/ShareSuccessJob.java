/*
 * Tells the server that a share completed for a user and order, carrying extra fields given by the
 * caller. onRun sends nothing unless the stored uid is non-empty and equals the job's uid. The
 * reply is not inspected, so only a thrown exception leads to a retry with backoff.
 */
package com.elrotro.mgarden.job;

import android.text.TextUtils;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.elrotro.mgarden.network.HttpClient;
import com.elrotro.mgarden.utils.SharedPrefs;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class ShareSuccessJob extends Job {

    private String uid;
    private String orderId;
    private HashMap<String, String> extras;

    public ShareSuccessJob(String uid, String orderId, HashMap<String, String> extras) {
        // Priority 5 is below the 500 used by the sync jobs. The single-instance id allows one
        // waiting share report per uid.
        super(new Params(5)
                .persist()
                .requireNetwork()
                .addTags("SyncShareJob")
                .singleInstanceBy("SyncShareJob#" + uid));
        this.uid = uid;
        this.orderId = orderId;
        this.extras = extras;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        String id = SharedPrefs.getStringOrDefault(getApplicationContext(), "SP_UID_KEY", "");
        // An empty stored uid, as after sign-out, or a different user ends the run without a
        // request.
        if (TextUtils.isEmpty(id) || !TextUtils.equals(id, uid)) {
            return;
        }

        Map<String, String> params = new HashMap<>();

        params.put("uid", this.uid);
        params.put("token", SharedPrefs.getStringOrDefault(getApplicationContext(), "SP_TOKEN_KEY", ""));
        // A null orderId is sent as an empty value rather than left out.
        params.put("orderId", orderId == null ? "" : orderId);
        if (extras != null && !extras.isEmpty()) {
            // Extras are added last, so a key such as "token" in extras replaces the value set
            // above.
            params.putAll(extras);
        }

        Response response = HttpClient
                .get("https://www.garden-app.example:443/myt_activity/activityAction_shareActivitySuccess" +
                        ".do", params);
        if (response.isSuccessful()) {

        }
    }

    @Override
    protected void onCancel(int cancelReason, Throwable e) {

    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable e, int runCount, int maxRunCount) {
        // Delays of 10 s, then 20 s, within the 3-run limit.
        return RetryConstraint.createExponentialBackoff(runCount, 10000L);
    }

    @Override
    protected int getRetryLimit() {
        return 3;
    }
}
