/*
 * Declares the operations that an implementation of this interface must provide. They cover app
 * and device details, stored class and channel progress, event tracking, OAuth logins, opening
 * pages, screen brightness and sharing. It extends Disposable, so an implementation also has to
 * release its resources in dispose(). Platform holds one implementation, which is passed to
 * Platform.init, and callers reach it through Platform.get().getAppManager().
 */
package com.elrotro.mgarden.utils.platform;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.utils.Disposable;
import com.mirato.bean.PropConfigBean;
import com.mirato.bean.PropLogBean;
import com.elrotro.mgarden.utils.netutils.ShareResult;
import com.elrotro.mgarden.utils.netutils.UserInfo;
import com.elrotro.mgarden.utils.ui.ResumableActor;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface AppManager extends Disposable {

    String versionName();

    int versionCode();

    String deviceType();

    /**
     * Takes two lists of string-to-string maps, the first named for classes and the second for
     * channels. getClsAndChProgress hands back a map from string keys to lists of the same shape,
     * chosen by a type string.
     */
    void saveClsAndCh(List<Map<String, String>> clsMap, List<Map<String, String>> channelList);

    Map<String, List<Map<String, String>>> getClsAndChProgress(String type);

    void track(String event, Map<String, Object> keys);

    ResumableActor createVideo();

    void baiduUpdate(Application app, boolean isShowToast);

    /**
     * startClass has three overloads: an id alone, an id with a chs string, and an id with an int
     * gradeId.
     */
    void startClass(String clsId);

    void startClass(String clsId, String chs);

    void syncIOSUserInfo(UserInfo infoFromNet);

    void installApp(File file);

    void hideSoftInputFromWindow(Application app);

    int getTCardSpaceViaM();

    IRyDrawingManager getRyDrawingManager();

    void startClass(String clsId, int gradeId);

    void startClassByUnity(String clsId);

    void startPetsByUnity();

    int getScreenBrightness(Application app);

    void brightnessAdjustment(Application app, int value);

    boolean isWifi();

    void wake(boolean isWake);

    void showDataSelector(String title, String dataKey, Input.TextInputListener listener);

    /**
     * Callback passed to sendHWOAuthRequest, the only login request here that takes one. Success
     * carries a map of user info and a token string, and failure carries no data.
     */
    public static interface OAuthLoginSucceedCallback {
        void onLoginSucceed(HashMap<String, String> userInfo, String token);

        void onLoginFailed();
    }

    void syncPropConfigAndLog(List<PropConfigBean> config, List<PropLogBean> log);

    boolean launcherMBK(Application application);

    boolean launcherStory(Application application);

    boolean sendHWOAuthRequest(Application app, OAuthLoginSucceedCallback callback);

    /**
     * QQ登录
     */
    boolean sendQQOAuthRequest(Application app);

    /**
     * 微信登录
     */
    boolean sendWXOAuthRequest(Application app);

    boolean isOpenHWLogin(Application application);
    boolean isOpenWXLogin();

    void gotoWeb(String url);
    void gotoElroTro(Application application);
    void gotoCourseCenter(Application app);
    /**
     * The course and activity center entries each have an overload with an extra string;
     * gotoCourseCenterNew always takes the grade.
     */
    void gotoCourseCenter(Application app, String grade);
    void gotoCourseCenterNew(Application app,String grade);
    void gotoActivityCenter(Application app);
    void gotoActivityCenter(Application activity, String categoryId);
    void gotoMessageCenter(Application application);
    void gotoLearnLog(Application application);
    void gotoInteriorBrowser(Application application, String link);
    void gotoInteriorBrowserByDialog(Application application, String url);
    void gotoCoupon(Application application);

    void handleLauncherAppUriKey(Application app);

    void afterTimeEnd(Application application);

    boolean isFourInOne();
    void videoClsCompletion(String grade,String clsId,long duration,long process);
    String getMacAddress();
    public boolean isFirstIssue(Application application);
    boolean showProtocol(Application application);
    void putUmAgent(Application application, String key, Map<String, String> map);

    boolean isH5Login(Application application);

    boolean initThirdPartyLogin(Application application);
    void share(Application application, ShareResult shareResult);

    String getServiceAddress();

    String getAbsPath();

    String getCachePath();

    String getPackageName();

    String getChannel();

    String getAddr();

    String getDeviceId();

    boolean dynamicPermission(Application application);

    boolean launcherRYWAppDownload(Application application);

}
