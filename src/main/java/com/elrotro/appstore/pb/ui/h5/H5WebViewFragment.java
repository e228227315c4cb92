/*
 * Shows a web page inside a fragment and lets that page drive native features. onCreateView builds
 * the view once, configures the WebView and registers a JavaScript bridge named "nativeAndroid".
 * It then loads the "url" argument and attaches the clients. The WebViewClient decides where each
 * link goes: inside MainActivity every link opens a new H5WebViewActivity or goes to
 * DeviceInfo2.openUri. Elsewhere, intent: links with the pay and share hosts start a payment or a
 * share dialog, and the back, tel, weixin, elrotro and market schemes are handed to activities.
 * Share and oauth results reach the page by calling its shareComplete and vivoOauthCallback
 * functions, and pull-to-refresh, the error view and ProgressChromeClient together show and end a
 * reload.
 */
package com.elrotro.appstore.pb.ui.h5;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dinuscxj.refresh.RecyclerRefreshLayout;
import com.elrotro.appstore.core.CoreRoot;
import com.elrotro.appstore.core.R;
import com.elrotro.appstore.pb.base.AppContext;
import com.elrotro.appstore.pb.base.BaseActivity;
import com.elrotro.appstore.pb.base.BaseFragment;
import com.elrotro.appstore.pb.model.Goods;
import com.elrotro.appstore.pb.pay.HuaweiPayManager;
import com.elrotro.appstore.pb.pay.PaymentHelper;
import com.elrotro.appstore.pb.ui.MainActivity;
import com.elrotro.appstore.pb.ui.MoreActivity;
import com.elrotro.appstore.pb.ui.PictureBookPlayActivity;
import com.elrotro.appstore.pb.ui.home.HomeTitleAdapter;
import com.elrotro.appstore.pb.util.DeviceInfo2;
import com.elrotro.appstore.pb.util.SpUtils;
import com.elrotro.appstore.pb.util.ToastUtil;
import com.elrotro.appstore.pb.view.MTRefreshHeaderView2;
import com.elrotro.appstore.pb.view.ShareDialog;
import com.elrotro.nearmepaylibrary.NearmePayHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Implements OnRefreshListener so that a pull on the refresh layout calls onRefresh; the root view
 * is cached in mView, so the WebView and its loaded page outlive repeated onCreateView calls.
 */
public class H5WebViewFragment extends BaseFragment implements RecyclerRefreshLayout.OnRefreshListener {

    private WebView mWebView;
    private View mView;
    private ProgressBar mProgressBar;
    private RecyclerRefreshLayout mRecyclerRefreshLayout;
    private View mLoadErrorView;
    /**
     * Created in onCreateView only on devices DeviceInfo2 reports as Huawei with a non-empty pay
     * public key; null otherwise, and every Huawei pay path checks for null first.
     */
    private HuaweiPayManager mHwPayManger;
    /**
     * The last tel: link the page opened, kept so onRequestPermissionsResult can dial it once the
     * call permission answer arrives.
     */
    private Uri uri;
    // The page shown (set on the UI thread as it starts) and the URL the app opened this screen with:
    // the bridge's getValue, putValue and getDeviceInfo answer only a page of the latter's origin.
    private volatile String pageUrl;
    private volatile String appUrl;


