package com.elrotro.mgarden.ui;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elrotro.mgarden.MGardenApplication;
import com.elrotro.mgarden.bean.GoodsBean;
import com.elrotro.mgarden.job.MTJobManager;
import com.elrotro.mgarden.job.ShareSuccessJob;
import com.elrotro.mgarden.pay.PaymentHelper;
import com.elrotro.mgarden.ui.h5.H5WebView;
import com.elrotro.mgarden.utils.DeviceInfo2;
import com.elrotro.mgarden.utils.SharedPrefs;
import com.elrotro.mgarden.utils.ToastUtils;
import com.elrotro.mgarden.utils.lock.ActionReporter;
import com.elrotro.mgarden.widget.ShareDialog;
import com.elrotro.nearmepaylibrary.NearmePayHelper;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * MessageCenterActivity extends this class and inherits this routing client unchanged.
 */
public class CourseCenterActivity extends H5WebView {

    /**
     * Last tel: URI that was opened. onRequestPermissionsResult reuses it to place or dial the
     * call, so it stays null until a tel: link has been followed.
     */
    private Uri uri;

    public CourseCenterActivity() {
    // The client is created here rather than in onCreate so that mH5WebViewClient already holds it
    // when onCreate passes it to mWebView.
    mH5WebViewClient = new WebViewClient() {

        // Error state for the current main-frame load. It is set by onReceivedError or by the
        // chromewebdata check and read in onPageFinished.
        boolean pageError = false;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Each new page load starts clean, so an error from an earlier page cannot keep the
            // error view showing.
            pageError = false;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Failed subresources such as images or scripts are ignored. Only a failed main
            // document counts as a page error.
            if (request.isForMainFrame()) {
                pageError = true;
                loadErrorView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // A finished load whose URL is exactly data:text/html,chromewebdata (case-insensitive)
            // is treated as an error page even if onReceivedError never fired.
            if (url.equalsIgnoreCase("data:text/html,chromewebdata")) {
                pageError = true;
                loadErrorView.setVisibility(View.VISIBLE);
            }
            // The error view is hidden only when neither the error callback nor the URL check
            // flagged this load.
            if (!pageError) {
                loadErrorView.setVisibility(View.GONE);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Stays false on most paths that fall through, so the parent client decides for those
            // URLs.
            boolean ret = false;

            final String PROTOCAL = "intent";
            try {
                if (!TextUtils.isEmpty(url)) {
                    final Uri parse = Uri.parse(url);
                    if (TextUtils.equals(parse.getScheme(), PROTOCAL)) {
                        //自定义协议在应用内处理
                        if (parse.getHost().equals("com.elrotro.pay")){
                            // When a flag parameter is missing, getQueryParameter returns null,
                            // and null never equals "true". A missing flag therefore leaves that
                            // payment method enabled, and the initial "true" matters only if the
                            // lookup itself throws.
                            String isDisableHuaweiPay = "true";
                            try {
                                isDisableHuaweiPay = parse.getQueryParameter("isDisableHuaweiPay");
                            }catch (Exception e){
                                isDisableHuaweiPay = "";
                            }
                            String isDisableNearmePay = "true";
                            try {
                                isDisableNearmePay = parse.getQueryParameter("isDisableNearmePay");
                            }catch (Exception e){
                                isDisableNearmePay = "";
                            }
                            String isDisableVivoPay = "true";
                            try {
                                isDisableVivoPay = parse.getQueryParameter("isDisableVivoPay");
                            }catch (Exception e){
                                isDisableVivoPay = "";
                            }
                            // The payment methods are tried in a fixed order: Huawei, then the
                            // nearme channel, then vivo, then a generic purchase activity. Huawei
                            // is chosen only when its flag is not "true" and mHwPayManger exists.
                            if(!"true".equalsIgnoreCase(isDisableHuaweiPay) && mHwPayManger!=null) {
                                //华为支付
                                final HashMap<String,String> payParams = new HashMap<>();
                                try {
                                    // kernelId is taken from good_id, but the copy loop below can
                                    // overwrite it. For example, ?good_id=5&kernelId=9 ends with
                                    // kernelId=9.
                                    payParams.put("kernelId", parse.getQueryParameter("good_id"));
                                    if (parse.getQueryParameter("couponId") !=null) {
                                        payParams.put("couponId", parse.getQueryParameter("couponId"));
                                    }

                                    // Every query parameter with a non-empty value is added to the
                                    // payment map, good_id included. Empty values are skipped, so
                                    // they never overwrite the entries set above.
                                    Set<String> queryParameterNames = parse.getQueryParameterNames();
                                    for (String key : queryParameterNames) {
                                        String s = parse.getQueryParameter(key);
                                        if (!TextUtils.isEmpty(s)) {
                                            payParams.put(key, s);
                                        }
                                    }
                                    Map<String,String> map = new HashMap<>();
                                    map.put("goodsID",payParams.get("kernelId"));
                                    map.put("type","huaweiPay");
                                    map.put("channel", DeviceInfo2.getChannel(MGardenApplication.instance));
                                    MobclickAgent.onEvent(CourseCenterActivity.this, "pay_begin", map);

                                    mHwPayManger.setFailedCallback(new Runnable() {
                                        @Override
                                        public void run() {
                                        }
                                    });

                                    // Payment does not start here. It runs only when mHwPayManger
                                    // invokes this connected callback, and the click event,
                                    // goods-id record and payWithHuawei call all happen at that
                                    // point.
                                    mHwPayManger.setConnectedCallback(new Runnable() {
                                        @Override
                                        public void run() {
                                            Map<String,String> clickParams = new HashMap<>();
                                            clickParams.put("goodsID",payParams.get("kernelId"));
                                            clickParams.put("type","huaweiPay");
                                            clickParams.put("channel", DeviceInfo2.getChannel(MGardenApplication.instance));
                                            MobclickAgent.onEvent(CourseCenterActivity.this, "user_click_pay", clickParams);

                                            ActionReporter.reportAction(ActionReporter.ACTION_ID_2+"");
                                            // The goods id is saved under SP_CURRENT_PAY_GOODS_ID
                                            // before paying, and a missing kernelId is stored as
                                            // an empty string instead of null.
                                            SharedPrefs.putString(MGardenApplication.instance,"SP_CURRENT_PAY_GOODS_ID",payParams.get("kernelId")==null?"":payParams.get("kernelId"));
                                            PaymentHelper.payWithHuawei(CourseCenterActivity.this, payParams, mHwPayManger);
                                            flag = false;
                                        }
                                    });
                                } catch (Exception e) {
                                    ToastUtils.showToast("异常：" + e.getMessage());
                                }
                            }else if(DeviceInfo2.getChannel(MGardenApplication.instance).startsWith("nearme")
                                    && !MGardenApplication.instance.getPackageName().equals("com.elrotro.mgarden")
                                    && !MGardenApplication.instance.getPackageName().contains(".ph")
                                    && NearmePayHelper.getInstance(MGardenApplication.instance).isAvailable()
                                    && !"true".equalsIgnoreCase(isDisableNearmePay)){
                                //oppo支付
                                final HashMap<String,String> payParams = new HashMap<>();

                                    // This nearme branch needs a channel starting with "nearme", a
                                    // package other than com.elrotro.mgarden whose name has no
                                    // ".ph", an available NearmePayHelper and no "true" disable
                                    // flag. It has no local try, so an exception here goes to the
                                    // outer catch.
                                    payParams.put("kernelId", parse.getQueryParameter("good_id"));
                                    if (parse.getQueryParameter("couponId") !=null) {
                                        payParams.put("couponId", parse.getQueryParameter("couponId"));
                                    }

                                    Set<String> queryParameterNames = parse.getQueryParameterNames();
                                    for (String key : queryParameterNames) {
                                        String s = parse.getQueryParameter(key);
                                        if (!TextUtils.isEmpty(s)) {
                                            payParams.put(key, s);
                                        }
                                    }
                                Map<String,String> map = new HashMap<>();
                                map.put("goodsID",payParams.get("kernelId"));
                                map.put("type","nearmePay");
                                map.put("channel", DeviceInfo2.getChannel(MGardenApplication.instance));
                                MobclickAgent.onEvent(CourseCenterActivity.this, "pay_begin", map);

                                Map<String,String> clickParams = new HashMap<>();
                                clickParams.put("goodsID",payParams.get("kernelId"));
                                clickParams.put("type","huaweiPay");
                                clickParams.put("channel", DeviceInfo2.getChannel(MGardenApplication.instance));
                                MobclickAgent.onEvent(CourseCenterActivity.this, "user_click_pay", clickParams);
                                ActionReporter.reportAction(ActionReporter.ACTION_ID_2+"");
                                SharedPrefs.putString(MGardenApplication.instance,"SP_CURRENT_PAY_GOODS_ID",payParams.get("kernelId")==null?"":payParams.get("kernelId"));
                                // Unlike the Huawei path, payment starts right away, after the
                                // analytics events and the goods-id record.
                                PaymentHelper.payWithNearMe(CourseCenterActivity.this, payParams);
                                flag = false;
                            }else if(DeviceInfo2.isVivo(MGardenApplication.instance) && !"true".equalsIgnoreCase(isDisableVivoPay) && !TextUtils.isEmpty(DeviceInfo2.getVivoAppId(MGardenApplication.instance))){
                                //vivo支付
                                final HashMap<String,String> payParams = new HashMap<>();
                                // The vivo path needs a vivo device, no "true" disable flag and a
                                // non-empty vivo app id.
                                payParams.put("kernelId", parse.getQueryParameter("good_id"));
                                if (parse.getQueryParameter("couponId") !=null) {
                                    payParams.put("couponId", parse.getQueryParameter("couponId"));
                                }

                                Set<String> queryParameterNames = parse.getQueryParameterNames();
                                for (String key : queryParameterNames) {
                                    String s = parse.getQueryParameter(key);
                                    if (!TextUtils.isEmpty(s)) {
                                        payParams.put(key, s);
                                    }
                                }
                                Map<String,String> map = new HashMap<>();
                                map.put("goodsID",payParams.get("kernelId"));
                                map.put("type","vivoPay");
                                map.put("channel", DeviceInfo2.getChannel(MGardenApplication.instance));
                                MobclickAgent.onEvent(CourseCenterActivity.this, "pay_begin", map);

                                ActionReporter.reportAction(ActionReporter.ACTION_ID_2+"");
                                SharedPrefs.putString(MGardenApplication.instance,"SP_CURRENT_PAY_GOODS_ID",payParams.get("kernelId")==null?"":payParams.get("kernelId"));
                                PaymentHelper.payWithVivo(CourseCenterActivity.this,payParams);
                                flag = false;
                            }else {
                                // Used when no vendor payment applies. The goods details are
                                // packed into a GoodsBean and handed to an activity in this
                                // package.
                                try {
                                    Intent intent = new Intent();
                                    GoodsBean goodsBean = new GoodsBean();
                                    goodsBean.setContent(parse.getQueryParameter("content"));
                                    goodsBean.setKernel_id(parse.getQueryParameter("good_id"));
                                    if (parse.getQueryParameter("couponId") !=null) {
                                        goodsBean.setCouponId(parse.getQueryParameter("couponId"));
                                    }

                                    HashMap<String, String> params = new HashMap<>();
                                    Set<String> queryParameterNames = parse.getQueryParameterNames();
                                    for (String key : queryParameterNames) {
                                        String s = parse.getQueryParameter(key);
                                        if (!TextUtils.isEmpty(s)) {
                                            params.put(key, s);
                                        }
                                    }
                                    goodsBean.setParams(params);

                                    goodsBean.setTitle(parse.getQueryParameter("title"));
                                    // The price parameter must be an integer string. If it is
                                    // absent or not numeric, parseInt throws, the catch below
                                    // shows a toast and no activity starts.
                                    goodsBean.setPrice(Integer.parseInt(parse.getQueryParameter("price")));
                                    intent.putExtra("goods", goodsBean);
                                    intent.setPackage(getPackageName());
                                    // The action is the URL host, which is always com.elrotro.pay
                                    // in this branch. The result returns to this activity with
                                    // request code 2184.
                                    intent.setAction(parse.getHost());
                                    startActivityForResult(intent, 2184);
                                    ActionReporter.reportAction(ActionReporter.ACTION_ID_2+"");
                                    flag = false;
                                } catch (Exception e) {
                                    ToastUtils.showToast("异常：" + e.getMessage());
                                }
                            }
                            // Every pay URL is consumed here, whether or not a payment started, so
                            // the WebView never loads it.
                            return true;
                        }else if(parse.getHost().equals("com.elrotro.share")){
                            // The share host builds SDK share parameters from the query string and
                            // opens the platform picker.
                            Set<String> queryParameterNames = parse.getQueryParameterNames();
                            if (queryParameterNames.contains("shareType")){
                                final Platform.ShareParams params;
                                params = new Platform.ShareParams();
                                // The numeric shareType is mapped to the SDK's value. For example,
                                // 1 becomes 4, 3 becomes 1, 4 becomes 7 and 10 becomes 11, while
                                // any unlisted value such as 5 falls back to 4. A non-numeric
                                // value throws into the outer catch.
                                int shareType = Integer.parseInt(parse.getQueryParameter("shareType"));
                                params.setShareType(
                                        3 == shareType?1
                                        :1 == shareType?4
                                        :2 == shareType?2
                                        :3 == shareType?1
                                        :3 == shareType?1
                                        :4 == shareType?7
                                        :6 == shareType?6
                                        :7 == shareType?8
                                        :8 == shareType?9
                                        :9 == shareType?10
                                        :10 == shareType?11
                                                :4);//分享类型
                                params.setText(parse.getQueryParameter("content"));
                                try {
                                    // images is expected to be a JSON array of strings. If parsing
                                    // fails it is ignored, and a missing or null value leaves the
                                    // image array unset.
                                    JSONArray imageUrl = JSONObject.parseArray(parse.getQueryParameter("images"));
                                    if (imageUrl != null) {
                                        String[] imageArray = new String[imageUrl.size()];
                                        params.setImageArray(imageUrl.toArray(imageArray));
                                    }
                                }catch (Exception e){}
                                params.setImageUrl(parse.getQueryParameter("image"));
                                params.setTitle(parse.getQueryParameter("title"));//标题
                                params.setSiteUrl(parse.getQueryParameter("shareUrl"));//链接
                                // The query parameters with non-empty values are kept and later
                                // merged into the success job's data.
                                HashMap<String, String> additionalParams = new HashMap<>(queryParameterNames.size());
                                for (String key:queryParameterNames){
                                    String s = parse.getQueryParameter(key);
                                    if (!TextUtils.isEmpty(s)) {
                                        additionalParams.put(key, s);
                                    }
                                }
                                Logger.i(url);
                                showShareDialog(parse.getQueryParameter("activityId"),parse.getQueryParameter("orderId"),params,additionalParams);
                            }else {
                                // Without shareType, the share type stays unset here and is set to
                                // 4 when a platform is chosen, because showShareDialog replaces 0.
                                final Platform.ShareParams params;
                                params = new Platform.ShareParams();
                                params.setText(parse.getQueryParameter("content"));
                                params.setImageUrl(parse.getQueryParameter("image"));
                                params.setTitle(parse.getQueryParameter("title"));//标题
                                params.setSiteUrl(parse.getQueryParameter("shareUrl"));//链接

                                HashMap<String, String> additionalParams = new HashMap<>(queryParameterNames.size());
                                try {
                                    for (String key:queryParameterNames){
                                        String s = parse.getQueryParameter(key);
                                        if (!TextUtils.isEmpty(s)) {
                                            additionalParams.put(key, s);
                                        }
                                    }
                                }catch (Exception e){}
                                showShareDialog(parse.getQueryParameter("activityId"),parse.getQueryParameter("orderId"),params,additionalParams);
                            }
                            return true;
                        }else if(parse.getHost().equalsIgnoreCase("webView")){//跳转到外部浏览器
                            // The webView host opens the url parameter outside the app with
                            // ACTION_VIEW.
                            try {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                Uri data = Uri.parse(parse.getQueryParameter("url"));
                                intent.setData(data);
                                startActivity(intent);
                                return true;
                            }catch (Exception e){
                                // If no app can open it or url is missing, the page is loaded
                                // inside this WebView instead. Returning ret (false) also lets the
                                // WebView continue with the original navigation.
                                view.loadUrl(parse.getQueryParameter("url"));
                                return ret;
                            }
                        }
                        try {
                            final Intent intent = new Intent();
                            intent.setPackage(getPackageName());
                            intent.setAction(parse.getHost());
                            try{
                                Set<String> queryParameterNames = parse.getQueryParameterNames();
                                for (String key:queryParameterNames){
                                    String s = parse.getQueryParameter(key);
                                    if (!TextUtils.isEmpty(s)) {
                                        intent.putExtra(key, s);
                                    }
                                }
                            }catch (Exception e){}
                            // Even after this starts, ret is still false, so execution falls
                            // through and the parent client still decides what happens to the URL.
                            startActivity(intent);
                        }catch (Exception e){}
                    } else if (TextUtils.equals(parse.getScheme(), "back")) {
                        // A back: URL is consumed and passed to the parent's goBack.
                        goBack();
                        return true;
                    }
                    // A scheme check below here throws if getScheme() returns null, for a URL with
                    // no scheme, and the outer catch handles it.
                    if (parse.getScheme().equalsIgnoreCase("tel")) {
                        // The URI is kept before dialing so a later CALL_PHONE permission result
                        // can reuse it.
                        uri = parse;
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, parse);
                            startActivity(intent);
                        }catch (Exception e){
                            ToastUtils.showToast("无法进行拨号");
                        }
                        return true;
                    }
                    // weixin: links go to the external app. If none handles them, a toast says
                    // WeChat is not installed.
                    if (parse.getScheme().equalsIgnoreCase("weixin")) {
                        try {
                            Intent action = new Intent().setAction(Intent.ACTION_VIEW);
                            action.setData(parse);
                            startActivity(action);
                        } catch (Exception e) {
                            ToastUtils.showToast("未安装微信，请先安装微信");
                        }
                        return true;
                    }
                }
            }catch (Exception e){
                try {
                    // Error reporting is itself guarded, so a failing report cannot stop the toast
                    // and the scheme check below.
                    MobclickAgent.reportError(MGardenApplication.instance,e);
                }catch (Exception e1){
                    e.printStackTrace();
                }
                e.printStackTrace();
                ToastUtils.showToast("异常:"+e.getMessage());
                try {
                    Uri parse = Uri.parse(url);
                    // After an exception, an http or https URL falls through to the parent client.
                    // Any other scheme, or a URL that cannot be parsed again, is consumed so the
                    // WebView does not try to load it.
                    if (parse.getScheme().equalsIgnoreCase("http")||parse.getScheme().equalsIgnoreCase("https")){
                    }else {
                        return true;
                    }
                }catch (Exception e1){
                    return true;
                }
            }
            // Reached when no branch consumed the URL. The parent's shouldOverrideUrlLoading then
            // decides.
            if (!ret) {
                ret = super.shouldOverrideUrlLoading(view, url);
            }
            return ret;
        }
    };
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1, the CALL_PHONE request, is handled. Other codes are left to the
        // parent.
        if(1==requestCode){
            if(grantResults.length>0&&permissions[0].equalsIgnoreCase(Manifest.permission.CALL_PHONE)&&grantResults[0]==PackageManager.PERMISSION_GRANTED){
                //授权成功，再次进行拨打电话操作
                if(uri!=null){
                    // ACTION_CALL dials without further user input, so permission is checked again
                    // just before starting it.
                    Intent intent = new Intent(Intent.ACTION_CALL, uri);
                    if (ActivityCompat.checkSelfPermission(CourseCenterActivity.this, Manifest.permission.CALL_PHONE)== PackageManager.PERMISSION_GRANTED) {
                        startActivity(intent);
                    }
                }
            }else {
                //未获授权时改为打开拨号界面
                try {
                    // When permission is denied or the result is empty, the dialer opens with the
                    // saved number instead of placing the call.
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }catch (Exception e){
                    ToastUtils.showToast("未打开拨号权限");
                }
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate runs first and mWebView is used only after it returns, so the client
        // built in the constructor is attached here.
        mWebView.setWebViewClient(mH5WebViewClient);
    }

    /**
     * Shows the platform picker. On a pick, it shares params on that platform and reports the
     * stage to the page through notifyWebShareSucceed: 0 when a platform is picked, then 1 on
     * success, 2 on error or 3 on cancel.
     */
    void showShareDialog(String activityId ,String orderId, final Platform.ShareParams params, final HashMap<String, String> additionalParams){
        ShareDialog dialog = new ShareDialog(this);
        dialog.setListener(new ShareDialog.OnShareListener() {
            @Override
            public void onShare(String platform) {

                // Stage 0 is reported before the share starts, so the page hears about the pick
                // even if sharing then fails.
                notifyWebShareSucceed(0);
                final Platform sharePlatform = ShareSDK.getPlatform(platform);

                try {
                    // A share type of 0 means none was set and becomes 4. The catch also falls
                    // back to 4 if reading the type throws.
                    if(params.getShareType()==0){
                        params.setShareType(4);
                    }
                }catch (Exception e){
                    params.setShareType(4);
                }

                // The click-through URL is the same as the site URL, so both carry the shareUrl
                // query parameter.
                params.setUrl(params.getSiteUrl());

                sharePlatform.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        // The SDK callbacks are moved onto the UI thread, because each one shows a
                        // toast and talks to the page.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Starts from a copy of the page's extra parameters, then adds the
                                // share URL's own non-empty query parameters, which override page
                                // values that have the same key. A null site URL parses as an
                                // empty URI with no parameters.
                                Uri parse = Uri.parse(params.getSiteUrl() == null ? "" : params.getSiteUrl());
                                HashMap<String, String> additionalParams1 = new HashMap<>();
                                if (additionalParams!=null && !additionalParams.isEmpty()){
                                    additionalParams1.putAll(additionalParams);
                                }
                                try {
                                    Set<String> queryParameterNames = parse.getQueryParameterNames();
                                    for (String key : queryParameterNames) {
                                        String s = parse.getQueryParameter(key);
                                        if (!TextUtils.isEmpty(s)) {
                                            additionalParams1.put(key, s);
                                        }
                                    }
                                }catch (Exception e){}

                                Logger.i(parse.toString());
                                notifyWebShareSucceed(1);
                                Logger.i(parse.getQueryParameter("uid")+"  ###  "+parse.getQueryParameter("orderId"));
                                // uid and orderId come from the share URL's query, not from the
                                // values passed to showShareDialog. Without a uid, shareSucceed
                                // queues nothing.
                                shareSucceed(parse.getQueryParameter("uid"),parse.getQueryParameter("orderId"),additionalParams1);
                                ToastUtils.showToast("分享成功！");
                            }
                        });
                    }

                    @Override
                    public void onError(Platform platform, int i, final Throwable throwable) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast("分享失敗："+throwable.getMessage());
                                notifyWebShareSucceed(2);
                            }
                        });
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast("取消分享！");
                                notifyWebShareSucceed(3);
                            }
                        });
                    }
                });
                // The listener is set before share() so that none of the callbacks is missed.
                sharePlatform.share(params);
            }
        });
        dialog.show();
    }

    /**
     * Queues a ShareSuccessJob on MTJobManager in the background, only when uid is non-empty. A
     * null or empty uid makes this do nothing, and orderId and the map are passed on as they are.
     */
    void shareSucceed(String uid,String orderId,HashMap<String,String> additionalParams){
        if(!TextUtils.isEmpty(uid)){
            MTJobManager job = MTJobManager.getInstance(getApplicationContext());
            job.addJobInBackground(new ShareSuccessJob(uid,orderId,additionalParams));
        }
    }
    static final Pattern BROWSER_URI_SCHEMA = Pattern.compile(
            "(?i)((?:http|https|file)://|(?:inline|data|about|chrome|javascript):)(.*)");
    /**
     * Decides whether uri should leave the WebView as a browsable intent and, when
     * useSpecializedHandler is true, starts it. The result is false when the string cannot be
     * parsed, or when it is a browser-type URI with no specialized handler.
     */
    private static boolean startBrowsingIntent(Context context, String uri,
                                               boolean useSpecializedHandler) {
        Intent intent;
        try {
            // The string is parsed into an Intent with flag 1. Any parse failure means the URI is
            // not handled here.
            intent = Intent.parseUri(uri, 1);
        } catch (Exception ex) {
            return false;
        }
        Matcher matcher = BROWSER_URI_SCHEMA.matcher(uri);
        // A browser-type URI is handed off only if some app declares specific data authorities or
        // paths for it. Otherwise a plain browser would handle it and the method returns false.
        if (matcher.matches() && !isSpecializedHandlerAvailable(context, intent)) {
            return false;
        }
        // Adding BROWSABLE and clearing the component, on both the intent and its selector, means
        // the intent can resolve only to browsable activities, never to an explicit component
        // named in the URI.
        intent.addCategory("android.intent.category.BROWSABLE");
        intent.setComponent(null);
        Intent selector = intent.getSelector();
        if (selector != null) {
            selector.addCategory("android.intent.category.BROWSABLE");
            selector.setComponent(null);
        }
        // The browser application id extra carries this app's package name.
        intent.putExtra("com.android.browser.application_id", context.getPackageName());
        // When useSpecializedHandler is false, nothing is started, yet the method still returns
        // true.
        if (useSpecializedHandler) {
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                return false;
            }
        }
        return true;
    }
    /**
     * Returns true only if at least one resolved handler's filter names a data authority or path.
     * Handlers that match by scheme alone, like a generic browser, do not count.
     */
    private static boolean isSpecializedHandlerAvailable(Context context, Intent intent) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> handlers = pm.queryIntentActivities(
                intent,
                PackageManager.GET_RESOLVED_FILTER);
        if (handlers == null || handlers.size() == 0) {
            return false;
        }

        for (ResolveInfo resolveInfo : handlers) {
            IntentFilter filter = resolveInfo.filter;
            if (filter == null) {
                continue;
            }

            // For example, a filter that declares only the http scheme has zero authorities and
            // paths and is skipped, while one that declares a host counts.
            if (filter.countDataAuthorities() == 0 && filter.countDataPaths() == 0) {
                continue;
            }
            return true;
        }
        return false;
    }
}
