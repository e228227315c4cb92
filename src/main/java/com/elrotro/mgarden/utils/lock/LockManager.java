/*
 * Works out a lock state for each of 36 levels of a class type by merging server completion data
 * with two per-user bit arrays kept in the "lock" preferences: a lock-state array and a lock-info
 * array, both stored as ByteCodec strings. computeLockStates first turns the server map into
 * per-level states, then loads both arrays and walks the levels in order. Bit i-1 of each array
 * belongs to level i. Where neither array nor server data settles a level, resolveLockState
 * decides from the levels already placed before it. uploadLockInfo sends an array to the server.
 */
package com.elrotro.mgarden.utils.lock;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Array;
import com.elrotro.mgarden.utils.ByteCodec;
import com.elrotro.mgarden.utils.lock.ClassManager.ClassType;
import com.elrotro.mgarden.utils.netutils.NetApi;
import com.elrotro.mgarden.utils.netutils.NetResult;
import com.elrotro.mgarden.utils.netutils.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LockManager {

    public static enum LockState {
        UNLOCK,//解锁
        PARENTS_LOCK,//家长锁
        NATURE_LOCK,//自然锁
        HALF_LOCK //等待自然锁解锁，再等家长解锁
    }

    /**
     * Sets or clears bit offset%8 of byte offset/8 in place and returns the same array; offset 10
     * touches byte 1 with mask 4. Unlike getBit there is no range check, so offset must stay below
     * data.length*8.
     */
    public static byte[] setBit(byte[] data, int offset, int value) {
        if (value == 0) {
            data[(offset) / 8] &= ~(1 << offset % 8);
        } else {
            data[(offset) / 8] |= (1 << offset % 8);
        }
        return data;
    }

    /**
     * Offsets past the end read as false instead of throwing, so a 10-byte array answers false for
     * offset 80 and above.
     */
    public static boolean getBit(byte[] data, int offset) {
        if ((offset) / 8 >= data.length) {
            return false;
        }
        if ((data[(offset) / 8] & (1 << ((offset) % 8))) != 0) {
            return true;
        }
        return false;
    }


    /**
     * Stored under class type name + uid + "handleLockInfo". With no application, a null or empty
     * uid, or nothing stored yet, a new zero-filled array comes back, 12 bytes for PINYIN and 10
     * otherwise, in which every bit reads false.
     */
    public static byte[] loadLockInfo(Application application, ClassType classType, String uid) {
        byte[] handleLockInfo = null;
        if (application != null && uid != null && uid.length() != 0) {
            Preferences preferences = application.getPreferences("lock");

            if (preferences.contains(classType.name() + uid + "handleLockInfo")) {
                String userInfoString = preferences.getString(classType.name() + uid + "handleLockInfo");
                handleLockInfo = ByteCodec.getDecoder().decode(userInfoString);
            } else {
                handleLockInfo = new byte[classType == ClassType.PINYIN ? 12 : 10];
            }
        } else {
            handleLockInfo = new byte[classType == ClassType.PINYIN ? 12 : 10];
        }
        return handleLockInfo;
    }

    public static void saveLockInfo(Application application, ClassType classType, String uid, byte[] handleLockInfo) {
        if (application != null && uid != null && uid.length() != 0) {
            Preferences preferences = application.getPreferences("lock");

            preferences.putString(classType.name() + uid + "handleLockInfo", ByteCodec.getEncoder().encode(handleLockInfo));
            preferences.flush();
        }
    }

    /**
     * Stored under class type name + uid alone. When the user has nothing stored, the class lock
     * info string from ClassManager is decoded if it is non-empty, whatever the class type; only
     * then does the zero-filled default apply.
     */
    public static byte[] loadLockState(Application application, ClassType classType, String uid) {
         byte[] parentsLockInfo = null;
        if (application != null && uid != null && uid.length() != 0) {
            Preferences preferences = application.getPreferences("lock");

            if (preferences.contains(classType.name() + uid)) {
                String userInfoString = preferences.getString(classType.name() + uid);
                parentsLockInfo = ByteCodec.getDecoder().decode(userInfoString);
            } else {
                if (ClassManager.getInstance().getClassLockInfo() != null && ClassManager.getInstance().getClassLockInfo().length() != 0) {
                    String json = ClassManager.getInstance().getClassLockInfo();
                    parentsLockInfo = ByteCodec.getDecoder().decode(json);
                } else {
                    parentsLockInfo = new byte[classType == ClassType.PINYIN ? 12 : 10];
                }
            }
        } else {
            parentsLockInfo = new byte[classType == ClassType.PINYIN ? 12 : 10];
        }
        return parentsLockInfo;
    }

    public static void saveLockState(Application application, ClassType classType, String uid,  byte[] parentsLockInfo) {
        if (application != null && uid != null && uid.length() != 0) {
            Preferences preferences = application.getPreferences("lock");

            preferences.putString(classType.name() + uid, ByteCodec.getEncoder().encode(parentsLockInfo));
            preferences.flush();
        }
    }

    /**
     * Checks only the key written by saveLockState, not the "handleLockInfo" key.
     */
    public static boolean hasLockInfo(Application application, ClassType classType, String uid) {
        if (application != null && uid != null && uid.length() != 0) {
            Preferences preferences = application.getPreferences("lock");

            return preferences.contains(classType.name() + uid);
        }
        return false;
    }

     /**
      * uid and token come from the "user" preferences and are empty strings when absent; the reply
      * is ignored.
      */
     public static void uploadLockInfo(byte[] parentsLockInfo, ClassType classType) {
        String uid = Gdx.app.getPreferences("user").getString("uid", "");
        String token = Gdx.app.getPreferences("user").getString("token", "");
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("class_type", String.valueOf(classType.id));
        map.put("lock_info", ByteCodec.getEncoder().encode(parentsLockInfo));
        NetApi.postQuiet("myt_market/userAction_updateClassLockInfo.do", map, new NetApi.ResultCallback2<NetResult>() {
            @Override
            public void success(NetResult result) {
            }
        });
    }

    /**
     * UserInfo.get() must not be null, since both arrays are loaded by its uid. The server state
     * for level i is looked up under its number padded to three digits, so level 5 reads "005" and
     * level 12 reads "012"; a missing entry counts as NATURE_LOCK.
     */
    public static Array<LockState> computeLockStates(Application application, Map<String, List<Map<String, String>>> map, ClassType classType) {
        Array<LockState> tmp = new Array<>();
        HashMap<String, LockState> alreadyComplete = buildChapterStates(map, classType);

        byte[] lockState = loadLockState(Gdx.app, classType, UserInfo.get().getUid());
        byte[] lockInfo = loadLockInfo(Gdx.app, classType, UserInfo.get().getUid());

        // States are appended strictly in level order because resolveLockState reads entries
        // already added for earlier levels.
        for (int i = 1; i <= 36; i++) {
            boolean isParentsUnlock = getBit(lockState, i - 1);
            boolean isHandleLockInfo = getBit(lockInfo, i - 1);
            LockState natureLockState;
            if (i < 10) {
                if (alreadyComplete.get("00" + i) != null) {
                    natureLockState = alreadyComplete.get("00" + i);
                } else {
                    natureLockState = LockState.NATURE_LOCK;
                }
            } else {
                if (alreadyComplete.get("0" + i) != null) {
                    natureLockState = alreadyComplete.get("0" + i);
                } else {
                    natureLockState = LockState.NATURE_LOCK;
                }
            }

            Gdx.app.debug("调试LockManager", "循环i------>: " + i + " natureLockState：" + natureLockState + " isParentsUnlock:" + isParentsUnlock + " isHandleLockInfo:" + isHandleLockInfo);
            // With the lock-info bit set, the lock-state bit decides: clear gives PARENTS_LOCK,
            // and set gives UNLOCK only if the server state is UNLOCK, otherwise HALF_LOCK.
            if (isHandleLockInfo) {
                if (isParentsUnlock) {//家长已解锁
                    if (natureLockState == LockState.UNLOCK) {//自然锁是解锁
                        tmp.add(LockState.UNLOCK);
                    } else {//自然锁是加锁
                        tmp.add(LockState.HALF_LOCK);
                    }
                } else {//家长操作了加锁
                    tmp.add(LockState.PARENTS_LOCK);
                }
            } else {//用户未操作
                // Only a natural lock defers to resolveLockState; UNLOCK or HALF_LOCK from the
                // server map is taken as it is.
                if (natureLockState == LockState.NATURE_LOCK) {
                    Gdx.app.debug("调试LockManager", "i------>: " + i);
                    tmp.add(resolveLockState(i - 1, tmp, classType));
                } else {
                    tmp.add(natureLockState);
                }
            }
        }
        Gdx.app.debug("调试LockManager", "家长锁状态: " + tmp);
        return tmp;
    }

    // 关卡解锁默认规则
     public static LockState resolveLockState(int tag, Array<LockState> array, ClassType classType) {
        // tag is the zero-based index of the level being decided and array holds the states before
        // it. The first level, the level at getLockCount, or a previous UNLOCK gives HALF_LOCK; a
        // previous HALF_LOCK or NATURE_LOCK gives NATURE_LOCK; a previous PARENTS_LOCK repeats the
        // check from tag-1, skipping parent-locked levels. Example: array [UNLOCK, PARENTS_LOCK],
        // tag 2, count 0: index 1 is PARENTS_LOCK, so tag 1 sees UNLOCK and returns HALF_LOCK.
        Gdx.app.debug("调试LockManager", "index: " + tag + " " + getLockCount(classType));
        if (tag != 0 && tag != getLockCount(classType) && array.get(tag - 1) != LockState.UNLOCK) {
            if (array.get(tag - 1) == LockState.HALF_LOCK || array.get(tag - 1) == LockState.NATURE_LOCK) {
                return LockState.NATURE_LOCK;
            } else {
                return resolveLockState(tag - 1, array, classType);
            }
        } else {
            return LockState.HALF_LOCK;
        }
    }

    /**
     * Reads the stored level from the settings preferences under levelPrefKey + class type name +
     * uid. LO: 2 gives 12, 4 gives 24, and the default 1 gives 0. MA: levels 12 to 18 give 5, 10,
     * 15, 19, 23, 28, 32, and the default 11 gives 0. Other types give 0, which matches the
     * first-level case in resolveLockState.
     */
    public static int getLockCount(ClassType classType) {
        int count = 0;
        if (classType == ClassType.LO) {
            if (PreferenceStore.bitTwo == PreferenceStore.getSettingsPreferences().getInteger(PreferenceStore.levelPrefKey + classType.name() + UserInfo.get().getUid(), PreferenceStore.bitOne)) {
                count = 12;
            } else if (PreferenceStore.bitFour == PreferenceStore.getSettingsPreferences().getInteger(PreferenceStore.levelPrefKey + classType.name() + UserInfo.get().getUid(), PreferenceStore.bitOne)) {
                count = 24;
            }
        } else if (classType == ClassType.MA) {
            int maLevel = PreferenceStore.getSettingsPreferences().getInteger(PreferenceStore.levelPrefKey + classType.name() + UserInfo.get().getUid(), PreferenceStore.maLevel1);
            if (maLevel == PreferenceStore.maLevel2) {
                count = 5;
            } else if (maLevel == PreferenceStore.maLevel3) {
                count = 10;
            } else if (maLevel == PreferenceStore.maLevel4) {
                count = 15;
            } else if (maLevel == PreferenceStore.maLevel5) {
                count = 19;
            } else if (maLevel == PreferenceStore.maLevel6) {
                count = 23;
            } else if (maLevel == PreferenceStore.maLevel7) {
                count = 28;
            } else if (maLevel == PreferenceStore.maLevel8) {
                count = 32;
            }
        }
        return count;
    }

    /**
     * Keys are the last three characters of each matching class id, so an id ending in "007" is
     * read by computeLockStates for level 7. A class id is skipped when it is null, starts with
     * "S01SO" in any case, or lacks "PY" for PINYIN or the upper-case type name for other types.
     */
    public static HashMap<String, LockState> buildChapterStates(Map<String, List<Map<String, String>>> map, ClassType classType) {
        HashMap<String, LockState> tmp = new HashMap<>();

        if (map != null) {
            List<Map<String, String>> cls = map.get("cls");
            List<Map<String, String>> chs = map.get("chs");
            Gdx.app.debug("调试LockManager", "chs---------->" + chs);

            if (cls != null) {
                for (Map<String, String> cl : cls) {
                    String classId = cl.get("u_cls_id");
                    if (classId != null && !classId.toUpperCase().startsWith("S01SO") && classId.toUpperCase().contains(classType == ClassType.PINYIN ? "PY" : classType.name().toUpperCase())) {
                        classId = classId.substring(classId.length() - 3);

                        // A finished class is UNLOCK. Otherwise each matching chapter that is not
                        // finished writes NATURE_LOCK, and the first finished one writes HALF_LOCK
                        // and stops the scan, so a single finished chapter wins. A class with no
                        // matching chapter gets no entry. When such a class is not finished, the
                        // map must also hold a "chs" list, since it is iterated directly.
                        if ("1".equals(cl.get("u_cls_is_comp"))) {
                            tmp.put(classId, LockState.UNLOCK);
                        } else {
                            for (Map<String, String> ch : chs) {
                                if (cl.get("u_cls_id").equalsIgnoreCase(ch.get("u_cls_id"))) {
                                    if ("1".equalsIgnoreCase(ch.get("u_ch_is_comp"))) {
                                        tmp.put(classId, LockState.HALF_LOCK);
                                        break;
                                    } else {
                                        tmp.put(classId, LockState.NATURE_LOCK);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return tmp;
    }

}
