/*
 * Provides the shared base for the app's screens on top of swipe-back navigation. It offers
 * toolbar, title and action helpers, and a loading dialog that can hide itself after a timer run
 * on one static main-thread handler. Sharing runs in two steps: requestShareOrder fetches share
 * info from the server into shareInfo, then shareContent opens a platform picker. This activity,
 * as the platform listener, closes the picker, shows a toast, and on success queues a ShareInfoJob
 * carrying shareInfo. Lifecycle hooks check the concrete subclass to decide on permission
 * requests, player volume, swipe-back and a press-twice exit.
 */
package com.elrotro.appstore.pb.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.elrotro.appstore.core.jobs.ShareInfoJob;
import com.elrotro.appstore.pb.model.ShareOrderResult;
import com.elrotro.appstore.core.network.ApiClient;
import com.elrotro.appstore.core.network.ResultSubscriber;
import com.elrotro.appstore.pb.ui.AccountMainActivity;
import com.elrotro.appstore.pb.ui.LauncherActivity;
import com.elrotro.appstore.pb.ui.MainActivity;
import com.elrotro.appstore.pb.ui.MusicPlayActivity;
import com.elrotro.appstore.pb.ui.PayActivity;
import com.elrotro.appstore.pb.ui.PictureBookPlayActivity;
import com.elrotro.appstore.pb.util.DeviceInfo2;
import com.elrotro.appstore.pb.util.JobManagerHolder;
import com.elrotro.appstore.pb.util.SpUtils;
import com.elrotro.appstore.pb.util.ToastUtil;
import com.elrotro.appstore.pb.view.LoadingDialog;
import com.elrotro.appstore.pb.view.ShareDialog;
import com.elrotro.appstore.pb.view.UpdateDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;

public class BaseActivity extends SwipeBackActivity implements PlatformActionListener {

    /**
     * Static and bound to the main looper, so it outlives any single activity; runnables posted
     * here must be removed, as dismissLoading and onDestroy do, or they keep running after the
     * screen is gone.
     */
    protected static Handler mainHandler = new Handler(Looper.getMainLooper());

    protected AppCompatTextView titleView;
    protected View actionView;

    /**
     * Created lazily by showLoadingDialog and then reused for the life of the activity.
     */
    private LoadingDialog loadingDialog;
    protected UpdateDialog stateView;
    protected Toolbar toolbar;

    /**
     * Filled by requestShareOrder only when the server returns result 1, and read in onComplete;
     * it stays null if no share order succeeded first.
     */
    protected String shareInfo;

    protected ShareDialog shareDialog;
    protected RxPermissions permissionRequester;
    /**
     * True during the three-second window after the first finish() on a main screen;
     * resetExitRunnable clears it.
     */
    protected boolean exitPending;
    private AudioManager audioManager;

    private Runnable hideLoadingRunnable = new Runnable() {
        @Override
        public void run() {
            dismissLoading();
        }
    };

    private Runnable resetExitRunnable = new Runnable() {
        @Override
        public void run() {
            exitPending = false;
        }
    };

    public void hideToolbar() {
        if (toolbar != null) {
            toolbar.setVisibility(View.GONE);
        }
    }

