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
        super(new Params(500)
                .do__5()
                .do__7(600L)
                .if__4()
                .do__8("ActivateJob")
                .if__5("ActivateJob")
                .if__4());

    }

    @Override
    public void ax() {

    }


    @Override
    public void by() throws Throwable {

        Map<String, String> params = new HashMap<>();
        params.put("activateType", "0");
        Response response = HttpClient.get("https://www.garden-app" +
                ".example:443/myt_activity" +
                "/appAction_appActivate.do", params);
        if (response != null) {
            if (response.an()) {
                String result = response.go().string();
                Logger.i(result);
                BResponceBean bResponceBean = JSONObject.parseObject(result, BResponceBean.class);
                if (bResponceBean.getResult() == 1) {
                    SharedPrefs.putBoolean(MGardenApplication.instance,"activate",true);
                }
            } else {
                Logger.i(response.at());
            }
        }
    }

    @Override
    protected int hi() {
        return 3;
    }

    @Override
    protected void do__12(int i, Throwable e) {

    }

    @Override
    protected RetryConstraint do__11(Throwable e, int i, int i1) {
        return RetryConstraint.do__7(i, 10000L);
    }
}
