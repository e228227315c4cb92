/*
 * OkHttp callback that parses a successful body with Gson into beanClass and hands the bean or the
 * failure to the main thread. A non-successful status becomes a ServerException, and any read or
 * parse error is wrapped in an IOException. Both go through onFailure to handleResult. The body
 * can be written to the cache dir when cacheFileName is non-empty. A bean whose result is -1 also
 * triggers logout.
 */
package com.elrotro.mgarden.network;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.common.io.Files;
import com.elrotro.mgarden.MGardenApplication;
import com.elrotro.mgarden.bean.BResponceBean;
import com.elrotro.mgarden.exception.ServerException;
import com.elrotro.mgarden.utils.ToastUtils;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.net.UnknownHostException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public abstract class BeanCallback<T extends BResponceBean> implements Callback {

    private Class<T> beanClass;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private String cacheFileName = "";

    public BeanCallback(Class<T> beanType) {
        this.beanClass = beanType;
    }

    @Override
    public void onFailure(Call call, final IOException e) {
        Logger.e(e, "Exception msg: %s", e.getMessage());
        handleResult(e);
    }

    /**
     * Posting with zero delay to the main looper puts onSuccess, onNetworkError and the toasts on
     * the UI thread. IOExceptions call onNetworkError first, and the toast is chosen by subclass:
     * UnknownHostException, ServerException with its message, or a generic one. Anything else is
     * cast to T.
     */
    private void handleResult(final Object result) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (result instanceof IOException) {
                    onNetworkError((IOException) result);
                    if(result instanceof UnknownHostException){
                        ToastUtils.showToast("网络不可用，请检查网络设置");
                    }else if(result instanceof ServerException){
                        ToastUtils.showToast("网络异常["+((ServerException) result).getMessage()+"]");
                    }else{
                        ToastUtils.showToast("网络异常");
                    }
                } else {
                    BeanCallback.this.onSuccess((T) result);
                }
            }
        }, 0);
    }

    private void cacheResponse(String body) {
        if (!TextUtils.isEmpty(cacheFileName)) {
            try {
                // The file name is joined to the app cache dir, and a write failure is only
                // printed so parsing still goes on.
                Files.write(body.getBytes(), new File(MGardenApplication.instance.getCacheDir().getAbsolutePath() + File.separator + cacheFileName));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (response.isSuccessful()) {
            try {
                String body = response.body().string();
                Logger.i(body);
                cacheResponse(body);
                // Gson returns null for an empty body, so the getResult call below throws and the
                // catch turns it into a failure.
                final T bean = new com.google.gson.Gson().fromJson(body, beanClass);
                if (bean.getResult() == -1) {
                    // Logout is posted before handleResult's post on the same handler, so it runs
                    // ahead of onSuccess for that bean.
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MGardenApplication.instance.logout();
                        }
                    }, 0);
                }
                handleResult(bean);
            } catch (Exception e) {
                // Parse and read errors are wrapped in a plain IOException, not a ServerException,
                // so the user sees the generic network toast.
                onFailure(call, new IOException(e));
            }
        } else {
            onFailure(call, new ServerException(response.code() + ":" + response.message()));
        }
    }

    /**
     * 成功
     * 注意：错误的判断需要业务自己去做，此处只关心网络等情况
     */
    public abstract void onSuccess(T t);

    /**
     * Optional hook, a no-op here; the toast in handleResult is shown whether or not a subclass
     * overrides it.
     */
    public void onNetworkError(IOException e) {

    }
}
