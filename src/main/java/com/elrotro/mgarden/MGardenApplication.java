/*
 * Application entry point that runs once in every process of the app and chooses what to start
 * from the current process name. Only the process whose name equals the package name gets the
 * payment, push, image, location, job and preset-content setup, plus the pause/resume and logout
 * receivers; the ":Game" and ":lesson" processes get their own clients. Input-method tracking,
 * leak detection, analytics and the three UnityBridge message handlers are set up in every
 * process. Preset content packs are copied from assets into external files storage on a background
 * thread: syncPresetPacks reads preset/preset.xml and routes each entry by key to an update
 * method. That method compares the entry's zip_version with the record in a SharedPreferences file
 * and calls unzipStream to replace the target directory when the preset is newer.
 */
package com.elrotro.mgarden;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDexApplication;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.huawei.android.hms.agent.HMSAgent;
import com.mob.MobSDK;
import com.elrotro.appstore.pb.base.AppContext;
import com.elrotro.appstore.core.network.ApiClient;
import com.elrotro.mgarden.huaweipush.HuaweiPushClient;
import com.elrotro.mgarden.job.ActivateJob;
import com.elrotro.mgarden.job.MTJobManager;
import com.elrotro.mgarden.utils.AppStartupHelper;
import com.elrotro.mgarden.utils.BackgroundTask;
import com.elrotro.mgarden.utils.Bootstrap;
import com.elrotro.mgarden.utils.DeviceInfo2;
import com.elrotro.mgarden.utils.RyConnectServiceClientManager;
import com.elrotro.mgarden.utils.RyDrawingManagerWrap;
import com.elrotro.mgarden.utils.SharedPrefs;
import com.elrotro.mgarden.utils.SingSoundBridge;
import com.elrotro.mgarden.utils.StringCodec;
import com.elrotro.mgarden.utils.ToastUtils;
import com.elrotro.mgarden.utils.lock.ClassManager;
import com.elrotro.mgarden.utils.lock.PresetLoader;
import com.elrotro.mgarden.utils.lock.ZipUtils;
import com.elrotro.mgarden.utils.netutils.UserInfo;
import com.elrotro.mgarden.utils.platform.BaseLearningControl;
import com.elrotro.nearmepaylibrary.NearmePayHelper;
import com.elrotro.starter.android.UnityBridge;
import com.elrotro.starter.android.UnityMsgHandler;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class MGardenApplication extends MultiDexApplication {
    /**
     * Set at the start of onCreate and used as the Context by the static helpers (trackEvent,
     * loginSensors, logout's analytics check) and by the launcherEd handler; it is null until
     * onCreate has run in the current process.
     */
    public static MGardenApplication instance;
    /**
     * Holds the default input method as DeviceInfo2.getInputMethod reports it; empty until
     * onCreate reads it, then refreshed by the receiver registered in onCreate on each
     * input-method change broadcast.
     */
    public static String DEFAULT_INPUT_METHOD_NAME = "";

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // Assigned before any handler is registered because the gotoWXOA handler builds its WeChat
        // API from AppContext.context, not from this instance.
        AppContext.context = this;

        // Application.onCreate runs separately in each process of the app, so the process name
        // decides which components start; any name containing ":Game" gets the connect-service
        // client.
        String processName = DeviceInfo2.getProcessName(getApplicationContext());
        if (processName.contains(":Game")) {
            RyConnectServiceClientManager.getInstance(this);
        }

        MobclickAgent.setDebugMode(false);

        // Exact equality with the package name selects the main process only, so every process
        // with a ":" suffix skips this whole block, and the receivers, push, jobs and preset copy
        // run in one process.
        if (TextUtils.equals("com.elrotro.mgarden", DeviceInfo2.getProcessName(this))) {
            //初始化vivoSDK
            if (DeviceInfo2.isVivo(getApplicationContext())) {
                VivoConfigInfo configInfo = new VivoConfigInfo();
                configInfo.setAppType(2);
                configInfo.setShowAssit(false);
                VivoUnionSDK.initSdk(getApplicationContext(), DeviceInfo2.getVivoAppId(getApplicationContext()), false, configInfo);
            }
            HMSAgent.init(this);  //华为HMS
            // Local broadcast: only senders inside the main process that go through
            // LocalBroadcastManager reach this receiver, and each LoginOut action runs logout
            // once.
            LocalBroadcastManager.getInstance(this.getApplicationContext()).registerReceiver(mLoginOutReceiver, new IntentFilter("com.elrotro.appstore.LoginOut"));
            NearmePayHelper.init(this.getApplicationContext()); //OPPO支付
            RyDrawingManagerWrap.getInstance(this.getApplicationContext()).init();
            // Pause removes mObServer from the learning control and resume adds it back, so
            // video-type broadcasts are relayed only between a resume and the next pause; both
            // branches do nothing while Gdx.app is null.
            registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if ("com.elrotro.mgarden.pause".equalsIgnoreCase(intent.getAction())) {
                        if (Gdx.app != null) {
                            BaseLearningControl.getInstance(Gdx.app).pause();
                            BaseLearningControl.getInstance(Gdx.app).deleteObserver(mObServer);
                        }
                    } else if ("com.elrotro.mgarden.resume".equalsIgnoreCase(intent.getAction())) {
                        if (Gdx.app != null) {
                            BaseLearningControl.getInstance(Gdx.app).active();
                            BaseLearningControl.getInstance(Gdx.app).addObserver(mObServer);
                        }
                    }


                }
            }, new IntentFilter() {
                {
                    addAction("com.elrotro.mgarden.pause");
                    addAction("com.elrotro.mgarden.resume");
                }
            });
            // Installs a Logger adapter tagged MT; initLogger's adapter reports every priority as
            // not loggable, so it prints nothing.
            MGardenApplication.initLogger("MT");
            Fresco.initialize(this);

            // Runs on its own thread. PresetLoader.done turns true only after that thread ends,
            // so readers of preset content must check the flag rather than rely on onCreate having
            // returned.
            syncPresetPacks(getApplicationContext());

            HuaweiPushClient.getInstance(getApplicationContext());
            if ("meizu".startsWith("xiaomi")) {
            }

            // On Android 6.0 and later location starts at launch only if fine-location permission
            // is already granted; nothing here requests it. Below API 23 permissions are granted
            // at install time, so it starts unconditionally.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int hasFineLocationPermission = this.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
                if (hasFineLocationPermission == PackageManager.PERMISSION_GRANTED) {
                    AppStartupHelper.startLocation(getApplicationContext());
                }
            } else {
                AppStartupHelper.startLocation(getApplicationContext());
            }

            new Bootstrap(getApplicationContext());

            MTJobManager.getInstance(getApplicationContext());

            // ActivateJob is queued only while the "activate" flag is false or absent, so each
            // main-process start keeps queuing it until something stores true under that key.
            if (!SharedPrefs.getBoolean3(getApplicationContext(), "activate", false)) {
                MTJobManager.getInstance(getApplicationContext()).addJobInBackground(new ActivateJob());
            }


            // Class.forName loads and statically initialises ApiClient on a pool thread, so that
            // cost is paid off the main thread instead of at its first use; a failure only prints
            // a stack trace.
            BackgroundTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Class.forName(ApiClient.class.getName());
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        // Everything from here on runs in every process, not only the main one.
        MobSDK.init(this);
        DEFAULT_INPUT_METHOD_NAME = DeviceInfo2.getInputMethod(getApplicationContext());
        // Registered on the application and not unregistered here, so it keeps
        // DEFAULT_INPUT_METHOD_NAME current for the life of the process.
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                DEFAULT_INPUT_METHOD_NAME = DeviceInfo2.getInputMethod(getApplicationContext());
            }
        }, new IntentFilter(Intent.ACTION_INPUT_METHOD_CHANGED));
        // Installs leak detection except inside LeakCanary's own analyzer process; the returned
        // watcher is not kept.
        installLeakCanary();
        // Analytics are initialised only when DeviceInfo2.isSensorsDataEnabled allows it;
        // trackEvent, loginSensors and logout check the same flag before each analytics call.
        if (DeviceInfo2.isSensorsDataEnabled(getApplicationContext())) {
            initSensorsData(getApplicationContext());
        }
        // Each top-level value that is itself a JSON object becomes one event named by its key,
        // with that object's map as properties; other values are skipped. For
        // {"pageView":{"page":"home"},"flag":1} only pageView is tracked and "1" is returned.
        // Unparseable input throws and leaves "0"; trackEvent swallows its own errors, so "1" does
        // not mean the event was sent.
        UnityBridge.Instance().registerHandler("sensorTrack", new UnityMsgHandler() {
            @Override
            public String onMsg(String msgType, String msgData) {
                String ret = "0";
                try {
                    com.alibaba.fastjson.JSONObject jsonObject = JSONObject.parseObject(msgData);
                    for (String key : jsonObject.keySet()) {
                        if (jsonObject.get(key) instanceof com.alibaba.fastjson.JSONObject)
                            trackEvent(key, ((com.alibaba.fastjson.JSONObject) jsonObject.get(key)).getInnerMap());
                    }
                    ret = "1";
                } catch (Exception e) {

                }
                return ret;
            }
        });
        // Returns "1" only when the installed WeChat reports an API level of at least
        // OPEN_BUSINESS_VIEW_SDK_INT; below that it posts the "not installed" toast to the main
        // looper and returns "0". The business-view request is sent in both cases, and any SDK
        // exception leaves "0".
        UnityBridge.Instance().registerHandler("gotoWXOA", new UnityMsgHandler() {
            @Override
            public String onMsg(String msgType, String msgData) {
                String ret = "0";
                try {
                    IWXAPI wxapi_ = WXAPIFactory.createWXAPI(AppContext.context, "YOUR_WECHAT_APP_ID", true);
                    if (wxapi_.getWXAppSupportAPI() < com.tencent.mm.opensdk.constants.Build.OPEN_BUSINESS_VIEW_SDK_INT) {
                        new Handler(Looper.getMainLooper()).postDelayed(new WeChatNotInstalledRunnable(this), 0);
                    } else {
                        ret = "1";
                    }
                    WXOpenBusinessView.Req req = new WXOpenBusinessView.Req();
                    req.businessType = "menu";
                    req.query = "mm_menu_business_id=" + "YOUR_OFFICIAL_ACCOUNT_ID" + "&action=jump_upstart";
                    wxapi_.sendReq(req);
                } catch (Exception e) {}
                return ret;
            }
        });
        // Opens the launcher activity with the stored login and the message JSON; the returned "0"
        // or "1" tells the caller whether the start was queued.
        UnityBridge.Instance().registerHandler("launcherEd", new UnityMsgHandler() {
            @Override
            public String onMsg(String msgType, String json) {
                // A stored uid that begins with "8" is refused with a "not logged in, log in
                // first" toast and "0". An empty or missing uid does not start with "8", so it
                // passes and the intent carries empty uid and token extras.
                if (SharedPrefs.getStringOrDefault(MGardenApplication.instance, "SP_UID_KEY", "").startsWith("8")) {
                    ToastUtils.showToast("未登录，登陆后再操作！");
                    return "0";
                }
                // The action is the package name plus ".launcher.ed" and setPackage limits
                // resolution to this app. FLAG_ACTIVITY_NEW_TASK is required because the activity
                // is started from the application context, not from an Activity.
                final Intent intent = new Intent(getPackageName() + ".launcher.ed");
                intent.setPackage(getPackageName());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                String uid = SharedPrefs.getStringOrDefault(MGardenApplication.instance, "SP_UID_KEY", "");
                String token = SharedPrefs.getStringOrDefault(MGardenApplication.instance, "SP_TOKEN_KEY", "");
                String packageName = MGardenApplication.instance.getPackageName();
                intent.putExtra("uid", uid);
                intent.putExtra("token", token);
                intent.putExtra("package_name", packageName);

                Log.i("MGardenApplication", "  uid-------------------   " + uid);
                Log.i("MGardenApplication", "  packageName-------------------   " + packageName);

                Log.i("MGardenApplication", "  json-------------------   " + json);
                // The data extra is added only for a non-empty JSON string, so null or "" leaves
                // it absent rather than empty.
                if (!TextUtils.isEmpty(json)) {
                    intent.putExtra("data", json);
                }
                // The start is posted to the main looper and this method returns first, so "1"
                // means the start was queued, not that an activity opened; a start failure shows
                // the exception message as a toast.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            getApplicationContext().startActivity(intent);
                        } catch (Exception e) {
                            ToastUtils.showToast(e.getMessage());
                        }
                    }
                }, 0);
                return "1";
            }
        });

        // A process whose name ends in ":lesson" gets the SingSound bridge singleton.
        if (DeviceInfo2.getProcessName(this).endsWith(":lesson")) {
            SingSoundBridge.getInstance(getApplicationContext());
        }

    }

    /**
     * The three-argument sharedInstance call creates the configured instance that every
     * no-argument sharedInstance call below returns, so it must come first. Any exception aborts
     * the remaining steps silently, which can leave super properties, the installation event or
     * the login unset.
     */
    private static void initSensorsData(Context context) {
        try {
            //正式发布时，设置为DebugMode.DEBUG_OFF
            String SA_SERVER_URL = "http://sa.analytics.example:8106/sa?project=production";
            SensorsDataAPI.sharedInstance(context, SA_SERVER_URL, SensorsDataAPI.DebugMode.DEBUG_OFF);

            SensorsDataAPI.sharedInstance().trackAppCrash();

            SensorsDataAPI sm = SensorsDataAPI.sharedInstance();

            // Only app start and app end are auto-tracked; other events arrive through trackEvent.
            List<SensorsDataAPI.AutoTrackEventType> eventTypeList = Arrays.asList(
                    SensorsDataAPI.AutoTrackEventType.APP_START,   // $AppStart
                    SensorsDataAPI.AutoTrackEventType.APP_END      // $AppEnd
            );
            sm.enableAutoTrack(eventTypeList);

            String packageName = context.getPackageName();
            // app_type is the label of the first substring in the chain that the package name
            // contains, checked in the written order; ".pinyin" and ".py" share one label and are
            // tested before ".ph". For com.elrotro.mgarden none match, so it takes the final
            // default label. is_login is true when a token is stored, whatever the uid.
            SensorsDataAPI.sharedInstance().registerSuperProperties(new org.json.JSONObject(com.google.common.collect.ImmutableMap.builder()
                    .put("platform_type", "android")
                    .put("app_type", packageName.contains(".rz") ? "认字" :
                            (packageName.contains(".ma") ? "数学" :
                                    (packageName.contains(".story") ? "故事" :
                                            (packageName.contains(".bk") ? "百科" :
                                                    (packageName.contains(".sz") ? "识字" :
                                                            (packageName.contains(".song") ? "儿歌" :
                                                                    (packageName.contains(".wk") ? "写字王" :
                                                                            (packageName.contains(".lo") ? "思维" :
                                                                                    (packageName.contains(".en") ? "英语" :
                                                                                            (packageName.contains(".pinyin") || packageName.contains(".py") ? "拼音" :
                                                                                                    (packageName.contains(".ph") ? "自然拼读":
                                                                                                    (packageName.contains(".pb")? "亲子绘本" :"麦田园"))))))))))))
                    .put("app_name", packageName)
                    .put("app_channel", DeviceInfo2.getChannel(context))
                    .put("app_version", DeviceInfo2.getAppVersionName(context))
                    .put("is_login", !TextUtils.isEmpty(SharedPrefs.getString4(context, "SP_TOKEN_KEY")))
                    .put("process_name", DeviceInfo2.getProcessName(context))
                    .build()));


            // Sent after the super properties are registered, so the installation event carries
            // them.
            SensorsDataAPI.sharedInstance().trackInstallation("AppInstall");

            // The analytics identity follows the stored uid at startup: a non-empty uid logs in
            // through loginSensors, and an empty one logs out any earlier identity.
            if (!TextUtils.isEmpty(SharedPrefs.getString4(context, "SP_UID_KEY"))) {
                loginSensors(SharedPrefs.getString4(context, "SP_UID_KEY"));
            } else {
                SensorsDataAPI.sharedInstance().logout();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sends one analytics event unless it is one of the two filtered combinations or analytics are
     * disabled; every exception is swallowed, so callers never see a failure.
     */
    public static void trackEvent(final String eventName, Map<String, Object> eventInfo) {
        try {
            // Two moduleClick cases are dropped before the analytics check: module_type "icon导航"
            // with module_index "icon1", and "课程导航栏" with "scroll". With eventName moduleClick and
            // null eventInfo, containsKey throws and the catch discards the event.
            if (("moduleClick".equals(eventName) && eventInfo.containsKey("module_type") && "icon导航".equals(eventInfo.get("module_type")) &&
                    eventInfo.containsKey("module_index") && "icon1".equals(eventInfo.get("module_index")))) {
                return;
            }
            if (("moduleClick".equals(eventName) && eventInfo.containsKey("module_type") && "课程导航栏".equals(eventInfo.get("module_type")) &&
                    eventInfo.containsKey("module_index") && "scroll".equals(eventInfo.get("module_index")))) {
                return;
            }
            if (DeviceInfo2.isSensorsDataEnabled(instance) && !TextUtils.isEmpty(eventName)) {
                // Null or empty properties send the bare event name; an empty event name sends
                // nothing.
                if (eventInfo != null && eventInfo.size() != 0) {
                    SensorsDataAPI.sharedInstance().track(eventName, new org.json.JSONObject(eventInfo));
                } else {
                    SensorsDataAPI.sharedInstance().track(eventName);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Logs the analytics identity in only when analytics are enabled and uid is non-empty; errors
     * are swallowed.
     */
    public static void loginSensors(String uid){
        try {
            if (DeviceInfo2.isSensorsDataEnabled(instance) && !TextUtils.isEmpty(uid)) {
                SensorsDataAPI.sharedInstance().login(uid);
            }
        }catch (Exception e){

        }
    }


    /**
     * Returns the disabled watcher in the analyzer process so LeakCanary is not installed a second
     * time inside its own process.
     */
    protected RefWatcher installLeakCanary() {
        return LeakCanary.isInAnalyzerProcess(this)
                ? RefWatcher.DISABLED
                : LeakCanary.install(this);
    }

    /**
     * Builds a pretty-print strategy showing thread info under the given tag, but the adapter
     * reports every priority as not loggable, so nothing reaches logcat through it.
     */
    static void initLogger(String logTag) {
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(true)     //是否显示线程信息
                .tag(logTag)              //标签
                .build();

        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy) {
            @Override
            public boolean isLoggable(int priority, String tag) {
                return false;
            }
        });

    }

    /**
     * Registered in the main process only, through LocalBroadcastManager for the LoginOut action;
     * each broadcast runs logout.
     */
    BroadcastReceiver mLoginOutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            logout();
        }
    };

    /**
     * Clears login state in order: the in-memory UserInfo token, the libGDX "user" preferences
     * (token, uid), the SharedPrefs account and profile keys, then the analytics identity when
     * enabled. The first two steps sit in separate try blocks, so a failure such as Gdx.app being
     * null does not stop the later steps.
     */
    public void logout() {
        try {
            UserInfo.get().setToken(null);
        } catch (Exception e) {

        }
        try {
            Preferences pref = Gdx.app.getPreferences("user");
            pref.remove("token");
            pref.remove("uid");
            pref.flush();
        } catch (Exception e) {

        }
        SharedPrefs.remove3(MGardenApplication.this, "SP_TOKEN_KEY");
        SharedPrefs.remove3(MGardenApplication.this, "SP_UID_KEY");
        SharedPrefs.remove3(MGardenApplication.this, "SP_KERNEL_KEY");
        SharedPrefs.remove3(MGardenApplication.this, "SP_ACCOUNT_KEY");
        SharedPrefs.remove3(MGardenApplication.this, "SP_AVATAR_URI_KEY");
        SharedPrefs.remove3(MGardenApplication.this, "SP_BIRTHDAY_KEY");
        SharedPrefs.remove3(MGardenApplication.this, "SP_NICKNAME_KEY");
        if (DeviceInfo2.isSensorsDataEnabled(instance)) {
            SensorsDataAPI.sharedInstance().logout();
        }
    }

    /**
     * Relays the learning control's state as a "com.elrotro.mgarden.video" broadcast. Argument 0 or
     * 1 (compared as strings) becomes videoType 0 or 1. Any other value, or null, sends nothing.
     */
    Observer mObServer = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            if (o instanceof BaseLearningControl) {
                if (arg != null) {
                    // "" + arg compares arg's string form, so an Integer 0 and the String "0" both
                    // map to videoType 0, and likewise for 1.
                    if ("0".equalsIgnoreCase("" + arg)) {
                        Intent broadcastIntent = new Intent("com.elrotro.mgarden.video");
                        broadcastIntent.putExtra("videoType", 0);
                        sendBroadcast(broadcastIntent);
                    } else if ("1".equalsIgnoreCase("" + arg)) {
                        Intent broadcastIntent = new Intent("com.elrotro.mgarden.video");
                        broadcastIntent.putExtra("videoType", 1);
                        sendBroadcast(broadcastIntent);
                    }
                }
            }
        }
    };


    /**
     * Extracts assets preset/common.zip into classes/common under the external files dir and
     * records the plain-JSON descriptor under "common" in the "class" preferences. This happens on
     * first run, when there is no record, or when the descriptor's zip_version is higher than the
     * recorded one; the record is written only after extraction succeeds.
     */
    static boolean updateCommonPack(Context context, String json) {
        boolean updateCommonRes = true;
        try {
            SharedPreferences preferences = context.getSharedPreferences("class", Context.MODE_PRIVATE);
            if (!preferences.contains("common")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    if (unzipStream(context, context.getAssets().open("preset" + File.separator + "common.zip"), new File(context.getExternalFilesDir("").getAbsolutePath() + File.separator + "classes" + File.separator + "common"))) {
                        preferences.edit().putString("common", json).commit();
                    } else {
                        updateCommonRes = false;
                    }
                }
            } else {

                // The incoming descriptor is compared with the stored one; for example, a preset
                // zip_version of 5 against a recorded 3 re-extracts and stores the new descriptor,
                // while 5 against 5 does nothing and returns true.
                int preZipVersion = com.alibaba.fastjson.JSONObject.parseObject(json).getInteger("zip_version");
                int curZipVersion = com.alibaba.fastjson.JSONObject.parseObject(preferences.getString("common", "")).getInteger("zip_version");

                if (preZipVersion > curZipVersion) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                        if (unzipStream(context, context.getAssets().open("preset" + File.separator + "common.zip"), new File(context.getExternalFilesDir("").getAbsolutePath() + File.separator + "classes" + File.separator + "common"))) {
                            preferences.edit().putString("common", json).commit();
                        } else {
                            updateCommonRes = false;
                        }
                    }

                }
            }
        } catch (Exception e) {

        }
        // False only when extraction fails. Every exception, including a missing asset or a
        // descriptor without zip_version (a null Integer unboxed to int), is swallowed and leaves
        // true, so syncPresetPacks does not retry those.
        return updateCommonRes;
    }

    /**
     * Same flow and return rules as updateCommonPack, for the "commonUnity" record and
     * preset/commonUnity.zip extracted into classes/unity/common.
     */
    static boolean updateCommonUnityPack(Context context, String json) {
        boolean updateCommonRes = true;
        try {
            SharedPreferences preferences = context.getSharedPreferences("class", Context.MODE_PRIVATE);
            if (!preferences.contains("commonUnity")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    if (unzipStream(context, context.getAssets().open("preset" + File.separator + "commonUnity.zip"), new File(context.getExternalFilesDir("").getAbsolutePath() + File.separator + "classes" + File.separator + "unity" + File.separator + "common"))) {
                        preferences.edit().putString("commonUnity", json).commit();
                    } else {
                        updateCommonRes = false;
                    }
                }
            } else {

                int localZipVersion = com.alibaba.fastjson.JSONObject.parseObject(json).getInteger("zip_version");
                int currentZipVersion = com.alibaba.fastjson.JSONObject.parseObject(preferences.getString("commonUnity", "")).getInteger("zip_version");

                if (localZipVersion > currentZipVersion) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                        if (unzipStream(context, context.getAssets().open("preset" + File.separator + "commonUnity.zip"), new File(context.getExternalFilesDir("").getAbsolutePath() + File.separator + "classes" + File.separator + "unity" + File.separator + "common"))) {
                            preferences.edit().putString("commonUnity", json).commit();
                        } else {
                            updateCommonRes = false;
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
        return updateCommonRes;
    }

    /**
     * Keeps one record per pack key in the "class_PH" preferences and extracts preset/<key>.zip
     * into classes/unity/<key> when the record is missing or the preset's zip_version is higher.
     * It returns nothing and lets exceptions propagate to syncPresetPacks, which reports them and
     * ends the sync; a failed extraction leaves the old record, so a later call tries again.
     */
    static void updatePhPack(Context context, String key, String json) throws IOException {
        SharedPreferences preferences = context.getSharedPreferences("class_" + ClassManager.ClassType.PH.name(), Context.MODE_PRIVATE);
        if (preferences.contains(key)) {
            String content = preferences.getString("" + key, "");

            // jsonTag is true when the stored record has no '{' at all; such a record is decoded
            // with StringCodec.decompress before parsing, while one containing '{' is parsed
            // directly, so both stored forms are read.
            boolean jsonTag = true;
            for (char c : content.toCharArray()) {
                if ('{' == c) {
                    jsonTag = false;
                    break;
                }
            }
            // The incoming json is in StringCodec form: it is decoded here for the version
            // comparison but stored exactly as received.
            int classZipVersion = com.alibaba.fastjson.JSONObject.parseObject(StringCodec.decompress(json)).getInteger("zip_version");
            int currentZipVersion = com.alibaba.fastjson.JSONObject.parseObject(jsonTag ? StringCodec.decompress(content) : content).getInteger("zip_version");
            if (classZipVersion > currentZipVersion) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {

                    if (unzipStream(context, context.getAssets().open("preset" + File.separator +  key + ".zip"), new File(context.getExternalFilesDir("").getAbsolutePath() + File.separator + "classes" + File.separator + "unity" + File.separator +  key))) {
                        preferences.edit().putString("" + key, json).commit();
                    }
                }
            }
        } else {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {

                if (unzipStream(context, context.getAssets().open("preset" + File.separator + key + ".zip"), new File(context.getExternalFilesDir("").getAbsolutePath() + File.separator + "classes" + File.separator + "unity" + File.separator + key))) {
                    preferences.edit().putString("" + key, json).commit();
                }
            }

        }
    }

    /**
     * Same flow as updatePhPack with the "class_HG" preferences, but every key extracts into the
     * single classes/unity/mypets directory. Because unzipStream empties that directory first, it
     * holds only the files of the last hg pack extracted.
     */
    static void updateHgPack(Context context, String key, String json) throws IOException {
        SharedPreferences preferences = context.getSharedPreferences("class_" + ClassManager.ClassType.HG.name(), Context.MODE_PRIVATE);
        if (preferences.contains("" + key)) {
            String content = preferences.getString("" + key, "");

            boolean jsonTag = true;
            for (char c : content.toCharArray()) {
                if ('{' == c) {
                    jsonTag = false;
                    break;
                }
            }
            int classZipVersion = com.alibaba.fastjson.JSONObject.parseObject(StringCodec.decompress(json)).getInteger("zip_version");
            int currentZipVersion = com.alibaba.fastjson.JSONObject.parseObject(jsonTag ? StringCodec.decompress(content) : content).getInteger("zip_version");
            if (classZipVersion > currentZipVersion) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {

                    if (unzipStream(context, context.getAssets().open("preset" + File.separator +  key + ".zip"), new File(context.getExternalFilesDir("").getAbsolutePath() + File.separator + "classes" + File.separator + "unity" + File.separator + "mypets"))) {
                        preferences.edit().putString("" + key, json).commit();
                    }
                }
            }
        } else {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {

                if (unzipStream(context, context.getAssets().open("preset" + File.separator + key + ".zip"), new File(context.getExternalFilesDir("").getAbsolutePath() + File.separator + "classes" + File.separator + "unity" + File.separator + "mypets"))) {
                    preferences.edit().putString("" + key, json).commit();
                }
            }

        }
    }

    /**
     * Same flow as updatePhPack with the "class_TZ" preferences and the shared classes/unity/exam
     * directory, which each extraction empties first.
     */
    static void updateTzPack(Context context, String key, String json) throws IOException {

        SharedPreferences preferences = context.getSharedPreferences("class_" + ClassManager.ClassType.TZ.name(), Context.MODE_PRIVATE);
        if (preferences.contains("" + key)) {
            String content = preferences.getString("" + key, "");

            boolean jsonTag = true;
            for (char c : content.toCharArray()) {
                if ('{' == c) {
                    jsonTag = false;
                    break;
                }
            }
            int classZipVersion = com.alibaba.fastjson.JSONObject.parseObject(StringCodec.decompress(json)).getInteger("zip_version");
            int currentZipVersion = com.alibaba.fastjson.JSONObject.parseObject(jsonTag ? StringCodec.decompress(content) : content).getInteger("zip_version");
            if (classZipVersion > currentZipVersion) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {

                    if (unzipStream(context, context.getAssets().open("preset" + File.separator +  key + ".zip"), new File(context.getExternalFilesDir("").getAbsolutePath() + File.separator + "classes" + File.separator + "unity" + File.separator + "exam"))) {
                        preferences.edit().putString("" + key, json).commit();
                    }
                }
            }
        } else {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {

                if (unzipStream(context, context.getAssets().open("preset" + File.separator + key + ".zip"), new File(context.getExternalFilesDir("").getAbsolutePath() + File.separator + "classes" + File.separator + "unity" + File.separator + "exam"))) {
                    preferences.edit().putString("" + key, json).commit();
                }
            }

        }
    }

    /**
     * The key picks the preferences file: a key containing l00en, l00lo, l00rz, l00ma or l00py
     * maps to class_EN, class_LO, class_RZ, class_MA or class_PINYIN, first match wins. Any other
     * key leaves classType null and is ignored. Matched packs follow the updatePhPack flow but
     * extract into classes/<key>, outside the unity folder.
     */
    static void updateLanguagePack(Context context, String key, String json) throws IOException {
        //按键名确定课程类型
        ClassManager.ClassType classType = null;
        if ((""+key).contains("l00en")){
            classType = ClassManager.ClassType.EN;
        } else if ((""+key).contains("l00lo")) {
            classType = ClassManager.ClassType.LO;
        } else if ((""+key).contains("l00rz")) {
            classType = ClassManager.ClassType.RZ;
        } else if ((""+key).contains("l00ma")) {
            classType = ClassManager.ClassType.MA;
        } else if ((""+key).contains("l00py")) {
            classType = ClassManager.ClassType.PINYIN;
        }
        if (null!=classType) {
            SharedPreferences preferences = context.getSharedPreferences("class_" + classType.name(), Context.MODE_PRIVATE);

            if (preferences.contains("" + key)) {
                String content = preferences.getString("" + key, "");

                boolean jsonTag = true;
                for (char c : content.toCharArray()) {
                    if ('{' == c) {
                        jsonTag = false;
                        break;
                    }
                }
                int classZipVersion = com.alibaba.fastjson.JSONObject.parseObject(StringCodec.decompress(json)).getInteger("zip_version");
                int currentZipVersion = com.alibaba.fastjson.JSONObject.parseObject(jsonTag ? StringCodec.decompress(content) : content).getInteger("zip_version");
                if (classZipVersion > currentZipVersion) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {

                        if (unzipStream(context, context.getAssets().open("preset" + File.separator + key + ".zip"), new File(context.getExternalFilesDir("").getAbsolutePath() + File.separator + "classes" + File.separator + key))) {
                            preferences.edit().putString("" + key, json).commit();
                        }
                    }
                }
            } else {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {

                    if (unzipStream(context, context.getAssets().open("preset" + File.separator + key + ".zip"), new File(context.getExternalFilesDir("").getAbsolutePath() + File.separator + "classes" + File.separator + key))) {
                        preferences.edit().putString("" + key, json).commit();
                    }
                }

            }
        }
    }

    /**
     * Starts a plain background thread and returns at once. Each pass loads preset/preset.xml from
     * assets, whose keys name packs and whose values are their descriptors, and hands every entry
     * to an update method; the thread ends on success, after the last retry, or on the first
     * exception.
     */
    public static void syncPresetPacks(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int errorAttempts = 0;
                // 失败标记在重试之间保留
                boolean tryFailed = false;
                try {
                    // At most 6 passes; each re-reads the XML and revisits every key, and packs
                    // whose record already matches the preset version are skipped inside their
                    // update methods.
                    while (errorAttempts < 6) {
                        try {
                            Properties properties = new Properties();

                            properties.loadFromXML(context.getAssets().open("preset" + File.separator + "preset.xml"));

                            // Keys are routed in this order: exactly "common", exactly
                            // "commonUnity", then containing l00ph, l00hg or l00tz; every other
                            // key goes to updateLanguagePack.
                            for (Object key : properties.keySet()) {
                                if ("common".equals(key)) {
                                    // The common descriptors are decoded here before the call, so
                                    // their records are stored as plain JSON. The common entry
                                    // assigns tryFailed from its own result, while commonUnity can
                                    // only set it to true; the two are visited in the hash-table
                                    // order of Properties.keySet.
                                    boolean success = updateCommonPack(context, StringCodec.decompress(properties.getProperty("common")));
                                    tryFailed = !success;
                                } else if ("commonUnity".equals(key)) {
                                    boolean success = updateCommonUnityPack(context, StringCodec.decompress(properties.getProperty("commonUnity")));
                                    if (!success || tryFailed) {
                                        tryFailed = true;
                                    }
                                } else if (("" + key).contains("l00ph")) {
                                    updatePhPack(context, "" + key, properties.getProperty("" + key));
                                } else if (("" + key).contains("l00hg")) {
                                    updateHgPack(context, "" + key, properties.getProperty("" + key));
                                } else if (("" + key).contains("l00tz")) {
                                    updateTzPack(context, "" + key, properties.getProperty("" + key));
                                } else {
                                    updateLanguagePack(context, "" + key, properties.getProperty("" + key));
                                }
                            }

                            // Only the two common packs decide a retry; per-pack methods for the
                            // other keys return nothing. A failed pass waits 100 ms before the
                            // next one.
                            if (!tryFailed) {
                                break;
                            } else {
                                Thread.sleep(100);
                                errorAttempts++;
                            }
                        } catch (Exception e) {
                            // Any exception in a pass, including one thrown by a per-pack method,
                            // is reported and ends the sync with no retry; keys after the failing
                            // one in that pass are not visited.
                            MobclickAgent.reportError(context, e);
                            break;
                        }
                    }
                } finally {
                    // Set in finally so the flag turns true on every exit path: success, exhausted
                    // retries or an exception.
                    PresetLoader.done = true;
                }
            }
        }).start();
    }

    /**
     * 解压数据流到目标目录
     *
     * @param context
     * @param is        zip数据流
     * @param outputDir 解压目标目录
     */
    public static boolean unzipStream(Context context, InputStream is, File outputDir) {
        boolean isUnZiped = false;
        ZipInputStream zipInputStream = null;
        OutputStream os = null;
        // The target directory is deleted first, so its old contents are gone even if extraction
        // fails below; the callers then keep their old version record and extract again on a later
        // call.
        ZipUtils.deleteDir(outputDir);
        if (!outputDir.exists()) {
            if (!outputDir.mkdirs()) {
                return false;
            }
        }

        String path = outputDir.getAbsolutePath();

        try {
            // Closing the ZipInputStream in finally also closes the wrapped asset stream.
            zipInputStream = new ZipInputStream(is);
            byte buffer[] = new byte[8 * 1024];
            int len;
            //循环获得压缩文件的每一个文件和文件夹
            for (ZipEntry zipEntry; (zipEntry = zipInputStream.getNextEntry()) != null; ) {

                File file;
                // Each file entry is written to outputDir plus its entry name, through an 8 KiB
                // buffer until read returns -1, which marks the end of that entry.
                if (!zipEntry.isDirectory()) {
                    file = new File(path + File.separator + zipEntry.getName());
                    // Parent directories are created only when neither the file nor its parent
                    // exists. A failed mkdirs reports the path and returns false, leaving the
                    // entries already written in place.
                    if (!file.exists() && !file.getParentFile().exists()) {//判断文件和其父目录是否存在
                        if (!file.getParentFile().mkdirs()) {
                            MobclickAgent.reportError(context, "创建目录失败：" + file.getParentFile().getAbsolutePath());
                            return false;
                        }
                        file.createNewFile();
                    }
                    os = new BufferedOutputStream(new FileOutputStream(file));
                    while (true) {
                        len = zipInputStream.read(buffer);
                        if (len != -1) {
                            os.write(buffer, 0, len);
                        } else {
                            break;
                        }
                    }
                    os.flush();
                    os.close();
                    os = null;
                    // An entry named common-ios.dex is renamed to common.dex in the same directory
                    // once fully written; the match is on the file name alone, so it applies at
                    // any depth. A failed rename reports and returns false.
                    if(file.getName().equals("common-ios.dex") && !file.renameTo(new File(file.getParentFile(),"common.dex"))){
                        MobclickAgent.reportError(context, "重命名common.dex失败!");
                        return false;
                    }
                } else {
                    // Directory entries are created under outputDir; an existing directory is kept
                    // as it is.
                    file = new File(path + File.separator + zipEntry.getName());
                    if (!file.exists()) {
                        if (!file.mkdirs()) {
                            MobclickAgent.reportError(context, "创建目录失败：" + file.getAbsolutePath());
                            return false;
                        }
                    }
                    continue;
                }
            }
            // Reached only after every entry is written. An exception part-way is reported and
            // returns false, with the directory holding whatever had been extracted so far.
            isUnZiped = true;
        } catch (Exception e) {
            MobclickAgent.reportError(context, e);
        } finally {
            if (zipInputStream != null) {
                try {
                    zipInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // os is non-null here only when an exception interrupted a write, since each completed
            // entry closes and clears it.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return isUnZiped;
    }

    /**
     * The process check mirrors the one that initialised HMSAgent, so only the main process tears
     * it down. Android calls onTerminate only in emulated process environments, not on production
     * devices.
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
        if (TextUtils.equals("com.elrotro.mgarden", DeviceInfo2.getProcessName(this))) {
            HMSAgent.destroy();
        }
    }

}
