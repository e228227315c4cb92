/*
 * Runs an OAuth authorization page in a WebView and turns the redirect back to the caller into an
 * OauthResult. onCreate checks the caller, builds the WebView, wipes old cookies on a fresh start,
 * plants the optional vvc_openid and vvc_r cookies and loads the url extra, while
 * AuthorizeWebViewClient watches every navigation for redirect_uri. Every way out, whether
 * redirect, back button, title-bar back or destruction, ends in setResultAndFinish or
 * onFailedCallback, which report to the static mCallback and then clear it so later exits report
 * nothing more. The callback is registered through setOauthCallback and is shared by all
 * instances.
 */
package com.evmerel.account.oauth.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.evmerel.account.base.AccountReportManager;
import com.evmerel.account.oauth.OauthCallback;
import com.evmerel.account.oauth.OauthResult;
import com.evmerel.account.oauth.utils.ResourceHelper;
import com.evmerel.account.oauth.constant.Constant;
import com.vivo.frameworksupportLib.widget.CommonDialog;
import com.vivo.utils.VLog;

import java.util.HashMap;
import java.util.Map;

public class AuthorizeActivity extends StatusBarActivity {
    /**
     * Values equal Activity.RESULT_CANCELED and RESULT_OK; setResultAndFinish tests the literal 0,
     * so changing RESULT_CANCEL would send cancels into the success branch.
     */
    public static int RESULT_CANCEL = 0;
    public static int RESULT_SUCCESS = -1;
    private static final String TAG = "AuthorizeActivity";
    /**
     * Static, so one pending callback is shared across instances and survives recreation of the
     * activity; null means nothing is waiting for a result.
     */
    private static OauthCallback mCallback;
    /**
     * Starts false, and while it stays false removeCookiesIfNeeded clears every WebView cookie.
     */
    private boolean mKeepCookies = false;
    private ResourceHelper mResourceHelper;
    private WebView mWebView;
    /**
     * Taken from the auth_from extra, defaulting to 1; it only picks which code the success and
     * failure reports carry.
     */
    private int pageFrom;

    /**
     * Ends the flow when navigation reaches the redirect URI and refuses pages whose certificate
     * has errors.
     */
    public class AuthorizeWebViewClient extends WebViewClient {
        private String redirectUri;

