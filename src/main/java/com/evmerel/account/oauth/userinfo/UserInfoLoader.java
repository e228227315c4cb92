/*
 * Fetches the user profile for an access token off the main thread and delivers a UserInfoResult
 * to one UserInfoCallback on the main thread. requestUserInfo stores the callback and starts a
 * thread that sends form parameters through HttpConnect; UserInfoResponse maps the response code
 * to a success, network-error or other-error result and posts it to mHandler. The callback is read
 * when each posted task runs, so clearCallback drops results not yet delivered.
 */
package com.evmerel.account.oauth.userinfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.evmerel.account.base.HttpConnect;
import com.evmerel.account.base.HttpResponed;
import com.evmerel.account.oauth.UserInfoCallback;
import com.evmerel.account.oauth.UserInfoResult;
import com.evmerel.account.oauth.constant.Constant;

import java.net.URLEncoder;
import java.util.HashMap;

public class UserInfoLoader {
    private Context mContext;
    /**
     * Bound to the main looper, so every callback runs on the UI thread whatever thread the
     * response arrives on.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds one callback at a time: a new request replaces it, so an earlier request still in
     * flight reports to the newer callback.
     */
    private UserInfoCallback mCallback;

    public class UserInfoResponse implements HttpResponed {

        @Override
        public void respond(HttpConnect con, Object cookie, int responseCode, String result) {
            // 300 is the success value here; the body is parsed into the result, and a parse
            // exception becomes an other-error result carrying its message.
            if (responseCode == 300) {
                try {
                    final UserInfoResult inforesult = new UserInfoResult();
                    inforesult.setJson(result);
                    UserInfoLoader.this.mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (UserInfoLoader.this.mCallback != null) {
                                UserInfoLoader.this.mCallback.onUseInfoResult(inforesult);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    onOtherError("unknown error, e:  " + e.getMessage());
                }
            } else if (responseCode == 202) {
                onNetworkError();
            } else {
                onOtherError("unknown error, resoncode " + responseCode);
            }
        }

        @Override
        public void respond(HttpConnect con, Object cookie, int responseCode, Bitmap bitMap) {
        }

        protected void onNetworkError() {
            UserInfoLoader.this.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (UserInfoLoader.this.mCallback != null) {
                        UserInfoResult result = new UserInfoResult();
                        result.setStatusCode(Constant.STATUS.STATUS_NET_ERROR);
                        result.setStatusMsg("Network error");
                        UserInfoLoader.this.mCallback.onUseInfoResult(result);
                    }
                }
            });
        }

        protected void onOtherError(final String msg) {
            UserInfoLoader.this.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (UserInfoLoader.this.mCallback != null) {
                        UserInfoResult result = new UserInfoResult();
                        result.setStatusCode(Constant.STATUS.STATUS_OTHER_ERROR);
                        result.setStatusMsg(msg);
                        UserInfoLoader.this.mCallback.onUseInfoResult(result);
                    }
                }
            });
        }
    }

    public UserInfoLoader(Context context) {
        this.mContext = context;
    }

    public void clearCallback() {
        this.mCallback = null;
    }

    public void requestUserInfo(final String appID, final String accessToken, UserInfoCallback callback) {
        this.mCallback = callback;
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpConnect connect = new HttpConnect(UserInfoLoader.this.mContext, null, null);
                HashMap<String, String> params = buildParams();
                connect.setappendGreneralInfomation(false);
                connect.connect("https://passport.example/oauth/2.0/resourceOfUncheck", null, params, 2, 1, null, new UserInfoResponse());
            }

            private HashMap<String, String> buildParams() {
                HashMap<String, String> map = new HashMap<String, String>();
                // A null token or id makes encode throw; the exception is logged and only the
                // entries put so far are sent, e.g. a null token sends no parameters at all.
                try {
                    map.put("access_token", URLEncoder.encode(accessToken, "utf-8"));
                    map.put("client_id", URLEncoder.encode(appID, "utf-8"));
                    // Fixed version values sent with every request.
                    map.put("verCode", "1.3.17");
                    map.put("verCodeInt", "1317");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return map;
            }
        }).start();
    }
}
