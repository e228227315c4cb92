/*
 * Holds per-lesson session state for a course screen and provides platform hooks that here only
 * print, open the desktop browser, return fixed values or do nothing. init turns a lesson id into
 * a layout size, a ClassType, a display name and the classData map. It must run before anything
 * reads the id: getClassIndex, setScheduleClassBean and BaseGame's constructor all depend on it.
 * The rest of the state (user id, flags, beans, token) is filled in by the caller through setters.
 * The language preference is kept in BaseGame.SETTINGS, so those two methods need BaseGame.create
 * to have run.
 */
package cn.mirato.utils;

import com.mirato.bean.RecClassBean;
import com.mirato.bean.ScheduleClassBean;
import com.badlogic.gdx.Application;
import com.elrotro.access.Config;
import com.elrotro.mgarden.utils.platform.IRyClientManager;
import com.elrotro.mgarden.utils.platform.IRyDrawingManager;
import com.elrotro.videoPlayer.VideoPlayer;

import java.awt.Desktop;
import java.net.URI;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class BaseEvent {
    private RecClassBean recClassBean;

    private String propPath;
    /**
     * Null until init runs, and it stays null when the id matches none of the codes that init
     * checks.
     */
    private ClassType classType;
    private String classTypeName;
    private String classId;
    private float width;
    private float height;
    private int baseCoin;
    private int baseTimeExp;
    private int baseCountExp;
    private int baseScoreExp;
    private boolean market;
    private boolean product;
    private boolean mtOS;
    /**
     * Created fresh by each init call with class_id, class_index, class_type and class_type_name;
     * null before init.
     */
    private HashMap<String, Object> classData;
    private boolean isPlay = false;
    private boolean isMX20;
    private boolean isSuperUser;
    private boolean isTeacher;
    private String loginOrRegisterChId;
    private String uid;
    private Config config;
    private String absPath = "";
    private ScheduleClassBean scheduleClassBean;
    /**
     * -1 means no level has been set yet.
     */
    private int pyLevel = -1;
    /**
     * Derived by init from the type code and the lesson number; setNew can override it afterwards.
     */
    private boolean isNew;
    /**
     * Recomputed only in setScheduleClassBean, from the database, for the classId and uid current
     * at that moment.
     */
    private boolean classComplete;
    /**
     * 是不是纯手写课程
     */
    private boolean isWritingLesson;

    private String jsonData;

    private boolean needFinishWindowStudy;

    private String token;
    private String phone;

    private boolean isFree;

    private String appNames;

    private boolean isDebug;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Config getConfig() {
        return config;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    public String getPropPath() {
        return propPath;
    }

    public void setPropPath(String propPath) {
        this.propPath = propPath;
    }

    public String getLoginOrRegisterChId() {
        return loginOrRegisterChId;
    }

    public void setLoginOrRegisterChId(String loginOrRegisterChId) {
        this.loginOrRegisterChId = loginOrRegisterChId;
    }

    /**
     * Only prints the text; the time argument has no effect here.
     */
    public void showText(String text, int time) {
        System.out.println(text);
    }

    public void setOnBack(Runnable run) {

    }

    /**
     * Expects a two-letter type code at indices 3-4 and only digits from index 5 on. An id shorter
     * than 5 characters throws StringIndexOutOfBoundsException, and a non-numeric or empty tail
     * throws NumberFormatException. The id is lowercased with the English locale so the
     * comparisons below don't depend on the device locale.
     */
    public void init(float width, float height, String className) {
        classId = className.toLowerCase(Locale.ENGLISH);
        String which = classId.substring(3, 5);
        int classNum = Integer.parseInt(classId.substring(5));
        // early lessons of these types use the fixed 1280x800 layout
        this.isNew = (!which.equals("en") || classNum > 12)
                && (!which.equals("ma") || classNum > 14)
                && (!which.equals("lo") || classNum > 18)
                && (!which.equals("rz") || classNum > 12)
                && (!which.equals("lz") || classNum > 12);
        // Worked case: type "ma" with lesson 14 fails its test because 14 > 14 is false, so isNew
        // is false and the given size is replaced by 1280 by 800. Lesson 15 keeps the given size.
        // Type codes not listed are always new.
        if (this.isNew) {
            this.width = width;
            this.height = height;
        }
        else {
            this.width = 1280;
            this.height = 800;
        }

        // The map keeps the uppercased id. class_index is every character after index 4 kept as
        // text, so leading zeros stay: "abcma007" gives class_id "ABCMA007", class_index "007" and
        // class_type "MA".
        classData = new HashMap<String, Object>();
        classData.put("class_id", classId.toUpperCase());
        classData.put("class_index", classId.toUpperCase().substring(5));
        classData.put("class_type", classId.toUpperCase().substring(3, 5));

        // The type is found by searching the whole id, not the slice at 3-5, so the first code
        // found in this order wins. For example, an id containing both "lo" and "py" becomes LO.
        if (classId.contains("en")) {
            classType = ClassType.EN;
            classTypeName = "英语";
        } else if (classId.contains("lo")) {
            classType = ClassType.LO;
            classTypeName = "逻辑";
        } else if (classId.contains("ma")) {
            classType = ClassType.MA;
            classTypeName = "数学";
        } else if (classId.contains("rz")) {
            classType = ClassType.RZ;
            classTypeName = "认字";
        } else if (classId.contains("py")) {
            classType = ClassType.PY;
            classTypeName = "拼音";
        } else if (classId.contains("sz")) {
            classType = ClassType.SZ;
            classTypeName = "识字";
        } else if (classId.contains("fz")) {
            classType = ClassType.FZ;
            classTypeName = "认字初级增强版";
        } else if (classId.contains("lz")) {
            classType = ClassType.LZ;
            classTypeName = "认字初级版";
        } else if (classId.contains("pm")) {
            classType = ClassType.PM;
            classTypeName = "拼音二级功能";
        } else {
            isWritingLesson = true;
            if (classId.contains("xz")) {
                classType = ClassType.XZ;
                classTypeName = "写字";
            } else if (classId.contains("hh")) {
                classType = ClassType.HH;
                classTypeName = "绘画";
            } else if (classId.contains("zm")) {
                classType = ClassType.ZM;
                classTypeName = "字母";
            } else if (classId.contains("nm")) {
                classType = ClassType.NM;
                classTypeName = "数字";
            }
        }
        // Stores null when no type matched on the first init.
        classData.put("class_type_name", classTypeName);
    }

    public RecClassBean getRecClassBean() {
        return recClassBean;
    }

    public void setRecClassBean(RecClassBean recClassBean) {
        this.recClassBean = recClassBean;
    }

    public int getBaseCoin() {
        return baseCoin;
    }

    public void setBaseCoin(int baseCoin) {
        this.baseCoin = baseCoin;
    }

    public int getBaseTimeExp() {
        return baseTimeExp;
    }

    public void setBaseTimeExp(int baseTimeExp) {
        this.baseTimeExp = baseTimeExp;
    }

    public int getBaseCountExp() {
        return baseCountExp;
    }

    public void setBaseCountExp(int baseCountExp) {
        this.baseCountExp = baseCountExp;
    }

    public int getBaseScoreExp() {
        return baseScoreExp;
    }

    public void setBaseScoreExp(int baseScoreExp) {
        this.baseScoreExp = baseScoreExp;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public String getClassId() {
        return classId;
    }

    public ClassType getClassType() {
        return classType;
    }

    /**
     * Parses only the last three characters, unlike class_index, so "abcma007" gives 7.
     */
    public int getClassIndex() {
        return Integer.parseInt(classId.substring(classId.length() - 3));
    }

    public boolean isProduct() {
        return product;
    }

    public void setProduct(boolean product) {
        this.product = product;
    }

    public boolean isMTOS() {
        return mtOS;
    }

    public void setMTOS(boolean mtOS) {
        this.mtOS = mtOS;
    }

    public ScheduleClassBean getScheduleClassBean() {
        return scheduleClassBean;
    }

    public void setScheduleClassBean(ScheduleClassBean scheduleClassBean) {
        this.scheduleClassBean = scheduleClassBean;
        // Needs classId from init and uid set beforehand, because completion is looked up from
        // those two right now. Changing uid later does not refresh the flag.
        classComplete = BaseDb.getInstance().allChapterComplete(classId, uid);
        System.out.println("classComplete : " + classComplete);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

    public boolean isMarket() {
        return market;
    }

    public void setMarket(boolean market) {
        this.market = market;
    }

    public void gotoWeb(String url) {
        // Any failure, such as a malformed URL or a desktop without browse support, is swallowed,
        // and the call then does nothing.
        try {
            Desktop.getDesktop().browse(new URI(url));
        } catch (Exception ignored) {
        }
    }

    /**
     * Always reports a connection.
     */
    public boolean isNetworkAvailable() {
        return true;
    }

    public boolean isMX20() {
        return isMX20;
    }

    public void setMX20(boolean MX20) {
        isMX20 = MX20;
    }

    public HashMap<String, Object> getClassData() {
        return classData;
    }

    /**
     * Builds a new map on each call from the active screen's current chapter, and the map is empty
     * when there is none. chapter_index parses the chapter id after its first two characters, so
     * "ch05" gives 5; a non-numeric rest throws NumberFormatException.
     */
    public HashMap<String, Object> getChapterData() {
        HashMap<String, Object> chapterData = new HashMap<String, Object>();
        if (BaseScreen.getScreen().currentChapter != null) {
            chapterData.put("chapter_id", BaseScreen.getScreen().currentChapter.getChapterId());
            chapterData.put("chapter_index", Integer.parseInt(BaseScreen.getScreen().currentChapter.getChapterId().substring(2)));
        }
        return chapterData;
    }

    public String getClassTypeName() {
        return classTypeName;
    }

    public boolean isSuperUser() {
        return isSuperUser;
    }

    public void setSuperUser(boolean superUser) {
        isSuperUser = superUser;
    }

    public boolean isTeacher() {
        return isTeacher;
    }

    public void setTeacher(boolean teacher) {
        isTeacher = teacher;
    }

    public void wake(boolean is) {

    }

    public VideoPlayer createVideoPlayer() {
        // Creates a new player on each call.
        return new VideoPlayer();
    }

    public void setAbsPath(String absPath) {
        this.absPath = absPath;
    }

    public String getAbsPath() {
        return absPath;
    }

    public String getVersion() {
        return "0";
    }

    public int getPyLevel() {
        return pyLevel;
    }

    public void setPyLevel(int pyLevel) {
        this.pyLevel = pyLevel;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public boolean isWritingLesson() {
        return isWritingLesson;
    }

    public void setWritingLesson(boolean writingLesson) {
        isWritingLesson = writingLesson;
    }

    /**
     * True only when product is set and mtOS is not.
     */
    public boolean isAppMode() {
        return isProduct() && !isMTOS();
    }

    /**
     * @return get save setting
     * @see #setDefaultLanguageSetting(int)
     */
    public int getDefaultLanguageSetting() {
        // Falls back to 1 when nothing has been saved. BaseGame.SETTINGS is assigned only in
        // BaseGame.create, so calling this earlier throws NullPointerException.
        return BaseGame.SETTINGS.getInteger("defaultLanguage", 1);
    }

    public void setDefaultLanguageSetting(int val) {
        BaseGame.SETTINGS.putInteger("defaultLanguage", val);
        // Flushing writes the value to storage immediately.
        BaseGame.SETTINGS.flush();
    }

    public IRyDrawingManager getRyDrawingManager(Application application) {
        // Returns null here, so callers must cope with having no manager.
        return null;
    }

    public IRyClientManager getRyClientManager(Application application) {
        return null;
    }

    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    /**
     * Prints the event name and each property to standard output. properties must not be null,
     * because its entry set is iterated directly.
     */
    public void track(final String eventName, Map<String, Object> properties) {
        System.out.println("Track");
        System.out.println("-------------------------");
        System.out.println(eventName + "\t: ");
        for (Map.Entry<String, Object> e : properties.entrySet()) {
            System.out.println(e.getKey() + "\t: " + e.getValue());
        }
        System.out.println("-------------------------");
    }

    public boolean isClassComplete() {
        return classComplete;
    }

    public void showShareDialog(Application application, HashMap<String, Object> shareParamsM, Runnable shareOkRunnable, Runnable shareFailRunnable) {
    }

    public void gotoWXOA(Application application, String toUserName, int profileType, String extMsg) {

    }

    public boolean deepLink(Application application, String uri) {
        return false;
    }

    public void pasteboard(String str) {
    }

    /**
     * @param loginOkRunnable 登录完成回调函数
     */
    public void showLoginDialog(Application application, Runnable loginOkRunnable, Runnable loginCancelRunnable) {
        // Reports success at once without showing anything; the cancel callback is never called
        // here.
        if (loginOkRunnable != null) {
            loginOkRunnable.run();
        }
    }

    /**
     * 是否是免费用户
     */
    public boolean isFree() {
        return isFree;
    }

    public void setFree(boolean free) {
        isFree = free;
    }

    /**
     * 是否是调试模式
     */
    public boolean isDebug() {
        return isDebug;
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
        System.out.println("setDebug: " + debug);
    }

    /**
     * XZ, HH, ZM and NM are the types that init marks as writing lessons.
     */
    public static enum ClassType {
        EN, MA, LO, RZ, PY, SZ, FZ, LZ, XZ, HH, ZM, NM, PM
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAppNames() {
        return appNames;
    }

    public void setAppNames(String appNames) {
        this.appNames = appNames;
    }

    public boolean isNeedFinishWindowStudy() {
        return needFinishWindowStudy;
    }

    public void setNeedFinishWindowStudy(boolean needFinishWindowStudy) {
        this.needFinishWindowStudy = needFinishWindowStudy;
    }

    /**
     * Sends a module click on the course page through track, passing the three values on as given,
     * nulls included.
     */
    public void trackModuleClick(String moduleType, String moduleIndex, String moduleName) {
        HashMap<String, Object> moduleClickTrack = new HashMap<String, Object>();
        moduleClickTrack.put("page_name", "课程");
        moduleClickTrack.put("module_type", moduleType);
        moduleClickTrack.put("module_index", moduleIndex);
        moduleClickTrack.put("module_name", moduleName);
        track("moduleClick", moduleClickTrack);
    }

}
