/*
 * Hosts the libGDX game activity and connects it to platform services: HMS sign-in and app checks,
 * push registration, third-party sharing, loading and protocol dialogs, and learning-time video
 * prompts. onCreate covers the window with a white view, starts the game through initialize, and
 * schedules an auto-connect five seconds later. The overridden setContentView lays the white cover
 * over the game view and removes it 300 ms later. Game-side code calls public methods such as
 * loginWithHuawei, shareContent and showPrompt, which hop to the UI thread with runOnUiThread.
 * onResume and onPause attach and detach this activity as an observer of BaseLearningControl, and
 * update() turns its notifications into video dialogs.
 */
package com.elrotro.mgarden;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.alibaba.fastjson.JSONObject;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.pay.handler.GetOrderHandler;
import com.huawei.hms.support.api.entity.pay.OrderRequest;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.huawei.hms.support.api.pay.OrderResult;
import com.igexin.sdk.PushManager;
import com.elrotro.media.player.MTPlayerManager;
import com.elrotro.mgarden.launcher.GameLauncher;
import com.elrotro.mgarden.network.HttpClient;
import com.elrotro.mgarden.network.HuaweiLoginHelper;
import com.elrotro.mgarden.bean.BResponceBean;
import com.elrotro.mgarden.getui.GTPushService;
import com.elrotro.mgarden.getui.MTGTIntentService;
import com.elrotro.mgarden.job.MTJobManager;
import com.elrotro.mgarden.job.ShareSuccessJob;
import com.elrotro.mgarden.ui.dialog.ProtocolDialog;
import com.elrotro.mgarden.ui.dialog.LoadingDialog;
import com.elrotro.mgarden.utils.AppManagerAndroid;
import com.elrotro.mgarden.utils.RyDrawingManagerWrap;
import com.elrotro.mgarden.utils.AppStartupHelper;
import com.elrotro.mgarden.utils.SharedPrefs;
import com.elrotro.mgarden.utils.DeviceInfo2;
import com.elrotro.mgarden.utils.ui.Assets;
import com.elrotro.mgarden.utils.netutils.ShareResult;
import com.elrotro.mgarden.utils.ToastUtils;
import com.elrotro.mgarden.utils.platform.AppManager;
import com.elrotro.mgarden.utils.platform.BaseLearningControl;
import com.elrotro.mgarden.utils.platform.OnKeyboardChangeListener;
import com.elrotro.mgarden.utils.platform.Platform;
import com.elrotro.mgarden.widget.ShareDialog;
import com.elrotro.mgarden.widget.VideoDialog;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import net.mwplay.nativefont.NativeFont;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Implements ConnectHandler so the result of HMSAgent.connect in onCreate arrives in onConnect,
 * and Observer so BaseLearningControl notifications arrive in update.
 */
