package com.elrotro.net;

import cn.mirato.utils.BaseGame;

import java.util.HashMap;

/**
 * Reports that the user entered or left a chapter; the report goes to the host through the
 * lesson's tracking channel.
 */
public class UserActionUtil {
    public static void uploadUserAction(String classId, String chapterId, boolean isExit) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("uid", BaseGame.EVENT.getUid());
        data.put("class_id", classId);
        data.put("chapter_id", chapterId);
        data.put("action", isExit ? "exit" : "enter");
        data.put("time", System.currentTimeMillis());
        BaseGame.EVENT.track("userAction", data);
    }
}
