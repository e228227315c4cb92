package com.elrotro.appstore.core.network;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.elrotro.appstore.pb.base.AppContext;
import com.elrotro.appstore.pb.model.ApiResponse;
import com.elrotro.appstore.pb.util.ToastUtil;
import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import rx.Subscriber;

/**
 * Turns both replies and transport errors into one handleResult call. A result of 1 means
 * success; any other result is shown as a toast, and -1 (session expired) also broadcasts
 * LoginOut. Transport errors become a response of the given class with result -200.
 */
public abstract class ResultSubscriber<T extends ApiResponse> extends Subscriber<T> {

    private final Class<T> responseClass;

    public ResultSubscriber(Class<T> clazz) {
        responseClass = clazz;
    }

    public abstract void handleResult(T response);

    @Override
    public void onCompleted() {
    }

    @Override
    public void onNext(T response) {
        if (response != null && 1 != response.getResult()) {
            if (-1 == response.getResult() && AppContext.context != null) {
                LocalBroadcastManager.getInstance(AppContext.context).sendBroadcast(new Intent("com.elrotro.appstore.LoginOut"));
            }
            if (response.getDescription() != null && response.getDescription().length() > 0) {
                ToastUtil.showToast(response.getDescription());
            }
        }
        handleResult(response);
    }

    @Override
    public void onError(Throwable e) {
        Log.w("ResultSubscriber", "request failed", e);
        T response;
        try {
            response = responseClass.getDeclaredConstructor().newInstance();
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
        if (e instanceof UnknownHostException || e instanceof ConnectException) {
            response.setDescription("网络未连接，请检查网络连接！");
        } else if (e instanceof SocketTimeoutException) {
            response.setDescription("网络连接异常，请检查网络连接！");
        } else if (e instanceof JsonParseException) {
            response.setDescription("请求失败");
        } else {
            response.setDescription(e == null ? "" : e.getMessage());
        }
        response.setResult(-200);
        onNext(response);
    }
}
