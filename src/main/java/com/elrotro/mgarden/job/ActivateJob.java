/*
 * Reports app activation to the server in the background through the job queue, and records
 * success in shared preferences under "activate". The constructor sets the queue rules: network
 * required, a short delay, persisted, and one waiting instance. onRun does the request and parses
 * the reply. getRetryLimit and shouldReRunOnThrowable together decide how thrown errors are
 * retried.
 */
package com.elrotro.mgarden.job;

import com.alibaba.fastjson.JSONObject;
import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.elrotro.mgarden.MGardenApplication;
import com.elrotro.mgarden.bean.BResponceBean;
import com.elrotro.mgarden.network.HttpClient;
import com.elrotro.mgarden.utils.SharedPrefs;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class ActivateJob extends Job {

    public ActivateJob() {
        // Priority 500 matches the other sync jobs. persist() keeps the job across process
        // restarts, and the "ActivateJob" single-instance id keeps at most one copy waiting, so
        // repeated enqueues collapse into one.
        super(new Params(500)
                .requireNetwork()
                .delayInMs(600)
                .persist()
                .addTags("ActivateJob")
                .singleInstanceBy("ActivateJob")
                .persist());

    }

    @Override
    public void onAdded() {

    }


    @Override
    public void onRun() throws Throwable {

        Map<String, String> params = new HashMap<>();
        params.put("activateType", "0");
        Response response = HttpClient.get("https://www.garden-app" +
                ".example:443/myt_activity" +
                "/appAction_appActivate.do", params);
        if (response != null) {
            if (response.isSuccessful()) {
                String result = response.body().string();
                Logger.i(result);
                BResponceBean bResponceBean = JSONObject.parseObject(result, BResponceBean.class);
                // Only result 1 sets the flag. Any other result, or the non-successful reply
                // logged below, ends the run normally, so neither leads to a retry.
                if (bResponceBean.getResult() == 1) {
                    SharedPrefs.putBoolean(MGardenApplication.instance,"activate",true);
                }
            } else {
                Logger.i(response.message());
            }
        }
    }

    @Override
    protected int getRetryLimit() {
        return 3;
    }

    @Override
    protected void onCancel(int cancelReason, Throwable e) {

    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable e, int runCount, int maxRunCount) {
        // Backoff starts at 10 s and doubles per run: run 1 waits 10 s and run 2 waits 20 s, and
        // the 3-run limit ends the job after the third failure.
        return RetryConstraint.createExponentialBackoff(runCount, 10000L);
    }
}
