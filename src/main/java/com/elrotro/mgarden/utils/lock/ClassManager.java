package com.elrotro.mgarden.utils.lock;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.elrotro.mgarden.utils.StringCodec;
import com.elrotro.mgarden.utils.netutils.ClassApi;
import com.elrotro.mgarden.utils.netutils.ClassResult;
import com.elrotro.mgarden.utils.netutils.NetApi;
import com.elrotro.mgarden.utils.netutils.NetResult;
import com.elrotro.mgarden.utils.netutils.UserInfo;
import com.elrotro.mgarden.utils.platform.Platform;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps one cache of lessons and videos per ClassType, and the lock info from the last finished
 * list fetch. The maps are filled both by network callbacks and by reloads from preferences.
 */
public class ClassManager {
    /**
     * A single thread runs the fetch setup, the cache writes and the updateCacheEntry jobs in the
     * order they were submitted, so writes for one type never overlap each other on this executor.
     */
    public static ExecutorService executor = Executors.newSingleThreadExecutor();
    private static ClassManager instance = new ClassManager();
    /**
     * Resolved once when the class loads. Installed files are looked up under this folder, for
     * example classes/<key>/<key>.dex or classes/unity/<key>/<key>.dll.
     */
    private static final String classesDir = Platform.get().getAppManager().getAbsPath() + "classes" + File.separator;
    private HashMap<ClassType, Integer> typeIds = new HashMap();
    private HashMap<ClassType, HashMap<String, ClassResult.ClassInfo>> lessonCache = new HashMap();
    private HashMap<ClassType, HashMap<String, ClassResult.VideoInfo>> videoCache = new HashMap();
    private ClassResult.CommonInfo commonInfo = null;
    private ClassResult.CommonInfo commonUnityInfo = null;
    private String classLockInfo;

    /**
     * Every ClassType gets an id entry and exactly one empty map of its kind. Because of this,
     * getLessonMap and getVideoMap return non-null for a type of the matching kind.
     */
    private ClassManager() {
        ClassType[] builtinEnum = ClassType.values();
        int i = 0;

        for(int len = builtinEnum.length; i < len; ++i) {
            ClassType type = builtinEnum[i];
            this.typeIds.put(type, type.id);
            if(type.kind == ContentKind.lesson) {
                this.lessonCache.put(type, new HashMap());
            }else if(type.kind == ContentKind.video) {
                this.videoCache.put(type, new HashMap());
            }
        }

    }

    public static ClassManager getInstance() {
        return instance;
    }

