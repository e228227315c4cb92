/*
 * Turns RxJava callbacks into a single onSuccess call for BaseModel responses. A delivered
 * response and a failure both go through handleResult, which shows the description in a toast for
 * any result other than 1 and broadcasts a logout intent for -1 before calling onSuccess. Errors
 * are first wrapped into a new instance of the response class given to the constructor.
 */
package com.elrotro.appstore.pstory.network;

import rx.Subscriber;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;


import com.google.gson.JsonParseException;
import com.elrotro.appstore.pb.base.AppContext;
import com.elrotro.appstore.pb.util.ToastUtil;
import com.elrotro.appstore.pstory.model.BaseModel;

import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

public abstract class BaseSubscriber<T extends BaseModel> extends Subscriber {

    private Class<T> responseClass;

    @Override
    public void onCompleted() {
    }

    @Override
    public void onNext(Object response) {
        // Unchecked cast; a value that is not a T throws ClassCastException here.
        handleResult((T) response);
    }

    public void handleResult(T response) {
        if (response != null && 1 != response.getResult()) {
            if (-1 == response.getResult()){
                LocalBroadcastManager.getInstance(AppContext.context).sendBroadcast(new Intent("com.elrotro.appstore.LoginOut"));
            }
            ToastUtil.showToast(response.getDescription());
        }

        try{
            // Runs even for failed or null responses, so implementations must check null and
            // getResult; any exception it throws is caught here and dropped, so it never reaches
            // onError.
            onSuccess(response);
        }catch (Exception e){

        }
    }

    public abstract void onSuccess(T response);


    public BaseSubscriber(Class<T> clazz) {
        responseClass = clazz;
    }

    @Override
    public void onError(Throwable e) {
        try {
            // Needs a no-argument constructor on T; if reflection fails, the exception is printed
            // and onSuccess is never called.
            T response = responseClass.getDeclaredConstructor().newInstance();
            response.setThrowable(e);
            if (e instanceof UnknownHostException) {
                response.setDescription("网络未连接，请检查网络连接！");
                Log.i("BaseResponseBean", "onError" + "           " + "网络未连接，请检查网络连接" + "   ");
            } else if (e instanceof TimeoutException) {
                response.setDescription("网络连接异常，请检查网络连接！");
                Log.i("BaseResponseBean", "onError" + "           " + "网络连接异常，请检查网络连接" + "   ");
            } else if (e instanceof JsonParseException) {
                response.setDescription("请求失败");
            } else if (e == null) {
                response.setDescription("");
            } else {
                response.setDescription(e.getMessage());
            }
            response.setSystemTime(System.currentTimeMillis());
            // -200 is not 1, so handleResult toasts the description chosen above, e.g. the
            // no-network text for UnknownHostException, without the -1 logout broadcast.
            response.setResult(-200);
            handleResult(response);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


}
