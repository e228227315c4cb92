/*
 * Wraps the app-level server calls made outside any single screen. These are a version check whose
 * reply goes to the caller's callback, an iOS-only display-status check that writes review flags
 * into AppSettings and may clear the stored login, a device activation report, and a per-user
 * subject list cached in local Preferences. Each method builds a string-to-string parameter map
 * and posts it through NetApi.postForResult. All results therefore arrive asynchronously in
 * callbacks, and no method returns data directly. The nested result classes describe the replies
 * these calls are parsed into.
 */
package com.elrotro.mgarden.utils.netutils;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.elrotro.mgarden.utils.lock.AppSettings;
import com.elrotro.mgarden.utils.platform.Platform;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Description: app唤醒
 * <p>
 * 1.app服务器版本信息检查
 * 2.App唤醒
 * 3.App平台信息同步
 */
public class AppAction {


    /**
     * 检查服务器是否有新版本
     */
    public static void checkVersion(NetApi.ResultCallback2<AppResult> cb) {
        // The installed version code is sent as a decimal string, so 57 is sent as "57". The
        // AppResult reply is handed to the caller's callback unchanged.
        HashMap<String, String> map = new HashMap<>();
        map.put("version", Platform.get().getAppManager().versionCode() + "");
        NetApi.postForResult("myt_file/gameAction_checkMtGardenVersion.do", map, cb);
    }


    /**
     * Runs only on iOS and does nothing on other platforms. A reply status of 0 turns both the
     * examine and server-examine flags on, and any other status turns both off.
     */
    public static final void checkShowStatus() {
        if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            NetApi.postForResult("myt_market/userAction_getMarketShowStatus.do", new HashMap<String, String>(), new NetApi.ResultCallback2<ShowStatusResult>(false) {
                @Override
                public void success(ShowStatusResult data) {
                    AppSettings.getInstance().setExamine(data.getStatus() == 0);
                    AppSettings.getInstance().setServerExamine(data.getStatus() == 0);
                    // If review mode is off while a pending login is outstanding, the saved login
                    // is cleared. Pending is then reset whatever the outcome, so this clearing can
                    // happen at most once per pending state.
                    if (!AppSettings.getInstance().isIosExamine() && AppSettings.getInstance().isPending()) {
                        AppSettings.clearLogin();
                    }
                    AppSettings.getInstance().setPending(false);
                }

                @Override
                public void fail(NetResult errorInfo) {
                    // A failed request is re-issued while isIosExamine holds, so the check keeps
                    // retrying until a reply arrives or that flag turns off.
                    if (AppSettings.getInstance().isIosExamine()) {
                        checkShowStatus();
                    }
                }
            });
        }
    }


    /**
     * App激活接口
     */
    public static final void activateApp(String type) {

        // The caller's activation type is sent together with the location, device id and MAC
        // address read from the platform app manager at call time.
        HashMap<String, String> params = new HashMap<>();
        params.put("activateType", type);
        params.put("location", Platform.get().getAppManager().getAddr());
        params.put("deviceImei", Platform.get().getAppManager().getDeviceId());
        Gdx.app.debug("调试appAction", "激活接口imei: " + Platform.get().getAppManager().getDeviceId());
        params.put("mac", Platform.get().getAppManager().getMacAddress());
        // The success handler only writes a debug log, and nothing from the reply is stored.
        NetApi.postForResult("myt_activity/appAction_appActivate.do", params, new NetApi.ResultCallback2<NetResult>() {
            @Override
            public void success(NetResult data) {
                Gdx.app.debug("调试appAction", "app激活成功: " + data.getDescription() + " " + data.getResult());
            }
        });
    }


    /**
     * Fetches the logged-in user's subject list and caches it in the "subject" Preferences under
     * the user id. The uid and token are captured before the request, so the callback writes under
     * the user who made it even if UserInfo changes in the meantime.
     */
    public static final void syncSubjects() {
        final String uid = UserInfo.get().getUid();
        final String token = UserInfo.get().getToken();

        // Without both a non-empty uid and a non-empty token, no request is sent and the cache is
        // left as it is.
        if (uid == null || uid.length() == 0 || token == null || token.length() == 0)
            return;

        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("token", token);

        NetApi.postForResult("myt_market/clazzAction_getShowSubject.do", params, new NetApi.ResultCallback2<ShowSubjectResult>() {
            @Override
            public void success(ShowSubjectResult data) {
                try {
                    ArrayList<String> list = data.getList();
                    if (list != null) {
                        // Joins the entries with commas and no trailing separator, so
                        // ["math","art","music"] gives "math,art,music". An empty list stores an
                        // empty string rather than removing the key.
                        com.badlogic.gdx.utils.StringBuilder builder = new com.badlogic.gdx.utils.StringBuilder();
                        for (int i = 0; i < list.size(); i++) {
                            builder.append(list.get(i));
                            if (i < list.size() - 1) {
                                builder.append(",");
                            }
                        }
                        Preferences preferences = Gdx.app.getPreferences("subject");
                        preferences.putString(uid, builder.toString());
                        preferences.flush();
                    } else {
                        Preferences preferences = Gdx.app.getPreferences("subject");
                        preferences.remove(uid);
                        preferences.flush();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reply of the subject sync. Its list may be null, and syncSubjects treats null by removing
     * the cached entry.
     */
    public static class ShowSubjectResult extends NetResult{
        private ArrayList<String> list;

        public ArrayList<String> getList() {
            return list;
        }

        public void setList(ArrayList<String> list) {
            this.list = list;
        }
    }

    /**
     * Reply of the display-status check. Only a status of 0 is tested for.
     */
    public static class ShowStatusResult extends NetResult {
        private int status;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    /**
     * Reply of the version check, passed whole to the checkVersion caller. Nothing in this class
     * reads its fields.
     */
    public static class AppResult extends NetResult {
        private int version;
        private int forceUpdate;
        private String url;
        private String content;
        private String app_channel;

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public int getForceUpdate() {
            return forceUpdate;
        }

        public void setForceUpdate(int forceUpdate) {
            this.forceUpdate = forceUpdate;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getApp_channel() {
            return app_channel;
        }

        public void setApp_channel(String app_channel) {
            this.app_channel = app_channel;
        }
    }
}
