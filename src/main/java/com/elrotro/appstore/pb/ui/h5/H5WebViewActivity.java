/*
 * Hosts a single H5WebViewFragment and decides which URL it opens: from the intent's data query
 * ("pburl" or "weburl"), from a "url" extra, or from saved state. The fragment also gets a
 * pull-to-refresh flag. Back presses, activity results and local payment success or fail
 * broadcasts are forwarded to the fragment. A payment broadcast triggers the fragment's own back
 * handling. When the running instance is the PictureBookPlayActivity subclass, it takes a
 * translucent theme, uses the "pburl" parameter and keeps the system bars hidden. The static
 * starters add common parameters through DeviceInfo2. startLandscape uses an implicit action, and
 * onCreate turns that action into landscape orientation.
 */
package com.elrotro.appstore.pb.ui.h5;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.elrotro.appstore.core.R;
import com.elrotro.appstore.pb.base.AppContext;
import com.elrotro.appstore.pb.base.BaseActivity;
import com.elrotro.appstore.pb.ui.PictureBookPlayActivity;
import com.elrotro.appstore.pb.util.DeviceInfo2;

public class H5WebViewActivity extends BaseActivity {

    protected H5WebViewFragment webFragment;
    public String url;
    /**
     * Holds the URL the fragment was given. It is saved in onSaveInstanceState and compared in
     * onNewIntent to skip reloading the same page.
     */
    private String currentUrl;
    private boolean enableRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setTheme has to run before super.onCreate so the theme is in place before the window is
        // built.
        if(this instanceof PictureBookPlayActivity){
            setTheme(R.style.MBKTranslucentTheme);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5);
        if (!TextUtils.isEmpty(getIntent().getAction()))
        {
            // This action string is the one set by startLandscape.
            if (getIntent().getAction().equals("com.elrotro.appstore.H5WebViewActivityLandscape"))
            {
                //处于横屏状态下
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleView = (AppCompatTextView) findViewById(R.id.title);
        toolbar.setNavigationIcon(R.drawable.ic_back_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // After recreation, the fragment manager has already restored the fragment under this tag.
        // The arguments built below are then used only when no fragment is found.
        webFragment = (H5WebViewFragment) getSupportFragmentManager().findFragmentByTag(H5WebViewFragment.class.getSimpleName());
        Bundle argument = new Bundle();
        currentUrl = getUrlFromIntent(getIntent(), savedInstanceState);
        argument.putString("url", currentUrl);
        // enableRefresh is assigned inline. It comes from the intent on first launch and from
        // saved state after that, and defaults to true when neither has it.
        argument.putBoolean("isEnableRefresh",enableRefresh  = (savedInstanceState == null ? getIntent().getBooleanExtra("isEnableRefresh",true) : savedInstanceState.getBoolean("isEnableRefresh",true)));
        if (webFragment == null) {
            webFragment = new H5WebViewFragment();
            webFragment.setArguments(argument);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.contentLayout, webFragment, H5WebViewFragment.class.getSimpleName())
                    .commit();
        }

        if(this instanceof PictureBookPlayActivity){
            // Hiding the bars again on every visibility change puts them back into hidden mode
            // each time the user reveals them.
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    hideSystemUi(getWindow());
                }
            });
        }
        // Both receivers are registered on the application context. The matching unregister calls
        // in onDestroy must stay, because otherwise the receivers outlive the activity.
        LocalBroadcastManager.getInstance(AppContext.context).registerReceiver(paymentSuccessReceiver, new IntentFilter("com.elrotro.payment_success"));
        LocalBroadcastManager.getInstance(AppContext.context).registerReceiver(paymentFailReceiver, new IntentFilter("com.elrotro.payment_fail"));
    }

    /**
     * Success and failure are handled the same way: the fragment gets a back press.
     */
    private BroadcastReceiver paymentSuccessReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(webFragment != null){
                webFragment.onBackPressed();
            }
        }
    };

    private BroadcastReceiver paymentFailReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(webFragment != null){
                webFragment.onBackPressed();
            }
        }
    };

    /**
     * Example: with data "…?pburl=a&weburl=b", this returns "a" in PictureBookPlayActivity and "b"
     * otherwise; a missing parameter gives null. With no data it uses the "url" extra. With saved
     * state the intent is ignored. A null intent with no saved state returns "".
     */
    private String getUrlFromIntent(Intent intent, Bundle savedInstanceState){
        Uri uri;
        String url = "";
        if(savedInstanceState == null){
            if(intent != null){
                uri = intent.getData();
                Log.i("H5WebView","getCategoryBean       uri  "+uri);
                if(uri != null){
                    String pbUrl = uri.getQueryParameter("pburl");
                    String webUrl = uri.getQueryParameter("weburl");
                    url = this instanceof PictureBookPlayActivity ? pbUrl : webUrl;
                }else{
                    url = intent.getStringExtra("url");
                }
            }
        }else{
            url = savedInstanceState.getString("url");
        }
        return url;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(AppContext.context).unregisterReceiver(paymentSuccessReceiver);
        LocalBroadcastManager.getInstance(AppContext.context).unregisterReceiver(paymentFailReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(webFragment != null){
            webFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("url",currentUrl);
        outState.putBoolean("isEnableRefresh",enableRefresh);
    }

    /**
     * Always opens with refresh enabled.
     */
    public static void start(Activity activity, String url){
        Intent intent = new Intent(activity, H5WebViewActivity.class);
        intent.putExtra("url", DeviceInfo2.appendCommonParams(url));
        intent.putExtra("isEnableRefresh",true);
        activity.startActivity(intent);
    }

    public static void startWithRefresh(Activity activity, String url, boolean enableRefresh ){
        Intent intent = new Intent(activity, H5WebViewActivity.class);
        intent.putExtra("url", DeviceInfo2.appendCommonParams(url));
        intent.putExtra("isEnableRefresh",enableRefresh);
        activity.startActivity(intent);
    }
    public static void startLandscape(Activity activity, String url)
    {
        Intent intent = new Intent();
        intent.setAction("com.elrotro.appstore.H5WebViewActivityLandscape");
        // setPackage limits resolution of the implicit action to this app's own activities.
        if (Build.VERSION.SDK_INT >= 4)
        {
            intent.setPackage(activity.getPackageName());
        }
        // No refresh extra is set, so onCreate falls back to true.
        intent.putExtra("url", DeviceInfo2.appendCommonParams(url));
        activity.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // The fragment returns true when it handled back itself. Only a false result lets the
        // default behaviour finish the activity.
        if(!webFragment.onBackPressed()){
            super.onBackPressed();
        }
    }

    @Override
    protected void  onResume() {
        super.onResume();
        if(this instanceof PictureBookPlayActivity){
            hideSystemUi(getWindow());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String uriStr = getUrlFromIntent(intent, null);
        // Compared case-insensitively. An empty URL or the page already showing is ignored, so
        // relaunching with the same link keeps the current page state.
        if(!TextUtils.isEmpty(uriStr) && !uriStr.equalsIgnoreCase(currentUrl)){
            currentUrl = uriStr;
            webFragment.reloadUrl(currentUrl);
        }
    }

    public void hideSystemUi(Window window){
        int flag = 0;
        // From API 19, sticky immersive mode hides the bars and lets them return only briefly.
        // Older versions can only dim them with low-profile mode.
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            flag = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }else {
            flag = View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        window.getDecorView().setSystemUiVisibility(flag);
    }
}