    /**
     * Runs buildLocalJson on the executor first, so the lesson cache is reloaded from preferences
     * before onDone is posted. onDone can run up to three times: once right away on the render
     * thread, then again on success or on failure.
     */
    public void fetchClassList(final ClassType type, final Runnable onDone) {
        executor.execute(new Runnable() {
            public void run() {
                final String localJson = ClassManager.this.buildLocalJson(type);
                // Lets the caller show cached lessons before the network answers.
                Gdx.app.postRunnable(new Runnable() {
                    public void run() {
                        if(onDone != null) {
                            onDone.run();
                        }

                    }
                });
                // Pages are chained. Each page adds its entries to the shared map, and the same
                // callback asks for the next page, so entries from earlier pages are kept.
                NetApi.ResultCallback2 callback = new NetApi.ResultCallback2(false) {
                    public void success(NetResult result) {
                        this.handleClassList((ClassResult.ClassListResult)result);
                    }

                    public void handleClassList(ClassResult.ClassListResult result) {
                        Iterator iterator = result.getList().iterator();

                        while(true) {
                            while(iterator.hasNext()) {
                                ClassResult.ClassInfo info = (ClassResult.ClassInfo)iterator.next();
                                // The map key is the last dot segment of the package name, so
                                // "a.b.l00ma006" is stored under "l00ma006".
                                String key = ClassManager.lastSegment(info.getPkg_name());
                                if(!key.toLowerCase().equalsIgnoreCase("l00ma006") && !key.toLowerCase().equalsIgnoreCase("l00ma011") && !key.toLowerCase().equalsIgnoreCase("l00ma016") && !key.toLowerCase().equalsIgnoreCase("l00ma020") && !key.toLowerCase().equalsIgnoreCase("l00ma024") && !key.toLowerCase().equalsIgnoreCase("l00ma029") && !key.toLowerCase().equalsIgnoreCase("l00ma033") && !key.toLowerCase().equalsIgnoreCase("l00lo013") && !key.toLowerCase().equalsIgnoreCase("l00lo025")) {
                                    // A "mypets" package is stored under "l00hg001" and its
                                    // package name is rewritten to match. This is the same key
                                    // that buildLocalJson maps back to "mypets" when it reports
                                    // installed lessons.
                                    if(key.equalsIgnoreCase("mypets")) {
                                        key = "l00hg001";
                                        info.setPkg_name(info.getPkg_name().replaceAll("mypets", "l00hg001"));
                                    }

                                    ClassManager.this.getLessonMap(type).put(key, info);
                                } else {
                                    // these lessons are always marked as paid
                                    info.setIs_pay(1);
                                    if(key.equalsIgnoreCase("mypets")) {
                                        key = "l00hg001";
                                        info.setPkg_name(info.getPkg_name().replaceAll("mypets", "l00hg001"));
                                    }

                                    ClassManager.this.getLessonMap(type).put(key, info);
                                }
                            }

                            // Only the last page sets the common info, the lock info, the
                            // persisted cache and the onDone call.
                            ClassResult.PageInfo page = result.getPage();
                            if(page.isHasNextPage()) {
                                ClassApi.fetchClassList(UserInfo.get().getUid(), UserInfo.get().getToken(), ClassManager.this.typeIds.get(type), page.getCurrentPage() + 1, localJson, this);
                            } else {
                                // HG does not change either common field. PH writes the Unity
                                // common field, and every other lesson type writes the plain one.
                                // The list's first common entry is read, so an empty common list
                                // throws here.
                                if(type != ClassType.HG) {
                                    if(type == ClassType.PH) {
                                        ClassManager.this.commonUnityInfo = result.getCommon().get(0);
                                    } else {
                                        ClassManager.this.commonInfo = result.getCommon().get(0);
                                    }
                                }

                                ClassManager.this.classLockInfo = result.getClassLockInfo();
                                ClassManager.executor.execute(new Runnable() {
                                    public void run() {
                                        try {
                                            Preferences preferences = PreferenceStore.getCacheClassPreferences();
                                            // The cache entry is keyed by type name plus uid, so
                                            // each user keeps a separate cache. The write is
                                            // queued behind any work already on the executor.
                                            preferences.putString(type.name() + UserInfo.get().getUid(), StringCodec.compress(JSONObject.toJSONString(ClassManager.this.getLessonMap(type))));
                                            preferences.flush();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                });
                                if(onDone != null) {
                                    onDone.run();
                                }
                            }

                            return;
                        }
                    }

                    public void fail(NetResult result) {
                        if(onDone != null) {
                            onDone.run();
                        }

                    }
                };
                // With no user logged in, no request is sent, so only the early onDone call
                // happens.
                if(UserInfo.get() != null) {
                    ClassApi.fetchClassList(UserInfo.get().getUid(), UserInfo.get().getToken(), ClassManager.this.typeIds.get(type), 1, localJson, callback);
                }

            }
        });
    }

    /**
     * Works like fetchClassList, but there is no early onDone call and no common or lock info.
     * Entries are keyed by the last package segment and are not renamed.
     */
    public void fetchVideoList(final ClassType type, final Runnable onDone) {
        executor.execute(new Runnable() {
            public void run() {
                final String localJson = ClassManager.this.buildLocalJson(type);
                NetApi.ResultCallback2 callback = new NetApi.ResultCallback2(false) {
                    public void success(NetResult result) {
                        this.handleVideoList((ClassResult.VideoListResult)result);
                    }

                    public void handleVideoList(ClassResult.VideoListResult result) {
                        Iterator iterator = result.getList().iterator();

                        while(iterator.hasNext()) {
                            ClassResult.VideoInfo info = (ClassResult.VideoInfo)iterator.next();
                            String key = ClassManager.lastSegment(info.getPkg_name());
                            ClassManager.this.getVideoMap(type).put(key, info);
                        }

                        ClassResult.PageInfo page = result.getPage();
                        // Asks for the next page with the same callback, so the video map keeps
                        // growing until a page reports no next page.
                        if(page.isHasNextPage()) {
                            ClassApi.fetchVideoList(UserInfo.get().getUid(), UserInfo.get().getToken(), ClassManager.this.typeIds.get(type), page.getCurrentPage() + 1, localJson, this);
                        } else {
                            ClassManager.executor.execute(new Runnable() {
                                public void run() {
                                    try {
                                        Preferences preferences = PreferenceStore.getCacheClassPreferences();
                                        preferences.putString(type.name() + UserInfo.get().getUid(), StringCodec.compress(JSONObject.toJSONString(ClassManager.this.getVideoMap(type))));
                                        preferences.flush();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            });
                            if(onDone != null) {
                                onDone.run();
                            }
                        }

                    }

                    public void fail(NetResult result) {
                        Gdx.app.log("getClassList failed :", result.getDescription());
                        if(onDone != null) {
                            onDone.run();
                        }

                    }
                };
                if(UserInfo.get() != null) {
                    ClassApi.fetchVideoList(UserInfo.get().getUid(), UserInfo.get().getToken(), ClassManager.this.typeIds.get(type), 1, localJson, callback);
                }

            }
        });
    }

    /**
     * Writes or removes one entry in the type's class preferences, then rewrites the whole
     * per-user cache for the type. If the key is not in the in-memory map, only the cache rewrite
     * happens.
     */
    public void updateCacheEntry(final ClassType type, final String key, final boolean remove) {
        executor.execute(new Runnable() {
            public void run() {
                Preferences preferences = PreferenceStore.getInstance().getClassPreferences(type);
                if(type.kind == ContentKind.lesson) {
                    ClassResult.ClassInfo info = ClassManager.this.getLessonMap(type).get(key);
                    if(info != null) {
                        if(remove) {
                            preferences.remove(key);
                        } else {
                            // If encoding fails, the entry is stored as plain JSON. Readers accept
                            // both forms because they only decode values that start with "H4s".
                            try {
                                preferences.putString(key, StringCodec.compress(JSON.toJSONString(info)));
                            } catch (IOException e) {
                                preferences.putString(key, JSON.toJSONString(info));
                            }
                        }

                        preferences.flush();
                    }

                    try {
                        Preferences cachePreferences = PreferenceStore.getCacheClassPreferences();
                        cachePreferences.putString(type.name() + UserInfo.get().getUid(), StringCodec.compress(JSONObject.toJSONString(ClassManager.this.getLessonMap(type))));
                        cachePreferences.flush();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if(type.kind == ContentKind.video) {
                    ClassResult.VideoInfo info1 = ClassManager.this.getVideoMap(type).get(key);
                    if(info1 != null) {
                        if(remove) {
                            preferences.remove(key);
                        } else {
                            try {
                                preferences.putString(key, StringCodec.compress(JSON.toJSONString(info1)));
                            } catch (IOException e) {
                                preferences.putString(key, JSON.toJSONString(info1));
                            }
                        }

                        preferences.flush();
                    }

                    try {
                        Preferences cachePreferences = PreferenceStore.getCacheClassPreferences();
                        cachePreferences.putString(type.name() + UserInfo.get().getUid(), StringCodec.compress(JSONObject.toJSONString(ClassManager.this.getVideoMap(type))));
                        cachePreferences.flush();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    /**
     * Returns the text after the last dot. A name with no dot comes back unchanged, and a null
     * name throws.
     */
    public static final String lastSegment(String packageName) {
        String[] segments = packageName.split("\\.");
        return segments[segments.length - 1];
    }

    /**
     * Has two effects. It reloads the in-memory map for the type from the per-user cache, and it
     * builds the JSON list of installed items sent with the fetch. Entries whose files are missing
     * are removed from the preferences on the way. It returns null when nothing is installed and
     * there is no common entry.
     */
    private String buildLocalJson(ClassType type) {
        try {
            Preferences preferences = PreferenceStore.getCacheClassPreferences();
            if(type.kind == ContentKind.lesson) {
                if(preferences.contains(type.name() + UserInfo.get().getUid())) {
                    String json1 = preferences.getString(type.name() + UserInfo.get().getUid(), "");
                    if(json1 != null) {
                        try {
                            if(json1.length() > 0) {
                                // values starting with "H4s" are stored encoded
                                if(json1.startsWith("H4s")) {
                                    json1 = StringCodec.decompress(json1);
                                }

                                HashMap map = JSONObject.parseObject(json1, HashMap.class);
                                HashMap<String, ClassResult.ClassInfo> info = new HashMap();
                                // A fresh map replaces the cached one before it is filled. If
                                // parsing fails partway, the map stays partly filled and holds no
                                // older entries.
                                this.lessonCache.put(type, info);

                                for(String curkey : (Set<String>)map.keySet()) {
                                    info.put(curkey, ((JSONObject)map.get(curkey)).toJavaObject(ClassResult.ClassInfo.class));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else if(type.kind == ContentKind.video && preferences.contains(type.name() + UserInfo.get().getUid())) {
                String json2 = preferences.getString(type.name() + UserInfo.get().getUid(), "");
                if(json2 != null && json2.length() > 0) {
                    try {
                        if(json2.startsWith("H4s")) {
                            json2 = StringCodec.decompress(json2);
                        }

                        HashMap map = JSONObject.parseObject(json2, HashMap.class);
                        HashMap<String, ClassResult.VideoInfo> info1 = new HashMap();
                        this.videoCache.put(type, info1);

                        for(String curkey : (Set<String>)map.keySet()) {
                            info1.put(curkey, ((JSONObject)map.get(curkey)).toJavaObject(ClassResult.VideoInfo.class));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ArrayList list = new ArrayList();
        Preferences classPreferences = PreferenceStore.getInstance().getClassPreferences(type);
        StringBuffer sb;
        if(type.kind == ContentKind.lesson) {
            // On iOS the stored keys are not listed. Candidate keys are built instead: "l0" plus a
            // digit 0 to 2, plus the type code, plus a three-digit number from 001 to 100. For
            // example, for MA, i=0 and number=7 give "l00ma007". PINYIN uses the code "py".
            if(Gdx.app.getType() == Application.ApplicationType.iOS) {
                for(int i = 0; i < 3; ++i) {
                    for(int number = 1; number <= 100; ++number) {
                        sb = new StringBuffer();
                        sb.append("l0");
                        sb.append(i);
                        if(type.name().equalsIgnoreCase("pinyin")) {
                            sb.append("py");
                        } else {
                            sb.append(type.name());
                        }

                        sb.append(number < 10?"00":(number < 100?"0":""));
                        String key = sb.append(number).toString().toLowerCase();
                        if(classPreferences.contains(key)) {
                            try {
                                String value = classPreferences.getString(key);
                                if(value.startsWith("H4s")) {
                                    value = StringCodec.decompress(value);
                                }

                                ClassResult.ClassInfo info = JSON.parseObject(value, ClassResult.ClassInfo.class);
                                // An entry counts as installed if one of three files exists: a
                                // Unity dll for keys containing "ph", the mypets dll for l00hg001,
                                // or a dex under the key's own folder.
                                if(key.contains("ph") && new File(classesDir + "unity" + File.separator + key + File.separator + key + ".dll").exists() || key.equalsIgnoreCase("l00hg001") && new File(classesDir + "unity" + File.separator + "mypets" + File.separator + "mypets" + ".dll").exists() || new File(classesDir + key + File.separator + key + ".dex").exists()) {
                                    HashMap entry = new HashMap();
                                    entry.put("class_id", lastSegment(info.getPkg_name()));
                                    entry.put("dex_version", info.getDex_version());
                                    entry.put("zip_version", info.getZip_version());
                                    // Every entry reported as installed is sent with status "0".
                                    entry.put("status", "0");
                                    // The server expects the old "mypets" id, which is the reverse
                                    // of the rename done in handleClassList.
                                    if(((String)entry.get("class_id")).equalsIgnoreCase("l00hg001")) {
                                        entry.put("class_id", "mypets");
                                    }

                                    list.add(entry);
                                    continue;
                                }

                                // the installed files are gone, so drop the stale entry
                                classPreferences.remove(key);
                                classPreferences.flush();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } else {
                // On other platforms every stored key is scanned. The "currentPlay" key is
                // skipped, and so are values that are empty or not strings.
                Map<String, ?> stored = classPreferences.get();

                for(String key : stored.keySet()) {
                    if(key.equalsIgnoreCase("currentPlay")) {
                        continue;
                    }

                    Object value = stored.get(key);
                    if(value != null && value instanceof String && ((String)value).length() > 0) {
                        try {
                            if(((String)value).startsWith("H4s")) {
                                value = StringCodec.decompress((String)value);
                            }

                            ClassResult.ClassInfo info = JSON.parseObject((String)value, ClassResult.ClassInfo.class);
                            if(key.contains("ph") && new File(classesDir + "unity" + File.separator + key + File.separator + key + ".dll").exists() || key.equalsIgnoreCase("l00hg001") && new File(classesDir + "unity" + File.separator + "mypets" + File.separator + "mypets" + ".dll").exists() || (new File(classesDir + key + File.separator + key + ".dex")).exists()) {
                                HashMap entry = new HashMap();
                                entry.put("class_id", lastSegment(info.getPkg_name()));
                                entry.put("dex_version", info.getDex_version());
                                entry.put("zip_version", info.getZip_version());
                                entry.put("status", "0");
                                if(((String)entry.get("class_id")).equalsIgnoreCase("l00hg001")) {
                                    entry.put("class_id", "mypets");
                                }

                                list.add(entry);
                                continue;
                            }

                            classPreferences.remove(key);
                            classPreferences.flush();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else if(type.kind == ContentKind.video) {
            if(Gdx.app.getType() == Application.ApplicationType.iOS) {
                for(int i = 0; i < 3; ++i) {
                    for(int j = 1; j <= 100; ++j) {
                        sb = new StringBuffer();
                        // Video keys use the same pattern as lessons. EGZH and EGEN are the
                        // exception: they use an "s0" prefix and the codes "sozh" and "soen", for
                        // example "s01soen012".
                        if(!type.name().equalsIgnoreCase("egzh") && !type.name().equalsIgnoreCase("egen")) {
                            sb.append("l0");
                            sb.append(i);
                            sb.append(type.name());
                        } else {
                            sb.append("s0");
                            sb.append(i);
                            sb.append(type.name().equalsIgnoreCase("egzh")?"sozh":"soen");
                        }

                        sb.append(j < 10?"00":(j < 100?"0":""));
                        String key = sb.append(j).toString().toLowerCase();
                        if(classPreferences.contains(key)) {
                            try {
                                String value = classPreferences.getString(key);
                                if(value.startsWith("H4s")) {
                                    value = StringCodec.decompress(value);
                                }

                                ClassResult.VideoInfo info = JSON.parseObject(value, ClassResult.VideoInfo.class);
                                // A video counts as installed only if classes/<key>/<key>.mp4
                                // exists. Otherwise its entry is removed.
                                if(!(new File(classesDir + key + File.separator + key + ".mp4")).exists()) {
                                    classPreferences.remove(key);
                                    classPreferences.flush();
                                    continue;
                                }

                                HashMap entry = new HashMap();
                                entry.put("class_id", lastSegment(info.getPkg_name()));
                                // The version is sent as a string.
                                entry.put("version", "" + info.getVersion());
                                list.add(entry);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } else {
                Map<String, ?> stored = classPreferences.get();

                for(String key : stored.keySet()) {
                    if(key.equalsIgnoreCase("currentPlay")) {
                        continue;
                    }

                    Object value = stored.get(key);
                    if(value != null && value instanceof String && ((String)value).length() > 0) {
                        try {
                            if(((String)value).startsWith("H4s")) {
                                value = StringCodec.decompress((String)value);
                            }

                            ClassResult.VideoInfo info = JSON.parseObject((String)value, ClassResult.VideoInfo.class);
                            if((new File(classesDir + key + File.separator + key + ".mp4")).exists()) {
                                HashMap entry = new HashMap();
                                entry.put("class_id", lastSegment(info.getPkg_name()));
                                entry.put("version", "" + info.getVersion());
                                list.add(entry);
                            } else {
                                classPreferences.remove(key);
                                classPreferences.flush();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        // The common entry is added even when no lesson is installed, so the list can hold just
        // that entry.
        HashMap<String, String> commonEntry = this.buildCommonEntry(type);
        if(commonEntry != null) {
            list.add(commonEntry);
        }

        return list.size() < 1?null:JSON.toJSONString(list);
    }

    /**
     * Reads the saved common info and returns a "common" entry only if its files exist. For PH,
     * the Unity dll is checked first and the dex folder is the fallback. This also overwrites
     * commonUnityInfo for PH and commonInfo for every other type.
     */
    private HashMap<String, String> buildCommonEntry(ClassType type) {
        try {
            Preferences preferences = Gdx.app.getPreferences("class");
            // PH reads "commonUnity" and every other type reads "common", the same keys that
            // saveCommon writes.
            String json = preferences.getString(type == ClassType.PH?"commonUnity":"common");
            if(json != null && json.length() > 0) {
                ClassResult.CommonInfo info = JSON.parseObject(json, ClassResult.CommonInfo.class);
                if(type == ClassType.PH) {
                    this.commonUnityInfo = info;
                } else {
                    this.commonInfo = info;
                }
                HashMap<String, String> map;
                if(type == ClassType.PH && (new File(classesDir + "unity" + File.separator + "common" + File.separator + "common.dll")).exists()) {
                    map = new HashMap();
                    map.put("class_id", "common");
                    map.put("dex_version", info.getDex_version());
                    map.put("zip_version", info.getZip_version());
                    map.put("status", "0");
                    return map;
                }

                if((new File(classesDir + "common" + File.separator + "common.dex")).exists()) {
                    map = new HashMap();
                    map.put("class_id", "common");
                    map.put("dex_version", info.getDex_version());
                    map.put("zip_version", info.getZip_version());
                    map.put("status", "0");
                    return map;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Synchronized only for reading the outer map. Callers change the returned inner map without
     * holding this lock.
     */
    public synchronized HashMap<String, ClassResult.ClassInfo> getLessonMap(ClassType type) {
        return this.lessonCache.get(type);
    }

    public synchronized HashMap<String, ClassResult.VideoInfo> getVideoMap(ClassType type) {
        return this.videoCache.get(type);
    }

    public ClassResult.CommonInfo getCommon() {
        return this.commonInfo;
    }

    public ClassResult.CommonInfo getCommonUnity() {
        return this.commonUnityInfo;
    }

    /**
     * Each common value is written only if it is not null, so a common value that was never loaded
     * does not erase one saved earlier.
     */
    public void saveCommon() {
        Preferences preferences;
        if(this.commonInfo != null) {
            preferences = Gdx.app.getPreferences("class");
            preferences.putString("common", JSON.toJSONString(this.commonInfo));
            preferences.flush();
        }

        if(this.commonUnityInfo != null) {
            preferences = Gdx.app.getPreferences("class");
            preferences.putString("commonUnity", JSON.toJSONString(this.commonUnityInfo));
            preferences.flush();
        }

    }

    public String getClassLockInfo() {
        return this.classLockInfo;
    }

    public enum ContentKind {
        lesson,
        video
    }

    /**
     * Each type has a content kind and the id sent to the server. XZ and PB share id 105, LZ and
     * STORY id 42. For
     * lessons, the lowercased constant name is also part of the iOS preference keys, so renaming a
     * constant changes those keys.
     */
    public enum ClassType {
        UNKNOWN(ContentKind.lesson, 0),
        STORY(ContentKind.lesson, 42),
        PINYIN(ContentKind.lesson, 104),
        XZ(ContentKind.lesson, 105),
        PB(ContentKind.lesson, 105),
        PH(ContentKind.lesson, 111),
        HH(ContentKind.lesson, 106),
        NM(ContentKind.lesson, 108),
        ZM(ContentKind.lesson, 107),
        HG(ContentKind.lesson, 601),
        TZ(ContentKind.lesson, 701),
        EGEN(ContentKind.video, 45),
        EGZH(ContentKind.video, 44),
        EN(ContentKind.lesson, 101),
        MA(ContentKind.lesson, 100),
        RZ(ContentKind.lesson, 103),
        LZ(ContentKind.lesson, 42),
        LO(ContentKind.lesson, 102),
        SystemApp(ContentKind.lesson, 211),
        CH(ContentKind.video, 19),
        LI(ContentKind.video, 20),
        SE(ContentKind.video, 22),
        GE(ContentKind.video, 27),
        HI(ContentKind.video, 31);

        public ContentKind kind;
        public int id;

        private ClassType(ContentKind kind, int id) {
            this.kind = kind;
            this.id = id;
        }
    }
}