        public AuthorizeWebViewClient(String redirectUri) {
            this.redirectUri = redirectUri;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            VLog.d(AuthorizeActivity.TAG, "start shouldOverrideUrlLoading");
            if (this.redirectUri == null || url.toLowerCase().startsWith(this.redirectUri.toLowerCase())) {
                // The flow finishes as success only when parseUrl yields a bundle; its
                // access_token, code, expires_in, scope and error entries become the OauthResult,
                // and returning true stops the WebView from loading the redirect.
                Bundle vals = com.evmerel.account.oauth.utils.UrlParser.parseUrl(url);
                if (vals != null) {
                    VLog.d(AuthorizeActivity.TAG, "it's redirect url");
                    AuthorizeActivity.this.setResultAndFinish(AuthorizeActivity.RESULT_SUCCESS, vals);
                    return true;
                }
                // The prefix matched but nothing was parsed, so the WebView loads the URL
                // normally.
                return super.shouldOverrideUrlLoading(webView, url);
            }
            VLog.d(AuthorizeActivity.TAG, "not redirect url");
            return super.shouldOverrideUrlLoading(webView, url);
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            String warning = "Warning";
            String desc = "There are problems with the security certificate for this site.";
            String back = "Back";
            String labelContinue = "Continue";
            try {
                // Localized texts replace the English defaults; if a lookup throws, the ones
                // fetched before it stay and the rest keep their default.
                warning = AuthorizeActivity.this.getString(AuthorizeActivity.this.getStringID("vivo_account_web_ssl_error_title"));
                desc = AuthorizeActivity.this.getString(AuthorizeActivity.this.getStringID("vivo_account_web_ssl_error_content"));
                labelContinue = AuthorizeActivity.this.getString(AuthorizeActivity.this.getStringID("vivo_account_web_ssl_error_continue"));
                back = AuthorizeActivity.this.getString(AuthorizeActivity.this.getStringID("vivo_account_web_ssl_error_exit"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            final CommonDialog dialog = new CommonDialog(AuthorizeActivity.this).setTitle(warning).setMessage(desc).setPositiveText(labelContinue).setNegativeText(back).create();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // The page is not loaded when the certificate has a problem
                    switch (dialog.getClickedButton()) {
                        // Every branch, including a dismiss with no button, cancels, so pressing
                        // Continue does not load the page either.
                        case 0:
                            handler.cancel();
                            return;
                        case 1:
                            handler.cancel();
                            return;
                        default:
                            handler.cancel();
                            return;
                    }
                }
            });
            dialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the caller check fails the activity finishes without building anything, so mWebView
        // stays null and onDestroy reports an abort to any registered callback.
        if (new com.evmerel.account.oauth.utils.CallerChecker().check(this)) {
            // Must exist before any getID, getLayoutID, getDrawableID or getStringID call, since
            // they all read it.
            this.mResourceHelper = new ResourceHelper(this);
            setContentView(getLayoutID("oauth_authorizelayout"));
            RelativeLayout root = (RelativeLayout) findViewById(getID("container"));
            // The WebView is added in code, placed below top_layout and filling the rest of the
            // container.
            this.mWebView = new WebView(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
            params.addRule(3, getID("top_layout"));
            root.addView(this.mWebView, params);
            setStatusBarFullScreen(this);
            setTitleView();
            Intent intent = getIntent();
            String url = intent.getStringExtra("url");
            String vvcOpenId = intent.getStringExtra("vvc_openid");
            String vvcR = intent.getStringExtra("vvc_r");
            this.pageFrom = intent.getIntExtra("auth_from", 1);
            AccountReportManager.getInstance(getApplicationContext()).reportShowAuthPage();
            // Cookies are wiped only on a fresh start; on recreation the session built so far is
            // kept.
            if (savedInstanceState == null) {
                removeCookiesIfNeeded();
            }
            String redirectUri = intent.getStringExtra("redirect_uri");
            WebSettings webSettings = this.mWebView.getSettings();
            webSettings.setCacheMode(-1);
            webSettings.setDomStorageEnabled(true);
            webSettings.setDatabaseEnabled(true);
            webSettings.setBuiltInZoomControls(false);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setSavePassword(false);
            webSettings.setTextSize(WebSettings.TextSize.NORMAL);
            try {
                // Called by reflection with errors ignored, so where the method is missing the
                // default mixed-content mode stays.
                webSettings.getClass().getMethod("setMixedContentMode", new Class[]{Integer.TYPE}).invoke(webSettings, new Object[]{Integer.valueOf(WebSettings.MIXED_CONTENT_NEVER_ALLOW)});
            } catch (Exception e) {
            }
            // The client and cookies are set before loadUrl so the first request carries the
            // cookies and its redirects are already watched.
            this.mWebView.setWebViewClient(new AuthorizeWebViewClient(redirectUri));
            setCookies(vvcOpenId, vvcR);
            this.mWebView.loadUrl(url);
            VLog.d(TAG, "webview loadurl: " + url);
            return;
        }
        finish();
    }

    /**
     * Pads the top bar for the status bar, colours the bar light grey, styles the header and makes
     * its left button cancel the flow.
     */
    protected void setTitleView() {
        View statusBar = findViewById(getID("top_layout"));
        setStatusBarViewLayout(statusBar);
        setStatusBarColor(this, Color.parseColor("#f6f6f6"));
        HeaderView view = (HeaderView) findViewById(getID("title_bar"));
        view.setBackgroundResource(17170445);
        view.setTitle(getStringID("authorize"));
        view.setTitleColor(-16777216);
        view.setLeftButtonBackground(getDrawableID("back_btn_drawable"));
        view.setLeftButtonVisibility(0);
        view.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AuthorizeActivity.this.setResultAndFinish(AuthorizeActivity.RESULT_CANCEL, null);
            }
        });
    }

    public static void clearCallback() {
        mCallback = null;
    }

    /**
     * A callback still waiting from an earlier flow is first told the operation was aborted, so it
     * is never left without a result.
     */
    public static void setOauthCallback(OauthCallback callback) {
        if (mCallback != null) {
            onFailedCallback();
        }
        mCallback = callback;
    }

    /**
     * Calls onEndLoading and then onResult with STATUS_USER_ABORT; it leaves mCallback set, so
     * callers clear or replace it afterwards.
     */
    private static void onFailedCallback() {
        if (mCallback != null) {
            OauthResult result = new OauthResult();
            result.setStatusCode(Constant.STATUS.STATUS_USER_ABORT);
            result.setStatusMsg("operation abort");
            mCallback.onEndLoading();
            mCallback.onResult(result);
            VLog.d(TAG, "onFailedCallback result: " + result);
            return;
        }
        VLog.e(TAG, "call back is null");
    }

    /**
     * Both values must be non-empty, otherwise no cookie is written, though the sync still runs.
     */
    private void setCookies(String vvcid, String vvcr) {
        CookieManager cm = CookieManager.getInstance();
        cm.setAcceptCookie(true);
        Map<String, String> cookies = new HashMap<>();
        if (!TextUtils.isEmpty(vvcid) && !TextUtils.isEmpty(vvcr)) {
            cookies.put("vvc_openid", vvcid);
            cookies.put("vvc_r", vvcr);
        }
        for (Map.Entry<String, String> entry : cookies.entrySet()) {
            String url = "https://passport.example/oauth/2.0/authorize";
            // E.g. key vvc_r with value abc gives "vvc_r=abc;path=/;" for the authorize endpoint.
            String value = ((String) entry.getKey()) + "=" + ((String) entry.getValue()) + ";path=/;";
            cm.setCookie(url, value);
        }
        CookieSyncManager.getInstance().sync();
    }

    @Override
    public void onBackPressed() {
        // Web history is walked back first; only on the first page does Back cancel the flow.
        if (this.mWebView.canGoBack()) {
            this.mWebView.goBack();
        } else {
            setResultAndFinish(RESULT_CANCEL, null);
        }
    }

    /**
     * Sets the activity result with the bundle as extras, reports to mCallback and clears it so
     * onDestroy does not report again, then clears cookies and finishes. A non-zero code needs a
     * non-null bundle, because the bundle is read directly.
     */
    void setResultAndFinish(int resultCode, Bundle result) {
        Intent intent = new Intent();
        if (result != null) {
            intent.putExtras(result);
        }
        setResult(resultCode, intent);
        if (mCallback != null) {
            // 0 is RESULT_CANCEL, so the callback gets an abort.
            if (resultCode == 0) {
                onFailedCallback();
                // pageFrom 1 uses report code 3 for both outcomes; other sources use 4 for failure
                // and 1 for success.
                if (this.pageFrom == 1) {
                    AccountReportManager.getInstance(getApplicationContext()).reportAuthFailed(3);
                } else {
                    AccountReportManager.getInstance(getApplicationContext()).reportAuthFailed(4);
                }
            } else {
                mCallback.onEndLoading();
                OauthResult oauthResult = new OauthResult();
                String access_token = result.getString("access_token");
                String code = result.getString("code");
                oauthResult.setAccesstoken(access_token);
                // A missing or non-numeric expires_in leaves 0 instead of failing the result.
                int expires_in = 0;
                try {
                    expires_in = Integer.parseInt(result.getString("expires_in"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                oauthResult.setExpireIn(expires_in);
                oauthResult.setScope(result.getString("scope"));
                oauthResult.setCode(code);
                // Success needs an access token or a code; with neither, the server's error
                // parameter becomes the message.
                if (TextUtils.isEmpty(access_token) && TextUtils.isEmpty(code)) {
                    oauthResult.setStatusCode(Constant.STATUS.STATUS_OTHER_ERROR);
                    oauthResult.setStatusMsg(result.getString("error"));
                } else {
                    oauthResult.setStatusCode(Constant.STATUS.STATUS_SUCCESS);
                }
                mCallback.onResult(oauthResult);
                VLog.d(TAG, "oncallback success");
                if (this.pageFrom == 1) {
                    AccountReportManager.getInstance(getApplicationContext()).reportAuthSuccess(3);
                } else {
                    AccountReportManager.getInstance(getApplicationContext()).reportAuthSuccess(1);
                }
            }
            mCallback = null;
        }
        // Runs even with no callback, so cookies don't outlive a finished flow while mKeepCookies
        // is false.
        removeCookiesIfNeeded();
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        VLog.e(TAG, "on newIntent");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mWebView is null when the caller check failed in onCreate; the view is detached from its
        // parent before it is destroyed.
        if (this.mWebView != null) {
            ViewParent parent = this.mWebView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(this.mWebView);
            }
            this.mWebView.removeAllViews();
            this.mWebView.destroy();
        }
        // Leaving without a result, e.g. when the system finishes the activity, still reports an
        // abort.
        if (mCallback != null) {
            onFailedCallback();
        }
        VLog.d(TAG, "onDestory");
        mCallback = null;
    }

    /**
     * Also creates the CookieSyncManager instance that setCookies later syncs through.
     */
    private void removeCookiesIfNeeded() {
        if (!this.mKeepCookies) {
            CookieSyncManager.createInstance(this);
            CookieManager.getInstance().removeAllCookie();
        }
    }

    /**
     * Resource IDs are looked up by name through mResourceHelper, which exists only after onCreate
     * passes the caller check.
     */
    private int getID(String name) {
        return this.mResourceHelper.getId(name);
    }

    private int getLayoutID(String name) {
        return this.mResourceHelper.getLayoutId(name);
    }

    private int getDrawableID(String name) {
        return this.mResourceHelper.getDrawableId(name);
    }

    private int getStringID(String name) {
        return this.mResourceHelper.getStringId(name);
    }
}