public class AndroidLauncher extends AndroidApplication
        implements ConnectHandler, Observer{

    /**
     * The handler is static, so anything posted on it must be removed in onDestroy, as
     * autoConnectTask is, or it still runs after the activity is gone.
     */
    static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Full-window white view that is shown before the game view exists and is briefly laid over
     * the game view when it arrives; see setContentView.
     */
    View whiteView;

    /**
     * Holds the SP_LAST_LAUNCH_CLASS_ID extra from the most recent launcher broadcast.
     */
    private String lastLaunchClassId;

    /**
     * Set by an exception broadcast and used once: onResume clears it and shows the
     * missing-resource dialog.
     */
    private boolean exceptionOccurred;
    /**
     * Created lazily by loginWithHuawei or silentHuaweiLogin and then reused; onDestroy
     * disconnects it and sets it to null, and onActivityResult forwards results only while it is
     * non-null.
     */
    private HuaweiLoginHelper hmsLoginHelper;
    /**
     * A single loading dialog, created by the first showLoading call and reused for every later
     * message.
     */
    private LoadingDialog loadingDialog;

    /**
     * A launcher action clears the exception flag, so a resume that follows shows no dialog; an
     * exception action sets the flag for onResume.
     */
    BroadcastReceiver launcherReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Actions are compared ignoring case.
            if (intent.getAction().equalsIgnoreCase("com.elrotro.game.launcher")) {
                AndroidLauncher.this.exceptionOccurred = false;
                lastLaunchClassId = intent.getStringExtra("SP_LAST_LAUNCH_CLASS_ID");
            } else if (intent.getAction().equalsIgnoreCase("com.elrotro.game.exception")) {
                AndroidLauncher.this.exceptionOccurred = true;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.elrotro.game.exception");
        // The white cover is installed before the game starts, so the window shows plain white
        // while the game view is being created.
        whiteView = new View(this);
        whiteView.setBackgroundColor(0xFFFFFFFF);
        // This goes through the overridden setContentView; because the view is whiteView itself,
        // it is only added and no delayed removal is scheduled.
        setContentView(whiteView, createLayoutParams());
        // Registered here and unregistered in onDestroy.
        registerReceiver(launcherReceiver, filter);
        // LOG_NONE turns off libGDX application logging.
        setLogLevel(LOG_NONE);
        try {
            // The HMS connection is attempted only on devices that DeviceInfo2 reports as Huawei,
            // and any exception from the check or the connect is ignored so startup continues.
            if (DeviceInfo2.isHuawei(getApplicationContext())) {
                HMSAgent.connect(this, this);
            }
        }catch (Exception e){}
        // A non-null bundle means the activity is being recreated, so the Assets singleton is
        // disposed before the game starts again instead of keeping what the earlier instance
        // loaded.
        if (savedInstanceState != null) {
            Assets.getInstance().dispose();
        }
        // The runnable installs AppManagerAndroid into Platform, and GameLauncher decides when it
        // runs; this is why the keyboard listener and onNewIntent check Platform.get() for null.
        GameLauncher gameLauncher = new GameLauncher(new Runnable() {
            @Override
            public void run() {
                Platform.init(new AppManagerAndroid());
            }
        });

        // libGDX's initialize creates the game view and passes it to setContentView, which
        // triggers the white-cover handling.
        initialize(gameLauncher, new AndroidApplicationConfiguration());
        PackageManager packageManager = getPackageManager();
        // Both grant checks feed the condition that decides whether push starts now.
        boolean hasSD = (PackageManager.PERMISSION_GRANTED == packageManager.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", getPackageName()));
        boolean hasPhoneState = (PackageManager.PERMISSION_GRANTED == packageManager.checkPermission("android.permission.READ_PHONE_STATE", getPackageName()));
        // Logs how many of the two push permissions are granted; for example, storage granted and
        // phone state denied gives "1/2".
        Logger.i("个推权限打开数量" + ((hasSD ? 1 : 0) + (hasPhoneState ? 1 : 0)) + "/2");
        // Push starts now on API 23 or lower, or when both permissions are already granted;
        // otherwise it is started later in onRequestPermissionsResult for request code 1.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M
                || hasSD && hasPhoneState) {
            PushManager.getInstance().initialize(this.getApplicationContext(), GTPushService.class);
        }
        // The intent service is registered whether or not initialize ran above.
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), MTGTIntentService.class);
        // Re-applies the immersive flags whenever system bar visibility changes, so bars that
        // reappear are hidden again.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                hideSystemUi(getWindow());
            }
        });
        registerKeyboardListener();

        // The auto-connect runs 5 seconds after creation, unless onDestroy removes it first.
        mainHandler.postDelayed(autoConnectTask, 5000);
    }

    /**
     * Adds views directly to the decor FrameLayout instead of replacing the content, so the white
     * cover and the game view can be stacked.
     */
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        ((FrameLayout) getWindow().getDecorView()).addView(view, params);
        // For any view other than the cover, such as the game view from initialize, the cover is
        // removed and added again so it sits on top, then removed after 300 ms, which hides the
        // game view's first frames.
        if (whiteView != view) {
            ((FrameLayout) getWindow().getDecorView()).removeView(whiteView);
            ((FrameLayout) getWindow().getDecorView()).addView(whiteView);
            whiteView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((FrameLayout) getWindow().getDecorView()).removeView(AndroidLauncher.this.whiteView);
                }
            }, 300);
        }
    }

    @Override
    protected void onResume() {
        hideSystemUi(getWindow());
        // The media player is paused before the game resumes.
        MTPlayerManager.getInstance(getApplicationContext()).pause();
        super.onResume();
        // The flag is cleared before the dialog is built, so the dialog appears at most once per
        // exception broadcast even if showing it throws; such exceptions are ignored.
        if (exceptionOccurred) {
            exceptionOccurred = false;
            try {
                new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)
                        .setTitle("课程资源丢失")
                        .setMessage("请您长按该课程将其删除课程后，重新下载安装！")
                        .setPositiveButton("知道了", null)
                        .show();
            } catch (Exception e) {
            }
        }

        // BaseLearningControl notifications reach update() only between this registration and the
        // deleteObserver call in onPause.
        BaseLearningControl.getInstance(Gdx.app).addObserver(this);
        BaseLearningControl.getInstance(Gdx.app).active();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Mirrors onResume: the observer is removed first, then the control is paused.
        BaseLearningControl.getInstance(Gdx.app).deleteObserver(this);
        BaseLearningControl.getInstance(Gdx.app).pause();
    }

    @Override
    protected void onDestroy() {
        // Removes the pending auto-connect so the static handler does not run it after this
        // activity is destroyed.
        mainHandler.removeCallbacks(autoConnectTask);
        try {
            // Wrapped because unregisterReceiver throws when the receiver is not registered.
            unregisterReceiver(launcherReceiver);
        } catch (Exception e) {
        }
        // When the activity is destroyed without finishing, for example when it is recreated, the
        // managed graphics caches are cleared and AndroidGraphics' private destroy method is
        // called through reflection; errors are printed and the cleanup continues.
        if (!isFinishing()) {
            try {
                graphics.clearManagedCaches();
                Method destroy = AndroidGraphics.class.getDeclaredMethod("destroy");
                destroy.setAccessible(true);
                destroy.invoke(graphics);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            if (hmsLoginHelper != null) {
                hmsLoginHelper.disconnect();
                hmsLoginHelper = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Sets NativeFont's static "listener" field to null; passing null as the target to
            // Field.set works only for a static field.
            Field listener = NativeFont.class.getDeclaredField("listener");
            listener.setAccessible(true);
            listener.set(null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dismissLoading();
        try {
            // Removes this activity's entry from ShaderProgram's static "shaders" map, which is
            // keyed by application; each reflective step has its own try so one failure does not
            // skip the rest.
            Field shaders = ShaderProgram.class.getDeclaredField("shaders");
            shaders.setAccessible(true);
            ObjectMap<AndroidApplication, Array<ShaderProgram>> shaderProgramObjectMap = (ObjectMap<AndroidApplication, Array<ShaderProgram>>) shaders.get(null);
            shaderProgramObjectMap.remove(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // super.onDestroy runs after the reflective cleanup, and the Assets singleton is disposed
        // last.
        super.onDestroy();
        Assets.getInstance().dispose();
    }


    /**
     * Runs the helper connect, then a silent sign-in, then a server login with the sign-in
     * details. callback.onLoginSucceed receives the sign-in map and the raw response body when the
     * server returns result 1. onLoginFailed is called on connect failure, network error, a
     * non-2xx status, any other result code or a parse exception. callback may be null.
     */
    public void loginWithHuawei(final AppManager.OAuthLoginSucceedCallback callback) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread because it shows a dialog and creates the helper.
                showLoading("启动华为HMS...");
                if (hmsLoginHelper == null) {
                    hmsLoginHelper = new HuaweiLoginHelper(AndroidLauncher.this);
                }
                hmsLoginHelper.setListenerAndConnect(new HuaweiLoginHelper.LoginListener() {
                    // Once connected, sign-in runs silently, and its result arrives in onSignedIn
                    // or onFailed.
                    @Override
                    public void onReady() {
                        dismissLoading();
                        if (hmsLoginHelper != null) {
                            // This null check matters because onDestroy can clear the helper
                            // before the connection becomes ready.
                            hmsLoginHelper.signInSilently();
                        }
                    }

                    @Override
                    public void onFailed() {
                        dismissLoading();
                        // Detaching the listener stops further callbacks for this attempt.
                        hmsLoginHelper.setListener(null);
                        if (callback != null) {
                            callback.onLoginFailed();
                        }
                    }

                    @Override
                    public void onSignedIn(SignInHuaweiId huaweiId) {
                        dismissLoading();
                        // This map is what the callback receives; gender and status are ints
                        // converted to strings, so gender 1 becomes "1".
                        final HashMap<String, String> result = new HashMap<>();
                        result.put("openId", huaweiId.getOpenId());
                        result.put("disPlayName", huaweiId.getDisplayName());
                        result.put("photoUrl", huaweiId.getPhotoUrl());
                        result.put("accessToken", huaweiId.getAccessToken());
                        result.put("gender", huaweiId.getGender() + "");
                        result.put("status", huaweiId.getStatus() + "");
                        showLoading("登陆中...");
                        // 向服务器
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("openId", huaweiId.getOpenId());
                        params.put("alias", huaweiId.getDisplayName());
                        params.put("avatar", huaweiId.getPhotoUrl());
                        params.put("thirdPath", "3");
                        String url = BuildConfig.SCHEME + BuildConfig.DOMAIN + ":" + BuildConfig.PORT + "/app_market/userAction_thirdPathLogin.do";
                        // OkHttp calls back on a background thread, so toasts and failure
                        // callbacks are posted with runOnUiThread.
                        HttpClient.getAsyncWithCallback(url, params, new Callback() {
                            @Override
                            public void onFailure(Call call, final IOException e) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissLoading();
                                        ToastUtils.showToast("登录失败：" + e.getMessage());
                                        if (callback != null) {
                                            callback.onLoginFailed();
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onResponse(Call call, final Response response) throws IOException {
                                dismissLoading();
                                if (response.isSuccessful()) {
                                    try {
                                        // The response body can be read only once, so it is read
                                        // into a string that is used for both parsing and the
                                        // success callback.
                                        final String res = response.body().string();
                                        final BResponceBean bResponceBean = JSONObject.parseObject(res, BResponceBean.class);
                                        // Result 1 counts as success; onLoginSucceed is called
                                        // directly on the network thread, not inside the
                                        // runOnUiThread block.
                                        if (bResponceBean.getResult() == 1) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ToastUtils.showToast("登录成功");
                                                }
                                            });
                                            if (callback != null) {
                                                callback.onLoginSucceed(result, res);
                                            }
                                        } else {  //登陆结果失败
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ToastUtils.showToast("登录失败：" + bResponceBean.getDescription());
                                                    if (callback != null) {
                                                        callback.onLoginFailed();
                                                    }
                                                }
                                            });
                                        }
                                    } catch (Exception e) {
                                        // Any failure reading or parsing the body, including a
                                        // null bean from an empty body, ends here as a failed
                                        // login.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtils.showToast("登录失败：" + e.getMessage());
                                                if (callback != null) {
                                                    callback.onLoginFailed();
                                                }
                                            }
                                        });
                                    }
                                } else {  //登陆失败
                                    // Reached for a non-2xx HTTP status; the toast shows the HTTP
                                    // status message.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.showToast("登录失败：" + response.message());
                                            if (callback != null) {
                                                callback.onLoginFailed();
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    }
                });
            }
        });

    }

    /**
     * Reuses or creates the helper, connects it, and calls signOut once it is ready; connect
     * failures and sign-in results are ignored.
     */
    public void silentHuaweiLogin() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (hmsLoginHelper == null) {
                    hmsLoginHelper = new HuaweiLoginHelper(AndroidLauncher.this);
                }

                hmsLoginHelper.setListenerAndConnect(new HuaweiLoginHelper.LoginListener() {
                    @Override
                    public void onReady() {

                        if (hmsLoginHelper != null) {
                            hmsLoginHelper.signOut();
                        }

                    }

                    @Override
                    public void onFailed() {
                    }

                    @Override
                    public void onSignedIn(SignInHuaweiId huaweiId) {
                    }
                });
            }
        });

    }

    /**
     * Forwards activity results to the helper so it can finish its sign-in flow; with no helper,
     * results go only to super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (hmsLoginHelper != null)
            hmsLoginHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled: it logs the push permission grants, starts location if
        // fine location is granted, and then starts push whatever the grants were.
        if (1 == requestCode) {
            if (permissions.length > 0) {
                List<String> list = Arrays.asList(permissions);
                // Each permission is looked up by its index in the request, and a permission
                // missing from the request counts as not granted. For example,
                // [WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE] with [GRANTED, DENIED] gives hasSD
                // true and hasPhoneState false and logs "1/2".
                boolean hasSD = (-1 != list.indexOf(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[list.indexOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)] == PackageManager.PERMISSION_GRANTED);
                boolean hasPhoneState = (-1 != list.indexOf(Manifest.permission.READ_PHONE_STATE) && grantResults[list.indexOf(Manifest.permission.READ_PHONE_STATE)] == PackageManager.PERMISSION_GRANTED);
                Logger.i("个推权限打开数量" + ((hasSD ? 1 : 0) + (hasPhoneState ? 1 : 0)) + "/2");
            }
            // Checked separately because location may have been granted earlier or outside this
            // request.
            if (PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                AppStartupHelper.startLocation(getApplicationContext());
            }
            PushManager.getInstance().initialize(this.getApplicationContext(), GTPushService.class);
        }
    }

    /**
     * Hides the status and navigation bars on the given window; it is called on resume and on
     * every system UI visibility change.
     */
    public void hideSystemUi(Window window) {
        int uiFlags;
        // IMMERSIVE_STICKY is available from KitKat; earlier versions use LOW_PROFILE in its
        // place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                    View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        window.getDecorView().setSystemUiVisibility(uiFlags);
    }

    /**
     * On each layout change of the root view, reports to Platform's keyboard listener whether the
     * soft keyboard is shown, together with the bottom of the visible frame.
     */
    private void registerKeyboardListener() {
        final View rootView = getWindow().getDecorView().getRootView();
        // The Rect is allocated once and reused by every layout callback.
        final Rect r = new Rect();
        rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Nothing is reported until Platform has been initialized through the game
                // launcher.
                if (Platform.get() != null) {
                    rootView.getWindowVisibleDisplayFrame(r);
                    int screenHeight = rootView.getHeight();
                    // The keyboard counts as shown when the visible frame ends more than 100 px
                    // above the root height. With a height of 1920, a bottom of 1100 gives 1100 <
                    // 1820, so it is shown; a bottom of 1900 is not.
                    boolean showKeyboard = r.bottom < screenHeight - 100;
                    OnKeyboardChangeListener listener = Platform.get().getKeyboardChangeListener();
                    if (null != listener)
                        listener.onKeyBoardChanged(showKeyboard, r.bottom);
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Exceptions thrown by the superclass during a configuration change are swallowed.
        try {
            super.onConfigurationChanged(newConfig);
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        // the back key is intentionally ignored
    }


    /**
     * Can be called repeatedly to change the message of the shared dialog; exceptions, for example
     * while the activity is going away, are printed and ignored.
     */
    public void showLoading(CharSequence message) {
        try {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(AndroidLauncher.this);
            }
            loadingDialog.showWithMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no dialog exists or the dialog is not showing.
     */
    public void dismissLoading() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing())
                loadingDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created once by showPrompt and reused afterwards.
     */
    ProtocolDialog promptDialog;

    /**
     * Can be called from any thread; at most one ProtocolDialog is shown at a time.
     */
    public void showPrompt() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (promptDialog == null) {
                    promptDialog = new ProtocolDialog(AndroidLauncher.this);
                }
                if (!promptDialog.isShowing()) {
                    promptDialog.show();
                }
            }
        });
    }

    /**
     * Receives the result code of HMSAgent.connect. Only code 0, while the activity is not
     * finishing, runs the app-update check and the order-detail query. Exceptions from either call
     * are ignored.
     */
    @Override
    public void onConnect(int i) {
        try {
            if (i == 0) {
                if (!isFinishing()) {
                    HMSAgent.checkUpdate(this, new CheckUpdateHandler() {
                        @Override
                        public void onResult(int i) {

                        }
                    });
                }
            }
        }catch (Exception e){

        }
        try {
            if (i == 0) {
                if (!isFinishing()) {
                    // Queries order details with a default OrderRequest and passes the result,
                    // cast to OrderResult, to handleOrder.
                    HMSAgent.Pay.getOrderDetail(new OrderRequest(), new GetOrderHandler() {
                        @Override
                        public void onResult(int i, Object o) {
                            handleOrder(i, (OrderResult) o);
                        }

                        public void handleOrder(int rtnCode, OrderResult orderResult) {

                        }
                    });
                }
            }
        }catch (Exception e){

        }

    }

    /**
     * Scheduled 5 seconds after onCreate and removed in onDestroy.
     */
    final Runnable autoConnectTask = new Runnable() {
        @Override
        public void run() {
            RyDrawingManagerWrap.getInstance(getApplicationContext()).autoConnect();
        }
    };


    void submitShareReward(String share_uid, String share_rule_id, HashMap<String, String> bonus_extras) {
        // The job is queued whenever share_uid is non-empty; an empty share_rule_id is sent as "".
        if (!TextUtils.isEmpty(share_uid)) {
            MTJobManager.getInstance(getApplicationContext()).addJobInBackground(new ShareSuccessJob(share_uid, share_rule_id, bonus_extras));
        }
    }

    /**
     * Shows a platform picker. The chosen name is resolved through ShareSDK.getPlatform, and the
     * share uses parameters built from shareParams. Completion submits a share reward for
     * shareResult's uid; errors and cancels only show a toast.
     */
    public void shareContent(final HashMap<String, Object> shareParams, final ShareResult shareResult) {
        ShareDialog shareDialog = new ShareDialog(AndroidLauncher.this);
        shareDialog.setListener(new ShareDialog.OnShareListener() {
            @Override
            public void onShare(final String name) {
                cn.sharesdk.framework.Platform platform = ShareSDK.getPlatform(name);
                cn.sharesdk.framework.Platform.ShareParams params = new cn.sharesdk.framework.Platform.ShareParams(shareParams);
                platform.setPlatformActionListener(new PlatformActionListener() {
                    //转发失败
                    @Override
                    public void onError(cn.sharesdk.framework.Platform platform, int i, Throwable throwable) {
                        // ShareSDK listener callbacks are not assumed to run on the UI thread, so
                        // toasts are posted there.
                        AndroidLauncher.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast("分享失败：" + throwable.getMessage());
                            }
                        });

                    }

                    @Override
                    public void onComplete(cn.sharesdk.framework.Platform platform, int i, HashMap<String, Object> hashMap) {
                        AndroidLauncher.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast("分享成功！");
                            }
                        });
                        // The order id is passed as share_rule_id; the reward is submitted with or
                        // without it.
                        submitShareReward(shareResult.getUid(), shareResult.getOrderId(), null);
                    }

                    //取消转发
                    @Override
                    public void onCancel(cn.sharesdk.framework.Platform platform, int i) {

                        AndroidLauncher.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast("取消分享！");
                            }
                        });
                    }
                });
                // Starts the share; its outcome arrives in the listener above.
                platform.share(params);
            }
        });

        shareDialog.show();
    }

    /**
     * arg is compared as a string, so an Integer 0 and the String "0" both match. "0" plays the
     * attention video and "1" plays the time-out video; other values and other observables are
     * ignored.
     */
    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof BaseLearningControl && null != arg) {
            if ("0".equalsIgnoreCase("" + arg)) {
                // The dialog is created on the UI thread because Observable notifications arrive
                // on whichever thread calls notifyObservers.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new VideoDialog(AndroidLauncher.this).playVideo(Uri.parse("content://com.elrotro.mgarden.provider/assets/videos/five_minutes_attention.mp4"));
                    }
                });
            } else if ("1".equalsIgnoreCase("" + arg)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new VideoDialog(AndroidLauncher.this).playVideo(Uri.parse("content://com.elrotro.mgarden.provider/assets/videos/time_out.mp4"));
                    }
                });
            }
        }
    }

    /**
     * Handles an intent delivered to the running activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A non-empty stored token counts as logged in; the launcher URI is handled only then, and
        // only once Platform and its AppManager are available.
        final boolean isLogin = !TextUtils.isEmpty(SharedPrefs.getString4(getApplicationContext(), "SP_TOKEN_KEY"));
        if (isLogin && null != Platform.get() && null != Platform.get().getAppManager()) {
            Platform.get().getAppManager().handleLauncherAppUriKey(this);
        }
    }
}
