package com.elrotro.mgarden.utils.netutils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * The signed-in user of the libGDX side. It is kept in memory and in the libGDX preferences
 * "user", so init(null) picks the last sign-in up again after a restart.
 */
public class UserInfo {
    private String uid;
    private String token;
    private String phone;
    private String alias;
    private int sex;
    private long birthday;

    private static UserInfo instance;

    /**
     * Makes info the current user and stores it; null reloads the stored user.
     */
    public static synchronized void init(UserInfo info) {
        boolean signedIn = info != null;
        Preferences pref = Gdx.app.getPreferences("user");
        if (info == null) {
            info = new UserInfo();
            info.uid = pref.getString("uid", "");
            info.token = pref.getString("token", "");
            info.phone = pref.getString("phone", "");
            info.alias = pref.getString("alias", "");
            info.sex = pref.getInteger("sex", 0);
            info.birthday = pref.getLong("birthday", 0);
        } else {
            pref.putString("uid", info.uid == null ? "" : info.uid);
            pref.putString("token", info.token == null ? "" : info.token);
            pref.putString("phone", info.phone == null ? "" : info.phone);
            pref.putString("alias", info.alias == null ? "" : info.alias);
            pref.putInteger("sex", info.sex);
            pref.putLong("birthday", info.birthday);
            pref.flush();
        }
        instance = info;
        // the subjects the signed-in user's hub shows
        if (signedIn) AppAction.syncSubjects();
        // the Android side (pay, vivo authorisation, jobs) reads the signed-in user as SP_UID_KEY / SP_TOKEN_KEY
        if (signedIn && com.elrotro.mgarden.utils.platform.Platform.get() != null) {
            com.elrotro.mgarden.utils.platform.Platform.get().getAppManager().syncIOSUserInfo(info);
        }
    }

    public static synchronized UserInfo get() {
        if (instance == null) {
            init(null);
        }
        return instance;
    }

    public static synchronized void dispose() {
        instance = null;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }
}
