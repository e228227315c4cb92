/*
 * Names the libGDX preference files and holds shared key strings and level constants. Each static
 * getter asks Gdx.app.getPreferences for its file by name on every call, so Gdx.app must exist
 * first. LockManager.getLockCount compares the stored level against the MA level values and the
 * bit values declared here.
 */
package com.elrotro.mgarden.utils.lock;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.util.HashMap;

public class PreferenceStore {

    private static PreferenceStore instance;

    /**
     * Combined with the class type name and uid to form the level key in the settings preferences.
     */
    public static String levelPrefKey = "PRE_KEY_MA_OR_LO_LEVEL";
    public static String mainSelectPrefKey = "PRE_KEY_MA_OR_LO_MAIN_SELECT";

    /**
     * maLevel1 is the default when no level is stored and maps to a lock count of 0; maLevel2 to
     * maLevel8 map to rising counts.
     */
    public static int maLevel1 = 11;
    public static int maLevel2 = 12;
    public static int maLevel3 = 13;
    public static int maLevel4 = 14;
    public static int maLevel5 = 15;
    public static int maLevel6 = 16;
    public static int maLevel7 = 17;
    public static int maLevel8 = 18;

    /**
     * Static fields are initialised in textual order, so bitOne must stay above the shifts: bitTwo
     * becomes 2 and bitFour 4, while a later bitOne would leave both at 0.
     */
    public static int bitOne = 1;
    public static int bitTwo = PreferenceStore.bitOne << 1;
    public static int bitFour = PreferenceStore.bitOne << 2;


    public static String houseGuideKey = "IS_SHOWED_HOUSE_GUIDE";
    public static String classGuideKey = "IS_SHOWED_CLASS_GUIDE";
    public static String backGuideKey = "IS_SHOWED_BACK_GUIDE";
    public static String mainSlideGuideKey = "IS_SHOWED_MAIN_SLIDE_GUIDE";
    public static String guidepostGuideKey = "IS_SHOWED_GUIDEPOST_GUIDE";

    private HashMap<ClassManager.ClassType, Preferences> classPrefs;

    public PreferenceStore() {
        classPrefs = new HashMap<>();
    }

    /**
     * The instance is created on the first call and reused afterwards.
     */
    public static PreferenceStore getInstance() {
        if (instance == null) {
            instance = new PreferenceStore();
        }
        return instance;
    }

    public static Preferences getUserPreferences() {
        return Gdx.app.getPreferences("user");
    }

    public static Preferences getLatestVersionPreferences() {
        return Gdx.app.getPreferences("latestVersion");
    }

    public static Preferences getLauncherAdPreferences() {
        return Gdx.app.getPreferences("launcherAD");
    }

    public static Preferences getMenuPreferences() {
        return Gdx.app.getPreferences("menu");
    }

    public static Preferences getCouponPreferences() {
        return Gdx.app.getPreferences("coupon");
    }
    public static Preferences getBeginnerRewardPreferences() {
        return Gdx.app.getPreferences("BeginnerReward");
    }

    public static Preferences getSettingsPreferences() {
        return Gdx.app.getPreferences("settings");
    }

    public static Preferences getPopupAdPreferences() {
        return Gdx.app.getPreferences("popupAD");
    }

    public static Preferences getAdIdPreferences() {
        return Gdx.app.getPreferences("adId");
    }

    public static Preferences getCacheClassPreferences() {
        return Gdx.app.getPreferences("cache_class");
    }

    /**
     * The file name is "class_" plus the enum name, for example "class_PINYIN"; AppSettings stores
     * the "currentPlay" index there.
     */
    public Preferences getClassPreferences(ClassManager.ClassType classType) {
        return Gdx.app.getPreferences("class_" + classType.name());
    }
}