    /**
     * Keeps exactly one of the error view and the WebView visible, driven by hasError, and routes
     * links to native handlers before the WebView may load them.
     */
    protected WebViewClient mH5WebViewClient = new WebViewClient() {

        // Reset as each page starts, set by a main-frame error or by the WebView's own error page
        // URL, and read when the page finishes.
        private boolean hasError = false;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Updated for every page start, including redirects and followed links, so the
            // bridge's origin check always looks at the page now shown rather than the one first
            // opened.
            pageUrl = url;
            hasError = false;
            mLoadErrorView.setVisibility(hasError ? View.VISIBLE : View.GONE);
            mWebView.setVisibility(hasError ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Failed images, scripts and other sub-resources are ignored, so one broken asset does
            // not replace the whole page with the error view.
            if (!request.isForMainFrame()) {
                return;
            }
            hasError = true;
            mLoadErrorView.setVisibility(hasError ? View.VISIBLE : View.GONE);
            mWebView.setVisibility(hasError ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Treated as a failed load even when onReceivedError was not called for it.
            if (url.equalsIgnoreCase("data:text/html,chromewebdata")) {
                hasError = true;
            }
            mLoadErrorView.setVisibility(hasError ? View.VISIBLE : View.GONE);
            mWebView.setVisibility(hasError ? View.GONE : View.VISIBLE);
            // Only an H5WebViewActivity host receives the page title; other hosts keep their own
            // title.
            if (getActivity() instanceof H5WebViewActivity) {
                ((H5WebViewActivity) getActivity()).setTitleText(view.getTitle());
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean handled = false;

            if (getActivity() != null && getActivity() instanceof MainActivity) {
                if (url.startsWith("elrotro://")) {
                    DeviceInfo2.openUri(getActivity(), url);
                } else {
                    H5WebViewActivity.start(getActivity(), DeviceInfo2.appendCommonParams(url));
                }
                handled = true;
            } else {
                // Any exception thrown in this dispatch (a null scheme or host, a bad number)
                // lands in the outer catch, which decides by scheme whether the WebView may still
                // load the URL.
                try {
                    if (!TextUtils.isEmpty(url)) {
                        Uri parse = Uri.parse(url);
                        // For intent: links the host picks the action: the pay host, the share
                        // host, "webView", or any other host treated as an intent action.
                        if (TextUtils.equals(parse.getScheme(), "intent")) {
                            if (parse.getHost().equals("com.elrotro.pay")) {
                                String disablehuawei;
                                try {
                                    // Each of the three disable flags counts only when it equals
                                    // "true" ignoring case; a missing or other value leaves that
                                    // channel enabled.
                                    disablehuawei = parse.getQueryParameter("isDisableHuaweiPay");
                                } catch (Exception e) {
                                    disablehuawei = "";
                                }

                                String disablenearme;
                                try {
                                    disablenearme = parse.getQueryParameter("isDisableNearmePay");
                                } catch (Exception e) {
                                    disablenearme = "";
                                }

                                String disablevivo;
                                try {
                                    disablevivo = parse.getQueryParameter("isDisableVivoPay");
                                } catch (Exception e) {
                                    disablevivo = "";
                                }

                                boolean disableHuawei = "true".equalsIgnoreCase(disablehuawei);

                                // Pay channels are tried in a fixed order: mHwPayManger unless
                                // disabled, then a nearme channel with an available helper, then
                                // the vivoco channel with a vivo app id, then the generic pay
                                // activity. For example, isDisableHuaweiPay=true on a nearme build
                                // whose helper is available goes to payNearMeOrder.
                                if (!disableHuawei && mHwPayManger != null) {
                                    try {

                                        // Final so the Runnable below can capture it; kernelId
                                        // comes from good_id, and every non-empty query value is
                                        // then copied on top under its own name.
                                        final HashMap<String, String> params = new HashMap<>();

                                        String good_id;
                                        // An empty or missing good_id gives an empty kernelId. For
                                        // good_id=12&price=100 the map ends as kernelId=12,
                                        // good_id=12, price=100.
                                        if (TextUtils.isEmpty(parse.getQueryParameter("good_id"))) {
                                            good_id = "";
                                        } else {
                                            good_id = parse.getQueryParameter("good_id");
                                        }

                                        params.put("kernelId", good_id);

                                        if (parse.getQueryParameter("couponId") != null) {
                                            params.put("couponId", parse.getQueryParameter("couponId"));
                                        }

                                        for (String s : parse.getQueryParameterNames()) {
                                            String parameter = parse.getQueryParameter(s);
                                            if (!TextUtils.isEmpty(parameter)) {
                                                params.put(s, parameter);
                                            }
                                        }


                                        // The order is started through connectThen with a
                                        // Runnable, so payHuaweiOrder receives the same params map
                                        // and manager once that call runs it.
                                        mHwPayManger.connectThen(new Runnable() {
                                            @Override
                                            public void run() {
                                                PaymentHelper.payHuaweiOrder(
                                                        (BaseActivity) H5WebViewFragment.this.getActivity(),
                                                        params,
                                                        mHwPayManger);
                                            }
                                        });

                                    } catch (Exception e) {
                                        // A failure while building or queuing the Huawei order
                                        // only shows a toast; no other channel is tried for this
                                        // link.
                                        ToastUtil.showToast("错误：" + e.getMessage());
                                    }
                                }

                                else if (DeviceInfo2.getChannel(AppContext.context).startsWith("nearme") && NearmePayHelper.getInstance(AppContext.context).isAvailable() && !"true".equalsIgnoreCase(disablenearme)) {
                                    // Reached when Huawei is disabled or absent; the params map is
                                    // built the same way as for Huawei and handed straight to
                                    // payNearMeOrder.
                                    final HashMap<String, String> params = new HashMap<>();

                                    String good_id;
                                    if (TextUtils.isEmpty(parse.getQueryParameter("good_id"))) {
                                        good_id = "";
                                    } else {
                                        good_id = parse.getQueryParameter("good_id");
                                    }

                                    params.put("kernelId", good_id);

                                    if (parse.getQueryParameter("couponId") != null) {
                                        params.put("couponId", parse.getQueryParameter("couponId"));
                                    }

                                    for (String s : parse.getQueryParameterNames()) {
                                        String parameter = parse.getQueryParameter(s);
                                        if (!TextUtils.isEmpty(parameter)) {
                                            params.put(s, parameter);
                                        }
                                    }

                                    PaymentHelper.payNearMeOrder(
                                            (BaseActivity) H5WebViewFragment.this.getActivity(),
                                            params);
                                }

                                else if ("vivoco".equalsIgnoreCase(DeviceInfo2.getChannel(AppContext.context)) && !"true".equalsIgnoreCase(disablevivo) && !TextUtils.isEmpty(DeviceInfo2.getVivoAppId(AppContext.context))) {
                                    // Reached only on the vivoco channel with a non-empty vivo app
                                    // id and the vivo flag not "true"; same params map as the
                                    // other channels.
                                    final HashMap<String, String> params = new HashMap<>();

                                    String good_id;
                                    if (TextUtils.isEmpty(parse.getQueryParameter("good_id"))) {
                                        good_id = "";
                                    } else {
                                        good_id = parse.getQueryParameter("good_id");
                                    }

                                    params.put("kernelId", good_id);

                                    if (parse.getQueryParameter("couponId") != null) {
                                        params.put("couponId", parse.getQueryParameter("couponId"));
                                    }

                                    for (String s : parse.getQueryParameterNames()) {
                                        String parameter = parse.getQueryParameter(s);
                                        if (!TextUtils.isEmpty(parameter)) {
                                            params.put(s, parameter);
                                        }
                                    }

                                    PaymentHelper.payVivoOrder(
                                            (BaseActivity) H5WebViewFragment.this.getActivity(),
                                            params);

                                }

                                else {
                                    // binding map to a goods object
                                    try {
                                        // Fallback: a Goods object carries content, good_id,
                                        // couponId, title, price and all non-empty params to the
                                        // activity that handles this app's pay action, with
                                        // request code 2184. A missing or non-numeric price makes
                                        // parseInt throw, so only a toast is shown and nothing
                                        // starts.
                                        Intent i = new Intent();
                                        Goods goods = new Goods();
                                        goods.setContent(parse.getQueryParameter("content"));
                                        goods.setKernel_id(parse.getQueryParameter("good_id"));

                                        if (parse.getQueryParameter("couponId") != null) {
                                            goods.setCouponId(parse.getQueryParameter("couponId"));
                                        }

                                        HashMap<String, String> params = new HashMap<>();

                                        for (String s : parse.getQueryParameterNames()) {
                                            String parameter = parse.getQueryParameter(s);
                                            if (!TextUtils.isEmpty(parameter)) {
                                                params.put(s, parameter);
                                            }
                                        }

                                        goods.setParams(params);

                                        goods.setTitle(parse.getQueryParameter("title"));
                                        goods.setPrice(Integer.parseInt(parse.getQueryParameter("price")));

                                        i.putExtra("goods", goods);
                                        i.setPackage(AppContext.context.getPackageName());
                                        i.setAction("com.elrotro.mbk.pay");
                                        startActivityForResult(i, 2184);
                                    } catch (Exception e) {
                                        ToastUtil.showToast("异常：" + e.getMessage());
                                    }
                                }


                                // Returned whatever branch ran or failed, so the WebView never
                                // tries to load the intent: link itself.
                                return true;
                            } else if (parse.getHost().equals("com.elrotro.share")) {
                                // Share links build ShareSDK params from URL-encoded query values
                                // and open the share dialog; shareType picks the mapped share
                                // type, otherwise the dialog applies SHARE_WEBPAGE.
                                Set<String> queryParameterNames = parse.getQueryParameterNames();
                                if (queryParameterNames.contains("shareType")) {
                                    Platform.ShareParams shareParams = new Platform.ShareParams();

                                    // maps the page's share type to the share type passed on, 4 by default
                                    int type = Integer.parseInt(parse.getQueryParameter("shareType"));
                                    int shareType = 4;
                                    // Values map as 2→2, 3→1, 4→7, 6→6, 7→8, 8→9, 9→10 and 10→11;
                                    // 1 and every other number keep 4. A non-numeric shareType
                                    // throws into the outer catch, which returns true for this
                                    // intent: URL, so no dialog appears.
                                    if (3 == type) {
                                        shareType = 1;
                                    } else if (1 != type) {
                                        if (2 == type) {
                                            shareType = 2;
                                        } else if (3 == type) {
                                            shareType = 1;
                                        } else if (3 == type) {
                                            shareType = 1;
                                        } else if (4 == type) {
                                            shareType = 7;
                                        } else if (6 == type) {
                                            shareType = 6;
                                        } else if (7 == type) {
                                            shareType = 8;
                                        } else if (8 == type) {
                                            shareType = 9;
                                        } else if (9 == type) {
                                            shareType = 10;
                                        } else if (10 == type) {
                                            shareType = 11;
                                        }
                                    }

                                    shareParams.setShareType(shareType);

                                    shareParams.setText(Uri.decode(parse.getQueryParameter("content")));

                                    // images
                                    try {
                                        // images must be a URL-encoded JSON array of strings; a
                                        // missing or malformed value leaves the image array unset
                                        // without any message.
                                        JSONArray images = JSONObject.parseArray(Uri.decode(parse.getQueryParameter("images")));
                                        shareParams.setImageArray(images.toArray(new String[images.size()]));
                                    } catch (Exception e) {

                                    }


                                    shareParams.setImageUrl(Uri.decode(parse.getQueryParameter("image")));// 图片

                                    shareParams.setTitle(Uri.decode(parse.getQueryParameter("title")));// 标题

                                    shareParams.setSiteUrl(Uri.decode(parse.getQueryParameter("shareUrl")));


                                    // All non-empty query values, URL-decoded, go to the dialog as
                                    // extraParams and are merged again with the site URL's query
                                    // when a share completes.
                                    HashMap<String, String> map = new HashMap<>(queryParameterNames.size());
                                    for (String s : queryParameterNames) {
                                        String parameter = parse.getQueryParameter(s);

                                        if (!TextUtils.isEmpty(parameter)) {
                                            map.put(s, Uri.decode(parameter));
                                        }
                                    }

                                    showShareDialog(parse.getQueryParameter("activityId"), parse.getQueryParameter("orderId"), shareParams, map);
                                } else {
                                    // Without shareType the params keep their default type, which
                                    // showShareDialog turns into SHARE_WEBPAGE when it reads 0.
                                    Platform.ShareParams shareParams = new Platform.ShareParams();

                                    shareParams.setText(Uri.decode(parse.getQueryParameter("content")));

                                    shareParams.setImageUrl(Uri.decode(parse.getQueryParameter("image")));// 图片
                                    shareParams.setTitle(Uri.decode(parse.getQueryParameter("title")));// 标题
                                    shareParams.setSiteUrl(Uri.decode(parse.getQueryParameter("shareUrl")));

                                    HashMap<String, String> map = new HashMap<>(queryParameterNames.size());
                                    try {
                                        for (String s : queryParameterNames) {
                                            String parameter = parse.getQueryParameter(s);

                                            if (!TextUtils.isEmpty(parameter)) {
                                                map.put(s, Uri.decode(parameter));
                                            }
                                        }
                                    } catch (Exception e) {
                                    }

                                    showShareDialog(parse.getQueryParameter("activityId"), parse.getQueryParameter("orderId"), shareParams, map);
                                }

                                return true;
                            } else if (parse.getHost().equalsIgnoreCase("webView")) {
                                try {
                                    Intent i = new Intent();
                                    i.setAction(Intent.ACTION_VIEW);
                                    i.setData(Uri.parse(parse.getQueryParameter("url")));
                                    startActivity(i);
                                    return true;
                                } catch (Exception e) {
                                    view.loadUrl(parse.getQueryParameter("url"));
                                    return false;
                                }
                            } else {
                                // any other host is started as an intent action with the query as extras
                                try {
                                    Intent intent = new Intent();
                                    intent.setAction(parse.getHost());
                                    // Limited to this app's package, so only this app's activities
                                    // can answer the host-named action; a failed start is ignored
                                    // and control goes on to the super call at the end.
                                    intent.setPackage(AppContext.context.getPackageName());
                                    try {
                                        for (String s : parse.getQueryParameterNames()) {
                                            String parameter = parse.getQueryParameter(s);
                                            if (!TextUtils.isEmpty(parameter)) {
                                                intent.putExtra(s, parameter);

                                            }
                                        }
                                    } catch (Exception e) {
                                    }
                                    startActivity(intent);
                                } catch (Exception ignored) {

                                }
                            }
                        } else if (TextUtils.equals(parse.getScheme(), "back")) {
                            // Uses this fragment's onBackPressed, which steps back in history or,
                            // with no history, reloads the page.
                            onBackPressed();
                            return true;
                        } else if (parse.getScheme().equalsIgnoreCase("tel")) {
                            // Kept for onRequestPermissionsResult; here the number is only shown
                            // in the dialer through ACTION_VIEW, which needs no permission.
                            uri = parse;
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW, parse);
                                startActivity(intent);
                            } catch (Exception e) {
                                ToastUtil.showToast("无法进行拨号");
                            }

                            return true;
                        } else if (parse.getScheme().equalsIgnoreCase("weixin")) {

                            try {
                                Intent i = new Intent(
                                        Intent.ACTION_VIEW);
                                // FLAG_ACTIVITY_NEW_TASK starts the target app in its own task; if
                                // no app handles the weixin scheme the toast asks for it to be
                                // installed.
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                i.setData(parse);
                                startActivity(i);
                            } catch (Exception e) {
                                ToastUtil.showToast("未安装微信，请先安装微信");
                            }
                            return true;
                        } else if (parse.getScheme().equalsIgnoreCase("elrotro") && parse.getHost().equalsIgnoreCase("com.elrotro.appstore.pb")) {
                            // Only elrotro links with this app's host go to DeviceInfo2.openUri;
                            // other elrotro hosts fall through to the default handling below.
                            DeviceInfo2.openUri(getActivity(), url);
                            return true;
                        } else if (parse.getScheme().equalsIgnoreCase("market")) {
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                intent.setData(parse);
                                startActivity(intent);
                                return true;
                            } catch (Exception e) {
                                ToastUtil.showToast("无法启动链接地址");
                            }
                            // True even when the start failed and the toast was shown, so the
                            // WebView never tries to load a market: link.
                            return true;
                        }
                    }
                } catch (Exception e1) {
                    // Recovery after a dispatch error: a URL with an http or https scheme may
                    // still be loaded by the WebView, and any other scheme, or none, is swallowed.
                    // For example "foo" has no scheme, so both scheme calls throw and true is
                    // returned.
                    try {
                        Uri mUri = Uri.parse(url);
                        if (!mUri.getScheme().equalsIgnoreCase("http") && !mUri.getScheme().equalsIgnoreCase("https")) {
                            return true;
                        }
                    } catch (Exception e2) {
                        return true;
                    }
                }

                // The default WebViewClient returns false here, so http and https pages and
                // unmatched schemes load in this WebView.
                handled = super.shouldOverrideUrlLoading(view, url);
            }

            return handled;
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after onCreateView, so the layout exists; refresh defaults to enabled unless the
        // "isEnableRefresh" argument is false, and the arguments must be present here and in
        // onCreateView.
        mRecyclerRefreshLayout.setEnabled(getArguments().getBoolean("isEnableRefresh", true));

        // Picture book playback always disables pull-to-refresh, whatever the argument says.
        if (getActivity() instanceof PictureBookPlayActivity) {
            mRecyclerRefreshLayout.setEnabled(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Only the first call builds and loads; any later call returns the same view with its
        // WebView and page unchanged.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragmen_web_view, container, false);

            if (!TextUtils.isEmpty(DeviceInfo2.getHuaweiPayPublicKey(AppContext.context)) && DeviceInfo2.isHuawei(AppContext.context)) {
                mHwPayManger = new HuaweiPayManager((BaseActivity) getActivity());
            }

            mLoadErrorView = mView.findViewById(R.id.online_error_btn_retry);
            mLoadErrorView.setVisibility(View.GONE);

            mWebView = (WebView) mView.findViewById(R.id.WebView);

            mRecyclerRefreshLayout = (RecyclerRefreshLayout) mView.findViewById(R.id.RecyclerRefreshLayout);

            mRecyclerRefreshLayout.setRefreshView(new MTRefreshHeaderView2(AppContext.context), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            mProgressBar = (ProgressBar) mView.findViewById(R.id.ProgressBar);

            // setupWebView reads getActivity(), so the fragment must be attached when the view is
            // first created.
            setupWebView();

            NativeJsBridge nativeJsBridge = new NativeJsBridge();
            // Page scripts reach the bridge as window.nativeAndroid, and its methods run on a
            // background thread rather than the UI thread.
            mWebView.addJavascriptInterface(nativeJsBridge, "nativeAndroid");

            // pageUrl and appUrl both start at the opening URL, so bridge calls made during the
            // first load already pass the origin check for that URL.
            pageUrl = appUrl = getArguments().getString("url");
            mWebView.loadUrl(appUrl);

            mWebView.setWebChromeClient(new ProgressChromeClient());

            mRecyclerRefreshLayout.setOnRefreshListener(this);

            // Tapping the error view reloads through onRefresh, which also shows the refresh
            // spinner until progress reaches 100.
            mLoadErrorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onRefresh();
                }
            });

            mWebView.setWebViewClient(mH5WebViewClient);
        }

