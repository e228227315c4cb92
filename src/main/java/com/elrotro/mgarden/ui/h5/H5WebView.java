/*
 * Hosts a web page in a WebView and gives it a JavaScript bridge, named nativeAndroid, through
 * which the page reads and writes app preferences, asks for device, build and storage facts,
 * starts third-party sign-in and payment flows, and closes the screen. Results go back into the
 * page by calling global JavaScript functions, with a javascript: URL below Android M and
 * evaluateJavascript from M on. A finished payment arrives either through onActivityResult or
 * through the payok broadcast; both lead to payOk, which tells the page or rewinds its history,
 * then asks the server for a prize to show. openedUrl and pageUrl are written on the UI thread and
 * read on bridge threads, and the two preference calls answer only while both have the same
 * origin. The static fields flag, isH5HandleOnBack, retryNumber and params are shared by every
 * instance of this screen and its subclasses.
 */
package com.elrotro.mgarden.ui.h5;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.elrotro.appstore.pstory.R;
import com.elrotro.mgarden.BuildConfig;
import com.elrotro.mgarden.MGardenApplication;
import com.elrotro.mgarden.network.BeanCallback;
import com.elrotro.mgarden.network.HttpClient;
import com.elrotro.mgarden.network.HuaweiLoginHelper;
import com.elrotro.mgarden.pay.HuaweiPayHelper;
import com.elrotro.mgarden.pay.PaymentHelper;
import com.elrotro.mgarden.bean.PrizeBean;
import com.elrotro.mgarden.observer.login.LoginObservable;
import com.elrotro.mgarden.observer.sync.UserSyncObservable;
import com.elrotro.mgarden.ui.ShareDialogActivity;
import com.elrotro.mgarden.ui.dialog.BaseActivity;
import com.elrotro.mgarden.ui.payresult.PayResultDialog;
import com.elrotro.mgarden.utils.DeviceInfo2;
import com.elrotro.mgarden.utils.SharedPrefs;
import com.elrotro.mgarden.utils.ToastUtils;
import com.elrotro.mgarden.utils.lock.ActionReporter;
import com.elrotro.mgarden.utils.lock.MediaTypeHolder;
import com.elrotro.mgarden.utils.lock.PreferenceStore;
import com.elrotro.mgarden.utils.netutils.UserInfo;
import com.elrotro.mgarden.utils.netutils.UserResult;
import com.elrotro.mgarden.widget.PrizeDialog;
import com.elrotro.mgarden.widget.ScrollSwipeRefreshLayout;
import com.orhanobut.logger.Logger;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class H5WebView extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Key used both for the launching intent's extra and for the saved instance state, so a
     * restored screen reopens the same URL.
     */
    public static final String EXTRA_URL = "url";
    protected WebView mWebView;
    private FrameLayout rootLayout;
    protected HuaweiPayHelper mHwPayManger;
    private ProgressBar mProgressBar;
    private String url;
    // the URL the app opened this screen with and the page shown now; the bridge answers only a page
    // of the opened URL's origin, and its calls come on a background thread, so the page is kept here
    private volatile String openedUrl;
    private volatile String pageUrl;
    private ScrollSwipeRefreshLayout mSwipeRefreshLayout;
    protected View loadErrorView;
    private Activity activity;
    /**
     * Decides whether pull-to-refresh is on; onCreate sets it from the screen's class, and it is
     * saved and restored with the instance state.
     */
    private boolean isRefresh;
    private HuaweiLoginHelper hwLoginUtils;
    private Call call;
    /**
     * Prize that could not be shown as a dialog when it arrived; onResume shows it, and it
     * survives recreation through the saved state.
     */
    private PrizeBean mPrizeBean;
    private H5ChromeClient mH5WebChromeClient;
    /**
     * Static count of retries of the startup request; each onCreate sets it back to zero, and
     * mCallback raises it on every failure.
     */
    static int retryNumber = 0;
    /**
     * Set to true by the page's pay call; the payok broadcast does nothing unless it is true, and
     * the only assignment in this class sets it to true.
     */
    protected static boolean flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // Records in the app preferences that the web screen has been entered.
        SharedPrefs.putString(getApplicationContext(), "ENTRY_WEB", "1");
        // The listener sits on the window's decor view, which already exists at this point, so it
        // can be added before setContentView.
        setKeyboardListener();
        setContentView(R.layout.activity_h5_web_view);
        loadErrorView = findViewById(R.id.online_error_btn_retry);
        loadErrorView.setVisibility(View.GONE);
        findViewById(com.elrotro.appstore.pb.R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        mWebView = (WebView) findViewById(R.id.web_view);
        rootLayout = (FrameLayout) findViewById(R.id.root_layout);
        // Settings, the download listener and the analytics hook go in before the first loadUrl
        // further down, so the first page already loads with them.
        setup();
        // A fresh start reads the URL and refresh choice from the intent; a restored instance
        // reads them from the bundle, with an empty URL as the default, and also gets back any
        // pending prize.
        if (savedInstanceState == null) {
            url = getIntent().getStringExtra(EXTRA_URL);
            isRefresh = getIntent().getBooleanExtra("isRefresh", true);
        } else {
            url = savedInstanceState.getString(EXTRA_URL, "");
            isRefresh = savedInstanceState.getBoolean("isRefresh");
            mPrizeBean = savedInstanceState.getParcelable("mPrizeBean");
        }
        // The refresh value read above is replaced here: the ShareDialogActivity subclass turns
        // pull-to-refresh off and hides the back button, and every other class turns it on.
        if (this instanceof ShareDialogActivity) {
            isRefresh = false;
            findViewById(com.elrotro.appstore.pb.R.id.back).setVisibility(View.GONE);
        } else {
            isRefresh = true;
        }
        mSwipeRefreshLayout = (ScrollSwipeRefreshLayout) findViewById(R.id.main_srl);
        // Hands the WebView to the refresh layout so the layout can check the page's scroll
        // position before starting a pull.
        mSwipeRefreshLayout.setViewGroup(mWebView);
        mProgressBar = (ProgressBar) findViewById(R.id.main_pb);
        mH5WebChromeClient = new H5ChromeClient();
        mWebView.setWebChromeClient(mH5WebChromeClient);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        mSwipeRefreshLayout.setProgressViewEndTarget(true, mSwipeRefreshLayout.getProgressViewEndOffset());
        mSwipeRefreshLayout.setEnabled(isRefresh);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The Huawei pay helper is created only when a pay key is configured, the device reports
        // as Huawei and the package-name checks pass; otherwise mHwPayManger stays null,
        // getPayTypes leaves out huaweiPay and a huaweiPay request does nothing.
        if (!TextUtils.isEmpty(DeviceInfo2.getHuaweiPayKey(getApplicationContext()))
                && DeviceInfo2.isHuawei(getApplicationContext())
                && !"com.elrotro.mgarden".contains(".ls")
                && !"com.elrotro.mgarden".contains(".gx")
                && !"com.elrotro.mgarden".contains(".bk")
                && !"com.elrotro.mgarden".contains(".sz")
                ) {
            mHwPayManger = new HuaweiPayHelper(this);
        }
        JsBridge jsBridge = new JsBridge();
        // The page reaches these methods as window.nativeAndroid; WebView calls them on its own
        // background thread, which is why they move UI work onto the main thread.
        mWebView.addJavascriptInterface(jsBridge, "nativeAndroid");
        // Both URLs are set before the load starts, so isOpenedOrigin already holds for the first
        // page's bridge calls; onProgressChanged then keeps pageUrl in step with navigation.
        openedUrl = pageUrl = url;
        mWebView.loadUrl(url);
        // The receiver registered here is removed again in onDestroy.
        registerPayOkReceiver();
        loadErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mWebView != null) {
                    mWebView.reload();
                }
            }
        });
        // Resets the shared retry count before the startup request; with the check in mCallback a
        // request that keeps failing is sent at most four times, the first attempt plus retries at
        // counts 0, 1 and 2.
        retryNumber = 0;
        HttpClient.getAsyncWithCallback("https://cloud.service.example:7776", params, mCallback);

    }

    protected WebViewClient mH5WebViewClient;

    /**
     * Passes the vivo openID to the page's vivoOauthCallback function; the value is escaped
     * because it is placed inside a single-quoted JavaScript string, and any exception, including
     * one from a destroyed WebView, is dropped.
     */
    protected void notifyWebVivoOauthSucceed(String openID) {
        try {
            if(mWebView != null) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    mWebView.loadUrl("javascript:vivoOauthCallback('" + escapeJs(openID) + "')");
                } else {
                    mWebView.evaluateJavascript("vivoOauthCallback('" + escapeJs(openID) + "')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            //ignore
                        }
                    });
                }
            }
        } catch (Exception e) {
        }
    }

    // escapes a value for use inside a single-quoted JavaScript string
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first, so the backslashes added for quotes and line breaks are
        // not doubled again; for example a'b becomes a\'b. A null value stays null and then joins
        // the script as the text null.
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    // whether the page shown has the scheme, host and port of the URL the app opened this screen with
    boolean isOpenedOrigin() {
        // Gives false when either URL is empty or has no scheme or host, because origin then
        // returns null; two pages on the same host but different ports do not match.
        String opened = origin(openedUrl);
        return opened != null && opened.equals(origin(pageUrl));
    }

    private static String origin(String url) {
        Uri uri = TextUtils.isEmpty(url) ? null : Uri.parse(url);
        if (uri == null || uri.getScheme() == null || uri.getHost() == null) {
            return null;
        }
        String scheme = uri.getScheme().toLowerCase();
        int port = uri.getPort() != -1 ? uri.getPort() : "https".equals(scheme) ? 443 : "http".equals(scheme) ? 80 : -1;
        return scheme + "://" + uri.getHost().toLowerCase() + ":" + port;
    }

    /**
     * Collects the current user's level values from all app preferences into a JSON object, keyed
     * by what is left of each matching key after removing the level prefix and the uid, or returns
     * an empty string when no key matches.
     */
    public String getLevel() {
        Map<String, ?> value = (Map<String, ?>) SharedPrefs.getAll(getApplicationContext());
        String uid = SharedPrefs.getString(getApplicationContext(), "SP_UID_KEY");
        Map<String, String> returnMap = new HashMap<String, String>();
        for (String key : value.keySet()) {
            // A key counts only if it starts with the level prefix and contains the current uid
            // anywhere; with prefix P and uid U, a key P7U holding 4 becomes the entry 7 with
            // value 3.
            if (key.startsWith(PreferenceStore.levelPrefKey) && key.contains(uid)) {
                String levelStr = value.get(key) + "";
                // level 4 is reported as 3
                levelStr = levelStr.equalsIgnoreCase("4") ? "3" : levelStr;
                // replaceAll reads both the prefix and the uid as regular expressions, and removes
                // every occurrence, not only the first.
                returnMap.put(key.replaceAll(PreferenceStore.levelPrefKey, "").replaceAll(uid, ""), levelStr);
            }
        }
        return returnMap.size() > 0 ? JSONObject.toJSONString(returnMap) : "";
    }

    /**
     * Starts Huawei sign-in on the UI thread and returns true at once, before any result; on
     * success the account fields are sent as JSON to the page's otherLoginCallback. The loading
     * indicator is cleared on ready, on failure, or by onResume.
     */
    public boolean sendHWOAuthRequest() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLoading("启动华为HMS...");
                if (hwLoginUtils == null) {
                    hwLoginUtils = new HuaweiLoginHelper(H5WebView.this);
                }
                hwLoginUtils.setListenerAndConnect(new HuaweiLoginHelper.LoginListener() {
                    @Override
                    public void onReady() {
                        hideLoading();
                        // Sign-in is tried without a prompt only after the helper reports it is
                        // connected; the helper receives activity results through onActivityResult
                        // below.
                        hwLoginUtils.signInSilently();
                    }

                    @Override
                    public void onFailed() {
                        hideLoading();
                    }

                    @Override
                    public void onSignedIn(final SignInHuaweiId huaweiAccount) {
                            Map<String, String> mDataMap = new HashMap<>();
                            mDataMap.put("openId", huaweiAccount.getOpenId());
                            mDataMap.put("disPlayName", huaweiAccount.getDisplayName());
                            mDataMap.put("photoUrl", huaweiAccount.getPhotoUrl());
                            mDataMap.put("accessToken", huaweiAccount.getAccessToken());
                            mDataMap.put("gender", huaweiAccount.getGender() + "");
                            mDataMap.put("status", huaweiAccount.getStatus() + "");
                            mDataMap.put("serviceCountryCode", huaweiAccount.getServiceCountryCode());
                            if (mWebView != null) {
                                // The loading indicator stays up for the page to finish its own
                                // login, with 6000 passed as the second argument.
                                showLoading("登录中...", 6000);
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                                    mWebView.loadUrl("javascript:otherLoginCallback('" + escapeJs(JSONObject.toJSONString(mDataMap)) + "')");
                                } else {
                                    mWebView.evaluateJavascript("otherLoginCallback('" + escapeJs(JSONObject.toJSONString(mDataMap)) + "')", new ValueCallback<String>() {
                                        @Override
                                        public void onReceiveValue(String value) {
                                            //ignore
                                        }
                                    });
                                }
                            }
                    }
                });
            }
        });
        return true;
    }

    /**
     * Starts WeChat sign-in through ShareSDK on the UI thread and returns true at once; the page
     * later receives the user info map through otherLoginCallback.
     */
    public boolean sendWXOAuthRequest() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final IWXAPI msgApi = WXAPIFactory.createWXAPI(H5WebView.this, DeviceInfo2.getWeChatAppId(MGardenApplication.instance));
                // Stops with a toast when WeChat is missing or reports a supported API level below
                // the value checked here, before any listener is set.
                if (!msgApi.isWXAppInstalled()) {
                    ToastUtils.showToast("未安装微信");
                    return;
                } else if (msgApi.getWXAppSupportAPI() < 0x22000001) {
                    ToastUtils.showToast("当前微信版本不支持第三方登录");
                    return;
                }
                Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
                // ShareSDK may call these listener methods off the main thread, so every WebView
                // and indicator call inside them is posted back with runOnUiThread.
                weChat.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(final Platform platform, int i, final HashMap<String, Object> hashMap) {
                        Logger.i("onComplete-->" + hashMap);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mWebView != null) {
                                    showLoading("登录中...", 6000);
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                                        mWebView.loadUrl("javascript:otherLoginCallback('" + escapeJs(JSONObject.toJSONString(hashMap)) + "')");
                                    } else {
                                        mWebView.evaluateJavascript("otherLoginCallback('" + escapeJs(JSONObject.toJSONString(hashMap)) + "')", new ValueCallback<String>() {
                                            @Override
                                            public void onReceiveValue(String value) {
                                                //ignore
                                            }
                                        });
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(Platform platform, int i, final Throwable throwable) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                            }
                        });
                        ToastUtils.showToast("第三方登录失败：" + throwable.getMessage());
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                            }
                        });
                        ToastUtils.showToast("取消第三方登录");
                    }
                });
                showLoading("启动微信...");
                // Passing null asks ShareSDK for the signed-in user's own info, which starts
                // authorization and ends in onComplete, onError or onCancel.
                weChat.showUser(null);
            }
        });
        return true;
    }

    /**
     * Works like the WeChat flow but with the QQ platform and without an install check, and it
     * returns true before the result is known.
     */
    public boolean sendQQOAuthRequest() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Platform qq = ShareSDK.getPlatform(QQ.NAME);
                qq.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, final HashMap<String, Object> hashMap) {
                        // Adds the QQ user id from the platform's stored data to the map as openid
                        // before it is sent to the page.
                        hashMap.put("openid", qq.getDb().getUserId());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Logger.i("onComplete-->" + hashMap);
                                if (mWebView != null) {
                                    showLoading("登录中...", 6000);
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                                        mWebView.loadUrl("javascript:otherLoginCallback('" + escapeJs(JSONObject.toJSONString(hashMap)) + "')");
                                    }else{
                                        mWebView.evaluateJavascript("otherLoginCallback('" + escapeJs(JSONObject.toJSONString(hashMap)) + "')", new ValueCallback<String>() {
                                            @Override
                                            public void onReceiveValue(String value) {
                                                //ignore
                                            }
                                        });
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(Platform platform, int i, final Throwable throwable) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                ToastUtils.showToast("第三方登录失败：" + throwable.getMessage());
                            }
                        });

                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                ToastUtils.showToast("取消第三方登录");
                            }
                        });

                    }
                });
                showLoading("启动QQ...");
                qq.showUser(null);
            }
        });
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideLoading();
        if (mPrizeBean != null) {
            try {
                new PrizeDialog(this, mPrizeBean).show();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Methods exposed to page JavaScript; they run on a WebView background thread, and only
     * getValue and putValue check that the page is on the opened origin.
     */
    class JsBridge {
        @JavascriptInterface
        public void enableRefresh() {
            if (mSwipeRefreshLayout != null) {
                // Posting with no delay moves the setEnabled call onto the UI thread, since the
                // bridge thread must not touch views.
                mSwipeRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mSwipeRefreshLayout != null) {
                            mSwipeRefreshLayout.setEnabled(true);
                        }
                    }
                }, 0);
            }
        }

        @JavascriptInterface
        public void disableRefresh() {
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mSwipeRefreshLayout != null) {
                            mSwipeRefreshLayout.setEnabled(false);
                        }
                    }
                }, 0);
            }
        }

        @JavascriptInterface
        public String getValue(String prefName, String key){
            if (!isOpenedOrigin()) {
                return "";
            }
            Map<String, ?> all = H5WebView.this.getSharedPreferences(prefName, MODE_PRIVATE).getAll();
            return all.containsKey(key)? all.get(key)+"" : "";
        }

        @JavascriptInterface
        public String putValue(String prefName, String key, String value){
            if (!isOpenedOrigin()) {
                return "false";
            }
            SharedPreferences preferences = H5WebView.this.getSharedPreferences(prefName, MODE_PRIVATE);
            return preferences.edit().putString(key,value).commit()?"true":"false";
        }

        @JavascriptInterface
        public String getBuildConfig(String name) {
            try {
                Field field = BuildConfig.class.getDeclaredField(name);
                field.setAccessible(true);
                Object object = field.get(null);
                return object == null ? "" : object + "";
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            return "";
        }

        @JavascriptInterface
        public void logout(final String message) {
            H5WebView.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MGardenApplication.instance.logout();
                    ToastUtils.showToast(message);
                    H5WebView.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    H5WebView.this.finish();
                }
            });
        }

        @JavascriptInterface
        public String getDeviceInfo(String type) {
            if (type.equalsIgnoreCase("IMEI")) {
                return DeviceInfo2.getImei(MGardenApplication.instance);
            } else if (type.equalsIgnoreCase("MAC")) {
                return DeviceInfo2.getMacAddress();
            }
            return "";
        }

        @JavascriptInterface
        public void login(String message) {
            // The unqualified finish here is the bridge's own finish, which posts the activity's
            // finish to the UI thread; observers are then notified on the bridge thread, usually
            // before the screen has closed.
            finish();
            LoginObservable.getInstance().notifyObservers(message);
        }

        @JavascriptInterface
        public String getDatabasePath(String name) {
            // These path getters return absolute paths from the application context;
            // getExternalFilesDir returns null when shared storage is not available, and the call
            // then throws.
            return MGardenApplication.instance.getDatabasePath(name).getAbsolutePath();
        }

        @JavascriptInterface
        public String getExternalFilesDir(String type) {
            return MGardenApplication.instance.getExternalFilesDir(type).getAbsolutePath();
        }

        @JavascriptInterface
        public String getFilesDir() {
            return MGardenApplication.instance.getFilesDir().getAbsolutePath();
        }

        @JavascriptInterface
        public String getCacheDir() {
            return MGardenApplication.instance.getCacheDir().getAbsolutePath();
        }

        @JavascriptInterface
        public void finish() {
            H5WebView.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    H5WebView.this.finish();
                }
            });
        }

        @JavascriptInterface
        public String getPayTypes() {
            ArrayList<String> types = new ArrayList<>(4);
            if (H5WebView.this.mHwPayManger != null) {
                types.add("huaweiPay");
            }
            try {
                // Class.forName throws rather than returning null, so the class being present is
                // what adds the type; with only the Alipay and WeChat SDKs present the result is
                // ["aliPay","wxPay"].
                Class<?> clazz = Class.forName("com.alipay.sdk.app.PayTask");
                if (clazz != null) {
                    types.add("aliPay");
                }
            } catch (ClassNotFoundException cnfe) {
            }
            try {
                Class<?> clazz = Class.forName("com.tencent.mm.sdk.openapi.WXAPIFactory");
                if (clazz != null) {
                    types.add("wxPay");
                }
            } catch (ClassNotFoundException cnfe) {
            }
            try {
                Class<?> clazz = Class.forName("com.nearme.game.sdk.GameCenterSDK");
                if (clazz != null) {
                    types.add("nearmePay");
                }
            } catch (ClassNotFoundException cnfe) {
            }
            try {
                // vivoPay2 is listed only when both classes load; if either is missing the
                // exception skips the add.
                Class<?> SDKClazz = Class.forName("com.vivo.unionsdk.open.VivoUnionSDK");
                Class<?> oKClazz = Class.forName("com.evmerel.account.oauth.Oauth");
                if (SDKClazz != null && oKClazz != null) {
                    types.add("vivoPay2");
                }
            } catch (ClassNotFoundException cnfe) {
            }

            return JSONObject.toJSONString(types);
        }

        @JavascriptInterface
        public void pay(String type, final String orderInfo, String goodsID) {
            // Arms the payok broadcast before the inputs are checked, so even a call that returns
            // at the next check leaves it armed.
            flag = true;
            if (TextUtils.isEmpty(type) || TextUtils.isEmpty(orderInfo)) {
                return;
            }
            if (!TextUtils.isEmpty(goodsID)) {
                // The goods id stored here is what getPrizeInBackground later sends as goodId
                // after a successful payment.
                SharedPrefs.putString(MGardenApplication.instance, "SP_CURRENT_PAY_GOODS_ID", goodsID);
                Map<String, String> map = new HashMap<>();
                map.put("goodsID", goodsID);
                map.put("type", type);
                map.put("channel", DeviceInfo2.getChannel(MGardenApplication.instance));
                MobclickAgent.onEvent(H5WebView.this, "user_click_pay", map);
            }
            // Types are matched case-insensitively; huaweiPay waits for the helper's connected
            // callback before sending the order, and does nothing when this device has no helper.
            if ("huaweiPay".equalsIgnoreCase(type)) {
                H5WebView.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (H5WebView.this.mHwPayManger != null) {
                            H5WebView.this.mHwPayManger.setConnectedCallback(new Runnable() {
                                @Override
                                public void run() {
                                    if (H5WebView.this.mHwPayManger != null) {
                                        ActionReporter.reportAction(ActionReporter.ACTION_ID_2 + "");
                                        PaymentHelper.processHuaweiOrder(H5WebView.this, orderInfo, H5WebView.this.mHwPayManger);
                                    }
                                }
                            });
                        }
                    }
                });
            } else if ("wxPay".equalsIgnoreCase(type)) {
                H5WebView.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ActionReporter.reportAction(ActionReporter.ACTION_ID_2 + "");
                        PaymentHelper.handleWeChatOrder(H5WebView.this, orderInfo);
                    }
                });

            } else if ("aliPay".equalsIgnoreCase(type)) {
                H5WebView.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ActionReporter.reportAction(ActionReporter.ACTION_ID_2 + "");
                        PaymentHelper.handleAliPayOrder(H5WebView.this, orderInfo);
                    }
                });

            } else if ("nearmePay".equalsIgnoreCase(type)) {
                H5WebView.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ActionReporter.reportAction(ActionReporter.ACTION_ID_2 + "");
                        PaymentHelper.handleNearMeOrder(H5WebView.this, orderInfo);
                    }
                });
            } else if ("vivoPay".equalsIgnoreCase(type)) {
                H5WebView.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ActionReporter.reportAction(ActionReporter.ACTION_ID_2 + "");
                        PaymentHelper.handleVivoOrder(H5WebView.this, orderInfo);
                    }
                });
            } else if ("vivoPay2".equalsIgnoreCase(type)) {
                H5WebView.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ActionReporter.reportAction(ActionReporter.ACTION_ID_2 + "");
                        PaymentHelper.handleVivoOrder(H5WebView.this, orderInfo);
                    }
                });
            }
        }

        @JavascriptInterface
        public void h5HandlePayOkBack(boolean b) {
            isH5HandleOnBack = b;
        }

        @JavascriptInterface
        public void uploadUB(String message) {
            ActionReporter.reportAction(message);
        }

        @JavascriptInterface
        public void otherLogin(String type) {
            if (!TextUtils.isEmpty(type)) {
                if (type.equalsIgnoreCase("weixin")) {
                    H5WebView.this.sendWXOAuthRequest();
                } else if (type.equalsIgnoreCase("qq")) {
                    H5WebView.this.sendQQOAuthRequest();
                } else if (type.equalsIgnoreCase("huawei")) {
                    H5WebView.this.sendHWOAuthRequest();
                }
            }
        }

        @JavascriptInterface
        public void syncOK(String json) {
            UserSyncObservable.getInstance().notifyObservers(JSONObject.parseObject(json, UserResult.LoginResult.class));
        }

        @JavascriptInterface
        public String getLevel() {
            return H5WebView.this.getLevel();
        }

        @JavascriptInterface
        public String getStayPosition() {
            return MediaTypeHolder.getInstance().getType();
        }

        @JavascriptInterface
        public void setStayPosition(String value) {
            MediaTypeHolder.getInstance().setTypeName(value);
        }

        @JavascriptInterface
        public void vivoOauth() {
            PaymentHelper.authorizeVivoUser(H5WebView.this, new PaymentHelper.OpenIdCallback() {
                @Override
                public void onOpenIdReceived(String openID) {
                    SharedPrefs.putString(MGardenApplication.instance, SharedPrefs.getString(MGardenApplication.instance, "SP_UID_KEY") + "@openID", openID);
                    H5WebView.this.notifyWebVivoOauthSucceed(openID);
                }
            });
        }
    }

    /**
     * Opens the given activity class with the URL and a refresh choice; onCreate replaces that
     * choice according to the class.
     */
    public static void launcher(Activity activity, String url, Class aClass, boolean isRefresh) {
        Intent intent = new Intent(activity, aClass);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra("isRefresh", isRefresh);
        activity.startActivity(intent);
    }

    /**
     * Opens the given activity class with only the URL, so a fresh onCreate reads the refresh
     * choice as its default of true.
     */
    public static void launcher(Activity activity, String url, Class aClass) {
        Intent intent = new Intent(activity, aClass);
        intent.putExtra(EXTRA_URL, url);
        activity.startActivity(intent);
    }

    @Override
    public void onRefresh() {
        try {
            if (mWebView != null) {
                mWebView.reload();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Configures the WebView once, before any page is loaded: optional analytics hooks, a download
     * handler and the settings the pages rely on.
     */
    void setup() {
        if (DeviceInfo2.isSensorsDataEnabled(getApplicationContext())) {
            SensorsDataAPI.sharedInstance().showUpWebView(mWebView, true, true);
        }
        WebSettings webSettings = mWebView.getSettings();
        mWebView.requestFocusFromTouch();
        // Downloads are handed to whatever app can view the URL; if no app can, the exception is
        // dropped and nothing happens.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {

                }
            }
        });

        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        // Images load automatically from KitKat on; on older versions automatic image loading is
        // turned off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // On channels whose name contains xiaomi the app cache is placed in the external cache
        // directory, when one exists.
        if (DeviceInfo2.getChannel(getApplicationContext()).contains("xiaomi")
                && getExternalCacheDir() != null) {
            webSettings.setAppCachePath(getExternalCacheDir().getAbsolutePath());
        }
        webSettings.setAppCacheEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Lets the page start media playback without a user gesture.
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // Lets an https page load http resources.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Fixes text at 100 percent so the system font-size setting does not rescale page layouts.
        webSettings.setTextZoom(100);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHwPayManger != null) {
            mHwPayManger.release();
            mHwPayManger = null;
        }
        if (call != null && call.isExecuted()) {
            call.cancel();
        }
        unregisterPayOkReceiver();
        if (hwLoginUtils != null) {
            hwLoginUtils.disconnect();
            hwLoginUtils = null;
        }
        try {
            ((ViewGroup) mWebView.getParent()).removeAllViews();
            mWebView.removeJavascriptInterface("nativeAndroid");
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        } catch (Exception e) {

        }
    }

    /**
     * Behaves like the system back key and also records a click event on the back icon for
     * analytics.
     */
    protected void goBack() {
        onBackPressed();
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("page_name", "2级界面");
        map.put("module_type", "icon导航");
        map.put("module_index", "icon1");
        map.put("module_name", "返回");
        MGardenApplication.trackEvent("moduleClick", map);
    }

    @Override
    public void onBackPressed() {
        try {
            if (customView != null) {
                hideCustomView();
            } else if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        String url = intent.getStringExtra(EXTRA_URL);
        openedUrl = pageUrl = url;
        mWebView.loadUrl(url);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(EXTRA_URL, url);
        if (mPrizeBean != null) {
            outState.putParcelable("mPrizeBean", mPrizeBean);
        }
        outState.putBoolean("isRefresh", isRefresh);
    }

    /**
     * Static, so a value set by one page applies to every instance until it is set again.
     */
    public static boolean isH5HandleOnBack = false;

    /**
     * Tracks load progress, turns alert calls into an app dialog, and shows full-screen video over
     * the page.
     */
    class H5ChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Runs on the UI thread and records the current page URL, so isOpenedOrigin reflects
            // navigation by the page itself.
            pageUrl = view.getUrl();
            if (newProgress < 100) {
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setMax(100);
                mProgressBar.setProgress(newProgress);
            } else {
                mProgressBar.setVisibility(View.GONE);
                // At 100 the progress bar is hidden and a running pull-to-refresh spinner is
                // stopped.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            try {
                PayResultDialog dialog = new PayResultDialog(activity);
                dialog.setConfirmText("确定");
                dialog.setCancelText("");
                dialog.showContent(message, null, com.vivo.sdkplugin.R.layout.vivo_union_apk_install);
                result.cancel();
            } catch (Exception e) {
            }

            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
            // A single pixel of value zero, which is fully transparent in ARGB_8888, so no poster
            // image appears before a video starts.
            return Bitmap.createBitmap(new int[]{0}, 1, 1, Bitmap.Config.ARGB_8888);
        }

        @Override
        public View getVideoLoadingProgressView() {
            // A transparent full-size view, so nothing is drawn over the page while a video
            // buffers.
            FrameLayout frameLayout = new FrameLayout(H5WebView.this);
            frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            frameLayout.setBackground(new ColorDrawable(Color.TRANSPARENT));
            return frameLayout;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            if (customView != null) {
                callback.onCustomViewHidden();
                mWebView.setVisibility(View.VISIBLE);
                return;
            }

            // The video view is added over the WebView in the root layout, and the WebView is
            // hidden until hideCustomView puts things back.
            rootLayout.addView(view, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            mWebView.setVisibility(View.INVISIBLE);
            customView = view;
            customViewCallback = callback;
        }

        @Override
        public void onHideCustomView() {
            hideCustomView();
        }
    }

    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;

    /**
     * Does nothing unless a full-screen view is showing; customView is cleared before the callback
     * runs, so a nested hide request returns early.
     */
    private void hideCustomView() {
        if (customView == null || customViewCallback == null) {
            return;
        }
        mWebView.setVisibility(View.VISIBLE);
        rootLayout.removeView(customView);
        customView = null;
        customViewCallback.onCustomViewHidden();
    }

    /**
     * Calls the page's shareComplete function with the given value; the parameter hides the static
     * flag field inside this method.
     */
    protected void notifyWebShareSucceed(int flag) {
        try {
            if(mWebView != null) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    mWebView.loadUrl("javascript:shareComplete(" + flag + ")");
                } else {
                    mWebView.evaluateJavascript("shareComplete(" + flag + ")", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            //ignore
                        }
                    });
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Handles a successful payment: the page is either told through paySucceed or rewound to its
     * first history entry, depending on isH5HandleOnBack, and in both cases the prize request
     * follows.
     */
    public void payOk() {
        if (mWebView != null) {
            if(isH5HandleOnBack) {
                notifyWebPaySucceed();
            }else {
                while (mWebView.canGoBack()) {
                    mWebView.goBack();
                }
            }
            getPrizeInBackground();
        }
    }

    /**
     * Rewinds the page to its first history entry after a failed payment; the page itself is not
     * called.
     */
    public void payFail() {
        if (mWebView != null) {
            while (mWebView.canGoBack()) {
                mWebView.goBack();
            }
        }
    }

    /**
     * Calls the page's global paySucceed function with no arguments and ignores its return value.
     */
    public void notifyWebPaySucceed() {
        if (mWebView != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                mWebView.loadUrl("javascript:paySucceed()");
            } else {
                mWebView.evaluateJavascript("paySucceed()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        //ignore
                    }
                });
            }
        }
    }

    /**
     * Asks the server whether a prize follows the payment, using the stored uid, token and goods
     * id; an earlier request that is still held is cancelled first.
     */
    public void getPrizeInBackground() {
        if (call != null && call.isExecuted()) {
            call.cancel();
        }
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharedPrefs.getString(getApplicationContext(), "SP_UID_KEY"));
        params.put("token", SharedPrefs.getString(getApplicationContext(), "SP_TOKEN_KEY"));
        params.put("actionId", "3");
        params.put("goodId", SharedPrefs.getStringOrDefault(getApplicationContext(), "SP_CURRENT_PAY_GOODS_ID", ""));
        call = HttpClient.getAsync("https://www.portal.example:443/app_file/gameAction_getPopupWindow.do", params, new BeanCallback<PrizeBean>(PrizeBean.class) {
            @Override
            public void onSuccess(final PrizeBean Bean) {
                // Only a result of 1 counts; open mode 2 loads the prize URL in this WebView,
                // which also makes it the new origin anchor, and any other mode shows a dialog.
                if (1 == Bean.getResult()) {
                    if (2 == Bean.getOpenMode()) {
                        loadUrl(Bean.getUrl());
                    } else {
                        try {
                            new PrizeDialog(H5WebView.this, Bean).show();
                        } catch (Exception e) {
                            // If the dialog cannot be shown now, the prize is kept so onResume can
                            // show it.
                            mPrizeBean = Bean;
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (2184 == requestCode) {
                if (UserInfo.get() != null && TextUtils.isEmpty(UserInfo.get().getToken())) {
                    finish();
                } else {
                    int returnCode = data.getIntExtra("status", -1);
                    if (returnCode == 0) {
                        payOk();
                    } else {
                        payFail();
                    }
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
        // The Huawei helpers receive every result, whatever its code, after the handling above.
        if (mHwPayManger != null) {
            mHwPayManger.handleActivityResult(requestCode, resultCode, data);
        }
        if (hwLoginUtils != null) {
            hwLoginUtils.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Loads a URL and makes it the new opened origin, so bridge checks then compare against it; a
     * null or empty URL and a destroyed WebView are ignored.
     */
    public void loadUrl(String url) {
        if(mWebView != null && !TextUtils.isEmpty(url)) {
            openedUrl = pageUrl = url;
            mWebView.loadUrl(url);
        }
    }

    /**
     * Static request parameters for the startup request and its retries; nothing in this class
     * adds to the map.
     */
    static final Map<String, String> params = new HashMap<String, String>();

    /**
     * Answers the payok broadcast only after the page has called pay, and runs payOk on the UI
     * thread.
     */
    BroadcastReceiver payokReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(flag) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        payOk();
                    }
                });
            }
        }
    };

    /**
     * Registration errors are dropped; the screen then simply gets no payok broadcasts.
     */
    void registerPayOkReceiver() {
        try {
            registerReceiver(payokReceiver, new IntentFilter("com.elrotro.payok"));
        } catch (Exception e) {

        }
    }

    /**
     * unregisterReceiver throws when the receiver is not registered; the error is printed and
     * otherwise ignored.
     */
    void unregisterPayOkReceiver() {
        try {
            unregisterReceiver(payokReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static and shared by all instances: each failure resends the startup request while the
     * shared count is below 3, and a response is accepted without being read.
     */
    static Callback mCallback = new Callback() {

        @Override
        public void onFailure(Call call, IOException e) {
            if (retryNumber++ < 3) {
                HttpClient.getAsyncWithCallback("https://cloud.service.example:7776", params, mCallback);
            }
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
        }
    };

    /**
     * Sends the page its keyboard state on every layout change of the window, through its global
     * onKeyBoardChanged function, with the visibility and the visible bottom edge as strings.
     */
    void setKeyboardListener() {
        final View rootView = getWindow().getDecorView().getRootView();
        final Rect r = new Rect();
        rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                try {
                    rootView.getWindowVisibleDisplayFrame(r);
                    // 计算root view 和 可见区域的 bottom 差
                    final boolean keyboardVisible = r.bottom < rootView.getHeight() - 100;
                    // The keyboard counts as visible when the visible area ends more than 100
                    // pixels above the root view's bottom; with a root height of 1920 and a
                    // visible bottom of 1100, 1100 is below 1820 and the page gets true and 1100.
                    if(mWebView != null) {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            mWebView.loadUrl("javascript:onKeyBoardChanged('" + keyboardVisible + "','" + r.bottom + "')");
                        } else {
                            mWebView.evaluateJavascript("onKeyBoardChanged('" + keyboardVisible + "','" + r.bottom + "')", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {
                                    //ignore
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }
}
