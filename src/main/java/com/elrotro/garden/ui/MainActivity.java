/*
 * Hosts the app's main screen: a left navigation drawer whose fragment picks the content fragment
 * shown in a single container, plus an update check and a balance fetch started once at creation.
 * On creation it registers on the event bus and simulates a tap on the drawer's lesson entry so
 * that first content appears. It opens the drawer when no token is stored, and again on a bus
 * event or a new intent without a token. The update check compares the server's version with a
 * built-in number. It then either offers a fresh download or offers to install a file
 * DownloadManager already fetched, using the download id and URL kept in preferences.
 */
package com.elrotro.garden.ui;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.transition.Fade;
import android.view.Gravity;
import android.view.View;

import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.elrotro.garden.GApplication;
import com.elrotro.garden.R;
import com.elrotro.garden.bean.GetKernelNumResponceBean;
import com.elrotro.garden.bean.UpgradeBean;
import com.elrotro.garden.bus.Bus;
import com.elrotro.garden.bus.OpenDrawerEvent;
import com.elrotro.garden.network.Network;
import com.elrotro.garden.network.TextResponceCallback;
import com.elrotro.garden.ui.fragment.NavigationDrawerFragment;
import com.elrotro.garden.ui.widget.PayResultDialog;
import com.elrotro.garden.utils.PreferencesUtils;
import com.elrotro.garden.utils.ToastUtils;
import com.orhanobut.logger.Logger;
import com.squareup.otto.Subscribe;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends BaseActivity implements AndroidFragmentApplication.Callbacks {
    DrawerLayout mDrawerLayout;
    NavigationDrawerFragment mNavigationDrawerFragment;
    /**
     * Set by a first back press and cleared by rollbackRunnable three seconds later; while it is
     * true, the next back press goes to the superclass.
     */
    private boolean isAlreadyBackPressed;
    /**
     * Bound to the main looper, so rollbackRunnable runs on the UI thread; being static, one
     * handler is shared by every instance of the activity.
     */
    static Handler handler = new Handler(Looper.getMainLooper());
    Runnable rollbackRunnable = new Runnable() {
        @Override
        public void run() {
            isAlreadyBackPressed = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bus.register(this);
        setContentView(R.layout.garden_activity_main);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        // Reuses the drawer fragment's own click handling to choose the first content fragment;
        // this needs the fragment and its view to exist right after setContentView, or the calls
        // throw NullPointerException.
        mNavigationDrawerFragment.onClick(mNavigationDrawerFragment.getView().findViewById(R.id.lesson));
        // Passing false keeps the check silent: no loading indicator, and failures and "up to
        // date" answers show nothing.
        checkAppUpdate(false);
        if (TextUtils.isEmpty(PreferencesUtils.getString(GApplication.instance, "SP_TOKEN_KEY"))) {
            openDrawer();
        }
        // Refreshes the cached kernel count in the background; the result only lands in
        // preferences.
        getWheatNumber();
    }

    @Override
    public void exit() {

    }

    /**
     * Every content fragment is added under one tag, the activity's simple class name, so
     * findFragmentByTag returns whichever one is currently shown. If it has the same class as the
     * requested fragment, nothing is replaced and only an open drawer is closed. For example,
     * asking again for the displayed fragment's class keeps the existing instance and its state.
     */
    public void switchFragment(Fragment fragment) {
        Fragment mFragment = getSupportFragmentManager().findFragmentByTag(getClass().getSimpleName());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mFragment != null) {
            if (TextUtils.equals(mFragment.getClass().getName(), fragment.getClass().getName())) {
                if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    mDrawerLayout.closeDrawer(Gravity.LEFT, true);
                }
                return;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mFragment.setEnterTransition(new Fade(Fade.IN));
                mFragment.setExitTransition(new Fade(Fade.OUT));
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fragment.setEnterTransition(new Fade(Fade.IN));
            fragment.setExitTransition(new Fade(Fade.OUT));
        } else {
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        transaction.replace(R.id.container, fragment, getClass().getSimpleName());
        // Allowing state loss lets the switch run even after the activity state was saved, with
        // the risk that the change is not restored after recreation.
        transaction.commitAllowingStateLoss();
        if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
            mDrawerLayout.closeDrawer(Gravity.LEFT, true);
        }
    }

    public void openDrawer() {
        mDrawerLayout.openDrawer(Gravity.LEFT, true);
    }

    @Override
    public void onBackPressed() {
        // An open drawer, or a second press inside the three-second window, passes the press to
        // the superclass; otherwise a toast asks for another press and the window starts.
        if (mDrawerLayout.isDrawerOpen(Gravity.LEFT) || isAlreadyBackPressed) {
            super.onBackPressed();
        } else {
            ToastUtils.show("再按一次返回，退出");
            isAlreadyBackPressed = true;
            handler.postDelayed(rollbackRunnable, 3000);
        }
    }

    /**
     * isShowLoading marks a check the user asked for. It shows and hides a loading indicator,
     * shows failures as a toast, and shows the server's description when no update exists or the
     * result is not 1. The posted version and the comparison both use the literal 7, so they must
     * change together.
     */
    public void checkAppUpdate(final boolean isShowLoading) {
        Map<String, String> params = new HashMap<>();
        params.put("version", "7");
        if (isShowLoading) {
            showLoading("检查更新···");
        }
        Network.doPost("http://www.garden-server.example:80/myt_file/gameAction_checkMtGardenVersion.do", params, new TextResponceCallback<UpgradeBean>(UpgradeBean.class) {
            @Override
            public void onResponse(UpgradeBean bean) {
                if (isShowLoading) {
                    hideLoading();
                }
                if (bean.getResult() == 1) {
                    // Only a server version above 7 counts as an update: 8 stores the version and
                    // URL and continues, while 7 goes to the cleanup branch.
                    if (7 < bean.getVersion()) {
                        PreferencesUtils.putInt(GApplication.instance, "SP_LATEST_VERSION", bean.getVersion());
                        PreferencesUtils.putString(GApplication.instance, "SP_LATEST_VERSION_URL", bean.getUrl());
                        String downUrl =PreferencesUtils.getString(GApplication.instance, "SP_APP_UPDATE_DOWNLOAD_URL_KEY", "");
                        // A URL different from the last downloaded one means a new build: any
                        // earlier download is removed and the dialog offers a fresh download.
                        if(!TextUtils.equals(downUrl,bean.getUrl())){
                            DownloadManager manager = (DownloadManager)getSystemService(Context.DOWNLOAD_SERVICE);
                            long downId = PreferencesUtils.getLong(GApplication.instance, "SP_APP_UPDATE_DOWNLOAD_ID_KEY", -1);
                            if (-1 != downId) {
                                manager.remove(downId);
                            }
                            showUpdateDialog(bean);
                        }else {
                            // Same URL. If the stored id still has a DownloadManager row and a
                            // file URI, the dialog offers to install that file, and without a row
                            // the download is offered again. With no stored id (-1) nothing is
                            // shown.
                            DownloadManager manager = (DownloadManager)getSystemService(Context.DOWNLOAD_SERVICE);
                            long downId = PreferencesUtils.getLong(GApplication.instance, "SP_APP_UPDATE_DOWNLOAD_ID_KEY", -1);
                            if (-1 != downId) {
                                Uri uri = manager.getUriForDownloadedFile(downId);
                                DownloadManager.Query query = new DownloadManager.Query();
                                query.setFilterById(downId);
                                Cursor cursor = manager.query(query);
                                if (cursor.moveToNext()) {
                                    if (uri != null) {
                                        showUpdateDialog(uri);
                                    }
                                }else{
                                    showUpdateDialog(bean);
                                }
                            }
                        }
                    } else {
                        // Already current: any leftover package download is removed and its id
                        // forgotten, so later checks do not offer it.
                        DownloadManager manager = (DownloadManager)getSystemService(Context.DOWNLOAD_SERVICE);
                        long downId = PreferencesUtils.getLong(GApplication.instance, "SP_APP_UPDATE_DOWNLOAD_ID_KEY", -1);
                        if (-1 != downId) {
                            manager.remove(downId);
                            PreferencesUtils.remove(GApplication.instance, "SP_APP_UPDATE_DOWNLOAD_ID_KEY");
                        }
                        if (isShowLoading) {
                            PayResultDialog payResultDialog = new PayResultDialog(MainActivity.this);
                            payResultDialog.setButtonOk("确定");
                            payResultDialog.setButtonCancel("");
                            payResultDialog.show(bean.getDescription(), null, R.mipmap.ic_launcher);
                        }
                    }
                } else {
                    if (isShowLoading) {
                        PayResultDialog payResultDialog = new PayResultDialog(MainActivity.this);
                        payResultDialog.setButtonOk("确定");
                        payResultDialog.setButtonCancel("");
                        payResultDialog.show(bean.getDescription(), null, R.mipmap.ic_launcher);
                    }
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (isShowLoading) {
                    hideLoading();
                    ToastUtils.show(e.getMessage());
                }
            }
        });
    }

    /**
     * Offers to install a package that is already downloaded. OK fires a view intent with the APK
     * MIME type, started from the application context, which is why FLAG_ACTIVITY_NEW_TASK is set.
     */
    void showUpdateDialog(@NonNull final Uri uri) {
        PayResultDialog payResultDialog = new PayResultDialog(MainActivity.this);
        payResultDialog.setButtonOk("立即升级");
        payResultDialog.setButtonCancel("");
        payResultDialog.show("o((≧▽≦o) 发现新版本", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.buttonOk) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    GApplication.instance.startActivity(intent);
                }
            }
        }, R.mipmap.ic_launcher);
    }

    /**
     * Offers to download the package at the bean's URL. OK enqueues a Wi-Fi-only DownloadManager
     * request that notifies on completion. It saves the file under the public download directory,
     * named after the URL's last path segment.
     */
    void showUpdateDialog(@NonNull final UpgradeBean bean) {
        PayResultDialog payResultDialog = new PayResultDialog(MainActivity.this);
        payResultDialog.setButtonOk("立即升级");
        payResultDialog.setButtonCancel("");
        payResultDialog.show("o((≧▽≦o) 发现新版本", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.buttonOk) {
                    try {
                        DownloadManager manager = (DownloadManager)getSystemService(Context.DOWNLOAD_SERVICE);
                        ApplicationInfo mApplicationInfo = GApplication.instance.getApplicationInfo();
                        Uri uri = Uri.parse(bean.getUrl());
                        DownloadManager.Request request = new DownloadManager.Request(uri);
                        request.setDescription(GApplication.instance.getString(mApplicationInfo.labelRes) + "，新版本下载");
                        request.setDestinationInExternalPublicDir("download", uri.getLastPathSegment());
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        request.setMimeType("application/vnd.android.package-archive");
                        request.allowScanningByMediaScanner();
                        request.setVisibleInDownloadsUi(true);
                        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
                        long id = manager.enqueue(request);
                        // Storing the id and URL lets later checks find the finished file or
                        // notice that the server's URL changed.
                        PreferencesUtils.putLong(GApplication.instance, "SP_APP_UPDATE_DOWNLOAD_ID_KEY", id);
                        PreferencesUtils.putString(GApplication.instance, "SP_APP_UPDATE_DOWNLOAD_URL_KEY", bean.getUrl());
                    } catch (Exception e) {
                        // Any exception, for example the IllegalArgumentException Request throws
                        // for a non-HTTP(S) URI, is only logged and nothing is stored.
                        Logger.e("下载APK错误：%s", e.getMessage());
                    }
                }
            }
        }, R.mipmap.ic_launcher);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Same rule as in onCreate, applied when the running activity is brought back with a new
        // intent.
        if (TextUtils.isEmpty(PreferencesUtils.getString(GApplication.instance, "SP_TOKEN_KEY"))) {
            openDrawer();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus stops delivering to a destroyed
        // activity.
        Bus.unregister(this);
    }

    @Subscribe
    public void openDrawerEvent(OpenDrawerEvent event){
        openDrawer();
    }

    /**
     * Posts the stored uid and token. On result 1 it caches the returned kernel count under
     * SP_KERNEL_KEY; failures leave the cached value unchanged.
     */
    void getWheatNumber(){
        Map<String,String> params = new HashMap<>();
        params.put("uid", PreferencesUtils.getString(getApplicationContext(), "SP_UID_KEY"));
        params.put("token", PreferencesUtils.getString(getApplicationContext(), "SP_TOKEN_KEY"));
        Network.doPost("http://www.garden-server.example:80/myt_market/userAction_getUserKernelNum.do",params,new TextResponceCallback<GetKernelNumResponceBean>(GetKernelNumResponceBean.class) {
            @Override
            public void onResponse(GetKernelNumResponceBean bean) {
                    if(bean.getResult() == 1){
                        PreferencesUtils.putInt(GApplication.instance,"SP_KERNEL_KEY",bean.getKernel_num());
                    }
            }

            @Override
            public void onFailure(IOException e) {

            }
        });
    }

}
