/*
 * Bridges the libGDX game to Android, implementing the AppManager interface. It opens server web
 * pages in in-app browser activities, starts lesson activities with the session packed into Intent
 * extras, and stores or reads lesson progress and prop data through a ContentProvider. It also
 * starts third-party login, share and update flows and sends analytics events. Anything that
 * touches an Activity or window is posted with runOnUiThread, so that work happens on the Android
 * UI thread. Page URLs are built from getServiceAddress() plus a relative path, then given session
 * parameters by appendUserParams. State shared across calls is the activity taken from Gdx.app at
 * construction, the lastStartTime launch throttle, the lazily cached storage paths and the
 * channel.
 */
package com.elrotro.mgarden.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.baidu.aiupdatesdk.AIUpdateSDK;
import com.baidu.aiupdatesdk.CheckUpdateCallback;
import com.baidu.aiupdatesdk.UpdateInfo;
import com.elrotro.media.ui.StoryActivity;
import com.elrotro.mgarden.AndroidLauncher;
import com.elrotro.mgarden.Launcher;
import com.elrotro.mgarden.MGardenApplication;
import com.mirato.bean.PropConfigBean;
import com.mirato.bean.PropLogBean;
import com.elrotro.mgarden.ui.CourseCenterActivity;
import com.elrotro.mgarden.ui.MessageCenterActivity;
import com.elrotro.mgarden.ui.ShareDialogActivity;
import com.elrotro.mgarden.utils.lock.ClassManager;
import com.elrotro.mgarden.utils.lock.PreferenceStore;
import com.elrotro.mgarden.utils.netutils.ClassResult;
import com.elrotro.mgarden.utils.netutils.ShareResult;
import com.elrotro.mgarden.utils.netutils.UserInfo;
import com.elrotro.mgarden.utils.platform.AppManager;
import com.elrotro.mgarden.utils.platform.IRyDrawingManager;
import com.elrotro.mgarden.utils.platform.Platform;
import com.elrotro.mgarden.utils.ui.ResumableActor;
import com.orhanobut.logger.Logger;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AppManagerAndroid implements AppManager {
    /**
     * Cached external files directory with a trailing separator. It stays null until getAbsPath
     * first finds the directory available, and is then reused for the object's lifetime.
     */
    private String absPath;
    /**
     * Cached external cache directory with a trailing separator, filled lazily by getCachePath on
     * the same rules as absPath.
     */
    private String cachePath;
    /**
     * Captured once, when the object is built. Gdx.app must already be the running
     * AndroidApplication at that point, otherwise the cast throws ClassCastException and the
     * object cannot be created. Many methods use this field rather than their Application
     * argument.
     */
    Activity activity = (AndroidApplication) Gdx.app;

    /**
     * Time in milliseconds of the last accepted lesson launch. It is shared by the three
     * startClass overloads and startClassByUnity, so a launch through one of them also throttles
     * the others. It starts at 0, so the first call always passes the 300 ms check.
     */
    long lastStartTime;

    /**
     * Read once at construction and never refreshed. getChannel maps a null or empty value to "",
     * but appendUserParams and launcherStory pass the raw field on.
     */
    private String channel = DeviceInfo2.getChannel(MGardenApplication.instance);

    @Override
    public void track(String eventName, Map<String, Object> prop) {
        // The "register" and "login" events are dropped here and never reach
        // MGardenApplication.trackEvent. Every other event name, null included, is forwarded with
        // its property map unchanged.
        if (!"register".equals(eventName) && !"login".equals(eventName)) {
            MGardenApplication.trackEvent(eventName, prop);
        }
    }

    /**
     * Handles Launcher.launchUri, the URI the app was opened with, once. Only an
     * AndroidApplication argument is acted on. Any exception thrown while reading or routing the
     * URI is swallowed.
     */
    @Override
    public void handleLauncherAppUriKey(Application application) {
        try {
            if (application != null && application instanceof AndroidApplication) {
                if (null != Launcher.launchUri) {
                    // Schemes are compared in lower case, so "HTTPS" and "https" take the same
                    // path. A web URL is opened directly through openLaunchUrl.
                    if ("http".equals(Launcher.launchUri.getScheme().toLowerCase()) ||
                            "https".equals(Launcher.launchUri.getScheme().toLowerCase())) {
                        openLaunchUrl(application, Launcher.launchUri.toString());
                    } else if ("elrotro".equals(Launcher.launchUri.getScheme().toLowerCase())) {
                        // For the app's own scheme the real target travels percent-encoded in the
                        // "uri" query parameter. Uri.decode turns, for example, "%3A%2F%2F" back
                        // into "://" before the URL is routed. An empty or missing parameter opens
                        // nothing.
                        String uri = Launcher.launchUri.getQueryParameter("uri");
                        if (!TextUtils.isEmpty(uri)) {
                            openLaunchUrl(application, Uri.decode(uri));
                        }
                    }
                }
                // Cleared after routing so a later call does not open the same link again. The
                // line is skipped when an exception was thrown above, because control jumps to the
                // catch.
                Launcher.launchUri = null;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Chooses the browser by host. Only a URL on the same host as getServiceAddress() goes through
     * gotoInteriorBrowser, which appends uid, token and the other session parameters. Any other
     * host is shown in MessageCenterActivity with the URL unchanged, so the session values are
     * only added for the service host.
     */
    private void openLaunchUrl(final Application application, final String url) {
        String serviceHost = Uri.parse(getServiceAddress()).getHost();
        String targetHost = Uri.parse(url).getHost();
        if (serviceHost != null && serviceHost.equalsIgnoreCase(targetHost)) {
            gotoInteriorBrowser(application, url);
        } else if (application instanceof Activity) {
            ((Activity) application).runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        // Exceptions from the launcher are printed and swallowed, so a bad URL
                        // closes nothing and reaches no caller.
                        MessageCenterActivity.launcher((Activity) application, url, MessageCenterActivity.class);
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Sets or clears FLAG_KEEP_SCREEN_ON on the captured activity's window. The change is posted
     * to the UI thread because window attributes are changed there. The flag holds until it is
     * explicitly cleared with false.
     */
    @Override
    public void wake(final boolean flag) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (flag) {
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        });
    }

    /**
     * Returns a new VideoActor on each call; nothing here keeps a reference, so the caller owns
     * its lifecycle.
     */
    @Override
    public ResumableActor createVideo() {
        return new VideoActor();
    }

    /**
     * Shows a two-button dialog with title as its title and value as its message. The listener
     * gets either input(value), with the shown text passed back unchanged, or canceled(). The
     * dialog is built on the UI thread, so the listener runs there too, not on the libGDX thread.
     */
    @Override
    public void showDataSelector(final String value, final String title, final Input.TextInputListener textInputListener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Dialog here is the project's own builder, not android.app.Dialog. Its
                // setPossitive and setNegetive methods are used with the names they have.
                final Dialog.Builder dialog = new Dialog.Builder(activity, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
                dialog.setTitle(title).setMessage(value).
                        setPossitive("\u53d6\u6d88", new Dialog.OnClickListener() {
                            @Override
                            public void onClicked(Dialog dialog, boolean ok) {
                                textInputListener.canceled();
                            }
                        }).setNegetive("\u786e\u5b9a", new Dialog.OnClickListener() {
                    @Override
                    public void onClicked(Dialog dialog, boolean ok) {
                        // The button placed through setNegetive is the one that confirms and hands
                        // the original value back.
                        textInputListener.input(value);
                    }
                }).setCancelable(true).setOnCancelListener(new CancelListener() {
                    @Override
                    public void onCanceled(Dialog dialog) {
                        // Back-key or outside cancellation, allowed by setCancelable(true), is
                        // reported the same way as the cancelling button.
                        textInputListener.canceled();
                    }
                }).show();
            }
        });
    }

    /**
     * A fixed number rather than one read from PackageManager. It is sent as client_version in
     * appendUserParams, as the Unity "versionCode" extra (as a string) and as the story intent's
     * int extra.
     */
    @Override
    public int versionCode() {
        return 88;
    }

    /**
     * Fixed text, passed on as the Unity "versionName" extra.
     */
    @Override
    public String versionName() {
        return "3.2.3.190507";
    }

    /**
     * Constant platform tag; the class has no other device-type logic.
     */
    @Override
    public String deviceType() {
        return "android";
    }

    /**
     * Returns a copy of uri with six query parameters appended after any it already has: uid,
     * token, client_version, package_name, channel and classTypeList. For example, base
     * "…/CourseHome.html" becomes
     * "…/CourseHome.html?uid=U&token=T&client_version=88&package_name=…&channel=C&classTypeList=L".
     * The builder always returns a Uri, so the null checks at the call sites never take the else
     * path.
     */
    Uri appendUserParams(Uri uri) {
        Uri uriBack = null;

        // Logged out, uid, token and classTypeList are sent as empty strings rather than left out,
        // so the page always gets the same parameter set.
        if (null == UserInfo.get()) {
            uriBack = uri.buildUpon().appendQueryParameter("uid", "")
                    .appendQueryParameter("token", "")
                    .appendQueryParameter("client_version", versionCode() + "")
                    .appendQueryParameter("package_name", getPackageName())
                    .appendQueryParameter("channel", channel)
                    .appendQueryParameter("classTypeList", "").build();
        } else {
            // classTypeList is read from the libGDX preferences file "pageInfo", keyed by the
            // user's uid. If nothing is stored for that uid it is "". UserInfo.get() is called
            // again for each value, so a user switch during the call could mix values.
            uriBack = uri.buildUpon().appendQueryParameter("uid", UserInfo.get().getUid())
                    .appendQueryParameter("token", UserInfo.get().getToken())
                    .appendQueryParameter("client_version", versionCode() + "")
                    .appendQueryParameter("package_name", getPackageName())
                    .appendQueryParameter("channel", channel)
                    .appendQueryParameter("classTypeList", Gdx.app.getPreferences("pageInfo").getString(UserInfo.get().getUid(), "")).build();
        }

        return uriBack;
    }

    /**
     * Routes by type. "1" opens the course home page and "2" the course center page, both in
     * CourseCenterActivity. Any other value does nothing. type must not be null, because
     * equalsIgnoreCase is called on it.
     */
    @Override
    public void gotoCourseCenter(final Application application, String type) {
        if (null != application && application instanceof Activity) {
            if (type.equalsIgnoreCase("1")) {
                ((Activity) application).runOnUiThread(new Runnable() {
                    public void run() {
                        // The URL is built inside the posted Runnable, so the session values are
                        // those current when it runs on the UI thread, not when the method was
                        // called.
                        Uri uri = Uri.parse(getServiceAddress() + "app_market/CourseCenter/CourseHome.html");
                        uri = appendUserParams(uri);
                        if (uri != null) {
                            CourseCenterActivity.launcher((Activity) application, uri.toString(), CourseCenterActivity.class);
                        }
                    }
                });
            } else if (type.equalsIgnoreCase("2")) {
                ((Activity) application).runOnUiThread(new Runnable() {
                    public void run() {
                        Uri uri = Uri.parse(getServiceAddress() + "app_market/CourseCenter/CourseCenter.html");
                        uri = appendUserParams(uri);
                        if (uri != null) {
                            CourseCenterActivity.launcher((Activity) application, uri.toString(), CourseCenterActivity.class);
                        }
                    }
                });
            }
        }
    }

    /**
     * Same as gotoCourseCenter with type "1": the course home page with session parameters in
     * CourseCenterActivity.
     */
    @Override
    public void gotoCourseCenter(final Application application) {
        if (null != application && application instanceof Activity) {
            ((Activity) application).runOnUiThread(new Runnable() {
                public void run() {
                    Uri uri = Uri.parse(getServiceAddress() + "app_market/CourseCenter/CourseHome.html");
                    uri = appendUserParams(uri);
                    if (uri != null) {
                        CourseCenterActivity.launcher((Activity) application, uri.toString(), CourseCenterActivity.class);
                    }
                }
            });
        }
    }

    /**
     * Opens the server's message-center page, with session parameters, in MessageCenterActivity
     * instead of the course activity.
     */
    @Override
    public void gotoMessageCenter(final Application application) {
        if (null != application && application instanceof Activity) {
            ((Activity) application).runOnUiThread(new Runnable() {
                public void run() {
                    Uri uri = Uri.parse(getServiceAddress() + "app_market/CourseCenter/MessageCenter.html");
                    uri = appendUserParams(uri);
                    if (uri != null) {
                        MessageCenterActivity.launcher((Activity) application, uri.toString(), MessageCenterActivity.class);
                    }
                }
            });
        }
    }

    /**
     * Opens the fixed activity (favorable) page in CourseCenterActivity. The overload that takes a
     * URL lets callers pick another relative path.
     */
    @Override
    public void gotoActivityCenter(final Application application) {
        if (null != application && application instanceof Activity) {
            ((Activity) application).runOnUiThread(new Runnable() {
                public void run() {
                    Uri uri = Uri.parse(getServiceAddress() + "app_market/CourseCenter/html/favorable.html");
                    uri = appendUserParams(uri);
                    if (uri != null) {
                        CourseCenterActivity.launcher((Activity) application, uri.toString(), CourseCenterActivity.class);
                    }
                }
            });
        }

    }

    @Override
    public void dispose() {

    }

    /**
     * Adds File.separator so callers can append "classes" directly. For example "/…/files" becomes
     * "/…/files/", and startClass builds "/…/files/classes/". While external storage is
     * unavailable the method returns null and tries again on the next call.
     */
    @Override
    public String getAbsPath() {
        if (TextUtils.isEmpty(absPath) && null != MGardenApplication.instance.getExternalFilesDir("")) {
            absPath = MGardenApplication.instance.getExternalFilesDir("").getAbsolutePath() + File.separator;
        }
        return absPath;
    }

    /**
     * Same lazy caching as getAbsPath but for getExternalCacheDir(); it returns null while that
     * directory is unavailable.
     */
    @Override
    public String getCachePath() {
        if (TextUtils.isEmpty(cachePath) && null != MGardenApplication.instance.getExternalCacheDir()) {
            cachePath = MGardenApplication.instance.getExternalCacheDir().getAbsolutePath() + File.separator;
        }
        return cachePath;
    }

    /**
     * Saves the given user's uid and token to SharedPrefs, then refreshes analytics identity from
     * those stored values. Locking on the class object rather than on this instance serializes
     * concurrent calls even across several AppManagerAndroid objects.
     */
    @Override
    public void syncIOSUserInfo(UserInfo userInfo) {
        synchronized (AppManagerAndroid.class) {
            // Both keys are written before the analytics block below reads them back, so is_login
            // and loginSensors see the values just stored.
            SharedPrefs.putString(MGardenApplication.instance, "SP_UID_KEY", userInfo.getUid());
            SharedPrefs.putString(MGardenApplication.instance, "SP_TOKEN_KEY", userInfo.getToken());

            // This is the installed package name from the Application. It can differ from this
            // class's getPackageName(), which returns a fixed literal.
            String packageName = MGardenApplication.instance.getPackageName();

            // app_type is chosen by the first fragment the package name contains, in the written
            // order. A name containing both ".ma" and ".rz" gets the ".rz" label because that test
            // comes first. A name with none of the fragments gets the last, default label.
            if (DeviceInfo2.isSensorsDataEnabled(MGardenApplication.instance)) {
                //记录移动对象属性
                JSONObject properties = new JSONObject(com.google.common.collect.ImmutableMap.builder()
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
                                                                                                        (packageName.contains(".ph") ? "自然拼读" :
                                                                                                                (packageName.contains(".pb") ? "亲子绘本" : "学习乐园"))))))))))))
                        .put("app_name", packageName)
                        .put("app_channel", DeviceInfo2.getChannel(MGardenApplication.instance))
                        .put("app_version", DeviceInfo2.getAppVersionName(MGardenApplication.instance))
                        .put("is_login", !TextUtils.isEmpty(SharedPrefs.getString4(MGardenApplication.instance, "SP_TOKEN_KEY")))
                        .build());
                // Super properties are attached by SensorsDataAPI to every later event, so this
                // block sets the context for all analytics that follow.
                SensorsDataAPI.sharedInstance().registerSuperProperties(properties);
            }

            // The analytics login runs only when a non-empty uid was stored. Passing an empty uid
            // leaves the earlier analytics identity as it was.
            if(!TextUtils.isEmpty(SharedPrefs.getString4(MGardenApplication.instance, "SP_UID_KEY"))){
                MGardenApplication.loginSensors(SharedPrefs.getString4(MGardenApplication.instance, "SP_UID_KEY"));
            }
        }
    }

    /**
     * Starts the libGDX lesson GameActivity for classId. Calls less than 300 ms after the previous
     * accepted launch are dropped. Calls at 1000 and 1200 ms keep only the first, and a call at
     * 1300 ms is accepted again. A logged-out user or empty uid also starts nothing.
     */
    @Override
    public void startClass(String classId) {
        if (System.currentTimeMillis() - lastStartTime >= 300L) {
            // The timestamp is updated before the user checks. An attempt dropped for a missing
            // user still blocks further launches for 300 ms.
            lastStartTime = System.currentTimeMillis();
            if (null != UserInfo.get()) {
                String uid = UserInfo.get().getUid();
                if (!TextUtils.isEmpty(uid)) {
                    final Intent intent = new Intent(activity, GameActivity.class);
                    intent.putExtra("uid", uid);
                    intent.putExtra("token", UserInfo.get().getToken());
                    intent.putExtra("phone", UserInfo.get().getPhone());
                    // The lesson directory always ends in a separator, for example
                    // "/…/files/classes/". getAbsPath() is called here without a null check.
                    intent.putExtra("classPath", getAbsPath() + "classes" + File.separator);
                    intent.putExtra("classId", classId);
                    // propPath is read from the settings preferences and defaults to "". The same
                    // value goes to every lesson and Unity launch.
                    intent.putExtra("propPath", PreferenceStore.getSettingsPreferences().getString("propPath",""));
                    ClassResult.ClassInfo classInfo = null;
                    try {
                        // The lesson type is the first code found in the lower-cased id, tested in
                        // the written order. "L01PY003" gives PINYIN. An id containing both "en"
                        // and "ph" gives EN because "en" is tested earlier. Ids with no known code
                        // use UNKNOWN. Any exception from ClassManager is swallowed and leaves
                        // classInfo null.
                        classInfo = ClassManager.getInstance().getLessonMap(
                            classId.toLowerCase().contains("py") ? ClassManager.ClassType.PINYIN :
                            classId.toLowerCase().contains("rz") ? ClassManager.ClassType.RZ :
                            classId.toLowerCase().contains("lz") ? ClassManager.ClassType.LZ :
                            classId.toLowerCase().contains("en") ? ClassManager.ClassType.EN :
                            classId.toLowerCase().contains("ma") ? ClassManager.ClassType.MA :
                            classId.toLowerCase().contains("lo") ? ClassManager.ClassType.LO :
                            classId.toLowerCase().contains("xz") ? ClassManager.ClassType.XZ :
                            classId.toLowerCase().contains("hh") ? ClassManager.ClassType.HH :
                            classId.toLowerCase().contains("zm") ? ClassManager.ClassType.ZM :
                            classId.toLowerCase().contains("nm") ? ClassManager.ClassType.NM :                                    
                            classId.toLowerCase().contains("hg") ?  ClassManager.ClassType.HG :
                            classId.toLowerCase().contains("ph") ? ClassManager.ClassType.PH : ClassManager.ClassType.UNKNOWN).get(classId);
                    } catch(Exception e) {
                    }

                    // The classInfo extra is only added when the lookup succeeded. The receiving
                    // activity must cope without it.
                    if (null != classInfo) {
                        intent.putExtra("classInfo", com.alibaba.fastjson.JSONObject.toJSONString(classInfo));
                    }

                    // The launch is posted to the UI thread. overridePendingTransition(0, 0)
                    // removes the window animation so the switch into the lesson is instant.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.startActivity(intent);
                            activity.overridePendingTransition(0, 0);
                        }
                    });
                }
            }
        }
    }

    /**
     * Starts a lesson in StarterActivity instead of GameActivity. It uses the same 300 ms throttle
     * and logged-in checks as startClass. All extras except the Intent itself are strings: flags
     * like needCommon and isDebug are "true"/"false", and versionCode is its decimal text.
     */
    @Override
    public void startClassByUnity(String classId) {
        if (System.currentTimeMillis() - lastStartTime >= 300L) {
            lastStartTime = System.currentTimeMillis();
            if (null != UserInfo.get()) {
                String uid = UserInfo.get().getUid();
                if (!TextUtils.isEmpty(uid)) {
                    final Intent intent = new Intent(activity, com.elrotro.starter.android.StarterActivity.class);
                    intent.putExtra("classId", classId);
                    // Unlike classPath in startClass, pathRoot ends at the "unity" folder with no
                    // trailing separator.
                    intent.putExtra("pathRoot", getAbsPath() + "classes" + File.separator + "unity");
                    intent.putExtra("phone", UserInfo.get().getPhone());
                    intent.putExtra("needCommon", "true");
                    intent.putExtra("isDebug", "false");
                    intent.putExtra("userId", uid);
                    intent.putExtra("token", UserInfo.get().getToken());
                    intent.putExtra("packageName", getPackageName());
                    intent.putExtra("versionCode", versionCode() + "");
                    intent.putExtra("versionName", versionName());
                    intent.putExtra("channel", getChannel());
                    // The spelling-mode setting is stored per user under "PH_SPELLING_MODE#" plus
                    // the uid. It defaults to true when unset and is sent as "true" or "false".
                    intent.putExtra("isEnglishMode", PreferenceStore.getSettingsPreferences().getBoolean("PH_SPELLING_MODE#" + uid, true) + "");
                    intent.putExtra("serviceAddress", getServiceAddress());
                    intent.putExtra("propPath", PreferenceStore.getSettingsPreferences().getString("propPath",""));
                    // "ph" is tested before "mz", so an id containing both gets the first value.
                    // Ids with neither code get the last value.
                    if (classId.toLowerCase().contains("ph")) {
                        intent.putExtra("unityLauncher", "2130837938");
                    } else if(classId.toLowerCase().contains("mz")) {
                        intent.putExtra("unityLauncher", "2130837936");
                    } else {
                        intent.putExtra("unityLauncher", "2130837935");
                    }
                    ClassResult.ClassInfo classInfo = null;
                    try {
                        // Same ordered lookup as in startClass, but with no "lz" branch. Here an
                        // id whose only code is "lz" resolves to UNKNOWN. Failures are swallowed
                        // as before.
                        classInfo = ClassManager.getInstance().getLessonMap(
                            classId.toLowerCase().contains("py") ? ClassManager.ClassType.PINYIN :
                            classId.toLowerCase().contains("rz") ? ClassManager.ClassType.RZ :
                            classId.toLowerCase().contains("en") ? ClassManager.ClassType.EN :
                            classId.toLowerCase().contains("ma") ? ClassManager.ClassType.MA :
                            classId.toLowerCase().contains("lo") ? ClassManager.ClassType.LO :                                    
                            classId.toLowerCase().contains("xz") ? ClassManager.ClassType.XZ :
                            classId.toLowerCase().contains("hh") ? ClassManager.ClassType.HH :
                            classId.toLowerCase().contains("zm") ? ClassManager.ClassType.ZM :
                            classId.toLowerCase().contains("nm") ? ClassManager.ClassType.NM :
                            classId.toLowerCase().contains("hg") ? ClassManager.ClassType.HG :
                            classId.toLowerCase().contains("ph") ? ClassManager.ClassType.PH : ClassManager.ClassType.UNKNOWN).get(classId);
                    } catch(Exception e) {
                    }

                    // The enterClass event is only sent when the lesson info was found. A lesson
                    // started without classInfo is not tracked.
                    if (null != classInfo) {
                        intent.putExtra("classInfo", com.alibaba.fastjson.JSONObject.toJSONString(classInfo));


                        // LinkedHashMap keeps the properties in insertion order when the map is
                        // handed to tracking.
                        Map<String, Object> prop = new LinkedHashMap<>();
                        // The class_type value is the literal "PY" for pinyin ids and the enum
                        // name for the other codes. It is "" when none of the listed codes match,
                        // which includes ids whose only code is "hg" or "lz".
                        prop.put("class_type",classId.toLowerCase().contains("py") ? "PY" :
                                        classId.toLowerCase().contains("rz") ? ClassManager.ClassType.RZ.name() :
                                                classId.toLowerCase().contains("en") ? ClassManager.ClassType.EN.name() :
                                                        classId.toLowerCase().contains("ma") ? ClassManager.ClassType.MA.name():
                                                                classId.toLowerCase().contains("lo") ? ClassManager.ClassType.LO.name():
                                                                        classId.toLowerCase().contains("xz") ? ClassManager.ClassType.XZ.name():
                                                                                classId.toLowerCase().contains("hh") ? ClassManager.ClassType.HH.name():
                                                                                        classId.toLowerCase().contains("zm") ? ClassManager.ClassType.ZM.name():
                                                                                                classId.toLowerCase().contains("nm") ? ClassManager.ClassType.NM.name():
                                                                                                        classId.toLowerCase().contains("ph") ? ClassManager.ClassType.PH.name():"");
                        // Readable names follow the same order as class_type. current_page_name
                        // below repeats the name and adds a fixed suffix. Both are "" for ids with
                        // no listed code, and then the page name is only the suffix.
                        prop.put("class_type_name",classId.toLowerCase().contains("py") ? "拼音" :
                                        classId.toLowerCase().contains("rz") ? "认字" :
                                                classId.toLowerCase().contains("en") ? "英语" :
                                                        classId.toLowerCase().contains("ma") ? "数学":
                                                                classId.toLowerCase().contains("lo") ? "思维":
                                                                        classId.toLowerCase().contains("xz") ? "写字":
                                                                                classId.toLowerCase().contains("hh") ? "绘画":
                                                                                        classId.toLowerCase().contains("zm") ? "字母":
                                                                                                classId.toLowerCase().contains("nm") ? "数字":
                                                                                                        classId.toLowerCase().contains("ph") ? "自然拼读":"");
                        prop.put("current_page_name",(classId.toLowerCase().contains("py") ? "拼音" :
                                        classId.toLowerCase().contains("rz") ? "认字" :
                                                classId.toLowerCase().contains("en") ? "英语" :
                                                        classId.toLowerCase().contains("ma") ? "数学":
                                                                classId.toLowerCase().contains("lo") ? "思维":
                                                                        classId.toLowerCase().contains("xz") ? "写字":
                                                                                classId.toLowerCase().contains("hh") ? "绘画":
                                                                                        classId.toLowerCase().contains("zm") ? "字母":
                                                                                                classId.toLowerCase().contains("nm") ? "数字":
                                                                                                        classId.toLowerCase().contains("ph") ? "自然拼读":"")+"2级菜单");
                        prop.put("class_id",classId );
                        // The index is the number in the last three characters, so "l01rz012"
                        // gives 12. If those characters are not digits, or the id is shorter than
                        // three characters, an exception is thrown here and the activity below is
                        // not started.
                        prop.put("class_index",Integer.parseInt(classId.substring(classId.length()-3)) );
                        // Copied from the resolved lesson info, so it needs the non-null classInfo
                        // this block is guarded by.
                        prop.put("is_free",classInfo.isIs_free() );
                        // Sent through the platform's app manager rather than this object
                        // directly, so whatever filtering that manager applies is used.
                        Platform.get().getAppManager().track("enterClass",prop);
                    }
                    // Posted only after the tracking above has finished on the calling thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.startActivity(intent);
                            activity.overridePendingTransition(0, 0);
                        }
                    });
                }
            }
        }
    }
    /**
     * Opens the pets scene in StarterActivity with a fixed classId. Unlike the lesson launchers it
     * has no 300 ms throttle and no lesson lookup, and it asks for no common resources (needCommon
     * "false"). Nothing happens without a logged-in user and non-empty uid.
     */
    @Override
    public void startPetsByUnity() {
        if (null != UserInfo.get()) {
            String uid = UserInfo.get().getUid();
            if (!TextUtils.isEmpty(uid)) {
                final Intent intent = new Intent(activity, com.elrotro.starter.android.StarterActivity.class);
                intent.putExtra("classId", "mypets");
                intent.putExtra("phone", UserInfo.get().getPhone());
                intent.putExtra("pathRoot", getAbsPath() + "classes" + File.separator + "unity");
                intent.putExtra("needCommon", "false");
                intent.putExtra("isDebug", "false");
                intent.putExtra("userId", uid);
                intent.putExtra("token", UserInfo.get().getToken());
                intent.putExtra("packageName", getPackageName());
                intent.putExtra("versionCode", versionCode() + "");
                intent.putExtra("versionName", versionName());
                intent.putExtra("channel", getChannel());
                intent.putExtra("isEnglishMode", PreferenceStore.getSettingsPreferences().getBoolean("PH_SPELLING_MODE#" + uid, true) + "");
                intent.putExtra("serviceAddress", getServiceAddress());
                intent.putExtra("propPath", PreferenceStore.getSettingsPreferences().getString("propPath",""));
                intent.putExtra("unityLauncher", "2130837937");

                // The start is posted to the UI thread, while the tracking below runs at once on
                // the calling thread. The event is sent before the activity has actually started.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.startActivity(intent);
                        activity.overridePendingTransition(0, 0);
                    }
                });

                // Fixed event properties, since this scene has no lesson info to derive them from.
                // It is always reported as index 1 and free.
                Map<String, Object> prop = new LinkedHashMap<>();
                prop.put("class_type","PET");
                prop.put("class_type_name","成长屋");
                prop.put("current_page_name","主页");
                prop.put("class_id","l00pet001" );
                prop.put("class_index",1);
                prop.put("is_free",true);
                // Goes through this class's track, so only the register/login filter applies.
                track("enterClass",prop);
            }
        }
    }

    /**
     * Same as the single-argument startClass, plus the int extra "pyLevel". The throttle, user
     * checks and optional classInfo work the same way.
     */
    @Override
    public void startClass(String classId, final int pyLevel) {
        if (System.currentTimeMillis() - lastStartTime >= 300L) {
            lastStartTime = System.currentTimeMillis();
            if (null != UserInfo.get()) {
                String uid = UserInfo.get().getUid();
                if (!TextUtils.isEmpty(uid)) {
                    final Intent intent = new Intent(activity, GameActivity.class);
                    intent.putExtra("uid", uid);
                    intent.putExtra("token", UserInfo.get().getToken());
                    intent.putExtra("phone", UserInfo.get().getPhone());
                    intent.putExtra("pyLevel", pyLevel);
                    intent.putExtra("classPath", getAbsPath() + "classes" + File.separator);
                    intent.putExtra("classId", classId);
                    intent.putExtra("propPath", PreferenceStore.getSettingsPreferences().getString("propPath",""));

                    ClassResult.ClassInfo classInfo = null;
                    try {
                        // Same type order as startClass except that "hg" is tested before "nm".
                        // That only matters for ids that contain both codes.
                        classInfo = ClassManager.getInstance().getLessonMap(
                            classId.toLowerCase().contains("py") ? ClassManager.ClassType.PINYIN :
                            classId.toLowerCase().contains("rz") ? ClassManager.ClassType.RZ :
                            classId.toLowerCase().contains("lz") ? ClassManager.ClassType.LZ :
                            classId.toLowerCase().contains("en") ? ClassManager.ClassType.EN :
                            classId.toLowerCase().contains("ma") ? ClassManager.ClassType.MA :
                            classId.toLowerCase().contains("lo") ? ClassManager.ClassType.LO :                                    
                            classId.toLowerCase().contains("xz") ? ClassManager.ClassType.XZ :
                            classId.toLowerCase().contains("hh") ? ClassManager.ClassType.HH :
                            classId.toLowerCase().contains("zm") ? ClassManager.ClassType.ZM :
                            classId.toLowerCase().contains("hg") ?  ClassManager.ClassType.HG :
                            classId.toLowerCase().contains("nm") ? ClassManager.ClassType.NM :                                    
                            classId.toLowerCase().contains("ph") ? ClassManager.ClassType.PH :  ClassManager.ClassType.UNKNOWN).get(classId);
                    } catch(Exception e) {
                    }

                    if (null != classInfo) {
                        intent.putExtra("classInfo", com.alibaba.fastjson.JSONObject.toJSONString(classInfo));
                    }

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.startActivity(intent);
                            activity.overridePendingTransition(0, 0);
                        }
                    });
                }
            }
        }
    }

    /**
     * True only when the active network is Wi-Fi and fully CONNECTED. No ConnectivityManager, no
     * active network, or a connecting Wi-Fi link all give false.
     */
    @Override
    public boolean isWifi() {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetInfo != null
                    && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI
                    && activeNetInfo.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts the system package installer for the given APK file. The call is made directly on the
     * captured activity, not posted to the UI thread.
     */
    @Override
    public void installApp(final File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M) {
            // The authority string must match the FileProvider declared for the app. If it does
            // not match, getUriForFile throws and no installer is started.
            Uri contentUri= FileProvider.getUriForFile(MGardenApplication.instance, "com.elrotro.mgarden.fileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else{
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        activity.startActivity(intent);
    }

    /**
     * Sets brightness only for this app's window, not the system setting. The application argument
     * is not used; Gdx.app is.
     */
    @Override
    public void brightnessAdjustment(Application application, final int value) {
        ((AndroidApplication)Gdx.app).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WindowManager.LayoutParams lp = ((AndroidApplication)Gdx.app).getWindow().getAttributes();
                // Converts the 0–255 scale used by the system setting to the 0–1 window scale. For
                // example, 255 gives 1.0 and 128 gives about 0.502.
                lp.screenBrightness = value / 255f;
                ((AndroidApplication)Gdx.app).getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Reads the system-wide brightness setting. On the usual 0–255 scale it matches
     * brightnessAdjustment's input.
     */
    @Override
    public int getScreenBrightness(Application application) {
        ContentResolver contentResolver = MGardenApplication.instance.getContentResolver();
        int defVal = 0;
        try{
            // If the setting does not exist, SettingNotFoundException is caught and 0 is returned.
            return Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e){}
        return defVal;
    }

    /**
     * A fixed literal, independent of the installed package. It is sent as package_name in page
     * URLs and to Unity lessons.
     */
    @Override
    public String getPackageName() {
        return "com.elrotro.mgarden";
    }

    /**
     * Never returns null. A missing or empty channel becomes "".
     */
    @Override
    public String getChannel() {
        return TextUtils.isEmpty(channel) ? "" : channel;
    }

    /**
     * Reads a value that this class never writes. It is "" until other code stores "device_id" in
     * the private preferences file "device_id.xml".
     */
    @Override
    public String getDeviceId() {
        SharedPreferences deviceIdPref = MGardenApplication.instance.getSharedPreferences("device_id.xml", Context.MODE_PRIVATE);
        return deviceIdPref.getString("device_id", "");
    }

    @Override
    public String getMacAddress() {
        return DeviceInfo2.getMacAddress();
    }

    @Override
    public String getAddr() {
        return AppStartupHelper.getAddress();
    }

    /**
     * Merges progress rows from the maps into the provider. Rows from clss go to update_ch,
     * matched on uid, u_cls_id and u_ch_id. Rows from chs go to update_class, matched on uid and
     * u_cls_id. The method is synchronized on this instance, so two merges never interleave their
     * query-then-write steps. Any exception stops the merge, is sent to MobclickAgent as an event
     * name, and is not rethrown.
     */
    @Override
    public synchronized void saveClsAndCh(List<Map<String, String>> clss, List<Map<String, String>> chs) {
        ContentResolver contentResolver = MGardenApplication.instance.getContentResolver();
        Cursor cursor = null;
        try {
            // Null or empty lists skip their table. Each map is handled on its own, so one list
            // can be processed even when the other is empty.
            if (null != clss && clss.size() > 0) {
                for(Map<String, String> cls:clss){
                    Uri uri = Uri.parse("content://com.elrotro.mgarden.provider/update_ch");
                    // With a null projection the cursor returns every column of the table. Its
                    // column names then decide which map keys are copied, and keys that are not
                    // table columns are ignored.
                    cursor = contentResolver.query(uri, null, "uid = ? AND u_cls_id = ? AND u_ch_id = ?", new String[]{cls.get("uid"), cls.get("u_cls_id"), cls.get("u_ch_id")}, null);
                    if (null != cursor) {
                        if (cursor.moveToNext()) {
                            ContentValues values = null;
                            String columns[] = cursor.getColumnNames();
                            // An existing row is only overwritten while its is_need_sync is 0.
                            // Rows with any other value keep their local data, and the incoming
                            // map is dropped for them.
                            if (cursor.getInt(cursor.getColumnIndex("is_need_sync")) == 0) {
                                values = new ContentValues();
                                for (String column : columns) {
                                    if (cls.containsKey(column)) {
                                        String value = cls.get(column);
                                        values.put(column, value);
                                    }
                                }
                                // Writes go to the ".../init" variant of the URI, while queries
                                // use the plain one. The same uid/class/chapter filter limits the
                                // update to the matched row.
                                contentResolver.update(Uri.parse("content://com.elrotro.mgarden.provider/update_ch/init"), values, "uid = ? AND u_cls_id = ? AND u_ch_id = ?", new String[]{cls.get("uid"), cls.get("u_cls_id"), cls.get("u_ch_id")});
                            }
                        } else {
                            // No row matched, so a new one is inserted. The empty cursor still
                            // reports the column names used to pick the keys.
                            String columns[] = cursor.getColumnNames();
                            ContentValues values = new ContentValues();
                            // New rows start with is_need_sync 0. A later merge may therefore
                            // overwrite them until something else sets the flag.
                            values.put("is_need_sync", 0);
                            for (String column : columns) {
                                if (cls.containsKey(column)) {
                                    String value = cls.get(column);
                                    values.put(column, value);
                                }
                            }

                            contentResolver.insert(Uri.parse("content://com.elrotro.mgarden.provider/update_ch/init"), values);
                        }
                        // Each loop closes its own cursor. The finally block only covers a cursor
                        // left open when an exception stopped the loop.
                        IoUtils.closeQuietly(cursor);
                    }
                }
            }

            // Same merge logic for chs, matched on uid and u_cls_id only. The flag is read before
            // the column list here, but the outcome is the same as above.
            if (null != chs && chs.size() > 0) {
                ContentValues values;
                for(Map<String, String> ch:chs){
                    Uri uri = Uri.parse("content://com.elrotro.mgarden.provider/update_class");
                    cursor = contentResolver.query(uri, null, "uid = ? AND u_cls_id = ?", new String[]{ch.get("uid"), ch.get("u_cls_id")}, null);
                    if (null != cursor) {
                        if (cursor.moveToNext()) {
                            int isNeedSync = cursor.getInt(cursor.getColumnIndex("is_need_sync"));
                            String columns[] = cursor.getColumnNames();
                            if (isNeedSync == 0) {
                                values = new ContentValues();
                                for(String column : columns){
                                    if(ch.containsKey(column)){
                                        String value = ch.get(column);
                                        values.put(column, value);
                                    }
                                }
                                contentResolver.update(Uri.parse("content://com.elrotro.mgarden.provider/update_class/init"), values, "uid = ? AND u_cls_id = ?", new String[]{ch.get("uid"), ch.get("u_cls_id")});
                            }
                        } else {
                            String columns[] = cursor.getColumnNames();
                            values = new ContentValues();
                            values.put("is_need_sync", 0);
                            for(String column : columns){
                                if(ch.containsKey(column)){
                                    String value = ch.get(column);
                                    values.put(column, value);
                                }
                            }
                            contentResolver.insert(Uri.parse("content://com.elrotro.mgarden.provider/update_class/init"), values);
                        }
                        IoUtils.closeQuietly(cursor);
                    }
                }
            }
        } catch (Exception e){
            // The exception message is folded into the event name, so each distinct message shows
            // up as its own event.
            MobclickAgent.onEvent(MGardenApplication.instance, "#saveClsAndCh#" + e.getMessage());
        } finally {
            IoUtils.closeQuietly(cursor);
        }

    }

    /**
     * Returns every update_class row for uid under "cls" and every update_ch row under "chs". Each
     * row is a column-to-value map that leaves out null or empty values. Both lists are added
     * before their queries run, so both keys are always present. An empty result gives empty
     * lists. Exceptions are not caught here, only the cursor is closed.
     */
    @Override
    public Map<String, List<Map<String, String>>> getClsAndChProgress(String uid) {
        ContentResolver contentResolver = MGardenApplication.instance.getContentResolver();
        Cursor cursor = null;
        Map<String, List<Map<String, String>>> ret = new HashMap<String, List<Map<String, String>>>(2);
        try {
            List<Map<String, String>> clss = new LinkedList<Map<String, String>>();
            ret.put("cls", clss);

            Uri uri = Uri.parse("content://com.elrotro.mgarden.provider/update_class");
            cursor = contentResolver.query(uri, null, "uid = ?", new String[]{uid}, null);
            if (null != cursor) {
                String[] columns = cursor.getColumnNames();
                while (cursor.moveToNext()) {
                    // Maps are sized to the column count. Because empty values are skipped, a row
                    // map can hold fewer entries, and a missing key means an empty value.
                    Map<String, String> item = new HashMap<String, String>(columns.length);
                    clss.add(item);
                    for (String column : columns) {
                        String value = cursor.getString(cursor.getColumnIndex(column));
                        if (!TextUtils.isEmpty(value)) {
                            item.put(column, value);
                        }
                    }
                }
                IoUtils.closeQuietly(cursor);
            }

            List<Map<String, String>> chs = new LinkedList<Map<String, String>>();
            ret.put("chs", chs);

            // The same cursor variable is reused for the second query. The finally block closes
            // whichever one is open when an exception occurs.
            uri = Uri.parse("content://com.elrotro.mgarden.provider/update_ch");
            cursor = contentResolver.query(uri, null, "uid = ?", new String[]{uid}, null);
            if (null != cursor) {
                String[] columns = cursor.getColumnNames();
                while (cursor.moveToNext()) {
                    Map<String, String> item = new HashMap<String, String>(columns.length);
                    chs.add(item);
                    for (String column : columns) {
                        String value = cursor.getString(cursor.getColumnIndex(column));
                        if (!TextUtils.isEmpty(value)) {
                            item.put(column, value);
                        }
                    }
                }
                IoUtils.closeQuietly(cursor);
            }
        } finally {
            IoUtils.closeQuietly(cursor);
        }
        return ret;
    }

    /**
     * Records a completed video lesson as chapter "ch1" with full score. It updates or creates the
     * update_ch and update_class progress rows. It then appends history rows to rec_ch, rec_class
     * and ch_coin. Elapsed time is measured from startTime to the single "now" read below. The
     * record end times read the clock again.
     */
    @Override
    public void videoClsCompletion(String uid, String classId, long startTime, long totalDuration) {
        ContentResolver contentResolver = MGardenApplication.instance.getContentResolver();
        int coinsGained = 0;
        long now = System.currentTimeMillis();
        Cursor cursor = null;
        try {
            // This method does not check the cursor for null. With a working provider it returns a
            // cursor, empty when no chapter row exists yet.
            cursor = contentResolver.query(Uri.parse("content://com.elrotro.mgarden.provider/update_ch"), null, "uid=? AND u_cls_id = ? AND u_ch_id = ?", new String[] {uid, classId, "ch1"}, null);
            ContentValues values = new ContentValues();
            if (cursor.moveToNext()) {
                values.put("u_ch_total_times", cursor.getInt(cursor.getColumnIndex("u_ch_total_times")) + 1);
                values.put("u_ch_total_time", cursor.getInt(cursor.getColumnIndex("u_ch_total_time")) + (now - startTime));

                // Coins still available shrink by 10% on each completion, truncated, with a floor
                // of 3. For example 90 → 81 → 72 → 64 → …, until it stays at 3.
                values.put("u_ch_coin_can_get", Math.max((int) (cursor.getInt(cursor.getColumnIndex("u_ch_coin_can_get")) * 0.9f), 3));

                contentResolver.update(Uri.parse("content://com.elrotro.mgarden.provider/update_ch"), values, "uid=? AND u_cls_id = ? AND u_ch_id = ?", new String[] {uid, classId, "ch1"});
            } else {
                values.put("uid", uid);
                values.put("u_cls_id", classId);
                values.put("u_ch_id", "ch1");
                values.put("uid", uid);
                // A first completion starts with full score and 90 coins available (100 × 0.9), as
                // if one decay step had already happened.
                values.put("u_ch_is_comp", 1);
                values.put("u_ch_score_highest", 100);
                values.put("u_ch_coin_can_get", Math.max((int) (100 * 0.9f), 3));
                values.put("u_ch_total_times", 1);
                values.put("u_ch_total_time", now - startTime);

                contentResolver.insert(Uri.parse("content://com.elrotro.mgarden.provider/update_ch"), values);
            }

            // Both branches store this value as an Integer from Math.max, so the cast holds. This
            // is the amount credited in the rec_ch record below.
            coinsGained = (Integer) values.get("u_ch_coin_can_get");
            IoUtils.closeQuietly(cursor);
            values.clear();

            // values was cleared above so the chapter columns do not leak into the class row.
            cursor = contentResolver.query(Uri.parse("content://com.elrotro.mgarden.provider/update_class"), null, "uid=? AND u_cls_id = ?", new String[] {uid, classId}, null);
            if (cursor.moveToNext()) {
                values.put("u_cls_total_times", cursor.getInt(cursor.getColumnIndex("u_cls_total_times")) + 1);
                values.put("u_cls_total_time", now - startTime + cursor.getInt(cursor.getColumnIndex("u_cls_total_time")));
                values.put("u_cls_coin_can_get", Math.max((int) (cursor.getInt(cursor.getColumnIndex("u_cls_coin_can_get")) * 0.9f), 3));

                // Unlock experience grows with completions and study minutes: 1000 + 50 ×
                // total_times + 10 × minutes of totalDuration, capped at 2500. With total_times 3
                // and totalDuration 600000 ms (10 minutes), 1000 + 150 + 100 = 1250.
                int unlockExp = (int) (1000.0f + (50.0f * ((Integer) values.get("u_cls_total_times"))) + 10 * (totalDuration / 60.0f / 1000.0f));
                if (unlockExp > 2500) {
                    unlockExp = 2500;
                }

                // Each update also marks the class complete and resets max experience to 3200. The
                // current total is set to the unlock value, so those columns are overwritten, not
                // added to.
                values.put("u_cls_unlock_exp", unlockExp);
                values.put("u_cls_max_exp", 3200);
                values.put("u_cls_is_comp", 1);
                values.put("u_cls_current_total_exp", unlockExp);
                values.put("u_cls_id", classId);

                contentResolver.update(Uri.parse("content://com.elrotro.mgarden.provider/update_class"), values, "uid = ? AND u_cls_id = ?", new String[] {uid, classId});
            } else {
                values.put("uid", uid);
                values.put("u_cls_id", classId);
                values.put("u_cls_is_comp", 1);
                values.put("u_cls_score_avg", 100);
                values.put("u_cls_total_times", 1);
                values.put("u_cls_total_time", now - startTime);
                values.put("u_cls_coin_can_get", Math.max((int) (100 * 0.9f), 3));

                // The first-completion formula uses this session's elapsed milliseconds, not
                // totalDuration. The expression runs left to right in long arithmetic: 10 × ms,
                // then / 1000, then / 60. For 125000 ms: 1250000 / 1000 = 1250, then / 60 = 20,
                // giving 1000 + 50 + 20 = 1070.
                int unlockExp = (int) (1000.0f + (50.0f * ((Integer) values.get("u_cls_total_times"))) + 10 * ((Long) values.get("u_cls_total_time")) / 1000 / 60);
                if (unlockExp > 2500) {
                    values.put("u_cls_unlock_exp", 2500);
                } else {
                    values.put("u_cls_unlock_exp", unlockExp);
                }

                values.put("u_cls_max_exp", 3200);
                values.put("u_cls_current_total_exp", unlockExp);

                contentResolver.insert(Uri.parse("content://com.elrotro.mgarden.provider/update_class"), values);
            }

            IoUtils.closeQuietly(cursor);
            values.clear();

            // The chapter history record has a fixed score of 100 and no wrong answers. Its coins
            // equal the amount available after the decay above.
            values.put("uid", uid);
            values.put("u_cls_id", classId);
            values.put("u_ch_id", "ch1");

            values.put("u_be_start_time", startTime);
            values.put("u_be_end_time", System.currentTimeMillis());
            values.put("u_be_ch_is_exist", 0);

            values.put("u_ch_score", 100);
            values.put("u_ch_wrong_times", 0);
            values.put("u_ch_coin", coinsGained);

            contentResolver.insert(Uri.parse("content://com.elrotro.mgarden.provider/rec_ch"), values);

            values.clear();

            // The class study record stores the same elapsed time that was added to the totals
            // above.
            values.put("uid", uid);
            values.put("u_cls_id", classId);

            values.put("u_be_start_time", startTime);
            values.put("u_be_end_time", System.currentTimeMillis());

            values.put("u_cls_study_time", now - startTime);

            contentResolver.insert(Uri.parse("content://com.elrotro.mgarden.provider/rec_class"), values);

            values.clear();
            values.put("uid", uid);
            values.put("u_cls_id", classId);
            values.put("u_ch_id", "ch1");
            values.put("u_time", System.currentTimeMillis());

            // Recovers the amount removed by this decay step, with a floor of 3. For coinsGained
            // 81: 81 / 0.9 = 90, and 90 − 81 = 9. For coinsGained 3 the result is 0.33, truncated
            // to 0, so it becomes 3.
            values.put("u_ch_coin", Math.max((int) ((coinsGained / 0.9f) - coinsGained), 3));

            contentResolver.insert(Uri.parse("content://com.elrotro.mgarden.provider/ch_coin"), values);
        } finally {
            IoUtils.closeQuietly(cursor);
        }
    }

    /**
     * Always true in this Android implementation.
     */
    @Override
    public boolean isFourInOne() {
        return true;
    }

    /**
     * Starts a system VIEW intent for the URL. The handler is chosen by the URI scheme: a browser
     * for web URLs, a store app for market URIs.
     */
    @Override
    public void gotoWeb(String url) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            ((AndroidLauncher) Gdx.app).startActivity(intent);
            ((AndroidApplication) Gdx.app).overridePendingTransition(0, 0);
        } catch (Exception e) {
            // If no app can handle the URL (ActivityNotFoundException) or the URL is unusable, the
            // error is only printed, so callers get no signal that nothing opened.
            e.printStackTrace();
        }
    }

    /**
     * Opens a fixed server page with session parameters in MessageCenterActivity, like
     * gotoMessageCenter with a different path.
     */
    @Override
    public void gotoElroTro(final Application application) {
        if (null != application && application instanceof Activity) {
            ((Activity) application).runOnUiThread(new Runnable() {
                public void run() {
                    Uri uri = Uri.parse(getServiceAddress() + "app_market/CourseCenter/html/weixin.html");
                    uri = appendUserParams(uri);
                    if (uri != null) {
                        MessageCenterActivity.launcher((Activity) application, uri.toString(), MessageCenterActivity.class);
                    }
                }
            });
        }
    }

    /**
     * Adds session parameters to whatever URL it is given, regardless of host. openLaunchUrl only
     * sends service-host URLs here. A URL that fails to parse, or a launcher error, is printed and
     * skipped.
     */
    @Override
    public void gotoInteriorBrowser(final Application application, final String url) {
        if (null != application && application instanceof Activity) {
            ((Activity) application).runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        MessageCenterActivity.launcher((Activity) application, appendUserParams(Uri.parse(url)).toString(), MessageCenterActivity.class);
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Sends a MobclickAgent event when the application is an Activity. A null or empty eventId is
     * ignored. A null map sends the event without attributes.
     */
    @Override
    public void putUmAgent(final Application application, final String eventId, final Map<String, String> um) {
        if (null != application && application instanceof Activity) {
            if (null == eventId || eventId.length() == 0) return;

            if (null != um) {
                MobclickAgent.onEvent((Activity) application, eventId, um);
            } else {
                MobclickAgent.onEvent((Activity) application, eventId);
            }
        }
    }

    /**
     * Opens the learning journal page in MessageCenterActivity. Unlike the other pages it only
     * appends uid, not the full appendUserParams set. The check runs on the UI thread, and a
     * missing user, token or uid opens nothing.
     */
    @Override
    public void gotoLearnLog(final Application application) {
        if (null != application && application instanceof Activity) {
            ((Activity) application).runOnUiThread(new Runnable() {
                public void run() {
                    Uri uri = Uri.parse(getServiceAddress() + "app_das/journal/journal.html");
                    if (null == UserInfo.get() || TextUtils.isEmpty(UserInfo.get().getToken()) ||
                            TextUtils.isEmpty(UserInfo.get().getUid())) {
                        return;
                    }

                    uri = uri.buildUpon().appendQueryParameter("uid", UserInfo.get().getUid()).build();

                    if (uri != null) {
                        // This launcher call passes an extra false argument that the other page
                        // openers do not.
                        MessageCenterActivity.launcher((Activity) application, uri.toString(), MessageCenterActivity.class, false);
                    }
                }
            });
        }
    }

    @Override
    public boolean isFirstIssue(final Application application) {
        return DeviceInfo2.isFirstIssue(MGardenApplication.instance);
    }

    /**
     * Starts the WeChat login through ShareSDK on the UI thread. It returns true straight after
     * posting, so the result says nothing about whether login started or succeeded. Failures found
     * in the posted work are only shown as toasts.
     */
    @Override
    public boolean sendWXOAuthRequest(final Application application) {

        if (null != application && application instanceof Activity) {
            ((Activity) application).runOnUiThread(new Runnable() {
                public void run() {
                    final IWXAPI api = WXAPIFactory.createWXAPI(activity, DeviceInfo2.getWeChatAppId(MGardenApplication.instance));
                    // Checked before any ShareSDK call, so a device without WeChat installed gets
                    // a toast and nothing else happens.
                    if (!api.isWXAppInstalled()) {
                        ToastUtils.showToast("登录失败：未安装微信");
                        return;
                    }

                    // WeChat's reported API level must be at least this value. Lower levels stop
                    // with a toast instead of trying the login.
                    if (api.getWXAppSupportAPI() < 570425345) {
                        ToastUtils.showToast("登录失败：当前微信版本不支持第三方登录");
                        return;
                    }

                    // The listener only logs the user data on success. Errors and cancellation
                    // become toasts, and nothing is passed back to the caller.
                    cn.sharesdk.framework.Platform weChatPlatform = ShareSDK.getPlatform(Wechat.NAME);
                    weChatPlatform.setPlatformActionListener(new cn.sharesdk.framework.PlatformActionListener() {
                        @Override
                        public void onComplete(cn.sharesdk.framework.Platform platform, int i, HashMap<String, Object> hashMap) {
                            Logger.i("微信登录--->" + hashMap);
                        }

                        @Override
                        public void onError(cn.sharesdk.framework.Platform platform, int i, Throwable throwable) {
                            ToastUtils.showToast("登录失败：" + throwable.getMessage());
                        }

                        @Override
                        public void onCancel(cn.sharesdk.framework.Platform platform, int i) {
                            ToastUtils.showToast("取消登录");
                        }
                    });
                    weChatPlatform.showUser(null);
                }
            });
        }
        return true;
    }

    /**
     * Starts the QQ login through ShareSDK in the same way as WeChat, but without an install or
     * version check. The return value is always true, whatever happens on the UI thread.
     */
    @Override
    public boolean sendQQOAuthRequest(final Application application) {

        if (null != application && application instanceof Activity) {
            ((Activity) application).runOnUiThread(new Runnable() {
                public void run() {
                    cn.sharesdk.framework.Platform qqPlatform = ShareSDK.getPlatform(cn.sharesdk.tencent.qq.QQ.NAME);
                    qqPlatform.setPlatformActionListener(new cn.sharesdk.framework.PlatformActionListener() {
                        @Override
                        public void onComplete(cn.sharesdk.framework.Platform platform, int i, HashMap<String, Object> hashMap) {
                            Logger.i("QQ点登陆--->" + hashMap);
                        }

                        @Override
                        public void onError(cn.sharesdk.framework.Platform platform, int i, Throwable throwable) {
                            ToastUtils.showToast("QQ点成功：" + throwable.getMessage());
                        }

                        @Override
                        public void onCancel(cn.sharesdk.framework.Platform platform, int i) {
                            ToastUtils.showToast("取消登录");
                        }
                    });
                    qqPlatform.showUser(null);
                }
            });
        }
        return true;
    }

    /**
     * Only an AndroidLauncher can run loginWithHuawei. Any other Application returns false at
     * once. true only means the login was posted; success or failure is reported through callback.
     */
    @Override
    public boolean sendHWOAuthRequest(final Application application,final OAuthLoginSucceedCallback callback) {
        if (null != application && application instanceof AndroidLauncher) {
            ((AndroidLauncher) application).runOnUiThread(new Runnable() {
                public void run() {
                    ((AndroidLauncher) application).loginWithHuawei(callback);
                }
            });
        }else {
            return false;
        }
        return true;
    }

    @Override
    public String getServiceAddress() {
        // The server setting "mgarden.server.url" (see NetApi.initBaseUrl) replaces the coded host.
        String server = System.getProperty("mgarden.server.url");
        return server == null || server.length() == 0 ? "https://www.lessons.example:443/" : server.endsWith("/") ? server : server + "/";
    }

    /**
     * Always false in this Android implementation.
     */
    @Override
    public boolean isOpenWXLogin() {
        return false;
    }

    /**
     * Opens the coupon page, with session parameters, in MessageCenterActivity.
     */
    @Override
    public void gotoCoupon(final Application application) {
        if (null != application && application instanceof Activity) {
            ((Activity) application).runOnUiThread(new Runnable() {
                public void run() {
                    Uri uri = Uri.parse(getServiceAddress() + "app_market/CourseCenter/html/coupon.html");
                    uri = appendUserParams(uri);
                    if (uri != null) {
                        MessageCenterActivity.launcher((Activity) application, uri.toString(), MessageCenterActivity.class);
                    }
                }
            });
        }
    }

    @Override
    public void afterTimeEnd(Application application) {
    }

    /**
     * Returns free space on primary external storage in whole megabytes, truncated. For example
     * 5368709120 bytes / 1048576 = 5120.
     */
    @Override
    public int getTCardSpaceViaM() {
        File path = Environment.getExternalStorageDirectory(); // 获取根目录
        StatFs stat = new StatFs(path.getAbsolutePath());            // 获取存储设备的空间信息
        long blockSize, availableBlocks;
        // API level 18 added getAvailableBytes. Older versions multiply the available block count
        // by the block size, both read as longs before the product is divided.
        if (Build.VERSION.SDK_INT >= 18) {
            return (int) (stat.getAvailableBytes() / (1024 * 1024));
        } else {
            blockSize = stat.getBlockSize();              //一个存储块的字节数
            availableBlocks = stat.getAvailableBlocks();  //可用的存储块数量
            return (int) (availableBlocks * blockSize / (1024 * 1024));
        }
    }

    /**
     * Asks AIUpdateSDK for an update on the UI thread. When one is found, a dialog shows version,
     * size and changelog. With manual true, the user also sees a "checking" toast first and a
     * "latest version" toast when there is no update. Any exception from the check is swallowed.
     */
    @Override
    public void baiduUpdate(final Application application, final boolean manual) {

        if (null != application && application instanceof Activity) {
            ((Activity) application).runOnUiThread(new Runnable() {
                public void run() {
                    if (manual) {
                        ToastUtils.showToast("检查版本更新...");
                    }
                    try {
                        AIUpdateSDK.updateCheck((Context) application, new CheckUpdateCallback() {
                            @Override
                            public void onCheckUpdateCallback(UpdateInfo updateInfo) {
                                // A null UpdateInfo means no update was found. Automatic checks
                                // then show nothing.
                                if (updateInfo != null) {
                                    android.app.AlertDialog.Builder upgradeDialog = new android.app.AlertDialog.Builder((Context) application, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
                                    upgradeDialog.setTitle("升级通知[" + updateInfo.getVersion() + ", " + SizeFormatter.formatSize(updateInfo.getSize()) + "]")
                                            .setMessage(android.text.Html.fromHtml(updateInfo.getChangeLog()))
                                            .setPositiveButton("智能升级", null)
                                            .setCancelable(!updateInfo.isForceUpdate())
                                            .setOnKeyListener(new android.content.DialogInterface.OnKeyListener() {
                                                // The key listener consumes BACK in every case, so
                                                // the back key never closes the dialog, even when an
                                                // update is optional.
                                                @Override
                                                public boolean onKey(android.content.DialogInterface dialog, int keyCode, android.view.KeyEvent event) {
                                                    return keyCode == android.view.KeyEvent.KEYCODE_BACK;
                                                }
                                            });

                                    // A forced update gets no dismiss button and is not
                                    // cancelable, so the only button left starts the download.
                                    if (!updateInfo.isForceUpdate()) {
                                        upgradeDialog.setNegativeButton("暂不升级", null);
                                    }
                                    // The positive button's listener is set on the shown button
                                    // itself, replacing the dialog's auto-dismiss. Tapping it
                                    // starts the download and leaves the dialog open, which keeps
                                    // a forced update on screen.
                                    upgradeDialog.show()
                                            .getButton(android.content.DialogInterface.BUTTON_POSITIVE)
                                            .setOnClickListener(new android.view.View.OnClickListener() {
                                                @Override
                                                public void onClick(android.view.View v) {
                                                    AIUpdateSDK.updateDownload((Context) application);
                                                }
                                            });
                                } else if (manual) {
                                    com.elrotro.mgarden.utils.ToastUtils.showToast("已是最新版本，无需更新");
                                }
                            }
                        });
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * Always false. The package-name test has an empty body and does not change the result.
     */
    @Override
    public boolean isH5Login(Application application) {
        if(MGardenApplication.instance.getPackageName().contains(".rz") || MGardenApplication.instance.getPackageName().contains(".en")){
        }
        return false;
    }

    /**
     * Removes any saved QQ and WeChat authorization so the next login asks again. After that, if
     * isOpenHWLogin allows it, a silent login runs on an AndroidLauncher. Always returns true.
     */
    @Override
    public boolean initThirdPartyLogin(Application application) {
        cn.sharesdk.framework.Platform qqPlatform = ShareSDK.getPlatform(cn.sharesdk.tencent.qq.QQ.NAME);
        if (qqPlatform != null && qqPlatform.isAuthValid()) {
            qqPlatform.removeAccount(true);
        }
        cn.sharesdk.framework.Platform weixinPlatform = ShareSDK.getPlatform(cn.sharesdk.wechat.friends.Wechat.NAME);
        if (weixinPlatform != null && weixinPlatform.isAuthValid()) {
            weixinPlatform.removeAccount(true);
        }
        if(application != null && application instanceof AndroidLauncher && this.isOpenHWLogin(application)){
            ((AndroidLauncher)application).silentHuaweiLogin();
        }
        return true;
    }

    /**
     * Opens StoryActivity with the session, the service host and the channel. It returns false
     * only when application is not an Activity. The user check runs later on the UI thread, so
     * true can be returned even when nothing opens.
     */
    @Override
    public boolean launcherStory(final Application application) {

        if (null != application && application instanceof Activity) {
            ((Activity) application).runOnUiThread(new Runnable() {
                public void run() {
                    if (null == UserInfo.get()) {
                        return;
                    }
                    Intent intent = new Intent((Activity) application, StoryActivity.class);
                    intent.putExtra("uid", UserInfo.get().getUid());
                    intent.putExtra("token", UserInfo.get().getToken());
                    intent.putExtra("host", getServiceAddress());
                    intent.putExtra("channel", channel);
                    // Passed as an int here, while the Unity launchers pass the version code as a
                    // string.
                    intent.putExtra("versionCode", versionCode());
                    ((Activity) application).startActivity(intent);
                    ((AndroidApplication)application).overridePendingTransition(0, 0);
                }
            });
        }else {
            return false;
        }
        return true;
    }

    /**
     * Opens a screen through an implicit VIEW intent with a custom URI, passing uid and token.
     * Setting the package limits resolution to activities inside this app. If none matches,
     * startActivity throws on the UI thread.
     */
    @Override
    public boolean launcherMBK(final Application application) {
        if(null != application && application instanceof AndroidApplication){
            ((AndroidApplication) application).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null == UserInfo.get()) {
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("mgarden://com.elrotro.appstore.pb/launcher"));
                    intent.setPackage(((AndroidApplication)application).getPackageName());
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.putExtra("uid",UserInfo.get().getUid());
                    intent.putExtra("token",UserInfo.get().getToken());
                    ((AndroidApplication)application).startActivity(intent);
                    ((AndroidApplication)application).overridePendingTransition(0, 0);
                }
            });
        }else{
            return false;
        }
        return true;
    }

    /**
     * Tries to open the store listing for a fixed app id. If startActivity throws, for example
     * because no store app is installed, it falls back to a web page through gotoWeb.
     */
    @Override
    public boolean launcherRYWAppDownload(final Application application){
        if(null != application && application instanceof AndroidApplication){
            ((AndroidApplication) application).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Intent intent =new Intent(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setData(Uri.parse("market://details?id=com.calnefen.rydrawing"));
                        ((AndroidApplication)application).startActivity(intent);
                        ((AndroidApplication)application).overridePendingTransition(0, 0);
                    }catch (Exception e){
                        gotoWeb("http://app.hicloud.com/app/C100153097");
                    }
                }
            });
        }else{
            return false;
        }
        return true;
    }

    /**
     * Asks for all ungranted dangerous permissions once per install. The "isFirstPermission" flag
     * is saved before the request, so a denied or dismissed prompt is never shown again. Before
     * API 23 (M) permissions are granted at install, so nothing is asked. Always returns true.
     */
    @Override
    public boolean dynamicPermission(final Application application) {
        if(null != application && application instanceof Activity){
            boolean isFirstPermission = SharedPrefs.getBoolean3(MGardenApplication.instance,"isFirstPermission",false);
            if(!isFirstPermission){
                SharedPrefs.putBoolean(MGardenApplication.instance,"isFirstPermission",true);
                ((Activity) application).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {//检查并申请未授予的权限
                            HashSet<String>arr = new HashSet<>();
                            try {
                                // The requested permissions are read for a fixed package name. If
                                // that name is not installed, the exception is printed, the set
                                // stays empty and no request is made.
                                PackageInfo packageInfo = MGardenApplication.instance.getPackageManager().getPackageInfo("com.elrotro.mgarden", PackageManager.GET_PERMISSIONS);
                                String[] pers = packageInfo.requestedPermissions;
                                for(String p:pers){
                                    // Only permissions that the app declares and that appear in
                                    // PermissionList.DANGEROUS_PERMISSIONS are candidates; normal
                                    // permissions need no runtime grant.
                                    if(PermissionList.DANGEROUS_PERMISSIONS.contains(p)){
                                        arr.add(p);
                                    }
                                }
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }

                            HashSet<String>list = new HashSet<>();
                            for(String s:arr){
                                int check= android.support.v4.content.ContextCompat.checkSelfPermission(MGardenApplication.instance, s);
                                if(check!= PackageManager.PERMISSION_GRANTED){
                                    list.add(s);
                                }
                            }
                            // Permissions already granted are left out. If nothing is left, the
                            // system dialog is not shown.
                            if (list.size()>0){
                                // The set's contents are copied into the String[] form that
                                // requestPermissions needs. The order follows the HashSet's
                                // iteration.
                                Object[] obs = list.toArray();
                                String[] list2=new String[obs.length];
                                for (int i=0;i<obs.length;i++){
                                    list2[i]=obs[i]+"";
                                }
                                // Request code 1 is what the Activity receives in
                                // onRequestPermissionsResult for this request.
                                android.support.v4.app.ActivityCompat.requestPermissions((Activity) application, list2 , 1);
                            }

                        }
                    }
                });
            }
        }
        return true;
    }

    /**
     * With the fixed package literal neither fragment can match, so the result equals
     * DeviceInfo2.isHuawei. application is not used.
     */
    @Override
    public boolean isOpenHWLogin(Application application) {
        return (DeviceInfo2.isHuawei(MGardenApplication.instance) && !"com.elrotro.mgarden".contains(".bk") && !"com.elrotro.mgarden".contains(".sz"));
    }

    /**
     * Returns the wrapper singleton built around the Application context.
     */
    @Override
    public IRyDrawingManager getRyDrawingManager() {
        return RyDrawingManagerWrap.getInstance(MGardenApplication.instance);
    }

    /**
     * path is appended to getServiceAddress(), which already ends in "/", so it should be
     * relative, like "app_market/…/page.html". Session parameters are then added and the page
     * opens in CourseCenterActivity.
     */
    @Override
    public void gotoCourseCenterNew(final Application application, final String path) {
        if (null != application && application instanceof Activity) {
            ((Activity) application).runOnUiThread(new Runnable() {
                public void run() {
                    Uri uri = Uri.parse(getServiceAddress() + path );
                    uri = appendUserParams(uri);
                    if (uri != null) {
                        CourseCenterActivity.launcher((Activity) application, uri.toString(), CourseCenterActivity.class);
                    }
                }
            });
        }
    }

    /**
     * Same as gotoCourseCenterNew: a relative URL with session parameters, opened in
     * CourseCenterActivity.
     */
    @Override
    public void gotoActivityCenter(final Application application,final String url) {
        if (null != application && application instanceof Activity) {
            ((Activity) application).runOnUiThread(new Runnable() {
                public void run() {
                    Uri uri = Uri.parse(getServiceAddress() + url);
                    uri = appendUserParams(uri);
                    if (uri != null) {
                        CourseCenterActivity.launcher((Activity) application, uri.toString(), CourseCenterActivity.class);
                    }
                }
            });
        }
    }

    /**
     * Returns true only when the application is an AndroidLauncher and showPrompt was called on
     * it; otherwise false.
     */
    @Override
    public boolean showProtocol(Application application) {
        if(null != application && application instanceof AndroidLauncher) {
            ((AndroidLauncher)application).showPrompt();
        } else {
            return false;
        }

        return true;
    }

    /**
     * Opens the URL with session parameters in ShareDialogActivity instead of a full browser
     * activity. This only works with an AndroidLauncher application. A parse or launch failure is
     * printed.
     */
    @Override
    public void gotoInteriorBrowserByDialog(final Application application, final String url) {
        if (null != application && application instanceof AndroidLauncher) {
            ((AndroidLauncher) application).runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        Uri tmpUri = Uri.parse(url);
                        Uri uri = appendUserParams(tmpUri);

                        // The URL travels as the "url" extra. Its session values come from
                        // appendUserParams, whatever the host.
                        Intent intent = new Intent((Context) application, ShareDialogActivity.class);
                        intent.putExtra("url", uri.toString());
                        ((AndroidLauncher) application).startActivity(intent);
                        activity.overridePendingTransition(0, 0);
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Turns a ShareResult into the parameter map that AndroidLauncher.shareContent expects, on the
     * UI thread. Empty URL, title or text are left out rather than sent as blank.
     */
    @Override
    public void share(final Application application, final ShareResult result) {
        if (null != application && application instanceof AndroidLauncher) {
            ((AndroidLauncher) application).runOnUiThread(new Runnable() {
                public void run() {

                    int shareType = 1;
                    // Share types are mapped to launcher codes: 3→1, 1→4, 2→2, 4→7, 6→6, 7→8, 8→9,
                    // 9→10, 10→11. Any other value, 5 included, becomes 4.
                    if(3 != result.getShareType()){
                        if(1 == result.getShareType()){
                            shareType = 4;
                        }else if(2 == result.getShareType()){
                            shareType = 2;
                        }else if(4 == result.getShareType()){
                            shareType = 7;
                        }else if(6 == result.getShareType()){
                            shareType = 6;
                        }else if(7 == result.getShareType()){
                            shareType = 8;
                        }else if(8 == result.getShareType()){
                            shareType = 9;
                        }else if(9 == result.getShareType()){
                            shareType = 10;
                        }else if(10 == result.getShareType()){
                            shareType = 11;
                        }else{
                            shareType = 4;
                        }
                    }
                    HashMap map = new HashMap();
                    //分享类型
                    map.put("shareType",shareType);
                    //以下是内容,根据需求自己灵活设置
                    if(!TextUtils.isEmpty(result.getShareUrl())){
                        map.put("url",result.getShareUrl());
                    }
                    if(!TextUtils.isEmpty(result.getTitle())){
                        map.put("title",result.getTitle());
                    }
                    if(!TextUtils.isEmpty(result.getContent())){
                        map.put("text",result.getContent());
                    }
                    // The first image is sent as "imageUrl" and the whole list as "imageArray". A
                    // null or empty list adds neither key.
                    if(result.getImgs()!=null&&result.getImgs().size()!=0){
                        map.put("imageUrl",result.getImgs().get(0));
                    }
                    if(result.getImgs()!=null&&result.getImgs().size()!=0){
                        map.put("imageArray",result.getImgs().toArray());
                    }
                    ((AndroidLauncher) application).shareContent(map,result);
                }
            });
        }
    }

    /**
     * Same launch as the single-argument startClass, with the same 300 ms throttle and ordered
     * lesson lookup, plus the caller's "data" string as an extra.
     */
    @Override
    public void startClass(String classId, String data) {
        if (System.currentTimeMillis() - lastStartTime >= 300L) {
            lastStartTime = System.currentTimeMillis();
            if (null != UserInfo.get()) {
                String uid = UserInfo.get().getUid();
                if (!TextUtils.isEmpty(uid)) {
                    final Intent intent = new Intent(activity, GameActivity.class);
                    intent.putExtra("uid", uid);
                    intent.putExtra("token", UserInfo.get().getToken());
                    intent.putExtra("phone", UserInfo.get().getPhone());
                    intent.putExtra("data", data);
                    intent.putExtra("classPath", getAbsPath() + "classes" + File.separator);
                    intent.putExtra("classId", classId);
                    intent.putExtra("propPath", PreferenceStore.getSettingsPreferences().getString("propPath",""));
                    ClassResult.ClassInfo classInfo = null;
                    try {
                        classInfo = ClassManager.getInstance().getLessonMap(
                                classId.toLowerCase().contains("py") ? ClassManager.ClassType.PINYIN :
                                        classId.toLowerCase().contains("rz") ? ClassManager.ClassType.RZ :
                                                classId.toLowerCase().contains("lz") ? ClassManager.ClassType.LZ :
                                                classId.toLowerCase().contains("en") ? ClassManager.ClassType.EN :
                                                        classId.toLowerCase().contains("ma") ? ClassManager.ClassType.MA :
                                                                classId.toLowerCase().contains("lo") ? ClassManager.ClassType.LO :
                                                                        classId.toLowerCase().contains("xz") ? ClassManager.ClassType.XZ :
                                                                                classId.toLowerCase().contains("hh") ? ClassManager.ClassType.HH :
                                                                                        classId.toLowerCase().contains("zm") ? ClassManager.ClassType.ZM :
                                                                                                classId.toLowerCase().contains("nm") ? ClassManager.ClassType.NM :
                                                                                                        classId.toLowerCase().contains("hg") ? ClassManager.ClassType.HG :
                                                                                                                classId.toLowerCase().contains("ph") ? ClassManager.ClassType.PH : ClassManager.ClassType.UNKNOWN).get(classId);
                    } catch(Exception e) {
                    }

                    if (null != classInfo) {
                        intent.putExtra("classInfo", com.alibaba.fastjson.JSONObject.toJSONString(classInfo));
                    }

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.startActivity(intent);
                            activity.overridePendingTransition(0, 0);
                        }
                    });
                }
            }
        }
    }

    /**
     * Hides the soft keyboard using the window token of the libGDX view. It does nothing when the
     * application is not an AndroidApplication or no input method is active. Any exception,
     * including a failed cast of the graphics object, is swallowed.
     */
    @Override
    public void hideSoftInputFromWindow(Application application) {
        try {
            if(null != application && application instanceof AndroidApplication) {
                InputMethodManager imm = (InputMethodManager) ((AndroidApplication) application).getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
                if(null != imm && imm.isActive()) {
                    imm.hideSoftInputFromWindow(((AndroidGraphics)(application.getGraphics())).getView().getApplicationWindowToken(), 0);
                }
            }
        } catch(Exception e) {
        }
    }

    /**
     * Merges prop configurations and per-user prop counts into the provider. Configs are matched
     * by clzId plus propId, and logs by uid plus clzId plus propId. It runs on the calling thread,
     * is not synchronized, and reads each table fully before writing.
     */
    @Override
    public void syncPropConfigAndLog(List<PropConfigBean> configs, List<PropLogBean> logs) {
        ContentResolver contentResolver = MGardenApplication.instance.getContentResolver();
        if(null == contentResolver) return;

        if(null != configs && configs.size() != 0) {
            Uri uri = Uri.parse("content://com.elrotro.mgarden.provider/prop_config");
            // Only _id, clzId and propId are fetched. The cursor is read by position below, so
            // this column order must stay as it is.
            Cursor cursor = contentResolver.query(uri, new String[] {"_id", "clzId", "propId"}, null, null, null);

            if(null != cursor) {
                // An empty table is filled straight from the incoming list. Entries with an empty
                // clzId or propId are skipped.
                if(cursor.getCount() == 0) {
                    IoUtils.closeQuietly(cursor);
                    List<ContentValues> contentValuesList = new ArrayList<ContentValues>(configs.size());
                    for(PropConfigBean config : configs) {
                        if(TextUtils.isEmpty(config.getClzId()) || TextUtils.isEmpty(config.getPropId())) continue;
                        ContentValues values = new ContentValues();
                        values.put("resType", config.getResType());
                        values.put("clzId", config.getClzId());
                        values.put("limitCount", config.getLimitCount());
                        values.put("propId", config.getPropId());
                        values.put("status", config.getStatus());
                        contentValuesList.add(values);
                    }

                    // Two or more rows use one bulkInsert. A single row uses insert, and when
                    // every entry was skipped nothing is written.
                    if(contentValuesList.size() > 1) {
                        ContentValues[] contentValuesArr = new ContentValues[contentValuesList.size()];
                        contentValuesList.toArray(contentValuesArr);
                        contentResolver.bulkInsert(uri, contentValuesArr);
                    } else if(1 == contentValuesList.size()) {
                        contentResolver.insert(uri, contentValuesList.get(0));
                    }
                } else {
                    Map<String, Integer> map = new HashMap<String, Integer>(cursor.getCount());
                    while(cursor.moveToNext()) {
                        String clzId = cursor.getString(1);
                        String propId = cursor.getString(2);
                        // Keys are clzId and propId joined with no separator, mapped to the row
                        // _id used for updates.
                        map.put(clzId + propId, cursor.getInt(0));
                    }
                    IoUtils.closeQuietly(cursor);

                    List<ContentValues> contentValuesList = new ArrayList<ContentValues>();

                    for(PropConfigBean config : configs) {
                        // Known configs only get their resType, limitCount and status updated, by
                        // _id. Their ids are not rewritten.
                        String key = config.getClzId() + config.getPropId();
                        if(map.containsKey(key)) {
                            ContentValues values = new ContentValues();
                            values.put("resType", config.getResType());
                            values.put("limitCount", config.getLimitCount());
                            values.put("status", config.getStatus());
                            contentResolver.update(uri, values, "_id = ?", new String[] {"" + map.get(key)});
                        } else {
                            // Unknown configs are checked for empty ids only here, then batched
                            // for insertion after the loop.
                            if(TextUtils.isEmpty(config.getClzId()) || TextUtils.isEmpty(config.getPropId())) continue;
                            ContentValues values = new ContentValues();
                            values.put("resType", config.getResType());
                            values.put("clzId", config.getClzId());
                            values.put("limitCount", config.getLimitCount());
                            values.put("propId", config.getPropId());
                            values.put("status", config.getStatus());
                            contentValuesList.add(values);
                        }
                    }

                    if(contentValuesList.size() > 1) {
                        ContentValues[] contentValuesArr = new ContentValues[contentValuesList.size()];
                        contentValuesList.toArray(contentValuesArr);
                        contentResolver.bulkInsert(uri, contentValuesArr);
                    } else if(1 == contentValuesList.size()) {
                        contentResolver.insert(uri, contentValuesList.get(0));
                    }
                }
            }
        }

        if(null != logs && logs.size() != 0) {
            Uri uri = Uri.parse("content://com.elrotro.mgarden.provider/prop_log");
            // Columns are read by index below (0 _id, 1 clzId, 2 propId, 3 uid, 4 propCount), so
            // this projection order matters.
            Cursor cursor = contentResolver.query(uri, new String[] {"_id", "clzId", "propId", "uid", "propCount"}, null, null, null);
            if(null != cursor) {
                // With an empty table, valid logs are inserted through the ".../init" URI. Logs
                // missing clzId, propId or uid are skipped.
                if(cursor.getCount() == 0) {
                    IoUtils.closeQuietly(cursor);
                    List<ContentValues> contentValuesList = new ArrayList<ContentValues>(logs.size());
                    
                    for(PropLogBean log : logs) {
                        if(TextUtils.isEmpty(log.getClzId()) || TextUtils.isEmpty(log.getPropId()) || TextUtils.isEmpty(log.getUid())) continue;
                        ContentValues values = new ContentValues();
                        values.put("clzId", log.getClzId());
                        values.put("propId", log.getPropId());
                        values.put("uid", log.getUid());
                        values.put("propCount", log.getPropCount());
                        contentValuesList.add(values);
                    }

                    if(contentValuesList.size() > 1) {
                        ContentValues[] contentValuesArr = new ContentValues[contentValuesList.size()];
                        contentValuesList.toArray(contentValuesArr);
                        contentResolver.bulkInsert(Uri.parse("content://com.elrotro.mgarden.provider/prop_log/init"), contentValuesArr);
                    } else if(1 == contentValuesList.size()) {
                        contentResolver.insert(Uri.parse("content://com.elrotro.mgarden.provider/prop_log/init"), contentValuesList.get(0));
                    }
                } else {
                    // Two maps with the same key: one holds the local count, the other the row _id
                    // used to update it.
                    Map<String, Integer> map = new HashMap<String, Integer>(cursor.getCount());
                    Map<String, Integer> mapId = new HashMap<String, Integer>(cursor.getCount());
                    while(cursor.moveToNext()) {
                        String clzId = cursor.getString(1);
                        String propId = cursor.getString(2);
                        String uid = cursor.getString(3);
                        mapId.put(uid + clzId + propId, cursor.getInt(0));
                        map.put(uid + clzId + propId, cursor.getInt(4));
                    }
                    IoUtils.closeQuietly(cursor);

                    List<ContentValues> contentValuesList = new ArrayList<ContentValues>();
                    for(PropLogBean log : logs) {
                        String clzId = log.getClzId();
                        String propId = log.getPropId();
                        String uid = log.getUid();
                        String key = uid + clzId + propId;
                        if(map.containsKey(key)) {
                            // A larger incoming count replaces the local one and sets isNeedSync
                            // to 0. For example, local 5 and incoming 7 store 7 with flag 0.
                            if(log.getPropCount() > map.get(key)) {
                                ContentValues values = new ContentValues();
                                values.put("propCount", log.getPropCount());
                                values.put("isNeedSync", 0);
                                contentResolver.update(uri, values, "_id = ?", new String[] {"" + mapId.get(key)});
                            }else if(log.getPropCount() < map.get(key)){
                                ContentValues values = new ContentValues();
                                values.put("isNeedSync", 1);
                                contentResolver.update(uri, values, "_id = ?", new String[] {"" + mapId.get(key)});
                            }
                        } else {
                            // New logs are checked for empty ids only here. Valid ones are batched
                            // and inserted through the "init" path after the loop.
                            if(TextUtils.isEmpty(log.getClzId()) || TextUtils.isEmpty(log.getPropId()) || TextUtils.isEmpty(log.getUid())) continue;
                            ContentValues values = new ContentValues();
                            values.put("clzId", clzId);
                            values.put("propId", propId);
                            values.put("uid", uid);
                            values.put("propCount", log.getPropCount());
                            contentValuesList.add(values);
                        }
                    }

                    if(contentValuesList.size() > 1) {
                        ContentValues[] contentValuesArr = new ContentValues[contentValuesList.size()];
                        contentValuesList.toArray(contentValuesArr);
                        contentResolver.bulkInsert(uri.buildUpon().appendPath("init").build(), contentValuesArr);
                    } else if(1 == contentValuesList.size()) {
                        contentResolver.insert(uri.buildUpon().appendPath("init").build(), contentValuesList.get(0));
                    }
                }
            }
        }
    }
    
}