        return mView;
    }

    /**
     * Calls the page's vivoOauthCallback with the open id in single quotes: through a javascript:
     * URL below API 23, otherwise through evaluateJavascript with the returned value ignored;
     * exceptions are swallowed.
     */
    protected void notifyWebVivoOauthSucceed(final String openId) {
        try {
            if (mWebView != null) {
                if (Build.VERSION.SDK_INT < 23) {
                    mWebView.loadUrl("javascript:vivoOauthCallback('" + openId + "')");
                } else {
                    mWebView.evaluateJavascript("vivoOauthCallback('" + openId + "')", new ValueCallback() {

                        public void handleResult(String value) {
                        }

                        @Override
                        public void onReceiveValue(Object value) {
                            handleResult((String) value);
                        }
                    });
                }
            }
        } catch (Exception e) {
        }
    }

    /** scheme://host:port of a URL, the port being the scheme's own when none is given; null without a host. */
    static String origin(String url) {
        // A null URL is parsed as "", which has no scheme, so the result is null.
        Uri u = Uri.parse(url == null ? "" : url);
        if (u.getScheme() == null || u.getHost() == null) {
            return null;
        }
        int port = u.getPort() != -1 ? u.getPort() : "https".equalsIgnoreCase(u.getScheme()) ? 443 : 80;
        return (u.getScheme() + "://" + u.getHost() + ":" + port).toLowerCase(Locale.ROOT);
    }

    private class NativeJsBridge {
        /**
         * True only when the shown page has a host and matches the opening URL's scheme, host and
         * port; a page on another port of the same host, or a hostless page, fails.
         */
        private boolean isAppPage() {
            String origin = origin(pageUrl);
            return origin != null && origin.equals(origin(appUrl));
        }

        @JavascriptInterface
        public String getValue(String pref, String key) {
            if (!isAppPage()) {
                return "";
            }
            // The "user" alias reads the mkb.xml preferences and renames uid, token and phone to
            // the SP_KEY_USER_ keys; any other pref is used as the preferences name and other keys
            // as given.
            if (pref.equals("user")) {
                pref = "mkb.xml";
                if (key.equals("uid")) {
                    key = "SP_KEY_USER_ID";
                }

                if (key.equals("token")) {
                    key = "SP_KEY_USER_TOKEN";
                }

                if (key.equals("phone")) {
                    key = "SP_KEY_USER_PHONE";
                }
            }

            Map<String, ?> all = AppContext.context.getSharedPreferences(pref, Context.MODE_PRIVATE)
                    .getAll();
            // Values of any stored type come back as their string form, and a missing key or a
            // failed origin check gives "".
            return all.containsKey(key) ? all.get(key) + "" : "";
        }

        @JavascriptInterface
        public String putValue(String pref, String key, String value) {
            if (!isAppPage()) {
                return "false";
            }

            // Always stores a String and commits synchronously, answering "true" or "false" from
            // commit.
            return AppContext.context.getSharedPreferences(pref, Context.MODE_PRIVATE).edit().putString(key, value).commit() ? "true" : "false";
        }

        @JavascriptInterface
        public String getBuildConfig(String key) {
            try {
                // Reads a field of CoreRoot by name through reflection, with get(null) for a
                // static value; a missing or inaccessible field gives "".
                Field declaredField = CoreRoot.class.getDeclaredField(key);
                declaredField.setAccessible(true);
                Object o = declaredField.get(null);
                return o == null ? "" : o + "";
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            return "";
        }

        @JavascriptInterface
        public int launcherMarket(String url) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse(Uri.decode(url)));
                startActivity(intent);
                return 1;
            } catch (Exception e) {
            }
            return 0;
        }

        @JavascriptInterface
        public void logout(final String message) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast(message);
                }
            });
        }

        @JavascriptInterface
        public String getDeviceInfo(String key) {
            if (!isAppPage()) {
                return "";
            }
            // Keys are matched ignoring case; only IMEI and MAC give a value, and any other key or
            // a failed origin check gives "".
            if (key.equalsIgnoreCase("IMEI")) {
                return DeviceInfo2.getDeviceId(AppContext.context);
            } else if (key.equalsIgnoreCase("MAC")) {
                return DeviceInfo2.getMacAddress();
            }
            return "";
        }


        @JavascriptInterface
        public void login(String id) {
            // Ignores id and closes the host activity through the bridge's finish.
            finish();
        }


        @JavascriptInterface
        public String getDatabasePath(String name) {
            // Returns absolute paths in this app's storage for the given names.
            return AppContext.context.getDatabasePath(name)
                    .getAbsolutePath();
        }

        @JavascriptInterface
        public String getExternalFilesDir(String name) {
            return AppContext.context.getExternalFilesDir(name)
                    .getAbsolutePath();
        }

        @JavascriptInterface
        public String getFilesDir() {
            return AppContext.context.getFilesDir().getAbsolutePath();
        }

        @JavascriptInterface
        public String getCacheDir() {
            return AppContext.context.getCacheDir().getAbsolutePath();
        }

        @JavascriptInterface
        public void finish() {
            // getActivity() is read again when the Runnable runs on the UI thread; this class's
            // runOnUiThread drops the post if the fragment is already detached.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getActivity().finish();
                }
            });
        }

        @JavascriptInterface
        public void hideToolbar() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Toolbar changes apply only to BaseActivity hosts and are made on the UI
                    // thread.
                    if (getActivity() instanceof BaseActivity) {
                        ((BaseActivity) getActivity()).hideToolbar();
                    }
                }
            });
        }

        @JavascriptInterface
        public void showToolbar() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() instanceof BaseActivity) {
                        ((BaseActivity) getActivity()).showToolbar();
                    }
                }
            });
        }

        // More
        @JavascriptInterface
        public void launcherMore() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() instanceof BaseActivity) {
                        // Opens the MoreActivity list for the this-week projects section with the
                        // cached categories, only from a BaseActivity host.
                        MoreActivity.launch(getActivity(), HomeTitleAdapter.HomeSection.THIS_WEEK_THE_PROJECTS, MoreActivity.categoryCache);
                    }
                }
            });
        }

        @JavascriptInterface
        public String getPayTypes() {
            // Builds a JSON array of the pay types usable in this build, in a fixed order. For
            // example, a non-Huawei build holding only the alipay and wx SDK classes returns
            // ["aliPay","wxPay"].
            ArrayList<String> strings = new ArrayList<>(4);

            if (mHwPayManger != null) {
                strings.add("huaweiPay");
            }

            try {
                // Each type is detected by loading a known SDK class by name; when the class is
                // absent Class.forName throws and that type is left out.
                Class<?> aClass = Class.forName("com.alipay.sdk.app.PayTask");
                if (aClass != null) {
                    strings.add("aliPay");
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

            try {
                Class<?> aClass = Class.forName("com.tencent.mm.opensdk.openapi.WXAPIFactory");
                if (aClass != null) {
                    strings.add("wxPay");
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

            try {
                Class<?> aClass = Class.forName("com.nearme.game.sdk.GameCenterSDK");
                if (aClass != null) {
                    strings.add("nearmePay");
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

            try {
                Class<?> aClass = Class.forName("com.vivo.unionsdk.open.VivoUnionSDK");
                // vivoPay2 is listed only when both the union SDK class and the oauth class load.
                Class<?> oauth = Class.forName("com.evmerel.account.oauth.Oauth");
                if (aClass != null && oauth != null) {
                    strings.add("vivoPay2");
                }
            } catch (ClassNotFoundException e) {
            }


            return JSONObject.toJSONString(strings);
        }

        @JavascriptInterface
        public void pay(String type, final String data, String goodsId) {
            // Both type and data are required; an empty one makes the call do nothing.
            if (TextUtils.isEmpty(type) || TextUtils.isEmpty(data)) {
                return;
            }

            if (!TextUtils.isEmpty(goodsId)) {
                // A non-empty goodsId is stored under SP_CURRENT_PAY_GOODS_ID before the payment
                // starts.
                SpUtils.putString(AppContext.context, "SP_CURRENT_PAY_GOODS_ID", goodsId);
            }

            // Types are compared ignoring case, "vivoPay" and "vivoPay2" share a handler, and an
            // unknown type does nothing; each start is posted to the UI thread.
            if ("huaweiPay".equalsIgnoreCase(type)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Nothing happens without mHwPayManger; the null check is repeated inside
                        // the connect Runnable because that runs later.
                        if (mHwPayManger != null) {
                            mHwPayManger.connectThen(new Runnable() {
                                @Override
                                public void run() {
                                    if (mHwPayManger != null) {

                                        PaymentHelper.payHuaweiWithJson(
                                                (BaseActivity) H5WebViewFragment.this.getActivity(),
                                                data,
                                                mHwPayManger);
                                    }
                                }
                            });

                            // The fail action is an empty Runnable.
                            mHwPayManger.setFailAction(new Runnable() {
                                @Override
                                public void run() {

                                }
                            });
                        }
                    }
                });

            } else if ("wxPay".equalsIgnoreCase(type)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PaymentHelper.payWechatWithJson(
                                (BaseActivity) H5WebViewFragment.this.getActivity(),
                                data);
                    }
                });
            } else if ("aliPay".equalsIgnoreCase(type)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PaymentHelper.startAlipayWithUrl(
                                (BaseActivity) H5WebViewFragment.this.getActivity(),
                                data
                        );
                    }
                });

            } else if ("nearmePay".equalsIgnoreCase(type)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PaymentHelper.payNearMeWithJson(
                                (BaseActivity) H5WebViewFragment.this.getActivity(),
                                data
                        );
                    }
                });
            } else if ("vivoPay2".equalsIgnoreCase(type) || "vivoPay".equalsIgnoreCase(type)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PaymentHelper.payVivoWithJson(
                                (BaseActivity) H5WebViewFragment.this.getActivity(),
                                data
                        );
                    }
                });
            }

        }

        @JavascriptInterface
        public void enableRefresh() {
            if (mRecyclerRefreshLayout != null) {
                // Posted to the refresh layout so the change runs on the UI thread, which bridge
                // calls are not on.
                mRecyclerRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mRecyclerRefreshLayout != null) {
                            mRecyclerRefreshLayout.setEnabled(true);
                        }
                    }
                }, 0);
            }
        }

        @JavascriptInterface
        public void disableRefresh() {
            if (mRecyclerRefreshLayout != null) {
                mRecyclerRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mRecyclerRefreshLayout != null) {
                            mRecyclerRefreshLayout.setEnabled(false);
                        }
                    }
                }, 0);
            }
        }

        @JavascriptInterface
        public void vivoOauth() {
            if (getActivity() != null && getActivity() instanceof BaseActivity) {
                // Only a BaseActivity host can authorize; the open id is stored under the current
                // user id followed by "@openID" and then passed to the page.
                PaymentHelper.authorizeAndGetOpenId((BaseActivity) getActivity(), new PaymentHelper.OpenIdCallback() {
                    @Override
                    public void onOpenId(String openId) {
                        SpUtils.putString(AppContext.context, SpUtils.getString3(AppContext.context, "SP_KEY_USER_ID") + "@openID", openId);
                        notifyWebVivoOauthSucceed(openId);
                    }
                });
            }
        }
    }


    /**
     * Empty hook called after each completed share with the uid and orderId from the site URL's
     * query and the merged params.
     */
    void shareSucceed(String uid, String orderId, HashMap<String, String> extraContent) {
    }

    /**
     * Tells the page the share state through shareComplete(code): 0 when a platform is chosen, 2
     * on error, 3 on cancel; completion itself sends no code.
     */
    protected void notifyWebShareSucceed(int code) {
        try {
            if (mWebView != null) {
                if (Build.VERSION.SDK_INT < 23) {
                    mWebView.loadUrl("javascript:shareComplete(" + code + ")");
                } else {
                    mWebView.evaluateJavascript("shareComplete(" + code + ")", new ValueCallback() {

                        public void handleResult(String value) {
                        }

                        @Override
                        public void onReceiveValue(Object value) {
                            handleResult((String) value);
                        }
                    });
                }
            }

        } catch (Exception e) {

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Request code 1 is the call permission answer: when granted, the stored tel: URI is
        // called directly with ACTION_CALL.
        if (1 == requestCode) {
            if (grantResults.length > 0 && permissions[0].equalsIgnoreCase(Manifest.permission.CALL_PHONE) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (uri != null) {
                    Intent intent = new Intent(Intent.ACTION_CALL, uri);
                    // The permission is checked again before ACTION_CALL is started; if it is not
                    // held, nothing happens.
                    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    startActivity(intent);
                }
            } else {
                try {
                    // A denied or empty answer falls back to showing the number in the dialer,
                    // with a toast if that also fails.
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (Exception e) {
                    ToastUtil.showToast("未打开拨号权限");
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results, including those of the pay activity started with request code 2184,
        // are passed only to mHwPayManger.
        if (mHwPayManger != null) {
            mHwPayManger.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRefresh() {
        // The spinner is turned off by ProgressChromeClient when loading reaches 100.
        mRecyclerRefreshLayout.setRefreshing(true);

        mWebView.reload();
    }

    class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Below 100 the bar shows the percentage; at 100 it hides and any running
            // pull-to-refresh ends.
            if (newProgress < 100) {
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setMax(100);
                mProgressBar.setProgress(newProgress);
            } else {
                mProgressBar.setVisibility(View.GONE);
                mRecyclerRefreshLayout.setRefreshing(false);
            }
        }

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {

        // Sensors analytics is attached to this WebView only when DeviceInfo2 enables it for this
        // app.
        if (DeviceInfo2.isSensorsDataEnabled(getActivity().getApplicationContext())) {
            SensorsDataAPI.sharedInstance().showUpWebView(mWebView, true, true);
        }

        WebSettings webSettings = mWebView.getSettings();

        mWebView.requestFocusFromTouch();

        // 设置自适应屏幕，两者合用
        webSettings.setUseWideViewPort(true); //将图片调整到适合WebView的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小

        // Images load automatically only from API 19 up; older versions turn automatic image
        // loading off.
        if (Build.VERSION.SDK_INT >= 19) {
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }

        // 缩放操作
        webSettings.setSupportZoom(false);

        // downloadlistener
        mWebView.setDownloadListener(new DownloadListener() {
            // Downloads are handed to whatever activity views the URL; a failure is ignored and
            // nothing is saved by the WebView.
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            uri);
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        });

        // JS
        webSettings.setJavaScriptEnabled(true);
        // Scripts may open windows without a user gesture.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // DB
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // xiaomi channels with an external cache directory keep the app cache there; other
        // channels keep the default path.
        if (DeviceInfo2.getChannel(AppContext.context).contains("xiaomi") && AppContext.context.getExternalCacheDir() != null) {
            webSettings.setAppCachePath(AppContext.context.getExternalCacheDir().getAbsolutePath());
        }

        webSettings.setAppCacheEnabled(true);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Media may start without a user gesture from API 17 up.
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }

        if (Build.VERSION.SDK_INT >= 21) {
            //将“MIXED_CONTENT_ALWAYS_ALLOW”设置为生效
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

    }

    /**
     * 拦截一切分享操作
     *
     * @param shareParams
     */
    void showShareDialog(final String activityId, final String orderId, final Platform.ShareParams shareParams, final HashMap<String, String> extraParams) {
        // Every platform selection shares the same shareParams, so values set here stay for later
        // selections of the same dialog.
        ShareDialog shareDialog = new ShareDialog(getActivity());

        shareDialog.setOnShareListener(new ShareDialog.OnShareListener() {

            @Override
            public void onShareSelected(final String name) {

                // Code 0 reaches the page as soon as a platform is chosen, before the share result
                // is known.
                notifyWebShareSucceed(0);
                Platform platform = ShareSDK.getPlatform(name);
                try {
                    // A type still at 0 means none was set and becomes SHARE_WEBPAGE; an exception
                    // while reading it also falls back to SHARE_WEBPAGE.
                    if (shareParams.getShareType() == 0) {
                        shareParams.setShareType(Platform.SHARE_WEBPAGE);
                    }
                } catch (Exception e) {
                    shareParams.setShareType(Platform.SHARE_WEBPAGE);
                }

                // 通过这个链接分享出去
                shareParams.setUrl(shareParams.getSiteUrl());

                platform.setPlatformActionListener(new PlatformActionListener() {

                    @Override
                    public void onError(Platform platform, int i, final Throwable throwable) {
                        // These callbacks may arrive off the UI thread, so toasts and page calls
                        // are posted to the activity and skipped if it is gone.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast("分享失敗：" + throwable.getMessage());

                                    notifyWebShareSucceed(2);
                                }
                            });
                        }
                    }

                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                        // A null site URL is parsed as "" so the query loop finds nothing; its
                        // non-empty query values override extraParams entries with the same key.
                        Uri uri = Uri.parse(shareParams.getSiteUrl() == null ? "" : shareParams.getSiteUrl());
                        HashMap<String, String> map = new HashMap<>();
                        if (extraParams != null && !extraParams.isEmpty()) {
                            map.putAll(extraParams);
                        }
                        try {
                            for (String s : uri.getQueryParameterNames()) {
                                String parameter = uri.getQueryParameter(s);
                                if (!TextUtils.isEmpty(parameter)) {
                                    map.put(s, parameter);
                                }
                            }
                        } catch (Exception e) {
                        }


                        // uid and orderId are read from the site URL's query, and shareSucceed
                        // runs on the callback's own thread.
                        shareSucceed(uri.getQueryParameter("uid"), uri.getQueryParameter("orderId"), map);

                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast("分享成功！");
                                }
                            });
                        }
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {

                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast("取消分享！");

                                    notifyWebShareSucceed(3);
                                }
                            });
                        }
                    }
                });

                platform.share(shareParams);
            }
        });
        shareDialog.show();
    }

    /**
     * appUrl changes before the load, so the bridge's origin check then accepts pages of the new
     * URL's origin; exceptions, such as having no WebView yet, are swallowed.
     */
    public void reloadUrl(String url) {
        try {
            appUrl = url;
            mWebView.loadUrl(url);
        } catch (Exception e) {

        }
    }

    /**
     * Returns true when the WebView stepped back in history; with no history it reloads and
     * returns false, so the caller can handle the back press itself.
     */
    public boolean onBackPressed() {
        if (mWebView != null) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            } else {
                onRefresh();
                return false;
            }
        }
        return false;
    }


    /**
     * Posts to the host activity's UI thread; with no activity or no runnable the call is dropped
     * without notice.
     */
    void runOnUiThread(Runnable runnable) {
        if (getActivity() != null && runnable != null) {
            getActivity().runOnUiThread(runnable);
        }
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed here rather than with the view, because the cached view is
        // reused across onCreateView calls.
        super.onDestroy();

        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
        }

        if (mHwPayManger != null) {
            // The pay manager connection is closed when the fragment itself is destroyed.
            mHwPayManger.disconnect();
        }
    }
}