    public void showToolbar() {
        if (toolbar != null) {
            toolbar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The auto-hide delay is never shorter than 3000 ms: 1500 becomes 3000, while 5000 stays 5000.
     * Removing the earlier callback first restarts the timer rather than leaving an older, shorter
     * one to fire.
     */
    public void showLoadingForDuration(CharSequence message, int milliseconds) {
        mainHandler.removeCallbacks(hideLoadingRunnable);
        mainHandler.postDelayed(hideLoadingRunnable, milliseconds < 3000 ? 3000 : milliseconds);
        showLoadingDialog(message);
    }

    public void setTitleText(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }


    /**
     * A null listener hides the action view and also clears its click handler; a non-null one
     * shows it.
     */
    public void setActionClickListener(View.OnClickListener listener) {
        if (actionView != null) {
            actionView.setVisibility(listener != null ? View.VISIBLE : View.GONE);
            actionView.setOnClickListener(listener);
        }
    }

    /**
     * Shows a "分享..." loading dialog, runs the request on the io scheduler and handles the reply
     * on the main thread. Only result code 1 stores the info and calls the callback; any other
     * code just closes the dialog.
     */
    protected void requestShareOrder(String orderId, int orderType, int orderPlatform, final ShareCallback callback) {
        showLoadingDialog("分享...");
        ApiClient.apiService.createShareOrder(orderId, orderType, orderPlatform)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<ShareOrderResult>(ShareOrderResult.class) {

                    @Override
                    public void handleResult(ShareOrderResult result) {
                        dismissLoading();
                        if (1 == result.getResult()) {
                            shareInfo = result.getInfo();
                            if (callback != null) {
                                callback.onShareSuccess();
                            }
                        }
                    }
                });
    }

    /**
     * Idempotent, so several callers can use it before requesting permissions.
     */
    protected void initPermissionRequester() {
        if (permissionRequester == null) {
            permissionRequester = new RxPermissions(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The main and account main screens request every permission the package declares in one
        // batch, and the granted result is not used.
        if (this instanceof MainActivity || this instanceof AccountMainActivity) {
            initPermissionRequester();
            try {
                String[] permissions = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
                permissionRequester.request(permissions).subscribe(new io.reactivex.functions.Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {

                    }
                });
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        // In the two player screens, a muted music stream is raised to a third of its maximum
        // using integer division, so a maximum of 15 gives 5. The flag keeps the change silent.
        if (this instanceof MusicPlayActivity || this instanceof PictureBookPlayActivity) {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 3, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
            }
        }
    }

    /**
     * Errors from dismiss are caught and printed so a dialog whose window is gone cannot crash the
     * caller; the pending auto-hide is cancelled either way.
     */
    public void dismissLoading() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mainHandler.removeCallbacks(hideLoadingRunnable);
    }

    /**
     * If the dialog is already showing, the new message is not applied and the current text stays.
     */
    public void showLoadingDialog(CharSequence message) {
        try {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.showMessage(message);
            }
        } catch (Exception e) {
            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    mainHandler.removeCallbacks(hideLoadingRunnable);
                }
            });
        }
    }

    /**
     * The user counts as logged in when a non-empty token is stored in preferences.
     */
    protected boolean isUserLogin() {
        return !TextUtils.isEmpty(SpUtils.getString3(getApplicationContext(), "SP_KEY_USER_TOKEN"));
    }

    protected boolean isShowUserGuide() {
        return SpUtils.getBooleanOrDefault(getApplicationContext(), "SP_KEY_IS_SHOW_USER_GUIDE", false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UMGameAgent.onResume(BaseActivity.this);

        // Swipe-back is turned off on these root screens each time they resume.
        if (this instanceof MainActivity || this instanceof LauncherActivity || this instanceof AccountMainActivity
                || this instanceof PayActivity) {
            setSwipeBackEnable(false);
        }
        // Any loading dialog left over is closed when the screen comes back, unless the activity
        // is finishing.
        if (loadingDialog != null && !this.isFinishing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMGameAgent.onPause(BaseActivity.this);
    }

    /**
     * The dialog is created once and reused, but the listener is replaced on every call so the
     * latest shareParams are the ones shared. In debug mode the URL keeps its path and query but
     * switches to http and a fixed debug authority.
     */
    protected void shareContent(final Platform.ShareParams shareParams) {
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this);
        }
        if (ApiClient.debugMode) {
            Uri uri = Uri.parse(shareParams.getUrl());
            shareParams.setUrl(uri.buildUpon().scheme("http").encodedAuthority("share-debug.example:83").build().toString());
        }
        shareDialog.setOnShareListener(new ShareDialog.OnShareListener() {
            @Override
            public void onShareSelected(String platform) {
                // The name chosen in the dialog selects the ShareSDK platform.
                Platform platform1 = ShareSDK.getPlatform(platform);
                platform1.share(shareParams);
                platform1.setPlatformActionListener(BaseActivity.this);
            }
        });
        shareDialog.show();
    }

    /**
     * runOnUiThread is needed because the toast and job must run on the UI thread even when the
     * platform reports from another thread.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Queues the background job with the shareInfo from the last successful
                // requestShareOrder.
                JobManagerHolder.getJobManager(AppContext.context)
                        .addJobInBackground(new ShareInfoJob(shareInfo));
                ToastUtil.showToast("分享成功");
            }
        });
    }

    @Override
    public void onError(Platform platform, int i, final Throwable throwable) {
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast("分享失败：" + throwable.getMessage());
            }
        });
    }

    @Override
    public void onCancel(Platform platform, int i) {
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast("取消分享");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending exit reset so the static handler does not keep this activity alive.
        mainHandler.removeCallbacks(resetExitRunnable);
    }

    /**
     * On the main and account main screens, the first call only arms exitPending for 3000 ms and
     * shows a press-again toast. A second call inside that window actually finishes; after it, the
     * flag resets and the cycle starts over.
     */
    @Override
    public void finish() {
        if (!exitPending && (this instanceof MainActivity || this instanceof AccountMainActivity)) {
            exitPending = true;
            mainHandler.postDelayed(resetExitRunnable, 3000);
            ToastUtil.showToast("再按一次退出星河故事屋");
            return;
        }
        super.finish();
        if (this instanceof MainActivity && DeviceInfo2.isSensorsDataEnabled(getApplicationContext())) {
        }
    }

    /**
     * Called by requestShareOrder only when the server returns result 1.
     */
    public interface ShareCallback {
        void onShareSuccess();
    }
}
