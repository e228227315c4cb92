/*
 * Reports a user action to the server as a fire-and-forget POST carrying the current user's uid
 * and an action id. Nothing is sent without a non-empty id and a logged-in uid, and any exception
 * is swallowed.
 */
package com.elrotro.mgarden.utils.lock;

import com.elrotro.mgarden.utils.netutils.NetApi;
import com.elrotro.mgarden.utils.netutils.NetResult;
import com.elrotro.mgarden.utils.netutils.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class ActionReporter {
    /**
     * Numeric action ids; reportAction takes a String, so one of these must be turned into text
     * before it is passed.
     */
    public static int ACTION_ID_1 = 1;
    public static int ACTION_ID_2 = 2;
    public static int ACTION_ID_3 = 3;
    public static int ACTION_ID_4 = 4;
    public static int ACTION_ID_5 = 5;
    public static int ACTION_ID_6 = 6;
    public static int ACTION_ID_7 = 7;
    public static int ACTION_ID_8 = 8;
    public static int ACTION_ID_9 = 9;
    public static int ACTION_ID_10 = 10;
    public static int ACTION_ID_11 = 11;
    public static void reportAction(String actionId) {
        try {
            if (actionId == null || actionId.length() == 0) {
                return;
            }
            if (UserInfo.get() == null || UserInfo.get().getUid() == null || UserInfo.get().getUid().length() == 0) {
                return;
            }
            Map<String, String> m = new HashMap<>();
            m.put("uid", UserInfo.get().getUid());
            m.put("actionId", actionId);
            // The success callback is empty, so the server's reply is never checked.
            NetApi.postQuiet("myt_activity/appAction_updateUserAction.do", m, new NetApi.ResultCallback2<NetResult>() {

                @Override
                public void success(NetResult result) {
                }
            });
        } catch (Exception e) {
        }
    }
}
