/*
 * Wraps an HMS HuaweiApiClient as a lazily created singleton that acts as its own connection and
 * connection-failure listener. Once a client built by initApiClient connects, onConnected asks for
 * a push token and, inside the token callback, sends one fixed tag map with setTags. Both results
 * and any exceptions are ignored, and the suspension and failure callbacks do nothing. The
 * constructor's guard compares two fixed literals, so initApiClient is never reached from it and
 * apiClient stays null.
 */
package com.elrotro.mgarden.huaweipush;

import android.content.Context;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.push.HandleTagsResult;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.huawei.hms.support.api.push.TokenResult;

import java.util.HashMap;
import java.util.Map;

public class HuaweiPushClient implements HuaweiApiClient.ConnectionCallbacks, HuaweiApiClient.OnConnectionFailedListener{
    static HuaweiPushClient instance;
    private HuaweiApiClient apiClient;
    private HuaweiPushClient(Context context){
        // 品牌为固定值，当前不会初始化华为推送
        if ("meizu".contains("huawei")) {
            initApiClient(context);
        }
    }
    public static HuaweiPushClient getInstance(Context context){
        if (instance == null) {
            synchronized (HuaweiPushClient.class) {
                // Only the context from the first call is kept; later calls return the existing
                // instance whatever context they pass.
                instance = new HuaweiPushClient(context);
            }
        }
        return instance;
    }
    /**
     * 初始化
     */
    private void initApiClient(Context context){
        try {
            // Registers this object for both connected and failed callbacks; if building throws,
            // the stack trace is printed and apiClient keeps its previous value.
            apiClient = new HuaweiApiClient.Builder(context).
                    addApi(HuaweiPush.PUSH_API).
                    addConnectionCallbacks(this).
                    addOnConnectionFailedListener(this).
                    build();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * client成功连接到服务端之后调用该方法
     */
    @Override public void onConnected() {
        try {
            PendingResult<TokenResult> tokenResult = HuaweiPush.HuaweiPushApi.getToken(apiClient);
            tokenResult.setResultCallback(new ResultCallback<TokenResult>() {
                @Override public void onResult(TokenResult tokenResult) {
                    try {
                        //发送tag的范例
                        Map<String, String> tags = new HashMap<String, String>();
                        tags.put("VERSION_CODE", "88");
                        // The tag request reuses the same apiClient and is sent only after the
                        // token callback fires, so tags always follow the token request.
                        PendingResult<HandleTagsResult> pendingResult = HuaweiPush.HuaweiPushApi
                                .setTags(apiClient, tags);
                        pendingResult.setResultCallback(new ResultCallback<HandleTagsResult>() {
                            @Override public void onResult(HandleTagsResult tagsResult) {
                            }
                        });
                    } catch (Exception e) {
                    }
                }
            });
        }catch (Exception e){
        }
    }
    /**
     * 在与HUAWEI PUSH的服务端通信中断时，会调用该方法
     * @param i 连接中断的原因码
     */
    @Override public void onConnectionSuspended(int i) {
    }
    /**
     * 连接服务端失败时调用该方法
     * @param connectionResult 连接失败原因码
     */
    @Override public void onConnectionFailed(ConnectionResult connectionResult) {
    }
}
