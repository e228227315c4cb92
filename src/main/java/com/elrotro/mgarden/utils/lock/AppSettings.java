/*
 * Keeps app-wide flags in one lazily created AppSettings: the two examine flags and the background
 * flag are read from the "local" preferences on first access, while pending and synced live only
 * in memory. The examine setters write through to "local" and flush at once, so their values
 * outlast a restart, while pending and synced start over with each process. It also stores a
 * per-class play index and wipes saved login data.
 */
package com.elrotro.mgarden.utils.lock;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.elrotro.mgarden.utils.netutils.UserInfo;

public class AppSettings {

    private static AppSettings instance;
    private boolean examine;
    private boolean serverExamine;

    private boolean playBg;
    private boolean pending;
    private boolean synced;

    /**
     * The first call must come after Gdx.app exists, because the flags are read then. Both examine
     * flags default to true only on iOS, so a fresh iOS install starts with them set.
     */
    public static AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
            instance.examine = Gdx.app.getPreferences("local").getBoolean("isExamine", Gdx.app.getType() == Application.ApplicationType.iOS);
            instance.serverExamine = Gdx.app.getPreferences("local").getBoolean("isServerExamine", Gdx.app.getType() == Application.ApplicationType.iOS);
            instance.playBg = Gdx.app.getPreferences("local").getBoolean("isPlayBG", true);
            instance.pending = false;
        }
        return instance;
    }

    /**
     * Writes into the per-class preferences file from PreferenceStore and flushes at once, so the
     * index is on disk before the method returns.
     */
    public void saveCurrentPlayIndex(ClassManager.ClassType classType, int index) {
        Preferences preferences = PreferenceStore.getInstance().getClassPreferences(classType);
        preferences.putInteger("currentPlay", index);
        preferences.flush();
    }

    public boolean isServerExamine() {
        return serverExamine;
    }

    public void setServerExamine(boolean serverExamine) {
        this.serverExamine = serverExamine;
        Preferences pres = Gdx.app.getPreferences("local");
        pres.putBoolean("isServerExamine", serverExamine);
        pres.flush();
    }

    /**
     * A stored true counts only on iOS; on other platforms this always returns false.
     */
    public boolean isIosExamine() {
        return Gdx.app.getType() == Application.ApplicationType.iOS && examine;
    }

    public void setExamine(boolean examine) {
        this.examine = examine;
        Preferences pres = Gdx.app.getPreferences("local");
        pres.putBoolean("isExamine", examine);
        pres.flush();
    }

    public boolean isPending() {
        return pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public boolean isSynced() {
        return synced;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    /**
     * Clears the in-memory token only when a UserInfo exists, then removes token and password from
     * the "user" preferences; other keys there, such as uid, stay.
     */
    public static void clearLogin() {
        if (UserInfo.get() != null) {
            UserInfo.get().setToken(null);
        }
        Preferences prefs = PreferenceStore.getUserPreferences();
        prefs.remove("token");
        prefs.remove("password");
        prefs.flush();
    }
}
