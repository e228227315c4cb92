/*
 * Parses each message with fastjson into a JSONObject and returns whatever the subclass's handle
 * yields. Any parse or handling exception is swallowed and "0" is returned.
 */
package com.elrotro.unitydb;

import com.alibaba.fastjson.JSONObject;
import com.elrotro.starter.android.UnityMsgHandler;

public abstract class JsonMsgHandler implements UnityMsgHandler {

    @Override
    public String onMsg(String name, String msg) {

        String ret = "0";
        try {
            JSONObject jsonbean = JSONObject.parseObject(msg);
            ret = handle(jsonbean);

        } catch (Exception e) {
        }
        return ret;
    }

    abstract String handle(JSONObject jsonbean);

}
