/*
 * Keeps per-user class levels in the settings preferences and pushes them to the server.
 * saveLoginLevels stores the levels from a login result. uploadLevel sends one class's stored
 * level and keeps a pending flag under "Level" + class type name + uid until the server answers.
 * The single instance is built when the class is initialized, and its constructor calls
 * restoreLevels, which re-sends each pending MA or LO flag of the current user.
 */
package com.elrotro.mgarden.utils.lock;

import com.badlogic.gdx.Preferences;
import com.elrotro.mgarden.utils.lock.ClassManager.ClassType;
import com.elrotro.mgarden.utils.netutils.NetApi;
import com.elrotro.mgarden.utils.netutils.NetResult;
import com.elrotro.mgarden.utils.netutils.UserInfo;
import com.elrotro.mgarden.utils.netutils.UserResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 内部用于管理等级 1 2 3
 */
public class LevelManager {
    static LevelManager INSTANCE = new LevelManager();
    private LevelManager() {
        restoreLevels();
    }
    public static LevelManager getInstance() {
        return INSTANCE;
    }
    // 重新上传本地标记为尚未同步成功的等级
    void restoreLevels() {
        Map<String, ?> localStore = PreferenceStore.getSettingsPreferences().get();
        for (String key : localStore.keySet()) {
            // A pending flag matches when the text of its stored value is "true"; flags set back
            // to false by a successful upload are skipped.
            if (key.startsWith("Level") && (("" + localStore.get(key)).equalsIgnoreCase("true"))) {
                if(UserInfo.get() != null) {
                    String uid = UserInfo.get().getUid();
                    if(uid != null && uid.length() != 0 && key.contains(uid)){
                        // Characters 5 and 6 are the two letters after the "Level" prefix, which
                        // is the class type name in the key format written by uploadLevel; only LO
                        // and MA are re-sent.
                        if(key.substring(5,7).equalsIgnoreCase(ClassManager.ClassType.LO.name())){
                            uploadLevel(ClassManager.ClassType.LO, uid);
                        }else if (key.substring(5,7).equalsIgnoreCase(ClassManager.ClassType.MA.name())){
                            uploadLevel(ClassManager.ClassType.MA, uid);
                        }
                    }
                }
            }
        }
    }

    /**
     * 登录时把该用户的等级保存到本地
     * 1 2 3
     *
     */
    public synchronized void saveLoginLevels(UserResult.LoginResult result) {
        if (result == null) return;
        List<Map<String, String>> levels = result.getLevel();
        if (levels == null || levels.size() == 0) return;
        Preferences p = PreferenceStore.getSettingsPreferences();
        for (Map<String, String> tmp : levels) {
            // For MA, a level of "1", "2" or "3" is stored as maLevel1 and any other text is
            // parsed as an integer. For every other class type, "1" maps to bitOne, "2" to bitTwo
            // and anything else to bitFour.
            if (ClassType.MA.name().equalsIgnoreCase(tmp.get("class_type"))){
                p.putInteger(PreferenceStore.levelPrefKey + tmp.get("class_type") + UserInfo.get().getUid(),
                        (tmp.get("level").equalsIgnoreCase("1") ||(tmp.get("level").equalsIgnoreCase("2"))||(tmp.get("level").equalsIgnoreCase("3"))) ?  PreferenceStore.maLevel1: Integer.parseInt(tmp.get("level")));
            }else{
                p.putInteger(PreferenceStore.levelPrefKey + tmp.get("class_type") + UserInfo.get().getUid(),
                        tmp.get("level").equalsIgnoreCase("1") ? PreferenceStore.bitOne : (tmp.get("level").equalsIgnoreCase("2") ? PreferenceStore.bitTwo : PreferenceStore.bitFour));
            }
            // Also sets a true flag under mainSelectPrefKey for this user and class type.
            p.putBoolean(PreferenceStore.mainSelectPrefKey + UserInfo.get().getUid() + tmp.get("class_type"), true);
        }
        p.flush();
    }



    public  void uploadLevel(final ClassType classType, final String uid) {
        if (classType == null || uid == null || uid.length() == 0) return;

        final Preferences preferences = PreferenceStore.getSettingsPreferences();
        // Pending flag is written before the request, so a failure or restart leaves it true for
        // restoreLevels to retry; it is flushed now and cleared on success.
        preferences.putBoolean("Level"+classType.name()+uid, true);
        preferences.flush();
        // The request is made only for the logged-in user with a token; otherwise the pending flag
        // stays true and a later restoreLevels can send it.
        if(UserInfo.get() != null && UserInfo.get().getUid().equalsIgnoreCase(uid) && UserInfo.get().getToken() != null) {
            Map<String, String> m = new HashMap<>();
            m.put("uid", UserInfo.get().getUid());
            m.put("token", UserInfo.get().getToken());
            int level = preferences.getInteger(PreferenceStore.levelPrefKey + classType.name()+UserInfo.get().getUid(),
                    classType == ClassType.MA ? PreferenceStore.maLevel1: PreferenceStore.bitOne);
            if(classType == ClassType.LO){
                // LO levels are stored as bit values and sent as plain numbers: bitTwo becomes 2,
                // bitFour becomes 3, and any other stored value is sent unchanged.
                m.put("level", ((level == PreferenceStore.bitTwo) ? 2 : (level == PreferenceStore.bitFour) ? 3 : level) + "");
            }else{
                m.put("level", level + "");
            }
            m.put("classType", classType.name());
            NetApi.postQuiet("myt_market/userAction_updateUserLevel.do", m, new NetApi.ResultCallback2<NetResult>() {

                @Override
                public void success(NetResult result) {
                    preferences.putBoolean("Level"+classType.name()+uid, false);
                    preferences.flush();
                }
            });
        }
    }


}
